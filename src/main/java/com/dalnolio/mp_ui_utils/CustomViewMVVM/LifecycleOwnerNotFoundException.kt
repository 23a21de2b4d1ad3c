/*
 * A Throwable with an optional message; @JvmOverloads also gives Java a no-argument constructor.
 */
package com.dalnolio.mp_ui_utils.CustomViewMVVM

class LifecycleOwnerNotFoundException @JvmOverloads constructor(message: String? = null) :
    Throwable(message)
