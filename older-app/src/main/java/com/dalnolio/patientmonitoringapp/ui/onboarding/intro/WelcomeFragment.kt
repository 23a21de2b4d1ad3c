/*
 * Shows a screen with create-account and already-have-an-account buttons plus a read-more link,
 * with the toolbar hidden, and forwards each tap to the attaching context through Callback.
 * onAttach checks and stores that context. onCreateView inflates the layout and subscribes to the
 * three click streams, and onDetach disposes them together.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.intro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable

class WelcomeFragment : BaseFragment() {

    private lateinit var welcomeListener: Callback

    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any context that is not a Callback throws, so a misconfigured host fails on attach
        // instead of when a button is tapped.
        welcomeListener = if (context is Callback) {
            context

        } else {
            throw RuntimeException(context.toString() + " must implement WelcomeFragment.Callback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        // Hidden here, while the other intro screens call showToolbar, so this screen is drawn
        // without the toolbar.
        hideToolbar()
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        val btnCreateAccount = view.findViewById<Button>(R.id.btnCreateAccount)
        val btnAlreadyHaveAnAccount = view.findViewById<Button>(R.id.btnAlreadyHaveAnAccount)
        val tvReadMoreAboutUs = view.findViewById<TextView>(R.id.readMoreAboutUs)

        // Every subscription goes into the same CompositeDisposable, so one dispose call in
        // onDetach ends all three.
        disposables.add(RxView.clicks(btnCreateAccount).subscribe { welcomeListener.onCreateAccountButtonClicked() })
        disposables.add(RxView.clicks(btnAlreadyHaveAnAccount).subscribe { welcomeListener.onAlreadyHaveAccountButtonClicked() })
        disposables.add(RxView.clicks(tvReadMoreAboutUs).subscribe { welcomeListener.onReadMoreAboutUsLinkClicked() })
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    override fun allowsBackNavigation(): Boolean {
        // Returns false, so back navigation is reported as not allowed from this screen.
        return false
    }

    interface Callback {
        fun onCreateAccountButtonClicked()
        fun onAlreadyHaveAccountButtonClicked()
        fun onReadMoreAboutUsLinkClicked()
    }

    companion object {
        fun newInstance(): WelcomeFragment = WelcomeFragment()
    }
}
