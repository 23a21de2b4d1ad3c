/*
 * initialize checks and stores the step, builds the views and may call start. start creates one
 * Recorder per configuration, starts them and schedules a one-second tick on the main thread, and
 * each tick lowers secondsLeft until stop runs at zero. stop ends the ticks and the recorders, and
 * each recorder reports through onComplete or onFail. recordersRunning counts those reports, and
 * only the last one finishes the step, either saving it or turning the submit bar into a Next
 * button. setCallbacks must be called before any button or completion uses the callbacks.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows an active step: title, text, a countdown of the step's duration and a container for
 * the step's own views. While it runs, the step's recorders collect data; when the time is up (or
 * {@link #stop()} is called) their results go into the step result, and the step moves on by
 * itself if it should continue on finish.
 */
public class ActiveStepLayout extends FixedSubmitBarLayout implements StepLayout, Recorder.RecorderListener
{
    protected StepCallbacks callbacks;
    protected ActiveStep activeStep;
    protected StepResult stepResult;

    protected TextView titleTextview;
    protected TextView textTextview;
    protected TextView timerTextview;
    protected ImageView imageView;
    protected ProgressBar progressBarHorizontal;
    protected LinearLayout activeStepLayout;

    /**
     * All timing runs on the main looper, so ticks and view updates share the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Recorder> recorderList = new ArrayList<>();
    /**
     * Counts down from the step duration; e.g. 90 seconds passes minutes 1 and seconds 30 to the
     * timer format.
     */
    private int secondsLeft;
    /**
     * Stops a second start from launching again, and lets a tick already in progress end quietly
     * after stop.
     */
    private boolean running;
    /**
     * Recorders that have not reported yet; set in start and decreased in onComplete.
     */
    private int recordersRunning;

    private final Runnable animationRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // A tick that runs after stop or a back press has cleared running does nothing.
            if (!running)
            {
                return;
            }
            secondsLeft--;
            doUIAnimationPerSecond();
            if (secondsLeft <= 0)
            {
                stop();
            }
            else
            {
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public ActiveStepLayout(Context context)
    {
        super(context);
        // findViewById finds these views only if the superclass constructor has already inflated
        // the content layout.
        findViews();
    }

    public ActiveStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        findViews();
    }

