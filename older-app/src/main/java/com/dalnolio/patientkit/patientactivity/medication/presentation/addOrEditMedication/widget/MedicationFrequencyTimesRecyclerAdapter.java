/*
 * Lists medication times, one row each, showing the time without its last colon-separated part
 * beside the dose text, and reports the position of a tapped row to a listener. The list starts
 * empty and is replaced wholesale by updateMedicationFrequencyTimes, which redraws every row.
 * onBindViewHolder hands the adapter's listener to each holder before bind, since the click
 * handler created in bind calls it.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;

import java.util.ArrayList;
import java.util.List;

public class MedicationFrequencyTimesRecyclerAdapter extends RecyclerView.Adapter<MedicationFrequencyTimesRecyclerAdapter.MedicationTimesViewHolder> {

    public interface MedicationFrequencyTimesRecyclerListener {
        void frequencyTimeSelected(int position);
    }

    /**
     * Per adapter instance; handed to each view holder when it is bound.
     */
    private MedicationFrequencyTimesRecyclerListener listener;

    private List<MedicationFrequencyTimes> frequencyTimes;

    public MedicationFrequencyTimesRecyclerAdapter(MedicationFrequencyTimesRecyclerListener listener) {
        this.listener = listener;
        frequencyTimes = new ArrayList<>();
    }

    @Override
    public MedicationTimesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpk_item_frequency_time_layout, parent, false);
        return new MedicationTimesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MedicationTimesViewHolder holder, int position) {
        MedicationFrequencyTimes frequencyTime = frequencyTimes.get(position);
        // Set on each bind so recycled holders always call this adapter's listener.
        holder.listener = listener;
        holder.bind(frequencyTime, position);

    }

    @Override
    public int getItemCount() {
        return frequencyTimes.size();
    }

    public void updateMedicationFrequencyTimes(List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        // Stores the caller's list itself, not a copy; notifyDataSetChanged then rebinds all rows
        // from it.
        this.frequencyTimes = medicationFrequencyTimes;
        notifyDataSetChanged();
    }

    static class MedicationTimesViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup rootView;

        private TextView timeTextView;

        private TextView doseTextView;

        private MedicationFrequencyTimesRecyclerListener listener;

        public MedicationTimesViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            timeTextView = itemView.findViewById(R.id.time_text_view);
            doseTextView = itemView.findViewById(R.id.dose_text_view);
        }

        public void bind(MedicationFrequencyTimes medicationFrequencyTime, int position) {
            // The position is captured when the row is bound; the listener receives that index
            // into the current list.
            rootView.setOnClickListener(v -> listener.frequencyTimeSelected(position));

            // Cuts at the last colon, so "08:30:00" shows as "08:30" and "08:30" as "08".
            timeTextView.setText(medicationFrequencyTime.getTime().substring(0, medicationFrequencyTime.getTime().lastIndexOf(":")));
            doseTextView.setText(medicationFrequencyTime.getDoseQuantityAndUnit());
        }

    }

}
