/*
 * Exercises the launch screens end to end against a local catalogue server: splash, start screen,
 * exit screen, privacy page and the what's-new grid. Each test writes JSON files into a temporary
 * folder, starts the server on it and points the app at it through the catalogue.url system
 * property, so the worker-thread fetches hit real HTTP. The before and after hooks must bracket
 * every test, because the app keeps state in statics that the assertions read, such as the
 * preferences holder, StartActivity.photoNames and the AppUtils fields. Connectivity is switched
 * off per test with offline(), and the worker-thread results are pumped onto the main looper with
 * waitFor.
 */
package com.melsania.screenmirror.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClientImpl;
import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AdUtils;
import app.util.AppUtils;
import catalogue.CatalogueServer;
import data.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    static final String APP = "{\"application_name\":\"%s\",\"application_link\":\"market://details?id=%s\",\"icon\":\"i.png\",\"banner\":\"b.png\"}";
    File folder;
    CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        folder = Files.createTempDirectory("catalogue").toFile();
        // The splash list holds two full entries and a third, NoLink, that has only a name. The
        // start-screen test expects the list to stop at that third entry and keep two. The privacy
        // link and interstitial id feed AppUtils.PRIVACY_POLICY_URL and AppUtils.selectedPath.
        write("splash_12/765", "{\"privacy_link\":\"http://127.0.0.1/privacy\",\"fb_intestial_id\":\"inter-1\",\"data\":["
                + String.format(APP, "Alpha", "a") + "," + String.format(APP, "Beta", "b") + ",{\"application_name\":\"NoLink\"}]}");
        // Exit-screen list with two entries; the exit and what's-new tests expect Delta at odd
        // grid positions.
        write("exit_11/765", "{\"data\":[" + String.format(APP, "Gamma", "g") + "," + String.format(APP, "Delta", "d") + "]}");
        // The server is started on the folder written above; baseUrl then supplies the address the
        // app is told to use.
        server = CatalogueServer.start(0, folder);
        System.setProperty("catalogue.url", server.baseUrl());
        // Drops the static preferences instance so values put by an earlier test, such as cached
        // JSON or timestamps, are not seen by this one.
        AppPreferences.instance = null;
        // Purchases recorded by one test would otherwise still be restored in the next splash
        // test.
        BillingClientImpl.clearPurchases();
    }

    @After
    public void stopServer() {
        // Stops the server and removes the property even when the test failed, so a later test
        // never sees a dead address.
        server.stop();
        System.clearProperty("catalogue.url");
    }

    /**
     * Writes a catalogue file relative to the temp folder, creating folders such as splash_12
     * first. Tests call it again to overwrite a file with an empty list or an empty body.
     */
    void write(String path, String json) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, the app's connectivity check sees no network; this applies
        // to activities built after the call.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the worker thread's answer has been handled. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Bounded to 200 rounds of 25 ms, about five seconds; on timeout it returns quietly and
        // the assertions that follow report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void splashOnlineRestoresPurchasesAndOpensStartScreen() {
        // The splash is expected to restore this purchase under the key STATUS_DOWNLOADER_PURCHASE
        // without making the app premium.
        BillingClientImpl.recordPurchase("status_downloader");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the callbacks posted to the main looper during setup, after which the splash has
        // started StartActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(AdUtils.isPurchased(splash, "STATUS_DOWNLOADER_PURCHASE"));
        assertTrue(!AdUtils.isPremium(splash));
        // The title blinks in the asset font.
        assertTrue(splash.tvSplash.getAnimation() != null);
        assertTrue(splash.tvSplash.getTypeface() != android.graphics.Typeface.DEFAULT);
    }

    @Test
    public void splashReconnectsAfterDisconnect() {
        offline(); // so that only the reconnect starts a connection
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // The disconnect callback is invoked by hand; the test expects it to connect again and
        // then navigate to the start screen.
        new listener.BillingConnectionListener(controller.get()).onBillingServiceDisconnected();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeConnectingDoesNotNavigate() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The activity is paused before any posted work runs, so the pending navigation must be
        // dropped and nothing is started.
        controller.create().start().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashOfflineToastsAndClosesAfterTwoSeconds() {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(!splash.isFinishing());
        // Advances the paused main-looper clock by exactly two seconds so the delayed close runs;
        // before that the splash must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenFetchesConfigReportsFirstLaunchAndOpensMainScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Both conditions are needed: the grid adapter shows the fetched list is handled, and a
        // recorded POST shows the first-launch report was sent.
        waitFor(() -> start.moreAppGrid.getAdapter() != null && server.posts().size() > 0);

        // Entries up to the one that lacks a field are kept.
        assertEquals(2, StartActivity.photoNames.size());
        assertEquals("Beta", StartActivity.photoNames.get(1));
        assertEquals("http://127.0.0.1/privacy", AppUtils.PRIVACY_POLICY_URL);
        assertEquals("inter-1", AppUtils.selectedPath);
        assertTrue(server.posts().get(0).startsWith("first_launch/765 app_name=Screen"));
        // The first-launch report is expected to leave the flag gm set to 1.
        assertEquals("1", StartActivity.prefs.getString("gm", ""));

        // Position 3 is expected to open Beta's link; with two kept entries this matches a grid
        // that cycles through the list, where 3 mod 2 = 1.
        start.moreAppGrid.performItemClick(null, 3, 3);
        assertEquals("market://details?id=b", shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.start).performClick();
        assertEquals(mMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startScreenUsesCacheYoungerThanSixHoursAndRefetchesOlder() throws Exception {
        // The timestamp must use the same pattern the start screen parses, or the cache age cannot
        // be read.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("splash1_json", "{\"data\":[" + String.format(APP, "Cached", "c") + "]}");
        // Five hours old is under the six-hour limit, so the cached list is shown at once with no
        // fetch and no wait.
        prefs.put("time_of_get_app_splash", format.format(new Date(System.currentTimeMillis() - 5 * 3600_000L)));
        StartActivity fresh = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Cached", StartActivity.photoNames.get(0));

        // Seven hours old exceeds the limit, so the start screen refetches; waitFor is needed
        // because the answer arrives on a worker thread.
        prefs.put("time_of_get_app_splash", format.format(new Date(System.currentTimeMillis() - 7 * 3600_000L)));
        StartActivity stale = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> "Alpha".equals(StartActivity.photoNames.get(0)));
        assertEquals("Alpha", StartActivity.photoNames.get(0));
    }

    @Test
    public void startScreenWithEmptyConfigFetchesOnceAndDismissesDialog() throws Exception {
        // An empty data array is a valid answer with nothing to show.
        write("splash_12/765", "{\"data\":[]}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The loading dialog is taken right after setup, before the fetch answers.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(!loading.isShowing());
        // The latest dialog is still the same one, so no second loading dialog was opened by
        // another fetch.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        start.findViewById(R.id.start).performClick();
        assertEquals(mMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startScreenAfterAnEmptyOrFailedFetchShowsTheCache() throws Exception {
        // An empty body cannot be parsed as a list; the test expects the dialog to close anyway.
        write("splash_12/765", "");
        Robolectric.buildActivity(StartActivity.class).setup();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(!loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());

        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Stale cache plus a deleted server file makes the refetch fail; the start screen is then
        // expected to fall back to the cached list.
        prefs.put("splash1_json", "{\"data\":[" + String.format(APP, "Cached", "c") + "]}");
        prefs.put("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600_000L)));
        new File(folder, "splash_12/765").delete();
        StartActivity stale = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> stale.moreAppGrid.getAdapter() != null);
        assertEquals("Cached", StartActivity.photoNames.get(0));
    }

    @Test
    public void exitScreenOnFreshInstallFetchesExitList() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back while online starts the exit screen, which is then built from that intent.
        start.onBackPressed();
        BackActivity exit = Robolectric.buildActivity(BackActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor(() -> exit.appGrid.getAdapter() != null);
        // A completed exit fetch records its time under time_of_get_app_EXIT.
        assertTrue(!AppPreferences.getInstance(exit).get("time_of_get_app_EXIT").isEmpty());
        // Position 1 maps to Delta, the second exit entry.
        exit.appGrid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=d", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesToExitScreenOrAsksTwiceOffline() {
        StartActivity online = Robolectric.buildActivity(StartActivity.class).setup().get();
        online.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());

        // Only the activity built after this call sees no network; the online one above was built
        // with connectivity.
        offline();
        StartActivity offline = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first back while offline only warns; the second back within the same state finishes
        // the activity.
        offline.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!offline.isFinishing());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void exitScreenListsCachedAppsAndLeavesOrGoesBack() {
        // With exit_json already cached, the grid is filled during setup, so no wait is needed.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).put("exit_json",
                "{\"data\":[" + String.format(APP, "Gamma", "g") + "]}");
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // One cached entry yields 40 grid items; position 5 still opens Gamma, the only entry.
        assertEquals(40, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        assertEquals("market://details?id=g", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnBack).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void privacyPageLoadsPolicyUrl() {
        // The static field is set directly, bypassing the catalogue fetch that normally fills it.
        AppUtils.PRIVACY_POLICY_URL = "http://127.0.0.1/policy";
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("http://127.0.0.1/policy", shadowOf(web.wvPrivacyPolicy).getLastLoadedUrl());
        // Strict mode makes startActivity fail when no activity resolves the intent.
        shadowOf(web.getApplication()).checkActivities(true);
        // A URL with a non-web scheme must be claimed by the client (true), so the WebView does
        // not try to load it itself.
        assertTrue(shadowOf(web.wvPrivacyPolicy).getWebViewClient().shouldOverrideUrlLoading(web.wvPrivacyPolicy, "intent-only:policy"));
    }

    @Test
    public void whatsNewShowsFetchedApps() throws Exception {
        com.melsania.screenmirror.Activity.mWhatsNewActivity news =
                Robolectric.buildActivity(com.melsania.screenmirror.Activity.mWhatsNewActivity.class).setup().get();
        waitFor(() -> news.appGrid.getAdapter() != null);
        // Eighty items are expected from the two fetched entries, and row 3 shows Delta, the same
        // entry its click opens.
        assertEquals(80, news.appGrid.getAdapter().getCount());
        View row = news.appGrid.getAdapter().getView(3, null, news.appGrid);
        assertEquals("Delta", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        news.appGrid.performItemClick(null, 3, 3);
        assertEquals("market://details?id=d", shadowOf(news).getNextStartedActivity().getDataString());
    }
}
