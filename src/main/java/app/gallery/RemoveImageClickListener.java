/*
 * Removes a selected image when its remove button is tapped. It then tells the item listener,
 * shows a warning once the minimum is reached and refreshes the list.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import app.model.GalleryImage;

public class RemoveImageClickListener implements View.OnClickListener {

    public final GalleryImage item;
    public final int position;
    public final SelectedImagesAdapter adapter;

    public RemoveImageClickListener(SelectedImagesAdapter adapter,
                                    GalleryImage item,
                                    int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.app.getSelected().indexOf(item);

        if (adapter.activity.editMode) {
            // In edit mode the limit can only go down, to one less than the removed position but
            // never below zero. With a limit of 10, position 5 gives 4 and position 0 gives 0.
            adapter.app.limit = Math.min(adapter.app.limit,
                    Math.max(0, position - 1));
        }

        adapter.app.removeSelected(position);

        if (adapter.itemListener != null) {
            adapter.itemListener.onSelected(v, item);
        }

        if(adapter.isMinimumReached()){
            Toast.makeText(adapter.activity, "At least 3 images require \nif you want to remove this images than add more images." , Toast.LENGTH_LONG).show();
        }

        adapter.notifyDataSetChanged();
    }
}
