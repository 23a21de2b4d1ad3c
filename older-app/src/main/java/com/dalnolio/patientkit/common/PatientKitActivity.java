package com.dalnolio.patientkit.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the patient kit's screens.
 */
public class PatientKitActivity extends AppCompatActivity {
}
