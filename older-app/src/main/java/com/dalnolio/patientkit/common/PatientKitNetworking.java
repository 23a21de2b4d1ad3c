/*
 * Holds the shared networking setup. The first getInstance call builds an OkHttp client, hands it
 * to AndroidNetworking and installs a Gson parser made from the adapters queued through
 * addCustomClassAdapter. Request code uses the instance for header maps and for URLs built on
 * PatientKitApplication's base URL. The static helpers inspect OkHttp responses: a 403 resets the
 * session, while 426 and 428 cancel all requests and open the consent screen with a matching
 * message. getClientVersion and extractMessage turn package info and error bodies into strings,
 * falling back to a default or to null.
 */
package com.dalnolio.patientkit.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class PatientKitNetworking {
    private static final String AUTH_TOKEN_HEADER_KEY = "AuthToken";
    private static final String MEDIA_TYPE_CONTENT_TYPE_KEY = "Content-Type";
    public static final String MEDIA_TYPE_APPLICATION_JSON = "application/json";
    public static final String MEDIA_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    private static final String TIMESTAMP_HEADER_KEY = "Timestamp";

    //Authentication failed
    private static final int UNAUTHORIZED_STATUS_CODE = 403;
    /**
     * Both codes mean consent is missing: 426 is treated as consent changed and 428 as consent not
     * yet given, and each selects its own text in consentErrorMessageIfAny.
     */
    private static final int CONSENT_MODIFIED = 426;
    private static final int CONSENT_PENDING = 428;

    public static final String CLIENT_TYPE = "android";
    public static final String USER_TYPE = "patient";

    private static final String ANDROID_UNKNOWN = "android-unknown";

    //
    // TIMEOUTS
    ///

    private static final long CONNECT_TIMEOUT = 20; //20 seconds
    private static final long READ_TIMEOUT = 20; //20 seconds

    //
    // HTTP Logging
    ///
    private static final HttpLoggingInterceptor.Level HTTP_DEBUGGING_LEVEL = HttpLoggingInterceptor.Level.HEADERS;

    //
    // Instance store
    ///
    private static PatientKitNetworking mInstance;

    /**
     * Parallel lists: the class at index i is registered with the adapter at index i when Gson is
     * built, so addCustomClassAdapter must add to both. Entries added after the first getInstance
     * call are never used, since Gson is built only once.
     */
    private static List<Class> mJSONAdapterClasses = new ArrayList<>();
    private static List<Object> mJSONAdapterSerializers = new ArrayList<>();

    //
    // Setup okhttp
    ///
    private OkHttpClient mHTTPClient;
    public void instantiate(Context context) {
        // Connect and read timeouts are 20 seconds and a Stetho network interceptor is attached;
        // AndroidNetworking then sends its requests through this client.
        mHTTPClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
        Log.i("app_http_", "OkHTTPClient client initiated [timeout : " + CONNECT_TIMEOUT + " | read_timeout : " + READ_TIMEOUT + "]");

        // Setup Android networking
        AndroidNetworking.initialize(context, mHTTPClient);

        // Setup Gson based on registered adapters
        GsonBuilder builder = new GsonBuilder();
        // A class may appear more than once, as with a serializer and a deserializer for the same
        // type; every pair is registered in list order.
        for (int i = 0; i < mJSONAdapterClasses.size(); i++) {
            builder.registerTypeAdapter(mJSONAdapterClasses.get(i), mJSONAdapterSerializers.get(i));
        }
        // Dates without their own adapter are read and written as year-month-day only, so a time
        // of day is not carried.
        builder.setDateFormat("yyyy-MM-dd"); //todo: if we need heterogeneous formats we need a smarter method here...
        Gson gson = builder.create();
        AndroidNetworking.setParserFactory(new GsonParserFactory(gson));
    }

    /**
     * Creates the instance lazily on first call from the application context, so
     * PatientKitApplication.onCreate must have run first.
     */
    public static PatientKitNetworking getInstance() {
        if (mInstance == null) {
            synchronized (PatientKitNetworking.class) {
                final PatientKitNetworking tempInstance = new PatientKitNetworking();
                tempInstance.instantiate(PatientKitApplication.getAppContext());
                mInstance = tempInstance;
            }
        }
        return mInstance;
    }

    /**
     * Only queues the pair, which takes effect when getInstance first builds Gson. A null adapter
     * or class throws NullPointerException at the log call before anything is added.
     */
    public static void addCustomClassAdapter(Class filterClass, Object adapter) {
        Log.d("app_http_", "add a custom adapter " + adapter.toString() + " for class [" + filterClass.getName() + "] to Gson factory");
        mJSONAdapterClasses.add(filterClass);
        mJSONAdapterSerializers.add(adapter);
    }

    //
    // HTTP Client Headers
    ///
    public Map<String, String> authorizedHeaders() {
        // Needs a logged-in session owner, because the returned user is dereferenced directly. The
        // Timestamp header is the current time as formatted by DateUtil.
        Map<String, String> localHeaders = new HashMap<>();
        User sessionOwner = PatientKitApplication.getSessionOwnerUser();
        localHeaders.put(AUTH_TOKEN_HEADER_KEY, sessionOwner.getAuthToken());
        localHeaders.put(MEDIA_TYPE_CONTENT_TYPE_KEY, MEDIA_TYPE_APPLICATION_JSON);
        localHeaders.put(TIMESTAMP_HEADER_KEY, DateUtil.getFormattedTime(new Date()));
        return localHeaders;
    }

    /**
     * Same as authorizedHeaders except that the content type is multipart/form-data.
     */
    public Map<String, String> authorizedFormDataHeaders() {
        Map<String, String> localHeaders = new HashMap<>();
        User sessionOwner = PatientKitApplication.getSessionOwnerUser();
        localHeaders.put(AUTH_TOKEN_HEADER_KEY, sessionOwner.getAuthToken());
        localHeaders.put(MEDIA_TYPE_CONTENT_TYPE_KEY, MEDIA_TYPE_MULTIPART_FORM_DATA);
        localHeaders.put(TIMESTAMP_HEADER_KEY, DateUtil.getFormattedTime(new Date()));
        return localHeaders;
    }

    /**
     * For calls made without a session, so no AuthToken header is added.
     */
    public Map<String, String> unAuthorizedHeaders() {
        Map<String, String> localHeaders = new HashMap<>();
        localHeaders.put(MEDIA_TYPE_CONTENT_TYPE_KEY, MEDIA_TYPE_APPLICATION_JSON);
        localHeaders.put(TIMESTAMP_HEADER_KEY, DateUtil.getFormattedTime(new Date()));
        return localHeaders;
    }

    //
    // Utility methods
    ///

    private static String mCachedClientVersion;
    public static String getClientVersion() {
        if (mCachedClientVersion != null) {
            return mCachedClientVersion;
        }

        // The result is cached only when package info is found. On a failure "android-unknown" is
        // returned and the lookup is tried again on the next call. For versionName X and
        // versionCode 7 the result is "X-7".
        String clientVersion = ANDROID_UNKNOWN;
        PackageManager packageManager = PatientKitApplication.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(PatientKitApplication.getAppContext().getPackageName(), 0);
            clientVersion = packageInfo.versionName + "-" + packageInfo.versionCode;
            mCachedClientVersion = clientVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("app_http_", "client version", e);
        } catch(Throwable e) {
            Log.w("app_http_", "client version", e);
        }

        return clientVersion;
    }

    public static boolean isUnAuthenticationResponse(Response okHttpResponse) {
        return okHttpResponse.code() == UNAUTHORIZED_STATUS_CODE;
    }

    /**
     * Returns true after resetting the session on a 403, so the caller should stop handling that
     * response; any other code returns false with no side effect.
     */
    public static boolean resetSessionIfUnauthorized(Response okHttpResponse) {
        if (isUnAuthenticationResponse(okHttpResponse)) {
            Log.i("app_http_", "response is not autheticated [" + okHttpResponse + "]");
            PatientKitApplication.resetSession();
            return true;
        }

        return false;
    }

    public static boolean isConsentNotGiven(Response okHttpResponse) {
        return (okHttpResponse.code() == CONSENT_PENDING) || (okHttpResponse.code() == CONSENT_MODIFIED) ;
    }

    /**
     * Gives the localised consent text for 426 or 428, and null for any other code.
     */
    public static String consentErrorMessageIfAny(Response okHttpResponse) {
        if (okHttpResponse.code() == CONSENT_MODIFIED) {
            return PatientKitApplication.getAppContext().getString(R.string.mpk_rsb_consent_modified);
        }
        if (okHttpResponse.code() == CONSENT_PENDING) {
            return PatientKitApplication.getAppContext().getString(R.string.mpk_rsb_consent_pending);
        }
        return null;
    }

    /**
     * On 426 or 428 this cancels every pending AndroidNetworking request, resets the Skin
     * singleton, starts ConsentActivity as root with the matching message and returns true.
     */
    public static boolean startConsentIfNotGiven(Response okHttpResponse) {
        if (isConsentNotGiven(okHttpResponse)) {
            AndroidNetworking.forceCancelAll();
            Skin.resetInstance();

            PatientKitApplication.askForConsent(consentErrorMessageIfAny(okHttpResponse));
            return true;
        }
        return false;
    }

    public String getURLStringOf(String pathString) {
        return PatientKitApplication.baseURLString() + pathString;
    }

    @NonNull
    public String getKillswitchURL() {
        // Builds the kill-switch endpoint by swapping "api.example" in the base URL for
        // "auth.example" and appending the versions path and query; a base URL without that text
        // is kept unchanged. The base URL must already be set.
        return PatientKitApplication.baseURLString().replace("api.example", "auth.example") + "/v1/versions?app_name=pm";
    }

    //
    // Etc
    ///
    public static class InvalidResponseBody{
        /**
         * Shape of an error body: extractMessage reads only this field, and the no-argument
         * constructor lets Gson create the object.
         */
        private String message;

        public InvalidResponseBody() {}

        public InvalidResponseBody(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public String extractMessage(ANError error) {
        // A plain Gson without the registered adapters is enough here, since only the message
        // field is read.
        Gson gson = new Gson();

        try {
            String errorBodyJson = error.getErrorBody();

            // Null or empty bodies give null. Otherwise the body is read as a JSON object and its
            // "message" value returned, which is null when the field is absent. Any parse failure
            // is logged and also gives null.
            if (errorBodyJson != null && errorBodyJson.length() > 0) {
                InvalidResponseBody invalidResponseBody = gson.fromJson(errorBodyJson, InvalidResponseBody.class);
                return invalidResponseBody.getMessage();
            }

        }
        catch (JsonIOException e){
            Log.d("app_json_", "reader problem" , e);
        }
        catch (JsonSyntaxException e) {
            Log.d("app_json_", "syntax problem" , e);
        }
        catch (Exception e){
            Log.d("app_json_", "unknown exception" , e);
        }

        return null;
    }
}
