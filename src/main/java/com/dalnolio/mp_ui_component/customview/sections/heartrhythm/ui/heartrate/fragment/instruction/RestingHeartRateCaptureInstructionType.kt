/*
 * Distinguishes the start step from the finger-on-camera step of capture.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction

enum class RestingHeartRateCaptureInstructionType {
    START_INSTRUCTION, FINGER_ON_CAMERA_INSTRUCTION
}
