/*
 * Runs the start screen: it records a first-run flag, loads a remote JSON config at most about
 * once every six hours, and uses it to set app-wide ids and links and to fill a grid of promoted
 * apps. onCreate ends in getTimeFromCalendar, which compares the stored fetch time with now and
 * either applies the cached config through applySplashConfig or fetches a new one with
 * loadSplashData. A successful fetch stores the body and time, then runs getTimeFromCalendar again
 * so the fresh cache is applied. Back leaves through BackActivity unless there is neither a cached
 * exit config nor a network.
 */
package com.melsania.screenmirror.SplashExit;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsania.screenmirror.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gallery.AppLogoAdapter;

import ads.InterstitialHelper;

import listener.StartClickListener;

import app.util.AppUtils;
import app.util.HttpClient;

import text.StringUtils;

import data.AppPreferences;
import data.FirstLaunchTask;

public class StartActivity extends BaseActivity {

    /**
     * Four parallel lists with one entry per promoted app at the same index, static so they
     * outlive this instance; applySplashConfig rebuilds them together.
     */
    public static ArrayList<String> photoIcons = new ArrayList<>();
    public static ArrayList<String> photoNames = new ArrayList<>();
    public static ArrayList<String> photoLinks = new ArrayList<>();
    public static ArrayList<String> bannerUrls = new ArrayList<>();

    /**
     * First-run marker read from preferences: empty before any launch, "0" until the first-launch
     * task has been started online, then "1".
     */
    public String gmFlag;
    public static SharedPreferences prefs;
    public AppPreferences settingsStore;
    public static SharedPreferences.Editor prefsEditor;
    public GridView moreAppGrid;
    public Uri url;
    public ImageView btn_start;
    public int refrreshState = 0;
    public int hours = 0;
    public long diff = 0L;
    /**
     * Set by either fetch callback; once true, an empty cache or an empty data list no longer
     * triggers another fetch.
     */
    public boolean flag_initial = false;
    public boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // The exit config is looked up in settingsStore, which onCreate assigns, so this needs
        // onCreate to have run.
        boolean cacheEmpty = TextUtils.isEmpty(settingsStore.get("exit_json"));

