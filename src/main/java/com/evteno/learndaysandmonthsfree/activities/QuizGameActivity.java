/*
 * Runs a four-choice picture quiz: each round plays a spoken prompt, shows its text, and slides in
 * four pictures, and the child taps the one that matches. onCreate loads the items from the
 * intent, or from a level slice of a shared list, and then posts the first randomItem call.
 * randomItem picks four distinct items and the answer, tags each card with its slot, and starts
 * the prompt. Taps go to checkCorrectItem, which marks the card; a right answer locks the cards
 * and schedules the next round. Once correctedItemsArrayList holds every item, claps and bubbles
 * play and the following randomItem call finishes the activity.
 */
package com.evteno.learndaysandmonthsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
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
import com.evteno.learndaysandmonthsfree.views.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Its state is shared across posted runnables, animation listeners and media callbacks, so fields
 * can be read long after the round that set them.
 */
public class QuizGameActivity extends AppCompatActivity {
    static final String TAG = QuizGameActivity.class.getSimpleName();
    /**
     * Items the quiz draws from. Every index stored in randomItemsArray, numberCorrect and
     * correctedItemsArrayList points into this list.
     */
    ArrayList<DayAndMonthModel> models;
    TextView txtName, txtName1, txtReplay;
    MediaPlayer phonicMedia;
    RelativeLayout mainLayout;

    CheckableRelativeLayout rl1, rl2, rl3, rl4;
    ImageView thumb0, thumb1, thumb2, thumb3, thumb4;
    ImageView imgResult1, imgResult2, imgResult3, imgResult4;
    /**
     * Index in models of this round's answer. It is -1 while randomItem is choosing it.
     */
    int numberCorrect = -1;
    /**
     * The four distinct model indices drawn for the current round, before they are copied into
     * randomItemsArray.
     */
    int ranInt1, ranInt2, ranInt3, ranInt4;
    /**
     * The round's four model indices. A card's tag is a position in this array, not a model index,
     * so checkCorrectItem maps the tap through it.
     */
    int[] randomItemsArray;
    MediaPlayer resultMedia;

    Handler handler;

    /**
     * Read from the intent in onCreate but not consulted anywhere else in the shown code.
     */
    boolean isRandomizeItems = false;
    /**
     * Level 0 takes the first slice of the shared list as a fallback; any other value takes the
     * later slice.
     */
    int currentLevelGame = 0;
    MediaPlayer soundWinner;

    /**
     * Set when the activity is leaving. The media callbacks and randomItem check it so that they
     * do not start the prompt again.
     */
    boolean isFinished = false;

    /**
     * Model indices already used as answers, in the order they were asked. Each index is added at
     * most once, and its size against models.size() decides when the game ends.
     */
    List<Integer> correctedItemsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The intent extra takes priority; the shared list is used only when the extra is missing
        // or empty.
        models = (ArrayList<DayAndMonthModel>) intent.getSerializableExtra("daysandmonths");
        isRandomizeItems = intent.getBooleanExtra("isRandomizeItems", false);
        currentLevelGame = intent.getIntExtra("current_level_game", 0);

        // Fallback example: the shared list has more than seven items. Level 0 takes indices 0 to
        // 5, six items. Any other level takes indices 7 to 17. A list of seven or fewer leaves
        // subModels empty, so the check below finishes the activity.
        if (models == null || models.size() == 0) {
            models = SplashActivity.daysAndMonthsModelArrayList;

            ArrayList<DayAndMonthModel> subModels = new ArrayList<>();
            if (currentLevelGame == 0) {
                if (models != null && models.size() > 7) {
                    subModels = new ArrayList<>(models.subList(0, 6));
                }
            } else {
                if (models != null && models.size() > 7) {
                    subModels = new ArrayList<>(models.subList(7, 18));
                }
            }
            models = subModels;
        }

