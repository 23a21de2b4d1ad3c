/*
 * Reduces TabLayout's three-callback listener to a single onTabChanged, which gets the selected
 * tab's position, or null when the tab is null.
 */
package com.dalnolio.mp_utils

import com.google.android.material.tabs.TabLayout

interface SimpleTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        onTabChanged(tab?.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    fun onTabChanged(position: Int?)
}
