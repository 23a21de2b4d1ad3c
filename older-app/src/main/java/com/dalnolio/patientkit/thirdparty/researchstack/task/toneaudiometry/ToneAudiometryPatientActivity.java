/*
 * Registers the tone audiometry task with the patient activity framework in the same shape as the
 * timed walk registration. It returns the identifier, the localized title and intended-use
 * description, and ToneAudiometryActivity's intent as the collector. Results are sent as network
 * models wrapped without a summary. The chart service identifier, details intent and dashboard
 * chart cell are null, and there is no background collection. Parcelling defers entirely to the
 * superclass because this class adds no state.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ui.ToneAudiometryActivity;

import java.util.List;

/**
 * Class to load ToneAudiometry Score for Patient
 */
public class ToneAudiometryPatientActivity extends PatientActivity {
	public static final String IDENTIFIER = "ToneAudiometry";
	
	/* Activity Information */
	@Override
	public String getChartServiceIdentifier() {
		return null;
	}
	
	@Override
	public String getIdentifier() {
		return IDENTIFIER;
	}
	
	@Override
	public String getTitle() {
		// Title and chart title read the same string resource, so editing that resource changes
		// both.
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
	}
	
	@Override
	public Intent newDetailsIntent(Context context, List<GenericNetworkModel> models) {
		return null;
	}
	
	@Override
	public void runBackgroundCollector(AppCompatActivity activity) {
		// Not Applicable
	}
	
	@Override
	public Intent getCollectorActivity() {
		// Intent construction is delegated to ToneAudiometryActivity, so what the collector runs
		// is decided there.
		return ToneAudiometryActivity.newIntent();
	}
	
	@Override
	public String getChartTitle() {
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
	}
	
	@Override
	public String getChartDescription() {
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TONE_AUDIOMETRY_INTENDED_USE_DESCRIPTION);
	}
	
	@Override
	public boolean useNetworkModel() {
		return true;
	}
	
	@Override
	public boolean wrapPayloadNoSummary() {
			return true;
	}
	
	
	/* Dashboard View */
	@Override
	public int dashboardViewType() {
		// This differs from the 250 used by the timed walk registration.
		return 260;
	}
	
	@Override
	public DashboardCellViewHolder chartCellOf(View parent) {
		return null;
	}
	
	
	// Parcelable
	public static final Parcelable.Creator<ToneAudiometryPatientActivity> CREATOR = new Parcelable.Creator<ToneAudiometryPatientActivity>() {
		// Rebuilds an instance from the parcel through the protected constructor, which reads
		// nothing beyond what the superclass reads.
		public ToneAudiometryPatientActivity createFromParcel(Parcel in) {
			return new ToneAudiometryPatientActivity(in);
		}
		
		public ToneAudiometryPatientActivity[] newArray(int size) {
			return new ToneAudiometryPatientActivity[size];
		}
	};
	
	public ToneAudiometryPatientActivity() { // Constructor
		super();
	}
	
	protected ToneAudiometryPatientActivity(Parcel in) { // Parcelling part
		super(in);
	}
}
