/*
 * View state for a digit-recall question whose result arrives in an Intent. A result is stored in
 * the mutable draft. Submit, skip and edit each return a copy that moves values between draft and
 * answer, leaving this instance unchanged.
 */
package com.dalnolio.mp_model.questionnaire.model.memory

import android.content.Intent
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData

data class NumericMemoryQuestionViewData(
   override val id: String,
   override val label: String,
   override val description: String?,
   override val skipText: String?,
   override val hintText: String?,
   override val helpText: String?,
   override val isSkippable: Boolean,
   override val isEditable: Boolean,
   override var answer: NumericMemoryQuestionAnswerViewData? = null,
   override var draft: NumericMemoryQuestionAnswerViewData? = null
) : LaunchQuestionViewData<NumericMemoryQuestionAnswerViewData>(
   id,
   label,
   description,
   skipText,
   hintText,
   helpText,
   isSkippable,
   isEditable,
   answer,
   draft
) {

   /**
    * No-argument form with empty id and label, both flags false, and no answer or draft.
    */
   constructor() : this("", "", null, null, null, null, false, false, null, null)

   /**
    * Submitting promotes the draft, even if null, into the answer.
    */
   override fun getQuestionViewDataForSubmission(): NumericMemoryQuestionViewData =
      this.copy(answer = draft)

   override fun getQuestionViewDataForSkip(): NumericMemoryQuestionViewData =
      this.copy(answer = null, draft = null)

   /**
    * Editing moves the saved answer back into the draft and clears the answer.
    */
   override fun getQuestionViewDataForEdit(): NumericMemoryQuestionViewData =
      this.copy(answer = null, draft = answer)

   override fun handleResultIntent(data: Intent) {
      // A missing extra reads as 0, the same value as recalling zero digits.
      val value =
         data.getIntExtra(EXTRA_NUMERIC_MEMORY_RESULT, 0)
      draft = NumericMemoryQuestionAnswerViewData(value)
   }

   companion object {
      const val EXTRA_NUMERIC_MEMORY_RESULT = "com.dalnolio.app.ui.feature.numeric.ui.NumericMemoryCaptureActivity.EXTRA_NUMERIC_MEMORY_RESULT"
   }
}
