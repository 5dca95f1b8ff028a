/*
 * Retrofit interface for the signed-in user's recent-media endpoint; the token goes in the
 * access_token query parameter.
 */
package com.pribelio.moviemaker.instagram.api;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import com.pribelio.moviemaker.instagram.MediaResponse;

public interface InstagramApi {
    @GET("/v1/users/self/media/recent")
    Call<MediaResponse> getRecentMedia(@Query("access_token") String accessToken);
}
