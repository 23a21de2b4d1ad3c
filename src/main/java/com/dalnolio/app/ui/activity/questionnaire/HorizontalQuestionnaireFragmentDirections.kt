/*
 * Builds the three navigation actions that lead out of the horizontal questionnaire screen. Each
 * one is a NavDirections that carries only an action id and no arguments, and the private
 * constructor leaves the companion functions as the only way in.
 */
package com.dalnolio.app.ui.activity.questionnaire

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class HorizontalQuestionnaireFragmentDirections private constructor() {
    companion object {
        /**
         * Each call returns a new ActionOnlyNavDirections that wraps the matching resource id,
         * ready to be passed to a NavController.
         */
        fun actionHorizontalQuestionnaireFragmentToQuestionnaireSubmittedFragment(): NavDirections
                = ActionOnlyNavDirections(R.id.action_horizontalQuestionnaireFragment_to_questionnaireSubmittedFragment)
        fun actionHorizontalQuestionnaireFragmentToEditQuestionConfirmationDialogFragment():NavDirections
                = ActionOnlyNavDirections(R.id.action_horizontalQuestionnaireFragment_to_editQuestionConfirmationDialogFragment)
        fun actionHorizontalQuestionnaireFragmentToExitQuestionnaireConfirmationDialogFragment():NavDirections
                = ActionOnlyNavDirections(R.id.action_horizontalQuestionnaireFragment_to_exitQuestionnaireConfirmationDialogFragment)
    }
}
