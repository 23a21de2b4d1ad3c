/*
 * Lists fourteen fixed constants, with no fields or behaviour of their own.
 */
package com.dalnolio.mp_model

enum class FormPageItemFormat {
    NUMERIC,
    TEXT,
    BOOLEAN,
    SCALE,
    TEXTCHOICE,
    DATE,
    DATE_OF_BIRTH,
    DURATION_SECONDS,
    ALCOHOL,
    REACTION,
    NUMERIC_MEMORY,
    RESTING_HEART_RATE,
    WEIST_TO_HEIGHT,
    RESTING_BREATHING_RATE,
}
