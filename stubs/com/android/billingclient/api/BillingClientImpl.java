// Stand-in for Google Play Billing's BillingClientImpl: connects at once, serves the SKU details of
// skus.json, and answers unpaid. Only a test's own recordPurchase(...) call adds to purchase history.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BillingClientImpl extends BillingClient {

    private static final List<String> purchasedSkus = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    /**
     * The context and the three flags are ignored; the library's client uses the context to bind
     * to the Play Store billing service.
     */
    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent,
                             boolean enablePendingPurchases, PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /** Test-only: makes the sku part of the purchase history of every client. */
    public static void recordPurchase(String sku) {
        purchasedSkus.add(sku);
    }

    /** Test-only: empties the purchase history again. */
    public static void clearPurchases() {
        purchasedSkus.clear();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Ready at once with code 0 and never disconnected, unlike the library, whose setup result
        // comes only after the service connects.
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        // Details come from the class-path file skus.json, not from Google Play.
        try (InputStream in = BillingClientImpl.class.getResourceAsStream("skus.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                bytes.write(buf, 0, len);
            }
            JSONArray catalogue = new JSONObject(bytes.toString("UTF-8")).getJSONArray("skus");
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i));
                if (params.skusList.contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("SKU catalogue skus.json unreadable", e);
        }
        handler.post(() -> listener.onSkuDetailsResponse(new BillingResult(0), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No payment can be made here: an owned item reports ITEM_ALREADY_OWNED (7), any other
        // purchase ends as cancelled by the user (1).
        BillingResult result = new BillingResult(
                purchasedSkus.contains(params.skuDetails.getSku()) ? 7 : 1);
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return new BillingResult(0);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String sku : purchasedSkus) {
            records.add(new PurchaseHistoryRecord(sku));
        }
        handler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(0), records));
    }
}
