/*
 * Shows a dialog with a text field for a dose amount and a spinner for its unit, both pre-filled
 * from the constructor arguments. When done is pressed it passes the last non-empty text and the
 * spinner position to the listener. Watchers on the two views keep enteredDose and selectedUnit
 * current as the user edits, so the positive callback only reads fields.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.StringUtil;

public class MedicationFrequencyDoseAndUnitDialog {

    public interface MedicationFrequencyDoseAndUnitListener {

        void doseAndUnitSelected(String dose, int unitSelected);

    }

    private MaterialDialog dialog;

    private EditText mDoseEditText;

    private Spinner mDoseSpinner;

    private MedicationFrequencyDoseAndUnitListener listener;

    /**
     * Spinner position, not a unit value; stays 0 until the spinner reports a selection.
     */
    private int selectedUnit;

    /**
     * Null until the text field first holds non-empty text.
     */
    private String enteredDose;

    private String dose;

    private int unit;

    public MedicationFrequencyDoseAndUnitDialog(Context context, String dose, int unit, MedicationFrequencyDoseAndUnitListener listener) {
        this.dose = dose;
        this.unit = unit;
        this.listener = listener;
        setUpDialog(context);
    }

    public void displayDialog() {
        dialog.show();
    }

    private void setUpDialog(Context context) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_CHOOSE_DOSE_TITLE))
                .customView(R.layout.mpk_view_select_dose_dialog, false)
                .onPositive((dialog, action) -> listener.doseAndUnitSelected(enteredDose, selectedUnit))
                .onNegative((dialog, action) -> {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // ignore
                    }
                });

        dialogBuilder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));
        dialogBuilder.negativeText(context.getString(R.string.MPK_GENERAL_CANCEL));

        DialogUtil.setDialogColours(dialogBuilder);

        dialog = dialogBuilder.build();
        setupDialogViews(dialog.getView());
    }


    private void setupDialogViews(View view) {

        mDoseEditText = view.findViewById(R.id.dose_quantity_edit_text);
        Skin.getInstance().applyThemeToEditText(mDoseEditText);
        mDoseSpinner = view.findViewById(R.id.dose_unit_spinner);

        mDoseEditText.addTextChangedListener(new PatientKitTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field keeps the previous dose; for
                // example, replacing "25" with nothing in one step still reports "25".
                if (!StringUtil.isEmpty(s.toString())) {
                    enteredDose = s.toString();
                }
            }
        });

        mDoseSpinner.setOnItemSelectedListener(new PatientKitOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUnit = position;
            }
        });

        //pre-populate dose text field and selected unit

        mDoseEditText.setText(dose);
        // The setText call above passes through the watcher, so a non-empty starting dose becomes
        // enteredDose without typing; the unit argument is used as a spinner position.
        mDoseSpinner.setSelection(unit);
    }

}
