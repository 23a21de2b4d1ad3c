/*
 * Lists the two choices a yes/no answer can hold.
 */
package com.dalnolio.mp_model.questionnaire.model.yesno

enum class YesNoOption {
    YES, NO
}
