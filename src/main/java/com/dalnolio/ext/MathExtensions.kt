/*
 * Rounds a double half-up to a non-negative number of decimal places; 2.345 at 2 places gives
 * 2.35.
 */
package com.dalnolio.ext

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.round(places: Int): Double {
    require (places >= 0 ) {"Decimal places should not be less than 0"}
    return BigDecimal.valueOf(this).setScale(places, RoundingMode.HALF_UP).toDouble()
}
