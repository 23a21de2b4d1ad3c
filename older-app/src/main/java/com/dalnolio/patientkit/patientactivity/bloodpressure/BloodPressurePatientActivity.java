/*
 * Describes the blood-pressure patient activity to the rest of the app. It supplies the
 * identifiers, titles read from the application context, the collector and details intents, and
 * the dashboard cell's view type, layout and view holder. It adds no state of its own to a Parcel:
 * writing and reading are both left to PatientActivity, and CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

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
import com.dalnolio.patientkit.patientactivity.bloodpressure.detail.BloodPressureDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NonNls;

public class BloodPressurePatientActivity extends PatientActivity implements Parcelable {

    /**
     * Returned as the chart service identifier; it differs in case from the value that
     * getIdentifier returns.
     */
    public static final String IDENTIFIER = "bloodpressure";

    @Override
    @NonNls
    public String getIdentifier() {
        return "BloodPressure";
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_BLOOD_PRESSURE_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        // Readings are entered through BloodPressureCollectorActivity, started from this intent.
        return new Intent(PatientKitApplication.getAppContext(), BloodPressureCollectorActivity.class);
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_BLOOD_PRESSURE_ACTIVITY_CHART_TITLE);
    }

    @Override
    public Intent newDetailsIntent(final Context context, final List<GenericNetworkModel> values) {
        // Used by the chart markers when tapped to open the details screen for the models under
        // the marker.
        return BloodPressureDetailActivity.newIntent(context, values);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_ACTIVITY_BLOOD_PRESSURE_CHART_DESC);
    }

    @Override
    public int dashboardViewType() {
        return 150;
    }

    @Override
    public DashboardCellViewHolder chartCellOf(final View view) {
        // The dashboard view holder is tinted with this activity's tint colour.
        return new BloodPressureDashboardCellViewHolder(view, getActivityTintColor());
    }

    @Override
    @LayoutRes
    public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_blood_pressure_cell;
    }

    @Override
    public boolean useNetworkModel() {
        // Readings are handled as GenericNetworkModel lists, which the markers and the details
        // screen convert to BloodPressure.
        return true;
    }

    @Override
    public String getChartServiceIdentifier() {
        return IDENTIFIER;
    }

    /**
     * No background collection runs for this activity; readings come only from the collector
     * screen.
     */
    @Override
    public void runBackgroundCollector(final AppCompatActivity context) {
        // do nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Delegates entirely to the parent, so it stays in step with the Parcel constructor below,
        // which also reads only the parent's fields.
        super.writeToParcel(dest, flags);
    }

    public BloodPressurePatientActivity() {
    }

    protected BloodPressurePatientActivity(final Parcel in) {
        super(in);
    }

    /**
     * Parcelable factory that rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<BloodPressurePatientActivity> CREATOR = new Creator<BloodPressurePatientActivity>() {
        @Override
        public BloodPressurePatientActivity createFromParcel(final Parcel source) {
            return new BloodPressurePatientActivity(source);
        }

        @Override
        public BloodPressurePatientActivity[] newArray(final int size) {
            return new BloodPressurePatientActivity[size];
        }
    };
}
