package com.pribelio.moviemaker.external.ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.external.ads.AdHelper;
import com.pribelio.moviemaker.util.NetworkUtils;

/**
 * Plain stand-in for the ad network's loader: no ad is ever shown. Each request ends, as the
 * network answers later, in onAdError: code 2 without a network, else 3 (no ad to fill).
 * Without a listener the screen that made the request hears it.
 */
public class FacebookAdLoader {
    private final Context context;
    private final String placementId;

    public FacebookAdLoader(Context context, ViewGroup container, String placementId, int layoutId,
                            String fallbackUnitId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load(int type, AdEventListener listener) {
        AdEventListener target = listener != null ? listener
                : context instanceof AdEventListener ? (AdEventListener) context : null;
        int code = NetworkUtils.isNetworkConnected() ? 3 : 2;
        Logger.logInfo("Ad " + placementId + " type " + type + ": " + AdHelper.getAdErrorMessage(code));
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdError(code));
        }
    }
}
