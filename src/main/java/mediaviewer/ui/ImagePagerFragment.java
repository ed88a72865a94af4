/*
 * Inflates one image page and has Glide load into its ImageView the local file whose path comes
 * from the "imageName" argument.
 */
package mediaviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

public class ImagePagerFragment extends Fragment {

    /**
     * Static, and the only context passed to Glide.with here, so it must be set before onCreateView
     * runs.
     */
    public static Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_pager_img, container,
                false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
        Bundle bundle = getArguments();
        Glide.with(appContext).load("file://" + bundle.getString("imageName")).into(imageView);
        return rootView;
    }
}
