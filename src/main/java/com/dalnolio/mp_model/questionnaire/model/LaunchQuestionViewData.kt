/*
 * Adds a result hook for questions answered by launching another screen and passes every field
 * straight to QuestionViewData. Subclasses turn the returned Intent into an answer in
 * handleResultIntent.
 */
package com.dalnolio.mp_model.questionnaire.model

import android.content.Intent

abstract class LaunchQuestionViewData<T : QuestionAnswerViewData> @JvmOverloads constructor(
        override val id: String,
        override val label: String,
        override val description: String?,
        override val skipText: String?,
        override val hintText: String?,
        override val helpText: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override var answer: T?,
        override var draft: T?) :
        QuestionViewData<T>(id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft) {

    abstract fun handleResultIntent(data: Intent)

    /**
     * Recomputed on each read from the id's hash masked to its low 16 bits, so it lies in
     * 0..65535; a hash of 0x12345 gives 0x2345.
     */
    val requestCode: Int get() {
        return id?.hashCode()?.and(0xffff) ?: 0
    }
}
