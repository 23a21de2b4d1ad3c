/*
 * Builds a fresh BloodGlucoseChartAdapter on each setNetworkModels call, gives it the dashboard
 * period and trend readings, and has it draw into the cell's line chart using the activity's tint
 * colour.
 */
package com.dalnolio.patientkit.patientactivity.bloodglucose.chart;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class BloodGlucoseDashboardCellViewHolder extends DashboardCellViewHolder
{
    private BloodGlucoseChartAdapter mAdapter;

    public BloodGlucoseDashboardCellViewHolder( View itemView )
    {
        super ( itemView );

        useLineChart ();
    }

    //region DashboardCellViewHolder overrides
    @Override
    public void setNetworkModels(
            List<GenericNetworkModel> trendData,
            DashboardPeriod dashboardPeriod )
    {
        mAdapter = new BloodGlucoseChartAdapter ();
        mAdapter.setDashboardPeriod ( dashboardPeriod );
        mAdapter.setGenericNetworkModels ( trendData );
        // Called after both setters, because the chart is built from the values and y-axis maximum
        // that the adapter holds by then.
        mAdapter.setupChart(mLineChart, mPatientActivity.getActivityTintColor(),
                mPatientActivity);
    }
    //endregion
}
