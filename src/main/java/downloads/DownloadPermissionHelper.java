/*
 * Asks for external storage write permission under request code 2, which is distinct from the
 * location request's code 1 in DialogUtils.
 */
package downloads;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class DownloadPermissionHelper {

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }
}
