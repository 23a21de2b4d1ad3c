/*
 * Runs a timed peg-drag exercise in which the user drags a peg view onto a view that accepts
 * drops, each drop is recorded as a move and advances a progress bar, and the step finishes once
 * progress reaches nine. setupActiveViews waits for the available height, inflates the exercise
 * layout, wires the touch and drag listeners, creates the result and starts a looping arrow
 * animation on a shared static timer. onTouch counts pointer events and starts a system drag on a
 * two-finger move. onDrag either records a drop or restores the peg when the drag ends.
 * finishTheStep writes the end date, solved flag and moves into the step result and stops the
 * active step.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.annotation.SuppressLint;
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
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegRightHandLineStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolePegRightHandLineStepLayout extends ActiveStepLayout implements View.OnDragListener, View.OnTouchListener {
    protected Context mContext;
    protected HolePegRightHandLineStep holePegRightHandLineStep;
    protected HolePegResult holePegResult ;
    protected RelativeLayout movingHolePegLayout;
    protected ImageView mCheckMark;
    private View initialView;
    private RelativeLayout mArrowAnimation;
    private ImageView mFirstArrow;
    private ImageView mSecondArrow;
    private ImageView mThirdArrow;
    /**
     * Shared by every instance, while its callbacks color the arrow views of the instance that
     * built it, so setup and detach cancel it and null it before a new one is made.
     */
    private static CountDownTimer timer;
    private static boolean bSetupViews = true;

    /**
     * onTouch handles every masked action while exactly this many pointers are down; otherwise
     * only ACTION_DOWN and ACTION_UP get through.
     */
    protected static final int POINTER_COUNT = 2;
    protected long startTime;
    /**
     * Filled in at each drop, then added to mMoves and replaced, so each list entry is a distinct
     * object.
     */
    private HolePegResult.HolePegMove mCurrentMove = new HolePegResult.HolePegMove();
    private List<HolePegResult.HolePegMove> mMoves = new ArrayList<>();
    /**
     * Counts touch events accepted by onTouch; updateHolePegResult rounds it up to even and halves
     * it to get a move number, and it is never reset.
     */
    private int numMovesPerStep = 0;

    public HolePegRightHandLineStepLayout(Context context) {
        super(context);
        mContext = context;
    }

    public HolePegRightHandLineStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HolePegRightHandLineStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HolePegRightHandLineStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        super.initialize(step, result);
    }

    @Override
    protected void validateStep(Step step) {
        super.validateStep(step);
        // Any other step type is rejected; the cast step supplies the identifier used when the
        // result is created.
        if (step instanceof HolePegRightHandLineStep == false) {
            throw new IllegalStateException("HolePegRightHandStep exception in HolePegStepLayout");
        }
        holePegRightHandLineStep = (HolePegRightHandLineStep) step;
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();

        // Both are hidden because the step ends through finishTheStep after the ninth drop rather
        // than through a submit button.
        submitBar.setVisibility(INVISIBLE);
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

        // The layout is built in this callback because its height depends on the remaining
        // container height h.
        remainingHeightOfContainer(new FixedSubmitBarLayout.HeightCalculatedListener() {

            @Override
            public void heightCalculated(int h) {

                movingHolePegLayout = (RelativeLayout) layoutInflater.inflate(R.layout.mpk_rsb_step_layout_hole_peg_right_hand_line, activeStepLayout, false);
                mCheckMark = movingHolePegLayout.findViewById(R.id.mpk_rsb_checkMark_line);

                // The peg gets both listeners, so a drop on the peg itself reaches onDrag as well
                // as a drop on left_container.
                movingHolePegLayout.findViewById(R.id.holePeg).setOnTouchListener(HolePegRightHandLineStepLayout.this);
                initialView = movingHolePegLayout.findViewById(R.id.holePeg);
                initialView.setOnDragListener(HolePegRightHandLineStepLayout.this);
                movingHolePegLayout.findViewById(R.id.left_container).setOnDragListener(HolePegRightHandLineStepLayout.this);

                progressBarHorizontal.setProgress(0);
                progressBarHorizontal.setMax(activeStep.getStepDuration());
                progressBarHorizontal.setVisibility(View.VISIBLE);
                // mutate gives this bar its own drawable state, so the color filter does not
                // spread to other users of the same resource.
                Drawable drawable = progressBarHorizontal.getProgressDrawable().mutate();
                drawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                progressBarHorizontal.setProgressDrawable(drawable);

                Drawable drawableCheckMark = mCheckMark.getBackground();
                drawableCheckMark.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                mCheckMark.setBackgroundDrawable(drawableCheckMark);

                // Move timestamps in updateHolePegResult are measured from this start date.
                holePegResult = new HolePegResult(holePegRightHandLineStep.getIdentifier());
                holePegResult.setStartDate(new Date());

                mArrowAnimation = movingHolePegLayout.findViewById(R.id.arrow_animation);
                mFirstArrow = movingHolePegLayout.findViewById(R.id.firstArrow);
                mSecondArrow = movingHolePegLayout.findViewById(R.id.secondArrow);
                mThirdArrow = movingHolePegLayout.findViewById(R.id.thirdArrow);
                // A timer left from an earlier setup still points at the old arrow views, so it is
                // dropped and startArrowAnimation builds one for the new views.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startArrowAnimation();
                // The peg area gets h minus twice the submit bar height; for example, h = 1200
                // with a bar of 100 gives 1000 pixels.
                int measuredHeight = h - (submitBar.getMeasuredHeight() * 2);
                activeStepLayout.addView(movingHolePegLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, measuredHeight));

                activeStepLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                            oldRight, int oldBottom) {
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
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, including ACTION_DRAG_STARTED in the default case,
        // keeps this listener receiving the later events of each drag.
        switch (event.getAction()) {
            // Sent to every listener that accepted the drag, after both successful and failed
            // drops, so the instruction, peg and arrows are always restored.
            case DragEvent.ACTION_DRAG_ENDED:
                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_RIGHT_LINE_INSTRUCTION));
                dragToStart(initialView);
                startArrowAnimation();
                break;
            // Delivered only to the view under the shadow. The check mark appears, and
            // resetViewsToInitialPosition hides it again 500 ms later.
            case DragEvent.ACTION_DROP:
                startArrowAnimation();
                checkMarkSuccess();
                resetViewsToInitialPosition();
                updateHolePegResult();
                updateGameStatus();
                initialView.setVisibility(View.VISIBLE);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_LINE_RIGHT_DRAGGING_INSTRUCTION));
                break;
            default:
                break;
        }
        return true;

    }

    private void dragToStart(View startLocation) {

        startLocation.setVisibility(View.VISIBLE);
    }

    private void updateHolePegResult() {

        // For example, DOWN, POINTER_DOWN and one two-finger MOVE leave the count at 3, which is
        // rounded up to 4 and gives move number 2.
        if((numMovesPerStep & 1) != 0) {
            numMovesPerStep++;
        }
        mCurrentMove.setMoveNum((numMovesPerStep/2));

        // Milliseconds since the result's start date, not since startTime.
        long moveTimestamp = (new Date().getTime()) - holePegResult.getStartDate().getTime();
        mCurrentMove.setTimestamp(moveTimestamp);
        mMoves.add(mCurrentMove);
        mCurrentMove = new HolePegResult.HolePegMove();
    }


    private void updateGameStatus() {
        // Each drop adds one, so the ninth drop reaches 9 and ends the step as solved.
        progressBarHorizontal.setProgress(progressBarHorizontal.getProgress() + 1);
        if (progressBarHorizontal.getProgress() >= 9) {
            finishTheStep(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Single-finger moves are dropped here, so a drag only starts when two fingers move over
        // the peg. Returning true keeps the peg receiving the rest of the gesture.
        if (event.getPointerCount() == POINTER_COUNT
                || event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                {
                    numMovesPerStep++;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    numMovesPerStep++;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    int leftMargin = (int) touchX;
                    int topMargin = (int) touchY;
                    // The coordinates are relative to the peg and become the shadow touch point,
                    // so the shadow stays where the peg was grabbed.
                    if (leftMargin > 0 && topMargin > 0) {
                        calculateDragShadowYAxis(v, leftMargin, topMargin);
                    }
                    numMovesPerStep++;
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    numMovesPerStep++;
                    break;
                }
            }
        }

        return true;
    }

    // Starts dragging the peg with the shadow anchored at the touch offset
    private void calculateDragShadowYAxis(View v, int left, int top) {

        // The timer must already exist here; setup creates it through startArrowAnimation before
        // any touch can arrive.
        mArrowAnimation.setVisibility(INVISIBLE);
        timer.cancel();

        // The view tag, cast to CharSequence, becomes both the clip label and its plain-text item,
        // and the peg itself is passed as local state.
        ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData dragData = new ClipData((CharSequence) v.getTag(), clipDescription, item);
        CustomDragShadow myShadow = new CustomDragShadow(v, left, top);
        // startDragAndDrop exists from API 24, and startDrag serves older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.startDragAndDrop(dragData, myShadow, v, 0);
        } else {
            v.startDrag(dragData, myShadow, v, 0);
        }
        // The peg is hidden while only its shadow moves; onDrag makes it visible again.
        v.setVisibility(INVISIBLE);
    }

    private void checkMarkSuccess() {
        mCheckMark.setVisibility(View.VISIBLE);
    }

    public void finishTheStep(boolean isSolved) {
        // The result is stored in the step result map under its own identifier before super.stop
        // ends the active step.
        holePegResult.setEndDate(new Date());
        holePegResult.setHolePegSolved(isSolved);
        holePegResult.setMoves(mMoves);

        stepResult.getResults().put(holePegResult.getIdentifier(), holePegResult);
        super.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops callbacks on views that are leaving the window, and nulling makes the
        // next setup build a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }


    private void startArrowAnimation() {

        mArrowAnimation.setVisibility(View.VISIBLE);
        // An existing timer is restarted rather than rebuilt, so it keeps coloring the arrow views
        // it was built with.
        if (timer != null) {
            timer.start();
        } else {

            // Ticks come about every 500 ms. Near 2500 ms left all arrows turn blue, near 2000 the
            // first returns to the primary color, near 1500 the second, and near 1000 the third. A
            // value of exactly 2000, 1500, 1000 or 500 matches no branch and leaves the colors
            // unchanged.
            timer = new CountDownTimer(2500, 500) {

                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished < 2500 && millisUntilFinished > 2000) {
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                    } else if (millisUntilFinished < 2000 && millisUntilFinished > 1500) {
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    } else if (millisUntilFinished < 1500 && millisUntilFinished > 1000) {
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    } else if (millisUntilFinished < 1000 && millisUntilFinished > 500) {
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    }
                }

                public void onFinish() {
                    mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    // Inside the anonymous class this resolves to CountDownTimer.start, not the
                    // layout's start, so the animation loops until the timer is cancelled.
                    start();
                }
            };
            timer.start();
        }
    }


    private void resetViewsToInitialPosition() {

        // This local timer shadows the static one, so hiding the check mark after 500 ms does not
        // touch the arrow loop.
        CountDownTimer timer = new CountDownTimer(500, 250) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mCheckMark.setVisibility(View.INVISIBLE);
            }
        };
        timer.start();
    }

    /**
     * Shadow builder that moves the default touch point to the offset where the peg was grabbed,
     * so the shadow is not recentred under the finger.
     */
    class CustomDragShadow extends View.DragShadowBuilder {
        View customView;
        int viewX;
        int viewY;

        public CustomDragShadow(View view, int x, int y) {
            super(view);
            customView = view;
            viewX = x;
            viewY = y;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            outShadowTouchPoint.set(viewX, viewY);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            customView.draw(canvas);
        }
    }
}
