/*
 * Enumerates eight field kinds as plain constants with no attached data.
 */
package com.dalnolio.app.ui.activity.editprofile

enum class Type {
    TEXT,
    NUMBER,
    EMAIL,
    PHONE,
    DATE,
    DATE_OF_BIRTH,
    SINGLE_SELECTOR,
    MULTI_SELECTOR
}
