// Stand-in for Facebook Audience Network's AudienceNetworkAds (its real SDK loads its own code at run time).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        // The stand-in serves no ads, so there is nothing to set up.
    }
}
