/*
 * Static helpers shared by the API classes, PutMultipartHelper among them. They log failed and
 * successful exchanges with the AuthToken header removed, cancel requests by tag, and turn errors
 * into user-facing strings. handleResponseError and extractErrorMessage map a response or an
 * ANError to a localised message, and returnErrorOnCallback passes that message to a Guava
 * FutureCallback as a failure.
 */
package com.dalnolio.patientkit.common;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RestAPIHelper {

    public static void cancelRequestByTag(String tag) {
        AndroidNetworking.forceCancel(tag);
    }

    /**
     * With a response present, this logs the error, request line, headers, bodies and response;
     * without one, only the error detail. Anything thrown while logging is caught, so logging
     * cannot fail the caller.
     */
    public static void logAnError(ANError error) {
        try {
            final Response response = error.getResponse();
            if (response != null) {
                final Request request = response.request();
                Log.d("app_http_", "", error);
                Log.d("app_http_", "---- request ----" + request.toString());
                // the auth token is kept out of the log
                Log.d("app_http_", "" + request.headers().newBuilder().removeAll("AuthToken").build().toString());
                printRequestBodyIfPossible(request.body());
                Log.d("app_http_", "---- response ----" + response.toString());
                Log.d("app_http_", "" + response.headers().toString());
                printResponseBodyIfPossible(response.body());
            } else {
                Log.d("app_http_", error.getErrorDetail());
            }
        } catch(Throwable e) {
            Log.w("app_http_", "", e);
        }
    }

    public static void logResponse(Response response) {
        final Request request = response.request();
        Log.d("app_http_", "---- request ----" + request.toString());
        // the auth token is kept out of the log
        Log.d("app_http_", "" + request.headers().newBuilder().removeAll("AuthToken").build().toString());
        printRequestBodyIfPossible(request.body());
        Log.d("app_http_", "---- response ----" + response.toString());
        Log.d("app_http_", "" + response.headers().toString());
        printResponseBodyIfPossible(response.body());
    }

    public static void printRequestBodyIfPossible(RequestBody requestBody) {
        try {
            // Logs the body's toString when its declared length is under 10000 bytes; an unknown
            // length (-1) also passes. A null body, as on a GET, throws inside the try and is
            // logged as a warning.
            if (requestBody.contentLength() < 10000) {
                Log.d("app_http_", "---- request body ----" + requestBody.toString());
            }
        } catch (IOException e) {
            Log.w("app_http_", "", e);
        } catch(Throwable e) {
            Log.w("app_http_", "", e);
        }
    }

    public static void printResponseBodyIfPossible(ResponseBody responseBody) {
        try {
            // Only bodies with a known length of 1 to 9999 bytes are logged. string() reads the
            // body to its end, so after logging the caller cannot read it again.
            if (responseBody.contentLength() < 10000 && responseBody.contentLength() > 0) {
                Log.d("app_http_", "---- response body ----" + responseBody.string());
            }
        } catch (IOException e) {
            Log.w("app_http_", "", e);
        } catch(Throwable e) {
            Log.w("app_http_", "", e);
        }
    }

    /**
     * Picks the consent-update text for 426 or 428 and the unknown-error text otherwise, and also
     * starts the consent flow for those codes as a side effect.
     */
    protected static String handleResponseError(Response response) {
        String errorResponse;

        if (PatientKitNetworking.isConsentNotGiven(response)) {
            errorResponse = PatientKitApplication.getAppContext().getString(R.string.mpk_consent_update_needed);
        }
        else {
            errorResponse = PatientKitApplication.getAppContext().getString(R.string.MPK_UNKNOWN_ERROR);
        }

        PatientKitNetworking.startConsentIfNotGiven(response);
        return errorResponse;
    }

    protected static String extractErrorMessage(ANError anError) {
        // No cause gives null. When the cause's own cause is an UnknownHostException or
        // SocketTimeoutException, the no-internet text is returned; any other cause gives its
        // toString, that is, its class name and message.
        if (anError.getCause() == null) {
            return null;
        }
        else {
            Throwable error = anError.getCause().getCause();
            if (error != null) {
                if (error instanceof UnknownHostException || error instanceof SocketTimeoutException) {
                    return PatientKitApplication.getAppContext().getString(R.string.MPK_NO_INTERNET_CONNECTION);
                }
            }
            return anError.getCause().toString();
        }
    }

    protected static void returnErrorOnCallback(ANError error, final FutureCallback callback) {
        String errorMessage = RestAPIHelper.extractErrorMessage(error);
        // A server error answer has no message here; the callback gets a Throwable without one.
        callback.onFailure(new Throwable(errorMessage));
    }
}
