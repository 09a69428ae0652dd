/*
 * Robolectric tests for the paging screen that shows one day or month at a time. Helpers open a
 * category by clicking a tile in the main screen's list, collect model names, and find which pager
 * page shows an item by comparing its decoded bitmap. The tests cover each category's order and
 * size and the pronunciation played for the current page. They also cover shuffling from a stored
 * preference, the transformer picked by an intent extra, favourites stored and reopened, and the
 * timer-driven slide show. Finally, they check the quiz prompt on the last page, which hands the
 * same items to the quiz.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.utils.AccordionTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.BackgroundToForegroundTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.BitmapUtil;
import com.evteno.learndaysandmonthsfree.utils.CubeOutTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.DefaultTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.ZoomOutTranformerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Clicks the list child at the given index (0 opens days, 1 months in these tests) and follows
     * the started intent to a controller for the new PlayActivity.
     */
    private static ActivityController<PlayActivity> openCategory(MainActivity main, int tile) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        tiles.getChildAt(tile).performClick();
        return AppRun.follow(main, PlayActivity.class);
    }

    private static ArrayList<String> names(ArrayList<DayAndMonthModel> models) {
        ArrayList<String> names = new ArrayList<>();
        for (DayAndMonthModel model : models) {
            names.add(model.Name);
        }
        return names;
    }

    /** The page of the pager that shows position, found by the picture it holds. */
    private static boolean showsPicture(PlayActivity play, int position) {
        DayAndMonthModel model = play.dayAndMonthModelArrayList.get(position);
        // The expected bitmap is decoded at 350 by 350 so that a page decoded the same way
        // compares equal under sameAs; only pages currently present as pager children are
        // searched, which is why tests idle before checking a page just scrolled to.
        android.graphics.Bitmap expected = BitmapUtil.decodeSampledBitmapFromResource(play.getResources(), model.DrawableIdImage, 350, 350);
        for (int i = 0; i < play.viewPager.getChildCount(); i++) {
            ImageView picture = play.viewPager.getChildAt(i).findViewById(R.id.imageView);
            // The cast requires each page's imageView to hold a BitmapDrawable.
            if (((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(expected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asserts the pronunciation player is playing and returns the raw resource id it was created
     * from, so callers check both that a word sounds and which one.
     */
    private static int phonicPlaying(PlayActivity play) {
        assertTrue(play.mediaPlayerPronunciation.isPlaying());
        return shadowOf(play.mediaPlayerPronunciation).getSourceResId();
    }

    @Test
    public void categoryPagesShowPicturesAndSpeakTheShownItem() throws Exception {
        MainActivity main = AppRun.startMain();
        PlayActivity days = openCategory(main, 0).get();
        assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"),
                names(days.dayAndMonthModelArrayList));
        assertEquals(7, days.viewPager.getAdapter().getCount());
        assertTrue(showsPicture(days, 0));
        assertEquals(R.raw.phonic_monday__us_1_rr, phonicPlaying(days));

        // Changing page must start the new page's pronunciation at once, while its picture is
        // checked only after 1000 ms of idling.
        days.viewPager.setCurrentItem(1);
        assertEquals(R.raw.phonic_tuesday__us_1_rr, phonicPlaying(days));
        AppRun.idle(1000);
        assertTrue(showsPicture(days, 1));

        // The same main activity then opens months: twelve pages starting at January.
        PlayActivity months = openCategory(main, 1).get();
        assertEquals(12, months.viewPager.getAdapter().getCount());
        assertEquals("January", months.dayAndMonthModelArrayList.get(0).Name);
        assertEquals(R.raw.phonic_january__us_1, phonicPlaying(months));
    }

    @Test
    public void storedRandomizeShufflesTheCategory() throws Exception {
        MainActivity main = AppRun.startMain();
        // The randomize flag is committed to main's private preferences before a new main activity
        // is started, so the new one reads it.
        main.getPreferences(android.content.Context.MODE_PRIVATE).edit()
                .putBoolean(main.getString(R.string.share_perference_randomize_items), true).commit();
        main = AppRun.startMain();
        // The splash list's first seven entries are the days in stored order, the baseline a
        // shuffle is compared with.
        ArrayList<String> inOrder = names(new ArrayList<>(SplashActivity.daysAndMonthsModelArrayList.subList(0, 7)));
        boolean shuffled = false;
        // A shuffle can keep the original order by chance (1 in 5040 for seven items), so up to
        // five openings are tried, and each must still hold the same names as a set.
        for (int i = 0; i < 5 && !shuffled; i++) {
            ArrayList<String> shown = names(openCategory(main, 0).get().dayAndMonthModelArrayList);
            assertEquals(new java.util.HashSet<>(inOrder), new java.util.HashSet<>(shown));
            shuffled = !shown.equals(inOrder);
        }
        assertTrue(shuffled);
    }

    @Test
    public void eachTransitionPutsItsOwnTransformerOnThePager() throws Exception {
        Class<?>[] expected = {AccordionTransformerUtil.class, BackgroundToForegroundTransformerUtil.class,
                CubeOutTransformerUtil.class, DefaultTransformerUtil.class, ZoomOutTranformerUtil.class};
        // The pager's private mPageTransformer field is read by reflection to get the installed
        // transformer's class.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        AppRun.launch();
        // Extra values 10 to 14 map in order onto the five expected classes; for example 12
        // selects expected[2], CubeOutTransformerUtil.
        for (int value = 10; value <= 14; value++) {
            Intent intent = new Intent().putExtra("typeName", "Days").putExtra("transformer", value);
            PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
            assertEquals(expected[value - 10], transformer.get(play.viewPager).getClass());
        }
    }

    @Test
    public void favouritesAreMarkedStoredAndOpenedFromTheMainScreen() throws Exception {
        MainActivity main = AppRun.startMain();
        ActivityController<PlayActivity> controller = openCategory(main, 0);
        PlayActivity play = controller.get();
        View favourite = play.findViewById(R.id.btnFavorite);

        // The first click marks Monday, page 0, with the added toast and a selected button.
        favourite.performClick();
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(favourite.isSelected());
        // Thursday on page 3 shows unselected; it is marked, then Wednesday on page 2 is marked as
        // well.
        play.viewPager.setCurrentItem(3);
        AppRun.idle(1000);
        assertFalse(favourite.isSelected());
        favourite.performClick();
        play.viewPager.setCurrentItem(2);
        AppRun.idle(1000);
        favourite.performClick();
        // Back on page 3 the button is selected again, so the button follows the shown item; this
        // click removes Thursday, leaving Monday and Wednesday.
        play.viewPager.setCurrentItem(3);
        AppRun.idle(1000);
        assertTrue(favourite.isSelected());
        favourite.performClick();
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite.isSelected());

        play.findViewById(R.id.btnClose).performClick();
        assertTrue(play.isFinishing());
        // The controller is driven through pause, stop and destroy so the play screen's lifecycle
        // completes before favourites are reopened from main.
        controller.pause().stop().destroy();

        AppRun.click(main, R.id.btn_favorite);
        PlayActivity favourites = AppRun.follow(main, PlayActivity.class).get();
        // Only the two items still marked come back, and the first one shows its button selected.
        assertEquals(Arrays.asList("Monday", "Wednesday"), names(favourites.dayAndMonthModelArrayList));
        assertTrue(favourites.findViewById(R.id.btnFavorite).isSelected());
    }

    @Test
    public void withoutFavouritesTheFavouriteButtonOpensEveryItem() throws Exception {
        MainActivity main = AppRun.startMain();
        // With no favourites stored, the favourite button opens all 19 items (7 days and 12
        // months), with the button unselected.
        AppRun.click(main, R.id.btn_favorite);
        PlayActivity all = AppRun.follow(main, PlayActivity.class).get();
        assertEquals(19, all.dayAndMonthModelArrayList.size());
        assertFalse(all.findViewById(R.id.btnFavorite).isSelected());
    }

    @Test
    public void slideShowAdvancesOnTheTimerAndEndsWithTheQuizPrompt() throws Exception {
        MainActivity main = AppRun.startMain();
        // Stores favourites 0 and 1 under FAVORITE_ITEMS through a fresh PlayActivity instance,
        // used only for this helper, so the favourites screen opens with two pages.
        new PlayActivity().storeIntArray(main, "FAVORITE_ITEMS", new ArrayList<>(Arrays.asList(0, 1)));
        AppRun.click(main, R.id.btn_favorite);
        PlayActivity play = AppRun.follow(main, PlayActivity.class).get();
        View slideShow = play.findViewById(R.id.btnSlideShow);

        // Starting the slide show selects the button, shows the progress bar and sets
        // FLAG_KEEP_SCREEN_ON on the window.
        slideShow.performClick();
        assertTrue(slideShow.isSelected());
        assertEquals(View.VISIBLE, play.findViewById(R.id.progressBar).getVisibility());
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Thread.sleep lets wall-clock time pass alongside each AppRun.idle(20) until the activity
        // clears its timer, giving up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (play.timer != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            AppRun.idle(20);
        }
        assertNull("the timer stops after the last page", play.timer);
        // With two pages the slide show ends on page 1 and deselects its button.
        assertEquals(1, play.viewPager.getCurrentItem());
        assertFalse(slideShow.isSelected());
        // The click proves page 1 was a favourite: it is removed, leaving only item 0.
        play.findViewById(R.id.btnFavorite).performClick();
        assertEquals("the last page shown leaves the favourites", "Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(0), play.favoritesArrayList);
        AppRun.idle(2000);
        assertEquals(View.VISIBLE, play.findViewById(R.id.llquizTime).getVisibility());

        // Two clicks start and stop the slide show, which must clear the timer and the
        // keep-screen-on flag.
        slideShow.performClick();
        slideShow.performClick();
        assertFalse(slideShow.isSelected());
        assertNull(play.timer);
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void lastPageShowsTheQuizPromptWhichOpensTheQuizOnTheseItems() throws Exception {
        MainActivity main = AppRun.startMain();
        PlayActivity play = openCategory(main, 0).get();
        View panel = play.findViewById(R.id.llquizTime);
        View quiz = play.findViewById(R.id.btnOpenQuizGame);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Jumping to the last of the seven days shows the quiz panel only after a delay: still
        // invisible at 1900 ms, visible by 2000 ms.
        play.viewPager.setCurrentItem(6);
        AppRun.idle(1900);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        AppRun.idle(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, quiz.getVisibility());
        // The close button hides the panel without leaving the screen.
        play.findViewById(R.id.btnCloseQuizGame).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Opening the quiz finishes this screen and passes the same items, in the same order, to
        // QuizGameActivity.
        quiz.performClick();
        assertTrue(play.isFinishing());
        QuizGameActivity game = AppRun.follow(play, QuizGameActivity.class).get();
        assertEquals(names(play.dayAndMonthModelArrayList), names(game.models));
    }
}
