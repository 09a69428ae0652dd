package com.evteno.learndaysandmonthsfree.adapters;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.activities.SplashActivity;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizGameAdapterTest {

    @Test
    public void showsFourTilesOfHalfTheHeightAndReportsClicks() throws Exception {
        AppRun.launch();
        ArrayList<DayAndMonthModel> items = new ArrayList<>(SplashActivity.daysAndMonthsModelArrayList.subList(7, 13));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(grid);
        AppRun.idle(100);

        QuizGameAdapter adapter = new QuizGameAdapter(items, activity);
        int[] clicked = {-1};
        adapter.setClickListener((view, position) -> clicked[0] = position);
        grid.setAdapter(adapter);
        AppRun.idle(100);

        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(grid.getMeasuredHeight() / 2, tile.getHeight());
            ImageView thumb = tile.findViewById(R.id.thumb);
            assertEquals(items.get(i).DrawableIdImage, shadowOf(thumb.getDrawable()).getCreatedFromResId());
            tile.performClick();
            assertEquals(i, clicked[0]);
        }
    }
}
