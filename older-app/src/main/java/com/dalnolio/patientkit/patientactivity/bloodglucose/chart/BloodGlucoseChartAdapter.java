package com.dalnolio.patientkit.patientactivity.bloodglucose.chart;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Averages blood glucose readings per date bucket into one value per x label, skipping empty
 * buckets as null, and wires the line chart, marker and touch handling.
 */
public class BloodGlucoseChartAdapter extends AbstractChartAdapter
{
    /**
     * One entry per x label, in label order; null marks a bucket with no readings.
     */
    private List<Float> mValues;

    // Upper bound of the y axis, the highest value plus some headroom
    private Float maxValue;

    //region AbstractChartAdapter methods
    @Override
    public List<GenericNetworkModel> getModelsForIndex(int index) {
        // Index is a position in the x labels, so it must be below the trimmed label count.
        String key = getXLabels().get(index);
        return getChartModels().get(key);
    }

    @Override
    public List<GenericNetworkModel> getModelsForKey(String key)
    {
        return getChartModels().get(key);
    }

    @Override
    public void setDashboardPeriod(DashboardPeriod period)
    {
        super.setDashboardPeriod(period);
        // Recomputed here because a period change can come after values already exist; before any
        // compute mValues is null and maxValue keeps its old value.
        calculateMaxForGraph();
    }

    @Override
    public void setGenericNetworkModels(List<GenericNetworkModel> models)
    {
        super.setGenericNetworkModels(models);

        calculateMaxForGraph();
    }

    @Override
    protected void computeForOneWeek() {

        List<String> sortedWeekDateLabels = getSortedDateLabels ( false );

        Map<String, List<GenericNetworkModel>> modelsByDates = getModelsByDates ( sortedWeekDateLabels );

        List<Float> values = new ArrayList<> ();
        for ( String label : sortedWeekDateLabels )
        {
            List<GenericNetworkModel> models = modelsByDates.get ( label );
            if ( models.size () == 0)
            {
                values.add ( null );
            }
            else
            {
                // A reading that fails to parse adds nothing and is not counted in the divisor, so
                // readings 6 and "abc" average to 6.
                Float total = 0f;
                int count = 0;

                for ( GenericNetworkModel model : models )
                {
                    try
                    {
                        String glucose = model.getString ( "bloodglucose" );
                        total = total + Float.parseFloat ( glucose );
                        count++;
                    } catch ( Exception e )
                    {
                        e.printStackTrace ();
                    }
                }

                // A bucket with no parsed readings is marked null like an empty one.
                total = total / count;

                values.add ( count == 0 ? null : total );
            }
        }


        setXLabels(sortedWeekDateLabels);
        mValues = values;

        List<String> labels = getXLabels();
        // Drops the last week label, and the value below is trimmed to match so labels and values
        // keep the same length; an empty label list would throw here.
        labels = labels.subList(0, getXLabels().size() - 1);
        setXLabels(labels);

        mValues = mValues.subList(0, mValues.size() - 1);

        setChartModels ( modelsByDates );
    }

