/*
 * Hosts the RecyclerView that lists walking test results. newInstance stores the list in the
 * fragment arguments as a Parcelable array, and onCreate rebuilds the list from them. onCreateView
 * inflates the layout, and configureView connects the RecyclerView to
 * WalkingTestDashboardDetailsRecyclerViewAdapter over that list. Because the data travels in the
 * arguments, the framework can recreate the fragment together with its data.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitFragment;

import java.util.ArrayList;
import java.util.List;

public class WalkingTestDashboardDetailsFragment extends PatientKitFragment {

    public static final String RESULT_SUMMARY_KEY = "RESULT_SUMMARY_KEY";

    private List<WalkingTest> mWalkingTestResult;
    private WalkingTestDashboardDetailsRecyclerViewAdapter mRecyclerViewAdapter;
    private RecyclerView mWalkingTestRecyclerView;

    /**
     * Fragments need an empty public constructor so the framework can create them again. The data
     * arrives only through the arguments that newInstance sets.
     */
    public WalkingTestDashboardDetailsFragment() {
    }

    public static WalkingTestDashboardDetailsFragment newInstance(List<WalkingTest> mWalkingTestResult) {
        WalkingTestDashboardDetailsFragment fragment = new WalkingTestDashboardDetailsFragment();
        Bundle args = new Bundle();

        // toArray throws ArrayStoreException unless every WalkingTest in the list is Parcelable.
        Parcelable[] parcels = mWalkingTestResult.toArray(new Parcelable[0]);

        args.putParcelableArray(RESULT_SUMMARY_KEY, parcels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays null. The adapter built in configureView reads its
        // size, so the fragment is meant to be created through newInstance.
        if (getArguments() != null) {
            mWalkingTestResult = new ArrayList<>();
            Parcelable[] parcelArray = getArguments().getParcelableArray(RESULT_SUMMARY_KEY);
            for (Parcelable p : parcelArray)
                mWalkingTestResult.add((WalkingTest) p);
        }
        Log.d("walking_test_", "created");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_walking_test_dashboard_details_fragment, container, false);
        Log.d("walking_test_", "onCreate");
        configureView(view);
        Log.d("walking_test_", "configured");
        return view;
    }

    private void configureView(View view){
        mWalkingTestRecyclerView = view.findViewById(R.id.walking_test_dashboard_details_recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's items, so
        // changes to the items need no new layout of the list.
        mWalkingTestRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mWalkingTestRecyclerView.setLayoutManager(linearLayoutManager);
        mWalkingTestRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to this same list object rather than a copy.
        mRecyclerViewAdapter = new WalkingTestDashboardDetailsRecyclerViewAdapter(mWalkingTestResult);
        mWalkingTestRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

}
