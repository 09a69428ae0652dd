/*
 * Shrinks pages by their distance from the centre, down to 0.85, and fades them in step down to
 * 0.5. Pages more than one page away are hidden.
 */
package com.evteno.learndaysandmonthsfree.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade a little while they move, so the one in the middle stands out.
 */
public class ZoomOutTranformerUtil implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha maps scale 0.85 to 1 linearly onto 0.5 to 1. At position 0.1 the scale is 0.9,
        // giving 0.5 + 0.333 × 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
