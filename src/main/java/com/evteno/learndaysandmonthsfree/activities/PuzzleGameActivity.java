/*
 * Runs a picture puzzle over the shared list of day and month models, one model at a time. The
 * level from the intent picks the grid (2, 3 or 4 per side), and PuzzleLayout shows the current
 * model's image split into pieces. When the layout reports completion, a chime plays and run is
 * posted on the layout. Run plays the model's phonic clip, and only when that clip ends does
 * currentImagePuzzle advance and the next image load. After the last model a clap sound plays,
 * five bubbles rise up the screen, and the activity finishes 5000 ms later; holding the tip text
 * meanwhile shows the whole image as a hint.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.learndaysandmonthsfree.R;
import com.evteno.learndaysandmonthsfree.models.DayAndMonthModel;
import com.evteno.learndaysandmonthsfree.utils.BitmapUtil;
import com.evteno.learndaysandmonthsfree.views.PuzzleLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own Runnable so the delayed phonic step can be posted and later removed by the same
 * reference in onDestroy.
 */
public class PuzzleGameActivity extends AppCompatActivity implements Runnable, View.OnTouchListener {

    PuzzleLayout puzzleLayout;
    TextView tvTips;
    ImageView ivTips;
    /**
     * Passed to PuzzleLayout.setImage with every image; onCreate sets it from the level: 2 for
     * level 0 or any unknown level, 3 for level 1, 4 for level 2.
     */
    int squareRootNum = 2;
    MediaPlayer mediaPlayerPhonic;
    MediaPlayer mediaPlayerTingTing;
    TextView textViewName;
    ArrayList<DayAndMonthModel> models;

    /**
     * Index into models of the image being solved; it reaches models.size() only after the last
     * phonic clip ends, which is the cue to end the game.
     */
    int currentImagePuzzle = 0;
    RelativeLayout mainLayout;


    /**
     * Read from the intent extra "current_level_game", with 0 when the extra is absent.
     */
    int currentGameLevel = 0;


    /**
     * One player shared by all bubbles, so each new tap stops and releases whatever pop sound is
     * still held before creating another.
     */
    MediaPlayer soundWinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the switch, since the level it reads decides the grid size.
        parseExtraIntent();

