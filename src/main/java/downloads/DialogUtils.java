/*
 * Static helpers for an Activity: one asks the system for fine and coarse location permission
 * under request code 1, which the activity's permission-result callback receives. The other sizes
 * a dialog's window to full width and content height and places it by the given Gravity value.
 */
package downloads;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

public class DialogUtils {

    public static void showPermissionDialog(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    public static void styleDialog(Dialog dialog, View view, int gravity) {
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
    }
}
