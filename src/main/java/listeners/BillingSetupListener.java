/*
 * Once the billing client has connected, queries in-app product details for the premium screen and
 * fills in its prices and descriptions. It stores a params builder on the activity, sets the
 * product id list and type, calls the activity's purchase query, then starts the asynchronous
 * details query. The response puts each known product's price into a label field and its
 * description, after a newline, into a text view. It then copies all six labels into the price
 * views. A dropped connection restarts setup through the activity.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.mPremiumActivity;

import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

public class BillingSetupListener implements BillingClientStateListener
{

    public final mPremiumActivity activity;

    public BillingSetupListener(mPremiumActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingresult)
    {
        // A new builder is made each time this runs. It is kept on the activity because the query
        // below reads its build() result.
        activity.productParams = new SkuDetailsParams.Builder(null);
        SkuDetailsParams.Builder paramsBuilder = activity.productParams;
        // The ids requested come from the activity's productIds list.
        paramsBuilder.setSkusList(activity.productIds);
        paramsBuilder.skuType = "inapp";
        // The activity's purchase query runs before the product details request is sent.
        activity.queryPurchases();
        activity.billingClient.querySkuDetailsAsync(activity.productParams.build(), new SkuDetailsResponseListener() {

            @Override
            public void onSkuDetailsResponse(BillingResult billingresult, List<SkuDetails> skuDetailsList)
            {
                // Proceeds only on response code 0 with a non-null list. Otherwise the progress
                // view stays up and nothing changes.
                if(billingresult.getResponseCode() != 0 || skuDetailsList == null)
                {
                    return;
                }
                // Six product ids are matched, and any other id in the list is skipped. A price
                // goes into a label field first, and labels reach the screen only after the loop.
                for(SkuDetails skudetails : skuDetailsList)
                {
                    String sku = skudetails.getSku();
                    String price = skudetails.getPrice();
                    String description = skudetails.getDescription();
                    if("vip_access".equals(sku))
                    {
                        activity.vipAccessLabel = price;
                        activity.vipAccessDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("remove_ads".equals(sku))
                    {
                        activity.removeAdsLabel = price;
                        activity.removeAdsDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("photo_slideshow".equals(sku))
                    {
                        activity.photoSlideShowLabel = price;
                        activity.photoSlideShowDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("status_downloader".equals(sku))
                    {
                        activity.statusDownloaderLabel = price;
                        activity.statusDownloaderDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("video_equalizer".equals(sku))
                    {
                        activity.videoEqualizerLabel = price;
                        activity.videoEqualizerDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("bookmark".equals(sku))
                    {
                        activity.bookmarkLabel = price;
                        activity.bookmarkDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    }
                }
                // An empty list leaves the progress view up. With a non-empty list, a product
                // missing from it still has its price view set from whatever its label field held
                // before.
                if(skuDetailsList.size() != 0)
                {
                    activity.vipAccessPrice.setText(activity.vipAccessLabel);
                    activity.removeAdsPrice.setText(activity.removeAdsLabel);
                    activity.photoSlideShowPrice.setText(activity.photoSlideShowLabel);
                    activity.videoEqualizerPrice.setText(activity.videoEqualizerLabel);
                    activity.statusDownloaderPrice.setText(activity.statusDownloaderLabel);
                    activity.bookmarkPrice.setText(activity.bookmarkLabel);
                    // The progress layout is swapped for the premium layout.
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.premiumLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        // Reconnects by handing this activity back to its static connection start method.
        mPremiumActivity.startBillingConnection(activity);
    }
}
