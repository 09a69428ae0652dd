/*
 * Runs a drag-and-drop matching game. Each round shows four or six named squares and as many
 * shuffled picture pieces, and the player drags each piece onto the square with the same model
 * index. onCreate picks the level, takes a slice of SplashActivity's list and binds views.
 * setUpData then fills a round from the window of models starting at currentStartIndex. Drops go
 * through onDragOnSquare to checkForValidMove; the round's last match starts looping claps and
 * floating bubbles, and five seconds later the result dialog, whose buttons finish the screen or
 * call setUpData again.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.utils.BitmapUtil;
import com.evteno.learndaysandmonthsfree.views.MatchSquareLayoutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MatchGameActivity extends AppCompatActivity {
    /**
     * Shared by every name sound and by the win claps. Each new sound stops and releases the
     * previous player first, so only one plays at a time. onPause and onResume pause and restart
     * it only while it is looping, which only the claps do.
     */
    MediaPlayer phonicMedia;
    /**
     * Plays the balloon sounds when a bubble is tapped; it is also released and replaced on each
     * new sound.
     */
    MediaPlayer soundWinner;
    /**
     * Set by drag enter and exit on any square. A drop is checked only while it is true, so it
     * reflects the last square entered or left.
     */
    boolean containsDragable = true;
    /**
     * One-based number of the next match in a round. It starts at 1, checkForValidMove raises it
     * on each match, and it goes back to 1 once it passes currentNumberItemsMax.
     */
    int countMatched = 1;
    /**
     * Bubbles popped by tapping since the last showBubble; the fifth pop clears isBubbleShowing.
     */
    int countBubbleBlowUp = 0;
    /**
     * First model index of the current round; setUpData reads models from here up to here plus
     * currentNumberItemsMax, exclusive.
     */
    int currentStartIndex = 0;
    /**
     * Level from the launching intent: 0 is easy, and any value above 0 is hard.
     */
    int currentLevelGame =0;
    final static int CST_NUMBER_OF_ITEMS_EASY =4;
    final static int CST_NUMBER_OF_ITEMS_HARD =6;
    /**
     * Pieces per round, and also the number of matches that ends a round: 4 on easy, 6 on hard.
     */
    int currentNumberItemsMax =CST_NUMBER_OF_ITEMS_EASY ;
    FrameLayout mainLayout;
    /**
     * True while win bubbles are up. Touching a slot image then loads its name sound but does not
     * start it.
     */
    boolean isBubbleShowing = false;
    /**
     * True until the first touch-down on any image. While it is true, setUpData shakes the first
     * piece and zooms the first square.
     */
    boolean isFirstUsingGame = true;
    /**
     * Slot images. In setUpData the Nth one gets the model at start + N - 1, is made nearly
     * transparent, and plays that model's sound when touched.
     */
    ImageView imgView1;
    ImageView imgView2;
    ImageView imgView3;
    ImageView imgView4;
    ImageView imgView5;
    ImageView imgView6;
    /**
     * Names shown for the same model indices as imgView1 to imgView6.
     */
    TextView txtView1;
    TextView txtView2;
    TextView txtView3;
    TextView txtView4;
    TextView txtView5;
    TextView txtView6;
    /**
     * Draggable pieces. setUpData gives each one a random model from the round's window and stores
     * that model index as its tag; alpha 1 marks a piece that is not yet matched.
     */
    ImageView imgViewUnmatched1;
    ImageView imgViewUnmatched2;
    ImageView imgViewUnmatched3;
    ImageView imgViewUnmatched4;
    ImageView imgViewUnmatched5;
    ImageView imgViewUnmatched6;

    /**
     * Drop targets, tagged by setUpData with start to start + 5 in order. A drop matches when the
     * piece's tag equals the square's tag. Squares and pieces 5 and 6 are null when the layout
     * lacks them.
     */
    MatchSquareLayoutView chessBoardSquareLayoutView1;
    MatchSquareLayoutView chessBoardSquareLayoutView2;
    MatchSquareLayoutView chessBoardSquareLayoutView3;
    MatchSquareLayoutView chessBoardSquareLayoutView4;
    MatchSquareLayoutView chessBoardSquareLayoutView5;
    MatchSquareLayoutView chessBoardSquareLayoutView6;
    /**
     * This screen's own list, built from a slice of the splash list; the constructor copy means
     * shuffling it leaves the splash list's order alone.
     */
    ArrayList<DayAndMonthModel> models;
    static final String TAG = MatchGameActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the easy level.
        currentLevelGame = getIntent().getIntExtra("current_level_game", 0);
        if (currentLevelGame>0)
        {
            currentNumberItemsMax = CST_NUMBER_OF_ITEMS_HARD;
            setContentView(R.layout.activity_match_game);
        }
        else
        {
            currentNumberItemsMax = CST_NUMBER_OF_ITEMS_EASY;
            setContentView(R.layout.activity_match_game_easy);
        }
        //*GET DATA FROM *SPLASH SCREEN*/
        if (models==null||models.size()==0) {
            // The slice is taken only when the splash list has more than 7 items. Level 0 takes
            // items 0 to 5, other levels items 7 to 17, and subList(7, 18) needs at least 18
            // items. With 7 or fewer, subModels stays empty and the screen finishes below.
            models = SplashActivity.daysAndMonthsModelArrayList;
            ArrayList<DayAndMonthModel> subModels = new ArrayList<>();
            if (currentLevelGame == 0&&models!=null&&models.size()>7) {
                subModels = new ArrayList<>(models.subList(0, 6));
            } else if (models!=null&&models.size()>7){
                subModels = new ArrayList<>(models.subList(7, 18));
            }
            models = subModels;
        }
        if (models==null||models.size()==0){
            // With no models there is nothing to match, and the else branch that would index into
            // the list is skipped.
            finish();
        }else {
            // Shuffling first makes each round's window a random set of models rather than the
            // splash order.
            swapRandomItems(models);
            //*VIEWS BIND/
            mainLayout = findViewById(R.id.rl_matchedGame);
            imgView1 = findViewById(R.id.imgView_1);
            imgView2 = findViewById(R.id.imgView_2);
            imgView3 = findViewById(R.id.imgView_3);
            imgView4 = findViewById(R.id.imgView_4);
            imgView5 = findViewById(R.id.imgView_5);
            imgView6 = findViewById(R.id.imgView_6);
            txtView1 = findViewById(R.id.txtView_1);
            txtView2 = findViewById(R.id.txtView_2);
            txtView3 = findViewById(R.id.txtView_3);
            txtView4 = findViewById(R.id.txtView_4);
            txtView5 = findViewById(R.id.txtView_5);
            txtView6 = findViewById(R.id.txtView_6);
            imgViewUnmatched1 = findViewById(R.id.imgView_unMatched_1);
            imgViewUnmatched2 = findViewById(R.id.imgView_unMatched_2);
            imgViewUnmatched3 = findViewById(R.id.imgView_unMatched_3);
            imgViewUnmatched4 = findViewById(R.id.imgView_unMatched_4);
            imgViewUnmatched5 = findViewById(R.id.imgView_unMatched_5);
            imgViewUnmatched6 = findViewById(R.id.imgView_unMatched_6);
            //*TOUCH LISTENER*/

            imgViewUnmatched1.setOnTouchListener(new onTouchOnImage(-1));
            // Pieces get position -1, which makes onTouchOnImage start a drag. Pieces 5 and 6 may
            // be absent from the layout, hence the null checks.
            imgViewUnmatched2.setOnTouchListener(new onTouchOnImage(-1));
            imgViewUnmatched3.setOnTouchListener(new onTouchOnImage(-1));
            imgViewUnmatched4.setOnTouchListener(new onTouchOnImage(-1));
            if (imgViewUnmatched5 != null) {
                imgViewUnmatched5.setOnTouchListener(new onTouchOnImage(-1));
            }
            if (imgViewUnmatched6 != null) {
                imgViewUnmatched6.setOnTouchListener(new onTouchOnImage(-1));
            }
            //*DRAG LISTENER*/
            chessBoardSquareLayoutView1 = findViewById(R.id.cChessBoardSquare1);
            // Every square shares the same drop logic; the tag that setUpData sets later is what
            // tells the squares apart.
            chessBoardSquareLayoutView1.setOnDragListener(new onDragOnSquare());

            chessBoardSquareLayoutView2 = findViewById(R.id.cChessBoardSquare2);
            chessBoardSquareLayoutView2.setOnDragListener(new onDragOnSquare());

            chessBoardSquareLayoutView3 = findViewById(R.id.cChessBoardSquare3);
            chessBoardSquareLayoutView3.setOnDragListener(new onDragOnSquare());

            chessBoardSquareLayoutView4 = findViewById(R.id.cChessBoardSquare4);
            chessBoardSquareLayoutView4.setOnDragListener(new onDragOnSquare());

            chessBoardSquareLayoutView5 = findViewById(R.id.cChessBoardSquare5);
            if (chessBoardSquareLayoutView5 != null) {
                chessBoardSquareLayoutView5.setOnDragListener(new onDragOnSquare());
            }
            chessBoardSquareLayoutView6 = findViewById(R.id.cChessBoardSquare6);
            if (chessBoardSquareLayoutView6 != null) {
                chessBoardSquareLayoutView6.setOnDragListener(new onDragOnSquare());
            }

            //*DATA BIND/
            Handler handler = new Handler();
            // The first round, starting at index 0, is filled 100 ms after onCreate instead of
            // inline.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUpData(currentStartIndex, currentStartIndex + currentNumberItemsMax);
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is set again on every resume.
        hideStatusBar();
        // The win claps paused in onPause go on until the next round stops them.
        if (phonicMedia != null && phonicMedia.isLooping()) {
            phonicMedia.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the looping claps are paused; a name sound that is playing when the screen goes
        // away keeps running.
        if (phonicMedia != null && phonicMedia.isLooping() && phonicMedia.isPlaying()) {
            phonicMedia.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAll();
    }

    //*HIDE STATUS BAR*
    void hideStatusBar() {
        // FLAG_FULLSCREEN hides the status bar for this activity's window; the result dialog and
        // its buttons call this too.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /*THIS METHOD
    * 1. RE-SET POSITION
    * 2. RE-ASSIGN DATA
    * */
    private void setUpData(int start, int size) {
        // A new round starts without the last round's looping claps.
        if (phonicMedia != null) {
            phonicMedia.stop();
            phonicMedia.release();
            phonicMedia = null;
        }
        // Each call excludes every earlier pick, so the pieces form a random order of the window's
        // indices. For example, easy with start 0 and size 4 might give 2, 0, 3, 1.
        int randomNumberIndex1 = getRandomIndex(null, start, size);
        int randomNumberIndex2 = getRandomIndex(new int[]{randomNumberIndex1}, start, size);
        int randomNumberIndex3 = getRandomIndex(new int[]{randomNumberIndex1, randomNumberIndex2}, start, size);
        int randomNumberIndex4 = getRandomIndex(new int[]{randomNumberIndex1, randomNumberIndex2, randomNumberIndex3}, start, size);
        int randomNumberIndex5 = 0;
        int randomNumberIndex6 = 0;
        if (currentLevelGame>0)
        {
            randomNumberIndex5 = getRandomIndex(new int[]{randomNumberIndex1, randomNumberIndex2, randomNumberIndex3, randomNumberIndex4}, start, size);
            randomNumberIndex6 = getRandomIndex(new int[]{randomNumberIndex1, randomNumberIndex2, randomNumberIndex3, randomNumberIndex4, randomNumberIndex5}, start, size);
        }
        /*ASSIGN DATA */
        if (imgView5 != null) {
            // Alpha 0.01 leaves a slot image almost invisible but still drawn and able to receive
            // touches.
            imgView5.setOnTouchListener(new onTouchOnImage(start + 4));
            imgView5.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start + 4).DrawableIdImage, 256, 256));
            imgView5.setAlpha(0.01f);
        }
        if (imgView6 != null) {
            imgView6.setOnTouchListener(new onTouchOnImage(start + 5));
            imgView6.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start + 5).DrawableIdImage, 256, 256));
            imgView6.setAlpha(0.01f);
        }
        // Slots 1 to 4 always take models start to start + 3, so models must hold at least start +
        // 4 items.
        imgView1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start).DrawableIdImage, 256, 256));
        imgView1.setAlpha(0.01f);
        imgView1.setOnTouchListener(new onTouchOnImage(start));
        imgView2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start + 1).DrawableIdImage, 256, 256));
        imgView2.setAlpha(0.01f);
        imgView2.setOnTouchListener(new onTouchOnImage(start + 1));
        imgView3.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start + 2).DrawableIdImage, 256, 256));
        imgView3.setAlpha(0.01f);
        imgView3.setOnTouchListener(new onTouchOnImage(start + 2));
        imgView4.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(start + 3).DrawableIdImage, 256, 256));
        imgView4.setAlpha(0.01f);
        imgView4.setOnTouchListener(new onTouchOnImage(start + 3));
        txtView1.setText(models.get(start).Name);
        txtView2.setText(models.get(start + 1).Name);
        txtView3.setText(models.get(start + 2).Name);
        txtView4.setText(models.get(start + 3).Name);
        if (txtView5 != null) {
            txtView5.setText(models.get(start + 4).Name);
        }
        if (txtView6 != null) {
            txtView6.setText(models.get(start + 5).Name);
        }
        // Each piece shows the model at its random index and keeps that index as its tag. Alpha 1
        // marks it as unmatched again for the new round.
        imgViewUnmatched1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex1).DrawableIdImage, 256, 256));
        imgViewUnmatched1.setAlpha(1f);
        imgViewUnmatched1.setTag(randomNumberIndex1);
        // The hint animations run only until the first touch-down clears them.
        if (isFirstUsingGame) {
        Animation animationShake = AnimationUtils.loadAnimation(this, R.anim.shake_repeat);
            imgViewUnmatched1.startAnimation(animationShake);
        }
        imgViewUnmatched2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex2).DrawableIdImage, 256, 256));
        imgViewUnmatched2.setAlpha(1f);
        imgViewUnmatched2.setTag(randomNumberIndex2);
        imgViewUnmatched3.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex3).DrawableIdImage, 256, 256));
        imgViewUnmatched3.setAlpha(1f);
        imgViewUnmatched3.setTag(randomNumberIndex3);
        imgViewUnmatched4.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex4).DrawableIdImage, 256, 256));
        imgViewUnmatched4.setAlpha(1f);
        imgViewUnmatched4.setTag(randomNumberIndex4);
        if (imgViewUnmatched5 != null) {
            imgViewUnmatched5.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex5).DrawableIdImage, 256, 256));
            imgViewUnmatched5.setAlpha(1f);
            imgViewUnmatched5.setTag(randomNumberIndex5);
        }
        // Piece 6 is filled when square 6 exists, while piece 5 depends on its own view.
        if (chessBoardSquareLayoutView6 != null) {
            imgViewUnmatched6.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), models.get(randomNumberIndex6).DrawableIdImage, 256, 256));
            imgViewUnmatched6.setAlpha(1f);
            imgViewUnmatched6.setTag(randomNumberIndex6);
        }
        // Square N is tagged start + N - 1, the same model index shown by imgView N and txtView N.
        chessBoardSquareLayoutView1.setTag(start);
        if (isFirstUsingGame) {
            Animation animationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_max);
            chessBoardSquareLayoutView1.startAnimation(animationZoomIn);
        }
        chessBoardSquareLayoutView2.setTag(start + 1);
        chessBoardSquareLayoutView3.setTag(start + 2);
        chessBoardSquareLayoutView4.setTag(start + 3);
        if (chessBoardSquareLayoutView5 != null) {
            chessBoardSquareLayoutView5.setTag(start + 4);
        }
        if (chessBoardSquareLayoutView6 != null) {
            chessBoardSquareLayoutView6.setTag(start + 5);
        }
    }

    /**
     * Touch handler for both kinds of image. A position of -1 marks a draggable piece; any other
     * value is the model index of a slot whose sound it plays.
     */
    protected class onTouchOnImage implements View.OnTouchListener {
        int position = 0;
        public onTouchOnImage(int position) {
            this.position = position;
        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only touch-down acts; every other action returns false.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The first touch anywhere ends the hint animations for the rest of the screen's
                // life.
                if (isFirstUsingGame) {
                    isFirstUsingGame = false;
                    chessBoardSquareLayoutView1.clearAnimation();
                    imgViewUnmatched1.clearAnimation();
                }
                if (position > -1) {

                    // Play Media
                    if (phonicMedia != null) {
                        phonicMedia.stop();
                        phonicMedia.release();
                        phonicMedia = null;
                    }
                    // MediaPlayer.create returns null when it fails, hence the check. While
                    // bubbles are showing, the sound is loaded but not started.
                    phonicMedia = MediaPlayer.create(MatchGameActivity.this, models.get(position).RawPhonic);
                    if (phonicMedia != null && !phonicMedia.isPlaying() && !isBubbleShowing) {
                        phonicMedia.start();
                    }
                    Animation animationZoomOut = AnimationUtils.loadAnimation(MatchGameActivity.this, R.anim.zoom_out_short);
                    view.startAnimation(animationZoomOut);
                    // Returning false leaves the rest of the gesture to other handlers.
                    return false;
                } else {
                    // The drag carries the piece view itself as local state, and onDragOnSquare
                    // reads its tag and alpha from it. The clip text is not read by the drop code
                    // here.
                    ClipData data = ClipData.newPlainText("zzz", "zzz");
                    View.DragShadowBuilder dsb = new View.DragShadowBuilder(view);
                    view.startDrag(data, dsb, view, 0);
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * For a drag-ended event, getResult reports whether the drop listener returned true.
     * onDragOnSquare always does, so only drops outside every square count as not handled.
     */
    private boolean dropEventNotHandled(DragEvent dragEvent) {
        return !dragEvent.getResult();
    }

    /**
     * A drop matches when the square's tag is a valid index, equals the piece's tag, and the piece
     * is still at alpha 1, meaning unmatched. The defaults -1 and -2 make a missing square or
     * piece fail the test.
     */
    private void checkForValidMove(MatchSquareLayoutView view, View dragView) {
        int viewTag = -1;
        int dragTag = -2;
        if (view != null) {
            viewTag = (int) view.getTag();
        }
        if (dragView != null) {
            dragTag = ((int) dragView.getTag());
        }
        if (viewTag > -1 && viewTag == dragTag && dragView.getAlpha() == 1) {
            // On a match, the square's last child is shown fully opaque and the square pulses. The
            // piece drops to 0.01 alpha so it cannot match again.
            int countChild = view.getChildCount();
            if (countChild > 0) {
                view.getChildAt(countChild - 1).setVisibility(View.VISIBLE);
                view.getChildAt(countChild - 1).setAlpha(1);
                Animation animationZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_short);
                view.startAnimation(animationZoomOut);
            }
            dragView.setAlpha(0.01f);
            // The post-increment tests the count before raising it. On easy, matches 1 to 3 test
            // 1, 2 and 3; the fourth tests 4 % 4 == 0, which ends the round and leaves
            // countMatched at 5.
            if (countMatched++ % currentNumberItemsMax == 0) {
                if (phonicMedia != null) {
                    phonicMedia.stop();
                    phonicMedia.release();
                    phonicMedia = null;
                }
                // The claps loop until the next round or the screen's end; they pause while the
                // screen is away.
                phonicMedia = MediaPlayer.create(this, R.raw.main_claps);
                // The claps use the shared player, so the next name sound or the next setUpData
                // stops them.
                if (phonicMedia != null && !phonicMedia.isPlaying()) {
                    phonicMedia.start();
                    phonicMedia.setLooping(true);
                }
                showBubble(mainLayout);
                // The dialog opens 5000 ms later no matter how many bubbles are still up.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMatchedResultDialog(MatchGameActivity.this);
                    }
                }, 5000);
            }
        }
        // Any drop of a piece, matched or not, plays that piece's name. The exception is right
        // after the round's last match, when countMatched is currentNumberItemsMax + 1 and the
        // claps keep playing.
        if (dragTag > -1 && countMatched < currentNumberItemsMax + 1) {
            if (phonicMedia != null) {
                phonicMedia.stop();
                phonicMedia.release();
                phonicMedia = null;
            }
            phonicMedia = MediaPlayer.create(this, models.get(dragTag).RawPhonic);
            if (phonicMedia != null && !phonicMedia.isPlaying()) {
                phonicMedia.start();
            }
        }
        // The reset comes after the sound check above has seen the end-of-round value; doing it
        // earlier would let the last match play a name over the claps.
        if (countMatched == currentNumberItemsMax + 1) {
            countMatched = 1;
        }
    }

    /**
     * Drop listener shared by all squares. It always returns true, so each square keeps receiving
     * the drag's later events.
     */
    protected class onDragOnSquare implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            int dragAction = dragEvent.getAction();
            // The piece view passed to startDrag; null if the drag began outside this screen's
            // pieces.
            final View dragView = (View) dragEvent.getLocalState();
            // Entering or leaving any square toggles one shared flag.
            if (dragAction == DragEvent.ACTION_DRAG_EXITED) {
                containsDragable = false;
                Log.d(TAG, "Action is DragEvent.ACTION_DRAG_EXITED");
            } else if (dragAction == DragEvent.ACTION_DRAG_ENTERED) {
                containsDragable = true;
                Log.d(TAG, "Action is DragEvent.ACTION_DRAG_ENTERED");
            } else if (dragAction == DragEvent.ACTION_DRAG_ENDED) {
                // When no listener reported the drop as handled, the piece is set visible again.
                if (dropEventNotHandled(dragEvent) && dragView != null) {
                    dragView.setVisibility(View.VISIBLE);
                }
                Log.d(TAG, "Action is DragEvent.ACTION_DRAG_EXITED");
            } else if (dragAction == DragEvent.ACTION_DROP) {
                // A drop that comes after leaving a square without entering another one is
                // ignored.
                if (containsDragable) {
                    checkForValidMove((MatchSquareLayoutView) view, dragView);
                    if (dragView != null) {
                        dragView.setVisibility(View.VISIBLE);
                    }
                }
                Log.d(TAG, "Action is DragEvent.ACTION_DROP");
            } else if (dragAction == DragEvent.ACTION_DRAG_LOCATION) {
                Log.d(TAG, "Action is DragEvent.ACTION_DRAG_LOCATION");
            } else if (dragAction == DragEvent.ACTION_DRAG_STARTED) {
                Log.d(TAG, "Action is DragEvent.ACTION_DRAG_STARTED");
            } else {
                Log.d(TAG, "Action is DragEvent.NOTHING_TO_DO");
            }
            return true;
        }
    }

    /**
     * Shows the end-of-round dialog. It is not cancelable, so back and outside touches do not
     * close it and one of the three buttons must be pressed. Any exception while building it is
     * logged, and no dialog appears.
     */
    void showMatchedResultDialog(Context ctx) {
        try {
            final Dialog dialog = new Dialog(new ContextThemeWrapper(ctx, R.style.AppTheme));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_matched_game_result);
            // The transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    hideStatusBar();
                }
            });
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideStatusBar();
                }
            });
            ImageButton btnBack = dialog.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back ends the screen; onDestroy then releases the players.
                    finish();
                    hideStatusBar();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            ImageButton btnReplay = dialog.findViewById(R.id.btnReplay);
            btnReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replay refills the same window. setUpData stops the claps, and the last
                    // match has already reset countMatched to 1.
                    setUpData(currentStartIndex, currentStartIndex + currentNumberItemsMax);
                    hideStatusBar();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            ImageButton btnNext = dialog.findViewById(R.id.btnNext);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (models != null) {
                        // The index advances only while start + 2 × max is below the list size.
                        // Example: hard has 11 models and 6 per round, and 0 + 12 < 11 fails, so
                        // it reshuffles and restarts at 0. Easy has 6 and 4, and 0 + 8 < 6 fails
                        // too, so models 4 and 5 reach a round only through the reshuffle.
                        if (currentStartIndex + (currentNumberItemsMax * 2) < models.size()) {
                            currentStartIndex = currentStartIndex + currentNumberItemsMax;
                        } else {
                            currentStartIndex = 0;
                            swapRandomItems(models);
                        }
                    }
                    setUpData(currentStartIndex, currentStartIndex + currentNumberItemsMax);
                    hideStatusBar();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            // The exception is only logged; the round stays over with no dialog on screen.
            Log.d(TAG, "Exception " + ex.getMessage());
        }
    }

    /**
     * Shuffles in place. Callers pass the models field, so every later index refers to the new
     * order.
     */
    void swapRandomItems(ArrayList<DayAndMonthModel> models) {
        Collections.shuffle(models);
    }

    /**
     * Floats five bubble images from the bottom edge to the top and lets the player pop them.
     * isBubbleShowing is cleared by the fifth pop or by the first bubble to reach the top,
     * whichever comes first.
     */
    void showBubble(FrameLayout mainLayout) {
        isBubbleShowing = true;
        countBubbleBlowUp = 0;
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        // The screen size in pixels sets the bubbles' start height and horizontal range.
        display.getSize(outSize);
        int wScreen = outSize.x;
        int hScreen = outSize.y;
        for (int i = 0; i < 5; i++) {
            final ImageView img = new ImageView(this);
            img.setTag(i);
            int drawableId = R.drawable.ic_bubble_1;
            switch (i) {
                case 0: {
                    drawableId = R.drawable.ic_bubble_1;
                    break;
                }
                case 1: {
                    drawableId = R.drawable.ic_bubble_2;
                    break;
                }
                case 2: {
                    drawableId = R.drawable.ic_bubble_3;
                    break;
                }
                case 3: {
                    drawableId = R.drawable.ic_bubble_4;
                    break;
                }
                case 4: {
                    drawableId = R.drawable.ic_bubble_5;
                    break;
                }
            }
            img.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), drawableId, 64, 64));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (soundWinner != null) {
                        soundWinner.stop();
                        soundWinner.release();
                        soundWinner = null;
                    }
                    // A tap plays one sound now and a second one when the 500 ms grow-to-double
                    // animation ends.
                    soundWinner = MediaPlayer.create(MatchGameActivity.this, R.raw.main_balloon_blow2);
                    if (soundWinner != null && !soundWinner.isPlaying()) {
                        soundWinner.start();
                    }
                    v.animate().scaleX(2.0f).scaleY(2.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (soundWinner != null) {
                                soundWinner.stop();
                                soundWinner.release();
                                soundWinner = null;
                            }
                            soundWinner = MediaPlayer.create(MatchGameActivity.this, R.raw.main_balloon_blow);
                            if (soundWinner != null && !soundWinner.isPlaying()) {
                                soundWinner.start();
                            }
                            // The parent is null when the bubble already reached the top and was
                            // removed; such a bubble does not count as a pop.
                            ViewGroup vg = ((ViewGroup) img.getParent());
                            if (vg != null) {
                                vg.removeView(img);
                                // Post-increment: pops 1 to 5 test 0 to 4, so only the fifth pop
                                // clears isBubbleShowing.
                                if (countBubbleBlowUp++ == 4) {
                                    isBubbleShowing = false;
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Bubbles are 255 x 255 px, matching the 256 px margin used for x below.
            img.setLayoutParams(new ViewGroup.LayoutParams(255, 255));
            mainLayout.addView(img);
            // Each bubble starts at a random x in [256, width - 256). A screen 512 px wide or
            // narrower has no such room, so there the bubble only stays on screen.
            int fromX = wScreen > 512 ? (new Random().nextInt(wScreen - 512)) + 256 : new Random().nextInt(Math.max(1, wScreen - 255));
            // Each bubble rises from y = screen height to 0 over a random 3000 to 7999 ms, at a
            // fixed fromX. For a 1080 px wide screen, fromX is nextInt(568) + 256, which gives 256
            // to 823.
            slideUpDown(img, (new Random().nextInt(5000)) + 3000, true, fromX, fromX, hScreen, 0);
        }
    }

    /**
     * Animates the view's translationX to fromX, then runs translationY from fromY to toY with
     * ease-in-out over duration ms. When the animated value equals toY, the view is taken off its
     * parent and isBubbleShowing is cleared.
     */
    public void slideUpDown(final View view, int duration, boolean isUpToDown, int fromX, int toX, int fromY, final int toY) {
        view.animate().translationX(fromX).start();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromY, toY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                view.setTranslationY(progress);
                // Removal needs the exact end value. A null parent means the bubble was popped
                // first, and then the flag is left alone.
                if (progress == toY) {
                    ViewGroup vg = ((ViewGroup) view.getParent());
                    if (vg != null) {
                        vg.removeView(view);
                        isBubbleShowing = false;
                    }
                }
            }

        });
        valueAnimator.start();
    }

    /**
     * Returns a value in [start, size), where size is an exclusive end index, not a count. With
     * start 4 and size 8 it returns 4 to 7. It redraws until the result is not in
     * excludedIndices, so the range must hold more values than excludedIndices has entries or the
     * loop never ends.
     */
    int getRandomIndex(int[] excludedIndices, int start, int size) {
        // Example: excluded {4, 5}, start 4, size 8. A draw of 5 is replaced by a fresh draw and
        // the whole list is scanned again, until the result is 6 or 7. In setUpData the range
        // holds exactly as many values as picks, so the last pick retries until it hits the one
        // value left.
        Random rand = new Random();
        int result = rand.nextInt(size - start) + start;
        if (excludedIndices != null && excludedIndices.length > 0) {
            boolean isMatched;
            do {
                isMatched = false;
                for (int e : excludedIndices) {
                    if (e == result) {
                        isMatched = true;
                        result = (rand.nextInt(size - start)) + start;
                        break;
                    }
                }
            } while (isMatched);
        }
        return result;
    }

    /**
     * Stops and frees both players, detaches drawable callbacks from the image views and clears
     * those fields, then asks for a garbage collection. A view is cleared only if it holds a
     * drawable whose bitmap is not recycled. The cast expects a BitmapDrawable, which
     * setImageBitmap produces.
     */
    private void releaseAll() {
        if (phonicMedia != null) {
            phonicMedia.stop();
            phonicMedia.reset();
            phonicMedia.release();
            phonicMedia = null;
        }
        if (soundWinner != null) {
            soundWinner.release();
            soundWinner = null;
        }

        if (imgView1 != null && imgView1.getDrawable() != null && !((BitmapDrawable) imgView1.getDrawable()).getBitmap().isRecycled()) {
            imgView1.getDrawable().setCallback(null);
            imgView1 = null;
        }
        if (imgView2 != null && imgView2.getDrawable() != null && !((BitmapDrawable) imgView2.getDrawable()).getBitmap().isRecycled()) {
            imgView2.getDrawable().setCallback(null);
            imgView2 = null;
        }
        if (imgView3 != null && imgView3.getDrawable() != null && !((BitmapDrawable) imgView3.getDrawable()).getBitmap().isRecycled()) {
            imgView3.getDrawable().setCallback(null);
            imgView3 = null;
        }
        if (imgView4 != null && imgView4.getDrawable() != null && !((BitmapDrawable) imgView4.getDrawable()).getBitmap().isRecycled()) {
            imgView4.getDrawable().setCallback(null);
            imgView4 = null;
        }
        if (imgView5 != null && imgView5.getDrawable() != null && !((BitmapDrawable) imgView5.getDrawable()).getBitmap().isRecycled()) {
            imgView5.getDrawable().setCallback(null);
            imgView5 = null;
        }
        if (imgView6 != null && imgView6.getDrawable() != null && !((BitmapDrawable) imgView6.getDrawable()).getBitmap().isRecycled()) {
            imgView6.getDrawable().setCallback(null);
            imgView6 = null;
        }


        if (imgViewUnmatched1 != null && imgViewUnmatched1.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched1.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched1.getDrawable().setCallback(null);
            imgViewUnmatched1 = null;
        }
        if (imgViewUnmatched2 != null && imgViewUnmatched2.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched2.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched2.getDrawable().setCallback(null);
            imgViewUnmatched2 = null;
        }
        if (imgViewUnmatched3 != null && imgViewUnmatched3.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched3.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched3.getDrawable().setCallback(null);
            imgViewUnmatched3 = null;
        }
        if (imgViewUnmatched4 != null && imgViewUnmatched4.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched4.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched4.getDrawable().setCallback(null);
            imgViewUnmatched4 = null;
        }
        if (imgViewUnmatched5 != null && imgViewUnmatched5.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched5.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched5.getDrawable().setCallback(null);
            imgViewUnmatched5 = null;
        }
        if (imgViewUnmatched6 != null && imgViewUnmatched6.getDrawable() != null && !((BitmapDrawable) imgViewUnmatched6.getDrawable()).getBitmap().isRecycled()) {
            imgViewUnmatched6.getDrawable().setCallback(null);
            imgViewUnmatched6 = null;
        }
        // Both calls only request a collection; the runtime may ignore them.
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Sets the row to full width and one third of outSize.y; a 1920 px tall screen gives 640 px
     * rows.
     */
    private void setHeighTableRow(TableRow tableRow, Point outSize) {
        int trHeight = (outSize.y / 3);
        TableRow.LayoutParams layoutpParams = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, trHeight);
        tableRow.setLayoutParams(layoutpParams);
    }

    /**
     * The same one-third height rule for a linear layout. 1280 px gives 426, because integer
     * division drops the remainder.
     */
    private void setHeighImageView(LinearLayout view, Point outSize) {
        int trHeight = (outSize.y / 3);
        LinearLayout.LayoutParams layoutpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, trHeight);
        view.setLayoutParams(layoutpParams);
    }
}
