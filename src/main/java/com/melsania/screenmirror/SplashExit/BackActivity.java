/*
 * Reads the cached exit JSON and parses it at once, or, when nothing is cached and the network is
 * available, fetches it on a background thread, caches it with a time stamp and parses it then.
 * Parsing fills three parallel lists, index for index, that feed the grid, and a tap opens the
 * matching link with ACTION_VIEW.
 */
package com.melsania.screenmirror.SplashExit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.gallery.AppBackAdapter;
import app.util.AppUtils;
import app.util.HttpClient;
import base.BaseActivity;
import data.AppPreferences;
import text.StringUtils;

/**
 * Exit screen: the apps of the cached exit list, fetched first when none is cached and the device
 * is online, and a choice to leave the app or go back to the start screen.
 */
public class BackActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<String> iconUrls = new ArrayList<>();
    public ArrayList<String> appNames = new ArrayList<>();
    public ArrayList<String> appLinks = new ArrayList<>();
    public GridView appGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        appGrid = (GridView) findViewById(R.id.gvAppList);
        findViewById(R.id.btnExit).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        String exitJson = AppPreferences.getInstance(this).get("exit_json");
        // get returns "" for a missing key, so a first run online fetches; offline,
        // showAppList("") fails to parse and the grid stays empty. Once a list is cached, it is
        // shown without refetching.
        if (TextUtils.isEmpty(exitJson) && AppUtils.isNetworkAvailable(this)) {
            fetchExitData();
        } else {
            showAppList(exitJson);
        }
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter repeats the list, so positions wrap around it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLinks.get(position % appLinks.size()))));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Fetches the exit list as mWhatsNewActivity does, caches it with its time and shows it.
    public final void fetchExitData() {
        // The request blocks, so it runs on a new thread; the callbacks run on that thread too,
        // hence runOnUiThread for the grid.
        new Thread(new Runnable() {
            public void run() {
                HttpClient.request("", StringUtils.buildUrl("exit_11/", 765), false, new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, final String response) {
                        AppPreferences prefs = AppPreferences.getInstance(BackActivity.this);
                        // Any 2xx body is cached before parsing, so even one without a usable data
                        // array stops later launches from fetching.
                        prefs.putString("exit_json", response);
                        // The fetch time is stored as day-month-year with a 24-hour clock in the
                        // device's default time zone.
                        prefs.putString("time_of_get_app_EXIT", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showAppList(response);
                            }
                        });
                    }

                    // On failure nothing is cached, so the next launch tries again.
                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    public final void showAppList(String exitJson) {
        try {
            // A missing field ends the list at the entry before it.
            JSONArray data = new JSONObject(exitJson).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String name = item.getString("application_name");
                String link = item.getString("application_link");
                String icon = item.getString("icon");
                appNames.add(name);
                appLinks.add(link);
                // Only the icon's file name comes from the JSON; it is appended to a fixed base
                // address.
                iconUrls.add("http://icons.example/webix/images/" + icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entries parsed before an error are still shown; with no link at all no adapter is set.
        if (!appLinks.isEmpty()) {
            appGrid.setAdapter(new AppBackAdapter(this, appLinks, iconUrls, appNames));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish this screen; Back opens StartActivity first, while Exit only closes
        // it.
        if (view.getId() == R.id.btnBack) {
            startActivity(new Intent(this, StartActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back acts like the Back button instead of just closing this screen.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
