/*
 * Six ordered ratings, from VERY_POOR up to VERY_GOOD.
 */
package com.dalnolio.mp_model

enum class Status { VERY_POOR, POOR, AVERAGE, MODERATE, GOOD, VERY_GOOD }
