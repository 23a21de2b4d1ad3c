package com.dalnolio.mp_ui_kit.basiccomponent.date_picker

import android.content.Context
import android.util.AttributeSet
import android.widget.DatePicker

/**
 * The platform date picker under the kit's name, so layouts and screens refer to one picker.
 */
class CustomDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DatePicker(context, attrs, defStyleAttr)
