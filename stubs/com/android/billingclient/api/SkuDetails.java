// Stand-in for Google Play Billing's SkuDetails: one entry of the catalogue skus.json.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    /**
     * Takes parsed JSON; the library's constructor takes the JSON string.
     */
    public SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getDescription() {
        return json.optString("description");
    }
}
