package com.dalnolio.patientkit.patientactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * Base class for PatientActivity information.
 *
 * To inject your own PatientActivity to the dashboard you need extend this class and implement the missing methods.
 *
 * Remember to add your custom subclass to the <code>getPatientActivitiesOnDashboardView()</code> method in {@link PatientActivityManager}.
 */
public abstract class PatientActivity implements Parcelable {
    /**
     * Tells how an activity takes part in the app. See getType for the meaning of each value.
     */
    public enum Type {
        COLLECTOR,
        DEMO,
        BACKGROUND
    }

    /**
     * Starts the background collection of this {@link PatientActivity}.
     *
     * @param activity the hosting activity instance
     */
    public abstract void runBackgroundCollector(AppCompatActivity activity);


    //<editor-fold desc="Information Methods">
    public abstract String getTitle();

    public abstract Intent getCollectorActivity();

    public abstract Intent newDetailsIntent(Context context, List<GenericNetworkModel> networkModels);

    public boolean useNetworkModel() {
        return true;
    }

    /**
     * Subclasses return true to use the wrapped payload and summary format on fetch. It also sets
     * the summary query flag.
     */
    public boolean wrapPayloadToString() {
        return false;
    }

    /**
     * Wrapped parsing without asking for a summary. It is ignored on the fetch request itself.
     */
    public boolean wrapPayloadNoSummary() {
        return false;
    }

    public abstract String getIdentifier();
    //</editor-fold>

    //<editor-fold desc="Type methods">
    /**
     * Identify the type of this {@link PatientActivity}
     * <ul>
     * <li>{@link Type#COLLECTOR} The Activity store new data in the Patient's server.
     * <li>{@link Type#DEMO} The Activity only show some fake data as a demo.
     * <li>{@link Type#BACKGROUND} The Activity run in background mode without creating new data.
     * </ul>
     */
    public Type getType() {
        return Type.COLLECTOR;
    }
    //</editor-fold>

    //<editor-fold desc="UI methods">
    public abstract int dashboardViewType();

    @LayoutRes
    public int dashboardCellLayoutId() {
        return R.layout.mpk_dashboard_cell;
    }
    //</editor-fold>

    //<editor-fold desc="Chart Methods">
    public abstract String getChartServiceIdentifier();

    public abstract String getChartTitle();

    public abstract String getChartDescription();
    //</editor-fold>

    //<editor-fold desc="Cells">

    /**
     * Builds a {@link DashboardCellViewHolder} to be displayed on the Patient Dashboard.
     *
     * @param itemView the inflated cell {@link View}
     */
    public abstract DashboardCellViewHolder chartCellOf(View itemView);
    //</editor-fold>

    private int mActivityTintColor = Color.BLUE;

    //<editor-fold desc="Parcel">
    protected PatientActivity(Parcel in) {
        // Only the tint color is parcelled. Config objects are not, so they are null after
        // unparcelling.
        mActivityTintColor = in.readInt();
    }
    //</editor-fold>

    //<editor-fold desc="Configuration">
    public int getActivityTintColor() {
        return mActivityTintColor;
    }

    public void setActivityTintColor(int activityTintColor) {
        mActivityTintColor = activityTintColor;
    }

    /**
     * Two parallel config holders, one from org.json and one from Gson. Each setter updates only
     * its own field.
     */
    private JSONObject jPrivateConfig;
    private JsonObject privateConfiguration;

    public void setPrivateConfig(JSONObject jPrivateConfig) {
        this.jPrivateConfig = jPrivateConfig;
    }

    public JSONObject getPrivateConfig() {
        return jPrivateConfig;
    }

    /**
     * Sets the configuration JsonObject of the {@link PatientActivity}.
     *
     * @param privateConfiguration a JsonObject containing the {@link PatientActivity} configuration
     */
    public void setPrivateConfiguration(JsonObject privateConfiguration) {
        this.privateConfiguration = privateConfiguration;
    }

    /**
     * Returns the configuration JsonObject of the {@link PatientActivity}.
     *
     * @return a JsonObject containing the {@link PatientActivity} configuration
     */
    public JsonObject getPrivateConfiguration() {
        return privateConfiguration;
    }
    //</editor-fold>

    public PatientActivity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write the same fields, in the same order, as the Parcel constructor reads them.
        dest.writeInt(this.mActivityTintColor);
    }


    /**
     * Identity is the identifier alone. getIdentifier must not return null, or hashCode and equals
     * throw.
     */
    @Override
    public int hashCode() {
        return getIdentifier().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PatientActivity) {
            PatientActivity a = (PatientActivity) o;
            return getIdentifier().equals(a.getIdentifier());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "PatientActivity{" +
                "mIdentifier=" + getIdentifier() +
                " | mTitle=" + getTitle() +
                '}';
    }
}
