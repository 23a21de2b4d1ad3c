/*
 * Checks the from-date, to-date and visible tick dates that DashboardPeriod derives for each
 * Period. The expected values come from two helpers built on the default Calendar, midnight and
 * firstOfMonth, so both sides use the same clock and time zone in the same run. The last test
 * covers how a segment index maps to a Period, including the fallback.
 */
package com.dalnolio.patientkit.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

/** The date range a dashboard chart asks for, by the period chosen above the charts. */
public class DashboardPeriodTest {

    /**
     * Local midnight a given number of days before today; for example, 6 gives the start of the
     * day six days back, so a week spans seven calendar days including today.
     */
    private static Calendar midnight(int daysBack) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Midnight on the first of the month, monthsBack months earlier; run in May with 3, it gives
     * the first of February.
     */
    private static Date firstOfMonth(int monthsBack) {
        Calendar day = midnight(0);
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -monthsBack);
        return day.getTime();
    }

    @Test
    public void aWeekRunsFromMidnightSixDaysBackToNow() {
        // The to-date must fall between this instant and one taken after construction, which shows
        // it is the moment of construction.
        Date before = new Date();
        DashboardPeriod period = new DashboardPeriod(DashboardPeriod.Period.OneWeek);

        assertEquals(midnight(6).getTime(), period.getFromDate());
        assertFalse(period.getToDate().before(before));
        assertFalse(period.getToDate().after(new Date()));
        // now, then the seven midnights of the week
        assertEquals(8, period.getVisibleDates().size());
        // Index 0 is the current instant, then the midnights run backwards: index 1 is today and
        // index 7 is six days back.
        assertEquals(midnight(0).getTime(), period.getVisibleDates().get(1));
        assertEquals(midnight(6).getTime(), period.getVisibleDates().get(7));
    }

    @Test
    public void aMonthRunsFromMidnight34DaysBackWithWeeklyTicks() {
        DashboardPeriod period = new DashboardPeriod(DashboardPeriod.Period.OneMonth);

        // Six entries with the last at 28 days back fit the current instant followed by midnights
        // 0, 7, 14, 21 and 28 days back.
        assertEquals(midnight(34).getTime(), period.getFromDate());
        assertEquals(6, period.getVisibleDates().size());
        assertEquals(midnight(28).getTime(), period.getVisibleDates().get(5));
    }

    @Test
    public void monthPeriodsStartOnTheFirstOfAWholeMonth() {
        assertEquals(firstOfMonth(3), new DashboardPeriod(DashboardPeriod.Period.ThreeMonth).getFromDate());
        assertEquals(firstOfMonth(6), new DashboardPeriod(DashboardPeriod.Period.SixMonth).getFromDate());

        DashboardPeriod year = new DashboardPeriod(DashboardPeriod.Period.OneYear);
        assertEquals(firstOfMonth(12), year.getFromDate());
        // Thirteen entries starting at the first of the current month, against a from-date twelve
        // months earlier.
        assertEquals(13, year.getVisibleDates().size());
        assertEquals(firstOfMonth(0), year.getVisibleDates().get(0));
        assertTrue(year.getToDate().after(year.getFromDate()));
    }

    @Test
    public void aSegmentIndexOutsideTheKnownOnesMeansAWeek() {
        // Index 3 maps to SixMonth, and index 9, outside the known ones, falls back to OneWeek.
        assertEquals(DashboardPeriod.Period.SixMonth, DashboardPeriod.Period.periodOf(3));
        assertEquals(DashboardPeriod.Period.OneWeek, DashboardPeriod.Period.periodOf(9));
    }
}
