/*
 * Binds the images of the bucket whose id MyApplication currently reports. The count and each
 * bound image are looked up from the application singleton on every call rather than kept in the
 * adapter. If the bucket id or that bucket's list changes, the grid stays stale until
 * notifyDataSetChanged is called. A tap on a row's clickable area goes to an ImageClickListener
 * built with this adapter, the holder, the image and its position.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import app.model.GalleryImage;

/**
 * Lists the images of the app's current bucket. Each row shows a thumbnail and a label with the
 * image's selection count.
 */
public class FolderImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One Glide request manager, tied to the constructor's context, is reused for every row.
     */
    public RequestManager imageLoader;
    public MyApplication app = MyApplication.instance;
    public LayoutInflater inflater;
    public app.listener.SelectionListener<Object> itemListener;

    public FolderImagesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        // Re-fetched on each call, so the count follows whichever bucket is current at that
        // moment.
        return app.getImagesForBucket(app.getBucketId()).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.items_by_folder, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder)viewHolder;
        GalleryImage image = app.getImagesForBucket(
                app.getBucketId()).get(position);
        holder.label.setSelected(true);
        // A selectionCount of 0 leaves the label empty. Any other value is padded to two digits,
        // so 3 shows as "03".
        holder.label.setText(image.selectionCount == 0 ? "" :
                String.format("%02d", image.selectionCount));

        imageLoader.load(image.path).into(holder.thumbnail);
        // A non-zero selectionCount gives the label a translucent black background (alpha 0x50). A
        // count of 0 resets it to fully transparent, which a recycled row needs because it would
        // otherwise keep its previous background.
        holder.label.setBackgroundColor(
                image.selectionCount != 0 ? 0x50000000 : 0x0);

        holder.container.setOnClickListener(
                new ImageClickListener(this, holder, image, position));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView label;
        public View container;

        public ItemViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imageView1);
            label = (TextView) itemView.findViewById(R.id.textView1);
            container = itemView.findViewById(R.id.clickableView);
        }
    }
}
