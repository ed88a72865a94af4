/*
 * Shows a row of transition icons: the one at selectedIndex uses its filled icon, and all others
 * use their unfilled icon. A tap stores the tapped position as selectedIndex, reports it to the
 * ItemListener callback and rebinds every row so the highlight moves. The row count is the slider
 * library's Transformer enum size plus one, while the icons come from two hand-written arrays
 * indexed by the same position.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

import com.daimajia.slider.library.SliderLayout;

public class TransitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at 0, so the first entry stays highlighted until the user taps another one.
     */
    public int selectedIndex = 0;

    /**
     * Both arrays are indexed by adapter position. They must stay in the same order as each other
     * and hold at least getItemCount() entries, or binding that position throws.
     */
    public int[] unselectedIcons = {
            R.drawable.ss_mix_unfill,
            R.drawable.ss_default_unfill,
            R.drawable.ss_accordian_unfill,
            R.drawable.ss_bgtofg_unfill,
            R.drawable.ss_cube_in_unfill,
            R.drawable.ss_depth_unfill,
            R.drawable.ss_fade_unfill,
            R.drawable.ss_fliphorizontal_unfill,
            R.drawable.ss_flip_page_unfill,
            R.drawable.ss_fgtobg_unfill,
            R.drawable.ss_rotatedown_unfill,
            R.drawable.ss_rotateup_unfill,
            R.drawable.stack_unfill,
            R.drawable.tablet_unfill,
            R.drawable.zoomin_unfill,
            R.drawable.zoomoutslide_unfill,
            R.drawable.zoomout_unfill
    };
    /**
     * Entry i here is the filled form of entry i in unselectedIcons, and switching between the two
     * is the only visual change on selection.
     */
    public int[] selectedIcons = {
            R.drawable.ss_mix_fill,
            R.drawable.ss_default_fill,
            R.drawable.ss_accordian_fill,
            R.drawable.ss_bgtofg_fill,
            R.drawable.ss_cube_in_fill,
            R.drawable.ss_depth_fill,
            R.drawable.ss_fade_fill,
            R.drawable.ss_fliphorizontal_fill,
            R.drawable.ss_flip_page_fill,
            R.drawable.ss_fgtobg_fill,
            R.drawable.ss_rotatedown_fill,
            R.drawable.ss_rotateup_fill,
            R.drawable.stack_fill,
            R.drawable.tablet_fill,
            R.drawable.zoomin_fill,
            R.drawable.zoomoutslide_fill,
            R.drawable.zoomout_fill
    };
    public Context context;
    public app.listener.ItemListener callback;

    public TransitionAdapter(Context context, app.listener.ItemListener callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, viewGroup, false);
        return new TransitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransitionViewHolder viewHolder = (TransitionViewHolder) holder;
        // Every row's icon is set in both branches, since a recycled view would otherwise keep the
        // icon it had before.
        if(selectedIndex == position){
            viewHolder.animIcon.setImageResource(selectedIcons[position]);
        } else {
            viewHolder.animIcon.setImageResource(unselectedIcons[position]);
        }
    }

    @Override
    public int getItemCount() {
        // one entry per transformer plus the leading mix entry
        return SliderLayout.Transformer.values().length + 1;
    }

    public class TransitionViewHolder extends RecyclerView.ViewHolder{
        public ImageView animIcon;

        public TransitionViewHolder(View itemView) {
            super(itemView);
            animIcon = (ImageView) itemView.findViewById(R.id.ivAnimName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored selection and the value passed to the callback both come from
                    // getAdapterPosition(), so they always match.
                    selectedIndex = getAdapterPosition();
                    callback.onItemClick(getAdapterPosition());
                    // A full refresh is used because both the previously selected row and the
                    // newly selected row need rebinding.
                    TransitionAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


}
