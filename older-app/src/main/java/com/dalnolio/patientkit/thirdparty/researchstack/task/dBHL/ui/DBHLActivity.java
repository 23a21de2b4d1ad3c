/*
 * Runs the dBHL hearing task and uploads its outcome. newIntent builds the ordered task from the
 * factory and packs it into an intent. When the step "instruction2" is shown, showNextStep copies
 * the form's ear and headphone answers into both test steps. saveAndFinish records the end date,
 * sets the activity result and posts the step result as JSON while a progress dialog is shown. On
 * success an alert finishes the activity; on failure it stays open. The started flag and the
 * request tag tie the upload to the activity lifecycle.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.ui;

import android.content.Context;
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
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLFormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLPatientActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.DBHLTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class DBHLActivity extends ViewTaskActivity {

    /**
     * Simple class name compared in discardResultsAndFinish to tell when the current step uses
     * DBHLStepLayout.
     */
    private static final String DBHL_STEP_LAYOUT = "DBHLStepLayout";
    /**
     * ONE and TWO are the sub-result identifiers of the ear and headphone questions inside the
     * form result. ANSWER is the key of the chosen value within each.
     */
    private static final String TWO = "two";
    private static final String ONE = "one";
    private static final String ANSWER = "answer";

    private MaterialDialog mProgressDialog;
    /**
     * True between onStart and onStop; an upload is only attempted while it is set.
     */
    private boolean  mIsStarted = false;
    /**
     * Tag returned by postModels, kept so that onDestroy can cancel the request.
     */
    private String mRequestTag;

    public static Intent newIntent()
    {
        final Context context = PatientKitApplication.getAppContext();

        // No exclude options, so the factory's task is used as built.
        List<TaskExcludeOption> types = Lists.newArrayList();
        OrderedTask task = DBHLTaskFactory.create(
                context,
                DBHLPatientActivity.IDENTIFIER,
                null,
                types);

        Intent intent = new Intent(context, DBHLActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        return intent;
    }

    @Override
    public void onSaveStep(int action, Step step, StepResult result)
    {
        super.onSaveStep(action, step, result);
    }

    @Override
    public void saveAndFinish()
    {
        taskResult.setEndDate(new Date());

        Intent intent = new Intent();
        // The result goes back to the caller before the upload starts. finish is called later,
        // from the success alert's callback in resultSubmitted.
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);

        // return the result to the activity that started this
        setResult(RESULT_OK, intent);

        prepareDataForUpload();
    }

    private void prepareDataForUpload()
    {
        final GenericNetworkModel model = new GenericNetworkModel();
        model.setDate(new Date());

        Gson gson = new Gson();
        // Only the step result stored under "dBHL" is sent. It is serialized with Gson and
        // reparsed so the payload is a JSONObject. If parsing throws, the model is still sent
        // without setPayload having been called.
        final StepResult result = taskResult.getStepResult(DBHLPatientActivity.IDENTIFIER);
        final String jResult = gson.toJson(result);
        try
        {
            final JSONObject payload = new JSONObject(jResult);
            model.setPayload(payload);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        tryToSendResult(model);
    }

    public void tryToSendResult(GenericNetworkModel model)
    {
        // While the activity is stopped, nothing is posted and no dialog appears; the result
        // already set with setResult still stands.
        if(!mIsStarted)
        {
            return;
        }
        // The callback passed with the progress dialog does nothing.
        mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_SUBMITTING_DBHL_TITLE), new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });
        mProgressDialog.show();
        // The list holds just this one model. The returned tag lets onDestroy cancel the request.
        mRequestTag = GenericModelRestAPIHelper.postModels(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                DBHLPatientActivity.IDENTIFIER,
                new ArrayList<GenericNetworkModel>(Collections.singletonList(model)),
                true,
                new FutureCallback<Void>(){
                    @Override
                    public void onSuccess(Void result)
                    {

                        DBHLActivity.this.resultSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {

                        // Only the throwable's message is passed on, and it can be null.
                        DBHLActivity.this.resultFailed(t.getMessage());
                    }
                }
        );
    }
    @Override
    protected void onDestroy() {
        // Cancels the upload started by tryToSendResult, looked up by its tag.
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

    @Override
    protected void discardResultsAndFinish()
    {
        // After the base class discards results, a DBHLStepLayout that is current is also stopped.
        // The class is matched by simple name before currentStepLayout is cast.
        super.discardResultsAndFinish();
        if ( getCurrentStep().getStepLayoutClass().getSimpleName().equals(DBHL_STEP_LAYOUT))
        {
            ((DBHLStepLayout) currentStepLayout).stop();
        }
    }



    @UiThread
    public void resultSubmitted() {
        mProgressDialog.dismiss();
        // Finishing is left to this callback, so the activity stays until DialogUtil runs it.
        DialogUtil.createAlertDialog(this, getString(R.string.MPK_UPLOAD_SUCCEEDED), "", new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                DBHLActivity.this.finish();
                return null;
            }
        }).show();
    }

    @UiThread
    public void resultFailed(String description) {
        mProgressDialog.dismiss();
        Log.d("dbhl_", "dBHL test failed ["+ description + "]");
        // The callback does nothing, so the activity stays open with its result already set.
        DialogUtil.createAlertDialog(this, getString(R.string.MPK_UPLOAD_FAILED), description, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        }).show();
    }
    @Override
    protected void showNextStep() {
        // The base class advances first, so currentStep is the step that was just shown.
        super.showNextStep();
        // Apply the ear and headphone answers from the form to both dBHL steps
        if (currentStep.getIdentifier().equals("instruction2"))
        {
            final StepResult stepResult = taskResult.getStepResult(DBHLFormStep.IDENTIFIER);
            final StepResult earResult = (StepResult)stepResult.getResultForIdentifier(ONE);
            final String ear = (String) earResult.getResults().get(ANSWER);
            final StepResult headphoneResult = (StepResult) stepResult.getResultForIdentifier(TWO);
            final String headphone = (String) headphoneResult.getResults().get(ANSWER);

            // Both test steps receive the same headphone answer.
            DBHLStep firstEarStep = (DBHLStep) task.getStepWithIdentifier("dbhl");
            DBHLStep secondEarStep = (DBHLStep) task.getStepWithIdentifier("dbhl1");
            firstEarStep.setHeadphoneType(headphone);
            secondEarStep.setHeadphoneType(headphone);

            if (DBHLStep.EAR_PREF_RIGHT.equals(ear))
            {
                firstEarStep.setEarPreference(DBHLStep.EAR_PREF_RIGHT);
                secondEarStep.setEarPreference(DBHLStep.EAR_PREF_LEFT);
            }
        }
    }
}
