/*
 * Shows the home screen: a three-cell grid of Days, Months and More, plus buttons for games,
 * favorites, settings, language and sound. Five user settings (game level, transformer tag,
 * randomize, mute, lock screen) are read from this activity's private preferences in onCreate. The
 * settings dialog, sound button and menu change them in memory, and they are written back when the
 * dialog's OK is pressed and in onDestroy. Their current values are copied into Intent extras
 * whenever a game, category or favorites screen is launched. One looping MediaPlayer plays
 * background music: muting releases it and nulls the field, unmuting builds a fresh one, and
 * onPause/onResume pause and restart it.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.adapters.DayAndMonthAdapter;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements DayAndMonthAdapter.ItemClickListener {
    /**
     * Filled once by initData in a fixed order (Days, Months, More); onItemClick and
     * openPlayItemsByCategory treat a grid position as an index into this list, so reordering it
     * changes what each cell opens.
     */
    ArrayList<DayAndMonthModel> dayAndMonthModelList;
    DayAndMonthAdapter adapter;

    RecyclerView recyclerView;

    ImageButton btnGame, btnFavorite, btnSetting, btnLanguage, btnSound;

    Menu mMenu;
    MediaPlayer mediaBackgroundMusic;

    SharedPreferences sharedPref;

    /**
     * Level tags (0, 1) and transformer tags (10 to 14) occupy separate ranges, so the single
     * radioButtonClick listener can tell from a view's tag alone which field to update. The
     * transformer tag itself is what gets stored and sent in the "transformer" extra.
     */
    final int TAG_EASY_LEVEL_RADIO_BUTTON = 0;
    final int TAG_HARD_LEVEL_RADIO_BUTTON = 1;
    final int TAG_ACCORDION_RADIO_BUTTON = 10;
    final int TAG_BACK_TO_FORE_RADIO_BUTTON = 11;
    final int TAG_CUBE_OUT_RADIO_BUTTON = 12;
    final int TAG_DEFAULT_RADIO_BUTTON = 13;
    final int TAG_ZOOM_OUT_RADIO_BUTTON = 14;


    /**
     * These defaults apply only until onCreate overwrites them with the stored values.
     */
    boolean isMutedBackgroundMusic = false;
    int currentTransformer = 0;
    int currentGameLevel = 0;
    boolean isRandomizeItems = false;
    boolean isLockedScreenWhenSlideItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPreferences gives a preferences file owned by this activity alone, so the same keys
        // read elsewhere would not see these values.
        sharedPref = getPreferences(Context.MODE_PRIVATE);

        currentGameLevel = sharedPref.getInt(getString(R.string.share_preference_level_game), TAG_EASY_LEVEL_RADIO_BUTTON);
        // The default is the accordion transformer, the same choice the dialog's switch falls back
        // to.
        currentTransformer = sharedPref.getInt(getString(R.string.share_preference_transformer), TAG_ACCORDION_RADIO_BUTTON);
        isMutedBackgroundMusic = sharedPref.getBoolean(getString(R.string.share_preference_background_music), false);
        // Unlike the other flags, lock screen defaults to true when nothing has been stored yet.
        isLockedScreenWhenSlideItem = sharedPref.getBoolean(getString(R.string.share_preference_lock_srceen), true);
        isRandomizeItems = sharedPref.getBoolean(getString(R.string.share_perference_randomize_items), false);

        // The layout must be set before any findViewById, and initData needs recyclerView, so this
        // order cannot be swapped.
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);

        //init main data
        initData();

        //init and bind event for game button
        btnGame = findViewById(R.id.btn_game);
        btnGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGameSelectionDialog(MainActivity.this);
            }
        });

        //init and bind event for favorite button
        btnFavorite = findViewById(R.id.btn_favorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayItemsByFavorite();
            }
        });

        //init and bind event for setting button
        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingDialog(MainActivity.this);
            }
        });

        //init and bind event for language button
        btnLanguage = findViewById(R.id.btn_langue);
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "English language", Toast.LENGTH_SHORT).show();
            }
        });

        //init and bind event for sound button
        btnSound = findViewById(R.id.btn_sound);
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the flag first means every check below sees the new state, e.g. going
                // from playing to muted makes isMutedBackgroundMusic true and takes the release
                // branch.
                isMutedBackgroundMusic = !isMutedBackgroundMusic;

                btnSound.setImageResource(isMutedBackgroundMusic ? R.drawable.bg_selector_btn_sound_mute : R.drawable.bg_selector_btn_sound);

                // A released MediaPlayer cannot be used again, so the field is nulled to make the
                // null checks elsewhere (onPause, onResume, onDestroy) skip it.
                if (isMutedBackgroundMusic && mediaBackgroundMusic != null && mediaBackgroundMusic.isPlaying()) {
                    mediaBackgroundMusic.stop();
                    mediaBackgroundMusic.reset();
                    mediaBackgroundMusic.release();
                    mediaBackgroundMusic = null;
                } else if (!isMutedBackgroundMusic) {
                    // Unmuting builds a new player because the earlier one was released;
                    // MediaPlayer.create returns an already prepared player, so start can follow
                    // at once.
                    mediaBackgroundMusic = MediaPlayer.create(MainActivity.this, R.raw.background_music);
                    mediaBackgroundMusic.start();
                    mediaBackgroundMusic.setLooping(true);
                }
                Toast.makeText(MainActivity.this, isMutedBackgroundMusic ? "Mute" : "Unmute", Toast.LENGTH_SHORT).show();
            }
        });

        // In onCreate the player field is still null, so the first branch never matches here: a
        // muted start creates nothing, and an unmuted start creates and loops the music.
        if (isMutedBackgroundMusic && mediaBackgroundMusic != null && mediaBackgroundMusic.isPlaying()) {
            mediaBackgroundMusic.stop();
            mediaBackgroundMusic.reset();
            mediaBackgroundMusic.release();
            mediaBackgroundMusic = null;
        } else if (!isMutedBackgroundMusic) {
            mediaBackgroundMusic = MediaPlayer.create(this, R.raw.background_music);
            mediaBackgroundMusic.start();
            mediaBackgroundMusic.setLooping(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player paused in onPause; when muted the field is null or ignored, so
        // nothing restarts.
        if (!isMutedBackgroundMusic && mediaBackgroundMusic != null)
            mediaBackgroundMusic.start();
        if (btnSound != null) {
            // Refreshes the sound button icon in case the mute state changed through the menu or
            // settings dialog while the button was out of view.
            btnSound.setImageResource(isMutedBackgroundMusic ? R.drawable.bg_selector_btn_sound_mute : R.drawable.bg_selector_btn_sound);
        }
        hideStatusBar();
    }

    @Override
    protected void onDestroy() {
        // commit writes synchronously, so the settings reach storage before the activity finishes;
        // this also saves changes made in a settings dialog that was cancelled rather than
        // confirmed.
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(getString(R.string.share_preference_level_game), currentGameLevel);
        editor.putInt(getString(R.string.share_preference_transformer), currentTransformer);
        editor.putBoolean(getString(R.string.share_perference_randomize_items), isRandomizeItems);
        editor.putBoolean(getString(R.string.share_preference_background_music), isMutedBackgroundMusic);
        editor.putBoolean(getString(R.string.share_preference_lock_srceen), isLockedScreenWhenSlideItem);
        editor.commit();

        // Frees the player's native resources; the field is nulled so no later callback touches a
        // released instance.
        if (mediaBackgroundMusic != null) {
            mediaBackgroundMusic.release();
            mediaBackgroundMusic = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses instead of releasing, so onResume can continue the same track from where it
        // stopped.
        if (!isMutedBackgroundMusic && mediaBackgroundMusic != null && mediaBackgroundMusic.isPlaying())
            mediaBackgroundMusic.pause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon reflects the mute state only at the moment the menu is built;
        // onOptionsItemSelected updates it afterwards on each toggle.
        getMenuInflater().inflate(R.menu.ic_menu_sound, menu);
        MenuItem item = menu.findItem(R.id.menu_sound);
        if (item != null)
            item.setIcon(isMutedBackgroundMusic ? R.drawable.ic_sound_mute : R.drawable.ic_sound);

        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sound:
                // Same toggle logic as the sound button, except it updates the menu icon and not
                // btnSound.
                isMutedBackgroundMusic = !isMutedBackgroundMusic;
                item.setIcon(isMutedBackgroundMusic ? R.drawable.ic_sound_mute : R.drawable.ic_sound);

                if (isMutedBackgroundMusic && mediaBackgroundMusic != null && mediaBackgroundMusic.isPlaying()) {
                    mediaBackgroundMusic.stop();
                    mediaBackgroundMusic.reset();
                    mediaBackgroundMusic.release();
                    mediaBackgroundMusic = null;
                } else if (!isMutedBackgroundMusic) {
                    mediaBackgroundMusic = MediaPlayer.create(this, R.raw.background_music);
                    mediaBackgroundMusic.start();
                    mediaBackgroundMusic.setLooping(true);
                }
                Toast.makeText(this, isMutedBackgroundMusic ? "Mute" : "Unmute", Toast.LENGTH_SHORT).show();
                break;
            // The home/up item only shows the same toast as the language button.
            case android.R.id.home:
                Toast.makeText(MainActivity.this, "English language", Toast.LENGTH_SHORT).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled so it is not passed further.
        return true;
    }


    /**
     * Each model is built with an anonymous subclass whose instance initializer sets the fields.
     */
    private void initData() {
        dayAndMonthModelList = new ArrayList<>();
        dayAndMonthModelList.add(new DayAndMonthModel() {{
            Name = "Days";
            UrlImage = "http://www.google.com";
            DrawableIdImage = R.drawable.ic_cate_day;
            Description = "Days";
            Type = "Days";
        }});

        dayAndMonthModelList.add(new DayAndMonthModel() {{
            Name = "Months";
            UrlImage = "http://www.google.com";
            DrawableIdImage = R.drawable.ic_cate_month;
            Description = "Months";
            Type = "Months";
        }});

        dayAndMonthModelList.add(new DayAndMonthModel() {{
            Name = "More";
            UrlImage = "http://www.google.com";
            DrawableIdImage = R.drawable.ic_main_item_more;
            Description = "More app";
            Type = "More";
        }});


        // set up the RecyclerView
        adapter = new DayAndMonthAdapter(dayAndMonthModelList, this);
        adapter.setClickListener(this);
        // Three columns with three items fills exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);
    }


    void hideStatusBar() {
        // Sets FLAG_FULLSCREEN on the activity window; it is called again after dialogs show or
        // cancel and on resume so the status bar stays hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //==========Show ALert Dialog==========================
    void showGameSelectionDialog(final Context ctx) {
        // Uses a plain Dialog with its own layout and no title bar; the transparent window
        // background lets the layout's own shape show instead of the default frame.
        final Dialog alertDialog = new Dialog(MainActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.setContentView(R.layout.dialog_game_selection);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                hideStatusBar();
            }
        });

        // The cancel listener is attached after show, which is enough because cancellation can
        // only happen later through user action.
        alertDialog.show();

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                hideStatusBar();
            }
        });

        Button btnQuiz = alertDialog.findViewById(R.id.btnQuizGame);
        btnQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each game button passes the current level under "current_level_game", then
                // closes the dialog and re-applies fullscreen.
                Intent intent = new Intent(ctx, QuizGameActivity.class);
                intent.putExtra("current_level_game", currentGameLevel);
                startActivity(intent);
                if (alertDialog != null)
                    alertDialog.dismiss();
                hideStatusBar();
            }
        });

        Button btnPuzzle = alertDialog.findViewById(R.id.btnPuzzleGame);
        btnPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, PuzzleGameActivity.class);
                intent.putExtra("current_level_game", currentGameLevel);
                startActivity(intent);
                if (alertDialog != null)
                    alertDialog.dismiss();
                hideStatusBar();
            }
        });

        Button btnMatch = alertDialog.findViewById(R.id.btnMatchGame);
        btnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, MatchGameActivity.class);
                intent.putExtra("current_level_game", currentGameLevel);
                startActivity(intent);
                if (alertDialog != null)
                    alertDialog.dismiss();
                hideStatusBar();
            }
        });
    }


    void showSettingDialog(Context ctx) {
        // Builds an AlertDialog around an inflated custom view, themed with AppTheme through a
        // ContextThemeWrapper.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_setting, null);
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                ctx, R.style.AppTheme)).create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setTitle(null);
        dialog.setView(customView);

        dialog.setCancelable(true);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                hideStatusBar();
            }
        });

        // show must come before the findViewById calls below, because an AlertDialog attaches the
        // view given to setView only when it is shown; looking up before then would not find the
        // buttons.
        dialog.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                hideStatusBar();
            }
        });

        // OK writes the same five keys as onDestroy, so changes are saved immediately and not only
        // when the activity ends.
        Button btnOkSetting = dialog.findViewById(R.id.btn_okSetting);
        btnOkSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(getString(R.string.share_preference_level_game), currentGameLevel);
                editor.putInt(getString(R.string.share_preference_transformer), currentTransformer);
                editor.putBoolean(getString(R.string.share_perference_randomize_items), isRandomizeItems);
                editor.putBoolean(getString(R.string.share_preference_background_music), isMutedBackgroundMusic);
                editor.putBoolean(getString(R.string.share_preference_lock_srceen), isLockedScreenWhenSlideItem);
                editor.commit();

                if (dialog != null)
                    dialog.dismiss();
            }
        });

        Button btnUpgrade = dialog.findViewById(R.id.btn_upgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
            }
        });


        RadioButton radio_Easy = dialog.findViewById(R.id.radio_easy);
        RadioButton radio_Hard = dialog.findViewById(R.id.radio_hard);

        // Any stored level other than 0 or 1 shows Easy as checked, but currentGameLevel keeps its
        // stored value until a radio button is clicked.
        switch (currentGameLevel) {
            case TAG_EASY_LEVEL_RADIO_BUTTON:
                radio_Easy.setChecked(true);
                break;
            case TAG_HARD_LEVEL_RADIO_BUTTON:
                radio_Hard.setChecked(true);
                break;
            default:
                radio_Easy.setChecked(true);
                break;
        }

        // The tags are autoboxed Integers; radioButtonClick unboxes them to choose which field to
        // set.
        radio_Easy.setTag(TAG_EASY_LEVEL_RADIO_BUTTON);
        radio_Hard.setTag(TAG_HARD_LEVEL_RADIO_BUTTON);

        radio_Easy.setOnClickListener(radioButtonClick);
        radio_Hard.setOnClickListener(radioButtonClick);

        RadioButton radio_Accordion = dialog.findViewById(R.id.radio_AccordionTransformer);
        RadioButton radio_BackgroundToForeground = dialog.findViewById(R.id.radio_BackgroundToForegroundTransformer);
        RadioButton radio_CubeOut = dialog.findViewById(R.id.radio_CubeOutTransformer);
        RadioButton radio_Default = dialog.findViewById(R.id.radio_DefaultTransformer);
        RadioButton radio_ZoomOut = dialog.findViewById(R.id.radio_ZoomOutTranformer);

        radio_Accordion.setOnClickListener(radioButtonClick);
        radio_BackgroundToForeground.setOnClickListener(radioButtonClick);
        radio_CubeOut.setOnClickListener(radioButtonClick);
        radio_Default.setOnClickListener(radioButtonClick);
        radio_ZoomOut.setOnClickListener(radioButtonClick);

        radio_Accordion.setTag(TAG_ACCORDION_RADIO_BUTTON);
        radio_BackgroundToForeground.setTag(TAG_BACK_TO_FORE_RADIO_BUTTON);
        radio_CubeOut.setTag(TAG_CUBE_OUT_RADIO_BUTTON);
        radio_Default.setTag(TAG_DEFAULT_RADIO_BUTTON);
        radio_ZoomOut.setTag(TAG_ZOOM_OUT_RADIO_BUTTON);

        // Marks the radio button matching the stored transformer tag; an unknown value falls back
        // to showing Accordion while leaving currentTransformer as it is.
        switch (currentTransformer) {
            case TAG_ACCORDION_RADIO_BUTTON:
                radio_Accordion.setChecked(true);
                break;
            case TAG_BACK_TO_FORE_RADIO_BUTTON:
                radio_BackgroundToForeground.setChecked(true);
                break;
            case TAG_CUBE_OUT_RADIO_BUTTON:
                radio_CubeOut.setChecked(true);
                break;
            case TAG_DEFAULT_RADIO_BUTTON:
                radio_Default.setChecked(true);
                break;
            case TAG_ZOOM_OUT_RADIO_BUTTON:
                radio_ZoomOut.setChecked(true);
                break;
            default:
                radio_Accordion.setChecked(true);
                break;
        }

        final CheckBox cbxBackgroundMusic = dialog.findViewById(R.id.cbx_background_music);
        // The checkbox shows "music on", the inverse of the muted flag.
        cbxBackgroundMusic.setChecked(!isMutedBackgroundMusic);
        cbxBackgroundMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change takes effect at once, with the same release-or-create logic as the
                // sound toggle, and also keeps the main screen's sound button icon in step.
                isMutedBackgroundMusic = !cbxBackgroundMusic.isChecked();

                if (btnSound != null)
                    btnSound.setImageResource(isMutedBackgroundMusic ? R.drawable.bg_selector_btn_sound_mute : R.drawable.bg_selector_btn_sound);

                if (isMutedBackgroundMusic && mediaBackgroundMusic != null && mediaBackgroundMusic.isPlaying()) {
                    mediaBackgroundMusic.stop();
                    mediaBackgroundMusic.reset();
                    mediaBackgroundMusic.release();
                    mediaBackgroundMusic = null;
                } else if (!isMutedBackgroundMusic) {
                    mediaBackgroundMusic = MediaPlayer.create(MainActivity.this, R.raw.background_music);
                    mediaBackgroundMusic.start();
                    mediaBackgroundMusic.setLooping(true);
                }
            }
        });

        final CheckBox cbxRandomizeItem = dialog.findViewById(R.id.cbx_randomize_item);
        cbxRandomizeItem.setChecked(isRandomizeItems);
        // The checkbox's enabled state follows the stored flag, so when isRandomizeItems is false
        // it starts disabled and cannot be clicked to change it.
        cbxRandomizeItem.setEnabled(isRandomizeItems);
        cbxRandomizeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRandomizeItems = cbxRandomizeItem.isChecked();
            }
        });

        final CheckBox cbxLockScreen = dialog.findViewById(R.id.cbx_lockScreen);
        cbxLockScreen.setChecked(isLockedScreenWhenSlideItem);
        cbxLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLockedScreenWhenSlideItem = cbxLockScreen.isChecked();
            }
        });
    }


    /**
     * Shared by all seven radio buttons in the settings dialog; each must carry an Integer tag,
     * since unboxing a missing (null) tag would throw NullPointerException.
     */
    View.OnClickListener radioButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: clicking the Cube Out button reads tag 12 and sets currentTransformer to
            // 12, leaving currentGameLevel untouched.
            int iTag = (int) view.getTag();
            switch (iTag) {
                case TAG_EASY_LEVEL_RADIO_BUTTON:
                    currentGameLevel = TAG_EASY_LEVEL_RADIO_BUTTON;
                    break;
                case TAG_HARD_LEVEL_RADIO_BUTTON:
                    currentGameLevel = TAG_HARD_LEVEL_RADIO_BUTTON;
                    break;
                case 2:
                    // no radio button carries this tag
                    currentGameLevel = TAG_HARD_LEVEL_RADIO_BUTTON;
                    break;
                case TAG_ACCORDION_RADIO_BUTTON:
                    currentTransformer = TAG_ACCORDION_RADIO_BUTTON;
                    break;
                case TAG_BACK_TO_FORE_RADIO_BUTTON:
                    currentTransformer = TAG_BACK_TO_FORE_RADIO_BUTTON;
                    break;
                case TAG_CUBE_OUT_RADIO_BUTTON:
                    currentTransformer = TAG_CUBE_OUT_RADIO_BUTTON;
                    break;
                case TAG_DEFAULT_RADIO_BUTTON:
                    currentTransformer = TAG_DEFAULT_RADIO_BUTTON;
                    break;
                case TAG_ZOOM_OUT_RADIO_BUTTON:
                    currentTransformer = TAG_ZOOM_OUT_RADIO_BUTTON;
                    break;
                // Unknown tags change nothing.
                default:
                    break;
            }

        }
    };

    @Override
    public void onItemClick(View view, int position) {
        if (dayAndMonthModelList != null && dayAndMonthModelList.size() > 0) {
            if (position < 2) {
                openPlayItemsByCategory(position);
            } else if (position == 2)
                openMoreApp();
        }
    }

    void openMoreApp() {
        // First tries the store's own URI scheme; the flags keep the store out of this app's back
        // stack and open it as a separate task.
        Uri uriMoreApp = Uri.parse("market://developer?id=Sample+App+Maker");
        Intent goToMarketForMorApp = new Intent(Intent.ACTION_VIEW, uriMoreApp);
        goToMarketForMorApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarketForMorApp);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Sample+App+Maker")));
        }
    }

    /**
     * The category index doubles as the list index, so it must be 0 or 1 here for the typeName
     * lookup to match the tapped cell.
     */
    void openPlayItemsByCategory(int category) {
        Intent intent = new Intent(MainActivity.this, PlayActivity.class);
        intent.putExtra("position", category);
        intent.putExtra("typeName", dayAndMonthModelList.get(category).Type);
        intent.putExtra("transformer", currentTransformer);
        intent.putExtra("randomizeItem", isRandomizeItems);
        intent.putExtra("lockScreen", isLockedScreenWhenSlideItem);
        startActivity(intent);
    }

    /**
     * Sends no position or typeName; the isFromFavorite flag set to true is what marks this launch
     * as showing favorites rather than a category.
     */
    void openPlayItemsByFavorite() {
        Intent intent = new Intent(MainActivity.this, PlayActivity.class);
        intent.putExtra("transformer", currentTransformer);
        intent.putExtra("randomizeItem", isRandomizeItems);
        intent.putExtra("lockScreen", isLockedScreenWhenSlideItem);
        intent.putExtra("isFromFavorite", true);
        startActivity(intent);
    }
}
