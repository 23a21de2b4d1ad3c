/*
 * Shows one calendar week, Sunday to Saturday, as seven tappable day cells, each with a label, a
 * progress bar and a background that appears when that day's medication count is complete. The
 * four-argument constructor supplies the week's dates, today's date and a listener; every
 * constructor inflates the layout and gathers the per-day views into parallel lists indexed 0 for
 * Sunday to 6 for Saturday. Selecting a day, by a tap or through highlightDay or
 * highlightTodayIfAvailable, clears the previous selection in this view, tints the new label with
 * the skin's primary colour and reports the date and index to the listener.
 * displayMedicationAdherence fills the bars from date-keyed maps and then shows or hides the
 * completion backgrounds.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MedicationTrackerWeekDaysView extends LinearLayout {
    /**
     * Sentinel kept in todaysPosition while no date of this week matches today; real positions run
     * from 0 to 6.
     */
    private static final int TODAY_IS_NOT_IN_THIS_WEEK = -1;

    /**
     * Seven dates, Sunday first, in the same index order as the per-day view lists; only the
     * four-argument constructor sets it, and the highlight and adherence methods read it.
     */
    private List<Date> mThisWeeksDates;
    private TextView mSundayTextView;
    private TextView mMondayTextView;
    private TextView mTuesdayTextView;
    private TextView mWednesdayTextView;
    private TextView mThursdayTextView;
    private TextView mFridayTextView;
    private TextView mSaturdayTextView;

    private ProgressBar mSundayProgressBar;
    private ProgressBar mMondayProgressBar;
    private ProgressBar mTuesdayProgressBar;
    private ProgressBar mWednesdayProgressBar;
    private ProgressBar mThursdayProgressBar;
    private ProgressBar mFridayProgressBar;
    private ProgressBar mSaturdayProgressBar;

    private ViewGroup mSundayLayout;
    private ViewGroup mMondayLayout;
    private ViewGroup mTuesdayLayout;
    private ViewGroup mWednesdayLayout;
    private ViewGroup mThursdayLayout;
    private ViewGroup mFridayLayout;
    private ViewGroup mSaturdayLayout;

    private ViewGroup mSundayMedicationAdherenceCompleteBackground;
    private ViewGroup mMondayMedicationAdherenceCompleteBackground;
    private ViewGroup mTuesdayMedicationAdherenceCompleteBackground;
    private ViewGroup mWednesdayMedicationAdherenceCompleteBackground;
    private ViewGroup mThursdayMedicationAdherenceCompleteBackground;
    private ViewGroup mFridayMedicationAdherenceCompleteBackground;
    private ViewGroup mSaturdayMedicationAdherenceCompleteBackground;

    /**
     * These four lists are parallel: index i holds day i's label, cell, bar and completion
     * background, and that index is the position passed to the listener and to highlightDay.
     */
    private List<TextView> mDayTextViews;
    private List<ViewGroup> mDayLayoutViews;

    private List<ProgressBar> mDayProgressBars;
    private List<ViewGroup> mMedicationAdherenceCompleteBackgrounds;

    /**
     * Label currently highlighted in this week, reset by unhighlightDay; null until the first
     * selection.
     */
    private TextView selectedTextView;
    /**
     * Label colour read from the Sunday label before any highlight, used to restore a deselected
     * label.
     */
    private int defaultTextColour;
    private OnWeekDayClickedListener onWeekDayClickedListener;

    /**
     * Compared with each of the week's dates ignoring the time of day; set once by the
     * constructor.
     */
    private Date todaysDate;
    private int todaysPosition = TODAY_IS_NOT_IN_THIS_WEEK;

    public MedicationTrackerWeekDaysView(Context context) {
        super(context);
        init(context);
    }

    public MedicationTrackerWeekDaysView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MedicationTrackerWeekDaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The dates and listener must be present before any day is selected, because setSelectedDay
     * reads the date list and calls the listener without a check.
     */
    public MedicationTrackerWeekDaysView(Context context, List<Date> dates, Date todayDate,
                                         OnWeekDayClickedListener onWeekDayClicked) {
        super(context);
        this.mThisWeeksDates = dates;
        this.todaysDate = todayDate;
        this.onWeekDayClickedListener = onWeekDayClicked;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // findViewById on either the returned view or this finds the same day views.
        View view = inflater.inflate(R.layout.mpk_view_medication_tracker_week_days, this);
        configureView(view);
    }

    public List<Date> getThisWeeksDates() {
        return mThisWeeksDates;
    }

    private void configureView(View view) {
        // setUpDayTextViews must run before setUpDayLayoutViews, because the click listeners are
        // wired with labels taken from mDayTextViews.
        setUpProgressBars(view);
        setUpDayTextViews(view);
        setUpDayLayoutViews(view);
        setUpMedicationAdherenceCompleteViews(view);
    }

    private void setUpProgressBars(View view) {
        mSundayProgressBar = view.findViewById(R.id.sunday_progress_bar);
        mMondayProgressBar = view.findViewById(R.id.monday_progress_bar);
        mTuesdayProgressBar = view.findViewById(R.id.tuesday_progress_bar);
        mWednesdayProgressBar = view.findViewById(R.id.wednesday_progress_bar);
        mThursdayProgressBar = view.findViewById(R.id.thursday_progress_bar);
        mFridayProgressBar = view.findViewById(R.id.friday_progress_bar);
        mSaturdayProgressBar = view.findViewById(R.id.saturday_progress_bar);

        mDayProgressBars = new ArrayList<>();
        mDayProgressBars.add(mSundayProgressBar);
        mDayProgressBars.add(mMondayProgressBar);
        mDayProgressBars.add(mTuesdayProgressBar);
        mDayProgressBars.add(mWednesdayProgressBar);
        mDayProgressBars.add(mThursdayProgressBar);
        mDayProgressBars.add(mFridayProgressBar);
        mDayProgressBars.add(mSaturdayProgressBar);

        for (ProgressBar progressBar : mDayProgressBars) {
           Skin.getInstance().applyThemeToProgressBar(progressBar);
        }
    }

    private void setUpDayTextViews(View view) {
        mSundayTextView = view.findViewById(R.id.sunday_text_view);
        mMondayTextView = view.findViewById(R.id.monday_text_view);
        mTuesdayTextView = view.findViewById(R.id.tuesday_text_view);
        mWednesdayTextView = view.findViewById(R.id.wednesday_text_view);
        mThursdayTextView = view.findViewById(R.id.thursday_text_view);
        mFridayTextView = view.findViewById(R.id.friday_text_view);
        mSaturdayTextView = view.findViewById(R.id.saturday_text_view);
        defaultTextColour = mSundayTextView.getCurrentTextColor();

        mDayTextViews = new ArrayList<>();
        mDayTextViews.add(mSundayTextView);
        mDayTextViews.add(mMondayTextView);
        mDayTextViews.add(mTuesdayTextView);
        mDayTextViews.add(mWednesdayTextView);
        mDayTextViews.add(mThursdayTextView);
        mDayTextViews.add(mFridayTextView);
        mDayTextViews.add(mSaturdayTextView);
    }

    private void setUpDayLayoutViews(View view) {
        mSundayLayout = view.findViewById(R.id.sundayLayout);
        mMondayLayout = view.findViewById(R.id.mondayLayout);
        mTuesdayLayout = view.findViewById(R.id.tuesdayLayout);
        mWednesdayLayout = view.findViewById(R.id.wednesdayLayout);
        mThursdayLayout = view.findViewById(R.id.thursdayLayout);
        mFridayLayout = view.findViewById(R.id.fridayLayout);
        mSaturdayLayout = view.findViewById(R.id.saturdayLayout);

        mDayLayoutViews = new ArrayList<>();
        mDayLayoutViews.add(mSundayLayout);
        mDayLayoutViews.add(mMondayLayout);
        mDayLayoutViews.add(mTuesdayLayout);
        mDayLayoutViews.add(mWednesdayLayout);
        mDayLayoutViews.add(mThursdayLayout);
        mDayLayoutViews.add(mFridayLayout);
        mDayLayoutViews.add(mSaturdayLayout);

        // Each cell's tap selects the label at the same index; the captured index is later used to
        // look up the date in mThisWeeksDates.
        for( int i = 0; i < mDayLayoutViews.size(); i++ ) {
            setClickListenerForDay(mDayLayoutViews.get(i), mDayTextViews.get(i), i);
        }
    }

    private void setUpMedicationAdherenceCompleteViews(View view) {
        mSundayMedicationAdherenceCompleteBackground = findViewById(R.id.sunday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mSundayMedicationAdherenceCompleteBackground);
        mMondayMedicationAdherenceCompleteBackground = findViewById(R.id.monday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mMondayMedicationAdherenceCompleteBackground);
        mTuesdayMedicationAdherenceCompleteBackground = findViewById(R.id.tuesday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mTuesdayMedicationAdherenceCompleteBackground);
        mWednesdayMedicationAdherenceCompleteBackground = findViewById(R.id.wednesday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mWednesdayMedicationAdherenceCompleteBackground);
        mThursdayMedicationAdherenceCompleteBackground = findViewById(R.id.thursday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mThursdayMedicationAdherenceCompleteBackground);
        mFridayMedicationAdherenceCompleteBackground = findViewById(R.id.friday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mFridayMedicationAdherenceCompleteBackground);
        mSaturdayMedicationAdherenceCompleteBackground = findViewById(R.id.saturday_medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mSaturdayMedicationAdherenceCompleteBackground);

        mMedicationAdherenceCompleteBackgrounds = new ArrayList<>();
        mMedicationAdherenceCompleteBackgrounds.add(mSundayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mMondayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mTuesdayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mWednesdayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mThursdayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mFridayMedicationAdherenceCompleteBackground);
        mMedicationAdherenceCompleteBackgrounds.add(mSaturdayMedicationAdherenceCompleteBackground);
    }

    private void setClickListenerForDay(ViewGroup viewGroup, TextView textView, int position) {
        viewGroup.setOnClickListener(v -> setSelectedDay(textView, position ));
    }

    /**
     * Selects the day whose date equals today ignoring time and records its index; if the week
     * does not contain today, nothing is selected and todaysPosition keeps its sentinel. Because
     * setSelectedDay runs, the listener is also told about today's date.
     */
    public void highlightTodayIfAvailable() {
        for( int i = 0; i < mThisWeeksDates.size(); i++ ) {
            Date date = mThisWeeksDates.get(i);

            if( DateUtil.compareDateNotTime(date, todaysDate)) {
                setSelectedDay(mDayTextViews.get(i), i );
                todaysPosition = i;
            }
        }
    }

    /**
     * dayOfWeek is an index from 0 (Sunday) to 6 (Saturday); it selects that day and notifies the
     * listener exactly as a tap would.
     */
    public void highlightDay(int dayOfWeek) {
        setSelectedDay(mDayTextViews.get(dayOfWeek), dayOfWeek);
    }

    /**
     * Clears the previous highlight first, so at most one label per week view is highlighted. The
     * chosen label gets white text on a background tinted with the skin colour looked up by the
     * key below; the listener then receives the date at the same index, e.g. position 3 reports
     * this week's Wednesday.
     */
    private void setSelectedDay(TextView view, int position) {
        unhighlightDay();

        int color = Color.WHITE;
        view.setTextColor(color);
        String colorKey = "defaultPrimaryColorKey";
        int todaysColor = Skin.getInstance().color(colorKey);
        changeTextViewBackground(todaysColor, view);

        this.selectedTextView = view;
        onWeekDayClickedListener.weekDayClicked(mThisWeeksDates.get(position), position);

    }

    /**
     * Resets only the last selected label, to the default text colour on a white-tinted
     * background; selectedTextView is kept, so a second call just repeats the reset.
     */
    public void unhighlightDay() {
        if( selectedTextView != null ) {
            selectedTextView.setTextColor(defaultTextColour);
            changeTextViewBackground(Color.WHITE, selectedTextView);
        }
    }

    /**
     * Works on the label's existing background drawable: alpha 255 makes it fully opaque, and
     * SRC_ATOP paints the colour only over the drawable's own drawn pixels, so the background
     * keeps its shape while changing colour.
     */
    private void changeTextViewBackground(Integer colourCode, TextView selectedTextView) {
        Drawable textViewBackground = selectedTextView.getBackground();
        textViewBackground.setAlpha(255);
        textViewBackground.setColorFilter(colourCode, PorterDuff.Mode.SRC_ATOP);
        selectedTextView.setBackground(textViewBackground);
    }

    /**
     * For each of the week's dates, both maps are scanned for keys on the same calendar day; if
     * several keys fall on one day, the last one iterated wins. Max is set before progress because
     * ProgressBar clamps progress to the current max, e.g. progress 3 set while max is still 2
     * would be stored as 2. A day with no matching key keeps its earlier max and progress.
     */
    public void displayMedicationAdherence(MedicationAdherence medicationAdherence) {
        for( int i = 0; i < mThisWeeksDates.size(); i++ ) {
            Date date = mThisWeeksDates.get(i);

            for (Map.Entry<Date, Integer> dailyQuantity : medicationAdherence.getDailyQuantity().entrySet()) {
                if (DateUtil.compareDateNotTime(date, dailyQuantity.getKey())) {
                    mDayProgressBars.get(i).setMax(dailyQuantity.getValue());
                }
            }

            for (Map.Entry<Date, Integer> dailyProgress : medicationAdherence.getDailyProgress().entrySet()) {
                if (DateUtil.compareDateNotTime(date, dailyProgress.getKey())) {
                    mDayProgressBars.get(i).setProgress(dailyProgress.getValue());
                }
            }
            // Re-evaluates all seven bars on each pass, so after the last date every completion
            // background reflects the final values.
            checkProgress();
        }
    }

    /**
     * A day counts as complete when progress equals max: with max 3, progress 3 shows the
     * background and progress 2 hides it. INVISIBLE rather than GONE keeps the space the
     * background takes in the layout.
     */
    private void checkProgress() {
        for( int i = 0; i < mDayProgressBars.size(); i++ ) {
            ProgressBar progressBar = mDayProgressBars.get(i);

            if (progressBar.getProgress() == progressBar.getMax()) {
                mMedicationAdherenceCompleteBackgrounds.get(i).setVisibility(VISIBLE);
            } else {
                mMedicationAdherenceCompleteBackgrounds.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Receives the date and the 0 to 6 index of every selection, whether it came from a tap or
     * from highlightDay or highlightTodayIfAvailable.
     */
    public interface OnWeekDayClickedListener {
        public void weekDayClicked(Date date, int position);
    }
}
