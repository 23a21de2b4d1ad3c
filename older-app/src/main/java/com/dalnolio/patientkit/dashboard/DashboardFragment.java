/*
 * Shows one chart row per patient activity for a time range the user picks, and switches between
 * loading, content and error states through StatefulFragment. The activities arrive as a
 * Parcelable array in the arguments bundle. onCreateView gives them to the RecyclerView adapter,
 * and onActivityCreated gives them to a DashboardDataFragment that it finds or adds by tag.
 * Picking a segment builds a new DashboardPeriod and passes it to the data fragment, which answers
 * through the OnUpdateData callbacks. onSuccess hands the result map and the current period to the
 * adapter; onFailure shows the error state and a toast.
 */
package com.dalnolio.patientkit.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.StatefulFragment;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DashboardFragment extends StatefulFragment implements DashboardDataFragment.OnUpdateData {
    /**
     * newInstance stores the activity array under this key and onCreate reads it back.
     */
    public static final String DASHBOARD_KEY = "DASHBOARD_KEY";
    /**
     * Tag of the data fragment, so onActivityCreated can reuse an instance already in the fragment
     * manager instead of adding a second one.
     */
    private static final String DATA_FRAGMENT = "data_fragment";

    private RecyclerView mDashboardRecyclerView;
    private DashboardRecyclerViewAdapter mDashboardRecyclerAdapter;
    private DashboardPeriod mDashboardPeriod;
    private List<PatientActivity> mPatientActivities;
    private SegmentedGroup mSegmentedGroup;
    private DashboardDataFragment mDashboardDataFragment;

    /**
     * The framework recreates fragments through a public no-argument constructor, so inputs go
     * through newInstance and the arguments bundle.
     */
    public DashboardFragment() {
    }


    public static DashboardFragment newInstance(List<PatientActivity> patientActivities) {
        DashboardFragment dashboardFragment = new DashboardFragment();

        Bundle args = new Bundle();
        // toArray stores each PatientActivity in a Parcelable array, which works only because each
        // element is Parcelable; a null list would throw here.
        args.putParcelableArray(DASHBOARD_KEY, patientActivities.toArray(new Parcelable[0]));
        dashboardFragment.setArguments(args);

        return dashboardFragment;
    }

    /* Lifecycle */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // A fresh list is built on every onCreate; without arguments the field stays null.
            mPatientActivities = new ArrayList<>();

            Parcelable[] patientActivitiesArray = arguments.getParcelableArray(DASHBOARD_KEY);

            for (Parcelable parcelable : patientActivitiesArray) {
                // Casting back keeps the original order, which becomes the adapter's row order.
                mPatientActivities.add((PatientActivity) parcelable);
            }
        }

        Log.d("app_dashboard_", "fragment created");
    }

    @Override
    public void onResume() {
        // The period is null until initPeriod runs; only the end date moves to now, while the
        // start date and visible dates keep their old values.
        if (mDashboardPeriod != null) {
            mDashboardPeriod.setToDate(new Date());
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_dashboard_fragment, container, false);
        Log.d("app_dashboard_", "fragment onCreate");

        configureView(view);
        Log.d("app_dashboard_", "fragment configured");

        // The cast requires the inflated layout's root to be a LinearLayout, or it throws
        // ClassCastException.
        setupFragment((LinearLayout)view, inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("app_dashboard_", "fragment onActivityCreate");

        FragmentManager fragmentManager = getFragmentManager();
        mDashboardDataFragment = (DashboardDataFragment) fragmentManager.findFragmentByTag(DATA_FRAGMENT);
        if (mDashboardDataFragment == null) {
            mDashboardDataFragment = DashboardDataFragment.newInstance(mPatientActivities);
            // Only a newly created data fragment gets this target; one found by tag keeps the
            // target it already has.
            mDashboardDataFragment.setTargetFragment(this, 0);
            // commit runs later, so the field reference, not a lookup by tag, is what lets
            // initPeriod call the data fragment right away.
            fragmentManager.beginTransaction().add(mDashboardDataFragment, DATA_FRAGMENT).commit();
        }

        // Must run after the field above is set, because periodChanged calls setDashboardPeriod on
        // the data fragment.
        this.initPeriod();
    }

    @Override
    public void onDetach() {
        // The next onActivityCreated looks the data fragment up again by tag.
        this.mDashboardDataFragment = null;
        super.onDetach();
    }

    private void configureView(View view) {
        mSegmentedGroup = view.findViewById(R.id.segmented);
        mSegmentedGroup.setTintColor(Skin.getInstance().color("defaultPrimaryColorKey"));

        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked view id becomes the child index, which periodOf maps to a period:
                // for example, the third button gives index 2, which maps to ThreeMonth. Any index
                // outside 1 to 4 falls back to OneWeek.
                int segment = group.indexOfChild(group.findViewById(checkedId));

                periodChanged(DashboardPeriod.Period.periodOf(segment));
            }
        });

        mDashboardRecyclerView = view.findViewById(R.id.dashboard_recycler_view);
        mDashboardRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mDashboardRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mDashboardRecyclerView.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.mpk_recycler_view_separator));

        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw charts in place
        // without change animations.
        mDashboardRecyclerView.setItemAnimator(null);

        DashboardRecyclerViewAdapter.OnEventListener recordStepsEventHandler = new DashboardRecyclerViewAdapter.OnEventListener() {
            @Override
            public void onChartDescription(PatientActivity patientActivity) {
                DialogUtil.createAlertDialog(getContext(), getString(R.string.MPK_GENERAL_INFO),
                        patientActivity.getChartDescription(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The dialog's callback does nothing beyond returning null.
                        return null;
                    }
                }).show();
            }

            @Override
            public void onChartValueSelected(PatientActivity patientActivity, List<GenericNetworkModel> genericNetworkModels) {
                Intent intent = patientActivity.newDetailsIntent(getContext(), genericNetworkModels);

                // A null intent means no details screen is started.
                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onChartItemChanged(String identifier) {
                mDashboardRecyclerAdapter.refreshChart(identifier);
            }
        };

        mDashboardRecyclerAdapter = new DashboardRecyclerViewAdapter(mPatientActivities, recordStepsEventHandler);
        mDashboardRecyclerView.setAdapter(mDashboardRecyclerAdapter);
    }

    private void initPeriod() {
        // If checking the button changes the selection, the listener has already applied OneWeek,
        // and the call below returns early through the same-period guard.
        mSegmentedGroup.check(R.id.one_week_button);
        periodChanged(DashboardPeriod.Period.OneWeek);
    }

    private void periodChanged(DashboardPeriod.Period period) {
        // Selecting the range already shown does not reload.
        if (mDashboardPeriod != null && mDashboardPeriod.getPeriod() == period) {
            return;
        }

        // Stays in LOADING until the data fragment calls onSuccess or onFailure.
        setState(State.LOADING);

        // A new period is computed from the current time on every change.
        mDashboardPeriod = new DashboardPeriod(period);
        Log.d("app_dashboard_", "Dashboard changed to : [" + mDashboardPeriod.toString() + "]");

        this.mDashboardDataFragment.setDashboardPeriod(this.mDashboardPeriod);
    }

    @UiThread
    public void genericModelsFailed(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressData(int index, int total) {
    }

    /* Implementation of OnUpdateData */

    @Override
    public void onSuccess(Map<PatientActivity, ?> inputArgs) {
        setState(State.CONTENT);
        // The period passed along is the one the data was requested for, so each row gets dates
        // that match its values.
        mDashboardRecyclerAdapter.setChartValues(inputArgs, mDashboardPeriod);
    }

    @Override
    public void onFailure(PatientActivity patientActivity, Throwable exception) {
        setErrorTitle(getString(R.string.MPK_CHART_UPDATING_FAILED));
        // getMessage may be null for exceptions without a message.
        setErrorDetails(exception.getMessage());
        setState(State.ERROR);

        genericModelsFailed(String.format(getString(R.string.mpk_chart_data_retrieval_failed), patientActivity.getChartTitle(), exception.getMessage()));
    }

    /* Overriding StatefulFragment methods */

    @Override
    public void tryAgainButtonClicked() {
        // Clearing the period defeats the same-period guard in periodChanged, so the same range is
        // requested again. This requires that a period was already set.
        DashboardPeriod.Period period = mDashboardPeriod.getPeriod();
        mDashboardPeriod = null;
        periodChanged(period);
    }
}
