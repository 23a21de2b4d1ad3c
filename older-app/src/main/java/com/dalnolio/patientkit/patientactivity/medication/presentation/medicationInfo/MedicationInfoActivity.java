/*
 * Shows one medication through a presenter. onCreate binds the views and attaches this view to the
 * presenter. onResume asks it to load the medication whose id came in the intent, and the
 * presenter answers through displayMedication, noDataToDisplay or errorWithData, each of which
 * hides the loading bar shown in onResume. Because loading starts in onResume, returning to the
 * screen reloads it and shows any changes made meanwhile.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ColorUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationClassBuilder;

/**
 * One medication: its name, colour, schedule, times and doses, notes and when it was last taken.
 */
public class MedicationInfoActivity extends PatientKitActivity implements MedicationInfoMVP.View {

    /**
     * Key of the medication id extra; getIntent writes it and onResume reads it back.
     */
    private static final String MEDICATION_ID_EXTRA = "medicationId";

    private MedicationInfoMVP.Presenter presenter;

    private View mColourView;
    private TextView mNameTextView;
    private TextView mScheduleTextView;
    private TextView mTimesTextView;
    private TextView mNotesTextView;
    private TextView mLastConsumedTextView;

    public static Intent getIntent(String medicationId) {
        // Built on the application context, so the caller need not supply a context.
        Intent intent = new Intent(PatientKitApplication.getAppContext(), MedicationInfoActivity.class);
        intent.putExtra(MEDICATION_ID_EXTRA, medicationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the skin's theme.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_activity_medication_info);

        Toolbar toolbar = findViewById(R.id.mpk_toolbar);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        toolbar.setTitle(R.string.MPK_MEDICATION_INFO_ACTIVITY_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mColourView = findViewById(R.id.medication_colour_view);
        mNameTextView = findViewById(R.id.medication_name_text_view);
        mScheduleTextView = findViewById(R.id.medication_schedule_text_view);
        mTimesTextView = findViewById(R.id.medication_times_text_view);
        mNotesTextView = findViewById(R.id.medication_notes_text_view);
        mLastConsumedTextView = findViewById(R.id.medication_last_consumed_text_view);

        // The presenter gets its view here, before onResume asks it to load.
        presenter = MedicationClassBuilder.provideMedicationInfoPresenter(this);
        presenter.setView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        displayLoadingBar();
        presenter.viewStarting(getIntent().getStringExtra(MEDICATION_ID_EXTRA));
    }

    @Override
    public void displayMedication(DisplayableMedication medication) {
        hideLoadingBar();
        // The colour is a hex string turned into a colour int for the swatch.
        mColourView.setBackgroundColor(ColorUtil.parseHexColor(medication.getColour()));
        mNameTextView.setText(medication.getName());
        mScheduleTextView.setText(medication.getSchedule());
        StringBuilder times = new StringBuilder();
        // As-needed medications show no times; otherwise each time becomes one line like "09:00:00
        // 1 tablet(s)", with newlines only between lines.
        if (!medication.isPrn()) {
            for (MedicationFrequencyTimes frequencyTimes : medication.getMedicationFrequencyTimes()) {
                if (times.length() > 0) {
                    times.append('\n');
                }
                times.append(frequencyTimes.getTime()).append("  ").append(frequencyTimes.getDoseQuantityAndUnit());
            }
        }
        mTimesTextView.setText(times.toString());
        mNotesTextView.setText(medication.getExtraNotes());
        mLastConsumedTextView.setText(medication.getLastConsumedDate());
    }

    @Override
    public void noDataToDisplay() {
        hideLoadingBar();
        // With nothing to show, the screen closes itself.
        finish();
    }

    @Override
    public void errorWithData(String errorMessage) {
        hideLoadingBar();
        // On error the screen stays open and shows the message in a long toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow sends the home item, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other menu items are left unhandled.
        return false;
    }
}
