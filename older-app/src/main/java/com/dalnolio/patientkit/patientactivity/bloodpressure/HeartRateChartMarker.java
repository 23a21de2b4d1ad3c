/*
 * Shows a marker for the heart-rate chart, built from the same blood-pressure models. It lists up
 * to two heart rates with their unit, followed by a count of the remaining readings. Entries whose
 * data is not a list clear both the text and the stored models, so a tap then does nothing.
 * Otherwise a tap opens the details screen for the stored models, and the drawing position
 * inherited from the base marker is exposed through two getters.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.content.Context;
import android.support.annotation.NonNull;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.ArrayList;
import java.util.List;

public class HeartRateChartMarker extends MPKCandleStickChart.MPKMarkerView {

    private List<GenericNetworkModel> values;
    private PatientActivity mPatientActivity;

    public HeartRateChartMarker(Context context, PatientActivity patientActivity) {
        super(context);
        mPatientActivity = patientActivity;
    }

    /**
     * Expose the base marker's last drawing coordinates to outside callers.
     */
    public float getDrawingPosX(){
        return drawingPosX;
    }

    public float getDrawingPosY(){
        return drawingPosY;
    }
    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Empty buckets carry a flag instead of a model list, so their text and models are
        // cleared.
        if (e.getData() instanceof List) {
            values = (List<GenericNetworkModel>) e.getData();
            List<BloodPressure> bloodPressures = convert(values);
            valueTextView.setText(concatHeartRateValues(bloodPressures));
        } else {
            // Clearing the models makes onClick return without starting any activity.
            values = null;
            valueTextView.setText("");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF mpPointF = super.getOffsetForDrawingAtPoint(posX, posY);
        Chart chartView = getChartView();
        if (chartView != null) {
            // At or left of the chart's midpoint, the horizontal offset is replaced with 20,
            // matching the blood-pressure marker.
            if (posX <= chartView.getWidth() / 2) {
                mpPointF.x = 20;
            }
        }
        return mpPointF;
    }

    @Override
    protected void onClick() {
        // values is null until a refresh with data has happened, and after an empty bucket.
        if (values == null) {
            return;
        }
        Context context = getContext();
        context.startActivity(mPatientActivity.newDetailsIntent(context, values));
    }

    @NonNull
    private List<BloodPressure> convert(final List<GenericNetworkModel> values) {
        final List<BloodPressure> bloodPressures = new ArrayList<>();
        for (final GenericNetworkModel networkModel : values) {
            // Null models are dropped here, so the readings list can be shorter than the entry's
            // model list.
            if (networkModel != null) {
                bloodPressures.add(BloodPressure.from(networkModel));
            }
        }
        return bloodPressures;
    }

    /**
     * Readings without a heart rate are skipped but still count toward index and size. For three
     * readings where the first lacks a heart rate, index 0 is skipped, and index 1 writes its
     * rate, a line break and the "more" text with moreCount = 3 - 1 - 1 = 1, then stops.
     */
    private String concatHeartRateValues(final List<BloodPressure> bloodPressures) {
        final StringBuilder sb = new StringBuilder();
        for (final BloodPressure bloodPressure : bloodPressures) {
            if (bloodPressure == null || bloodPressure.getHeartRate() == null) {
                // should never happen, just make sure it never breaks the app
                continue;
            }
            sb.append(bloodPressure.getHeartRate());
            // The unit string is read from resources and appended after a space, giving lines such
            // as "72" followed by the unit.
            sb.append(" " + getResources().getString(R.string.MPK_BP_HEART_RATE_UNIT));

            final int index = bloodPressures.indexOf(bloodPressure);
            final int size = bloodPressures.size();
            if (index == (size - 1)) {
                // don't add unnecessary line break
                continue;
            }
            sb.append("\n");
            if (index == 1 && size > 2) {
                final int moreCount = size - 1 - index;
                sb.append(getContext().getString(R.string.mpk_blood_pressure_x_more, moreCount));
                break;
            }
        }
        return sb.toString();
    }
}
