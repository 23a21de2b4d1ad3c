/*
 * Screen that lists reaction-time results in detail inside one fragment. newIntent converts the
 * generic network models into ReactionTimeModel objects and stores them in the intent as a
 * Parcelable array. onCreate reads that array back, casts each element and hands the list to
 * ReactionTimeDashboardDetailsFragment, which it places in the layout's fragment container. A
 * toolbar acts as the action bar, and its home button closes the screen.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.reactiontime.ReactionTimeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Main view for the Activity showing the details of the results
 */
public class ReactionTimeDashboardDetailsActivity extends PatientKitActivity {
    private Toolbar mToolbar;
    private View mContent;

    /**
     * The extras key for the Parcelable array of results, shared by newIntent and onCreate.
     */
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    public static Intent newIntent(Context context, List<GenericNetworkModel> models) {
        Intent intent = new Intent(context, ReactionTimeDashboardDetailsActivity.class);
        Bundle bundle = new Bundle();

        List<ReactionTimeModel> reactionTimeModels = translateNetworkResult(models);
        bundle.putParcelableArray(INTENT_VALUE_KEY, reactionTimeModels.toArray(new Parcelable[reactionTimeModels.size()]));

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin theme is applied before setContentView so the inflated layout uses it.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_reaction_time_dashboard_details_activity);

        Bundle bundle = getIntent().getExtras();
        List<ReactionTimeModel> reactionTimeModels = new ArrayList<>();
        // Expects extras written by newIntent. Each element is cast to ReactionTimeModel, so any
        // other Parcelable type under this key throws ClassCastException.
        Parcelable[] chartModels = bundle.getParcelableArray(INTENT_VALUE_KEY);
        for (Parcelable model : chartModels) {
            reactionTimeModels.add((ReactionTimeModel)model);
        }

        configureView(reactionTimeModels);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Wraps each generic model in one ReactionTimeModel, keeping input order; an empty list gives
     * an empty list.
     */
    public static List<ReactionTimeModel> translateNetworkResult(List<GenericNetworkModel> models) {
        List<ReactionTimeModel> reactionTimeModels = new ArrayList<>();

        for (GenericNetworkModel model : models) {
            reactionTimeModels.add(new ReactionTimeModel(model));
        }

        return reactionTimeModels;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the home (back) button acts, by
        // finishing the activity.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return true;
    }

    private void configureView(List<ReactionTimeModel> mChartModels) {
        mContent = findViewById(R.id.reaction_time_dashboard_details_fragment_container);

        configureActionBar();

        // Puts the details fragment into the container, tagged with this activity's simple class
        // name.
        ActivityUtil.replaceFragment(this, R.id.reaction_time_dashboard_details_fragment_container,
                                                ReactionTimeDashboardDetailsFragment.newInstance(mChartModels),
                                                ReactionTimeDashboardDetailsActivity.class.getSimpleName());
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        // Called before replaceFragment from configureView, so the toolbar is the action bar by
        // the time the fragment appears.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
