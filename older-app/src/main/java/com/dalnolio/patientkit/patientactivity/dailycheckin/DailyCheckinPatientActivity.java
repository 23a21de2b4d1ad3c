/*
 * Describes the daily check-in as a PatientActivity. Its titles and chart text come from string
 * resources. Its collector is a single required question on a five-point scale, run by
 * DailyCheckinTaskActivity. Its chart and detail screens read network models from the "checkin"
 * service through this package's cell view holder and detail activity. It has no fields of its
 * own, so parcelling writes and reads only what the superclass handles.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.common.collect.Lists;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ScaleAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;

import java.util.Collections;
import java.util.List;

/**
 * Daily Checkin Patient activity
 **/
public class DailyCheckinPatientActivity extends PatientActivity implements Parcelable {

    /**
     * Used both as getIdentifier and as the identifier of the OrderedTask built in
     * getCollectorActivity.
     */
    public static final String IDENTIFIER = "DailyCheckIn";

    /**
     * Labels of the five scale choices, from lowest to highest.
     */
    public static final String VALUE_POOR = "Poor";
    public static final String VALUE_FAIR = "Fair";
    public static final String VALUE_GOOD = "Good";
    public static final String VALUE_ABOVE_AVERAGE = "Above Average";
    public static final String VALUE_EXCELLENT = "Excellent";

    /**
     * JSON key that holds the answer: DailyCheckinTaskActivity writes it, and
     * DailyCheckinDetailAdapter reads it.
     */
    public static final String JSON_ATTRIBUTE_NAME = "mood";
    /**
     * Service name used both for fetching chart data and for uploading new check-ins in
     * DailyCheckinTaskActivity.
     */
    public static final String SERVICE_IDENTIFIER = "checkin";

    @Override public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_ACTIVITY_TITLE);
    }

    @Override public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override public Intent getCollectorActivity() {
        Context context = PatientKitApplication.getAppContext();

        // The scale takes its options from getChoices and shows both the numbers and the labels,
        // with the temperature-style view turned off.
        ScaleAnswerFormat scaleAnswerFormat = new ScaleAnswerFormat(null, getChoices());
        scaleAnswerFormat.showNumberValues(true);
        scaleAnswerFormat.showTextValues(true);
        scaleAnswerFormat.setTemperatureView(false);
        // The four corner captions come from string resources: number captions above the scale and
        // the poor and excellent descriptions below it.
        scaleAnswerFormat.setUpperLeftNumber(PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_ACTIVITY_LOW_NUMBER_VALUE));
        scaleAnswerFormat.setUpperRightNumber(PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_ACTIVITY_HIGH_NUMBER_VALUE));
        scaleAnswerFormat.setDownLeftString(PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_SLIDER_BAR_DESCRIPTION_POOR));
        scaleAnswerFormat.setDownRightString(PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_SLIDER_BAR_DESCRIPTION_EXCELLENT));

        // Step id "1" is the only step, so the finished TaskResult holds one step result.
        QuestionStep questionStep = new QuestionStep("1",
                context.getString(R.string.MPK_DAILY_CHECK_ACTIVITY_HOW_FEEL),
                scaleAnswerFormat);
        // Not optional, so the task expects an answer from this step.
        questionStep.setOptional(false);
        questionStep.setText(context.getString(R.string.MPK_DAILY_CHECK_ACTIVITY_DESCRIPTION));

        List<Step> steps = Collections.singletonList(questionStep);

        OrderedTask task = new OrderedTask(IDENTIFIER, steps);
        return DailyCheckinTaskActivity.newIntent(context, task);
    }

    @Override public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_DAILY_CHECK_ACTIVITY_CHART_TITLE);
    }

    /**
     * Returning true tells the shared dashboard code to work with GenericNetworkModel lists, which
     * newDetailsIntent and the cell view holder consume.
     */
    @Override public boolean useNetworkModel() {
        return true;
    }

    /**
     * The intent is built with the application context, and the models are converted and stored by
     * DailyCheckinDetailActivity.newIntent.
     */
    @Override public Intent newDetailsIntent(Context context, List<GenericNetworkModel> networkModels) {
        return DailyCheckinDetailActivity.newIntent(PatientKitApplication.getAppContext(), networkModels);
    }

    @Override public String getChartServiceIdentifier() {
        return SERVICE_IDENTIFIER;
    }

    @Override public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_ACTIVITY_DAILY_CHECK_CHART_DESC);
    }

    /**
     * Empty, because this activity collects nothing in the background; the check-in is only
     * entered through the collector task.
     */
    @Override public void runBackgroundCollector(AppCompatActivity activity) {}

    @Override public int dashboardViewType() {
        return 160;
    }

    @Override @LayoutRes public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_cell;
    }

    /**
     * Pairs with dashboardCellLayoutId: the holder wraps a view inflated from mpk_dashboard_cell.
     */
    @Override public DashboardCellViewHolder chartCellOf(final View containerView) {
        return new DailyCheckinDashboardCellViewHolder(containerView);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * There are no subclass fields, so only the superclass state is written, and the Parcel
     * constructor reads it back through super(in).
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public DailyCheckinPatientActivity() {}

    protected DailyCheckinPatientActivity(Parcel in) {
        super(in);
    }

    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<DailyCheckinPatientActivity> CREATOR = new Creator<DailyCheckinPatientActivity>() {
        @Override
        public DailyCheckinPatientActivity createFromParcel(Parcel source) {
            return new DailyCheckinPatientActivity(source);
        }

        @Override
        public DailyCheckinPatientActivity[] newArray(int size) {
            return new DailyCheckinPatientActivity[size];
        }
    };

    /**
     * Pairs each label with the numbers 1 to 5 as strings, from Poor to Excellent; the task
     * activity stores the chosen Choice's getText() under "mood".
     */
    private List<Choice> getChoices(){
        return Lists.newArrayList(new Choice(VALUE_POOR, String.valueOf(1)),
                new Choice(VALUE_FAIR, String.valueOf(2)),
                new Choice(VALUE_GOOD, String.valueOf(3)),
                new Choice(VALUE_ABOVE_AVERAGE, String.valueOf(4)),
                new Choice(VALUE_EXCELLENT, String.valueOf(5)));
    }
}
