/*
 * Implements the app's device integration on top of the device kit: listing paired devices,
 * scanning, pairing, removing and collecting readings. Kit callbacks are wrapped in Rx streams
 * through the callback classes, then exposed as coroutine Flows or awaited in suspend functions.
 * Scan and collection keep the kit's stop token from the create lambda, so completion, error or
 * cancellation stops the kit operation.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import com.belsavex.devicekit.DeviceAddingCancellationToken
import com.belsavex.devicekit.CollectorStopToken
import com.belsavex.devicekit.IDeviceDescription
import com.belsavex.devicekit.MedMCollector
import com.belsavex.devicekit.MedMDeviceManager
import com.belsavex.devicekit.MedMScanner
import com.belsavex.devicekit.ScannerStopToken
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.DeviceToIDeviceDescriptionConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.IDeviceDescriptionToDeviceConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.ProxyDeviceDataParser
import com.dalnolio.mp_ui_component.customview.sections.devices.utils.withMinimumDelay
import io.reactivex.BackpressureStrategy.BUFFER
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.Lazy

internal class MedMDevicesIntegration(
    initialiser: Lazy<MedMInitialiser>,
    private val scanner: Lazy<MedMScanner>,
    private val deviceManager: Lazy<MedMDeviceManager>,
    private val collector: Lazy<MedMCollector>,
    private val deviceConverter: IDeviceDescriptionToDeviceConverter,
    private val deviceDescriptionConverter: DeviceToIDeviceDescriptionConverter,
    private val parser: ProxyDeviceDataParser
) : DevicesIntegration {

    init {
        // Resolves the lazy initialiser at construction, so the kit is set up before the scanner,
        // manager or collector is first resolved.
        initialiser.value.initialise()
    }

    override val devices: List<Device>
        get() {
            // Uses flatMap because one kit description can convert to several Device values; a
            // description mapping to two devices adds two entries.
            return deviceManager.value.devicesList.flatMap(deviceConverter::invoke)
        }

    override suspend fun scan(): Flow<Device> {
        var token: ScannerStopToken? = null
        // Both subscribe and unsubscribe use this dedicated thread, so the scanner is started and
        // stopped on the same thread, away from the caller.
        val scheduler = Schedulers.newThread()
        // Nothing starts until the returned Flow is collected, and BUFFER keeps every found device
        // until the collector takes it.
        return Flowable.create<Device>({ emitter ->
            token = scanner.value.start(MedMScannerCallback(emitter, deviceConverter))
        }, BUFFER)
            .doOnTerminate {
                // Runs after onScanFinished or an ambiguous result. The token is null if start
                // never returned.
                token?.stopScan()
            }
            .doOnCancel {
                token?.stopScan()
            }
            .subscribeOn(scheduler)
            .unsubscribeOn(scheduler)
            .asFlow()
    }

    /**
     * On dispose, cancels the pairing and removes the device if it was paired already.
     */
    override suspend fun pair(device: Device) {
        val scheduler = Schedulers.newThread()
        var token: DeviceAddingCancellationToken? = null
        // ignoreElement discards the description, so the call only suspends until pairing succeeds
        // or rethrows the callback's RuntimeException.
        Single
            .create<IDeviceDescription> { emitter ->
                token = deviceManager.value.addDevice(
                    deviceDescriptionConverter(device),
                    MedMAddDeviceCallback(emitter)
                )
            }
            .withMinimumDelay(1500, MILLISECONDS)
            .doOnDispose {
                // This runs only when the coroutine awaiting this call is cancelled and the
                // subscription is disposed, not on success or error.
                token?.cancel()
                removeDeviceIfPaired(device)
            }
            .ignoreElement()
            .subscribeOn(scheduler)
            .unsubscribeOn(scheduler)
            .await()
    }

    private fun removeDeviceIfPaired(device: Device) {
        // Matches on address alone and removes only the first match; when no paired device has
        // that address, nothing happens.
        deviceManager.value.devicesList
            .find { it.address == device.address }
            ?.also { deviceManager.value.removeDevice(it) }
    }

    override suspend fun remove(device: Device) {
        // With no subscribeOn, the removal runs synchronously on the thread that calls await.
        Completable
            .fromCallable { removeDeviceIfPaired(device) }
            .await()
    }

    override suspend fun getData(): Flow<DeviceData> {
        var token: CollectorStopToken? = null
        val scheduler = Schedulers.newThread()
        // Follows the same pattern as scan: a BUFFER Flowable started on its own thread and
        // stopped through the collector token on termination or cancel.
        return Flowable.create<DeviceData>({ emitter ->
            token = collector.value.start(
                MedMDataCallback(emitter, deviceConverter, parser),
                null
            )
        }, BUFFER)
            .doOnTerminate {
                token?.stopCollect()
            }
            .doOnCancel {
                token?.stopCollect()
            }
            .subscribeOn(scheduler)
            .unsubscribeOn(scheduler)
            .asFlow()
    }
}
