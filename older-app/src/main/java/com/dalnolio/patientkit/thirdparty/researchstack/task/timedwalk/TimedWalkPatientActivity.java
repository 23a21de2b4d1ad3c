/*
 * Registers the timed walk task with the patient activity framework. It supplies the identifier,
 * the localized titles and the description, and it returns TimedWalkActivity's intent as the
 * collector, so launching the task goes through TimedWalkActivity.newIntent. Results travel as
 * network models wrapped without a summary. The chart service, details screen and dashboard chart
 * cell are all returned as null. Parcel support rebuilds instances only through the superclass,
 * since this class adds no fields.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.ui.TimedWalkActivity;

import java.util.List;

/**
 * Class to load TimedWalk Score for Patient
 */
public class TimedWalkPatientActivity extends PatientActivity {
	/**
	 * TimedWalkActivity uses this key both as the task identifier and as the step result key it
	 * serializes for upload, so changing it changes both.
	 */
	public static final String IDENTIFIER = "TimedWalk";
	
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
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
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
		// Each call builds a new ordered task, so every launch starts from a fresh task rather
		// than a shared one.
		return TimedWalkActivity.newIntent();
	}
	
	@Override
	public String getChartTitle() {
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
	}
	
	@Override
	public String getChartDescription() {
		return PatientKitApplication.getAppContext().getString(R.string.MPK_TIMED_WALK_TASK_INTENDED_USE_DESCRIPTION);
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
		// Dashboard view type for this task; the tone audiometry registration returns 260, so the
		// two values differ.
		return 250;
	}
	
	@Override
	public DashboardCellViewHolder chartCellOf(View parent) {
		return null;
	}
	
	
	// Parcelable
	public static final Parcelable.Creator<TimedWalkPatientActivity> CREATOR = new Parcelable.Creator<TimedWalkPatientActivity>() {
		public TimedWalkPatientActivity createFromParcel(Parcel in) {
			return new TimedWalkPatientActivity(in);
		}
		
		public TimedWalkPatientActivity[] newArray(int size) {
			return new TimedWalkPatientActivity[size];
		}
	};

	public TimedWalkPatientActivity() { // Constructor
        super();
    }
	
	protected TimedWalkPatientActivity(Parcel in) { // Parcelling part
		super(in);
	}
}
