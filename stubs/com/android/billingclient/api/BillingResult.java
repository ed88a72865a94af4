// Stand-in for Google Play Billing's BillingResult. Codes used: 0 OK, 1 USER_CANCELED, 7 ITEM_ALREADY_OWNED.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    /**
     * The library builds it via newBuilder(), with a debug message.
     */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
