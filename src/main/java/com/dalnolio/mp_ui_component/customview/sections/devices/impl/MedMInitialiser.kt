/*
 * Initialises the device kit once per instance with the application and a license key resource. It
 * does so only on devices whose supported ABIs include one of the two listed ARM ABIs.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import android.app.Application
import android.content.Context
import android.os.Build
import com.belsavex.devicekit.MedMDeviceKit
import com.dalnolio.mp_ui_component.R

internal class MedMInitialiser(
    private val applicationContext: Context
) {
    private val supportedAbi = arrayOf("armeabi-v7a", "arm64-v8a")

    @Volatile
    private var isInitialised = false

    private val lock = Any()

    fun initialise() {
        if (!isAbiSupported()) return
        // The volatile read skips the lock once the flag is set. The second check inside the lock
        // stops two threads from both initialising.
        if (!isInitialised) {
            synchronized(lock) {
                if (!isInitialised) {
                    isInitialised = true
                    // Throws ClassCastException unless the given context is an Application
                    // instance.
                    initialiseMedM(applicationContext as Application)
                }
            }
        }
    }

    private fun isAbiSupported(): Boolean {
        // Any single match is enough. An x86-only emulator lists no ARM ABI, so initialise returns
        // without doing anything.
        return (Build.SUPPORTED_ABIS.find { supportedAbi.contains(it) } != null)
    }

    private fun initialiseMedM(application: Application) {
        MedMDeviceKit.init(application, application.getString(R.string.medm_liscense_key))
    }
}
