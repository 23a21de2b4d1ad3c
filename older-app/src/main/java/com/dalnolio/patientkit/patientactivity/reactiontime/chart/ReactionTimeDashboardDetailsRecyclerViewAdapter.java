/*
 * Feeds reaction-time results into a RecyclerView as timeline rows, each showing a readable date
 * and a reaction-time message. The view type of each row is its timeline position type, computed
 * from its index and the item count. The constructor of the inner view holder uses it to draw the
 * connecting lines. onCreateViewHolder stores the parent's context before building the holder,
 * whose constructor needs it to tint the marker drawable.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime.chart;

import android.content.Context;
import android.support.annotation.ColorInt;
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
import com.dalnolio.patientkit.patientactivity.reactiontime.ReactionTimeModel;

import java.util.List;

public class ReactionTimeDashboardDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied; its size is the item count, so it must not be null.
     */
    private List<ReactionTimeModel> mReactionTimeModels;
    private Context mContext;

    public ReactionTimeDashboardDetailsRecyclerViewAdapter(List<ReactionTimeModel> chartModels) {
        mReactionTimeModels = chartModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before the CellViewHolder below is constructed, since that inner class reads
        // this field for the marker drawable.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpk_reaction_time_dashboard_details_cell, parent, false);
        return new ReactionTimeDashboardDetailsRecyclerViewAdapter.CellViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReactionTimeModel model = mReactionTimeModels.get(position);
        ReactionTimeDashboardDetailsRecyclerViewAdapter.CellViewHolder cellViewHolder = (ReactionTimeDashboardDetailsRecyclerViewAdapter.CellViewHolder)holder;
        cellViewHolder.bind(model);
    }

    @Override
    public int getItemCount() {
        return mReactionTimeModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Lets each row know whether it is first, last or in between, so its line ends are drawn
        // to match.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    /**
     * Inner (non-static) so it can read the adapter's mContext.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder {
        public static final int ID = 11;
        TextView mDate;
        TextView mMessage;
        TimelineView mTimelineView;

        public CellViewHolder(View v, int viewType) {
            super(v);
            mDate = v.findViewById(R.id.text_timeline_date);
            mMessage = v.findViewById(R.id.text_timeline_title);
            mTimelineView = v.findViewById(R.id.time_marker);

            // Marker and both lines use the skin's default primary colour, set once per holder
            // rather than on each bind.
            @ColorInt int color = Skin.getInstance().color("defaultPrimaryColorKey");

            mTimelineView.setMarker(VectorDrawableUtil.getDrawable(mContext, R.drawable.mpk_timeline_marker, color));
            // The view type from getItemViewType sets how the start and end lines are drawn for
            // this row's position.
            mTimelineView.setStartLine(color, viewType);
            mTimelineView.setEndLine(color, viewType);
        }

        public void bind(ReactionTimeModel result) {
            // Only the text fields are updated on bind, while the marker and lines set in the
            // constructor are reused as-is.
            String date = DateUtil.getReadableTime(result.getDate());
            mDate.setText(date);

            double reactionTime = result.getReactionTime();

            mMessage.setText(ReactionTimeModel.getReactionTimeDetailsString(reactionTime));
        }
    }
}
