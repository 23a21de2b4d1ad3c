/*
 * Presents a horizontally swipeable strip of week views built from today's date: a set number of
 * past weeks, the current week, then a set number of future weeks, all rebuilt whenever the counts
 * change. A page-change listener carries the selected weekday index across pages, so settling on
 * another week selects the same weekday there and clears the previous week's selection. The owner
 * receives selections and the displayed date range, and is told when the first or last page is
 * reached so it can add more weeks. The owner's listener must be set before the first display
 * call, because each rebuild reports the displayed range to it.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MedicationTrackerWeekSwipeView extends ConstraintLayout implements MedicationTrackerWeekDaysView.OnWeekDayClickedListener {

    private Context mContext;
    private ViewPager mWeeksViewPager;
    private MedicationWeeklyViewPager mWeeksViewPagerAdapter;

    /**
     * One view per week in page order, oldest first; replaced on every display call, so highlights
     * in the old views do not carry over.
     */
    List<MedicationTrackerWeekDaysView> mWeeklyViews;

    private static final int DISPLAY_TODAY_IN_VIEW_PAGER = -1;
    private static final int NUM_OF_DAYS_IN_WEEK = 7;

    private MedicationTrackerWeekSwipeViewListener listener;

    /**
     * Index of the current week in mWeeklyViews, equal to mNumOfHistoryWeeks after each rebuild.
     */
    private int mThisWeeksPosition;
    private int mNumOfHistoryWeeks;
    private int mNumOfFutureWeeks;
    /**
     * -1 until the pager first reports a page; mPreviousWeekSelected then holds the page that was
     * left.
     */
    private int mCurrentWeekSelected = -1;
    /**
     * Weekday index 0 (Sunday) to 6 from the latest selection; 0 until something has been
     * selected.
     */
    private int currentDayOfWeekSelected;
    private int mPreviousWeekSelected;

    public MedicationTrackerWeekSwipeView(Context context) {
        super(context);
        init(context);
    }

    public MedicationTrackerWeekSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MedicationTrackerWeekSwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mpk_view_medication_tracker_week_swipe_view, this);

        this.mContext = context;
        createViewPager(view);
    }

    private void createViewPager(View view) {
        mWeeksViewPagerAdapter = new MedicationWeeklyViewPager();
        mWeeksViewPager = view.findViewById(R.id.weeks_view_pager);

        mWeeksViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The reported position is the leftmost visible page, so it changes as a swipe
                // crosses a page boundary, and the old value becomes the previous page.
                if( i != mCurrentWeekSelected ) {
                    mPreviousWeekSelected = mCurrentWeekSelected;
                    mCurrentWeekSelected = i;
                }
            }

            @Override
            public void onPageSelected(int i) {
                if( mCurrentWeekSelected == -1 ) {
                    mCurrentWeekSelected = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // When scrolling settles, the same weekday is selected in the new week, which also
                // notifies the owner through weekDayClicked, and the old week's highlight is
                // removed. Landing on the first or last page reports that week's Sunday or
                // Saturday so the owner can extend the range.
                if( i == ViewPager.SCROLL_STATE_IDLE ) {
                    mWeeklyViews.get(mCurrentWeekSelected).highlightDay(currentDayOfWeekSelected);
                    mWeeklyViews.get(mPreviousWeekSelected).unhighlightDay();

                    if (mCurrentWeekSelected == 0 && listener != null) {
                        listener.reachedEndOfHistory(mWeeklyViews.get(0).getThisWeeksDates().get(0));
                    } else if (mCurrentWeekSelected == mWeeklyViews.size() - 1 && listener != null) {
                        listener.reachedEndOfFuture(mWeeklyViews.get(mWeeklyViews.size() - 1).getThisWeeksDates().get(NUM_OF_DAYS_IN_WEEK - 1));
                    }
                }
            }
        });
    }

    public void setMedicationTrackerWeekSwipeViewListener(MedicationTrackerWeekSwipeViewListener listener) {
        this.listener = listener;
    }

    public void setInitialNumOfHistoryAndFutureWeeksToDisplay(int numOfHistoryWeeks, int numOfFutureWeeks) {
        this.mNumOfHistoryWeeks = numOfHistoryWeeks;
        this.mNumOfFutureWeeks = numOfFutureWeeks;

        displayWeeklyViews(DISPLAY_TODAY_IN_VIEW_PAGER);
    }

    public void addExtraHistoryWeeksToDisplay(int numOfHistoryWeeks) {
        this.mNumOfHistoryWeeks += numOfHistoryWeeks;
        // New history weeks are inserted before the current page, so shifting the index by the
        // added count keeps the same week on screen: page 3 with 4 weeks added becomes page 7.
        int itemNumToDisplay = mWeeksViewPager.getCurrentItem() + numOfHistoryWeeks;
        displayWeeklyViews(itemNumToDisplay);
    }

    public void addExtraFutureWeeksToDisplay(int numOfFutureWeeks) {
        this.mNumOfFutureWeeks += numOfFutureWeeks;
        // Future weeks are appended after the current page, so its index is unchanged.
        displayWeeklyViews(mWeeksViewPager.getCurrentItem());
    }

    private void displayWeeklyViews(int displayItemInViewPagerAtPosition) {
        createAllWeekViews();

        mWeeksViewPagerAdapter.updateData(mWeeklyViews);
        // Setting the adapter again makes the pager discard its old pages and build new ones from
        // the rebuilt list.
        mWeeksViewPager.setAdapter(mWeeksViewPagerAdapter);

        if( DISPLAY_TODAY_IN_VIEW_PAGER == displayItemInViewPagerAtPosition ) {
            mWeeksViewPager.setCurrentItem(mThisWeeksPosition);
            mWeeklyViews.get(mThisWeeksPosition).highlightTodayIfAvailable();
        } else {
            mWeeklyViews.get(displayItemInViewPagerAtPosition).highlightDay(currentDayOfWeekSelected);
            mWeeksViewPager.setCurrentItem(displayItemInViewPagerAtPosition);
        }
    }

    private void createAllWeekViews() {
        mWeeklyViews = new ArrayList<>();

        // History
        Calendar historyDate = Calendar.getInstance(Locale.US);
        Log.i("DATES", "FIRST DATE: " + historyDate.getTime().toString());
        for (int i = 0; i < mNumOfHistoryWeeks; i++) {
            if( i == 0 ) {
                // The first history week is anchored mNumOfHistoryWeeks weeks back, and each later
                // one a week nearer: with 3 history weeks the anchors are today minus 21, 14 and 7
                // days.
                historyDate.add(Calendar.DATE, mNumOfHistoryWeeks * -NUM_OF_DAYS_IN_WEEK);
                Log.i("DATES", "SECOND DATE: " + historyDate.getTime().toString());
            } else {
                historyDate.add(Calendar.DATE, NUM_OF_DAYS_IN_WEEK);
                Log.i("DATES", "THIRD DATE: " + historyDate.getTime().toString());
            }
            mWeeklyViews.addAll(createAWeekView(historyDate));
        }

        // This week
        Calendar thisWeekDate = Calendar.getInstance(Locale.US);
        mWeeklyViews.addAll(createAWeekView(thisWeekDate));

        // Save this week's position
        mThisWeeksPosition = mWeeklyViews.size() - 1;

        // Future
        Calendar futureDate = Calendar.getInstance(Locale.US);
        for (int i = 0; i < mNumOfFutureWeeks; i++) {
            futureDate.add(Calendar.DATE, NUM_OF_DAYS_IN_WEEK);
            mWeeklyViews.addAll(createAWeekView(futureDate));
        }

        // Reports the Sunday of the oldest week and the Saturday of the newest; with 2 history and
        // 1 future weeks the range covers four weeks.
        listener.displayingWeeks(mWeeklyViews.get(0).getThisWeeksDates().get(0),
                mWeeklyViews.get(mWeeklyViews.size() - 1).getThisWeeksDates().get(6));
    }

    private List<MedicationTrackerWeekDaysView> createAWeekView(Calendar date) {
        List<Date> mThisWeeksDates = new ArrayList<>();

        // Work on a copy so the caller's calendar is left untouched;
        // getTime() makes the calendar recompute its fields
        Calendar weekDate = Calendar.getInstance(Locale.US);
        weekDate.getTime();
        weekDate.setTime(date.getTime());
        weekDate.getTime();

        // DAY_OF_WEEK 1 is Calendar.SUNDAY, so the copy moves to the Sunday of the same US week: a
        // Wednesday anchor moves back three days, and the loop below then yields Sunday through
        // Saturday.
        weekDate.set(Calendar.DAY_OF_WEEK, 1);
        weekDate.getTime();

        for (int i = 0; i < NUM_OF_DAYS_IN_WEEK; i++) {
            mThisWeeksDates.add(weekDate.getTime());
            weekDate.add(Calendar.DATE, 1);
        }

        List<MedicationTrackerWeekDaysView> weeklyViews = new ArrayList<>();
        weeklyViews.add(new MedicationTrackerWeekDaysView(mContext, mThisWeeksDates,
                Calendar.getInstance(Locale.US).getTime(), this));

        return weeklyViews;
    }

    /**
     * Every week view checks for today, and only the one whose dates include today selects a day.
     */
    public void displayToday() {
        mWeeksViewPager.setCurrentItem(mThisWeeksPosition);

        for( MedicationTrackerWeekDaysView weeklyView : mWeeklyViews ) {
            weeklyView.highlightTodayIfAvailable();
        }
    }

    public void setMedicationMedicationAdherenceForDates(MedicationAdherence medicationAdherence) {
        for( MedicationTrackerWeekDaysView weeklyView : mWeeklyViews ) {
            weeklyView.displayMedicationAdherence(medicationAdherence);
        }
    }

    @Override
    public void weekDayClicked(Date date, int position) {
        currentDayOfWeekSelected = position;
        if( listener != null ) {
            listener.weekDaySelected(date);
        }
    }

    public interface MedicationTrackerWeekSwipeViewListener {
        public void weekDaySelected(Date date);
        public void reachedEndOfHistory(Date startOfHistoryDate);
        public void reachedEndOfFuture(Date endOfFutureDate);
        public void displayingWeeks(Date firstDate, Date lastDate);
    }
}
