/*
 * Wraps the COVID-19 testing Form in a BaseSource, together with a type string and answer
 * providers.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.covid19

import android.content.Context
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * Builds its Form during construction, so each instance has a fresh Form id.
 */
class Covid19TestSource(
    context: Context,
    _type: String,
    answerProviders: List<AnswerProvider>
) : BaseSource(
    Covid19TestForm.get(context),
    _type,
    answerProviders
)
