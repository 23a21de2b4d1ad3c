/*
 * Answers the app's feature flag queries, evaluating each one afresh on every read. Most flags
 * come straight from boolean resources and a few are fixed constants. The rest combine stored user
 * data, the deployment record, questionnaire data and saved preferences. Because nothing is
 * cached, a flag can change between reads as those sources change. The onboarding check blocks the
 * calling thread until its coroutine block finishes.
 */
package com.dalnolio.app.featuretoggle

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import kotlinx.coroutines.runBlocking

class FeatureTogglesImpl(
    val context: Context,
    private val deploymentRepo: DeploymentObjectStoreRepository,
    private val questionnaireRepo: QuestionnaireRepo,
    private val userRepo: UserObjectStoreRepository,
    private val preferencesManager: PreferencesManager
) : FeatureToggles {
    override val isBaselineQuestionnaireEnabled: Boolean
        get() {
            // component1() takes the first component of the returned user data, and a null there
            // makes the whole flag false.
            val user = userRepo.getUserData().component1()
            val isEnabledByRemoteConfig =
                context.resources.getBoolean(R.bool.feature_is_use_default_instance_for_profile_questionnaire)
            // True only when a user exists, their profile is not filled, and the baseline
            // questionnaire is not marked completed. One of two sources must also hold: the
            // deployment has profile fields other than EMPTY, or the resource flag is on. For
            // example, a filled profile gives false even when both sources are set.
            return user != null && !user.isFilled && !preferencesManager.isBaselineQuestionnaireCompleted
                    && (deploymentRepo.getDeployment().component1()?.profile?.fields.notEmpty() || isEnabledByRemoteConfig)
        }

    /**
     * This flag and the next one are fixed constants that ignore resources and stored state.
     */
    override val isAnalyticsEnabled: Boolean
        get() = true

    override val isNativeStepCountEnabled: Boolean
        get() = true

    override val isWorkSafetyTrainingEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_work_safety_training_enabled)

    override val isChangeBaseUrlEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_change_base_url_enabled)

    override val isDeploymentLogoEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_deployment_logo_enabled)

    override val isScreeningEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_screening_enabled)

    override val isMedicationDropdownEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.is_medication_dropdown_enabled)

    override val isOnboardingQuestionnaireEnabled: Boolean
        get() = runBlocking {
            val onboardingQuestionnaireNotCompleted =
                !preferencesManager.isOnboardingQuestionnaireCompleted
            // Returning early skips the questionnaire lookup once onboarding is completed. From
            // here on, the first operand of the final expression is always true.
            if (!onboardingQuestionnaireNotCompleted) return@runBlocking false

            val deploymentHasOnboardingQuestionnaire =
                questionnaireRepo.questionnaires(ModuleTaskType.Questionnaire.name)
                    .any { it.isForOnboarding }

            onboardingQuestionnaireNotCompleted && deploymentHasOnboardingQuestionnaire
        }

    /**
     * The comparison with true turns any null along the deployment-to-cohort chain into false.
     */
    override val isCohortIdEnabled: Boolean
        get() = deploymentRepo.getDeployment().component1()?.profile?.fields?.extraIds?.fenlandCohortId == true

    /**
     * Depends only on whether the stored user's kardiId is non-null, not on its value.
     */
    override val isKardiaIdAvailable: Boolean
        get() = userRepo.getUserData().component1()?.kardiId != null

    override val isLinkToProfileAvailableFromLogo: Boolean
        get() = context.resources.getBoolean(R.bool.is_link_to_profile_available_from_logo)

    override val shouldUseStandaloneQuestionnaireSkipButton: Boolean
        get() = context.resources.getBoolean(R.bool.feature_use_standalone_questionnaire_skip_button)

    override val featureUseGradientBackgroundOnProfileQuestionnaire: Boolean
        get() = context.resources.getBoolean(R.bool.feature_use_gradient_background_on_profile_questionnaire)

    override val isLocaliseSdkEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.is_localise_sdk_enabled)

    override val isProfileReduced: Boolean
        get() = context.resources.getBoolean(R.bool.is_profile_reduced)

    override val isPushNotificationEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_push_notification_enabled)

    override val isGenderEditingOnlyBiological: Boolean
        get() = context.resources.getBoolean(R.bool.feature_is_gender_editing_limited_to_biological_sexes)

    /**
     * Fixed constant, independent of any resource or stored data.
     */
    override val appType: FeatureToggles.AppType
        get() = FeatureToggles.AppType.CHINA
}

// Missing fields count as empty.
private fun ProfileFields?.notEmpty() = this != null && this != ProfileFields.EMPTY
