package mediaviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melsania.screenmirror.R;

public class ImagePagerFragment extends Fragment {

    /**
     * Static, and the only context passed to f2.h_2.b here, so it must be set before onCreateView
     * runs.
     */
    public static Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_pager_img, container,
                false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
        Bundle bundle = f;
        f2.h_2.b(appContext).a("file://" + bundle.getString("imageName")).a(imageView);
        return rootView;
    }
}
