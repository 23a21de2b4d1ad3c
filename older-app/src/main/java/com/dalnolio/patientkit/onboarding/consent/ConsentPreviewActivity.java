/*
 * Runs the consent task built from a ConsentModel, and when the user finishes it, uploads the
 * signed consent. The caller builds the intent with newIntent, which creates the OrderedTask
 * through ConsentTaskFactory and passes both the task and the model as extras. saveAndFinish reads
 * the signature, the first and last name, and the sharing level from the task results. It decodes
 * the signature into a temporary file and starts the upload with this activity as the OkHttp
 * callback. The response handlers remove the temporary file and dismiss the progress dialog. They
 * then show a success dialog that finishes through the parent class, offer a retry dialog on
 * failure, or leave navigation to PatientKitNetworking.
 */
package com.dalnolio.patientkit.onboarding.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.common.ANRequest;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.ConsentTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ConsentSignatureStepLayout;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ConsentPreviewActivity extends ViewTaskActivity implements Callback {

    private static final String MODEL_KEY = "model";

    /**
     * Needed after the task ends, because the upload sends its updatedDatetime and hdi.
     */
    private ConsentModel model;
    private MaterialDialog dialog;
    /**
     * Temporary signature image; it exists only between saveAndFinish and the upload callback or
     * onDestroy.
     */
    private File file;

    /**
     * The upload in flight; it is kept so that onDestroy can cancel it.
     */
    private ANRequest request;

    public static Intent newIntent(Context context, ConsentModel model) {
        OrderedTask task = ConsentTaskFactory.createTask(context, model);
        Intent intent = new Intent(context, ConsentPreviewActivity.class);
        intent.putExtra(MODEL_KEY, model);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = getIntent().getExtras().getParcelable(MODEL_KEY);
        // The progress dialog is built once here and reused for every upload attempt.
        dialog = DialogUtil.createProgressDialog(
                this, getString(R.string.mpk_consent_uploading), null);
    }

    @Override
    protected void onDestroy() {
        // Cancels an upload that is still pending, so that no callback arrives after the activity
        // is gone.
        if (request != null && !request.isCanceled())
            request.cancel(true);

        tryDeleteFile();

        super.onDestroy();
    }

    @UiThread
    @Override
    public void onFailure(Call call, IOException e) {
        tryDeleteFile();

        dialog.dismiss();
        runOnUiThread(() -> DialogUtil.createTakeActionPermissionDialog(
                this,
                getString(R.string.mpk_consent_upload_error),
                e.getLocalizedMessage(),
                getString(R.string.MPK_GENERAL_TRY_AGAIN),
                getString(R.string.MPK_GENERAL_CANCEL),
                () -> {
                    // The retry button calls this class's saveAndFinish, which reads the task
                    // results again and starts a new upload.
                    saveAndFinish();
                    return true;
                },
                null).show());
    }

    @UiThread
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        tryDeleteFile();
        dialog.dismiss();

        // Only exactly 200 counts as success. Any other 2xx, for example 204, goes to
        // startConsentIfNotGiven; if that returns false, it ends in the error dialog. A non-2xx
        // code such as 500 goes straight to the error dialog with the response message.
        if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
            runOnUiThread(() -> DialogUtil.createAlertDialog(
                    this,
                    getString(R.string.mpk_consent_upload_success),
                    "",
                    () -> {
                        // Calls the parent's saveAndFinish rather than this override, so the task
                        // is saved and closed without starting another upload.
                        super.saveAndFinish();
                        return true;
                    }).show());
        } else if (response.isSuccessful() && PatientKitNetworking.startConsentIfNotGiven(response)) {
            // do nothing, in this case we navigate user to consent flow if needed
        } else {
            runOnUiThread(() -> DialogUtil.createTakeActionPermissionDialog(
                    this,
                    getString(R.string.mpk_consent_upload_error),
                    response.message(),
                    getString(R.string.MPK_GENERAL_TRY_AGAIN),
                    getString(R.string.MPK_GENERAL_CANCEL),
                    () -> {
                        saveAndFinish();
                        return true;
                    },
                    null).show());
        }
    }

    /**
     * Overrides the parent's finish step: instead of finishing at once, it shows progress and
     * uploads. The activity ends only from the success dialog.
     */
    @Override
    public void saveAndFinish() {
        dialog.show();

        String userId = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        // These identifiers must match the step and result identifiers used by the task that
        // ConsentTaskFactory built; a missing one makes the chain throw a NullPointerException.
        String signature = taskResult.getStepResult("signature")
                .getResultForIdentifier("ConsentSignatureStep.Signature")
                .toString();
        String firstName = (String) ((StepResult) taskResult.getStepResult("form_step")
                .getResultForIdentifier("first_name")).getResult();
        String lastName = (String) ((StepResult) taskResult.getStepResult("form_step")
                .getResultForIdentifier("last_name")).getResult();
        // The sharing step's result is cast directly to ConsentLevel, so that step must yield a
        // ConsentLevel value.
        UserConsentModel.ConsentLevel consentLevel =
                (UserConsentModel.ConsentLevel) taskResult.getStepResult("consentSharingOptions").getResult();

        // save to file storage and upload to server
        file = ConsentSignatureStepLayout.decodeImageToFile(this, signature);

        String updatedDatetime = model.getUpdatedDatetime();
        String hdi = model.getHdi();

        request = UserRestAPIHelper.putConsentConfiguration(
                userId, consentLevel, firstName, lastName, updatedDatetime, hdi, file, this);
    }

    /**
     * Called from every callback and from onDestroy, so the signature image is removed whichever
     * way the upload ends.
     */
    private void tryDeleteFile() {
        if (file != null && file.exists())
            file.delete();
    }
}
