/*
 * Feeds readings from the device kit's data collector into a Flowable. Each raw string is parsed
 * once for every model device derived from its description, and the end of collection completes
 * the stream.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import com.belsavex.devicekit.IDataCallback
import com.belsavex.devicekit.IDeviceDescription
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.IDeviceDescriptionToDeviceConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.ProxyDeviceDataParser
import io.reactivex.FlowableEmitter
import timber.log.Timber

internal class MedMDataCallback(
    private val emitter: FlowableEmitter<DeviceData>,
    private val deviceConverter: IDeviceDescriptionToDeviceConverter,
    private val parser: ProxyDeviceDataParser
) : IDataCallback {

    override fun onNewData(device: IDeviceDescription, data: String) {
        Timber.d("Device $device data found: $data")
        // One description can convert to several Device values, so one reading yields one
        // DeviceData per converted device, all parsed from the same string; an empty conversion
        // emits nothing.
        for (currentDevice: Device in deviceConverter(device)) {
            emitter.onNext(getDeviceData(currentDevice, data))
        }
    }

    override fun onDataCollectionStopped() {
        Timber.i("Device data collection stopped")
        // Completing here triggers the integration's termination hook, which stops the collector
        // token.
        emitter.onComplete()
    }

    private fun getDeviceData(device: Device, data: String): DeviceData {
        return parser.parse(device, data)
    }
}
