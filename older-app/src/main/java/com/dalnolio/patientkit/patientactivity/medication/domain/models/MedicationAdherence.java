/*
 * Pairs two maps keyed by Date, one of daily quantities and one of daily progress counts, and
 * returns them unchanged. The no-argument constructor leaves both maps null.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.models;

import java.util.Date;
import java.util.Map;

public class MedicationAdherence {
    private Map<Date, Integer> dailyQuantity;
    private Map<Date, Integer> dailyProgress;

    public MedicationAdherence() { }

    public MedicationAdherence(Map<Date, Integer> dailyQuantity, Map<Date, Integer> dailyProgress) {
        this.dailyQuantity = dailyQuantity;
        this.dailyProgress = dailyProgress;
    }

    public Map<Date, Integer> getDailyQuantity() {
        return dailyQuantity;
    }

    public Map<Date, Integer> getDailyProgress() {
        return dailyProgress;
    }
}
