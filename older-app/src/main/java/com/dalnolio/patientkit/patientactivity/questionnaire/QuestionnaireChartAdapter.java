/*
 * Turns per-date counts of network models into one horizontal row of bubbles on a BubbleChart. The
 * compute methods group the models by date labels. They store each date's count in mValues next to
 * matching x labels and keep the grouped map as the chart models. setupChart then reads mValues
 * and the labels, so a compute method must run before it, or mValues is still null. The lookups by
 * index or key read the same grouped map, so a bubble's index lines up with the stored labels.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.Description;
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

public class QuestionnaireChartAdapter extends AbstractChartAdapter {
    /**
     * Count of models per x label, in label order; both compute methods trim it together with the
     * labels so the two lists keep the same length.
     */
    private List<Integer> mValues;

    /**
     * Builds one bubble per count and returns a map from each bubble entry to its count as text,
     * which the value formatter draws inside the bubble. Sizes are not normalized, so every
     * non-zero count gets the same size, values.size() * 0.1. For 7 counts that is 0.7. A count of
     * 0 gets size 0 and draws no bubble, yet its "0" caption is still stored.
     */
    public Map<Entry, String> setupChart(BubbleChart bubbleChart, int color) {
        List<BubbleEntry> bubbleEntries = new ArrayList<>();
        List<Integer> values = mValues;
        List<String> xLabels = getXLabels();
        Map<Entry, String> valuesCaption = new LinkedHashMap<>();
        Map<Float, String> xLabelsMap = new LinkedHashMap<>();
        float bubbleSize = values.size() * 0.1f;
        // Every bubble shares y = 8 inside the fixed 0–15 left-axis range set below, which puts
        // the row slightly above the middle.
        float bubbleY = 8;
        for (int i = 0; i < values.size(); i++) {
            // Bubbles sit at x = 2, 4, 6, ..., and the label map is keyed by those same x values
            // for the axis formatter; xLabels must be at least as long as values.
            float bubbleX = 2.0f * i + 2;
            BubbleEntry bubbleEntry = new BubbleEntry(bubbleX, bubbleY, values.get(i) != 0 ? bubbleSize : 0);
            bubbleEntries.add(bubbleEntry);
            xLabelsMap.put(bubbleX, xLabels.get(i));
            valuesCaption.put(bubbleEntry, values.get(i).toString());
        }
        BubbleDataSet set = new BubbleDataSet(bubbleEntries, "data");
        set.setColor(color);
        set.setValueFormatter(new MapValueFormatter(valuesCaption));
        set.setNormalizeSizeEnabled(false);
        BubbleData data = new BubbleData(set);
        data.setDrawValues(true);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        bubbleChart.setData(data);
        bubbleChart.invalidate();

        YAxis leftAxis = bubbleChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(15f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);

        bubbleChart.getAxisRight().setEnabled(false);
        bubbleChart.getAxisLeft().setEnabled(false);

        XAxis xAxis = bubbleChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        XAxisValueFormatter xAxisValueFormatter = new XAxisValueFormatter(xLabelsMap);
        xAxis.setValueFormatter(xAxisValueFormatter);
        // The range from 0.5 to 2n + 0.5 leaves margin on both sides: with 7 counts the axis spans
        // 0.5 to 14.5 and the last bubble sits at 14.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(values.size() * 2 + 0.5f);
        xAxis.setLabelCount(xLabels.size());

        Legend legend = bubbleChart.getLegend();
        legend.setEnabled(false);

        bubbleChart.setDragEnabled(false);
        bubbleChart.setScaleEnabled(false);
        Description description = bubbleChart.getDescription();
        description.setEnabled(false);

        // The caller keeps this map; it is the same instance handed to the MapValueFormatter.
        return valuesCaption;
    }

    @Override
    protected void computeForOneWeek() {
        // Counts models per day label, then drops the last label and its count together so labels
        // and mValues stay aligned. An empty label list makes subList(0, -1) throw. Every label
        // must have a list in the map, since size() is called on it directly.
        List<String> dates = getSortedDateLabels(false);
        Map<String, List<GenericNetworkModel>> map = getModelsByDates(dates);
        List<Integer> values = new ArrayList<>();

        for(String date: dates) {
            List<GenericNetworkModel> models = map.get(date);
            values.add(models.size());
        }
        setXLabels(dates.subList(0, dates.size() - 1));
        mValues = values.subList(0, values.size() - 1);
        // Stores the full grouped map, including the dropped day, so getModelsForKey can still
        // find it.
        setChartModels(map);
    }

    @Override
    protected void compute(boolean addCurrentValue, boolean removeFirst, boolean removeLast) {
        List<String> dates = null;
        Map<String, List<GenericNetworkModel>> map = null;
        // addCurrentValue is passed on only for one month; the longer periods always ask for
        // labels that include the current value. Any other period leaves dates null, so mValues
        // and the labels keep their earlier contents while the chart models become null.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            dates = getSortedMonthDateLabels(addCurrentValue);
            map = getModelsByMonthDates(dates);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            dates = getSortedThreeMonthDateLabels(true);
            map = getModelsByMonthDates(dates);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            dates = getSortedSixMonthDateLabels(true);
            map = getModelsByMonthDates(dates);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            dates = getSortedTwelveMonthDateLabels(true);
            map = getModelsByMonthDates(dates);
        }
        List<Integer> values = new ArrayList<>();
        if (dates != null && map != null) {
            for (String date : dates) {
                List<GenericNetworkModel> models = map.get(date);
                values.add(models.size());
            }
            setXLabels(dates);
            mValues = values;
            // Trimming works on the lists just stored. With 12 month labels and both flags set,
            // the first trim leaves 11 and the second leaves 10, and each trim drops a label and
            // its count together.
            if (removeFirst) {
                setXLabels(getXLabels().subList(1, dates.size()));
                mValues = mValues.subList(1, dates.size());
            }
            if (removeLast) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }
        setChartModels(map);
    }

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        // The index counts positions in the trimmed labels, matching bubble order in setupChart;
        // that label then keys the grouped map.
        return getChartModels().get(getXLabels().get(index));
    }

    @Override
    public List<GenericNetworkModel> getModelsForKey(String date) {
        return getChartModels().get(date);
    }

}
