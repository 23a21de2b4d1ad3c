package com.dalnolio.mp_model.questionnaire.source.flow.baseline.first

import android.content.Context
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * This is baseline source for r-score form
 *
 * @see: [BaselineForm]
 * */

class BaselineSource(context: Context, _type: String, answerProviders: List<AnswerProvider>)
    : BaseSource(BaselineForm.get(context), _type, answerProviders)
