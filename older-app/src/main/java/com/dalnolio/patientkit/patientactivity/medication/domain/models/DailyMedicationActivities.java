/*
 * Holds one day's medication activities together with two counts supplied by the caller: how many
 * medications are due today and how many have been taken. The class only stores and returns these
 * values and derives neither count from the list, so keeping them consistent with the list is up
 * to whoever constructs it.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.models;

import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;

import java.util.List;

public class DailyMedicationActivities {
    private List<MedicationActivity> dailyMedicationActivities;
    private int totalNumOfMedicationsToTakeToday;
    private int numOfMedicationsTakenToday;

    public DailyMedicationActivities(List<MedicationActivity> dailyMedicationActivities,
                                     int totalNumOfMedicationsToTakeToday,
                                     int numOfMedicationsTakenToday) {
        this.dailyMedicationActivities = dailyMedicationActivities;
        this.totalNumOfMedicationsToTakeToday = totalNumOfMedicationsToTakeToday;
        this.numOfMedicationsTakenToday = numOfMedicationsTakenToday;
    }

    public List<MedicationActivity> getDailyMedicationActivities() {
        return dailyMedicationActivities;
    }

    public int getTotalNumOfMedicationsToTakeToday() {
        return totalNumOfMedicationsToTakeToday;
    }

    public int getNumOfMedicationsTakenToday() {
        return numOfMedicationsTakenToday;
    }
}
