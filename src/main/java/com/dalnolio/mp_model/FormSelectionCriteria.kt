/*
 * Two constants, SINGLE and MULTIPLE, with no fields or behaviour.
 */
package com.dalnolio.mp_model

enum class FormSelectionCriteria {
    SINGLE,
    MULTIPLE
}
