/*
 * Lets the user type back a remembered number on an on-screen numeric keyboard, then moves to the
 * next screen depending on whether it matched. The keyboard's Listener callbacks edit the text of
 * textInputNumber directly, so that view holds the input. On Done, that text goes to
 * RecallInputNumberViewModel.validateNumber. The State it publishes is observed here and turned
 * into a navigation to the test-complete destination, with an isRecallComplete flag. The number to
 * compare against is copied from RecallNumberViewModel into the input view model in
 * onActivityCreated.
 */
package com.dalnolio.app.ui.feature.numeric.ui.input

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import com.dalnolio.app.ui.feature.numeric.widget.NumericKeyboardLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class RecallInputNumberFragment : Fragment(), NumericKeyboardLayout.Listener {

    /**
     * All three dependencies are resolved lazily from Koin on first access.
     */
    private val styler: Styler by inject()
    private val numberViewModel: RecallNumberViewModel by inject()
    private val inputViewModel: RecallInputNumberViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lnummem_fragment_recall_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textEnterNumber).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }

        requireView().findViewById<TextView>(R.id.textInputNumber).apply {
            setTextColor(styler.colorStyler.darkTextColor)

            // Auto-sizing picks the largest of the three preset sizes, in sp, that lets the typed
            // digits fit, so long inputs shrink instead of overflowing; toInt drops any fractional
            // part of a style size.
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                this,
                intArrayOf(
                    styler.typeStyler.display1.size.toInt(),
                    styler.typeStyler.display2.size.toInt(),
                    styler.typeStyler.display3.size.toInt()
                ),
                TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    /**
     * validateNumber reads the lateinit numberToRecall, so initialiseViewModel has to run here
     * before any Done press can reach the view model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initialiseViews()
        initialiseViewModel()
        initialiseViewModelObserver()
    }

    private fun initialiseViews() {
        requireView().findViewById<NumericKeyboardLayout>(R.id.layoutNumericKeyboard)
            .listener = this
    }

    private fun initialiseViewModel() {
        // Throws IllegalArgumentException if RecallNumberViewModel has not yet published a number.
        inputViewModel.numberToRecall = requireNotNull(numberViewModel.nDigitsNumberLiveData.value)
    }

    private fun initialiseViewModelObserver() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so it stops when
        // the view is destroyed and no navigation is attempted without one.
        inputViewModel.inputNumberLiveData.observe(viewLifecycleOwner, Observer {
            handleInputNumberState(it)
        })
    }

    /**
     * Only a correct answer below the maximum digit count continues the test, with
     * isRecallComplete = false; a wrong answer and a correct one at the limit both end it with
     * isRecallComplete = true.
     */
    private fun handleInputNumberState(state: RecallInputNumberViewModel.State) {
        when (state) {
            RecallInputNumberViewModel.State.CorrectNumber -> navigateToCorrectNumber()
            RecallInputNumberViewModel.State.TestCompleted -> navigateToTestComplete()
            RecallInputNumberViewModel.State.WrongNumber -> navigateToTestComplete()
        }
    }

    private fun navigateToCorrectNumber() {
        findNavController().navigate(
            RecallInputNumberFragmentDirections.actionStartTestComplete(isRecallComplete = false)
        )
    }

    private fun navigateToTestComplete() {
        findNavController().navigate(
            RecallInputNumberFragmentDirections.actionStartTestComplete(isRecallComplete = true)
        )
    }

    /**
     * The text view itself is the input buffer: pressing 4 then 7 on an empty field gives "47".
     */
    override fun onNumberClicked(number: String) {
        val currentInputText = requireView().findViewById<TextView>(R.id.textInputNumber).text.toString()
        requireView().findViewById<TextView>(R.id.textInputNumber).text = currentInputText + number
    }

    /**
     * dropLast(1) on empty text returns empty text, so repeated deletes leave the field blank
     * rather than failing.
     */
    override fun onDeleteClicked() {
        requireView().findViewById<TextView>(R.id.textInputNumber).text =
            requireView().findViewById<TextView>(R.id.textInputNumber).text.dropLast(1)
    }

    override fun onDeleteLongClicked() {
        clearInputText()
    }

    private fun clearInputText() {
        requireView().findViewById<TextView>(R.id.textInputNumber).text = ""
    }

    /**
     * The text is sent exactly as shown, with no trimming or parsing, so the view model compares
     * raw strings.
     */
    override fun onDoneClicked() {
        val inputNumber = requireView().findViewById<TextView>(R.id.textInputNumber).text.toString()
        inputViewModel.validateNumber(inputNumber)
    }
}
