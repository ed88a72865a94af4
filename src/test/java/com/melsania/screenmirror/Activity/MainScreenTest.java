/*
 * Robolectric tests for mMainActivity and the screens it opens. Most go through select, which
 * calls the drawer handler directly and then reads the next started activity intent. A drawer item
 * therefore either changes the fragment in flContent or yields an intent whose target, extras or
 * data are checked. Purchases recorded in BillingClientImpl are static across tests.
 */
package com.melsania.screenmirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientImpl;
import com.melsania.screenmirror.R;

import de.baumann.browser.activity.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AdUtils;
import mediaviewer.ui.DocumentsFragment;
import mediaviewer.ui.HomeFragment;
import mediaviewer.ui.PhotosFragment;
import mediaviewer.ui.VideoFolderFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void clearPurchases() {
        // Without this, a recordPurchase in one test would still be returned by the purchase
        // history of the next.
        BillingClientImpl.clearPurchases();
    }

    static mMainActivity main() {
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views and first fragment exist when it is returned.
        return Robolectric.buildActivity(mMainActivity.class).setup().get();
    }

    static Intent select(mMainActivity main, int item) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        // Idling commits the fragment transaction the handler queued, before shown() is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started. Each select therefore sees only its own launch, and a fragment-only item
        // returns null.
        return shadowOf(main).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The drawer slides from draw to draw: draw frames while the clock runs. */
    static void settle(Activity activity) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            // 40 steps of 20 ms advance the clock 800 ms in all, drawing once per step so the
            // drawer's frame-driven slide reaches its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static Object shown(mMainActivity main) {
        // The fragment currently in the content container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void drawerRoutesEveryItem() {
        mMainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Screen Mirror", main.toolbarTitle.getText().toString());
        main.findViewById(R.id.ivDrawer).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // Back with the drawer open closes the drawer instead of leaving the screen.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));

        select(main, R.id.navItemPhotos);
        assertTrue(shown(main) instanceof PhotosFragment);
        select(main, R.id.navItemVideo);
        assertTrue(shown(main) instanceof VideoFolderFragment);
        select(main, R.id.navItemDocument);
        assertTrue(shown(main) instanceof DocumentsFragment);
        assertEquals("Documents", main.toolbarTitle.getText().toString());

        Intent web = select(main, R.id.navItemWeb);
        assertEquals(BrowserActivity.class.getName(), target(web));
        // The plain web item opens the browser in non-bookmark mode; true is passed as the
        // default, so a missing extra fails the check.
        assertFalse(web.getBooleanExtra("isBookMark", true));
        assertEquals(mWhatsNewActivity.class.getName(), target(select(main, R.id.navItemWhatsNew)));
        assertEquals("market://details?id=com.melsania.screenmirror", select(main, R.id.navItemRateUS).getDataString());
        Intent help = select(main, R.id.navItemHelp);
        assertEquals(mFAQActivity.class.getName(), target(help));
        assertEquals("Help", help.getStringExtra("name"));
        assertEquals("FAQ", select(main, R.id.navItemFaq).getStringExtra("name"));
        // Opening an activity such as FAQ leaves the fragment in place, so Photos is still shown
        // afterwards.
        select(main, R.id.navItemPhotos);
        select(main, R.id.navItemFaq);
        select(main, R.id.navItemPhotos);
        assertTrue(shown(main) instanceof PhotosFragment);
        assertEquals(mPremiumActivity.class.getName(), target(select(main, R.id.navItemPremium)));

        Intent games = select(main, R.id.navItemGame);
        // Games opens a Custom Tabs intent aimed at this browser package with a session extra; the
        // animated button must produce the same URL.
        assertEquals("com.android.chrome", games.getPackage());
        assertTrue(games.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
        main.findViewById(R.id.gifGame).performClick();
        assertEquals(games.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivCast).performClick();
        assertEquals(ScreenCastingActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        // By this point one of the later items or the cast button has put the home fragment back.
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void rateUsOfflineOnlyToasts() {
        mMainActivity main = main();
        // With no active network, Rate Us starts nothing and only shows a toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(select(main, R.id.navItemRateUS));
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsFromListToHomeThenFinishesWithOk() {
        mMainActivity main = main();
        select(main, R.id.navItemDocument);
        // The first back from a list fragment returns to home; the second finishes the activity
        // with RESULT_OK.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    @Test
    public void paidFeaturesOpenThePaidScreenUntilBought() {
        mMainActivity main = main();
        int[] items = {R.id.navItemPhotosSlideShow, R.id.navItemVideoEqualizer, R.id.navItemStatusDownloader, R.id.navItemBookmarks};
        String[] names = {"Photo Slide Show", "Video Equalizer", "Status Downloader", "Bookmark"};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Before any purchase, each paid item opens mPaidActivity carrying the feature's display
        // name under "Text".
        for (int i = 0; i < items.length; i++) {
            Intent gate = select(main, items[i]);
            assertEquals(mPaidActivity.class.getName(), target(gate));
            assertEquals(names[i], gate.getStringExtra("Text"));
        }
        // After this call the same items open their features: the slide show starts
        // ImageSelectionActivity, the equalizer shows VideoFolderFragment with equalizerSelected
        // set, and Bookmarks opens the browser in bookmark mode.
        AdUtils.a(main, true);
        assertEquals(ImageSelectionActivity.class.getName(), target(select(main, R.id.navItemPhotosSlideShow)));
        select(main, R.id.navItemVideoEqualizer);
        assertTrue(shown(main) instanceof VideoFolderFragment);
        assertTrue(main.equalizerSelected);
        assertTrue(select(main, R.id.navItemBookmarks).getBooleanExtra("isBookMark", false));
    }

    @Test
    public void paidScreenLeadsToPremiumAndClosesOnPurchase() {
        // The paid screen builds its description from the Text extra and closes when
        // mPremiumActivity returns RESULT_OK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mPaidActivity.class).putExtra("Text", "Bookmark");
        ActivityController<mPaidActivity> controller = Robolectric.buildActivity(mPaidActivity.class, intent).setup();
        mPaidActivity paid = controller.get();
        assertTrue(((TextView) paid.findViewById(R.id.tvdes)).getText().toString().startsWith("Bookmark is a Premium Feature"));
        paid.findViewById(R.id.ivLearnPremium).performClick();
        Intent premium = shadowOf(paid).getNextStartedActivity();
        assertEquals(mPremiumActivity.class.getName(), target(premium));
        shadowOf(paid).receiveResult(premium, Activity.RESULT_OK, new Intent());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void premiumStoreShowsPricesAndAnswersUnpaid() {
        // Built with create, start and resume only. The progress layout stays visible until idling
        // lets the product query answer; then the premium layout replaces it with prices filled
        // in.
        mPremiumActivity store = Robolectric.buildActivity(mPremiumActivity.class).create().start().resume().get();
        assertEquals(View.VISIBLE, store.progressLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.premiumLayout.getVisibility());
        assertEquals(View.GONE, store.progressLayout.getVisibility());
        assertEquals("$0.99", store.bookmarkPrice.getText().toString());
        assertTrue(store.vipAccessDescription.getText().toString().startsWith("\nUnlocks every"));

        // With nothing recorded in BillingClientImpl, a purchase click grants no access, keeps the
        // store open and leaves the button reading Buy.
        store.bookmarkPurchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdUtils.hasBookmarkAccess(store));
        assertFalse(store.isFinishing());
        assertEquals("Buy", store.bookmarkPurchaseButton.getText().toString());
    }

    @Test
    public void premiumStoreRestoresRecordedPurchasesAndVipUnlocksAll() {
        // Recorded before the store opens, so its purchase history returns vip_access; that one
        // SKU must unlock every button and flag checked below.
        BillingClientImpl.recordPurchase("vip_access");
        mPremiumActivity store = Robolectric.buildActivity(mPremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unlocked", store.bookmarkPurchaseButton.getText().toString());
        assertEquals("Unlocked", store.removeAdsPurchaseButton.getText().toString());
        assertTrue(AdUtils.isPremium(store));
        assertTrue(AdUtils.isAdFree(store));
        assertTrue(AdUtils.isPurchased(store, "VIDEO_EQUALIZER_PURCHASE"));
    }

    @Test
    public void premiumStoreOfflineClosesWithToast() {
        Application app = RuntimeEnvironment.getApplication();
        // Set on the application before the store is built, so the store sees no network at
        // creation and finishes itself with a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mPremiumActivity store = Robolectric.buildActivity(mPremiumActivity.class).setup().get();
        assertTrue(store.isFinishing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castingTurnsWifiOnAndOpensDisplaySettingsOrSaysUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenCastingActivity cast = Robolectric.buildActivity(ScreenCastingActivity.class).setup().get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded. The first click turns Wi-Fi on and ends in the unsupported toast.
        shadowOf(app).checkActivities(true);
        cast.findViewById(R.id.widiBtn).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        IntentFilter filter = new IntentFilter("android.settings.WIFI_DISPLAY_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity with the wifi-display action and the default category lets the
        // same click resolve and start it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Display"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.settings", "Display"), filter);
        cast.findViewById(R.id.widiBtn).performClick();
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());

        cast.findViewById(R.id.helpBtn).performClick();
        Intent help = shadowOf(cast).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), target(help));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad SDK stand-in never fills, so both ad containers stay hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.smallnativeContainer).getVisibility());
        cast.findViewById(R.id.ivBack).performClick();
        assertTrue(cast.isFinishing());
    }

    @Test
    public void faqShowsItsNameAndHtmlAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mFAQActivity.class).putExtra("name", "FAQ");
        mFAQActivity faq = Robolectric.buildActivity(mFAQActivity.class, intent).setup().get();
        assertEquals("FAQ", faq.tvToolbar.getText().toString());
        // No '<' left means the answer HTML was rendered into styled text rather than shown raw.
        assertFalse(faq.tvPlay.getText().toString().contains("<"));
        assertTrue(faq.tvPlay.getText().length() > 0);
    }
}
