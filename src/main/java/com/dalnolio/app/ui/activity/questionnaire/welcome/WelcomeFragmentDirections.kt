/*
 * Exposes the single navigation action from the welcome screen into the questionnaire graph, which
 * passes no arguments.
 */
package com.dalnolio.app.ui.activity.questionnaire.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class WelcomeFragmentDirections private constructor() {
    companion object {
        fun actionWelcomeFragmentToFqnrNavigationQuestionnaire(): NavDirections =
            ActionOnlyNavDirections(R.id.action_welcomeFragment_to_fqnr_navigation_questionnaire)
    }
}
