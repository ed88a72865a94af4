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

public class VideoSlideAdapter extends BaseAdapter {
    public ArrayList<String> paths;
    public Context context;
    public LayoutInflater inflater;

    public VideoSlideAdapter(Context context, ArrayList<String> paths){
        this.context = context;
        this.paths = paths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the view passed in is discarded, so no view is
        // ever reused.
        view = inflater.inflate(R.layout.item_video_slide, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);

        StringBuilder sb = text.StringUtils.newBuilder("file://");
        sb.append(paths.get(i));

        // The load string is rebuilt from paths.get(i) on each call, so the list must hold an
        // entry for every index below getCount().
        Glide.with(context).load(sb.toString())
                .into(imageView);

        return view;
    }
}
