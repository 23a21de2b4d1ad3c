/*
 * Supplies one shared submit step built from two private empty-text constants.
 */
package com.dalnolio.mp_model.questionnaire.model.submit

private const val EMPTY_LABEL = ""

private const val EMPTY_DESCRIPTION = ""

object DefaultSubmitQuestionViewData : SubmitQuestionViewData(EMPTY_LABEL, EMPTY_DESCRIPTION)
