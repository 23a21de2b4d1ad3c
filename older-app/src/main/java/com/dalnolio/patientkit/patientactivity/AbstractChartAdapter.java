/*
 * Groups GenericNetworkModel items under the x-axis labels of a dashboard chart for the chosen
 * DashboardPeriod. One week gets day labels, one month gets the period's day ticks, and three-,
 * six- and twelve-month spans get short month names. Once both setDashboardPeriod and
 * setGenericNetworkModels have run, checkForPeriodAndNetworkModels hands off to the subclass's
 * compute or computeForOneWeek. Many helpers rebuild the shared mSortedDates list, so the dates
 * behind an index depend on which helper ran last. The period flags are static, so every instance
 * shares them.
 */
package com.dalnolio.patientkit.patientactivity;

import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractChartAdapter {

    /**
     * Public and also read through getPeriod; every label and grouping method dereferences it, so
     * setDashboardPeriod must have run first.
     */
    public DashboardPeriod mPeriod;
    /**
     * Holds the list handed to setGenericNetworkModels by reference; each label method sorts it in
     * place by date, so the caller's list order changes too.
     */
    private List<GenericNetworkModel> mNetworkModels;
    private List<String> mXLabels;
    /**
     * Label-to-models map stored by the subclass; getModelsForIndex and getModelsForKey read from
     * it.
     */
    private Map<String, List<GenericNetworkModel>> mChartModels;

    public void setDashboardPeriod(DashboardPeriod period) {
        mPeriod = period;
        checkForPeriodAndNetworkModels();
    }

    public void setGenericNetworkModels(List<GenericNetworkModel> networkModels) {
        mNetworkModels = networkModels;
        checkForPeriodAndNetworkModels();
    }

    protected void checkForPeriodAndNetworkModels() {
        // Runs only once both inputs are set, so the two setters may be called in either order,
        // and each later call to either setter recomputes.
        if (mPeriod == null || mNetworkModels == null) return;
        switch(mPeriod.getPeriod()) {
            case OneWeek:
                // Cleared so getSortedDates rebuilds from the period's visible dates, since the
                // month helpers overwrite this same field.
                mSortedDates = null;
                computeForOneWeek();
                break;
            case OneMonth:
                // The arguments reach the subclass as showMonthLabels, showDates and
                // showDayLabels: one month passes true, false, true, and longer spans pass true,
                // true, false.
                compute(true, false, true);
                break;
            case ThreeMonth:
            case SixMonth:
            case OneYear:
                compute(true, true, false);
                break;
            // Any other period triggers no compute, so the chart data stays as it was.
            default:
                break;
        }
    }

    /**
     * Shared scratch list of sorted dates: getSortedDates fills it lazily, while getDateList and
     * each getSorted…Month helper replace it on every call.
     */
    private List<Date> mSortedDates;
    /**
     * Latest result of mPeriod.getMonthDays, used only as the source copied into mSortedDates.
     */
    private List<Date> mCalculateMonthDates;


    /**
     * Rebuilds the month's day labels from mPeriod.getMonthDays over today and returns the one at
     * currentPosition. Index 0 carries the month name (for example "Mar 5") and later indexes only
     * the day number. It builds from the same day span as getSortedMonthDates, so the index of a
     * matched date picks its label. Each call replaces mSortedDates and mCalculateMonthDates, and
     * an index past the list throws IndexOutOfBoundsException.
     */
    protected String getDateList(int currentPosition) {
        List<String> mCalculateDates = new ArrayList<>();

        Date lastDate = new Date();
        // Truncating to DAY_OF_MONTH gives midnight at the start of today, which is the start
        // bound passed to getMonthDays together with the current time.
        Date startDate = org.apache.commons.lang3.time.DateUtils.truncate(lastDate, Calendar.DAY_OF_MONTH);
        mCalculateMonthDates = mPeriod.getMonthDays(startDate, lastDate);

        mSortedDates = new ArrayList<Date>(mCalculateMonthDates);
        Collections.sort(mSortedDates);

        for (int i = 0; i < mSortedDates.size(); i++) {
            Date mDate = mSortedDates.get(i);
            String xLabel = dayOf(mDate, i);
            mCalculateDates.add(xLabel);
        }

        return mCalculateDates.get(currentPosition);
    }


    /**
     * Puts each model under the label of the first sorted visible date that
     * DateUtil.compareDateNotTime matches. xLabels must list labels in the same order as
     * getSortedDates and be at least as long. Labels with no match keep an empty list, and a model
     * that matches no date is left out.
     */
    protected Map<String, List<GenericNetworkModel>> getModelsByDates(List<String> xLabels) {


        List<Date> sortedDates = getSortedDates();

        Map<String, List<GenericNetworkModel>> modelsX = new HashMap<>();
        // fill in the empty lists for each day
        for (String label : xLabels) {
            modelsX.put(label, new ArrayList<GenericNetworkModel>());
        }

        // fill in the lists with actual data
        for (GenericNetworkModel networkModel : mNetworkModels) {
            // The break stops at the first matching date, so each model lands in at most one list.
            for (int i = 0; i < getSortedDates().size(); i++) {
                if (DateUtil.compareDateNotTime(networkModel.getDate(), sortedDates.get(i))) {
                    modelsX.get(xLabels.get(i)).add(networkModel);
                    break;
                }
            }
        }

        return modelsX;
    }

    protected Map<String, List<GenericNetworkModel>> getModelsByMonthDates(List<String> xLabels) {

        // Sets the static flags first so the branch below follows the current period.
        setPeriodValues();
        // These four calls also sort mNetworkModels in place, and each one rebuilds mSortedDates;
        // after them, it holds the twelve month starts from getSortedTwelveMonth.
        List<String> sortedDateLabels = getSortedMonthDateLabels(true);
        List<String> sortedMonthLabels = getSortedThreeMonthDateLabels(true);
        List<String> sortedSixMonthLabels = getSortedSixMonthDateLabels(true);
        List<String> sortedTwelveMonthLabels = getSortedTwelveMonthDateLabels(true);

        // fill in the empty lists for each day or month
        Map<String, List<GenericNetworkModel>> modelsX = new HashMap<>();

        // One map per span, each keyed by that span's own labels; only the map for the active span
        // is returned, and modelsX is returned when no span flag is set.
        Map<String, List<GenericNetworkModel>> modelsX_month = new HashMap<>();
        Map<String, List<GenericNetworkModel>> modelsX_threemonth = new HashMap<>();
        Map<String, List<GenericNetworkModel>> modelsX_sixmonth = new HashMap<>();
        Map<String, List<GenericNetworkModel>> modelsX_twelvemonth = new HashMap<>();

        for (String label : xLabels) {
            modelsX.put(label, new ArrayList<GenericNetworkModel>());
        }

        for (String label : sortedDateLabels) {
            modelsX_month.put(label, new ArrayList<GenericNetworkModel>());
        }
        for (String label : sortedMonthLabels) {
            modelsX_threemonth.put(label, new ArrayList<GenericNetworkModel>());
        }
        for (String label : sortedSixMonthLabels) {
            modelsX_sixmonth.put(label, new ArrayList<GenericNetworkModel>());
        }
        for (String label : sortedTwelveMonthLabels) {
            modelsX_twelvemonth.put(label, new ArrayList<GenericNetworkModel>());
        }


        if (mUseOneMonth || mUseThreeMonth || mUseSixMonth || mUseYear) {


            if (mUseOneMonth) {

                // fill in the lists with actual data
                String[] day_numbers = new String[6];

                // Stores the day-of-month of each visible month date as text at its list index;
                // more than six visible dates would overrun the six-slot array. With six dates,
                // the comparisons below read slots 1 to 4 through day_numbers.length minus 5 down
                // to minus 2.
                for(int i=0;i<mPeriod.getMonthVisibleDates().size();i++){
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mPeriod.getMonthVisibleDates().get(i));
                    int number = cal.get(Calendar.DAY_OF_MONTH);

                    day_numbers[i] = String.format(Locale.getDefault(), "%d", number);
                }


                for (GenericNetworkModel networkModel : mNetworkModels) {
                    // For each model, scans the sorted month days for the first one on the same
                    // calendar day.
                    for (int i = 0; i < getSortedMonthDates().size(); i++) {
                        if (DateUtil.compareDateNotTime(networkModel.getDate(), getSortedMonthDates().get(i))) {

                            // This is the label at the same index as the matched date; only the
                            // first label contains a space, because dayOf prefixes the month name
                            // at index 0.
                            String string = getDateList(i);

                            // A match on the first sorted day puts the model into no list.
                            if(string.contains(" ")){

                                break;

                            } else {

                                // Here the label is a bare day number, so it parses and can be
                                // compared with the tick days.
                                int result = Integer.valueOf(string);

                                // Below the fifth axis day, the model goes to the nearer of the
                                // second and fifth axis days by difference. With axis days 1 and
                                // 22 and a model on day 10, tempDiff is 9 and diff is 12, so it
                                // goes to day 1.
                                if (result < Integer.valueOf(day_numbers[day_numbers.length - 2])) {

                                    int diff = Integer.valueOf(day_numbers[day_numbers.length - 2]) - Integer.valueOf(string);
                                    int tempDiff = Integer.valueOf(string) - Integer.valueOf(day_numbers[day_numbers.length - 5]);

                                    if(tempDiff<diff){

                                        // Every key read from day_numbers must be among the labels
                                        // from getSortedMonthDateLabels, or get returns null and
                                        // add throws.
                                        modelsX_month.get(day_numbers[day_numbers.length - 5]).add(networkModel);

                                    } else {

                                        modelsX_month.get(day_numbers[day_numbers.length - 2]).add(networkModel);
                                    }


                                } else if (result <= Integer.valueOf(day_numbers[day_numbers.length - 3]) && result > Integer.valueOf(day_numbers[day_numbers.length - 2])) {
                                    // This branch takes days above slot 4 and up to slot 3; the
                                    // next one takes days above slot 3 and up to slot 2.
                                    modelsX_month.get(day_numbers[day_numbers.length - 3]).add(networkModel);
                                } else if (result <= Integer.valueOf(day_numbers[day_numbers.length - 4]) && result > Integer.valueOf(day_numbers[day_numbers.length - 3])) {
                                    modelsX_month.get(day_numbers[day_numbers.length - 4]).add(networkModel);
                                } else if (result == Integer.valueOf(day_numbers[day_numbers.length - 5])) {
                                    // Apart from the ranges above, only a day equal to slot 1 is
                                    // placed; any other day goes into no list.
                                    String str = day_numbers[day_numbers.length - 5];
                                    modelsX_month.get(str).add(networkModel);
                                }

                                // Stops scanning days once the model has been handled, whether or
                                // not a list took it.
                                break;


                            }

                        }
                    }
                }
                // Returning here means the later span checks never run for a one-month period.
                return modelsX_month;
            }

            if (mUseThreeMonth) {

                // fill in the lists with actual data
                for (GenericNetworkModel networkModel : mNetworkModels) {
                    // getSortedThreeMonth rebuilds its four month starts on every loop test and
                    // lookup, oldest first; xLabels must follow the same order.
                    for (int i = 0; i < getSortedThreeMonth().size(); i++) {
                        if (DateUtil.compareMonthNotTime(networkModel.getDate(), getSortedThreeMonth().get(i))) {
                            // xLabels must hold the same month labels as sortedMonthLabels, or get
                            // returns null.
                            modelsX_threemonth.get(xLabels.get(i)).add(networkModel);
                            break;
                        }

                    }
                }
                return modelsX_threemonth;

            }
            if (mUseSixMonth) {

                // fill in the lists with actual data
                for (GenericNetworkModel networkModel : mNetworkModels) {
                    // Same matching over the seven month starts from getSortedSixMonth.
                    for (int i = 0; i < getSortedSixMonth().size(); i++) {
                        if (DateUtil.compareMonthNotTime(networkModel.getDate(), getSortedSixMonth().get(i))) {
                            modelsX_sixmonth.get(xLabels.get(i)).add(networkModel);
                            break;
                        }

                    }
                }
                return modelsX_sixmonth;

            }
            if (mUseYear) {

                // fill in the lists with actual data
                for (GenericNetworkModel networkModel : mNetworkModels) {
                    // Same matching over the twelve month starts from getSortedTwelveMonth.
                    for (int i = 0; i < getSortedTwelveMonth().size(); i++) {
                        if (DateUtil.compareMonthNotTime(networkModel.getDate(), getSortedTwelveMonth().get(i))) {
                            modelsX_twelvemonth.get(xLabels.get(i)).add(networkModel);
                            break;
                        }

                    }
                }
                return modelsX_twelvemonth;

            }

        } else {
            // fill in the lists with actual data
            for (GenericNetworkModel networkModel : mNetworkModels) {
                // Reached when setPeriodValues leaves no span flag set, as for one week; models
                // are matched by calendar day against getSortedDates into modelsX.
                for (int i = 0; i < getSortedDates().size(); i++) {
                    if (DateUtil.compareDateNotTime(networkModel.getDate(), getSortedDates().get(i))) {
                        modelsX.get(xLabels.get(i)).add(networkModel);
                        break;
                    }

                }
            }
        }

        return modelsX;
    }

    /**
     * Labels getSortedDates in ascending order: month names when getDateOnly is true, otherwise
     * day labels with the month only on the first, for example "Mar 5", "6", "7". Sorting
     * mNetworkModels orders the shared model list by date but does not affect the labels.
     */
    protected List<String> getSortedDateLabels(boolean getDateOnly) {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));

        List<String> sortedDateLabels = new ArrayList<>();
        for (int i = 0; i < getSortedDates().size(); i++) {
            Date date = getSortedDates().get(i);
            String xLabel = getDateOnly ? monthOf(date, i) : dayOf(date, i);
            sortedDateLabels.add(xLabel);
        }

        return sortedDateLabels;
    }



    /**
     * Gives the same result as getSortedDateLabels with getDateOnly true.
     */
    protected List<String> getSortedMonthLabels() {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));
        List<String> sortedDateLabels = new ArrayList<>();
        for (int i = 0; i < getSortedDates().size(); i++) {
            Date date = getSortedDates().get(i);
            String xLabel = monthOf(date, i);
            sortedDateLabels.add(xLabel);
        }

        return sortedDateLabels;
    }


    /**
     * The display dates are rebuilt from n_list on each call and stored in mSortedDates.
     */
    protected List<String> getSortedMonthDateLabels(boolean getDateOnly) {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));
        List<String> sortedDateLabels = new ArrayList<>();


        // Only the true branch builds labels; false returns an empty list.
        if (getDateOnly) {

            Date mlastDate = new Date();
            Date mstartDate = org.apache.commons.lang3.time.DateUtils.truncate(mlastDate, Calendar.DAY_OF_MONTH);
            // Axis tick days from the period, over the span from midnight today to now.
            List<Date> n_list = mPeriod.getMonthXAxisDays(mstartDate, mlastDate);

            // getSortedMonthDisplayDates rebuilds the sorted copy on each test and each get, so
            // mSortedDates ends up holding the sorted ticks.
            for (int i = 0; i < getSortedMonthDisplayDates(n_list).size(); i++) {
                Date date = getSortedMonthDisplayDates(n_list).get(i);
                String xLabel = dayOf(date, i);
                sortedDateLabels.add(xLabel);

            }

            return sortedDateLabels;
        }


        return sortedDateLabels;

    }

    /**
     * Short month names for the four month starts from getSortedThreeMonth, oldest first; in May
     * with an English locale they read Feb, Mar, Apr, May. False returns an empty list.
     */
    protected List<String> getSortedThreeMonthDateLabels(boolean getDateOnly) {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));
        List<String> sortedDateLabels = new ArrayList<>();


        if (getDateOnly) {

            for (int i = 0; i < getSortedThreeMonth().size(); i++) {
                Date date = getSortedThreeMonth().get(i);
                String xLabel = monthOf(date, i);
                sortedDateLabels.add(xLabel);
            }

            return sortedDateLabels;
        }


        return sortedDateLabels;

    }

    /**
     * Seven month names, from six months back through the current month; false returns an empty
     * list.
     */
    protected List<String> getSortedSixMonthDateLabels(boolean getDateOnly) {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));
        List<String> sortedDateLabels = new ArrayList<>();


        if (getDateOnly) {

            for (int i = 0; i < getSortedSixMonth().size(); i++) {
                Date date = getSortedSixMonth().get(i);
                String xLabel = monthOf(date, i);
                sortedDateLabels.add(xLabel);
            }

            return sortedDateLabels;
        }


        return sortedDateLabels;

    }

    /**
     * Twelve month names ending with the current month; false returns an empty list.
     */
    protected List<String> getSortedTwelveMonthDateLabels(boolean getDateOnly) {

        Collections.sort(mNetworkModels, (o1,o2) -> o1.getDate().compareTo(o2.getDate()));
        List<String> sortedDateLabels = new ArrayList<>();


        if (getDateOnly) {

            for (int i = 0; i < getSortedTwelveMonth().size(); i++) {
                Date date = getSortedTwelveMonth().get(i);
                String xLabel = monthOf(date, i);
                sortedDateLabels.add(xLabel);
            }

            return sortedDateLabels;
        }


        return sortedDateLabels;

    }

    /**
     * The period's x labels: a week's days, else the ticks or months of the longer period (getDateOnly as
     * getSortedDateLabels and getSortedMonthDateLabels take it).
     */
    protected List<String> getSortedPeriodDateLabels(boolean getDateOnly) {
        switch (mPeriod.getPeriod()) {
            case OneWeek: return getSortedDateLabels(getDateOnly);
            case OneMonth: return getSortedMonthDateLabels(getDateOnly);
            // Spans longer than a month always ask for month labels, whatever getDateOnly holds.
            case ThreeMonth: return getSortedThreeMonthDateLabels(true);
            case SixMonth: return getSortedSixMonthDateLabels(true);
            default: return getSortedTwelveMonthDateLabels(true);
        }
    }

    /** The models under each of getSortedPeriodDateLabels' labels: by day for a week, else by tick or month. */
    protected Map<String, List<GenericNetworkModel>> getModelsByPeriodDates(List<String> xLabels) {
        return mPeriod.getPeriod() == DashboardPeriod.Period.OneWeek ? getModelsByDates(xLabels) : getModelsByMonthDates(xLabels);
    }

    /**
     * Built lazily from the period's visible dates and kept until checkForPeriodAndNetworkModels
     * clears it or another helper replaces the list.
     */
    private List<Date> getSortedDates() {
        if (mSortedDates == null) {
            mSortedDates = new ArrayList<Date>(mPeriod.getVisibleDates());
            Collections.sort(mSortedDates);
        }

        return mSortedDates;
    }

    private List<Date> getSortedTwelveMonth() {

        Date mNow = new Date();

        List<Date> mTwelveMonthdates = new ArrayList<Date>();

        // Truncating to MONTH gives midnight on the first of the current month; adding zero
        // seconds leaves that date as it is.
        Date mfirstDate = org.apache.commons.lang3.time.DateUtils.addSeconds(org.apache.commons.lang3.time.DateUtils.truncate(mNow, Calendar.MONTH), 0);
        mTwelveMonthdates.add(mfirstDate);

        // Adds the eleven months before it, for twelve month starts in all; sorting then puts the
        // oldest first.
        for (int j = 1; j <= 11; j++) {

            mTwelveMonthdates.add(org.apache.commons.lang3.time.DateUtils.addMonths(mfirstDate, -j));
        }

        mSortedDates = new ArrayList<Date>(mTwelveMonthdates);
        Collections.sort(mSortedDates);


        return mSortedDates;
    }

    private List<Date> getSortedSixMonth() {

        Date mNow = new Date();

        List<Date> mSixMonthdates = new ArrayList<Date>();


        Date mfirstDate = org.apache.commons.lang3.time.DateUtils.addSeconds(org.apache.commons.lang3.time.DateUtils.truncate(mNow, Calendar.MONTH), 0);
        mSixMonthdates.add(mfirstDate);

        // j runs from 1 to 6, so the list has seven month starts counting the current one.
        for (int j = 1; j <= 6; j++) {

            mSixMonthdates.add(org.apache.commons.lang3.time.DateUtils.addMonths(mfirstDate, -j));
        }

        mSortedDates = new ArrayList<Date>(mSixMonthdates);
        Collections.sort(mSortedDates);


        return mSortedDates;
    }

    private List<Date> getSortedThreeMonth() {

        Date mNow = new Date();

        List<Date> mThreeMonthdates = new ArrayList<Date>();

        Date mfirstDate = org.apache.commons.lang3.time.DateUtils.addSeconds(org.apache.commons.lang3.time.DateUtils.truncate(mNow, Calendar.MONTH), 0);
        mThreeMonthdates.add(mfirstDate);

        // Three earlier months plus the current one, four month starts in all.
        for (int j = 1; j <= 3; j++) {

            mThreeMonthdates.add(org.apache.commons.lang3.time.DateUtils.addMonths(mfirstDate, -j));
        }

        mSortedDates = new ArrayList<Date>(mThreeMonthdates);
        Collections.sort(mSortedDates);

        return mSortedDates;
    }

    /**
     * Uses the same day span and source as getDateList, so both index the same dates; the result
     * also replaces mSortedDates.
     */
    private List<Date> getSortedMonthDates() {

        Date n_lastDate = new Date();
        Date n_startDate = org.apache.commons.lang3.time.DateUtils.truncate(n_lastDate, Calendar.DAY_OF_MONTH);
        mCalculateMonthDates = mPeriod.getMonthDays(n_startDate, n_lastDate);


        mSortedDates = new ArrayList<Date>(mCalculateMonthDates);
        Collections.sort(mSortedDates);


        return mSortedDates;
    }

    /**
     * Sorts a copy, so n_list itself keeps its order.
     */
    private List<Date> getSortedMonthDisplayDates(List<Date> n_list) {

        mSortedDates = new ArrayList<Date>(n_list);
        Collections.sort(mSortedDates);


        return mSortedDates;
    }


    /**
     * Short month name in the default locale; i has no effect on the result.
     */
    private static String monthOf(Date date, int i) {

        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());
        return format.format(date);

    }

    /**
     * dayOfWeek holds Calendar.DAY_OF_MONTH. The month name is prefixed only at index 0, so three
     * days from the fifth of March read "Mar 5", "6", "7" in an English locale.
     */
    private static String dayOf(Date date, int i) {

        String month = monthOf(date, i);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dayOfWeek = cal.get(Calendar.DAY_OF_MONTH);


        if (i == 0) {
            return String.format(Locale.getDefault(), "%s %d", month, dayOfWeek);
        } else {
            return String.format(Locale.getDefault(), "%d", dayOfWeek);
        }
    }

    /**
     * Static, so every instance in the process shares these. setPeriodValues sets exactly one of
     * them true for each of the five named periods and leaves all of them unchanged for any other.
     */
    public static boolean mOneWeek;
    public static boolean mUseOneMonth;
    public static boolean mUseThreeMonth;
    public static boolean mUseSixMonth;
    public static boolean mUseYear;


    /**
     * Subclass hook that runs after both inputs are set for a period of one month or longer, with
     * the flags chosen in checkForPeriodAndNetworkModels.
     */
    protected abstract void compute(boolean showMonthLabels, boolean showDates, boolean showDayLabels);

    /**
     * Subclass hook that runs for a one-week period right after mSortedDates is cleared.
     */
    protected abstract void computeForOneWeek();

    /**
     * Private, and called only from getModelsByMonthDates, so the flags reflect the period of the
     * most recent grouping.
     */
    private void setPeriodValues() {
        switch(mPeriod.getPeriod()) {
            case OneWeek:
                mOneWeek = true;
                mUseOneMonth = false;
                mUseThreeMonth = false;
                mUseSixMonth = false;
                mUseYear = false;
                break;
            case OneMonth:
                mOneWeek = false;
                mUseOneMonth = true;
                mUseThreeMonth = false;
                mUseSixMonth = false;
                mUseYear = false;
                break;
            case ThreeMonth:
                mOneWeek = false;
                mUseThreeMonth = true;
                mUseOneMonth = false;
                mUseSixMonth = false;
                mUseYear = false;
                break;
            case SixMonth:
                mOneWeek = false;
                mUseSixMonth = true;
                mUseThreeMonth = false;
                mUseOneMonth = false;
                mUseYear = false;
                break;

            case OneYear:
                mOneWeek = false;
                mUseYear = true;
                mUseOneMonth = false;
                mUseThreeMonth = false;
                mUseSixMonth = false;
                break;

            default:
                break;
        }
    }

    //*****************************************************************
    // Getters & Setters
    //*****************************************************************

    protected DashboardPeriod getPeriod() {
        return mPeriod;
    }

    protected List<String> getXLabels() {
        return mXLabels;
    }

    protected void setXLabels(List<String> xLabels) {
        mXLabels = xLabels;
    }

    protected Map<String, List<GenericNetworkModel>> getChartModels() {
        return mChartModels;
    }

    protected void setChartModels(Map<String, List<GenericNetworkModel>> chartModels) {
        mChartModels = chartModels;
    }

    /**
     * Looks up the label at index in the stored x labels and returns its models; setXLabels and
     * setChartModels must have run first, and a label missing from the map gives null.
     */
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        return getChartModels().get(getXLabels().get(index));
    }

    /**
     * Returns null when key is not a label in the stored map.
     */
    public List<GenericNetworkModel> getModelsForKey(String key) {
        return getChartModels().get(key);
    }
}
