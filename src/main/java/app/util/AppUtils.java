/*
 * Static helpers for storage permissions, a connectivity check, a fixed list of supported document
 * types, and a newest-first listing of image or video files in one directory. It also holds
 * process-wide mutable static fields that any caller can read or overwrite.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.melsania.screenmirror.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import model.DocumentType;

public class AppUtils {

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String PRIVACY_POLICY_URL = "http://privacy-policy.example/";


    /**
     * Process-wide static state shared by every caller, starting as empty strings and false.
     */
    public static String selectedPath = "";
    public static String lastPath = "";
    public static String filterType = "";
    public static String sortMode = "";

    public static boolean enabled = false;

    /**
     * Returns true when nothing needs requesting, including below API 23, where storage
     * permissions come with the install. Otherwise it starts the system request with code 1023 and
     * returns false, so the outcome arrives later in the activity's permission callback.
     */
    public static boolean requestStoragePermissions(Activity activity) {

        List<String> permissionsWeNeed = new ArrayList<String>();

        List<String> permissionsWeLack = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Need the "basic storage" permission
            if (!checkPermission(
                    activity, permissionsWeNeed, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsWeLack.add("Read Storage");
            }

            // Need the write storage permission
            if (!checkPermission(
                    activity, permissionsWeNeed, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsWeLack.add("Write Storage");
            }

            if (permissionsWeNeed.size() > 0) {

                // We need to acquire some permissions
                activity.requestPermissions(permissionsWeNeed.toArray(
                        new String[permissionsWeNeed.size()]), 1023);

                return false;
            }
        }

        return true;
    }


    public static boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting already counts as
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns true when the permission is granted or below API 23. When it is missing, the
     * permission is appended to permissionsWeNeed and the result is true only if a rationale
     * should be shown, so the list, not the return value, records what is missing.
     */
    public static boolean checkPermission(Activity activity,
            List<String> permissionsWeNeed,
            String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {

                return true;

            } else {

                permissionsWeNeed.add(permission);

                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Builds the list in the order PDF, DOC, PPT, XLS, TXT; the LinkedHashSet keeps insertion
     * order when copied, and each call builds fresh objects.
     */
    public static ArrayList<DocumentType> getSupportedDocumentTypes() {

        LinkedHashSet<DocumentType> types = new LinkedHashSet<DocumentType>();

        types.add(new DocumentType("PDF", new String[]{"pdf"},
                R.drawable.icon_file_pdf));
        types.add(new DocumentType("DOC", new String[]{"doc", "docx", "dot", "dotx"},
                R.drawable.icon_file_doc));
        types.add(new DocumentType("PPT", new String[]{"ppt", "pptx"},
                R.drawable.icon_file_ppt));
        types.add(new DocumentType("XLS", new String[]{"xls", "xlsx"},
                R.drawable.icon_file_xls));
        types.add(new DocumentType("TXT", new String[]{"txt"},
                R.drawable.icon_file_unknown));


        ArrayList<DocumentType> list = new ArrayList<DocumentType>(types);

        return list;
    }


    /**
     * Keeps files directly inside path whose names contain "jpg" or ".jpeg" for "image", or ".mp4"
     * for "video"; any other kind yields an empty list. Matching is a case-sensitive substring
     * test, and each entry is path with the name appended directly, with no separator added.
     */
    public static ArrayList<String> listMediaFiles(String path, String extension) {
        ArrayList<String> imagesStr = new ArrayList<String>();
        File file = new File(path);
        File rootDir = new File(Environment.getRootDirectory().toString());
        File list[] = file.listFiles();

        // listFiles gives null when path is not a readable directory, so the result is then empty.
        if (list != null) {
            // Newest first
            Collections.sort(Arrays.asList(list), new Comparator<File>() {
                public int compare(File o1, File o2) {

                    // Example: o1 at 100 and o2 at 200 give diff 100 and result 1, so o1 goes
                    // after the newer o2; comparing signs avoids overflow from casting the long
                    // difference.
                    long diff = o2.lastModified() - o1.lastModified();
                    return diff > 0L ? 1 : diff == 0L ? 0 : -1;

                }
            });

            for (int i = 0; i < list.length; i++) {
                if (extension.equals("image")) {
                    if (list[i].getName().contains("jpg") || list[i].getName().contains(".jpeg")) {
                        imagesStr.add(path + list[i].getName());
                    }
                } else if (extension.equals("video")) {
                    if (list[i].getName().contains(".mp4")) {
                        imagesStr.add(path + list[i].getName());
                    }
                }
            }
        }
        return imagesStr;
    }
}
