/*
 * Runs a left-hand peg test in which the user drags a peg view onto a target area, with a looping
 * arrow hint while the peg is idle. setupActiveViews builds the views and the result once the free
 * height is known. Touches on the peg are counted and start a drag, and onDrag reacts to that
 * drag. Each drop records a move, advances the progress bar and, at 9 drops, finishFinishes the
 * step by storing the moves in the step result. A static CountDownTimer drives the arrow colours
 * and is shared by every instance of the layout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.thirdparty.researchstack.model.holepeg.HolePegResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegLeftHandStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The step where the task takes place. The user is asked to drag the peg into the hole.
 */
public class HolePegLeftHandStepLayout extends ActiveStepLayout implements View.OnDragListener,
        View.OnTouchListener {

    private static final String TAG = "HolePegLeftHandStepLayo";

    protected ImageView mCheckMark;
    protected ImageView mBluePeg;
    protected HolePegResult holePegResult;
    protected HolePegLeftHandStep holePegLeftHandStep;
    protected long startTime;
    /**
     * Top-left corner (x, then y) of the rectangle built with the peg's measured size in
     * ACTION_DRAG_ENTERED.
     */
    int[] firstPosition = new int[2];
    /**
     * Top-left corner of the rectangle built with the check mark's measured size; its overlap with
     * the peg rectangle decides whether the blue peg shows.
     */
    int[] secondPosition = new int[2];
    /**
     * Apart from the first finger down and last finger up, only touches with exactly this many
     * pointers are counted or can start a drag.
     */
    protected static final int POINTER_COUNT = 2;
    /**
     * Counts touch events across the whole step and is never reset; updateHolePegResult rounds it
     * up to even and halves it.
     */
    private int numMovesPerStep;
    protected RelativeLayout movingHolePegLayout;
    private RelativeLayout mArrowAnimation;
    private ImageView mFirstArrow;
    private ImageView mSecondArrow;
    private ImageView mThirdArrow;
    protected Context mContext;
    /**
     * Replaced by a new object after each add, so every entry in mMoves is a distinct move.
     */
    private HolePegResult.HolePegMove mCurrentMove = new HolePegResult.HolePegMove();
    private List<HolePegResult.HolePegMove> mMoves = new ArrayList<>();
    /**
     * Static, so one arrow timer is shared by all instances; its callbacks paint the arrows of the
     * layout that created it.
     */
    private static CountDownTimer timer;
    private View initialView;
    private View leftContainter;
    /**
     * Static flag, set true on each setup and cleared by the first layout change afterwards.
     */
    private static boolean bSetupViews = true;

    public HolePegLeftHandStepLayout(Context context) {
        super(context);
        numMovesPerStep = 0;
        mContext = context;
    }

    public HolePegLeftHandStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        numMovesPerStep = 0;
        mContext = context;
    }

    public HolePegLeftHandStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numMovesPerStep = 0;
    }

    public HolePegLeftHandStepLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        numMovesPerStep = 0;
    }

    @Override
    public void initialize(Step step, StepResult result) {
        super.initialize(step, result);
    }

    @Override
    protected void validateStep(Step step) {
        super.validateStep(step);

        // Any other step type is rejected here, so holePegLeftHandStep is non-null for the rest of
        // the layout.
        if (!(step instanceof HolePegLeftHandStep)) {
            throw new IllegalStateException("HolePegLeftHandStep exception in HolePegStepLayout");
        }
        holePegLeftHandStep = (HolePegLeftHandStep) step;
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();
        // INVISIBLE keeps the bar's space in the layout, unlike GONE; the step ends through
        // finishTheStep instead of a submit button.
        submitBar.setVisibility(View.INVISIBLE);
        timerTextview.setVisibility(View.INVISIBLE);
    }

    @Override
    public List<RecorderConfig> getRecorderConfigurationList() {
        return super.getRecorderConfigurationList();
    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();
        bSetupViews = true;
        remainingHeightOfContainer(new FixedSubmitBarLayout.HeightCalculatedListener() {
            @Override
            public void heightCalculated(int height) {
                // Inflated without attaching (false) because it is added at the end of this
                // callback with explicit height params.
                movingHolePegLayout = (RelativeLayout) layoutInflater.inflate(
                        R.layout.mpk_rsb_step_layout_hole_peg_left_hand, activeStepLayout, false);
                mCheckMark = movingHolePegLayout.findViewById(R.id.mpk_rsb_checkMark);
                movingHolePegLayout.findViewById(R.id.holePeg).setOnTouchListener(HolePegLeftHandStepLayout.this);
                initialView = movingHolePegLayout.findViewById(R.id.holePeg);
                initialView.setOnDragListener(HolePegLeftHandStepLayout.this);
                movingHolePegLayout.findViewById(R.id.left_container).setOnDragListener(HolePegLeftHandStepLayout.this);
                mBluePeg = movingHolePegLayout.findViewById(R.id.blue_peg);
                progressBarHorizontal.setProgress(0);
                // The maximum follows the step duration, but updateGameStatus ends the step once
                // progress reaches 9 regardless of this maximum.
                progressBarHorizontal.setMax(activeStep.getStepDuration());
                progressBarHorizontal.setVisibility(View.VISIBLE);
                leftContainter = movingHolePegLayout.findViewById(R.id.left_container);
                leftContainter.setOnDragListener(HolePegLeftHandStepLayout.this);

                // mutate() gives this bar its own drawable state, so the colour filter does not
                // tint other views that share the same resource.
                Drawable progressBarHorizontalDrawable = progressBarHorizontal.getProgressDrawable().mutate();
                progressBarHorizontalDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                progressBarHorizontal.setProgressDrawable(progressBarHorizontalDrawable);

                Drawable drawable = mCheckMark.getBackground();
                drawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                mCheckMark.setBackgroundDrawable(drawable);
                // The start date is set here rather than in start(), and every move timestamp is
                // measured from it.
                holePegResult = new HolePegResult(holePegLeftHandStep.getIdentifier());
                holePegResult.setStartDate(new Date());
                mArrowAnimation = movingHolePegLayout.findViewById(R.id.arrow_animation);
                mFirstArrow = movingHolePegLayout.findViewById(R.id.firstArrow);
                mSecondArrow = movingHolePegLayout.findViewById(R.id.secondArrow);
                mThirdArrow = movingHolePegLayout.findViewById(R.id.thirdArrow);
                startArrowAnimation();
                // Example: a free height of 1200 px and a bar measured at 100 px give a peg area
                // of 1000 px.
                int pegLayoutHeight = height - submitBar.getMeasuredHeight() * 2;
                activeStepLayout.addView(movingHolePegLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, pegLayoutHeight));
                activeStepLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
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
        switch (dragEvent.getAction()) {
            // Clears the hover state and the dragging hint, shows the peg again and restarts the
            // arrow hint, whether or not the drag was dropped.
            case DragEvent.ACTION_DRAG_ENDED:
                mBluePeg.setVisibility(View.INVISIBLE);
                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_LEFT_HAND_INSTRUCTION));
                dragToStart(initialView);
                startArrowAnimation();
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_LEFT_HAND_DRAGGING_INSTRUCTION));
                // Rect.intersect returns whether the rectangles overlap and also shrinks rect1 to
                // the overlap; only the boolean is used.
                Rect rect1 = new Rect(firstPosition[0], firstPosition[1], firstPosition[0] + initialView.getMeasuredWidth(), firstPosition[1] + initialView.getMeasuredHeight());
                Rect rect2 = new Rect(secondPosition[0], secondPosition[1], secondPosition[0] + mCheckMark.getMeasuredWidth(), secondPosition[1] + mCheckMark.getMeasuredHeight());
                if (rect1.intersect(rect2)) {
                    Log.d(TAG, "onDrag: intersect");
                    mBluePeg.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "onDrag: not intersect");
                    mBluePeg.setVisibility(View.INVISIBLE);
                }
                break;


            // A drop counts as one success. The check mark is shown, hidden again after 500 ms,
            // a move is recorded and the progress moves forward.
            case DragEvent.ACTION_DROP:
                    // Order matters: the move is recorded before updateGameStatus, so the drop
                    // that reaches 9 is already in mMoves when finishTheStep copies the list.
                    startArrowAnimation();
                checkMarkSuccess();
                resetViewsToInitialPosition();
                updateHolePegResult();
                updateGameStatus();
                initialView.setVisibility(View.VISIBLE);
                    break;

            case DragEvent.ACTION_DRAG_EXITED:
                mBluePeg.setVisibility(View.INVISIBLE);
                break;



        }

        // Returning true for every action, including the unhandled ACTION_DRAG_STARTED, keeps the
        // view registered for later drag events such as ACTION_DROP.
        return true;
    }

    private void dragToStart(View initialView) {
        initialView.setVisibility(View.VISIBLE);
    }

    private void updateGameStatus() {
        // Each drop adds 1; with progress starting at 0 in setupActiveViews, the ninth drop makes
        // progress 9 and finishes the step as solved.
        progressBarHorizontal.setProgress(progressBarHorizontal.getProgress() + 1);
            if (progressBarHorizontal.getProgress() >= 9)
            finishTheStep(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only two-finger touches are counted and can start a drag
        if (event.getPointerCount() == POINTER_COUNT
                || event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The action is masked, so a pointer event carrying an index in its upper bits still
            // matches its case.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    numMovesPerStep++;
                    break;
                }

                // With two pointers, every move event whose offsets are both positive calls
                // calculateDragShadowYAxis to start a drag.
                case MotionEvent.ACTION_MOVE: {
                    float xCaptured = event.getX();
                    float yCaptured = event.getY();
                    // The touch position is already relative to the view's left and top edges. A
                    // drag only starts when both offsets are positive.
                    int xDelta = (int) xCaptured;
                    int yDelta = (int) yCaptured;
                    if (xDelta > 0 && yDelta > 0)
                        calculateDragShadowYAxis(view, xDelta, yDelta);
                    // Move events also count towards numMovesPerStep, so long gestures raise the
                    // recorded move number.
                    numMovesPerStep++;
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    numMovesPerStep++;
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    numMovesPerStep++;
                    break ;
                }
            }
        }
        return true;
    }

    /**
     * The static timer is normally created by setupActiveViews through startArrowAnimation before
     * the peg can be touched.
     */
    private void calculateDragShadowYAxis(View view, int deltaX, int deltaY) {
        // Starting a drag hides the hint and stops the shared timer; startArrowAnimation restarts
        // it on drop or drag end.
        mArrowAnimation.setVisibility(View.INVISIBLE);
        if (timer != null)
            timer.cancel();
        // The view's tag serves as both the clip label and the item text; the cast throws
        // ClassCastException if the tag is not a CharSequence.
        ClipData.Item item = new ClipData.Item((CharSequence)view.getTag());
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData data = new ClipData((CharSequence)view.getTag(),
                clipDescription,
                item
        );

        CustomDragShadow customDragShadow = new CustomDragShadow(view, deltaX, deltaY);

        // startDragAndDrop exists from API 24 (N); older releases use startDrag with the same
        // arguments. The view itself is passed as the local state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(
                    data,
                    customDragShadow,
                    view,
                    0);
        } else { view.startDrag(
                data,
                customDragShadow,
                view,
                0);
        }
        // The original peg is hidden while its shadow moves; onDrag shows it again on drop and on
        // drag end.
        view.setVisibility(View.INVISIBLE);
    }


    /**
     * Draws the dragged view as the shadow and anchors it at the point where the finger grabbed
     * the view.
     */
    class CustomDragShadow extends View.DragShadowBuilder {
        View customView;
        int viewX, viewY;

        public CustomDragShadow(View view, int x, int y) {
            super(view);
            customView = view;
            viewX = x;
            viewY = y;
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            // Example: grabbed at (40, 60) inside the peg, the shadow is drawn with that point
            // under the finger instead of at the shadow's centre.
            shadowTouchPoint.set(viewX, viewY);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            customView.draw(canvas);
        }
    }
    private void updateHolePegResult() {
        // An odd count is rounded up to the next even value. Example: 7 becomes 8, giving move
        // number 4.
        if ((numMovesPerStep & 0x01) != 0) {
            numMovesPerStep++;
        }
        mCurrentMove.setMoveNum(numMovesPerStep/2);
        // Elapsed milliseconds since the result's start date, not since start().
        mCurrentMove.setTimestamp(new Date().getTime() - holePegResult.getStartDate().getTime());
        mMoves.add(mCurrentMove);
        mCurrentMove = new HolePegResult.HolePegMove();
    }

    private void checkMarkSuccess() {
        mBluePeg.setVisibility(View.INVISIBLE);

        mCheckMark.setVisibility(View.VISIBLE);
    }

    /**
     * The result holds the moves recorded at each drop.
     */
    public void finishTheStep(boolean solved) {
        holePegResult.setEndDate(new Date());
        holePegResult.setHolePegSolved(solved);
        holePegResult.setMoves(mMoves);
        // Map put under the step identifier, so a later call for the same identifier replaces the
        // stored result.
        stepResult.getResults().put(holePegResult.getIdentifier(), holePegResult);
        // Stops the active step after the result is complete.
        super.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and clearing the static timer makes the next instance build its own timer
        // bound to its own arrows, rather than restarting one that paints this layout's arrows.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void resetViewsToInitialPosition() {
        // A new one-shot timer is created on each drop; only onFinish matters, hiding the check
        // mark 500 ms after it was shown.
        new CountDownTimer(500, 250) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mCheckMark.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    private void startArrowAnimation() {
        mArrowAnimation.setVisibility(View.VISIBLE);
        // An existing timer is restarted from the top of its 2500 ms cycle; otherwise one is
        // created and started.
        if (timer != null)
            timer.start();
        else
        timer = new CountDownTimer(2500, 500) {
            public void onTick(long millisUntilFinished) {
                // Ticks arrive about every 500 ms with the remaining time falling from 2500. The
                // four windows go from all arrows blue to first, then second, then all three in
                // the primary colour. A value exactly on a bound matches no window and leaves the
                // colours unchanged.
                if (millisUntilFinished < 2500 && millisUntilFinished > 2000) {
                    mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                    mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                    mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                } else if (millisUntilFinished < 2000 && millisUntilFinished > 1500){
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

            // Resets all arrows to the primary colour before the cycle restarts.
            public void onFinish() {
                mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                // This start() belongs to the CountDownTimer, not the step, so the arrow cycle
                // loops until calculateDragShadowYAxis or detaching the layout cancels it.
                start();
            }
        }.start();
    }
}
