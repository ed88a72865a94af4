/*
 * Passes a click to the image selection screen's static selection handler. It hands over the
 * stored activity because that handler is static and takes no view.
 */
package listeners;

import android.view.View;

import com.melsania.screenmirror.Activity.ImageSelectionActivity;

public class SelectionClickListener implements View.OnClickListener
{

    public final ImageSelectionActivity activity;

    public SelectionClickListener(ImageSelectionActivity imageSelectionActivity)
    {
        super();
        activity = imageSelectionActivity;
    }

    @Override
    public void onClick(View view)
    {
        ImageSelectionActivity.handleSelectionClick(activity);
    }
}
