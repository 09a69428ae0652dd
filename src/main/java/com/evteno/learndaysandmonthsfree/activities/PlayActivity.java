/*
 * Plays a swipeable deck of day and month cards, each with a pronunciation clip, and leads into
 * the quiz once the last card is reached. onCreate reads the launch extras, builds the card list
 * from SplashActivity's shared list (by type, or from the saved favourites), may shuffle it, and
 * hands it to the pager adapter. Page changes from a swipe or from the slide show pass through
 * onPageSelected, which keeps currentPosition, the favourite button and the audio in step with the
 * shown card. The slide show uses a java.util.Timer whose ticks are posted to the UI thread, and a
 * separate thread fills the progress bar until isAutoMode turns false or progBar is nulled.
 * Favourite ids are loaded from SharedPreferences at creation and written back only in onDestroy.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPagerCustomDuration;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.adapters.DayAndMonthPlayPagerAdapter;
import com.evteno.learndaysandmonthsfree.helpers.TaskHelper;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.utils.AccordionTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.BackgroundToForegroundTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.CubeOutTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.DefaultTransformerUtil;
import com.evteno.learndaysandmonthsfree.utils.ZoomOutTranformerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    /**
     * Milliseconds from reaching the last page to showing the quiz prompt, used by openQuizItems.
     */
    private static final int CST_DELAY_OPEN_QUIZ_GAME_DURATION=2000;
    /**
     * Milliseconds before the first slide-show tick; later ticks follow every
     * CST_SLIDE_ITEM_TIMER_PERIOD.
     */
    private static final int CST_DELAY_TIMER_DURATION=100;
    /**
     * Sleep used by WaitDoWorkAsyncInDuration when it is not waiting to show an item; the only
     * call here asks for the item wait.
     */
    private static final int CST_MEDIA_PLAYER_WAIT_DURATION = 1000;
    /**
     * Sleep before onPostExecute checks whether the slide show has run past the last card, which
     * gives the two-second window noted in the favourite handler.
     */
    private static final int CST_SHOW_ITEM_DURATION=2000;
    /**
     * Milliseconds between slide-show ticks, so each card stays about four seconds.
     */
    private static final int CST_SLIDE_ITEM_TIMER_PERIOD = 4000;
    DayAndMonthPlayPagerAdapter adapter;
    ImageButton btnCloseQuizGame;
    ArrayList<DayAndMonthModel> dayAndMonthModelArrayList;
    /**
     * Ids marked as favourite; the favourite handler removes an id before re-adding it, so it adds
     * no duplicates.
     */
    ArrayList<Integer> favoritesArrayList;
    Handler handlerOpenQuiz;
    ImageButton imageButtonClose;
    ImageButton imageButtonFavorite;
    ImageButton imageButtonOpenQuiz;
    ImageButton imageButtonSlideShow;
    LinearLayout linearLayoutQuizTime;
    MediaPlayer mediaPlayerPronunciation;
    private ProgressBar progBar;
    Runnable runnableOpenQuiz;
    Timer timer;
    ViewPagerCustomDuration viewPager;
    /**
     * Multipliers for setScrollDurationFactor: the short one stays set for swipes, the long one is
     * applied only around the slide show's own setCurrentItem call.
     */
    private final int F_DURATION_VIEWPAGER_SCROLL_SHORT=3;
    private final int F_DURATION_VIEWPAGER_SCROLL_LONG=10;
    private String TAG = PlayActivity.class.getSimpleName();
    /**
     * Transformer code from the intent; onCreate maps 10 to 14 to a page transformer.
     */
    int currentTransFormer = 10;
    /**
     * Index of the shown page, set by onPageSelected; Timer_Tick also advances it and may leave it
     * equal to the list size for a while.
     */
    int currentPosition = 0;
    /**
     * True between onPause and onResume; while set, the progress thread keeps resetting its
     * counter to zero.
     */
    boolean flagPause=false;
    private Handler mHandler = new Handler();
    /**
     * Progress counter stepped from 1 to 1000 by the progress thread and pushed to progBar.
     */
    private int mProgressStatus = 0;
    /**
     * True while the slide show runs; set from the slide-show button and cleared by
     * WaitDoWorkAsyncInDuration after the last card, which also ends the progress thread.
     */
    private boolean isAutoMode = false;
    /**
     * Set on back press and in releaseAll so a pending onPostExecute does nothing once the
     * activity is leaving.
     */
    private boolean isFinished = false;
    /**
     * When true, the quiz button goes GONE at the end of its current shake or zoom animation;
     * openQuizItems clears it and leaving the last page sets it.
     */
    boolean isHideImageButtonOpenQuiz=true;
    String typeName = "";
    boolean isRandomizedItem=true;
    boolean isLockScreen = true;
    boolean isFavoritedItem = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getExtra();
        // getFromPrefs gives an empty list when nothing has been saved.
        this.favoritesArrayList = this.getFromPrefs(this,"FAVORITE_ITEMS");
        this.progBar = findViewById(R.id.progressBar);
        this.linearLayoutQuizTime = findViewById(R.id.llquizTime);
        // The quiz panel stays hidden until openQuizItems shows it.
        this.linearLayoutQuizTime.setVisibility(View.INVISIBLE);
        btnCloseQuizGame = findViewById(R.id.btnCloseQuizGame);
        btnCloseQuizGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linearLayoutQuizTime!=null){
                    linearLayoutQuizTime.setVisibility(View.INVISIBLE);
                }
            }
        });
        imageButtonOpenQuiz = findViewById(R.id.btnOpenQuizGame);
        imageButtonOpenQuiz.setVisibility(View.GONE);
        imageButtonOpenQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current card list to the quiz and finishes this activity, so Back from
                // the quiz does not come back here.
                Intent intent = new Intent(PlayActivity.this, QuizGameActivity.class);
                intent.putParcelableArrayListExtra("daysandmonths",dayAndMonthModelArrayList);
                startActivity(intent);
                finish();
            }
        });
        imageButtonSlideShow = findViewById(R.id.btnSlideShow);
        imageButtonSlideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's selected state is the on/off switch and isAutoMode mirrors it.
                imageButtonSlideShow.setSelected(!imageButtonSlideShow.isSelected());
                isAutoMode = imageButtonSlideShow.isSelected();
                // The old timer is cancelled first, so pressing the button again never leaves two
                // timers ticking.
                if(timer!=null){
                    timer.cancel();
                    timer.purge();
                    timer=null;
                }
                if(isAutoMode){
                    if(isLockScreen) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    // The first tick comes after 100 ms, then one every 4000 ms: 100, 4100, 8100
                    // and so on.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            scrollViewPagerOnTimer();
                        }
                    },CST_DELAY_TIMER_DURATION,CST_SLIDE_ITEM_TIMER_PERIOD);

                    progBar.setVisibility(View.VISIBLE);
                    updateProgressBar();
                }else{
                    if(isLockScreen) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        });
        imageButtonFavorite = findViewById(R.id.btnFavorite);
        imageButtonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens first, so the new selected state decides whether the card is
                // added or removed.
                imageButtonFavorite.setSelected(!imageButtonFavorite.isSelected());
                if(dayAndMonthModelArrayList==null || dayAndMonthModelArrayList.size()<=0)
                    return;
                // For two seconds after the slide show's last page currentPosition is one past
                // it, and that page is still the one shown.
                DayAndMonthModel model = dayAndMonthModelArrayList.get(Math.min(currentPosition, dayAndMonthModelArrayList.size() - 1));
                if(model==null)
                    return;
                if(favoritesArrayList==null){
                    favoritesArrayList = new ArrayList<Integer>();
                }
                // Removing first and adding only when selected keeps one copy: with favourites [4]
                // and card 4 deselected, 4 is removed, the list is empty and "Removed" is shown.
                if(favoritesArrayList.contains(model.Id)){
                    favoritesArrayList.remove(Integer.valueOf(model.Id));
                }
                if(imageButtonFavorite.isSelected() == true){
                    favoritesArrayList.add(model.Id);
                    Toast.makeText(PlayActivity.this, "Added to favorite", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(PlayActivity.this, "Removed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageButtonClose = findViewById(R.id.btnClose);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayActivity.this.finish();
            }
        });
        // Only when no list exists yet: every model is taken in favourites mode, otherwise those
        // whose Type or SubType equals typeName.
        if(dayAndMonthModelArrayList==null || dayAndMonthModelArrayList.size()==0) {
            if (SplashActivity.daysAndMonthsModelArrayList != null && SplashActivity.daysAndMonthsModelArrayList.size() > 0) {
                for (int i = 0; i < SplashActivity.daysAndMonthsModelArrayList.size(); i++) {
                    // Created lazily, so an empty source list leaves the field null.
                    if (dayAndMonthModelArrayList == null) {
                        dayAndMonthModelArrayList = new ArrayList<DayAndMonthModel>();
                    }

                    DayAndMonthModel model = SplashActivity.daysAndMonthsModelArrayList.get(i);
                    if (model == null)
                        continue;
                    if(isFavoritedItem){
                        dayAndMonthModelArrayList.add(model);

                    }else {
                        if (model.Type != null && (model.Type.equals(typeName) || (model.SubType.equals(typeName)))) {
                            dayAndMonthModelArrayList.add(model);
                        }
                    }
                }
            }
        }
        if(dayAndMonthModelArrayList!=null && dayAndMonthModelArrayList.size()>0) {
            // In favourites mode each saved value is read as an index into the full list and the
            // picked models replace it; with no saved favourites the full list is kept.
            if(isFavoritedItem){
                if(favoritesArrayList!=null && favoritesArrayList.size()>0){
                    ArrayList<DayAndMonthModel> temps = new ArrayList<DayAndMonthModel>();
                    for(int i : favoritesArrayList){
                        DayAndMonthModel item = dayAndMonthModelArrayList.get(i);
                        temps.add(item);
                    }
                    dayAndMonthModelArrayList = temps;
                }
            } else {
                if (isRandomizedItem) {
                    swapRandomItems(dayAndMonthModelArrayList);
                }
            }
            // The first card sets the favourite button's starting state; a null first entry
            // returns before the pager and audio are set up.
            DayAndMonthModel model = dayAndMonthModelArrayList.get(0);
            if(model==null){
                return;
            }
            if(imageButtonFavorite!=null){
                if(favoritesArrayList!=null && favoritesArrayList.contains(model.Id)){
                    imageButtonFavorite.setSelected(true);
                } else {
                    imageButtonFavorite.setSelected(false);
                }
            }

        }
        viewPager = findViewById(R.id.viewPager);

        // Short factor for swipes; Timer_Tick switches to the long factor only around its own page
        // change.
        viewPager.setScrollDurationFactor(F_DURATION_VIEWPAGER_SCROLL_SHORT);
        adapter = new DayAndMonthPlayPagerAdapter(PlayActivity.this,dayAndMonthModelArrayList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Accordion is also the fallback, so a code outside 10 to 14 behaves like 10.
        ViewPager.PageTransformer pageTransformer = new AccordionTransformerUtil();
        switch (currentTransFormer){

            case 10:
                pageTransformer = new AccordionTransformerUtil();
                break;
            case 11:
                pageTransformer = new BackgroundToForegroundTransformerUtil();
                break;
            case 12:
                pageTransformer = new CubeOutTransformerUtil();
                break;
            case 13:
                pageTransformer = new DefaultTransformerUtil();
                break;
            case 14:
                pageTransformer = new ZoomOutTranformerUtil();
                break;
            default:
                break;
        }
        // The true argument asks ViewPager to draw pages in reverse order, as transformers that
        // overlap pages need.
        viewPager.setPageTransformer(true, pageTransformer);
        if(isAutoMode){
            viewPager.beginFakeDrag();
        }
        if(dayAndMonthModelArrayList!=null && dayAndMonthModelArrayList.size()>0){
            // ViewPager does not call onPageSelected for the first page, so its sound is started
            // here.
            stopPlaying(mediaPlayerPronunciation);
            // MediaPlayer.create returns an already prepared player, or null if the clip cannot be
            // opened.
            mediaPlayerPronunciation = MediaPlayer.create(PlayActivity.this,  dayAndMonthModelArrayList.get(0).RawPhonic);
            if(mediaPlayerPronunciation!=null){
                mediaPlayerPronunciation.setLooping(false);
                mediaPlayerPronunciation.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideStatusBar();
        // A cancelled Timer cannot be reused and onPause cancels it without nulling it, so a new
        // one is built when the show is still on.
        if(isAutoMode){
            if(timer!=null){
                timer.cancel();
                timer.purge();
                timer=null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scrollViewPagerOnTimer();
                }
            },CST_DELAY_TIMER_DURATION,CST_SLIDE_ITEM_TIMER_PERIOD);

        }
        flagPause = false;
    }

    @Override
    protected void onPause() {
        // The timer is only cancelled here and stays non-null; onResume or the slide-show button
        // replaces it.
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
        // Only paused; the next page change or releaseAll releases it.
        if(mediaPlayerPronunciation!=null && mediaPlayerPronunciation.isPlaying()){
            mediaPlayerPronunciation.pause();
        }

        // Makes the progress thread start its counter again from zero.
        flagPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
       // releaseAll stops the player and timer first; favourites are written to SharedPreferences
       // only here.
       releaseAll();
        if(favoritesArrayList!=null){
            storeIntArray(this,"FAVORITE_ITEMS",favoritesArrayList);
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always true, so the menu built in onCreateOptionsMenu is shown.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Navigates to the parent activity
                finish();
                return true;
            // The "more" item is consumed without any action.
            case R.id.menu_item_detail_more:

                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onBackPressed() {
        isFinished = true;
        super.onBackPressed();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Recorded first so the favourite button and sound below, and Timer_Tick after its
            // setCurrentItem call, all see the new page.
            currentPosition = position;
            // On the last page a manual swipe schedules the quiz prompt; in slide-show mode
            // Timer_Tick does that instead. Any other page cancels a pending prompt and marks the
            // button to hide when its running animation ends.
            if (dayAndMonthModelArrayList != null && dayAndMonthModelArrayList.size() > 0
                    && position == dayAndMonthModelArrayList.size() - 1) {
                if (!isAutoMode) {
                    openQuizItems(handlerOpenQuiz, runnableOpenQuiz);
                }
            }else {
                if(handlerOpenQuiz!=null){
                    handlerOpenQuiz.removeCallbacks(runnableOpenQuiz);
                }
                isHideImageButtonOpenQuiz = true;
            }
            if (imageButtonFavorite != null && dayAndMonthModelArrayList != null && dayAndMonthModelArrayList.size() > 0) {
                DayAndMonthModel model = dayAndMonthModelArrayList.get(currentPosition);
                if (model != null) {
                    if (favoritesArrayList != null && favoritesArrayList.contains(model.Id)) {
                        imageButtonFavorite.setSelected(true);
                    } else {
                        imageButtonFavorite.setSelected(false);
                    }
                }
            }
            // The previous clip is released before the new card's clip is created, so only one
            // player is held at a time.
            stopPlaying(mediaPlayerPronunciation);
            mediaPlayerPronunciation = MediaPlayer.create(PlayActivity.this, dayAndMonthModelArrayList.get(position).RawPhonic);
            if (mediaPlayerPronunciation != null) {
                mediaPlayerPronunciation.setLooping(false);
                mediaPlayerPronunciation.start();
                mediaPlayerPronunciation.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
            }
        }catch (Exception ex){
            Log.d(TAG,"Media player error: "+ex.getMessage());
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Runs on the UI thread once per tick. Trace with 3 cards: tick 1 shows page 0 without
     * animation and sets currentPosition to 1; tick 2 shows page 1, onPageSelected sets 1, then it
     * becomes 2; tick 3 shows page 2 and it becomes 3, equal to the size, so the button is
     * deselected, the timer stopped and the quiz prompt scheduled.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            if(viewPager!=null && dayAndMonthModelArrayList != null && dayAndMonthModelArrayList.size()>0){

                // The long factor slows only this scroll; restoring the short one right after
                // keeps manual swipes quick.
                viewPager.setScrollDurationFactor(F_DURATION_VIEWPAGER_SCROLL_LONG);
                viewPager.setCurrentItem(currentPosition, (currentPosition > 0) ? true : false);
                viewPager.setScrollDurationFactor(F_DURATION_VIEWPAGER_SCROLL_SHORT);
                // Capped at the list size, one past the last index.
                if(currentPosition < dayAndMonthModelArrayList.size())
                currentPosition++;
                // After 2000 ms onPostExecute pulls currentPosition back to the last index and
                // ends auto mode.
                TaskHelper.execute(new WaitDoWorkAsyncInDuration(true, false));
                if(currentPosition>=dayAndMonthModelArrayList.size()){
                    if(imageButtonSlideShow!=null){
                        imageButtonSlideShow.setSelected(false);
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    openQuizItems(handlerOpenQuiz,runnableOpenQuiz);
                }
            }
        }
    };
    void scrollViewPagerOnTimer(){
        // TimerTask runs on the Timer's own thread, and the pager and buttons may only be touched
        // on the UI thread.
        PlayActivity.this.runOnUiThread(Timer_Tick);
    }
    /**
     * Releases the player, stops the timer and nulls progBar, which ends the progress thread's
     * loop; isFinished stops any pending onPostExecute.
     */
    void releaseAll(){
        isFinished = true;
        if (mediaPlayerPronunciation != null) {
            mediaPlayerPronunciation.stop();
            mediaPlayerPronunciation.release();
            mediaPlayerPronunciation = null;
        }
        if(timer!=null){
            timer.cancel();
            timer.purge();
            timer=null;
        }
        if(progBar!=null){
            progBar=null;
        }
        System.gc();

    }

    void hideStatusBar(){
        // SYSTEM_UI_FLAG_FULLSCREEN needs the decor view; older versions use the window fullscreen
        // flag instead. Called from each onResume, so the bar is hidden again on return.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    /**
     * Works on the passed reference only, so callers overwrite their field right after, as
     * onCreate and onPageSelected do.
     */
    private void stopPlaying(MediaPlayer mp) {
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }
    }

    /**
     * Defaults when an extra is absent: transformer 10, shuffle on, screen kept on during the
     * show, not favourites mode; typeName becomes null.
     */
    void getExtra(){
        Intent intent = getIntent();
        typeName = intent.getStringExtra("typeName");
        currentTransFormer = intent.getIntExtra("transformer",10);
        isRandomizedItem = intent.getBooleanExtra("randomizeItem",true);
        isLockScreen = intent.getBooleanExtra("lockScreen",true);
        isFavoritedItem = intent.getBooleanExtra("isFromFavorite",false);
    }
    /**
     * Sleeps on a background thread, then on the UI thread ends the slide show if it has run past
     * the last card.
     */
    class WaitDoWorkAsyncInDuration extends AsyncTask<Void, Void, Void> {
        boolean isWaitShowItem = false;
        boolean isWaitPlaySound = false;
        public WaitDoWorkAsyncInDuration(boolean isWaitShowItem, boolean isWaitPlaySound) {

            this.isWaitPlaySound = isWaitPlaySound;
            this.isWaitShowItem = isWaitShowItem;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // 2000 ms when waiting to show an item, otherwise 1000 ms.
                Thread.sleep(isWaitShowItem?CST_SHOW_ITEM_DURATION:CST_MEDIA_PLAYER_WAIT_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Acts only while the show is on and the activity is not finishing: with 3 cards
                // and currentPosition 3, it becomes 2 and auto mode ends.
                if (isWaitShowItem && isAutoMode && !isFinished) {
                    if (viewPager != null && dayAndMonthModelArrayList != null && dayAndMonthModelArrayList.size() > 0) {
                        if (currentPosition >= dayAndMonthModelArrayList.size()) {
                            isAutoMode=false;
                            currentPosition = dayAndMonthModelArrayList.size()-1;
                        }
                    }
                }
            }catch (Exception ex){
                Log.d(TAG,"Exeption : "+ex.getMessage());
            }
        }
    }

    /**
     * Shuffles the given list in place.
     */
    void swapRandomItems(ArrayList<DayAndMonthModel> arrayList){
        Collections.shuffle(arrayList);
    }
    /**
     * A background thread steps mProgressStatus from 1 to 1000 with a 2 ms sleep per step, so one
     * sweep takes at least two seconds; each step posts the value to the UI thread through
     * mHandler.
     */
    public void updateProgressBar() {
        //update progressbar
        new Thread(new Runnable() {
            public void run() {

                // Runs until releaseAll nulls progBar, or until auto mode ends or the thread is
                // interrupted.
                while (progBar != null) {
                    try {
                        // Wraps back to zero after 1000, and holds at the start while paused.
                        if(mProgressStatus == 1000 || flagPause){
                            mProgressStatus =0;
                        }
                        // Update the progress status
                        mProgressStatus +=1;
                        // Checked after the increment and before posting, so the loop ends as soon
                        // as auto mode is off.
                        if(!isAutoMode){
                            break;
                        }
                        mHandler.post(new Runnable() {
                            public void run() {
                                if(progBar!=null)
                                    progBar.setProgress(mProgressStatus);
                                if(!isAutoMode){
                                    progBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                        // Sleep the thread for 2 milliseconds
                        Thread.sleep(2);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();

    }

    /**
     * The handler and runnable arguments are replaced at once; only the fields set below keep the
     * pending prompt for onPageSelected to cancel.
     */
    void openQuizItems(Handler handler,Runnable runnable){
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Shows the quiz panel and starts the button's attention animation.
                if(linearLayoutQuizTime!=null)
                    linearLayoutQuizTime.setVisibility(View.VISIBLE);
                if(imageButtonOpenQuiz != null){
                    imageButtonOpenQuiz.setVisibility(View.VISIBLE);
                    isHideImageButtonOpenQuiz = false;
                    final Animation animationShake = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.shake);
                    final Animation animationZoomIn = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.zoom_in);
                    // Shake and zoom start each other when they end, looping until
                    // isHideImageButtonOpenQuiz is true, and then the button goes GONE.
                    animationShake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(imageButtonOpenQuiz!=null){
                                if(isHideImageButtonOpenQuiz){
                                    imageButtonOpenQuiz.setVisibility(View.GONE);
                                }else {
                                    imageButtonOpenQuiz.startAnimation(animationZoomIn);
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animationZoomIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(imageButtonOpenQuiz!=null){
                                if(isHideImageButtonOpenQuiz){
                                    imageButtonOpenQuiz.setVisibility(View.GONE);
                                } else {
                                    imageButtonOpenQuiz.startAnimation(animationShake);
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    imageButtonOpenQuiz.startAnimation(animationShake);
                }
            }
        };
        // Kept in the fields, so that leaving the last page cancels the prompt.
        handlerOpenQuiz = handler;
        runnableOpenQuiz = runnable;
        // The prompt appears 2000 ms after this call unless onPageSelected removes it first.
        handler.postDelayed(runnable, CST_DELAY_OPEN_QUIZ_GAME_DURATION);
    }

    /**
     * Writes the list as a count key plus one key per entry: [5, 9] under "FAVORITE_ITEMS" gives
     * Count_FAVORITE_ITEMS=2, IntValue_FAVORITE_ITEMS0=5 and IntValue_FAVORITE_ITEMS1=9. Keys from
     * an older, longer list stay behind but are ignored because reads stop at the count.
     */
    public void storeIntArray(Context mContext, String name, ArrayList<Integer> array) {
        SharedPreferences prefs =  mContext.getSharedPreferences("NAME",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("Count_" + name, array.size());
        int count = 0;
        for (int i : array) {

            edit.putInt("IntValue_" + name +count, i);
            count++;
        }
        // commit writes synchronously, so the values are on disk before onDestroy goes on.
        edit.commit();
    }

    /**
     * Reads the count and then that many values from the same file storeIntArray uses; a missing
     * value key falls back to its index i, and no saved count gives an empty list.
     */
    public ArrayList<Integer> getFromPrefs(Context mContext, String name) {
        ArrayList<Integer> favorites = new ArrayList<Integer>();
        SharedPreferences prefs =  mContext.getSharedPreferences("NAME",
                Context.MODE_PRIVATE);
        int count = prefs.getInt("Count_" + name,0);

            for (int i = 0; i < count; i++) {
                favorites.add(prefs.getInt("IntValue_" + name + i,i));
            }

        return favorites;
    }
}
