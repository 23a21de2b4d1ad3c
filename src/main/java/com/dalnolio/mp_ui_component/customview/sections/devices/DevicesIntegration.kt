/*
 * Declares the contract for finding, pairing, removing and reading measurements from devices, with
 * scan results and readings delivered as coroutine flows.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices

import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import kotlinx.coroutines.flow.Flow

interface DevicesIntegration {
    val devices: List<Device>

    suspend fun scan(): Flow<Device>

    suspend fun pair(device: Device)

    suspend fun remove(device: Device)

    suspend fun getData(): Flow<DeviceData>
}
