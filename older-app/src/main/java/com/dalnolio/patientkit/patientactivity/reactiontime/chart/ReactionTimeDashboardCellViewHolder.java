/*
 * Dashboard cell that shows the reaction-time bubble chart, building a new
 * ReactionTimeChartAdapter from the models and period it is given.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime.chart;

import android.view.View;

import com.dalnolio.patientkit.dashboard.BubbleDashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class ReactionTimeDashboardCellViewHolder extends BubbleDashboardCellViewHolder {

    public ReactionTimeChartAdapter mAdapter;

    public ReactionTimeDashboardCellViewHolder(View itemView) {
        super(itemView);
        useBubbleChart(true);
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> models, DashboardPeriod period) {
        // A fresh adapter per call sets the period before the models and replaces any earlier one.
        // Its returned entry-to-count map is kept in mBubbleData.
        mAdapter = new ReactionTimeChartAdapter();
        mAdapter.setDashboardPeriod(period);
        mAdapter.setGenericNetworkModels(models);
        mBubbleData = mAdapter.setupChart(mBubbleChart, mPatientActivity.getActivityTintColor());
    }

    @Override
    protected AbstractChartAdapter getAdapter() {
        // Null until setNetworkModels has run.
        return mAdapter;
    }
}
