package com.pribelio.moviemaker.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.MediaInfo;
import com.pribelio.moviemaker.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos the app has exported, kept in order of saving in a private preferences file so the
 * studio lists them again after a restart. Removing one also deletes its file.
 */
public class MediaRepository {
    private static MediaRepository instance;

    private final SharedPreferences preferences;
    private final List<MediaInfo> items = new ArrayList<>();

    public static synchronized MediaRepository getInstance(Context context) {
        if (instance == null) instance = new MediaRepository(context.getApplicationContext());
        return instance;
    }

    private MediaRepository(Context context) {
        preferences = context.getSharedPreferences("media_repository", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(preferences.getString("items", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject entry = saved.getJSONObject(i);
                // A file that can't be opened any more (deleted outside the app) is left out.
                try {
                    items.add(new MediaInfo(entry.getLong("timestamp"), entry.getString("path")));
                } catch (Exception e) {
                    Logger.logWarning("Saved video unavailable: " + entry.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<MediaInfo> getAll() {
        return new ArrayList<>(items);
    }

    public void add(MediaInfo item) {
        items.add(item);
        save();
    }

    public void remove(MediaInfo item) {
        items.remove(item);
        NetworkUtils.deleteFile(item.getPath());
        save();
    }

    private void save() {
        JSONArray saved = new JSONArray();
        try {
            for (MediaInfo item : items) {
                saved.put(new JSONObject().put("timestamp", item.getTimestamp()).put("path", item.getPath()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString("items", saved.toString()).commit();
    }
}
