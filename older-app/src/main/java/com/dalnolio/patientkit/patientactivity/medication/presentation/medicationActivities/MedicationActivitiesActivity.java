/*
 * Drives the medication tracker screen: a week strip of days, the chosen day's medication list
 * with a daily adherence bar, and a floating menu for adding a medication or taking an as-needed
 * (PRN) one. The activity is the passive side of an MVP pair. It forwards user actions and the
 * visible date range to the presenter, and the presenter answers through the View callbacks, which
 * swap between the loading bar, error panel, empty layout and data. The presenter is built and
 * attached in onCreate and asked to load on every onResume.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.Animation;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationClassBuilder;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationMenuOptionsListner;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets.MedicationActivitiesAdapter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets.MedicationTrackerWeekSwipeView;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets.ProgressBarAnimation;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo.MedicationInfoActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.MedicationListsActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn.TakePrnActivity;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Takes events from three sources (the week strip, list rows and row menus) and implements the
 * View callbacks that the presenter calls back on.
 */
public class MedicationActivitiesActivity extends PatientKitActivity implements
        MedicationTrackerWeekSwipeView.MedicationTrackerWeekSwipeViewListener,
        MedicationActivitiesAdapter.MedicationSelectedListener,
        MedicationActivitiesMVP.View, MedicationMenuOptionsListner.ActiveMedicationsMenuOptions {

    /**
     * Used both for the initial past and future span of the week strip and for each extension when
     * the user swipes to either end.
     */
    private static final int NUM_OF_WEEKS_TO_DISPLAY = 4;

    private FloatingActionMenu mMedicationTrackerMenuFAB;
    private FloatingActionButton mTakePrnMedication;
    private FloatingActionButton mAddMedicationFAB;

    private MedicationTrackerWeekSwipeView weekSwipeView;

    private MedicationActivitiesMVP.Presenter presenter;

    private ViewGroup mNoMedicationsLayout;
    private ViewGroup mErrorLayout;
    private TextView mErrorMessageTextView;
    private Toolbar mToolbar;
    private TextView mDateTextView;
    private TextView mMedicationAdherencePercentageTextView;
    private ViewGroup mMedicationAdherenceCompleteView;

    private ProgressBarAnimation mProgressAnimation;
    private ProgressBar mDailyProgressBar;

    private RecyclerView mMedicinesRecyclerView;
    private MedicationActivitiesAdapter mMedicationActivitiesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView, or the inflated views would not pick up
        // the skin's theme.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_activities_medication_tracker);

        // The view is attached before configureView and before onResume calls viewStarting, so the
        // presenter always has a view to report to.
        presenter = MedicationClassBuilder.provideMedicationActivitiesPresenter(this);
        presenter.setView(this);

        configureView();
    }

    private void configureView() {
        // The loading bar stays up until a View callback hides it, either directly or through
        // ridViewOfObstructions.
        displayLoadingBar();
        configureActionBar();

        mErrorLayout = findViewById(R.id.error_layout);
        mErrorLayout.setOnClickListener(v -> retryLoadingData());
        mErrorMessageTextView = findViewById(R.id.error_message_text_view);

        mDateTextView = findViewById(R.id.drug_adherence_date_text_view);

        mMedicationAdherencePercentageTextView = findViewById(R.id.drug_adherence_percentage_text_view);
        mDailyProgressBar = findViewById(R.id.daily_progress_bar);
        Skin.getInstance().applyThemeToProgressBar(mDailyProgressBar);
        // A maximum of 100 lets completionPercentage be used as-is: a value of 75 fills three
        // quarters of the bar.
        mDailyProgressBar.setMax(100);

        mProgressAnimation = new ProgressBarAnimation(1000L);

        mMedicationAdherenceCompleteView = findViewById(R.id.medication_adherence_complete_background);
        Skin.getInstance().applyThemeToViewGroupBackground(mMedicationAdherenceCompleteView);

        mMedicinesRecyclerView = findViewById(R.id.medicines_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The divider orientation is read from a separate LinearLayoutManager. Its default is
        // vertical, which matches the manager set on the list here.
        mMedicinesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMedicinesRecyclerView.addItemDecoration(new DividerItemDecoration(mMedicinesRecyclerView.getContext(),
                linearLayoutManager.getOrientation()));
        // The activity is passed in as the listener for take, untake and the row menu actions.
        mMedicationActivitiesAdapter = new MedicationActivitiesAdapter(this, this);
        mMedicinesRecyclerView.setAdapter(mMedicationActivitiesAdapter);

        configureFabMenu();

        weekSwipeView = findViewById(R.id.weeks_swipe_view);
        weekSwipeView.setMedicationTrackerWeekSwipeViewListener(this);
        // The strip starts with 4 weeks of history and 4 future weeks. Reaching either end adds 4
        // more.
        weekSwipeView.setInitialNumOfHistoryAndFutureWeeksToDisplay(NUM_OF_WEEKS_TO_DISPLAY, NUM_OF_WEEKS_TO_DISPLAY);

        mNoMedicationsLayout = findViewById(R.id.no_medication_layout);
        // A tap on the empty-state layout goes straight to the add-medication screen.
        mNoMedicationsLayout.setOnClickListener(v -> openAddMedications());
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        mToolbar.setTitle(R.string.MPK_MEDICATION_ACTIVITIES_ACTIVITY_TITLE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void configureFabMenu() {
        mMedicationTrackerMenuFAB = findViewById(R.id.add_fab_menu);
        mMedicationTrackerMenuFAB.setMenuButtonColorNormal(Skin.getInstance().color("defaultPrimaryColorKey"));
        mMedicationTrackerMenuFAB.setMenuButtonColorPressed(Skin.getInstance().color("defaultPrimaryColorKey"));
        mMedicationTrackerMenuFAB.setClosedOnTouchOutside(true);

        mAddMedicationFAB = findViewById(R.id.add_med_fab);
        mAddMedicationFAB.setColorNormal(Skin.getInstance().color("defaultPrimaryColorKey"));
        mAddMedicationFAB.setColorPressed(Skin.getInstance().color("defaultPrimaryColorKey"));
        // Each menu button starts its screen and then closes the floating menu with animation, so
        // the menu is not left open when the user returns.
        mAddMedicationFAB.setOnClickListener(v -> {
            openAddMedications();
            mMedicationTrackerMenuFAB.close(true);
        });

        mTakePrnMedication = findViewById(R.id.take_prn_fab);
        mTakePrnMedication.setColorNormal(Skin.getInstance().color("defaultPrimaryColorKey"));
        mTakePrnMedication.setColorPressed(Skin.getInstance().color("defaultPrimaryColorKey"));
        mTakePrnMedication.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), TakePrnActivity.class));
            mMedicationTrackerMenuFAB.close(true);
        });
    }

    /**
     * Clears whatever covers the list (the loading bar, the error panel and the empty layout)
     * before data is shown. Every data callback calls this, so a late success also dismisses an
     * earlier error.
     */
    private void ridViewOfObstructions() {
        hideLoadingBar();
        Animation.animateLayoutOffScreen(mErrorLayout);
        mNoMedicationsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs when the error panel is tapped. It goes through the same presenter entry point as
     * onResume, so a retry reloads everything.
     */
    private void retryLoadingData() {
        Animation.animateLayoutOffScreen(mErrorLayout);
        displayLoadingBar();
        presenter.viewStarting();
    }

    private void openAddMedications() {
        // An empty id with false opens the editor in add mode. Compare editMedicationSelected,
        // which passes a real id and true.
        startActivity(AddOrEditMedicationActivity.newIntent(this, "", false));
    }

    @Override
    public void displayMedicationActivitiesForDay(List<MedicationActivity> medicationActivities) {
        ridViewOfObstructions();
        mMedicationActivitiesAdapter.updateMedications(medicationActivities);
    }

    @Override
    public void displayMedicationAdherenceForWeeksOnDisplay(MedicationAdherence medicationAdherence) {
        ridViewOfObstructions();

        weekSwipeView.setMedicationMedicationAdherenceForDates(medicationAdherence);
    }

    @Override
    public void setMedicationAdherenceProgressForToday(int completionPercentage, String completionPercentageFormatted) {
        ridViewOfObstructions();
        mProgressAnimation.setProgress(mDailyProgressBar, completionPercentage);
        mMedicationAdherencePercentageTextView.setText(completionPercentageFormatted);
    }

    @Override
    public void displayMedicalAdherenceCompleteForDay() {
        Animation.animateLayoutOnToScreen(mMedicationAdherenceCompleteView);
    }

    @Override
    public void hideMedicalAdherenceCompleteForDay() {
        Animation.animateLayoutOffScreen(mMedicationAdherenceCompleteView);
    }

    @Override
    public void successfullyInteractWithData(String successMessage) {
        Toast.makeText(this, successMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void noDataToDisplay(String noMedicationsMessage) {
        hideLoadingBar();
        mNoMedicationsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorWithData(String errorMessage) {
        // The message is set before the panel animates in, so the old text never shows.
        hideLoadingBar();
        mErrorMessageTextView.setText(errorMessage);
        Animation.animateLayoutOnToScreen(mErrorLayout);
    }

    @Override
    public void displayingWeeks(Date startDate, Date endDate) {
        presenter.getMedicationActivities(startDate, endDate);
    }

    @Override
    public void weekDaySelected(Date date) {
        mMedicationTrackerMenuFAB.close(true);
        // For today the PRN button becomes INVISIBLE, which keeps its layout space. For any other
        // day it becomes GONE. The floating menu is closed first so a half-open menu is not left
        // over the new day.
        mTakePrnMedication.setVisibility(DateUtils.isSameDay(date, new Date())?  View.INVISIBLE: View.GONE);
        presenter.newDateOnDisplay(date);

        mDateTextView.setText(DateUtil.getReadableDate(date));
    }

    @Override
    public void reachedEndOfHistory(Date earliestDateOfHistoryWeeks) {
        // The presenter is told the current earliest date before the strip grows by another 4
        // weeks.
        presenter.reachedEndOfHistoryDates(earliestDateOfHistoryWeeks);
        weekSwipeView.addExtraHistoryWeeksToDisplay(NUM_OF_WEEKS_TO_DISPLAY);
    }

    @Override
    public void reachedEndOfFuture(Date latestDateOfFutureWeeks) {
        presenter.reachedEndOfFutureDates(latestDateOfFutureWeeks);
        weekSwipeView.addExtraFutureWeeksToDisplay(NUM_OF_WEEKS_TO_DISPLAY);
    }

    @Override
    public void unTakeMedication(String medicationActivityId) {
        // Untaking needs confirmation. Only the confirm action shows the loading bar and calls the
        // presenter, and the cancel action does nothing.
        DialogUtil.createTakeActionPermissionDialog(this,
                getResources().getString(R.string.MPK_ARE_YOU_SURE_UNTAKE),
                null,
                getResources().getString(R.string.MPK_YES_UNTAKE_MEDICATION),
                getResources().getString(R.string.MPK_RSB_CANCEL),
                () -> {
                    displayLoadingBar();
                    presenter.undoTakeMedicationActivity(medicationActivityId);
                    return null;
                },
                () -> null).show();

    }

    @Override
    public void takeMedication(String medicationActivityId) {
        // Taking a dose runs at once, with no dialog and no loading bar, unlike untake, stop and
        // delete.
        presenter.takeMedicationActivity(medicationActivityId);
    }

    @Override
    public void deleteMedicationSelected(String medicationId) {
        // The confirm and cancel callbacks return null because the dialog helper expects a
        // value-returning function, and the result is not used here.
        DialogUtil.createTakeActionPermissionDialog(this,
                getResources().getString(R.string.MPK_ARE_YOU_SURE_DELETE),
                null,
                getResources().getString(R.string.MPK_YES_DELETE_MEDICATION),
                getResources().getString(R.string.MPK_RSB_CANCEL),
                () -> {
                    displayLoadingBar();
                    presenter.deleteMedication(medicationId);
                    return null;
                },
                () -> null).show();
    }

    @Override
    public void editMedicationSelected(String medicationId) {
        startActivity(AddOrEditMedicationActivity.newIntent(this, medicationId, true));
    }

    @Override
    public void medicationInfoSelected(String medicationId) {
        startActivity(MedicationInfoActivity.getIntent(medicationId));
    }

    @Override
    public void stopMedicationSelected(String medicationId) {
        DialogUtil.createTakeActionPermissionDialog(this,
                getResources().getString(R.string.MPK_ARE_YOU_SURE_STOP),
                null,
                getResources().getString(R.string.MPK_YES_STOP_MEDICATION),
                getResources().getString(R.string.MPK_RSB_CANCEL),
                () -> {
                    displayLoadingBar();
                    presenter.stopMedication(medicationId);
                    return null;
                },
                () -> null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user comes back from the add, edit, info,
        // PRN or list screens, so the data is reloaded after any change made there.
        presenter.viewStarting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mpk_medication_tracker_menu, menu);

        // The Today item uses a custom action view, so its clicks go to this listener and never
        // reach onOptionsItemSelected.
        menu.findItem(R.id.today_menu_item).getActionView().setOnClickListener(v -> {
            weekSwipeView.displayToday();
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Skinning is applied in onPrepareOptionsMenu so it is applied again each time the menu is
        // prepared, not only when it is inflated.
        Skin.getInstance().applyThemeToMenuItem(menu.findItem(R.id.today_menu_item));
        Skin.getInstance().applyThemeToMenuItem(menu.findItem(R.id.medicationsList));

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, once the activity is torn down, so the builder is cleaned
        // up only when this screen goes away.
        MedicationClassBuilder.cleanUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow finishes the activity. Returning false for other ids leaves them
        // to default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.medicationsList) {
            startActivity(new Intent(getApplicationContext(), MedicationListsActivity.class));
            return true;
        }
        return false;
    }
}
