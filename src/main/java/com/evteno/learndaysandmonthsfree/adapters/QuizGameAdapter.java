/*
 * Shows up to four DayAndMonthModel images as quiz tiles in a RecyclerView, each tile sized to
 * half the parent's measured height, with a single no-data row when the list is null or empty.
 * getItemCount caps the count at NUMB_OF_ITEMS, so only the first four models of the list appear,
 * in list order. Taps reach the listener set by setClickListener along with the tile's adapter
 * position, which a caller can use to index the same list.
 */
package com.evteno.learndaysandmonthsfree.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import java.util.ArrayList;

public class QuizGameAdapter extends RecyclerView.Adapter {

    private static final int TYPE_FOOTER = 0;  //Declaring Variable to Understand which View is being worked on
    private static final int TYPE_WALL = 1;
    private static final int TYPE_FACEBOOK = 2;
    private static final int TYPE_VIDEO = 3;
    /**
     * NUMB_OF_ITEMS and TYPE_NO_ITEM share the value 4 but have separate roles: the first caps the
     * tile count, the second tags the no-data view type.
     */
    private static final int NUMB_OF_ITEMS = 4, TYPE_NO_ITEM = 4;
    ArrayList<DayAndMonthModel> itemModelList;
    Context ctx;
    /**
     * Typed as DayAndMonthAdapter's listener interface, so one implementation can be handed to
     * either adapter.
     */
    DayAndMonthAdapter.ItemClickListener mItemClickListener;

    public QuizGameAdapter(ArrayList<DayAndMonthModel> models, Context context) {
        this.itemModelList = models;
        this.ctx = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same null-or-empty test as getItemCount, keeping the view type and the row
        // count in agreement.
        if (itemModelList == null || itemModelList.size() == 0) {
            return TYPE_NO_ITEM;
        } else if (itemModelList.get(position).equals(DayAndMonthModel.class)) {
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
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_game, parent, false);

                // Example: a RecyclerView measured at 800 pixels tall gives tiles 400 pixels tall.
                // The value depends on the parent having been measured by the time holders are
                // created.
                int height = parent.getMeasuredHeight() / 2;
                v.getLayoutParams().height = height;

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
        // Each bind overwrites the image, so a recycled tile never keeps the previous model's
        // picture.
        vh.imageView.setImageResource(itemModelList.get(position).DrawableIdImage);
    }

    @Override
    public int getItemCount() {
        // At most 4 tiles, fewer when the list is shorter, and the single no-data row when it is
        // null or empty.
        return itemModelList == null || itemModelList.size() == 0 ? 1 : Math.min(NUMB_OF_ITEMS, itemModelList.size());
    }

    public void setClickListener(DayAndMonthAdapter.ItemClickListener itemClickListener) {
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

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // A tile holds only an image, looked up under the id thumb in item_quiz_game.
            this.imageView = itemView.findViewById(R.id.thumb);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at click time and is NO_POSITION (-1) when the holder is no
                // longer tied to a tile.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
