/*
 * Runs a two-button tapping test inside an active step. setupActiveViews builds a tap counter and
 * two equal-width buttons, and each finger-down on a button goes to onTap. The first tap records
 * the start time, sets the result's start date and calls start() on the base layout. Every tap,
 * the first included, adds a sample holding its offset from that start, the button's identifier
 * and the touch point. stop() closes the result, files it in the step result and blocks further
 * taps. initialize must run before any tap, because it creates the result that onTap and stop
 * write to.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TappingIntervalResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.TappingIntervalStep;

import java.util.Date;

/**
 * Two tap buttons; the countdown starts at the first tap. Each tap is a sample of the
 * TappingIntervalResult saved under the step's identifier when the time is up.
 */
public class TappingIntervalStepLayout extends ActiveStepLayout
{
    private TappingIntervalResult tappingResult;
    private TextView countView;
    /**
     * Wall-clock milliseconds of the first tap; every sample's time is counted from it, so the
     * first sample is at or close to 0.
     */
    private long startTime;
    /**
     * Set by the first tap and never cleared, so start() runs only once per layout.
     */
    private boolean started;
    /**
     * Set by stop(); from then on onTap drops every tap, so no sample is added after the result is
     * filed.
     */
    private boolean finished;

    public TappingIntervalStepLayout(Context context)
    {
        super(context);
    }

    public TappingIntervalStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void validateStep(Step step)
    {
        if (!(step instanceof TappingIntervalStep))
        {
            throw new IllegalStateException("TappingIntervalStepLayout needs a TappingIntervalStep");
        }
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Created before the base initialization runs and named after the step, which is the key
        // stop() files it under.
        tappingResult = new TappingIntervalResult(step.getIdentifier());
        super.initialize(step, result);
    }

    @Override
    public void setupSubmitBar()
    {
        super.setupSubmitBar();
        // INVISIBLE rather than GONE keeps the bar's space in the layout while hiding its actions;
        // this step ends through stop(), not through the bar.
        submitBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupActiveViews()
    {
        super.setupActiveViews();
        countView = new TextView(getContext());
        countView.setText(getContext().getString(R.string.mpk_rsb_tapping_count_format, 0));
        activeStepLayout.addView(countView);

        LinearLayout buttons = new LinearLayout(getContext());
        // Zero width with weight 1 on both buttons gives each one half of the row.
        buttons.addView(tapButton(TappingIntervalResult.BUTTON_LEFT), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tapButton(TappingIntervalResult.BUTTON_RIGHT), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        activeStepLayout.addView(buttons);
    }

    private Button tapButton(final String buttonIdentifier)
    {
        Button button = new Button(getContext());
        button.setText(R.string.mpk_rsb_tapping_button);
        button.setTag(buttonIdentifier);
        button.setOnTouchListener((v, event) ->
        {
            // Only the finger-down counts, so a press and release is one sample; returning false
            // leaves the event to the button's own handling.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            {
                onTap(buttonIdentifier, event.getX(), event.getY());
            }
            return false;
        });
        return button;
    }

    /**
     * Records a tap; the first one starts the countdown.
     */
    public void onTap(String buttonIdentifier, float x, float y)
    {
        if (finished)
        {
            return;
        }
        if (!started)
        {
            started = true;
            startTime = System.currentTimeMillis();
            tappingResult.setStartDate(new Date());
            start();
        }
        // Offsets are relative to the first tap: taps at 1000 ms and 1250 ms wall-clock give
        // samples at about 0 and 250 ms.
        tappingResult.addSample(new TappingIntervalResult.TappingSample(System.currentTimeMillis() - startTime, buttonIdentifier, x, y));
        // The counter shows the number of samples so far, so it reads 1 right after the first tap.
        countView.setText(getContext().getString(R.string.mpk_rsb_tapping_count_format, tappingResult.getSamples().size()));
    }

    @Override
    public void stop()
    {
        // Set first, so a tap that arrives while the result is being filed is dropped.
        finished = true;
        tappingResult.setEndDate(new Date());
        // Keyed by the identifier the result was given in initialize, which is the step's
        // identifier.
        stepResult.getResults().put(tappingResult.getIdentifier(), tappingResult);
        super.stop();
    }
}
