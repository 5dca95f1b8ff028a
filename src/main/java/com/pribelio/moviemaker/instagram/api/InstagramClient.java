/*
 * Builds the Retrofit API for Instagram with a Gson converter, using a base URL read from
 * preferences.
 */
package com.pribelio.moviemaker.instagram.api;

import com.pribelio.moviemaker.util.PrefUtils;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class InstagramClient {
    /**
     * Builds a new Retrofit instance on each call, so a changed host setting takes effect on the
     * next call.
     */
    public static InstagramApi getApi() {
        return buildClient().create(InstagramApi.class);
    }

    /**
     * The API host, the "INSTAGRAM_API_HOST_KEY" setting (Instagram's own host by default).
     */
    public static String getApiHost() {
        return PrefUtils.getString("INSTAGRAM_API_HOST_KEY", "https://api.instagram.com");
    }

    private static Retrofit buildClient() {
        return new Retrofit.Builder()
                .baseUrl(getApiHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
