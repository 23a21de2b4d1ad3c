/*
 * Lets the user choose one or several options for a profile field and returns the updated value.
 * create sends the field id, the title and the field's Parcelable value. The value's concrete
 * type, SingleSelectorValue or MultiSelectorValue, decides whether the adapter allows multiple
 * selection, how the initial selection is set and how the result is built. Tapping rows changes
 * the adapter's selection, which toggles the Save button. Save derives a new value from the
 * original and returns it through setResults with the same field id, and the caller decodes it
 * with onActivityResult.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.MultiSelectorValue
import com.dalnolio.app.ui.activity.editprofile.SingleSelectorValue
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class SelectorPickerActivity : BaseActivity() {

    companion object {

        private const val EXTRA_FIELD_ID = "extra-field-id"
        private const val EXTRA_TITLE = "extra-title"
        private const val EXTRA_VALUE = "extra-value"

        fun create(context: Context, field: EditProfileField) : Intent = Intent(context, SelectorPickerActivity::class.java)
            .putExtra(EXTRA_FIELD_ID, field.id)
            .putExtra(EXTRA_VALUE, field.value)
            .putExtra(EXTRA_TITLE, context.getString(field.label))

        /**
         * A missing field id becomes an empty string, and the value is null when the extra is
         * absent.
         */
        fun onActivityResult(data: Intent): Pair<String, Value?> =
            (data.getStringExtra(EXTRA_FIELD_ID) ?: "") to data.getParcelableExtra(EXTRA_VALUE)

        private fun setResults(activity: SelectorPickerActivity, value: Value) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FIELD_ID, fieldId(activity)).putExtra(EXTRA_VALUE, value))
        }

        private fun fieldId(activity: SelectorPickerActivity): String? = activity.intent.extras?.getString(EXTRA_FIELD_ID)
        private fun title(activity: SelectorPickerActivity): String? = activity.intent.extras?.getString(EXTRA_TITLE)
        private fun value(activity: SelectorPickerActivity): Value? = activity.intent.extras?.getParcelable(EXTRA_VALUE)
    }

    /**
     * Lazy, so it is built on first use inside onCreate, when the intent is available. Any value
     * that is not a MultiSelectorValue, including null, puts the adapter in single-selection mode.
     */
    private val selectorAdapter: SelectorRecyclerAdapter by lazy {
        SelectorRecyclerAdapter(value(this) is MultiSelectorValue) { isSelected -> onOptionSelectedChanged(isSelected) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selector_picker)

        // Besides filling the list, this also sets whether Save starts enabled.
        initialiseRecyclerView()

        findViewById<TextView>(R.id.tvHeader).apply {
            text = getString(R.string.account_edit_select_your_title, title(this@SelectorPickerActivity)?.decapitalize())
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnSave).setOnClickListener {
            val options = selectorAdapter.selectedItems()

            // A single selector takes the value of the first selected option, or null when nothing
            // is selected. A multi selector gets the whole selected list. For any other value
            // type, Save returns early and the screen stays open with no result.
            val value: Value = when(val currentValue = value(this)) {
                is SingleSelectorValue -> currentValue.copy(options.firstOrNull()?.value)
                is MultiSelectorValue -> currentValue.copy().apply {
                    setSelectedOptions(options)
                }
                else -> return@setOnClickListener
            }
            setResults(this, value)
            finish()
        }
    }

    private fun initialiseRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerGender).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            adapter = selectorAdapter

            when (val value = value(this@SelectorPickerActivity)) {
                is SingleSelectorValue -> {
                    // The selection is set before the items, so rows bound after set() already
                    // read the preselected indexes from the delegate.
                    selectorAdapter.setSelectedIndexes(listOf(value.getIndexOfSelectedOption()))
                    selectorAdapter.set(value.options)
                }
                is MultiSelectorValue -> {
                    selectorAdapter.setSelectedIndexes(value.getIndexesOfSelectedOptions())
                    selectorAdapter.set(value.options)
                }
                else -> {}
            }
        }

        // Save starts enabled only when the incoming value has a non-blank value. A missing or
        // unknown value keeps it disabled until the user taps an option.
        findViewById<Button>(R.id.btnSave).isEnabled = when(val value = value(this)) {
            is SingleSelectorValue -> !value.value.isNullOrBlank()
            is MultiSelectorValue -> !value.value.isNullOrBlank()
            else -> false
        }
    }

    /**
     * The adapter passes whether any item is still selected after each tap, so Save turns off once
     * the last selection is cleared.
     */
    private fun onOptionSelectedChanged(isSelected: Boolean) {
        findViewById<Button>(R.id.btnSave).isEnabled = isSelected
    }
}
