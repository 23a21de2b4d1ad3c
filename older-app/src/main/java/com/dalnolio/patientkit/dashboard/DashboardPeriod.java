/*
 * Computes the date range and chart axis dates for a dashboard time span chosen by Period. The
 * constructor takes the current instant as the end date and derives a start date for the period,
 * then truncates it to midnight. It also builds a list of visible dates: for OneWeek, the current
 * instant followed by the last seven midnights; for the multi-month periods, the first of the
 * current month and of each earlier month; for OneMonth, weekly steps back from today. The setters
 * change fields one at a time, so changing one never recomputes the others.
 */
package com.dalnolio.patientkit.dashboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class DashboardPeriod {
    /**
     * Each constant's value matches a segment index from 0 to 4.
     */
    public enum Period {
        OneWeek(0),
        OneMonth(1),
        ThreeMonth(2),
        SixMonth(3),
        OneYear(4);

        private final int value;

        Period(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Every value other than 1 to 4, including negatives, maps to OneWeek.
         */
        public static Period periodOf(int value) {
            switch (value) {
                case 1: return Period.OneMonth;
                case 2: return Period.ThreeMonth;
                case 3: return Period.SixMonth;
                case 4: return Period.OneYear;
                default: return Period.OneWeek;
            }
        }
    }

    private Period mPeriod;
    private Date mFromDate;
    private Date mToDate;
    private List<Date> mVisibleDates;
    /**
     * Set only by the OneMonth branch and null for every other period.
     */
    private List<Date> mMonthVisibleDates;
    /**
     * Filled only for OneMonth, with the current instant followed by 31 daily midnights.
     */
    private List<Date> mCalculateMonthDates;

    public DashboardPeriod(Period period) {
        this.mPeriod = period;

        this.mToDate = new Date();
        // Truncating to DAY_OF_MONTH zeroes the hours down to milliseconds in the default time
        // zone, so a 15:30 timestamp becomes 00:00 of the same day.
        Date today = DateUtils.truncate(this.mToDate, Calendar.DAY_OF_MONTH);

        switch (period) {
            case OneWeek:
                // Going back six days, with the truncation at the end, spans seven calendar days
                // including today.
                this.mFromDate = DateUtils.addDays(mToDate, -6);

                // Eight entries: the current instant first, then today's midnight and the six
                // midnights before it.
                this.mVisibleDates = Arrays.asList(mToDate,
                        today,
                        DateUtils.addDays(today, -1),
                        DateUtils.addDays(today, -2),
                        DateUtils.addDays(today, -3),
                        DateUtils.addDays(today, -4),
                        DateUtils.addDays(today, -5),
                        DateUtils.addDays(today, -6));
                break;
            case ThreeMonth:
                this.mFromDate = DateUtils.truncate(mToDate, Calendar.MONTH);
                // From midway through a month, this gives the first day of the month three months
                // earlier, so the range covers three full months plus the current partial month.
                this.mFromDate = DateUtils.addMonths(mFromDate, -3);

                List<Date> dates = new ArrayList<>();
                // Adding zero seconds leaves the instant at the first day of the current month.
                Date date = DateUtils.addSeconds(DateUtils.truncate(mToDate, Calendar.MONTH), 0);
                dates.add(date);

                // Four entries, newest first: the current month and the three before it.
                for (int i = 1; i <= 3; i++) {
                    dates.add(DateUtils.addMonths(date, -i));
                }

                mVisibleDates = dates;
                break;
            case SixMonth:
                this.mFromDate = DateUtils.truncate(mToDate, Calendar.MONTH);
                this.mFromDate = DateUtils.addMonths(mFromDate, -6);

                List<Date> sixMonthDates = new ArrayList<>();
                Date sixMonthFirstDay = DateUtils.addSeconds(DateUtils.truncate(mToDate, Calendar.MONTH), 0);
                sixMonthDates.add(sixMonthFirstDay);

                // Seven entries: the current month first, then the six before it.
                for (int i = 1; i <= 6; i++) {
                    sixMonthDates.add(DateUtils.addMonths(sixMonthFirstDay, -i));
                }

                mVisibleDates = sixMonthDates;
                break;
            case OneYear:
                this.mFromDate = DateUtils.truncate(mToDate, Calendar.MONTH);
                this.mFromDate = DateUtils.addMonths(mFromDate, -12);

                List<Date> oneYearDates = new ArrayList<>();
                Date oneYearFirstDay = DateUtils.addSeconds(DateUtils.truncate(mToDate, Calendar.MONTH), 0);
                oneYearDates.add(oneYearFirstDay);

                // Thirteen entries: the current month first, then the twelve before it.
                for (int i = 1; i <= 12; i++) {
                    oneYearDates.add(DateUtils.addMonths(oneYearFirstDay, -i));
                }

                mVisibleDates = oneYearDates;
                break;
            case OneMonth:
                // Going back 34 days, with the truncation below, spans 35 calendar days, while the
                // axis below reaches back only 28 days from today.
                this.mFromDate = DateUtils.addDays(mToDate, -34);
                this.mVisibleDates = getMonthXAxisDays(today, mToDate);
                this.mMonthVisibleDates = this.mVisibleDates;
                this.mCalculateMonthDates = getMonthDays(today, mToDate);
                break;
        }

        // Applies to every branch, so the start date is always a midnight.
        this.mFromDate = DateUtils.truncate(this.mFromDate, Calendar.DAY_OF_MONTH);
    }

    public Period getPeriod() {
        return mPeriod;
    }

    public void setPeriod(Period period) {
        this.mPeriod = period;
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public void setFromDate(Date fromDate) {
        this.mFromDate = fromDate;
    }

    public Date getToDate() {
        return mToDate;
    }

    public void setToDate(Date toDate) {
        // Only the end date changes; the start date and date lists stay as the constructor built
        // them.
        this.mToDate = toDate;
    }

    public List<Date> getVisibleDates() {
        return this.mVisibleDates;
    }

    /**
     * Returns the same list as getVisibleDates.
     */
    public List<Date> getMonthVisibleDates() {
        return this.mVisibleDates;
    }

    /**
     * The parameter mToDate hides the field. The result has 32 entries: the given instant, today,
     * then 30 earlier midnights. Arrays.asList gives a fixed-size list, so add and remove throw.
     */
    public List<Date> getMonthDays(final Date today, final Date mToDate) {
        return Arrays.asList(mToDate,
                today,
                DateUtils.addDays(today, -1),
                DateUtils.addDays(today, -2),
                DateUtils.addDays(today, -3),
                DateUtils.addDays(today, -4),
                DateUtils.addDays(today, -5),
                DateUtils.addDays(today, -6),
                DateUtils.addDays(today, -7),
                DateUtils.addDays(today, -8),
                DateUtils.addDays(today, -9),

                DateUtils.addDays(today, -10),
                DateUtils.addDays(today, -11),
                DateUtils.addDays(today, -12),
                DateUtils.addDays(today, -13),
                DateUtils.addDays(today, -14),
                DateUtils.addDays(today, -15),
                DateUtils.addDays(today, -16),
                DateUtils.addDays(today, -17),
                DateUtils.addDays(today, -18),
                DateUtils.addDays(today, -19),

                DateUtils.addDays(today, -20),
                DateUtils.addDays(today, -21),
                DateUtils.addDays(today, -22),
                DateUtils.addDays(today, -23),
                DateUtils.addDays(today, -24),
                DateUtils.addDays(today, -25),
                DateUtils.addDays(today, -26),
                DateUtils.addDays(today, -27),
                DateUtils.addDays(today, -28),
                DateUtils.addDays(today, -29),

                DateUtils.addDays(today, -30));
    }

    /**
     * Six entries: the given instant, then today and four weekly steps back to 28 days earlier.
     */
    public List<Date> getMonthXAxisDays(final Date today, final Date mToDate) {
        return Arrays.asList(mToDate,
                today,
                DateUtils.addDays(today, -7),
                DateUtils.addDays(today, -14),
                DateUtils.addDays(today, -21),
                DateUtils.addDays(today, -28));
    }

    @Override
    public String toString() {
        // mVisibleDates is never null here, because each of the five switch cases in the
        // constructor assigns it.
        return "DashboardPeriod{" +
                "mPeriod=" + mPeriod +
                ", mFromDate=" + mFromDate +
                ", mToDate=" + mToDate +
                ", mVisibleDates=" + Arrays.toString(mVisibleDates.toArray()) +
                '}';
    }
}
