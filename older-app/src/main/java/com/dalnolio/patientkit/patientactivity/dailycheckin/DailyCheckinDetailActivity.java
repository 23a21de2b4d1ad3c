/*
 * Shows the saved daily check-in entries as a list. newIntent converts GenericNetworkModel objects
 * into DailyCheckingResult objects and stores them in the intent as a Parcelable array. onCreate
 * reads that array back, casts each element, and hands the list to a DailyCheckinDetailAdapter
 * shown in a RecyclerView with dividers. The shared Skin supplies the theme, the toolbar title
 * style and the back icon, and the home item closes the screen. The activity must be started
 * through newIntent, because onCreate expects the array under DAILY_CHECK_EXTRA.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.dailycheckin.model.DailyCheckingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily Checkin Detail activity
 **/
public class DailyCheckinDetailActivity extends PatientKitActivity {

  /**
   * Bundle key that links the array written in newIntent to the array read in onCreate.
   */
  private static final String DAILY_CHECK_EXTRA = "daily_check_in_values";

  private final Skin skin = Skin.getInstance();
  private RecyclerView mEntriesRecyclerView;

  /******************************************************************************************/
  /* Factory
   *******************************************************************************************/

  public static Intent newIntent(Context context, List<GenericNetworkModel> dailyCheckingEntries) {
    Intent intent = new Intent(context, DailyCheckinDetailActivity.class);
    Bundle bundle = new Bundle();
    // toArray into a Parcelable[] only succeeds because each DailyCheckingResult is stored as a
    // Parcelable; an element of any other type would throw ArrayStoreException here.
    bundle.putParcelableArray(DAILY_CHECK_EXTRA, translateNetworkResult(dailyCheckingEntries).toArray(new Parcelable[0]));
    intent.putExtras(bundle);
    return intent;
  }

  /********************************************************************************************
   Life cycle methods
   *******************************************************************************************/

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Applied before setContentView, so the layout inflates with the skin's theme.
    setTheme(skin.getThemeId());

    setContentView(R.layout.mpk_chart_detail_activity);

    configureActionBar();
    mEntriesRecyclerView = findViewById(R.id.activity_entries_recyclerview);

    Bundle bundle = getIntent().getExtras();
    List<DailyCheckingResult> dailyCheckingResults = new ArrayList<>();
    // The loop does not check the array for null, so the extra written by newIntent must be
    // present.
    for (Parcelable dailyCheckinEntry : bundle.getParcelableArray(DAILY_CHECK_EXTRA)) {
      // The cast holds because newIntent stores only DailyCheckingResult objects under this key.
      dailyCheckingResults.add((DailyCheckingResult)dailyCheckinEntry);
    }

    configureView(dailyCheckingResults);
  }

  /******************************************************************************************/
  /* Public methods
   *******************************************************************************************/

  public static List<DailyCheckingResult> translateNetworkResult(List<GenericNetworkModel> networkModels) {
    // Makes one DailyCheckingResult per model, in the same order; an empty input gives an empty
    // list.
    List<DailyCheckingResult> translatedResult = new ArrayList<>();

    for (GenericNetworkModel model : networkModels) {
      DailyCheckingResult result = new DailyCheckingResult(model);
      translatedResult.add(result);
    }

    return translatedResult;
  }

  /******************************************************************************************/
  /* Overridden methods
   *******************************************************************************************/

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's back arrow arrives as android.R.id.home and closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return true;
  }

  /******************************************************************************************/
  /* Private methods
   *******************************************************************************************/

  private void configureView(List<DailyCheckingResult> entries) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // The divider takes its orientation from the layout manager, which is vertical by default, so
    // a line is drawn between rows.
    DividerItemDecoration itemDecoration = new DividerItemDecoration(mEntriesRecyclerView.getContext(), linearLayoutManager.getOrientation());
    mEntriesRecyclerView.addItemDecoration(itemDecoration);
    mEntriesRecyclerView.setLayoutManager(linearLayoutManager);
    mEntriesRecyclerView.setAdapter(new DailyCheckinDetailAdapter(entries));
  }

  private void configureActionBar(){
    Toolbar toolbar = findViewById(R.id.mpk_toolbar);
    toolbar.setTitleTextAppearance(getApplicationContext(), skin.getToolbarTitleTheme());
    toolbar.setNavigationIcon(skin.getBackButton(this));
    setSupportActionBar(toolbar);

    // Makes the navigation icon set on the toolbar visible as the home item that
    // onOptionsItemSelected handles.
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle(R.string.MPK_DAILY_CHECK_VALUES_ACTIVITY_TITLE);
  }

}
