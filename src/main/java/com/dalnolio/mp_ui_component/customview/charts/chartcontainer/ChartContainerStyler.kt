/*
 * Supplies the typeface for the chart container's no-data text by resolving the shared regular
 * type style against the given Context.
 */
package com.dalnolio.mp_ui_component.customview.charts.chartcontainer

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object ChartContainerStyler {
    object TypeStyle {
        fun noDataTextFont(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }
}
