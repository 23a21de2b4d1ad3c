/*
 * Dispatches a notification to the handler registered in Koin under its click action name. Because
 * handle returns Unit, the chain is non-null whenever a handler is found, so the warning is logged
 * only when none is registered.
 */
package com.dalnolio.app.notification.handler

import com.dalnolio.app.notification.data.PushNotification
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class PushNotificationHandlerImpl : PushNotificationHandler {
    override fun handle(notification: PushNotification) {
        KoinJavaComponent.getKoin()
            .getOrNull<PushNotificationHandler>(named(notification.clickAction))
            ?.handle(notification)
            ?: Timber.w("Push notification action ${notification.clickAction} not supported in this flavour: chinaProd")
    }
}
