/*
 * Runs the journal task screen and uploads its answer. newIntent packs the task and journal
 * identifier, onCreate reads the identifier back, and saveAndFinish records the task result, turns
 * each non-empty answer into a GenericNetworkModel holding {"journal": text} and posts the models
 * for the session user. A progress dialog covers the request. On success an alert finishes the
 * activity once dismissed; on failure an alert shows the reason and the activity stays open.
 * onDestroy cancels any request still tagged as pending.
 */
package com.dalnolio.patientkit.patientactivity.journal;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JournalTaskActivity extends ViewTaskActivity {

    /**
     * Intent extra key for the journal identifier, separate from the identifier value itself.
     */
    private static final String JOURNAL_IDENTIFIER = "JOURNAL_IDENTIFIER";
    /**
     * Key under which a step result holds the entered text.
     */
    private static final String ANSWER = "answer";
    private String mJournalIdentifier;
    private MaterialDialog mProgressDialog;
    private String mRequestTag;

    public static Intent newIntent(Context context, Task task, String journalIdentifier) {
        Intent result = new Intent(context, JournalTaskActivity.class);
        result.putExtra("ViewTaskActivity.ExtraTask", task);
        result.putExtra(JOURNAL_IDENTIFIER, journalIdentifier);

        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJournalIdentifier = getIntent().getStringExtra(JOURNAL_IDENTIFIER);
    }

    @Override
    public void saveAndFinish() {
        // The end date is stamped before the result is attached, so the returned TaskResult
        // carries it.
        taskResult.setEndDate(new Date());

        Intent resultIntent = new Intent();
        resultIntent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        // The result is set here, but finish only runs after a successful upload.
        setResult(RESULT_OK, resultIntent);

        List<GenericNetworkModel> networkModels = translateTaskResult(taskResult);
        tryToSendResult(networkModels);
    }

    /**
     * Make rest API call to send the journal entries.
     */
    public void tryToSendResult(List<GenericNetworkModel> models) {
        mProgressDialog = DialogUtil.createProgressDialog(this,
                getString(R.string.MPK_SUBMITTING_JOURNAL_TITLE),
                () -> null);

        mProgressDialog.show();

        // The returned tag is kept so onDestroy can cancel this request.
        mRequestTag = GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                mJournalIdentifier,
                models,
                false,
                new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void result) {
                        journalSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        journalFailed(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps a late response from reaching a destroyed activity's dialogs.
        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @UiThread
    public void journalSubmitted() {
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_JOURNAL_SUCCEEDED),
                "",
                () -> {
                    finish();
                    return null;
                }).show();
    }

    @UiThread
    public void journalFailed(String reason) {
        mProgressDialog.dismiss();
        Log.d("app_journal_", "Sending journal failed [" + reason + "]");
            DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_SUBMITTING_JOURNAL_FAILED),
                reason,
                () -> null).show();
    }

    /**
     * Turns every non-empty text answer of the task into a network model; the step id is not needed
     * because the journal has only one text field.
     */
    private List<GenericNetworkModel> translateTaskResult(TaskResult taskResult) {
        List<GenericNetworkModel> result = new ArrayList<>();

        // All models from one submission share a single timestamp, taken at translation time.
        Date date = new Date();

        for (String id : taskResult.getResults().keySet()) {
            StepResult<Object> stepResult = taskResult.getStepResult(id);
            List<String> answers = answerOf(stepResult);
            for (String answer : answers) {
                // Empty answers are skipped, so a submission with no text yields an empty list,
                // which is still posted.
                if (!StringUtil.isEmpty(answer)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(JournalPatientActivity.JSON_JOURNAL, answer);
                        result.add(new GenericNetworkModel(date, json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private List<String> answerOf(StepResult<Object> result) {
        // Wraps the single answer in a one-item list; a non-String value under the answer key
        // would fail the cast.
        return Collections.singletonList((String) result.getResults().get(ANSWER));
    }
}
