package com.dalnolio.patientkit.common;

import android.support.v4.app.Fragment;

/**
 * The PatientKitFragment is the base class for all fragments (screens) in the app.
 */
public class PatientKitFragment extends Fragment {

}
