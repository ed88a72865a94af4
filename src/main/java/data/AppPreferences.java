/*
 * getInstance builds the store on first call and every later caller shares it, whatever Context
 * they pass; get and put are plain aliases of getString and putString, and writes use commit(),
 * blocking until stored.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's cached settings (fetched config, exit list and their fetch times), one store for
 * every screen.
 */
public class AppPreferences {
    public static AppPreferences instance;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the first caller's activity from being held by the
            // static field.
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    // Returns "" for a key never stored.
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
