package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * [FragmentStateAdapter] which provides a [RestingHeartRateCaptureInstructionPageFragment]
 * for each page of the instruction screen.
 */
class RestingHeartRateCaptureInstructionAdapter(fragment: Fragment)
	: FragmentStateAdapter(fragment) {
	// Instruction pages, in display order.
	private val instructions = listOf(
		RestingHeartRateCaptureInstructionType.START_INSTRUCTION,
		RestingHeartRateCaptureInstructionType.FINGER_ON_CAMERA_INSTRUCTION
	)

	override fun getItemCount(): Int = instructions.size

	/**
	 * Indexes values() rather than the instructions list, so page order follows enum declaration
	 * order; with two pages, position 1 gives FINGER_ON_CAMERA_INSTRUCTION.
	 */
	override fun createFragment(position: Int): RestingHeartRateCaptureInstructionPageFragment {
		return RestingHeartRateCaptureInstructionPageFragment(
			RestingHeartRateCaptureInstructionType.values()[position]
		)
	}
}
