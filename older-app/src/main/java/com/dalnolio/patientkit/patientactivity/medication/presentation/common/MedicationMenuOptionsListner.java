package com.dalnolio.patientkit.patientactivity.medication.presentation.common;

/**
 * Callback contracts for medication menus keyed by medicationID. The nested base interface holds
 * edit, info and delete. The active variant adds stop, and the stopped variant adds restart.
 */
public interface MedicationMenuOptionsListner {

    interface baseMenuOptions {
        void editMedicationSelected(String medicationID);

        void medicationInfoSelected(String medicationID);

        void deleteMedicationSelected(String medicationID);
    }

    interface ActiveMedicationsMenuOptions extends baseMenuOptions {
        void stopMedicationSelected(String medicationID);
    }

    interface StoppedMedicationsMenuOptions extends baseMenuOptions {
        void restartMedication(String medicationID);
    }
}
