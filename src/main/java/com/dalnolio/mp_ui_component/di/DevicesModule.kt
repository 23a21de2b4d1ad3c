/*
 * Wires the device section into Koin. Asking for DevicesIntegration builds a
 * MedMDevicesIntegration that holds lazy handles to the MedM kit objects. MedMInitialiser is the
 * only shared object. The kit handles, parsers, converters, XmlPullParser and Moshi are all
 * created anew on every lookup.
 */
package com.dalnolio.mp_ui_component.di

import com.belsavex.devicekit.MedMCollector
import com.belsavex.devicekit.MedMDeviceKit
import com.belsavex.devicekit.MedMDeviceManager
import com.belsavex.devicekit.MedMScanner
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.DeviceModelProvider
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.DeviceToIDeviceDescriptionConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.converters.IDeviceDescriptionToDeviceConverter
import com.dalnolio.mp_ui_component.customview.sections.devices.impl.MedMDevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.impl.MedMInitialiser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.ProxyDeviceDataParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.bloodpressure.BloodPressureParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter.PulseOximeterParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer.SpirometerParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.weight.WeightParser
import com.squareup.moshi.Moshi
import android.util.Xml
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.xmlpull.v1.XmlPullParser

val deviceIntegrationModule = module {
    factory {
        // The cast makes Koin register this definition under DevicesIntegration. The lazy wrappers
        // defer each get(), so MedMInitialiser and the MedMDeviceKit getters run only when the
        // integration first reads that value, not when it is constructed. The last three arguments
        // are resolved at once by the constructor's parameter types.
        MedMDevicesIntegration(
            lazy { get<MedMInitialiser>() },
            lazy { get<MedMScanner>() },
            lazy { get<MedMDeviceManager>() },
            lazy { get<MedMCollector>() },
            get(),
            get(),
            get()
        ) as DevicesIntegration
    }

    // single keeps one initialiser, bound to the application context, for the whole Koin session.
    single {
        MedMInitialiser(androidContext())
    }
    factory {
        MedMDeviceKit.getScanner()
    }
    factory {
        MedMDeviceKit.getDeviceManager()
    }
    factory {
        MedMDeviceKit.getCollector()
    }
    factory {
        DeviceModelProvider()
    }
    factory {
        IDeviceDescriptionToDeviceConverter(get())
    }
    factory {
        DeviceToIDeviceDescriptionConverter()
    }
    factory {
        // Each of the four parsers comes from its own factory, so this proxy gets fresh instances
        // that no other consumer holds.
        ProxyDeviceDataParser(
            get<BloodPressureParser>(),
            get<PulseOximeterParser>(),
            get<SpirometerParser>(),
            get<WeightParser>()
        )
    }
    factory {
        BloodPressureParser(get())
    }
    factory {
        WeightParser(get())
    }
    factory {
        PulseOximeterParser(get(), get())
    }
    factory {
        SpirometerParser(get(), get())
    }
    // The explicit type parameter registers the platform parser under the XmlPullParser interface,
    // so lookups typed to that interface find it.
    factory<XmlPullParser> {
        Xml.newPullParser()
    }
    factory {
        // A default Moshi with no custom adapters is built per request.
        Moshi.Builder().build()
    }

}
