/*
 * Describes the journal as a patient activity: its titles and chart texts, its dashboard cell, and
 * how entries are collected. getCollectorActivity builds a one-step ordered task with a required
 * multi-line text question and wraps it in an intent for JournalTaskActivity. Results are network
 * models served under the "journal" chart service. Parceling adds no fields of its own and relies
 * entirely on the superclass.
 */
package com.dalnolio.patientkit.patientactivity.journal;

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
import com.dalnolio.patientkit.patientactivity.journal.detail.JournalDetailActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;

import java.util.Collections;
import java.util.List;

public class JournalPatientActivity extends PatientActivity implements Parcelable {

    /**
     * Used both as the task identifier and as the journal identifier passed to
     * JournalTaskActivity, which sends it with the posted models.
     */
    private static final String JOURNAL_IDENTIFIER = "journal";

    /**
     * Key under which JournalTaskActivity stores each answer's text in the model JSON.
     */
    public static final String JSON_JOURNAL = "journal";

    public static final Creator<JournalPatientActivity> CREATOR = new Creator<JournalPatientActivity>() {
        @Override
        public JournalPatientActivity createFromParcel(Parcel in) {
            return new JournalPatientActivity(in);
        }

        @Override
        public JournalPatientActivity[] newArray(int size) {
            return new JournalPatientActivity[size];
        }
    };

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_JOURNAL_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        Context context = PatientKitApplication.getAppContext();
        TextAnswerFormat answerFormat = new TextAnswerFormat();
        answerFormat.setIsMultipleLines(true);
        // Answers are configured to be between 1 and 1000 characters long.
        answerFormat.setMinumumLength(1);
        answerFormat.setMaximumLength(1000);
        // The step id "1" is not referenced elsewhere, since JournalTaskActivity reads every step
        // result regardless of id.
        QuestionStep questionStep = new QuestionStep("1",
                context.getString(R.string.MPK_JOURNAL_ACTIVITY_TITLE),
                answerFormat);
        // A required step, so the task cannot be finished with the question skipped.
        questionStep.setOptional(false);
        questionStep.setText(context.getString(R.string.MPK_JOURNAL_ACTIVITY_DESCRIPTION));
        questionStep.setPlaceholder(context.getString(R.string.MPK_JOURNAL_ACTIVITY_HINT));

        List<Step> steps = Collections.singletonList(questionStep);

        Task task = new OrderedTask(JOURNAL_IDENTIFIER, steps);

        // Strings are read from the application context, so the intent does not depend on a
        // caller's context.
        return JournalTaskActivity.newIntent(context, task, JOURNAL_IDENTIFIER);
    }

    @Override
    public String getIdentifier() {
        // Differs from the chart service identifier "journal" below; the two are separate values.
        return "MyJournal";
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_JOURNAL_ACTIVITY_CHART_TITLE);
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> models) {
        return JournalDetailActivity.newIntent(context, models);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_ACTIVITY_JOURNAL_CHART_DESC);
    }

    @Override
    public int dashboardViewType() {
        return 140;
    }

    @Override
    public boolean useNetworkModel() {
        return true;
    }

    @Override
    public String getChartServiceIdentifier() {
        return "journal";
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View cell) {
        return new JournalDashboardCellViewHolder(cell);
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity ctx) {

    }

    @Override
    @LayoutRes
    public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_cell;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing beyond the superclass state is written, which matches the Parcel constructor
        // that only calls super(in).
        super.writeToParcel(dest, flags);
    }

    public JournalPatientActivity() {
    }

    protected JournalPatientActivity(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        // Zero because no special objects such as file descriptors are written.
        return 0;
    }
}
