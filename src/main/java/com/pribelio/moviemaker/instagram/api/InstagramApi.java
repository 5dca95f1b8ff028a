package com.pribelio.moviemaker.instagram.api;

import b.a.f;
import b.a.r;
import b.c;

import com.pribelio.moviemaker.instagram.MediaResponse;

/**
 * The token goes in the access_token query parameter of a relative path.
 */
public interface InstagramApi {
    @f(a = "/v1/users/self/media/recent")
    c<MediaResponse> getRecentMedia(@r(a = "access_token") String accessToken);
}
