/*
 * Exercises QuizGameAdapter on slices of SplashActivity.daysAndMonthsModelArrayList, which both
 * tests read only after AppRun.launch(). The adapter is shown through AppRun.showInGrid, and the
 * child views are then counted, matched against the source items' image resources and clicked to
 * reach the listener from setClickListener. Empty and null lists fall back to one "No data" row.
 */
package com.evteno.learndaysandmonthsfree.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.activities.SplashActivity;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizGameAdapterTest {

    @Test
    public void showsFourTilesOfHalfTheHeightAndReportsClicks() throws Exception {
        AppRun.launch();
        // subList(7, 13) copies six items, positions 7 to 12, so the count of four below shows the
        // adapter caps its tiles below the list size.
        ArrayList<DayAndMonthModel> items = new ArrayList<>(SplashActivity.daysAndMonthsModelArrayList.subList(7, 13));
        QuizGameAdapter adapter = new QuizGameAdapter(items, RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // record the position; -1 means no click yet.
        int[] clicked = {-1};
        adapter.setClickListener((view, position) -> clicked[0] = position);
        RecyclerView grid = AppRun.showInGrid(adapter);

        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View tile = grid.getChildAt(i);
            // Integer division: a 801 px grid expects 400 px tiles.
            assertEquals(grid.getMeasuredHeight() / 2, tile.getHeight());
            ImageView thumb = tile.findViewById(R.id.thumb);
            assertEquals(items.get(i).DrawableIdImage, shadowOf(thumb.getDrawable()).getCreatedFromResId());
            tile.performClick();
            assertEquals(i, clicked[0]);
        }
    }

    @Test
    public void aShortListShowsWhatItHoldsAndAnEmptyOrMissingOneTheNoDataRow() throws Exception {
        AppRun.launch();
        ArrayList<DayAndMonthModel> three = new ArrayList<>(SplashActivity.daysAndMonthsModelArrayList.subList(0, 3));
        // Three items, fewer than the cap of four, show all three.
        assertEquals(3, AppRun.showInGrid(new QuizGameAdapter(three, RuntimeEnvironment.getApplication())).getChildCount());

        for (ArrayList<DayAndMonthModel> none : Arrays.asList(new ArrayList<DayAndMonthModel>(), null)) {
            RecyclerView grid = AppRun.showInGrid(new QuizGameAdapter(none, RuntimeEnvironment.getApplication()));
            assertEquals(1, grid.getChildCount());
            assertEquals("No data", ((TextView) grid.getChildAt(0)).getText().toString());
        }
    }
}
