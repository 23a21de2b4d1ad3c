/*
 * Feeds a RecyclerView with one header row followed by a row for each patient activity. Position 0
 * uses the header type and shows the welcome text with today's date. Every later position maps to
 * the activity one index earlier, and tapping that row calls the click listener with it. Each view
 * holder class carries its view type number as an ID constant, which getItemViewType returns and
 * onCreateViewHolder tests.
 */
package com.dalnolio.patientkit.patientactivity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivitiesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PatientActivity> mActivities;
    private String mWelcomeText;
    private OnItemClickListener mClickListener;

    /**
     * The activities list is kept by reference, so its current size sets the row count.
     */
    public ActivitiesRecyclerViewAdapter(String welcomeText, List<PatientActivity> activities, OnItemClickListener clickListener) {
        mActivities = activities;
        mWelcomeText = welcomeText;
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than the header ID gets an activity cell.
        if (viewType == HeaderViewHolder.ID) {
            View v = inflater.inflate(R.layout.mpk_activities_header_cell, parent, false);
            // The header row does not take clicks.
            v.setClickable(false);
            viewHolder = new HeaderViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.mpk_activities_activity_cell, parent, false);
            viewHolder = new CellViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int result = CellViewHolder.ID;
        // Only the first position is the header; every other position is an activity cell.
        if (position == 0) {
            result = HeaderViewHolder.ID;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == HeaderViewHolder.ID) {

            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Formatted on every bind in the FULL style of the default locale, so the header shows
            // the date at the moment it was bound.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
            Date currentDate = new Date();

            // The title is read through the application context, not the parent view.
            String todayDateTitle = PatientKitApplication.getAppContext().getString(R.string.MPK_ACTIVITIES_TODAY_DATE_TITLE);
            String todayText = todayDateTitle + " " + dateFormat.format(currentDate);

            headerViewHolder.bindView(mWelcomeText, todayText);
        } else {
            // take -1 because of the header
            PatientActivity patientActivity = mActivities.get(position - 1);
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            cellViewHolder.bind(patientActivity, mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // An empty activity list still yields the single header row.
        return mActivities.size() + 1; // 1 because of header
    }

    //-------------------------------------------------------
    // Header View Holder
    //-------------------------------------------------------

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * View type value for the header; it must differ from CellViewHolder.ID for the type
         * checks to tell the rows apart.
         */
        public static final int ID = 10;

        public AppCompatTextView mDateContainer;
        public AppCompatTextView mWelcomeMessageTextView;

        public HeaderViewHolder(View v) {
            super(v);

            mDateContainer = v.findViewById(R.id.today_text_view);
            mWelcomeMessageTextView = v.findViewById(R.id.welcome_message_text_view);
        }

        /**
         * Fills the date line and the welcome line.
         */
        public void bindView(String welcomeText, String date) {
            mDateContainer.setText(date);
            mWelcomeMessageTextView.setText(welcomeText);
        }
    }

    //-------------------------------------------------------
    // Cell View Holder
    //-------------------------------------------------------

    public class CellViewHolder extends RecyclerView.ViewHolder {

        /**
         * View type value for activity rows.
         */
        public static final int ID = 11;

        public AppCompatTextView mActivityTitleTextView;
        public View mTintView;

        public CellViewHolder(View v) {
            super(v);

            mActivityTitleTextView = v.findViewById(R.id.activity_text_view);
            mTintView = v.findViewById(R.id.tint_view);

        }

        public void bind(final PatientActivity activity, final OnItemClickListener listener) {
            mActivityTitleTextView.setText(activity.getTitle());
            // getActivityTintColor is used as a color int for the tint view's background.
            mTintView.setBackgroundColor(activity.getActivityTintColor());

            // The click listener is set again on every bind because holders are reused for other
            // activities; the final parameters keep the bound activity for the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(activity);
                }
            });
        }
    }

    //-------------------------------------------------------
    // OnItemClickListener
    //-------------------------------------------------------

    public interface OnItemClickListener {

        /**
         * Receives the activity of the tapped row.
         */
        void onItemClick(PatientActivity patientActivity);
    }
}
