/*
 * Loads the user's branching forms and shows them in a RecyclerView; tapping a row starts
 * BranchingFormActivity for that form. The host activity must implement Adapter and
 * OnEventListener, and onAttach stores it. onCreateView calls loadData, which subscribes to the
 * host's Single and moves the StatefulFragment state from LOADING to CONTENT or ERROR. Results
 * arrive on the main thread and are swapped into the recycler adapter, and tryAgainButtonClicked
 * runs the same load again. Every subscription is kept in mDisposables, which onDestroy disposes.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.StatefulFragment;
import com.dalnolio.patientkit.common.util.ThrowableUtil;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.BranchingFormActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class BranchingFormListFragment extends StatefulFragment {

    /**
     * Starts empty so the recycler adapter has a non-null list before the first load finishes;
     * questionnaireFetched replaces it with the fetched list.
     */
    private List<BranchingForm> mQuestionnaires = new ArrayList<>();
    private BranchingFormListRecyclerViewAdapter mQuestionnaireAdapter;
    /**
     * Collects every load subscription, including one per retry, so onDestroy can dispose them
     * together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Host activity used as the data source; set in onAttach and cleared in onDetach.
     */
    private Adapter mAdapter;
    private OnEventListener mEventListener;

    public static BranchingFormListFragment newInstance() {

        return new BranchingFormListFragment();
    }

    public BranchingFormListFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_quesitonnaire_list_fragment, container, false);

        // Setup happens only when the inflated root is a LinearLayout; otherwise the view is
        // returned with no list, no state change and no load.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout)view;
            int defaultBackgroundColor = Skin.getInstance().color("defaultBackgroundColorKey");
            linearLayout.setBackgroundColor(defaultBackgroundColor);

            // The recycler adapter must exist before loadData, because questionnaireFetched calls
            // methods on it.
            setUpRecyclerView(view);
            setupFragment(linearLayout, inflater, container, savedInstanceState);
            hideViews();
            loadData();
        }

        return view;
    }

    private void setUpRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.questionnaire_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());

        Drawable recyclerViewDivider = getResources().getDrawable(R.drawable.mpk_recycler_view_separator);

        dividerItemDecoration.setDrawable(recyclerViewDivider);

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the same list object as mQuestionnaires, not a copy; a tap builds
        // an intent from the form and starts BranchingFormActivity.
        mQuestionnaireAdapter = new BranchingFormListRecyclerViewAdapter(mQuestionnaires, form -> {
            Intent intent = BranchingFormActivity.newIntent(form);
            startActivity(intent);
        });

        recyclerView.setAdapter(mQuestionnaireAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host lacks either interface, so later code can
        // use mAdapter without a type check.
        if (!(context instanceof Adapter) || !(context instanceof OnEventListener)) {
            throw new RuntimeException(context.toString() + " must implement " +
                    "BranchingFormListFragment$Adapter and BranchingFormListFragment$OnEventListener");
        }
        mAdapter = (Adapter) context;
        mEventListener = (OnEventListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAdapter = null;
        mEventListener = null;
    }

    @Override
    public void tryAgainButtonClicked() {
        loadData();
    }

    /**
     * Each call adds a new subscription to mDisposables. doOnSubscribe sets LOADING when the
     * subscription starts. observeOn moves the success and error hooks to the main thread, so
     * questionnaireFetched and questionnaireFailed can touch views. The work is done in the doOn
     * hooks; the empty error consumer in subscribe keeps RxJava from treating the error as
     * unhandled.
     */
    private void loadData() {
        mDisposables.add(mAdapter.getQuestionnaires()
                .doOnSubscribe(disposable -> setState(State.LOADING))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::questionnaireFetched)
                .doOnError(throwable -> {
                    Log.d("app_questionnaire_", ThrowableUtil.getStackTrackString(throwable));
                    questionnaireFailed(throwable.getLocalizedMessage());
                })
                .subscribe(questionnaires -> { }, throwable -> { }));
    }

    @UiThread
    private void questionnaireFailed(String errorMessage) {
        // The title comes from a string resource; the details come from the throwable's localized
        // message, which can be null.
        setErrorTitle(getString(R.string.MPK_QUESTIONNAIRE_LIST_FAILED_TITLE));

        setErrorDetails(errorMessage);
        setState(State.ERROR);
    }

    @UiThread
    private void questionnaireFetched(List<BranchingForm> questionnaires) {
        // CONTENT is set even when the delivered list is null; that case is only logged.
        setState(State.CONTENT);

        if (questionnaires != null) {
            mQuestionnaires = questionnaires;
            // remove(null) removes one null per call and returns true while it finds one, so the
            // loop strips every null. For example, [a, null, b, null] becomes [a, b] after two
            // removals, and the third call returns false.
            while(mQuestionnaires.remove(null)){
            }
            // The adapter still holds the previous list reference, so the new list is handed over
            // and a full refresh is requested.
            mQuestionnaireAdapter.setQuestionnaire(mQuestionnaires);
            mQuestionnaireAdapter.notifyDataSetChanged();
        } else {
            Log.e("app_questionnaire_", "questionnaires is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing on destroy stops pending loads from calling back into a destroyed fragment.
        if (mDisposables != null){
            mDisposables.dispose();
        }
    }

    /**
     * Data source the host must supply; loadData subscribes to the returned Single on every load
     * and retry.
     */
    public interface Adapter{
        Single<List<BranchingForm>> getQuestionnaires();
    }

    /**
     * Row-tap callback the host must implement; onAttach checks for it.
     */
    public interface OnEventListener {
        void onQuestionnaireClick(BranchingForm form);
    }
}
