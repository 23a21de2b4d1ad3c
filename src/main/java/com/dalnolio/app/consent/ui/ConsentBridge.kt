/*
 * Callbacks through which the consent screen reports its outcome to its host.
 */
package com.dalnolio.app.consent.ui

interface ConsentBridge {
    fun consentDisagreed()
    fun consentSigned()
    fun consentAlreadySigned()
}
