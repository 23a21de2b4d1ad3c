/*
 * Start screen of the waist-to-height flow, adapted to whether the device runs at least API 26.
 * Once the view exists, it styles the title and description, then wires the buttons. Both the
 * description text and the Next destination depend on that one flag. On older devices the manual
 * entry button is hidden and Next leads straight to manual entry, so the camera screen is never
 * reached.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class InfoFragment : BaseFragment() {

	companion object {
		// Minimum SDK version that supports the camera analyze flow
		private const val LAST_SUPPORTED_ANDROID_SDK_INT = 26
	}

	/**
	 * This is evaluated once when the fragment is built. For example, API 26 gives true and API 25
	 * gives false.
	 */
	private val isSupportCameraAnalyzeFlow: Boolean = Build.VERSION.SDK_INT >= LAST_SUPPORTED_ANDROID_SDK_INT

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_weist_to_height_info, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both calls look views up through requireView, so they must run in onViewCreated or
		// later.
		updateStyles()
		setListeners()

		(requireView().findViewById(R.id.tvBviStartPageDesc) as TextView).setText(
			when(isSupportCameraAnalyzeFlow) {
				true -> R.string.bvi_start_page_desc
				false -> R.string.bvi_start_page_desc_alt
			}
		)
		(requireView().findViewById(R.id.btnManualEntry) as Button).isVisible = isSupportCameraAnalyzeFlow
	}

	private fun updateStyles() {
		(requireView()
			.findViewById(R.id.tvBviStartPageTitle) as TextView)
			.apply {
				setTextColor(styler.colorStyler.darkTextColor)
				setTypeStyle(styler.typeStyler.title3)
			}

		(requireView()
			.findViewById(R.id.tvBviStartPageDesc) as TextView)
			.apply {
				setTextColor(styler.colorStyler.darkTextColor)
				setTypeStyle(styler.typeStyler.body)
			}
	}

	private fun setListeners() {
		(requireView().findViewById(R.id.btnNext) as Button).setOnClickListener {
			// When the camera flow is supported, Next opens the weight and height screen.
			// Otherwise it opens the same manual entry screen as the hidden button.
			findNavController()
				.navigate(
					when(isSupportCameraAnalyzeFlow) {
						true -> InfoFragmentDirections.actionInfoFragmentToWeightAndHeightFragment()
						false -> InfoFragmentDirections.actionInfoFragmentToManualEntryFragment()
					}
				)
		}

		(requireView().findViewById(R.id.btnManualEntry) as Button).setOnClickListener {
			findNavController().navigate(InfoFragmentDirections.actionInfoFragmentToManualEntryFragment())
		}
	}
}
