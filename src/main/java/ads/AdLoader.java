/*
 * Builds a native ad and a native banner in the constructor, each paired with its own
 * ContainerListener, and starts both requests together. The listeners only change visibility: a
 * container goes hidden when its listener is made, visible on onAdLoaded and hidden again on
 * onError, while the media, click and impression callbacks do nothing.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.util.AppUtils;

/**
 * Requests a native ad (placement AppUtils.lastPath) and a native banner (AppUtils.filterType)
 * for the screen's two containers; a container stays hidden unless its ad loads.
 */
public class AdLoader {
    public NativeAd nativeAd;
    public NativeBannerAd bannerAd;

    public AdLoader(Activity activity, FrameLayout nativeContainer, FrameLayout bannerContainer) {
        nativeAd = new NativeAd(activity, AppUtils.lastPath);
        // The listener is attached before loadAd() so the outcome of this request reaches the
        // native container.
        nativeAd.setAdListener(new ContainerListener(nativeContainer));
        nativeAd.loadAd();
        bannerAd = new NativeBannerAd(activity, AppUtils.filterType);
        bannerAd.setAdListener(new ContainerListener(bannerContainer));
        bannerAd.loadAd();
    }

    public static class ContainerListener implements NativeAdListener {
        public final FrameLayout container;

        public ContainerListener(FrameLayout container) {
            this.container = container;
            // Hiding happens at construction, before loadAd() is called, so a slot whose request
            // fails or never answers never appears.
            container.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            container.setVisibility(View.GONE);
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
