/*
 * Declared abstract though it has no abstract method, so it is used only through a subclass, such
 * as an anonymous one overriding a single callback.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher with empty bodies, so subclasses override only the callbacks they need.
 */
public abstract class PatientKitTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //ignore
    }

    @Override
    public void afterTextChanged(Editable s) {
        //ignore
    }
}
