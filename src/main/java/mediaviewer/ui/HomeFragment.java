/*
 * Inflates the home layout and, once its view exists, asks the hosting activity to show the app
 * name as the toolbar title. The cast requires that host to be an mMainActivity; any other host
 * throws ClassCastException.
 */
package mediaviewer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melsania.screenmirror.Activity.mMainActivity;
import com.melsania.screenmirror.R;

/**
 * The main screen's home content; it puts the app's name back in the toolbar.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((mMainActivity) getActivity()).setToolbarTitle(getString(R.string.app_name));
    }
}
