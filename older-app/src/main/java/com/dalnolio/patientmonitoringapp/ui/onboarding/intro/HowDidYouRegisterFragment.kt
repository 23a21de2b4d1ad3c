/*
 * Shows a screen with two buttons that ask whether the user registered by email or by phone
 * number, and forwards each tap to the attaching context through its Callback. onAttach captures
 * that context as the listener. onCreateView inflates the layout and wires both click streams into
 * one CompositeDisposable. onDetach disposes them, so the listener must be set before any click
 * can arrive.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.intro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.jakewharton.rxbinding2.view.RxView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable

class HowDidYouRegisterFragment : BaseFragment() {

    /**
     * Set in onAttach, which runs before onCreateView, so the click subscriptions never reach it
     * uninitialised.
     */
    private lateinit var howDidYouRegisterListener: Callback

    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        howDidYouRegisterListener = if (context is Callback) {
            context

        } else {
            // Failing here makes a host that lacks the Callback crash as soon as it attaches the
            // fragment, rather than on the first tap.
            throw RuntimeException(context.toString() + " must implement HowDidYouRegister.Callback!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_how_did_you_register, container, false)
        showToolbar()
        baseListener.updateToolbarTitle("")
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        val btnIUsedMyEmail = view.findViewById<Button>(R.id.btnIUsedMyEmail)
        val btnIUseMyPhoneNum = view.findViewById<Button>(R.id.btnIUsedMyPhoneNum)

        // Each RxView click emission invokes the matching callback, and the returned Disposable is
        // kept so onDetach can release it.
        disposables.add(RxView.clicks(btnIUsedMyEmail)
                .subscribe { howDidYouRegisterListener.onRegisteredWithEmailButtonClicked() })

        disposables.add(RxView.clicks(btnIUseMyPhoneNum)
                .subscribe { howDidYouRegisterListener.onRegisteredWithMobileNumberButtonClicked() })
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    interface Callback {
        fun onRegisteredWithEmailButtonClicked()
        fun onRegisteredWithMobileNumberButtonClicked()
    }

    companion object {
        fun newInstance(): HowDidYouRegisterFragment = HowDidYouRegisterFragment()
    }
}
