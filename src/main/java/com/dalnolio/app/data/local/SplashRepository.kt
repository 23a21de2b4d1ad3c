/*
 * Checks the stored auth token with the remote user source. On success it loads the deployment to
 * learn whether consent is needed. The result pairs that consent flag with the user's uid, and the
 * user is identified to analytics along the way. A failure in either call ends the flow with that
 * error.
 */
package com.dalnolio.app.data.local

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.UserIdentity
import com.dalnolio.app.data.remote.UserRemoteDataSource
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.models.deployment.Deployment
import com.dalnolio.mp_utils.PreferencesManager

class SplashRepository(
    private val preferencesManager: PreferencesManager,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val deploymentRepository: DeploymentRepository,
) {

    /**
     * Ok holds (consent needed, uid). The uid becomes an empty string when the profile has none.
     */
    suspend fun authProfile(): Result<Pair<Boolean, String>, Error> {
        return when (val result = userRemoteDataSource.authProfile(preferencesManager.authToken)) {
            is Ok -> {
                // A deployment error is returned to the caller instead of defaulting consent to
                // false.
                val (deployment, deploymentError) = getDeployment()
                if (deploymentError != null) return Err(deploymentError)
                // A missing consentNeeded flag counts as false.
                val pair = Pair(deployment?.consentNeeded ?: false, result.value.uid.orEmpty())
                // Analytics is reached only after both the profile call and the deployment call
                // have succeeded.
                identifyUser(deployment?.deploymentId, result.value.uid)
                Ok(pair)
            }
            is Err -> {
                Err(result.error)
            }
        }
    }

    /**
     * Identification happens only when both uid and deployment id are non-null; otherwise it is
     * skipped without any signal.
     */
    private fun identifyUser(deploymentId: String?, uid: String?) {
        uid?.let { userUid ->
            deploymentId?.let { deploymentId ->
                Analytics.identify(UserIdentity(userUid, deploymentId))
            }
        }
    }

    /*
* Get deployment
* */
    private suspend fun getDeployment(): Result<Deployment, Error> {
        return deploymentRepository.getDeployment()
    }
}
