/*
 * Shows a top bar with a close icon, a progress seek bar and a title, driven by a view model taken
 * from the root dependency scope. Once a lifecycle owner is attached, each state the view model
 * publishes sets the title, progress and bar variant. Close clicks go to onCloseClicked, and the
 * seek bar consumes every touch, so progress changes only through code.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout

import kotlinx.android.synthetic.main.text_view_top_bar.view.*

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

/**
 * View, which contains `Close` button, progress `SeekBar`, and title `TextView`
 */
class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<TopBarState, TopBarViewModel>(
    context, attrs,
    defStyle
) {
    // The root scope is resolved eagerly, the view model itself lazily
    @OptIn(KoinInternal::class)
    override val viewModel: TopBarViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            scope.get<TopBarViewModel>()
        }
    }

    /**
     * OnCloseClick callback
     */
    var onCloseClicked: (() -> Unit)? = null

    init {
        // The layout must be inflated first, because updateStyle and setupListeners both use views
        // from it.
        View.inflate(context, R.layout.text_view_top_bar, this)
        updateStyle()
        setupListeners()
    }

    /**
     * Updates progress bar to a new value [progress]
     */
    fun updateProgress(progress: Int) {
        // Animates from the current progress to the target over 500 ms, while the live data
        // observer sets progress at once without animation.
        ObjectAnimator.ofInt(sbProgress, "progress", progress).setDuration(500L).start()
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            it?.run {
                tvTitle.text = this.title
                sbProgress.progress = this.progress
                setBarType(this.barType)
            }
        })
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            onCloseClicked?.invoke()
        }
        sbProgress.setOnTouchListener{ _, _ -> true }
    }

    /**
     * Normal shows the progress bar and restores the default text style.
     */
    private fun setBarType(barType: BarType) {
        when (barType) {
            BarType.Transparent -> {
                sbProgress.gone()
            }
            // Transparent leaves the text style as it is, so after SerifTransparent the title
            // keeps the large style until Normal restores it.
            BarType.SerifTransparent -> {
                updateStyleSerif()
                sbProgress.gone()
            }
            BarType.Normal -> {
                updateStyle()
                sbProgress.visible()
            }
            else -> return
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Observing starts only here; since LiveData gives a new active observer its latest value,
        // a state set before attachment still reaches the view.
        observeLiveData(lifecycleOwner)
    }

}
