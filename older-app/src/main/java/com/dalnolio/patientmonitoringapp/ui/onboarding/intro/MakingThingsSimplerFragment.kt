/*
 * Presents a screen with a Next button and a text link for declining to add a mobile number,
 * sending each tap to the attaching context through Callback. The context is checked and stored in
 * onAttach. onCreateView inflates the layout and subscribes to both click streams, and
 * onViewCreated then sets up the toolbar with the back arrow hidden and a logo shown. The
 * subscriptions live in a shared CompositeDisposable that onDetach disposes.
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

class MakingThingsSimplerFragment : BaseFragment() {

    private lateinit var makingThingsSimplerCallback: Callback
    private var disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The type check keeps the listener typed as Callback, and any other context throws, so
        // the mismatch surfaces as soon as the fragment is attached.
        makingThingsSimplerCallback = if (context is Callback) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement MakingThingsSimplerFragment.Callback!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_making_things_simpler, container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, whereas the other intro screens configure the toolbar inside
        // onCreateView.
        initialiseToolbar()
    }

    private fun initialiseToolbar() {
        showToolbar()
        hideBackNavigationArrow()
        baseListener.showToolbarImageLogo()
    }

    private fun initViews(view: View) {
        val btnMakingThingsSimplerNext = view.findViewById<Button>(R.id.btnMakingThingsSimplerNext)
        val tvDontWantToAddPhoneNum = view.findViewById<TextView>(R.id.tvIdontWantToAddMobileNumber)

        disposables.add(RxView.clicks(btnMakingThingsSimplerNext)
                .subscribe { makingThingsSimplerCallback.onMakingThingSimplerNextButtonClicked() })

        // The TextView acts as a link, and its clicks are observed the same way as the button's.
        disposables.add(RxView.clicks(tvDontWantToAddPhoneNum)
                .subscribe { makingThingsSimplerCallback.onDontWantToAddMobileNumberButtonClicked() })
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    override fun allowsBackNavigation(): Boolean {
        // Returns false, which matches the back arrow hidden in initialiseToolbar.
        return false
    }

    interface Callback {
        fun onMakingThingSimplerNextButtonClicked()
        fun onDontWantToAddMobileNumberButtonClicked()
    }

    companion object {
        fun newInstance(): MakingThingsSimplerFragment = MakingThingsSimplerFragment()
    }
}
