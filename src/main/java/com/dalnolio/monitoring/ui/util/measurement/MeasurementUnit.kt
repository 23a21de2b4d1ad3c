/*
 * Defines the closed set of supported measurement units as parcelable singletons. Each unit
 * resolves its display text from string resources through a Context, so the label follows the
 * device language. Only the two weight units convert values, using the exact factor of 0.45359237
 * kilograms per pound.
 */
package com.dalnolio.monitoring.ui.util.measurement

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_utils.R
import kotlinx.android.parcel.Parcelize

/**
 * All the units of measurement the app needs to support.
 */
sealed class MeasurementUnit : Parcelable {
    /** Produces a [String] used to represent the unit to the user. */
    abstract fun getUnitString(context: Context): String

    /**
     * Prints the unit's class name, for example Kilogram, and falls back to the default object
     * text when no simple name is available.
     */
    override fun toString(): String = this::class.simpleName ?: super.toString()

    @Parcelize
    object MillimetreOfMercury : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_millimeters_of_mercury)
        }
    }

    @Parcelize
    object Kilogram : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_kilogram)
        }

        @Suppress("Detekt.MagicNumber")
        fun toPound(value: Double): Double = value / 0.45359237
    }

    @Parcelize
    object Pound : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_pound_singular)
        }

        @Suppress("Detekt.MagicNumber")
        fun toKilogram(value: Double): Double = value * 0.45359237
    }

    @Parcelize
    object MilliLitres : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_milliliter)
        }
    }

    @Parcelize
    object BeatsPerMinute : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_beats_per_minute)
        }
    }

    @Parcelize
    object MillimolesPerLitre : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_millimolar)
        }
    }

    @Parcelize
    object DegreeCelsius : MeasurementUnit() {
        override fun getUnitString(context: Context): String {
            return context.getString(R.string.common_unit_celsius)
        }
    }
}
