/*
 * Runs the reaction time task screen and uploads its result. newInstance builds an ordered task
 * from the test settings and puts it in the launch Intent. When the task ends, saveAndFinish sets
 * RESULT_OK with the task result, pulls the reaction duration out of the "instruction2" step, and
 * posts it as a ReactionTimeModel. tryToSendResult shows a progress dialog and keeps the request
 * tag. The callbacks close that dialog and show either a success dialog, which finishes the
 * activity, or a failure dialog. onDestroy cancels any pending request by its tag.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.ReactionTimeTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ReactionTimeActivity extends ViewTaskActivity {

    private static final String TRUE = "true";

    private MaterialDialog mProgressDialog;
    private String mRequestTag;

    public static Intent newInstance(Context context, int attempts, float timeout, int minStimulus, int maxStimulus, float threshold) {
        // The factory takes threshold, max, min, timeout, attempts: nearly the reverse of this
        // method's own parameter order, so keep the mapping when editing.
        OrderedTask task = ReactionTimeTaskFactory.reactionTimeTask(context,
                ReactionTimePatientActivity.IDENTIFIER,
                context.getString(R.string.MPK_REACTION_TIME_TASK_TITLE),
                context.getString(R.string.MPK_REACTION_TIME_TASK_INTENDED_USE_DESCRIPTION),
                String.format(context.getResources().getQuantityString(R.plurals.MPK_REACTION_TIME_TASK_INTENDED_GOAL_DESCRIPTION, attempts), attempts),
                threshold,
                maxStimulus,
                minStimulus,
                timeout,
                attempts,
                new ArrayList<>());

        Intent intent = new Intent(context, ReactionTimeActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);

        return intent;
    }

    @Override
    public void saveAndFinish() {
        taskResult.setEndDate(new Date());

        Intent intent = new Intent();
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        // The result Intent is set before any upload, so the caller receives the task result
        // whether or not the upload later succeeds.
        setResult(RESULT_OK, intent);

        StepResult results = taskResult.getResults().get("instruction2");
        // If the step result or its "reaction_duration" child is missing, nothing is sent and no
        // dialog is shown.
        if (results != null) {
            StepResult timeResult = (StepResult) results.getResults().get("reaction_duration");
            if (timeResult != null) {
                // Casting the Object to double unboxes it as a Double, so a result of any other
                // type throws ClassCastException.
                double time = (double) timeResult.getResult();
                // The timestamp is when the result is saved, not when the task began.
                ReactionTimeModel model = new ReactionTimeModel(new Date(), time);
                this.tryToSendResult(model);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by the stored tag drops an upload still running when the screen is destroyed.
        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @UiThread
    public void resultSubmitted() {
        // mProgressDialog is always set by tryToSendResult before the request that leads here is
        // started.
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(
                ReactionTimeActivity.this,
                getString(R.string.MPK_SUBMITTING_REACTION_TIME_SUCCEEDED),
                "",
                () -> {
                    // Closing the success dialog finishes the activity, delivering the RESULT_OK
                    // set in saveAndFinish.
                    ReactionTimeActivity.this.finish();
                    return null;
                }
        ).show();
    }

    @UiThread
    public void resultFailed(String errorMsg) {
        mProgressDialog.dismiss();
        Log.d("finger_tap_", "Walking test failed [" + errorMsg + "]");
        DialogUtil.createAlertDialog(
                ReactionTimeActivity.this,
                getString(R.string.MPK_SUBMITTING_REACTION_TIME_FAILED),
                errorMsg,
                () -> null
        ).show();
    }

    private void tryToSendResult(ReactionTimeModel reactionTimeModel) {
        mProgressDialog = DialogUtil.createProgressDialog(
                ReactionTimeActivity.this,
                getString(R.string.MPK_SUBMITTING_REACTION_TIME_TITLE),
                () -> null
        );
        mProgressDialog.show();

        // Posts a one-element list under the session owner's identifier and the reaction time
        // service id; the returned tag is kept so onDestroy can cancel it.
        mRequestTag = GenericModelRestAPIHelper.postModels(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                ReactionTimePatientActivity.SERVICE_IDENTIFIER,
                new ArrayList<>(Collections.singletonList(reactionTimeModel)),
                true,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // The callees are marked @UiThread, so they depend on this callback
                        // arriving on the main thread.
                        resultSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // getMessage may be null, in which case the dialog gets null content and
                        // the log text shows "null".
                        resultFailed(t.getMessage());
                    }
                }
        );
    }
}
