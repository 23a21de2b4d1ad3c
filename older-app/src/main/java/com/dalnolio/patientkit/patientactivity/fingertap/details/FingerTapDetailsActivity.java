/*
 * Converts a chart point's models into FingerTapResult values and hands them to the shared detail
 * screen, which asks this class for its title and for the text of each row.
 */
package com.dalnolio.patientkit.patientactivity.fingertap.details;

import android.content.Context;
import android.content.Intent;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.ChartPointDetailActivity;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.fingertap.model.FingerTapResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the finger tap tests of a chart point, newest first: each test's date and the taps of
 * each hand.
 */
public class FingerTapDetailsActivity extends ChartPointDetailActivity<FingerTapResult> {

    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        List<FingerTapResult> results = new ArrayList<>();
        // A null list gives an empty result list rather than failing.
        if (list != null) {
            for (GenericNetworkModel model : list) {
                results.add(FingerTapResult.from(model));
            }
        }
        return newIntent(context, FingerTapDetailsActivity.class, results);
    }

    @Override
    protected int titleId() {
        return R.string.MPK_FINGER_TAP_ACTIVITY_TITLE;
    }

    @Override
    protected String valueText(Context context, FingerTapResult value) {
        // Left-hand taps fill the resource's first placeholder and right-hand taps fill the
        // second.
        return context.getString(R.string.MPK_FINGER_TAP_DETAILS_TAPS, value.getLeftHand(), value.getRightHand());
    }
}
