/*
 * Dashboard cell that draws the medication tracker's line chart. Each setNetworkModels call builds
 * a new MedicationTrackerChartAdapter, gives it the period and the models, and has it fill
 * mLineChart in the patient activity's tint color.
 */
package com.dalnolio.patientkit.patientactivity.medication.chart;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class MedicationTrackerDashboardCellViewHolder extends DashboardCellViewHolder {

    public MedicationTrackerChartAdapter mAdapter;

    public MedicationTrackerDashboardCellViewHolder(View itemView) {
        super(itemView);

        useLineChart();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> chartModels, DashboardPeriod period) {
        // The period is set before the models, and setupChart runs last because it reads mValues,
        // which must be filled by then.
        mAdapter = new MedicationTrackerChartAdapter();
        mAdapter.setDashboardPeriod(period);
        mAdapter.setGenericNetworkModels(chartModels);
        mAdapter.setupChart(mLineChart, mPatientActivity.getActivityTintColor());
    }
}
