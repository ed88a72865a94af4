/*
 * Ties the splash screen to the billing connection. Setup triggers an asynchronous in-app purchase
 * history query through activity.dataLoader, each returned record goes through restore, and only
 * then may the splash hand over to StartActivity. The listener keeps its SplashActivity both for
 * the restore calls and for the navigation.
 */
package listener;

import android.content.Intent;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.melsania.screenmirror.SplashExit.SplashActivity;
import com.melsania.screenmirror.SplashExit.StartActivity;

import java.util.List;

import app.util.AdUtils;

/**
 * Splash billing connection: restores the items already bought into AdUtils, then opens the start
 * screen unless the splash has been left. A lost connection is started again.
 */
public class BillingConnectionListener implements BillingClientStateListener {
    public final SplashActivity activity;

    public BillingConnectionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        activity.dataLoader.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
                // 0 is the billing library's OK response code. On any other code, or on a null
                // list, nothing is restored, but the navigation below still runs.
                if (result.getResponseCode() == 0 && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        restore(purchase.getSku());
                    }
                }
                // Navigation waits inside the history callback, so every restore call has run
                // before StartActivity opens.
                if (activity.canNavigate) {
                    activity.startActivity(new Intent(activity, StartActivity.class));
                    activity.finish();
                }
            }
        });
    }

    /**
     * Unknown SKUs are ignored. vip_access uses the two-argument AdUtils.a overload, while each
     * single-feature SKU passes its own key string with true; for example, remove_ads gives
     * AD_FREE_PURCHASE.
     */
    public void restore(String sku) {
        if (sku.equals("vip_access")) {
            AdUtils.a(activity, true);
        } else if (sku.equals("remove_ads")) {
            AdUtils.a(activity, "AD_FREE_PURCHASE", true);
        } else if (sku.equals("photo_slideshow")) {
            AdUtils.a(activity, "PHOTO_SLIDE_SHOW_PURCHASE", true);
        } else if (sku.equals("status_downloader")) {
            AdUtils.a(activity, "STATUS_DOWNLOADER_PURCHASE", true);
        } else if (sku.equals("video_equalizer")) {
            AdUtils.a(activity, "VIDEO_EQUALIZER_PURCHASE", true);
        } else if (sku.equals("bookmark")) {
            AdUtils.a(activity, "BOOKMARK_PURCHASE", true);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        SplashActivity.refreshLoader(activity);
    }
}
