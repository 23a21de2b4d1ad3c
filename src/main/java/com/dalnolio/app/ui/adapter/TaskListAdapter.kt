/*
 * Shows a list of ModuleCardState values as ModuleCardView cards built in code, each as wide as
 * the parent. Assigning data replaces the whole list and redraws every row. Binding puts the state
 * at a position into its card and wires both card callbacks to pass that same state to the
 * constructor's listeners.
 */
package com.dalnolio.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardState
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardView

class TaskListAdapter(
    private val context: Context,
    private val cardElevation: Float,
    private val clickListener: (module: ModuleCardState) -> Unit,
    private val addButtonClickListener: (module: ModuleCardState) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment triggers a full refresh with no diffing; an empty list shows no rows.
     */
    var data: List<ModuleCardState> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Ids equal positions, so an id names a slot rather than a module.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val moduleCardView = ModuleCardView(context, cardElevation = cardElevation)
        moduleCardView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ModuleCardViewHolder(moduleCardView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ModuleCardViewHolder) {
            // onCardClicked fills the card and sets its callbacks; it runs on every bind.
            holder.onCardClicked(position)
        }
    }

    private class ModuleCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val moduleCardView: ModuleCardView = view as ModuleCardView
    }

    private fun ModuleCardViewHolder.onCardClicked(position: Int) {
        // The state is captured when the row is bound. A click reports that module even if data is
        // replaced before the row is bound again.
        val moduleState = data[position]
        this.moduleCardView.setData(moduleState)
        this.moduleCardView.cardClicked = {
            clickListener(moduleState)
        }
        this.moduleCardView.addButtonClicked = {
            addButtonClickListener(moduleState)
        }
    }
}
