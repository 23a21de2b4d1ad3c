/*
 * Collects a single temperature choice through the inherited task screen and posts it under the
 * temperature service identifier and field name defined in TemperaturePatientActivity.
 * saveAndFinish records the result, converts each step's chosen text into a model, and starts the
 * post behind a progress dialog. The success or failure callback dismisses that dialog and shows
 * an alert. Only the success alert finishes the activity, and onDestroy hands the stored request
 * tag to cancelRequestByTag.
 */
package com.dalnolio.patientkit.patientactivity.temperature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.StringUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureCollectorActivity extends ViewTaskActivity {

    /**
     * Created in tryToSendResult and dismissed by dataSubmitted or dataFailed, so those methods
     * rely on tryToSendResult having run first.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Tag returned by postModels, kept for cancelRequestByTag in onDestroy.
     */
    private String mRequestTag;
    private static final String ANSWER = "answer";

    public static Intent newIntent(Context context, Task task) {
        Intent intent = new Intent(context, TemperatureCollectorActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        return intent;
    }

    @Override
    public void saveAndFinish() {
        this.taskResult.setEndDate(new Date());

        Intent resultData = new Intent();
        resultData.putExtra("ViewTaskActivity.ExtraTaskResult", this.taskResult);
        // The result is set to OK before the upload. finish is left to the success alert, so after
        // a failed upload the screen stays open with an OK result already set.
        setResult(Activity.RESULT_OK, resultData);

        tryToSendResult(translateTaskResult(taskResult));
    }

    public void tryToSendResult(List<GenericNetworkModel> models) {

        this.mProgressDialog =
                DialogUtil.createProgressDialog(this, getString(R.string.MPK_SUBMITTING_TEMPERATURE_TITLE), () -> null);
        this.mProgressDialog.show();

        this.mRequestTag =
                GenericModelRestAPIHelper.postModels(
                        PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                        TemperaturePatientActivity.TEMPERATURE_API_SERVICE_IDENTIFIER,
                        models, false,
                        new FutureCallback<Void>() {
                            @Override
                            public void onSuccess(@Nullable Void result) {
                                TemperatureCollectorActivity.this.dataSubmitted();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                TemperatureCollectorActivity.this.dataFailed(t.getMessage());
                            }
                        }
                );
    }

    @Override
    protected void onDestroy() {
        // Passes the tag from tryToSendResult on before the base teardown runs.
        GenericModelRestAPIHelper.cancelRequestByTag(this.mRequestTag);
        super.onDestroy();
    }

    @UiThread
    public void dataSubmitted() {
        this.mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_TEMPERATURE_SUCCEEDED), "", () -> {
                    finish();
                    return null;
                }).show();
    }

    @UiThread
    public void dataFailed(String reason) {
        this.mProgressDialog.dismiss();
        Log.d("temperature_", "Sending temperature failed [" + reason + "]");
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_TEMPERATURE_FAILED), reason, () -> null).show();
    }

    private List<GenericNetworkModel> translateTaskResult(TaskResult result) {
        List<GenericNetworkModel> models = new ArrayList<>();
        // One timestamp, taken at translation time, is shared by every model produced here.
        Date date = new Date();
        String temperature;
        StepResult stepResult;
        for(String key: result.getResults().keySet()) {
            stepResult = result.getStepResult(key);

            // Each step result must hold a Choice under "answer"; any other type fails the cast.
            Choice choice = (Choice)stepResult.getResultForIdentifier(ANSWER);
            // The choice's text, not its numeric value, is sent. For example, picking the 37.2
            // choice posts {"temperature":"37.2"} as a string.
            temperature = choice.getText();
            if (! StringUtil.isEmpty(temperature)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME, temperature);
                    models.add(new GenericNetworkModel(date, jsonObject));
                } catch (JSONException e) {
                    // A JSON failure only prints its stack trace, and that step is left out of the
                    // upload.
                    e.printStackTrace();
                }
            }
        }
        return models;
    }

}
