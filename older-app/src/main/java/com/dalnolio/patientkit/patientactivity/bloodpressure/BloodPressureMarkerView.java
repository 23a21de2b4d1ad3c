/*
 * Shows a marker on the blood-pressure candle chart. Each refresh turns the entry's attached model
 * list into BloodPressure readings and shows up to two systolic/diastolic pairs, followed by a
 * count of the rest. Tapping the marker opens the details screen, through the PatientActivity,
 * with the models from the last refresh. Markers on the left half of the chart get a fixed
 * horizontal offset.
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

class BloodPressureMarkerView extends MPKCandleStickChart.MPKMarkerView {

    private List<GenericNetworkModel> values;
    @NonNull private PatientActivity mPatientActivity;

    public BloodPressureMarkerView(@NonNull final Context context, @NonNull final PatientActivity patientActivity) {
        super(context);
        mPatientActivity = patientActivity;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(final Entry e, final Highlight highlight) {
        if (e.getData() != null) {
            // The entry's data is taken to be a model list and is kept for onClick; an entry
            // without data leaves the previous text and models in place.
            values = (List<GenericNetworkModel>) e.getData();
            final List<BloodPressure> bloodPressures = convert(values);
            valueTextView.setText(concatBloodPressureValues(bloodPressures));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(final float posX, final float posY) {
        final MPPointF mpPointF = super.getOffsetForDrawingAtPoint(posX, posY);
        final Chart chartView = getChartView();
        if (chartView != null) {
            // At or left of the chart's midpoint, the horizontal offset from the base class is
            // replaced with 20.
            if (posX <= chartView.getWidth() / 2) {
                mpPointF.x = 20;
            }
        }
        return mpPointF;
    }

    /**
     * Each reading becomes a line such as "120°/80°". With four readings the loop writes two
     * lines, then at index 1 adds the "more" text with moreCount = 4 - 1 - 1 = 2 and stops; with
     * one or two readings no count is added.
     */
    private String concatBloodPressureValues(final List<BloodPressure> bloodPressures) {
        final StringBuilder sb = new StringBuilder();
        for (final BloodPressure bloodPressure : bloodPressures) {
            if (bloodPressure == null) {
                // should never happen, just make sure it never breaks the app
                continue;
            }
            sb.append(bloodPressure.getSystolic());
            sb.append("°");
            sb.append("/");
            sb.append(bloodPressure.getDiastolic());
            sb.append("°");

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

    @Override
    protected void onClick() {
        final Context context = getContext();
        context.startActivity(mPatientActivity.newDetailsIntent(context, values));
    }

    @NonNull
    private List<BloodPressure> convert(final List<GenericNetworkModel> values) {
        final List<BloodPressure> bloodPressures = new ArrayList<>();
        for (final GenericNetworkModel networkModel : values) {
            bloodPressures.add(BloodPressure.from(networkModel));
        }
        return bloodPressures;
    }
}
