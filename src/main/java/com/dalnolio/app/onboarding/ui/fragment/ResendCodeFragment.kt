/*
 * Shows a screen for a user who did not get a verification code and lets them ask for another one.
 * The wording comes from the sign-in method in the arguments: mobile or email. onViewCreated
 * registers the observer before it fills in the views and sets the listeners, so the result of a
 * resend started by the primary button reaches the handler. On success the handler shows a toast
 * and pops the screen; on failure it stops the button's loading state and shows the error.
 * getSpannedSubtitle turns the instruction string into a lead paragraph followed by numbered
 * items.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import com.dalnolio.ext.dp
import com.dalnolio.ext.htmlToSpanned
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.OrderedListSpan
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResendCodeFragment : BaseFragment() {

    companion object {
        const val KEY_METHOD = "method"
        const val KEY_MOBILE = "mobile"
        const val KEY_EMAIL = "email"
    }

    /**
     * Compared with SignInMethod ordinals. It is null without arguments, and then neither when
     * branch matches, so the views keep their layout text. A missing key gives 0 from getInt.
     */
    private val method by lazy { arguments?.getInt(KEY_METHOD) }
    private val mobile by lazy { arguments?.getString(KEY_MOBILE) }
    private val email by lazy { arguments?.getString(KEY_EMAIL) }
    /**
     * Scoped to the activity, so the success toast uses the country code, mobile and email stored
     * by earlier onboarding screens rather than this fragment's arguments.
     */
    private val userDataViewModel: UserDataViewModel by sharedViewModel()
    /**
     * Scoped to this fragment; it sends the resend request and publishes its result.
     */
    private val viewModel: UserViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding_resend_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupViews()
        setupListeners()

        updateStyle()
    }

    private fun setupObservers() {
        viewModel.getSendVerificationTokenResult.observe(viewLifecycleOwner, Observer {
            // The result is acted on only when getContentIfNotHandled returns content; a null
            // return is ignored.
            it.getContentIfNotHandled()?.run {
                when (this) {
                    is State.Success -> {
                        // Display toast

                        when (method) {
                            SignInMethod.MOBILE.ordinal -> {
                                // Joins the country code value and the stored mobile with a single
                                // space.
                                val mobile =
                                    "${userDataViewModel.countryCode.countryCodeValue} ${userDataViewModel.mobile}"
                                requireActivity().toast(
                                    getString(
                                        R.string.onboarding_code_verification_heading,
                                        mobile
                                    )
                                )
                            }
                            SignInMethod.EMAIL.ordinal -> {
                                requireActivity().toast(
                                    getString(
                                        R.string.onboarding_code_verification_heading,
                                        userDataViewModel.email
                                    )
                                )
                            }
                        }

                        // Runs after either toast; for any other method value no toast is shown,
                        // but the screen still pops.
                        pop()
                    }
                    is State.Failure -> {
                        // Clears the loading state set by the click handler so the user can press
                        // the button again.
                        requireView().findViewById<Button>(R.id.btnActionPrimary).loading = false
                        requireActivity().toast(error)
                    }
                    else -> Unit
                }
            }
        })
    }

    private fun setupViews() {
        when (method) {
            SignInMethod.MOBILE.ordinal -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvTitle)
                    .setText(getString(R.string.onboarding_didnt_receive_code))
                // The instruction string must contain an <ol> with <li> items, because
                // getSpannedSubtitle splits on them.
                requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).text =
                    getSpannedSubtitle(
                        getString(
                            R.string.onboarding_no_mobile_code_instruction,
                            mobile,
                            getString(R.string.common_support_email)
                        )
                    )
                requireView().findViewById<Button>(R.id.btnActionPrimary)
                    .text = getString(R.string.onboarding_resend_code)
            }

            SignInMethod.EMAIL.ordinal -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvTitle)
                    .setText(getString(R.string.onboarding_didnt_receive_email))
                requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).text =
                    getSpannedSubtitle(
                        getString(
                            R.string.onboarding_no_email_instruction,
                            email,
                            getString(R.string.common_support_email)
                        )
                    )
                requireView().findViewById<Button>(R.id.btnActionPrimary)
                    .text = getString(R.string.onboarding_resend_email)
            }
        }
    }

    private fun setupListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).setOnClickListener {
            pop()
        }

        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            requireView().findViewById<Button>(R.id.btnActionPrimary).loading = true
            // A null method is sent as 0; email and mobile stay null when their argument is
            // absent.
            viewModel.sendVerificationToken(method ?: 0, email, mobile)
        }
    }

    /**
     * Creates a spanned string for the subtitle.
     *
     * The text before `<ol>` is rendered as HTML; each following `<li>` item is appended
     * as a numbered list entry.
     *
     * @param value HTML text containing an ordered list.
     * @return Spanned value with the ordered list
     */
    private fun getSpannedSubtitle(value: String): Spanned {
        // value must contain <ol>; without it, parts has a single element and reading parts[1]
        // throws.
        val parts = value.split("<ol>")
        val spannable =
            SpannableStringBuilder().append(parts[0].htmlToSpanned())

        // Text before the first <li> is dropped. For example, "<li>A<li>B" splits to ["", "A",
        // "B"], which yields the entries 1. A and 2. B.
        val items = parts[1].split("<li>")
        for (x in 1 until items.size) {
            spannable.append(
                items[x]
                    .plus("<br>")
                    .htmlToSpanned(),
                OrderedListSpan(leadingMargin = dp(20).toInt(), preceder = "$x."),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }
}
