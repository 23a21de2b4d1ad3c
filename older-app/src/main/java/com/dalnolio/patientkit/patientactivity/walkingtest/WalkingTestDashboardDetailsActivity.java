/*
 * Shows a list of walking test results on a screen of its own. newIntent turns network models into
 * WalkingTest objects and stores them in the intent extras as a Parcelable array. onCreate reads
 * that array back, casts each entry to WalkingTest and passes the list to configureView.
 * configureView sets up the toolbar and places WalkingTestDashboardDetailsFragment in the
 * container. The toolbar home button closes the screen.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.List;

public class WalkingTestDashboardDetailsActivity extends PatientKitActivity {

    /**
     * newIntent writes the array under this key and onCreate reads it back, so both sides must use
     * this constant.
     */
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";
    private View mContent;
    private Toolbar mToolbar;

    public static Intent newIntent(Context context, List<GenericNetworkModel> walkingTestResult) {
        Intent intent = new Intent(context, WalkingTestDashboardDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Each element must be Parcelable, because toArray with a Parcelable[] throws
        // ArrayStoreException for any element that is not. The network models are converted to
        // WalkingTest first for this reason.
        bundle.putParcelableArray(INTENT_VALUE_KEY, translateNetworkResult(walkingTestResult).toArray(new Parcelable[0]));

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("walking_test_", "created");
        // The theme is set before setContentView so that the inflated layout uses the skin's
        // theme.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_walking_test_dashboard_details_activity);
        Bundle bundle = getIntent().getExtras();

        List<WalkingTest> walkingTestResult = new ArrayList<>();
        // Relies on an intent built by newIntent: the extras must hold this array, and every
        // element must be a WalkingTest because each one is cast back.
        Parcelable[] parcelables = bundle.getParcelableArray(INTENT_VALUE_KEY);
        for (Parcelable p : parcelables)
            walkingTestResult.add((WalkingTest) p);

        configureView(walkingTestResult);
        Log.d("walking_test_", "content configured");
    }

    @Override
    protected void onDestroy() {
        Log.d("walking_test_", "destroyed");
        super.onDestroy();
    }

    /**
     * Wraps each network model in one WalkingTest and keeps the order, so three models give three
     * entries in the same order. An empty list gives an empty list.
     */
    public static List<WalkingTest> translateNetworkResult(List<GenericNetworkModel> networkModels) {
        List<WalkingTest> walkingTestResult = new ArrayList<>();
        for (GenericNetworkModel model : networkModels) {
            walkingTestResult.add(new WalkingTest(model));
        }
        return walkingTestResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections count as handled, but only the home
        // button closes the screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void configureView(List<WalkingTest> walkingTestResult) {
        mContent = findViewById(R.id.walking_test_dashboard_details_fragment_container);
        configureActionBar();

        // Puts a new details fragment built from this list into the container, under the given
        // tag.
        ActivityUtil.replaceFragment(this,
                R.id.walking_test_dashboard_details_fragment_container,
                WalkingTestDashboardDetailsFragment.newInstance(walkingTestResult),
                "WalkingTestDashboardDetailsActivity");
        Log.d("walking_test_", "content configured");
    }

    private void configureActionBar() {
        // The layout must contain this toolbar. setSupportActionBar has to run before
        // getSupportActionBar, which otherwise returns no action bar to configure.
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
