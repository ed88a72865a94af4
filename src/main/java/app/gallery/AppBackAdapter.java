/*
 * Feeds a list view with rows of app entries. Each row shows a name, a logo that Glide loads from
 * a URL, and a blinking install label. The reported count is the items list size times 40, and
 * getView folds each position back onto the names and urls lists by remainder, so the same entries
 * repeat all the way down. Row views are recycled through a holder kept in the view tag.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

public class AppBackAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> items = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> urls = new ArrayList<>();

    public static class AppBackHolder {

        public ImageView logoView;

        public TextView nameView;

        public TextView installView;
    }

    /**
     * The three lists are kept by reference, so changes to them show on the next redraw. names and
     * urls are read at the same folded index, so urls must hold at least as many entries as names,
     * in the same order.
     */
    public AppBackAdapter(Activity activity, ArrayList<String> items, ArrayList<String> urls, ArrayList<String> names) {
        this.activity = activity;
        this.items = items;
        this.names = names;
        this.urls = urls;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        new SparseBooleanArray(this.items.size());
    }

    @Override
    public int getCount() {
        // Forty copies of the entries: with 3 items the view reports 120 rows.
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
        // Reduces the position to position modulo the names size, so with 5 names position 12
        // gives 12 - 2*5 = 2. Positions below the size skip the step. names must not be empty
        // whenever rows are drawn, since the division would throw.
        if (position / this.names.size() >= 1) {
            int size = this.names.size();
            position -= (position / this.names.size()) * size;
        }
        int widthPixels = this.activity.getResources().getDisplayMetrics().widthPixels;
        AppBackHolder appBackHolder = null;
        // A row is inflated only when no recycled view is passed in. The holder is stored as the
        // tag so that later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore_back, viewGroup, false);
            appBackHolder = new AppBackHolder();
            appBackHolder.logoView = (ImageView) view.findViewById(R.id.imglogo);
            appBackHolder.nameView = (TextView) view.findViewById(R.id.txtname);
            appBackHolder.installView = (TextView) view.findViewById(R.id.txtInstall);
            // TextView marquee scrolling only runs while the view is selected, so the name view is
            // selected once per inflated row.
            appBackHolder.nameView.setSelected(true);
            view.setTag(appBackHolder);
        } else {
            appBackHolder = (AppBackHolder) view.getTag();
        }
        appBackHolder.nameView.setText(this.names.get(position));
        RequestBuilder<Drawable> load = Glide.with(this.activity).load(this.urls.get(position));
        load.placeholder(R.mipmap.logo_128);
        load.into(appBackHolder.logoView);
        System.gc();
        // The blink animation is started again on every bind, so a recycled row restarts it for
        // its new entry.
        appBackHolder.installView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.blink));
        return view;
    }
}
