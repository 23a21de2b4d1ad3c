/*
 * Dashboard cell that shows walking-test counts as a bubble chart drawn by a
 * WalkingTestChartAdapter.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.dashboard.BubbleDashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;
import java.util.Map;

public class WalkingTestDashboardCellViewHolder extends BubbleDashboardCellViewHolder {

    public WalkingTestChartAdapter mAdapter;

    public WalkingTestDashboardCellViewHolder(View itemView) {
        super(itemView);
        // Switches the base holder to its bubble-chart mode.
        useBubbleChart(true);
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> models, DashboardPeriod period) {

        // A fresh adapter is built on each call. The period is set before the models, and
        // setupChart then draws into mBubbleChart using the activity's tint.
        mAdapter = new WalkingTestChartAdapter();
        mAdapter.setDashboardPeriod(period);
        mAdapter.setGenericNetworkModels(models);
        Map<Entry, String> datasetLabels = mAdapter.setupChart(mBubbleChart, mPatientActivity.getActivityTintColor());
        // Keeps the entry-to-count-label map in the base-class field.
        mBubbleData = datasetLabels;
    }

    @Override
    protected AbstractChartAdapter getAdapter() {
        // Null until setNetworkModels has run.
        return mAdapter;
    }
}
