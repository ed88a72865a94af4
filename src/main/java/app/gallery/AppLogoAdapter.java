/*
 * Feeds a list view with app entries, each shown as a name and a logo that Glide loads from a URL.
 * As in AppBackAdapter, the count is the items size times 40, and getView folds each position onto
 * names and urls by remainder, so the entries repeat down the list. Rows are recycled through a
 * holder stored in the view tag.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

public class AppLogoAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> items = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> urls = new ArrayList<>();

    public static class AppLogoHolder {

        public ImageView logoView;

        public TextView nameView;
    }

    /**
     * Lists are kept by reference. urls must have at least as many entries as names, since both
     * are read at the same folded index.
     */
    public AppLogoAdapter(Activity activity, ArrayList<String> items, ArrayList<String> urls, ArrayList<String> names) {
        new MediaMetadataRetriever();
        this.activity = activity;
        this.items = items;
        this.names = names;
        this.urls = urls;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        new SparseBooleanArray(this.items.size());
    }

    @Override
    public int getCount() {
        // With 4 items the list reports 160 rows, each a repeat of one of the 4 entries.
        return this.items.size() * 40;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Same as position % names.size(): with 4 names, position 9 becomes 9 - 2*4 = 1. An empty
        // names list would make the division throw, so names must hold entries whenever rows are
        // shown.
        if (position / this.names.size() >= 1) {
            int size = this.names.size();
            position -= (position / this.names.size()) * size;
        }
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        AppLogoHolder appLogoHolder = null;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore, viewGroup, false);
            appLogoHolder = new AppLogoHolder();
            appLogoHolder.logoView = (ImageView) view.findViewById(R.id.imglogo);
            appLogoHolder.nameView = (TextView) view.findViewById(R.id.txtname);
            // Marquee scrolling on a TextView only runs while it is selected.
            appLogoHolder.nameView.setSelected(true);
            view.setTag(appLogoHolder);
        } else {
            appLogoHolder = (AppLogoHolder) view.getTag();
        }
        appLogoHolder.nameView.setText(this.names.get(position));
        // The logo request is set up in steps on one builder (placeholder, then transition), and
        // into() starts the load into the recycled image view.
        RequestBuilder<Drawable> load = Glide.with(this.activity).load(this.urls.get(position));
        load.placeholder(R.mipmap.logo_128);
        load.transition(new DrawableTransitionOptions());
        load.into(appLogoHolder.logoView);
        System.gc();
        return view;
    }
}
