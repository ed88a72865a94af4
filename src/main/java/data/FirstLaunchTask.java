/*
 * The background step posts app_name, taken from the first execute() argument, to the
 * first_launch/ endpoint; it returns null and only logs the result.
 */
package data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;

import app.util.HttpClient;
import text.StringUtils;

/**
 * Reports the app's first launch, with the app's name, to the catalogue server.
 */
public class FirstLaunchTask extends AsyncTask<String, Void, Void> {
    public final Context context;

    public FirstLaunchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... names) {
        try {
            // URLEncoder applies form encoding, so "My App" is sent as "My+App".
            HttpClient.request("app_name=" + URLEncoder.encode(names[0], "UTF-8"), StringUtils.buildUrl("first_launch/", 765), true, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, String responseBody) {
                    Log.i("FirstLaunchTask", "reported: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, String responseBody) {
                    Log.e("FirstLaunchTask", "report failed: " + statusCode + " " + responseBody);
                }
            });
        } catch (Exception e) {
            // Also reached by execute() with no argument, where names[0] throws
            // ArrayIndexOutOfBoundsException.
            Log.e("FirstLaunchTask", "report failed", e);
        }
        return null;
    }
}
