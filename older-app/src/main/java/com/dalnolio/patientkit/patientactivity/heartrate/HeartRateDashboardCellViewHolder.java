/*
 * Heart-rate dashboard cell that draws a candle chart through HeartRateChartAdapter and offers a
 * switch to choose the data source. The flag mIsWithings is the state shared between the switch
 * listener and setNetworkModels. Each data load builds a fresh adapter seeded with the current
 * flag, draws the chart, then syncs the switch to that flag. The chosen source therefore survives
 * reloads.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class HeartRateDashboardCellViewHolder extends DashboardCellViewHolder {

    private final SwitchCompat mSwitchCompat;

    public HeartRateChartAdapter mAdapter;
    public Map<Entry, String> mChartData;

    private boolean mIsWithings = false;

    public HeartRateDashboardCellViewHolder(View itemView, int tintColor) {
        super(itemView);

        mSwitchCompat = itemView.findViewById(R.id.dashboard_cell_switch);
        mSwitchCompat.setThumbTintList(Skin.getInstance().getSwitchColorList(tintColor));
        mSwitchCompat.setTrackTintList(Skin.getInstance().getSwitchTrackColorList(tintColor));
        mSwitchCompat.setTrackTintMode(PorterDuff.Mode.MULTIPLY);
        // The listener acts only once setNetworkModels has created an adapter. A toggle made
        // before that changes the switch but not mIsWithings. When it does act, it records the
        // flag, re-sources the adapter and reports the change under the activity's identifier.
        mSwitchCompat.setOnCheckedChangeListener((switch_, isChecked) ->    {
            if (mAdapter != null) {
                mIsWithings = isChecked;
                mAdapter.toggleSource(mIsWithings);
                if (mEventListener != null) {
                    mEventListener.onChartItemChanged(mPatientActivity.getIdentifier());
                }
            }
        });

        useCandleChart();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> values, DashboardPeriod period) {
        // A new adapter is built on every load and receives the remembered flag, so a reload keeps
        // the source the user last picked.
        mAdapter = new HeartRateChartAdapter(mIsWithings);
        mAdapter.setDashboardPeriod(period);
        mAdapter.setGenericNetworkModels(values);
        mChartData = mAdapter.setupChart(mCandleChart, mPatientActivity);
        // CompoundButton calls the listener only when the checked state actually changes, so
        // syncing to an unchanged flag triggers no extra toggle or event.
        mSwitchCompat.setChecked(mIsWithings);
    }
}
