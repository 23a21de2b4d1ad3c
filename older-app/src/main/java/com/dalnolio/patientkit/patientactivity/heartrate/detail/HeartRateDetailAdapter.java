/*
 * RecyclerView adapter that shows each HeartRate as one row with a readable date and the reading's
 * own text. It reverses the list it is given, so the last element supplied becomes the first row.
 */
package com.dalnolio.patientkit.patientactivity.heartrate.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.heartrate.HeartRate;

import java.util.Collections;
import java.util.List;

public class HeartRateDetailAdapter extends RecyclerView.Adapter<HeartRateDetailAdapter.ViewHolder> {

    private List<HeartRate> entries;

    public HeartRateDetailAdapter(List<HeartRate> entries) {
        this.entries = entries;
        // Collections.reverse changes the caller's list in place, so [a, b, c] becomes [c, b, a]
        // for the caller too. A list supplied oldest first is shown newest first.
        Collections.reverse(this.entries);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout_ attributes on the row's root element are not
        // applied.
        View inflatedView = View.inflate(parent.getContext(), R.layout.mpk_blood_pressure_entry_item, null);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HeartRate heartRate = entries.get(position);
        // The date text comes from DateUtil.getReadableTime and the value text from
        // HeartRate.toString.
        holder.mDateTextView.setText(DateUtil.getReadableTime(heartRate.getDate()));
        holder.mValuesTextView.setText(heartRate.toString());
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mValuesTextView;
        public final TextView mDateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mValuesTextView = itemView.findViewById(R.id.blood_pressure_content_textview);
            mDateTextView = itemView.findViewById(R.id.blood_pressure_date_textview);

        }
    }
}
