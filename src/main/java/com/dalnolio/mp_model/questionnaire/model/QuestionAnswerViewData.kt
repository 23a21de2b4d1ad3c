/*
 * Declares an empty abstract base that the typed answers of questions extend.
 */
package com.dalnolio.mp_model.questionnaire.model

abstract class QuestionAnswerViewData {
}
