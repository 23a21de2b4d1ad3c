/*
 * Turns heart-rate models into a candlestick chart with one candle per date bucket, each candle
 * spanning the lowest and highest rate in that bucket. computeForOneWeek and compute build the
 * labels, group the models under them and reduce each group to a Value. setupChart then places the
 * candles and sets up the axes. A flag decides whether only WITHINGS readings count or only the
 * others.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HeartRateChartAdapter extends AbstractChartAdapter {
    private static final String WITHINGS = "WITHINGS";
    /**
     * True keeps only WITHINGS readings; false keeps every other reading, including readings with
     * no source.
     */
    private boolean mIsWithings;
    private List<Value> mValues;

    public HeartRateChartAdapter(boolean isWithings) {
        mIsWithings = isWithings;
    }

    @Override
    protected void computeForOneWeek() {
        final List<String> dateLabels = getSortedDateLabels(false);
        final Map<String, List<GenericNetworkModel>> modelsByDate = getModelsByDates(dateLabels);
        List<HeartRateChartAdapter.Value> values = new ArrayList<>();
        for (String date : dateLabels) {
            HeartRateChartAdapter.Value value = getMinMaxValues(modelsByDate.get(date));
            values.add(value);
        }
        // The last label and its value are dropped together so their indexes stay aligned. With
        // labels [a, b, c], the chart shows a and b. An empty label list makes subList throw.
        setXLabels(dateLabels.subList(0, dateLabels.size() - 1));
        mValues = values.subList(0, values.size() - 1);
        setChartModels(modelsByDate);
    }


    @Override
    protected void compute(boolean bShowEmptyDays, boolean bHideFirstDay, boolean bHideLastDay) {
        Map<String, List<GenericNetworkModel>> modelsByDate = null;
        List<String> dateLabels = null;
        // Every branch groups by month dates. Only OneMonth honours bShowEmptyDays; the longer
        // periods always pass true. Any other period leaves the labels null, so mValues and the x
        // labels stay unchanged and null chart models are stored.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            dateLabels = getSortedMonthDateLabels(bShowEmptyDays);
            modelsByDate = getModelsByMonthDates(dateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {

        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            dateLabels = getSortedThreeMonthDateLabels(true);
            modelsByDate = getModelsByMonthDates(dateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            dateLabels = getSortedSixMonthDateLabels(true);
            modelsByDate = getModelsByMonthDates(dateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            dateLabels = getSortedTwelveMonthDateLabels(true);
            modelsByDate = getModelsByMonthDates(dateLabels);
        }

        final List<HeartRateChartAdapter.Value> values = new ArrayList<>();
        if ((dateLabels != null) && (modelsByDate != null)) {
            for (String date : dateLabels) {
                // modelsByDate must hold a list for every label, because getMinMaxValues iterates
                // over it without a null check.
                final HeartRateChartAdapter.Value value = getMinMaxValues(modelsByDate.get(date));
                values.add(value);
            }

            setXLabels(dateLabels);
            mValues = values;

            // The front is trimmed before the back. With labels [a, b, c, d] and both flags set,
            // [b, c] remain, and the values are trimmed the same way.
            if (bHideFirstDay) {
                setXLabels(getXLabels().subList(1, dateLabels.size()));
                mValues = mValues.subList(1, dateLabels.size());
            }
            if (bHideLastDay) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }

        setChartModels(modelsByDate);
    }

    public Map<com.github.mikephil.charting.data.Entry, String> setupChart(final MPKCandleStickChart mpkCandleStickChart, PatientActivity activity) {
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();

        final Map<com.github.mikephil.charting.data.Entry, String> yLabelMap = new LinkedHashMap<>();
        final Map<Float, String> xLabelMap = new LinkedHashMap<>();
        // Candles sit at x = 2, 4, 6, and so on. For 3 values, the axis set below runs from 0.5 to
        // 6.5, leaving half a unit of margin at each end.
        for (int index = 0; index < mValues.size(); index++) {
            final HeartRateChartAdapter.Value v = mValues.get(index);
            float xValue = 2 + index * 2f;
            // The shadow runs from open (the bucket maximum) down to close (the minimum), while
            // the body's open and close are both the maximum, so the range is drawn by the shadow
            // alone. A bucket with no readings gives a flat candle at 0.
            CandleEntry candleEntry = new CandleEntry(xValue, v.open, v.close, v.open, v.open);
            // Attaches the bucket's models to the entry; this is the same list that
            // getModelsForIndex returns for this index.
            candleEntry.setData(getModelsForIndex(index));
            yVals1.add(candleEntry);
            xLabelMap.put(xValue, getXLabels().get(index));
            yLabelMap.put(candleEntry, v.toString());
        }

        CandleDataSet set1 = new CandleDataSet(yVals1, "data");
        set1.setIncreasingColor(activity.getActivityTintColor());
        set1.setDecreasingColor(activity.getActivityTintColor());
        set1.setShadowColor(activity.getActivityTintColor());
        set1.setShadowWidth(8F);

        CandleData data = new CandleData(set1);
        data.setDrawValues(false);

        mpkCandleStickChart.setData(data);

        mpkCandleStickChart.getLegend().setEnabled(false);

        //deactivating pinch zoom
        mpkCandleStickChart.setDragEnabled(false);
        mpkCandleStickChart.setScaleEnabled(false);

        mpkCandleStickChart.getDescription().setEnabled(false);
        mpkCandleStickChart.getAxisRight().setEnabled(false);
        mpkCandleStickChart.getAxisLeft().setEnabled(false);

        HeartRateMarkerView markerView = new HeartRateMarkerView(mpkCandleStickChart.getContext(), activity);
        markerView.setChartView(mpkCandleStickChart);
        mpkCandleStickChart.setMarker(markerView);

        mpkCandleStickChart.invalidate();

        final YAxis yAxis = mpkCandleStickChart.getAxisLeft();

        int minY = 20;
        int maxY = 200;

        yAxis.setAxisMinimum(minY);
        yAxis.setAxisMaximum(maxY);

        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(true);

        final XAxis xAxis = mpkCandleStickChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(new XAxisValueFormatter(xLabelMap));
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(mValues.size() * 2 + 0.5f);
        xAxis.setLabelCount(getXLabels().size());

        return yLabelMap;

    }

    /**
     * Starts from the sentinels 999 and -1 and widens them over each included measure, so readings
     * of 60..80 and 55..75 give open 80 and close 55. If nothing is included, both sentinels
     * survive and the result is Value(0, 0).
     */
    private HeartRateChartAdapter.Value getMinMaxValues(List<GenericNetworkModel> modelsForDate) {
        int minimum = 999;
        int maximum = -1;
        for (GenericNetworkModel model : modelsForDate) {
            final HeartRate measure = HeartRate.from(model);
            if (shouldInclude(measure)) {
                final HeartRateChartAdapter.Value valuesForMeasure = computeMinMaxForMeasure(measure);
                if (valuesForMeasure.close < minimum) {
                    minimum = valuesForMeasure.close;
                }
                if (valuesForMeasure.open > maximum) {
                    maximum = valuesForMeasure.open;
                }
            }
        }

        return minimum == 999 && maximum == -1 ? new HeartRateChartAdapter.Value(0, 0) : new HeartRateChartAdapter.Value(maximum, minimum);
    }

    /**
     * An average-only reading becomes the mean ± 10, so 70 gives 60..80. Otherwise the range is
     * stretched to include the mean: minimum 55, maximum 90 and mean 70 give 55..90, while a mean
     * of 95 would raise the top to 95.
     */
    private HeartRateChartAdapter.Value computeMinMaxForMeasure(HeartRate measure) {
        int min = 0;
        int max = 0;
        if (HeartRate.isAverageMeasure(measure)) {
            min = measure.getMeanAverage() - 10;
            max = measure.getMeanAverage() + 10;
        } else {
            min = measure.getMinimum() > measure.getMeanAverage() ? measure.getMeanAverage() : measure.getMinimum();
            max = measure.getMaximum() < measure.getMeanAverage() ? measure.getMeanAverage() : measure.getMaximum();
        }
        return new HeartRateChartAdapter.Value(max, min);
    }

    private boolean shouldInclude(HeartRate measure) {
        return mIsWithings ? WITHINGS.equals(measure.getSource()) : !WITHINGS.equals(measure.getSource());
    }

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int xIndex) {
        // xIndex counts positions in the trimmed labels, so it matches the candle order from
        // setupChart.
        return getChartModels().get(getXLabels().get(xIndex));
    }

    /**
     * Only sets the filter; the values change on the next compute.
     */
    public void toggleSource(boolean isWithings) {
        mIsWithings = isWithings;
    }

    /**
     * Callers store the bucket maximum in open and the minimum in close.
     */
    static class Value {
        public int close, open;

        public Value(int open, int close) {
            super();
            this.open = open;
            this.close = close;
        }
    }
}
