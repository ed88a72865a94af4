/*
 * Every feature check goes through isPurchased, which answers true when the VIP flag is set and
 * otherwise reads the given key, with false for a key never stored. Both a overloads write a flag;
 * the one-argument form targets the VIP key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Purchase flags kept in SharedPreferences. VIP access unlocks every feature.
 */
public class AdUtils {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("VIP_PURCHASE", false);
    }

    public static boolean isPurchased(Context context, String key) {
        // E.g. with VIP_PURCHASE true and BOOKMARK_PURCHASE never stored, hasBookmarkAccess still
        // answers true.
        return isPremium(context) || prefs(context).getBoolean(key, false);
    }

    public static boolean isAdFree(Context context) {
        return isPurchased(context, "AD_FREE_PURCHASE");
    }

    public static boolean hasBookmarkAccess(Context context) {
        return isPurchased(context, "BOOKMARK_PURCHASE");
    }

    // Records VIP access.
    public static void a(Context context, boolean bought) {
        a(context, "VIP_PURCHASE", bought);
    }

    public static void a(Context context, String key, boolean bought) {
        // commit() writes synchronously, blocking the caller until the flag is stored.
        prefs(context).edit().putBoolean(key, bought).commit();
    }
}
