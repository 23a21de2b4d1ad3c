/*
 * Contract for marking a scheduled medication activity as taken or not taken. The activity is
 * found by its identifier among the activities loaded for the given date range.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

import java.util.Date;

public interface TakeOrUndoTakeMedicationActivityUseCase {

    void takeMedicationActivity(Date fromDate, Date toDate, String medicationActivityId, MedicationActivityInteractionCallback medicationActivityInteractionCallback);

    void undoTakeMedicationActivity(Date fromDate, Date toDate, String medicationActivityId, MedicationActivityInteractionCallback medicationActivityInteractionCallback);

}
