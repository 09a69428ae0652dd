/*
 * Feeds a ViewPager with one page per DayAndMonthModel, each showing the model's image decoded
 * through BitmapUtil and pulsing through a looping zoom-in and zoom-out animation. mCount follows
 * the list size but never drops below 1, so an empty or null list still yields one page; getItem
 * returns null for it and instantiateItem then adds that page without an image. setDataSource
 * appends to the held list and refreshes the pager. Pages are the inflated views themselves, which
 * is why isViewFromObject compares by identity and destroyItem removes the object directly.
 */
package com.evteno.learndaysandmonthsfree.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.utils.BitmapUtil;

import java.util.ArrayList;

public class DayAndMonthPlayPagerAdapter extends PagerAdapter {

    private static final int pageSize = 100;
    Context ctx;
    ArrayList<DayAndMonthModel> models;
    MediaPlayer mediaPlayerSound, mediaPlayerPhonic;
    /**
     * Starts at 1 so the pager always has one page, even before any data is supplied.
     */
    private int mCount = 1;

    public DayAndMonthPlayPagerAdapter(Context ctx, ArrayList<DayAndMonthModel> models) {
        this.ctx = ctx;
        this.models = models;

        // Example: a list of 12 models gives 12 pages, while an empty or null list leaves mCount
        // at 1.
        if (models != null && models.size() > 0) {
            mCount = models.size();
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setDataSource(ArrayList<DayAndMonthModel> models) {
        // Appends rather than replaces: a list of 7 followed by setDataSource with 5 more gives 12
        // pages. The held list must be non-null here, since addAll is called on it.
        this.models.addAll(models);
        mCount = this.models.size();
        notifyDataSetChanged();
    }

    public DayAndMonthModel getItem(int pos) {
        if (models != null && models.size() > 0) {
            // pos is not range-checked; the pager only asks for positions below getCount, which
            // equals the list size once the list is non-empty.
            return models.get(pos);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = container;
        PagerViewHolder vh = (PagerViewHolder) v.getTag();
        // A new holder means a page freshly inflated from item_view_pager, with the holder stored
        // as its tag; the name text is hidden, although it is still filled in below.
        if (vh == null) {
            vh = new PagerViewHolder();

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_view_pager, container, false);

            vh.ImageThumb = v.findViewById(R.id.imageView);
            vh.TextName = v.findViewById(R.id.txtName);
            vh.TextName.setVisibility(View.GONE);
            v.setTag(vh);
        }

        final DayAndMonthModel model = getItem(position);
        if (model != null) {

            // The image goes through BitmapUtil with 350 by 350 as the requested size instead of
            // loading the drawable at full size.
            vh.ImageThumb.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(ctx.getResources(), model.DrawableIdImage, 350, 350));

            // Both animations are loaded fresh for each page, so pages never share animation
            // objects or their listeners.
            final Animation animationZoomIn = AnimationUtils.loadAnimation(ctx, R.anim.zoom_in);
            final Animation animationZoomOut = AnimationUtils.loadAnimation(ctx, R.anim.zoom_out);

            final PagerViewHolder finalVh = vh;
            animationZoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Zoom-in ending starts zoom-out and zoom-out ending starts zoom-in, so the
                    // image keeps pulsing for as long as the view keeps running its animation.
                    finalVh.ImageThumb.startAnimation(animationZoomOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animationZoomOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalVh.ImageThumb.startAnimation(animationZoomIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            vh.ImageThumb.startAnimation(animationZoomIn);
            vh.TextName.setText(model.Name);
        }

        // The page has to be added to the container before it is returned, and the returned view
        // is the key the pager later passes to isViewFromObject and destroyItem.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private class PagerViewHolder {
        public ImageView ImageThumb;
        public TextView TextName;
        public FrameLayout ProgressOverlay;
    }
}
