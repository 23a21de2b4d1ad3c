/*
 * Wraps each count and instant pair into a history item and forwards it to the listener.
 */
package com.dalnolio.app.viewmodel

import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import org.threeten.bp.Instant

private class LastCountQuestionnaireResultListener(
    val listener: (ListData) -> Unit
) : (Pair<Int, Instant>) -> Unit {

    override fun invoke(args: Pair<Int, Instant>) {
        listener(ListData.History(args.first, args.second))
    }
}
