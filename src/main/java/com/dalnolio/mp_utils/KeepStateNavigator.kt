/*
 * Replaces default fragment navigation so that switching destinations detaches the shown fragment
 * and reattaches a cached one instead of recreating it. Fragments are found again by a tag built
 * from the destination id, so each destination has at most one instance added by this navigator.
 * Each switch is applied as one synchronous transaction, after which the NavController back stack
 * is emptied.
 */
package com.dalnolio.mp_utils

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Handle navigation without changing the fragment's state
 */
@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int,
    private val navController: NavController
) :
    FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {

        // The tag is the destination id as text, so an id of 42 becomes "42", and the lookup below
        // relies on this same format.
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()

        // The shown fragment is detached, not removed, so its instance stays in the manager for
        // later reattachment.
        val currentFragment = manager.primaryNavigationFragment
        if (currentFragment != null) {
            transaction.detach(currentFragment)
        }

        var fragment = manager.findFragmentByTag(tag)
        // On the first visit, the fragment is built through the manager's fragmentFactory from the
        // destination class name and added under the tag.
        if (fragment == null) {
            val className = destination.className
            fragment = manager.fragmentFactory.instantiate(context.classLoader, className)
            transaction.add(containerId, fragment, tag)
        } else {
            if (fragment == currentFragment) {
                // Returning null tells the NavController that nothing changed, and the transaction
                // is dropped uncommitted, so the detach above never takes effect.
                return null// Already on top, no need to pop backstack
            }
            transaction.attach(fragment)
        }

        // Marking the fragment primary makes it the currentFragment that the next navigate call
        // detaches.
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // commitNow applies the changes before the back stack is cleared and the destination is
        // returned.
        transaction.commitNow()
        navController.backStack.clear() // clear the backstack
        return destination
    }
}
