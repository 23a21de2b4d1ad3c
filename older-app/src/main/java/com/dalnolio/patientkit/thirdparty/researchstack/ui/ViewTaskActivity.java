package com.dalnolio.patientkit.thirdparty.researchstack.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.StepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.SurveyStepLayout;

import java.util.Date;

/**
 * Runs a task (intent extra "ViewTaskActivity.ExtraTask"): shows its steps one after the other, keeps each
 * step's result in the task result, and at the end returns the task result ("ViewTaskActivity.ExtraTaskResult").
 */
public class ViewTaskActivity extends AppCompatActivity implements StepCallbacks {
    public static final String EXTRA_TASK = "ViewTaskActivity.ExtraTask";
    public static final String EXTRA_TASK_RESULT = "ViewTaskActivity.ExtraTaskResult";

    protected Task task;
    protected TaskResult taskResult;
    private Step currentStep;
    private FrameLayout container;

    public static Intent newIntent(Context context, Task task) {
        Intent intent = new Intent(context, ViewTaskActivity.class);
        intent.putExtra(EXTRA_TASK, task);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = (Task) getIntent().getSerializableExtra(EXTRA_TASK);
        taskResult = new TaskResult(task.getIdentifier());
        container = new FrameLayout(this);
        setContentView(container);
        showStep(task.getStepAfterStep(null));
    }

    private void showStep(Step step) {
        if (step == null) {
            saveAndFinish();
            return;
        }
        currentStep = step;
        setTitle(step.getStepTitle() != 0 ? getString(step.getStepTitle()) : step.getTitle());
        StepLayout layout = createLayout(step);
        layout.initialize(step, taskResult.getStepResult(step.getIdentifier()));
        layout.setCallbacks(this);
        container.removeAllViews();
        container.addView(layout.getLayout());
    }

    private StepLayout createLayout(Step step) {
        if (step.getStepLayoutClass() != null) {
            try {
                return (StepLayout) step.getStepLayoutClass().getConstructor(Context.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the layout of step " + step.getIdentifier(), e);
            }
        }
        return new SurveyStepLayout(this);
    }

    @Override
    public void onSaveStep(int action, Step step, StepResult result) {
        if (result != null) {
            result.setEndDate(new Date());
            taskResult.setStepResultForStepIdentifier(step.getIdentifier(), result);
        }
        if (action == ACTION_NEXT) {
            showStep(task.getStepAfterStep(step));
        } else if (action == ACTION_PREV) {
            onBackPressed();
        } else if (action == ACTION_END) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Step previous = currentStep != null ? task.getStepBeforeStep(currentStep) : null;
        if (previous != null) {
            showStep(previous);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Ends the task and returns its result. */
    public void saveAndFinish() {
        taskResult.setEndDate(new Date());
        Intent data = new Intent();
        data.putExtra(EXTRA_TASK_RESULT, taskResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
