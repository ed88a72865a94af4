// Stand-in for the StartApp SDK's StartAppAd (not served here). It shows neither a splash ad nor
// automatic interstitials, so both are already disabled.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
