/*
 * String checks: a minimum name length, and exactly ten digits or an empty string.
 */
package com.dalnolio.mp_utils

import android.text.TextUtils

fun String.isValidName(minLength: Int) = length >= minLength

fun String.isValidNHS() = TextUtils.isDigitsOnly(this) && length == 10 || isEmpty()
