/*
 * Simulates a device integration in memory so the section can run without hardware. Paired devices
 * live in a mutable list that pair adds to and remove deletes from. scan and getData return cold
 * flows that emit fixed sample devices and readings after artificial delays. Pairing a device
 * whose name contains "won't pair" fails after its delay, which lets callers exercise error
 * handling.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.fake

import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.BloodPressureDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.PulseOximeterDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.SpirometerDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.WeightDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FakeDevicesIntegration : DevicesIntegration {

    /**
     * Seeded with three already-paired devices and exposed as a MutableList so that pair and
     * remove can change the same list that callers read through devices.
     */
    override val devices: MutableList<Device> = mutableListOf(
        WeightDevice(
            "Fake weight device",
            "Fake model",
            null,
            "Fake address",
            0
        ),
        BloodPressureDevice(
            "Fake blood pressure device",
            "Fake model",
            null,
            "Fake address",
            1
        ),
        SpirometerDevice(
            "Fake spirometer device",
            "Fake model",
            null,
            "Fake address",
            2
        )
    )

    /**
     * Each collection restarts the sequence: after one second, two blood pressure devices; after
     * three more seconds, two weight devices and an oximeter; then a five-second wait before the
     * flow completes.
     */
    override suspend fun scan(): Flow<Device> {
        return flow {
            delay(1000)
            emit(
                BloodPressureDevice(
                    "BP meter",
                    "Model 001",
                    "serial",
                    "fa:27:f1:47:89:d6",
                    0
                )
            )
            // Matches the previous emission in every field except the name, which makes pair throw
            // for this device.
            emit(
                BloodPressureDevice(
                    "BP meter won't pair",
                    "Model 001",
                    "serial",
                    "fa:27:f1:47:89:d6",
                    0
                )
            )

            delay(3000)
            emit(
                WeightDevice(
                    "Weight device",
                    "Model 002",
                    "serial",
                    "2e:e2:20:7f:8d:f1",
                    1
                )
            )
            emit(
                WeightDevice(
                    "Weight device won't pair",
                    "Model 002",
                    "serial",
                    "2e:e2:20:7f:8d:f1",
                    1
                )
            )
            emit(
                PulseOximeterDevice(
                    "Fake Oximeter device",
                    "Model 003",
                    "serial",
                    "2e:e2:20:7f:8d:f1",
                    2
                )
            )
            delay(5000)
        }
    }

    override suspend fun pair(device: Device) {
        delay(3000)
        // Devices whose name says so simulate a pairing failure
        if (device.name.contains("won't pair")) {
            throw RuntimeException("Fake device failed to pair")
        }
        // Duplicates are found by equality, so pairing an equal device twice leaves one entry.
        if (!devices.contains(device)) {
            devices.add(device)
        }
    }

    /**
     * The device is removed before the delay, so the list already reflects the removal while the
     * call is still suspended; removing a device that is not in the list changes nothing.
     */
    override suspend fun remove(device: Device) {
        devices.remove(device)
        delay(100)
    }

    /**
     * Emits one reading each for blood pressure, weight and pulse oximetry, all after a single
     * three-second wait.
     */
    override suspend fun getData(): Flow<DeviceData> {
        return flow {
            delay(3000)
            emit(DeviceData.BloodPressureDeviceData(120, 80, 70))
            emit(DeviceData.WeightDeviceData(75.0, null))
            emit(DeviceData.PulseOximeterDeviceData(99))
        }
    }
}
