/*
 * Reads the current battery charge percentage and charging flag from the system's sticky battery
 * broadcast. If the broadcast or any needed extra is missing, it returns the caller's fallback
 * instead, so callers can keep their last known state.
 */
package com.belleria.heartbeatandroid.graph

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log

object BatteryReader {
        fun readBatteryState(context: Context, fallback: BatteryState?): BatteryState? {
                // Registering a null receiver only returns the last sticky battery broadcast;
                // nothing stays registered.
                val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                        context.registerReceiver(null, ifilter)
                }
                if (batteryStatus == null) {
                        Log.i("Battery", "Cannot read battery state")
                        return fallback
                }

                val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (level == -1 || scale == -1) {
                        Log.i("Battery", "Cannot read battery level")
                        return fallback
                }
                // Scales the raw level to a percentage, e.g. level 45 on scale 50 gives 90.0.
                val batteryLevel: Double = level / scale.toDouble() * 100.0

                val status: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val isCharging: Boolean
                if (status == -1) {
                        Log.i("Battery", "Cannot read battery charging state")
                        return fallback
                }
                // A full battery counts as charging, so a device sitting at 100% on the charger
                // reports true.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

                return BatteryState(batteryLevel, isCharging)
        }
        data class BatteryState(val batteryLevelPercent: Double, val isCharging: Boolean)
}
