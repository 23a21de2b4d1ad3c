package com.dalnozo.bluetooth

import com.dalnozo.logger.Logger
import java.util.Calendar
import java.util.Date

class BtDiscoveryErrorMonitor {

    private var discoveryStartTime: Date? = null

    fun markClassicDiscoveryStart() {
        discoveryStartTime = Calendar.getInstance().time
    }

    fun onClassicDiscoveryStop() {
        // A stop without a recorded start is logged and ignored, so repeated stops never reset
        // twice.
        if (discoveryStartTime == null) {
            Logger.logVerbose("[E] BtServerErrorMonitor:: onClassicDiscoveryStop call without onClassicDiscoveryStart!")
            return
        }
        val stopTime = Calendar.getInstance().time
        // A stop under 1000 ms after start counts as a failed discovery and triggers a Bluetooth
        // reset.
        if (stopTime.time - discoveryStartTime!!.time < 1000) { // stopped within a second
            Logger.logVerbose("BtServerErrorMonitor:: discovery stopped within a second after start. Resetting bt")
            BtMan.resetBluetooth()
        }
        // Cleared so each start pairs with one stop.
        discoveryStartTime = null
    }
}