        // At least four items are needed, because each round shows four different pictures. The
        // layout is never inflated when this check fails.
        if (models == null || models.size() < 4) {
            finish();
            return;
        }

        setContentView(R.layout.activity_quiz_game);

        mainLayout = findViewById(R.id.mainLayout);
        txtName = findViewById(R.id.txtName);
        txtName1 = findViewById(R.id.txtName1);
        txtReplay = findViewById(R.id.replay);
        // Replays the current prompt, but only if it is not already playing. It does nothing
        // before the first round creates phonicMedia.
        txtReplay.setOnClickListener(v -> {
            if (phonicMedia != null && !phonicMedia.isPlaying()) {
                phonicMedia.start();
            }
        });

        rl1 = findViewById(R.id.rl1);
        // The four card listeners behave the same way. A tap toggles this card and unchecks the
        // others, so at most one card is checked. Only the check, not the uncheck, passes the
        // card's slot tag to checkCorrectItem.
        rl1.setOnClickListener(view -> {
            rl1.setChecked(!rl1.isChecked());
            rl2.setChecked(false);
            rl3.setChecked(false);
            rl4.setChecked(false);

            if (rl1.isChecked()) {
                if (thumb1 != null && (int) thumb1.getTag() > -1) {
                    checkCorrectItem((int) thumb1.getTag());
                }
            }
        });

        rl2 = findViewById(R.id.rl2);
        rl2.setOnClickListener(view -> {
            rl2.setChecked(!rl2.isChecked());
            rl1.setChecked(false);
            rl3.setChecked(false);
            rl4.setChecked(false);

            if (rl2.isChecked()) {
                if (thumb2 != null && (int) thumb2.getTag() > -1) {
                    checkCorrectItem((int) thumb2.getTag());
                }
            }
        });

        rl3 = findViewById(R.id.rl3);
        rl3.setOnClickListener(view -> {
            rl3.setChecked(!rl3.isChecked());
            rl1.setChecked(false);
            rl2.setChecked(false);
            rl4.setChecked(false);

            if (rl3.isChecked()) {
                if (thumb3 != null && (int) thumb3.getTag() > -1) {
                    checkCorrectItem((int) thumb3.getTag());
                }
            }
        });

        rl4 = findViewById(R.id.rl4);
        rl4.setOnClickListener(view -> {
            rl4.setChecked(!rl4.isChecked());
            rl1.setChecked(false);
            rl2.setChecked(false);
            rl3.setChecked(false);

            if (rl4.isChecked()) {
                if (thumb4 != null && (int) thumb4.getTag() > -1) {
                    checkCorrectItem((int) thumb4.getTag());
                }
            }
        });

        thumb0 = findViewById(R.id.thumb0);
        thumb1 = findViewById(R.id.thumb1);
        thumb2 = findViewById(R.id.thumb2);
        thumb3 = findViewById(R.id.thumb3);
        thumb4 = findViewById(R.id.thumb4);

        imgResult1 = findViewById(R.id.imgResult1);
        imgResult2 = findViewById(R.id.imgResult2);
        imgResult3 = findViewById(R.id.imgResult3);
        imgResult4 = findViewById(R.id.imgResult4);

