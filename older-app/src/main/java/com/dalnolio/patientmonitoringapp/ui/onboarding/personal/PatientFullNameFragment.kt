/*
 * Collects the patient's full name as onboarding step 2 and hands the typed text to the host
 * activity. onAttach requires the host to implement Callback. onCreateView then sets the step
 * title and wires the views. A text-change stream re-checks the name on every keystroke and sets
 * the Next button's clickability and color. A Next click or the keyboard's Done action sends the
 * text through the Callback. All subscriptions share one CompositeDisposable, which is released in
 * onDetach.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.personal

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class PatientFullNameFragment : BaseFragment() {

    private lateinit var patientFullNameListener: Callback
    private val stepNumber = 2
    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throwing here makes sure the lateinit listener is set before any view callback can use
        // it.
        if (context !is Callback) {
            throw RuntimeException(context.toString() + " must implement PatientFullNameFragment.Callback")
        } else {
            patientFullNameListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_patient_full_name, container, false)
        showToolbar()
        baseListener.updateToolbarTitle(getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber))
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        val patientFullNameEditText = view.findViewById<EditText>(R.id.editFullName)
        // The keyboard request is posted, so it runs after this inflation pass and not while the
        // field is still being built.
        patientFullNameEditText.post { showKeyboard(patientFullNameEditText) }

        val nextButton = view.findViewById<Button>(R.id.btnNext)
        disposables.add(RxView.clicks(nextButton).subscribe {
            onFullNameNextButtonClicked(patientFullNameEditText)
        })

        disposables.add(RxTextView.textChangeEvents(patientFullNameEditText)
                .map { it.text() }
                .subscribe {
                    // Gating uses isClickable, not isEnabled, so the button stays enabled and only
                    // the color shows its state; the Done handler repeats the name check on its
                    // own.
                    nextButton.isClickable = hasPatientContainBothNames(it)
                    if (nextButton.isClickable) {
                        nextButton.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorBlue))
                    } else {
                        nextButton.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorGray))
                    }
                }
        )

        with(patientFullNameEditText) {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (hasPatientContainBothNames(patientFullNameEditText.text)) {
                        onFullNameNextButtonClicked(patientFullNameEditText)
                    }
                }
                // Returning false keeps the default editor-action handling after the name is
                // forwarded.
                false
            }
        }
    }

    /**
     * In a Chinese locale, any non-blank text counts. Otherwise the text is split on single spaces
     * and needs at least two parts with a non-empty last one: "Ana Lima" passes, "Ana " gives
     * ["Ana", ""] and fails, and "Ana" gives one part and fails.
     */
    private fun hasPatientContainBothNames(patientName: CharSequence?) =
            if (isLocaleSetToChinese()) {
                when {
                    patientName.isNullOrBlank() -> false
                    else -> true
                }
            } else {
                // At least two space-separated parts, the last of them not empty
                patientName!!.split(" ").size >= 2 &&
                        patientName.split(" ").last().isNotEmpty()
            }

    private fun isLocaleSetToChinese(): Boolean {
        // Only the language code is compared, so every Chinese region variant matches.
        val langCode = Locale.getDefault().language
        val chineseCode = Locale.CHINESE.language

        return langCode == chineseCode
    }

    private fun onFullNameNextButtonClicked(fullNameEditText: EditText) {
        patientFullNameListener.onFullNameNextButtonClicked(fullNameEditText.text.toString())
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    interface Callback {
        fun onFullNameNextButtonClicked(fullName: String)
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): PatientFullNameFragment {
            return PatientFullNameFragment()
        }
    }
}
