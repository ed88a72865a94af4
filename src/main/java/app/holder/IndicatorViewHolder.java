/*
 * Looks up an indicator row's background and icon once by id when the holder is made, so an
 * adapter can rebind them without searching the view again.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

public class IndicatorViewHolder extends RecyclerView.ViewHolder {
    public View background;
    public ImageView icon;

    public IndicatorViewHolder(View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.indicatorBackground);
        icon = (ImageView) itemView.findViewById(R.id.indicatorImage);
    }
}
