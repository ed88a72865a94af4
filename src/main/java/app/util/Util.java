/*
 * Builds a user-agent string from the app name, version and Android release, and binary-searches a
 * sorted long array.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package still yields a well-formed string, with "?" as the version.
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Index of the first element >= value (inclusive) or > value (not inclusive); array.length if
     * there is none, or length - 1 when stayInBounds.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            // E.g. [1, 3, 3, 5] with value 3 ends at 1 when inclusive, and at 3 when equal entries
            // are skipped.
            if (array[mid] < value || (!inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        // Value 9 gives 4, or 3 with stayInBounds; an empty array with stayInBounds gives -1.
        return stayInBounds ? Math.min(array.length - 1, low) : low;
    }
}
