/*
 * Draws the chart marker for a daily check-in point and opens details for that point when it is
 * tapped. refreshContent stores the highlighted entry's model list and shows a mood in the text
 * view. The exposed drawing position lets the chart adapter test whether a touch hit the marker,
 * and onClick hands the stored list to the patient activity to build a details intent.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.dailycheckin.model.DailyCheckingResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DailyCheckingMarkerView extends MPKCandleStickChart.MPKMarkerView {
    private PatientActivity mPatientActivity;

    private List<GenericNetworkModel> values;

    public DailyCheckingMarkerView(Context context, PatientActivity patientActivity) {
        super(context);
        this.mPatientActivity = patientActivity;
    }

    /**
     * Exposes the superclass drawing position so the chart adapter can test whether a touch falls
     * on the marker.
     */
    public float getDrawingPosX() {
        return drawingPosX;
    }

    public float getDrawingPosY() {
        return drawingPosY;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Points made for empty dates carry a flag instead of a model list, so the text and values
        // are cleared for them.
        if (e.getData() instanceof List) {
            // The list is kept so that a later click opens details for this point.
            values = (List<GenericNetworkModel>) e.getData();
            List<DailyCheckingResult> mValues = convert(values);


            if (mValues != null) {
                // Each pass overwrites the text, so the mood of the last model in the list is the
                // one left showing.
                for (int i = 0; i < mValues.size(); i++) {
                    try {
                        valueTextView.setText(mValues.get(i).getString(DailyCheckingResult.JSON_ATTRIBUTE_NAME));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } else {
            values = null;
            valueTextView.setText("");
        }
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF mpPointF = super.getOffsetForDrawingAtPoint(posX, posY);

        Chart chart = getChartView();
        // For points in the left half of the chart the horizontal offset becomes a fixed 20;
        // elsewhere the superclass offset is kept. The width is halved by integer division, so for
        // a width of 1001 the limit is 500.
        if (chart != null && posX <= chart.getWidth() / 2) {
            mpPointF.x = 20;
        }

        return mpPointF;
    }

    /**
     * Wraps each model in a DailyCheckingResult in list order, one result per model.
     */
    private List<DailyCheckingResult> convert(List<GenericNetworkModel> values) {
        List<DailyCheckingResult> mResults = new ArrayList<>();

        for (GenericNetworkModel model : values) {
            mResults.add(DailyCheckingResult.from(model));
        }

        return mResults;
    }

    /**
     * Opens details for the models of the last refreshed point; values is null, and nothing opens,
     * when that point had no data.
     */
    @Override
    protected void onClick() {
        if (values == null) {
            return;
        }
        Context context = getContext();
        context.startActivity(mPatientActivity.newDetailsIntent(context, values));
    }

}
