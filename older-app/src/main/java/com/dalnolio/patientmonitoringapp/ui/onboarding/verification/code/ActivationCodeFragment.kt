/*
 * Collects the activation code as onboarding step 1 and passes it to the host activity, which
 * onAttach requires to implement Callback. onCreateView sets the toolbar title and wires the
 * views. Each keystroke clears any shown error and decides whether Next is clickable and blue, or
 * gray. A Next click or a valid Done action sends the text out. startLoading, stopLoading and
 * setError are overrides that use the lateinit view fields, so onCreateView must run before them.
 * Subscriptions share one CompositeDisposable, which is released in onDetach.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.code

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable

class ActivationCodeFragment : BaseFragment() {

    private lateinit var enterActivationCodeListener: Callback
    private lateinit var codeLayout: TextInputLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var btnNext: Button
    private lateinit var editActivationCode: EditText
    private val stepNumber = 1
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * These are shake settings for setError: a 20-pixel horizontal swing, three cycles, 1000 ms
     * long, starting 250 ms after the error is set.
     */
    private val SHAKE_AMPLITUDE = -20f
    private val SHAKE_REPETITIONS = 3f
    private val SHAKE_DURATION = 1000L
    private val SHAKE_DELAY = 250L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throwing here makes sure the lateinit listener is set before any click or Done action
        // reaches it.
        if (context !is Callback) {
            throw RuntimeException(context.toString() + " must implement ActivationCodeFragment.Callback")
        } else {
            enterActivationCodeListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_activation_code, container, false)
        showToolbar()
        baseListener.updateToolbarTitle(getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber))
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        progressBar = view.findViewById(R.id.progress_bar)

        btnNext = view.findViewById(R.id.btnNext)
        codeLayout = view.findViewById(R.id.textInputLayout)

        editActivationCode = view.findViewById(R.id.editActivationCode)
        // The keyboard request is posted, so it runs after this inflation pass and not while the
        // field is still being built.
        editActivationCode.post {
            showKeyboard(editActivationCode)
        }

        disposables.add(
                RxView.clicks(btnNext)
                        .subscribe { onActivationCodeNextButtonClicked(editActivationCode) })

        disposables.add(
                RxTextView.textChangeEvents(editActivationCode)
                        .map { it.text() }
                        .subscribe {
                            // Clearing the error on each edit removes a message set by setError as
                            // soon as the user changes the code.
                            codeLayout.error = null
                            // Gating uses isClickable, so the button stays enabled and only its
                            // color shows whether the code is acceptable.
                            btnNext.isClickable = isActivationCodeValid(it)
                            if (btnNext.isClickable) {
                                btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorBlue))
                            } else {
                                btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorGray))
                            }
                        }
        )

        with(editActivationCode) {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isActivationCodeValid(editActivationCode.text)) {
                        onActivationCodeNextButtonClicked(editActivationCode)
                    }
                }
                // Returning false keeps the default editor-action handling after the code is
                // forwarded.
                false
            }
        }
    }

    /**
     * Only the length is checked: any exactly 8 characters pass, so 7 or 9 keep Next gray, and
     * null fails.
     */
    private fun isActivationCodeValid(activationCode: CharSequence?) = (activationCode != null && activationCode.length == 8)

    private fun onActivationCodeNextButtonClicked(activationCodeEditText: EditText) {
        enterActivationCodeListener.onActivationCodeNextButtonClicked(activationCodeEditText.text.toString())
    }

    /**
     * While a check runs, the button and input are disabled and the button label is blanked so the
     * progress bar shows in its place.
     */
    override fun startLoading() {
        super.startLoading()
        btnNext.isEnabled = false
        codeLayout.isEnabled = false
        btnNext.text = ""
        progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        super.stopLoading()
        btnNext.isEnabled = true
        codeLayout.isEnabled = true
        // The keyboard is requested again because the input was disabled during loading.
        editActivationCode.post { showKeyboard(editActivationCode) }
        btnNext.text = resources.getString(R.string.MPK_NEXT)
        progressBar.visibility = View.GONE
    }

    override fun setError(error: String) {
        codeLayout.error = error

        // The translation goes from 0 to -20 on X. CycleInterpolator drives values between -1 and
        // 1, so the field swings between -20 and +20 pixels three times.
        val shakeAnimation = TranslateAnimation(0f,
                SHAKE_AMPLITUDE, 0f, 0f)
        shakeAnimation.duration = SHAKE_DURATION
        shakeAnimation.startOffset = SHAKE_DELAY
        val interpolator = CycleInterpolator(SHAKE_REPETITIONS)
        shakeAnimation.interpolator = interpolator
        editActivationCode.startAnimation(shakeAnimation)
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    interface Callback {
        fun onActivationCodeNextButtonClicked(activationCode: String)
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): ActivationCodeFragment {
            return ActivationCodeFragment()
        }
    }
}
