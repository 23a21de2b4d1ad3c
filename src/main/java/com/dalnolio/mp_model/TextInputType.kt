/*
 * Closed set of text input kinds, as a sealed Serializable hierarchy: every kind except Date is a
 * singleton object, while Date is a class so each instance carries its own optional minimum and
 * maximum.
 */
package com.dalnolio.mp_model

import java.io.Serializable

sealed class TextInputType : Serializable {

    object String : TextInputType()
    object Integer : TextInputType()
    object Decimal : TextInputType()
    object Time : TextInputType()
    object Phone : TextInputType()
    object Email : TextInputType()
    object Name : TextInputType()
    object Copy : TextInputType()
    object None : TextInputType()

    class Date(
            val min: java.util.Date?,
            val max: java.util.Date?

    ) : TextInputType()

}
