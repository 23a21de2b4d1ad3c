package com.belleria.heartbeatandroid

/// Describes the error
enum class Error {
    /// No error occurred
    NoError,

    /// Camera has no permission to be turned on
    CameraHasNoPermission,

    ///  Flash has no permission to be turned on
    FlashHasNoPermission,

    /// Accelerometer has no permission to be turned on
    AccelerometerHasNoPermission,

    /// Low battery, measurement impossible
    LowBattery,

    /// Invalid license
    InvalidLicense,

    /// No finger detected
    NoFingerDetected,

    /// Too much movement during measurement
    TooMuchMovement,

    /// Bad quality measurement
    BadQuality
}
