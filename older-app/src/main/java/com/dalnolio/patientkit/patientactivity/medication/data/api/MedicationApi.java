/*
 * Sends the session owner's medication requests (list, add, edit, stop, restart, delete) and
 * fetches adherence percentages for charting. The instance methods take the user from the session,
 * while the static adherence call takes an explicit user identifier and returns its request tag.
 * Before adding or editing, times are converted from local to UTC, and the fetched list is
 * converted back from UTC to local. Failures in the instance methods go through apiError. The
 * adherence call has its own error path, which does not notify the callback once an unauthorized
 * response has reset the session.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.MedicationTimeConverter;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationApi extends RestAPIHelper {

    private static final String CONNECTION_ERROR = "connectionError";
    /**
     * Add and list share one template, and edit and delete share another; only the HTTP verb tells
     * them apart.
     */
    private static final String ADD_MEDICATION_ACTIVITY = "/users/{userId}/medications";
    private static final String EDIT_MEDICATION_ACTIVITY = "/users/{userId}/medications/{medicationId}";
    private static final String DELETE_MEDICATIONS_PATH_STRING = "/users/{userId}/medications/{medicationId}";
    private static final String STOP_MEDICATIONS_PATH_STRING = "/users/{userId}/medications/{medicationId}/stop";
    private static final String GET_MEDICATIONS_PATH_STRING = "/users/{userId}/medications";
    private static final String GET_MEDICATION_ADHERENCE_PATH_STRING = "/users/{userId}/medications/adherences";
    private static final String USER_ID = "userId";
    private static final String FROM = "from";
    private static final String TO = "to";
    /**
     * JSON keys read from the adherence response: an array of entries, each with a date and a
     * percentage.
     */
    private static final String ADHERENCE_DATES = "adherenceDates";
    private static final String DATE = "date";
    private static final String PERCENTAGE = "percentage";
    private static final String MEDICATION_ID = "medicationId";
    private static final String STOP = "stop";
    private static final String VALUE = "value";
    private static final String TIMEZONE = "timezone";

    /**
     * Fetches every medication of the session owner and hands the callback the same list object
     * after its entries are converted to local time.
     */
    public void getUsersMedications(final FutureCallback<List<Medication>> callback) {
        final PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.get(pnkNetworking.getURLStringOf(GET_MEDICATIONS_PATH_STRING))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsObjectList(Medication.class, new ParsedRequestListener<List<Medication>>() {
                    @Override public void onResponse(List<Medication> response) {
                        // Each medication in the response list is replaced by its local-time copy.
                        updateTimeFromUtcToLocal(response);
                        callback.onSuccess(response);
                    }

                    @Override public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * Replaces entries in place, so the list must support set; an empty list is left as is.
     */
    private void updateTimeFromUtcToLocal(List<Medication> medications) {
        for (int i = 0; i < medications.size(); i++) {
            medications.set(i, MedicationTimeConverter.utcToLocalTimeMedication(medications.get(i)));
        }
    }

    /**
     * PUT to the stop path with the stop date as the stop query value; the string is sent as
     * given, with no formatting here.
     */
    public void stopUsersMedication(final String medicationID, String stopDate, final FutureCallback<String> callback) {
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.put(pnkNetworking.getURLStringOf(STOP_MEDICATIONS_PATH_STRING))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationApi.MEDICATION_ID, medicationID)
                .addQueryParameter(MedicationApi.STOP, stopDate)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * Uses the same path and verb as stopping, but sends the date under the value query name
     * instead of stop.
     */
    public void restartUsersMedication(final String medicationID, String statDate, final FutureCallback<String> callback) {
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.put(pnkNetworking.getURLStringOf(STOP_MEDICATIONS_PATH_STRING))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationApi.MEDICATION_ID, medicationID)
                .addQueryParameter(MedicationApi.VALUE, statDate)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * DELETE on the medication's path; the callback gets the raw response text.
     */
    public void deleteUsersMedication(final String medicationID, final FutureCallback<String> callback) {
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.delete(pnkNetworking.getURLStringOf(DELETE_MEDICATIONS_PATH_STRING))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationApi.MEDICATION_ID, medicationID)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * Takes a medication whose times are in local time; the server's reply is parsed and delivered
     * without conversion back to local time.
     */
    public void addMedication(Medication medication, final FutureCallback<Medication> callback) {

        // Reassigns the parameter to the converted result, so the JSON body below carries UTC
        // times.
        medication = MedicationTimeConverter.localToUtcTimeMedication(medication);
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.post(pnkNetworking.getURLStringOf(ADD_MEDICATION_ACTIVITY))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addApplicationJsonBody(medication)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setContentType("application/json")
                .setTag(UUID.randomUUID().toString()).setPriority(Priority.HIGH)
                .build().getAsObject(Medication.class, new ParsedRequestListener<Medication>() {
                    @Override
                    public void onResponse(Medication medication) {
                        callback.onSuccess(medication);
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * Converts to UTC first, then reads the path identifier from the converted medication.
     */
    public void editMedication(Medication medication, final FutureCallback<String> callback) {

        medication = MedicationTimeConverter.localToUtcTimeMedication(medication);
        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.put(pnkNetworking.getURLStringOf(EDIT_MEDICATION_ACTIVITY))
                .addPathParameter(MedicationApi.USER_ID, PatientKitApplication.getSessionOwnerUser().getUserIdentifier())
                .addPathParameter(MedicationApi.MEDICATION_ID, medication.getIdentifier())
                .addApplicationJsonBody(medication)
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setContentType("application/json")
                .setTag(UUID.randomUUID().toString())
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiError(callback, anError);
                    }
                });
    }

    /**
     * Static, so it uses the given user identifier rather than the session owner. The tag is
     * created up front so it can be set on the request and also returned.
     */
    public static String getMedicationAdherence(final PatientActivity activity, String userId, Date startDate, Date endDate, final FutureCallback<GenericNetworkModel.ChartResponse> futureCallback) {
        String requestTag = UUID.randomUUID().toString();

        PatientKitNetworking pnkNetworking = PatientKitNetworking.getInstance();

        AndroidNetworking.get(pnkNetworking.getURLStringOf(GET_MEDICATION_ADHERENCE_PATH_STRING))
                .addPathParameter(MedicationApi.USER_ID, userId)
                .addQueryParameter(MedicationApi.FROM, DateUtil.getFormattedDate(startDate))
                .addQueryParameter(MedicationApi.TO, DateUtil.getFormattedDate(endDate))
                .addQueryParameter(MedicationApi.TIMEZONE, MedicationApi.displayTimeZone(TimeZone.getDefault()))
                .addHeaders(pnkNetworking.authorizedHeaders())
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response okHttpResponse, JSONObject response) {
                        // Entries parsed before a JSONException stay in this list, so a malformed
                        // entry cuts the chart short rather than failing the call.
                        ArrayList<GenericNetworkModel> list = new ArrayList<>();

                        try {
                            JSONArray dates = response.getJSONArray(MedicationApi.ADHERENCE_DATES);
                            for (int i = 0; i < dates.length(); i++) {
                                // Each array element is assumed to be an object; its date string
                                // is parsed with getDateFromOnlyDateString.
                                JSONObject obj = (JSONObject) (dates.get(i));
                                Date date = DateUtil.getDateFromOnlyDateString(obj.getString(MedicationApi.DATE));
                                // Copies only the percentage key into a new object, so other
                                // fields of the entry are dropped.
                                JSONObject jobj = new JSONObject(obj, new String[]{MedicationApi.PERCENTAGE});
                                list.add(new GenericNetworkModel(date, jobj));
                            }
                        } catch (JSONException e) {
                            // The parse error is only logged, and success is still reported below
                            // with whatever was collected.
                            Log.d("app_json_", "", e);
                        }

                        GenericNetworkModel.ChartResponse cr = new GenericNetworkModel.ChartResponse(activity, list);
                        futureCallback.onSuccess(cr);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);
                        // If the session was reset for an unauthorized response, the method
                        // returns early and the callback is never called.
                        if (anError != null && anError.getResponse() != null &&
                                PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse()))
                            return;
                        // Every other failure is passed to the inherited returnErrorOnCallback
                        // rather than to apiError.
                        returnErrorOnCallback(anError, futureCallback);
                    }
                });
        // Returned as soon as the request is queued, before any response arrives.
        return requestTag;
    }

    /**
     * Formats the zone's raw offset, which leaves out daylight saving, as UTC plus sign, hours and
     * minutes. Example: +5:30 gives hours 5 and minutes 330 - 300 = 30, so "UTC+05:30"; -4:30
     * gives hours -4 and minutes -270 + 240 = -30, made 30, so "UTC-4:30".
     */
    private static String displayTimeZone(TimeZone tz) {
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);

        // Positive hours need an explicit plus sign; for negative hours the number itself carries
        // the minus.
        if (hours >= 0) {
            return String.format("UTC+%02d:%02d", hours, minutes);
        } else {
            return String.format("UTC%02d:%02d", hours, minutes);
        }
    }

    /**
     * Shared failure handler for the instance methods. The steps are: log, reset the session on an
     * unauthorized response, then always fail the callback. A connection error is reported as a
     * ConnectException; anything else passes on the library's cause, or the error itself when it
     * has no cause.
     */
    private void apiError(FutureCallback callback, ANError anError) {
        // The raw FutureCallback type lets this one handler serve the String, Medication and list
        // callbacks, since onFailure takes a Throwable whatever the result type.
        logAnError(anError);
        // Only an error that carries an HTTP response can trigger the session reset.
        if (anError != null && anError.getResponse() != null) {
            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
        }
        if (anError.getErrorDetail().equals(CONNECTION_ERROR)) {
            callback.onFailure(new ConnectException());
        } else {
            callback.onFailure(anError.getCause() != null ? anError.getCause() : anError);
        }
    }
}
