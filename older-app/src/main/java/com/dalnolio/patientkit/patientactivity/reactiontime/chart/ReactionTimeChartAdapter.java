/*
 * Turns a list of timestamped reaction-time records into a row of bubbles, one per date bucket,
 * for the dashboard chart. A compute step groups the inherited models by date labels for the
 * chosen period and stores one count per label in mValues, while the x labels and the
 * label-to-models map go to the base class. setupChart then reads mValues and the labels, so it
 * must run after a compute step has filled them. Each bubble sits at a fixed height, its size
 * shows only whether a bucket has records, and the real count is drawn as its value text.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime.chart;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.github.mikephil.charting.charts.BubbleChart;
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

public class ReactionTimeChartAdapter extends AbstractChartAdapter {
    /**
     * Record count per x label, index-aligned with getXLabels() after any trimming; the bubble
     * loop reads it by the same index.
     */
    private List<Integer> mValues;

    @Override
    protected void computeForOneWeek() {
        // Assumes getModelsByDates returns a list for every label, and at least one label, since
        // the last one is cut off below.
        List<String> sortedDateLabels = getSortedDateLabels(false);
        Map<String,List<GenericNetworkModel>> map = getModelsByDates(sortedDateLabels);
        List<Integer> values = new ArrayList<>();
        for (String label: sortedDateLabels) {
            values.add(map.get(label).size());
        }
        // The last label and its count are dropped from the chart, but the full map still goes to
        // setChartModels, so a lookup by key can still reach the dropped date.
        setXLabels(sortedDateLabels.subList(0, sortedDateLabels.size() - 1));
        mValues = values.subList(0, values.size() - 1);
        setChartModels(map);
    }

    @Override
    protected void compute(boolean includeCurrent, boolean skipFirst, boolean skipLast) {
        List<String> xLabels = null;
        Map<String,List<GenericNetworkModel>> modelMap = null;

        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            xLabels = getSortedMonthDateLabels(includeCurrent);
            modelMap = getModelsByMonthDates(xLabels);
        }
        else if (mPeriod.getPeriod() != DashboardPeriod.Period.OneMonth
                &&  mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            xLabels = getSortedThreeMonthDateLabels(true);
            modelMap = getModelsByMonthDates(xLabels);
        }
        else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            xLabels = getSortedSixMonthDateLabels(true);
            modelMap = getModelsByMonthDates(xLabels);
        }
        else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            xLabels = getSortedTwelveMonthDateLabels(true);
            modelMap = getModelsByMonthDates(xLabels);
        }

        List<Integer> values = new ArrayList<>();
        if (xLabels != null && modelMap != null) {

            for (String label : xLabels) {
                values.add(modelMap.get(label).size());
            }
            setXLabels(xLabels);
            mValues = values;

            // The end index is the untrimmed label count, which equals the untrimmed value count,
            // so labels and values stay aligned. Example: 12 labels with both skips keep indices 1
            // to 10, giving 10 bubbles.
            if (skipFirst) {
                setXLabels(getXLabels().subList( 1, xLabels.size()));
                mValues = mValues.subList(1, xLabels.size());
            }
            if (skipLast) {
                setXLabels(getXLabels().subList( 0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }
        setChartModels(modelMap);
    }

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        // The index is a position in the trimmed labels, so it matches bubble i from setupChart.
        return getChartModels().get(getXLabels().get(index));
    }

    @Override
    public List<GenericNetworkModel> getModelsForKey(String key) {
        return getChartModels().get(key);
    }

    /**
     * Returns the entry-to-count map that the value formatter uses, so callers can map a touched
     * entry back to its record count.
     */
    public Map<Entry,String> setupChart(BubbleChart chart, @ColorInt int color) {

        ArrayList<BubbleEntry> yVals = new ArrayList<>();

        List<Integer> values = mValues;
        List<String> xLabels = getXLabels();
        Map<Entry,String> xValueMap = new LinkedHashMap<>();
        Map<Float,String> labelMap = new LinkedHashMap<>();

        float zOffset = 0.f;
        // One shared bubble size for every non-empty bucket, growing with the number of buckets: 5
        // buckets give 0.5 and 12 give 1.2. Empty buckets get size 0 below.
        float z = zOffset + values.size() * 0.1f;

        for(int i = 0; i < values.size(); i++) {
            // Bubbles sit at even x positions 2, 4, 6 and so on, keyed in labelMap by that x so
            // the axis formatter can find each label.
            float x = (i*2) + 2f;
            // The height is fixed at 8 within the 0 to 15 y range set below, centring the row; the
            // y axis itself is hidden.
            float y = 8f;

            float val;
            if (values.get(i) != 0) {
                val = z;
            }
            else {
                val = 0.f;
            }

            BubbleEntry entry = new BubbleEntry(x, y, val);
            yVals.add(entry);

            labelMap.put(x, xLabels.get(i));
            xValueMap.put(entry, values.get(i).toString());
        }

        BubbleDataSet set1 = new BubbleDataSet(yVals, "data");
        set1.setColor(color, 225);
        set1.setValueFormatter(new MapValueFormatter(xValueMap));
        // Without normalisation the raw z values set the bubble sizes, so every non-empty bubble
        // looks the same.
        set1.setNormalizeSizeEnabled(false);
        set1.setHighlightCircleWidth(0.f);

        BubbleData data = new BubbleData(set1);
        data.setDrawValues(true);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);
        chart.invalidate();

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(15);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(new XAxisValueFormatter(labelMap));
        // With n values the axis runs from 0.5 to 2n + 0.5. For 3 values that is 0.5 to 6.5,
        // leaving room around the bubbles at 2, 4 and 6.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum((values.size() * 2) + 0.5f);
        xAxis.setLabelCount(xLabels.size());

        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.getDescription().setEnabled(false);

        return xValueMap;
    }
}
