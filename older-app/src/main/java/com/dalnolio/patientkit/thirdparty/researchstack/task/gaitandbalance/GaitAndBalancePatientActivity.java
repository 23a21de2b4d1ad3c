/*
 * Describes the gait-and-balance task to the patient-activity framework: its identifier, dashboard
 * view type, titles and the intent that opens the collector screen. The chart cell, chart service
 * identifier and details intent all return null, and no background collection runs. It adds no
 * fields of its own, so the parcel constructor simply hands the parcel to the superclass.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance;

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
import com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance.ui.GaitAndBalanceActivity;

import java.util.List;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
public class GaitAndBalancePatientActivity extends PatientActivity {

    // The same value is the task identifier, the key for reading the step result and the model
    // type posted in GaitAndBalanceActivity, so changing it affects all three.
    public static final String IDENTIFIER = "GaitAndBalance";

    @Override
    public boolean useNetworkModel() {
        return true;
    }

    @Override
    public int dashboardViewType() {
        return 210;
    }

    @Override
    public boolean wrapPayloadNoSummary() {
        return true;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getTitle() {
        // Read from the application context on each call, so the title follows the current
        // locale's string resources.
        return PatientKitApplication.getAppContext().getString(R.string.MPK_GAIT_BALANCE_TASK_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        // A fresh intent is built on every call, and with it a fresh walk task.
        return GaitAndBalanceActivity.newIntent();
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity activity) {
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_GAIT_BALANCE_TASK_TITLE);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_GAIT_BALANCE_TASK_INTENDED_USE_DESCRIPTION);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        return null;
    }

    @Override
    public String getChartServiceIdentifier() {
        return null;
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> models) {
        return null;
    }

    //region Parcel

    public static final Parcelable.Creator<GaitAndBalancePatientActivity> CREATOR = new Parcelable.Creator<GaitAndBalancePatientActivity>() {
        @Override
        public GaitAndBalancePatientActivity createFromParcel(Parcel in) {
            return new GaitAndBalancePatientActivity(in);
        }

        @Override
        public GaitAndBalancePatientActivity[] newArray(int size) {
            return new GaitAndBalancePatientActivity[size];
        }
    };

    public GaitAndBalancePatientActivity() {}

    // The class writes nothing beyond the superclass, so reading goes through super alone and the
    // parcel layout stays the superclass's.
    protected GaitAndBalancePatientActivity(Parcel in) {
        super(in);
    }

    //endregion
}
