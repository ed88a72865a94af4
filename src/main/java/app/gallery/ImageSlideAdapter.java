package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

public class ImageSlideAdapter extends BaseAdapter {

    public ArrayList<String> paths;
    public Context context;
    public LayoutInflater inflater;

    public ImageSlideAdapter(Context context, ArrayList<String> paths){
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        // Items here have no objects or stable ids: getItem always returns null and getItemId
        // always returns 0, so callers must work from positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view passed in is ignored, and a new one is inflated for every position.
        view = inflater.inflate(R.layout.item_image_slide, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.imgIcon);
        StringBuilder path = text.StringUtils.newBuilder("file://");
        path.append(paths.get(i));
        Glide.with(context).load(path.toString()).into(ivIcon);
        return view;
    }


}
