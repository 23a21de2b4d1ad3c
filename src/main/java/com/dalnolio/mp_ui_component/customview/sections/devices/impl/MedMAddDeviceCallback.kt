/*
 * Bridges the device kit's pairing callback to a single-value Rx stream: success delivers the
 * paired description, and failure ends the stream with an error.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import com.belsavex.devicekit.IAddDeviceCallback
import com.belsavex.devicekit.IDeviceDescription
import com.belsavex.devicekit.OperationStatus
import io.reactivex.SingleEmitter

internal class MedMAddDeviceCallback(
    private val emitter: SingleEmitter<IDeviceDescription>
) : IAddDeviceCallback {

    override fun onSuccess(description: IDeviceDescription) {
        emitter.onSuccess(description)
    }

    override fun onFailure(description: IDeviceDescription?, status: OperationStatus, message: String) {
        // The optional description is dropped, so only the status and message reach the error that
        // the awaiting pair call rethrows.
        emitter.onError(RuntimeException("Pair device failed. Status: $status - Message: $message"))
    }
}
