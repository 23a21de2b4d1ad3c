/*
 * Blood pressure list screen: newIntent turns generic network models into readings for the base
 * screen's intent, and the base screen shows them under this title with each reading's text.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure.detail;

import android.content.Context;
import android.content.Intent;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.ChartPointDetailActivity;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.bloodpressure.BloodPressure;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the blood pressure readings of a chart point, newest first: each reading's date, pressures
 * and heart rate.
 */
public class BloodPressureDetailActivity extends ChartPointDetailActivity<BloodPressure> {

    /**
     * A null list gives no rows, and so does each model without both pressures; the rest keep
     * their order, which the base screen then reverses.
     */
    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        List<BloodPressure> results = new ArrayList<>();
        if (list != null) {
            for (GenericNetworkModel model : list) {
                BloodPressure bloodPressure = BloodPressure.from(model);
                if (bloodPressure != null) {
                    results.add(bloodPressure);
                }
            }
        }
        return newIntent(context, BloodPressureDetailActivity.class, results);
    }

    @Override
    protected int titleId() {
        return R.string.MPK_BLOOD_PRESSURE_VALUES_ACTIVITY_TITLE;
    }

    @Override
    protected String valueText(Context context, BloodPressure value) {
        // Pressures print as rounded whole numbers: payload values "120.0" and "80.0" with heart
        // rate 72 give 120/80 and the pressure unit, then a comma, 72 and the heart-rate unit.
        String values = value.getSystolic() + "/" + value.getDiastolic() + " " + context.getString(R.string.MPK_BLOOD_PRESSURE_UNIT);
        if (value.getHeartRate() != null) {
            values += ", " + value.getHeartRate() + " " + context.getString(R.string.MPK_HR_UNIT);
        }
        return values;
    }
}
