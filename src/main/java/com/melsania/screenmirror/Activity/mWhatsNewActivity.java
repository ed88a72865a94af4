/*
 * Shows a grid of app entries, each with an icon, name and link, read from a JSON list cached in
 * AppPreferences under "exit_json". refreshExitData compares the stored fetch time with now to
 * choose between the cache and a new download. A download runs on a new thread; on success it
 * stores the response and the time, then calls refreshExitData again, which now finds a fresh
 * cache. The three lists are static and index-aligned, so they are shared by every instance of
 * this screen. Tapping an entry opens its link with ACTION_VIEW.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.gallery.AppBackAdapter;
import app.util.HttpClient;
import base.BaseActivity;
import text.StringUtils;
import data.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mWhatsNewActivity extends BaseActivity {
    /**
     * Cleared and refilled together only when a non-empty "data" array parses, so the same index
     * refers to one app in all three lists.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    /**
     * Set after the first successful download. It stops showAppList from fetching again when the
     * stored response is empty or unusable; otherwise the success callback and showAppList would
     * call each other in a loop.
     */
    public boolean fetchedFromServer = false;
    public AppPreferences appPrefs;
    public int hoursSinceFetch;
    public Activity activity;
    public GridView appGrid;
    public Uri selectedUri;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_m_whats_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity = this;
        this.appPrefs = AppPreferences.getInstance(this);
        this.appGrid = (GridView) findViewById(R.id.gvAppList);
        refreshExitData();
    }

    /**
     * onFailure does nothing, so the grid keeps whatever it showed. showAppList sets the adapter
     * through runOnUiThread, so it works when reached from this callback.
     */
    public final void fetchExitData() {
        new Thread(new Runnable() {
            public void run() {
                HttpClient.request("", StringUtils.buildUrl("exit_11/", 765), false, new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        mWhatsNewActivity.this.fetchedFromServer = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        mWhatsNewActivity.this.appPrefs.putString("exit_json", response);
                        // The time is saved before the refresh, so the refresh computes 0 hours
                        // and shows the list instead of fetching again.
                        mWhatsNewActivity.this.saveFetchTime();
                        mWhatsNewActivity.this.refreshExitData();
                    }

                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Uses the cached list for six hours, then fetches it again when online
    public final void refreshExitData() {
        Calendar calendar = Calendar.getInstance();
        // Both times are written in this format and parsed back, so milliseconds are dropped
        // before subtracting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = simpleDateFormat.format(calendar.getTime());
        String lastFetchTime = appPrefs.getString("time_of_get_app_EXIT");
        try {
            // Integer division truncates: a stored time of 10:00:00 and a current time of 16:30:00
            // differ by 23400000 ms, which gives 6 hours and so a fetch. A stored time that cannot
            // be parsed is caught, and hours becomes 0, which falls through to showAppList.
            hoursSinceFetch = (int) ((simpleDateFormat.parse(now).getTime() - simpleDateFormat.parse(lastFetchTime).getTime()) / 3600000);
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceFetch = 0;
        }
        int hours = hoursSinceFetch;
        // A negative difference, meaning the stored time lies ahead of the clock, also triggers a
        // fetch.
        if (hours < 0 || hours >= 6) {
            if (isNetworkAvailable()) {
                fetchExitData();
            } else {
                showAppList();
            }
        } else {
            showAppList();
        }
    }

    public void saveFetchTime() {
        // Uses the same pattern that refreshExitData parses.
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        appPrefs.putString("time_of_get_app_EXIT", now);
    }

    public final void showAppList() {
        String exitJson = appPrefs.getString("exit_json");
        // An empty cache triggers a fetch without checking the network, unless this screen
        // already fetched it empty.
        if (TextUtils.isEmpty(exitJson)) {
            if (!this.fetchedFromServer) {
                fetchExitData();
            }
        } else {
            try {
                // Expects an object with a "data" array whose items each hold application_name,
                // application_link and icon; a missing key throws JSONException and leads to the
                // refetch below.
                JSONArray dataArray = new JSONObject(exitJson).getJSONArray("data");
                if (dataArray.length() > 0) {
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        String name = item.getString("application_name");
                        String link = item.getString("application_link");
                        String icon = item.getString("icon");
                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + link);
                        System.out.println("photo_icon -" + icon);
                        // Only the icon's file name comes from the server; it is appended to a
                        // fixed base URL.
                        iconUrls.add("http://icons.example/webix/images/" + icon);
                        appNames.add(name);
                        appLinks.add(link);
                    }
                    final AppBackAdapter appBackAdapter = new AppBackAdapter(this, appLinks, iconUrls, appNames);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            appGrid.setAdapter(appBackAdapter);
                        }
                    });
                } else if (!this.fetchedFromServer) {
                    fetchExitData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A cache that does not parse is fetched again, once per screen.
                if (!this.fetchedFromServer) {
                    fetchExitData();
                }
            }
        }
        // Set on every call, replacing the previous listener, even when no adapter was set.
        this.appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of the list wrap around to a valid index
                if ((position / mWhatsNewActivity.appLinks.size()) >= 1) {
                    // For example, with 4 links, position 9 gives 9 / 4 = 2 and becomes 9 - 8 = 1.
                    position -= (position / mWhatsNewActivity.appLinks.size()) * mWhatsNewActivity.appLinks.size();
                    selectedUri = Uri.parse(mWhatsNewActivity.appLinks.get(position));
                }
                selectedUri = Uri.parse(appLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, selectedUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
