/*
 * Runs the timed walk as a step-by-step task and uploads its result. newIntent builds the ordered
 * task and packs it into the launch intent. When the task ends, saveAndFinish stamps the end date,
 * sets the activity result, and serializes the timed walk step result to JSON inside a network
 * model. tryToSendResult posts that model only while the activity is between onStart and onStop,
 * and it shows a progress dialog that the success or failure callback dismisses. The activity
 * finishes only after the user acknowledges the success dialog; a failure leaves it open, and
 * onDestroy cancels the request by its stored tag.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.ui;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.TimedWalkTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.TimedWalkPatientActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Timed Walk Test is a fast measure of walking speed over a short distance.
 * <p>
 * The test is performed by presenting a series of steps; the result is then uploaded.
 */
public class TimedWalkActivity extends ViewTaskActivity {
	
	public static final int TIME_LIMIT = 180;
	public static final int TURN_AROUND_LIMIT = 60;
	public static final double DISTANCE_IN_METERS = 100;
	
	private boolean mIsStarted = false;
	private MaterialDialog mProgressDialog;
	private String mRequestTag;
	
	public static Intent newIntent() {
		
		// Distance 100, time limit 180 and turn-around limit 60 come from the constants above. The
		// identifier is also the step result key that prepareDataForUpload reads back.
		OrderedTask task = TimedWalkTaskFactory
				.createTimedWalkTest(PatientKitApplication.getApplicationInstance(),
						TimedWalkPatientActivity.IDENTIFIER,
						null,
						DISTANCE_IN_METERS,
						TIME_LIMIT,
						TURN_AROUND_LIMIT,
						true,
						new ArrayList<>());
		
		Intent taskIntent = new Intent(PatientKitApplication.getApplicationInstance(), TimedWalkActivity.class);
		taskIntent.putExtra("ViewTaskActivity.ExtraTask", task);
		
		return taskIntent;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mIsStarted = true;
	}
	
	@Override
	public void saveAndFinish() {
		taskResult.setEndDate(new Date());
		
		// Return taskResult
		Intent intent = new Intent();
		intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
		// The activity does not finish here; finishing waits for the success dialog so the upload
		// can complete while the activity is still alive.
		setResult(RESULT_OK, intent);
		prepareDataForUpload();
	}
	
	private void prepareDataForUpload() {
		GenericNetworkModel model = new GenericNetworkModel();
		model.setDate(new Date());
		
		Gson gson = new Gson();
		// Only the step stored under TimedWalkPatientActivity.IDENTIFIER is uploaded. If the JSON
		// cannot be parsed, the payload stays unset and the model is still sent.
		String json = gson.toJson(taskResult.getStepResult(TimedWalkPatientActivity.IDENTIFIER));
		try {
			model.setPayload(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		tryToSendResult(model);
	}
	
	public void tryToSendResult(GenericNetworkModel model) {
		//Activity is in background
		if (!mIsStarted) {
			return;
		}
		
		// create views
		mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_TIMED_WALK_TASK_TITLE), () -> null);
		mProgressDialog.show();
		
		// The returned tag is kept so that onDestroy can cancel this request if the activity is
		// destroyed first.
		mRequestTag = GenericModelRestAPIHelper.postModels(
				PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
				TimedWalkPatientActivity.IDENTIFIER,
				new ArrayList<>(Collections.singletonList(model)),
				/* force data upload => */ true,
				new FutureCallback<Void>() {
					
					@Override
					public void onSuccess(@NonNull Void result) {
						TimedWalkActivity.this.resultSubmitted();
					}
					
					@Override
					public void onFailure(@NonNull Throwable t) {
						TimedWalkActivity.this.resultFailed(t.getMessage());
					}
				});
	}
	
	// result submitted successfully, display completed dialog
	@UiThread
	public void resultSubmitted() {
		// This relies on the dialog created in tryToSendResult; both callbacks only fire after
		// that dialog was shown.
		mProgressDialog.dismiss();
		TimedWalkActivity currentActivity = this;
		DialogUtil.createAlertDialog(
				this,
				getString(R.string.MPK_TIMED_WALK_TEST_SUBMISSION_SUCCEEDED),
				"",
				() -> {
					currentActivity.finish();
					return null;
				}).show();
	}
	
	// result failed, display failure dialog
	@UiThread
	public void resultFailed(String errorMessage) {
		mProgressDialog.dismiss();
		Log.d("walking_test_", "Timed walk test failed [" + errorMessage + "]");
		DialogUtil.createAlertDialog(
				this,
				getString(R.string.MPK_TIMED_WALK_TEST_SUBMISSION_FAILED),
				errorMessage,
				() -> null)
				.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mIsStarted = false;
	}
	
	@Override
	protected void onDestroy() {
		GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
		super.onDestroy();
	}
}