    @Override
    protected void compute(boolean includeCurrentMonth, boolean trimmedFirstMonth,
                           boolean trimmedLastMonth)
    {
        List<String>                         sortedMonthDateLabels = null;
        Map<String, List<GenericNetworkModel>> modelsByMonthDates = null;

        // Any other period leaves both lists null, so values stay as before and chart models
        // become null.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth)
        {
            sortedMonthDateLabels = getSortedMonthDateLabels ( includeCurrentMonth );
            modelsByMonthDates = getModelsByMonthDates ( sortedMonthDateLabels );
        }
        else if (mPeriod.getPeriod() != DashboardPeriod.Period.OneMonth)
        {
            if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {
                sortedMonthDateLabels = getSortedThreeMonthDateLabels(true);
                modelsByMonthDates = getModelsByMonthDates(sortedMonthDateLabels);
            }
            else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {
                sortedMonthDateLabels = getSortedSixMonthDateLabels(true);
                modelsByMonthDates = getModelsByMonthDates(sortedMonthDateLabels);
            }
            else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {
                sortedMonthDateLabels = getSortedTwelveMonthDateLabels(true);
                modelsByMonthDates = getModelsByMonthDates(sortedMonthDateLabels);
            }
        }

        if (sortedMonthDateLabels != null && modelsByMonthDates != null) {
            List<Float> values = new ArrayList<>();
            for (String label : sortedMonthDateLabels) {
                List<GenericNetworkModel> models = modelsByMonthDates.get(label);
                if (models.size () == 0) {
                    values.add(null);
                } else {
                    Float total = 0f;
                    int count = 0;

                    for (GenericNetworkModel model : models) {
                        try {
                            String glucose = model.getString("bloodglucose");
                            total = total + Float.parseFloat(glucose);
                            count++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    total = total / count;

                    values.add(count == 0 ? null : total);
                }
            }

            setXLabels(sortedMonthDateLabels);
            mValues = values;

            // Drop the first label and value
            if (trimmedFirstMonth) {
                List<String> labels = getXLabels();
                // The end is the untrimmed size, which equals the current size because nothing has
                // been trimmed yet at this point.
                labels = labels.subList(1, sortedMonthDateLabels.size());
                setXLabels(labels);

                mValues = mValues.subList(1, sortedMonthDateLabels.size());
            }

            // Drop the last label and value
            if (trimmedLastMonth) {
                List<String> labels = getXLabels();
                labels = labels.subList(0, getXLabels().size() - 1);
                setXLabels(labels);

                mValues = mValues.subList(0, mValues.size() - 1);
            }
        }

        // Set even when null, which makes later lookups by index or key fail.
        setChartModels ( modelsByMonthDates );
    }
    //endregion

    private void calculateMaxForGraph() {
        if (mValues != null) {
            Float highestValue = 0f;

            // Based on the values calculate max value for the graph
            for (Float bg : mValues) {
                // Null buckets are skipped; with no readings the maximum stays 0 and the axis top
                // is 0.
                if (bg != null && bg > highestValue) {
                    highestValue = bg;
                }
            }

            // Add an extra tenth to the highest value as headroom
            maxValue = highestValue;
            // For a highest value of 15.5 this gives 15.5 + 1.55 = 17.05.
            maxValue += maxValue / 10;
        }
    }

    /**
     * Sends a tap to the marker only when it lands inside the drawn callout box; every other touch
     * goes to the chart.
     */
    private boolean handleLineChartTouch (LineChart lineChart, BloodGlucoseChartMarker marker, MotionEvent motionEvent) {

        // Check if a selection has been made (i.e. not touched in the big white space
        if(lineChart.valuesToHighlight()) {
            lineChart.setDrawMarkers(true);

            // Area covered by the marker
            Rect bounds = new Rect((int)marker.getDrawingPosX(), (int)marker.getDrawingPosY(),
                    (int)marker.getDrawingPosX() + marker.getWidth(),
                    (int)marker.getDrawingPosY() + marker.getHeight());

            // Check that the user tapped the callout box
            if(bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                // Consuming the event here keeps the chart from clearing the highlight under the
                // callout.
                marker.onTouchEvent(motionEvent);

                return true;
            }
            else {
                // Otherwise perform this event normally on the chart
                return lineChart.onTouchEvent(motionEvent);
            }
        }
        else {
            return lineChart.onTouchEvent(motionEvent);
        }
    }

    public void setupChart ( final LineChart mChart, int chartColor, PatientActivity activity )
    {
        ArrayList<Entry> entries = new ArrayList<> ();
        Map<Float, String> xAxisLabels = new LinkedHashMap<>();

        // Calling this before compute has run fails, since mValues is still null.
        for ( int i = 0; i < mValues.size (); i ++ )
        {
            Float value = mValues.get ( i );

            // If a value is actually in the data, add it as normal
            if (value != null) {
                // Point i sits at x = 2i + 2, so the first three land at 2, 4 and 6, leaving a gap
                // before the first point and between points.
                Entry entry = new Entry(i * 2 + 2, value, null);
                // The models of the bucket ride on the entry so the marker can show and open them.
                entry.setData(getModelsForIndex(i));
                entries.add(entry);

                xAxisLabels.put((i * 2) + 2f, getXLabels().get(i));
            } else {
                // Otherwise, add it as 0 - the graph requires an entry
                //  for every x value, however this needs to be rendered invisible
                //  when drawing, so add a boolean to mark it as null
                entries.add(new Entry(i * 2 + 2, 0f, true));
                xAxisLabels.put((i * 2) + 2f, getXLabels().get(i));

            }
        }

        // Hide markers on call from setupChart, otherwise the first time you tap a graph the marker is
        // shown by default for the first data point on the x axis
        mChart.setDrawMarkers(false);

        // maxValue is null if no values were ever computed.
        CreateLineChart.createStandardLineChart(mChart, chartColor, entries, this.getXLabels(),
                xAxisLabels, maxValue);

        // Create and set the marker
        final BloodGlucoseChartMarker marker = new BloodGlucoseChartMarker(mChart.getContext(), activity);
        mChart.setMarker(marker);

        // Highlighting has to be enabled for the marker to show
        mChart.getLineData().setHighlightEnabled(true);

        // Enable touch on the chart
        mChart.setTouchEnabled(true);
        // Replaces the chart's own listener, so every touch goes through handleLineChartTouch
        // first.
        mChart.setOnTouchListener((v, event) -> BloodGlucoseChartAdapter.this.handleLineChartTouch(mChart, marker, event));
    }
}
