/*
 * Renders one action card: it inflates its layout, applies the given elevation and forwards card
 * and button taps to caller-supplied callbacks. Once a lifecycle owner is attached it observes the
 * view model's KeyAction LiveData and rebinds the title, subtitle, formatted start time and action
 * button on each emission. The layout must be inflated before styling or listeners, because the
 * synthetic view references resolve against the inflated children.
 */
package com.dalnolio.mp_ui_component.customview.Modules.ActionCard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dalnolio.ext.invisible
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.view_action_card.view.*
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class ActionCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        cardElevation: Float
) : BaseConstraintLayout<KeyAction, ActionCardViewModel>(context, attrs, defStyle) {

    /**
     * A null callback makes the matching tap do nothing; both are read at click time, so they can
     * be assigned after construction.
     */
    var cardClicked: (() -> Unit?)? = null
    var addButtonClicked : (() -> Unit?)? = null

    init {
        View.inflate(context, R.layout.view_action_card, this)
        updateStyle()

        cardClickedListener()
        mcvActionContainer.cardElevation = cardElevation
    }

    companion object {
        const val APPOINTMENT= "Appointment"
        fun Instant.getLocalDateTime() = atZone(ZoneId.systemDefault()).toLocalDateTime()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    /**
     * Resolved lazily from the global Koin context, so ActionCardViewModel must be registered
     * there before the first access.
     */
    override val viewModel by KoinContextHandler.get().inject<ActionCardViewModel>()

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, { action ->
            setData(action)
        })
    }

    private fun cardClickedListener(){
        mcvActionContainer.setOnClickListener {
            cardClicked?.invoke()
        }
        btnActionAdd.setOnClickListener {
            addButtonClicked?.invoke()
        }
    }

    private fun setData(keyAction: KeyAction?) {
        // Only an explicit false hides the container; a null flag or null action leaves the
        // visibility unchanged.
        if(keyAction?.enabled == false) clActionMainContainer.visibility = View.GONE
        tvActionTitle.text = keyAction?.title
        tvActionSubTitle.text = keyAction?.description
        keyAction?.startDateTime?.let { tvDetail.text = getFormattedDateTime(it) }
        keyAction?.model?.let { setActionButton(it) }
    }


    private fun setActionButton(type: String) {
        btnActionAdd.visibility =View.VISIBLE
        // For example, model "Appointment" hides the button and shows the date; any other model
        // shows an OK button and makes the date invisible while keeping its space.
        if (type == APPOINTMENT) {
            btnActionAdd.visibility =View.GONE
            tvDetail.visible()
        } else {
            btnActionAdd.text = context.getString(R.string.common_action_ok)
            tvDetail.invisible()
        }
    }

    /**
     * Converts the instant to local date-time in the device's default zone, then formats it with a
     * localized medium date and short time.
     */
    private fun getFormattedDateTime(
        instant: Instant
    ): String {
        var formatted: String
        val formatter =
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        formatted = formatter.format(instant.getLocalDateTime())
        return formatted
    }
}
