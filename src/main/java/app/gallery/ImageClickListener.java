/*
 * Handles a tap on an image thumbnail in FolderImagesAdapter. It adds the image to the
 * application's selection, redraws that one row, and passes the image to the adapter's item
 * listener when one is set.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import app.listener.SelectionListener;
import app.model.GalleryImage;

public class ImageClickListener implements View.OnClickListener {
    public final FolderImagesAdapter adapter;
    public final FolderImagesAdapter.ItemViewHolder holder;
    public final GalleryImage item;
    public final int position;

    public ImageClickListener(FolderImagesAdapter folderImagesAdapter, FolderImagesAdapter.ItemViewHolder itemViewHolder, GalleryImage galleryImage, int position) {
        this.adapter = folderImagesAdapter;
        this.holder = itemViewHolder;
        this.item = galleryImage;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A thumbnail with no drawable counts as unreadable. The tap then only shows a toast and
        // selects nothing.
        if (this.holder.thumbnail.getDrawable() == null) {
            Toast.makeText(this.adapter.app, "Image currpted or not support.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.adapter.app.addSelected(this.item);
        // A count of 1 rebinds only this row, and the null payload asks for a full rebind of it
        // rather than a partial one.
        this.adapter.notifyItemRangeChanged(this.position, 1, null);
        SelectionListener<Object> selectionListener = this.adapter.itemListener;
        if (selectionListener != null) {
            selectionListener.onSelected(view, this.item);
        }
    }
}
