/*
 * Checks for external storage access on behalf of a context and asks for it, first showing an
 * explanatory dialog whose confirm button starts the system request.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melsania.screenmirror.R;

@SuppressLint("NewApi")
public class StoragePermissionHelper {

    /**
     * Read and write are requested together, though the check below looks only at write.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Context context;

    public StoragePermissionHelper(Context context) {
        this.context = context;
    }

    // not check for SDK versions under Marshmallow
    @SuppressLint("WrongConstant")
    public boolean needsStoragePermission() {
        // Below API 23 the permission comes with the install, so nothing is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * The context must be an Activity, since the button handler casts it to call
     * requestPermissions; the answer returns to that activity with request code 1.
     */
    public void showPermissionDialog() {

        new AlertDialog.Builder(context).setTitle(R.string.permission_check_title)
                .setMessage(R.string.permission_check_message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).requestPermissions(STORAGE_PERMISSIONS, 1);
                    }
                })
                .create()
                .show();
    }

}
