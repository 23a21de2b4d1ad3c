/*
 * Runs a timed hole-peg exercise in which the user drags a peg with two fingers toward a
 * check-mark target, and each drop is recorded as a timed move until progress reaches nine.
 * setupActiveViews inflates the board once the available height is known, makes this class the
 * peg's touch listener and the drag listener for the peg and left container, and starts a looping
 * arrow hint. onTouch turns a two-pointer move into a platform drag through
 * calculateDragShadowYAxis, which hides the hint and the peg, and onDrag then handles enter, drop
 * and end events. Drops flow through checkMarkSuccess, updateHolePegResult and updateGameStatus,
 * and finishTheStep writes the collected moves into the step result.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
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
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegRightHandStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolePegRightHandStepLayout extends ActiveStepLayout implements View.OnDragListener, View.OnTouchListener
{
    private static final String TAG = "HolePegRightHandStepLay";
    /**
     * Static, so every instance shares it; set true when views are set up and cleared by the first
     * layout change of the active layout.
     */
    private static boolean bSetupViews = true;
    private View leftContainter;
    protected ImageView mBluePeg;

    // tag for drag event logs
    private static final String DEBUG_TAG = "ActionStringCheck";

    /**
     * Exact number of simultaneous pointers onTouch needs before it reacts to any touch action.
     */
    protected static final int POINTER_COUNT = 2;

    /**
     * Same view as movingPeg, since both are looked up by the holePeg id; it listens for drag
     * events and is shown again after drops and drag ends.
     */
    private View initialView;

    protected HolePegRightHandStep    holePegRightHandStep;
    protected HolePegResult           holePegResult;

    protected ImageView               mCheckMark;

    private RelativeLayout mArrowAnimation;
    private ImageView mFirstArrow;
    private ImageView mSecondArrow;
    private ImageView mThirdArrow;

    /**
     * Latest two-finger move coordinates relative to the touched view, truncated into viewX and
     * viewY to become the drag shadow's touch point.
     */
    float screenX;
    float screenY;
    int viewX, viewY;
    int windowheight, windowwidth;
    float dropX, dropY;
    float lastXPosition;
    float lastYPosition;

    /**
     * Move being filled for the next drop; after each drop it is replaced by a new object, so each
     * list entry is a distinct instance.
     */
    private HolePegResult.HolePegMove mCurrentMove = new HolePegResult.HolePegMove();
    private List<HolePegResult.HolePegMove> mMoves = new ArrayList<>();

    /**
     * Incremented once per two-finger move event and rounded up to even on a drop, so that half of
     * it becomes the move number.
     */
    private int numMovesPerStep = 0;

    protected long      startTime;
    protected Context   mContext;

    private View movingPeg;

    protected RelativeLayout movingHolePegLayout;
    /**
     * Screen-coordinate buffers: firstPosition holds the peg on each drag enter, and
     * secondPosition holds the check mark, captured once during setup.
     */
    int[] firstPosition = new int[2];
    int[] secondPosition = new int[2];

    /**
     * Static arrow-hint timer shared across instances; it is cleared on detach so the next layout
     * builds one tied to its own arrow views.
     */
    private static CountDownTimer timer;

    public HolePegRightHandStepLayout(Context context)
    {
        super(context);
        mContext = context;
    }

    public HolePegRightHandStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public HolePegRightHandStepLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public HolePegRightHandStepLayout(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        super.initialize(step, result);

    }

    @Override
    protected void validateStep(Step step)
    {
        super.validateStep(step);
        if (step instanceof HolePegRightHandStep)
        {
            holePegRightHandStep = (HolePegRightHandStep)step;
        }
        else {
            throw new IllegalStateException("HolePegRightHandStep exception in HolePegStepLayout");
        }
    }

    @Override
    public void setupSubmitBar() {
        // The submit bar and timer text are made invisible, so the step ends through finishTheStep
        // rather than through a button.
        super.setupSubmitBar();
        submitBar.setVisibility(INVISIBLE);
        timerTextview.setVisibility(INVISIBLE);
    }

    @Override
    public List<RecorderConfig> getRecorderConfigurationList() {
        return super.getRecorderConfigurationList();
    }

    @Override
    public void setupActiveViews()
    {
        super.setupActiveViews();
        bSetupViews = true;

        // The board is built only once the remaining container height is known, because that
        // height sizes the inflated layout.
        remainingHeightOfContainer(new FixedSubmitBarLayout.HeightCalculatedListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void heightCalculated(int stepLayoutHeight) {


                movingHolePegLayout =  (RelativeLayout) layoutInflater
                        .inflate(R.layout.mpk_rsb_step_layout_hole_peg, activeStepLayout, false);

                mCheckMark = movingHolePegLayout.findViewById(R.id.mpk_rsb_checkMark);

                movingPeg = movingHolePegLayout.findViewById(R.id.holePeg);
                // The peg gets this touch listener, which starts drags, and also the drag listener
                // below, because initialView is the same view.
                movingPeg.setOnTouchListener(HolePegRightHandStepLayout.this);

                initialView = movingHolePegLayout.findViewById(R.id.holePeg);
                initialView.setOnDragListener(HolePegRightHandStepLayout.this);

                leftContainter = movingHolePegLayout.findViewById(R.id.left_container);
                leftContainter.setOnDragListener(HolePegRightHandStepLayout.this);

                mBluePeg = movingHolePegLayout.findViewById(R.id.blue_peg);

                // Progress starts at zero and updateGameStatus advances it by one per drop.
                progressBarHorizontal.setProgress(0);
                progressBarHorizontal.setMax(activeStep.getStepDuration());
                progressBarHorizontal.setVisibility(View.VISIBLE);

                // The drawable is mutated before tinting so the color filter changes only this
                // bar's copy, not drawable state shared with other views.
                Drawable progressDrawable = progressBarHorizontal.getProgressDrawable().mutate();
                progressDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                progressBarHorizontal.setProgressDrawable(progressDrawable);

                Drawable checkMarkDrawable = mCheckMark.getBackground();
                checkMarkDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                mCheckMark.setBackgroundDrawable(checkMarkDrawable);

                // The start date set here is the baseline for every move timestamp computed in
                // updateHolePegResult.
                holePegResult = new HolePegResult(holePegRightHandStep.getIdentifier());
                holePegResult.setStartDate(new Date());

                mCheckMark.getLocationOnScreen(secondPosition);

                // Width and height are read in a posted runnable because the check mark has no
                // size until its layout pass runs.
                mCheckMark.post(new Runnable() {
                    @Override
                    public void run() {
                        windowwidth = mCheckMark.getWidth();
                        windowheight = mCheckMark.getHeight();
                    }
                });

                mArrowAnimation = movingHolePegLayout.findViewById(R.id.arrow_animation);

                mFirstArrow = movingHolePegLayout.findViewById(R.id.firstArrow);
                mSecondArrow = movingHolePegLayout.findViewById(R.id.secondArrow);
                mThirdArrow = movingHolePegLayout.findViewById(R.id.thirdArrow);

                startArrowAnimation();

                // Example: with 1200 px remaining and a 100 px submit bar, the board gets 1200 -
                // 200 = 1000 px of height.
                stepLayoutHeight -= (submitBar.getMeasuredHeight() * 2);
                activeStepLayout.addView(movingHolePegLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, stepLayoutHeight));

                activeStepLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Only the first layout change after setup clears the flag; later changes
                        // do nothing.
                        if (bSetupViews == true) {
                            //reset
                            bSetupViews = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the arrow hint and runs a 2.5 s countdown ticking every 500 ms whose onFinish restarts
     * it, so the hint loops until calculateDragShadowYAxis or a detach cancels it. An existing
     * timer is restarted rather than rebuilt.
     */
    private void startArrowAnimation() {
        mArrowAnimation.setVisibility(VISIBLE);
        if (timer != null) {

            timer.start();
        } else {

            timer = new CountDownTimer(2500, 500) {

                public void onTick(long millisUntilFinished) {

                    // Arrows are colored by remaining time: above 2000 ms all three are blue, then
                    // the first two, then only the first, and below 1000 ms none. A tick landing
                    // exactly on 2000, 1500, 1000 or 500 matches no band and leaves the colors
                    // unchanged.
                    if (millisUntilFinished < 2500 && millisUntilFinished > 2000) {

                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                    } else if (millisUntilFinished < 2000 && millisUntilFinished > 1500) {


                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    } else if (millisUntilFinished < 1500 && millisUntilFinished > 1000) {


                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_medication_colour_blue));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    } else if (millisUntilFinished < 1000 && millisUntilFinished > 500) {


                        mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                        mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));

                    }
                }

                //reset the arrows to the primary colour and loop
                public void onFinish() {
                    mFirstArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mSecondArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));
                    mThirdArrow.setColorFilter(getContext().getResources().getColor(R.color.mpk_default_primary_color));

                    // Calls the countdown's own start, which restarts it and forms the loop.
                    start();
                }

            }.start();
        }
    }



    @Override
    public void start() {
        // Records the wall-clock start after the base class starts; move timestamps are measured
        // from the result's start date instead.
        super.start();
        startTime = System.currentTimeMillis();
    }


    @Override
    public boolean onDrag(View v,DragEvent event)
    {


        switch(event.getAction())
        {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.d(DEBUG_TAG,"onDrag: drag started");
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                Log.d(DEBUG_TAG,"onDrag: drag location");

                break;

            // On a drop, the check mark is shown, a timer is scheduled to hide it again, a move is
            // recorded, and then progress is advanced. Progress comes last because it may finish
            // the step.
            case DragEvent.ACTION_DROP:
                startArrowAnimation();
                checkMarkSuccess();

                resetViewsToInitialPosition();
                updateHolePegResult();
                updateGameStatus();

                initialView.setVisibility(View.VISIBLE);


                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(DEBUG_TAG,"onDrag: ended event x: " + event.getX());
                Log.d(DEBUG_TAG,"onDrag: ended event y: " + event.getY());

                // On drag end, dropped or not, this hides the blue target hint, restores the idle
                // instruction, shows the peg that was hidden when the drag began, and restarts the
                // hint.
                mBluePeg.setVisibility(INVISIBLE);
                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_INSTRUCTION));
                dragToStart(initialView);
                startArrowAnimation();
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                mBluePeg.setVisibility(INVISIBLE);

                break;

            case DragEvent.ACTION_DRAG_ENTERED:


                textTextview.setText(getContext().getResources().getString(R.string.MPK_RSB_HOLE_PEG_DRAGGING_INSTRUCTION));
                // Rect.intersect returns true only when the peg and check-mark rectangles overlap;
                // for example, peg (0,0,100,100) and mark (50,50,150,150) overlap, so the blue peg
                // hint is hidden.
                initialView.getLocationOnScreen(firstPosition);

                Rect initialviewRect = new Rect(firstPosition[0], firstPosition[1], firstPosition[0] + initialView.getMeasuredWidth(),
                        firstPosition[1] + initialView.getMeasuredHeight());

                Rect checkMarkRect = new Rect(secondPosition[0], secondPosition[1], secondPosition[0] + mCheckMark.getMeasuredWidth(),
                        secondPosition[1] + mCheckMark.getMeasuredHeight());

                if (initialviewRect.intersect(checkMarkRect) == true)
                {
                    Log.d(TAG, "onDrag: overlapping");
                    mBluePeg.setVisibility(INVISIBLE);
                } else {
                    Log.d(TAG, "onDrag: not overlapping");
                    mBluePeg.setVisibility(VISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * Only makes the view visible again; its position is not changed.
     */
    private void dragToStart(View view) {

        view.setVisibility(View.VISIBLE);
    }

    private void updateHolePegResult() {
        // Odd counts are rounded up to even before halving: after 7 move events the count becomes
        // 8 and the move number is 4, and a count of 6 stays 6, giving 3. The count is never
        // reset, so it keeps growing across drops.
        if((numMovesPerStep & 0x01) != 0) {
            numMovesPerStep++;
        }
        mCurrentMove.setMoveNum(numMovesPerStep / 2);
        // Timestamp is milliseconds elapsed since the result's start date.
        mCurrentMove.setTimestamp(new Date().getTime() - holePegResult.getStartDate().getTime());
        mMoves.add(mCurrentMove);
        mCurrentMove = new HolePegResult.HolePegMove();
    }

    private void updateGameStatus()
    {


        // Example: the ninth drop raises progress from 8 to 9 and finishes the step as solved.
        progressBarHorizontal.setProgress(progressBarHorizontal.getProgress() + 1);
        if (progressBarHorizontal.getProgress() >= 9)
        {
            finishTheStep(true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent current) {

        // Get the pointer ID
        int pointerIndex = current.getActionIndex();
        int pointerID = current.getPointerId(pointerIndex);

        int pointerCount = current.getPointerCount();

        if (pointerCount == POINTER_COUNT) {
            //only handle two-finger touches

            switch (current.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouch: action down");
                    lastYPosition = current.getY();
                    lastXPosition = current.getX();

                    return true;
                case MotionEvent.ACTION_MOVE:

                    screenX = current.getX();
                    screenY = current.getY();
                    viewX = (int) screenX;
                    viewY = (int) screenY;

                    // Only positive coordinates start a drag because they become the shadow's
                    // touch point; the move counter below still advances whether or not a drag
                    // starts.
                    if (viewX > 0 && viewY > 0) {
                        calculateDragShadowYAxis(view, viewX,  viewY);
                    }

                    numMovesPerStep++;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // mActivePointers maps each pointer ID to its first position, adding it on
                    // pointer down and removing it on cancel.
                    mActivePointers.remove(pointerID);
                    Log.d(TAG, "onTouch: action cancel: ");
                    Log.d(TAG, "onTouch: number of pointers: " + current.getPointerCount());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.d(TAG, "onTouch: action pointer down");
                    PointF f = new PointF();
                    f.x = current.getX(pointerIndex);
                    f.y = current.getY(pointerIndex);
                    mActivePointers.put(pointerID, f);

                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouch: pointer up");
                    lastdist = 0;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Log.d(TAG, "onTouch: action up");

                    break;
            }
        }
        return true;
    }


    /**
     * The view's tag is cast to CharSequence for the clip data, so the peg must carry a text tag.
     * The view is passed as local state and hidden after the drag starts, so only the shadow
     * appears to move.
     */
    private void calculateDragShadowYAxis(View view, int viewx, int viewY) {

        mArrowAnimation.setVisibility(INVISIBLE);
        timer.cancel();
        ClipData.Item item = new ClipData.Item((CharSequence)view.getTag());

        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

        ClipData dragData = new ClipData((CharSequence)view.getTag(),clipDescription,item);
        View.DragShadowBuilder myShadow = new CustomDragShadow(view, viewx, viewY);

        // startDragAndDrop exists from API 24; older devices use startDrag with the same
        // arguments.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            view.startDragAndDrop(dragData,myShadow,view,0);
        } else {
            view.startDrag(dragData,myShadow, view,0);
        }
        view.setVisibility(INVISIBLE);
    }

    private void checkMarkSuccess() {

        mBluePeg.setVisibility(INVISIBLE);
        mCheckMark.setVisibility(View.VISIBLE);
    }


    /**
     * Stamps the end date and outcome, hands over the accumulated move list, stores the result
     * under its identifier in the step result, then stops the active step.
     */
    public void finishTheStep(boolean holePegResultSolvedOrFailed)
    {
        holePegResult.setEndDate(new Date());
        holePegResult.setHolePegSolved(holePegResultSolvedOrFailed);

        holePegResult.setMoves(mMoves);

        stepResult.getResults().put(holePegResult.getIdentifier(), holePegResult);

        super.stop();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling and clearing the static timer stops the looping hint and makes the next
        // layout build a timer tied to its own arrows.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Hides the check mark about 500 ms after a drop, so the success mark shows only briefly; the
     * ticks do nothing.
     */
    private void resetViewsToInitialPosition() {
        CountDownTimer successAnimationTimer = new CountDownTimer(500, 250) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mCheckMark.setVisibility(INVISIBLE);
            }
        }.start();
    }

    private SparseArray<PointF> mActivePointers = new SparseArray<>();
    /**
     * Reset to zero on a two-finger ACTION_UP.
     */
    double lastdist = 0.0;
    /**
     * Drag shadow that draws the dragged view at its full size and keeps it under the finger at
     * the offset where the touch landed.
     */
    public class CustomDragShadow extends View.DragShadowBuilder{

        View customView;
        int viewX;
        int viewY;

        public CustomDragShadow(View customView, int viewX1, int viewY1){
            super(customView);
            this.customView = customView;
            this.viewX = viewX1;
            this.viewY = viewY1;
        }


        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            outShadowSize.x = customView.getWidth(); //set view x size
            outShadowSize.y = customView.getHeight(); //set view y size
            // Example: a touch at (30, 40) inside the peg keeps that same point of the shadow
            // under the finger as it moves.
            outShadowTouchPoint.set(viewX, viewY); //touch point of view

        }


        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            customView.draw(canvas);
        }
    }
}
