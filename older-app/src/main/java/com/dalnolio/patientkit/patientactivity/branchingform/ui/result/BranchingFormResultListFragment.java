/*
 * Lists QuestionnaireResultSummary entries in a RecyclerView and reports taps to the host
 * activity. newInstance stores the summaries as a Parcelable array in the fragment arguments.
 * onCreate rebuilds the list from those arguments, and onCreateView builds the recycler around
 * that list. The host must implement OnEventListener, which onAttach checks and stores, and each
 * row click is forwarded to its onQuestionnaireResultSummaryClicked.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitFragment;

import java.util.ArrayList;
import java.util.List;

public class BranchingFormResultListFragment extends PatientKitFragment{
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String RESULT_SUMMARY_KEY = "RESULT_SUMMARY_KEY";

    /**
     * Rebuilt from the arguments in onCreate and handed, uncopied, to the recycler adapter.
     */
    private List<QuestionnaireResultSummary> mResultSummaries;
    private RecyclerView mQuestionnaireResultRecyclerView;
    /**
     * Built in configureView; it holds mResultSummaries and the click lambda.
     */
    private BranchingFormResultListRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Host activity set in onAttach and cleared in onDetach.
     */
    private OnEventListener mEventListener;

    public BranchingFormResultListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the summaries in the arguments instead of a field, so they are kept when the
     * framework recreates the fragment.
     */
    public static BranchingFormResultListFragment newInstance(List<QuestionnaireResultSummary> resultSummaries) {
        BranchingFormResultListFragment fragment = new BranchingFormResultListFragment();

        Bundle args = new Bundle();
        // Each summary must be Parcelable, otherwise toArray throws ArrayStoreException.
        args.putParcelableArray(RESULT_SUMMARY_KEY, resultSummaries.toArray(new Parcelable[resultSummaries.size()]));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh list is built on every onCreate, so a recreated fragment reads its summaries
        // back from the arguments.
        if (getArguments() != null) {
            mResultSummaries = new ArrayList<>();
            // The cast back to QuestionnaireResultSummary relies on newInstance having stored only
            // that type.
            for(Parcelable p : getArguments().getParcelableArray(RESULT_SUMMARY_KEY)){
                mResultSummaries.add((QuestionnaireResultSummary) p);
            }
        }

        Log.d("app_", "created");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mpk_questionnaire_result_list_fragment, container, false);

        Log.d("app_", "onCreate");

        // Builds the recycler from mResultSummaries, so onCreate must already have filled the
        // list.
        configureView(view);

        Log.d("app_", "configured");

        return view;
    }

    private void configureView(View view) {
        mQuestionnaireResultRecyclerView = view.findViewById(R.id.questionnaire_result_list_recycler_view);
        mQuestionnaireResultRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mQuestionnaireResultRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mQuestionnaireResultRecyclerView.getContext(),
                layoutManager.getOrientation());

        Drawable recyclerViewDivider = ContextCompat.getDrawable(getActivity(), R.drawable.mpk_recycler_view_separator);

        dividerItemDecoration.setDrawable(recyclerViewDivider);

        mQuestionnaireResultRecyclerView.addItemDecoration(dividerItemDecoration);

        mQuestionnaireResultRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The lambda reads mEventListener when a row is clicked, not when it is built, so it
        // reaches whichever host is attached at that moment.
        mRecyclerViewAdapter = new BranchingFormResultListRecyclerViewAdapter(mResultSummaries, summary -> {
            mEventListener.onQuestionnaireResultSummaryClicked(summary);
        });

        mQuestionnaireResultRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a RuntimeException when the host does not implement OnEventListener.
        if (context instanceof OnEventListener){
            mEventListener = (OnEventListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement QuestionnaireOnEvent$OnEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mEventListener = null;
    }

    /**
     * Callback the host implements to receive the summary of a tapped row.
     */
    public interface OnEventListener{
        void onQuestionnaireResultSummaryClicked(QuestionnaireResultSummary resultSummary);
    }
}
