/*
 * Dashboard cell that shows temperature as a candlestick chart. The constructor switches the cell
 * to its candle chart, and each setNetworkModels call builds a fresh adapter, gives it the period
 * and readings, then draws into mCandleChart.
 */
package com.dalnolio.patientkit.patientactivity.temperature.dashboard;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.dashboard.DashboardRecyclerViewAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.List;

public class TemperatureDashboardCellViewHolder extends DashboardCellViewHolder {
    public TemperatureDashboardCellViewHolder(View itemView) {
        super(itemView);
        useCandleChart();
    }
    public TemperatureChartAdapter mAdapter;
    @Override
    public void setNetworkModels(List<GenericNetworkModel> models, DashboardPeriod dashboardPeriod)
    {
        // A new adapter on every call, so no values carry over from earlier models.
        // mPatientActivity must be non-null here, because its tint colour is read and it is passed
        // to the chart.
        mAdapter = new TemperatureChartAdapter();
        mAdapter.setDashboardPeriod(dashboardPeriod);
        mAdapter.setGenericNetworkModels(models);
        mAdapter.setupChart(mCandleChart, mPatientActivity, mPatientActivity.getActivityTintColor());
    }

    @Override
    public void bindView(final PatientActivity patientActivity, DashboardRecyclerViewAdapter.OnEventListener listener){
        super.bindView(patientActivity, listener);
    }
}
