/*
 * Displays one page of the capture instructions, with the page chosen by the enum stored in the
 * arguments. When the view is created, every text view in both page layouts takes its type style
 * and grey colour from the shared styler. One layout is then shown and the other hidden to match
 * the page.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

/**
 * The page is kept in the arguments, so a fragment that the system recreates with the default
 * constructor still shows the page it was built for.
 */
class RestingHeartRateCaptureInstructionPageFragment(page: RestingHeartRateCaptureInstructionType =
								  RestingHeartRateCaptureInstructionType.START_INSTRUCTION
) : BaseFragment() {

	/**
	 * Runs on every construction, so the arguments are always replaced with a Bundle holding the
	 * given page, or START_INSTRUCTION when no page is passed.
	 */
	init {
		arguments = Bundle().apply { putSerializable(PAGE_KEY, page) }
	}

	val page: RestingHeartRateCaptureInstructionType by lazy {
		// Read once and then cached. The cast throws if the stored value is missing or is not this
		// enum.
		requireArguments().getSerializable(PAGE_KEY) as RestingHeartRateCaptureInstructionType
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.fragment_resting_heart_rate_capture_instruction_page,
			container,
			false
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		updateStyles()
		setupView()
	}

	private fun setupView() {
		// START_INSTRUCTION shows the before-start layout and FINGER_ON_CAMERA_INSTRUCTION shows
		// the ready-to-start layout, each hiding the other.
		when (page) {
			RestingHeartRateCaptureInstructionType.START_INSTRUCTION -> {
				requireView().findViewById<View>(R.id.layoutReadyToStart).gone()
				requireView().findViewById<View>(R.id.layoutBeforeStart).visible()
			}
			RestingHeartRateCaptureInstructionType.FINGER_ON_CAMERA_INSTRUCTION -> {
				requireView().findViewById<View>(R.id.layoutBeforeStart).gone()
				requireView().findViewById<View>(R.id.layoutReadyToStart).visible()
			}
		}
	}

	/**
	 * Both layouts are styled whatever the page, because only their visibility differs. The main
	 * texts get the title style and the secondary texts get body2.
	 */
	private fun updateStyles() {
		requireView().findViewById<AppCompatTextView>(R.id.rtsMainTextACTV).apply {
			setTypeStyle(styler.typeStyler.title)
		}
		requireView().findViewById<AppCompatTextView>(R.id.rtsMainTextACTV)
			.setTextColor(styler.colorStyler.greyTextColor)

		requireView().findViewById<AppCompatTextView>(R.id.rtsSecondaryTextACTV).apply {
			setTypeStyle(styler.typeStyler.body2)
		}
		requireView().findViewById<AppCompatTextView>(R.id.rtsSecondaryTextACTV)
			.setTextColor(styler.colorStyler.greyTextColor)

		requireView().findViewById<AppCompatTextView>(R.id.bsMainACTV)
			.setTextColor(styler.colorStyler.greyTextColor)
		requireView().findViewById<AppCompatTextView>(R.id.bsMainACTV).apply {
			setTypeStyle(styler.typeStyler.title)
		}

		requireView().findViewById<AppCompatTextView>(R.id.bsSecondaryACTV)
			.setTextColor(styler.colorStyler.greyTextColor)
		requireView().findViewById<AppCompatTextView>(R.id.bsSecondaryACTV)
			.apply {
				setTypeStyle(styler.typeStyler.body2)
			}
	}

	companion object {
		/**
		 * The key under which the page enum is both written in init and read back by the page
		 * property.
		 */
		private const val PAGE_KEY = "page_key"
	}
}
