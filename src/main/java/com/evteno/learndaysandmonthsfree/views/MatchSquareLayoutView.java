/*
 * Forces a square measure. The side is the given width, or the smaller of width and height when
 * the height is bounded. Both dimensions are then passed to RelativeLayout as exact.
 */
package com.evteno.learndaysandmonthsfree.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square of the match game: as tall as it is wide, as large as the room it is given allows. Its last child is the square's picture.
 */
public class MatchSquareLayoutView extends RelativeLayout {

    public MatchSquareLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 300 wide in a 200 high box gives a 200 square. With an unspecified height the
        // same view gives 300.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        int squareSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}
