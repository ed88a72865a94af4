/*
 * Reports a folder pick by path and name, or a video pick with its holder, position and list.
 */
package app.listener;

import java.util.ArrayList;

import app.holder.ItemView;
import app.model.ThumbnailItem;

public interface ItemClickListener {
    void onFolderSelected(String path, String name);

    void onVideoSelected(ItemView view, int position, ArrayList<ThumbnailItem> items);
}
