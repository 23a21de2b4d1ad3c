/*
 * Suspends until the given support object finishes its register call.
 */
package com.dalnolio.app.viewmodel

import com.dalnolio.app.support.AppSupport

private suspend fun registerAppSupport(support: AppSupport) {
    support.register()
}
