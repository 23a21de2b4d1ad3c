/*
 * Three constants; the declared order HIGH, LOW, MODERATE sets their ordinals.
 */
package com.dalnolio.mp_model

enum class HealthScoreStatus {
    HIGH,
    LOW,
    MODERATE
}
