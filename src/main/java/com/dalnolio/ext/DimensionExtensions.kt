/*
 * Converts dp and sp values to pixels using a context's display metrics. All View, Context and
 * Fragment overloads funnel into the two private helpers: Int values are widened to Double, then
 * narrowed to Float for TypedValue.
 */
package com.dalnolio.ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment

/**
 * With density 2.0, 8 dp gives 16 px; the result is a float and is not rounded.
 */
private fun Context.getDp(value: Double) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    value.toFloat(),
    resources.displayMetrics
)

/**
 * Uses the view's own context, so its display metrics decide the result.
 */
fun View.dp(value: Double): Float = context.getDp(value)

fun View.dp(value: Int): Float = context.getDp(value.toDouble())

fun Context.dp(value: Double): Float = getDp(value)

fun Context.dp(value: Int): Float = getDp(value.toDouble())

/**
 * Throws if the fragment is not attached to a context.
 */
fun Fragment.dp(value: Double): Float = requireContext().dp(value)

/**
 * Same requirement as the Double overload: it throws when the fragment is detached.
 */
fun Fragment.dp(value: Int): Float = requireContext().dp(value)

/**
 * Unlike dp, this also scales by the user's font size setting, so it belongs to text sizes.
 */
private fun Context.getSp(value: Double) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    value.toFloat(),
    resources.displayMetrics
)

/**
 * For example, 14 sp at density 2.0 and font scale 1.3 gives 36.4 px.
 */
fun View.sp(value: Double): Float = context.getSp(value)

fun View.sp(value: Int): Float = context.getSp(value.toDouble())

fun Context.sp(value: Double): Float = getSp(value)

fun Context.sp(value: Int): Float = getSp(value.toDouble())
