/*
 * Shows the images currently held as selected in MyApplication, each with a thumbnail and a remove
 * button, and reads that list afresh on every count and bind. Whether removal is allowed depends
 * on the activity's editMode and the selection size, through isMinimumReached. Tapping remove goes
 * to a RemoveImageClickListener, which changes the application's selection and then calls
 * notifyDataSetChanged so every row is rebound.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melsania.screenmirror.Activity.ImageSelectionActivity;
import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

import app.model.GalleryImage;

public class SelectedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MyApplication app;
    public RequestManager imageLoader;
    public ImageSelectionActivity activity;
    public LayoutInflater inflater;
    public app.listener.SelectionListener<Object> itemListener;
    public boolean addEnabled = false;

    public SelectedImagesAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
        app = MyApplication.instance;
        // Media is loaded into the application singleton before any bind reads the selection.
        app.loadMedia(activity);
        inflater = LayoutInflater.from(activity);
        imageLoader = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        ArrayList<GalleryImage> slist = app.getSelected();
        return addEnabled ? slist.size() : slist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = inflater.inflate(R.layout.grid_selected_item1, viewGroup, false);
        SelectedViewHolder holder = new SelectedViewHolder(view);
        if (getItemViewType(position) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectedViewHolder holder = (SelectedViewHolder)viewHolder;
        if (getItemViewType(position) == 1) {
            holder.root.setVisibility(View.INVISIBLE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
            ArrayList<GalleryImage> selectedList = app.getSelected();
            // A position past the end of the selection binds an empty GalleryImage instead of
            // throwing.
            GalleryImage image = selectedList.size() <= position ?
                    new GalleryImage() : selectedList.get(position);

            imageLoader.load(image.path).into(holder.thumb);

            // This is checked on each bind, so after a removal rebinds all rows, the buttons
            // appear or hide together.
            if(isMinimumReached()){
                holder.removeButton.setVisibility(View.GONE);
            }else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }

            holder.removeButton.setOnClickListener(
                    new RemoveImageClickListener(this, image, position));
        }
    }

    public final boolean isMinimumReached(){
        // In edit mode, three or fewer selected images count as the minimum. With 3 selected this
        // returns true and the remove buttons are hidden; with 4 it returns false.
        return app.getSelected().size() <= 3 && activity.editMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a position at or past the end of the selection while adding is off. Such
        // rows are made invisible but keep their space.
        return !addEnabled && position >= app.getSelected().size() ? 1 : 0;
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView thumb, removeButton;

        public SelectedViewHolder(View view) {
            super(view);
            root = view;
            thumb = (ImageView) view.findViewById(R.id.ivThumb);
            removeButton = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }
}
