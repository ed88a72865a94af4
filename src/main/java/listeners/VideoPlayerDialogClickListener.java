/*
 * Hands a dialog button click to the video player activity's overlay settings method and passes
 * the dialog along. Which button was pressed is not passed.
 */
package listeners;

import android.content.DialogInterface;

import com.melsania.screenmirror.Activity.mVideoPlayerActivity;

public class VideoPlayerDialogClickListener implements android.content.DialogInterface.OnClickListener
{

    public final mVideoPlayerActivity activity;

    public VideoPlayerDialogClickListener(mVideoPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.openOverlaySettings(dialog);
    }
}
