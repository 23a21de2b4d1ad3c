/*
 * Describes one question step with display texts, skip and edit flags, and a saved answer plus a
 * draft of the same answer type. Subclasses return variants prepared for submission, editing and
 * skipping. @JsonIgnore keeps Jackson from treating these get-named methods as serialized
 * properties.
 */
package com.dalnolio.mp_model.questionnaire.model

import com.fasterxml.jackson.annotation.JsonIgnore

abstract class QuestionViewData<T : QuestionAnswerViewData> constructor
(
        override val id: String,
        override val label: String,
        override val description: String?,
        open val skipText: String?,
        open val hintText: String?,
        open val helpText: String?,
        open val isSkippable: Boolean,
        open val isEditable: Boolean = false,
        open var answer: T?,
        open var draft: T?) : QuestionnaireStepViewData(id, label, description) {

    @JsonIgnore
    abstract fun getQuestionViewDataForSubmission(): QuestionViewData<T>

    @JsonIgnore
    abstract fun getQuestionViewDataForEdit(): QuestionViewData<T>

    @JsonIgnore
    abstract fun getQuestionViewDataForSkip(): QuestionViewData<T>
}
