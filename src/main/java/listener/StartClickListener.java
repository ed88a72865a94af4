/*
 * Click handler that starts mMainActivity from the StartActivity it holds. The start screen is not
 * finished, so it stays below the main screen on the back stack.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.SplashExit.StartActivity;

/**
 * The start button: opens the main screen.
 */
public class StartClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public StartClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, mMainActivity.class));
    }
}
