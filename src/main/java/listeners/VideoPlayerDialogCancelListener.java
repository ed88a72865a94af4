/*
 * Cancels whichever dialog was clicked, for any button. It acts only on the dialog it receives,
 * not on the activity passed to the constructor.
 */
package listeners;

import android.content.DialogInterface;

import com.melsania.screenmirror.Activity.mVideoPlayerActivity;

public class VideoPlayerDialogCancelListener implements android.content.DialogInterface.OnClickListener
{

    public VideoPlayerDialogCancelListener(mVideoPlayerActivity activity)
    {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
