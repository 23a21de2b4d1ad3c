/*
 * Marker popup for the heart-rate candle chart. On each highlight, refreshContent reads the list
 * of models attached to the entry, converts them to HeartRate values and shows their joined text.
 * The same list is kept in the values field and passed to the details screen when the marker is
 * clicked. onClick therefore sends whatever list the last highlight with data stored, or null if
 * there was none.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.ArrayList;
import java.util.List;

class HeartRateMarkerView extends MPKCandleStickChart.MPKMarkerView {

    private PatientActivity mPatientActivity;
    private List<GenericNetworkModel> values;

    public HeartRateMarkerView(Context context, PatientActivity patientActivity) {
        super(context);
        mPatientActivity = patientActivity;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() != null) {
            // The chart adapter must attach a List of GenericNetworkModel as the entry data. When
            // an entry has no data, the text and stored values keep the previous highlight's
            // content.
            values = (List<GenericNetworkModel>) e.getData();
            List<HeartRate> entries = convert(values);
            valueTextView.setText(concatValues(entries));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posx, float posy) {
        MPPointF offset = super.getOffsetForDrawingAtPoint(posx, posy);
        Chart chartView = getChartView();
        if (chartView != null) {
            //show on the right if needed
            if (posx <= chartView.getWidth() / 2) {
                offset.x = 20f;
            }
        }
        return offset;
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        context.startActivity(mPatientActivity.newDetailsIntent(context, values));
    }

    /**
     * Builds one HeartRate per model in the same order; an empty list gives an empty list.
     */
    private List<HeartRate> convert(List<GenericNetworkModel> models) {
        List<HeartRate> values = new ArrayList<>();
        for (GenericNetworkModel genericNetworkModel : models) {
            HeartRate heartRate = HeartRate.from(genericNetworkModel);
            values.add(heartRate);
        }
        return values;
    }
}
