/*
 * Runs the Stroop task and uploads its outcome. newIntent builds an ordered task with five
 * questions and packs it into the launch intent. When the task ends, saveAndFinish records the end
 * date, sets the activity result, serializes the Stroop step result to JSON and posts it as a
 * single network model. A progress dialog covers the request, and the success or failure callback
 * replaces it with an alert. The upload is attempted only while the activity is between onStart
 * and onStop, and the pending request is cancelled by tag on destroy.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.StroopTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.StroopPatientActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class StroopActivity extends ViewTaskActivity {

    public static final int NO_OF_QUESTIONS = 5;

    private String mRequestTag;
    private boolean mIsStarted = false;
    private MaterialDialog mProgressDialog;

    public static Intent newIntent() {
        // Builds the task with NO_OF_QUESTIONS given for both count arguments and an empty list.
        OrderedTask task = StroopTaskFactory.create(PatientKitApplication.getAppContext(), StroopPatientActivity.IDENTIFIER, null, NO_OF_QUESTIONS, NO_OF_QUESTIONS, Lists.newArrayList());
        Intent result = new Intent(PatientKitApplication.getAppContext(), StroopActivity.class);
        result.putExtra("ViewTaskActivity.ExtraTask", task);
        return result;
    }

    @Override
    public void saveAndFinish()
    {
        // The activity is not finished here; it closes only from the success alert's callback, so
        // a failed upload leaves the test screen open.
        taskResult.setEndDate(new Date());

        Intent intent = new Intent();
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        setResult(RESULT_OK, intent);

        prepareDataForUpload();
    }

    private void prepareDataForUpload() {
        GenericNetworkModel model = new GenericNetworkModel();
        model.setDate(new Date());
        // The step result is turned into a JSON string with Gson and re-parsed so the payload is a
        // JSONObject; if parsing fails the stack trace is printed and the model is still posted
        // without a payload set by this method.
        String json = new Gson().toJson(taskResult.getStepResult(StroopPatientActivity.IDENTIFIER));
        try {
            model.setPayload(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tryToSendResult(model);
    }

    public void tryToSendResult(GenericNetworkModel model) {
        // Outside onStart to onStop the method returns without posting or showing anything, and
        // nothing in this class retries it.
        if(!mIsStarted) {
            return;
        }

        mProgressDialog = DialogUtil.createProgressDialog(StroopActivity.this, getString(R.string.MPK_SUBMITTING_STROOP_TITLE), new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });

        mProgressDialog.show();
        // The returned tag is kept so onDestroy can cancel the request if the activity goes away
        // before a callback arrives.
        mRequestTag = GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                StroopPatientActivity.IDENTIFIER,
                new ArrayList<GenericNetworkModel>(Collections.singletonList(model)),
                true,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(final Void result) {
                        resultSubmitted();
                    }

                    @Override
                    public void onFailure(final Throwable t) {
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
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(StroopActivity.this, getString(R.string.MPK_SUBMITTING_STROOP_SUCCEEDED), "", new Callable() {
            @Override
            public Object call() throws Exception {
                StroopActivity.this.finish();
                return null;
            }
        }).show();
    }

    @UiThread
    public void resultFailed(String message) {
        mProgressDialog.dismiss();
        Log.d("finger_tap_", "Stroop test failed [" + message + "]");
        DialogUtil.createAlertDialog(StroopActivity.this, getString(R.string.MPK_SUBMITTING_STROOP_FAILED), message, new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        }).show();
    }
}
