/*
 * Shows symptom results as rows in a RecyclerView, each with a title and a severity label. setData
 * copies the input, sorts it by descending severity number and redraws every row. Binding then
 * reads rows by position from that sorted copy. Text colour and type style come from a Styler
 * taken from the Koin root scope, so Koin must be started before the adapter is constructed.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.mp_model.Scale
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

internal class SymptomResultsAdapter : RecyclerView.Adapter<SymptomResultsAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: setData clears and refills it, so later changes to the caller's list
     * do not reach the rows.
     */
    private val symptomResultsList: ArrayList<SymptomResult> = ArrayList()
    /**
     * The root scope is read when the adapter is constructed, not when a row is bound.
     */
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * NONE does no locking, so the first read must not race between threads; it is read only while
     * binding rows.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<Styler>()
    }

    fun setData(symptomResults: List<SymptomResult>) {
        symptomResultsList.clear()
        symptomResultsList.addAll(symptomResults)
        // sortByDescending is stable, so results with equal severity keep their input order, e.g.
        // severities [1, 3, 1] become [3, 1a, 1b].
        sortSymptoms(symptomResultsList)
        // Size and order can both change, so every row is refreshed rather than single items.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_symptom_result_item,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = symptomResultsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions index the sorted copy, so row 0 holds the highest severity.
        holder.bind(symptomResultsList[position])
    }

    private fun sortSymptoms(symptomResultsList: ArrayList<SymptomResult>) {
        symptomResultsList.sortByDescending {
            it.severityScale.severity
        }
    }

    /**
     * Inner so that bind can reach the adapter's updateStyle and its styler.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(symptomResult: SymptomResult) {
            itemView.findViewById<AppCompatTextView>(R.id.tvSymptom).text = symptomResult.title
            itemView.findViewById<AppCompatTextView>(R.id.tvSeverity).text =
                symptomResult.severityScale.value
            // Style is applied again on every bind because recycled views are bound again; the
            // first call also triggers the lazy Styler lookup.
            updateStyle(itemView)
        }
    }

    private fun changeSeverityTextColor(context: Context, severityScale: Scale): SpannableString {
        return when (severityScale.severity) {
            0 -> {
                provideSeveritySpannable(context, severityScale.value, R.color.black)
            }
            1 -> {
                provideSeveritySpannable(context, severityScale.value, R.color.libui_green)
            }
            2 -> {
                provideSeveritySpannable(context, severityScale.value, R.color.libui_yellow_dark)
            }
            3 -> {
                provideSeveritySpannable(context, severityScale.value, R.color.red)
            }
            else -> {
                SpannableString(severityScale.value)
            }
        }
    }

    private fun provideSeveritySpannable(
        context: Context,
        severity: String,
        colorResId: Int
    ): SpannableString {
        val severityText = SpannableString(severity)
        severityText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    colorResId
                )
            ), 0, severity.length, 0
        )

        return severityText
    }

    /**
     * Both text views get the same dark text colour and body type style; each call looks the views
     * up again.
     */
    private fun updateStyle(view: View) {
        view.findViewById<AppCompatTextView>(R.id.tvSymptom).setTextColor(styler.colorStyler.darkTextColor)
        view.findViewById<AppCompatTextView>(R.id.tvSymptom).setTypeStyle(styler.typeStyler.body)
        view.findViewById<AppCompatTextView>(R.id.tvSeverity).setTextColor(styler.colorStyler.darkTextColor)
        view.findViewById<AppCompatTextView>(R.id.tvSeverity).setTypeStyle(styler.typeStyler.body)
    }
}
