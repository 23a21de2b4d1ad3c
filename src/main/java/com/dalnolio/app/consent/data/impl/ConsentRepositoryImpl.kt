/*
 * Loads the consent form for the stored user's deployment and submits that user's consent,
 * returning results as Result values with DalnolioError on failure. fetchConsentForm reads the
 * deployment, identifies the user to Analytics and pairs the converted form with its
 * consent-needed flag. signConsent may upload a signature image first, then signs, marks consent
 * agreed, refetches the profile and saves it locally. Each chained step runs only after the
 * previous one returns Ok.
 */
package com.dalnolio.app.consent.data.impl

import android.content.res.Resources
import android.graphics.Bitmap
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.map
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.UserIdentity
import com.dalnolio.app.R
import com.dalnolio.app.consent.data.ConsentRepository
import com.dalnolio.app.consent.data.converter.ConsentToConsentFormConverter
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.remote.DeploymentRemoteDataSource
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.error.Error as DalnolioError
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

/**
 * bucket and region are combined with the saved signature's value to build the S3Object sent with
 * the signing request.
 */
class ConsentRepositoryImpl(
    private val resources: Resources,
    private val deploymentRepository: DeploymentRepository,
    private val consentToConsentFormConverter: ConsentToConsentFormConverter,
    private val mediaSectionRepo: MediaSectionRepo,
    private val deploymentRemoteDataSource: DeploymentRemoteDataSource,
    private val profileRemoteDS: ProfileRemoteDataSource,
    private val userLocalDS: UserObjectStoreRepository,
    private val userProfileToUserConverter: UserProfileToUserConverter,
    private val preferencesManager: PreferencesManager,
    private val bucket: String,
    private val region: String
) :
    ConsentRepository {

    override suspend fun fetchConsentForm(): Result<Pair<Boolean, ConsentForm>, DalnolioError> =
        deploymentRepository.getDeployment(preferencesManager.uid)
            .andThen {
                // Runs before the consent check, so the user is identified even when the result is
                // Err.
                identifyUser(it.deploymentId)
                if (it.consent != null) {
                    // If consent is present but consentNeeded is null, this throws
                    // IllegalArgumentException instead of returning Err.
                    val isConsentNeeded = requireNotNull(it.consentNeeded)
                    Ok(
                        Pair(
                            isConsentNeeded,
                            requireNotNull(it.consent).let { consentDataModel ->
                                consentToConsentFormConverter(consentDataModel)
                            }
                        )
                    )
                } else {
                    // A deployment without consent becomes an Unknown error carrying the generic
                    // localized message.
                    Err(
                        DalnolioError.Unknown(
                            Throwable(resources.getString(R.string.common_error_generic_message))
                        )
                    )
                }
            }

    private fun identifyUser(deploymentId: String?) {
        // A null deploymentId returns early and skips identification.
        Analytics.identify(UserIdentity(preferencesManager.uid, deploymentId ?: return))
    }

    override suspend fun signConsent(
        signature: Bitmap?,
        consentId: String,
        firstName: String?,
        lastName: String?,
        sharingOptionType: Int
    ): Result<ObjIdResponse, DalnolioError> {
        // Kept from the sign step so it can be returned after the profile refresh
        var objIdResponse = ObjIdResponse()
        // Without a signature, nothing is uploaded and the request carries a null S3Object.
        return if (signature == null) {
            deploymentRemoteDataSource.signConsent(
                preferencesManager.uid, consentId, firstName, lastName, sharingOptionType, null
            )
        } else {
            mediaSectionRepo.saveSignature(signature)
                .andThen {
                    val s3Object = S3Object(bucket, it, region)
                    deploymentRemoteDataSource.signConsent(
                        preferencesManager.uid,
                        consentId,
                        firstName,
                        lastName,
                        sharingOptionType,
                        s3Object
                    )
                }
        }.andThen {
            // Set as soon as signing succeeds, so a later profile-fetch failure returns Err with
            // this flag already true.
            preferencesManager.isConsentAgreed = true
            // A null sign response is replaced by an empty ObjIdResponse.
            objIdResponse = it ?: ObjIdResponse()
            profileRemoteDS.getUserProfile(preferencesManager.uid)
        }.map {
            // map receives the profile, so the sign response captured earlier is what gets
            // returned.
            userLocalDS.saveUserData(userProfileToUserConverter(it))
            objIdResponse
        }
    }
}
