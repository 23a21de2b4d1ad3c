/*
 * Declares read-only switches that an implementation supplies to turn app features on or off, plus
 * an app variant selector; the interface holds no state or logic.
 */
package com.dalnolio.mp_model.featuretoggle

interface FeatureToggles {
    /**
     * AppType has exactly three values, so a `when` over appType listing all three needs no `else`
     * branch.
     */
    enum class AppType { HUMA, SHIELD, CHINA }

    val isWorkSafetyTrainingEnabled: Boolean

    val isPushNotificationEnabled: Boolean

    val isOnboardingQuestionnaireEnabled: Boolean

    val isLinkToProfileAvailableFromLogo: Boolean

    val isBaselineQuestionnaireEnabled: Boolean

    val isGenderEditingOnlyBiological: Boolean

    val isKardiaIdAvailable: Boolean

    val isCohortIdEnabled: Boolean

    val isAnalyticsEnabled: Boolean

    val isNativeStepCountEnabled: Boolean

    val appType: AppType

    val featureUseGradientBackgroundOnProfileQuestionnaire: Boolean

    val shouldUseStandaloneQuestionnaireSkipButton: Boolean

    val isLocaliseSdkEnabled: Boolean

    val isChangeBaseUrlEnabled: Boolean

    val isMedicationDropdownEnabled: Boolean

    val isScreeningEnabled: Boolean

    val isDeploymentLogoEnabled: Boolean

    val isProfileReduced: Boolean
}
