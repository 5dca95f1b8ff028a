/*
 * Lists the user's uploaded Facebook videos through a Graph API request that runs only when the
 * returned observable is subscribed. The request URL is built from the configurable host,
 * FolderManager's access token and the wanted fields. The JSON reply's data array is then read,
 * and each entry becomes a MediaSource.
 */
package com.pribelio.moviemaker.datasource;

import android.net.Uri;

import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.FolderManager;
import com.pribelio.moviemaker.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;

/**
 * The logged-in user's uploaded Facebook videos, read from the Graph API with the session that
 * FolderManager holds. Each video becomes a source whose path is its download URL, title its
 * description and artist its picture URL. The Graph host is the "FACEBOOK_GRAPH_HOST_KEY" setting.
 */
public class FacebookDataSource extends MediaDataSource {

    public static String getGraphHost() {
        // When no setting is stored, the public Graph host is used.
        return PrefUtils.getString("FACEBOOK_GRAPH_HOST_KEY", "https://graph.facebook.com");
    }

    @Override
    public Observable<ArrayList<MediaSource>> getSources(String path) {
        // fromCallable defers the network request until subscription and delivers any thrown
        // exception to the subscriber's error path.
        return Observable.fromCallable(this::loadVideos);
    }

    private ArrayList<MediaSource> loadVideos() throws Exception {
        // appendEncodedPath keeps the slash in me/videos as written, while each query parameter,
        // the token included, is encoded.
        String url = Uri.parse(getGraphHost()).buildUpon().appendEncodedPath("me/videos")
                .appendQueryParameter("type", "uploaded")
                .appendQueryParameter("fields", "source,description,picture")
                .appendQueryParameter("access_token", FolderManager.getInstance().getAccessToken())
                .build().toString();
        JSONArray data = new JSONObject(read(url)).getJSONArray("data");
        ArrayList<MediaSource> videos = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject video = data.getJSONObject(i);
            // Every entry needs a source, so an entry without one ends the whole load with a
            // JSONException; a missing description or picture becomes an empty string.
            videos.add(new MediaSource(video.getString("source"), video.optString("description"),
                    video.optString("picture")));
        }
        return videos;
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole reply is read into memory before it is decoded as UTF-8; an HTTP error
            // status makes getInputStream throw, which fails the load.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
