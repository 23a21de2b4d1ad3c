package com.belleria.heartbeatandroid

/**
 * Measurement lifecycle states; Error ends the measurement, so no Completed follows it.
 */
enum class Status {
    /// SDK started
    Started,

    /// No finger present
    NoFinger,

    /// Bad finger position
    BadFingerPosition,

    /// Finger present; start measurement
    FingerDetected,

    /// SDK initialization
    Calibrating,

    /// Measurement in progress
    Measuring,

    /// Measurement completed
    Completed,

    // An error has occurred and thus, the measurement has been canceled.
    Error
}
