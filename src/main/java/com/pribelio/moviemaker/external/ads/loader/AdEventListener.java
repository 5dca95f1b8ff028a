package com.pribelio.moviemaker.external.ads.loader;

/**
 * Hears how an ad request ends. Every screen is one (BaseActivity), the splash and main screens
 * also take the callbacks of a shown ad.
 */
public interface AdEventListener {
    void onAdError(int code);

    void onAdLoaded(int type);

    default void onAdLoaded(String placeId) {
    }

    default void onAdClicked(int type) {
    }

    default void onAdClicked(String placeId) {
    }

    default void onAdPresented(int type) {
    }

    default void onAdSkipped(int type) {
    }
}
