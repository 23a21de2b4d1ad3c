/*
 * Drives the reaction time test as a chain of main-thread callbacks. start resets the counters and
 * nextAttempt posts showStimulus after a random wait. showStimulus starts fresh recorders and
 * posts a timeout, and whichever comes first, a recorder completion or the timeout, calls
 * endAttempt. endAttempt is guarded by attemptRunning, stops the recorders, keeps the time, then
 * either starts the next attempt or calls finish, which saves once. stop and the back press cancel
 * pending callbacks and recorders.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ReactionTimeStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Runs the reaction time attempts: after a random wait the stimulus shows and the step's recorders
 * (the shake recorder) start; the first shake ends the attempt with the time since the stimulus,
 * the timeout ends it as failed. The mean time of the successful attempts, in seconds, is saved
 * under "reaction_duration".
 */
public class ReactionTimeStepLayout extends ActiveStepLayout
{
    public static final String REACTION_DURATION = "reaction_duration";

    /**
     * The main looper makes the posted runnables change views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Recorder> attemptRecorders = new ArrayList<>();
    private final List<Double> reactionTimes = new ArrayList<>();

    private ReactionTimeStep reactionTimeStep;
    private TextView stimulusView;
    private int attempt;
    private long stimulusTime;
    private boolean attemptRunning;
    private boolean finished;

    /**
     * Kept as fields so removeCallbacks can cancel the exact instances that were posted.
     */
    private final Runnable showStimulus = this::showStimulus;
    /**
     * The negative time marks a timeout for endAttempt.
     */
    private final Runnable timeoutAttempt = () -> endAttempt(-1);

    public ReactionTimeStepLayout(Context context)
    {
        super(context);
    }

    public ReactionTimeStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void validateStep(Step step)
    {
        if (!(step instanceof ReactionTimeStep))
        {
            throw new IllegalStateException("ReactionTimeStepLayout needs a ReactionTimeStep");
        }
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Assigned before super.initialize, so it is already set if the base class calls back into
        // this layout while initializing.
        reactionTimeStep = (ReactionTimeStep) step;
        super.initialize(step, result);
    }

    @Override
    public void setupActiveViews()
    {
        super.setupActiveViews();
        stimulusView = new TextView(getContext());
        stimulusView.setGravity(Gravity.CENTER);
        stimulusView.setTextSize(24);
        stimulusView.setText(R.string.mpk_rsb_reaction_time_stimulus);
        // INVISIBLE keeps its space, so the layout does not shift when the stimulus appears.
        stimulusView.setVisibility(View.INVISIBLE);
        // Height 0 with weight 1 lets the stimulus take the remaining height.
        activeStepLayout.addView(stimulusView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        textTextview.setText(R.string.mpk_rsb_reaction_time_instruction);
        textTextview.setVisibility(View.VISIBLE);
    }

    @Override
    public void start()
    {
        // Resets the counters, so starting again begins at attempt 1 with no earlier times.
        attempt = 0;
        reactionTimes.clear();
        nextAttempt();
    }

    private void nextAttempt()
    {
        attempt++;
        // Shows progress such as attempt 2 of 3.
        titleTextview.setText(getContext().getString(R.string.mpk_rsb_reaction_time_attempt_format, attempt, reactionTimeStep.getNumberOfAttempts()));
        titleTextview.setVisibility(View.VISIBLE);
        int min = reactionTimeStep.getMinimumStimulusInterval();
        // max is clamped to min, so if the maximum is below the minimum every wait is exactly the
        // minimum.
        int max = Math.max(reactionTimeStep.getMaximumStimulusInterval(), min);
        // Intervals are in seconds: min 2, max 5 and a random 0.5 give 3.5 s, posted as 3500 ms.
        long waitMs = (long) ((min + random.nextDouble() * (max - min)) * 1000);
        handler.postDelayed(showStimulus, waitMs);
    }

    private void showStimulus()
    {
        stimulusView.setVisibility(View.VISIBLE);
        // Wall-clock start of the attempt; the reaction time is measured from here.
        stimulusTime = System.currentTimeMillis();
        attemptRunning = true;
        // Each attempt gets new recorders, so a shake from an earlier attempt cannot end this one.
        attemptRecorders.clear();
        for (RecorderConfig config : getRecorderConfigurationList())
        {
            Recorder recorder = config.recorderForStep(reactionTimeStep, null);
            recorder.setRecorderListener(this);
            attemptRecorders.add(recorder);
            recorder.start(getContext());
        }
        // The timeout is in seconds: 3 becomes 3000 ms.
        handler.postDelayed(timeoutAttempt, (long) (reactionTimeStep.getTimeout() * 1000));
    }

    /**
     * A recorder completing is the user's shake.
     */
    @Override
    public void onComplete(Recorder recorder, Result result)
    {
        // A completion that comes after the attempt has already ended is ignored.
        if (attemptRunning)
        {
            // A shake 750 ms after the stimulus gives 0.75 seconds.
            endAttempt((System.currentTimeMillis() - stimulusTime) / 1000.0);
        }
    }

    @Override
    public void onFail(Recorder recorder, Throwable error)
    {
    }

    /**
     * Ends the attempt with its time in seconds, or a negative time when it timed out.
     */
    private void endAttempt(double seconds)
    {
        // The timeout and a shake can both arrive; only the first one ends the attempt.
        if (!attemptRunning)
        {
            return;
        }
        attemptRunning = false;
        // Cancels the pending timeout so it cannot end the next attempt.
        handler.removeCallbacks(timeoutAttempt);
        // stopRecorders clears each listener before stopping, so a stopping recorder cannot call
        // back in.
        stopRecorders();
        stimulusView.setVisibility(View.INVISIBLE);
        // A timed-out attempt uses up one of the attempts but adds nothing to the mean.
        if (seconds >= 0)
        {
            reactionTimes.add(seconds);
        }
        // attempt is increased when each attempt starts, so it counts the attempts made so far.
        if (attempt < reactionTimeStep.getNumberOfAttempts())
        {
            nextAttempt();
        }
        else
        {
            finish();
        }
    }

    private void stopRecorders()
    {
        for (Recorder recorder : attemptRecorders)
        {
            recorder.setRecorderListener(null);
            recorder.stop();
        }
        attemptRecorders.clear();
    }

    private void finish()
    {
        // The flag makes sure the result is saved only once.
        if (finished)
        {
            return;
        }
        finished = true;
        // If every attempt timed out, no reaction_duration entry is added but the step result is
        // still saved.
        if (!reactionTimes.isEmpty())
        {
            double sum = 0;
            for (double time : reactionTimes)
            {
                sum += time;
            }
            StepResult<Double> duration = new StepResult<>(reactionTimeStep);
            // Times of 0.5 and 0.7 seconds give a mean of 0.6.
            duration.setResult(sum / reactionTimes.size());
            stepResult.getResults().put(REACTION_DURATION, duration);
        }
        callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, reactionTimeStep, stepResult);
    }

    @Override
    public void stop()
    {
        // Cancels a pending stimulus and a pending timeout, so nothing fires after leaving the
        // step.
        handler.removeCallbacks(showStimulus);
        handler.removeCallbacks(timeoutAttempt);
        attemptRunning = false;
        stopRecorders();
    }

    @Override
    public boolean isBackEventConsumed()
    {
        // Stops the test, then returns false so the task still goes back.
        stop();
        return false;
    }
}
