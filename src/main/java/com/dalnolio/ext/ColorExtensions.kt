/*
 * Resolves colors for fragments and contexts, either from a color resource using the activity
 * theme or from a theme attribute.
 */
package com.dalnolio.ext

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

fun Fragment.getColor(@ColorRes color: Int): Int {
    return ResourcesCompat.getColor(resources, color, activity?.theme)
}

fun Fragment.getColorFromAttr(@AttrRes attrColor: Int): Int {
    val context = requireContext()
    return context.getColorFromAttr(attrColor)
}

fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int {
    val typedValue = TypedValue()
    // Resolves references, and data is returned without checking whether the attribute was found.
    theme.resolveAttribute(attrColor, typedValue, true)
    return typedValue.data
}
