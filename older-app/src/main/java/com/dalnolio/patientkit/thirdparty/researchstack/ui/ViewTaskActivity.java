/*
 * Activity that takes a serialized Task from its intent, asks the task for the first step, and
 * shows each step's layout in a StepSwitcher. Layouts report back through StepCallbacks:
 * onSaveStep stores the StepResult in the TaskResult and then moves next, moves back, or ends. The
 * task, the result and the current step are saved in the instance state and read back on
 * recreation. The activity result is CANCELED unless saveAndFinish runs after the last step.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.InstructionStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.StepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.SurveyStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.StepSwitcher;

import java.util.Date;

/**
 * Walks a task step by step: shows each step's layout, keeps each step's result in the task
 * result, and at the end returns the task result (extra {@link #EXTRA_TASK_RESULT}).
 */
public class ViewTaskActivity extends AppCompatActivity implements StepCallbacks
{
    /**
     * Keys for the task (intent and saved state), the task result (saved state and returned
     * intent) and the current step (saved state).
     */
    public static final String EXTRA_TASK        = "ViewTaskActivity.ExtraTask";
    public static final String EXTRA_TASK_RESULT = "ViewTaskActivity.ExtraTaskResult";
    public static final String EXTRA_STEP        = "ViewTaskActivity.ExtraStep";

    protected StepSwitcher root;
    protected Task task;
    protected TaskResult taskResult;
    protected Step currentStep;
    protected StepLayout currentStepLayout;

    /**
     * The task travels as a Serializable intent extra, so everything it holds must be
     * serializable.
     */
    public static Intent newIntent(Context context, Task task)
    {
        Intent intent = new Intent(context, ViewTaskActivity.class);
        intent.putExtra(EXTRA_TASK, task);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first so that any exit other than saveAndFinish, such as going back from the first
        // step, reports CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.mpk_rsb_activity_step_switcher);

        // The toolbar serves as action bar unless the theme already gives one.
        Toolbar toolbar = findViewById(R.id.mpk_rsb_toolbar);
        if (getSupportActionBar() == null)
        {
            setSupportActionBar(toolbar);
        }
        else
        {
            toolbar.setVisibility(android.view.View.GONE);
        }
        // Either branch leaves an action bar, so this call and the title update in showStep always
        // find one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        root = findViewById(R.id.mpk_rsb_container);

        if (savedInstanceState == null)
        {
            // On a fresh start the result is empty, and getStepAfterStep with null gives the first
            // step.
            task = (Task) getIntent().getExtras().getSerializable(EXTRA_TASK);
            taskResult = new TaskResult(task.getIdentifier());
            currentStep = task.getStepAfterStep(null, taskResult);
        }
        else
        {
            task = (Task) savedInstanceState.getSerializable(EXTRA_TASK);
            taskResult = (TaskResult) savedInstanceState.getSerializable(EXTRA_TASK_RESULT);
            currentStep = (Step) savedInstanceState.getSerializable(EXTRA_STEP);
        }
        // first = true forces the forward slide, also after restoring.
        showStep(currentStep, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_TASK, task);
        outState.putSerializable(EXTRA_TASK_RESULT, taskResult);
        outState.putSerializable(EXTRA_STEP, currentStep);
    }

    public Step getCurrentStep()
    {
        return currentStep;
    }

    protected void showNextStep()
    {
        Step nextStep = task.getStepAfterStep(currentStep, taskResult);
        if (nextStep == null)
        {
            // No step after the current one means the task is done, so the result is returned.
            saveAndFinish();
        }
        else
        {
            showStep(nextStep);
        }
    }

    protected void showPreviousStep()
    {
        Step previousStep = task.getStepBeforeStep(currentStep, taskResult);
        if (previousStep == null)
        {
            // Going back from the first step closes the activity with a CANCELED result.
            finish();
        }
        else
        {
            showStep(previousStep);
        }
    }

    protected void showStep(Step step)
    {
        showStep(step, false);
    }

    private void showStep(Step step, boolean first)
    {
        // Positions decide the slide: going from index 2 to 1 slides right, and any move to the
        // same or a later index slides left. The first step uses -1, so it slides left.
        int currentIndex = currentStep == null || first ? -1 : task.getProgressOfCurrentStep(currentStep, taskResult).getCurrent();
        int newIndex = task.getProgressOfCurrentStep(step, taskResult).getCurrent();
        int direction = newIndex >= currentIndex ? StepSwitcher.SHIFT_LEFT : StepSwitcher.SHIFT_RIGHT;

        currentStep = step;
        currentStepLayout = getLayoutForStep(step);
        currentStepLayout.getLayout().setTag(R.id.mpk_rsb_step_layout_id, step.getIdentifier());
        root.show(currentStepLayout, direction, true);

        // A title resource of 0 means no title, and the bar title is cleared.
        String title = step.getStepTitle() != 0 ? getString(step.getStepTitle()) : null;
        getSupportActionBar().setTitle(title);
    }

    /**
     * The step's own layout class, else the one its kind of step is shown with.
     */
    protected StepLayout getLayoutForStep(Step step)
    {
        Class layoutClass = step.getStepLayoutClass();
        if (layoutClass == null)
        {
            if (step instanceof InstructionStep)
            {
                layoutClass = InstructionStepLayout.class;
            }
            else if (step instanceof QuestionStep || step instanceof FormStep)
            {
                layoutClass = SurveyStepLayout.class;
            }
            else if (step instanceof ActiveStep)
            {
                layoutClass = ActiveStepLayout.class;
            }
            else
            {
                throw new IllegalStateException("No layout for step " + step.getIdentifier());
            }
        }
        StepLayout stepLayout;
        try
        {
            // Needs a public constructor taking a Context; reflection failures become an
            // IllegalStateException that keeps the cause.
            stepLayout = (StepLayout) layoutClass.getConstructor(Context.class).newInstance(this);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot make layout " + layoutClass.getName(), e);
        }
        stepLayout.setCallbacks(this);
        // The result stored earlier under this identifier is passed in, so a revisited step gets
        // its previous result.
        stepLayout.initialize(step, taskResult.getStepResult(step.getIdentifier()));
        return stepLayout;
    }

    @Override
    public void onSaveStep(int action, Step step, StepResult result)
    {
        // The result is stored before the action runs, so the task sees it when it chooses the
        // next step.
        onSaveStepResult(step.getIdentifier(), result);
        onExecuteStepAction(action);
    }

    protected void onSaveStepResult(String stepIdentifier, StepResult result)
    {
        // A null result leaves any earlier result for the step in place.
        if (result != null)
        {
            taskResult.setStepResultForStepIdentifier(stepIdentifier, result);
        }
    }

    protected void onExecuteStepAction(int action)
    {
        // Actions other than next, previous and end are ignored.
        if (action == ACTION_NEXT)
        {
            showNextStep();
        }
        else if (action == ACTION_PREV)
        {
            showPreviousStep();
        }
        else if (action == ACTION_END)
        {
            // Ending from a step discards all results, the same as cancelling.
            discardResultsAndFinish();
        }
    }

    @Override
    public void onCancelStep()
    {
        discardResultsAndFinish();
    }

    /**
     * Returns the task result to the caller and closes.
     */
    public void saveAndFinish()
    {
        // Stamps the end date before the result is put into the intent.
        taskResult.setEndDate(new Date());
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_TASK_RESULT, taskResult);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    protected void discardResultsAndFinish()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The layout may consume back itself; otherwise back moves to the previous step, or closes
        // the activity on the first step.
        if (currentStepLayout == null || !currentStepLayout.isBackEventConsumed())
        {
            showPreviousStep();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar's up arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
