/*
 * Serves medication activities from an in-memory list and goes to the API only when that list is
 * missing, empty or marked dirty. A full fetch replaces the list and clears the dirty flag, and
 * getMoreDates grows the same list at either end. Any take action, or a MedicationsInteractedWith
 * event from the event bus, marks the list dirty so the next getMedicationActivities call
 * refetches. All API failures pass through one helper that turns connection errors into a
 * no-internet message.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.interactors;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationActivitiesApi;
import com.dalnolio.patientkit.patientactivity.medication.data.busEvents.MedicationsInteractedWith;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.net.ConnectException;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Business logic for all Medication Activities
 */
public class MedicationActivitiesInteractorImpl implements MedicationActivitiesInteractor {

    /**
     * Cache of the last full fetch, extended in place by getMoreDates; null until the first
     * successful fetch.
     */
    List<MedicationActivity> medicationActivities;
    /**
     * Set by both take calls and by medication events, and cleared only after a successful full
     * fetch, so a failed fetch leaves it set and the next call tries again.
     */
    boolean cacheIsDirty = false;

    private MedicationActivitiesApi medicationActivityApi;
    private MessageBuilder messageBuilder;

    public MedicationActivitiesInteractorImpl(MedicationActivitiesApi medicationActivityApi, EventBus eventBus, MessageBuilder messageBuilder) {
        this.medicationActivityApi = medicationActivityApi;
        this.messageBuilder = messageBuilder;
        // Registering in the constructor lets onEvent mark the cache stale whenever medications
        // change elsewhere.
        eventBus.register(this);
    }

    @Override
    public void getMedicationActivities(Date startRange, Date endRange, GetMedicationActivityCallback getMedicationActivityCallback) {
        // An empty cached list is treated like no cache, so an empty result is requested again
        // rather than served.
        if (medicationActivities != null && medicationActivities.size() != 0 && !cacheIsDirty) {
            getMedicationActivityCallback.medicationActivitiesLoaded(medicationActivities);
        } else {
            getMedicationActivityFromApi(startRange, endRange, getMedicationActivityCallback);
        }
    }

    @Override
    public void getMoreDates(Date startRange, Date endRange, final boolean futureDateSearch , final GetMedicationActivityCallback getMedicationActivityCallback) {
        // The new range's activities are joined to the cached list without touching the dirty flag
        // or removing repeated entries.
        medicationActivityApi.getMedicationActivity(startRange, endRange, new FutureCallback<List<MedicationActivity>>() {
            @Override
            public void onSuccess(@Nullable List<MedicationActivity> newMedicationActivities) {

                if (futureDateSearch) {
                    medicationActivities.addAll(newMedicationActivities);
                } else {
                    // Inserting at index 0 puts earlier dates ahead of the cached ones, e.g. a
                    // cached week plus the week before it yields the older week first.
                    medicationActivities.addAll(0, newMedicationActivities);
                }

                getMedicationActivityCallback.medicationActivitiesLoaded(medicationActivities);
            }

            @Override
            public void onFailure(Throwable t) {
                getMedicationsError(t, getMedicationActivityCallback);
            }
        });
    }

    @Override
    public void takeOrUndoTakeMedicationActivity(MedicationActivity medicationActivity, final TakeMedicationActivityCallback callback) {
        // Marked dirty before the request goes out, so the next load refetches even if this
        // request fails.
        cacheIsDirty = true;
        medicationActivityApi.takeOrUndoTakeMedicationActivity(medicationActivity, new FutureCallback<String>() {
            @Override
            public void onSuccess(@Nullable String string) {
                // An empty response string means the server accepted the change; any other text is
                // treated as a refusal.
                if (string.isEmpty()) {
                    callback.medicationActivityTaken();
                } else {
                    callback.medicationActivityCouldNotBeTaken();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getMedicationsError(t, callback);
            }
        });
    }

    @Override
    public void takePrnMedicationActivity(MedicationActivity medicationActivity, final TakeMedicationActivityCallback callback) {
        cacheIsDirty = true;
        medicationActivityApi.takePrnMedicationActivity(medicationActivity, new FutureCallback<MedicationActivity>() {
            @Override
            public void onSuccess(@Nullable MedicationActivity data) {
                // Success here is judged by whether an activity object came back, not by an empty
                // string.
                if (data != null) {
                    callback.medicationActivityTaken();
                } else {
                    callback.medicationActivityCouldNotBeTaken();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getMedicationsError(t, callback);
            }
        });
    }


    private void getMedicationActivityFromApi(Date startRange, Date endRange, final GetMedicationActivityCallback getMedicationActivityCallback) {
        medicationActivityApi.getMedicationActivity(startRange, endRange, new FutureCallback<List<MedicationActivity>>() {
            @Override
            public void onSuccess(@Nullable List<MedicationActivity> activities) {
                // The cache is replaced wholesale, which drops anything getMoreDates added
                // earlier.
                cacheIsDirty = false;
                medicationActivities = activities;

                // An empty list is stored but reported as no data, and the size check in
                // getMedicationActivities makes the next call fetch again.
                if (medicationActivities.size() > 0) {
                    getMedicationActivityCallback.medicationActivitiesLoaded(medicationActivities);
                } else {
                    getMedicationActivityCallback.noMedicationActivityDataAvailable();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getMedicationsError(t, getMedicationActivityCallback);
            }
        });
    }

    private void getMedicationsError(Throwable t, MedicationsActivityBaseCallback callback) {

        // Connection failures get a fixed message from messageBuilder; other failures pass on
        // their own exception message.
        if (t instanceof ConnectException) {
            callback.medicationActivityError(messageBuilder.noInternetAccessMessage());
        } else {
            callback.medicationActivityError(t.getMessage());
        }
    }

    /**
     * Only marks the cache stale; no fetch happens until the next getMedicationActivities call.
     */
    @Subscribe
    public void onEvent(MedicationsInteractedWith medicationsInteractedWith) {
        cacheIsDirty = true;
    }

}
