/*
 * Describes the medication tracker as one kind of PatientActivity. Its titles and chart
 * description come from string resources through the application context. Its collector intent
 * opens MedicationActivitiesActivity, and its dashboard cell is a
 * MedicationTrackerDashboardCellViewHolder. It returns null for the details intent and the chart
 * service identifier, and its background collector does nothing. It is Parcelable, and the
 * PatientActivity superclass writes and reads all of its state.
 */
package com.dalnolio.patientkit.patientactivity.medication;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.medication.chart.MedicationTrackerDashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.MedicationActivitiesActivity;

import java.util.List;

public class MedicationPatientActivity extends PatientActivity implements Parcelable {

    public static final String PATIENT_MEDICATION_TRACKER_ACTIVITY_IDENTIFIER = "MedicationTracker";

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_MEDICATION_TRACKER_PATIENT_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        // A new intent is built on the application context on each call, with no flags or extras.
        return new Intent(PatientKitApplication.getAppContext(), MedicationActivitiesActivity.class);
    }

    @Override
    public Intent newDetailsIntent(Context packageContext, List<GenericNetworkModel> networkModels) {
        // Returns null instead of a detail intent, so callers must check for null before starting
        // it.
        return null;
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_MEDICATION_TRACKER_CHART_TITLE);
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity activity) {
        // Nothing to do for medication tracker.
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View parent) {
        return new MedicationTrackerDashboardCellViewHolder(parent);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_MEDICATION_TRACKER_CHART_DESCRIPTION);
    }

    @Override
    public String getChartServiceIdentifier() {
        // Null, since this tracker names no chart service.
        return null;
    }

    @Override
    public int dashboardViewType() {
        return 561;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Nothing of this class's own is written, and the protected Parcel constructor reads back
        // only what the superclass wrote.
        super.writeToParcel(dest, i);
    }

    public MedicationPatientActivity() {
    }

    protected MedicationPatientActivity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MedicationPatientActivity> CREATOR = new Parcelable.Creator<MedicationPatientActivity>() {
        @Override
        public MedicationPatientActivity createFromParcel(Parcel source) {
            return new MedicationPatientActivity(source);
        }

        @Override
        public MedicationPatientActivity[] newArray(int size) {
            return new MedicationPatientActivity[size];
        }
    };

    @Override
    public String getIdentifier() {
        // Returns the fixed identifier, which is also public as
        // PATIENT_MEDICATION_TRACKER_ACTIVITY_IDENTIFIER.
        return PATIENT_MEDICATION_TRACKER_ACTIVITY_IDENTIFIER;
    }
}
