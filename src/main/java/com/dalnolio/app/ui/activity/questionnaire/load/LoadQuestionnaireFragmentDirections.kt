/*
 * Builds the navigation actions that lead from the questionnaire loading screen to the vertical or
 * horizontal questionnaire screen. Each private data class pairs a fixed action id with a Bundle
 * holding "questionnaireId" and "type". The companion factories are the only way to create these
 * actions, and they return them as plain NavDirections.
 */
package com.dalnolio.app.ui.activity.questionnaire.load

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalnolio.app.R

/**
 * With a private constructor and no instance members, this class is used only through its
 * companion.
 */
class LoadQuestionnaireFragmentDirections private constructor() {
  private data class ActionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire(
    val questionnaireId: String,
    val type: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loadQuestionnaireFragment_to_fqnr_navigation_vertical_questionnaire

    /**
     * A new Bundle is built on each call. The labelled this refers to the action's own properties
     * rather than to the Bundle that apply makes the receiver.
     */
    override fun getArguments(): Bundle = Bundle().apply {
      putString("questionnaireId", this@ActionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire.questionnaireId)
      putString("type", this@ActionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire.type)
    }
  }

  private data class ActionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire(
    val questionnaireId: String,
    val type: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loadQuestionnaireFragment_to_fqnr_navigation_horizontal_questionnaire

    override fun getArguments(): Bundle = Bundle().apply {
      putString("questionnaireId", this@ActionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire.questionnaireId)
      putString("type", this@ActionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire.type)
    }
  }

  companion object {
    /**
     * Both factories take the same two strings and differ only in which action id the result
     * carries.
     */
    fun actionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire(questionnaireId: String,
        type: String): NavDirections = ActionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire(questionnaireId, type)

    fun actionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire(questionnaireId: String,
        type: String): NavDirections = ActionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire(questionnaireId, type)
  }
}
