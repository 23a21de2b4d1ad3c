/*
 * Describes heart rate as a background patient activity with no collector of its own:
 * runBackgroundCollector does nothing and there is no collector intent. It supplies the chart
 * service identifier, localized chart strings, the dashboard layout and view type, and creates the
 * cell view holder with the activity tint. Clicks on chart details go to HeartRateDetailActivity.
 * Its parcel form carries only the parent class's state.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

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
import com.dalnolio.patientkit.patientactivity.heartrate.detail.HeartRateDetailActivity;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HeartRatePatientActivity extends PatientActivity implements Parcelable {
    /**
     * Chart service key, distinct from the "heartRateLogger" identifier that getIdentifier returns
     * and that the dashboard cell reports on a switch change.
     */
    public static final String SERVICE_IDENTIFIER = "heartrate";

    @Override
    public String getTitle() {
        return null;
    }

    public HeartRatePatientActivity() {
        super();
    }

    /**
     * Reads back exactly what writeToParcel wrote, which is only the parent's fields. Any field
     * added here must be written and read in the same order in both places.
     */
    protected HeartRatePatientActivity(Parcel in) {
        super(in);
    }

    @Override
    public Type getType() {
        return Type.BACKGROUND;
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity appCompatActivity) {
    }

    @Override
    public Intent getCollectorActivity() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "heartRateLogger";
    }

    @Override
    public boolean useNetworkModel() {
        return true;
    }

    @Override
    public String getChartServiceIdentifier() {
        return SERVICE_IDENTIFIER;
    }

    @Override
    public String getChartTitle() {
        // Uses the application context, so the title resolves without an Activity being available.
        Context appContext = PatientKitApplication.getAppContext();
        return appContext.getString(R.string.MPK_HEART_RATE_ACTIVITY_CHART_TITLE);
    }

    @Override
    public String getChartDescription() {
        Context application = PatientKitApplication.getAppContext();
        return application.getString(R.string.MPK_ACTIVITY_HEART_RATE_CHART_DESC);
    }

    @Override
    @LayoutRes
    public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_heart_rate_cell;
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View dashboardCellView) {
        return new HeartRateDashboardCellViewHolder(dashboardCellView, getActivityTintColor());
    }

    @Override
    public int dashboardViewType() {
        return 410;
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> networkModelList) {
        return HeartRateDetailActivity.newIntent(context, networkModelList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances;
     * createFromParcel goes through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HeartRatePatientActivity> CREATOR = new Parcelable.Creator<HeartRatePatientActivity>() {
        public HeartRatePatientActivity createFromParcel(Parcel in) {
            return new HeartRatePatientActivity(in);
        }

        public HeartRatePatientActivity[] newArray(int size) {
            return new HeartRatePatientActivity[size];
        }
    };
}
