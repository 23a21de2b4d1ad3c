/*
 * Shows a patient's activities in a vertical list under a header and passes taps on an activity to
 * the hosting Context. newInstance packs the activities into a Parcelable array in the fragment
 * arguments. onCreate unpacks them and fetches the configuration manager, and onCreateView then
 * builds the list, whose adapter takes the welcome message from that manager. The host must
 * implement OnEventListener, which onAttach checks, and onDetach drops the listener.
 */
package com.dalnolio.patientkit.patientactivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.configuration.ConfigurationSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends Fragment {

    protected ConfigurationSessionManager configurationSessionManager;

    /**
     * Argument key shared by newInstance, which writes the array, and onCreate, which reads it.
     */
    public static final String ACTIVITIES_KEY = "ACTIVITIES_KEY";

    private RecyclerView mActivitiesRecyclerView;
    private ActivitiesRecyclerViewAdapter mRecyclerViewAdapter;

    private List<PatientActivity> mPatientActivities;
    private OnEventListener mEventListener;

    public ActivitiesFragment() {
    }

    public static ActivitiesFragment newInstance(List<PatientActivity> patientActivities) {
        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        Bundle args = new Bundle();
        // Converting to a Parcelable array needs every PatientActivity to be Parcelable; the
        // framework keeps arguments set here when it recreates the fragment.
        args.putParcelableArray(ACTIVITIES_KEY, patientActivities.toArray(new Parcelable[]{}));
        activitiesFragment.setArguments(args);
        return  activitiesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched here so that configureView, which runs later from onCreateView, can read the
        // welcome message.
        configurationSessionManager = PatientKitApplication.getConfigurationSessionManager();

        if (getArguments() != null) {
            mPatientActivities = new ArrayList<>();

            Parcelable[] patientActivities =getArguments().getParcelableArray(ACTIVITIES_KEY);
            // Restores the activities in their stored order, casting each one back to
            // PatientActivity.
            for (Parcelable activity : patientActivities) {
                mPatientActivities.add((PatientActivity) activity);
            }
        }

        Log.d("app_", "created");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_activities_fragment, container, false);

        Log.d("app_", "onCreate");
        configureView(view);
        Log.d("app_", "configured");

        return view;
    }

    private void configureView(View view) {
        mActivitiesRecyclerView = view.findViewById(R.id.activities_recycler_view);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes need no full relayout.
        mActivitiesRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mActivitiesRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivitiesRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        // Replaces the divider's default drawable with the app's separator drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mpk_recycler_view_separator));
        mActivitiesRecyclerView.addItemDecoration(dividerItemDecoration);


        mActivitiesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        String welcomeMessage = configurationSessionManager.getWelcomeMessage();

        // The adapter receives mPatientActivities by reference, so the row count follows that
        // list.
        mRecyclerViewAdapter = new ActivitiesRecyclerViewAdapter(welcomeMessage, mPatientActivities, new ActivitiesRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PatientActivity patientActivity) {
                // Reads mEventListener at click time, so the tap goes to whichever host is
                // attached then; after onDetach the field is null.
                mEventListener.onPatientActivityClick(patientActivity);
            }


        });
        mActivitiesRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, rather than on the first tap, when the host does not implement
        // OnEventListener.
        if (context instanceof OnEventListener) {
            mEventListener = (OnEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ActivitiesFragment$OnEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the detached host.
        mEventListener = null;
    }

    //-------------------------------------------------------
    // OnEventListener
    //-------------------------------------------------------

    public interface OnEventListener {

        /**
         * Called with the activity whose row was tapped.
         */
        void onPatientActivityClick(PatientActivity patientActivity);
    }
}
