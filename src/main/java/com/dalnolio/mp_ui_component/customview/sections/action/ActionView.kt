/*
 * A section view that shows a single button. It inflates the layout, labels the button with the
 * title passed to the constructor, and forwards clickListener to it. After
 * onLifecycleOwnerAttached, the view observes the view model's enabled events to toggle the
 * button. It also asks the view model to refresh on each resume, but only once type has been
 * assigned.
 */
package com.dalnolio.mp_ui_component.customview.sections.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import kotlin.LazyThreadSafetyMode
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class ActionView @JvmOverloads constructor(
    context: Context, title: String, attrs: AttributeSet? = null, defStyleAttr: Int = 0,

) : BaseConstraintLayout<ActionModel, ActionViewModel>(
    context = context, attrs = attrs, defStyle = defStyleAttr
), SectionView, LifecycleObserver {

    var clickListener: OnClickListener? = null
        set(value) {
            field = value
            findViewById<Button>(R.id.button)?.setOnClickListener(value)
        }

    // The root scope is resolved eagerly; the view model itself is created on first access.
    @OptIn(KoinInternal::class)
    override val viewModel: ActionViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            rootScope.get<ActionViewModel>()
        }
    }
    /**
     * type must be assigned before a resume for the refresh to happen. refreshOnResume checks
     * whether it has been initialized before reading it.
     */
    override lateinit var type: String
    override lateinit var title: String

    init {
        View.inflate(context, R.layout.view_action_button, this)
        val button = findViewById<Button>(R.id.button)
        // Inside init, title refers to the constructor parameter, not the lateinit title property.
        button.text = title
        button.setOnClickListener(clickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun refreshOnResume() {
        // Reading an uninitialized lateinit property throws UninitializedPropertyAccessException,
        // so resumes that happen before type is set are skipped.
        if (::type.isInitialized) {
            viewModel.refresh(type)
        }
    }

    fun setButtonStyle(style: Int) {
        findViewById<Button>(R.id.button).style = style
    }

    /**
     * Nothing refreshes or changes the button's enabled state until this is called. Both the
     * observer and the lifecycle registration follow the owner's lifecycle.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        viewModel.enabled.observe(lifecycleOwner, Observer {
            // Only non-null content updates the button; otherwise its current enabled state is
            // kept.
            it.getContentIfNotHandled()?.let {
                findViewById<Button>(R.id.button).isEnabled = it
            }
        })
    }
}
