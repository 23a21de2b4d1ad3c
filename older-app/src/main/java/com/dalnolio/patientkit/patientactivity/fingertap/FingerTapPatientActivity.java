/*
 * Describes the finger-tap activity to the rest of the app: its identifiers, titles, collector and
 * details intents, and dashboard cell. It is Parcelable but keeps no state beyond what
 * PatientActivity writes.
 */
package com.dalnolio.patientkit.patientactivity.fingertap;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.fingertap.details.FingerTapDetailsActivity;

import java.util.List;

public class FingerTapPatientActivity extends PatientActivity implements Parcelable
{
	/**
	 * Used both when the collector posts results and as the chart service identifier, so the
	 * dashboard reads what the collector sends; it differs from the value getIdentifier returns.
	 */
	public static final String IDENTIFIER = "twofingertappinginterval";

	@Override
	public boolean useNetworkModel()
	{
		return true;
	}

	@Override
	public String getIdentifier()
	{
		return "TwoFingerTapInterval";
	}

	@Override
	public String getTitle()
	{
		return PatientKitApplication.getAppContext().getString(R.string.MPK_FINGER_TAP_ACTIVITY_TITLE);
	}

	@Override
	public Intent getCollectorActivity()
	{
		return FingerTapCollectorActivity.newIntent();
	}

	/**
	 * The context argument is ignored, and the application context builds the intent instead.
	 */
	@Override
	public Intent newDetailsIntent(Context context, List<GenericNetworkModel> genericNetworkModels)
	{
		return FingerTapDetailsActivity.newIntent(PatientKitApplication.getAppContext(), genericNetworkModels);
	}

	@Override
	public boolean wrapPayloadNoSummary()
	{
		return true;
	}

	@Override
	public String getChartTitle()
	{
		return PatientKitApplication.getAppContext().getString(R.string.MPK_FINGER_TAP_CHART_TITLE);
	}

	@Override
	public String getChartDescription()
	{
		return PatientKitApplication.getAppContext().getString(R.string.MPK_FINGER_TAP_CHART_DESCRIPTION);
	}

	@Override
	public String getChartServiceIdentifier()
	{
		return FingerTapPatientActivity.IDENTIFIER;
	}

	@Override
	public DashboardCellViewHolder chartCellOf(View view)
	{
		return new FingerTapDashboardCellViewHolder(view);
	}

	@Override
	@LayoutRes
	public int dashboardCellLayoutId()
	{
		return R.layout.mpk_dashboard_cell;
	}

	@Override
	public int dashboardViewType()
	{
		return 180;
	}

	/**
	 * Left empty: this activity does no background collection.
	 */
	@Override
	public void runBackgroundCollector(AppCompatActivity activity) {}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * There are no fields of its own, so only superclass state is written, and the Parcel
	 * constructor reads it back through super in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
	}

	public FingerTapPatientActivity() {}

	protected FingerTapPatientActivity(Parcel in)
	{
		super(in);
	}

	/**
	 * Rebuilds instances through the protected Parcel constructor.
	 */
	public static final Creator<FingerTapPatientActivity> CREATOR = new Creator<FingerTapPatientActivity>()
	{
		@Override
		public FingerTapPatientActivity createFromParcel(Parcel source)
		{
			return new FingerTapPatientActivity(source);
		}

		@Override
		public FingerTapPatientActivity[] newArray(int size)
		{
			return new FingerTapPatientActivity[size];
		}
	};
}
