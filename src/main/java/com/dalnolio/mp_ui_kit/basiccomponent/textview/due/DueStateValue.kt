/*
 * Models a label as due in a number of days, or as overdue.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.due

import java.io.Serializable

sealed class DueStateValue : Serializable {
    class due(val days: Int) : DueStateValue()
    class overdue : DueStateValue()
}
