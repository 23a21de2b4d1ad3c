/*
 * One editable profile entry: id, label resource, type, mutable value, validators, optional mask.
 */
package com.dalnolio.app.ui.activity.editprofile

import androidx.annotation.StringRes

data class EditProfileField(
    val id: String,
    @StringRes val label: Int,
    val type: Type,
    var value: Value,
    val validators: List<Validator> = emptyList(),
    val mask: String? = null
)
