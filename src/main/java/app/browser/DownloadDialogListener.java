/*
 * Asks the user before a WebView download begins. It builds an ActionDialog from the dialog_action
 * layout showing the guessed file name. The OK button gets a DownloadClickListener carrying the
 * url, disposition and mime type, and the cancel button gets a DownloadDialogCancelClickListener,
 * so nothing is fetched until OK is pressed.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.melsania.screenmirror.R;

import dialogs.ActionDialog;
import downloads.AppContextHolder;
import downloads.DialogUtils;
import downloads.DownloadClickListener;
import downloads.DownloadDialogCancelClickListener;

public class DownloadDialogListener implements DownloadListener {

    public final Context context;

    public DownloadDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long length) {

        // While AppContextHolder.context holds an Activity, no dialog is shown and the download is
        // dropped.
        if (AppContextHolder.context instanceof Activity)
            return;

        Context context = this.context;

        // guessFileName works from contentDisposition first, then the url and mimetype; for
        // example, a url ending in "/report.pdf" with no disposition gives "report.pdf".
        String dialogText = context.getString(R.string.dialog_title_download)
                + " - " + URLUtil.guessFileName(url, contentDisposition, mimetype);

        ActionDialog dialog = new ActionDialog(context);
        View view = View.inflate(context, R.layout.dialog_action, null);

        TextView textView = view.findViewById(R.id.dialog_text);
        textView.setText(dialogText);

        Button yesButton = view.findViewById(R.id.action_ok);
        yesButton.setOnClickListener(new DownloadClickListener(url, contentDisposition, mimetype, context, dialog));

        Button noButton = view.findViewById(R.id.action_cancel);
        noButton.setOnClickListener(new DownloadDialogCancelClickListener(dialog));

        dialog.setContentView(view);

        dialog.show();

        // Called after show(), so the styling acts on a dialog that already has its content view
        // set and is displayed.
        DialogUtils.styleDialog(dialog, view, 3);
    }

}
