/*
 * Finds the item's ImageView by R.id.image once, when the holder is made, for an adapter to bind
 * into.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

public class ItemView extends RecyclerView.ViewHolder {
    public ImageView image;

    public ItemView(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
    }
}
