/*
 * Shows medication models in a RecyclerView, one row per item with its name and its dosage as
 * "value unit", and reports a tapped row back through onMedicationClick with the item and its
 * position. The adapter keeps its own list: setData replaces it, addMedication appends to it,
 * deleteMedication removes by index, and each change notifies the RecyclerView. Row text is styled
 * on every bind with a Styler resolved from Koin's root scope.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import kotlin.LazyThreadSafetyMode

internal class MedicationsAdapter(
    private val onMedicationClick: (MedicationModel, Int) -> Unit
) :
    RecyclerView.Adapter<MedicationsAdapter.ViewHolder>() {

    /**
     * The root scope is read when the adapter is built, so a Koin context must already be started
     * by then.
     */
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * The Styler is resolved on the first bind, and NONE mode does no locking.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get()
    }

    /**
     * setData copies the elements in, so this adapter never holds the caller's list object.
     */
    private val medicationList = arrayListOf<MedicationModel>()

    fun setData(medications: List<MedicationModel>) {
        medicationList.clear()
        medicationList.addAll(medications)
        notifyDataSetChanged()
    }

    /**
     * The index must lie in 0 until size, or removeAt throws; after removal later rows shift down,
     * e.g. removing 1 of 3 turns old index 2 into 1.
     */
    fun deleteMedication(selectedPosition: Int) {
        medicationList.removeAt(selectedPosition)
        notifyItemRemoved(selectedPosition)
    }

    fun addMedication(medication: MedicationModel?) {
        medication?.also { medication -> medicationList.add(medication) }
        // A full refresh runs even when a null medication was skipped.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // The check skips taps whose position is NO_POSITION, so the list is never read at
                // that index.
                if (position != RecyclerView.NO_POSITION) {
                    onMedicationClick(medicationList[position], position)
                }
            }
        }

        fun bind(medication: MedicationModel) {
            itemView.findViewById<AppCompatTextView>(R.id.tvMedicationName).text = medication.name
            // With value 2.5 and unit "mg" the row reads "2.5 mg".
            val medicationDosage: String = medication.medicationDosage.value.toString() + " " +
                    medication.medicationDosage.unit

            itemView.findViewById<AppCompatTextView>(R.id.tvMedicationDose).text = medicationDosage

            updateStyle(itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_medication_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return medicationList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(medicationList[position])
    }

    /**
     * The name gets the dark colour and the dose the light one; both use the action2 type style.
     */
    private fun updateStyle(v: View) {
        v.findViewById<AppCompatTextView>(R.id.tvMedicationName).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action2)
        }
        v.findViewById<AppCompatTextView>(R.id.tvMedicationDose).apply {
            setTextColor(styler.colorStyler.lightTextColor)
            setTypeStyle(styler.typeStyler.action2)
        }
    }

}
