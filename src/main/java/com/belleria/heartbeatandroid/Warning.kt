package com.belleria.heartbeatandroid

enum class Warning {
    /**
     * Default value meaning nothing to report.
     */
    NoWarning,
    /// Occurs e.g. because of a sudden movement
    MovementDetected,

    /// Occurs e.g. if the actual signal is not available
    LowQuality,

    /// The actual FPS is too low
    LowFps
}
