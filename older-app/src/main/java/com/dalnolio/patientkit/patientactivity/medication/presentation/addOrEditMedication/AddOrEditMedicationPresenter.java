/*
 * Presenter for a screen that either creates a new medication or edits an existing one, keeping
 * one Medication object in memory and reflecting every change back to the view. start() fills that
 * object with defaults or loads it asynchronously through the get use case, then the display
 * helpers push its name, dose, dates, frequency, per-day times, colour and note to the view. View
 * callbacks then change the object in place, and saveMedication() hands it to the add or edit use
 * case, whose results come back through the AddOrEditMedicationCallback methods. Several methods
 * depend on state set by earlier calls: the first-setup flag, the count of per-day times and the
 * index of the time being edited.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication;

import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.common.util.StringUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationExtraInfo;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequency;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddOrEditMedicationCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.EditMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddOrEditMedicationPresenter implements AddOrEditMedicationMVP.Presenter,
        AddOrEditMedicationCallback {
    /**
     * Indexes of the frequency choices in the view's selector, used both to read the user's choice
     * and to select an entry when displaying the current frequency.
     */
    private static final int PRN_POSITION = 0;
    private static final int EVERYDAY_POSITION = 1;
    private static final int DAY_INTERVAL_POSITION = 2;
    private static final int SPECIFIC_DAY_POSITION = 3;

    /**
     * Index into the per-day times list set by frequencyTimeSelectedToEdit; the later time, dose
     * quantity and dose unit updates all write to this entry, so that method must be called first.
     */
    private int frequencyPositionBeingEdited;
    /**
     * Cached count of per-day time entries, resynchronised after each add or remove so that
     * frequencyTimesPerDayUpdated can compute the difference against the newly chosen count.
     */
    private int currentMedicationFrequency;

    private AddOrEditMedicationMVP.View mView;

    private Medication mMedication;
    private boolean mIsEditing;
    private String mMedicationId;

    private AddMedicationUseCase addMedicationUseCase;
    private EditMedicationUseCase editMedicationUseCase;
    private GetMedicationsUseCase mGetMedicationsUseCase;
    private MessageBuilder messageBuilder;

    // This flag is meant to know when the screen is being opened for the first time,
    // so we can avoid to set the frequency values when the view is loading for the first time.
    private boolean viewSettingUpForFirstTime = true;

    /**
     * Stores the collaborators and registers itself as the view's presenter, so the view can call
     * back as soon as construction finishes.
     */
    public AddOrEditMedicationPresenter(String mMedicationId,
                                        GetMedicationsUseCase getMedicationsUseCase,
                                        AddMedicationUseCase addMedicationUseCase,
                                        EditMedicationUseCase editMedicationUseCase,
                                        MessageBuilder messageBuilder,
                                        AddOrEditMedicationMVP.View addOrEditMedicationFragment) {
        this.mMedicationId = mMedicationId;
        this.mGetMedicationsUseCase = getMedicationsUseCase;
        this.addMedicationUseCase = addMedicationUseCase;
        this.editMedicationUseCase = editMedicationUseCase;
        this.messageBuilder = messageBuilder;

        this.mView = addOrEditMedicationFragment;
        this.mView.setPresenter(this);
    }

    @Override
    public void start(boolean isEditing) {
        mView.displayProgress();
        this.mIsEditing = isEditing;

        if (isEditing) {
            getMedicationToEdit();
            mView.cannotEditNameField();
            mView.setToolbarTitle(messageBuilder.editMedicationToolbarTitle());
        } else {
            mMedication = Medication.defaultMedication();
            // Must match the list size before any count change, or addNewFrequencyTimes and
            // removeFrequencyTimes would add or remove the wrong number of entries.
            currentMedicationFrequency = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size();
            mView.setToolbarTitle(messageBuilder.addMedicationToolbarTitle());
            displayMedication();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void medicationNameChanged(String medication) {
        mMedication.setMedicine(medication);
    }

    @Override
    public void medicationDefaultDoseQuantityChanged(double defaultDoseQuantity) {
        mMedication.setDoseQuantity(defaultDoseQuantity);

        if (!viewSettingUpForFirstTime) {
            updateMedicationFrequenciesDoseQuantity(defaultDoseQuantity);
        }
    }

    @Override
    public void medicationDefaultDoseUnitChanged(int doseUnitPosition) {
        if (mMedication != null) {
            mMedication.setDoseUnit(Medication.DoseUnits[doseUnitPosition]);

            if (!viewSettingUpForFirstTime) {
                updateMedicationFrequenciesDoseUnit(Medication.DoseUnits[doseUnitPosition]);
            }
        }
    }

    @Override
    public void newStartDateSelected(Date date) {
        mMedication.getMedicationFrequency().setStartDate(date);
        displayStartDate();
        displayEndDate();

        if (date.after(mMedication.getMedicationFrequency().getEndDate())) {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.setTime(mMedication.getMedicationFrequency().getStartDate());

            Calendar calendarTo = Calendar.getInstance();
            calendarTo.setTime(mMedication.getMedicationFrequency().getEndDate());
            calendarTo.set(Calendar.YEAR, calendarFrom.get(Calendar.YEAR) + 1);

            newEndDateSelected(calendarTo.getTime());
        }
    }

    @Override
    public void newEndDateSelected(Date date) {
        mMedication.getMedicationFrequency().setEndDate(date);
        displayEndDate();
    }

    @Override
    public void newMedicationFrequencySelected(int position) {
        // The first selection arrives while the view is being set up and is ignored.
        if (viewSettingUpForFirstTime) {
            viewSettingUpForFirstTime = false;
            return;
        }

        // This is meant to check that we are not editing a non-prn into a prn.
        if (mIsEditing && !mMedication.isPrn() && PRN_POSITION == position) {
            mView.showErrorMessage(messageBuilder.editPrnMedicationError(), messageBuilder.editNonPrnMedicationErrorMessage());
            displayMedicationFrequency();
            return;
        }

        switch (position) {
            case PRN_POSITION:
                mMedication.getMedicationFrequency().setFrequencyType(MedicationFrequency.MedicationFrequencyType.AS_NEEDED);
                mMedication.setPrn(true);
                mView.clearDaysForTakingMedication();
                displayMedicationFrequency();
                break;

            case EVERYDAY_POSITION:
                mMedication.getMedicationFrequency().setFrequencyType(MedicationFrequency.MedicationFrequencyType.DAILY);
                mMedication.setPrn(false);
                mMedication.getMedicationFrequency().setFrequencyValue("1");
                mView.clearDaysForTakingMedication();
                mView.hideDaysView();
                displayMedicationFrequency();
                break;

            case DAY_INTERVAL_POSITION:
                mMedication.getMedicationFrequency().setFrequencyType(MedicationFrequency.MedicationFrequencyType.DAILY);
                mMedication.setPrn(false);
                mView.selectIntervalDays();
                mView.showDaysView();
                break;

            case SPECIFIC_DAY_POSITION:
                mMedication.getMedicationFrequency().setFrequencyType(MedicationFrequency.MedicationFrequencyType.WEEKLY);
                mMedication.setPrn(false);
                mView.selectSpecificDays();
                mView.showDaysView();
                break;
        }
    }

    @Override
    public void specificDaysSelected(String selectedDays) {
        if (null == selectedDays || selectedDays.isEmpty() || selectedDays.equals("")) {
            mView.selectSpecificDays();
            mView.showErrorMessage(messageBuilder.errorMessage(), messageBuilder.selectAtLeastOneDayError());
            return;
        }
        mMedication.getMedicationFrequency().setFrequencyValue(selectedDays);
        displayMedicationFrequency();
    }

    @Override
    public void intervalDaysSelected(String intervalDays) {
        mMedication.getMedicationFrequency().setFrequencyValue(intervalDays);
        displayMedicationFrequency();
    }

    @Override
    public void saveExtraNotes(String medicationExtraNotes) {
        //TODO this is not complete or correct
        if (!medicationExtraNotes.equals("")) {
            if (mMedication.getExtraInfo() == null) {
                mMedication.setExtraInfo(null); //TODO implement
            } else {
                mMedication.setExtraInfo(new ArrayList<MedicationExtraInfo>());
                mMedication.getExtraInfo().add(0,
                        new MedicationExtraInfo("note", medicationExtraNotes));
            }
        }
    }

    @Override
    public void changingDaysRequested() {
        if (mMedication.getMedicationFrequency().getFrequencyType() == MedicationFrequency.MedicationFrequencyType.WEEKLY) {
            mView.selectSpecificDays(mMedication.getMedicationFrequency().getFrequencyValue());
        } else {
            mView.selectIntervalDays(Integer.valueOf(mMedication.getMedicationFrequency().getFrequencyValue()));
        }
    }

    @Override
    public void frequencyTimesPerDayUpdated(int numberOfTimesPerDaySelected) {
        if (numberOfTimesPerDaySelected > currentMedicationFrequency) {
            addNewFrequencyTimes(numberOfTimesPerDaySelected);
        } else {
            removeFrequencyTimes(numberOfTimesPerDaySelected);
        }
    }

    /**
     * Appends the difference as new entries built from the default dose and unit with a fixed time
     * of 09:00:00; the second quantity argument is truncated to an int. From 2 entries to 4 with a
     * default dose of 2.5, two entries are added with 2.5 and 2.
     */
    private void addNewFrequencyTimes(int numberOfTimesPerDayChosen) {
        int numberOfTimesToAdd = numberOfTimesPerDayChosen - currentMedicationFrequency;
        for (int i = 0; i < numberOfTimesToAdd; i++) {
            mMedication.getMedicationFrequency().getMedicationFrequencyTimes().add(
                    new MedicationFrequencyTimes(mMedication.getDoseQuantity(), mMedication.getDoseUnit(),
                            (int) mMedication.getDoseQuantity(), mMedication.getDoseUnit(),
                            "09:00:00"));
        }

        displayMedicationFrequencyPerDayInfo();
        currentMedicationFrequency = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size();
    }

    /**
     * Removes entries from the end of the list, so the earliest times are kept. From 4 entries to
     * 1, the last three go.
     */
    private void removeFrequencyTimes(int numberOfTimesPerDayChosen) {
        int numberOfTimesToRemove = currentMedicationFrequency - numberOfTimesPerDayChosen;
        for (int i = 0; i < numberOfTimesToRemove; i++) {
            mMedication.getMedicationFrequency().getMedicationFrequencyTimes().remove(
                    mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size()-1);
        }

        displayMedicationFrequencyPerDayInfo();
        currentMedicationFrequency = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size();
    }

    @Override
    public void medicationColourSelected(String color) {
        mMedication.setColour(color);
        mView.displayMedicationColour(color);
    }

    @Override
    public void selectMedicationColour() {
        mView.displayColourPickerDialog(mMedication.getColour());
    }

    @Override
    public void frequencyTimeSelectedToEdit(int frequencyPosition) {
        frequencyPositionBeingEdited = frequencyPosition;
        MedicationFrequencyTimes notificationTimeSelected = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPosition);

        mView.selectFrequencyTimeDoseAndUnit(
                notificationTimeSelected.getTime(),
                String.valueOf(notificationTimeSelected.getDoseQuantity()),
                notificationTimeSelected.getDoseUnit(),
                getDoseUnitPosition(notificationTimeSelected.getDoseUnit())
        );
    }

    @Override
    public void frequencyTimeUpdated(Date time) {
        mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPositionBeingEdited).setTime(DateUtil.getTimeToSeconds(time));
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
    }

    @Override
    public void medicationFrequencyDoseQuantityChanged(Double doseQuantity) {
        mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPositionBeingEdited).setDoseQuantity(doseQuantity);
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
        MedicationFrequencyTimes currentMedicationFrequencyTimes = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPositionBeingEdited);
        mView.updateFrequencyDoseAndUnitInDialog(
                String.valueOf(currentMedicationFrequencyTimes.getDoseQuantity()),
                currentMedicationFrequencyTimes.getDoseUnit(),
                getDoseUnitPosition(currentMedicationFrequencyTimes.getDoseUnit())
        );
    }

    @Override
    public void setMedicationNote(String extraInfoNote) {
        if (extraInfoNote == null) {
            mMedication.setExtraInfo(null);
        } else {
            mMedication.setExtraInfo(new ArrayList<MedicationExtraInfo>());
            mMedication.getExtraInfo().add(0,
                    new MedicationExtraInfo("note", extraInfoNote));
        }
    }

    @Override
    public void medicationFrequencyDoseUnitChanged(int position) {
        mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPositionBeingEdited).setDoseUnit(Medication.DoseUnits[position]);
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
        MedicationFrequencyTimes currentMedicationFrequencyTimes = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().get(frequencyPositionBeingEdited);

        mView.updateFrequencyDoseAndUnitInDialog(
                String.valueOf(currentMedicationFrequencyTimes.getDoseQuantity()),
                currentMedicationFrequencyTimes.getDoseUnit(),
                getDoseUnitPosition(currentMedicationFrequencyTimes.getDoseUnit())
        );
    }

    @Override
    public void saveMedication() {
        mView.displayProgress();

        if (StringUtil.isEmpty(mMedication.getMedicine())) {
            mView.showErrorMessage(messageBuilder.errorMessage(), messageBuilder.medicationNameErrorError());
            mView.hideProgress();
            return;
        }

        if (mIsEditing) {
            editMedicationUseCase.editMedication(mMedication, this);
        } else {
            addMedicationUseCase.addMedication(mMedication, this);
        }
    }

    @Override
    public void medicationSuccessfullyAddedOrEdited() {
        mView.hideProgress();
        mView.medicationSuccessfullySaved(messageBuilder.medicationSuccessfullySaved());
    }

    @Override
    public void medicationCouldNotBeAddedOrEdited() {
        mView.hideProgress();
        mView.showErrorMessage(messageBuilder.errorMessage(), messageBuilder.couldNotSavedMedication());
    }

    @Override
    public void errorWhileAddingOrEditingMedication(String errorMessage) {
        mView.hideProgress();
        mView.showErrorMessage(messageBuilder.errorMessage(), errorMessage);
    }

    /**
     * Wraps a date in a default-locale Calendar for the date dialogs.
     */
    private Calendar getCalendarFromDate(Date frequencyEndDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(frequencyEndDate);
        return calendar;
    }

    private void getMedicationToEdit() {
        // The first medication returned is taken as the one to edit, and the cached time count is
        // set before displaying. An empty result shows the generic error text as both title and
        // message.
        mGetMedicationsUseCase.getMedicationToEdit(mMedicationId, new GetMedicationsUseCase.FilteredMedicationsCallback() {
            @Override
            public void filteredMedications(List<Medication> medications) {
                mMedication = medications.get(0);
                currentMedicationFrequency = mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size();
                displayMedication();
            }

            @Override
            public void noMedicationsAvailable() {
                mView.hideProgress();
                mView.showErrorMessage(messageBuilder.errorMessage(), messageBuilder.errorMessage());
            }

            @Override
            public void filterMedicationsError(String message) {
                mView.hideProgress();
                mView.showErrorMessage(messageBuilder.errorMessage(), message);
            }
        });
    }

    //region display functions
    private void displayMedication() {
        displayBasicMedicationInfo();
        displayMedicationScheduleInfo();
        displayMedicationFrequencyPerDayInfo();
        displayMedicationExtraInfo();
    }

    private void displayBasicMedicationInfo() {
        // Hides the progress shown by start, since this runs first in displayMedication.
        mView.hideProgress();
        mView.setMedicationName(mMedication.getMedicine());
        mView.setDefaultDoseQuantity(mMedication.getDoseQuantity());
        int selectedDoseUnitPosition = getDoseUnitPosition(mMedication.getDoseUnit());
        mView.selectDefaultDoseUnit(selectedDoseUnitPosition);
    }

    /**
     * Returns the index of the last unit equal to the given one, or 0 when none matches. The unit
     * must be non-null, because equals is called on it.
     */
    private int getDoseUnitPosition(String doseUnit) {
        int selectedDoseUnitPosition = 0;
        for (int i = 0; i < Medication.DoseUnits.length; i++) {
            if (doseUnit.equals(Medication.DoseUnits[i])) {
                selectedDoseUnitPosition = i;
            }
        }
        return selectedDoseUnitPosition;
    }

    private void displayMedicationScheduleInfo() {
        displayStartDate();
        displayEndDate();
        displayMedicationFrequency();
    }

    private void displayMedicationFrequencyPerDayInfo(){
        mView.displayNumberOfTimesPerDay(mMedication.getMedicationFrequency().getMedicationFrequencyTimes().size());
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
    }

    /**
     * Overwrites the dose of every per-day entry, discarding doses edited one by one.
     */
    private void updateMedicationFrequenciesDoseQuantity(double newQuantity) {
        for (MedicationFrequencyTimes currentFrequencyTimes: mMedication.getMedicationFrequency().getMedicationFrequencyTimes()) {
            currentFrequencyTimes.setDoseQuantity(newQuantity);
        }
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
    }

    private void updateMedicationFrequenciesDoseUnit(String newDoseUnit) {
        // Like the quantity update, every entry takes the new unit.
        for (MedicationFrequencyTimes currentFrequencyTimes: mMedication.getMedicationFrequency().getMedicationFrequencyTimes()) {
            currentFrequencyTimes.setDoseUnit(newDoseUnit);
        }
        mView.displayAllMedicationFrequencies(mMedication.getMedicationFrequency().getMedicationFrequencyTimes());
    }

    /**
     * The colour is always sent; displayMedicationNote is called once for each extra-info entry
     * named "note".
     */
    private void displayMedicationExtraInfo() {
        mView.displayMedicationColour(mMedication.getColour());
        if (mMedication.getExtraInfo() != null) {
            for (MedicationExtraInfo currentExtraInfo : mMedication.getExtraInfo()) {
                if (currentExtraInfo.getName().equals("note")) {
                    mView.displayMedicationNote(currentExtraInfo.getValue());
                }
            }
        }
    }

    private void displayStartDate() {
        // As-needed medications have no schedule, so their date fields are left untouched.
        if (!mMedication.isPrn()) {
            mView.setMedicationStartDateText(DateUtil.getReadableDate(mMedication.getMedicationFrequency().getStartDate()));
            mView.setMedicationStartDateDialog(getCalendarFromDate(mMedication.getMedicationFrequency().getStartDate()));
        }
    }

    private void displayEndDate() {
        if (!mMedication.isPrn()) {
            mView.setMedicationEndDateText(DateUtil.getReadableDate(mMedication.getMedicationFrequency().getEndDate()));
            mView.setMedicationEndDateDialog(getCalendarFromDate(mMedication.getMedicationFrequency().getEndDate()), mMedication.getMedicationFrequency().getStartDate());
        }
    }

    private void displayMedicationFrequency() {
        // With no frequency type nothing is shown. Weekly maps to specific days and as-needed maps
        // to as-needed, while any other type goes through the default branch, where a value of "1"
        // means every day and any other value is an interval whose scheduled days come from the
        // get use case.
        if (mMedication.getMedicationFrequency().getFrequencyType() != null) {
            switch (mMedication.getMedicationFrequency().getFrequencyType()) {
                default:
                    if (mMedication.getMedicationFrequency().getFrequencyValue().equals("1")) {
                        mView.displayMedicationFrequency(EVERYDAY_POSITION);
                        mView.displayLayoutsForNonPrnMedication();
                    } else {
                        mView.displayMedicationFrequency(DAY_INTERVAL_POSITION);
                        mView.displayLayoutsForNonPrnMedication();
                        mView.displayDaysForTakingMedication(mGetMedicationsUseCase.getScheduledDaysForDaysInterval(mMedication.getMedicationFrequency().getFrequencyValue()));
                    }
                    break;
                case WEEKLY:
                    mView.displayMedicationFrequency(SPECIFIC_DAY_POSITION);
                    mView.displayLayoutsForNonPrnMedication();
                    mView.displayDaysForTakingMedication(mGetMedicationsUseCase.getSpecificDays(mMedication.getMedicationFrequency().getFrequencyValue()));
                    break;
                case AS_NEEDED:
                    mView.displayMedicationFrequency(PRN_POSITION);
                    mView.hideLayoutsForPrnMedication();
                    // An as-needed medication being edited has its frequency selector locked.
                    if (mIsEditing && mMedication.isPrn()) {
                        mView.stopScheduleFrequencySelection();
                    }
                    break;
            }
        }
    }

    //endregion
}
