/*
 * Dashboard cell that draws finger-tap network models as a line chart and builds a new chart
 * adapter each time it receives models.
 */
package com.dalnolio.patientkit.patientactivity.fingertap;

import android.view.View;

import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.dashboard.DashboardRecyclerViewAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.fingertap.chart.FingerTapChartAdapter;

import java.util.List;

public class FingerTapDashboardCellViewHolder extends DashboardCellViewHolder
{
	public FingerTapChartAdapter mAdapter;

	public FingerTapDashboardCellViewHolder(View itemView)
	{
		super(itemView);

		this.useLineChart();
	}

	/**
	 * Each call gives a fresh adapter the period, then the models, then has it draw into the
	 * inherited mLineChart with the bound activity's tint color; mPatientActivity is dereferenced,
	 * so it must already be set.
	 */
	@Override
	public void setNetworkModels(List<GenericNetworkModel> networkModels, DashboardPeriod dashboardPeriod)
	{
		mAdapter = new FingerTapChartAdapter();
		mAdapter.setDashboardPeriod(dashboardPeriod);
		mAdapter.setGenericNetworkModels(networkModels);

		mAdapter.setupChart(mLineChart, mPatientActivity.getActivityTintColor(), mPatientActivity);
	}

	@Override
	public void bindView(PatientActivity patientActivity, DashboardRecyclerViewAdapter.OnEventListener onEventListener)
	{
		super.bindView(patientActivity, onEventListener);
	}
}
