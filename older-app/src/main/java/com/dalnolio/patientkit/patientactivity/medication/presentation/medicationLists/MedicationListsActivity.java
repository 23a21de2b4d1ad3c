/*
 * Shows either the active or the stopped medications in one RecyclerView, swapping between two
 * adapters as the tab changes. Each adapter has its own presenter, and that presenter's results
 * come back through a ListView bound to the same adapter. The selectedTab field decides which
 * presenter a reload or delete goes to. Stop always goes to the active presenter and restart
 * always goes to the stopped one. Every request shows the loading bar first, and the view
 * callbacks that end a load hide it again.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ColorUtil;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationClassBuilder;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationMenuOptionsListner;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo.MedicationInfoActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.activeMedications.ActiveMedicationsMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.stoppedMedications.StoppedMedicationsMVP;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's medications in two tabs: the active ones (edit, info, stop, delete) and the stopped
 * ones (edit, info, restart, delete).
 */
public class MedicationListsActivity extends PatientKitActivity implements
        MedicationMenuOptionsListner.ActiveMedicationsMenuOptions,
        MedicationMenuOptionsListner.StoppedMedicationsMenuOptions {

    /**
     * Position of the active tab, matching the order the tabs are added in onCreate; any other
     * position means the stopped list.
     */
    private static final int ACTIVE_TAB = 0;

    private ActiveMedicationsMVP.Presenter activePresenter;
    private StoppedMedicationsMVP.Presenter stoppedPresenter;

    /**
     * Both adapters live as long as the screen, so each keeps its last rows while the other tab is
     * shown; switching tab only changes which one the RecyclerView draws.
     */
    private MedicationListAdapter activeAdapter;
    private MedicationListAdapter stoppedAdapter;
    private RecyclerView mMedicationsRecyclerView;
    private TextView mEmptyTextView;
    /**
     * Starts at the active tab, matching the adapter attached first in onCreate, and only the tab
     * listener changes it.
     */
    private int selectedTab = ACTIVE_TAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin's theme is applied before setContentView so the inflated layout picks it up.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_activity_medication_lists);

        Toolbar toolbar = findViewById(R.id.mpk_toolbar);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        toolbar.setTitle(R.string.MPK_MEDICATION_LISTS_ACTIVITY_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mEmptyTextView = findViewById(R.id.no_medication_text_view);
        mMedicationsRecyclerView = findViewById(R.id.medications_recycler_view);
        mMedicationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // true gives the active list's popup menu and false the stopped list's; both adapters
        // report menu actions back to this activity.
        activeAdapter = new MedicationListAdapter(true, this);
        stoppedAdapter = new MedicationListAdapter(false, this);
        mMedicationsRecyclerView.setAdapter(activeAdapter);

        TabLayout tabLayout = findViewById(R.id.medication_lists_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.MPK_ACTIVE_MEDICATIONS_TAB));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.MPK_STOPPED_MEDICATIONS_TAB));
        // The listener is added after both tabs exist, so the automatic selection of the first tab
        // does not call it. It fires only on later tab changes, when the presenters created below
        // are already set.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // The adapter is swapped before the load starts, so the answer fills the rows the
                // user is now looking at.
                mMedicationsRecyclerView.setAdapter(selectedTab == ACTIVE_TAB ? activeAdapter : stoppedAdapter);
                loadSelectedList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Each presenter gets its own ListView wrapping its own adapter, so a result from one list
        // is written only into that list's rows.
        activePresenter = MedicationClassBuilder.provideActiveMedicationsPresenter(this);
        activePresenter.setView(new ListView(activeAdapter));
        stoppedPresenter = MedicationClassBuilder.provideStoppedMedicationsPresenter(this);
        stoppedPresenter.setView(new ListView(stoppedAdapter));
    }

    /**
     * Reloads the visible list each time the screen returns to the front, which picks up changes
     * made in the edit screen opened from the menu; the first load of the active list also happens
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSelectedList();
    }

    /**
     * Shows the loading bar, then asks the presenter of the visible tab to load; the ListView
     * callback hides the bar when the answer arrives.
     */
    private void loadSelectedList() {
        displayLoadingBar();
        if (selectedTab == ACTIVE_TAB) {
            activePresenter.viewStarting();
        } else {
            stoppedPresenter.viewStarting();
        }
    }

    @Override
    public void editMedicationSelected(String medicationID) {
        startActivity(AddOrEditMedicationActivity.newIntent(this, medicationID, true));
    }

    @Override
    public void medicationInfoSelected(String medicationID) {
        startActivity(MedicationInfoActivity.getIntent(medicationID));
    }

    /**
     * Delete is offered on both lists, so it is routed by the visible tab, whose adapter's menu
     * raised it.
     */
    @Override
    public void deleteMedicationSelected(String medicationID) {
        displayLoadingBar();
        if (selectedTab == ACTIVE_TAB) {
            activePresenter.deleteMedication(medicationID);
        } else {
            stoppedPresenter.deleteMedication(medicationID);
        }
    }

    /**
     * Stop appears only in the active list's menu, so it always goes to the active presenter,
     * which reloads that list on success.
     */
    @Override
    public void stopMedicationSelected(String medicationID) {
        displayLoadingBar();
        activePresenter.stopMedication(medicationID);
    }

    /**
     * Restart appears only in the stopped list's menu, so it always goes to the stopped presenter,
     * which reloads that list on success.
     */
    @Override
    public void restartMedication(String medicationID) {
        displayLoadingBar();
        stoppedPresenter.restartMedication(medicationID);
    }

    /**
     * Only the toolbar's back arrow is handled, and it closes the screen; other items return false
     * so the default handling can run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The builder's cleanUp runs when this screen is destroyed, after the superclass teardown.
        MedicationClassBuilder.cleanUp();
    }

    /**
     * The view of one list's presenter: both lists show their results the same way.
     */
    private class ListView implements ActiveMedicationsMVP.View, StoppedMedicationsMVP.View {
        /**
         * The adapter this view writes rows into, fixed when the presenter is given this view.
         */
        private final MedicationListAdapter adapter;

        ListView(MedicationListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Hides the empty-state text and hands the list to the adapter, which redraws from it.
         */
        @Override
        public void displayMedications(List<DisplayableMedication> medications) {
            hideLoadingBar();
            mEmptyTextView.setVisibility(View.GONE);
            adapter.updateMedications(medications);
        }

        /**
         * Clears the rows with a new empty list so no old medications stay under the message, then
         * shows the message in the empty text.
         */
        @Override
        public void noDataToDisplay(String noMedicationsMessage) {
            hideLoadingBar();
            adapter.updateMedications(new ArrayList<>());
            mEmptyTextView.setText(noMedicationsMessage);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows only a toast: the current rows and empty text are left as they were, so a failed
         * load or action keeps the last list on screen.
         */
        @Override
        public void errorWithData(String errorMessage) {
            hideLoadingBar();
            Toast.makeText(MedicationListsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }

        /**
         * The loading bar is not hidden here. After a successful stop, restart or delete, the
         * presenter reloads the list, and that reload's callback hides the bar.
         */
        @Override
        public void successfullyInteractWithData(String successMessage) {
            Toast.makeText(MedicationListsActivity.this, successMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rows of medications with their colour, name and schedule; the overflow button opens the
     * actions of the list.
     */
    static class MedicationListAdapter extends RecyclerView.Adapter<MedicationListAdapter.MedicationViewHolder> {
        /**
         * Chooses which popup menu the rows open: true for the active list's menu, false for the
         * stopped list's.
         */
        private final boolean activeList;
        private final MedicationListsActivity listener;
        /**
         * Starts empty so getItemCount is zero until the first result arrives.
         */
        private List<DisplayableMedication> medications = new ArrayList<>();

        MedicationListAdapter(boolean activeList, MedicationListsActivity listener) {
            this.activeList = activeList;
            this.listener = listener;
        }

        /**
         * The given list replaces the old one by reference, and every row is redrawn.
         */
        void updateMedications(List<DisplayableMedication> medications) {
            this.medications = medications;
            notifyDataSetChanged();
        }

        @Override
        public MedicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MedicationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mpk_item_medication, parent, false));
        }

        /**
         * Rows are recycled, so bind has to reset every view and listener from the medication at
         * this position.
         */
        @Override
        public void onBindViewHolder(MedicationViewHolder holder, int position) {
            holder.bind(medications.get(position));
        }

        @Override
        public int getItemCount() {
            return medications.size();
        }

        class MedicationViewHolder extends RecyclerView.ViewHolder {
            private final View colourView;
            private final TextView nameTextView;
            private final TextView scheduleTextView;
            private final View optionsButton;

            MedicationViewHolder(View itemView) {
                super(itemView);
                colourView = itemView.findViewById(R.id.medication_colour_view);
                nameTextView = itemView.findViewById(R.id.medication_name_text_view);
                scheduleTextView = itemView.findViewById(R.id.medication_schedule_text_view);
                optionsButton = itemView.findViewById(R.id.medication_options_button);
            }

            /**
             * The click listeners are set on every bind and capture this medication's identifier,
             * so a recycled row never reports the medication it showed before. A tap on the row
             * opens the info screen, and the overflow button opens the menu.
             */
            void bind(DisplayableMedication medication) {
                // The medication's colour string is turned into a colour value by
                // ColorUtil.parseHexColor before it is painted.
                colourView.setBackgroundColor(ColorUtil.parseHexColor(medication.getColour()));
                nameTextView.setText(medication.getName());
                scheduleTextView.setText(medication.getSchedule());
                itemView.setOnClickListener(v -> listener.medicationInfoSelected(medication.getIdentifier()));
                optionsButton.setOnClickListener(v -> openMenu(medication.getIdentifier()));
            }

            /**
             * Builds a new popup anchored to the overflow button on each press, using the menu
             * that matches this adapter's list.
             */
            private void openMenu(String medicationId) {
                PopupMenu popupMenu = new PopupMenu(itemView.getContext(), optionsButton);
                popupMenu.inflate(activeList ? R.menu.mpk_active_medications_list_menu
                        : R.menu.mpk_stopped_medications_list_menu);
                // Each menu item maps to one activity callback carrying the row's identifier; the
                // listener returns true for every item, so the click always counts as handled.
                popupMenu.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    if (id == R.id.edit_medication_item) {
                        listener.editMedicationSelected(medicationId);
                    } else if (id == R.id.info_medication_item) {
                        listener.medicationInfoSelected(medicationId);
                    } else if (id == R.id.delete_medication_item) {
                        listener.deleteMedicationSelected(medicationId);
                    } else if (id == R.id.stop_medication_item) {
                        listener.stopMedicationSelected(medicationId);
                    } else if (id == R.id.restart_medication_item) {
                        listener.restartMedication(medicationId);
                    }
                    return true;
                });
                popupMenu.show();
            }
        }
    }
}
