/*
 * Sends a user's profile-completion requests: changing and verifying the phone number and email,
 * and saving a v2 profile. Each public method builds an AndroidNetworking request on a path from
 * the companion object. It fills the userId path parameter and authorized headers from the
 * PatientKitNetworking singleton and tags the request with a fresh random UUID. It returns that
 * tag at once, while the outcome arrives later through the FutureCallback. Success is reported as
 * onSuccess(null). Failures become a Throwable whose message comes from handleResponseError, a 409
 * error body, extractMessage or returnErrorOnCallback from RestAPIHelper.
 */
package com.dalnolio.patientkit.profile.complete.api

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import com.androidnetworking.interfaces.StringRequestListener
import com.google.common.util.concurrent.FutureCallback
import com.google.gson.Gson
import com.dalnolio.patientkit.common.PatientKitNetworking
import com.dalnolio.patientkit.common.RestAPIHelper
import com.dalnolio.patientkit.profile.ProfileV2Update
import com.dalnolio.patientkit.profile.complete.api.request.UpdateEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.UpdatePhoneRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyPhoneRequest
import okhttp3.Response
import org.json.JSONObject
import java.util.UUID

class CompleteProfileApi @JvmOverloads internal constructor(private val gson: Gson = Gson()) : RestAPIHelper() {

