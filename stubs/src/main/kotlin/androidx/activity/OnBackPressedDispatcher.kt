// Stand-in for activity-ktx's OnBackPressedDispatcher.addCallback extension (androidx.activity, not served):
// wraps the block in a callback and registers it with the dispatcher for the owner's lifecycle.
@file:JvmName("OnBackPressedDispatcherKt")
package androidx.activity

import androidx.lifecycle.LifecycleOwner

fun OnBackPressedDispatcher.addCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    onBackPressed: OnBackPressedCallback.() -> Unit
): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }
    if (owner != null) {
        addCallback(owner, callback)
    } else {
        addCallback(callback)
    }
    return callback
}
