/*
 * Binds this flavor's implementations into Koin: styling and notification interfaces resolve to
 * China-specific objects, and a named single supplies fallback profile fields.
 */
package com.dalnolio.app.di

import com.dalnolio.app.notification.ChinaNotificationManager
import com.dalnolio.app.notification.NotificationManager
import com.dalnolio.app.ui.style.custom.ChinaStyler
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** China-specific DI registrations: Styler override, NotificationManager override. */
val flavorModule = module {
    // The factory reruns its lambda on each lookup, yet every lookup yields the same ChinaStyler
    // object.
    factory<Styler> { ChinaStyler }
    factory<NotificationManager> { ChinaNotificationManager }
    // Fallback ProfileFields for CHINA.
    single(named("profileFieldsFallback")) { ProfileFields.CHINA_FALLBACK_FIELDS }
}

/**
 * Empty, so this flavor adds no modules beyond flavorModule.
 */
val extraFlavorModules: Array<Module> = arrayOf()
