/*
 * Lets the user pick a backend base URL from a string-array resource. A pick stores the URL in
 * preferences, along with a storage bucket name chosen to match it. It then asks the profile view
 * model to log out. When the logout event arrives, the activity sets RESULT_OK and finishes, so
 * the caller learns the endpoint changed.
 */
package com.dalnolio.app.ui.activity.edit_base_url

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.PreferencesManager

import kotlinx.android.synthetic.main.activity_edit_base_url.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class EditBaseUrlActivity : BaseActivity(true) {

    companion object {
        const val EDIT_URL_CODE = 1122
        fun launcherIntent(context: Context) = Intent(context, EditBaseUrlActivity::class.java)
    }

    private val preferencesManager by inject<PreferencesManager>()
    private val viewModel: ProfileViewModel by viewModel()
    /**
     * The adapter is built at construction time and reports each tapped URL through
     * onBaseUrlChanged.
     */
    private val baseUrlAdapter = EditBaseUrlAdapter(::onBaseUrlChanged)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_base_url)
        updateStyle()
        subscribe()
        userEvents()
        setupAdapter()
    }

    private fun updateStyle() {
        tvHeader.setTextColor(ColorStateList.valueOf(styler.colorStyler.darkTextColor))
        tvHeader.setTypeStyle(styler.typeStyler.largeTitle)
    }

    private fun subscribe() {
        // The observer is bound to this activity's lifecycle, so it receives events only while the
        // activity is active.
        viewModel.logoutEvent.observe(this, Observer { onLogout(it) })
    }

    private fun userEvents() {
        ivBack.setOnClickListener { onBackPressed() }
    }

    private fun setupAdapter() {
        rvBaseUrls.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvBaseUrls.adapter = baseUrlAdapter
        // The list is filled from R.array.list_base_url, so the choices come only from resources.
        baseUrlAdapter.setAdapter(resources.getStringArray(R.array.list_base_url))
    }

    /**
     * The toast is shown before the preferences change, while the activity is still open.
     */
    private fun onBaseUrlChanged(baseUrl: String) {
        Toast.makeText(
            this@EditBaseUrlActivity,
            "Application will close because endpoint changed, please reopen.",
            Toast.LENGTH_LONG
        ).show()
        preferencesManager.baseUrl = baseUrl

        // The bucket is chosen by exact string match against resource values. If the URL equals
        // R.string.qaapi's value, the bucket becomes hu_pp_qa_app_bucket. Any URL matching neither
        // resource falls to ppdeveufrankfurt.
        if (baseUrl == resources.getString(R.string.euqaapi)) {
            val bucketName = resources.getString(R.string.ppeuqafrankfurt)
            preferencesManager.bucket = bucketName
        } else if (baseUrl == resources.getString(R.string.qaapi)) {
            val bucketName = resources.getString(R.string.hu_pp_qa_app_bucket)
            preferencesManager.bucket = bucketName
        } else {
            val bucketName = resources.getString(R.string.ppdeveufrankfurt)
            preferencesManager.bucket = bucketName
        }
        // Finishing is left to onLogout, which runs when logoutEvent emits, rather than happening
        // here.
        viewModel.logout(true)

    }

    private fun onLogout(event: Event<Unit>) {
        // The result is set and the activity finishes only when getContentIfNotHandled returns
        // non-null content.
        event.getContentIfNotHandled()?.let {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

}
