/*
 * Pairs a title and a body string resource for one help step.
 */
package com.dalnolio.app.ui.devices.help

import androidx.annotation.StringRes

data class DeviceInstruction(
    @StringRes val title: Int,
    @StringRes val body: Int
)
