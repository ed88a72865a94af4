// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which is not served here.
package com.android.billingclient.api;

import android.app.Activity;

/**
 * The library's BillingClient also has newBuilder, endConnection and more.
 */
public abstract class BillingClient {

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract boolean isReady();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);
}
