/*
 * Turns the device kit's scan callbacks into a Flowable of model devices. Each found description
 * expands into its Device values, the end of the scan completes the stream, and an ambiguous
 * result fails it.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import com.belsavex.devicekit.IDeviceDescription
import com.belsavex.devicekit.IScannerCallback
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.IDeviceDescriptionToDeviceConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import io.reactivex.FlowableEmitter

internal class MedMScannerCallback(
    private val emitter: FlowableEmitter<Device>,
    private val deviceConverter: IDeviceDescriptionToDeviceConverter
) : IScannerCallback {

    override fun onDeviceFound(device: IDeviceDescription) {
        // A description that converts to no devices emits nothing.
        for (current in deviceConverter(device)) {
            emitter.onNext(current)
        }
    }

    override fun onScanFinished() {
        emitter.onComplete()
    }

    override fun onAmbiguousDeviceFound(devices: Array<IDeviceDescription>) {
        // The error ends the stream, so devices found later are not delivered, and the
        // integration's termination hook stops the scan.
        emitter.onError(RuntimeException("Ambiguous device found $devices"))
    }
}
