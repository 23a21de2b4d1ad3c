/*
 * Lists the active as-needed medications as radio buttons and records a dose of the chosen one.
 * The presenter holds the selection: each radio button reports its identifier on click, and the
 * Take button asks the presenter to record whatever it last received. The loading bar shows while
 * a load or a take is running. Every view callback hides it again, and a successful take closes
 * the screen.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationClassBuilder;

import java.util.List;

/**
 * Takes a dose of an as-needed medication now: the user picks one of the active as-needed
 * medications and confirms.
 */
public class TakePrnActivity extends PatientKitActivity implements TakePrnMVP.View {

    private TakePrnMVP.Presenter presenter;

    private RadioGroup mMedicationsRadioGroup;
    private TextView mNoMedicationsTextView;
    private Button mTakeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_activity_take_prn);

        Toolbar toolbar = findViewById(R.id.mpk_toolbar);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        toolbar.setTitle(R.string.MPK_TAKE_PRN_ACTIVITY_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mMedicationsRadioGroup = findViewById(R.id.prn_medications_radio_group);
        mNoMedicationsTextView = findViewById(R.id.no_prn_medication_text_view);
        mTakeButton = findViewById(R.id.take_prn_button);
        // presenter is assigned later in onCreate, which works because a click can only come after
        // onCreate has returned. If nothing is selected, the presenter answers through
        // errorWithData, which hides the bar again.
        mTakeButton.setOnClickListener(v -> {
            displayLoadingBar();
            presenter.takePrnMedication();
        });

        presenter = MedicationClassBuilder.provideTakePrnPresenter(this);
        // The view must be set before viewStarting, since the answer to the load is delivered to
        // it.
        presenter.setView(this);
        displayLoadingBar();
        presenter.viewStarting();
    }

    @Override
    public void displayPrnMedications(List<DisplayableMedication> medications) {
        hideLoadingBar();
        // Old buttons are removed first so a reload does not duplicate entries. The RadioGroup
        // keeps only one button checked, while the selection itself reaches the presenter through
        // each button's click listener.
        mMedicationsRadioGroup.removeAllViews();
        for (DisplayableMedication medication : medications) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(medication.getName());
            radioButton.setOnClickListener(v -> presenter.medicationSelected(medication.getIdentifier()));
            mMedicationsRadioGroup.addView(radioButton);
        }
        mNoMedicationsTextView.setVisibility(View.GONE);
        mTakeButton.setEnabled(true);
    }

    @Override
    public void noDataToDisplay(String noMedicationsMessage) {
        hideLoadingBar();
        mNoMedicationsTextView.setText(noMedicationsMessage);
        mNoMedicationsTextView.setVisibility(View.VISIBLE);
        // With nothing to take, the button is disabled; only displayPrnMedications enables it
        // again.
        mTakeButton.setEnabled(false);
    }

    @Override
    public void errorWithData(String errorMessage) {
        hideLoadingBar();
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void prnMedicationTaken(String successMessage) {
        hideLoadingBar();
        Toast.makeText(this, successMessage, Toast.LENGTH_LONG).show();
        // A successful take closes the screen right after the toast.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
