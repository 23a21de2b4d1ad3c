/*
 * View model contract that holds the view's mutable state, which may be null.
 */
package com.dalnolio.mp_ui_utils.CustomViewMVVM

interface CustomViewModel<T : CustomViewState> {
    var state: T?
}
