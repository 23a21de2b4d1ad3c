/*
 * Runs the daily check-in task and uploads the answer. When the task finishes, saveAndFinish
 * stamps the end date, sets the TaskResult as an OK result, turns the answers into
 * GenericNetworkModel objects holding {"mood": answer text}, and sends them with putModels under
 * the "checkin" service. A progress dialog stays open until the callback runs. Success then shows
 * a dialog whose button finishes the activity; failure shows the error and leaves the activity
 * open. The returned request tag is kept so that onDestroy can cancel a pending upload.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Daily Checkin Collector activity
 **/
public class DailyCheckinTaskActivity extends ViewTaskActivity {

  /**
   * Key inside a StepResult's results map where the chosen Choice is stored.
   */
  private static final String ANSWER = "answer";

  public static Intent newIntent(Context context, Task task) {
    Intent intent = new Intent(context, DailyCheckinTaskActivity.class);
    intent.putExtra("ViewTaskActivity.ExtraTask", task);

    return intent;
  }

  /**
   * Created in tryToSendResult and dismissed by checkinSubmitted or checkinFailed, so those two
   * must only run after a submit.
   */
  private MaterialDialog mProgressDialog;
  /**
   * Tag returned by putModels; it stays null until a submit starts.
   */
  private String mRequestTag;

  @Override public void saveAndFinish() {
    taskResult.setEndDate(new Date());

    Intent intent = new Intent();
    intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
    // The result is set before the upload, but the activity only finishes from the success dialog.
    setResult(RESULT_OK, intent);

    tryToSendResult(translateTaskResult(taskResult));
  }

  public void tryToSendResult(final List<GenericNetworkModel> dailyCheckingResults) {
    // The progress dialog's callback does nothing and returns null.
    mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_SUBMITTING_DAILY_CHECK_TITLE), () -> null);
    mProgressDialog.show();

    FutureCallback<Void> patchCallback = new FutureCallback<Void>() {
      @Override
      public void onSuccess(@Nullable Void result) {
        checkinSubmitted();
      }

      @Override
      public void onFailure(Throwable t) {
        checkinFailed(t.getMessage());
      }
    };
    // The callback routes success to checkinSubmitted and failure to checkinFailed, passing the
    // throwable's message.
    mRequestTag = GenericModelRestAPIHelper.putModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), DailyCheckinPatientActivity.SERVICE_IDENTIFIER, dailyCheckingResults, false, patchCallback);

  }

  @Override
  protected void onDestroy() {
    // Cancels the upload if it is still running, so its callback does not touch dialogs of a
    // destroyed activity.
    GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
    super.onDestroy();
  }

  @UiThread
  public void checkinSubmitted() {
    mProgressDialog.dismiss();

    // Shows no message body; the dialog's action finishes the activity.
    DialogUtil.createAlertDialog(this, getString(R.string.MPK_SUBMITTING_DAILY_CHECKIN_SUCCEEDED), "", () -> {
      finish();
      return null;
    }).show();
  }

  @UiThread
  public void checkinFailed(String errorMessage) {
    mProgressDialog.dismiss();
    Log.d("app_daily_checkin_", "Sending daily check-in failed [" + errorMessage + "]");

    // The dialog's action only returns null, so the user stays on the task screen after a failure.
    DialogUtil.createAlertDialog(this, getString(R.string.MPK_SUBMITTING_DAILY_CHECKIN_FAILED), errorMessage, () -> null).show();
  }

  /******************************************************************************************/
  /* Private methods
   *******************************************************************************************/

  private List<GenericNetworkModel> translateTaskResult(TaskResult taskResult) {
    List<GenericNetworkModel> translatedResult = new ArrayList<>();
    // One Date is shared, so every model from a single submission carries the same timestamp.
    Date modelDate = new Date();

    for (String resultKey : taskResult.getResults().keySet()) {
      StepResult stepResult = taskResult.getStepResult(resultKey);
      List<String> answers = answerOf(stepResult);

      for(String answer : answers) {
        // Blank answers are skipped; an answer of "Good" yields one model whose data is
        // {"mood":"Good"}.
        if (!StringUtil.isEmpty(answer)) {
          JSONObject data = new JSONObject();
          try {
            data.put(DailyCheckinPatientActivity.JSON_ATTRIBUTE_NAME, answer);
            GenericNetworkModel model = new GenericNetworkModel(modelDate, data);
            translatedResult.add(model);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }

    return translatedResult;
  }

  private List<String> answerOf(StepResult stepResult) {
    // Expects a Choice under "answer" in each step result and returns its text as a one-element
    // list.
    return Collections.singletonList(((Choice) stepResult.getResults().get(ANSWER)).getText());
  }

}
