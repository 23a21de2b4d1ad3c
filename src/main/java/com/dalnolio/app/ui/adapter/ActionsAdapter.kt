package com.dalnolio.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.ActionCardView
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction

class ActionsAdapter(
    private val context: Context,
    private val cardElevation: Float,
    private val listActions: List<KeyAction>,
    private val clickListener: (position: Int) -> Unit,
    private val addButtonClickListener: (data: KeyAction) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as the caller's list itself, so a caller that refills that list and notifies sees the
     * change; update() replaces it.
     */
    private var listItems: List<KeyAction> = listActions

    /**
     * The count comes from listItems, which update() replaces.
     */
    override fun getItemCount(): Int = listItems.size

    /**
     * Ids are the positions, so an item keeps no stable id once the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val actionCardView = ActionCardView(context, cardElevation = cardElevation)
        actionCardView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ActionCardViewHolder(actionCardView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActionCardViewHolder) {
            holder.actionCardView.viewModel.setData(listItems[position])
            // The card click reports adapterPosition at click time, while the add button captures
            // the position from bind time.
            holder.actionCardView.cardClicked = {
                clickListener(holder.adapterPosition)
            }
            holder.actionCardView.addButtonClicked = {
                addButtonClickListener(listItems[position])
            }
        }
    }

    /**
     * Replaces listItems with a copy of list and refreshes the whole list; the adapter reads
     * listItems for count and binding.
     */
    fun update(list: ArrayList<KeyAction>) {
        listItems = ArrayList(list)
        notifyDataSetChanged()
    }

    class ActionCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds only because onCreateViewHolder always builds an ActionCardView.
         */
        val actionCardView: ActionCardView = view as ActionCardView
    }
}
