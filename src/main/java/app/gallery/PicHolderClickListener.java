/*
 * Forwards a tap to the adapter's ItemClickListener as onVideoSelected. It passes the holder, the
 * position captured at bind time and the adapter's whole item list.
 */
package app.gallery;

import android.view.View;

public class PicHolderClickListener implements View.OnClickListener {

    public final app.holder.ItemView holder;
    public final int position;
    public final PicHolderAdapter adapter;

    public PicHolderClickListener(PicHolderAdapter adapter,
                                 app.holder.ItemView holder,
                                 int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onVideoSelected(holder, position, adapter.items);
    }
}
