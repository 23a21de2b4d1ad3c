/*
 * An activity for the learn feature that adds nothing to PatientKitActivity.
 */
package com.dalnolio.patientkit.learn;

import com.dalnolio.patientkit.common.PatientKitActivity;

public class LearnActivity extends PatientKitActivity {
}
