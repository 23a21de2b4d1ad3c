/*
 * Binds journal entries to timeline rows, each showing the entry's date as readable time and its
 * text with line breaks added. The view type of each position comes from
 * TimelineView.getTimeLineViewType, using the item count. It is passed into the holder's
 * constructor, which draws the marker and the start and end lines in the skin's primary color once
 * per holder.
 */
package com.dalnolio.patientkit.patientactivity.journal.detail;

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

public class JournalDetailAdapter extends RecyclerView.Adapter<JournalDetailAdapter.JournalViewHolder> {

    private List<JournalEntry> entries;


    public JournalDetailAdapter(List<JournalEntry> entries) {
        this.entries = entries;
    }


    @Override
    public JournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on the row's root element in the XML are
        // not applied against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.mpk_journal_entry_item, null);
        return new JournalViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(JournalViewHolder holder, int position) {
        JournalEntry entry = entries.get(position);
        holder.mJournalDateTextView.setText(DateUtil.getReadableTime(entry.getDate()));
        holder.mJournalContentTextView.setText(TextUtils.addLineBreaks(entry.getJournal()));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows.
        return entries == null ? 0 : entries.size();
    }


    /**
     * The type depends on the position and the item count, so a holder is reused only for rows
     * with the same timeline shape. The line style is set once, when the holder is created, and is
     * not changed on bind.
     */
    public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    class JournalViewHolder extends RecyclerView.ViewHolder {

        private final TimelineView mTimelineView;
        public final TextView mJournalContentTextView;
        public final TextView mJournalDateTextView;

        public JournalViewHolder(View view, int viewType) {
            super(view);
            this.mTimelineView = view.findViewById(R.id.time_marker);
            this.mJournalContentTextView = view.findViewById(R.id.journal_content_textview);
            this.mJournalDateTextView = view.findViewById(R.id.journal_date_textview);
            int color =Skin.getInstance().color("defaultPrimaryColorKey");
            mTimelineView.setMarker(
                    VectorDrawableUtil.getDrawable(
                            view.getContext(),
                            R.drawable.mpk_timeline_marker,
                            color
                    )
            );

            mTimelineView.setStartLine(color, viewType);

            mTimelineView.setEndLine(color, viewType);
        }
    }
}
