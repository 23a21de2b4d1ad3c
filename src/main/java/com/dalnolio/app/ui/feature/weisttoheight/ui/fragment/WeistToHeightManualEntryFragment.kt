/*
 * Form for entering weight, waist circumference and height by hand. Any text change revalidates
 * all three fields, which refreshes their error messages and enables Next only when every check
 * passes. Next parses the fields into the view model shared across the activity's fragments, then
 * opens the result screen. Skip clears those values to null and goes to the same screen.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WeistToHeightManualEntryFragment : BaseFragment() {

	companion object {
		/**
		 * The ranges are inclusive, so 30 and 250 both pass. The bounds are passed to the error
		 * strings as floats, such as 30.0 and 250.0.
		 */
		private val WEIGHT_RANGE = 30..250
		private val HEIGHT_RANGE = 90..220
		private val WEIST_RANGE = 40..150
	}

	private val viewModel: WeistToHeightViewModel by sharedViewModel()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_weist_to_height_manual_entry, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		updateStyle()
		setListener()
		// This sets the button state for whatever text the fields already hold. With all fields
		// empty, the button is disabled and no error is shown.
		tryEnableNextBtn()
	}

	private fun updateStyle() {
		(requireView().findViewById(R.id.tvBviStartPageTitle) as TextView)
			.apply {
				setTextColor(styler.colorStyler.darkTextColor)
				setTypeStyle(styler.typeStyler.title3)
			}

		(requireView().findViewById(R.id.tvBviStartPageDesc) as TextView)
			.apply {
				setTextColor(styler.colorStyler.darkTextColor)
				setTypeStyle(styler.typeStyler.body)
			}
	}

	private fun setListener() {
		(requireView().findViewById(R.id.btnNext) as Button).setOnClickListener {
			saveInputData()
			toResult()
		}

		(requireView().findViewById(R.id.btnSkip) as Button).setOnClickListener {
			// Skip stores null for weight, waist and height alike.
			viewModel.setManualData(null, null, null)
			toResult()
		}

		(requireView().findViewById(R.id.tivWeight) as TextInputView).addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				tryEnableNextBtn()
			}

			override fun afterTextChanged(s: Editable?) {}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
		})

		(requireView().findViewById(R.id.tivWeistCircumference) as TextInputView).addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				tryEnableNextBtn()
			}

			override fun afterTextChanged(s: Editable?) {}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
		})

		(requireView().findViewById(R.id.tivHeight) as TextInputView).addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				tryEnableNextBtn()
			}

			override fun afterTextChanged(s: Editable?) {}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
		})
	}

	private fun validateWeight(): Boolean {
		// Empty or non-numeric text returns false early and leaves the field's existing error text
		// as it was.
		val weight = (requireView().findViewById(R.id.tivWeight) as TextInputView).text.toString().toIntOrNull() ?: return false
		val inRange = weight in WEIGHT_RANGE
		(requireView().findViewById(R.id.tivWeight) as TextInputView).error = (
			if (!inRange) getString(R.string.validation_weight_range, WEIGHT_RANGE.first.toFloat(), WEIGHT_RANGE.last.toFloat()) else null
		)
		return inRange
	}

	private fun validateHeight(): Boolean {
		val height = (requireView().findViewById(R.id.tivHeight) as TextInputView).text.toString().toIntOrNull() ?: return false
		val inRange = height in HEIGHT_RANGE
		(requireView().findViewById(R.id.tivHeight) as TextInputView).error = (
			if (!inRange) getString(R.string.validation_height_range, HEIGHT_RANGE.first.toFloat(), HEIGHT_RANGE.last.toFloat()) else null
		)
		return inRange
	}

	// Waist must be within its range and must not exceed the height
	private fun validateWeist(): Boolean {
		// An unparsable height fails the check before the waist is read. The range message takes
		// precedence over the comparison message. For example, with height 100 and waist 120, the
		// waist is inside 40..150 but 120 > 100, so the circumference message is shown. A waist
		// equal to the height passes because the comparison is strict.
		val height = (requireView().findViewById(R.id.tivHeight) as TextInputView).text.toString().toIntOrNull() ?: return false
		val weist = (requireView().findViewById(R.id.tivWeistCircumference) as TextInputView).text.toString().toIntOrNull() ?: return false
		val weistMoreHeight = weist > height
		val inRange = weist in WEIST_RANGE
		(requireView().findViewById(R.id.tivWeistCircumference) as TextInputView).error = (
			if (!inRange) getString(R.string.validation_waist_range, WEIST_RANGE.first.toFloat(), WEIST_RANGE.last.toFloat()) else if (weistMoreHeight) getString(R.string.validation_weist_circumference) else null
		)
		return inRange && !weistMoreHeight
	}

	private fun tryEnableNextBtn() {
		(requireView().findViewById(R.id.btnNext) as Button).isEnabled = !(requireView().findViewById(R.id.tivWeistCircumference) as TextInputView).text.isNullOrBlank() and validateHeight() and validateWeight() and validateWeist()
	}

	private fun saveInputData() {
		// Weight is parsed as a Double while waist and height are parsed as Ints, so "72" becomes
		// 72.0. Any unparsable field is passed as null.
		viewModel.setManualData(
			(requireView().findViewById(R.id.tivWeight) as TextInputView).text?.toString()?.toDoubleOrNull(),
			(requireView().findViewById(R.id.tivWeistCircumference) as TextInputView).text?.toString()?.toIntOrNull(),
			(requireView().findViewById(R.id.tivHeight) as TextInputView).text?.toString()?.toIntOrNull()
		)
	}

	private fun toResult() {
		// Both Next and Skip end here, so they reach the same result screen.
		findNavController().navigate(WeistToHeightManualEntryFragmentDirections.actionManualEntryFragmentToResultFragment())
	}
}
