/*
 * Shows the user's profile fields in a list, lets the user edit them and hands them to the view
 * model to save. Typing rows write into their field directly. Date and selector rows start a
 * picker screen, and onActivityResult pushes the picked value into the adapter by field id. The
 * adapter's items hold the edited values: the view model fills them through fields, and save()
 * hands them back. The save outcome arrives as an event that closes the screen, shows a toast or
 * opens the no-connection screen.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.editprofile.picker.date.DatePickerActivity
import com.dalnolio.app.ui.activity.editprofile.picker.selector.SelectorPickerActivity
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_utils.NetworkUtils
import kotlinx.android.synthetic.main.activity_edit_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class EditProfileActivity : BaseActivity(true), KoinComponent {

    private val viewModel: EditProfileViewModel by viewModel()

    // Non-input fields open a picker screen for their value
    private val editProfileAdapter: EditProfileAdapter by lazy {
        // Text, number, email and phone rows are built with a different callback, so only the four
        // picker types reach this lambda and the else branch is a fallback.
        EditProfileAdapter { field ->
            when (field.type) {
                Type.DATE,
                Type.DATE_OF_BIRTH -> openDateDialog(field)

                Type.SINGLE_SELECTOR,
                Type.MULTI_SELECTOR -> openSelectorDialog(field)

                else -> Unit
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        rvFields.layoutManager = LinearLayoutManager(this)
        rvFields.adapter = editProfileAdapter
        updateStyles()
        // LiveData delivers the latest fields to the adapter once the activity is started, so the
        // list fills even if the view model loaded them earlier.
        subscribe()
        userEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-null data Intent decides whether a result is applied; resultCode is not
        // consulted.
        when (requestCode) {
            DATE_PICKER_REQUEST_CODE -> if(data != null) {
                val result = DatePickerActivity.onActivityResult(data)
                // result.first is the nullable field id and result.second the picked date as a
                // Long.
                onDateChanged(result.first, result.second)
            }
            SELECTOR_PICKER_REQUEST_CODE -> if(data != null) {
                val result = SelectorPickerActivity.onActivityResult(data)
                // A null selection leaves the field's value as it was.
                if (result.second != null) {
                    result.second?.let {
                        onOptionSelectedChanged(result.first, it)
                    }
                }
            }
        }
    }

    private fun onDateChanged(fieldId: String?, date: Long) {
        // A null id is dropped; otherwise the Long is wrapped in DateValue and stored on the
        // matching field.
        fieldId?.let { editProfileAdapter.notifyValue(it, DateValue(date)) }
    }

    private fun onOptionSelectedChanged(fieldId: String, value: Value) {
        // notifyValue both stores the value and rebinds the row so the new choice is shown.
        editProfileAdapter.notifyValue(fieldId, value)
    }

    private fun subscribe() {
        viewModel.fields.observe(this, Observer { fields -> editProfileAdapter.set(fields) })
        viewModel.onUserSaved.observe(this, Observer { event ->
            when (val state = event.getContentIfNotHandled()) {
                is State.Success -> {
                    onBackPressed()
                }
                is State.Failure -> {
                    Toast.makeText(this, state.error, Toast.LENGTH_SHORT).show()
                }
                is State.NoNetworkFailure -> {
                    NoConnectionActivity.open(this)
                }
                else -> {}
            }
        })
    }

    private fun openDateDialog(field: EditProfileField) {
        val intent = DatePickerActivity.create(this, field)
        startActivityForResult(intent, DATE_PICKER_REQUEST_CODE)
    }

    private fun openSelectorDialog(field: EditProfileField) {
        val intent = SelectorPickerActivity.create(this, field)
        startActivityForResult(intent, SELECTOR_PICKER_REQUEST_CODE)
    }

    private fun userEvents() {
        ivBack.setOnClickListener { onBackPressed() }
        tvSave.setOnClickListener { save() }
    }

    private fun save() {
        // Connectivity is checked before validation, so an offline user sees the no-connection
        // screen even when fields are invalid.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NoConnectionActivity.open(this)
            return
        }

        // Only failing validators that are not warnings block saving. For example, a field whose
        // one failing validator has isWarning true counts as valid. A field with null validators
        // is valid.
        val isAnyFieldInvalid = editProfileAdapter.items.any { field ->
            field.validators?.any { !it.validate(field.value) && !it.isWarning } ?: false
        }

        // When a field is invalid, the method returns without calling the view model or showing
        // anything.
        if (!isAnyFieldInvalid) viewModel.save(editProfileAdapter.items)
    }

    companion object {
        /**
         * These codes tell onActivityResult which picker returned.
         */
        private const val DATE_PICKER_REQUEST_CODE = 1
        private const val SELECTOR_PICKER_REQUEST_CODE = 2

        fun launcherIntent(context: Context) = Intent(context, EditProfileActivity::class.java)
    }
}
