/*
 * Binds Tower of Hanoi data to a dashboard cell drawn as a line chart. It builds the chart adapter
 * from the models and the period and draws the chart in the patient activity's tint colour.
 */
package com.dalnolio.patientkit.patientactivity.hanoi;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class TowerOfHanoiDashboardCellViewHolder extends DashboardCellViewHolder {
    private TowerOfHanoiChartAdapter towerOfHanoiChartAdapter;

    public TowerOfHanoiDashboardCellViewHolder(View itemView) {
        super(itemView);
        useLineChart();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> networkModels, DashboardPeriod dashboardPeriod) {
        // A fresh adapter is built on every bind, so no state from an earlier binding carries
        // over.
        towerOfHanoiChartAdapter = new TowerOfHanoiChartAdapter();
        towerOfHanoiChartAdapter.setDashboardPeriod(dashboardPeriod);
        towerOfHanoiChartAdapter.setGenericNetworkModels(networkModels);
        towerOfHanoiChartAdapter.setupChart(mLineChart, mPatientActivity.getActivityTintColor());
    }

}
