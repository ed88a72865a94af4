/*
 * Handles a tap on an indicator thumbnail. It clears the selected flag on the fragment's current
 * item, records the tapped position as current, marks the tapped item selected and moves the image
 * pager to it. The adapter's listener must be a PictureBrowserFragment, because the code casts it
 * to that type and reads its fields directly.
 */
package app.gallery;

import android.view.View;

import java.util.ArrayList;

import mediaviewer.ui.PictureBrowserFragment;
import app.model.ThumbnailItem;

public class IndicatorClickListener implements View.OnClickListener {

    public final ThumbnailItem item;
    public final int position;
    public final IndicatorAdapter adapter;

    public IndicatorClickListener(IndicatorAdapter adapter,
                                  ThumbnailItem item,
                                  int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();

        int pos = position;
        app.listener.PagerSelectionListener listener = adapter.listener;
        PictureBrowserFragment fragment = ((PictureBrowserFragment) listener);
        // A currentPosition of -1 means no item is current yet, so there is no earlier flag to
        // clear.
        if(fragment.currentPosition!=-1) {
            ArrayList<ThumbnailItem> items =fragment.items;
            items.get(fragment.currentPosition).selected=false;
            fragment.currentPosition =pos;
            fragment.indicatorRecycler.getAdapter().notifyDataSetChanged();
        }else {
            fragment.currentPosition =pos;
        }
        // Set after the previous item is cleared, which may be this same item.
        item.selected = true;
        fragment.imagePager.setCurrentItem(pos);
    }
}
