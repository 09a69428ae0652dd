/*
 * Drives the app under Robolectric as a user would. prepareHost must run before any activity is
 * built: it turns on real view animations, pauses the choreographer, sets fake media durations and
 * starts recording every MediaPlayer shadow. launch, startMain and startGame build on each other,
 * and follow builds whatever activity another one asked for. idle moves the main looper forward in
 * frame-sized steps and is how every helper lets posted work run.
 */
package com.evteno.learndaysandmonthsfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteno.learndaysandmonthsfree.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app the way a user does: from the manifest's launcher, then from screen to screen. */
public final class AppRun {
    /**
     * Length that the media provider gives every sound except the background music. Tests can wait
     * this long for a sound to finish.
     */
    public static final int SOUND_MS = 500;
    /**
     * One frame at about sixty frames per second. idle never moves the clock further than this in
     * one step.
     */
    private static final long FRAME_MS = 16;
    /**
     * Every player shadow created since the last prepareHost, in creation order. It is static, so
     * it spans all the activities of a test.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * States that show a player was started: playing, paused after playing, or finished.
     */
    private static final EnumSet<ShadowMediaPlayer.State> PLAYED = EnumSet.of(ShadowMediaPlayer.State.STARTED,
            ShadowMediaPlayer.State.PAUSED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

    private AppRun() {
    }

    /**
     * The host's part. Frames come with the clock, as on a device, and view animations run as the
     * platform runs them, with the drawing (otherwise Robolectric steps the app's endless animation
     * pairs forever within one idle, and animators end at once). Every sound the app opens is ready
     * at once and lasts SOUND_MS, but the music lasts ten minutes (the shadow doubles a looping
     * player's events on every loop).
     */
    public static void prepareHost() {
        ShadowView.setUseRealViewAnimations(true);
        ShadowChoreographer.setPaused(true);
        // Matching this data source is how the provider tells the music apart from every other
        // sound.
        DataSource music = DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.background_music);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(music.equals(dataSource) ? 600000 : SOUND_MS, 0));
        // Cleared on every prepareHost, so counts start from zero for each launched app.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** How many of the players made so far were started on the given raw sound. */
    public static int timesPlayed(int rawId) {
        int count = 0;
        for (ShadowMediaPlayer player : players) {
            // A player counts once however often it was started. One that was only prepared, or
            // was stopped or released, is in none of these states and does not count.
            if (player.getSourceResId() == rawId && PLAYED.contains(player.getState())) {
                count++;
            }
        }
        return count;
    }

    /** Checks that the app has let go of the player. */
    public static void assertReleased(MediaPlayer player) {
        assertEquals("the player is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    public static Activity launch() throws ClassNotFoundException {
        prepareHost();
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher filter, so the run starts at whatever
        // activity the manifest names.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    public static MainActivity startMain() throws ClassNotFoundException {
        Activity splash = launch();
        // One second covers the splash delay. LaunchTest shows the main screen is not yet started
        // at 900 ms but is at 1000.
        idle(1000);
        return follow(splash, MainActivity.class).get();
    }

    /** Picks the level in the settings, then the game in the games dialog, as a user does. */
    public static <T extends Activity> T startGame(int level, int gameButton, Class<T> game) throws ClassNotFoundException {
        MainActivity main = startMain();
        click(main, R.id.btn_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Level 0 picks easy; any other value picks hard.
        settings.findViewById(level == 0 ? R.id.radio_easy : R.id.radio_hard).performClick();
        settings.findViewById(R.id.btn_okSetting).performClick();
        click(main, R.id.btn_game);
        ShadowDialog.getLatestDialog().findViewById(gameButton).performClick();
        return follow(main, game).get();
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // getNextStartedActivity also removes the intent from the record, so each started activity
        // can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        // 100 ms lets the new screen's posted work and first frames run before the caller looks at
        // it.
        idle(100);
        return controller;
    }

    /** Lets time pass frame by frame, so that the frames in between are drawn. */
    public static void idle(long millis) {
        do {
            // Example: idle(40) steps 16, 16 and then 8 ms. idle(0) still makes one zero-length
            // step, which runs whatever is already due.
            long step = Math.min(FRAME_MS, millis);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            millis -= step;
        } while (millis > 0);
    }

    /** Shows the adapter's rows in a two-column grid on a screen of their own. */
    public static RecyclerView showInGrid(RecyclerView.Adapter adapter) {
        // A bare Activity hosts the grid, so adapter rows are laid out and bound without any of
        // the app's own screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(grid);
        idle(100);
        // The adapter is attached only after the grid is on screen and has idled once.
        grid.setAdapter(adapter);
        idle(100);
        return grid;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // idle(0) runs what the click posted to the main looper without moving the clock forward.
        idle(0);
    }
}
