/*
 * Holds the email, date of birth and password as mutable strings, each starting empty.
 */
package com.dalnolio.app.alivecore.ui.viewmodel

import com.dalnolio.app.viewmodel.BaseViewModel

class AliveCoreDataViewModel: BaseViewModel() {
    var email: String = ""
    var dob: String = ""
    var password: String = ""
}
