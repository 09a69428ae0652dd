/*
 * Turns each page about the edge next to the centre page, 90 degrees per page of offset. At -0.5 a
 * page turns -45 degrees about its right edge.
 */
package com.evteno.learndaysandmonthsfree.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages are the outer faces of a turning cube: each one turns about the edge it shares with
 * its neighbour.
 */
public class CubeOutTransformerUtil implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
