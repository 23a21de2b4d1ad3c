/*
 * Runs the question loop of one Stroop step. Once the container height is known, the question view
 * is inflated, the four buttons are labelled and registered with a Flow, and a NEXT_QUESTION
 * action starts the first question. Each click action stores the picked colour and schedules the
 * next question after 300 ms, until the step's question count is reached. Then stop writes the
 * collected StroopResult into the step result. Button indexes 0 to 3 index colorNames,
 * colorLetter, colors and colorBtnIds alike, so those arrays must stay in the same colour order.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.StroopResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.StroopStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.Flow;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.UiHelper;

import java.util.Date;
import java.util.Random;

/**
 * StroopStepLayout shows a colour word drawn in some ink colour and four buttons for picking
 * the ink colour; the default submit bar and timer are hidden
 */
public class StroopStepLayout extends ActiveStepLayout{

    /**
     * Must stay outside 0 to 3, which flowCode reads as button indexes.
     */
    private static final int NEXT_QUESTION = 5;
    protected RelativeLayout stepLayout;
    private static Step step;
    private UiHelper uiHelper;
    private String[] colorLetter;
    private int[] colorBtnIds = {
            R.id.mpk_btn_0, R.id.mpk_btn_1, R.id.mpk_btn_2, R.id.mpk_btn_3};
    private int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
    private int iQuestionsCount = 0;
    /**
     * Replaced by the step's question count in initialize.
     */
    private int iTotalQuestions = 10;
    private String[] colorNames;
    private StroopResult.Question question ;
    private StroopResult result;
    private Flow flow;


    public StroopStepLayout(Context context)
    {
        super(context);
        question = new StroopResult.Question();
        // Stored in stepResult under this identifier when stop runs.
        result = new StroopResult("Stroop");
        result.setStartDate(new Date());
        flow = new Flow();
    }

    public StroopStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StroopStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StroopStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        this.step = step;
        super.initialize(step, result);
        // Cast without a check, so the step handed in must be a StroopStep.
        iTotalQuestions = ((StroopStep)step).getNoOfQuestions();
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();
        // Answers come only from the colour buttons, so the submit bar and timer are hidden.
        this.submitBar.setVisibility((View.INVISIBLE));
        this.timerTextview.setVisibility((View.INVISIBLE));

    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();

        final Context context = PatientKitApplication.getAppContext();


        // Inflation waits for the remaining height so the question view can be sized to the space
        // left in the container.
        this.remainingHeightOfContainer(new FixedSubmitBarLayout.HeightCalculatedListener() {
            @Override
            public void heightCalculated(int remainingHeight) {
                loadStepView(context, remainingHeight);
            }
        });
    }
    private void loadStepView(Context context, int newHeight) {
        stepLayout = (RelativeLayout)this.layoutInflater.inflate(R.layout.mpk_rsb_step_layout_stroop, this.activeStepLayout, false);
        this.activeStepLayout.addView(stepLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));

        colorLetter = ResUtils.getStringArray(context, R.array.MPK_STROOP_COLOR_INITIALS);
        colorNames = ResUtils.getStringArray(context, R.array.MPK_STROOP_COLOR_NAME);

        uiHelper = new UiHelper(stepLayout);
        uiHelper.setTextRes(R.id.mpk_rsb_step_description, R.string.MPK_STROOP_TEST_DESCRIPTION);

        for (int i = 0; i < 4; i++) {
            uiHelper.setText(colorBtnIds[i], colorLetter[i]);
            // Each button is registered under event type i, which flowCode passes to saveAnswer as
            // the picked colour index.
            flow.registerUiEvent(i, true, uiHelper.curView, Flow.EVENT_CLICK);
        }

        flow.code(flowCode);
        flow.run(NEXT_QUESTION, true);
    }

    private void enableButtons(boolean enabled)
    {
        // The colour word is hidden while the buttons are disabled, so no stale word shows during
        // the pause between questions.
        this.uiHelper.setVisibility(R.id.mpk_rsb_color, enabled?View.VISIBLE:View.INVISIBLE);
        for (int i = 0; i < 4; i++) {
            this.uiHelper.setEnabled(colorBtnIds[i], enabled);
        }
    }
    private void nextQuestionOrFinish()
    {
        // Counts questions as they start: with five questions the counter goes 1 to 5 on the first
        // five calls, and the sixth call, made after the fifth answer, stops the step; a count of
        // zero stops at once.
        if (iQuestionsCount < iTotalQuestions) {
            iQuestionsCount++;
            startQuestion();
        }
        else
        {
            stop();
        }
    }

    private void startQuestion()
    {
        enableButtons(true);
        Random r = new Random();
        // The same index picks the ink from colors and its name from colorNames.
        int iColor = r.nextInt(4);
        int iText = r.nextInt(4);

        question = new StroopResult.Question();
        question.startTime = System.currentTimeMillis();

        // Case 0 forces a matching word and ink; case 1 draws the word independently, so it
        // matches the ink in one of four draws.
        switch(r.nextInt(2))
        {
            case 0:
                question.color = colorNames[iColor];
                question.text = question.color;

                this.uiHelper.setText(R.id.mpk_rsb_color, question.text).setTextColor(colors[iColor]);
                break;

            case 1:
                question.text = colorNames[iText];
                question.color = colorNames[iColor];
                this.uiHelper.setText(R.id.mpk_rsb_color, question.text).setTextColor(colors[iColor]);
                break;

        }

    }

    /**
     * Records the selected colour and schedules the next question
     *
     * @param iAnswer index of the pressed colour button
     */
    private void saveAnswer(int iAnswer)
    {
        question.colorSelected = colorNames[iAnswer];
        question.endTime = System.currentTimeMillis();
        // Disabling before the delayed action blocks a second answer for the same question.
        enableButtons(false);
        result.add(question);
        flow.runDelayed(NEXT_QUESTION, true, 300L);
    }


    @Override
    public void onComplete(Recorder recorder, Result result) {
        // Moves on through the callbacks with the step and its collected step result; the recorder
        // result argument is not used.
        this.callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, step, stepResult);
    }

    @Override
    public void stop() {
        result.setEndDate(new Date());
        // Puts this Stroop result into the step's result map under its own identifier before the
        // base class stops.
        stepResult.getResults().put(result.getIdentifier(), result);
        flow.stop();
        uiHelper.release();
        super.stop();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    protected void validateStep(Step step) {

        super.validateStep(step);
    }

    @Override
    public void doUIAnimationPerSecond() {
        super.doUIAnimationPerSecond();
    }

    Flow.Code flowCode = new Flow.Code()
    {

        @Override
        public void onAction(int type, boolean flag, int extra, Object object)
        {
            switch (type)
            {
                case NEXT_QUESTION:
                    nextQuestionOrFinish();
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    saveAnswer(type);
                    break;
            }
        }
    };
}
