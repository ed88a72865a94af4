/*
 * Computes one pixel inset in the constructor and applies it to all four sides of every item.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a 4dp gap around every cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public GridSpacingDecoration(Context context) {
        // The cast truncates, e.g. density 2.625 gives 10.5, stored as 10 px.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets add up, so neighbouring cells sit two spacings apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
