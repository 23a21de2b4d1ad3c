/*
 * Dashboard cell for the daily check-in chart: the constructor switches the cell to its line
 * chart, and each call to setNetworkModels builds a new DailyCheckinChartAdapter, gives it the
 * period and the fetched models, and lets it draw into mLineChart with the activity's tint colour.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.dailycheckin.chart.DailyCheckinChartAdapter;

import java.util.List;

public class DailyCheckinDashboardCellViewHolder extends DashboardCellViewHolder {

    public DailyCheckinChartAdapter mAdapter;

    public DailyCheckinDashboardCellViewHolder(final View containerView) {
        super(containerView);
        // Chosen once in the constructor, before any call to setNetworkModels passes mLineChart to
        // the chart adapter.
        useLineChart();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> networkModels, DashboardPeriod dashboardPeriod) {
        // A new adapter is made on every call, so mAdapter always refers to the adapter built for
        // the latest data and period.
        mAdapter = new DailyCheckinChartAdapter();
        mAdapter.setDashboardPeriod(dashboardPeriod);
        mAdapter.setGenericNetworkModels(networkModels);
        // The period and the models must be set before setupChart, which is the call that draws
        // them.
        mAdapter.setupChart(mLineChart, mPatientActivity.getActivityTintColor(), mPatientActivity);
    }

}
