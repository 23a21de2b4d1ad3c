/*
 * Chart marker that shows a highlighted candle's temperature readings and, on click, opens the
 * detail screen for them. refreshContent stores the entry's readings in values, which onClick
 * later reads, so a click acts on the most recently highlighted candle that had data.
 */
package com.dalnolio.patientkit.patientactivity.temperature.dashboard;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.temperature.model.Temperature;

import java.util.ArrayList;
import java.util.List;

class TemperatureMarkerView extends MPKCandleStickChart.MPKMarkerView
{

    private PatientActivity mPatientActivity;
    private List<GenericNetworkModel> values;

    public TemperatureMarkerView(Context context, PatientActivity patientActivity) {
        super(context);
        mPatientActivity = patientActivity;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e.getData() != null) {

            // Entries built by TemperatureChartAdapter carry their bucket's readings as data,
            // which is why this cast holds for them.
            values = (List<GenericNetworkModel>) e.getData();
            List<Temperature> temperatures = convert(values);
            valueTextView.setText(concatValues(temperatures));
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF mPoint = super.getOffsetForDrawingAtPoint(xpos, ypos);

        Chart chart = getChartView();
        // With no chart view attached, the base offset is used unchanged.
        if(chart == null) return mPoint;
        // For points in the left half of the chart, the horizontal offset is fixed at 20 instead
        // of the base value.
        if(xpos <= chart.getWidth() / 2)
        {

            mPoint.x = 20;
        }
        return mPoint;
    }

    @Override
    protected void onClick() {
        Context c = getContext();
        c.startActivity(mPatientActivity.newDetailsIntent(c, values));
    }

    private List<Temperature> convert(List<GenericNetworkModel> models) {
        List<Temperature> temperatures = new ArrayList<>();

        for ( GenericNetworkModel entry : models ) {
            // Keeps the input order, with one converted element per model.
            temperatures.add(Temperature.from(entry));
        }
        return temperatures;
    }
}
