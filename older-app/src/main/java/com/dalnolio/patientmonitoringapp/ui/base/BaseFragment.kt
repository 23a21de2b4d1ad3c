/*
 * Gives fragments shared helpers for toasts, toolbar visibility, hiding the back arrow and showing
 * the keyboard. On attach it records the host when that host is a PatientOnBoardingActivity,
 * storing it both as the concrete activity and as a BaseCallback. The toolbar helpers quietly do
 * nothing under any other host. Subclasses must decide whether back navigation is allowed, and may
 * override the loading hooks and the error display.
 */
package com.dalnolio.patientmonitoringapp.ui.base

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity

/**
 * Intended to encapsulate anything that we might wish to be available to all fragments
 */
abstract class BaseFragment : Fragment() {

    /**
     * The default error display is a long toast, and subclasses can override it because it is
     * open.
     */
    open fun setError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
    }

    private var parentActivity: PatientOnBoardingActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a PatientOnBoardingActivity host is recorded. Any other host leaves parentActivity
        // null and baseListener uninitialized.
        if (context is PatientOnBoardingActivity) {
            parentActivity = context
            baseListener = context
        }
    }

    /**
     * This is overriden for fragments that shouldn't go back when user clicks on action bar arrow or back arrow
     */
    abstract fun allowsBackNavigation(): Boolean

    open fun startLoading() {}

    open fun stopLoading() {}

    /**
     * Reading this before onAttach, or under a host other than PatientOnBoardingActivity, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseListener: BaseCallback

    companion object FragmentFactory {
        const val TAG_WELCOME_FRAGMENT = "welcome_fragment"
        const val TAG_COUNTRY_SELECTION_FRAGMENT = "country_selection_fragment"
        const val TAG_INPUT_MOBILE_NUMBER_FRAGMENT = "input_mobile_number_fragment"
        const val TAG_VERIFY_MOBILE_NUMBER_FRAGMENT = "verify_mobile_number_fragment"
        const val TAG_HOW_DID_YOU_REGISTER = "how_did_you_register_fragment"
        const val TAG_INPUT_EMAIL_ADDRESS_FRAGMENT = "input_email_address_fragment"
        const val TAG_VERIFY_EMAIL_ADDRESS_FRAGMENT = "verify_email_address_fragment"
        const val TAG_ENTER_ACTIVATION_CODE_FRAGMENT = "enter_activation_code_fragment"
        const val TAG_PATIENT_FULL_NAME_FRAGMENT = "patient_full_name_fragment"
        const val TAG_PATIENT_INFORMATION_FRAGMENT = "patient_information_fragment"
        const val TAG_MAKING_THINGS_SIMPLER_FRAGMENT = "making_things_simpler_fragment"
        const val TAG_COMPLETE_PROFILE_FRAGMENT = "complete_profile_fragment"
    }

    fun hideToolbar() {
        parentActivity?.toolbar?.visibility = View.INVISIBLE
    }

    fun showToolbar() {
        parentActivity?.toolbar?.visibility = View.VISIBLE
    }

    fun hideBackNavigationArrow() {
        parentActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        parentActivity?.supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    /**
     * Non-null accessor for the host. It throws NullPointerException when the fragment is not
     * attached to a PatientOnBoardingActivity.
     */
    fun parentInstance(): PatientOnBoardingActivity {
        return parentActivity!!
    }

    /**
     * Asks the input method to show the keyboard for editText, and does nothing when the fragment
     * has no activity.
     */
    fun showKeyboard(editText: EditText) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    interface BaseCallback {
        fun showToolbarImageLogo()
        fun updateToolbarTitle(title: String)
    }
}
