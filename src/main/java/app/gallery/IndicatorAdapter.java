/*
 * Shows a strip of thumbnails, dimming each one whose selected flag is false and leaving the
 * selected one clear. A tap on a thumbnail goes to an IndicatorClickListener, which updates the
 * flags and the pager through the PagerSelectionListener given here.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

import java.util.ArrayList;

import app.model.ThumbnailItem;

public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<ThumbnailItem> items;
    public final app.listener.PagerSelectionListener listener;

    public IndicatorAdapter(ArrayList<ThumbnailItem> items, Context context, app.listener.PagerSelectionListener listener) {
        this.items=items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.indicator_holder,parent,false);
        return new app.holder.IndicatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {
        final app.holder.IndicatorViewHolder viewholder = (app.holder.IndicatorViewHolder) holder;
        ThumbnailItem data = items.get(holderPosition);
        // Selected items get a transparent overlay (#00000000) and all others a dark one
        // (#8c000000). Which thumbnail looks highlighted therefore depends only on the selected
        // flags in items.
        viewholder.background.setBackgroundColor(Color.parseColor(data.selected?"#00000000":"#8c000000"));
        Glide.with(context).load(data.path).into(viewholder.icon);
        // The position captured here is the position at bind time, and it is the one the listener
        // later moves the pager to.
        viewholder.icon.setOnClickListener(
                new IndicatorClickListener(this, data, holderPosition));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }




}
