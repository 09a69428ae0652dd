/*
 * Shows a splash layout, fills a static list with one DayAndMonthModel for each weekday and each
 * month, then opens MainActivity after one second. onCreate calls initData before
 * launchHomeScreen, so the shared list holds all 19 entries before the delayed launch is queued.
 * Entries are added Monday to Sunday, then January to December. Their Ids come from a counter that
 * starts at 0, so each Id equals the entry's index in the list. The Handler that carries the
 * delayed launch is kept in a field so onDestroy can cancel it.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;

import java.util.ArrayList;

/**
 * Stays on screen only until the posted task starts MainActivity and finishes this activity. All
 * data setup runs synchronously inside onCreate before that task is posted.
 */
public class SplashActivity extends Activity {

//============================== Variable ==============================

    private String TAG = SplashActivity.class.getSimpleName();
    /**
     * Static and public, so the list outlives this activity and can be read by other classes.
     * initData assigns a new list rather than appending, so recreating the splash replaces the 19
     * entries instead of duplicating them.
     */
    public static ArrayList<DayAndMonthModel> daysAndMonthsModelArrayList;
    ProgressBar progressBar;
    /**
     * Instance counter that each entry reads and then bumps. A new activity instance starts again
     * at 0, so Ids stay in the range 0 to 18 on every run of initData.
     */
    int countId = 0;
    /**
     * Assigned only in launchHomeScreen and kept here so onDestroy can remove the pending launch
     * task.
     */
    Handler handler;

    //============================== Override Method ==============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBar);
        // The data must be built first: the posted task opens MainActivity, and the list is
        // already complete by the time that task can run.
        initData();
        launchHomeScreen();
    }

    @Override
    protected void onDestroy() {
        // Closing the splash before the delay ends cancels the pending start of MainActivity.
        if (handler != null) {
            // A null token matches every pending callback and message on this handler, which here
            // is the single delayed launch.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //============================== Handle Method ==============================

    void launchHomeScreen() {
        // Created on the main thread inside onCreate, so this handler posts to the main looper and
        // run() executes on the UI thread, where starting an activity is allowed.
        handler = new Handler();
        // The delay is 1000 ms, so the splash shows for about one second unless it is destroyed
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An explicit intent naming MainActivity, so no intent resolution is involved.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Back from the main screen leaves the app instead of returning to the splash.
                finish();
            }
        }, 1000);
    }

    /**
     * Builds the list in a fixed order: seven day entries followed by twelve month entries.
     * Position and Id agree only while entries are added in this sequence with nothing inserted
     * between them.
     */
    void initData() {
        daysAndMonthsModelArrayList = new ArrayList<>();
        // Each entry is an anonymous subclass with an instance initializer block. That block runs
        // after DayAndMonthModel's constructor, so every assignment inside it overrides whatever
        // default the constructor set.
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                // Post-increment gives this entry the current value and then bumps the counter.
                // Monday gets Id 0 and leaves countId at 1, so Tuesday gets 1, and so on.
                Id = countId++;
                Name = "Monday";
                UrlImage = "";
                // Reads UrlImage after the line above has set it, so each Path field copies its
                // matching Url field. Reordering these two lines would copy the field's earlier
                // value instead. The same pattern holds for PathSound and PathPhonic.
                PathImage = UrlImage;
                Description = "Monday";
                DrawableIdImage = R.drawable.ic_d_monday;
                // Android never uses 0 as a valid resource id. So each entry points at audio
                // through RawPhonic only, not through RawSound.
                RawSound = 0;
                // Each entry names its own raw resource. Every R.raw name must exist in the
                // resources, or the class will not compile.
                RawPhonic = R.raw.phonic_monday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                // The seven day entries carry "Days" in both Type and SubType. The month entries
                // carry "Months". This lets each half of the list be told apart without relying on
                // position.
                Type = "Days";
                SubType = "Days";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Tuesday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Tuesday";
                DrawableIdImage = R.drawable.ic_d_tuesday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_tuesday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Wednesday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Wednesday";
                DrawableIdImage = R.drawable.ic_d_wednesday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_wednesday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Thursday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Thursday";
                DrawableIdImage = R.drawable.ic_d_thurday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_thursday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Friday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Friday";
                DrawableIdImage = R.drawable.ic_d_friday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_friday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Saturday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Saturday";
                DrawableIdImage = R.drawable.ic_d_saturday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_saturday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });
        // Last day entry. Sunday gets Id 6 and leaves countId at 7.
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "Sunday";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "Sunday";
                DrawableIdImage = R.drawable.ic_d_sunday;
                RawSound = 0;
                RawPhonic = R.raw.phonic_sunday__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Days";
                SubType = "Days";
            }
        });

        // First month entry. January gets Id 7 because the counter carries on from the day
        // entries, so the months occupy Ids 7 to 18.
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "January";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "January";
                DrawableIdImage = R.drawable.ic_m_january;
                RawSound = 0;
                // The raw file names differ in suffix from month to month, for example March, May
                // and August use a different variant from January. Each entry must be edited on
                // its own when a phonic file is renamed.
                RawPhonic = R.raw.phonic_january__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                // From here on, Type and SubType switch to "Months" for all twelve month entries.
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "February";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "February";
                DrawableIdImage = R.drawable.ic_m_february;
                RawSound = 0;
                RawPhonic = R.raw.phonic_february__us_1_rr;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "March";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "March";
                DrawableIdImage = R.drawable.ic_m_march;
                RawSound = 0;
                RawPhonic = R.raw.phonic_march__us_2;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "April";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "April";
                DrawableIdImage = R.drawable.ic_m_april;
                RawSound = 0;
                RawPhonic = R.raw.phonic_april__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "May";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "May";
                DrawableIdImage = R.drawable.ic_m_may;
                RawSound = 0;
                RawPhonic = R.raw.phonic_may__us_2;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "June";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "June";
                DrawableIdImage = R.drawable.ic_m_june;
                RawSound = 0;
                RawPhonic = R.raw.phonic_june__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "July";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "July";
                DrawableIdImage = R.drawable.ic_m_july;
                RawSound = 0;
                RawPhonic = R.raw.phonic_july__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "August";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "August";
                DrawableIdImage = R.drawable.ic_m_august;
                RawSound = 0;
                RawPhonic = R.raw.phonic_august__us_2;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "September";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "September";
                DrawableIdImage = R.drawable.ic_m_september;
                RawSound = 0;
                RawPhonic = R.raw.phonic_september__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "October";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "October";
                DrawableIdImage = R.drawable.ic_m_october;
                RawSound = 0;
                RawPhonic = R.raw.phonic_october__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "November";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "November";
                DrawableIdImage = R.drawable.ic_m_november;
                RawSound = 0;
                RawPhonic = R.raw.phonic_november__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });
        // Final entry. December gets Id 18, the list size becomes 19, and countId ends at 19.
        daysAndMonthsModelArrayList.add(new DayAndMonthModel() {
            {
                Id = countId++;
                Name = "December";
                UrlImage = "";
                PathImage = UrlImage;
                Description = "December";
                DrawableIdImage = R.drawable.ic_m_december;
                RawSound = 0;
                RawPhonic = R.raw.phonic_december__us_1;
                UrlSound = "";
                PathSound = UrlSound;
                UrlPhonic = "";
                PathPhonic = UrlPhonic;
                IdYoutube = "";
                StartTimeYoutube = 0;
                EndTimeYoutube = 1;
                Type = "Months";
                SubType = "Months";
            }
        });

    }
}
