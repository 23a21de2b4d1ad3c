/*
 * Runs the PSAT step: random digits from 1 to 9 are shown one at a time, and for each digit after
 * the first the user taps the button for the sum of it and the previous digit. setupActiveViews
 * picks the digits and waits for the container height. loadLayout then inflates the layout and
 * wires the buttons, and startStep begins the display cycle. A Flow alternates SHOW_NEXT_DIGIT and
 * HIDE_DIGIT using delays taken from the step, and each new digit first records the answer given
 * during the previous one as a sample. stop totals the samples into a PSATResult and stores it in
 * the step result.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.psat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.task.psat.PSATResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.psat.PSATStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.Flow;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PSATStepLayout extends ActiveStepLayout
{
    private static final int SHOW_NEXT_DIGIT = 1;
    private static final int HIDE_DIGIT = 2;

    /**
     * Static, so it holds the step passed to the most recent initialize call across all instances;
     * setupActiveViews casts it to PSATStep.
     */
    private static Step step;

    /**
     * Set in loadLayout from the step's durations multiplied by 1000. These fields are static, so
     * all instances share them.
     */
    private static long INTER_STIMULUS_INTERVAL;
    private static long STIMULUS_DURATION;

    /**
     * Counts the digits shown so far, so the digit on screen is listNumbers[digitIndex - 1].
     */
    private int digitIndex = 0;
    private float progress = 0;

    /**
     * answerStart is when the current digit appeared. answerEnd is the time of the latest tap, or
     * 0 if there has been no tap since then.
     */
    private long answerStart = 0;
    private long answerEnd = 0;

    /**
     * Value of the latest tap, or -1 when there is none. -1 never equals a sum of two digits, so a
     * cycle with no tap scores as incorrect.
     */
    private int currentAnswer = -1;

    private PSATStep curStep;

    private List<Integer> listNumbers = new ArrayList<>();

    protected LinearLayout stepLayout;
    private UiHelper uiHelper;

    private Flow flow;

    private PSATResult result;

    public PSATStepLayout(Context context)
    {
        super( context );

        flow = new Flow( flowCode );

        result = new PSATResult( "PSAT" );
        result.setStartDate( new Date() );
    }

    public PSATStepLayout(Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    public PSATStepLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super( context, attrs, defStyleAttr );
    }

    public PSATStepLayout(Context context,
                              AttributeSet attrs,
                              int defStyleAttr,
                              int defStyleRes)
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Saves the step in the static field that setupActiveViews reads.
        PSATStepLayout.step = step;
        super.initialize( step, result );
    }

    @Override
    public void setupSubmitBar()
    {
        super.setupSubmitBar();

        submitBar.setVisibility( View.INVISIBLE );
        progressBarHorizontal.setVisibility( View.VISIBLE );
        timerTextview.setVisibility( View.VISIBLE );
    }

    @Override
    public void setupActiveViews()
    {
        super.setupActiveViews();

        final Context context = PatientKitApplication.getAppContext();

        Random random = new Random();

        curStep = (PSATStep) step;

        // Builds seriesLength + 1 digits: the initial digit plus one per scored sum. For example,
        // a length of 60 gives 61 digits.
        for( int i = 0; i < curStep.getSeriesLength() + 1; i++ )
        {
            // nextInt(9) returns 0 to 8, so digits range from 1 to 9 and any sum of two lies
            // between 2 and 18.
            listNumbers.add( random.nextInt( 9 ) + 1 );
        }

        // The layout waits until the remaining container height is known, so the inflated view can
        // be given exactly that height.
        remainingHeightOfContainer( height -> loadLayout( context, height ) );
    }

    /**
     * Load the appropriate layout for the step
     */
    private void loadLayout( final Context context, int height )
    {
        digitIndex = 0;
        progress = 0;

        // Step durations are scaled by 1000 and truncated; for example, 2.5 becomes 2500.
        INTER_STIMULUS_INTERVAL = (long) ( curStep.getInterStimulusDuration() * 1000.0F );
        STIMULUS_DURATION = (long) ( curStep.getStimulusDuration() * 1000.0F );

        result.length = curStep.getSeriesLength();
        result.stimulusDuration = STIMULUS_DURATION;
        result.interStimulusInterval = INTER_STIMULUS_INTERVAL;
        result.initialDigit = listNumbers.get( 0 );

        stepLayout = (LinearLayout) layoutInflater.inflate( R.layout.mpk_rsb_step_layout_psat, activeStepLayout, false );
        activeStepLayout.addView( stepLayout, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height ) );

        uiHelper = new UiHelper( stepLayout );

        ViewGroup buttonC = (ViewGroup) uiHelper.getView( R.id.mpk_rsb_button_container );

        // Set click callback for all the buttons
        for( int tag = 2; tag <= 18; tag++ )
        {
            // Buttons carry the string tags "2" to "18", one per possible sum of two digits.
            uiHelper.getViewWithTag( tag + "" )
                    .setOnClickListener( buttonClick );
        }

        // Run some code after the animations are over (i.e. after buttons' size is set)
        new Flow().registerUiEvent( true, buttonC, Flow.EVENT_LAYOUT )
                  .execute( () -> startStep() );
    }

    /**
     * Runs once the button container has been laid out, then starts the active step and the digit
     * cycle.
     */
    private void startStep()
    {
        // Start task
        start();

        // Start display digits
        flow.run( SHOW_NEXT_DIGIT, true );

        // UI changes
        timerTextview.setVisibility( View.INVISIBLE );
        titleTextview.setVisibility( View.VISIBLE );
    }

    /**
     * States of flow, see {@link Flow} for explanations
     * - Use labda expressions to keep track of the context
     * - DO NOT write long lines of code here
     */
    Flow.Code flowCode = ( code, flag, extra, object )->
    {
        // SHOW_NEXT_DIGIT and HIDE_DIGIT schedule each other, so each cycle lasts
        // STIMULUS_DURATION plus INTER_STIMULUS_INTERVAL until flow.stop is called.
        switch (code)
        {
            case SHOW_NEXT_DIGIT:
                showNextDigit();
                break;

            case HIDE_DIGIT:
                hideDigit();
                break;
        }
    };

    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            PSATStepLayout.this.onButtonClick( view );
        }
    };

    /**
     * Event triggered by the button pressed (the layout computes whether it was correct or not)
     */
    private void onButtonClick( View view )
    {
        int answer = 0;

        try
        {
            // A tag that is not a number leaves answer at 0, which is still recorded and scores as
            // incorrect.
            answer = Integer.parseInt( (String) view.getTag() );
        }
        catch ( NumberFormatException nfe )
        {

        }

        // Later taps overwrite earlier ones, so only the last tap in a cycle counts, and its time
        // is measured from when the digit appeared.
        currentAnswer = answer;
        answerEnd = System.currentTimeMillis();
    }

    /**
     * Show the next digit on the screen
     */
    private void showNextDigit()
    {
        // The first call only shows the initial digit; every later call first saves the answer
        // collected during the previous cycle.
        if( digitIndex == 0 )
        {
            titleTextview.setText( uiHelper.getStringRes( R.string.MPK_PSAT_INITIAL_INSTRUCTION ) );
        }
        else
        {
            titleTextview.setText( uiHelper.getStringRes( R.string.MPK_PSAT_INSTRUCTION ) );
            saveSample();
        }

        flow.runDelayed( HIDE_DIGIT, true, STIMULUS_DURATION );

        uiHelper.setVisible( R.id.mpk_txt_number );
        uiHelper.setText( listNumbers.get( digitIndex ) );

        uiHelper.setInvisible( R.id.mpk_bar_number );

        digitIndex++;

        // Reset after saveSample has run, so the new cycle starts with no tap recorded.
        answerEnd = 0;
        answerStart = System.currentTimeMillis();
        currentAnswer = -1;
    }

    private void hideDigit()
    {
        flow.runDelayed( SHOW_NEXT_DIGIT, true, INTER_STIMULUS_INTERVAL );

        uiHelper.setInvisible( R.id.mpk_txt_number );

        uiHelper.setVisible( R.id.mpk_bar_number );
    }

    private void saveSample()
    {
        // Skips the answer given during the initial digit, which has no earlier digit to add. For
        // example, with digits 3 then 5, the third call checks the tap made while 5 was shown,
        // which is correct only if it was 8.
        if( digitIndex > 1 ) // From the second sample
        {
            PSATResult.PSATSample sample = new PSATResult.PSATSample();

            sample.digit = listNumbers.get( digitIndex - 1 );
            sample.correct = ( listNumbers.get( digitIndex - 2 ) + sample.digit == currentAnswer );
            sample.answer = currentAnswer;
            // With no tap, the time is recorded as INTER_STIMULUS_INTERVAL.
            sample.time = ( answerEnd == 0 ) ? INTER_STIMULUS_INTERVAL : answerEnd - answerStart;

            result.add( sample );
        }
    }

    @Override
    public void onComplete(Recorder recorder, Result result)
    {
        // ACTION_NEXT: move on to the next step
        callbacks.onSaveStep( StepCallbacks.ACTION_NEXT, step, stepResult );
    }

    /**
     * A dyad is a correct sample whose previous sample was also correct. For example, correct,
     * correct, wrong, correct, correct, correct gives totalCorrect 5 and totalDyad 3. totalTime
     * sums the time of every sample.
     */
    private void onResult()
    {
        boolean wasCorrect = false;

        long totalTime = 0;
        int totalDyad = 0;
        int totalCorrect = 0;

        for( final PSATResult.PSATSample sample : result.samples )
        {
            totalTime += sample.time;

            if( sample.correct )
            {
                totalCorrect++;

                if( wasCorrect )
                {
                    totalDyad++;
                }
            }

            wasCorrect = sample.correct;
        }

        result.totalCorrect = totalCorrect;
        result.totalTime = totalTime;
        result.totalDyad = totalDyad;
        result.setEndDate( new Date() );

        stepResult.getResults()
                  .put( result.getIdentifier(), result );
    }

    @Override
    public void stop()
    {
        // Totals are computed before the Flow stops and the UI helper is released.
        onResult();

        flow.stop();

        uiHelper.release();
        super.stop();
    }

    @Override
    public void doUIAnimationPerSecond()
    {
        super.doUIAnimationPerSecond();

        // Use this to update UI elements during active step
        progress += 100.f / (float) curStep.getStepDuration();
        // Each call adds 100 / stepDuration; for example, 60 adds about 1.67, so progress reaches
        // 100 after 60 calls. The int cast truncates the value shown on the bar.
        progressBarHorizontal.setProgress( (int) progress );
    }

    @Override
    public void start()
    {
        super.start();
    }

    @Override
    protected void validateStep(Step step)
    {
        super.validateStep( step );
    }
}
