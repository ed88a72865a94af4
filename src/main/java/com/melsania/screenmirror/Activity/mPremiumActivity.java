/*
 * Shows the in-app purchase screen for six one-time products and drives Google Play Billing around
 * it. onCreate binds the views, hides the product list behind a progress view, and starts a
 * billing connection whose setup is handed to BillingSetupListener. Each purchase button asks the
 * client for sku details and launches the purchase flow only for its own sku, unless AdUtils
 * already reports that feature as owned. Purchase results come back through onPurchasesUpdated,
 * which calls queryPurchases to replay the purchase history into AdUtils and the button labels.
 * The purchasesQueried flag lets a polling handler wait for that replay before the screen closes
 * with a result.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AdUtils;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import listeners.BillingSetupListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * Acts as the click listener for every button and as the PurchasesUpdatedListener handed to the
 * billing client, so purchase results arrive on this same instance.
 */
public class mPremiumActivity extends AppCompatActivity implements
        View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Set to this in onCreate before anything else uses it; it serves as the Context for toasts,
     * dialogs and AdUtils calls, and as the Activity for launching the billing flow.
     */
    public Activity activity;
    public ImageView closeButton;
    public TextView vipAccessPrice, removeAdsPrice, photoSlideShowPrice, statusDownloaderPrice, videoEqualizerPrice, bookmarkPrice;
    public TextView vipAccessDescription, removeAdsDescription, photoSlideShowDescription, statusDownloaderDescription, videoEqualizerDescription, bookmarkDescription;
    /**
     * onCreate starts with premiumLayout hidden and progressLayout visible while the billing
     * connection is being set up.
     */
    public LinearLayout premiumLayout;
    public RelativeLayout progressLayout;
    /**
     * One button per product; onClick routes each one by view id, and queryPurchases relabels them
     * "Unlocked" as owned purchases are found.
     */
    public Button vipPurchaseButton, removeAdsPurchaseButton, photoSlideShowPurchaseButton, statusDownloaderPurchaseButton, videoEqualizerPurchaseButton, bookmarkPurchaseButton;


    // Stores every item already bought and marks its button as unlocked.
    public final void queryPurchases() {
        // Cleared before the async call so the polling loop in onPurchasesUpdated waits for this
        // query's reply rather than for an earlier one.
        purchasesQueried = false;
        // Reads the history of one-time ("inapp") purchases. The callback runs later, so labels
        // and stored flags change after this method has already returned.
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // Code 0 is BillingResponseCode.OK. On any other code or a null list nothing is
                // unlocked, but the flag at the end is still set so the waiting loop can finish.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    // History entries are matched on their exact sku. An entry outside these six
                    // names is skipped, and a repeated sku just repeats the same calls.
                    for (PurchaseHistoryRecord purchase : list) {
                        // vip_access covers every product, so all six buttons are relabelled. Its
                        // AdUtils.a call takes no key string, unlike the per-product calls below.
                        if (purchase.getSku().equals("vip_access")) {
                            AdUtils.a(activity, true);
                            vipPurchaseButton.setText("Unlocked");
                            removeAdsPurchaseButton.setText("Unlocked");
                            photoSlideShowPurchaseButton.setText("Unlocked");
                            statusDownloaderPurchaseButton.setText("Unlocked");
                            videoEqualizerPurchaseButton.setText("Unlocked");
                            bookmarkPurchaseButton.setText("Unlocked");
                        } else if (purchase.getSku().equals("remove_ads")) {
                            // Each single-product branch passes its own key string to AdUtils.a
                            // and relabels only its own button; onClick checks the photo, status
                            // and video keys again through AdUtils.isPurchased.
                            AdUtils.a(activity, "AD_FREE_PURCHASE", true);
                            removeAdsPurchaseButton.setText("Unlocked");
                        } else if (purchase.getSku().equals("photo_slideshow")) {
                            AdUtils.a(activity, "PHOTO_SLIDE_SHOW_PURCHASE", true);
                            photoSlideShowPurchaseButton.setText("Unlocked");
                        } else if (purchase.getSku().equals("status_downloader")) {
                            AdUtils.a(activity, "STATUS_DOWNLOADER_PURCHASE", true);
                            statusDownloaderPurchaseButton.setText("Unlocked");
                        } else if (purchase.getSku().equals("video_equalizer")) {
                            AdUtils.a(activity, "VIDEO_EQUALIZER_PURCHASE", true);
                            videoEqualizerPurchaseButton.setText("Unlocked");
                        } else if (purchase.getSku().equals("bookmark")) {
                            AdUtils.a(activity, "BOOKMARK_PURCHASE", true);
                            bookmarkPurchaseButton.setText("Unlocked");
                        }
                    }
                }
                // Set on every response, success or not. This is the only thing that releases the
                // polling handler in onPurchasesUpdated.
                purchasesQueried = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every purchase case follows one pattern: do nothing if AdUtils already reports the
        // feature as owned; otherwise query sku details if the client is connected; otherwise show
        // a retry toast.
        switch (v.getId()) {
            case R.id.ivClose:
                // Closing through onBackPressed leaves the activity result at its default. Only
                // the success path in onPurchasesUpdated sets RESULT_OK with isBack.
                onBackPressed();
                break;
            case R.id.btnVipPurchase:
                // For a premium user this branch is empty, so clicking the VIP button has no
                // visible effect.
                if (AdUtils.isPremium(activity)) {
                } else if (billingClient.isReady()) {
                    // The query uses whatever productParams holds, and the callback scans the
                    // returned list for the one sku this button sells. If that sku is absent, no
                    // purchase flow starts.
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    // Code 7 is ITEM_ALREADY_OWNED. Only the VIP button checks for
                                    // it; the other buttons do nothing on that code.
                                    if (billingResult.getResponseCode() == 7) {
                                        Toast.makeText(activity,
                                                "OWNED", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("vip_access".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                // The builder is filled by assigning its skuDetails
                                                // field directly, then build() packs it into the
                                                // flow parameters.
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                // The Play purchase sheet's outcome is not returned
                                                // here; it arrives later in onPurchasesUpdated.
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    // isReady is false until the connection finishes and again after a disconnect.
                    // This toast is the only feedback, and the click must be repeated once the
                    // client is connected.
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnRemoveAdsPurchase:
                // Remove-ads counts as owned if either the VIP or the ad-free state is set. This
                // matches queryPurchases, where a vip_access entry also unlocks this button.
                if (AdUtils.isPremium(activity) || AdUtils.isAdFree(activity)) {
                } else if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("remove_ads".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnPhotoSlideShowPurchase:
                // The photo, status and video buttons each check VIP first, then their own stored
                // key via isPurchased, using the same key strings that queryPurchases writes.
                if (AdUtils.isPremium(activity) || AdUtils.isPurchased(activity, "PHOTO_SLIDE_SHOW_PURCHASE")) {
                } else if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("photo_slideshow".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnStatusDownloaderPurchase:
                if (AdUtils.isPremium(activity) || AdUtils.isPurchased(activity, "STATUS_DOWNLOADER_PURCHASE")) {
                } else if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("status_downloader".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnVideoEqualizerPurchase:
                if (AdUtils.isPremium(activity) || AdUtils.isPurchased(activity, "VIDEO_EQUALIZER_PURCHASE")) {
                } else if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("video_equalizer".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnBookmarkPurchase:
                // The bookmark button asks AdUtils.hasBookmarkAccess, while queryPurchases stores
                // this product under the BOOKMARK_PURCHASE key.
                if (AdUtils.isPremium(activity) || AdUtils.hasBookmarkAccess(activity)) {
                } else if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(productParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                                        for (SkuDetails productDetails :
                                                productDetailsList) {
                                            if ("bookmark".equals(productDetails.getSku())) {
                                                BillingFlowParams.Builder builder =
                                                        BillingFlowParams.newBuilder();
                                                builder.skuDetails = productDetails;
                                                BillingFlowParams flowParams = builder.build();
                                                billingClient.launchBillingFlow(activity, flowParams);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(activity, "Server Failed!!!\nPlease Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_premium);

        // The full-screen window flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vipAccessPrice = (TextView) findViewById(R.id.tvPriceVipAccess);
        removeAdsPrice = (TextView) findViewById(R.id.tvPriceRemoveAds);
        photoSlideShowPrice = (TextView) findViewById(R.id.tvPricePhotoSlideShow);
        statusDownloaderPrice = (TextView) findViewById(R.id.tvPriceStatusDownloader);
        videoEqualizerPrice = (TextView) findViewById(R.id.tvPriceVideoEqualizer);
        bookmarkPrice = (TextView) findViewById(R.id.tvPriceBookMark);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);

        premiumLayout = findViewById(R.id.llPremiumLayout);
        progressLayout = findViewById(R.id.rlProgress);

        vipPurchaseButton = (Button) findViewById(R.id.btnVipPurchase);
        vipPurchaseButton.setOnClickListener(this);
        removeAdsPurchaseButton = (Button) findViewById(R.id.btnRemoveAdsPurchase);
        removeAdsPurchaseButton.setOnClickListener(this);
        photoSlideShowPurchaseButton = (Button) findViewById(R.id.btnPhotoSlideShowPurchase);
        photoSlideShowPurchaseButton.setOnClickListener(this);
        statusDownloaderPurchaseButton = (Button) findViewById(R.id.btnStatusDownloaderPurchase);
        statusDownloaderPurchaseButton.setOnClickListener(this);
        videoEqualizerPurchaseButton = (Button) findViewById(R.id.btnVideoEqualizerPurchase);
        videoEqualizerPurchaseButton.setOnClickListener(this);
        bookmarkPurchaseButton = (Button) findViewById(R.id.btnBookmarkPurchase);
        bookmarkPurchaseButton.setOnClickListener(this);

        vipAccessDescription = (TextView) findViewById(R.id.tvDesVipAccess);
        removeAdsDescription = (TextView) findViewById(R.id.tvDesRemoveAds);
        photoSlideShowDescription = (TextView) findViewById(R.id.tvDesPhotoSlideShow);
        statusDownloaderDescription = (TextView) findViewById(R.id.tvDesStatusDownloader);
        videoEqualizerDescription = (TextView) findViewById(R.id.tvDesVideoEqualizer);
        bookmarkDescription = (TextView) findViewById(R.id.tvDesBookmark);

        activity = mPremiumActivity.this;
        // finish() only marks the activity to close. The rest of onCreate still runs, so the
        // billing client is built even when there is no network.
        if (!AppUtils.isNetworkAvailable(activity)) {
            finish();
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The product list stays hidden behind the progress view while the connection is being set
        // up.
        premiumLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        // These six skus must match, letter for letter, the strings compared in onClick and
        // queryPurchases; renaming a product means changing all three places.
        productIds = new ArrayList<>();
        productIds.add("vip_access");
        productIds.add("remove_ads");
        productIds.add("photo_slideshow");
        productIds.add("status_downloader");
        productIds.add("video_equalizer");
        productIds.add("bookmark");

        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The activity is passed as the PurchasesUpdatedListener, so every purchase result from
        // this client lands in onPurchasesUpdated.
        billingClient = new BillingClientImpl(activity, 0, 0, true,
                mPremiumActivity.this);
        // The connection completes asynchronously. Until it does, isReady is false and the
        // purchase buttons only show the failure toast.
        billingClient.startConnection(new BillingSetupListener(mPremiumActivity.this));
    }

    public List<String> productIds;
    public BillingClient billingClient;
    /**
     * Every purchase click builds its sku details query from this, so it must be set before a
     * button is pressed.
     */
    public SkuDetailsParams.Builder productParams;
    /**
     * Shared between queryPurchases, which clears and sets it, and the polling Runnable in
     * onPurchasesUpdated, which only reads it.
     */
    public boolean purchasesQueried;
    public String vipAccessLabel, removeAdsLabel, photoSlideShowLabel, statusDownloaderLabel, videoEqualizerLabel, bookmarkLabel;



    /**
     * Starts the connection again on the existing client with a new BillingSetupListener. onCreate
     * must already have built billingClient.
     */
    public static void startBillingConnection(mPremiumActivity activity) {
        activity.billingClient.startConnection(new BillingSetupListener(activity));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {

        // Code 7 means the item is already owned. The history is refreshed so labels and stored
        // flags catch up, but the screen stays open.
        if (billingResult.getResponseCode() == 7) {
            queryPurchases();
            Log.e("Billing", "onPurchasesUpdated: Item Owned");
        } else if (billingResult.getResponseCode() == 0 && billingResult.getResponseCode() != 7) {
            queryPurchases();
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Checks every second until the purchase query is done, then closes with a result.
            final Handler handler = new Handler();
            // The first check runs 1 s after the purchase, and each miss reposts the same Runnable
            // for another second. Example: if the history reply lands at 2.4 s, the checks at 1 s
            // and 2 s miss, the 3 s check passes, and the screen finishes at about 5 s after the
            // extra 2 s delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (purchasesQueried) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Only this path gives the caller RESULT_OK with isBack set to
                                // true.
                                Intent intent = new Intent();
                                intent.putExtra("isBack", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } else if (billingResult.getResponseCode() == 1) {
            // Code 1 is USER_CANCELED. The history is still refreshed, but no dialog is shown and
            // the activity stays open.
            queryPurchases();
            Log.e("Billing", "onPurchasesUpdated: User Canceled");
        } else {
            // Any other code is only logged. No history refresh runs, so the labels stay as they
            // were.
            Log.e("Billing", "onPurchasesUpdated: Other");
        }
    }


}
