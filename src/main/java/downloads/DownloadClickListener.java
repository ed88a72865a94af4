/*
 * Turns a click into a system download of the given URL, then closes the dialog. It builds a
 * DownloadManager request whose title and saved file name are guessed from the URL, content
 * disposition and MIME type, and it saves into the public Downloads folder. On API 23 to 28 it
 * enqueues only when write storage permission is already held and otherwise asks for it. On other
 * versions it enqueues at once. After enqueueing it shows an interstitial, and falls back to a
 * toast if that throws.
 */
package downloads;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import ads.InterstitialHelper;
import dialogs.ActionDialog;

public final class DownloadClickListener implements View.OnClickListener {
    public final String url;
    public final String contentDisposition;
    public final String mimeType;
    public final Context context;
    public final ActionDialog dialog;

    public DownloadClickListener(String url,
                                 String contentDisposition,
                                 String mimeType,
                                 Context context,
                                 ActionDialog dialog) {
        super();
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // Passes the cookies the WebView holds for this URL, so the download request carries the
        // same session.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setMimeType(mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Only API 23 up to, but not including, 29 checks write storage permission here; any other
        // version enqueues directly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context must be an Activity or this cast fails. Nothing is enqueued on this
                // click.
                DownloadPermissionHelper.requestStoragePermission((Activity) context);
            } else {
                dm.enqueue(request);
                try {
                    // If showing the interstitial throws, the same start message is shown as a
                    // plain toast instead.
                    InterstitialHelper.show(context, R.string.toast_start_download);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.toast_start_download, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            dm.enqueue(request);
            try {
                InterstitialHelper.show(context, R.string.toast_start_download);
            } catch (Exception e) {
                Toast.makeText(context, R.string.toast_start_download, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs on every branch, including the one where permission was only requested.
        dialog.cancel();
    }
}