    /**
     * PUTs the UpdatePhoneRequest as JSON and returns the request tag, which matches the tag
     * AndroidNetworking holds for this request.
     */
    fun updatePhone(userId: String, requestBody: UpdatePhoneRequest, callback: FutureCallback<Unit>): String {
        // A new UUID per call keeps tags distinct even when several requests are in flight at
        // once.
        val tag = UUID.randomUUID().toString()

        val pkToken = PatientKitNetworking.getInstance()
        AndroidNetworking.put(pkToken.getURLStringOf(REQUEST_PHONE_UPDATE))
                .addPathParameter(USER_ID, userId)
                .addHeaders(pkToken.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .setContentType("application/json")
                .addStringBody(gson.toJson(requestBody))
                .build()
                .getAsOkHttpResponseAndString(object : OkHttpResponseAndStringRequestListener {
                    override fun onResponse(okHttpResponse: Response, response: String) {
                        // Only exactly 200 counts as success here, so a 201 or 204 that reaches
                        // this listener is passed to handleResponseError and reported as a
                        // failure.
                        if (okHttpResponse.code() == 200) {
                            callback.onSuccess(null)
                            // Returning here keeps onFailure below from also being called for the
                            // same response.
                            return
                        }

                        val error = Throwable(handleResponseError(okHttpResponse))
                        callback.onFailure(error)
                    }

                    override fun onError(anError: ANError) {
                        // On a conflict the server's message is taken from the error body
                        if (anError.errorCode == 409) {
                            // The 409 body is read as a JSON object, and its "message" string
                            // becomes the Throwable's message.
                            val jObjError = JSONObject(anError.errorBody)
                            val errorMessage = jObjError.getString(MESSAGE_OBJECT_KEY)

                            callback.onFailure(Throwable(errorMessage))
                            return
                        }
                        // Every error other than 409 goes through the shared helper inherited from
                        // RestAPIHelper.
                        returnErrorOnCallback(anError, callback)
                    }
                })

        return tag
    }

    /**
     * POSTs the VerifyPhoneRequest. Only the status code matters, so the plain OkHttp response
     * listener is used, and unlike updatePhone there is no 409 case.
     */
    fun verifyPhone(userId: String, requestBody: VerifyPhoneRequest, callback: FutureCallback<Unit>): String {
        val tag = UUID.randomUUID().toString()

        val pkToken = PatientKitNetworking.getInstance()
        AndroidNetworking.post(pkToken.getURLStringOf(VERIFY_PHONE))
                .addPathParameter(USER_ID, userId)
                .addHeaders(pkToken.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .setContentType("application/json")
                .addStringBody(gson.toJson(requestBody))
                .build()
                .getAsOkHttpResponse(object : OkHttpResponseListener {
                    override fun onResponse(response: Response) {

                        // Same rule as the update calls: 200 is success, and any other code
                        // reaching this listener is a failure built by handleResponseError.
                        if (response.code() == 200) {
                            callback.onSuccess(null)
                        } else {
                            val error = Throwable(handleResponseError(response))
                            callback.onFailure(error)
                        }
                    }

                    override fun onError(anError: ANError) {
                        // All errors from verification, including conflicts, are passed to the
                        // shared helper without reading the body.
                        returnErrorOnCallback(anError, callback)
                    }
                })
        return tag
    }

    /**
     * Mirrors updatePhone against the email path, with the same 200 check and the same 409 message
     * extraction.
     */
    fun updateEmail(userId: String, requestBody: UpdateEmailRequest, callback: FutureCallback<Unit>): String {
        val tag = UUID.randomUUID().toString()

        val pkToken = PatientKitNetworking.getInstance()
        AndroidNetworking.put(pkToken.getURLStringOf(REQUEST_EMAIL_UPDATE))
                .addPathParameter(USER_ID, userId)
                .addHeaders(pkToken.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .setContentType("application/json")
                .addStringBody(gson.toJson(requestBody))
                .build()
                .getAsOkHttpResponseAndString(object : OkHttpResponseAndStringRequestListener {
                    override fun onResponse(okHttpResponse: Response, response: String) {

                        if (okHttpResponse.code() == 200) {
                            callback.onSuccess(null)
                        }else{
                            val error = Throwable(handleResponseError(okHttpResponse))
                            callback.onFailure(error)
                        }
                    }

                    override fun onError(anError: ANError) {
                        // As in updatePhone, a conflict's message is taken from the "message"
                        // field of the error body instead of the generic helper.
                        if (anError.errorCode == 409) {
                            val jObjError = JSONObject(anError.errorBody)
                            val errorMessage = jObjError.getString(MESSAGE_OBJECT_KEY)

                            callback.onFailure(Throwable(errorMessage))
                            return
                        }
                        returnErrorOnCallback(anError, callback)
                    }
                })

        return tag
    }

    /**
     * Mirrors verifyPhone for email: a POST whose result depends only on the status code.
     */
    fun verifyEmail(userId: String, requestBody: VerifyEmailRequest, callback: FutureCallback<Unit>): String {
        val tag = UUID.randomUUID().toString()

        val pkToken = PatientKitNetworking.getInstance()
        AndroidNetworking.post(pkToken.getURLStringOf(VERIFY_EMAIL))
                .addPathParameter(USER_ID, userId)
                .addHeaders(pkToken.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .setContentType("application/json")
                .addStringBody(gson.toJson(requestBody))
                .build()
                .getAsOkHttpResponse(object : OkHttpResponseListener {
                    override fun onResponse(response: Response) {

                        if (response.code() == 200) {
                            callback.onSuccess(null)
                        } else {
                            val error = Throwable(handleResponseError(response))
                            callback.onFailure(error)
                        }
                    }

                    override fun onError(anError: ANError) {
                        returnErrorOnCallback(anError, callback)
                    }
                })
        return tag
    }

    /**
     * Unlike the other calls, the body is serialized by addApplicationJsonBody,
     * AndroidNetworking's own parser, not by the injected Gson. Any response delivered as a string
     * is taken as success, with no status check.
     */
    fun updateProfileV2(userId: String, profile: ProfileV2Update, callback: FutureCallback<Unit>): String {
        val tag = UUID.randomUUID().toString()

        val pkToken = PatientKitNetworking.getInstance()
        AndroidNetworking.put(pkToken.getURLStringOf(PROFILE_V2_PATH_PUT_STRING))
                .addPathParameter(USER_ID, userId)
                .addHeaders(pkToken.authorizedHeaders())
                .setContentType("application/json")
                .addApplicationJsonBody(profile)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        callback.onSuccess(null)
                    }

                    override fun onError(anError: ANError?) {
                        // The error is logged before any branch, so it is logged whether or not a
                        // message is found.
                        RestAPIHelper.logAnError(anError)

                        // anError may be null here. A message is only sought when an HTTP response
                        // exists, and if extractMessage yields null the code falls through to the
                        // generic helper.
                        if (anError?.response != null) {
                            val message = pkToken.extractMessage(anError)
                            if (message != null) {
                                val error = Throwable(message)
                                callback.onFailure(error)
                                return
                            }
                        }

                        // Reached when there is no response or no extractable message, and it may
                        // receive a null anError.
                        returnErrorOnCallback(anError, callback)
                    }

                })
        return tag
    }


    /**
     * Each path holds a {userId} placeholder that addPathParameter fills using the USER_ID key, so
     * that key must stay equal to the placeholder name.
     */
    companion object {
        /**
         * The field read from 409 error bodies in updatePhone and updateEmail.
         */
        private const val MESSAGE_OBJECT_KEY = "message"
        private const val USER_ID = "userId"
        private const val REQUEST_PHONE_UPDATE = "/users/{userId}/account/phone"
        private const val VERIFY_PHONE = "/users/{userId}/validate/phone"
        private const val VERIFY_EMAIL = "/users/{userId}/validate/email"
        private const val REQUEST_EMAIL_UPDATE = "/users/{userId}/account/email"
        private const val PROFILE_V2_PATH_PUT_STRING = "/users/{userId}/profileV2"
    }
}
