/*
 * Binds each DailyCheckingResult to a row that shows its "mood" text and its date as yyyy-MM-dd.
 * The constructor reverses the given list in place, so the caller's list object changes order as
 * well.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.dailycheckin.model.DailyCheckingResult;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Daily Checkin Details adapter
 **/
public class DailyCheckinDetailAdapter extends RecyclerView.Adapter<DailyCheckinDetailAdapter.DailyCheckinViewHolder> {

  private List<DailyCheckingResult> entries;

  public DailyCheckinDetailAdapter(List<DailyCheckingResult> entries) {
    super();
    this.entries = entries;
    // Reverses the order: entries [A, B, C] are shown as rows C, B, A.
    Collections.reverse(this.entries);
  }

  @Override public DailyCheckinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the root view does not take layout parameters from the
    // RecyclerView.
    View view = View.inflate(parent.getContext(), R.layout.mpk_daily_checkin_entry_item, null);
    return new DailyCheckinViewHolder(view);
  }

  @Override public void onBindViewHolder(DailyCheckinViewHolder holder, int position) {
    DailyCheckingResult entry = entries.get(position);

    // If the "mood" attribute is missing, the stack trace is printed and the value text is not set
    // for this row.
    try {
      holder.mValuesTextView.setText(entry.getString(DailyCheckinPatientActivity.JSON_ATTRIBUTE_NAME));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Uses the default locale and time zone; for example, a date is formatted as four-digit year,
    // month and day joined by dashes.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    holder.mDateTextView.setText(sdf.format(entry.getDate()));
  }

  @Override public int getItemCount() {
    // A null list counts as zero rows.
    return (this.entries == null) ? 0 : this.entries.size();
  }

  class DailyCheckinViewHolder extends RecyclerView.ViewHolder {
    public final TextView mValuesTextView;
    public final TextView mDateTextView;

    public DailyCheckinViewHolder(View view) {
      super(view);
      this.mValuesTextView = view.findViewById(R.id.daily_checkin_content_textview);
      this.mDateTextView = view.findViewById(R.id.daily_checkin_date_textview);
    }
  }

}
