/*
 * Turns medication tracker records into an average percentage per date bucket and plots the result
 * as a line chart. compute and computeForOneWeek group the models under date labels from the
 * superclass and average each bucket's "percentage" payload as an int. They then drop buckets at
 * the edges and store the labels and values side by side in the X labels and mValues, along with a
 * label-to-models map. setupChart reads both lists by index, so they must stay the same length.
 * getModelsForIndex and getModelsForKey look up models in that map.
 */
package com.dalnolio.patientkit.patientactivity.medication.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicationTrackerChartAdapter extends AbstractChartAdapter {

    private static final String PERCENTAGE = "percentage";

    /**
     * One value per X label, null where the bucket had no records. Each compute call replaces it.
     */
    private List<Integer> mValues;

    private Float maxValue;

    public void setupChart(LineChart lineChart, int color) {
        List<Entry> entries = new ArrayList<>();

        Map<Float, String> dateFormatMap = new LinkedHashMap<>();

        for (int i = 0; i < mValues.size(); i++) {
            Integer value = mValues.get(i);

            if (value != null) {
                // Points are spaced two units apart starting from x = 2: index 0 maps to 2 and
                // index 3 to 8. Each x is also the key for its label in dateFormatMap.
                float xValue = (i * 2) + 2;
                entries.add(new Entry(xValue, value, false));
                dateFormatMap.put(xValue, getXLabels().get(i));
            } else {
                float xValue = (i * 2) + 2;
                // Empty buckets are still plotted, at y = 0. They differ from real values only in
                // carrying true instead of false as the entry's data.
                entries.add(new Entry(xValue, 0, true));
                dateFormatMap.put(xValue, getXLabels().get(i));
            }
        }

        lineChart.setDrawMarkers(false);

        CreateLineChart.createStandardLineChart(
                lineChart,
                color,
                entries,
                getXLabels(),
                dateFormatMap,
                102.0F
        );
    }

    @Override
    protected void computeForOneWeek() {
        List<String> dateLabelArray = getSortedDateLabels(false);
        Map<String, List<GenericNetworkModel>> modelsMap = getModelsByDates(dateLabelArray);
        List<Integer> values = new ArrayList<>();

        for (String dateLabel : dateLabelArray) {
            List<GenericNetworkModel> valueArray = modelsMap.get(dateLabel);
            // Assumes getModelsByDates returns a list, possibly empty, for every label. An empty
            // list becomes a null value.
            if (valueArray.size() == 0) {
                values.add(null);
            } else {
                int value = 0;
                for (GenericNetworkModel genericNetworkModel : valueArray) {
                    try {
                        JSONObject payloadJSONObject = genericNetworkModel.getPayload();
                        // Compound assignment to an int truncates after each addition. For
                        // example, percentages 50.7 and 80.6 give 50, then 130, and the division
                        // below gives 65.
                        value += payloadJSONObject.getDouble(PERCENTAGE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Integer division, so the average is also rounded toward zero.
                value = value / valueArray.size();
                values.add(value);
            }
        }

        setXLabels(dateLabelArray);
        mValues = values;

        // The last label and its value are dropped together, keeping both lists the same length,
        // so N labels give N - 1 points.
        setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
        mValues = mValues.subList(0, mValues.size() - 1);

        // Map X axis labels to their models
        setChartModels(modelsMap);
    }

    @Override
    protected void compute(
            boolean getDateOnly,
            boolean hideFirstLabel,
            boolean hideLastLabel
    ) {
        List<String> dateLabelArray = null;
        Map<String, List<GenericNetworkModel>> modelsMap = null;

        // Only these four periods are handled. For any other period both stay null, the loop and
        // trimming are skipped, mValues keeps its earlier contents, and setChartModels receives
        // null.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            // Only the one-month case passes getDateOnly through; the longer periods always pass
            // true.
            dateLabelArray = getSortedMonthDateLabels(getDateOnly);
            modelsMap = getModelsByMonthDates(dateLabelArray);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            dateLabelArray = getSortedThreeMonthDateLabels(true);
            modelsMap = getModelsByMonthDates(dateLabelArray);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            dateLabelArray = getSortedSixMonthDateLabels(true);
            modelsMap = getModelsByMonthDates(dateLabelArray);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            dateLabelArray = getSortedTwelveMonthDateLabels(true);
            modelsMap = getModelsByMonthDates(dateLabelArray);
        }

        List<Integer> values = new ArrayList<>();
        if(dateLabelArray != null && modelsMap != null) {

            for (String dateLabel : dateLabelArray) {
                List<GenericNetworkModel> valueArray = modelsMap.get(dateLabel);
                if (valueArray.size() == 0) {
                    values.add(null);
                } else {
                    int value = 0;
                    for (GenericNetworkModel genericNetworkModel : valueArray) {
                        try {
                            JSONObject payloadJSONObject = genericNetworkModel.getPayload();
                            value += payloadJSONObject.getDouble(PERCENTAGE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    value = value / valueArray.size();
                    values.add(value);
                }
            }

            setXLabels(dateLabelArray);
            mValues = values;

            if (hideFirstLabel) {
                // The end index is the untrimmed size, so this drops exactly the first element;
                // for example, 12 labels become 11.
                setXLabels(getXLabels().subList(1, dateLabelArray.size()));
                mValues = mValues.subList(1, dateLabelArray.size());
            }

            // Applied after the first-label trim, so with both flags set, 12 labels become 10.
            if (hideLastLabel) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }
        // Map X axis labels to their models
        setChartModels(modelsMap);
    }

    @Override
    public void setDashboardPeriod(DashboardPeriod period) {
        super.setDashboardPeriod(period);
    }

    @Override
    public void setGenericNetworkModels(List<GenericNetworkModel> networkModels) {
        super.setGenericNetworkModels(networkModels);
    }

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int idx) {
        // The index refers to the trimmed labels. With the first label hidden, index 0 gives the
        // models of the second computed bucket.
        String dateLabel = getXLabels().get(idx);
        return getChartModels().get(dateLabel);
    }

    @Override
    public List<GenericNetworkModel> getModelsForKey(String key) {
        return getChartModels().get(key);
    }
}
