/*
 * Kinds of consent step, which ConsentStep parcels by constant name.
 */
package com.dalnolio.mp_model.consent

enum class ConsentStepType {
    OVERVIEW,
    DATA_GATHERING,
    PRIVACY,
    DATA_USE,
    TIME_COMMITMENT,
    STUDY_SURVEY,
    STUDY_TASKS,
    WITHDRAWING,
    DATA_PROCESSING,
    SHARING
}
