package listeners;

import com.melsania.screenmirror.Activity.mPremiumActivity;

import java.util.List;

import q1.f_2;
import q1.h_2;
import q1.n_2;
import q1.o_2;
import q1.p_2;

public class BillingSetupListener implements f_2
{

    public final mPremiumActivity activity;

    public BillingSetupListener(mPremiumActivity mpremiumactivity)
    {
        super();
        activity = mpremiumactivity;
    }

    @Override
    public void a(h_2 billingresult)
    {
        // A new builder is made each time this runs. It is kept on the activity because the query
        // below reads its a() result.
        activity.productParams = new o_2.b_2(null);
        o_2.b_2 paramsBuilder = activity.productParams;
        paramsBuilder.a(activity.skuIds);
        paramsBuilder.a = "inapp";
        // The purchases query is started before the details query below is issued.
        activity.queryPurchases();
        activity.billingClient.a(activity.productParams.a(), new p_2() {

            @Override
            public void a(h_2 billingresult, List<n_2> skuDetailsList)
            {
                // Proceeds only when field a is 0 and the list is non-null. Otherwise the progress
                // view stays up and nothing changes.
                if(billingresult.a != 0 || skuDetailsList == null)
                {
                    return;
                }
                // Each recognised id stores its price on the activity and shows its description
                // after a leading newline. Unrecognised ids are skipped.
                for(n_2 skudetails : skuDetailsList)
                {
                    String sku = skudetails.a();
                    String price = skudetails.b.optString("price");
                    String description = skudetails.b.optString("description");
                    if("vip_access".equals(sku))
                    {
                        activity.unusedLabelB = price;
                        activity.vipAccessDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("remove_ads".equals(sku))
                    {
                        activity.unusedLabelC = price;
                        activity.removeAdsDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("photo_slideshow".equals(sku))
                    {
                        activity.unusedLabelD = price;
                        activity.photoSlideShowDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("status_downloader".equals(sku))
                    {
                        activity.unusedLabelE = price;
                        activity.statusDownloaderDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("video_equalizer".equals(sku))
                    {
                        activity.unusedLabelF = price;
                        activity.videoEqualizerDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    } else
                    if("bookmark".equals(sku))
                    {
                        activity.unusedLabelG = price;
                        activity.bookmarkDescription.setText((new StringBuilder()).append("\n").append(description).toString());
                    }
                }
                // Prices reach the views only after the loop, so an id absent from the list shows
                // whatever its label field already held. An empty list leaves the premium layout
                // hidden.
                if(skuDetailsList.size() != 0)
                {
                    activity.vipAccessPrice.setText(activity.unusedLabelB);
                    activity.removeAdsPrice.setText(activity.unusedLabelC);
                    activity.photoSlideShowPrice.setText(activity.unusedLabelD);
                    activity.videoEqualizerPrice.setText(activity.unusedLabelF);
                    activity.statusDownloaderPrice.setText(activity.unusedLabelE);
                    activity.bookmarkPrice.setText(activity.unusedLabelG);
                    // 8 is View.GONE and 0 is View.VISIBLE, so the progress layout is swapped for
                    // the premium layout.
                    activity.progressLayout.setVisibility(8);
                    activity.premiumLayout.setVisibility(0);
                }
            }
        });
    }

    @Override
    public void a()
    {
        // Disconnection is handled by the activity's static method.
        mPremiumActivity.handleBillingDisconnected(activity);
    }
}
