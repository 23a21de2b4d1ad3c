/*
 * Shows walking test entries as rows of a timeline. Each row's view type comes from TimelineView,
 * based on the position and the item count. onCreateViewHolder inflates a cell and passes that
 * type to CellViewHolder, which colours the marker and the lines with the skin's primary colour.
 * onBindViewHolder fills in the date and the detail text. The holder's constructor reads mContext,
 * so onCreateViewHolder must set mContext before it builds the holder.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.common.util.VectorDrawableUtil;

import java.util.List;

public class WalkingTestDashboardDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WalkingTest> mWalkingTests;
    /**
     * Taken from the parent in onCreateViewHolder and read by the CellViewHolder constructor to
     * build the marker drawable.
     */
    private Context mContext;

    public WalkingTestDashboardDetailsRecyclerViewAdapter(List<WalkingTest> mWalkingTests) {
        this.mWalkingTests = mWalkingTests;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Must be set before the CellViewHolder constructor runs, because that constructor reads
        // it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpk_walking_test_dashboard_details_cell, parent, false);
        return new CellViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WalkingTest walkingTest = mWalkingTests.get(position);
        ((CellViewHolder) holder).bind(walkingTest);
    }

    @Override
    public int getItemCount() {
        return mWalkingTests.size();
    }

    /**
     * The type depends on both the position and the total count. RecyclerView only reuses a holder
     * for rows of the same type, so the line styling set once in the holder's constructor still
     * fits the row.
     */
    @Override public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {
        public static final int ID = 11;
        TextView mDate;
        TextView mMessage;
        TimelineView mTimelineView;

        /**
         * viewType decides how the start and end lines are drawn. Those lines are set only here
         * and not in bind, so one holder keeps the same line styling for its whole life.
         */
        public CellViewHolder(View itemView, int viewType) {
            super(itemView);
            mDate = itemView.findViewById(R.id.text_timeline_date);
            mMessage = itemView.findViewById(R.id.text_timeline_title);
            mTimelineView = itemView.findViewById(R.id.time_marker);

            // Apply skin
            int primaryColor = Skin.getInstance().color("defaultPrimaryColorKey");

            mTimelineView.setMarker(VectorDrawableUtil.getDrawable(mContext, R.drawable.mpk_timeline_marker, primaryColor));
            mTimelineView.setStartLine(primaryColor, viewType);
            mTimelineView.setEndLine(primaryColor, viewType);
        }

        public void bind(WalkingTest walkingTestMeasurement) {
            // The date is formatted for display by DateUtil, and the message text comes from the
            // entry's detailsString.
            mDate.setText(DateUtil.getReadableTime(walkingTestMeasurement.getDate()));
            mMessage.setText(walkingTestMeasurement.detailsString());
        }
    }
}
