// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

public class BillingFlowParams {

    public final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The library's Builder sets this through setSkuDetails().
         */
        public SkuDetails skuDetails;

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
