/*
 * Checks that DayAndMonthAdapter, given either an empty list or null, fills the grid from
 * AppRun.showInGrid with exactly one row reading "No data" instead of any item tiles.
 */
package com.evteno.learndaysandmonthsfree.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DayAndMonthAdapterTest {

    @Test
    public void anEmptyOrMissingListShowsTheNoDataRow() {
        // Both the empty list and null go through the same assertions, so each must yield a single
        // child, the placeholder text view.
        for (ArrayList<DayAndMonthModel> none : Arrays.asList(new ArrayList<DayAndMonthModel>(), null)) {
            RecyclerView grid = AppRun.showInGrid(new DayAndMonthAdapter(none, RuntimeEnvironment.getApplication()));
            assertEquals(1, grid.getChildCount());
            assertEquals("No data", ((TextView) grid.getChildAt(0)).getText().toString());
        }
    }
}
