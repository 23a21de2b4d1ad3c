/*
 * Plain screen for Tower of Hanoi details; newIntent only names this class as the target.
 */
package com.dalnolio.patientkit.patientactivity.hanoi;

import android.content.Context;
import android.content.Intent;

import com.dalnolio.patientkit.common.PatientKitActivity;

public class TowerOfHanoiDetailsActivity extends PatientKitActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TowerOfHanoiDetailsActivity.class);
    }

}
