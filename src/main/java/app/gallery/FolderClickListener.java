package app.gallery;

import android.view.View;

/**
 * Reports the bound folder's path and name to the adapter's listener.
 */
public class FolderClickListener implements View.OnClickListener {

    public final app.model.FolderItem folder;
    public final FolderAdapter adapter;

    public FolderClickListener(FolderAdapter adapter, app.model.FolderItem folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // Uses the folder captured at bind time, not the row's current data.
        adapter.listener.onFolderSelected(folder.path, folder.name);
    }
}
