/*
 * Runs the fitness walk task, turns its result into a WalkingTest and posts it to the server
 * behind a progress dialog. newIntent builds the task and packs it into the Intent. When the task
 * ends, saveAndFinish records the end date, sets the Activity result, converts the nested step
 * results and hands the model to tryToSendResult. The upload callback then shows either a success
 * dialog that finishes the Activity or a failure dialog that leaves it open. mIsStarted, kept by
 * onStart and onStop, gates the upload, and mRequestTag lets onDestroy cancel a pending request.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.PatientActivityManager;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.FitnessTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class WalkingTestActivity extends ViewTaskActivity {
    /**
     * These are keys into the task result: first the walking step, then within it the step and
     * distance sub-results, each of which repeats its own key one level down.
     */
    private static final String WALKING = "walking";
    private static final String DISTANCE = "distance";
    private static final String STEP = "step";

    /**
     * The walk and rest lengths are passed unchanged to FitnessTaskFactory.fitnessCheckTask.
     */
    private static final int WALK_DURATION = 360;
    private static final int REST_DURATION = 180;

    protected PatientActivityManager patientActivityManager;

    private MaterialDialog mProgressDialog;
    private String mRequestTag;
    /**
     * True only between onStart and onStop; tryToSendResult posts nothing while it is false.
     */
    private boolean mIsStarted = false;

    public static Intent newIntent() {
        String title = PatientKitApplication.getApplicationInstance().getString(R.string.MPK_FITNESS_TASK_TITLE);
        String intendedUseDescription = PatientKitApplication.getApplicationInstance().getString(R.string.MPK_FITNESS_TASK_INTENDED_USE_DESCRIPTION);
        String goalDescription = PatientKitApplication.getApplicationInstance().getString(R.string.MPK_FITNESS_TASK_INTENDED_GOAL_DESCRIPTION);

        OrderedTask task =  FitnessTaskFactory.fitnessCheckTask(PatientKitApplication.getApplicationInstance(),
                "walk",
                title,
                intendedUseDescription,
                goalDescription,
                true,
                true,
                WALK_DURATION,
                REST_DURATION,
                new ArrayList<>());

        Intent intent = new Intent(PatientKitApplication.getApplicationInstance(), WalkingTestActivity.class);
        // The base ViewTaskActivity reads the task back from this extra key.
        intent.putExtra("ViewTaskActivity.ExtraTask", task);

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        patientActivityManager = PatientKitApplication.getPatientActivityManager();
    }

    @Override
    public void saveAndFinish() {
        // The end date is set before the result is attached, so the caller that receives RESULT_OK
        // sees it.
        taskResult.setEndDate(new Date());

        Intent data = new Intent();
        data.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        setResult(RESULT_OK, data);

        // The Activity is not finished here; finishing waits for the user to confirm the success
        // dialog.
        tryToSendResult(translateTaskResult(taskResult));
    }

    /**
     *
     * @param aModel the WalkingTest being posted
     */
    public void tryToSendResult(WalkingTest aModel) {
        // When the Activity is stopped, the upload is skipped altogether: no dialog is shown and
        // the Activity stays open.
        if (!mIsStarted) {
            return;
        }

        mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_SUBMITTING_WALKING_TEST_TITLE),
                () -> null);
        mProgressDialog.show();

        // The chart service identifier of the registered walking-test PatientActivity tells the
        // server which chart the model belongs to.
        PatientActivity activity = patientActivityManager.getActivityWithClass(WalkingTestPatientActivity.class);
        // The model is sent as a one-element list, and the returned tag is kept so onDestroy can
        // cancel the request.
        mRequestTag = GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                activity.getChartServiceIdentifier(), new ArrayList<>(Collections.singletonList(aModel)), true,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        resultSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        resultFailed(t.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels any upload still tracked under mRequestTag before the Activity goes away.
        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStarted = false;
    }

    @UiThread
    public void resultSubmitted() {
        // Closes the progress dialog opened in tryToSendResult; confirming the alert then finishes
        // the Activity.
        mProgressDialog.dismiss();
        MaterialDialog dialog = DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_WALKING_TEST_SUCCEEDED),
                "",
                () -> {finish(); return null;});
        dialog.show();
    }

    @UiThread
    public void resultFailed(String aMessage) {
        // The alert shows the failure message, and its action returns without finishing, so the
        // user stays on the task screen.
        mProgressDialog.dismiss();
        Log.d("walking_test_", "Walking test failed [" + aMessage + "]");
        MaterialDialog dialog = DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_WALKING_TEST_FAILED),
                aMessage,
                () -> null);
        dialog.show();
    }

    private WalkingTest translateTaskResult(TaskResult taskResult) {
        // Starts from zero distance and zero steps, so a missing or differently typed sub-result
        // leaves 0 in the model. The date is the translation time, not the task's end date.
        WalkingTest walkingTest = new WalkingTest(new Date(), 0.f, 0.f);

        StepResult stepResult = taskResult.getStepResult(WALKING);
        if (stepResult != null && stepResult.getResults() != null) {

            // This is a two-level lookup: results["step"] must itself be a StepResult whose own
            // results["step"] holds the count.
            Object obj = stepResult.getResults().get(STEP);
            if (obj != null && obj instanceof StepResult && ((StepResult) obj).getResults() != null) {
                StepResult sResult = (StepResult) obj;
                obj = sResult.getResults().get(STEP);
                // Only an Integer count is taken; e.g. 523 becomes "523" and then 523.0f.
                if (obj instanceof Integer) {
                    walkingTest.setStep(Float.valueOf(obj.toString()));
                }
            }

            obj = stepResult.getResults().get(DISTANCE);
            if (obj != null && obj instanceof StepResult && ((StepResult) obj).getResults() != null) {
                StepResult sResult = (StepResult) obj;
                obj = sResult.getResults().get(DISTANCE);
                // Distance is taken only when it is already a Float; any other type keeps the
                // default 0.
                if (obj instanceof Float) {
                    walkingTest.setDistance((Float)obj);
                }
            }
        }

        return walkingTest;
    }
}
