/*
 * Resets the scale, fade, turn and shift that the other transformers set, so a page shows nothing
 * left over from them.
 */
package com.evteno.learndaysandmonthsfree.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The plain slide: every page keeps its full size, its angle and its opacity.
 */
public class DefaultTransformerUtil implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotationY(0f);
        page.setTranslationX(0f);
    }
}
