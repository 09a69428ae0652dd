/*
 * Robolectric tests for the matching game. Helpers collect the non-null board squares and loose
 * pictures, then replay a touch followed by the drag-event sequence on a square, so the game's own
 * drop handling decides whether a match sticks. assertDealt checks the state after every deal:
 * square i carries tag i, shows the name of models[i] and holds a nearly transparent picture, and
 * exactly one fully opaque loose picture shares that tag. The main test plays a full round: a
 * wrong drop is refused and a right one accepted. Winning plays looping claps that follow pause
 * and resume, adds five views, and brings a result dialog whose buttons replay, deal again or
 * close.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.app.Dialog;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.views.MatchSquareLayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchGameActivityTest {

    /**
     * Gathers the six square fields in order and skips nulls, so the list length is the number of
     * squares in play (4 on level 0, 6 on level 1 here) and a square's list index matches its tag.
     */
    private static List<MatchSquareLayoutView> squares(MatchGameActivity game) {
        List<MatchSquareLayoutView> squares = new ArrayList<>();
        for (MatchSquareLayoutView square : new MatchSquareLayoutView[]{game.chessBoardSquareLayoutView1, game.chessBoardSquareLayoutView2,
                game.chessBoardSquareLayoutView3, game.chessBoardSquareLayoutView4, game.chessBoardSquareLayoutView5, game.chessBoardSquareLayoutView6}) {
            if (square != null) {
                squares.add(square);
            }
        }
        return squares;
    }

    /**
     * Searches the six loose-picture fields for the given tag, unboxing each tag as an int;
     * finding none fails the test instead of returning null.
     */
    private static ImageView looseWithTag(MatchGameActivity game, int tag) {
        for (ImageView loose : new ImageView[]{game.imgViewUnmatched1, game.imgViewUnmatched2, game.imgViewUnmatched3,
                game.imgViewUnmatched4, game.imgViewUnmatched5, game.imgViewUnmatched6}) {
            if (loose != null && (int) loose.getTag() == tag) {
                return loose;
            }
        }
        throw new AssertionError("no loose picture " + tag);
    }

    /**
     * A square's picture is taken as its last child, while assertDealt reads child 0 as the name
     * label.
     */
    private static View pictureOf(MatchSquareLayoutView square) {
        return square.getChildAt(square.getChildCount() - 1);
    }

    /** Picks up a loose picture and drops it on a square, delivering the events as the platform does. */
    private static void dragAndDrop(ImageView loose, MatchSquareLayoutView square) {
        // The down touch must be consumed, which the test treats as starting the drag; the drag
        // events below then go straight to the target square.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue("touching a loose picture starts a drag", loose.dispatchTouchEvent(down));
        // Started, entered, drop, ended is the order the platform uses; only ended carries result
        // true, and every event holds the loose picture as local state so the square can compare
        // that picture's tag with its own.
        int[] actions = {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED};
        for (int action : actions) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(10).setY(10)
                    .setLocalState(loose).setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
            square.dispatchDragEvent(event);
        }
    }

    /**
     * Drops each square's matching loose picture on it, which is how the tests produce a win.
     */
    private static void matchAll(MatchGameActivity game) {
        for (MatchSquareLayoutView square : squares(game)) {
            dragAndDrop(looseWithTag(game, (int) square.getTag()), square);
        }
    }

    /**
     * The latest dialog is captured before winning so assertNotSame proves a new dialog appeared
     * after the 5000 ms idle, not an older one such as the game-selection dialog.
     */
    private static Dialog winAndWaitForTheResult(MatchGameActivity game) {
        Dialog before = ShadowDialog.getLatestDialog();
        matchAll(game);
        AppRun.idle(5000);
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotSame(before, result);
        assertTrue(result.isShowing());
        return result;
    }

    private static void assertDealt(MatchGameActivity game) {
        Set<Integer> looseTags = new HashSet<>();
        // squares(game) is rebuilt on each access; with four squares the tags must run 0..3 in
        // list order.
        for (int i = 0; i < squares(game).size(); i++) {
            MatchSquareLayoutView square = squares(game).get(i);
            assertEquals(i, (int) square.getTag());
            assertEquals(game.models.get(i).Name, ((TextView) square.getChildAt(0)).getText().toString());
            // Alpha 0.01 marks an unmatched square's picture as nearly hidden, while its loose
            // counterpart stays at 1 until matched.
            assertEquals(0.01f, pictureOf(square).getAlpha(), 0.001f);
            ImageView loose = looseWithTag(game, i);
            assertEquals(1f, loose.getAlpha(), 0f);
            looseTags.add(i);
        }
        // The set reaches the square count only if every tag from 0 up was found once, so each
        // square has its own loose picture.
        assertEquals(squares(game).size(), looseTags.size());
    }

    @Test
    public void droppingEachPictureOnItsSquareWinsAndTheResultDialogReplaysNextsOrCloses() throws Exception {
        // The first argument selects the level: 0 deals four squares here, 1 deals six in the
        // other test.
        MatchGameActivity game = AppRun.startGame(0, R.id.btnMatchGame, MatchGameActivity.class);
        assertEquals(4, squares(game).size());
        assertDealt(game);

        MatchSquareLayoutView first = squares(game).get(0);
        MatchSquareLayoutView second = squares(game).get(1);
        // Touching a square's picture must play that item's phonic exactly once.
        pictureOf(first).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, AppRun.timesPlayed(game.models.get(0).RawPhonic));

        ImageView secondLoose = looseWithTag(game, 1);
        // Dropping tag 1 on the square tagged 0 is a mismatch: both alphas stay as dealt, and the
        // dropped item's phonic plays once.
        dragAndDrop(secondLoose, first);
        assertEquals(0.01f, pictureOf(first).getAlpha(), 0.001f);
        assertEquals(1f, secondLoose.getAlpha(), 0f);
        assertEquals(1, AppRun.timesPlayed(game.models.get(1).RawPhonic));

        // The correct drop swaps the alphas: the square's picture becomes opaque and the loose
        // picture nearly hidden.
        dragAndDrop(secondLoose, second);
        assertEquals(1f, pictureOf(second).getAlpha(), 0f);
        assertEquals(0.01f, secondLoose.getAlpha(), 0.001f);

        // Child count and latest dialog are recorded before the win so the five added views and
        // the new dialog are measured against them.
        int children = game.mainLayout.getChildCount();
        Dialog gameSelection = ShadowDialog.getLatestDialog();
        matchAll(game);
        // matchAll drops on the already matched second square again, yet the claps must have
        // played exactly once.
        assertEquals(1, AppRun.timesPlayed(R.raw.main_claps));
        MediaPlayer claps = game.phonicMedia;
        assertTrue(claps.isLooping());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // onPause and onResume are driven directly to show the looping claps stop while paused and
        // play again after resuming.
        instrumentation.callActivityOnPause(game);
        assertFalse("the claps pause while the screen is away", claps.isPlaying());
        instrumentation.callActivityOnResume(game);
        assertTrue(claps.isPlaying());
        assertEquals(children + 5, game.mainLayout.getChildCount());
        // The result dialog is timed: after 4900 ms the latest dialog is still the game-selection
        // one, and only the next 100 ms bring the result.
        AppRun.idle(4900);
        assertSame(gameSelection, ShadowDialog.getLatestDialog());
        AppRun.idle(100);
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotSame(gameSelection, result);
        assertTrue(result.isShowing());

        // The four dealt names are saved so Replay can be shown to deal the same items in the same
        // order.
        List<String> dealt = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            dealt.add(game.models.get(i).Name);
        }
        result.findViewById(R.id.btnReplay).performClick();
        assertFalse(result.isShowing());
        // Replay must also release the claps player captured at the win.
        AppRun.assertReleased(claps);
        assertDealt(game);
        for (int i = 0; i < 4; i++) {
            assertEquals(dealt.get(i), game.models.get(i).Name);
        }

        // Next deals a fresh round, checked only for consistency, not for different items.
        winAndWaitForTheResult(game).findViewById(R.id.btnNext).performClick();
        assertDealt(game);

        winAndWaitForTheResult(game).findViewById(R.id.btnBack).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void hardLevelDealsSixMonthsAndIsWonOnANarrowScreenToo() throws Exception {
        // Level 1 on a 480 by 320 dp landscape screen deals six squares, all of them months.
        MatchGameActivity game = AppRun.startGame(1, R.id.btnMatchGame, MatchGameActivity.class);
        assertEquals(6, squares(game).size());
        assertDealt(game);
        for (int i = 0; i < 6; i++) {
            assertEquals("Months", game.models.get(i).Type);
        }
        int children = game.mainLayout.getChildCount();
        matchAll(game);
        // Winning on the narrow screen adds the same five views.
        assertEquals(children + 5, game.mainLayout.getChildCount());
    }
}
