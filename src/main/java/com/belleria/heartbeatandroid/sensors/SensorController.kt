/*
 * Keeps the latest accelerometer reading on three axes, each passed through Units.toG. start
 * registers for updates from the default accelerometer, and each event overwrites the three
 * fields. getAccelerationSnapshot packs their current values into a new ME_AccelerometerData. stop
 * unregisters and resets the fields to zero. A listening flag guards both start and stop, so
 * either can be called repeatedly.
 */
package com.belleria.heartbeatandroid.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.belleria.heartbeatandroid.util.Units
import com.belleria.heartbeatandroid.wrapper.ME_AccelerometerData

class SensorController(
    context: Context
) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Null when the device has no accelerometer; start then never registers and snapshots stay at
     * zero on every axis.
     */
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private var listening = false;

    private var accelerationX = 0.0;
    private var accelerationY = 0.0;
    private var accelerationZ = 0.0;

    private fun resetAcceleration() {
        accelerationX = 0.0;
        accelerationY = 0.0;
        accelerationZ = 0.0;
    }

    fun getAccelerationSnapshot(): ME_AccelerometerData {
        return ME_AccelerometerData(accelerationX, accelerationY, accelerationZ)
    }

    fun start() {
        if (!listening) {
            if (accelerometer != null) {
                sensorManager.registerListener(
                    this,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                listening = true;
            }
        }
    }

    fun stop() {
        if (listening) {
            if (accelerometer != null) {
                sensorManager.unregisterListener(this, accelerometer)
                listening = false;
                // Zeroing after unregistering means a snapshot taken while stopped reports 0.0 on
                // every axis rather than the last reading.
                resetAcceleration()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        val s = event.sensor
        if (s.type == Sensor.TYPE_ACCELEROMETER) {
            // Android delivers x, y and z in values[0], values[1] and values[2] in m/s², and each
            // goes through Units.toG before being stored.
            accelerationX = Units.toG(event.values[0].toDouble())
            accelerationY = Units.toG(event.values[1].toDouble())
            accelerationZ = Units.toG(event.values[2].toDouble())
        }
    }
}
