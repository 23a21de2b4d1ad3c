/*
 * Contract for replacing an activity's base context before it is attached.
 */
package com.dalnolio.mp_ui_utils.lokalise

import android.content.Context

interface LokaliseActivityBaseContextProvider {
    fun provideContext(baseContext: Context): Context
}
