/*
 * Started fires on the first touch of an empty pad, and cleared fires on each clear.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.signature_view

/**
 * Tells the owner of a [SignatureView] when a signature is begun and when it is wiped.
 */
interface SignatureCallbacks {
    fun onSignatureStarted()
    fun onSignatureCleared()
}
