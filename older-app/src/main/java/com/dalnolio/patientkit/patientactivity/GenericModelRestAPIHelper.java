/*
 * Wraps the server's per-user, per-service generic record endpoint in three static calls. A ranged
 * GET turns a JSON array into GenericNetworkModel objects, and a POST and a PUT upload a list
 * serialized by GenericNetworkModel.toJSONString. Each call tags its request with a fresh UUID and
 * adds the headers from PatientKitNetworking.authorizedHeaders. It returns that UUID at once, and
 * the result arrives later through the FutureCallback. When an error carries a response, each call
 * passes it to PatientKitNetworking's consent and session checks before handing the error to the
 * callback through the inherited helpers.
 */
package com.dalnolio.patientkit.patientactivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONArrayRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericModelRestAPIHelper extends RestAPIHelper {

    /**
     * Parameter keys; USER_ID and SERVICE match the {userId} and {service} placeholders in the
     * path templates below, which addPathParameter fills in.
     */
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String USER_ID = "userId";
    private static final String SERVICE = "service";
    private static final String SUMMARY = "summary";

    /**
     * POST and PUT use the same path; only GET adds the .json suffix.
     */
    public static final String POST_GENERICS_PATH_STRING = "/user/{userId}/{service}";
    public static final String PUT_GENERICS_PATH_STRING = "/user/{userId}/{service}";
    public static final String GET_GENERICS_PATH_STRING = "/user/{userId}/{service}.json";

    /**
     * Return a list of GenericModels for the user, service, from date, to date.
     *
     * @param userId         the user identifier
     * @param from           the from date
     * @param to             the to date
     * @param futureCallback the future callback
     * @return the request id
     */
    public static String getModels(final PatientActivity activity, String userId, String service, Date from, Date to,
                                   final FutureCallback<GenericNetworkModel.ChartResponse> futureCallback) {

        // The UUID is both the request tag and the return value, so a caller can match or cancel
        // this request by tag through AndroidNetworking.
        final String requestId = UUID.randomUUID().toString();

        PatientKitNetworking networking = PatientKitNetworking.getInstance();
        // from and to are formatted by DateUtil; summary carries the text true or false taken from
        // the activity's wrapPayloadToString flag.
        ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking
                .get(networking.getURLStringOf(GET_GENERICS_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addPathParameter(SERVICE, service)
                .addQueryParameter(FROM, DateUtil.getFormattedTime(from))
                .addQueryParameter(TO, DateUtil.getFormattedTime(to))
                .addQueryParameter(SUMMARY, String.valueOf(activity.wrapPayloadToString()))
                .addHeaders(networking.authorizedHeaders())
                .setTag(requestId)
                .setPriority(Priority.HIGH);

        requestBuilder.build().getAsOkHttpResponseAndJSONArray(new OkHttpResponseAndJSONArrayRequestListener() {
            @Override
            public void onResponse(Response response, JSONArray jArray) {
                ArrayList<GenericNetworkModel> networkModels = new ArrayList<GenericNetworkModel>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jSO = null;
                    try {
                        jSO = jArray.getJSONObject(i);
                        // Wrapped entries carry payload and summary as JSON text and go to
                        // valueOfWrappedField; otherwise every field but dateTime becomes the
                        // payload. The wrapped parser is also chosen when only
                        // wrapPayloadNoSummary is true, in which case the query above sent
                        // summary=false.
                        if (activity.wrapPayloadToString() || activity.wrapPayloadNoSummary()) {
                            networkModels.add(GenericNetworkModel.valueOfWrappedField(jSO));
                        } else {
                            networkModels.add(GenericNetworkModel.valueOf(jSO));
                        }
                    } catch (JSONException e) {
                        // A malformed element, or one without dateTime, makes the parser throw; it
                        // is logged and skipped, so the list can hold fewer models than the array
                        // had elements.
                        Log.d("app_json_", "", e);
                    }
                }

                // Success is reported with the models paired with the requesting activity,
                // including when the array was empty.
                futureCallback.onSuccess(new GenericNetworkModel.ChartResponse(activity, networkModels));
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                // The consent and session checks need a response, so they are skipped when the
                // error has none.
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    // When the session is reset for an unauthorized response, the method returns
                    // here and the callback receives neither success nor failure.
                    if (PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse())) return;
                }
                returnErrorOnCallback(anError, futureCallback);
            }
        });

        return requestId;
    }

    /**
     * Upload the list of GenericModels for the user, service, with wrappedSummary object.
     *
     * @param userId         the user identifier
     * @param service        the module's service identifier
     * @param models         the generic model list
     * @param wrappedSummary the summary wrapped as "payload" object or not
     * @param futureCallback the future callback
     * @return the request id
     */
    public static String postModels(String userId, String service, List<GenericNetworkModel> models, boolean wrappedSummary,
                                    final FutureCallback<Void> futureCallback) {
        // Same tagging scheme as getModels: the UUID returned to the caller is the request tag.
        final String requestId = UUID.randomUUID().toString();
        PatientKitNetworking networking = PatientKitNetworking.getInstance();

        // Dates are written in UTC; when wrappedSummary is true each model sends payload and
        // summary as JSON text, otherwise its payload keys sit flat beside dateTime.
        String requestBodyJSONString = GenericNetworkModel.toJSONString(models, true, wrappedSummary);

        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking
                .post(networking.getURLStringOf(POST_GENERICS_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addPathParameter(SERVICE, service)
                .addHeaders(networking.authorizedHeaders())
                .addStringBody(requestBodyJSONString)
                .setContentType("application/json")
                .setTag(requestId)
                .setPriority(Priority.HIGH);


        requestBuilder.build().getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                // Any status below 300 counts as success, so 201 or 204 calls onSuccess(null); a
                // higher status delivered here fails with a message built by handleResponseError.
                if (response.code() < 300) {
                    futureCallback.onSuccess(null);
                } else {
                    futureCallback.onFailure(new Throwable(handleResponseError(response)));
                }
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    // Unlike getModels, the result of the session reset is not checked, so the
                    // callback receives the error in every case.
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }
                returnErrorOnCallback(anError, futureCallback);
            }
        });
        return requestId;
    }

    /**
     * Upload the list of GenericModels for the user, service, with wrappedSummary object.
     *
     * @param userId         the user identifier
     * @param service        the module's service identifier
     * @param models         the generic model list
     * @param wrappedSummary the summary wrapped as "payload" object or not
     * @param futureCallback the future callback
     * @return the request id
     */
    public static String putModels(String userId, String service, List<GenericNetworkModel> models, boolean wrappedSummary,
                                   final FutureCallback<Void> futureCallback) {
        final String requestId = UUID.randomUUID().toString();
        PatientKitNetworking networking = PatientKitNetworking.getInstance();

        // The body is built exactly as in postModels; only the HTTP method and the optional
        // summary query parameter differ.
        String requestBodyJSONString = GenericNetworkModel.toJSONString(models, true, wrappedSummary);

        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking
                .put(networking.getURLStringOf(PUT_GENERICS_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addPathParameter(SERVICE, service)
                .addHeaders(networking.authorizedHeaders())
                .addStringBody(requestBodyJSONString)
                .setContentType("application/json")
                .setTag(requestId)
                .setPriority(Priority.HIGH);

        // summary is added to the query only when the flag is true, and then as the text true; a
        // false flag sends no summary parameter at all.
        if (wrappedSummary) {
            requestBuilder.addQueryParameter(SUMMARY, String.valueOf(wrappedSummary));
        }
        requestBuilder.build().getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {

                // Same status rule as postModels: anything below 300 is success.
                if (response.code() < 300) {
                    futureCallback.onSuccess(null);
                } else {
                    futureCallback.onFailure(new Throwable(handleResponseError(response)));
                }
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    // As in postModels, the callback still receives the error after a session
                    // reset.
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }
                returnErrorOnCallback(anError, futureCallback);
            }
        });
        return requestId;
    }

}
