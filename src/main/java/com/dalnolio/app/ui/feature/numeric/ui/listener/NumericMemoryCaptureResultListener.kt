/*
 * Callback contract that reports either an integer capture result or a cancellation.
 */
package com.dalnolio.app.ui.feature.numeric.ui.listener

interface NumericMemoryCaptureResultListener {
    fun onCaptureResult(result: Int)
    fun onCaptureCancelled()
}
