/*
 * A concrete BaseSource that adds no behaviour and only exposes the form as a constructor
 * property.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

open class DefaultSource(override val form: Form, type: String, answerProviders: List<AnswerProvider>) :
    BaseSource(form, type, answerProviders)
