/*
 * A dashboard cell that shows branching form data as a bubble chart. Each setNetworkModels call
 * replaces the adapter with a new questionnaire chart adapter, gives it the period and models, and
 * keeps the chart data it builds in mBubbleData. getAdapter returns the latest adapter, which is
 * null before the first call.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui;

import android.view.View;

import com.dalnolio.patientkit.dashboard.BubbleDashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.questionnaire.QuestionnaireChartAdapter;

import java.util.List;

public class BranchingFormDashboardCellViewHolder extends BubbleDashboardCellViewHolder {

    public QuestionnaireChartAdapter mAdapter;

    public BranchingFormDashboardCellViewHolder(View itemView) {
        super(itemView);
        useBubbleChart(true);
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> models, DashboardPeriod period) {
        this.mAdapter = new QuestionnaireChartAdapter();
        mAdapter.setDashboardPeriod(period);
        this.mAdapter.setGenericNetworkModels(models);
        mBubbleData = mAdapter.setupChart(mBubbleChart, mPatientActivity.getActivityTintColor());
    }

    @Override
    protected AbstractChartAdapter getAdapter() {
        return mAdapter;
    }
}
