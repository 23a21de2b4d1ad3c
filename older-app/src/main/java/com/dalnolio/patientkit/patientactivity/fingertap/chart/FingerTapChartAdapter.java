/*
 * Turns finger tap results into chart points. compute groups the models by period labels, keeps
 * the best combined tap count per label in mValues and stores the x labels. setupChart then maps
 * those values to points, so compute must run first. A tapped point is mapped back to its label
 * index to open the details of that label's tests.
 */
package com.dalnolio.patientkit.patientactivity.fingertap.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.fingertap.model.FingerTapResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Charts the finger tap results on a line chart: for each day of a week (each tick or month of a longer period)
 * the most taps of one test (both hands together); tapping a point opens the details of those tests.
 */
public class FingerTapChartAdapter extends AbstractChartAdapter {
    /**
     * One entry per shown x label, in label order; null where the label has no test, so the chart
     * draws no point there.
     */
    private final List<Integer> mValues = new ArrayList<>();

    @Override
    protected void computeForOneWeek() {
        // For a week, empty days are not requested as extra labels, the first label is kept and
        // the last label is dropped.
        compute(false, false, true);
    }

    @Override
    protected void compute(boolean bShowEmptyDays, boolean bHideFirstDay, boolean bHideLastDay) {
        List<String> dateLabels = getSortedPeriodDateLabels(bShowEmptyDays);
        Map<String, List<GenericNetworkModel>> models = getModelsByPeriodDates(dateLabels);
        // Trimming happens after grouping, so the models map still holds the dropped labels; with
        // 8 labels and only the last hidden, 7 labels remain.
        dateLabels = dateLabels.subList(bHideFirstDay ? 1 : 0, dateLabels.size() - (bHideLastDay ? 1 : 0));
        setXLabels(dateLabels);
        mValues.clear();
        for (String label : dateLabels) {
            Integer best = null;
            for (GenericNetworkModel model : models.get(label)) {
                FingerTapResult result = FingerTapResult.from(model);
                // Left and right taps are added, e.g. 30 and 28 give 58, and the highest sum among
                // the label's tests wins.
                int taps = result.getLeftHand() + result.getRightHand();
                if (best == null || taps > best) {
                    best = taps;
                }
            }
            mValues.add(best);
        }
        setChartModels(models);
    }

    /**
     * Points sit at x = 2, 4, 6, ... like the other line charts; days without a test have no point.
     */
    public void setupChart(LineChart lineChart, int color, PatientActivity patientActivity) {
        ArrayList<Entry> yValues = new ArrayList<>();
        Map<Float, String> xMap = new LinkedHashMap<>();
        // The y axis reaches at least 10, or otherwise 20% above the top value, e.g. 50 taps give
        // 60.
        float maxValue = 10F;
        for (int xPos = 0; xPos < mValues.size(); ++xPos) {
            float xValue = 2F + xPos * 2F;
            Integer value = mValues.get(xPos);
            if (value != null) {
                yValues.add(new Entry(xValue, value));
                maxValue = Math.max(maxValue, value * 1.2F);
            }
            // Every label is mapped to its x position, even where no point is drawn.
            xMap.put(xValue, getXLabels().get(xPos));
        }
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Inverse of the x placement: x = 8 gives index (8 - 2) / 2 = 3.
                List<GenericNetworkModel> models = getModelsForIndex((int) ((e.getX() - 2F) / 2F));
                lineChart.getContext().startActivity(patientActivity.newDetailsIntent(lineChart.getContext(), models));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        CreateLineChart.createStandardLineChart(lineChart, color, yValues, getXLabels(), xMap, maxValue);
    }
}
