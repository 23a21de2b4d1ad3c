/*
 * Wraps an AppCompatActivity's support FragmentManager in helpers that swap or add fragments in a
 * container, find them by tag or container id, and pop or count the back stack. The replace helper
 * records each transaction on the back stack under its tag. It returns the commit id, which
 * popFragmentFromBackStack can later take to unwind to that point. Both transaction helpers fall
 * back to a state-loss commit once the activity has saved its state.
 */
package com.dalnolio.patientmonitoringapp.ui.base.extensions

import android.support.annotation.AnimRes
import android.support.annotation.IdRes
import android.support.v7.app.AppCompatActivity

@Suppress("unused")
fun AppCompatActivity.replaceFragment(fragment: android.support.v4.app.Fragment, tag: String, @IdRes containerViewId: Int,
                                                                                                       @AnimRes enterAnimation: Int = 0,
                                                                                                       @AnimRes exitAnimation: Int = 0,
                                                                                                       @AnimRes popEnterAnimation: Int = 0,
                                                                                                       @AnimRes popExitAnimation: Int = 0): Int {

    // Animation ids default to 0, which means no animation for that transition.
    val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .replace(containerViewId, fragment, tag)
            .addToBackStack(tag)

    // Committing after onSaveInstanceState throws IllegalStateException, so once state is saved
    // the code switches to commitAllowingStateLoss, and that change may be lost if the activity is
    // restored. Because addToBackStack was called, the returned id identifies the new back stack
    // entry.
    return if (!supportFragmentManager.isStateSaved) {
        transaction.commit()
    } else {
        transaction.commitAllowingStateLoss()
    }
}

@Suppress("unused")
fun AppCompatActivity.addFragment(fragment: android.support.v4.app.Fragment, tag: String, @IdRes containerViewId: Int,
                                                                                                    @AnimRes enterAnimation: Int = 0,
                                                                                                    @AnimRes exitAnimation: Int = 0,
                                                                                                    @AnimRes popEnterAnimation: Int = 0,
                                                                                                    @AnimRes popExitAnimation: Int = 0): Int {

    val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .add(containerViewId, fragment, tag)

    // Without addToBackStack the commit returns a negative id, so this result cannot be passed to
    // popFragmentFromBackStack.
    return if (!supportFragmentManager.isStateSaved) {
        transaction.commit()
    } else {
        transaction.commitAllowingStateLoss()
    }
}


@Suppress("unused")
fun AppCompatActivity.doesFragmentExistWithTag(tag: String) : Boolean {
    val fragment = supportFragmentManager.findFragmentByTag(tag)
    return fragment != null
}

@Suppress("unused")
fun AppCompatActivity.getFragmentByTag(tag: String) : android.support.v4.app.Fragment? {
    return supportFragmentManager.findFragmentByTag(tag)
}

@Suppress("unused")
fun AppCompatActivity.getFragmentById(containerId: Int) : android.support.v4.app.Fragment? {
    return supportFragmentManager.findFragmentById(containerId)
}

@Suppress("unused")
fun AppCompatActivity.popFragmentFromBackStack(commitId: Int) : Boolean {
    // Flags of 0 pop every entry above commitId but keep that entry itself. The call returns false
    // when nothing was popped.
    return supportFragmentManager.popBackStackImmediate(commitId, 0)
}

@Suppress("unused")
fun AppCompatActivity.getBackStackCount() : Int {
    return supportFragmentManager.backStackEntryCount
}
