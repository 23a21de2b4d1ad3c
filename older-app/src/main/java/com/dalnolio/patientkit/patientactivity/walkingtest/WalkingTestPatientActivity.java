/*
 * Describes the walking test as a PatientActivity for the dashboard. It supplies an identifier,
 * titles and a description from string resources, an intent for the collector screen and a chart
 * service identifier. It also supplies a dashboard view type, a cell holder, and a details intent
 * that opens WalkingTestDashboardDetailsActivity with the network models. It is Parcelable but
 * adds no fields of its own: the parcel constructor and writeToParcel pass straight to the
 * superclass, and CREATOR rebuilds an instance from a parcel.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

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

import java.util.List;

public class WalkingTestPatientActivity extends PatientActivity {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getIdentifier() {
        return "WalkTest";
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_SIX_MINUTES_WALK_TEST_TITLE);
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity activityInBackground) {

    }

    @Override
    public Intent getCollectorActivity() {
        return WalkingTestActivity.newIntent();
    }

    @Override
    public String getChartServiceIdentifier() {
        // Service key for this activity's data. WeightMeasurementActivity shows the matching
        // weight value being passed to GenericModelRestAPIHelper.postModels.
        return "6minwalktest";
    }

    @Override
    public boolean wrapPayloadToString() {
        return true;
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_SIX_MINUTES_WALK_TEST_TITLE);
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> genericModels) {
        // Builds the intent with the application context instead of the caller's context. The
        // target screen and the packed models are the same either way.
        return WalkingTestDashboardDetailsActivity.newIntent(PatientKitApplication.getAppContext(), genericModels);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        // The dashboard gets its cell holder for this chart from here, built on the view it passes
        // in.
        return new WalkingTestDashboardCellViewHolder(itemView);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_SIX_MINUTES_WALK_TEST_CHART_DESC);
    }

    @Override
    public int dashboardViewType() {
        return 310;
    }

    /**
     * Reads only what the superclass wrote. Any new field must be written in writeToParcel and
     * read here in the same order.
     */
    protected WalkingTestPatientActivity(Parcel in) {
        super(in);
    }

    public WalkingTestPatientActivity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances of this class from a parcel.
     */
    public static final Parcelable.Creator<WalkingTestPatientActivity> CREATOR = new Parcelable.Creator<WalkingTestPatientActivity>() {
        @Override
        public WalkingTestPatientActivity createFromParcel(Parcel source) {
            return new WalkingTestPatientActivity(source);
        }

        @Override
        public WalkingTestPatientActivity[] newArray(int size) {
            return new WalkingTestPatientActivity[size];
        }
    };
}
