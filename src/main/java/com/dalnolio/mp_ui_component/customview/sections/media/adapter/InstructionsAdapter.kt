/*
 * Lists paired "do" and "don't" instructions, one pair per row. setData replaces the whole backing
 * list and redraws every row. On each bind, the row is restyled, then both text and image halves
 * of the pair are filled. Styling comes from the Koin-injected Styler.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.model.InstructionModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.imagemanager.loadRoundCornersImage
import kotlinx.android.synthetic.main.view_instruction_item.view.*
import org.koin.core.context.KoinContextHandler

class InstructionsAdapter() :
    RecyclerView.Adapter<InstructionsAdapter.ViewHolder>() {
    /**
     * In each pair, first is the "do" side and second is the "don't" side. The adapter owns this
     * list and only setData changes it.
     */
    private val instructionsList = arrayListOf<Pair<InstructionModel, InstructionModel>>()

    val styler: Styler by KoinContextHandler.get().inject()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(instructionModel: Pair<InstructionModel, InstructionModel>) {
            itemView.apply {
                // Styling runs again on every bind, including on recycled views. Each run builds
                // two new GradientDrawable backgrounds.
                updateStyle()
                val instructionDo = instructionModel.first
                val instructionDont = instructionModel.second
                tvDoInstruction.text = instructionDo.instructionText
                tvDontInstruction.text = instructionDont.instructionText
                ivDo.loadRoundCornersImage(instructionDo.imgRes)
                ivDont.loadRoundCornersImage(instructionDont.imgRes)
            }

        }
    }

    private fun View.updateStyle() {
        tvDoInstruction.setTypeStyle(styler.typeStyler.caption1)
        tvDontInstruction.setTypeStyle(styler.typeStyler.caption1)

        tvDoInstruction.setTextColor(styler.colorStyler.darkTextColor)
        tvDontInstruction.setTextColor(styler.colorStyler.darkTextColor)

        tvDoLabel.setTypeStyle(styler.typeStyler.title1)
        tvDontLabel.setTypeStyle(styler.typeStyler.title1)

        tvDoLabel.setTextColor(styler.colorStyler.seafoamBlue)
        tvDontLabel.setTextColor(styler.colorStyler.red)

        // The rounded rectangle's radius goes through dp() and then toFloat, because
        // GradientDrawable takes a float cornerRadius.
        doFl.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(styler.colorStyler.seafoamBlue)
            cornerRadius = dp(styler.dimensionStyler.xRayTutorialCornerRadius).toFloat()
        }

        dontFl.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(styler.colorStyler.red)
            cornerRadius = dp(styler.dimensionStyler.xRayTutorialCornerRadius).toFloat()
        }
    }

    /**
     * The pairs are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again. notifyDataSetChanged rebinds every row because there
     * is no diff.
     */
    fun setData(list: List<Pair<InstructionModel, InstructionModel>>) {
        instructionsList.clear()
        instructionsList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_instruction_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * This is zero until setData is first called with a non-empty list.
     */
    override fun getItemCount(): Int {
        return instructionsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes instructionsList directly, which stays valid because the list only
        // changes inside setData, right before the full refresh.
        holder.bind(instructionsList[position])
    }
}
