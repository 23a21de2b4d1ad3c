/*
 * Holds the risk level that RiskScoreLevelTextView turns into a label and background.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.riskscorelevel

data class RiskScoreLevelState(
    var level: RiskScoreLevel
) {
    enum class RiskScoreLevel {
        LOW,
        MODERATE,
        HIGH,
        UNKNOWN
    }
}
