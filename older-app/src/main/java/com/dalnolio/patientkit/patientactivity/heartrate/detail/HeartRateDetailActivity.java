/*
 * Screen that lists individual heart-rate readings. newIntent converts the network models to
 * HeartRate objects and stores them as a Parcelable array in the intent extras. onCreate applies
 * the skin theme, builds the toolbar, casts each array element back to HeartRate and hands the
 * list to HeartRateDetailAdapter in a vertical RecyclerView with dividers. The activity must be
 * started with an intent from newIntent, since onCreate reads that extra without checking for it.
 */
package com.dalnolio.patientkit.patientactivity.heartrate.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.heartrate.HeartRate;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetailActivity extends PatientKitActivity {

    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    private Toolbar mToolbar;
    private View mContent;
    private RecyclerView mEntriesRecyclerView;

    public static Intent newIntent(Context context, List<GenericNetworkModel> models) {
        Intent intent = new Intent(context, HeartRateDetailActivity.class);
        Bundle bundle = new Bundle();
        // toArray with a zero-length Parcelable array lets the list allocate a correctly sized
        // array. Every HeartRate must be Parcelable for it to be stored there.
        bundle.putParcelableArray(INTENT_VALUE_KEY, translateNetworkResult(models).toArray(new Parcelable[0]));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_blood_pressure", "created");
        // The theme is set before setContentView so the inflated layout picks up the skin's
        // styles.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_chart_detail_activity);
        configureActionBar();

        mEntriesRecyclerView = findViewById(R.id.activity_entries_recyclerview);
        Bundle bundle = getIntent().getExtras();
        List<HeartRate> heartRates = new ArrayList<>();
        // Reads the array written by newIntent. If the activity starts without those extras, the
        // bundle or the array is null and the loop fails.
        Parcelable[] parcelables = bundle.getParcelableArray(INTENT_VALUE_KEY);
        for (Parcelable parcelable : parcelables) {
            heartRates.add((HeartRate) parcelable);
        }
        configureView(heartRates);
        Log.d("app_blood_pressure", "content configured");
    }

    @Override
    protected void onDestroy() {
        Log.d("app_blood_pressure", "destroyed");
        super.onDestroy();
    }

    /**
     * Keeps the input order, one HeartRate per model; an empty list yields an empty list.
     */
    public static List<HeartRate> translateNetworkResult(List<GenericNetworkModel> entries) {
        List<HeartRate> heartRates = new ArrayList<>();
        for (GenericNetworkModel genericNetworkModel : entries) {
            HeartRate heartRate = HeartRate.from(genericNetworkModel);
            heartRates.add(heartRate);
        }
        return heartRates;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Every other item is also reported as handled
        // but does nothing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    /**
     * The divider follows the layout manager's orientation (vertical by default), so lines are
     * drawn between rows.
     */
    private void configureView(List<HeartRate> entries) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mEntriesRecyclerView.getContext(),
                        layoutManager.getOrientation());
        mEntriesRecyclerView.addItemDecoration(dividerItemDecoration);
        mEntriesRecyclerView.setLayoutManager(layoutManager);
        HeartRateDetailAdapter detailAdapter = new HeartRateDetailAdapter(entries);
        mEntriesRecyclerView.setAdapter(detailAdapter);
        Log.d("app_blood_pressure", "content configured");
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.MPK_BLOOD_PRESSURE_VALUES_ACTIVITY_TITLE);
    }

}
