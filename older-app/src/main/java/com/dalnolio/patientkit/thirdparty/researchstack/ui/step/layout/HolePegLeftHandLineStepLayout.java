/*
 * Runs a drag-and-drop peg exercise inside an active step. Holding the peg with two fingers and
 * moving starts a drag, and each drop onto a listening view records a timed move and advances a
 * progress bar; nine drops finish the step. setupActiveViews builds the game layout once the
 * container height is known, registers this class as the touch and drag listener, creates the
 * HolePegResult and starts a looping arrow hint. onTouch counts touch events into numMovesPerStep,
 * updateHolePegResult halves that count into a move number on each drop, and finishTheStep writes
 * the moves and dates into the step result. One static CountDownTimer drives the arrow hint for
 * all instances, so it is cancelled and cleared on finish and on detach.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.thirdparty.researchstack.model.holepeg.HolePegResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegLeftHandLineStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolePegLeftHandLineStepLayout extends ActiveStepLayout
        implements View.OnDragListener, View.OnTouchListener {

    /**
     * Number of pointers that must be down for move events to count and start a drag, and also the
     * divisor that turns the touch counter into a move number.
     */
    protected static final int POINTER_COUNT = 2;

    /**
     * Shared by every instance of this class. startArrowAnimation reuses it while it is non-null
     * and builds a new one only after finishTheStep or onDetachedFromWindow has set it back to
     * null.
     */
    private static CountDownTimer timer;
    private static boolean bSetupViews = true;

    protected ImageView mCheckMark;

    protected long startTime;
    protected Context mContext;
    protected HolePegLeftHandLineStep holePegLeftHandLineStep;
    protected RelativeLayout movingHolePegLayout;
    protected HolePegResult holePegResult;
    private View initialView;

    /**
     * Filled and appended by updateHolePegResult, then replaced with a fresh object so each entry
     * in mMoves is a distinct move.
     */
    private HolePegResult.HolePegMove mCurrentMove = new HolePegResult.HolePegMove();
    private List<HolePegResult.HolePegMove> mMoves = new ArrayList<>();
    /**
     * Running count of touch events seen by onTouch, never reset during the step, so move numbers
     * grow across the whole game rather than per drop.
     */
    private int numMovesPerStep = 0;
    private RelativeLayout mArrowAnimation;
    private ImageView mFirstArrow;
    private ImageView mSecondArrow;
    private ImageView mThirdArrow;

    public HolePegLeftHandLineStepLayout(Context context) {
        super(context);
        mContext = context;
    }

    public HolePegLeftHandLineStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HolePegLeftHandLineStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HolePegLeftHandLineStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        super.initialize(step, result);
    }

    @Override
    protected void validateStep(Step step) {
        super.validateStep(step);
        // Rejects any other step type before the cast below, so the cast cannot fail; the cast
        // step supplies the result identifier in setupActiveViews.
        if (!(step instanceof HolePegLeftHandLineStep)) {
            throw new IllegalStateException("HolePegRightHandStep exception in HolePegStepLayout");
        }
        holePegLeftHandLineStep = (HolePegLeftHandLineStep) step;
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();

        // hide the submit bar, next button is not needed in the game
        submitBar.setVisibility(INVISIBLE);
        // The bar's own progress replaces the countdown text, so the timer label is hidden as
        // well.
        timerTextview.setVisibility(INVISIBLE);
    }

    @Override
    public List<RecorderConfig> getRecorderConfigurationList() {
        return super.getRecorderConfigurationList();
    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();
        bSetupViews = true;

        /**
         get the height left from all the child components in the fixed relative submit bar layout so we can assign the game layout that height minus twice the submit bar height
         */
        remainingHeightOfContainer(new FixedSubmitBarLayout.HeightCalculatedListener() {

            @Override
            public void heightCalculated(int heightOfLayout) {

                // Inflated without attaching so it can be added below with an explicit height
                // computed from the remaining space.
                movingHolePegLayout = (RelativeLayout) layoutInflater
                                                 .inflate(R.layout.mpk_rsb_step_layout_hole_peg_left_hand_line, activeStepLayout, false);

                mCheckMark = movingHolePegLayout.findViewById(R.id.mpk_rsb_checkMark_line);
                // The peg gets both listeners. The left container only listens for drags, so a
                // drop on either view counts as a move.
                movingHolePegLayout.findViewById(R.id.holePeg)
                                   .setOnTouchListener(HolePegLeftHandLineStepLayout.this);
                initialView = movingHolePegLayout.findViewById(R.id.holePeg);
                initialView.setOnDragListener(HolePegLeftHandLineStepLayout.this);
                movingHolePegLayout.findViewById(R.id.left_container)
                                   .setOnDragListener(HolePegLeftHandLineStepLayout.this);

                progressBarHorizontal.setProgress(0);
                progressBarHorizontal.setMax(activeStep.getStepDuration());
                progressBarHorizontal.setVisibility(View.VISIBLE);
                // mutate() gives this bar its own drawable state, so the colour filter does not
                // tint other views sharing the same drawable.
                Drawable progressDrawable = progressBarHorizontal.getProgressDrawable().mutate();
                progressDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                progressBarHorizontal.setProgressDrawable(progressDrawable);

                Drawable checkMarkDrawable = mCheckMark.getBackground();
                checkMarkDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                mCheckMark.setBackgroundDrawable(checkMarkDrawable);
                // Move timestamps are measured from this start date, that is, from when the layout
                // was built rather than from start().
                holePegResult = new HolePegResult((holePegLeftHandLineStep.getIdentifier()));
                holePegResult.setStartDate(new Date());

                mArrowAnimation = movingHolePegLayout.findViewById(R.id.arrow_animation);
                mFirstArrow = movingHolePegLayout.findViewById(R.id.firstArrow);
                mSecondArrow = movingHolePegLayout.findViewById(R.id.secondArrow);
                mThirdArrow = movingHolePegLayout.findViewById(R.id.thirdArrow);
                // Started here while progress is 0, so the hint arrows show before the first drag.
                startArrowAnimation();

                // leave room for twice the submit bar height
                int submitBarHeight = submitBar.getMeasuredHeight() * 2;
                // Example: with 1200 px remaining and an 80 px submit bar, 160 px is taken off and
                // the game layout gets 1040 px.
                heightOfLayout -= submitBarHeight;

                // add the game layout to the active step layout
                activeStepLayout.addView(movingHolePegLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightOfLayout));

                activeStepLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (bSetupViews) {
                            bSetupViews = false;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void start() {
        super.start();
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // Returning true for every action, including ACTION_DRAG_STARTED, keeps both listening
        // views receiving the rest of each drag's events.
        switch (dragEvent.getAction()) {
            // A drop shows the check mark, schedules its hiding, records a move, advances progress
            // (possibly finishing the step) and shows the peg again.
            case DragEvent.ACTION_DROP:

                // The arrow restart happens before the progress increment. On the ninth drop
                // progress is still 8 here, so the arrows start, and then finishTheStep cancels
                // and clears the timer in the same call sequence.
                startArrowAnimation();
                checkMarkSuccess();
                resetViewsToInitialPosition();
                // The move is recorded before updateGameStatus so the ninth move is already in
                // mMoves when finishTheStep stores the list.
                updateHolePegResult();
                updateGameStatus();

                initialView.setVisibility(View.VISIBLE);

                break;

            // Android sends this to every view that accepted the drag, dropped or not. Because
            // both listeners are this object, the peg is shown again and the hint restarted even
            // when a drag is abandoned.
            case DragEvent.ACTION_DRAG_ENDED:

                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_LEFT_LINE_INSTRUCTION));

                dragToStart(initialView);
                startArrowAnimation();

                break;

            case DragEvent.ACTION_DRAG_ENTERED:

                textTextview.setText(
                        getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_LINE_LEFT_DRAGGING_INSTRUCTION));

                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DRAG_STARTED:
            default:
                break;
        }

        return true;
    }

    /**
     * Only visibility is restored, because the drag moves a shadow and the peg view itself never
     * changes position.
     */
    private void dragToStart(View dragged) {

        dragged.setVisibility(View.VISIBLE);

    }

    /**
     * Turns the raw touch counter into a move number and appends one move to mMoves, once per
     * drop.
     */
    private void updateHolePegResult() {
        // round the touch counter up to an even number before halving it into a move number
        if ((numMovesPerStep & 1) != 0) {
            numMovesPerStep++;
        }

        // Example: a counter of 7 is rounded to 8 and gives move 4, and a counter of 8 also gives
        // move 4.
        mCurrentMove.setMoveNum((numMovesPerStep) / POINTER_COUNT);
        // Milliseconds between the result's start date and this drop.
        mCurrentMove.setTimestamp((new Date().getTime() - holePegResult.getStartDate().getTime()));
        mMoves.add(mCurrentMove);
        mCurrentMove = new HolePegResult.HolePegMove();
    }

    private void updateGameStatus() {
        // increment the progress bar
        progressBarHorizontal.setProgress(progressBarHorizontal.getProgress() + 1);


        // finish the step once the peg has been dropped nine times
        if (progressBarHorizontal.getProgress() >= 9) {
            // Reaching nine drops is the only shown path here, and it always reports the game as
            // solved.
            finishTheStep(true);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The masked action strips the pointer index, so a second finger going down matches
        // ACTION_POINTER_DOWN whichever index it has.
        int action = event.getActionMasked();

        // Apart from the first finger down and last finger up, touches are counted and drags
        // started only while exactly two pointers are on the screen. Other single-finger events
        // fall through but are still consumed by returning true.
        if (event.getPointerCount() == POINTER_COUNT
                || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // primary pointer down
                    numMovesPerStep++;
                    break;
                case MotionEvent.ACTION_UP:
                    // primary pointer up
                    v.setVisibility(View.VISIBLE);
                    numMovesPerStep++;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // start dragging when the touch is past the view's top left corner
                    float x = event.getX();
                    float y = event.getY();

                    int viewX = (int) x;
                    int viewY = (int) y;

                    // A drag starts only for positive coordinates, relative to the peg's top left
                    // corner; a move reported at or beyond the left or top edge (x or y of 0 or
                    // less) is counted but starts no drag.
                    if (viewX > 0 && viewY > 0) {
                        calculateDragShadowYAxis(v, viewX, viewY);
                    }

                    // Every MOVE seen with two pointers adds to the counter, so long drags raise
                    // the resulting move number.
                    numMovesPerStep++;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // secondary pointer down
                    numMovesPerStep++;
                    break;
            }
        }
        return true; // indicate event was handled
    }

    /**
     * Hides and stops the hint arrows before dragging. The shared timer is cancelled only if it
     * still exists, since finishTheStep releases it.
     */
    private void calculateDragShadowYAxis(View v, int viewX, int viewY) {

        mArrowAnimation.setVisibility(View.INVISIBLE);
        // The null check is needed because finishTheStep and onDetachedFromWindow set the shared
        // timer to null.
        if (timer != null) {
            timer.cancel();
        }

        // The peg's tag is used as both the clip label and the clip text.
        ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

        ClipData data = new ClipData(
                (CharSequence) v.getTag(), mimeTypes, item);
        // The shadow is anchored at the touch point, so it keeps the same offset under the finger
        // as the peg had.
        View.DragShadowBuilder shadowBuilder =
                new CustomDragShadow(v, viewX, viewY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // device runs N or above, use the new API
            v.startDragAndDrop(data, shadowBuilder, v, 0);
        } else {

            // device runs below N, use the old API
            v.startDrag(data, shadowBuilder, v, 0);
        }

        // Hidden so only the shadow is visible during the drag; a drop, ACTION_DRAG_ENDED or
        // ACTION_UP makes it visible again.
        v.setVisibility(View.INVISIBLE);
    }

    private void checkMarkSuccess() {

        mCheckMark.setVisibility(View.VISIBLE);
    }

    public void finishTheStep(boolean isSolved) {
        holePegResult.setEndDate(new Date());
        holePegResult.setHolePegSolved(isSolved);
        holePegResult.setMoves(mMoves);

        // add result to parent
        stepResult.getResults().put(holePegResult.getIdentifier(), holePegResult);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timer is cancelled before stopping, so no arrow tick runs against a stopped step.
        super.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The anonymous timer holds this layout and its arrow views. Clearing the static field
        // makes a later instance build its own timer bound to its own arrows.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * hide the check mark again after a short delay
     */
    private void resetViewsToInitialPosition() {

        // give some delay before hide the checkMark
        CountDownTimer resetTimer = new CountDownTimer(500, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                mCheckMark.setVisibility(View.INVISIBLE);
            }
        };

        resetTimer.start();
    }

    private void startArrowAnimation() {

        // No hint is shown once nine drops have been made.
        if (progressBarHorizontal.getProgress() >= 9) {
            return;
        }

        mArrowAnimation.setVisibility(View.VISIBLE);

        // Reusing the timer resets its countdown to 2500 ms, so a restart after a drop begins the
        // arrow sequence from the start.
        if (timer != null) {
            timer.start();
        }
        else {
            // Runs for 2500 ms and ticks about every 500 ms, giving one colour stage per half
            // second.
            timer = new CountDownTimer(2500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Remaining time picks the stage: 2000 to 2500 ms turns all three arrows blue,
                    // 1500 to 2000 ms the first two, 1000 to 1500 ms only the first, and 500 to
                    // 1000 ms none. A tick landing exactly on a boundary such as 2000 matches no
                    // branch and leaves the colours as they were.
                    if ((millisUntilFinished < 2500) && (millisUntilFinished > 2000)) {
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));

                    }
                    else if ((millisUntilFinished < 2000) && (millisUntilFinished > 1500)) {
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));

                    }
                    else if ((millisUntilFinished < 1500) && (millisUntilFinished > 1000)) {
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));

                    }
                    else if ((millisUntilFinished < 1000) && (millisUntilFinished > 500)) {
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    }
                }

                @Override
                public void onFinish() {

                    mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));

                    // Calling start() inside the CountDownTimer restarts the timer itself, so the
                    // arrow animation loops until calculateDragShadowYAxis, finishTheStep or
                    // detaching the layout cancels it.
                    start();
                }
            }.start();
        }
    }

    /**
     * Drag shadow builder handles the sprites and offsets for the current cursor
     */
    class CustomDragShadow extends View.DragShadowBuilder {

        View customView;
        int viewX;
        /**
         * Touch point inside the peg, in the view's own coordinates, captured when the drag began.
         */
        int viewY;

        public CustomDragShadow(View v, int x, int y) {
            super(v);
            customView = v;
            viewX = x;
            viewY = y;
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // The base call sets the shadow size from the view and puts the touch point at its
            // centre; the touch point is then moved to where the finger actually is.
            super.onProvideShadowMetrics(size, touch);
            touch.set(viewX, viewY);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            customView.draw(canvas);
        }
    }

}
