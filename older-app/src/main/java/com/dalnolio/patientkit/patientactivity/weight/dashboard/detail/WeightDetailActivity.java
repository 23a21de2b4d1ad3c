/*
 * Opens a detail list of weight readings. newIntent turns each network model into a
 * WeightMeasurement in the given order and passes the list to the parent's intent builder. titleId
 * and valueText supply the title and each row's text.
 */
package com.dalnolio.patientkit.patientactivity.weight.dashboard.detail;

import android.content.Context;
import android.content.Intent;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.ChartPointDetailActivity;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.weight.model.WeightMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the weight readings of a chart point, newest first: each reading's date and weight.
 */
public class WeightDetailActivity extends ChartPointDetailActivity<WeightMeasurement> {

    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        List<WeightMeasurement> results = new ArrayList<>();
        // A null list gives an intent with an empty list rather than failing.
        if (list != null) {
            for (GenericNetworkModel model : list) {
                results.add(WeightMeasurement.from(model));
            }
        }
        return newIntent(context, WeightDetailActivity.class, results);
    }

    @Override
    protected int titleId() {
        return R.string.MPK_WEIGHT_MEASUREMENT_TITLE;
    }

    @Override
    protected String valueText(Context context, WeightMeasurement value) {
        // Joins the parsed weight and the unit string with a space; for example, 72.5 gives "72.5
        // " followed by the unit.
        return value.getWeight() + " " + context.getString(R.string.MPK_PROFILE_WEIGHT_UNIT);
    }
}
