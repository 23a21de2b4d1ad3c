package com.belleria.heartbeatandroid

/**
 * Possible outcomes of classification; NotEnoughData and BADQ mean no rhythm verdict could be
 * made.
 */
enum class ClassType {
    /// Normal sinus rhythm
    NSR,

    /// Atrial fibrillations
    AFB,

    /// Undetermined
    UND,

    /// Bad quality
    BADQ,

    /// Not enough data in measurement
    NotEnoughData,
}
