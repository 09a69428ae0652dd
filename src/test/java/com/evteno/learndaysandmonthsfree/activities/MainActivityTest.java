/*
 * Tests the main screen through AppRun. It covers the tiles and the intents they send, the store
 * link fallback, and the favourites and games buttons. It also covers the settings dialog and its
 * preferences, which are read back on the next start, and muting through both the button and the
 * action bar. Each test starts the app afresh with startMain and reads started intents from the
 * activity's record instead of running them. Fields such as mediaBackgroundMusic, btnSound and
 * mMenu are read directly from the activity.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;

import com.evteno.learndaysandmonthsfree.AppRun;
import com.evteno.learndaysandmonthsfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the tile at the given position and returns the intent it started, removing it from
     * the record. It returns null if the click started nothing.
     */
    private static Intent clickTile(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        tiles.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Identifies a drawable by the resource it was loaded from, so icon changes can be compared
     * with resource ids.
     */
    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void tilesOpenTheirCategoryAndTheMusicLoops() throws Exception {
        MainActivity main = AppRun.startMain();
        // The music is already playing and looping once the main screen is up.
        assertTrue(main.mediaBackgroundMusic.isPlaying());
        assertTrue(main.mediaBackgroundMusic.isLooping());

        Intent days = clickTile(main, 0);
        assertEquals(PlayActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("Days", days.getStringExtra("typeName"));
        assertEquals(0, days.getIntExtra("position", -1));
        // Defaults sent with a category: transformer 10, items kept in order, and the screen lock
        // on.
        assertEquals(10, days.getIntExtra("transformer", -1));
        assertFalse(days.getBooleanExtra("randomizeItem", true));
        assertTrue(days.getBooleanExtra("lockScreen", false));

        Intent months = clickTile(main, 1);
        assertEquals("Months", months.getStringExtra("typeName"));
        assertEquals(1, months.getIntExtra("position", -1));
    }

    /** Lets the given activity handle view intents for links of the scheme. */
    private static void viewsLinks(ComponentName activity, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void moreOpensTheStoreOrItsWebPageWhenThereIsNoStore() throws Exception {
        MainActivity main = AppRun.startMain();
        // With activity checking on, an intent that no activity resolves throws instead of being
        // recorded, so the app has to pick a link some activity can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        ActivityInfo info = new ActivityInfo();
        info.packageName = browser.getPackageName();
        info.name = browser.getClassName();
        // Registers a browser activity in the package manager so that intent filters can be
        // attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        viewsLinks(browser, "http");

        // At first only http links resolve, so the more tile falls back to the store's web page.
        Intent noStore = clickTile(main, 2);
        assertEquals("http://play.google.com/store/apps/developer?id=Sample+App+Maker", noStore.getDataString());

        // Once market links resolve too, the same tile opens the store link itself.
        viewsLinks(browser, "market");
        Intent store = clickTile(main, 2);
        assertEquals("market://developer?id=Sample+App+Maker", store.getDataString());
    }

    @Test
    public void favouriteButtonOpensTheFavourites() throws Exception {
        MainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.btn_favorite);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // The favourites screen is the play screen with the isFromFavorite flag set.
        assertTrue(intent.getBooleanExtra("isFromFavorite", false));
    }

    @Test
    public void gameDialogStartsEachGameAtTheStoredLevel() throws Exception {
        MainActivity main = AppRun.startMain();
        // The level is written to the main screen's preferences, then the app starts again so that
        // the new main screen reads level 1 when it is created.
        main.getPreferences(Context.MODE_PRIVATE).edit().putInt(main.getString(R.string.share_preference_level_game), 1).commit();
        main = AppRun.startMain();
        int[] buttons = {R.id.btnQuizGame, R.id.btnPuzzleGame, R.id.btnMatchGame};
        Class<?>[] games = {QuizGameActivity.class, PuzzleGameActivity.class, MatchGameActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            AppRun.click(main, R.id.btn_game);
            // Each click opens a new dialog. Choosing a game starts it at the stored level and
            // closes the dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(games[i].getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("current_level_game", -1));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void settingsAreShownStoredAndReadBack() throws Exception {
        MainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.btn_setting);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Defaults on a fresh run: easy level, accordion transition, music on, randomizing
        // unchecked and disabled, and screen lock on.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.radio_easy)).isChecked());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.radio_AccordionTransformer)).isChecked());
        CheckBox music = dialog.findViewById(R.id.cbx_background_music);
        assertTrue(music.isChecked());
        CheckBox randomize = dialog.findViewById(R.id.cbx_randomize_item);
        assertFalse(randomize.isChecked());
        assertFalse(randomize.isEnabled());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbx_lockScreen)).isChecked());

        // The upgrade button only shows a toast.
        dialog.findViewById(R.id.btn_upgrade).performClick();
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());

        MediaPlayer playing = main.mediaBackgroundMusic;
        dialog.findViewById(R.id.radio_hard).performClick();
        dialog.findViewById(R.id.radio_CubeOutTransformer).performClick();
        // Unchecking music releases the playing player at once, before OK is pressed.
        music.performClick();
        AppRun.assertReleased(playing);
        dialog.findViewById(R.id.btn_okSetting).performClick();
        assertFalse(dialog.isShowing());

        // The music box is checked while music plays, but the stored flag is the mute state. After
        // unchecking, the preference holds true and the next start is muted.
        SharedPreferences stored = main.getPreferences(Context.MODE_PRIVATE);
        assertEquals(1, stored.getInt(main.getString(R.string.share_preference_level_game), 0));
        assertEquals(12, stored.getInt(main.getString(R.string.share_preference_transformer), 0));
        assertTrue(stored.getBoolean(main.getString(R.string.share_preference_background_music), false));

        // A fresh start reads everything back: no player is made while muted, and the tiles now
        // send transformer 12.
        MainActivity restarted = AppRun.startMain();
        assertEquals(1, restarted.currentGameLevel);
        assertTrue(restarted.isMutedBackgroundMusic);
        assertEquals(null, restarted.mediaBackgroundMusic);
        assertEquals(12, clickTile(restarted, 0).getIntExtra("transformer", -1));
        AppRun.click(restarted, R.id.btn_setting);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_hard)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_CubeOutTransformer)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbx_background_music)).isChecked());
    }

    @Test
    public void soundButtonAndActionBarItemMuteAndUnmute() throws Exception {
        MainActivity main = AppRun.startMain();
        MediaPlayer first = main.mediaBackgroundMusic;

        // Each toggle releases the old player or makes a new one and never reuses it. The button
        // icon and the toast follow the new state.
        AppRun.click(main, R.id.btn_sound);
        AppRun.assertReleased(first);
        assertEquals(R.drawable.bg_selector_btn_sound_mute, resourceOf(main.btnSound.getDrawable()));
        assertEquals("Mute", ShadowToast.getTextOfLatestToast());

        AppRun.click(main, R.id.btn_sound);
        MediaPlayer second = main.mediaBackgroundMusic;
        assertNotSame(first, second);
        assertTrue(second.isPlaying() && second.isLooping());
        assertEquals(R.drawable.bg_selector_btn_sound, resourceOf(main.btnSound.getDrawable()));
        assertEquals("Unmute", ShadowToast.getTextOfLatestToast());

        // The action bar item does the same as the button but swaps its own pair of icons.
        MenuItem item = main.mMenu.findItem(R.id.menu_sound);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        AppRun.assertReleased(second);
        assertEquals(R.drawable.ic_sound_mute, resourceOf(item.getIcon()));
        assertEquals("Mute", ShadowToast.getTextOfLatestToast());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertTrue(main.mediaBackgroundMusic.isPlaying());
        assertEquals(R.drawable.ic_sound, resourceOf(item.getIcon()));
        assertEquals("Unmute", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageButtonAndHomeSayEnglish() throws Exception {
        MainActivity main = AppRun.startMain();
        // Both the language button and the home item only show a toast about the current language.
        AppRun.click(main, R.id.btn_langue);
        assertEquals("English language", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second check cannot pass on the first toast.
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals("English language", ShadowToast.getTextOfLatestToast());
    }
}
