/*
 * Exchanges a refresh token for a new auth token by posting a JSON body to the refresh path under
 * the given base URL. It then reads the authToken field of the JSON reply. A non-success status,
 * missing body, missing field or thrown exception each ends as null, which TokenAuthenticator
 * treats as a failed refresh.
 */
package com.dalnolio.mp_networking.token

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

class TokenRefresher {
    fun getAuthToken(baseUrl: String, refreshToken: String): String? {
        // A separate client is used so the refresh call does not go through the authenticator
        val client = OkHttpClient()
        val request = getRequest(baseUrl, getBody(refreshToken))

        return try {
            val authToken = client.newCall(request).execute().let { response ->
                if (response.isSuccessful) {
                    // getString throws when authToken is absent, and the catch below turns that
                    // into null.
                    response.body?.string()?.let { JSONObject(it).getString("authToken") }
                } else {
                    null
                }
            }

            authToken
        } catch (e: Exception) {
            Timber.d(e)
            null
        }
    }

    private fun getBody(refreshToken: String): RequestBody {
        val json = JSONObject().put("refreshToken", refreshToken).toString()
        return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * baseUrl is joined with no separator, so it must end in a slash: base X/ gives
     * X/auth/v1beta/refreshtoken.
     */
    private fun getRequest(baseUrl: String, requestBody: RequestBody) =
            Request.Builder()
                    .url("${baseUrl}auth/v1beta/refreshtoken")
                    .post(requestBody)
                    .build()
}
