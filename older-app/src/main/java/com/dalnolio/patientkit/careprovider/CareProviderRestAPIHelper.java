package com.dalnolio.patientkit.careprovider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;

import java.util.List;
import java.util.UUID;

/**
 * Static wrappers for the care provider endpoints; each returns a random UUID tag that callers can
 * pass to cancelRequestByTag.
 */
public class CareProviderRestAPIHelper extends RestAPIHelper {

    /**
     * The {userId} and {careId} placeholders are filled with addPathParameter under exactly these
     * names.
     */
    public static final String AllCareProvidersPath = "/user/{userId}/doctor.json";
    public static final String AuthoriseACareProviderPath = "/user/{userId}/doctor/authorise/{careId}";
    public static final String AuthorisedCareProvidersPath = "/user/{userId}/doctor/authorised.json";
    public static final String DeAuthoriseACareProvidersPath = "/user/{userId}/doctor/deauthorise/{careId}";

    /**
     * Get a callback initiated asynchronous HTTP request that returns a list of the global set of all care providers.
     *
     * @param userId The user for which to fetch the care providers for.
     * @param callback The immediate callback to be called.
     * @return A unique tag identifying the HTTP request.
     */
    public static String getAllCareProviders(String userId, final FutureCallback<List<CareProvider>> callback) {

        // A new UUID per call keeps tags distinct, so cancelling one request does not cancel
        // another.
        String requestourceTag = UUID.randomUUID().toString();

        PatientKitNetworking restInstance = PatientKitNetworking.getInstance();
        String endpointForGettingCareProviders = restInstance.getURLStringOf(AllCareProvidersPath);

        ANRequest request = AndroidNetworking.get(endpointForGettingCareProviders)
                .addPathParameter("userId", userId)
                .addHeaders(restInstance.authorizedHeaders())
                .setTag(requestourceTag)
                .setPriority(Priority.HIGH)
                .build();

        ParsedRequestListener<List<CareProvider>> requestListener = new ParsedRequestListener<List<CareProvider>>() {
            @Override
            public void onResponse(List<CareProvider> careProviders) {
                // Care Providers have been fetched successfully
                callback.onSuccess(careProviders);
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                // Consent and session checks need an HTTP response, so network failures without
                // one skip straight to the callback.
                if (anError != null && anError.getResponse() != null) {
                    // Consent is checked before the session reset, and both run before the caller
                    // hears of the failure.
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }

                returnErrorOnCallback(anError, callback);
            }
        };

        // The JSON body is parsed into a list of CareProvider; a parse failure ends up in onError.
        request.getAsObjectList(CareProvider.class, requestListener);

        return requestourceTag;
    }

    /**
     * Get a callback initiated asynchronous HTTP request that returns a list of the care providers for the user.
     *
     * @param userId The user for which to fetch the care providers for.
     * @param callback The immediate callback to be called.
     * @return A unique tag identifying the HTTP request.
     */
    public static String getAssignedCareProviders(String userId, final FutureCallback<List<CareProvider>> callback) {

        // Same flow as getAllCareProviders, but against the authorised list, which holds only
        // providers already linked to the user.
        String requestourceTag = UUID.randomUUID().toString();

        PatientKitNetworking restInstance = PatientKitNetworking.getInstance();
        String endpointForGettingCareProviders = restInstance.getURLStringOf(AuthorisedCareProvidersPath);

        ANRequest request = AndroidNetworking.get(endpointForGettingCareProviders)
                .addPathParameter("userId", userId)
                .addHeaders(restInstance.authorizedHeaders())
                .setTag(requestourceTag)
                .setPriority(Priority.HIGH)
                .build();

        ParsedRequestListener<List<CareProvider>> requestListener = new ParsedRequestListener<List<CareProvider>>() {
            @Override
            public void onResponse(List<CareProvider> careProviders) {
                // Care Providers have been fetched successfully
                callback.onSuccess(careProviders);
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }

                returnErrorOnCallback(anError, callback);
            }
        };

        request.getAsObjectList(CareProvider.class, requestListener);

        return requestourceTag;
    }



    /**
     * Get a callback initiated asynchronous HTTP request that assigns the user to the specified care provider.
     *
     * @param userId The user that wants to assign to the care provider.
     * @param callback The immediate callback to be called.
     * @return A unique tag identifying the HTTP request.
     */
    public static String assignACareProvider(String userId, String careId, final FutureCallback<Void> callback) {

        String requestourceTag = UUID.randomUUID().toString();

        PatientKitNetworking restInstance = PatientKitNetworking.getInstance();
        String endpointForGettingCareProviders = restInstance.getURLStringOf(AuthoriseACareProviderPath);

        // Assigning is a POST with no body; the reply body is ignored and success reports null.
        ANRequest request = AndroidNetworking.post(endpointForGettingCareProviders)
                .addPathParameter("userId", userId)
                .addPathParameter("careId", careId)
                .addHeaders(restInstance.authorizedHeaders())
                .setTag(requestourceTag)
                .setPriority(Priority.HIGH)
                .build();

        StringRequestListener requestListener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // Care provider has been assigned successfully
                callback.onSuccess(null);
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }

                returnErrorOnCallback(anError, callback);
            }
        };

        // The response is read as a string only to learn the request succeeded.
        request.getAsString(requestListener);

        return requestourceTag;
    }

    /**
     * Get a callback initiated asynchronous HTTP request that de-assigns the user from the specified care provider.
     *
     * @param userId The user that wants to de-assign from the care provider.
     * @param callback The immediate callback to be called.
     * @return A unique tag identifying the HTTP request.
     */
    public static String deAssignACareProvider(String userId, String careId, final FutureCallback<Void> callback) {

        String requestourceTag = UUID.randomUUID().toString();

        PatientKitNetworking restInstance = PatientKitNetworking.getInstance();
        String endpointForGettingCareProviders = restInstance.getURLStringOf(DeAuthoriseACareProvidersPath);

        // Removing the link is a DELETE to the deauthorise path, using the same path parameters as
        // assigning.
        ANRequest request = AndroidNetworking.delete(endpointForGettingCareProviders)
                .addPathParameter("userId", userId)
                .addPathParameter("careId", careId)
                .addHeaders(restInstance.authorizedHeaders())
                .setTag(requestourceTag)
                .setPriority(Priority.HIGH)
                .build();

        StringRequestListener requestListener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // Care provider has been de-assigned successfully
                callback.onSuccess(null);
            }

            @Override
            public void onError(ANError anError) {
                logAnError(anError);
                if (anError != null && anError.getResponse() != null) {
                    PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
                    PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                }

                returnErrorOnCallback(anError, callback);
            }
        };

        request.getAsString(requestListener);

        return requestourceTag;
    }
}
