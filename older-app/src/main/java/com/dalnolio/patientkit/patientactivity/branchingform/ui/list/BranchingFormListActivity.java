/*
 * Shows the session owner's branching forms by hosting a BranchingFormListFragment and acting as
 * its data source. The fragment calls getQuestionnaires, which reads the session owner's user
 * identifier through mUserSessionManager and returns the Single from BranchingFormRestAPIHelper.
 * For that reason onCreate assigns mUserSessionManager before configureView adds the fragment. The
 * toolbar's home button finishes the activity.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.list;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.configuration.UserSessionManager;
import com.dalnolio.patientkit.patientactivity.branchingform.data.BranchingFormRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;

import io.reactivex.Single;

import java.util.List;

public class BranchingFormListActivity extends PatientKitActivity implements
        BranchingFormListFragment.Adapter,
        BranchingFormListFragment.OnEventListener{

    /**
     * Tag under which the list fragment is placed in its container through
     * ActivityUtil.replaceFragment.
     */
    private static final String QUESTIONNAIRE_FRAGMENT = "QuestionnaireFragment";
    /**
     * Assigned in onCreate and read by getQuestionnaires, which the fragment calls while building
     * its view, so it must be set before configureView runs.
     */
    protected UserSessionManager mUserSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserSessionManager = PatientKitApplication.getUserSessionManager();

        // The skin theme is applied before setContentView so the inflated layout uses it.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_questionnaire_list_activity);
        configureView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("app_questionnaire_", "item [" + item.toString() + "] selected");
        int id = item.getItemId();

        // The home item finishes the activity and reports the event as handled with true; every
        // other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public Single<List<BranchingForm>> getQuestionnaires() {
        // The identifier is read on each call, so every load uses the current session owner.
        String userId = mUserSessionManager.getSessionOwnerUser().getUserIdentifier();
        Log.v("app_questionnaire_", "getQuestionnaires for userId [" + userId + "]");
        return BranchingFormRestAPIHelper.getQuestionnaires(userId);
    }

    @Override
    public void onQuestionnaireClick(BranchingForm form) {

    }

    private void configureView(){
        configureActionBar();

        // configureActionBar runs first, so the toolbar is already the support action bar when the
        // list fragment is placed.
        ActivityUtil.replaceFragment(BranchingFormListActivity.this, R.id.questionnaire_fragment_container,
                BranchingFormListFragment
                        .newInstance(), QUESTIONNAIRE_FRAGMENT);

        Log.d("app_questionnaire_", "content configured");
    }


    private void configureActionBar(){
        final Toolbar toolbar = findViewById(R.id.mpk_toolbar);

        toolbar.setTitleTextAppearance(this.getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        toolbar.setTitle(R.string.MPK_QUESTIONNAIRE_LIST_TITLE);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));

        setSupportActionBar(toolbar);

        // The null check stops view setup from crashing when no support action bar is available.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
}
