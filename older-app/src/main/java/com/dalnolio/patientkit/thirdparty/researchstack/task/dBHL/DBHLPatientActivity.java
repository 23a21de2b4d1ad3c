/*
 * Describes the dBHL activity to the patient-activity framework. Its titles come from string
 * resources, and "dBHL" serves as both the activity key and the chart-service key. Its collector
 * is the intent built by DBHLActivity.newIntent. It supplies no dashboard cell, background
 * collector or details screen, and it opts into the network model with payloads wrapped without a
 * summary. Parcel support only forwards to the base class, because this class adds no instance
 * fields.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.ui.DBHLActivity;

import java.util.List;

public class DBHLPatientActivity extends PatientActivity implements Parcelable
{


    /**
     * Shared key, also used by DBHLActivity to post results and to fetch the step result it
     * uploads.
     */
    public static final String IDENTIFIER = "dBHL";
    /**
     * Creator that Android needs to rebuild instances from a Parcel; it goes through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DBHLPatientActivity> CREATOR = new Parcelable.Creator<DBHLPatientActivity>()
    {
        public DBHLPatientActivity createFromParcel(Parcel source)
        {
            return new DBHLPatientActivity(source);
        }

        public DBHLPatientActivity[] newArray(int size)
        {
            return new DBHLPatientActivity[size];
        }
    };

    @Override
    public String getTitle()
    {
        // Resolved from the application context on every call rather than cached.
        return PatientKitApplication.getAppContext().getString(R.string.MPK_DBHL_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity()
    {
        // Builds a fresh task each time it is called.
        return DBHLActivity.newIntent();
    }

    @Override
    public String getChartTitle()
    {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_DBHL_CHART_TITLE);
    }

    @Override
    public String getChartDescription()
    {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_DBHL_CHART_DESCRIPTION);
    }

    @Override
    public String getIdentifier()
    {
        return IDENTIFIER;
    }

    @Override
    public String getChartServiceIdentifier()
    {
        return IDENTIFIER;
    }

    @Override
    public int dashboardViewType()
    {
        return 180;
    }

    @Override
    @LayoutRes
    public int dashboardCellLayoutId()
    {
        // Returns no layout resource, matching the null holder returned by chartCellOf.
        return 0;
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View root)
    {
        return null;
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity activity)
    {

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
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> model)
    {
        return null;
    }

    @Override
    public int describeContents()
    {
        // The parcel holds no file descriptors, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // All state lives in the base class, so this write stays symmetric with the Parcel
        // constructor below.
        super.writeToParcel(dest, flags);
    }

    public DBHLPatientActivity()
    {
    }

    protected DBHLPatientActivity(Parcel in)
    {
        super(in);
    }
}
