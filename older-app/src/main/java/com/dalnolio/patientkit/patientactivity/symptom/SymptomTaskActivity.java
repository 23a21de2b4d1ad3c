/*
 * Collects a symptom task through the inherited task screen, turns its answers into network models
 * and posts them under a symptom identifier passed in by the launching intent. newIntent packs the
 * task and identifier, and onCreate reads the identifier back. saveAndFinish records the result,
 * converts each non-empty answer string into one model, and starts the post behind a progress
 * dialog. Either callback dismisses that dialog and shows an alert, and the activity finishes only
 * after a successful submission's alert is confirmed.
 */
package com.dalnolio.patientkit.patientactivity.symptom;

import android.app.Activity;
import android.content.Context;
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
import com.dalnolio.patientkit.common.util.StringUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomTaskActivity extends ViewTaskActivity {

    /**
     * Created in tryToSendResult and dismissed by both callbacks, so those callbacks rely on
     * tryToSendResult having run first.
     */
    private MaterialDialog mProgressDialog;
    private static final String ANSWER = "answer";
    private static final String SYMPTOM_IDENTIFIER = "SYMPTOM_IDENTIFIER";
    /**
     * Read from the intent in onCreate and passed to postModels as the service argument, where the
     * temperature collector passes its fixed service identifier.
     */
    private String mSymptomIdentifier;
    /**
     * Tag returned by postModels, kept so onDestroy can pass it to cancelRequestByTag.
     */
    private String mRequestTag;

    public static Intent newIntent(Context context, Task task, String symptomIdentifier) {
        Intent intent = new Intent(context, SymptomTaskActivity.class);
        // Uses the same task key string as the temperature collector's newIntent.
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        intent.putExtra(SYMPTOM_IDENTIFIER, symptomIdentifier);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.mSymptomIdentifier = intent.getStringExtra(SYMPTOM_IDENTIFIER);
    }

    @Override
    public void saveAndFinish() {
        this.taskResult.setEndDate(new Date());

        Intent resultData = new Intent();
        resultData.putExtra("ViewTaskActivity.ExtraTaskResult", this.taskResult);
        // The result is set to OK before the upload starts, and finish is not called here, so
        // after a failed upload the activity stays open with an OK result already set.
        setResult(Activity.RESULT_OK, resultData);

        // All answers go out in one postModels call rather than one request per answer.
        tryToSendResult(translateTaskResult(taskResult));
    }

    public void tryToSendResult(List<GenericNetworkModel> models) {

        this.mProgressDialog =
                DialogUtil.createProgressDialog(this, getString(R.string.MPK_SUBMITTING_SYMPTOMS_TITLE), () -> null);
        this.mProgressDialog.show();

        this.mRequestTag =
                GenericModelRestAPIHelper.postModels(
                        PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                        this.mSymptomIdentifier,
                        models, false,
                        new FutureCallback<Void>() {
                            @Override
                            public void onSuccess(@Nullable Void result) {
                                SymptomTaskActivity.this.symptomsSubmitted();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                SymptomTaskActivity.this.symptomsFailed(t.getMessage());
                            }
                        }
                );
    }

    @Override
    protected void onDestroy() {
        // Hands over the tag stored by tryToSendResult before the base teardown runs.
        GenericModelRestAPIHelper.cancelRequestByTag(this.mRequestTag);
        super.onDestroy();
    }

    @UiThread
    public void symptomsSubmitted() {
        this.mProgressDialog.dismiss();
        // finish is called only from this alert's callback, so the screen closes after the user
        // dismisses the success message.
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_SYMPTOMS_SUCCEEDED), "", () -> {
                    finish();
                    return null;
                }).show();
    }

    @UiThread
    public void symptomsFailed(String reason) {
        this.mProgressDialog.dismiss();
        // The reason comes from the throwable's message, which may be null and then logs as
        // "null".
        Log.d("app_symptoms_", "Sending symptoms failed [" + reason + "]");
        // The failure alert's callback does nothing, so the user stays on the task screen.
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_SYMPTOMS_FAILED), reason, () -> null).show();
    }

    private List<GenericNetworkModel> translateTaskResult(TaskResult result) {
        List<GenericNetworkModel> models = new ArrayList<>();
        // Every model built in one call shares this single timestamp, taken at translation time
        // rather than per step.
        Date date = new Date();
        StepResult stepResult;
        // Each step result can add several models, one per non-empty answer. For example, answers
        // "Cough", "" and "Fever" give two models: {"symptom":"Cough"} and {"symptom":"Fever"}.
        for(String key: result.getResults().keySet()) {
            stepResult = result.getStepResult(key);

            List<String> answers = answerOf(stepResult);
            for(String symptom: answers) {
                if (! StringUtil.isEmpty(symptom)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("symptom", symptom);
                        models.add(new GenericNetworkModel(date, jsonObject));
                    } catch (JSONException e) {
                        // A JSON failure only prints its stack trace, and that answer is left out
                        // of the upload.
                        e.printStackTrace();
                    }
                }
            }
        }
        return models;
    }

    private List<String> answerOf(StepResult stepResult) {
        // Each step result must hold an Object[] under "answer". Arrays.copyOf into String[]
        // throws ArrayStoreException if any element is not a String.
        Object[] temp = (Object[]) stepResult.getResults().get(ANSWER);
        return Arrays.asList(Arrays.copyOf(temp, temp.length, String[].class));
    }
}
