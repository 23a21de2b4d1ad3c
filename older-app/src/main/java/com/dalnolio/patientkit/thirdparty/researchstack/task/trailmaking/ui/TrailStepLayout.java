/*
 * Runs a trail-making test: buttons with alternating number and character labels must be tapped in
 * label order. Once the container's height and then its layout are known, the buttons are placed
 * at positions taken from one preset coordinate set that is picked at random and randomly mirrored
 * or reversed. A Flow ticks the elapsed-time display every 100 ms and restores each tapped
 * button's look after 200 ms. Every tap is added to a TrailResult, LinesView draws the path of
 * correct taps, and stop stores the result in the step result once the last button is hit.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.TrailResult;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.Flow;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.UiHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TrailStepLayout extends ActiveStepLayout {

    protected LinearLayout stepLayout;
    /**
     * Action codes passed to Flow and dispatched in flowCode.
     */
    private static final int UPDATE_TIMER = 1;
    private static final int UPDATE_BUTTON_DELAY = 2;

    /**
     * Creates the Flow bound to flowCode and the TrailResult with its start date; the other
     * constructors only call super.
     */
    public TrailStepLayout(Context context)
    {
        super(context);

        flow = new Flow(flowCode);
        result = new TrailResult("TrailMaking");
        result.setStartDate(new Date());
    }
    public TrailStepLayout(Context context, AttributeSet attrs)    { super(context, attrs); }
    public TrailStepLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public TrailStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }

    /**
     * correctIndex is the index of the next button expected, which also equals the number of
     * correct taps so far; errorCounter counts every wrong tap.
     */
    private int correctIndex = 0, errorCounter = 0;
    private long iTimerStart = 0;
    private Flow flow;
    /**
     * The last wrongly tapped button; it stays red until the next tap turns it back to a blue
     * outline.
     */
    private View errorButton;
    private LinesView linesView;
    private TrailResult result;
    /**
     * Button top-left positions in pixels, in label order; LinesView holds this same list.
     */
    private List<PointF> listPoints = new ArrayList<>();
    /**
     * Button labels by index; its size is the number of correct taps that ends the test.
     */
    private List<String> listButtons = new ArrayList<>();

	/**
	 * Each string is a comma-separated list that createRandomPointsList reads two values at a time
	 * as x and y fractions of the container size; one string is chosen at random for each run.
	 */
	String [] arrTestData = { "0.819257,0.121951,0.603041,0.214286,0.182432,0.121951,0.231419,0.490418,0.177365,0.836237,0.478041,0.812718,0.398649,0.442509,0.565878,0.670732,0.652027,0.804878,0.827703,0.343206,0.604730,0.306620,0.633446,0.533101,0.283784,0.267422",
	                          "0.779661,0.907746,0.722034,0.190601,0.906780,0.395997,0.869492,0.063534,0.161017,0.060923,0.223729,0.328111,0.105085,0.879896,0.286441,0.799826,0.461017,0.830287,0.505085,0.580505,0.654237,0.800696,0.640678,0.461271,0.337288,0.533507",
							  "0.824027,0.881533,0.604061,0.790941,0.186125,0.876307,0.231810,0.509582,0.177665,0.163763,0.485618,0.183798,0.401015,0.554007,0.571912,0.332753,0.659898,0.195993,0.830795,0.657665,0.604061,0.695993,0.634518,0.466899,0.291032,0.735192",
							  "0.777403,0.092334,0.728499,0.808362,0.905565,0.602787,0.854975,0.935540,0.166948,0.934669,0.225970,0.670732,0.109612,0.123693,0.288364,0.203833,0.463744,0.169861,0.505902,0.420732,0.654300,0.202962,0.644182,0.540941,0.338954,0.469512",
							  "0.487310,0.475610,0.318105,0.262195,0.763113,0.186411,0.560068,0.758711,0.521151,0.614111,0.270728,0.450348,0.390863,0.865854,0.089679,0.935540,0.142132,0.686411,0.138748,0.141986,0.514382,0.164634,0.906937,0.082753,0.896785,0.710801",
							  "0.634518,0.369338,0.678511,0.827526,0.448393,0.370209,0.509306,0.751742,0.257191,0.797909,0.087986,0.912021,0.145516,0.223868,0.076142,0.055749,0.873096,0.100174,0.912014,0.514808,0.737733,0.230836,0.839256,0.935540,0.411168,0.941638",
	                          "0.483871,0.530078,0.315789,0.744551,0.758913,0.816042,0.555178,0.242371,0.516129,0.391456,0.263158,0.552746,0.385399,0.136879,0.083192,0.071491,0.135823,0.315606,0.139219,0.861377,0.514431,0.838710,0.903226,0.919791,0.893039,0.293810",
	                          "0.633446,0.633827,0.673986,0.176112,0.445946,0.632084,0.503378,0.251962,0.260135,0.205754,0.087838,0.088056,0.146959,0.780296,0.081081,0.949433,0.869932,0.903226,0.908784,0.485615,0.736486,0.770706,0.837838,0.066260,0.410473,0.061029",
	                          "0.505068,0.481707,0.263514,0.751742,0.728041,0.816202,0.618243,0.162892,0.538851,0.323171,0.255068,0.577526,0.361486,0.136760,0.116554,0.087108,0.136824,0.418118,0.119932,0.890244,0.479730,0.837108,0.869932,0.922474,0.859797,0.438153",
							  "0.587838,0.630662,0.699324,0.148955,0.479730,0.519164,0.481419,0.155052,0.263514,0.183798,0.076014,0.123693,0.231419,0.722997,0.131757,0.913763,0.878378,0.898955,0.912162,0.533972,0.711149,0.798781,0.854730,0.056620,0.334459,0.056620",
							  "0.501689,0.523560,0.256757,0.253054,0.724662,0.185864,0.616554,0.841187,0.535473,0.678883,0.256757,0.424084,0.358108,0.866492,0.111486,0.915358,0.133446,0.583770,0.118243,0.109948,0.478041,0.164049,0.868243,0.079407,0.854730,0.564572",
							  "0.587140,0.370435,0.695431,0.851304,0.478849,0.481739,0.483926,0.845217,0.265651,0.817391,0.074450,0.873043,0.233503,0.274783,0.133672,0.087826,0.878173,0.103478,0.920474,0.467826,0.717428,0.202609,0.852792,0.942609,0.314721,0.946087" };


    /**
     * Static; set in initialize and read by onComplete when the step is saved.
     */
    private static Step step;


    private UiHelper uiHelper;

    // Handles the repeating timer tick and the delayed reset of a tapped button
    Flow.Code flowCode = (action, correct, outline, tappedView) -> {
        switch (action) {
            case UPDATE_TIMER: updateTimer(); break;
            // correct tells whether the tap was correct and picks blue text or red; outline is the
            // outline drawable to restore after the delay.
            case UPDATE_BUTTON_DELAY: updateButton((View)tappedView, outline, correct? R.color.mpk_blue: R.color.mpk_red); break;
        }
    };

    /**
     * One listener shared by every button; the button's tag tells which one was tapped.
     */
    View.OnClickListener buttonClick = new View.OnClickListener () {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    @Override
    public void initialize(Step step, StepResult result) {
        TrailStepLayout.step = step;
        super.initialize(step, result);
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();
        // INVISIBLE keeps the submit bar's space in the layout while hiding it, and the timer text
        // is shown in its place.
        submitBar.setVisibility(View.INVISIBLE);
        timerTextview.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();

        Context context = PatientKitApplication.getAppContext();

        // The layout is built only after the remaining height of the container is known, because
        // that height sizes the test area.
        remainingHeightOfContainer(
                (remainingHeight) -> loadLayout(context, remainingHeight));
    }
    private void loadLayout(Context context, int height) {
        // Parent
        stepLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.mpk_rsb_step_layout_trail_making, activeStepLayout, false);
        // Inflated without attaching and then added with the remaining height, so the test area
        // fills exactly the space left.
        activeStepLayout.addView(stepLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        uiHelper = new UiHelper(stepLayout);

        // Buttons are created once the container has been laid out and its size is known
        ViewGroup container = (ViewGroup)uiHelper.getView(R.id.mpk_rsb_button_container);
        new Flow().registerUiEvent(true, container, Flow.EVENT_LAYOUT).
                execute((Flow.Run) () -> createButtonsAndViews());
    }
    private void createButtonsAndViews()
    {
        linesView = (LinesView)uiHelper.getView(R.id.mpk_traillines_view);
        // listPoints is still empty here; LinesView keeps the reference and sees the points added
        // below.
        linesView.init(uiHelper.getColorRes(R.color.mpk_blue), uiHelper.dpToPx(5), uiHelper.dpToPx(40), listPoints);

        // The elapsed time starts when the buttons are created, not when the step is shown.
        iTimerStart = System.currentTimeMillis();
        flow.runRepeat(UPDATE_TIMER, true, 100L);

        ViewGroup container = (ViewGroup)uiHelper.getView(R.id.mpk_rsb_button_container);

        // Read only after the layout event, when the container has a real width and height.
        int maxX = container.getWidth();
        int maxY = container.getHeight();

        int index = 0;
        TextView button;
        String[] arrChars = ResUtils.getStringArray(getContext(), R.array.MPK_TRAIL_CHARACTERS);
        int buttonSize = uiHelper.dpToPx(40);

        createRandomPointsList(maxX, maxY, buttonSize);

        for (PointF point : listPoints) {
            // Labels alternate between numbers and characters
            String text;
            // Even indexes get numbers and odd ones get characters: index 0 is "1", 1 is
            // arrChars[0], 2 is "2", 3 is arrChars[1], 4 is "3".
            if ((index % 2) == 0) {
                text = Integer.toString((index + 2) / 2);
            } else {
                text = arrChars[index / 2];
            }
            listButtons.add(text);

            button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setClickable(true);
            button.setTypeface(null, Typeface.BOLD);
            button.setOnClickListener(buttonClick);
            // onButtonClick parses this tag back into the button's position in the order.
            button.setTag(Integer.toString(index));
            updateButton(button, listButtons.get(index), R.drawable.mpk_rsb_bg_circle_outline_blue, R.color.mpk_blue);

            // The new TextView has no parent, so getRootView returns the button itself.
            container.addView(button.getRootView(), getButtonParams(point, buttonSize));

            index++;
        }
    }
    private void onButtonClick(View view)
    {
        TextView button = (TextView)view;
        int index = Integer.parseInt(button.getTag().toString());

        TrailResult.Tap tap = new TrailResult.Tap();
        tap.timestamp = System.currentTimeMillis();
        tap.index = index;

        // Before the tap is judged, any button left red by an earlier wrong tap goes back to blue;
        // a null errorButton is ignored by updateButton.
        updateButton(errorButton, R.drawable.mpk_rsb_bg_circle_outline_blue, R.color.mpk_blue);

        // Any index other than correctIndex, including a button already tapped correctly, counts
        // as an error.
        if (index == correctIndex) {
            correctIndex++;
            errorButton = null;
            tap.incorrect = false;

            linesView.update(correctIndex);
            button.setBackgroundResource(R.drawable.mpk_rsb_bg_circle_solid_blue);
            // After 200 ms, flowCode restores the blue outline and text; the wrong-tap branch
            // instead leaves a red outline until the next tap.
            flow.runDelayed(UPDATE_BUTTON_DELAY, true, true, R.drawable.mpk_rsb_bg_circle_outline_blue, view, 200L);
        } else {
            errorCounter++;
            errorButton = button;
            tap.incorrect = true;

            updateErrorText();
            button.setBackgroundResource(R.drawable.mpk_rsb_bg_circle_solid_red);
            flow.runDelayed(UPDATE_BUTTON_DELAY, true, false, R.drawable.mpk_rsb_bg_circle_outline_red, view, 200L);
        }

        // Both correct and wrong taps are recorded, with their time and index.
        result.add(tap);

        // With n buttons, the correct tap on index n-1 makes correctIndex n and ends the test.
        if (correctIndex == listButtons.size()) {
            stop();
        }
    }
    public void createRandomPointsList(int maxX, int maxY, int buttonSize)
    {
        Random rand = new Random();

        // One coordinate set is chosen, then three random choices mirror it horizontally, mirror
        // it vertically, and reverse its order; reversing changes which position holds label "1".
        String file = arrTestData[rand.nextInt(arrTestData.length)];
        boolean inverseX = rand.nextBoolean(), inverseY = rand.nextBoolean(), reverse = rand.nextBoolean();

        String [] arrList = file.split(",");

        // Values are read in pairs, so each string must hold an even count. Points are appended,
        // never cleared.
        for (int i = 0; i < arrList.length; i+=2) {
            PointF p = new PointF();
            p.x = Float.parseFloat(arrList[i+0]);
            p.y = Float.parseFloat(arrList[i+1]);

            if (inverseX) {
                p.x = 1 - p.x;
            }
            if (inverseY) {
                p.y = 1 - p.y;
            }
            // Fractions are scaled to pixels, and a button that would cross the right or bottom
            // edge is shifted back by one button size: with width 1000 and size 120, x 0.95 gives
            // 950, and 950 + 120 > 1000 moves it to 830.
            p.x *= maxX;
            p.y *= maxY;
            if (p.x+buttonSize > maxX) {
                p.x -= buttonSize;
            }
            if (p.y+buttonSize > maxY) {
                p.y -= buttonSize;
            }
            listPoints.add(p);
        }
        if (reverse) {
            Collections.reverse(listPoints);
        }
    }
    private RelativeLayout.LayoutParams getButtonParams(PointF point, int size)
    {
        RelativeLayout.LayoutParams params;

        // The point becomes the button's top-left margin, truncated to whole pixels, inside a size
        // × size box.
        params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = (int)point.x;
        params.topMargin = (int)point.y;

        return params;
    }

    private void updateButton(View button, int background, int color) {
       updateButton(button, null, background, color);
    }
    /**
     * A null view is ignored, and a null text keeps the label the button already has.
     */
    private void updateButton(View view, String text, int background, int color) {
        if (null != view) {
            TextView button = (TextView) view;
            button.setBackgroundResource(background);
            button.setTextColor(uiHelper.getColorRes(color));
            if (null != text) {
                button.setText(text);
            }
        }
    }
    private void updateTimer()
    {
        // Elapsed seconds since createButtonsAndViews: 12345 ms gives "12.3 s" with this pattern.
        double timer = (System.currentTimeMillis()-iTimerStart)/(float)1000;

        DecimalFormat format = new DecimalFormat("#,###.0 s");
        uiHelper.setText(R.id.mpk_rsb_txt_timer, format.format(timer));
    }
    @UiThread
    private void updateErrorText()
    {
        // The error counter view is made visible on the first wrong tap and is updated on every
        // later one.
        uiHelper.setVisible(R.id.mpk_rsb_txt_errors);
        uiHelper.setText(R.id.mpk_rsb_txt_errors, String.format(getContext().getString(R.string.mpk_x_errors),errorCounter));
    }

    @Override
    public void onComplete(Recorder r, Result result) {
        // Saves the static step with the shared stepResult and asks for the next step.
        callbacks.onSaveStep(
            StepCallbacks.ACTION_NEXT, step, stepResult);
    }

    @Override
    public void stop() {
        // The end date and error count are written, and the result is stored in stepResult under
        // its identifier, before the Flow is stopped, the UiHelper released and the parent stop
        // runs.
        result.setEndDate(new Date());
        result.setNumberOfErrors(errorCounter);
        stepResult.getResults().put(result.getIdentifier(), result);
        flow.stop();
        uiHelper.release();

        super.stop();
    }
    /**
     * start, validateStep and doUIAnimationPerSecond only hand off to ActiveStepLayout.
     */
    @Override
    public void start() { super.start(); }
    @Override
    protected void validateStep(Step step) { super.validateStep(step); }
    @Override
    public void doUIAnimationPerSecond() { super.doUIAnimationPerSecond(); }
}
