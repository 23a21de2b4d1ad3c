/*
 * Binds task results to history rows that show a summary text and a submission date, and reports
 * row taps through the constructor callback. `setData` replaces the adapter's own list, and
 * `onBindViewHolder` passes each item to `ViewHolder.bind`. Symptom results are grouped by
 * severity label into a count string, while journal results show their text. `DateManager` and
 * `Styler` come from the global Koin context when first used, so Koin must be started before any
 * row is bound.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry.adapter

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateManager
import kotlinx.android.synthetic.main.view_history_entry_item.view.*
import org.koin.core.context.KoinContextHandler

internal class HistoryEntriesAdapter(
    private val onEntryClick: (entry: TaskResult) -> Unit
) : RecyclerView.Adapter<HistoryEntriesAdapter.ViewHolder>() {

    /**
     * The adapter owns this list; it changes only through `setData`, so click positions and bound
     * rows read the same data.
     */
    private val historyEntriesList: ArrayList<TaskResult> = arrayListOf()

    private val dateManager: DateManager by KoinContextHandler.get().inject()

    private val styler: Styler by KoinContextHandler.get().inject()

    /**
     * Copies the entries instead of keeping the caller's list, then forces a full rebind because
     * no item-level diff is computed.
     */
    fun setData(entries: List<TaskResult>) {
        historyEntriesList.clear()
        historyEntriesList.addAll(entries)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_history_entry_item, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int = historyEntriesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(historyEntriesList[position])
    }

    /**
     * Joins each count and label with two trailing spaces, then trims the final two. For example,
     * {Severe=2, Mild=1} builds "2 Severe  1 Mild  " and returns "2 Severe  1 Mild".
     */
    private fun convertMapToString(
        resources: Resources,
        groupedSymptomsMap: Map<String, Int>
    ): String {
        val builder = StringBuilder("")
        for (key in groupedSymptomsMap.keys) {
            builder.append(groupedSymptomsMap[key])
                .append(" " + key + "  ")
        }
        // An empty map leaves the builder empty, so the "no symptoms submitted" string is returned
        // in place of an empty row.
        return if (builder.isNotEmpty()) {
            builder.delete(builder.length - 2, builder.length)
                .append("")
                .toString()
        } else resources.getString(R.string.symtpom_no_symptoms_submitted_result)
    }

    private fun convertMapToColorizedString(
        context: Context,
        groupedSymptomsMap: Map<String, Int>
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val severity = StringBuilder("")
        for (key in groupedSymptomsMap.keys) {
            severity.also {
                it.clear()
                it.append(groupedSymptomsMap[key])
                    .append(" " + key + "  ")
            }
            builder.append(changeSeverityTextColor(context, severity))
        }
        if (builder.isNotEmpty()) {
            builder.delete(builder.length - 2, builder.length)
                .append("")
        }

        return builder
    }

    private fun changeSeverityTextColor(
        context: Context,
        severity: StringBuilder
    ): SpannableString {
        return when {
            severity.contains("Severe") -> {
                provideSeveritySpannable(context, severity, R.color.red)
            }
            severity.contains("Moderate") -> {
                provideSeveritySpannable(context, severity, R.color.libui_yellow_dark)
            }
            severity.contains("Mild") -> {
                provideSeveritySpannable(context, severity, R.color.libui_green)
            }
            severity.contains("None") -> {
                provideSeveritySpannable(context, severity, R.color.black)
            }
            else -> SpannableString(severity)
        }
    }

    private fun provideSeveritySpannable(
        context: Context,
        severity: StringBuilder,
        @ColorRes colorRes: Int
    ): SpannableString {
        return SpannableString(severity).also {
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                0,
                severity.length,
                0
            )
        }
    }

    /**
     * Inner class, so it can read the adapter's list, callback and styler directly.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is read at click time, not at bind time, so a row that has moved
                // still reports the right entry. `NO_POSITION` clicks, such as those during
                // removal, are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onEntryClick(historyEntriesList[position])
                }
            }
        }

        fun bind(entry: TaskResult) {
            with(itemView) {
                when (val resultValue = entry.body) {
                    is SymptomsResultValue -> {
                        // Sorting by descending `severity` before counting by `value` keeps the
                        // map's keys in first-seen order, so the most severe label comes first in
                        // the summary.
                        val groupedSymptomsMap =
                            resultValue.symptoms
                                .sortedByDescending { it.severityScale.severity }
                                .groupingBy { it.severityScale.value }
                                .eachCount()

                        tvTaskId.text = convertMapToString(tvTaskId.context.resources, groupedSymptomsMap)
                        // The arrow is hidden only when the result has no symptoms at all.
                        if (resultValue.symptoms.isEmpty()) ivArrowRight.gone() else ivArrowRight.visible()
                    }

                    is JournalResultValue -> tvTaskId.text = resultValue.text
                }
                tvDate.text = dateManager.mostRecentSubmissionFormat(entry.date)
                // Colors and type styles are set again on every bind, so recycled views always
                // carry the current styler values.
                updateStyle()
            }
        }
    }

    /**
     * An extension on the row's root view, so the synthetic view references resolve against that
     * row.
     */
    private fun View.updateStyle() {
        tvTaskId.setTextColor(styler.colorStyler.darkTextColor)
        tvTaskId.setTypeStyle(styler.typeStyler.body)

        tvDate.setTextColor(styler.colorStyler.darkTextColor)
        tvDate.setTypeStyle(styler.typeStyler.caption1)
    }
}
