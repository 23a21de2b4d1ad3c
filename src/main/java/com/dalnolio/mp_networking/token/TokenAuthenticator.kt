/*
 * Lets OkHttp answer an authentication challenge by refreshing the auth token once and replaying
 * the request. authenticate reads an attempt count from a custom header on the failed request and
 * adds one. A synchronized method then gives up past the first retry, or refreshes the token,
 * stores it in PreferencesManager and rebuilds the request with new Authorization and count
 * headers. Returning null makes OkHttp stop and hand back the failed response.
 */
package com.dalnolio.mp_networking.token

import com.dalnolio.mp_utils.PreferencesManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

private const val RETRY_COUNT_HEADER = "x-retry-count"

class TokenAuthenticator(
        private val baseUrl: String,
        private val preferencesManager: PreferencesManager,
        private val tokenRefresher: TokenRefresher
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        return reAuthenticateRequestUsingRefreshToken(response.request, getRetryCount(response) + 1)
    }

    private fun getRetryCount(response: Response?): Int {
        val retryCount = response?.request?.header(RETRY_COUNT_HEADER)
        return if (retryCount != null) retryCount.toInt() else 0
    }

    @Synchronized
    private fun reAuthenticateRequestUsingRefreshToken(staleRequest: Request?, retryCount: Int): Request? {

        // On a first challenge the header is absent, so the count is 1 and a refresh runs. The
        // replayed request carries 1, so a second challenge gives 2 and stops here.
        if (retryCount > 1) {
            Timber.d("Retry count exceeded")
            return null
        }

        Timber.d("Attempting to fetch a new token...")
        val authToken = getRefreshedAuthToken(baseUrl)
        return if (authToken != null) {
            saveAuthToken(authToken)
            Timber.d("Retrieved new token, re-authenticating...")
            rewriteRequest(staleRequest, retryCount, authToken)
        } else {
            Timber.d("Failed to retrieve new token, unable to re-authenticate")
            null
        }
    }

    private fun getRefreshedAuthToken(baseUrl: String): String? {
        return tokenRefresher.getAuthToken(
                baseUrl,
                preferencesManager.refreshToken
        )
    }

    private fun saveAuthToken(authToken: String) {
        preferencesManager.authToken = authToken
    }

    private fun rewriteRequest(staleRequest: Request?, retryCount: Int, authToken: String): Request? =
            staleRequest?.newBuilder()
                    ?.header("Authorization", "Bearer $authToken")
                    ?.header(RETRY_COUNT_HEADER, "$retryCount")
                    ?.build()
}
