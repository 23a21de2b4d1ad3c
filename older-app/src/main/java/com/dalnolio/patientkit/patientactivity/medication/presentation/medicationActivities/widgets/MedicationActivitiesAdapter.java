/*
 * Shows one row per medication activity in a RecyclerView, with a time, the medicine name and
 * dose, a check box tinted with the medication's colour, and a popup of actions. A tap on the
 * check box is sent to MedicationSelectedListener as take or undo, with the activity identifier.
 * Menu choices are sent to the menu options listener with the identifier of the medication, not of
 * the activity. Rows change only when updateMedications swaps in a new list.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationMenuOptionsListner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MedicationActivitiesAdapter extends RecyclerView.Adapter<MedicationActivitiesAdapter.MedicationTrackerViewHolder> {

    /**
     * Per adapter instance; handed to each view holder when it is bound.
     */
    private MedicationSelectedListener listener;
    private MedicationMenuOptionsListner.ActiveMedicationsMenuOptions menuOptionsListener;
    /**
     * Starts empty so getItemCount is 0 before the first update.
     */
    private List<MedicationActivity> medications = new ArrayList<>();

    public MedicationActivitiesAdapter(MedicationSelectedListener listener, MedicationMenuOptionsListner.ActiveMedicationsMenuOptions optionsListener) {
        this.listener = listener;
        this.menuOptionsListener = optionsListener;
    }

    @Override
    public MedicationTrackerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpk_item_medication_activity, parent, false);
        return new MedicationTrackerViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MedicationTrackerViewHolder holder, int position) {
        MedicationActivity medicationActivity = medications.get(position);
        // The listener is set again at each bind, because holders are recycled and are built
        // without it.
        holder.listener = listener;
        holder.bind(medicationActivity, menuOptionsListener);
    }

    @Override
    public int getItemCount() {
        return medications.size();
    }

    public void updateMedications(List<MedicationActivity> medicationActivities) {
        // The caller's list is kept by reference, not copied, and notifyDataSetChanged rebinds
        // every visible row.
        medications = medicationActivities;
        notifyDataSetChanged();
    }

    static class MedicationTrackerViewHolder extends RecyclerView.ViewHolder {

        private AppCompatCheckBox mMedicineTakenCheckBox;
        private TextView mMedicineTimeTextView;
        private TextView mMedicineInfoTextView;
        private ImageView optionsMenu;
        private ViewGroup rootView;
        private Context mContext;
        private MedicationSelectedListener listener;

        public MedicationTrackerViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            this.rootView = itemView.findViewById(R.id.rootView);
            this.mMedicineTakenCheckBox = itemView.findViewById(R.id.medicine_taken_check_box);
            this.mMedicineTimeTextView = itemView.findViewById(R.id.medicine_time_text_view);
            this.mMedicineInfoTextView = itemView.findViewById(R.id.medicine_info_text_view);
            this.optionsMenu = itemView.findViewById(R.id.options_menu);
        }

        public void bind(final MedicationActivity medicationActivity, MedicationMenuOptionsListner.ActiveMedicationsMenuOptions optionsListener) {
            mMedicineTimeTextView.setText(DateUtil.getTime(medicationActivity.getScheduledDate()));
            mMedicineInfoTextView.setText(createMedicationInfoString(medicationActivity));
            // Color.parseColor throws IllegalArgumentException if the colour string cannot be
            // parsed, so each medication needs a valid colour.
            int color = Color.parseColor(medicationActivity.getMedication().getColour());
            Skin.getInstance().setCheckBoxColor(mMedicineTakenCheckBox, color, color);
            // Both states are set explicitly, since a recycled holder may still show the checked
            // state of an earlier row.
            if (medicationActivity.isConsumed()) {
                this.mMedicineTakenCheckBox.setChecked(true);
            } else {
                this.mMedicineTakenCheckBox.setChecked(false);
            }

            // A click has already toggled the check box when this runs, so isChecked shows the
            // state the user asked for.
            mMedicineTakenCheckBox.setOnClickListener(view -> {
                if (mMedicineTakenCheckBox.isChecked()) {
                    listener.takeMedication(medicationActivity.getIdentifier());
                } else {
                    // The box is checked again before the undo request, so the row shows taken
                    // until the list is rebound with new data.
                    mMedicineTakenCheckBox.setChecked(true); // make sure its always checked
                    listener.unTakeMedication(medicationActivity.getIdentifier());
                }
            });

            // A tap on the row or on the menu icon opens the same popup, which is anchored to the
            // menu icon either way.
            rootView.setOnClickListener(view -> openMenu(medicationActivity, optionsListener));
            optionsMenu.setOnClickListener(view -> openMenu(medicationActivity, optionsListener));
        }

        private void openMenu(MedicationActivity medicationActivity, MedicationMenuOptionsListner.ActiveMedicationsMenuOptions optionsListener) {
            PopupMenu popup = new PopupMenu(mContext, optionsMenu);
            popup.inflate(R.menu.mpk_active_medications_list_menu);
            // A stopped medication has no stop action, so that item is hidden before the popup is
            // shown.
            if (medicationActivity.getMedication().isStopped()) {
                MenuItem stopMenu = popup.getMenu().findItem(R.id.stop_medication_item);
                stopMenu.setVisible(false);
            }
            popup.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.delete_medication_item) {
                    optionsListener.deleteMedicationSelected(medicationActivity.getMedication().getIdentifier());
                    popup.dismiss();
                } else if (itemId == R.id.stop_medication_item) {
                    optionsListener.stopMedicationSelected(medicationActivity.getMedication().getIdentifier());
                    popup.dismiss();
                } else if (itemId == R.id.edit_medication_item) {
                    optionsListener.editMedicationSelected(medicationActivity.getMedication().getIdentifier());
                    popup.dismiss();
                } else if (itemId == R.id.info_medication_item) {
                    optionsListener.medicationInfoSelected(medicationActivity.getMedication().getIdentifier());
                    popup.dismiss();
                } else if (itemId == R.id.cancel_medication_item) {
                    popup.dismiss();
                }
                // False is returned even after an item is handled; each branch that acts dismisses
                // the popup itself.
                return false;
            });
            popup.show();
        }

        private String createMedicationInfoString(MedicationActivity medicationActivity) {
            // Shows up to two decimals and drops trailing zeros: 2.5 prints as "2.5", 1.0 as "1"
            // and 0.333 as "0.33".
            DecimalFormat df = new DecimalFormat("#0.##");
            StringBuilder medicationInfo = new StringBuilder(medicationActivity.getMedication().getMedicine());
            // For a PRN medication only the medicine name is shown; otherwise a dose of 2.5 with
            // unit "ml" appends " (2.5 ml)".
            if (!medicationActivity.getMedication().isPrn()) {
                String medicationDose = " (" + df.format(medicationActivity.getDoseQuantity()) + " " + medicationActivity.getDoseUnit() + ")";
                medicationInfo.append(medicationDose);
            }
            return medicationInfo.toString();
        }
    }

    /**
     * Receives check box taps with the activity's identifier: takeMedication when a box becomes
     * checked, unTakeMedication when the user tries to uncheck one.
     */
    public interface MedicationSelectedListener {
        void takeMedication(String activityItemIdentifier);

        void unTakeMedication(String activityIdentifier);
    }
}
