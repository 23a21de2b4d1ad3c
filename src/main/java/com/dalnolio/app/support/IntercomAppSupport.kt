/*
 * Connects the support contract to the Intercom SDK, using the user and deployment held in local
 * object stores. initialise starts the SDK with keys taken from string resources. register reads
 * the user and, only if that read succeeds, the deployment, then registers an identified user.
 * That user's attributes carry the name, any email or phone, and the deployment id as a custom
 * attribute. logOut and launch pass straight through to the shared client.
 */
package com.dalnolio.app.support

import android.app.Application
import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.flatMap
import com.github.michaelbull.result.map
import com.dalnolio.app.R
import com.dalnolio.mp_model.Deployment
import com.dalnolio.mp_model.User
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

class IntercomAppSupport(
    private val applicationContext: Context,
    private val userLocalRepo: UserObjectStoreRepository,
    private val deploymentLocalRepo: DeploymentObjectStoreRepository
) : AppSupport {

    /**
     * Resolved on the first register, logOut or launch call, then reused for every later call.
     */
    private val client by lazy { Intercom.client() }

    override fun initialise() {
        // applicationContext must be the Application instance, or the cast throws
        // ClassCastException.
        Intercom.initialize(
            applicationContext as Application,
            applicationContext.getString(R.string.intercom_api_key),
            applicationContext.getString(R.string.intercom_app_id)
        )
    }

    override suspend fun register() {
        // flatMap skips the deployment read when the user read fails, so the result holds either
        // both values or the first error.
        val result = userLocalRepo.getUserData().flatMap { user ->
            deploymentLocalRepo.getDeployment().map { Pair(it, user) }
        }

        when (result) {
            is Ok -> {
                val (deployment, user) = result.value
                client.registerIdentifiedUser(
                    Registration.create()
                        .withUserId(user.id)
                        .withUserAttributes(getUserAttributes(user, deployment))
                )

            }
            is Err -> {
            }
        }
    }

    /**
     * Email and phone are set only when present, so null values never reach the builder.
     */
    private fun getUserAttributes(user: User, deployment: Deployment) =
        UserAttributes.Builder().apply {
            withUserId(user.id)
            withCustomAttribute("deployment_id", deployment.id)
            withName(user.fullName)
            user.email?.let { withEmail(it) }
            user.phone?.let { withPhone(it) }
        }.build()

    override suspend fun logOut() {
        client.logout()
    }

    override fun launch() {
        client.displayMessenger()
    }
}