        // Only when there is nothing cached and no way to fetch it does back close the app, and
        // then only on a second press within 2000 ms; the first press shows a toast and arms the
        // flag, and a delayed task clears it.
        if (cacheEmpty && !isNetworkAvailable()) {
            if (doubleBackToExitPressedOnce) {
                backDispatcher.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT)
                    .show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000L);
        } else {
            // Otherwise back goes to BackActivity with a slide transition, and this activity
            // finishes so it is not left beneath it.
            Intent intent = new Intent(StartActivity.this, BackActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.lefttoright, R.anim.rightofleft);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");


        // refrreshState starts at 0, so on a first launch the empty flag is written as "0"; commit
        // writes synchronously, so the re-read below sees it.
        if (refrreshState == 0) {

            if (gmFlag.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gmFlag = prefs.getString("gm", "");
            }
        }


        if (isNetworkAvailable()) {

            try {

                // Example: a first launch offline writes "0" and skips this block, so the task
                // runs on the first later launch that has a network; once it is started the flag
                // becomes "1" and later launches skip it.
                if (gmFlag.equals("0")) {
                    new FirstLaunchTask(
                            getApplicationContext()).execute(
                            new String[]{
                                    getString(R.string.app_name)
                            });
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }

            } catch (Exception e) {
            }
        }


        settingsStore = AppPreferences.getInstance(this);
        moreAppGrid = (GridView) findViewById(R.id.grid_More_Apps);
        btn_start = (ImageView) findViewById(R.id.start);
        btn_start.setOnClickListener(new StartClickListener(this));
        findViewById(R.id.tvPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, WebActivity.class));
            }
        });

        Animation bounceAnimation= AnimationUtils.loadAnimation(this,R.anim.bounce);
        btn_start.startAnimation(bounceAnimation);


        // Runs last because it can reach applySplashConfig, which needs settingsStore and
        // moreAppGrid to be assigned already.
        getTimeFromCalendar();


    }

    /**
     * Shows a non-cancelable dialog and fetches the config on a new thread. A failure dismisses
     * the dialog and applies the cache as it is: nothing new is cached and nothing retries.
     */
    public final void loadSplashData() {
        final ProgressDialog dialog = new ProgressDialog(StartActivity.this);
        dialog.setMessage("Loading Data...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                // The callbacks below touch views only through runOnUiThread, apart from
                // dismissing the dialog.
                HttpClient.request("", StringUtils.buildUrl("splash_12/", 765), false, new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        // Marking the fetch as done before applying the old cache keeps
                        // applySplashConfig from calling loadSplashData again, so an empty cache
                        // and a failing server end after one attempt.
                        flag_initial = true;
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applySplashConfig();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        flag_initial = true;
                        System.out.println("Response-" + responseBody);
                        System.out.println("Code-" + statusCode);

                        // The body is cached and stamped with the current time before the recheck,
                        // so getTimeFromCalendar sees an age of 0 hours and applies this new cache
                        // instead of fetching again.
                        settingsStore.put("splash1_json", responseBody);
                        saveFetchTime();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getTimeFromCalendar();
                            }
                        });

                        dialog.dismiss();
                    }
                });
            }
        }).start();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public final void getTimeFromCalendar() {

        Calendar c = Calendar.getInstance();
        // Formatting now and parsing it back drops milliseconds, so both times compared have
        // one-second precision in local time.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        //Current date time
        String formattedDate = df.format(c.getTime());

        String stored_time = settingsStore.get("time_of_get_app_splash");

        try {
            Date d1 = df.parse(formattedDate);
            // A stored time that is missing or not in this pattern throws here; the catch sets
            // hours to 0, which counts as fresh, so applySplashConfig runs and fetches only if the
            // cache is empty.
            Date d2 = df.parse(stored_time);

            //in milliseconds
            diff = d1.getTime() - d2.getTime();

            // Whole hours by integer division: 5 h 59 min is 21,540,000 ms / 3,600,000 = 5, so the
            // cache is reused, while exactly 6 h gives 6 and leads to a fetch when online.
            hours = (int) (diff / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            hours = 0;
        }


        // Cached data younger than 6 hours is used without reloading
        if (hours >= 0 && hours < 6) {
            applySplashConfig();
        } else {
            // An age of 6 hours or more, or a negative one when the device clock is behind the
            // stored time, refetches if online; offline the stale cache is used anyway.
            if (isNetworkAvailable()) {
                loadSplashData();
            } else {
                applySplashConfig();
            }
        }
    }


    /**
     * Writes the current local time in the same pattern getTimeFromCalendar parses; changing one
     * pattern without the other breaks the age check.
     */
    public void saveFetchTime() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        //Current date time
        String formattedDate = df.format(c.getTime());

        settingsStore.put("time_of_get_app_splash", formattedDate);
    }

    /**
     * Applies the cached config if there is one, otherwise only starts a first fetch, and then
     * sets the grid's click listener.
     */
    public final void applySplashConfig() {

        String cache = settingsStore.get("splash1_json");

        if (!TextUtils.isEmpty(cache)) {

            try {

                JSONObject jobject = new JSONObject(cache);
                // optString returns an empty string for a missing key, so each id or link below
                // overwrites its AppUtils field only when the config has a non-empty value and
                // otherwise keeps the earlier one.
                if (jobject.optString("ac_link") != null && !TextUtils.isEmpty(jobject.optString("ac_link")))
                    AppUtils.DEVELOPER_URL = jobject.optString("ac_link");

                if (jobject.optString("privacy_link") != null && !TextUtils.isEmpty(jobject.optString("privacy_link")))
                    AppUtils.PRIVACY_POLICY_URL = jobject.optString("privacy_link");


                if (jobject.optString("fb_intestial_id") != null && !TextUtils.isEmpty(jobject.optString("fb_intestial_id")))
                    AppUtils.selectedPath = jobject.optString("fb_intestial_id");

                if (jobject.optString("fb_native_id") != null && !TextUtils.isEmpty(jobject.optString("fb_native_id")))
                    AppUtils.lastPath = jobject.optString("fb_native_id");

                if (jobject.optString("fb_native_banner_id") != null && !TextUtils.isEmpty(jobject.optString("fb_native_banner_id")))
                    AppUtils.filterType = jobject.optString("fb_native_banner_id");

                if (jobject.optString("startapp_id") != null && !TextUtils.isEmpty(jobject.optString("startapp_id")))
                    AppUtils.sortMode = jobject.optString("startapp_id");


                // getJSONArray throws when data is missing or not an array; the catch skips the
                // grid update, but the ad setup after it still runs.
                JSONArray jarray = jobject.getJSONArray("data");
                if (jarray.length() != 0) {


                    // Clearing happens only for a non-empty array, so an empty one leaves the
                    // previous entries in place.
                    photoIcons.clear();
                    photoNames.clear();
                    photoLinks.clear();
                    bannerUrls.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject obj = jarray.getJSONObject(i);

                        // Each entry needs all four keys; a missing one throws partway through,
                        // leaving the lists partly rebuilt and the adapter unset.
                        String photo_name = obj.getString("application_name");
                        String photo_link = obj.getString("application_link");
                        String photo_icon = obj.getString("icon");
                        String photo_banner = obj.getString("banner");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);

                        // Icon and banner values are file names appended to a fixed image base
                        // URL.
                        photoIcons.add("http://catalog.example/webix/images/" + photo_icon);
                        photoNames.add(photo_name);
                        photoLinks.add(photo_link);
                        bannerUrls.add("http://catalog.example/webix/images/" + photo_banner);
                    }

                    final AppLogoAdapter adapter  = new AppLogoAdapter(StartActivity.this, photoLinks, photoIcons, photoNames);
                    // The network callbacks also hand their result to the UI thread, where the
                    // adapter is attached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppGrid.setAdapter(adapter);
                        }
                    });
                } else if (!flag_initial) {
                    // An empty data array fetches once; after any fetch has finished, flag_initial
                    // stops further calls.
                    loadSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The StartApp SDK is initialised with the id from startapp_id, or the earlier
            // AppUtils value when the config has none, and the interstitial is loaded; this runs
            // on each call that finds a cache.
            StartAppSDK.init(StartActivity.this, AppUtils.sortMode, false);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
            InterstitialHelper.load(StartActivity.this);
        } else if (!flag_initial) {
            // With no cache, fetch now, once. A successful fetch comes back through
            // getTimeFromCalendar to this method.
            loadSplashData();
        }

        moreAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the list end wrap around: with 4 links, position 9 gives 9 / 4 =
                // 2 and 9 - 4 * 2 = 1, so the second link opens.
                if (position / photoLinks.size() >= 1) {
                    position -= photoLinks.size() * (position / photoLinks.size());
                    url = Uri.parse(photoLinks.get(position));
                }
                url = Uri.parse(photoLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                // With no app to handle the link, a toast is shown instead of the activity
                // crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
