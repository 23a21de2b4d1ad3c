/*
 * Screen that lists a set of temperature readings. newIntent converts the network models to
 * Temperature parcelables and stores them as an array under INTENT_VALUE_KEY. onCreate reads that
 * array back, casts each element to Temperature and passes the list to a RecyclerView adapter. The
 * toolbar serves as the action bar, and its home button closes the screen.
 */
package com.dalnolio.patientkit.patientactivity.temperature.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.temperature.model.Temperature;

import java.util.ArrayList;
import java.util.List;

public class TemperatureDetailActivity extends PatientKitActivity {
    /**
     * Key for the Parcelable array in the extras; newIntent and onCreate must use the same key.
     */
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    private Toolbar mToolbar;

    private RecyclerView mEntriesRecyclerView;

    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        Intent result = new Intent(context, TemperatureDetailActivity.class);

        Bundle bundle = new Bundle();
        // toArray with a zero-length array returns a new Parcelable array sized to the list.
        Parcelable[] pcElements = Temperature.translateNetworkResult(list).toArray(new Parcelable[0]);
        bundle.putParcelableArray(INTENT_VALUE_KEY, pcElements);
        result.putExtras(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_chart_detail_activity);

        configureActionBar();

        mEntriesRecyclerView = findViewById(R.id.activity_entries_recyclerview);

        Bundle intent = getIntent().getExtras();
        List<Temperature> values = new ArrayList<>();
        // Expects the extras built by newIntent; with no extras, or no array under the key, this
        // code throws.
        Parcelable[] params = intent.getParcelableArray(INTENT_VALUE_KEY);
        for ( Parcelable p : params ) {
            values.add((Temperature)p);
        }
        configureView(values);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no selection is passed on to other handlers.
        return true;
    }

    private void configureView(List<Temperature> values) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mEntriesRecyclerView.getContext(),
                layoutManager.getOrientation());
        mEntriesRecyclerView.addItemDecoration(dividerItemDecoration);
        mEntriesRecyclerView.setLayoutManager(layoutManager);
        mEntriesRecyclerView.setAdapter(new TemperatureDetailAdapter(values));
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        // Shows the home affordance, whose clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.MPK_BLOOD_PRESSURE_VALUES_ACTIVITY_TITLE);
    }
}
