/*
 * Prepares a line chart for the Tower of Hanoi dashboard cell. compute sets the date labels and
 * groups the models by date, and setupChart then plots one point per label. The plotted y values
 * are the fixed sequence 1 to 7 and are not read from the models.
 */
package com.dalnolio.patientkit.patientactivity.hanoi;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TowerOfHanoiChartAdapter extends AbstractChartAdapter {
    /**
     * Set by compute and read by setupChart, so it stays null until compute has run.
     */
    private List<Integer> mValues;

    @Override
    protected void computeForOneWeek() {
        compute(false, false, true);
    }

    @Override
    protected void compute(boolean bShowEmptyDays, boolean bHideFirstDay, boolean bHideLastDay) {
        List<String> dateLabels = getSortedDateLabels(bShowEmptyDays);
        Map<String, List<GenericNetworkModel>> models = getModelsByDates(dateLabels);
        setXLabels(dateLabels);
        mValues = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
        setChartModels(models);
    }

    /**
     * Expects compute to have run first; values past the last x label are not drawn. Points sit at
     * x = 2, 4, 6, ..., so index 3 maps to x = 8.
     */
    public void setupChart(LineChart lineChart, int color) {
        ArrayList<Entry> yValues = new ArrayList<>();
        Map<Float, String> xMap = new LinkedHashMap<>();
        // The loop stops at the shorter list, so with 5 labels only the values 1 to 5 are drawn. A
        // null value drops its point but keeps its label.
        for(int xPos = 0; xPos < mValues.size() && xPos < getXLabels().size(); ++xPos) {
            float xValue = 2F + xPos * 2F;
            Integer value = mValues.get(xPos);
            if(value != null) {
                yValues.add(new Entry(xValue, value));
            }
            xMap.put(xValue, getXLabels().get(xPos));
        }
        lineChart.setDrawMarkers(false);
        CreateLineChart.createStandardLineChart(lineChart, color, yValues, getXLabels(), xMap, 110F);
    }

}
