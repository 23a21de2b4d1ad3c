/*
 * Feeds the dashboard RecyclerView with one row per PatientActivity, in list order. Each activity
 * supplies its own view type, cell layout and view holder, and the adapter only looks these up.
 * Chart data arrives later through setChartValues as a map keyed by activity; it replaces the
 * previous map and period and rebinds every row. When a row is bound, activities that use the
 * network model read a ChartResponse from that map.
 */
package com.dalnolio.patientkit.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows call these when a chart description is tapped, when a chart value is selected, and when
     * a chart identified by name has changed.
     */
    public interface OnEventListener {
        void onChartDescription(PatientActivity patientActivity);

        void onChartValueSelected(PatientActivity patientActivity, List<GenericNetworkModel> genericNetworkModels);

        void onChartItemChanged(String chartIdentifier);
    }

    private List<PatientActivity> mActivities;
    /**
     * Keyed by activity, so lookups rely on PatientActivity's equals and hashCode.
     */
    private Map<PatientActivity, Object> mChartValues;
    private OnEventListener mEventListener;
    private DashboardPeriod mDashboardPeriod;


    public DashboardRecyclerViewAdapter(List<PatientActivity> patientActivities, OnEventListener eventListener) {
        this.mActivities = patientActivities;
        this.mEventListener = eventListener;
        this.mChartValues = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = null;
        PatientActivity foundActivity = null;

        // The first activity with the requested type supplies the layout and holder; a match
        // exists as long as the list is unchanged, since getItemViewType takes its types from this
        // same list.
        for (PatientActivity activity: mActivities) {
            if (viewType == activity.dashboardViewType()) {
                foundActivity = activity;
                break;
            }
        }

        view = inflater.inflate(foundActivity.dashboardCellLayoutId(), parent, false);

        return foundActivity.chartCellOf(view);
    }

    public void setChartValues(Map<PatientActivity, ?> patientActivityMap, DashboardPeriod dashboardPeriod) {
        // Clearing first means activities missing from the new map lose their old values.
        this.mChartValues.clear();
        this.mChartValues.putAll(patientActivityMap);
        this.mDashboardPeriod = dashboardPeriod;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatientActivity activity =  mActivities.get(position);

        // Holders of any other class are left unbound.
        if (holder instanceof DashboardCellViewHolder) {
            DashboardCellViewHolder cellViewHolder = (DashboardCellViewHolder) holder;

            cellViewHolder.bindView(activity, mEventListener);

            if (mChartValues != null && activity.useNetworkModel()) {
                Log.v("app_dashboard_", "Chart value [" + mChartValues.get(activity) + "] for activity [" + activity + "]");
                // The cast expects ChartResponse values for network-model activities; any other
                // type throws ClassCastException.
                GenericNetworkModel.ChartResponse response = (GenericNetworkModel.ChartResponse)mChartValues.get(activity);
                // Before the first setChartValues, the map has no entry, so the row is bound
                // without network models.
                if (response != null) {
                    cellViewHolder.setNetworkModels(response.getGenericNetworkModels(), mDashboardPeriod);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mActivities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mActivities.get(position).dashboardViewType();
    }

    public void refreshChart(String chartIdentifier) {
        int position = -1;

        for (PatientActivity activity : mActivities) {
            if (activity.getIdentifier().equals(chartIdentifier)) {
                position = mActivities.indexOf(activity);
            }
        }

        // If no activity has the identifier, nothing is refreshed.
        if (position > -1) {
            this.notifyItemChanged(position);
        }
    }
}
