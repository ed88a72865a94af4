/*
 * Handles the done action on image selection. It checks the app-wide selection count, then either
 * starts slideshow creation or returns to the caller.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.melsania.screenmirror.Activity.ImageSelectionActivity;
import com.melsania.screenmirror.MyApplication;

public class SelectionDoneClickListener implements android.view.View.OnClickListener
{

    public final ImageSelectionActivity activity;

    public SelectionDoneClickListener(ImageSelectionActivity imageSelectionActivity)
    {
        super();
        activity = imageSelectionActivity;
    }

    @Override
    public void onClick(View view)
    {
        // Fewer than two selected images stops here with a toast; two or more go on.
        if(MyApplication.instance.getSelected().size() < 2)
        {
            Toast.makeText(activity, "Select more than 2 Images for slideshow", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the activity was opened to return a result, it reports RESULT_OK with no data
        // Intent and closes instead of creating the slideshow.
        if(!activity.returnResult)
        {
            activity.createSlideshow();
        } else
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
