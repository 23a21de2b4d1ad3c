/*
 * Serves the user's medications from an in-memory list and forwards every change to the API. Each
 * change first marks the list dirty and posts MedicationsInteractedWith on the event bus, so other
 * caches listening for that event go stale too. A MedicationActivitiesInteractedWith event marks
 * this list dirty in turn. getAllMedications refetches only when the list is missing, empty or
 * dirty, and a successful fetch replaces the list and clears the flag. Failures go through one
 * helper that turns connection errors into a no-internet message.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.interactors;

import android.support.annotation.NonNull;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;
import com.dalnolio.patientkit.patientactivity.medication.data.busEvents.MedicationActivitiesInteractedWith;
import com.dalnolio.patientkit.patientactivity.medication.data.busEvents.MedicationsInteractedWith;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.net.ConnectException;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Business logic for all Medications
 */
public class MedicationsInteractorImpl implements MedicationsInteractor {
    /**
     * Stop and restart pass these strings to the API as the flag value: "true" when stopping and
     * "false" when restarting.
     */
    private static final String STOP_MEDICATION = "true";
    private static final String RESTART_MEDICATION = "false";

    /**
     * Null until the first successful fetch, then replaced on each fetch.
     */
    List<Medication> medications;
    /**
     * Set by all five change methods and by medication-activity events, and cleared only by a
     * successful fetch.
     */
    boolean cacheIsDirty = false;
    private EventBus eventBus;

    private MedicationApi medicationApiHelper;
    private MessageBuilder messageBuilder;

    public MedicationsInteractorImpl(MedicationApi medicationApiHelper, EventBus eventBus, MessageBuilder messageBuilder) {
        this.medicationApiHelper = medicationApiHelper;
        this.messageBuilder = messageBuilder;
        this.eventBus = eventBus;
        // Registers so onEvent receives activity events; the same bus carries the events this
        // class posts.
        this.eventBus.register(this);
    }

    @Override
    public void getAllMedications(@NonNull GetMedicationsCallback getMedicationsCallback) {
        // An empty list counts as no cache, so an empty result is requested again each time.
        if (medications != null && medications.size() != 0 && !cacheIsDirty) {
            getMedicationsCallback.medicationsLoaded(medications);
        } else {
            getMedicationsFromApi(getMedicationsCallback);
        }
    }

    @Override
    public void stopMedication(@NonNull String medicationId, final MedicationInteractionCallback medicationInteractionCallback) {
        // Runs before the request, so this cache and its listeners are marked stale even if the
        // call later fails.
        medicationsInteractedWith();

        medicationApiHelper.stopUsersMedication(medicationId, STOP_MEDICATION, new FutureCallback<String>() {
            @Override
            public void onSuccess(@Nullable String string) {
                // An empty response string counts as success; any other text counts as a refused
                // request.
                if (string.isEmpty()) {
                    medicationInteractionCallback.successfulCall();
                } else {
                    medicationInteractionCallback.unsuccessfulCall();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getMedicationsError(t, medicationInteractionCallback);
            }
        });
    }

    @Override
    public void restartMedication(@NonNull String medicationId, final MedicationInteractionCallback medicationInteractionCallback) {
        medicationsInteractedWith();

        medicationApiHelper.restartUsersMedication(medicationId, RESTART_MEDICATION, new FutureCallback<String>() {
            @Override
            public void onSuccess(@Nullable String response) {
                // Same rule as stopMedication: an empty response is success.
                if (response.isEmpty()) {
                    medicationInteractionCallback.successfulCall();
                } else {
                    medicationInteractionCallback.unsuccessfulCall();
                }
            }

            @Override
            public void onFailure(Throwable thrown) {
                getMedicationsError(thrown, medicationInteractionCallback);
            }
        });
    }

    @Override
    public void deleteMedication(@NonNull String medicationId, final MedicationInteractionCallback medicationInteractionCallback) {
        medicationsInteractedWith();

        // Delete sends only the id, with no flag value.
        medicationApiHelper.deleteUsersMedication(medicationId, new FutureCallback<String>() {
            @Override
            public void onSuccess(@Nullable String response) {
                if (response.isEmpty()) {
                    medicationInteractionCallback.successfulCall();
                } else {
                    medicationInteractionCallback.unsuccessfulCall();
                }
            }

            @Override
            public void onFailure(Throwable thrown) {
                getMedicationsError(thrown, medicationInteractionCallback);
            }
        });
    }

    @Override
    public void addMedication(@NonNull Medication newMedication, final MedicationInteractionCallback medicationInteractionCallback) {
        medicationsInteractedWith();

        medicationApiHelper.addMedication(newMedication, new FutureCallback<Medication>() {
            @Override
            public void onSuccess(@Nullable Medication medicationResponse) {
                // Add is judged by whether a Medication object came back, not by a string.
                if (medicationResponse != null) {
                    medicationInteractionCallback.successfulCall();
                } else {
                    medicationInteractionCallback.unsuccessfulCall();
                }
            }

            @Override
            public void onFailure(Throwable thrown) {
                getMedicationsError(thrown, medicationInteractionCallback);
            }
        });
    }

    @Override
    public void editMedication(@NonNull Medication editedMedication, final MedicationInteractionCallback medicationInteractionCallback) {
        medicationsInteractedWith();

        medicationApiHelper.editMedication(editedMedication, new FutureCallback<String>() {
            @Override
            public void onSuccess(@Nullable String response) {
                // Unlike stop, restart and delete, edit reports success on a non-empty response
                // and failure on an empty one.
                if (!response.isEmpty()) {
                    medicationInteractionCallback.successfulCall();
                } else {
                    medicationInteractionCallback.unsuccessfulCall();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getMedicationsError(error,medicationInteractionCallback);
            }
        });
    }


    private void getMedicationsFromApi(final GetMedicationsCallback getMedicationsCallback) {
        medicationApiHelper.getUsersMedications(new FutureCallback<List<Medication>>() {
            @Override
            public void onSuccess(@Nullable List<Medication> medicationsResponse) {
                // The flag is cleared and the list replaced only on success; on failure the old
                // list and the dirty flag stay as they were, so the next call retries.
                cacheIsDirty = false;
                medications = medicationsResponse;

                // An empty response is stored but reported as no data.
                if (medications.size() > 0) {
                    getMedicationsCallback.medicationsLoaded(medicationsResponse);
                } else {
                    getMedicationsCallback.noMedicationDataAvailable();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                getMedicationsError(e, getMedicationsCallback);
            }
        });
    }

    /**
     * Marks this cache stale and notifies other subscribers, such as the medication activities
     * interactor, which marks its own cache dirty on this event.
     */
    private void medicationsInteractedWith() {
        cacheIsDirty = true;
        eventBus.post(new MedicationsInteractedWith());
    }

    private void getMedicationsError(Throwable thrown, MedicationsBaseCallback getMedicationsCallback) {

        // A ConnectException gets messageBuilder's no-internet text; anything else forwards the
        // exception's own message.
        if (thrown instanceof ConnectException) {
            getMedicationsCallback.medicationError(messageBuilder.noInternetAccessMessage());
        } else {
            getMedicationsCallback.medicationError(thrown.getMessage());
        }
    }

    /**
     * Only flags the list stale; the refetch waits for the next getAllMedications call.
     */
    @Subscribe
    public void onEvent(MedicationActivitiesInteractedWith medicationActivitiesInteractedWith) {
        cacheIsDirty = true;
    }
}
