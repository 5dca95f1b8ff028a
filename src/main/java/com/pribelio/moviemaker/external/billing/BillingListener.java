package com.pribelio.moviemaker.external.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Hears BillingHelper: ready once the store is connected, the purchases the user already owns
 * (after connect), the result of a purchase, and errors (a failure is a canceled purchase).
 */
public interface BillingListener {
    void onBillingReady();

    default void onPurchasesQueried(List<Purchase> purchases) {
    }

    default void onPurchasesUpdated(List<Purchase> purchases) {
    }

    default void onBillingError(String message) {
    }

    default void onBillingFailure(String message) {
    }
}
