/*
 * Describes the reaction time test to the rest of the app: its identifiers, titles, chart service,
 * details screen and dashboard cell holder. It also holds the test settings (attempts, stimulus
 * interval bounds, acceleration threshold, timeout). These start at defaults, can be overridden by
 * setProperties from JSON, and are passed to ReactionTimeActivity.newInstance by
 * getCollectorActivity. When parceled, the superclass state is written first, then the five
 * settings in a fixed order.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.reactiontime.chart.ReactionTimeDashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.reactiontime.chart.ReactionTimeDashboardDetailsActivity;

import java.util.List;

public class ReactionTimePatientActivity extends PatientActivity {

    /**
     * IDENTIFIER names the task and this activity; SERVICE_IDENTIFIER is used both for uploading
     * results and for the chart's data service.
     */
    public static final String IDENTIFIER = "ReactionTime";
    public static final String SERVICE_IDENTIFIER = "reactiontime";

    private static final String ATTEMPTS_KEY = "attempts";
    private static final String THRESHOLD_KEY = "thresholdAcceleration";
    private static final String MAX_STIMULUS_KEY = "maximumStimulusInterval";
    private static final String MIN_STIMULUS_KEY = "minimumStimulusInterval";
    private static final String TIMEOUT_KEY = "timeout";

    public static final Parcelable.Creator<ReactionTimePatientActivity> CREATOR  = new Parcelable.Creator<ReactionTimePatientActivity>() {
        @Override
        public ReactionTimePatientActivity createFromParcel(Parcel source) {
            return new ReactionTimePatientActivity(source);
        }

        @Override
        public ReactionTimePatientActivity[] newArray(int size) {
            return new ReactionTimePatientActivity[size];
        }
    };

    /**
     * Static, so one value is shared by every instance: setProperties or parcel reads on any
     * instance change it for all, even where the code writes this.timeout.
     */
    public static float timeout = 1.0f;

    /**
     * Defaults stay in effect for any key that setProperties does not find.
     */
    private int attempts = 1;
    private int maximumStimulusInterval = 8;
    private int minimumStimulusInterval = 4;
    private float thresholdAcceleration = 0.5f;

    public ReactionTimePatientActivity() {
        super();
    }

    protected ReactionTimePatientActivity(Parcel in) {
        super(in);
        // Reads must follow writeToParcel exactly: timeout, attempts, max, min, threshold.
        this.timeout = in.readFloat();
        this.attempts = in.readInt();
        this.maximumStimulusInterval = in.readInt();
        this.minimumStimulusInterval = in.readInt();
        this.thresholdAcceleration = in.readFloat();
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity context) {
        // nothing here to run in the background
        // this activity only run in the foreground
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_REACTION_TIME_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        // newInstance takes min before max, the reverse of how the fields are declared.
        return ReactionTimeActivity.newInstance(
                PatientKitApplication.getAppContext(),
                this.attempts,
                this.timeout,
                this.minimumStimulusInterval,
                this.maximumStimulusInterval,
                this.thresholdAcceleration
        );
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_REACTION_TIME_ACTIVITY_CHART_TITLE);
    }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> genericNetworkModelList) {
        // Built with the application context rather than the context argument.
        return ReactionTimeDashboardDetailsActivity.newIntent(
                PatientKitApplication.getAppContext(),
                genericNetworkModelList);
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View view) {
        return new ReactionTimeDashboardCellViewHolder(view);
    }

    @Override
    public String getChartServiceIdentifier() {
        return ReactionTimePatientActivity.SERVICE_IDENTIFIER;
    }

    @Override
    public String getChartDescription() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_REACTION_TIME_CHART_DESC);
    }

    /**
     * Each key is optional and only present keys overwrite. For example,
     * {"attempts":3,"timeout":2.5} gives attempts 3 and timeout 2.5, while min 4, max 8 and
     * threshold 0.5 stay. No ranges are checked, so min above max passes through, and a value that
     * isn't numeric makes Gson throw, keeping any assignments already made.
     */
    public void setProperties(JsonObject properties) {
        if (properties.has(ATTEMPTS_KEY)) {
            this.attempts = properties.get(ATTEMPTS_KEY).getAsInt();
        }
        if (properties.has(TIMEOUT_KEY)) {
            this.timeout = properties.get(TIMEOUT_KEY).getAsFloat();
        }
        if (properties.has(MIN_STIMULUS_KEY)) {
            this.minimumStimulusInterval = properties.get(MIN_STIMULUS_KEY).getAsInt();
        }
        if (properties.has(MAX_STIMULUS_KEY)) {
            this.maximumStimulusInterval = properties.get(MAX_STIMULUS_KEY).getAsInt();
        }
        if (properties.has(THRESHOLD_KEY)) {
            this.thresholdAcceleration = properties.get(THRESHOLD_KEY).getAsFloat();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order is part of the parcel format and must stay in step with the Parcel
        // constructor.
        dest.writeFloat(this.timeout);
        dest.writeInt(this.attempts);
        dest.writeInt(this.maximumStimulusInterval);
        dest.writeInt(this.minimumStimulusInterval);
        dest.writeFloat(this.thresholdAcceleration);
    }

    @Override
    public int dashboardViewType() {
        return 1100;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
