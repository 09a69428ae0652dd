/*
 * Robolectric tests for the tile puzzle. Helpers infer a tile's slot from its laid-out position,
 * send down, move and up touches at slot centres, and solve a board by dragging each tile home in
 * slot order. A tile's tag is its home slot, so a board is solved when every tag equals its slot.
 * The game test plays every picture, checking the hint overlay, the chime then the word for each
 * solved picture, the change to a new board, and the claps and close at the end. Standalone
 * PuzzleLayout tests cover grid size, shuffling, swapping and a single completion callback per
 * puzzle.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.views.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameActivityTest {

    /**
     * The grid is square, so the side is the rounded square root of the tile count: 4 tiles give
     * 2, 9 give 3.
     */
    private static int side(PuzzleLayout puzzle) {
        return (int) Math.round(Math.sqrt(puzzle.getChildCount()));
    }

    /** The slot a tile stands in, from where it is laid out. */
    private static int slotOf(PuzzleLayout puzzle, View tile) {
        // Integer division of position by tile size gives row and column; a tile at top 200, left
        // 100 with 100 px tiles on a 3 by 3 board is row 2, column 1, slot 7. Tiles must be laid
        // out, since a zero size would divide by zero.
        return tile.getTop() / tile.getHeight() * side(puzzle) + tile.getLeft() / tile.getWidth();
    }

    private static View tileAt(PuzzleLayout puzzle, int slot) {
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            if (slotOf(puzzle, puzzle.getChildAt(i)) == slot) {
                return puzzle.getChildAt(i);
            }
        }
        throw new AssertionError("no tile at " + slot);
    }

    private static boolean isSolved(PuzzleLayout puzzle) {
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            if ((int) puzzle.getChildAt(i).getTag() != slotOf(puzzle, puzzle.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static void touch(PuzzleLayout puzzle, int action, int slot) {
        int n = side(puzzle);
        // Touches land at the centre of the slot's cell: on a 300 px board of side 3, slot 5 gives
        // x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
        float x = (slot % n + 0.5f) * puzzle.getWidth() / n;
        float y = (slot / n + 0.5f) * puzzle.getHeight() / n;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        puzzle.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(PuzzleLayout puzzle, int from, int to) {
        touch(puzzle, MotionEvent.ACTION_DOWN, from);
        touch(puzzle, MotionEvent.ACTION_MOVE, to);
        touch(puzzle, MotionEvent.ACTION_UP, to);
        // A puzzle inside the activity is given 20 ms of idling, while a standalone one is
        // measured and laid out again by hand so slotOf sees the new positions.
        if (puzzle.isAttachedToWindow()) {
            AppRun.idle(20);
        } else {
            layOut(puzzle);
        }
    }

    /** Drags each tile home, slot by slot, as a player would. */
    private static void solve(PuzzleLayout puzzle) {
        // Slots fill in increasing order and each drag brings the tile tagged for the slot home;
        // the swapped-out tile lands on a later slot, so filled slots stay put and the board ends
        // solved after at most one drag per slot.
        for (int slot = 0; slot < puzzle.getChildCount(); slot++) {
            for (int i = 0; i < puzzle.getChildCount(); i++) {
                View tile = puzzle.getChildAt(i);
                if ((int) tile.getTag() == slot && slotOf(puzzle, tile) != slot) {
                    drag(puzzle, slotOf(puzzle, tile), slot);
                    // The search stops once the slot is filled, since positions have just changed.
                    break;
                }
            }
        }
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void solvedPicturesSayTheirWordAndLeadToTheNextUntilTheClapsAndTheClose() throws Exception {
        // Level 0 on the narrow landscape screen cuts each picture into 2 by 2.
        PuzzleGameActivity game = AppRun.startGame(0, R.id.btnPuzzleGame, PuzzleGameActivity.class);
        PuzzleLayout puzzle = game.findViewById(R.id.activity_swipe_card);
        assertEquals(4, puzzle.getChildCount());

        View tips = game.findViewById(R.id.tv_tips);
        View whole = game.findViewById(R.id.iv_tips);
        // Holding down on the tips text shows the whole picture, and releasing hides it.
        tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, whole.getVisibility());
        tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, whole.getVisibility());

        int pictures = game.models.size();
        MediaPlayer lastWord = null;
        for (int picture = 0; picture < pictures; picture++) {
            // currentImagePuzzle counts pictures from 0, and every new board must start unsolved.
            assertEquals(picture, game.currentImagePuzzle);
            assertFalse(isSolved(puzzle));
            View firstTile = puzzle.getChildAt(0);
            solve(puzzle);
            assertTrue(isSolved(puzzle));
            // Completion plays the chime at once and the word after 400 ms, by which time the
            // previous picture's word player must be released.
            assertTrue(game.mediaPlayerTingTing.isPlaying());
            AppRun.idle(400);
            assertTrue(game.mediaPlayerPhonic.isPlaying());
            if (lastWord != null) {
                AppRun.assertReleased(lastWord);
            }
            lastWord = game.mediaPlayerPhonic;
            assertEquals(game.models.get(picture).RawPhonic, shadowOf(game.mediaPlayerPhonic).getSourceResId());
            // After the word's length plus 20 ms a new board replaces the old one, seen as a
            // different first child; the last picture has no successor.
            AppRun.idle(AppRun.SOUND_MS + 20);
            if (picture < pictures - 1) {
                assertNotEquals("a new puzzle is set", firstTile, puzzle.getChildAt(0));
            }
        }

        // The last picture brings the claps once, and the screen closes only after 5000 more ms.
        assertEquals(1, AppRun.timesPlayed(R.raw.main_claps));
        assertFalse(game.isFinishing());
        AppRun.idle(5000);
        assertTrue(game.isFinishing());
    }

    @Test
    public void hardLevelCutsThreeByThree() throws Exception {
        PuzzleGameActivity game = AppRun.startGame(1, R.id.btnPuzzleGame, PuzzleGameActivity.class);
        assertEquals(9, ((PuzzleLayout) game.findViewById(R.id.activity_swipe_card)).getChildCount());
    }

    private static PuzzleLayout standalone() {
        // Built without an activity, with a 3 by 3 cut and a 300 by 300 layout, so each tile is
        // 100 px.
        PuzzleLayout puzzle = new PuzzleLayout(RuntimeEnvironment.getApplication(), null);
        puzzle.setImage(R.drawable.ic_d_monday, 3, R.drawable.ic_bg_puzzle);
        layOut(puzzle);
        return puzzle;
    }

    /**
     * Exact 300 px measure specs and a layout give the tiles real bounds, which slotOf needs.
     */
    private static void layOut(PuzzleLayout puzzle) {
        puzzle.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        puzzle.layout(0, 0, 300, 300);
    }

    @Test
    public void aNewPuzzleNeverStartsSolved() {
        PuzzleLayout puzzle = new PuzzleLayout(RuntimeEnvironment.getApplication(), null);
        // Fifty fresh 2 by 2 shuffles are checked, and none may come out already solved.
        for (int i = 0; i < 50; i++) {
            puzzle.setImage(R.drawable.ic_m_may, 2, R.drawable.ic_bg_puzzle);
            layOut(puzzle);
            assertFalse(isSolved(puzzle));
        }
    }

    @Test
    public void aTileDroppedOnAnotherSwapsWithIt() {
        PuzzleLayout puzzle = standalone();
        View first = tileAt(puzzle, 0);
        View last = tileAt(puzzle, 8);
        // Dragging from slot 0 to slot 8 swaps the two tiles, and the dragged tile keeps no
        // leftover translation.
        touch(puzzle, MotionEvent.ACTION_DOWN, 0);
        touch(puzzle, MotionEvent.ACTION_MOVE, 8);
        touch(puzzle, MotionEvent.ACTION_UP, 8);
        layOut(puzzle);
        assertEquals(8, slotOf(puzzle, first));
        assertEquals(0, slotOf(puzzle, last));
        assertEquals(0f, first.getTranslationX(), 0f);

        // A tap without movement leaves the tiles in place.
        touch(puzzle, MotionEvent.ACTION_DOWN, 4);
        touch(puzzle, MotionEvent.ACTION_UP, 4);
        layOut(puzzle);
        assertEquals(0, slotOf(puzzle, last));
    }

    @Test
    public void completionIsToldOncePerPuzzle() {
        PuzzleLayout puzzle = standalone();
        int[] completions = {0};
        // A one-element array lets the lambda count calls.
        puzzle.setOnCompleteCallback(() -> completions[0]++);
        solve(puzzle);
        assertEquals(1, completions[0]);
        // Two drags between slots 0 and 1 unsolve and then solve the board again, but the callback
        // must not fire a second time.
        drag(puzzle, 0, 1);
        drag(puzzle, 0, 1);
        assertEquals(1, completions[0]);

        // A new image starts a new puzzle, so solving it fires the callback again.
        puzzle.setImage(R.drawable.ic_d_sunday, 2, R.drawable.ic_bg_puzzle);
        layOut(puzzle);
        solve(puzzle);
        assertEquals(2, completions[0]);
    }
}
