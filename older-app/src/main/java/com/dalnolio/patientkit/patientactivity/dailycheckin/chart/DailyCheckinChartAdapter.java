/*
 * Turns daily check-in models into a line chart of the average mood for each date label.
 * computeForOneWeek or compute groups models under sorted date labels, scores each model's mood
 * from 0 to 100, averages the scores per label and stores labels and values in matching order.
 * setupChart must run after one of them, since it builds one point per stored value. For check-in
 * activities it then adds a marker view and a touch listener that sends taps either to the marker,
 * which opens details, or to the chart.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin.chart;

import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.dalnolio.patientkit.common.charts.CreateLineChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.dailycheckin.DailyCheckinPatientActivity;
import com.dalnolio.patientkit.patientactivity.dailycheckin.model.DailyCheckingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DailyCheckinChartAdapter extends AbstractChartAdapter {

    /**
     * Holds the mood string of the model last read by getMoodPercentage, or an empty string when
     * that read threw; every call overwrites it.
     */
    public String mData;

    /**
     * Average mood score for each x label, with null where the label had no models; setupChart
     * pairs index i here with label i.
     */
    private List<Integer> mValues;

    public void setupChart(LineChart lineChart, @ColorInt int color, PatientActivity patientActivity) {
        List<Entry> yVals = new ArrayList<Entry>();  // y-data - the results

        Map<Float, String> xLabels = new LinkedHashMap<Float, String>();

        for (int i = 0; i < mValues.size(); i++) {

            Integer value = mValues.get(i);

            if (value != null) {

                // Points sit at even x positions starting at 2, so index 0 goes to x 2 and index 3
                // to x 8; the same x keys the label in xLabels.
                float counter = i * 2 + 2;
                // The third argument becomes the entry's data, and here it is replaced right away
                // by the models for this index, which the marker view later reads.
                Entry entry = new Entry(counter, value, false);
                entry.setData(getModelsForIndex(i));

                yVals.add(entry);

                xLabels.put(counter, getXLabels().get(i));

            } else {

                float counter = i * 2 + 2;
                // Empty dates still get a point, at y 0, so the x spacing stays regular; its data
                // stays the true flag, which the marker view treats as no data.
                Entry entry = new Entry(counter, 0, true);

                yVals.add(entry);

                xLabels.put(counter, getXLabels().get(i));
            }

        }


        // Markers stay off until the first touch made while a value is highlighted.
        lineChart.setDrawMarkers(false);
        CreateLineChart.createStandardLineChart(lineChart, color, yVals, getXLabels(), xLabels, 110f);

        if (lineChart != null && patientActivity instanceof DailyCheckinPatientActivity) {

            LineData data = lineChart.getData();
            data.setDrawValues(false);

            DailyCheckingMarkerView mk = new DailyCheckingMarkerView(lineChart.getContext(), patientActivity);
            lineChart.setMarker(mk);

            lineChart.getLineData().setHighlightEnabled(true);
            lineChart.setTouchEnabled(true);
            // The listener's return value decides whether the touch is consumed; see
            // handleLineChartTouch.
            lineChart.setOnTouchListener((view, event) -> handleLineChartTouch(lineChart, mk, event));
        }
    }

    /**
     * Forwards the touch to the chart when nothing is highlighted; otherwise it turns markers on
     * and tests the touch against the marker's drawn rectangle. A touch inside it goes to the
     * marker view and is consumed with true, so the chart does not also handle it; any other touch
     * goes to the chart.
     */
    private boolean handleLineChartTouch(LineChart lineChart, DailyCheckingMarkerView markerView, MotionEvent event) {
        if (!lineChart.valuesToHighlight()) {
            return lineChart.onTouchEvent(event);
        }
        lineChart.setDrawMarkers(true);

        // The rectangle starts at the marker's last drawing position and spans its width and
        // height, with every coordinate cut to int.
        boolean markerWasClicked = new Rect((int) markerView.getDrawingPosX(), (int) markerView.getDrawingPosY(), (int) markerView.getDrawingPosX() + markerView.getWidth(), (int) markerView.getDrawingPosY() + markerView.getHeight()).contains((int) event.getX(), (int) event.getY());
        if (markerWasClicked) {
            markerView.onTouchEvent(event);
        } else {
            return lineChart.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void computeForOneWeek() {
        //Sorting the dates
        List<String> dateOrdered = getSortedDateLabels(false);

        //Creating the arraymap filtering by range of dates
        Map<String, List<GenericNetworkModel>> map = getModelsByDates(dateOrdered);

        // The local list shadows the field until it is complete and then replaces it.
        List<Integer> mValues = new ArrayList<>();
        //Calculating the average of the values
        for (String date : dateOrdered) {
            List<GenericNetworkModel> list = map.get(date);

            // A day with no models yields null, so setupChart draws an empty point there.
            if (list.size() == 0) {
                mValues.add(null);
            } else {

                int total = 0;
                for (GenericNetworkModel genericNetworkModel : list) {
                    total += getMoodPercentage(genericNetworkModel);
                }

                // Integer division truncates, so Fair and Good give (25 + 50) / 2 = 37.
                int average = total / list.size();

                mValues.add(average);
            }
        }

        // Labels and values are both cut by their last element afterwards, so index i still pairs
        // a label with its value.
        this.setXLabels(dateOrdered);
        this.mValues = mValues;

        //Here need to remove the last item for one week
        this.setXLabels(this.getXLabels().subList(0, this.getXLabels().size() - 1));
        this.mValues = this.mValues.subList(0, this.mValues.size() - 1);
        this.setChartModels(map);

    }

    @Override
    protected void compute(boolean computeToday, boolean trimLeftLabel, boolean trimRightLabel) {


        List<String> dateOrdered = null;
        Map<String, List<GenericNetworkModel>> map = null;

        // Each period picks its own label generator and groups models by those labels; only the
        // one-month case passes computeToday on, and the others pass true. For any other period
        // both stay null, the fields keep their previous labels and values, and null is stored as
        // the chart models.
        if (mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth) {
            dateOrdered = getSortedMonthDateLabels(computeToday);
            //Creating the arraymap filtering by range of dates
            map = getModelsByMonthDates(dateOrdered);
        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth) {

            dateOrdered = getSortedThreeMonthDateLabels(true);
            map = getModelsByMonthDates(dateOrdered);

        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth) {

            dateOrdered = getSortedSixMonthDateLabels(true);
            map = getModelsByMonthDates(dateOrdered);

        } else if (mPeriod.getPeriod() == DashboardPeriod.Period.OneYear) {

            dateOrdered = getSortedTwelveMonthDateLabels(true);
            map = getModelsByMonthDates(dateOrdered);
        }

        List<Integer> mValues = new ArrayList<>();
        if (dateOrdered != null && map != null) {
            for (String date : dateOrdered) {
                List<GenericNetworkModel> list = map.get(date);

                if (list.size() == 0) {
                    mValues.add(null);
                } else {
                    int total = 0;
                    for (GenericNetworkModel genericNetworkModel : list) {
                        total += getMoodPercentage(genericNetworkModel);
                    }

                    int average = total / list.size();

                    mValues.add(average);
                }
            }
            this.setXLabels(dateOrdered);
            this.mValues = mValues;

            // Both trims cut labels and values together, keeping them in matching order for
            // setupChart.
            if (trimLeftLabel) {
                this.setXLabels(this.getXLabels().subList(1, dateOrdered.size()));
                this.mValues = this.mValues.subList(1, dateOrdered.size());
            }

            if (trimRightLabel) {
                this.setXLabels(this.getXLabels().subList(0, this.getXLabels().size() - 1));
                this.mValues = this.mValues.subList(0, this.mValues.size() - 1);
            }
        }

        this.setChartModels(map);
    }

    /**
     * Maps a model's mood string to a score: Poor 0, Fair 25, Good 50, Above Average 75, Excellent
     * 100. Any other string, including the one set when reading throws, keeps the starting score
     * of 0.
     */
    private int getMoodPercentage(GenericNetworkModel genericNetworkModel) {
        try {
            mData = genericNetworkModel.getString("mood");
        } catch (JSONException e) {
            mData = "";
        }

        int mPercentg = 0;


        switch (mData) {
            case DailyCheckingResult.VALUE_POOR:
                mPercentg = 0;
                break;
            case DailyCheckingResult.VALUE_FAIR:
                mPercentg = 25;
                break;
            case DailyCheckingResult.VALUE_GOOD:
                mPercentg = 50;
                break;
            case DailyCheckingResult.VALUE_ABOVE_AVERAGE:
                mPercentg = 75;
                break;
            case DailyCheckingResult.VALUE_EXCELLENT:
                mPercentg = 100;
                break;
        }

        return mPercentg;
    }
}
