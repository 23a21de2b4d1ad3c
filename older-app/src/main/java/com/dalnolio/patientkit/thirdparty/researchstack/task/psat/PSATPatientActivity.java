/*
 * Describes the PSAT task to the patient-activity framework. It supplies the identifier, dashboard
 * view type, chart title and description, the cell layout and the intent for the collector screen.
 * Unlike the gait task, the chart service identifier is the task identifier itself. There is no
 * chart cell view holder and no details intent, and no background collection runs. The parcel
 * methods add no data of their own and defer to the superclass.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.psat;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.psat.ui.PSATActivity;

import java.util.List;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
public class PSATPatientActivity extends PatientActivity {

    // Returned by both getIdentifier and getChartServiceIdentifier, so the two stay in step.
    public static final String IDENTIFIER = "PSAT";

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
    public String getChartServiceIdentifier() {
        // Ties this task's chart data to the same identifier the task itself uses.
        return IDENTIFIER;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_PSAT_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        // Each call builds a new intent for the PSAT screen.
        return PSATActivity.newIntent();
    }

    // Intentionally empty: collection happens only in the PSAT screen.
    @Override
    public void runBackgroundCollector(AppCompatActivity activity) {
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_PSAT_CHART_TITLE);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_PSAT_CHART_DESCRIPTION);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        // Returns null even though a cell layout is supplied below.
        return null;
    }

    @LayoutRes
    @Override
    public int dashboardCellLayoutId() {
        // Cell layout shared under the common dashboard cell resource.
        return R.layout.mpk_dashboard_cell;
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> models) {
        return null;
    }

    //region Parcel

    @Override
    public int describeContents() {
        // No file descriptors are carried, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the superclass fields, so the parcel constructor reads them back
        // through super alone.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PSATPatientActivity> CREATOR = new Parcelable.Creator<PSATPatientActivity>() {
        @Override
        public PSATPatientActivity createFromParcel(Parcel in) {
            return new PSATPatientActivity(in);
        }

        @Override
        public PSATPatientActivity[] newArray(int size) {
            return new PSATPatientActivity[size];
        }
    };

    public PSATPatientActivity() {}

    protected PSATPatientActivity(Parcel in) {
        super(in);
    }

    //endregion
}
