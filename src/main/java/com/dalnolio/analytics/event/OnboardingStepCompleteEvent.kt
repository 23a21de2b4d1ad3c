/*
 * Builds an account-create-step event whose account_step property holds the readable name of the
 * finished step.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event

private const val ACCOUNT_STEP_EVENT_DESCRIPTION = "Account Create Step Completed"

private const val ACCOUNT_STEP_EVENT_KEY = "account_step"

class OnboardingStepCompleteEvent(val step: Step) : Event(ACCOUNT_STEP_EVENT_DESCRIPTION) {

    override val propertiesMap: Map<String, Any?> get() = mapOf(ACCOUNT_STEP_EVENT_KEY to step.analyticalName)

    /**
     * Each step sends its analyticalName rather than its enum name, so ACTIVATION_CODE_SCREEN
     * sends "Activation Code".
     */
    enum class Step(val analyticalName: String) {
        LANDING_SCREEN("Landing Screen"),
        ACTIVATION_CODE_SCREEN("Activation Code"),
        NAME_SCREEN("Name Screen"),
        INPUT_MOBILE_SCREEN("Input Mobile Screen"),
        INPUT_EMAIL_SCREEN("Input Email Screen"),
        CONFIRMATION_SCREEN("Confirmation Screen")
    }
}
