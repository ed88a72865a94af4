/*
 * Shows one row per folder, each with a cover image that Glide loads from the folder's coverPath
 * and with the folder's name. The adapter keeps the caller's list by reference, so changes to that
 * list appear only after the caller notifies the adapter. Tapping the cover, not the rest of the
 * row, creates a FolderClickListener that passes the folder's path and name to the
 * ItemClickListener given at construction.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public Activity activity;
    public ArrayList<app.model.FolderItem> folders;
    public app.listener.ItemClickListener listener;

    public FolderAdapter(ArrayList<app.model.FolderItem> folders, Activity activity, app.listener.ItemClickListener listener) {
        this.folders=folders;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_folder_item,parent,false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {
        FolderViewHolder viewholder = (FolderViewHolder) holder;
        app.model.FolderItem data = folders.get(holderPosition);
        Glide.with(activity).load(data.coverPath).into(viewholder.cover);
        String name = data.getName();
        viewholder.name.setText(name);

        // A new listener is attached on each bind, so a recycled row reports the folder it was
        // last bound to rather than an earlier one.
        viewholder.cover.setOnClickListener(
                new FolderClickListener(this, data));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder{
        public ImageView cover;
        public TextView name;
        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.folderPic);
            name = (TextView) itemView.findViewById(R.id.folderName);
        }
    }
}