        switch (currentGameLevel) {
            case 0:
                squareRootNum = 2;
                break;
            case 1:
                squareRootNum = 3;
                break;

            case 2:
                squareRootNum = 4;
                break;
            default:
                squareRootNum = 2;
                break;
        }
        setContentView(R.layout.activity_puzzle_game);
        // The list is taken from SplashActivity's static field, so it must already be filled;
        // get(0) below needs at least one model.
        models = SplashActivity.daysAndMonthsModelArrayList;
        mainLayout = findViewById(R.id.mainLayout);
        ivTips = findViewById(R.id.iv_tips);
        ivTips.setImageResource(models.get(currentImagePuzzle).DrawableIdImage);
        tvTips = findViewById(R.id.tv_tips);
        // Pressing the tip text drives the hint image through onTouch.
        tvTips.setOnTouchListener(this);
        puzzleLayout = findViewById(R.id.activity_swipe_card);
        puzzleLayout.setImage(models.get(currentImagePuzzle).DrawableIdImage, squareRootNum, R.drawable.ic_bg_puzzle);
        puzzleLayout.setOnCompleteCallback(new PuzzleLayout.OnCompleteCallback() {
            @Override
            public void onComplete() {
                // The chime starts only when it is not already playing, so a fast second
                // completion does not restart it.
                if (mediaPlayerTingTing != null && !mediaPlayerTingTing.isPlaying()) {
                    mediaPlayerTingTing.start();
                }
                // Waits 5000 ms when the index equals the list size and 400 ms otherwise, then
                // calls run on the UI thread; posting on the layout lets onDestroy cancel it.
                puzzleLayout.postDelayed(PuzzleGameActivity.this, models != null && currentImagePuzzle == models.size() ? 5000 : 400);
            }
        });
        textViewName = findViewById(R.id.txtName);
        textViewName.setVisibility(View.GONE);
        // Created after the callback is set; the callback checks for null, so a completion before
        // this point plays no chime.
        mediaPlayerTingTing = MediaPlayer.create(this, R.raw.ting_ting);
    }

    @Override
    public void run() {
        // The last clip is let go whether it is still playing or has finished.
        if (mediaPlayerPhonic != null) {
            mediaPlayerPhonic.stop();
            mediaPlayerPhonic.reset();
            mediaPlayerPhonic.release();
        }
        // MediaPlayer.create returns null when the clip cannot be prepared; then no completion
        // listener is set and the game stays on this model.
        mediaPlayerPhonic = MediaPlayer.create(this, models.get(currentImagePuzzle).RawPhonic);
        if (mediaPlayerPhonic != null) {
            mediaPlayerPhonic.start();
            mediaPlayerPhonic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Advancing here, not on puzzle completion, means the next puzzle appears only
                    // after the word has been heard.
                    currentImagePuzzle++;

                    // With N models, the clip for index N-1 ends, the index becomes N and this
                    // branch ends the game.
                    if (currentImagePuzzle == models.size()) {
                        if (mediaPlayerTingTing != null) {
                            mediaPlayerTingTing.stop();
                            mediaPlayerTingTing.release();
                            mediaPlayerTingTing = null;
                        }
                        // The chime player is replaced by the claps clip, so onDestroy releases
                        // whichever of the two is held.
                        mediaPlayerTingTing = MediaPlayer.create(PuzzleGameActivity.this, R.raw.main_claps);

                        if (mediaPlayerTingTing != null)
                            mediaPlayerTingTing.start();
                        showBubble(mainLayout);
                        // Gives the claps and bubbles 5000 ms before the activity closes.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 5000);
                    } else if (currentImagePuzzle < models.size()) {

                        if (textViewName != null)
                            textViewName.setVisibility(View.GONE);
                        if (ivTips != null) {
                            ivTips.setImageResource(models.get(currentImagePuzzle).DrawableIdImage);
                            // The hint is switched to the new model but stays hidden until the tip
                            // text is pressed again.
                            ivTips.setVisibility(View.GONE);
                        }
                        if (puzzleLayout != null) {
                            puzzleLayout.setImage(models.get(currentImagePuzzle).DrawableIdImage, squareRootNum, R.drawable.ic_bg_puzzle);
                        }

                    }
                }
            });
        }
    }

    /**
     * Adds five 255 by 255 bubble views, one per bubble drawable, and sends each up the screen on
     * its own random path. Tapping a bubble plays one pop sound while it grows to twice its size
     * over 500 ms, then another as it is removed.
     */
    void showBubble(RelativeLayout mainLayout) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int wScreen = size.x;
        int hScreen = size.y;
        for (int i = 0; i < 5; i++) {
            final ImageView img = new ImageView(this);
            img.setTag(i);
            int bubleId = R.drawable.ic_bubble_1;
            switch (i) {
                case 0:
                    bubleId = R.drawable.ic_bubble_1;
                    break;
                case 1:
                    bubleId = R.drawable.ic_bubble_2;
                    break;
                case 2:
                    bubleId = R.drawable.ic_bubble_3;
                    break;
                case 3:
                    bubleId = R.drawable.ic_bubble_4;
                    break;
                case 4:
                    bubleId = R.drawable.ic_bubble_5;
                    break;
            }
            // Asks BitmapUtil for a 64 by 64 target size; the view's scale type fits the result
            // into the 255 px box.
            img.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), bubleId, 64, 64));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (soundWinner != null) {
                        soundWinner.stop();
                        soundWinner.release();
                        soundWinner = null;
                    }
                    // The first clip covers the growing phase; onAnimationEnd below swaps it for
                    // the second.
                    soundWinner = MediaPlayer.create(PuzzleGameActivity.this, R.raw.main_balloon_blow2);
                    if (soundWinner != null && !soundWinner.isPlaying())
                        soundWinner.start();
                    v.animate().scaleX(2).scaleY(2).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (soundWinner != null) {
                                soundWinner.stop();
                                soundWinner.release();
                                soundWinner = null;
                            }
                            soundWinner = MediaPlayer.create(PuzzleGameActivity.this, R.raw.main_balloon_blow);
                            if (soundWinner != null && !soundWinner.isPlaying())
                                soundWinner.start();
                            // A bubble whose rise already ended has been removed, so its parent
                            // may be null here.
                            ViewGroup vg = (ViewGroup) img.getParent();
                            if (vg != null)
                                vg.removeView(img);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewGroup.LayoutParams lpView = new ViewGroup.LayoutParams(255, 255);
            img.setLayoutParams(lpView);
            mainLayout.addView(img);
            // Random horizontal position, kept 256px away from both screen edges. A screen 512px
            // wide or narrower has no such room, so there the bubble only stays on screen.
            int randomX = wScreen > 512 ? (new Random()).nextInt(wScreen - 512) + 256 : (new Random()).nextInt(Math.max(1, wScreen - 255));
            // Duration nextInt(5000) + 3000 gives 3000 to 7999 ms; Y goes from hScreen to 0, so
            // each bubble starts a screen height below its place and rises to it.
            slideUpDown(img, (new Random()).nextInt(5000) + 3000, true, randomX, randomX, hScreen, 0);
        }
    }

    /**
     * Slides the view into place from one view height above it (isUpToDown) or below it;
     * getHeight() is 0 before layout, so then nothing visibly moves.
     */
    public void slideUpDown(View view, int duration, boolean isUpToDown) {
        Animation animate = new TranslateAnimation(
                0,
                0,
                isUpToDown ? -view.getHeight() : view.getHeight(),
                0);
        animate.setDuration(duration);

        view.startAnimation(animate);


    }

    /**
     * Moves the view vertically from fromY to toY with easing, and removes it from its parent on
     * the frame that reaches toY.
     */
    public void slideUpDown(final View view, int duration, boolean isUpToDown, final int fromX, final int toX, final int fromY, final int toY) {
        // The view's own property animator carries it to fromX while the vertical animator runs.
        view.animate().translationX(fromX).start();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromY, toY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {


                float value = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
                // Remove the view once it has reached its destination
                if (value == toY) {
                    ViewGroup vg = (ViewGroup) view.getParent();
                    if (vg != null)
                        vg.removeView(view);
                }
            }
        });
        valueAnimator.start();


    }

    private void vibrate() {
    }

    /**
     * Offers a restart or an exit; restart returns to the first image on a 2 by 2 grid whatever
     * level was chosen.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.success)
                .setMessage(R.string.restart)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        squareRootNum = 2;
                        currentImagePuzzle = 0;
                        ivTips.setImageResource(models.get(currentImagePuzzle).DrawableIdImage);
                        puzzleLayout.setImage(models.get(currentImagePuzzle).DrawableIdImage, squareRootNum, R.drawable.ic_bg_puzzle);
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press shows the hint image and lift hides it; returning true keeps the touch stream
        // coming so ACTION_UP is delivered.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ivTips.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                ivTips.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fullscreen flag is applied again on every resume.
        hideStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending phonic start is dropped, and the sound players are let go with the screen.
        if (puzzleLayout != null)
            puzzleLayout.removeCallbacks(this);
        if (mediaPlayerTingTing != null) {
            mediaPlayerTingTing.release();
            mediaPlayerTingTing = null;
        }
        if (mediaPlayerPhonic != null) {
            mediaPlayerPhonic.release();
            mediaPlayerPhonic = null;
        }
        if (soundWinner != null) {
            soundWinner.release();
            soundWinner = null;
        }
    }

    void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    void parseExtraIntent() {
        // A missing extra gives level 0, which onCreate maps to a 2 by 2 grid.
        currentGameLevel = getIntent().getIntExtra("current_level_game", 0);
    }
}
