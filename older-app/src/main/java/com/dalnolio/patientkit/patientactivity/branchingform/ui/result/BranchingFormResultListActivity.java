/*
 * Shows a list of past questionnaire submissions and opens the full result of one as Markdown.
 * newIntent converts network models into QuestionnaireResultSummary objects, dropping any that
 * fail to parse, and passes them as a Parcelable array. onCreate reads that array back and hands
 * the summaries to a BranchingFormResultListFragment. When the fragment reports a tap, the
 * activity remembers the summary, shows a progress dialog and starts a tagged download. The
 * callback then either opens MarkdownActivity or shows an error dialog, and onDestroy cancels
 * requests by the last tag.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.MarkdownActivity;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.branchingform.data.BranchingFormRestAPIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import org.json.JSONException;

public class BranchingFormResultListActivity extends PatientKitActivity implements BranchingFormResultListFragment.OnEventListener{

    /**
     * Tag under which the result-list fragment is placed in its container.
     */
    private static final String BRANCHING_FORM_ACTIVITY = "BranchingFormActivity";
    private View mContent;
    private Toolbar mToolbar;
    /**
     * The tapped summary, kept because the asynchronous reply supplies only the result, while the
     * screen title and markdown also need the summary.
     */
    private QuestionnaireResultSummary mSelectedSummary;
    /**
     * Created on each tap and dismissed by whichever of questionnaireResultReady or
     * questionnaireResultFailed runs.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Tag returned by the most recent download request and used by onDestroy to cancel it; it is
     * null until the first tap.
     */
    private String mRequestTag;

    /**
     * Extra key for the summaries array, shared by newIntent and onCreate.
     */
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    public static Intent newIntent(Context context, List<GenericNetworkModel> networkModels){
        Intent intent = new Intent(context, BranchingFormResultListActivity.class);

        Bundle data = new Bundle();

        List<QuestionnaireResultSummary> questionnaireResultSummaryList = translateNetworkResult(networkModels);
        // Filling a Parcelable[] requires each summary to be Parcelable, otherwise toArray throws
        // ArrayStoreException; onCreate casts each entry back.
        Parcelable[] parcelableArray = questionnaireResultSummaryList.toArray(new Parcelable[questionnaireResultSummaryList.size()]);

        data.putParcelableArray(INTENT_VALUE_KEY, parcelableArray);
        intent.putExtras(data);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("app_questionnaire_", "created");

        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_questionnaire_result_list_activity);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        List<QuestionnaireResultSummary> summaries = new ArrayList<>();
        // Expects the extras written by newIntent; each entry is cast back to
        // QuestionnaireResultSummary, keeping its order.
        Parcelable[] parcelableArray = extras.getParcelableArray(INTENT_VALUE_KEY);
        for(Parcelable p : parcelableArray){
            summaries.add((QuestionnaireResultSummary) p);
        }

        configureView(summaries);

        Log.d("app_questionnaire_", "content configured");
    }


    @Override
    protected void onDestroy() {
        Log.d("app_login_", "destroyed");

        // Cancels whatever request carries the last tag before the activity is torn down.
        BranchingFormRestAPIHelper.cancelRequestByTag(mRequestTag);

        super.onDestroy();
    }

    @Override
    public void onQuestionnaireResultSummaryClicked(QuestionnaireResultSummary resultSummary) {
        // Stored before the request starts so questionnaireResultReady can read it once the reply
        // arrives.
        mSelectedSummary = resultSummary;
        // Show a progress dialog
        mProgressDialog = DialogUtil.createProgressDialog(this, getString(R.string.MPK_DOWNLOADING_QUESTIONNAIRE), new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });
        mProgressDialog.show();
        // Download the full questionnaire result
        mRequestTag = BranchingFormRestAPIHelper.getBranchingFormResult(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                resultSummary.getQuestionnaireId(),
                resultSummary.getSubmissionId(),
                new FutureCallback<BranchingFormResult>() {
            // onSuccess receives a result annotated @Nullable and passes it straight to
            // questionnaireResultReady.
            @Override
            public void onSuccess(@Nullable BranchingFormResult result) {
                questionnaireResultReady(result);
            }

            @Override
            public void onFailure(Throwable inputError) {
                questionnaireResultFailed(inputError.getMessage());
            }
        });
    }

    @UiThread
    public void questionnaireResultReady(BranchingFormResult result) {
        mProgressDialog.dismiss();

        // Launch the MarkdownActivity
        startActivity(MarkdownActivity.newIntent(this, mSelectedSummary.getName(),
                result.getMarkdownContent(mSelectedSummary)));
    }

    /**
     * Closes the progress dialog and shows an alert built from the failure message; the alert's
     * Callable does nothing and returns null.
     */
    @UiThread
    public void questionnaireResultFailed(String errorMessage) {
        mProgressDialog.dismiss();
        // Show an error dialog
        MaterialDialog alert = DialogUtil.createAlertDialog(
                this,
                getString(R.string.MPK_QUESTIONNAIRE_FAILED),
                errorMessage,
                new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });
        alert.show();
    }

    /**
     * Converts each network model with QuestionnaireResultSummary.valueOf and keeps the input
     * order. A model that throws JSONException is logged and skipped, so three models with one bad
     * entry give two summaries. The method is static so newIntent can use it before the activity
     * exists.
     */
    public static List<QuestionnaireResultSummary> translateNetworkResult(List<GenericNetworkModel> networkModels){
        List<QuestionnaireResultSummary> response = new ArrayList<>();
        for(GenericNetworkModel networkModel : networkModels){
            try {
                QuestionnaireResultSummary summary = QuestionnaireResultSummary.valueOf(networkModel);
                response.add(summary);
            } catch (JSONException exception) {
                Log.w("app_json_", "Questionnaire Issue : ", exception);
            }
        }

        return response;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true for every item, but only the home item does anything.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void configureView(List<QuestionnaireResultSummary> resultSummaries){
        mContent = findViewById(R.id.questionnaire_result_list_fragment_container);

        configureActionBar();

        // The summaries travel into the fragment through newInstance's arguments; the keyboard is
        // hidden after the fragment is placed.
        ActivityUtil.replaceFragment(BranchingFormResultListActivity.this,
                R.id.questionnaire_result_list_fragment_container,
                BranchingFormResultListFragment.newInstance(resultSummaries), BRANCHING_FORM_ACTIVITY);
        KeyboardUtil.hideKeyboard(this);
        Log.d("app_login_", "content configured");
    }

    /**
     * Unlike the form list screen, no title is set here; the toolbar gets only the skin's title
     * style and back icon.
     */
    private void configureActionBar(){
        mToolbar = findViewById(R.id.mpk_toolbar);

        mToolbar.setTitleTextAppearance(this.getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

}
