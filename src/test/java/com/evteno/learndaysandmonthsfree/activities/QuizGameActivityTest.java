/*
 * Robolectric tests for the four-card picture quiz. Each card's first child is a picture tagged
 * with an index into randomItemsArray, and its second child is the right-or-wrong mark. checkRound
 * verifies the round on screen and returns the card whose item equals numberCorrect, which the
 * test clicks after one wrong try in the first round. Once every item has been asked, the test
 * follows the claps, five bubbles added to the layout and the delayed close. A second test shows
 * that fewer than four items finish the screen at creation.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.views.CheckableRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizGameActivityTest {

    private static CheckableRelativeLayout[] cards(QuizGameActivity quiz) {
        return new CheckableRelativeLayout[]{quiz.rl1, quiz.rl2, quiz.rl3, quiz.rl4};
    }

    private static ImageView picture(CheckableRelativeLayout card) {
        return (ImageView) card.getChildAt(0);
    }

    private static ImageView mark(CheckableRelativeLayout card) {
        return (ImageView) card.getChildAt(1);
    }

    private static boolean isAnswer(QuizGameActivity quiz, CheckableRelativeLayout card) {
        // The picture's tag indexes randomItemsArray, and the card is the answer when that entry
        // equals numberCorrect, the index of the asked model.
        return quiz.randomItemsArray[(int) picture(card).getTag()] == quiz.numberCorrect;
    }

    /** Checks the round on screen: four different pictures, the answer among them, its word said and shown. */
    private static CheckableRelativeLayout checkRound(QuizGameActivity quiz) {
        Set<Integer> shown = new HashSet<>();
        CheckableRelativeLayout answer = null;
        for (CheckableRelativeLayout card : cards(quiz)) {
            shown.add(quiz.randomItemsArray[(int) picture(card).getTag()]);
            assertTrue(card.isEnabled());
            if (isAnswer(quiz, card)) {
                answer = card;
            }
        }
        // Four distinct items across the four cards means no item repeats within a round.
        assertEquals(4, shown.size());
        // The asked model's Description must be visible in txtName1, and its phonic must be the
        // one playing.
        DayAndMonthModel item = quiz.models.get(quiz.numberCorrect);
        assertEquals(item.Description, quiz.txtName1.getText().toString());
        assertEquals(View.VISIBLE, quiz.txtName1.getVisibility());
        assertTrue(quiz.phonicMedia.isPlaying());
        assertEquals(item.RawPhonic, shadowOf(quiz.phonicMedia).getSourceResId());
        return answer;
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void everyItemIsAskedOnceThenClapsBubblesAndTheScreenCloses() throws Exception {
        // Level 0 on the narrow screen holds six models, so six rounds are played and each
        // numberCorrect must be new.
        QuizGameActivity quiz = AppRun.startGame(0, R.id.btnQuizGame, QuizGameActivity.class);
        assertEquals(6, quiz.models.size());
        Set<Integer> asked = new HashSet<>();
        MediaPlayer lastPrompt = null;
        for (int round = 0; round < quiz.models.size(); round++) {
            CheckableRelativeLayout answer = checkRound(quiz);
            // Each round's prompt player replaces the previous one, which must have been released.
            if (lastPrompt != null) {
                AppRun.assertReleased(lastPrompt);
            }
            lastPrompt = quiz.phonicMedia;
            assertTrue("asked twice", asked.add(quiz.numberCorrect));

            MediaPlayer wrongSound = null;
            // Only the first round tries a wrong card: it shows the wrong mark while the answer
            // stays enabled; once the sound time has passed the prompt has stopped, and Replay
            // plays it again.
            if (round == 0) {
                for (CheckableRelativeLayout card : cards(quiz)) {
                    if (card != answer) {
                        card.performClick();
                        assertEquals(View.VISIBLE, mark(card).getVisibility());
                        assertEquals(R.drawable.ic_wrong, shadowOf(mark(card).getDrawable()).getCreatedFromResId());
                        assertTrue(answer.isEnabled());
                        wrongSound = quiz.resultMedia;
                        break;
                    }
                }
                AppRun.idle(AppRun.SOUND_MS);
                assertFalse(quiz.phonicMedia.isPlaying());
                quiz.txtReplay.performClick();
                assertTrue(quiz.phonicMedia.isPlaying());
            }

            // The right answer shows the correct mark and thumb, releases the wrong-answer player
            // and disables all four cards.
            answer.performClick();
            if (wrongSound != null) {
                AppRun.assertReleased(wrongSound);
            }
            assertEquals(View.VISIBLE, mark(answer).getVisibility());
            assertEquals(R.drawable.ic_correct, shadowOf(mark(answer).getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, quiz.thumb0.getVisibility());
            for (CheckableRelativeLayout card : cards(quiz)) {
                assertFalse(card.isEnabled());
            }
            // Between rounds 3000 ms of idling brings the next round; after the last the test goes
            // straight to the ending.
            if (round < quiz.models.size() - 1) {
                AppRun.idle(3000);
            }
        }

        // Five bubbles are added after the result sound, counted from this child count, so the
        // first bubble sits at index before.
        int before = quiz.mainLayout.getChildCount();
        AppRun.idle(AppRun.SOUND_MS);
        assertEquals(1, AppRun.timesPlayed(R.raw.main_claps));
        assertEquals(before + 5, quiz.mainLayout.getChildCount());

        View bubble = quiz.mainLayout.getChildAt(before);
        AppRun.idle(500);
        // Clicking a bubble plays one blow sound; within 1000 ms it is detached at twice its scale
        // and the other blow sound has played once.
        bubble.performClick();
        assertEquals(1, AppRun.timesPlayed(R.raw.main_balloon_blow2));
        AppRun.idle(1000);
        assertNull(bubble.getParent());
        assertEquals(2f, bubble.getScaleX(), 0.01f);
        assertEquals(1, AppRun.timesPlayed(R.raw.main_balloon_blow));

        // The screen finishes only after 6000 more ms.
        assertFalse(quiz.isFinishing());
        AppRun.idle(6000);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void fewerThanFourItemsCloseTheScreen() throws Exception {
        AppRun.launch();
        // Three items, fewer than the four cards, are passed under the daysandmonths extra, and
        // create alone is enough for the activity to finish.
        ArrayList<DayAndMonthModel> three = new ArrayList<>(SplashActivity.daysAndMonthsModelArrayList.subList(0, 3));
        Intent intent = new Intent().putParcelableArrayListExtra("daysandmonths", three);
        QuizGameActivity quiz = Robolectric.buildActivity(QuizGameActivity.class, intent).create().get();
        assertTrue(quiz.isFinishing());
    }
}
