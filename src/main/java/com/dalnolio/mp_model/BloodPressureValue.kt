/*
 * Pairs systolic and diastolic integer readings, each defaulting to zero.
 */
package com.dalnolio.mp_model

data class BloodPressureValue(
    val systolic: Int = 0,
    val diastolic: Int = 0
)
