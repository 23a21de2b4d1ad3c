/*
 * RecyclerView adapter that shows one row per temperature reading, with a readable time and the
 * reading's text.
 */
package com.dalnolio.patientkit.patientactivity.temperature.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.temperature.model.Temperature;

import java.util.Collections;
import java.util.List;

public class TemperatureDetailAdapter extends RecyclerView.Adapter<TemperatureDetailAdapter.TemperatureViewHolder> {

    private List<Temperature> entries;

    public TemperatureDetailAdapter(List<Temperature> entries) {
        this.entries = entries;
        // Reverses the given list in place, so rows appear in the opposite of the incoming order
        // and the caller's list is reordered too.
        Collections.reverse(this.entries);
    }

    @Override
    public TemperatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout params are not generated against
        // the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.mpk_temperature_entry_item, null);
        return new TemperatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TemperatureViewHolder holder, int position) {
        Temperature value = entries.get(position);
        // Row position indexes straight into the reversed list, so position 0 shows the last
        // element passed in.
        holder.mDateTextView.setText(DateUtil.getReadableTime(value.getDate()));
        holder.mValuesTextView.setText(value.toString());
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    class TemperatureViewHolder extends RecyclerView.ViewHolder {

        public final TextView mValuesTextView;
        public final TextView mDateTextView;

        public TemperatureViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here and reused on every rebind of this holder.
            mValuesTextView = itemView.findViewById(R.id.temperature_content_textview);
            mDateTextView = itemView.findViewById(R.id.temperature_date_textview);
        }
    }
}
