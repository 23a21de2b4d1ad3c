/*
 * Hosts the trail-making task and uploads its result when the task finishes. newIntent builds the
 * task and passes it in the intent. saveAndFinish records the end date and returns the result to
 * the caller, then turns the step result into JSON and posts it. A progress dialog stays up while
 * the request runs, and success or failure replaces it with an alert. The request tag is kept so
 * onDestroy can cancel an outstanding request, and uploads are only sent while the activity is
 * started.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.TrailMakingTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrailActivity extends ViewTaskActivity {

    private MaterialDialog mProgressDialog;
    private String mRequestTag;
    /**
     * True from onStart until onStop; tryToSendResult checks it before it shows any dialog.
     */
    private boolean mIsStarted = false;

    public static Intent newIntent() {
        OrderedTask task = TrailMakingTaskFactory.create(PatientKitApplication.getAppContext(),
                "TrailMaking", null, 5, Lists.newArrayList());
        Intent intent = new Intent(PatientKitApplication.getAppContext(), TrailActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        return intent;
    }

    @Override
    public void saveAndFinish() {
        // The activity is not finished here: it closes only after the success alert is confirmed,
        // and it stays open after a failure.
        taskResult.setEndDate(new Date());

        Intent intent = new Intent();
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        setResult(Activity.RESULT_OK, intent);


        prepareDataForUpload();
    }

    private void prepareDataForUpload() {
        GenericNetworkModel model = new GenericNetworkModel();
        model.setDate(new Date());

        StepResult result = taskResult.getStepResult("TrailMaking");

        // The step result is serialized with Gson and reparsed into a JSONObject; if that parse
        // throws, the model is still sent, only without setPayload having been called.
        String json = new Gson().toJson(result);
        try {
            model.setPayload(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tryToSendResult(model);
    }

    public void tryToSendResult(GenericNetworkModel model) {
        // While the activity is stopped, nothing is shown or posted, so that result is never
        // uploaded.
        if (!mIsStarted) return;
        mProgressDialog = DialogUtil.createProgressDialog(TrailActivity.this,
                getString(R.string.MPK_SUBMITTING_TRAIL_TITLE), new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                });
        mProgressDialog.show();

        // The single model is wrapped in a mutable list, and the returned tag lets onDestroy
        // cancel this request through cancelRequestByTag.
        mRequestTag = GenericModelRestAPIHelper.postModels(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                "TrailMaking", new ArrayList<>(Collections.singletonList(model)), true,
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
        // Dismisses the progress dialog from tryToSendResult; the alert's callback then finishes
        // the activity.
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(TrailActivity.this,
                getString(R.string.MPK_SUBMITTING_TRAIL_SUCCEEDED),
                "",
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        finish();
                        return null;
                    }
                }).show();
    }

    @UiThread
    public void resultFailed(String reason) {
        // The alert shows the failure message, and its callback does nothing, so the activity
        // stays open.
        mProgressDialog.dismiss();
        Log.d("finger_tap_", "TrailMaking test failed [" + reason + "]");

        DialogUtil.createAlertDialog(TrailActivity.this,
                getString(R.string.MPK_SUBMITTING_TRAIL_FAILED),
                reason,
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                }).show();
    }
}
