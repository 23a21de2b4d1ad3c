/*
 * Binds a list of PhotoNotes to timeline rows in a RecyclerView, one row per note showing its
 * readable date and its text. getItemViewType asks the timeline library for a position type, such
 * as first, middle or last row. That type is passed into each view holder, which draws the marker
 * and the connecting lines in the skin's primary color. Because the lines are set only when a
 * holder is created, rows are distinguished by view type rather than restyled on bind.
 */
package com.dalnolio.patientkit.patientactivity.cameracommon.notes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.common.util.VectorDrawableUtil;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.TextUtils;

import java.util.List;

public class PhotoNotesAdapter extends RecyclerView.Adapter<PhotoNotesAdapter.JournalViewHolder> {

    /**
     * The list passed to the constructor is kept as given; a null list is tolerated and reported
     * as zero items.
     */
    private List<PhotoNote> entries;

    public PhotoNotesAdapter(List<PhotoNote> entries){
        this.entries = entries;
    }

    @Override
    public JournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters from the item's root are not applied
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.mpk_journal_entry_item, null);

        return new JournalViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(JournalViewHolder holder, int position) {
        PhotoNote entry = entries.get(position);
        holder.mJournalDateTextView.setText(DateUtil.getReadableTime(entry.getDate()));
        // Line breaks are inserted into the note text by TextUtils before display.
        holder.mJournalContentTextView.setText(TextUtils.addLineBreaks(entry.getNote()));
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the item count as well as the position, so with 3 items, positions
        // 0, 1 and 2 can get different types and so different line shapes.
        return TimelineView.getTimeLineViewType(position,getItemCount());
    }

    class JournalViewHolder extends RecyclerView.ViewHolder {
        public final TextView mJournalContentTextView;
        public final TextView mJournalDateTextView;

        private final TimelineView mTimelineView;

        public JournalViewHolder(View itemView, int type) {
            super(itemView);
            mTimelineView = itemView.findViewById(R.id.time_marker);
            mJournalContentTextView = itemView.findViewById(R.id.journal_content_textview);
            mJournalDateTextView = itemView.findViewById(R.id.journal_date_textview);

            // The color is looked up by its skin key for every new holder and used for the marker,
            // the start line and the end line alike.
            int color = Skin.getInstance().color("defaultPrimaryColorKey");
            mTimelineView.setMarker(VectorDrawableUtil.getDrawable(itemView.getContext(), R.drawable.mpk_timeline_marker, color));
            mTimelineView.setStartLine(color, type);
            mTimelineView.setEndLine(color, type);
        }

    }
}
