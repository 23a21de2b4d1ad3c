/*
 * Turns journal entries into a bubble chart of entry counts per date label. A compute method
 * (computeForOneWeek for a week, compute for the month-based periods) counts the models under each
 * label and stores labels and counts side by side. setupChart then places one bubble per label,
 * writes the count inside it and styles the axes. Because setupChart reads mValues, one of the
 * compute methods must have run before it.
 */
package com.dalnolio.patientkit.patientactivity.journal;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.MapValueFormatter;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JournalChartAdapter extends AbstractChartAdapter {

    /**
     * Entry counts, one per x label and in the same order; only the compute methods assign it.
     */
    private List<Integer> mValues;

    public Map<Entry, String> setupChart(BubbleChart chart) {
        List<BubbleEntry> data = new ArrayList<>();
        List<Integer> sampledValues = mValues;
        List<String> xLabels = getXLabels();

        Map<Entry, String> entryHashMap = new LinkedHashMap<>();
        Map<Float, String> dataLabels = new LinkedHashMap<>();

        // Bubble size used for every day that has at least one entry; empty days get no bubble.
        float placeHolderValue = sampledValues.size() * 0.1f;

        // Bubbles sit at x = 2 + 2i on a fixed y of 8. With 7 counts they land on x = 2, 4, ...,
        // 14, and each non-zero day gets size 7 × 0.1 = 0.7.
        for (int i = 0; i < sampledValues.size(); i++) {
            float distance = 2.0f + (2 * i);
            float value = sampledValues.get(i) != 0 ? placeHolderValue : 0;

            BubbleEntry entry = new BubbleEntry(distance, 8, value);
            data.add(entry);
            // dataLabels lets the x axis formatter print the date label at each bubble position.
            // entryHashMap lets the value formatter print the count inside the bubble instead of
            // its size.
            dataLabels.put(distance, xLabels.get(i));
            entryHashMap.put(entry, sampledValues.get(i).toString());
        }

        BubbleDataSet set = new BubbleDataSet(data, "data");
        // Alpha 225 of 255 keeps the bubbles nearly opaque behind the white count text.
        set.setColor(ContextCompat.getColor(chart.getContext(), R.color.mpk_rsb_warm_gray), 225);
        MapValueFormatter formatter = new MapValueFormatter(entryHashMap);
        set.setValueFormatter(formatter);
        // Sizes are drawn as given rather than scaled against the largest bubble, so every
        // non-empty day looks alike.
        set.setNormalizeSizeEnabled(false);

        set.setHighlightCircleWidth(0);

        BubbleData lineData = new BubbleData(set);

        lineData.setDrawValues(true);
        lineData.setValueTextSize(10f);
        lineData.setValueTextColor(Color.WHITE);

        chart.setData(lineData);
        chart.invalidate();

        YAxis yAxis = chart.getAxisLeft();
        // A 0 to 15 range places the bubbles, all at y = 8, roughly in the middle of the chart.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(15f);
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

        xAxis.setValueFormatter(new XAxisValueFormatter(dataLabels));

        // The range runs half a unit past the bubble positions at the low end and past 2n at the
        // high end. For 7 counts it is 0.5 to 14.5, so the bubbles at 2 and 14 stay inside.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum((sampledValues.size() * 2) + 0.5f);
        xAxis.setLabelCount(xLabels.size());


        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);

        // The entry-to-count map is handed back so the caller can look up the count behind a
        // bubble.
        return entryHashMap;
    }

    @Override
    protected void computeForOneWeek() {
        // Labels come back sorted. The last label and its count are dropped below, so 8 labels
        // give 7 bubbles.
        List<String> xDates = getSortedDateLabels(false);
        Map<String, List<GenericNetworkModel>> modelsByDates = getModelsByDates(xDates);
        List<Integer> counts = new ArrayList<>();
        for (String xDate : xDates) {
            // Expects getModelsByDates to hold a list for every label; a missing key would throw
            // here.
            counts.add(modelsByDates.get(xDate).size());
        }
        setXLabels(xDates.subList(0, xDates.size() - 1));
        mValues = counts.subList(0, counts.size() - 1);
        setChartModels(modelsByDates);
    }

    @Override
    protected void compute(boolean getDateOnly, boolean hideFirstLabel, boolean hideLastLabel) {
        List<String> xLabels = null;
        Map<String, List<GenericNetworkModel>> modelsByDates = null;

        // Any other period leaves xLabels null, so no values are set and null models are passed on.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            // Only the one-month labels take getDateOnly; the longer periods always pass true.
            xLabels = getSortedMonthDateLabels(getDateOnly);
            modelsByDates = getModelsByMonthDates(xLabels);

        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            xLabels = getSortedThreeMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(xLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            xLabels = getSortedSixMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(xLabels);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            xLabels = getSortedTwelveMonthDateLabels(true);
            modelsByDates = getModelsByMonthDates(xLabels);
        }

        List<Integer> values = new ArrayList<>();

        if (xLabels != null && modelsByDates != null) {
            for (String xDate : xLabels) {
                values.add(modelsByDates.get(xDate).size());
            }

            setXLabels(xLabels);
            mValues = values;

            // The first cut uses the uncut label count. With 12 labels, hiding the first leaves
            // 11, and hiding the last as well leaves 10, with labels and counts still aligned.
            if(hideFirstLabel) {
                setXLabels(getXLabels().subList(1, xLabels.size()));
                mValues = mValues.subList(1, xLabels.size());
            }

            if (hideLastLabel) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }
        setChartModels(modelsByDates);
    }
}
