/*
 * Runs one tone audiometry step and ends it when the user taps either ear button. initialize
 * builds the result and two Flow helpers, and start stamps the start date. setupActiveViews
 * inflates the buttons once the container's remaining height is known and wires both to the shared
 * flowCode handler. A tap calls stop, which halts both flows, stamps the end date and stores the
 * result in stepResult; onComplete then saves the step with ACTION_NEXT.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ToneAudiometryResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ToneAudiometryStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.Flow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToneAudiometryStepLayout extends ActiveStepLayout {

    private View toneAudiometryStepLayout;

    private FloatingActionButton btnLeftEar;
    private FloatingActionButton btnRightEar;
    private Flow flowLeft;
    private Flow flowRight;
    protected List<ToneAudiometryResult> sampleList;
    private ToneAudiometryResult toneAudiometryResult;
    private static Step currentStep;

    private ToneAudiometryStep toneAudiometryStep;

    public ToneAudiometryStepLayout(Context context) {
        super(context);
    }

    public ToneAudiometryStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToneAudiometryStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToneAudiometryStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        // Kept so onComplete can pass the step to onSaveStep; because the field is static, it
        // holds whichever step any instance initialized last.
        currentStep = step;
        super.initialize(step, result);
        // Reads toneAudiometryStep, which only validateStep assigns, so that method must have run
        // by this point; the result is keyed by the step's identifier.
        toneAudiometryResult = new ToneAudiometryResult(toneAudiometryStep.getIdentifier());
        flowLeft = new Flow();
        flowRight = new Flow();
    }

    @Override
    public void start() {
        super.start();
        toneAudiometryResult.setStartDate(new Date());
    }

    @Override
    protected void validateStep(Step step) {
        super.validateStep(step);

        if (!(step instanceof ToneAudiometryStep)) {
            // Rejecting other step types here lets the rest of the class cast the step and call
            // isPracticeStep without further checks.
            throw new IllegalStateException("ToneAudiometryStepLayout must have an ToneAudiometryStep");
        }

        toneAudiometryStep = (ToneAudiometryStep) step;
    }

    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();
        // Both views are set to INVISIBLE rather than GONE, so they still keep their space in the
        // layout.
        submitBar.setVisibility(View.INVISIBLE);
        timerTextview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();

        // The view is built only once the remaining height is known, and that height becomes its
        // explicit height; attachToRoot is false because addView below supplies its own
        // LayoutParams.
        remainingHeightOfContainer(height -> {
            toneAudiometryStepLayout = layoutInflater.inflate(
                    R.layout.mpk_rsb_step_layout_tone_audiometry,
                    activeStepLayout,
                    false);

            btnLeftEar = toneAudiometryStepLayout.findViewById(R.id.mpk_rsb_tone_audiometry_button_left);
            btnRightEar = toneAudiometryStepLayout.findViewById(R.id.mpk_rsb_tone_audiometry_button_right);

            // Only non-practice steps show the bar, which starts at 0 with its max set to the step
            // duration.
            if (!toneAudiometryStep.isPracticeStep()) {
                progressBarHorizontal.setProgress(0);
                progressBarHorizontal.setMax(activeStep.getStepDuration());
                progressBarHorizontal.setVisibility(View.VISIBLE);
                // mutate gives this bar its own drawable state, so the tint does not reach other
                // views sharing that drawable.
                Drawable progressDrawable = progressBarHorizontal.getProgressDrawable().mutate();
                progressDrawable.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
                progressBarHorizontal.setProgressDrawable(progressDrawable);
            } else {
                progressBarHorizontal.setVisibility(View.INVISIBLE);
            }

            Drawable drawableLeft = btnLeftEar.getBackground();
            // SRC_IN replaces the drawable's colour with the skin's primary colour while keeping
            // its shape.
            drawableLeft.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
            btnLeftEar.setBackgroundDrawable(drawableLeft);

            Drawable drawableRight = btnRightEar.getBackground();
            drawableRight.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"), PorterDuff.Mode.SRC_IN);
            btnRightEar.setBackgroundDrawable(drawableRight);

            activeStepLayout.addView(toneAudiometryStepLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            initLeftRightButtonClickListener(btnLeftEar, btnRightEar);
        });
    }

    protected void initLeftRightButtonClickListener(View left, View right) {
        sampleList = new ArrayList<>();

        // Left is registered with id 1 and right with id 2; flowCode switches on these values.
        flowLeft.registerUiEvent(1, true, left, Flow.EVENT_CLICK);
        flowRight.registerUiEvent(2, true, right, Flow.EVENT_CLICK);

        flowLeft.code(flowCode);
        flowRight.code(flowCode);
    }

    /**
     * Either ear ends the step through stop; any other type value does nothing.
     */
    private Flow.Code flowCode = (type, flag, extra, object) -> {
        switch (type) {
            case 1:
                stop();
                break;
            case 2:
                stop();
                break;
        }
    };

    @Override
    public void stop() {
        flowLeft.stop();
        flowRight.stop();
        // The result is put into stepResult before super.stop runs, so it is already present for
        // whatever the base class does next.
        toneAudiometryResult.setEndDate(new Date());
        stepResult.getResults().put(toneAudiometryResult.getIdentifier(), toneAudiometryResult);
        super.stop();
    }

    @Override
    public void onComplete(Recorder recorder, Result result) {
        // Move on to the next step
        callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, currentStep, stepResult);
    }
}
