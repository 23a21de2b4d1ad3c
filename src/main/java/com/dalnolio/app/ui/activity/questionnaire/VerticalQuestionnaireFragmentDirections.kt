/*
 * Builds the NavDirections that the vertical questionnaire screen hands to the navigation
 * controller for its three outgoing actions. The two confirmation-dialog actions carry no
 * arguments and use ActionOnlyNavDirections. The submitted-screen action wraps one Int in a
 * private data class that writes it into a Bundle. The private constructor leaves the companion
 * factories as the only entry point.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class VerticalQuestionnaireFragmentDirections private constructor() {
  private data class ActionVerticalQuestionnaireFragmentToQuestionnaireSubmittedFragment(
    val gettingToKnowYou: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_verticalQuestionnaireFragment_to_questionnaireSubmittedFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key must match the argument name the destination reads. A caller that omits the
        // value sends -1.
        result.putInt("gettingToKnowYou", this.gettingToKnowYou)
        return result
      }
  }

  companion object {
    public fun actionVerticalQuestionnaireFragmentToEditQuestionConfirmationDialogFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_verticalQuestionnaireFragment_to_editQuestionConfirmationDialogFragment)

    public fun actionVerticalQuestionnaireFragmentToExitQuestionnaireConfirmationDialogFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_verticalQuestionnaireFragment_to_exitQuestionnaireConfirmationDialogFragment)

    public fun actionVerticalQuestionnaireFragmentToQuestionnaireSubmittedFragment(
      gettingToKnowYou: Int = -1
    ): NavDirections =
        ActionVerticalQuestionnaireFragmentToQuestionnaireSubmittedFragment(gettingToKnowYou)
  }
}
