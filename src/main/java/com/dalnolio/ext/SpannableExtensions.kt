/*
 * Colors the ranges that annotations with key color and value emphasis mark in the source text,
 * copying their start and end offsets onto this string; other annotations are skipped.
 */
package com.dalnolio.ext

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

fun SpannableString.setEmphasisColorAnnotations(annotations: Array<out Annotation>, color: Int, text: SpannedString) {
    annotations.forEach { annotation ->
        if(annotation.key == "color" && annotation.value == "emphasis") {
            setSpan(ForegroundColorSpan(color),
                text.getSpanStart(annotation),
                text.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