        // The first round runs from a posted runnable, after onCreate returns. The slide
        // animations read view width and height, which stay zero until layout has run.
        handler = new Handler();
        handler.postDelayed(() -> {
            randomItem();
        }, 55);
    }

    /**
     * Going fullscreen in onResume applies it again each time the activity returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Set before the players are released so that any callback still queued sees the flag and
        // does not restart sound.
        isFinished = true;
        super.onDestroy();

        releaseAll();
    }

    @Override
    public void onBackPressed() {
        isFinished = true;

        super.onBackPressed();
    }

    /**
     * positionChecked is a card's slot tag, from 0 to 3. The answer is right when randomItemsArray
     * at that slot equals numberCorrect. Example: randomItemsArray {5, 2, 0, 3} and numberCorrect
     * 2 make slot 1 the right card, wherever slot 1 was placed on screen.
     */
    void checkCorrectItem(int positionChecked) {
        // The previous result sound is stopped and freed first, so quick repeated taps never stack
        // players.
        if (resultMedia != null) {
            resultMedia.stop();
            resultMedia.reset();
            resultMedia.release();
            resultMedia = null;
        }
        // All result marks are cleared, so only the mark for this tap is left visible.
        if (imgResult1 != null) {
            imgResult1.setVisibility(View.GONE);
        }
        if (imgResult2 != null) {
            imgResult2.setVisibility(View.GONE);
        }
        if (imgResult3 != null) {
            imgResult3.setVisibility(View.GONE);
        }
        if (imgResult4 != null) {
            imgResult4.setVisibility(View.GONE);
        }

        // The length check keeps an out-of-range tag from indexing the array. In that case the tap
        // does nothing beyond clearing the marks.
        if (randomItemsArray != null && randomItemsArray.length > positionChecked) {
            if (numberCorrect == randomItemsArray[positionChecked]) { // correct
                // The large answer picture slides in from the right, and the text label is hidden.
                if (thumb0 != null) {
                    thumb0.setVisibility(View.VISIBLE);
                    slideRightLeft(thumb0, 500, true);
                }
                if (txtName != null) {
                    txtName.setVisibility(View.GONE);
                }

                resultMedia = MediaPlayer.create(this, R.raw.ting_ting);
                // When the chime ends, a full correctedItemsArrayList means every item has been
                // asked. The prompt player is then replaced by claps and the bubbles are shown.
                // Otherwise the prompt replays, unless the activity is finishing.
                resultMedia.setOnCompletionListener(mediaPlayer -> {
                    if (models != null && correctedItemsArrayList != null && correctedItemsArrayList.size() == models.size()) {
                        if (phonicMedia != null) {
                            phonicMedia.stop();
                            phonicMedia.release();
                            phonicMedia = null;
                        }
                        phonicMedia = MediaPlayer.create(QuizGameActivity.this, R.raw.main_claps);
                        if (phonicMedia != null) {
                            phonicMedia.start();
                        }

                        showBubble(mainLayout);
                    } else {
                        if (!isFinished) {
                            if (phonicMedia != null && !phonicMedia.isPlaying()) {
                                phonicMedia.start();
                            }
                        }
                    }
                });
                resultMedia.start();

                // Each mark shares its card's slot tag, so the mark whose tag equals
                // positionChecked belongs to the tapped card.
                if (imgResult1 != null && (int) imgResult1.getTag() == positionChecked) {
                    imgResult1.setImageResource(R.drawable.ic_correct);
                    imgResult1.setVisibility(View.VISIBLE);
                } else if (imgResult2 != null && (int) imgResult2.getTag() == positionChecked) {
                    imgResult2.setImageResource(R.drawable.ic_correct);
                    imgResult2.setVisibility(View.VISIBLE);
                } else if (imgResult3 != null && (int) imgResult3.getTag() == positionChecked) {
                    imgResult3.setImageResource(R.drawable.ic_correct);
                    imgResult3.setVisibility(View.VISIBLE);
                } else if (imgResult4 != null && (int) imgResult4.getTag() == positionChecked) {
                    imgResult4.setImageResource(R.drawable.ic_correct);
                    imgResult4.setVisibility(View.VISIBLE);
                }

                // The cards are disabled until randomItem enables them again, so no tap can land
                // between a right answer and the next round.
                if (rl1 != null) {
                    rl1.setEnabled(false);
                }
                if (rl2 != null) {
                    rl2.setEnabled(false);
                }
                if (rl3 != null) {
                    rl3.setEnabled(false);
                }
                if (rl4 != null) {
                    rl4.setEnabled(false);
                }

                // Example: after four of six rounds the delay is 3000 ms. After the last one it is
                // 6000 ms, which gives the claps and bubbles time before randomItem sees a full
                // list and calls finish.
                handler = new Handler();
                handler.postDelayed(() -> {
                    randomItem();
                }, models != null && correctedItemsArrayList != null && correctedItemsArrayList.size() != models.size() ? 3000 : 6000);
            } else { // wrong
                // A wrong answer only plays a sound and shows a mark. The cards stay enabled, so
                // the child can try another one.
                resultMedia = MediaPlayer.create(QuizGameActivity.this, R.raw.wrong6);
                resultMedia.start();
                if (imgResult1 != null && (int) imgResult1.getTag() == positionChecked) {
                    imgResult1.setImageResource(R.drawable.ic_wrong);
                    imgResult1.setVisibility(View.VISIBLE);
                } else if (imgResult2 != null && (int) imgResult2.getTag() == positionChecked) {
                    imgResult2.setImageResource(R.drawable.ic_wrong);
                    imgResult2.setVisibility(View.VISIBLE);
                } else if (imgResult3 != null && (int) imgResult3.getTag() == positionChecked) {
                    imgResult3.setImageResource(R.drawable.ic_wrong);
                    imgResult3.setVisibility(View.VISIBLE);
                } else if (imgResult4 != null && (int) imgResult4.getTag() == positionChecked) {
                    imgResult4.setImageResource(R.drawable.ic_wrong);
                    imgResult4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Five bubbles are added on top of the layout. Each rises from the bottom edge to the top and
     * is removed when it arrives, or when it is tapped.
     */
    void showBubble(RelativeLayout mainLayout) {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int wScreen = outSize.x;
        int hScreen = outSize.y;

        for (int i=0; i<5;i++) {
            ImageView img = new ImageView(this);
            img.setTag(i);
            int drawableId;
            switch (i) {
                case 0:
                    drawableId = R.drawable.ic_bubble_1;
                    break;
                case 1:
                    drawableId = R.drawable.ic_bubble_2;
                    break;
                case 2:
                    drawableId = R.drawable.ic_bubble_3;
                    break;
                case 3:
                    drawableId = R.drawable.ic_bubble_4;
                    break;
                case 4:
                    drawableId = R.drawable.ic_bubble_5;
                    break;
                default:
                    drawableId = R.drawable.ic_bubble_1;
                    break;
            }
            // Each bubble bitmap is decoded with a 64 by 64 request, while its view is sized at
            // 255 by 255 px.
            img.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), drawableId, 64, 64));
            // A tap plays one sound and grows the bubble to double size over 500 ms. At the end of
            // that animation a second sound plays and the bubble is removed from its parent.
            img.setOnClickListener(v -> {
                if (soundWinner != null) {
                    soundWinner.stop();
                    soundWinner.release();
                    soundWinner = null;
                }
                soundWinner = MediaPlayer.create(QuizGameActivity.this, R.raw.main_balloon_blow2);
                if (soundWinner != null) {
                    if (!soundWinner.isPlaying()) {
                        soundWinner.start();
                    }
                }

                // The listener captures img, the same view as v, so the animation end can remove
                // it.
                v.animate().scaleX(2f).scaleY(2f).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (soundWinner != null) {
                            soundWinner.stop();
                            soundWinner.release();
                            soundWinner = null;
                        }
                        // The player from the tap is freed before this one is created. soundWinner
                        // therefore holds at most one player at a time.
                        soundWinner = MediaPlayer.create(QuizGameActivity.this, R.raw.main_balloon_blow);
                        if (soundWinner != null) {
                            if (!soundWinner.isPlaying()) {
                                soundWinner.start();
                            }
                        }
                        // The parent may already be null, if the rise animation reached the top
                        // and removed the bubble first.
                        ViewGroup vg = (ViewGroup) img.getParent();
                        if (vg != null) {
                            vg.removeView(img);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            });
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setLayoutParams(new ViewGroup.LayoutParams(255, 255));
            mainLayout.addView(img);

            // Keeps bubbles 256 px from both sides. With wScreen 1080 the x range is 256..823.
            // With wScreen 512 or less there is no such room, so the bubble only stays on screen.
            int fromX = wScreen > 512 ? new Random().nextInt(wScreen - 512) + 256 : new Random().nextInt(Math.max(1, wScreen - 255));
            // The rise lasts a random 3000 to 7999 ms and goes from translationY hScreen to 0.
            // Bubbles therefore start at the bottom edge and drift up at different speeds.
            slideUpDown(img, new Random().nextInt(5000) + 3000, true, fromX, fromX, hScreen, 0);
        }
    }

    /**
     * Moves the view horizontally to fromX, then animates translationY from fromY to toY. The view
     * is removed from its parent on the frame that reports exactly toY. toX and isUpToDown are not
     * read.
     */
    public void slideUpDown(View view, int duration, boolean isUpToDown, int fromX, int toX, int fromY, int toY) {
        view.animate().translationX(fromX).start();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromY, toY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                view.setTranslationY(progress);
                // The removal relies on the final animated value being exactly toY.
                if (progress == toY) {
                    ViewGroup vg = (ViewGroup) view.getParent();
                    if (vg != null) {
                        vg.removeView(view);
                    }
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Slides the view horizontally from one full width away back to its layout position.
     * isRightToLeft true starts it on the right, and false starts it on the left. When the slide
     * ends, txtName1 is hidden.
     */
    public void slideRightLeft(View view, int duration, boolean isRightToLeft) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                isRightToLeft ? view.getWidth() : -view.getWidth(),                 // fromXDelta
                0,                 // toXDelta
                0,                  // fromYDelta
                0);                 // toYDelta
        animate.setDuration(duration);
        view.startAnimation(animate);

        // The listener is attached after startAnimation, but it still receives the end event. That
        // end hides the prompt text even if randomItem has just made it visible.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (txtName1 != null) {
                    txtName1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Vertical version of the card slide. isUpToDown true starts the view one height above its
     * place, and false starts it one height below. The end also hides txtName1.
     */
    public void slideUpDown(View view, int duration, boolean isUpToDown) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, isUpToDown ? -view.getHeight() : view.getHeight(), 0);
        animate.setDuration(duration);
        view.startAnimation(animate);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (txtName1 != null) {
                    txtName1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds one round, or finishes the activity once every item has been asked. Each call adds
     * exactly one index to correctedItemsArrayList, so six items give six rounds, and the seventh
     * call finishes.
     */
    void randomItem() {
        numberCorrect = -1;
        int size = models.size();

        if (correctedItemsArrayList == null) {
            correctedItemsArrayList = new ArrayList<>();
        }
        // When the list is full, the activity finishes instead. The else branch below is reached
        // after the last correct answer's delay.
        if (size >= 4 && (correctedItemsArrayList != null && correctedItemsArrayList.size() != size)) {
            ranInt1 = getRandomIndex(null, size);
            ranInt2 = getRandomIndex(new int[]{ranInt1}, size);
            ranInt3 = getRandomIndex(new int[]{ranInt1, ranInt2}, size);
            ranInt4 = getRandomIndex(new int[]{ranInt1, ranInt2, ranInt3}, size);

            randomItemsArray = new int[]{ranInt1, ranInt2, ranInt3, ranInt4};
            // The first drawn index not yet asked becomes the answer. Example: corrected {5, 2}
            // and draws 5, 2, 0, 3 give 0.
            if (correctedItemsArrayList.size() > 0) {
                if (!correctedItemsArrayList.contains(ranInt1)) {
                    numberCorrect = ranInt1;
                } else if (!correctedItemsArrayList.contains(ranInt2)) {
                    numberCorrect = ranInt2;
                } else if (!correctedItemsArrayList.contains(ranInt3)) {
                    numberCorrect = ranInt3;
                } else if (!correctedItemsArrayList.contains(ranInt4)) {
                    numberCorrect = ranInt4;
                }
            } else {
                // In the first round nothing has been asked yet. The answer comes from slots 0 to
                // 2 of the draw.
                numberCorrect = randomItemsArray[getRandomIndex(null, 3)];
            }
            // All four draws were already asked. The fourth slot is drawn again from the indices
            // not yet asked, and it becomes the answer. This draw ends because the size check
            // above leaves at least one index unused.
            if (numberCorrect < 0) {
                int[] tempCorrectedArray = new int[correctedItemsArrayList.size()];
                for (int i=0; i<correctedItemsArrayList.size(); i++) {
                    tempCorrectedArray[i] = correctedItemsArrayList.get(i);
                }
                ranInt4 = getRandomIndex(tempCorrectedArray, size);
                randomItemsArray = new int[]{ranInt1, ranInt2, ranInt3, ranInt4};
                numberCorrect = ranInt4;
            }
            // The answer is recorded as soon as the round starts, not when it is answered. The
            // end-of-game checks count rounds started.
            correctedItemsArrayList.add(numberCorrect);

            // A random permutation of slots 0 to 3, so the answer is not always on the same card.
            // Card k shows the model at randomItemsArray[ranIntThumbK] and gets ranIntThumbK as
            // its tag. Its result mark gets the same tag.
            int ranIntThumb1 = getRandomIndex(null, 4);
            int ranIntThumb2 = getRandomIndex(new int[]{ranIntThumb1}, 4);
            int ranIntThumb3 = getRandomIndex(new int[]{ranIntThumb1, ranIntThumb2}, 4);
            int ranIntThumb4 = getRandomIndex(new int[]{ranIntThumb1, ranIntThumb2, ranIntThumb3}, 4);

            DayAndMonthModel model;
            model = models.get(randomItemsArray[ranIntThumb1]);
            if (model != null) {
                if (thumb1 != null) {
                    // Cards 1 and 4 slide in horizontally from opposite sides, and cards 2 and 3
                    // vertically from opposite sides. Each slide lasts a random 1000 to 1999 ms.
                    thumb1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), model.DrawableIdImage, 256, 256));
                    thumb1.setTag(ranIntThumb1);
                    slideRightLeft(thumb1, new Random().nextInt(1000) + 1000, false);
                }
                if (imgResult1 != null) {
                    imgResult1.setTag(ranIntThumb1);
                }
            }

            model = models.get(randomItemsArray[ranIntThumb2]);
            if (model != null) {
                if (thumb2 != null) {
                    thumb2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), model.DrawableIdImage, 256, 256));
                    thumb2.setTag(ranIntThumb2);
                    slideUpDown(thumb2, new Random().nextInt(1000) + 1000, true);
                }
                if (imgResult2 != null) {
                    imgResult2.setTag(ranIntThumb2);
                }
            }

            model = models.get(randomItemsArray[ranIntThumb3]);
            if (model != null) {
                if (thumb3 != null) {
                    thumb3.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), model.DrawableIdImage, 256, 256));
                    thumb3.setTag(ranIntThumb3);
                    slideUpDown(thumb3, new Random().nextInt(1000) + 1000, false);
                }
                if (imgResult3 != null) {
                    imgResult3.setTag(ranIntThumb3);
                }
            }

            model = models.get(randomItemsArray[ranIntThumb4]);
            if (model != null) {
                if (thumb4 != null) {
                    thumb4.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), model.DrawableIdImage, 256, 256));
                    thumb4.setTag(ranIntThumb4);
                    slideRightLeft(thumb4, new Random().nextInt(1000) + 1000, true);
                }
                if (imgResult4 != null) {
                    imgResult4.setTag(ranIntThumb4);
                }
            }

            // The answer item supplies the prompt sound, the text and the large picture.
            DayAndMonthModel currentItem = models.get(numberCorrect);
            if (!isFinished && currentItem != null) {
                // Each round creates a new player for the prompt, after letting go of the last
                // round's; the replay button and result callbacks restart this one.
                if (phonicMedia != null) {
                    phonicMedia.stop();
                    phonicMedia.release();
                }
                phonicMedia = MediaPlayer.create(QuizGameActivity.this, currentItem.RawPhonic);
                if (phonicMedia != null) {
                    phonicMedia.start();
                }

                // txtName is filled but kept hidden. txtName1 shows the text until the first card
                // slide ends.
                if (txtName != null) {
                    txtName.setText(currentItem.Description);
                    txtName.setVisibility(View.GONE);
                }

                if (txtName1 != null) {
                    txtName1.setText(currentItem.Description);
                    txtName1.setVisibility(View.VISIBLE);
                }

                // The large answer picture is loaded now but stays hidden until checkCorrectItem
                // slides it in.
                if (thumb0 != null) {
                    thumb0.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), currentItem.DrawableIdImage, 320, 320));
                    thumb0.setVisibility(View.GONE);
                }
            }

            // Result marks from the last round are cleared. All cards are unchecked and enabled
            // again.
            if (imgResult1 != null) {
                imgResult1.setVisibility(View.GONE);
            }
            if (imgResult2 != null) {
                imgResult2.setVisibility(View.GONE);
            }
            if (imgResult3 != null) {
                imgResult3.setVisibility(View.GONE);
            }
            if (imgResult4 != null) {
                imgResult4.setVisibility(View.GONE);
            }

            if (rl1 != null) {
                rl1.setChecked(false);
                rl1.setEnabled(true);
            }
            if (rl2 != null) {
                rl2.setChecked(false);
                rl2.setEnabled(true);
            }
            if (rl3 != null) {
                rl3.setChecked(false);
                rl3.setEnabled(true);
            }
            if (rl4 != null) {
                rl4.setChecked(false);
                rl4.setEnabled(true);
            }
        } else {
            finish();
        }
    }

    void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * size must be positive, because nextInt throws otherwise. Every returned value lies in 0 to
     * size-1.
     */
    int getRandomIndex(int[] excludedIndices, int size) {
        // Rejection sampling: draws from 0..size-1 until the value is not in excludedIndices. The
        // loop only ends if excludedIndices leaves at least one value free. For example, size 4
        // with {0, 2, 3} can only return 1, after about four draws on average.
        Random rand = new Random();
        int result = rand.nextInt(size);

        if (excludedIndices != null && excludedIndices.length > 0) {
            boolean isMatched = false;
            do {
                isMatched = false;// reset to check next time
                for (int e : excludedIndices) {
                    if (e == result) {
                        isMatched = true;
                        result = rand.nextInt(size);
                        break;
                    }
                }
            } while (isMatched);
        }

        return result;
    }

    /**
     * Linear search that matches either the same reference or equals. A null v matches only a null
     * element.
     */
    public static <T> boolean contains(T[] array, final T v) {
        for (final T e : array)
            if (e == v || v != null && v.equals(e))
                return true;

        return false;
    }

    /**
     * Called from onDestroy. Result and prompt players are stopped and reset before release, while
     * the bubble player is only released.
     */
    private void releaseAll() {
        // Stops and frees the players; fields are nulled so later checks skip them.
        if (phonicMedia != null) {
            phonicMedia.stop();
            phonicMedia.reset();
            phonicMedia.release();
            phonicMedia = null;
        }
        if (resultMedia != null) {
            resultMedia.stop();
            resultMedia.reset();
            resultMedia.release();
            resultMedia = null;
        }
        if (soundWinner != null) {
            soundWinner.release();
            soundWinner = null;
        }
    }
}
