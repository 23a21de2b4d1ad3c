/*
 * Gives subclasses a date manager and a styler, each resolved from the global Koin context on
 * first access. It also offers thin wrappers over the Navigation component's controller for moving
 * between destinations and popping the back stack.
 */
package com.dalnolio.mp_ui_utils.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateManager
import org.koin.core.context.KoinContextHandler

abstract class BaseFragment : Fragment() {

    val dateManager: DateManager by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * findNavController throws IllegalStateException if the fragment is not hosted inside a
     * NavHostFragment.
     */
    fun navigate(@IdRes destinationActionId: Int) {
        findNavController().navigate(destinationActionId)
    }

    fun navigate(@IdRes destinationActionId: Int, bundle: Bundle) {
        findNavController().navigate(destinationActionId, bundle)
    }

    fun pop() {
        findNavController().popBackStack()
    }

    /**
     * The id goes through the same navigate call, so it must name an action or destination in the
     * graph.
     */
    fun openActivity(activityId: Int) {
        findNavController().navigate(activityId)
    }
}
