/*
 * Turns the interactor's full medication list into filtered views and display-ready models. Every
 * public query loads all medications through MedicationsInteractor.getAllMedications and filters
 * the result inside the callback: active or stopped ones, active PRN ones, or those with one
 * identifier. Matches are mapped by createDisplayableMedications into DisplayableMedication
 * objects, whose schedule, note and last-consumed text come from the injected MessageBuilder. The
 * exception is getMedicationToEdit, which hands back a raw Medication. An empty store maps to
 * noMedicationsAvailable and load errors map to filterMedicationsError.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationExtraInfo;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequency;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GetMedicationsUseCaseImpl implements GetMedicationsUseCase {

    private final MedicationsInteractor medicationsInteractor;
    /**
     * Supplies every localized fragment of the schedule, day-name and last-consumed strings built
     * here.
     */
    private final MessageBuilder messageBuilder;

    public GetMedicationsUseCaseImpl(MedicationsInteractor medicationsInteractor, MessageBuilder messageBuilder) {
        this.medicationsInteractor = medicationsInteractor;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void getActiveMedications(final GetMedicationsUseCase.FilteredDisplayableMedicationsCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                // false keeps medications that are active and not stopped. Unlike the other
                // queries, an empty result is still delivered through
                // filteredDisplayableMedications rather than noMedicationsAvailable.
                filterMedicationsByStopped(medications, false, callback);
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.noMedicationsAvailable();
            }


            @Override
            public void medicationError(String error) {
                callback.filterMedicationsError(error);
            }

        });
    }

    @Override
    public void getStoppedMedications(final FilteredDisplayableMedicationsCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                // true selects active medications that have been stopped; an empty result is again
                // delivered as an empty list.
                filterMedicationsByStopped(medications, true, callback);
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.noMedicationsAvailable();
            }


            @Override
            public void medicationError(String error) {
                callback.filterMedicationsError(error);
            }

        });
    }

    @Override
    public void getOneMedication(final String medicationId, final GetMedicationsUseCase.FilteredDisplayableMedicationsCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                // Collects every medication whose identifier equals medicationId, so duplicate
                // identifiers yield several displayable entries. No match falls through to
                // noMedicationsAvailable.
                List<Medication> filteredMedications = getMedication(medicationId, medications, callback);
                if (!filteredMedications.isEmpty()) {
                    callback.filteredDisplayableMedications(createDisplayableMedications(filteredMedications));
                } else {
                    callback.noMedicationsAvailable();
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.noMedicationsAvailable();
            }


            @Override
            public void medicationError(String error) {
                callback.filterMedicationsError(error);
            }

        });
    }

    @Override
    public void getMedicationToEdit(String medicationId, FilteredMedicationsCallback filteredMedicationsCallback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                List<Medication> medicationListFilteredForOneMedication = getMedication(medicationId, medications, filteredMedicationsCallback);
                if (!medicationListFilteredForOneMedication.isEmpty()) {
                    // The first match is swapped for the object returned by
                    // Medication.cloneMedication before delivery, so the caller receives that
                    // object rather than the instance held in the loaded list. Any further matches
                    // stay as loaded.
                    medicationListFilteredForOneMedication.set(0, Medication.cloneMedication(medicationListFilteredForOneMedication.get(0)));
                    filteredMedicationsCallback.filteredMedications(medicationListFilteredForOneMedication);
                } else {
                    filteredMedicationsCallback.noMedicationsAvailable();
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                filteredMedicationsCallback.noMedicationsAvailable();
            }


            @Override
            public void medicationError(String error) {
                filteredMedicationsCallback.filterMedicationsError(error);
            }

        });
    }

    /**
     * Linear scan that returns all medications whose identifier equals medicationId, in list
     * order, or an empty list. The result is a new ArrayList that callers may modify, as
     * getMedicationToEdit does.
     */
    private List<Medication> getMedication(String medicationId, List<Medication> medications, BaseFilteredMedicationsCallback callback) {
        List<Medication> filteredMedications = new ArrayList<>();
        for (Medication medication : medications) {
            // equals is called on each stored identifier, so every medication in the list needs a
            // non-null identifier.
            if (medication.getIdentifier().equals(medicationId)) {
                filteredMedications.add(medication);
            }
        }
        return filteredMedications;
    }

    @Override
    public void getActivePRNMedications(final FilteredDisplayableMedicationsCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                List<Medication> filteredMedications = new ArrayList<>();
                for (Medication medication : medications) {
                    // PRN medications qualify only while not stopped; isActive is not checked
                    // here, unlike in filterMedicationsByStopped.
                    if (medication.isPrn() && !medication.isStopped()) {
                        filteredMedications.add(medication);
                    }
                }

                if (filteredMedications.isEmpty()) {
                    callback.noMedicationsAvailable();
                } else {
                    callback.filteredDisplayableMedications(createDisplayableMedications(filteredMedications));
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.noMedicationsAvailable();
            }


            @Override
            public void medicationError(String error) {
                callback.filterMedicationsError(error);
            }

        });
    }

    private void filterMedicationsByStopped(List<Medication> medications, boolean getStoppedMedications, final GetMedicationsUseCase.FilteredDisplayableMedicationsCallback callback) {
        List<Medication> filteredMedications = new ArrayList<>();
        for (Medication medication : medications) {
            // A medication passes only if isActive is true and its stopped state equals the flag.
            // For example, an active, stopped one passes with true, while an inactive, stopped one
            // passes with neither value.
            if (medication.isActive() && medication.isStopped() == getStoppedMedications) {
                filteredMedications.add(medication);
            }
        }
        callback.filteredDisplayableMedications(createDisplayableMedications(filteredMedications));
    }

    /**
     * Builds one DisplayableMedication per medication, in input order. It copies the identifier,
     * medicine, colour, frequency times and PRN flag, and derives the schedule text, note and
     * last-consumed text through the helpers below. Every medication must have a non-null
     * MedicationFrequency, because its times are read directly.
     */
    private List<DisplayableMedication> createDisplayableMedications(List<Medication> medications) {
        List<DisplayableMedication> displayableMedications = new ArrayList<>();

        for (Medication medication : medications) {
            displayableMedications.add(new DisplayableMedication(
                    medication.getIdentifier(),
                    medication.getMedicine(),
                    medication.getColour(),
                    getMedicationSchedule(medication.getMedicationFrequency()),
                    getMedicationExtraNotes(medication.getExtraInfo()),
                    getLastConsumedDate(medication.getLastConsumedTime()),
                    medication.getMedicationFrequency().getMedicationFrequencyTimes(),
                    medication.isPrn()));
        }
        return displayableMedications;
    }

    /**
     * Produces the readable schedule from the frequency type and value; if either of them is null,
     * the result is an empty string.
     */
    private String getMedicationSchedule(MedicationFrequency medicationFrequency) {
        StringBuilder frequency = new StringBuilder();
        if (medicationFrequency.getFrequencyValue() != null && medicationFrequency.getFrequencyType() != null) {
            switch (medicationFrequency.getFrequencyType()) {
                // A WEEKLY value is a comma list of day numbers. For example, "1,3" gives weekly()
                // followed by " (" + monday() + wednesday() + ") ".
                case WEEKLY:
                    frequency.append(messageBuilder.weekly());
                    frequency.append(getSpecificDays(medicationFrequency.getFrequencyValue()));
                    break;

                case AS_NEEDED:
                    frequency.append(messageBuilder.asNeeded());
                    break;

                // Any other frequency type treats the value as a day interval. For example, "3"
                // gives daysInterval() followed by eachXDays() formatted with 3.
                default:
                    // an interval of one day means every day
                    if (medicationFrequency.getFrequencyValue().equals("1")) {
                        frequency.append(messageBuilder.everyDay());
                    } else {
                        frequency.append(messageBuilder.daysInterval());
                        frequency.append(getScheduledDaysForDaysInterval(medicationFrequency.getFrequencyValue()));
                    }
            }
        }
        return frequency.toString();
    }

    /**
     * Returns the value of the last extra-info entry named exactly "note", so later entries
     * override earlier ones. Returns null when the list is null or has no such entry.
     */
    private String getMedicationExtraNotes(List<MedicationExtraInfo> extraInfos) {
        String notes = null;
        if (extraInfos != null) {
            for (MedicationExtraInfo medicationExtraInfo : extraInfos) {
                if (medicationExtraInfo.getName().equals("note")) {
                    notes = medicationExtraInfo.getValue();
                }
            }
        }
        return notes;
    }

    @Override
    public String getScheduledDaysForDaysInterval(String daysInterval) {
        // Inserts daysInterval into the eachXDays() pattern through String.format, so the pattern
        // needs one string placeholder. With "3", the text holds 3 where the placeholder was.
        return String.format(messageBuilder.eachXDays(), daysInterval);
    }

    /**
     * Wraps the day names in " (" and ") " with no separator added between them. Tokens are split
     * on commas and compared exactly, so "1" through "7" map to monday() through sunday(), while
     * anything else, including " 2" with a leading space, is skipped.
     */
    @Override
    public String getSpecificDays(String medicationFrequencyValue) {
        StringBuilder specificWeekDays = new StringBuilder();
        specificWeekDays.append(" (");
        List<String> weeklyScheduleValues = Arrays.asList(medicationFrequencyValue.split(","));
        for (String dayOfTheWeek : weeklyScheduleValues) {
            if (dayOfTheWeek.equals("1")) {
                specificWeekDays.append(messageBuilder.monday());
            } else if (dayOfTheWeek.equals("2")) {
                specificWeekDays.append(messageBuilder.tuesday());
            } else if (dayOfTheWeek.equals("3")) {
                specificWeekDays.append(messageBuilder.wednesday());
            } else if (dayOfTheWeek.equals("4")) {
                specificWeekDays.append(messageBuilder.thursday());
            } else if (dayOfTheWeek.equals("5")) {
                specificWeekDays.append(messageBuilder.friday());
            } else if (dayOfTheWeek.equals("6")) {
                specificWeekDays.append(messageBuilder.saturday());
            } else if (dayOfTheWeek.equals("7")) {
                specificWeekDays.append(messageBuilder.sunday());
            }
        }
        specificWeekDays.append(") ");
        return specificWeekDays.toString();
    }

    /**
     * Formats lastTimeConsumed into separate date and time strings with DateUtil, then lets
     * MessageBuilder combine the two into the final text.
     */
    private String getLastConsumedDate(Date lastTimeConsumed) {
        String date = DateUtil.getReadableDate(lastTimeConsumed);
        String time = DateUtil.getTime(lastTimeConsumed);
        return messageBuilder.lastConsumedDate(date, time);
    }
}
