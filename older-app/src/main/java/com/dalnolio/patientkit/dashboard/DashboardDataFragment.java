/*
 * Retained fragment that downloads chart data for a fixed list of patient activities over the
 * current dashboard period and reports to its target fragment through OnUpdateData. The activities
 * arrive as a parcelable array in the arguments and are read back in onAttach; by
 * onActivityCreated the target must be set and implement OnUpdateData. A download round starts on
 * every onResume and every setDashboardPeriod once both the activities and a period are known, and
 * each round first cancels the previous one. Each request's tag is tracked with a state: onSuccess
 * fires once every tracked request is downloaded, and the first error cancels the others.
 */
package com.dalnolio.patientkit.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class DashboardDataFragment extends Fragment {
    public static final String DASHBOARD_KEY = "DASHBOARD_KEY";

    public static DashboardDataFragment newInstance(final List<PatientActivity> patientActivities) {
        final DashboardDataFragment ddf = new DashboardDataFragment();

        final Bundle args = new Bundle();
        // The list elements must be Parcelable, or toArray throws ArrayStoreException; onAttach
        // casts them back to PatientActivity.
        Parcelable[] patientActivitiesArray = patientActivities.toArray(new Parcelable[0]);
        args.putParcelableArray(DASHBOARD_KEY, patientActivitiesArray);
        ddf.setArguments(args);
        return ddf;
    }

    private DashboardPeriod mDashboardPeriod;
    private OnUpdateData mOnUpdateData;
    private Pair<PatientActivity, Throwable> mActivityError;

    //Temp structures during downloading models
    private List<PatientActivity> mPatientActivities;
    /**
     * These maps are keyed by activity and by request tag; a round is complete when every tag in
     * mRequestStates is Downloaded.
     */
    private Map<PatientActivity, GenericNetworkModel.ChartResponse> mChartData = new HashMap<>();
    private Map<String, RequestState> mRequestStates = new HashMap<>();
    private Map<PatientActivity, String> mRequestIds = new HashMap<>();
    public enum RequestState {
        Downloaded,
        Error,
        Downloading
    }

    public interface OnUpdateData {
        void onSuccess(final Map<PatientActivity, ?> patientActivityNetworkModels);
        void onFailure(final PatientActivity activity, final Throwable exception);
        void onProgressData(int loaded, int total);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Rebuilt from the same arguments on every attach, including the re-attach after a
            // configuration change.
            Parcelable[] patientActivitiesArray = getArguments().getParcelableArray(DASHBOARD_KEY);
            mPatientActivities = new ArrayList<>();
            for (Parcelable patientActivity : patientActivitiesArray) {
                mPatientActivities.add((PatientActivity) patientActivity);
            }
        }
        Log.d("app_dashboard_", "data fragment created");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its request maps across configuration changes instead of
        // creating a new fragment.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the whole round on each resume; cleanStateIfNecessary cancels the earlier
        // requests.
        downloadDashboardData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing target also fails this check, because null is not an instance of OnUpdateData.
        if(!(getTargetFragment() instanceof OnUpdateData)) {
            throw new RuntimeException(getTargetFragment() + " must implement DashboardDataFragment$OnUpdateData");
        }
        mOnUpdateData = (OnUpdateData) getTargetFragment();
    }

    @Override
    public void onDetach() {


        // Cancels every tracked tag, finished or not, before dropping the reference to the target.
        for(final String tag : mRequestStates.keySet()) {
            GenericModelRestAPIHelper.cancelRequestByTag(tag);
        }
        mOnUpdateData = null;
        super.onDetach();
    }

    public void setDashboardPeriod(final DashboardPeriod dashboardPeriod) {
        if (mDashboardPeriod == null) {
            Log.d("app_dashboard_", "Period changed from null to [" + dashboardPeriod + "]");
        } else {
            Log.d("app_dashboard_", "Period changed from [" + mDashboardPeriod + "]  to  [" + dashboardPeriod + "]");
        }
        mDashboardPeriod = dashboardPeriod;

        downloadDashboardData();
    }

    private void downloadDashboardData() {
        // Both the activities from onAttach and a period are required, so whichever arrives last
        // starts the first round.
        if (mPatientActivities == null || mDashboardPeriod == null) {
            Log.d("app_dashboard_", "Download not started due to [" + mDashboardPeriod + "]");
            return;
        }

        cleanStateIfNecessary();

        //Download data for each activity
        for(final PatientActivity activity : mPatientActivities) {
            //Don't load data if the activity don't use the online data
            if (!activity.useNetworkModel()) {
                continue;
            }
            Log.d("app_dashboard_", "Download started for activity [" + activity + "]");

            String tag;
            // Medication tracker data comes from its own endpoint, while every other activity goes
            // through the generic chart service with its chart identifier. Both paths need a
            // signed-in session owner user.
            if (activity.getIdentifier().equals("MedicationTracker")) {
                tag = MedicationApi.getMedicationAdherence(activity,
                        PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                        mDashboardPeriod.getFromDate(),
                        mDashboardPeriod.getToDate(),
                        new FutureCallback<GenericNetworkModel.ChartResponse>() {
                            @Override
                            public void onSuccess(@Nullable GenericNetworkModel.ChartResponse result) {
                                Log.v("app_dashboard_", "Download finished [" + result + "]");
                                // The activity is taken from the response, not from the loop
                                // variable, and it must equal the key stored below for the tag
                                // lookup in onFetchData to find its request.
                                onFetchData(result.getActivity(), result);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A null throwable is ignored, so that request stays in the
                                // Downloading state.
                                if (t != null) {
                                    onError(activity, t);
                                }
                            }
                        }
                );
            } else {
                tag = GenericModelRestAPIHelper.getModels(activity,
                        PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                        activity.getChartServiceIdentifier(),
                        mDashboardPeriod.getFromDate(),
                        mDashboardPeriod.getToDate(),
                        new FutureCallback<GenericNetworkModel.ChartResponse>() {
                            @Override
                            public void onSuccess(@Nullable GenericNetworkModel.ChartResponse result) {
                                Log.v("app_dashboard_", "Download finished [" + result + "]" );
                                onFetchData(result.getActivity(), result);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                if (t != null) {
                                    onError(activity, t);
                                }
                            }
                        }
                );
            }

            // The returned tag is the handle for both cancellation and completion tracking.
            // Activities skipped above never get one, so completion waits only on network
            // requests; if there are none, no request starts and no callback fires.
            mRequestStates.put(tag, RequestState.Downloading);
            mRequestIds.put(activity, tag);
        }

    }

    @UiThread
    private void onError(final PatientActivity activity, final Throwable throwable){
        mActivityError = new ImmutablePair<>(activity, throwable);

        //Cancel other request
        for(final PatientActivity pAct : mPatientActivities) {
            // Activities are compared by identifier, so every other network request in the round
            // is cancelled before the target hears of the failure.
            if(pAct.useNetworkModel() && !pAct.getIdentifier().equals(activity.getIdentifier())) {
                GenericModelRestAPIHelper.cancelRequestByTag(mRequestIds.get(pAct));
            }
        }
        mOnUpdateData.onFailure(activity, throwable);
    }

    @UiThread
    private void onFetchData(PatientActivity patientActivity, GenericNetworkModel.ChartResponse models) {

        //Update data
        mChartData.put(patientActivity, models);

        // Marks only this request. For example, with three tracked tags the first two results
        // leave a Downloading entry and nothing is reported; the third result sends the whole map.
        final String tag = mRequestIds.get(patientActivity);
        mRequestStates.put(tag, RequestState.Downloaded);

        // true while any request is still not downloaded
        boolean finished = false;
        for(final String atomicReference : mRequestStates.keySet()) {
            if (mRequestStates.get(atomicReference) != RequestState.Downloaded) {
                finished = true;
                break;
            }
        }

        if(!finished) {
            mOnUpdateData.onSuccess(mChartData);
        }
    }

    /**
     * Cancels the previous round's requests and empties all three maps so that results from an
     * older period cannot mix into the new one; mActivityError is left as it is.
     */
    private void cleanStateIfNecessary(){
        for(final PatientActivity activity : mRequestIds.keySet()) {
            if(activity.useNetworkModel()) {
                GenericModelRestAPIHelper.cancelRequestByTag(mRequestIds.get(activity));
            }
        }
        mRequestIds.clear();
        mRequestStates.clear();
        mChartData.clear();
    }
}
