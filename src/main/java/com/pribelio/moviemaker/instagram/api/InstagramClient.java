package com.pribelio.moviemaker.instagram.api;

import b.i;
import b.t;

public class InstagramClient {
    /**
     * Builds a fresh client on every call; nothing is cached.
     */
    public static InstagramApi getApi() {
        return buildClient().a(InstagramApi.class);
    }

    /**
     * Relative paths in InstagramApi resolve against this host.
     */
    private static t buildClient() {
        return new t.a_2()
                .a("https://api.instagram.com")
                .a(i.a())
                .a();
    }
}