    public ActiveStepLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    public ActiveStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        findViews();
    }

    private void findViews()
    {
        titleTextview = findViewById(R.id.mpk_rsb_active_step_title);
        textTextview = findViewById(R.id.mpk_rsb_active_step_text);
        timerTextview = findViewById(R.id.mpk_rsb_active_step_timer);
        imageView = findViewById(R.id.mpk_rsb_active_step_image);
        progressBarHorizontal = findViewById(R.id.mpk_rsb_active_step_progress);
        activeStepLayout = findViewById(R.id.mpk_rsb_active_step_layout);
    }

    @Override
    public int getContentResourceId()
    {
        return R.layout.mpk_rsb_step_layout_active;
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Checked before the cast below, so a wrong step type fails with a clear message instead
        // of a ClassCastException.
        validateStep(step);
        activeStep = (ActiveStep) step;
        stepResult = result != null ? result : new StepResult<>(step);
        secondsLeft = activeStep.getStepDuration();

        setupSubmitBar();
        setupActiveViews();

        // Otherwise the countdown waits for the Start button wired in setupSubmitBar.
        if (activeStep.getShouldStartTimerAutomatically())
        {
            start();
        }
    }

    /**
     * Refuses a step this layout cannot show.
     */
    protected void validateStep(Step step)
    {
        if (!(step instanceof ActiveStep))
        {
            throw new IllegalStateException("ActiveStepLayout needs an ActiveStep, got " + step);
        }
    }

    public void setupSubmitBar()
    {
        submitBar.setPositiveTitle(getContext().getString(R.string.mpk_rsb_start));
        submitBar.setPositiveAction(v ->
        {
            submitBar.setVisibility(View.INVISIBLE);
            start();
        });
        if (activeStep.getShouldStartTimerAutomatically())
        {
            submitBar.setVisibility(View.INVISIBLE);
        }
        submitBar.getNegativeActionView().setVisibility(activeStep.isOptional() ? View.VISIBLE : View.GONE);
        // Skipping saves a null result and moves on without running the recorders.
        submitBar.setNegativeAction(v -> callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, activeStep, null));
    }

    public void setupActiveViews()
    {
        titleTextview.setText(activeStep.getTitle());
        titleTextview.setVisibility(activeStep.getTitle() == null ? View.GONE : View.VISIBLE);
        textTextview.setText(activeStep.getText());
        textTextview.setVisibility(activeStep.getText() == null ? View.GONE : View.VISIBLE);
        timerTextview.setVisibility(activeStep.getShouldShowDefaultTimer() ? View.VISIBLE : View.GONE);
        updateTimerText();
        if (activeStep.getImageResName() != null)
        {
            // The image is found by drawable name at run time; an unknown name gives 0 and leaves
            // the image view unchanged.
            int id = getResources().getIdentifier(activeStep.getImageResName(), "drawable", getContext().getPackageName());
            if (id != 0)
            {
                imageView.setImageResource(id);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls the listener with the height the step's own views have in the container.
     */
    public void remainingHeightOfContainer(HeightCalculatedListener listener)
    {
        remainingHeightOf(activeStepLayout, listener);
    }

    /**
     * Starts the recorders and the countdown (when the step has a duration).
     */
    public void start()
    {
        if (running)
        {
            return;
        }
        running = true;
        stepResult.setStartDate(new Date());
        // Recorders are rebuilt on every start, each created with the app's files directory.
        recorderList.clear();
        for (RecorderConfig config : getRecorderConfigurationList())
        {
            Recorder recorder = config.recorderForStep(activeStep, getContext().getFilesDir());
            recorder.setRecorderListener(this);
            recorderList.add(recorder);
        }
        // Set before any recorder starts, so a recorder that finishes at once still decrements a
        // correct count.
        recordersRunning = recorderList.size();
        // Loops over a copy, so a listener call made during start cannot change the list being
        // iterated.
        for (Recorder recorder : new ArrayList<>(recorderList))
        {
            recorder.start(getContext());
        }
        // A step with no duration never ticks; it keeps running until stop is called.
        if (activeStep.getStepDuration() > 0)
        {
            mainHandler.postDelayed(animationRunnable, 1000);
        }
    }

    /**
     * Stops the countdown and the recorders; their results complete the step.
     */
    public void stop()
    {
        boolean wasRunning = running;
        running = false;
        mainHandler.removeCallbacks(animationRunnable);
        stepResult.setEndDate(new Date());
        // With no recorders, nothing else would call onComplete, so stop calls it directly. It
        // does so only after a real run or for a step without a duration.
        if (recorderList.isEmpty())
        {
            if (wasRunning || activeStep.getStepDuration() <= 0)
            {
                onComplete(null, null);
            }
            return;
        }
        // Each recorder is expected to answer stop with onComplete or onFail, and the step
        // finishes once all of them have answered.
        for (Recorder recorder : new ArrayList<>(recorderList))
        {
            recorder.stop();
        }
        recorderList.clear();
    }

    public List<RecorderConfig> getRecorderConfigurationList()
    {
        return activeStep.getRecorderConfigurationList();
    }

    /**
     * Called each second while the countdown runs.
     */
    public void doUIAnimationPerSecond()
    {
        updateTimerText();
        // Progress is the elapsed seconds; e.g. a duration of 30 with 12 left gives 18.
        progressBarHorizontal.setProgress(activeStep.getStepDuration() - secondsLeft);
    }

    private void updateTimerText()
    {
        int seconds = Math.max(secondsLeft, 0);
        // Seconds are split into minutes and remainder, so 75 gives 1 and 15. Locale.US keeps the
        // digits Western whatever the device language.
        timerTextview.setText(String.format(Locale.US, getContext().getString(R.string.mpk_rsb_timer_format), seconds / 60, seconds % 60));
    }

    @Override
    public void onComplete(Recorder recorder, Result result)
    {
        // A null result, as from onFail, adds nothing but still counts that recorder as done.
        if (recorder != null && result != null)
        {
            stepResult.getResults().put(recorder.getIdentifier(), result);
        }
        // Returns until the last recorder reports; e.g. with three recorders the first two calls
        // return here and the third finishes the step. A call with no recorder, as from stop,
        // finishes at once.
        if (recorder != null && --recordersRunning > 0)
        {
            return;
        }
        if (activeStep.getShouldContinueOnFinish())
        {
            callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, activeStep, stepResult);
        }
        else
        {
            submitBar.setPositiveTitle(getContext().getString(R.string.mpk_rsb_next));
            submitBar.setPositiveAction(v -> callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, activeStep, stepResult));
            submitBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(Recorder recorder, Throwable error)
    {
        // A recorder that fails hands in no result; the step still completes.
        onComplete(recorder, null);
    }

    @Override
    public View getLayout()
    {
        return this;
    }

    @Override
    public boolean isBackEventConsumed()
    {
        // Leaving the step: the countdown and recorders end without completing the step.
        running = false;
        mainHandler.removeCallbacks(animationRunnable);
        // Listeners are removed before stopping, so a late onComplete cannot save the step after
        // the user has left.
        for (Recorder recorder : recorderList)
        {
            recorder.setRecorderListener(null);
            recorder.stop();
        }
        recorderList.clear();
        // Returning false leaves the back press to the caller.
        return false;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }
}
