/*
 * Thin wrapper over the app's default shared preferences, reached through a lazily created shared
 * instance, storing the last used speed.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {
    public static SettingsStore instance;

    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Keeps the application context so the cached instance holds no activity; the first caller's
     * context decides the preferences used.
     */
    public static SettingsStore getInstance(Context context) {
        if(instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public void setLastSpeed(float speed) {
        preferences.edit().putFloat("last_speed", speed).commit();
    }

    public float getLastSpeed() {
        // Returns 1.0 until a speed has been saved.
        return preferences.getFloat("last_speed", 1.0f);
    }

    /**
     * Writes to a separate preferences file named after the package, not the default preferences
     * held by the instance; commit writes synchronously.
     */
    public static void setStarted(Context context, boolean started) {
        String APPS_PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(APPS_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("start", started);
        editor.commit();
    }
}
