/*
 * Dashboard cell that draws questionnaire activity as bubbles. Each new set of models gets a fresh
 * QuestionnaireChartAdapter, which is given the period and the models and then fills the inherited
 * bubble chart. The returned captions are kept in mBubbleData.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import android.view.View;

import com.dalnolio.patientkit.dashboard.BubbleDashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class QuestionnaireDashboardCellViewHolder extends BubbleDashboardCellViewHolder {

    public QuestionnaireChartAdapter mAdapter;

    public QuestionnaireDashboardCellViewHolder(View itemView) {
        super(itemView);
        useBubbleChart(true);
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> networkModels, DashboardPeriod dashboardPeriod) {
        mAdapter = new QuestionnaireChartAdapter();
        mAdapter.setDashboardPeriod(dashboardPeriod);
        mAdapter.setGenericNetworkModels(networkModels);
        mBubbleData = mAdapter.setupChart(mBubbleChart, mPatientActivity.getActivityTintColor());
    }

    @Override
    protected AbstractChartAdapter getAdapter() {
        // Null until setNetworkModels has run once.
        return mAdapter;
    }
}
