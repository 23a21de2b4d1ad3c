/*
 * Wires push notification handlers into Koin as factories, so each injection gets a new instance,
 * told apart only by qualifier.
 */
package com.dalnolio.app.di

import com.dalnolio.app.notification.handler.PushNotificationHandler
import com.dalnolio.app.notification.handler.PushNotificationHandlerImpl
import com.dalnolio.app.notification.handler.ReminderPushNotificationHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Notification-related DI bindings:
 * - [com.dalnolio.app.notification.handler.PushNotificationHandler] default implementation
 * - Qualified handler for REMINDER_OPEN_MODULE
 */
val notificationModule: Module = module {
    // Resolving PushNotificationHandler with no qualifier returns this instance.
    factory<PushNotificationHandler> {
        PushNotificationHandlerImpl()
    }

    // Lookups must use this exact qualifier string.
    factory<PushNotificationHandler>(qualifier = named("REMINDER_OPEN_MODULE")) {
        // Needs androidContext set at Koin startup, or resolution fails.
        ReminderPushNotificationHandler(androidContext())
    }
}
