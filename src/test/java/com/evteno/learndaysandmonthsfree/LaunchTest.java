/*
 * Checks the launcher path end to end. The launcher is the splash screen, which builds a list of
 * seven days and twelve months with matching ids and types. It opens the main screen after one
 * second and not before, then finishes itself, and the main screen shows three named tiles.
 */
package com.evteno.learndaysandmonthsfree;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.activities.MainActivity;
import com.evteno.learndaysandmonthsfree.activities.SplashActivity;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherBuildsTheListAndOpensTheMainScreenAfterASecond() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);

        ArrayList<DayAndMonthModel> list = SplashActivity.daysAndMonthsModelArrayList;
        // Ids run from 0 to 18 in list order: days take 0 to 6 and months take 7 to 18.
        assertEquals(19, list.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(i, list.get(i).Id);
            assertEquals(i < 7 ? "Days" : "Months", list.get(i).Type);
        }
        assertEquals("Monday", list.get(0).Name);
        assertEquals("Sunday", list.get(6).Name);
        assertEquals("January", list.get(7).Name);
        assertEquals("December", list.get(18).Name);

        // 900 ms and then 100 more bracket the one-second delay: nothing has started at 900, and
        // the main screen has started at 1000.
        AppRun.idle(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AppRun.idle(100);
        MainActivity main = AppRun.follow(splash, MainActivity.class).get();
        assertTrue("back from the main screen does not return to the splash", splash.isFinishing());

        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // Three tiles in order: days, months and the more tile.
        assertEquals(3, tiles.getChildCount());
        String[] names = {"Days", "Months", "More"};
        for (int i = 0; i < 3; i++) {
            TextView name = tiles.getChildAt(i).findViewById(R.id.textView);
            assertEquals(names[i], name.getText().toString());
        }
    }
}
