package com.belleria.heartbeatandroid.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest

object CaptureRequestConfigurator {

    /**
     * Picks the narrowest range with 30 fps as an end, e.g. [30,30] wins over [15,30]; if none
     * matches or the list is absent, the request keeps its current range.
     */
    fun setFpsRange(requestParams: CaptureRequest.Builder, props: CameraCharacteristics) {
        val DESIRED_FPS = 30

        props.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.let { fpsRanges ->
            fpsRanges.filter { it.lower == DESIRED_FPS || it.upper == DESIRED_FPS }
                    .minByOrNull { it.upper - it.lower }
                    ?.let {
                        requestParams.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it)
                    }
        }
    }

    fun applyRequest(
            requestParams: CaptureRequest.Builder,
            cameraProperties: CameraProperties,
            controlParams: ControlParams,
            manualControl: Boolean
    ) {
        // Initialize Auto Focus to fixed
        requestParams.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)

        // Select the narrowest supported FPS range starting or ending at 30 fps
        setFpsRange(requestParams, cameraProperties.characteristics)

        // 33333333 ns is the frame duration for 30 fps
        requestParams.set(CaptureRequest.SENSOR_FRAME_DURATION, 33333333L)

        // Then we apply the asked controls to the request.
        ControlRequestApplier.applyControls(
                requestParams,
                cameraProperties,
                controlParams,
                strict = manualControl
        )
    }
}
