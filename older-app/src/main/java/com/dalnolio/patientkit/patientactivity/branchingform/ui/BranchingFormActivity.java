/*
 * Runs a branching form as a task screen and submits its answers. newIntent builds the branching
 * task from the form's steps and stores the form identifier, which onCreate reads back. Each saved
 * step is wrapped with the identifiers the server expects, and going back drops the current step's
 * result. saveAndFinish sets the activity result, turns the results into submit requests without
 * empty answers, and sends them off the main thread. Progress, success and failure dialogs are
 * shown on the main thread, and mDisposable lets onDestroy cancel the request.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.branchingform.BranchingFormFactory;
import com.dalnolio.patientkit.patientactivity.branchingform.data.BranchingFormRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableOrderedTask;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchingStepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BranchingFormActivity extends ViewTaskActivity {
    private static final String FORM_ID_EXTRA = "FORM_ID_EXTRA";
    /**
     * Holds the submit subscription so that onDestroy can cancel it.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Read from the intent in onCreate and sent as the questionnaire identifier when submitting.
     */
    private String mQuestionnaireIdentifier;

    public static Intent newIntent(BranchingForm form) {

        BranchableOrderedTask task = new BranchableOrderedTask(form.getIdentifier(),
                BranchingFormFactory.createStepsOf(form, PatientKitApplication.getAppContext()));

        Intent intent = new Intent(PatientKitApplication.getAppContext(), BranchingFormActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        intent.putExtra(FORM_ID_EXTRA, form.getIdentifier());
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuestionnaireIdentifier = getIntent().getStringExtra(FORM_ID_EXTRA);
    }

    /**
     * A single result is saved under the current step's extra identifier; for several results
     * each one is saved under the form type question identifier at its position.
     */
    @Override
    protected void onSaveStepResult(String stepIdentifier, StepResult result) {
        Map<String, StepResult> stepResults = result.getResults();
        List<String> formTypeQuestionIdentifier = BranchingFormFactory.getFormTypeQuestionIdentifier();
        if (stepResults.size() == 1) {
            // The parent still saves under stepIdentifier, while the wrapped result carries the
            // current step's extra identifier.
            super.onSaveStepResult(stepIdentifier, new BranchingStepResult(getCurrentStep().getExtraIdentifier(), getCurrentStep(), result));
        } else {
            int stepResultIdentifier = 0;
            // Identifiers are paired with entries in the map's iteration order. Example: with
            // entries q1 and q2, q1 is saved under the first identifier and q2 under the second.
            for (Map.Entry<String, StepResult> stepResultEntry : stepResults.entrySet()) {
                stepResultIdentifier++;
                // Entries beyond the list have no identifier, so those results are never saved.
                if (stepResultIdentifier <= formTypeQuestionIdentifier.size()) {
                    String identifier = formTypeQuestionIdentifier.get(stepResultIdentifier - 1);
                    StepResult stepResult = stepResultEntry.getValue();
                    // Each entry is saved under its question identifier instead of stepIdentifier,
                    // so one step can add several results to the task result.
                    super.onSaveStepResult(identifier, new BranchingStepResult(identifier, getCurrentStep(), stepResult));
                }
            }
        }
    }

    @Override
    protected void showPreviousStep() {
            // Dropping the current step's result before moving back keeps an answer from an
            // abandoned page out of the submission if the user then takes another branch.
            if (getCurrentStep() != null) {
                String currentStepIdentifier = getCurrentStep().getIdentifier();
                if (taskResult.getResults().containsKey(currentStepIdentifier)) {
                    taskResult.getResults().remove(currentStepIdentifier);
                }
            }

        super.showPreviousStep();
    }

    @Override
    public void saveAndFinish() {

        // The end date and activity result are set before submitting, so they are in place whether
        // the request succeeds or fails.
        updateTaskResultAndSetActivityResult();

        List<BranchingForm.SubmitRequest> requests = translateTaskResult(taskResult);

        List<BranchingForm.SubmitRequest> filteredRequests = new ArrayList<>();

        for (BranchingForm.SubmitRequest request : requests) {
            // Requests whose answer is empty are left out of the submission.
            if (!TextUtils.isEmpty(request.getAnswer())) {
                filteredRequests.add(request);
            }
        }

        tryToSendResult(filteredRequests);
    }

    private void updateTaskResultAndSetActivityResult() {
        taskResult.setEndDate(new Date());

        Intent intent = new Intent();
        intent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);
        setResult(RESULT_OK, intent);
    }

    public void tryToSendResult(List<BranchingForm.SubmitRequest> requests) {
        final Dialog dialog = DialogUtil.createProgressDialog(
                this, getString(R.string.MPK_SUBMITTING_QUESTIONNAIRE_TITLE), () -> null);

        final Single<String> request =
                BranchingFormRestAPIHelper.submitQuestionnaire(
                        PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                        mQuestionnaireIdentifier, requests);

        // The request runs on the IO scheduler and its callbacks run on the main thread. The
        // dialog is shown on subscribe and dismissed in doFinally after either outcome. The empty
        // two-argument subscriber accepts both outcomes because doOnSuccess and doOnError already
        // handle them.
        mDisposable.add(
                request.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(this::questionnaireFailed)
                        .doFinally(dialog::dismiss)
                        .doOnSubscribe(disposable -> dialog.show())
                        .doOnSuccess(this::questionnaireSubmitted)
                        .subscribe((id, throwable) -> {
                        }));
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending submission so that its callbacks do not show dialogs for a destroyed
        // activity.
        mDisposable.dispose();
        super.onDestroy();
    }

    @UiThread
    public void questionnaireSubmitted(final String id) {
        // The activity finishes from the dialog's completion callback, not as soon as the request
        // succeeds.
        showMessageDialog(R.string.MPK_SUBMITTING_QUESTIONNAIRE_SUCCEEDED, "", () -> {
            finish();
            return null;
        });
    }

    @UiThread
    public void questionnaireFailed(final Throwable throwable) {
        Log.d("app_login_", "Questionnaire failed [" + throwable.getMessage() + "]");

        // On failure the activity stays open, and the dialog shows the exception's message.
        showMessageDialog(R.string.MPK_SUBMITTING_QUESTIONNAIRE_FAILED,
                throwable.getMessage(), () -> null);
    }

    @UiThread
    private void showMessageDialog(@StringRes final int title,
                                   final String message,
                                   final Callable onComplete) {

        DialogUtil.createAlertDialog(this, getString(title), message, onComplete).show();
    }

    /**
     * Each saved step result becomes one submit request, in the map's entry order. No scheduler is
     * set, so blockingGet completes on the calling thread. flatMap(Observable::just) passes each
     * value through unchanged.
     */
    private List<BranchingForm.SubmitRequest> translateTaskResult(TaskResult taskResult) {
        return Observable.fromIterable(taskResult.getResults().entrySet())
                .map(Map.Entry::getValue)
                .flatMap(Observable::just)
                .map(BranchingForm.SubmitRequest::createFromStepResult)
                .toList()
                .blockingGet();
    }
}
