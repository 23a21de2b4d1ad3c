/*
 * Describes a date-of-birth question with optional age bounds and moves it between answer states
 * by copying, which leaves the original untouched; submission promotes the draft to the answer,
 * and skip clears both.
 */
package com.dalnolio.mp_model.questionnaire.model.dob

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class DateOfBirthQuestionViewData(
  override val id: String,
  override val label: String,
  override val description: String?,
  override val skipText: String?,
  override val hintText: String?,
  override val helpText: String?,
  override val isSkippable: Boolean,
  override val isEditable: Boolean,
  val minAge: Int?,
  val maxAge: Int?,
  override var answer: DateOfBirthQuestionAnswerViewData? = null,
  override var draft: DateOfBirthQuestionAnswerViewData? = null
) : QuestionViewData<DateOfBirthQuestionAnswerViewData>(
    id,
    label,
    description,
    skipText,
    hintText,
    helpText,
    isSkippable,
    isEditable,
    answer,
    draft) {

  override fun getQuestionViewDataForSubmission(): DateOfBirthQuestionViewData {
    return copy(answer = draft)
  }

  override fun getQuestionViewDataForSkip(): DateOfBirthQuestionViewData {
    return copy(answer = null, draft = null)
  }

  /**
   * Edit clears the answer and puts it back into the draft, so a following submission restores the
   * same value.
   */
  override fun getQuestionViewDataForEdit(): DateOfBirthQuestionViewData {
    return copy(answer = null, draft = answer)
  }
}
