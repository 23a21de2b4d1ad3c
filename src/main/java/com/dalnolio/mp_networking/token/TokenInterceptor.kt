/*
 * The token is read from preferences on every request, so a token stored later applies to the next
 * call without rebuilding the client.
 */
package com.dalnolio.mp_networking.token

import com.dalnolio.mp_utils.PreferencesManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored auth token as a Bearer Authorization header, unless there is none yet or the
 * request already names its own Authorization.
 */
class TokenInterceptor(private val preferencesManager: PreferencesManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authToken = preferencesManager.authToken
        // When the token is empty, the request goes out untouched, with no Authorization header at
        // all.
        if (authToken.isEmpty() || request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder().header("Authorization", "Bearer $authToken").build()
        )
    }
}
