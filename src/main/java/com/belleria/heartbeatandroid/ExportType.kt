package com.belleria.heartbeatandroid

/**
 * Selects which parts of a measurement are exported; All combines the other three.
 */
enum class ExportType {
    /// Export only raw data
    Raw,

    /// Export only beats
    Beats,

    /// Export only results
    Results,

    /// Export raw data, beats and results
    All,
}
