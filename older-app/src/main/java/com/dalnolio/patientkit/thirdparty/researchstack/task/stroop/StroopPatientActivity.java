/*
 * Describes the Stroop test as a patient activity. The identifier "Stroop" keys both the activity
 * and its chart service, and getCollectorActivity returns the intent that runs the test in
 * StroopActivity. The title and chart texts are read from string resources through the application
 * context. The dashboard shows it with the shared dashboard cell layout and the finger-tap cell
 * holder. It keeps no state of its own, so parceling simply defers to PatientActivity.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop;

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
import com.dalnolio.patientkit.patientactivity.fingertap.FingerTapDashboardCellViewHolder;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui.StroopActivity;

import java.util.List;

public class StroopPatientActivity extends PatientActivity implements Parcelable
{
    /**
     * Required by Parcelable; createFromParcel rebuilds the instance through the Parcel
     * constructor, so that constructor and writeToParcel must read and write the same fields in
     * the same order.
     */
    public static final Creator<StroopPatientActivity> CREATOR = new Creator<StroopPatientActivity>()
    {
        @Override
        public StroopPatientActivity createFromParcel(Parcel parcel)
        {
            return new StroopPatientActivity(parcel);
        }

        @Override
        public StroopPatientActivity[] newArray(int i)
        {
            return new StroopPatientActivity[i];
        }
    };
    public static final String IDENTIFIER = "Stroop";

    @Override
    public String getIdentifier()
    {
        return IDENTIFIER;
    }

    @Override
    public String getTitle()
    {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_STROOP_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity()
    {
        return StroopActivity.newIntent();
    }

    /**
     * Left empty, so nothing is collected here; data comes from the activity that
     * getCollectorActivity starts.
     */
    @Override
    public void runBackgroundCollector(AppCompatActivity activity)
    {

    }

    @Override
    public String getChartServiceIdentifier()
    {
        return IDENTIFIER;
    }

    @Override
    public String getChartTitle()
    {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_STROOP_CHART_TITLE);
    }

    @Override
    public String getChartDescription()
    {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_STROOP_CHART_DESCRIPTION);
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> data)
    {
        // No details screen: callers receive null instead of an intent.
        return null;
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

    @Override
    public boolean useNetworkModel()
    {
        return true;
    }

    @Override
    public boolean wrapPayloadNoSummary()
    {
        return true;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Only the base class state is written, since this class adds no fields.
        super.writeToParcel(out, flags);
    }

    public StroopPatientActivity()
    {
        super();
    }

    protected StroopPatientActivity(Parcel in)
    {
        super(in);
    }
}
