/*
 * Gives AdapterView.OnItemSelectedListener empty bodies for both callbacks, so subclasses override
 * only what they need, as the dose unit spinner overrides onItemSelected.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.view.View;
import android.widget.AdapterView;

public abstract class PatientKitOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //ignore
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //ignore
    }

}
