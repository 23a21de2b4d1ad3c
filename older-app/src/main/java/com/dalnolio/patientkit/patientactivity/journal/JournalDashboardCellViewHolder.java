/*
 * Shows the journal bubble chart in a dashboard cell. Each setNetworkModels call builds a fresh
 * JournalChartAdapter from the period and models, draws it into the inherited bubble chart, and
 * keeps the returned entry-to-count map in mBubbleData. getAdapter hands that same adapter to the
 * base class.
 */
package com.dalnolio.patientkit.patientactivity.journal;

import android.view.View;

import com.dalnolio.patientkit.dashboard.BubbleDashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.List;

public class JournalDashboardCellViewHolder extends BubbleDashboardCellViewHolder {

    public JournalDashboardCellViewHolder(View itemView) {
        super(itemView);
        useBubbleChart(true);
    }

    public JournalChartAdapter mAdapter;

    @Override
    public void setNetworkModels(List<GenericNetworkModel> models, DashboardPeriod period) {
        mAdapter = new JournalChartAdapter();
        mAdapter.setDashboardPeriod(period);
        mAdapter.setGenericNetworkModels(models);

        // A new adapter per call means nothing from an earlier period or model list carries over.
        mBubbleData = mAdapter.setupChart(mBubbleChart);
    }

    @Override
    protected AbstractChartAdapter getAdapter() {
        return mAdapter;
    }
}
