/*
 * Blood pressure dashboard cell that builds a fresh chart adapter whenever new models arrive and
 * draws its candle and line charts. A switch's state is passed to useCandleAndLine and saved to
 * shared preferences. The cell's starting state is also published on
 * BloodPressureChartAdapter.Events.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;
import java.util.Map;

public class BloodPressureDashboardCellViewHolder extends DashboardCellViewHolder {

    private final SwitchCompat mSwitchCompat;
    public Map<Entry, String> mChartData;

    private boolean mSwitchGraph = false;

    public BloodPressureChartAdapter mAdapter;

    public BloodPressureDashboardCellViewHolder(View view, int colorIndex) {
        super(view);

        // Each new cell starts unswitched: false is saved, applied and published before the switch
        // view is looked up.
        saveSwitchState(false);

        useCandleAndLine(mSwitchGraph);
        BloodPressureChartAdapter.Events.myEvent.onNext(mSwitchGraph);

        mSwitchCompat = view.findViewById(R.id.dashboard_cell_switch);
        mSwitchCompat.setThumbTintList(Skin.getInstance().getSwitchColorList(colorIndex));
        mSwitchCompat.setTrackTintList(Skin.getInstance().getSwitchTrackColorList(colorIndex));
        mSwitchCompat.setTrackTintMode(PorterDuff.Mode.MULTIPLY);
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changes are ignored until setNetworkModels has created an adapter.
            if (mAdapter != null) {
                mSwitchGraph = isChecked;
                saveSwitchState(mSwitchGraph);
                useCandleAndLine(mSwitchGraph);
            }
        });
    }
    
    private void saveSwitchState(boolean state) {
        // Mode 0 is MODE_PRIVATE; the heart_rate_state key holds the latest switch value.
        SharedPreferences preferences = PatientKitApplication.getAppContext().getSharedPreferences("SWITCH_STATE", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("heart_rate_state", state);
        editor.apply();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> list, DashboardPeriod period) {
        // A new adapter on every call; the period is set before the models, so setupChart
        // recalculates the line ceiling itself.
        this.mAdapter = new BloodPressureChartAdapter();
        this.mAdapter.setDashboardPeriod(period);
        this.mAdapter.setGenericNetworkModels(list);
        this.mChartData = this.mAdapter.setupChart(mCandleChart, mLineChart, mPatientActivity);
        // Restores the switch to the remembered state; CompoundButton calls the listener only when
        // the checked state actually changes.
        this.mSwitchCompat.setChecked(mSwitchGraph);
    }

}
