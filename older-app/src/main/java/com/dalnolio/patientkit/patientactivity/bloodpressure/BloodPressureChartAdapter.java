/*
 * Turns blood pressure readings, bucketed by day or by month, into a candlestick series and a line
 * series for MPAndroidChart. Each candle spans a bucket's highest systolic down to its lowest
 * diastolic, and the line shows each bucket's average heart rate. The period-specific compute
 * methods fill mValues, mValuesHeartRate, the x labels and the chart models map together, trimming
 * them the same way so index i in each refers to the same bucket. setupChart reads those lists, so
 * it can only run after the models are set, and getModelsForIndex relies on the trimmed labels
 * still being keys of the models map.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureChartAdapter extends AbstractChartAdapter {
    /**
     * One Value per visible bucket, aligned index for index with the x labels; open holds the
     * highest systolic and close the lowest diastolic.
     */
    private List<Value> mValues;
    /**
     * Average heart rate per visible bucket, null where the bucket has none; after trimming it has
     * the same length and order as mValues.
     */
    private List<Float> mValuesHeartRate;

    @Override
    public List<GenericNetworkModel> getModelsForKey(String key) {
        // Looks up models by bucket label rather than by position, unlike getModelsForIndex.
        return getChartModels().get(key);
    }

    @Override
    public void setDashboardPeriod(DashboardPeriod period) {
        super.setDashboardPeriod(period);

        // On the first call, before any models are set, mValuesHeartRate is still null, so the
        // method returns and maxValue is left unchanged.
        calculateMaxForGraph();
    }

    /*
Graph data points need to be:
CandleStick; min, max, mapped to open/close
Line Chart : average heart rate
*/
    public Map<Entry, String> setupChart(MPKCandleStickChart chart, LineChart lineChart, PatientActivity patientActivity) {
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        Map<Entry, String> chartData = new LinkedHashMap<>();
        // Maps x position to bucket label for the axis formatter; the heart rate loop writes the
        // same keys again, and a LinkedHashMap keeps their first insertion order.
        Map<Float, String> labels = new LinkedHashMap<Float, String>();

        for (int index = 0; index < mValues.size(); index++) {
            Value value = mValues.get(index);
            // Buckets sit two units apart starting at x = 2, so index 0 is at 2 and index 3 at 8;
            // with 6 buckets the last sits at 12, inside the axis maximum of 12.5 set below.
            float payloadIndex = index * 2 + 2;
            // High is the systolic maximum and low the diastolic minimum, while open and close are
            // both the maximum, so the body has no height and only the shadow from low to high
            // shows. An empty bucket becomes 0 to 0, below the 40 axis minimum.
            CandleEntry candleEntry = new CandleEntry(payloadIndex, value.open, value.close, value.open, value.open);
            // Attaches the bucket's raw models, found through its label, to the entry.
            candleEntry.setData(getModelsForIndex(index));
            candleEntries.add(candleEntry);

            labels.put(payloadIndex, getXLabels().get(index));
            chartData.put(candleEntry, value.toString());
        }
        CandleDataSet set = new CandleDataSet(candleEntries, "data");

        // All three colors are the same accent, so rising and falling candles look alike.
        set.setIncreasingColor(ContextCompat.getColor(chart.getContext(), R.color.mpk_rsb_colorAccent));
        set.setDecreasingColor(ContextCompat.getColor(chart.getContext(), R.color.mpk_rsb_colorAccent));
        set.setShadowColor(ContextCompat.getColor(chart.getContext(), R.color.mpk_rsb_colorAccent));
        set.setShadowWidth(8f);
        CandleData data = new CandleData(set);
        data.setDrawValues(false);
        chart.setData(data);

        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        BloodPressureMarkerView marker = new BloodPressureMarkerView(chart.getContext(), patientActivity);
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.invalidate();

        // The left axis was disabled above, so these settings fix the 40 to 210 value range
        // without drawing the axis.
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setAxisMinimum(40.0f);
        yAxisLeft.setAxisMaximum(210.0f);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawZeroLine(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(new XAxisValueFormatter(labels));
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(mValues.size() * 2 + 0.5f);
        xAxis.setLabelCount(getXLabels().size());

        // Line Chart set up
        // grab the heart rate points

        ArrayList<Entry> chartDataSet = new ArrayList<>();

        // Places each average at the same x as its candle, so both charts line up bucket for
        // bucket.
        for (int index = 0; index < mValuesHeartRate.size(); index++) {
            Float value = mValuesHeartRate.get(index);
            if (value != null) {
                float payloadIndex = index * 2 + 2;
                Entry chartEntry = new Entry(payloadIndex, value);
                chartEntry.setData(getModelsForIndex(index));
                chartDataSet.add(chartEntry);

                labels.put(payloadIndex, getXLabels().get(index));
            } else {
                // A bucket without a heart rate still gets a point at y = 0, carrying Boolean true
                // as its data instead of the models list.
                float payloadIndex = index * 2 + 2;
                Entry chartPoint = new Entry(payloadIndex, 0f, true);
                chartDataSet.add(chartPoint);

                labels.put(payloadIndex, getXLabels().get(index));
            }
        }
        // Markers stay off until a touch finds a highlighted value; handleLineChartTouch turns
        // them on.
        lineChart.setDrawMarkers(false);
        // The cell sets the period before the models, so the heart rate values exist only now.
        calculateMaxForGraph();
        // Passes maxValue, the highest average plus ten percent (80 gives 88), to the shared
        // builder with both the label list and the position map.
        CreateLineChart.createStandardLineChart(lineChart, patientActivity.getActivityTintColor(), chartDataSet, getXLabels(), labels, maxValue);


        HeartRateChartMarker mCustomMarker = new HeartRateChartMarker(lineChart.getContext(), patientActivity);
        lineChart.setMarker(mCustomMarker);

        // Turns on highlighting for the line data so taps can select points, which
        // handleLineChartTouch checks for.
        lineChart.getLineData().setHighlightEnabled(true);

        lineChart.setTouchEnabled(true);
        // Each touch goes through handleLineChartTouch, which hands the event to either the marker
        // or the chart.
        lineChart.setOnTouchListener((view, motionEvent) -> {
            return handleLineChartTouch(lineChart, mCustomMarker, motionEvent);
        });
        return chartData;
    }

    @Override
    protected void computeForOneWeek() {

        // Daily labels for the week window.
        List<String> days = getSortedDateLabels(false);
        Map<String, List<GenericNetworkModel>> tempChartModels = getModelsByDates(days);

        List<Value> values = new ArrayList<>();

        for (String key : days) {
            List<GenericNetworkModel> models = tempChartModels.get(key);

            Value value = getMinMaxValues(models);
            values.add(value);
        }
        // Drops the newest bucket from labels and values alike; for example 8 day labels leave 7.
        setXLabels(days.subList(0, days.size() - 1));
        mValues = values.subList(0, values.size() - 1);

        // Averages heart rate per day over the models that carry one: rates 70 and 80 plus one
        // reading without a rate give 150 / 2 = 75. Days with no models or no rates get null.
        List<Float> heartRateAverages = new ArrayList<>();
        for (String key : days) {
            List<GenericNetworkModel> models = tempChartModels.get(key);

            if (models.size() == 0) {
                heartRateAverages.add(null);
                continue;
            }

            Float sum = 0f;
            Float count = 0f;

            for (GenericNetworkModel model : models) {
                try {
                    Integer value = model.getInteger("heartRate");
                    if (value != null) {
                        count++;
                        Float floatString = Float.parseFloat(String.valueOf(value));
                        sum = sum + floatString;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (count == 0f) {
                heartRateAverages.add(null);
                continue;
            }
            Float result = sum / count;
            heartRateAverages.add(result);
        }

        // Labels are reset to the full day list and trimmed again below, giving the same result as
        // the trim above, so heart rates, candles and labels keep one length.
        setXLabels(days);
        mValuesHeartRate = heartRateAverages;

        setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
        mValuesHeartRate = mValuesHeartRate.subList(0, mValuesHeartRate.size() - 1);
        // Stores the untrimmed map; the dropped day stays a key but is never reached by index.
        setChartModels(tempChartModels);
    }

    @Override
    protected void compute(boolean getDateOnly, boolean hideLastLabel, boolean hideFirstLabel) {

        List<String> days = null;
        Map<String, List<GenericNetworkModel>> tempChartModels = null;
        // Only these four periods fill days. For any other period both blocks below are skipped,
        // mValues and mValuesHeartRate keep their earlier contents, and the models map is set to
        // null.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            // The one-month case passes getDateOnly through, while the longer periods always pass
            // true.
            days = getSortedMonthDateLabels(getDateOnly);
            tempChartModels = getModelsByMonthDates(days);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
            days = getSortedThreeMonthDateLabels(true);
            tempChartModels = getModelsByMonthDates(days);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
            days = getSortedSixMonthDateLabels(true);
            tempChartModels = getModelsByMonthDates(days);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
            days = getSortedTwelveMonthDateLabels(true);
            tempChartModels = getModelsByMonthDates(days);
        }

        List<Value> values = new ArrayList<>();

        if (days != null && tempChartModels != null) {
            for (String key : days) {
                List<GenericNetworkModel> models = tempChartModels.get(key);
                Value value = getMinMaxValues(models);
                values.add(value);
            }
            setXLabels(days);
            mValues = values;
            // hideFirstLabel drops the first bucket, and hideLastLabel drops the last.
            // If both flags are set, both trims apply.
            if (hideFirstLabel) {
                // days.size() equals the untrimmed length here: 12 buckets leave indices 1 to 11,
                // and hideLastLabel then cuts that to 10.
                setXLabels(getXLabels().subList(1, days.size()));
                mValues = mValues.subList(1, days.size());
            }
            if (hideLastLabel) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }

        // Buckets over the same days, so the averages start at the same length as the candle
        // values and then take the same trims.
        if (days != null && tempChartModels != null) {
            List<Float> heartRateAverages = new ArrayList<>();
            for (String key : days) {
                List<GenericNetworkModel> models = tempChartModels.get(key);

                if (models.size() == 0) {
                    heartRateAverages.add(null);
                    continue;
                }

                Float sum = 0f;
                Float count = 0f;

                for (GenericNetworkModel model : models) {
                    try {
                        Integer value = model.getInteger("heartRate");
                        if (value != null) {
                            count++;
                            Float floatString = Float.parseFloat(String.valueOf(value));
                            sum = sum + floatString;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (count == 0f) {
                    heartRateAverages.add(null);
                    continue;
                }
                Float result = sum / count;
                heartRateAverages.add(result);
            }
            // Labels are rebuilt from days and trimmed with the same flags as above, ending
            // identical to the candle pass.
            setXLabels(days);
            mValuesHeartRate = heartRateAverages;

            if (hideFirstLabel) {
                setXLabels(getXLabels().subList(1, days.size()));
                mValuesHeartRate = mValuesHeartRate.subList(1, days.size());
            }
            if (hideLastLabel) {
                setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
                mValuesHeartRate = mValuesHeartRate.subList(0, mValuesHeartRate.size() - 1);
            }
        }
        setChartModels(tempChartModels);
    }

    /**
     * Spans a bucket from the highest systolic to the lowest diastolic: readings 120/80 and 135/85
     * give Value(135, 80). If no model parses as a BloodPressure, the sentinels 999 and -1 are
     * untouched and the result is Value(0, 0).
     */
    private Value getMinMaxValues(List<GenericNetworkModel> models) {
        int min = 999;
        int max = -1;

        for (GenericNetworkModel model : models) {
            BloodPressure bp = BloodPressure.from(model);
            if (bp != null) {
                if (bp.getDiastolic() < min) {
                    min = bp.getDiastolic();
                }
                if (bp.getSystolic() > max) {
                    max = bp.getSystolic();
                }
            }
        }
        if (min == 999 && max == -1) {
            return new Value(0, 0);
        } else {
            return new Value(max, min);
        }
    }

    /**
     * One bucket's range, with the maximum first to match the constructor's argument order.
     */
    static class Value {

        public Value(int max, int min) {
            open = max;
            close = min;
        }

        public int open, close;
    }

    /**
     * When a point is highlighted, markers are switched on, and touches inside the marker's drawn
     * rectangle go to the marker instead of the chart. Otherwise the chart handles the event, and
     * its result tells the listener whether the event was consumed.
     */
    private boolean handleLineChartTouch(LineChart
                                                 lineChart, HeartRateChartMarker marker, MotionEvent motionEvent) {
        boolean consume;
        if (lineChart.valuesToHighlight()) {
            lineChart.setDrawMarkers(true);

            // The rectangle starts at the marker's reported drawing position and extends by its
            // width and height.
            Rect rect = new Rect((int) marker.getDrawingPosX(), (int) marker.getDrawingPosY(), (int) marker
                    .getDrawingPosX() + marker.getWidth(), (int) marker.getDrawingPosY() + marker.getHeight
                    ());

            if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                marker.onTouchEvent(motionEvent);
                // Touches on the marker are always reported as consumed, whatever the marker does
                // with them.
                consume = true;
            } else {
                consume = lineChart.onTouchEvent(motionEvent);
            }
        } else {
            consume = lineChart.onTouchEvent(motionEvent);
        }
        return consume;
    }

    public static class Events {
        /**
         * A single static subject shared across the process; the dashboard cell posts its switch
         * state here when it is built.
         */
        public static PublishSubject<Object> myEvent = PublishSubject.create();
    }

    /**
     * Sets maxValue to the largest non-null average plus ten percent: averages 72, null and 90
     * give 90 + 9 = 99, and an all-null list gives 0.
     */
    private void calculateMaxForGraph() {

        if (mValuesHeartRate == null) {
            return;
        }

        Float value = 0f;
        for (Float f : mValuesHeartRate) {
            if (f != null && f > value) {
                value = f;
            }
        }
        maxValue = value;

        maxValue = maxValue + (maxValue / 10f);
    }

    /**
     * Stays null until calculateMaxForGraph sees a heart rate list; setupChart recalculates it
     * right before use.
     */
    private Float maxValue;

    @Override
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        // Indexes into the trimmed labels, then looks up that label's models; with hideFirstLabel
        // set, index 0 is the second bucket.
        return getChartModels().get(getXLabels().get(index));
    }
}
