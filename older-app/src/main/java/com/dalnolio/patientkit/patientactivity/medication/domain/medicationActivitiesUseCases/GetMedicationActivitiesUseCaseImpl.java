/*
 * Turns raw medication activities fetched from the interactor into adherence figures or a single
 * day's view. Each public method starts one interactor request and answers from inside that
 * request's callback, passing the no-data and error outcomes through unchanged, so results arrive
 * whenever the interactor calls back rather than on return. Both adherence methods share
 * createMedicationAdherenceForDates, which buckets non-PRN doses by day, while the one-day method
 * filters and counts inline. The only state is the interactor given to the constructor.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DailyMedicationActivities;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetMedicationActivitiesUseCaseImpl implements GetMedicationActivitiesUseCase {

    private MedicationActivitiesInteractor medicationActivitiesInteractor;

    public GetMedicationActivitiesUseCaseImpl(MedicationActivitiesInteractor medicationActivitiesInteractor) {
        this.medicationActivitiesInteractor = medicationActivitiesInteractor;
    }

    @Override
    public void getAllMedicationAdherenceBetweenDates(Date fromDate, Date toDate, final GetMedicationActivitiesAdherenceCallback callback) {
        medicationActivitiesInteractor.getMedicationActivities(fromDate, toDate, new MedicationActivitiesInteractor.GetMedicationActivityCallback() {
            @Override
            public void medicationActivitiesLoaded(List<MedicationActivity> medicationActivities) {
                MedicationAdherence medicationAdherence = createMedicationAdherenceForDates(medicationActivities);
                callback.medicationActivitiesAdherence(medicationAdherence);
            }

            @Override
            public void noMedicationActivityDataAvailable() {
                callback.noMedicationActivitiesData();
            }

            @Override
            public void medicationActivityError(String error) {
                callback.medicationActivitiesError(error);
            }
        });
    }

    @Override
    public void getAllMedicationAdherenceWithExtraDates(Date fromDate, Date toDate, boolean checkEndDate, final GetMedicationActivitiesAdherenceCallback callback) {
        // Differs from the range call only in asking the interactor's getMoreDates and passing
        // checkEndDate through. The loaded list is summarized the same way.
        medicationActivitiesInteractor.getMoreDates(fromDate, toDate, checkEndDate, new MedicationActivitiesInteractor.GetMedicationActivityCallback() {
            @Override
            public void medicationActivityError(String error) {
                callback.medicationActivitiesError(error);
            }

            @Override
            public void medicationActivitiesLoaded(List<MedicationActivity> medicationActivities) {
                MedicationAdherence newMedicationAdherence = createMedicationAdherenceForDates(medicationActivities);
                callback.medicationActivitiesAdherence(newMedicationAdherence);
            }

            @Override
            public void noMedicationActivityDataAvailable() {
                callback.noMedicationActivitiesData();
            }
        });
    }

    @Override
    public void getMedicationActivitiesForOneDay(final Date activityDate, Date fromDate, Date toDate, final GetMedicationActivitiesCallback callback) {
        // The whole fromDate to toDate range is fetched and then narrowed to activityDate here. An
        // activityDate outside that range therefore yields an empty list with zero totals through
        // medicationActivities, not through the no-data callback.
        medicationActivitiesInteractor.getMedicationActivities(fromDate, toDate, new MedicationActivitiesInteractor.GetMedicationActivityCallback() {
            @Override
            public void medicationActivitiesLoaded(List<MedicationActivity> medicationActivities) {
                List<MedicationActivity> medicationActivitiesForOneDay = new ArrayList<>();
                int totalPlannedMedicationActivities = 0;
                int totalTakenMedicationActivities = 0;
                for (MedicationActivity medicationActivity : medicationActivities) {
                    // Matches on the calendar day only, so doses at any time on activityDate are
                    // included.
                    if (DateUtil.compareDateNotTime(medicationActivity.getScheduledDate(), activityDate)) {
                        medicationActivitiesForOneDay.add(medicationActivity);
                        // PRN doses stay in the day's list but are left out of both totals, so
                        // taken never exceeds planned. For example, two scheduled doses with one
                        // taken, plus one PRN dose, give a list of three with totals 2 and 1.
                        if (!medicationActivity.getMedication().isPrn()) {
                            totalPlannedMedicationActivities++;
                        }
                        if (!medicationActivity.getMedication().isPrn()) {
                            if (medicationActivity.isConsumed()) {
                                totalTakenMedicationActivities++;
                            }
                        }
                    }
                }
                DailyMedicationActivities dailyMedicationActivities = new DailyMedicationActivities(medicationActivitiesForOneDay, totalPlannedMedicationActivities, totalTakenMedicationActivities);
                callback.medicationActivities(dailyMedicationActivities);
            }

            @Override
            public void noMedicationActivityDataAvailable() {
                callback.noMedicationActivitiesData();
            }

            @Override
            public void medicationActivityError(String error) {
                callback.medicationActivitiesError(error);
            }
        });
    }

    /**
     * Builds per-day planned and taken counts from non-PRN activities only. TreeMap keeps the day
     * keys in ascending date order.
     */
    private MedicationAdherence createMedicationAdherenceForDates(List<MedicationActivity> medicationActivities) {
        Map<Date, Integer> plannedDoses = new TreeMap<>();
        Map<Date, Integer> takenDoses = new TreeMap<>();
        for(MedicationActivity medicationActivity : medicationActivities){
            if(!medicationActivity.getMedication().isPrn()) {
                // Activities whose scheduled dates map to the same key from DateUtil.formatDate
                // are counted under one entry.
                Date medicationActivityDate = DateUtil.formatDate(medicationActivity.getScheduledDate());
                Integer dailyPlannedTotal = plannedDoses.get(medicationActivityDate);
                if (dailyPlannedTotal != null) {
                    plannedDoses.put(medicationActivityDate, dailyPlannedTotal + 1);
                } else {
                    plannedDoses.put(medicationActivityDate, 1);
                }
                // A taken entry is created the first time a day is seen, even when its value is 0,
                // so every day in plannedDoses also has a taken count. Later doses only increment
                // it when consumed. For example, three doses on one day taken as no, yes, yes step
                // planned through 1, 2, 3 and taken through 0, 1, 2.
                Integer dailyTakenTotal = takenDoses.get(medicationActivityDate);
                if (dailyTakenTotal != null) {
                    if (medicationActivity.isConsumed()) {
                        takenDoses.put(medicationActivityDate, dailyTakenTotal + 1);
                    }
                } else {
                    if (medicationActivity.isConsumed()) {
                        takenDoses.put(medicationActivityDate, 1);
                    } else {
                        takenDoses.put(medicationActivityDate, 0);
                    }
                }
            }
        }
        return new MedicationAdherence(plannedDoses, takenDoses);
    }
}
