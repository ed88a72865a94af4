/*
 * Keeps one shared ad in a static field that load() fills and show() reads, while
 * showInterstitial() builds a separate ad that is never stored. Every ad comes from newAd(), whose
 * listener destroys it once dismissed and, when showWhenLoaded is set, shows it as soon as it
 * loads.
 */
package ads;

import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.util.AppUtils;

/**
 * Audience Network interstitials on the placement the config stored in AppUtils.selectedPath.
 * load() prepares one that show() displays when ready; showInterstitial() shows a new one as soon
 * as it loads.
 */
public class InterstitialHelper {
    /**
     * Null until the first load(); each load() overwrites it, so show() only ever sees the latest
     * request.
     */
    public static InterstitialAd interstitialAd;

    public static void load(Context context) {
        interstitialAd = newAd(context, false);
        interstitialAd.loadAd();
    }

    public static void show(Context context) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // With nothing ready, nothing is shown now; this only starts a load that a later
            // show() can use.
            load(context);
        }
    }

    public static void show(Context context, int messageId) {
        // The toast appears whether or not an ad is ready.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        show(context);
    }

    public static void showInterstitial(Context context) {
        newAd(context, true).loadAd();
    }

    public static InterstitialAd newAd(final Context context, final boolean showWhenLoaded) {
        final InterstitialAd ad = new InterstitialAd(context, AppUtils.selectedPath);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad displayed) {
            }

            @Override
            public void onInterstitialDismissed(Ad dismissed) {
                ad.destroy();
            }

            @Override
            public void onError(Ad failed, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad loaded) {
                if (showWhenLoaded) {
                    ad.show();
                }
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }

            @Override
            public void onLoggingImpression(Ad shown) {
            }
        });
        return ad;
    }
}
