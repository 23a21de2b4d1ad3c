package com.dalnolio.mp_ui_kit.basiccomponent

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomView
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewStateWrapper
import com.dalnolio.mp_ui_utils.CustomViewMVVM.LifecycleOwnerNotFoundException
import com.dalnolio.mp_utils.DateTimeUtils
import org.koin.core.context.KoinContextHandler

/***
This class is to set View Model from CustomView - lifecycle is taken care of for the VM
 **/
abstract class BaseConstraintLayout<V : CustomViewState, T : CustomViewModel<V>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), CustomView<V, T> {

    /**
     * Resolved on first use, so Koin must be started before this property is read outside edit
     * mode.
     */
    internal val dateTimeUtils: DateTimeUtils by lazy {
        when(isInEditMode) {
        // in edit mode lazy injector is not available and will throw an exception. inject mocked DateTimeUtils
        true -> DateTimeUtils(context)
        else -> KoinContextHandler.get().get<DateTimeUtils>()
    }
    }

    /**
     * Lazy so the layout preview never touches Koin; EditViewStyler stands in when there is no
     * injector.
     */
    val styler: Styler by lazy {
        when (isInEditMode) {
            // in edit mode lazy injector is not available and will throw an exception. inject mocked styler
            true -> EditViewStyler
            else -> KoinContextHandler.get().get<Styler>()
        }
    }

    /**
     * A view whose context is not a LifecycleOwner throws outside edit mode, so it must be
     * inflated with a LifecycleOwner context such as an activity.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            (context as? LifecycleOwner)?.let {
                onLifecycleOwnerAttached(it)
            } ?: throw LifecycleOwnerNotFoundException()
        }
    }

    /**
     * Wraps the ConstraintLayout state together with the view model state so both survive
     * recreation.
     */
    override fun onSaveInstanceState(): CustomViewStateWrapper {
        return CustomViewStateWrapper(super.onSaveInstanceState(), viewModel.state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is CustomViewStateWrapper) {
            // The unchecked cast relies on the wrapper having been written by onSaveInstanceState
            // for the same V.
            viewModel.state = state.state as V
            super.onRestoreInstanceState(state.superState)
        }
    }
}
