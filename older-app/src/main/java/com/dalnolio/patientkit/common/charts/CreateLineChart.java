/*
 * Sets up a LineChart in one call. It builds a single data set from the entries in the given
 * colour and turns off the description, legend, grid background and vertical zoom. It places
 * labels under the x axis through XAxisValueFormatter and the label map. It fixes the left axis
 * from 0 to maxValue and hides the right axis. The final notifyDataSetChanged makes the chart
 * recompute before its next draw.
 */
package com.dalnolio.patientkit.common.charts;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The line chart of the dashboard cells: one series in the activity's colour, the x labels
 * from the adapter's label map, the y axis from 0 to the given maximum.
 */
public class CreateLineChart {

    public static void createStandardLineChart(LineChart lineChart, int color, List<Entry> entries,
                                               List<String> xLabels, Map<Float, String> xLabelMap,
                                               float maxValue) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        // The points are drawn without their numbers; only the line and the circles show.
        set.setDrawValues(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        lineChart.setData(new LineData(dataSets));

        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleYEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 and one label per entry of xLabels keep labels on whole x steps, each a
        // possible key of xLabelMap; xLabels is used only for its count.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(xLabels.size());
        xAxis.setValueFormatter(new XAxisValueFormatter(xLabelMap));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(maxValue);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.notifyDataSetChanged();
    }
}
