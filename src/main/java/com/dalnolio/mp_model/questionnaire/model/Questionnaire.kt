/*
 * Abstract base that holds a questionnaire's questions and its completion flag.
 */
package com.dalnolio.mp_model.questionnaire.model

abstract class Questionnaire (
        open val questions: List<Question>,
        open val isCompleted: Boolean)
