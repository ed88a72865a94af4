/*
 * Cancels the given dialog on click and does nothing else, so no download request is built.
 */
package downloads;

import android.view.View;

import dialogs.ActionDialog;

public final class DownloadDialogCancelClickListener implements View.OnClickListener {
    public final ActionDialog dialog;

    public DownloadDialogCancelClickListener(ActionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) { dialog.cancel(); }
}
