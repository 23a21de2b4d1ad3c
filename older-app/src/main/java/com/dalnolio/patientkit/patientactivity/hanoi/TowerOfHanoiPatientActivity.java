/*
 * Describes the Tower of Hanoi activity to the rest of the app. It supplies the identifier, the
 * titles and description from resources, the Intent that starts TowerOfHanoiCollectorActivity, the
 * details screen, and the dashboard cell that draws its chart. It is Parcelable through the base
 * class and runs no background collection.
 */
package com.dalnolio.patientkit.patientactivity.hanoi;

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

public class TowerOfHanoiPatientActivity extends PatientActivity implements Parcelable {

    /**
     * Serves as the activity identifier and the chart service identifier. It is also the key under
     * which the collector reads both the step result and the inner result.
     */
    public static final String IDENTIFIER = "towerofhanoi";
    /**
     * Payload key under which the collector stores the number of moves.
     */
    public static final String STEP_COUNT_ATTRIBUTE = "step_count";

    @Override
    public String getChartServiceIdentifier() {
        return IDENTIFIER;
    }

    public static final Parcelable.Creator<TowerOfHanoiPatientActivity> CREATOR = new Parcelable.Creator<TowerOfHanoiPatientActivity>() {

        @Override
        public TowerOfHanoiPatientActivity createFromParcel(Parcel in) {
            return new TowerOfHanoiPatientActivity(in);
        }

        @Override
        public TowerOfHanoiPatientActivity[] newArray(int size) {
            return new TowerOfHanoiPatientActivity[size];
        }
    };

    public TowerOfHanoiPatientActivity() {}

    /**
     * The base class reads all parceled state; this class adds no fields.
     */
    public TowerOfHanoiPatientActivity(Parcel in) {
        super(in);
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TOWER_OF_HANOI_ACTIVITY_TITLE);
    }

    @Override
    public Intent getCollectorActivity() {
        return TowerOfHanoiCollectorActivity.newIntent(IDENTIFIER);
    }

    @Override
    public String getChartTitle() {
        return PatientKitApplication.getAppContext().getString(R.string.MPK_TOWER_OF_HANOI_ACTIVITY_TITLE);
    }

    @Override
    public String getChartDescription() { return PatientKitApplication.getAppContext().getString(R.string.mpk_tower_of_hanoi_desc); }

    @Override
    public Intent newDetailsIntent(Context context, List<GenericNetworkModel> patientActivityModels) {
        return TowerOfHanoiDetailsActivity.newIntent(PatientKitApplication.getAppContext());
    }

    @Override
    public DashboardCellViewHolder chartCellOf(View itemView) {
        return new TowerOfHanoiDashboardCellViewHolder(itemView);
    }

    @Override
    public int dashboardViewType() {
        // Fixed view type for this activity's dashboard cell.
        return 999;
    }

    @Override
    public void runBackgroundCollector(AppCompatActivity context) {
        //do nothing
    }
}
