/*
 * Offers two image buttons that, once the storage permission check passes, open the recent-status
 * screen or the saved creations screen. onViewCreated caches the host activity, sets this fragment
 * as click listener on both buttons, sets the host toolbar title and, unless the app is ad-free,
 * creates an ad loader over a banner and a native container. onClick depends on the activity field
 * set there.
 */
package mediaviewer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ads.AdLoader;
import app.util.AdUtils;
import app.util.AppUtils;
import com.melsania.screenmirror.Activity.CreationActivity;
import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.Activity.mRecentStatusActivity;
import com.melsania.screenmirror.R;

public class StatusDownloaderFragment extends Fragment implements View.OnClickListener {
    public Activity activity;
    public ImageView recentStatusButton, savedStatusButton;
    public FrameLayout bannerContainer, nativeAdContainer;
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public StatusDownloaderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_downloader, container, false);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Dispatches on the clicked view's id; any id other than the two buttons does nothing.
        switch (v.getId()){
            case R.id.ivRecentStatus:
                // The screen opens only when requestStoragePermissions returns true; on false this
                // click does nothing further.
                if (AppUtils.requestStoragePermissions(activity)) {
                    i = new Intent(activity, mRecentStatusActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ivSavedStatus:
                if (AppUtils.requestStoragePermissions(activity)) {
                    i = new Intent(activity, CreationActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored first because onClick, the ad check and the ad loader below all use it.
        activity = getActivity();
        recentStatusButton = view.findViewById(R.id.ivRecentStatus);
        recentStatusButton.setOnClickListener(this);
        savedStatusButton = view.findViewById(R.id.ivSavedStatus);
        savedStatusButton.setOnClickListener(this);
        // The cast throws ClassCastException unless getActivity() returns an mMainActivity.
        mMainActivity mMainActivity = (mMainActivity) getActivity();
        mMainActivity.setToolbarTitle("Status Downloader");
        if (!AdUtils.isAdFree(activity)) {
            bannerContainer = view.findViewById(R.id.banner_layout);
            nativeAdContainer = view.findViewById(R.id.smallnativeContainer);
            // The loader is given the activity and both containers and no reference to it is kept.
            new AdLoader(activity,nativeAdContainer,bannerContainer);
        }
    }
}
