/*
 * Pages right of centre shrink about their middle by one minus their position. Pages at or left of
 * centre keep their full size and slide normally.
 */
package com.evteno.learndaysandmonthsfree.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The leaving page slides away as usual while the coming page grows out of the background in the
 * middle of the screen.
 */
public class BackgroundToForegroundTransformerUtil implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = position <= 0 ? 1f : Math.max(0f, 1f - position);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Translating by minus the width times the position cancels the pager's own offset, so the
        // incoming page stays centred. At position 0.4 it sits still at scale 0.6.
        page.setTranslationX(position <= 0 ? 0f : -page.getWidth() * position);
    }
}
