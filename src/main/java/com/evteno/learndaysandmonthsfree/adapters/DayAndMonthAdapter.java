/*
 * Shows a list of DayAndMonthModel entries in a RecyclerView, each row pairing a name with an
 * optional image, and falls back to a single no-data row when the list is null or empty.
 * getItemCount and getItemViewType agree on that fallback, so onCreateViewHolder inflates
 * item_no_data for it and onBindViewHolder then skips binding. Row taps go from each
 * ItemViewHolder to the ItemClickListener set through setClickListener, along with the row's
 * adapter position.
 */
package com.evteno.learndaysandmonthsfree.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import java.util.ArrayList;

public class DayAndMonthAdapter extends RecyclerView.Adapter {

    private static final int TYPE_FOOTER = 0;  //Declaring Variable to Understand which View is being worked on
    private static final int TYPE_WALL = 1;
    private static final int TYPE_FACEBOOK = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_NO_ITEM = 4;
    /**
     * Held by reference as passed in; positions index into it directly in getItemViewType and
     * onBindViewHolder.
     */
    ArrayList<DayAndMonthModel> modelList;
    Context ctx;
    /**
     * Null until setClickListener is called, and taps are ignored while it is null.
     */
    ItemClickListener mItemClickListener;

    public DayAndMonthAdapter(ArrayList<DayAndMonthModel> models, Context context) {
        this.modelList = models;
        this.ctx = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (modelList == null || modelList.size() == 0) {
            return TYPE_NO_ITEM;
        } else if (modelList.get(position).equals(DayAndMonthModel.class)) {
            return TYPE_WALL;
        } else {
            return TYPE_WALL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_NO_ITEM:
                View viewNoItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
                vh = new NoItemViewHolder(viewNoItem);
                break;
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                vh = new ItemViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The no-data row has nothing to bind.
        if (holder instanceof NoItemViewHolder) {
            return;
        }
        ItemViewHolder vh = (ItemViewHolder) holder;

        vh.textView.setText(modelList.get(position).Name);

        // Starting from null on every bind means a recycled holder whose model has DrawableIdImage
        // 0 shows no image, not the picture of the row it showed before.
        Drawable drawable = null;
        if (modelList.get(position).DrawableIdImage != 0) {
            // A nonzero DrawableIdImage is treated as a drawable resource id and resolved through
            // the context's resources.
            drawable = ctx.getResources().getDrawable(modelList.get(position).DrawableIdImage);
        }
        vh.imageView.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still gets one row, the no-data view.
        return modelList == null || modelList.size() == 0 ? 1 : modelList.size();
    }

    /**
     * Can be called at any time, because ItemViewHolder reads the field when a click happens
     * rather than when the holder is built.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    class NoItemViewHolder extends RecyclerView.ViewHolder {

        public NoItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Registers itself as the row's click handler once, in the constructor, so rebinding the
     * holder to other positions needs no new listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.thumb_image);
            this.textView = itemView.findViewById(R.id.textView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at click time, so it reflects the row the holder currently
                // shows; RecyclerView reports NO_POSITION (-1) when the holder is no longer tied
                // to a row.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
