/*
 * Turns a list of weight network models into a dashboard line chart. setNetworkModels builds a new
 * WeightChartAdapter each time, gives it the period and then the models, and has it draw into the
 * cell's line chart. The adapter's compute fills mValues with one value per kept date label: the
 * weight of that label's newest model, or null. setupChart turns those values into chart entries
 * and wires taps to the detail screen.
 */
package com.dalnolio.patientkit.patientactivity.weight.dashboard.chart;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.weight.model.WeightMeasurement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dashboard cell that draws the weight readings as a line chart: the last reading of each day (each tick or month of
 * a longer period); tapping a point opens those readings.
 */
public class WeightDashboardCellViewHolder extends DashboardCellViewHolder {

    public WeightDashboardCellViewHolder(View itemView) {
        super(itemView);
        useLineChart();
    }

    @Override
    public void setNetworkModels(List<GenericNetworkModel> networkModels, DashboardPeriod dashboardPeriod) {
        WeightChartAdapter adapter = new WeightChartAdapter();
        adapter.setDashboardPeriod(dashboardPeriod);
        adapter.setGenericNetworkModels(networkModels);
        adapter.setupChart(mLineChart, mPatientActivity);
    }

    /** The last weight of each day of a week, or of each tick or month of a longer period (null: no reading). */
    private static class WeightChartAdapter extends AbstractChartAdapter {
        private final List<Float> mValues = new ArrayList<>();

        @Override
        protected void computeForOneWeek() {
            // Passes bShowEmptyDays as false and drops the last label. For example, eight sorted
            // labels give subList(0, 7) and seven points.
            compute(false, false, true);
        }

        @Override
        protected void compute(boolean bShowEmptyDays, boolean bHideFirstDay, boolean bHideLastDay) {
            List<String> dateLabels = getSortedPeriodDateLabels(bShowEmptyDays);
            // The models are grouped by the full label list before it is trimmed, and
            // setChartModels receives that full map.
            Map<String, List<GenericNetworkModel>> models = getModelsByPeriodDates(dateLabels);
            dateLabels = dateLabels.subList(bHideFirstDay ? 1 : 0, dateLabels.size() - (bHideLastDay ? 1 : 0));
            setXLabels(dateLabels);
            mValues.clear();
            for (String label : dateLabels) {
                GenericNetworkModel last = null;
                // Picks the model with the latest date. On equal dates the first one stays, and an
                // empty list leaves a null value for that label.
                for (GenericNetworkModel model : models.get(label)) {
                    if (last == null || model.getDate().after(last.getDate())) {
                        last = model;
                    }
                }
                mValues.add(last == null ? null : WeightMeasurement.from(last).getWeight());
            }
            setChartModels(models);
        }

        /** Points sit at x = 2, 4, 6, ... like the other line charts. */
        void setupChart(LineChart lineChart, PatientActivity patientActivity) {
            ArrayList<Entry> yValues = new ArrayList<>();
            Map<Float, String> xMap = new LinkedHashMap<>();
            // The y maximum starts at 100 and grows to 1.2 times the largest reading; for example,
            // a reading of 90 gives 108. A null value adds no entry but still gets its x label.
            float maxValue = 100F;
            for (int xPos = 0; xPos < mValues.size(); ++xPos) {
                float xValue = 2F + xPos * 2F;
                Float value = mValues.get(xPos);
                if (value != null) {
                    yValues.add(new Entry(xValue, value));
                    maxValue = Math.max(maxValue, value * 1.2F);
                }
                xMap.put(xValue, getXLabels().get(xPos));
            }
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Inverts x = 2 + 2 * index, so a point at x = 6 maps to index 2 of the values
                    // and labels.
                    List<GenericNetworkModel> models = getModelsForIndex((int) ((e.getX() - 2F) / 2F));
                    lineChart.getContext().startActivity(patientActivity.newDetailsIntent(lineChart.getContext(), models));
                }

                @Override
                public void onNothingSelected() {
                }
            });
            CreateLineChart.createStandardLineChart(lineChart, patientActivity.getActivityTintColor(), yValues,
                    getXLabels(), xMap, maxValue);
        }
    }
}
