/*
 * Tracks the ambient light level from the device's default light sensor. start registers this
 * object as its own listener, onSensorChanged stores the latest reading, and getLightLevel returns
 * it. stop unregisters and zeroes the stored value. The listening flag makes repeated start or
 * stop calls do nothing.
 */
package com.belleria.heartbeatandroid.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class LightController(
    context: Context
) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Null on devices without a light sensor; start and stop then do nothing and the level stays
     * at 0.0.
     */
    private val lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

    private var listening = false;

    private var lightLevel = 0.0;

    private fun resetLightLevel() {
        lightLevel = 0.0;
    }

    fun getLightLevel(): Double{
        return lightLevel
    }

    fun start() {
        if (!listening) {
            if (lightSensor != null) {
                sensorManager.registerListener(
                    this,
                    lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                listening = true;
            }
        }
    }

    fun stop() {
        if (listening) {
            if (lightSensor != null) {
                sensorManager.unregisterListener(this, lightSensor)
                listening = false;
                resetLightLevel()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        val s = event.sensor
        if (s.type == Sensor.TYPE_LIGHT) {
            // For TYPE_LIGHT events, values[0] is the illuminance in lux, and it overwrites the
            // previous reading.
            lightLevel = event.values[0].toDouble()
        }
    }
}
