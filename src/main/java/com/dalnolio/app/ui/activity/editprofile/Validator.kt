/*
 * Base for checks on a nullable Value, carrying error text and a warning flag.
 */
package com.dalnolio.app.ui.activity.editprofile

abstract class Validator(
    val errorText: String,
    val isWarning: Boolean = false
) {
    abstract fun validate(value: Value?): Boolean
}
