/*
 * Describes the temperature measurement as a PatientActivity: its title, identifier, chart texts
 * and service identifier, and the view holder and detail intent used for its dashboard cell.
 * getCollectorActivity builds a one-question ordered task whose scale offers readings from 35.0 to
 * 42.0 in tenths and wraps it in a TemperatureCollectorActivity intent. The service identifier and
 * field name constants defined here are also read by that collector when it posts readings.
 * Parceling adds nothing beyond the superclass state.
 */
package com.dalnolio.patientkit.patientactivity.temperature;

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
import com.dalnolio.patientkit.patientactivity.temperature.dashboard.TemperatureDashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.temperature.details.TemperatureDetailActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ScaleAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemperaturePatientActivity extends PatientActivity implements Parcelable {

    /**
     * Used both as this activity's identifier and as the identifier of the task built in
     * getCollectorActivity.
     */
    public static final String PATIENT_TEMPERATURE_ACTIVITY_IDENTIFIER = "Temperature";
    /**
     * Shared by the collector's post and getChartServiceIdentifier, so uploads and chart lookups
     * use the same service name.
     */
    public static final String TEMPERATURE_API_SERVICE_IDENTIFIER = "temperature";
    /**
     * JSON key the collector uses for the chosen reading.
     */
    public static final String TEMPERATURE_API_FIELD_NAME = "temperature";

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads only what the
     * superclass wrote.
     */
    public static final Parcelable.Creator<TemperaturePatientActivity> CREATOR
            = new Parcelable.Creator<TemperaturePatientActivity>() {
        public TemperaturePatientActivity createFromParcel(Parcel source) {
            return new TemperaturePatientActivity(source);
        }

        public TemperaturePatientActivity[] newArray(int size) {
            return new TemperaturePatientActivity[size];
        }
    };

    public TemperaturePatientActivity() {
        super();
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TEMPERATURE_MEASUREMENT_TITLE);
    }

    @Override
    public String getIdentifier() {
        return TemperaturePatientActivity.PATIENT_TEMPERATURE_ACTIVITY_IDENTIFIER;
    }

    @Override
    public Intent getCollectorActivity() {
        List<Choice> choices = new ArrayList<>();
        // Integer tenths avoid float accumulation. i from 350 to 420 inclusive gives 71 choices;
        // for example, i = 372 gives 37.2f with text "37.2".
        for (int i = 350; i <= 420; i++) {
            float temp = i / 10f;
            // The choice text comes from String.valueOf of the float, and that text is what the
            // collector sends.
            choices.add(new Choice(String.valueOf(temp), temp));
        }

        ScaleAnswerFormat answerFormat =
                new ScaleAnswerFormat(null, choices);
        answerFormat.showNumberValues(true);
        answerFormat.showTextValues(true);
        answerFormat.setDownLeftString(
                PatientKitApplication.getAppContext()
                        .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_LOW_STRING_VALUE));
        answerFormat.setTemperatureView(true);
        answerFormat.setDownRightString(
                PatientKitApplication.getAppContext()
                        .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_HIGH_STRING_VALUE));
        answerFormat.setUpperLeftNumber(
                PatientKitApplication.getAppContext()
                        .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_LOWEST_NUMBER_VALUE));
        answerFormat.setUpperRightNumber(
                PatientKitApplication.getAppContext()
                        .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_HIGHEST_NUMBER_VALUE));

        // The step identifier "1" is the only step in the task.
        QuestionStep questionStep =
                new QuestionStep("1",
                        PatientKitApplication.getAppContext()
                                .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_TITLE),
                        answerFormat);
        questionStep.setText(
                PatientKitApplication.getAppContext()
                        .getString(R.string.MPK_TEMPERATURE_MEASUREMENT_NORMAL_VALUE));
        // The step is required, so the task cannot finish without a chosen reading.
        questionStep.setOptional(false);

        Task task = new OrderedTask(TemperaturePatientActivity.PATIENT_TEMPERATURE_ACTIVITY_IDENTIFIER,
                Collections.singletonList(questionStep));

        // The intent is built from the application context rather than from a calling activity.
        return TemperatureCollectorActivity.newIntent(PatientKitApplication.getAppContext(), task);
    }

    @Override
    public int dashboardViewType() {
        // Fixed view type value returned for this activity's dashboard cell.
        return 190;
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TEMPERATURE_CHART_TITLE);
    }

    @Override
    public String getChartServiceIdentifier() {
        return TemperaturePatientActivity.TEMPERATURE_API_SERVICE_IDENTIFIER;
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> models) {
        return TemperatureDetailActivity.newIntent(context, models);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View cellView) {
        return new TemperatureDashboardCellViewHolder(cellView);
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TEMPERATURE_CHART_DESC);
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity currentActivity) {
    }

    @Override
    public int describeContents() {
        // Zero is the standard Parcelable flag for contents that carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own are written, which keeps this method in step with the Parcel
        // constructor below; any field added here must be read there in the same order.
        super.writeToParcel(dest, flags);
    }

    protected TemperaturePatientActivity(Parcel in) {
        super(in);
    }
}
