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

class PatientInformationFragment : BaseFragment() {

    private lateinit var patientInfoListener: Callback

    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws when the context does not implement Callback, so the listener is always set
        // before initViews subscribes.
        patientInfoListener = if (context is Callback) {
            context

        } else {
            throw RuntimeException(context.toString() + " must implement PatientInformationFragment.Callback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_patient_information, container, false)
        showToolbar()
        // An empty string clears the toolbar title for this screen.
        baseListener.updateToolbarTitle("")
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        val btnHaveAcode = view.findViewById<Button>(R.id.btnHaveAcode)
        val tvContactUs = view.findViewById<TextView>(R.id.tvContactUs)

        // Each click emission calls the listener, and the Disposable is added so that detaching
        // stops delivery.
        disposables.add(RxView.clicks(btnHaveAcode)
                .subscribe { patientInfoListener.onIHaveCodeButtonClicked() })

        disposables.add(RxView.clicks(tvContactUs)
                .subscribe { patientInfoListener.onContactUsLinkClicked() })
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    override fun allowsBackNavigation(): Boolean {
        // Returns true, so this screen reports to BaseFragment that back navigation is allowed.
        return true
    }

    interface Callback {
        fun onIHaveCodeButtonClicked()
        fun onContactUsLinkClicked()
    }

    companion object {
        fun newInstance(): PatientInformationFragment = PatientInformationFragment()
    }
}
