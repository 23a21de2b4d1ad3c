/*
 * Names the sub-score categories that a HealthSubScoreValue can carry.
 */
package com.dalnolio.mp_model

enum class HealthSubScore {
    SLEEP,
    SELF_RATED_HEALTH,
    COGNITION,
    TOBACCO_AND_ALCOHOL,
    BODY,
    CVD_HEALTH
}
