/*
 * Describes the weight entry type for the patient-activity framework. It supplies titles from the
 * application's string resources, an activity identifier and a chart-service identifier, the
 * intent that opens WeightMeasurementActivity for entry, the details intent built from a
 * measurement history, and the dashboard chart cell holder. It has no state of its own, so
 * parcelling passes straight through to PatientActivity.
 */
package com.dalnolio.patientkit.patientactivity.weight;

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
import com.dalnolio.patientkit.patientactivity.weight.dashboard.chart.WeightDashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.weight.dashboard.detail.WeightDetailActivity;

import java.util.List;

public class WeightPatientActivity extends PatientActivity implements Parcelable {

    /**
     * Identifies this activity type; it is distinct from the lowercase chart-service identifier
     * below.
     */
    public static final String PATIENT_WEIGHT_ACTIVITY_IDENTIFIER = "Weight";

    public static final String WEIGHT_API_SERVICE_IDENTIFIER = "weight";

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_WEIGHT_MEASUREMENT_TITLE);
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_WEIGHT_CHART_TITLE);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_WEIGHT_CHART_DESC);
    }

    @Override
    public String getIdentifier() {
        return PATIENT_WEIGHT_ACTIVITY_IDENTIFIER;
    }

    @Override
    public Intent getCollectorActivity() {
        return new Intent(PatientKitApplication.getAppContext(), WeightMeasurementActivity.class);
    }

    @Override
    public Intent newDetailsIntent(Context ctx, List<GenericNetworkModel> history) {
        return WeightDetailActivity.newIntent(ctx, history);
    }

    @Override
    public int dashboardViewType() {
        return 0;
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        return new WeightDashboardCellViewHolder(itemView);
    }

    @Override
    public String getChartServiceIdentifier() {
        return WEIGHT_API_SERVICE_IDENTIFIER;
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity ctx) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public WeightPatientActivity() {
    }

    protected WeightPatientActivity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WeightPatientActivity> CREATOR = new Parcelable.Creator<WeightPatientActivity>() {
        @Override
        public WeightPatientActivity createFromParcel(Parcel source) {
            return new WeightPatientActivity(source);
        }

        @Override
        public WeightPatientActivity[] newArray(int size) {
            return new WeightPatientActivity[size];
        }
    };
}
