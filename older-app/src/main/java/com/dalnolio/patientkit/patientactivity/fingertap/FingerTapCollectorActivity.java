/*
 * Builds a two-hand finger-tapping task, runs it through the base task activity, and on completion
 * turns the step results into a FingerTapResult and posts it for the session user. newIntent packs
 * the task into the launching Intent. saveAndFinish sets the activity result, then calls
 * translateTaskResult and tryToSendResult in turn. The upload shows a progress dialog and keeps a
 * request tag so that onDestroy can cancel it. mIsStarted, set by onStart and onStop, decides
 * whether the upload runs at all, and only the success dialog finishes the activity.
 */
package com.dalnolio.patientkit.patientactivity.fingertap;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.fingertap.model.FingerTapResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TappingIntervalResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.FingerTappingTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.HandTaskOptions;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs the two-finger tapping task and submits its result.
 */

public class FingerTapCollectorActivity extends ViewTaskActivity
{
    private static final int TEST_DURATION = 20;
    /**
     * Hand ids serve both to build the step identifiers in translateTaskResult and as keys for
     * each hand's data in FingerTapResult.
     */
    private static final String RIGHT = "right";
    private static final String LEFT = "left";

    /**
     * Created for each upload in tryToSendResult and dismissed by resultSubmitted or resultFailed,
     * which dereference it.
     */
    private MaterialDialog mProgressDialog;
    /**
     * True only between onStart and onStop; while it is false, tryToSendResult returns without
     * posting.
     */
    private boolean mIsStarted = false;

    /**
     * Tag returned by postModels, kept so onDestroy can cancel the request; it stays null until
     * the first post.
     */
    private String mRequestTag;

    public static Intent newIntent()
    {
        // Hand.BOTH asks for both hands, and translateTaskResult later reads the right and left
        // steps back separately.
        OrderedTask task = FingerTappingTaskFactory.twoFingerTappingIntervalTask(
                PatientKitApplication.getAppContext(),
                FingerTapPatientActivity.IDENTIFIER,
                null,
                TEST_DURATION,
                HandTaskOptions.Hand.BOTH,
                Lists.<String>newArrayList());

        Intent result = new Intent(
                PatientKitApplication.getAppContext(),
                FingerTapCollectorActivity.class
        );
        // The task travels in the Intent as an extra; saveAndFinish returns the result under the
        // sibling ExtraTaskResult key.
        result.putExtra("ViewTaskActivity.ExtraTask", task);

        return result;
    }

    /**
     * Replaces the base save step without calling it and without finishing, so the activity stays
     * open until the success dialog's callback in resultSubmitted runs.
     */
    @Override
    public void saveAndFinish()
    {
        taskResult.setEndDate(new Date());

        Intent resultIntent = new Intent();
        resultIntent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        // RESULT_OK is set before the upload starts, so the caller receives it whether or not the
        // post later succeeds.
        setResult(Activity.RESULT_OK, resultIntent);

        FingerTapResult fingerTapResult =  translateTaskResult(taskResult);

        tryToSendResult(fingerTapResult);
    }

    /**
     * Posts a one-item list holding fingerTapResult for the session owner under IDENTIFIER. If the
     * activity is stopped, nothing is sent and no dialog appears, although saveAndFinish has
     * already set the result.
     */
    public void tryToSendResult(final FingerTapResult fingerTapResult)
    {
        if(!mIsStarted)
        {
            return;
        }

        mProgressDialog = DialogUtil.createProgressDialog(
                                    this,
                                    this.getString(R.string.MPK_SUBMITTING_FINGER_TAP_TITLE),
                                    new Callable<Void>()
                                    {
                                        @Override
                                        public Void call() throws Exception
                                        {
                                            return null;
                                        }
                                    });

        mProgressDialog.show();

        // The returned tag is stored for onDestroy; a later call overwrites it.
        mRequestTag = GenericModelRestAPIHelper.postModels(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                FingerTapPatientActivity.IDENTIFIER,
                new ArrayList<>(Collections.singletonList(fingerTapResult)),
                true,
                new FutureCallback<Void>()
                {
                    @Override
                    public void onSuccess(Void result)
                    {
                        resultSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {
                        resultFailed(t.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        // Cancels, by its stored tag, an upload started by tryToSendResult; mRequestTag is still
        // null if nothing was posted.
        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        mIsStarted = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mIsStarted = false;
    }

    /**
     * Expects tryToSendResult to have created mProgressDialog; the success alert's callback is
     * what finishes the activity.
     */
    @UiThread
    public void resultSubmitted()
    {
        mProgressDialog.dismiss();

        DialogUtil.createAlertDialog(this,
                this.getString(R.string.MPK_SUBMITTING_FINGER_TAP_SUCCEEDED),
                "",
                new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        FingerTapCollectorActivity.this.finish();
                        return null;
                    }
                }).show();
    }

    /**
     * Logs the message and shows it in an alert whose callback does nothing, leaving the activity
     * open. A null message, which Throwable.getMessage can return, logs as "null" through string
     * concatenation.
     */
    @UiThread
    public void resultFailed(String errorMessage)
    {
        mProgressDialog.dismiss();

        Log.d("finger_tap_", "Tapping test failed [" + errorMessage + "]");

        DialogUtil.createAlertDialog(this,
                this.getString(R.string.MPK_SUBMITTING_FINGER_TAP_FAILED),
                errorMessage,
                new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        return null;
                    }
                }).show();
    }

    /**
     * Looks up each hand's step by the id built from "tapping" and the hand. Inside that step's
     * result map it takes the entry keyed by the same id and casts it to TappingIntervalResult. A
     * hand whose step, map or entry is missing is skipped, so the result may hold two hands, one
     * or none; for example, with only the right step recorded, it carries just the RIGHT data.
     */
    private FingerTapResult translateTaskResult(TaskResult taskResult)
    {
        // Stamped with the time of translation, not with the task's start or end date.
        FingerTapResult result = new FingerTapResult(new Date());

        String id_right = FingerTappingTaskFactory.stepIdentifierWithHandId(
                "tapping",
                RIGHT);

        String id_left = FingerTappingTaskFactory.stepIdentifierWithHandId(
                "tapping",
                LEFT);

        StepResult stepResult_right = taskResult.getStepResult(id_right);
        StepResult stepResult_left = taskResult.getStepResult(id_left);

        if(stepResult_right != null && stepResult_right.getResults() != null)
        {
            TappingIntervalResult tappingIntervalResult =
                    (TappingIntervalResult)stepResult_right.getResults().get(id_right);

            if(tappingIntervalResult != null)
            {
                result.addTestData(RIGHT, tappingIntervalResult);
            }
        }

        if(stepResult_left != null && stepResult_left.getResults() != null)
        {
            TappingIntervalResult tappingIntervalResult =
                    (TappingIntervalResult)stepResult_left.getResults().get(id_left);

            if(tappingIntervalResult != null)
            {
                result.addTestData(LEFT, tappingIntervalResult);
            }
        }

        return result;
    }
}
