/*
 * Holds one instruction: whether it is a do, its text, image resource and URL.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.model

data class InstructionModel(val isDo: Boolean, val instructionText: String, val imgRes: Int, val url:String)
