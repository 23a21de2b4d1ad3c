/*
 * Counts walking tests per date bucket and draws the counts as a single row of bubbles.
 * computeForOneWeek or compute fills three things: the x labels, the per-label counts in mValues,
 * and the models grouped by label. setupChart must run afterwards, because it reads mValues and
 * getXLabels to place the bubbles. getModelsForIndex and getModelsForKey then map a chart index or
 * a label back to its models.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.MapValueFormatter;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalkingTestChartAdapter extends AbstractChartAdapter {

    /**
     * Test counts, aligned index by index with getXLabels.
     */
    private List<Integer> mValues;

    public Map<Entry, String> setupChart(BubbleChart chart, int color) {
        ArrayList<BubbleEntry> values = new ArrayList<>();
        List<Integer> yVals = mValues;
        List<String> xVals = getXLabels();
        Map<Entry, String> datasetLabels = new LinkedHashMap<>();
        Map<Float, String> xAxisLabels = new LinkedHashMap<>();
        // Bubble size grows with the number of buckets: seven buckets give 0.7f and twelve give
        // 1.2f. Size normalisation is switched off below, so this raw size is drawn.
        float bubbleSize = 0.1f * yVals.size();

        for (int i = 0; i < yVals.size(); i++) {
            // Bubbles sit two units apart, starting at 2: index 0 is at 2 and index 6 is at 14.
            float xPosition = 2 * i + 2;
            // Every bubble shares y = 8 inside the fixed 0 to 15 axis, so they form one row. A
            // zero count gets size 0 but still keeps its label.
            BubbleEntry entry = new BubbleEntry(xPosition, 8, yVals.get(i) != 0 ? bubbleSize : 0f);
            values.add(entry);
            xAxisLabels.put(xPosition, xVals.get(i));
            // The label shown on each bubble is its count, which MapValueFormatter looks up per
            // entry.
            datasetLabels.put(entry, yVals.get(i).toString());
        }

        BubbleDataSet set1 = new BubbleDataSet(values, "data");
        // The second argument is the alpha applied to the tint colour.
        set1.setColor(color, 225);
        set1.setValueFormatter(new MapValueFormatter(datasetLabels));
        set1.setNormalizeSizeEnabled(false);

        BubbleData data = new BubbleData(set1);
        data.setDrawValues(true);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);
        chart.invalidate();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(15f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(new XAxisValueFormatter(xAxisLabels));
        // With N buckets the axis spans 0.5 to 2N + 0.5, e.g. 0.5 to 14.5 for seven buckets. This
        // leaves a margin around the first bubble at 2 and the last at 2N.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(yVals.size() * 2 + 0.5f);
        xAxis.setLabelCount(xVals.size());

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);

        // Returned so the caller keeps the entry-to-count-label map.
        return datasetLabels;
    }

    @Override
    protected void computeForOneWeek() {
        // Both lists cover the same dates in the same order, so counts line up with labels.
        List<String> sortedDateLabels = getSortedDateLabels(false);
        Map<String, List<GenericNetworkModel>> modelsByDates = getModelsByDates(sortedDateLabels);

        List<Integer> yVals = new ArrayList<>();
        for (String date : sortedDateLabels) {
            yVals.add(modelsByDates.get(date).size());
        }

        // Leave out the last date
        setXLabels(sortedDateLabels.subList(0, sortedDateLabels.size() - 1));
        // Dropping the last label and the last count together keeps the lists aligned; e.g. eight
        // dates give seven bubbles, while the grouped models keep every date.
        mValues = yVals.subList(0, yVals.size() - 1);
        setChartModels(modelsByDates);
    }

    @Override
    protected void compute(boolean includesNow, boolean skipFirst, boolean skipLast) {
        Map<String, List<GenericNetworkModel>> modelsByDates = null;
        List<String> sortedDateLabels = null;

        // Only month-based periods are handled here. Any other period leaves both lists null,
        // keeps the previous labels and values, and stores null chart models.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            // Only the one-month view honours includesNow; the longer views always pass true.
            sortedDateLabels = getSortedMonthDateLabels(includesNow);
            modelsByDates = getModelsByMonthDates(sortedDateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            sortedDateLabels = getSortedThreeMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(sortedDateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            sortedDateLabels = getSortedSixMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(sortedDateLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            sortedDateLabels = getSortedTwelveMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(sortedDateLabels);
        }

        List<Integer> yVals = new ArrayList<>();
        if (sortedDateLabels != null && modelsByDates != null) {
            for (String date : sortedDateLabels) {
                yVals.add(modelsByDates.get(date).size());
            }

            setXLabels(sortedDateLabels);
            mValues = yVals;

            // Labels and values are trimmed together so they stay aligned; e.g. twelve buckets
            // with both skipFirst and skipLast leave ten.
            if (skipFirst) {
                setXLabels(getXLabels().subList(1, sortedDateLabels.size()));
                mValues = mValues.subList(1, sortedDateLabels.size());
            }

            if (skipLast) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }

        setChartModels(modelsByDates);
    }

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        // The index refers to the trimmed label list, and the label found there keys into the
        // untrimmed grouped models.
        return getChartModels().get(getXLabels().get(index));
    }

    @Override
    public List<GenericNetworkModel> getModelsForKey(String key) {
        return getChartModels().get(key);
    }
}
