/*
 * Shows a list of journal entries in a vertical timeline, under a themed toolbar whose back arrow
 * closes the screen. Callers build the launch intent with newIntent, which converts each
 * GenericNetworkModel into a parcelable JournalEntry and stores them as an array in the extras.
 * onCreate reads that array back, casts each element and hands the list to a JournalDetailAdapter.
 * Clicking a questionnaire result summary shows a progress dialog, which is kept in a field.
 */
package com.dalnolio.patientkit.patientactivity.journal.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.result.BranchingFormResultListFragment;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class JournalDetailActivity extends PatientKitActivity implements BranchingFormResultListFragment.OnEventListener {

    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";


    /**
     * Conversion happens here, before the activity starts, because only Parcelable values fit in
     * the bundle. An empty model list gives an empty array and an empty screen.
     */
    public static Intent newIntent(Context packageContext, List<GenericNetworkModel> networkModels) {
        Intent activityIntent = new Intent(packageContext, JournalDetailActivity.class);

        Bundle bundle = new Bundle();
        List<JournalEntry> entries = translateNetworkResult(networkModels);
        Parcelable[] entriesArray = entries.toArray(new Parcelable[0]);
        bundle.putParcelableArray(INTENT_VALUE_KEY, entriesArray);

        activityIntent.putExtras(bundle);

        return activityIntent;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_journal_", "created");
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout and toolbar pick up the skin's theme.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(
                R.layout.mpk_chart_detail_activity
        );
        configureActionBar();

        mEntriesRecyclerView = findViewById(R.id.activity_entries_recyclerview);
        // Precondition: the intent must come from newIntent, because the extras and the array
        // under INTENT_VALUE_KEY are read without checks.
        Bundle bundle = this.getIntent().getExtras();

        List<JournalEntry> entriesArray = new ArrayList<>();

        Parcelable[] parcelableArray = bundle.getParcelableArray(INTENT_VALUE_KEY);

        for(Parcelable parcelable : parcelableArray) {
            // Each element is cast to JournalEntry, which holds because newIntent stores only
            // JournalEntry objects.
            entriesArray.add((JournalEntry)parcelable);
        }

        configureView(entriesArray);
        Log.d("app_journal_", "content configured");

    }



    @Override
    protected void onDestroy() {
        Log.d("app_journal_", "destroyed");
        super.onDestroy();
    }


    /**
     * Called through BranchingFormResultListFragment.OnEventListener. The dialog is kept in
     * mProgressDialog, and the callable given to it returns null.
     */
    public void onQuestionnaireResultSummaryClicked(QuestionnaireResultSummary result) {
        mProgressDialog = DialogUtil.createProgressDialog(
                this,
                getString(R.string.MPK_DOWNLOADING_QUESTIONNAIRE),
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                }
        );

        mProgressDialog.show();
    }


    /**
     * Wraps each model in a new JournalEntry in input order, one entry per model, so a model
     * without journal text still gets a row.
     */
    public static List<JournalEntry> translateNetworkResult(
            List<GenericNetworkModel> networkModels
    ) {
        List<JournalEntry> journalEntries = new ArrayList<>();

        for (GenericNetworkModel networkModel : networkModels) {
            journalEntries.add(new JournalEntry(networkModel));
        }

        return journalEntries;
    }


    /**
     * Returns true for every item, so no selection falls through to the superclass. Only the home
     * (back arrow) item finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }


    private void configureView(List<JournalEntry> journalEntries) {
        mEntriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEntriesRecyclerView.setAdapter(new JournalDetailAdapter(journalEntries));

        Log.d("app_journal_", "content configured");
    }


    /**
     * setSupportActionBar must run before the getSupportActionBar calls, which act on the toolbar
     * just installed. The title style and back icon both come from the Skin singleton.
     */
    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(
                getApplicationContext(),
                Skin.getInstance().getToolbarTitleTheme()
        );
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.MPK_JOURNAL_ACTIVITY_TITLE);
    }


    private View mContent;
    private Toolbar mToolbar;
    private MaterialDialog mProgressDialog;

    private RecyclerView mEntriesRecyclerView;
}
