/*
 * Handles a tap on a bucket row of AppStoreAdapter. It stores the tapped bucket id as the
 * application's current bucket and passes the cover image to the adapter's click listener when one
 * is set.
 */
package app.gallery;

import android.view.View;

import app.listener.SelectionListener;
import app.model.GalleryImage;

public class AppItemClickListener implements View.OnClickListener {

    public final AppStoreAdapter adapter;

    public final String bucketId;

    public final GalleryImage image;

    public AppItemClickListener(AppStoreAdapter appStoreAdapter, String bucketId, GalleryImage galleryImage) {
        this.adapter = appStoreAdapter;
        this.bucketId = bucketId;
        this.image = galleryImage;
    }

    @Override
    public void onClick(View view) {
        this.adapter.application.setBucketId(this.bucketId);
        SelectionListener<Object> selectionListener = this.adapter.clickListener;
        if (selectionListener != null) {
            selectionListener.onSelected(view, this.image);
        }
        // A full redraw is needed because each row's checkbox is bound against the stored bucket
        // id, so both the old and the new selection change.
        this.adapter.notifyDataSetChanged();
    }
}
