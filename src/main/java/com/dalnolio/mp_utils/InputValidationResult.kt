/*
 * Outcome of a validation: Valid, or Invalid with a display-ready error message.
 */
package com.dalnolio.mp_utils

sealed class InputValidationResult {
    object Valid : InputValidationResult()
    class Invalid(val error: String) : InputValidationResult()
}
