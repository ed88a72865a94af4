/*
 * Forwards a click to the image selection screen's back handling, so the clicked view acts like
 * the system back key.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.ImageSelectionActivity;

public class BackClickListener implements View.OnClickListener
{

    public final ImageSelectionActivity activity;

    public BackClickListener(ImageSelectionActivity imageSelectionActivity)
    {
        super();
        activity = imageSelectionActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
