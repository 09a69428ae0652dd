/*
 * Scales each page horizontally toward the edge it shares with the centre. At position -0.3 the
 * pivot is the right edge and the width becomes 0.7; at 0.3 the pivot is the left edge, also at
 * 0.7.
 */
package com.evteno.learndaysandmonthsfree.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Folds the pages like an accordion: each page shrinks towards the edge it shares with its
 * neighbour, so the two always fill the screen between them.
 */
public class AccordionTransformerUtil implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
