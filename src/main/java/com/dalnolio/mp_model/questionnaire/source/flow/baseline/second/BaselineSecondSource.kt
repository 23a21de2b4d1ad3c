/*
 * Wraps the baseline Form in a BaseSource, together with a type string and answer providers.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.baseline.second

import android.content.Context
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * A new Form, with new UUIDs, is built each time a source is constructed.
 */
class BaselineSecondSource(
    context: Context,
    _type: String,
    answerProviders: List<AnswerProvider>
) : BaseSource(
    BaselineSecondForm.get(context),
    _type,
    answerProviders
)
