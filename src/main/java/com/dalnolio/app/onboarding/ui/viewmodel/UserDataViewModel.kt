/*
 * Holds the sign-in method, sign-up flag, name, phone, email and codes entered during onboarding.
 * clear() returns every field to the value it is declared with.
 */
package com.dalnolio.app.onboarding.ui.viewmodel

import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.mp_model.CountryCode

class UserDataViewModel : BaseViewModel() {

    var signInMethod: SignInMethod = SignInMethod.EMAIL
    var isSignUp: Boolean = false

    var firstName: String = ""
    var lastName: String = ""

    var countryCode: CountryCode = CountryCode()
    /**
     * mobile and email start as null until they are entered, while the names and codes start as
     * empty strings.
     */
    var mobile: String? = null

    var email: String? = null

    var activationCode: String = ""
    var confirmationCode: String = ""


    /**
     * Resets all nine fields, including a fresh CountryCode. A new field must be added here too,
     * or it keeps its old value after clearing.
     */
    fun clear()
    {
        isSignUp = false
        activationCode = ""
        firstName = ""
        lastName = ""
        signInMethod = SignInMethod.EMAIL
        countryCode = CountryCode()
        email = null
        mobile = null
        confirmationCode = ""
    }


}
