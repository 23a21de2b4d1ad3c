/*
 * Runs the short-walk task and uploads its outcome. When the task completes, the full task result
 * goes back to the caller as the activity result. The step stored under the gait identifier is
 * turned into JSON, wrapped in a dated network model and posted for the session user. A progress
 * dialog covers the upload, and an alert reports the outcome; only the success alert closes the
 * screen. A started flag kept by onStart and onStop lets an upload begin only while the screen is
 * visible, and onDestroy cancels any pending request by its tag.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.GaitAndBalanceTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance.GaitAndBalancePatientActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GaitAndBalanceActivity extends ViewTaskActivity {

    /**
     * Created for each upload and dismissed by whichever result callback runs.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Tag returned by postModels; it stays null until an upload is started and is used to cancel
     * the request in onDestroy.
     */
    private String mRequestTag;
    /**
     * True only between onStart and onStop.
     */
    private boolean mIsStarted = false;

    public static Intent newIntent() {
        // Built with the gait identifier so the step result can later be found under the same key.
        OrderedTask shortWalkStep = GaitAndBalanceTaskFactory.shortWalkTask(PatientKitApplication.getApplicationInstance(),
                GaitAndBalancePatientActivity.IDENTIFIER, null, 20, 20, new ArrayList<>());
        Intent result = new Intent(PatientKitApplication.getApplicationInstance(), GaitAndBalanceActivity.class);
        // The task reaches the launched screen as an extra under this literal key, so the key must
        // match the one that screen reads.
        result.putExtra("ViewTaskActivity.ExtraTask", shortWalkStep);
        return result;
    }

    //region Save Task Result

    @Override
    public void saveAndFinish() {
        // Sets the end date before the result is placed in the intent, so the caller receives it.
        taskResult.setEndDate(new Date());
        Intent intent = new Intent();
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        // The result is set before the upload and whatever its outcome; the screen itself is only
        // finished from the success alert.
        setResult(Activity.RESULT_OK, intent);
        prepareDataForUpload();
    }

    private void prepareDataForUpload() {
        GenericNetworkModel model = new GenericNetworkModel();
        // This is the upload preparation time, separate from the task result's end date.
        model.setDate(new Date());

        Gson gson = new Gson();
        // Gson gives a JSON string that is parsed again into a JSONObject; a missing step
        // serializes as "null", which is not an object, so parsing throws and the model goes out
        // with no payload set.
        String jsonResult = gson.toJson(taskResult.getStepResult(GaitAndBalancePatientActivity.IDENTIFIER));
        try {
            JSONObject jsonPayload = new JSONObject(jsonResult);
            model.setPayload(jsonPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tryToSendResult(model);
    }

    //endregion

    //region Send Task Result

    public void tryToSendResult(GenericNetworkModel model) {
        // Off screen nothing happens: no dialog and no request.
        if (!mIsStarted)
            return;

        mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_GAIT_BALANCE_TASK_TITLE), () -> null);
        mProgressDialog.show();

        // Posts a one-element mutable list for the session owner and stores the returned tag so
        // onDestroy can cancel it.
        mRequestTag = GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                GaitAndBalancePatientActivity.IDENTIFIER,
                new ArrayList<>(Collections.singletonList(model)), true, new FutureCallback<Void>() {

                    @Override
                    public void onSuccess(@NonNull Void result) {
                        resultSubmitted();
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        resultFailed(t.getMessage());
                    }
                });
    }

    @UiThread
    public void resultSubmitted() {
        mProgressDialog.dismiss();
        final GaitAndBalanceActivity activity = this;
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_GAIT_BALANCE_TEST_SUBMISSION_SUCCEEDED),
                "", () -> {
                    // Closes the screen only once the user acknowledges the success alert.
                    activity.finish();
                    return null;
                }).show();
    }

    @UiThread
    public void resultFailed(String errorMessage) {
        mProgressDialog.dismiss();
        Log.d("walking_test_", "Gait and Balance test failed [" + errorMessage + "]");
        // The failure alert shows the throwable's message as its body; dismissing it leaves the
        // user on the screen.
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_GAIT_BALANCE_TEST_SUBMISSION_FAILED),
                errorMessage, () -> null).show();
    }

    //endregion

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

    @Override
    protected void onDestroy() {
        // Cancels before the superclass teardown so a late callback doesn't reach a destroyed
        // screen.
        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }
}
