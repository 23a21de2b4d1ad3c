/*
 * Turns raw text from form fields into an InputValidationResult, with one function per kind of
 * reading. Each numeric check runs in the same order. Blank input, meaning empty or whitespace
 * only, yields the blank-value error first. The text is then parsed, and any exception maps to the
 * generic invalid-value message. A parsed number outside its Helpers.Range bound yields a message
 * formatted with that range's two ends. Date and time are checked only for blankness, blood
 * pressure dispatches by index, and names are checked through a string resource that needs a
 * Context.
 */
package com.dalnolio.mp_utils

import android.content.Context

import androidx.annotation.StringRes

import com.dalnolio.mp_model.resource.Strings

import timber.log.Timber

/**
 * Holds no state of its own; each result depends only on the argument plus the Helpers.Range
 * bounds and the Strings messages.
 */
object InputValidation {

    /**
     * Only blankness is checked, so "   " is Invalid while any non-blank text, such as "abc", is
     * Valid.
     */
    fun validateDate(date: String): InputValidationResult {
        return with(date) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                InputValidationResult.Valid
            }
        }
    }

    /**
     * Same blank-only rule as validateDate; the text is never parsed as a time.
     */
    fun validateTime(time: String): InputValidationResult {
        return with(time) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                InputValidationResult.Valid
            }
        }
    }

    fun validateTemperature(temperature: String): InputValidationResult {
        return with(temperature) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    val temperatureAsDouble = temperature.toDouble()
                    // The range has floating-point bounds read through start and endInclusive, and
                    // both ends count as inside. The same bounds are the two format arguments of
                    // the message, so changing the range also changes the text shown.
                    if (temperatureAsDouble !in Helpers.Range.temperatureRange) InputValidationResult.Invalid(
                        String.format(
                            Strings.temperatureRangeError,
                            Helpers.Range.temperatureRange.start,
                            Helpers.Range.temperatureRange.endInclusive
                        )
                    ) else InputValidationResult.Valid
                } catch (e: Exception) {
                    // Catches any exception from parsing or formatting and returns the generic
                    // message without logging.
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateHeartRate(heartRate: String): InputValidationResult {
        return with(heartRate) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    // toInt rejects decimals, so "72.5" fails here and gives invalidValue instead
                    // of a range error.
                    val heartRateAsInt = heartRate.toInt()
                    // The range has integer bounds read through first and last, and both are
                    // inclusive.
                    if (heartRateAsInt !in Helpers.Range.heartRateRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.heartRateRangeError,
                                Helpers.Range.heartRateRange.first,
                                Helpers.Range.heartRateRange.last
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    // The parse failure is logged through Timber before the generic message is
                    // returned; the breathing-rate check does the same, and the other validators
                    // do not log.
                    Timber.e(e)
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateRestingBreathingRate(breathingRate: String): InputValidationResult {
        return with(breathingRate) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    // Integer parsing, so "16.0" is rejected as an invalid value.
                    val breathingRateAsInt = breathingRate.toInt()
                    if (breathingRateAsInt !in Helpers.Range.restingBreathingRateRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.restingBreathingRateRangeError,
                                Helpers.Range.restingBreathingRateRange.first,
                                Helpers.Range.restingBreathingRateRange.last
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    // Logged like the heart-rate failure, then mapped to the generic message.
                    Timber.e(e)
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateOxygenSaturation(oxygenSaturation: String): InputValidationResult {
        return with(oxygenSaturation) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    // Integer parsing, so "97.5" is rejected as an invalid value before any range
                    // check.
                    val oxygenSaturationAsInt = oxygenSaturation.toInt()
                    if (oxygenSaturationAsInt !in Helpers.Range.oxygenSaturationRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.oxygenSaturationRangeError,
                                Helpers.Range.oxygenSaturationRange.first,
                                Helpers.Range.oxygenSaturationRange.last
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateWeight(weight: String): InputValidationResult {
        return with(weight) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                try {
                    // Decimal input such as "70.5" is accepted here, unlike the integer-based
                    // checks.
                    val weightAsDouble = weight.toDouble()
                    // Uses the general weightRangeKg bound, not the zScoreWeightRangeKg bound that
                    // validateZWeight uses.
                    val weightRange = Helpers.Range.weightRangeKg
                    if (weightAsDouble !in weightRange) {
                        // Formats the zWeightRangeKgError message, filled with the bounds of
                        // weightRangeKg.
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.zWeightRangeKgError,
                                weightRange.start,
                                weightRange.endInclusive
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateZWeight(weight: String): InputValidationResult {
        return with(weight) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                try {
                    val weightAsDouble = weight.toDouble()
                    // z-score input has its own weight bound, separate from the one in
                    // validateWeight.
                    val weightRange = Helpers.Range.zScoreWeightRangeKg
                    if (weightAsDouble !in weightRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.zWeightRangeKgError,
                                weightRange.start,
                                weightRange.endInclusive
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateZHeight(height: String): InputValidationResult {
        return with(height) {
            if (isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                try {
                    // Height is parsed as a Double and checked against zScoreHeightRangeCm, with
                    // start and endInclusive both allowed.
                    val heightAsDouble = height.toDouble()
                    val heightRange = Helpers.Range.zScoreHeightRangeCm
                    if (heightAsDouble !in heightRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.zHeightRangeCmError,
                                heightRange.start,
                                heightRange.endInclusive
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateBloodPressure(systolicOrDiastolic: String, index: Int): InputValidationResult {
        // Index 2 selects the systolic check, and every other index, such as 0, 1 or 3, falls
        // through to diastolic, so callers must pass exactly 2 for systolic.
        return if (index == 2) {
            validateSystolic(systolicOrDiastolic)
        } else {
            validateDiastolic(systolicOrDiastolic)
        }
    }

    fun validateSystolic(systolic: String): InputValidationResult {
        return with(systolic) {
            if (this.isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    val sysAsInt = this.toInt()
                    // Systolic and diastolic share one bloodPressureRange and differ only in their
                    // error message, so a number accepted by one is accepted by the other.
                    val systolicAndDiastolicRange = Helpers.Range.bloodPressureRange
                    if (sysAsInt !in systolicAndDiastolicRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.bpSystolicRangeError,
                                systolicAndDiastolicRange.first,
                                systolicAndDiastolicRange.last
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    fun validateDiastolic(diastolic: String): InputValidationResult {
        return with(diastolic) {
            if (this.isBlank()) {
                InputValidationResult.Invalid(Strings.blankValueError)
            } else {
                return@with try {
                    val diaAsInt = this.toInt()
                    // Same bounds as validateSystolic, so, for example, a diastolic value equal to
                    // bloodPressureRange.last is still Valid.
                    val systolicAndDiastolicRange = Helpers.Range.bloodPressureRange
                    if (diaAsInt !in systolicAndDiastolicRange) {
                        InputValidationResult.Invalid(
                            String.format(
                                Strings.bpDiastolicRangeError,
                                systolicAndDiastolicRange.first,
                                systolicAndDiastolicRange.last
                            )
                        )
                    } else {
                        InputValidationResult.Valid
                    }
                } catch (e: Exception) {
                    InputValidationResult.Invalid(Strings.invalidValue)
                }
            }
        }
    }

    /**
     * Validates a name against the given minimum length
     */
    fun validateName(
        context: Context,
        firstName: String,
        minLength: Int,
        @StringRes validationStringId: Int
    ): InputValidationResult {
        // The length rule lives in the isValidName extension, which receives minLength.
        return if (!firstName.isValidName(minLength)) {
            // The resource string takes minLength as a text format argument, so a minLength of 2
            // is passed in as "2". A Context is needed because this message comes from resources,
            // not from Strings.
            InputValidationResult.Invalid(
                context.getString(validationStringId, minLength.toString())
            )
        } else {
            InputValidationResult.Valid
        }
    }
}
