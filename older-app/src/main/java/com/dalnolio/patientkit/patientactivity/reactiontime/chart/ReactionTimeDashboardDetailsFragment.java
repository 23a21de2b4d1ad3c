/*
 * Shows reaction-time results as a vertical timeline list. newInstance packs the list into the
 * fragment arguments as a Parcelable array. onCreate unpacks the array into mReactionTimeResult.
 * onCreateView then inflates the layout and attaches a linear RecyclerView backed by that list, so
 * arguments must be set through newInstance before the fragment is created.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime.chart;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitFragment;
import com.dalnolio.patientkit.patientactivity.reactiontime.ReactionTimeModel;

import java.util.ArrayList;
import java.util.List;

public class ReactionTimeDashboardDetailsFragment extends PatientKitFragment {

    /**
     * Arguments key shared by newInstance and onCreate.
     */
    public static final String RESULT_SUMMARY_KEY = "RESULT_SUMMARY_KEY";

    private List<ReactionTimeModel> mReactionTimeResult;

    private RecyclerView mReactionTimeRecyclerView;
    private ReactionTimeDashboardDetailsRecyclerViewAdapter mRecyclerViewAdapter;

    public static ReactionTimeDashboardDetailsFragment newInstance(List<ReactionTimeModel> mChartModels) {

        ReactionTimeDashboardDetailsFragment fragment = new ReactionTimeDashboardDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelableArray(RESULT_SUMMARY_KEY, mChartModels.toArray(new Parcelable[mChartModels.size()]));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the result list stays null, and configureView passes that null to the
        // adapter.
        if (getArguments() != null) {
            mReactionTimeResult = new ArrayList<>();
            Parcelable[] cModels = getArguments().getParcelableArray(RESULT_SUMMARY_KEY);
            // Each element is cast to ReactionTimeModel, so the array must come from newInstance.
            for (Parcelable model : cModels) {
                mReactionTimeResult.add((ReactionTimeModel)model);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mpk_reaction_time_dashboard_details_fragment, container, false);
        configureView(v);

        return v;
    }

    private void configureView(View v) {
        mReactionTimeRecyclerView = v.findViewById(R.id.reaction_time_dashboard_details_recycler_view);
        // Fixed size tells the RecyclerView that changes to its items do not change its own
        // dimensions.
        mReactionTimeRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mReactionTimeRecyclerView.setLayoutManager(layoutManager);
        mReactionTimeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds this same list, so the list's order is the display order.
        mRecyclerViewAdapter = new ReactionTimeDashboardDetailsRecyclerViewAdapter(mReactionTimeResult);
        mReactionTimeRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }
}
