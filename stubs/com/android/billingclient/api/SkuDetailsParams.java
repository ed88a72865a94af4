// Stand-in for Google Play Billing's SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public final List<String> skusList;
    public final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder(null);
    }

    public static class Builder {

        /**
         * A plain field here; the library's Builder uses setType(), and the constructor argument
         * is ignored.
         */
        public String skuType;
        private List<String> skusList;

        public Builder(Object unused) {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}
