/*
 * Binds one paired device into an inflated item_my_device row: bindData restyles the name and
 * address views, fills in name and address, shows the model only when it is non-blank, and passes
 * the entry's selection state to the row's selection icon. The Styler comes from the Koin root
 * scope on first use.
 */
package com.dalnolio.app.ui.devices.mydevices.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.mydevices.adapter.PairedDevicesAdapter
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.item_my_device.view.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class PairedDeviceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * The lazy lookup is unsynchronized, so its first access must come from a single thread; here
     * that happens during the first bindData call.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }

    companion object {
        /**
         * Passing attachToRoot false leaves attaching the row to RecyclerView, while passing the
         * parent still lets the XML layout params apply.
         */
        fun create(parent: ViewGroup): PairedDeviceViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_my_device, parent, false)
            return PairedDeviceViewHolder(view)
        }
    }

    fun bindData(data: PairedDevicesAdapter.DeviceViewData) {
        with(itemView) {
            updateStyle()
            val device = data.device
            textDeviceName.text = device.name
            textDeviceAddress.text = device.address
            setModelOrHide(device.model, textDeviceModel)
            imageSelectStateIcon.state = data.selectedState
        }
    }

    private fun View.updateStyle() {
        textDeviceName.apply {
            setTypeStyle(styler.typeStyler.body)
            setTextColor(styler.colorStyler.darkTextColor)
        }
        textDeviceAddress.apply {
            setTypeStyle(styler.typeStyler.caption1)
        }
    }

    private fun setModelOrHide(model: String, textView: AppCompatTextView) {
        // isBlank treats empty and whitespace-only models alike, so a model of "  " hides the view
        // while "X1" shows it. The else branch must call visible because a recycled row may have
        // been hidden for an earlier device.
        if (model.isBlank()) {
            textView.gone()
        } else {
            textView.visible()
            textView.text = model
        }
    }
}
