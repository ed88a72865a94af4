/*
 * Lists the image buckets known to the application in a RecyclerView, one row per bucket, sorted
 * by name without regard to case. Each row shows the first image of its bucket as cover and title.
 * Its checkbox is ticked when the row's id equals the application's current bucket id. The
 * constructor makes the first sorted bucket current, and taps go through AppItemClickListener,
 * which changes that id and redraws all rows.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import app.listener.SelectionListener;
import app.model.GalleryImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppStoreAdapter extends RecyclerView.Adapter {
    /**
     * Optional; AppItemClickListener calls it only when it is non-null.
     */
    public SelectionListener<Object> clickListener;
    public LayoutInflater inflater;
    public MyApplication application;
    public RequestManager requestManager;
    /**
     * Starts empty, so getItemCount returns 0 if the constructor fails before replacing it.
     */
    public ArrayList<String> sortedKeys = new ArrayList<>();

    public class AppStoreHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public ImageView imageView;

        public TextView titleView;

        public View clickableView;

        public AppStoreHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.imageView = (ImageView) view.findViewById(R.id.imageView1);
            this.titleView = (TextView) view.findViewById(R.id.textView1);
            this.clickableView = view.findViewById(R.id.clickableView);
        }
    }

    public AppStoreAdapter(Activity activity) {
        this.requestManager = Glide.with(activity);
        this.inflater = LayoutInflater.from(activity);
        this.application = MyApplication.instance;
        try {
            this.sortedKeys = new ArrayList<>(this.application.getImagesByBucket().keySet());
            // compareToIgnoreCase puts "camera" before "Downloads"; a plain compareTo would
            // reverse them because uppercase letters sort first.
            Collections.sort(this.sortedKeys, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return first.compareToIgnoreCase(second);
                }
            });
            // With no buckets, get(0) throws IndexOutOfBoundsException. The empty catch swallows
            // it, as it does any failure from getImagesByBucket, which leaves the current bucket
            // id unchanged.
            this.application.setBucketId(this.sortedKeys.get(0));
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppStoreHolder(this.inflater.inflate(R.layout.items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppStoreHolder appStoreHolder = (AppStoreHolder) holder;
        String bucketId = this.sortedKeys.get(position);
        // Every listed bucket must hold at least one image, since its first image supplies both
        // the title and the thumbnail.
        GalleryImage galleryImage = this.application.getImagesForBucket(bucketId).get(0);
        appStoreHolder.titleView.setSelected(true);
        appStoreHolder.titleView.setText(galleryImage.bucketName);
        this.requestManager.load(galleryImage.path).into(appStoreHolder.imageView);
        appStoreHolder.checkBox.setChecked(bucketId.equals(this.application.getBucketId()));
        // A new listener per bind ties the click to this row's current bucket, so a recycled
        // holder does not keep an earlier bucket.
        appStoreHolder.clickableView.setOnClickListener(new AppItemClickListener(this, bucketId, galleryImage));
    }

    @Override
    public int getItemCount() {
        return this.sortedKeys.size();
    }
}
