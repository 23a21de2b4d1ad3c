/*
 * Describes the Trail Making activity to the patient dashboard framework. PatientActivity callers
 * ask it for a title, chart texts, a cell layout and view holder, and the Intent that launches
 * TrailActivity to collect data. It keeps no state of its own, so parcelling delegates entirely to
 * PatientActivity, and CREATOR rebuilds an instance through the protected Parcel constructor.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui.TrailActivity;

import java.util.List;

public class TrailPatientActivity extends PatientActivity implements Parcelable {
    /**
     * Used both by getIdentifier and as the chart service identifier, so the two always match.
     */
    public static final String IDENTIFIER = "TrailMaking";

    @Override
    public boolean useNetworkModel() {
        return true;
    }

    @Override
    public int dashboardViewType() {
        return 180;
    }

    @Override
    public boolean wrapPayloadNoSummary() {
        return true;
    }

    @Override
    public String getTitle() {
        // Resolved from the application context on every call rather than cached.
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TRAIL_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        return TrailActivity.newIntent();
    }

    /**
     * Empty, so nothing is collected in the background for this activity.
     */
    @Override
    public void runBackgroundCollector(AppCompatActivity parent) {
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> allActivities) {
        // Returns null rather than an Intent for a details screen.
        return null;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TRAIL_CHART_TITLE);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TRAIL_CHART_DESCRIPTION);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        // The dashboard cell reuses the finger-tap view holder together with the shared
        // mpk_dashboard_cell layout.
        return new FingerTapDashboardCellViewHolder(itemView);
    }

    @Override
    public String getChartServiceIdentifier() {
        return TrailPatientActivity.IDENTIFIER;
    }

    @Override
    @LayoutRes
    public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_cell;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added here, so only superclass state is written, matching what the Parcel
        // constructor reads back through super.
        super.writeToParcel(dest, flags);
    }

    public TrailPatientActivity() {
    }

    protected TrailPatientActivity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TrailPatientActivity> CREATOR
            = new Parcelable.Creator<TrailPatientActivity>() {
        public TrailPatientActivity createFromParcel(Parcel source) {
            return new TrailPatientActivity(source);
        }

        public TrailPatientActivity[] newArray(int size) {
            return new TrailPatientActivity[size];
        }
    };
}
