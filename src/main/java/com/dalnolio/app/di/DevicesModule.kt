/*
 * Registers the devices screens' five ViewModels and one instructions provider as a Koin module,
 * which must be loaded before any of them is injected.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.devices.capture.DeviceDataCaptureConnectViewModel
import com.dalnolio.app.ui.devices.capture.DeviceDataCaptureViewModel
import com.dalnolio.app.ui.devices.help.DeviceInstructionsFactory
import com.dalnolio.app.ui.devices.mydevices.MyDevicesViewModel
import com.dalnolio.app.ui.devices.pair.PairDeviceViewModel
import com.dalnolio.app.ui.devices.scan.ScanDevicesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin wiring for the devices screens. The ViewModels resolve
 * `DevicesIntegration` from the graph.
 */
val devicesModule: Module = module {
    // Each get() resolves by constructor parameter type, so a missing definition fails when the
    // ViewModel is created.
    viewModel { MyDevicesViewModel(get()) }
    viewModel { ScanDevicesViewModel(get()) }
    viewModel { PairDeviceViewModel(get()) }
    viewModel { DeviceDataCaptureViewModel(get()) }
    viewModel { DeviceDataCaptureConnectViewModel(get()) }
    // factory gives a new instance on every injection, unlike viewModel entries, which live as
    // long as their owner's ViewModelStore.
    factory { DeviceInstructionsFactory() }
}
