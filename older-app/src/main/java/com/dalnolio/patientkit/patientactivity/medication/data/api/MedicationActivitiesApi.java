/*
 * Wraps three REST calls on the session owner's medication activities: fetching them for a time
 * range, marking one as taken or not taken, and recording an as-needed (PRN) dose. Each call
 * builds an AndroidNetworking request with the user's identifier in the path, the authorized
 * headers, a fresh UUID tag and high priority, then reports back through a Guava FutureCallback.
 * Fetched activities are converted from UTC to local time before delivery, while activities sent
 * to the server go out as given. All three error listeners handle failures the same way: log the
 * error, reset the session on an unauthorized response, and map a connection failure to a
 * ConnectException.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivitiesDateTimeConverter;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MedicationActivitiesApi extends RestAPIHelper {

    /**
     * Matched against the library's error detail to tell a failed connection apart from a server
     * or parsing failure.
     */
    private static final String CONNECTION_ERROR = "connectionError";
    /**
     * Names that fill the brace placeholders of the path templates below or serve as query
     * parameter names; they must match the placeholder text exactly.
     */
    private static final String USER_ID = "userId";
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String MEDICATION_ID = "medicationId";
    private static final String MEDICATION_ACTIVITY_ID = "medicationActivityId";

    /**
     * Each template is resolved into a full URL by PatientKitNetworking, and its braces are filled
     * by addPathParameter at request time.
     */
    public static final String GET_MEDICATION_ACTIVITIES = "/users/{userId}/medications/activities";
    public static final String CONSUME_MEDICATION_ACTIVITIES = "/users/{userId}/medications/{medicationId}/activities/{medicationActivityId}/consume";
    public static final String TAKE_PRN_MEDICATION_ACTIVITY = "/users/{userId}/medications/{medicationId}/activities";

    /**
     * The range bounds go out as the from and to query values, both formatted by
     * DateUtil.getFormattedTime, and the callback receives the activities already shifted to local
     * time.
     */
    public void getMedicationActivity(Date startDate, Date endDate, final FutureCallback<List<MedicationActivity>> callback) {
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.get(pnkNetworking.getURLStringOf(MedicationActivitiesApi.GET_MEDICATION_ACTIVITIES))
                .addPathParameter(MedicationActivitiesApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addQueryParameter(MedicationActivitiesApi.FROM, DateUtil.getFormattedTime(startDate))
                .addQueryParameter(MedicationActivitiesApi.TO, DateUtil.getFormattedTime(endDate))
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsObjectList(MedicationActivity.class, new ParsedRequestListener<List<MedicationActivity>>() {
                    @Override
                    public void onResponse(List<MedicationActivity> response) {

                        // Converts into a new list rather than changing the parsed response list
                        // in place.
                        List<MedicationActivity> medicationActivities = updateTimeFromUtcToLocal(response);
                        callback.onSuccess(medicationActivities);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);
                        // Only an error that carries an HTTP response can be an unauthorized
                        // reply; a connection failure has none.
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                        if (anError.getErrorDetail().equals(CONNECTION_ERROR)) {
                            callback.onFailure(new ConnectException());
                        } else {
                            // Any other failure passes on the library's underlying cause, or the
                            // error itself when it has no cause.
                            callback.onFailure(anError.getCause() != null ? anError.getCause() : anError);
                        }
                    }
                });
    }

    /**
     * Builds a new list of converted activities in the same order as the input, so an empty
     * response gives an empty list.
     */
    private List<MedicationActivity> updateTimeFromUtcToLocal(List<MedicationActivity> medicationActivities) {
        List<MedicationActivity> localMedicationActivities = new ArrayList<>();

        for (MedicationActivity medicationActivity : medicationActivities) {
            localMedicationActivities.add(MedicationActivitiesDateTimeConverter.utcToLocalTimeMedication(medicationActivity));
        }

        return localMedicationActivities;
    }

    /**
     * One PUT to the consume path serves both taking and undoing; nothing here picks between them,
     * so the outcome rests on the activity sent as the body.
     */
    public void takeOrUndoTakeMedicationActivity(final MedicationActivity medicationActivity,
                                                 final FutureCallback<String> callback) {

        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();
        AndroidNetworking.put(pnkNetworking.getURLStringOf(MedicationActivitiesApi.CONSUME_MEDICATION_ACTIVITIES))
                .addPathParameter(MedicationActivitiesApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationActivitiesApi.MEDICATION_ID, medicationActivity.getMedication().getIdentifier())
                .addPathParameter(MedicationActivitiesApi.MEDICATION_ACTIVITY_ID, medicationActivity.getIdentifier())
                .addApplicationJsonBody(medicationActivity)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response text is passed on unparsed.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                        // Same failure mapping as the fetch: connection errors become
                        // ConnectException, anything else passes on the cause or the error itself.
                        if (anError.getErrorDetail().equals(CONNECTION_ERROR)) {
                            callback.onFailure(new ConnectException());
                        } else {
                            callback.onFailure(anError.getCause() != null ? anError.getCause() : anError);
                        }
                    }
                });
    }

    /**
     * Posts to the medication's activities collection, so no activity identifier goes into the
     * path; the server's reply is parsed back into a MedicationActivity.
     */
    public void takePrnMedicationActivity(final MedicationActivity medicationActivity,
                                          final FutureCallback<MedicationActivity> callback) {

        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();
        AndroidNetworking.post(pnkNetworking.getURLStringOf(MedicationActivitiesApi.TAKE_PRN_MEDICATION_ACTIVITY))
                .addPathParameter(MedicationActivitiesApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationActivitiesApi.MEDICATION_ID, medicationActivity.getMedication().getIdentifier())
                .addApplicationJsonBody(medicationActivity)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsObject(MedicationActivity.class, new ParsedRequestListener<MedicationActivity>() {
                    @Override
                    public void onResponse(MedicationActivity response) {
                        // Unlike the fetch, the returned activity is delivered without
                        // UTC-to-local conversion.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                        // Same failure mapping as the other two calls.
                        if (anError.getErrorDetail().equals(CONNECTION_ERROR)) {
                            callback.onFailure(new ConnectException());
                        } else {
                            callback.onFailure(anError.getCause() != null ? anError.getCause() : anError);
                        }
                    }
                });
    }
}
