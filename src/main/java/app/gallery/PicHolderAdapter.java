/*
 * Shows a grid of thumbnails that Glide loads from each item's path, and reports taps through the
 * ItemClickListener given at construction. Each bound image gets a transition name built from its
 * position. Its click handler carries the holder and the position so the listener can find the
 * tapped view and item.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

import app.listener.ItemClickListener;
import app.model.ThumbnailItem;

public class PicHolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<ThumbnailItem> items;
    public final ItemClickListener listener;

    public PicHolderAdapter(ArrayList<ThumbnailItem> items, Context context, ItemClickListener itemClickListener) {
        this.items=items;
        this.context = context;
        this.listener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pic_holder_item,parent,false);
        return new app.holder.ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {
        final app.holder.ItemView viewholder = (app.holder.ItemView) holder;
        ThumbnailItem data = items.get(holderPosition);
        // A new loader is obtained from Glide.with on every bind, using the item's path.
        Glide.with(context).load(data.path).into(viewholder.image);
        // Position 4 gives the transition name "4_image". Each position gets a different name, so
        // every image in the list can be told apart by name.
        ViewCompat.setTransitionName(viewholder.image, String.valueOf(holderPosition)+"_image");
        // Each rebind replaces the listener, which keeps the captured position in step with the
        // row's current data.
        viewholder.image.setOnClickListener(
                new PicHolderClickListener(this, viewholder, holderPosition));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
