/*
 * Yes/no question model that passes its id, text, description, skip and edit flags and optional
 * YesNoAnswer, which defaults to none, up to Question.
 */
package com.dalnolio.mp_model.questionnaire.model.yesno

import com.dalnolio.mp_model.questionnaire.model.Question

data class YesNoQuestion(
        override val id: String,
        override val text: String,
        override val description: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override val answer: YesNoAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)
