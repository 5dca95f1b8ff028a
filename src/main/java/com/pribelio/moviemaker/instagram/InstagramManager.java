/*
 * Keeps one shared instance that holds the access token and fetches the user's recent media
 * through the Retrofit client. fetchRecentMedia runs the request asynchronously and keeps only
 * posts whose type is "video". It turns each one into a MediaSource of video URL, caption text and
 * image URL, then posts the list as a FeedLoadedEvent on the default EventBus. The token must be
 * in place first, from setAccessToken or from hasAccessToken reading preferences, because the
 * request sends the field as it stands.
 */
package com.pribelio.moviemaker.instagram;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.instagram.api.InstagramClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InstagramManager {
    private static InstagramManager instance = null;
    private EventBus eventBus = EventBus.getDefault();

    private ArrayList<com.pribelio.moviemaker.model.Caption> mediaItems = new ArrayList<>();
    /**
     * Reused across fetches: it is cleared and refilled on each successful response, and the same
     * list object is handed to every FeedLoadedEvent.
     */
    private ArrayList<MediaSource> feedVideos = new ArrayList<>();
    private String accessToken = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static InstagramManager getInstance() {
        if (instance == null) {
            instance = new InstagramManager();
        }
        return instance;
    }

    public boolean hasAccessToken() {
        // Reloads the token from preferences on every call. A token set only through
        // setAccessToken is overwritten here, with null if none was saved.
        accessToken = PrefUtils.getString("INSTAGRAM_ACCESS_TOKEN_KEY", null);
        return accessToken != null;
    }

    public void setAccessToken(String accessToken) {
        Logger.logInfo("Access token received");
        this.accessToken = accessToken;
    }

    public void fetchRecentMedia() {
        InstagramClient.getApi().getRecentMedia(accessToken).enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Response<MediaResponse> response, Retrofit retrofit) {
                // A response that is not successful falls through with no event and no log.
                if (response.isSuccess()) {
                    MediaResponse mediaResponse = response.body();
                    List<FeedPost> list = mediaResponse.getData();
                    // Clearing also empties the list that earlier FeedLoadedEvent receivers hold,
                    // since it is the same object.
                    feedVideos.clear();
                    // Only video posts are collected
                    for (FeedPost feedPost : list) {
                        // A video post carries videos and images; its caption may be missing.
                        if (feedPost.getType().equals("video")) {
                            VideoResource videoResource = feedPost.getVideos().getStandardResolution();
                            Caption caption = feedPost.getCaption();
                            ImageResource imageResource = feedPost.getImages().getStandardResolution();

                            // A missing caption becomes null caption text; both URLs come from the
                            // standard-resolution renditions.
                            feedVideos.add(new MediaSource(videoResource.getUrl(), caption != null ? caption.getText() : null, imageResource.getUrl()));
                        }
                    }
                    // Posted even when no post was a video, so subscribers then get an empty list.
                    eventBus.post(new FeedLoadedEvent(feedVideos));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request is only logged; no event is posted.
                Logger.logDebug("dev.tag", "onFailure");
            }
        });
    }
}
