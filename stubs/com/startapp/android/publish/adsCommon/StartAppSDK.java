// Stand-in for the StartApp SDK's StartAppSDK (not served here). It serves no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        // No ads are served, so there is nothing to set up.
    }
}
