package com.dalnolio.app.viewmodel

/**
 * No-op callback that ignores its Unit result.
 */
internal object HomeViewModelUpdateTimezoneCallback : (Unit) -> Unit {
    /**
     * Accepts and discards the Unit result, so callers need no handler of their own.
     */
    override fun invoke(it: Unit) {}
}
