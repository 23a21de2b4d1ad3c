/*
 * Describes the questionnaire activity type to the dashboard. It supplies localized titles and
 * chart text, fixed identifiers, the form list for filling in forms, the result list for a chart
 * point's models, and the bubble-chart cell. All parcel state belongs to PatientActivity; this
 * class adds no fields, so writing and reading simply delegate to the superclass.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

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
import com.dalnolio.patientkit.patientactivity.branchingform.ui.list.BranchingFormListActivity;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.result.BranchingFormResultListActivity;

import java.util.List;

public class QuestionnairePatientActivity extends PatientActivity implements Parcelable {
    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_QUESTIONNAIRE_ACTIVITY_TITLE);
    }

    @Override
    public boolean useNetworkModel() {
        return true;
    }

    @Override
    public String getIdentifier() {
        // Fixed identifier for this activity type, separate from the chart service identifier
        // returned further down.
        return "Form";
    }

    @Override
    public Intent getCollectorActivity() {
        return new Intent(PatientKitApplication.getAppContext(), BranchingFormListActivity.class);
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity activity) {
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> data) {
        // Opens the result list for the models behind one chart point.
        return BranchingFormResultListActivity.newIntent(context, data);
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_QUESTIONNAIRE_ACTIVITY_CHART_TITLE);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_ACTIVITY_QUESTIONNAIRE_CHART_DESC);
    }

    @Override
    public int dashboardViewType() {
        return 110;
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View view) {
        return new QuestionnaireDashboardCellViewHolder(view);
    }

    @Override
    public String getChartServiceIdentifier() {
        return "form/activity";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own to add; the superclass writes all of the state.
        super.writeToParcel(dest, flags);
    }

    /**
     * Public no-argument constructor for building the activity type directly, outside a parcel.
     */
    public QuestionnairePatientActivity() {
    }

    protected QuestionnairePatientActivity(Parcel in) {
        // Reading is left entirely to the superclass, which matches writeToParcel adding nothing.
        super(in);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a parcel;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<QuestionnairePatientActivity> CREATOR = new Creator<QuestionnairePatientActivity>() {
        @Override
        public QuestionnairePatientActivity createFromParcel(Parcel source) {
            return new QuestionnairePatientActivity(source);
        }

        @Override
        public QuestionnairePatientActivity[] newArray(int size) {
            return new QuestionnairePatientActivity[size];
        }
    };
}
