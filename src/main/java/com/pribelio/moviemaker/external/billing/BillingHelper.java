/*
 * Wraps one BillingClient for an activity and turns each store result code into one call on the
 * BillingListener: OK goes to the success callback, a user cancel goes to onBillingFailure, and
 * any other code goes to onBillingError with the number in the message. The setup result comes
 * later through startConnection's callback. connect answers inside the call itself. purchase
 * answers later through onPurchasesUpdated, which the client reaches because the helper registers
 * itself as the purchases listener.
 */
package com.pribelio.moviemaker.external.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pribelio.moviemaker.common.Logger;

import java.util.List;

/**
 * Connects to the store when created and tells the listener when it is ready. connect then queries
 * the in-app purchases the user owns; purchase starts the store's flow, whose result comes back
 * through onPurchasesUpdated.
 */
public class BillingHelper implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registering this object routes every purchase result of this client to
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The setup answer arrives later on a callback, and each answer reaches the listener as
        // exactly one of onBillingReady or onBillingError.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onBillingReady();
                } else {
                    listener.onBillingError("Billing setup failed: " + responseCode);
                }
            }
        });
    }

    public void connect() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Only an OK code delivers the owned purchases; any other code reports just the number, so
        // the listener gets no partial list.
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            listener.onPurchasesQueried(result.getPurchasesList());
        } else {
            listener.onBillingError("Query purchases failed: " + result.getResponseCode());
        }
    }

    public void purchase(String sku, String oldSku, String type) {
        // oldSku and type are passed through unchanged; type names the product kind, such as
        // BillingClient.SkuType.INAPP.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setOldSku(oldSku)
                .setType(type)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Logger.logInfo("Purchases updated: " + responseCode);
        // USER_CANCELED goes to onBillingFailure instead of onBillingError, so a listener can
        // handle a cancel apart from real errors.
        if (responseCode == BillingClient.BillingResponse.OK) {
            listener.onPurchasesUpdated(purchases);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            listener.onBillingFailure("Purchase canceled");
        } else {
            listener.onBillingError("Purchase failed: " + responseCode);
        }
    }
}
