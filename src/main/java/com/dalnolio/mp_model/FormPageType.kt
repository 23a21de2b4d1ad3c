/*
 * FormPage stores these by name, so renaming a constant affects valueOf.
 */
package com.dalnolio.mp_model

enum class FormPageType {
    QUESTION,
    INFO,
    SUBMISSION
}
