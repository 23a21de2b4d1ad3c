/*
 * Shows an About screen that lists terms, privacy policy and licenses, together with the app
 * version. A tap on a row reaches the adapter callback. The callback matches the row's title
 * against the same string resources used to build the list, then calls the matching opener. Terms
 * and privacy prefer URLs saved in preferences and fall back to bundled resource URLs. They open
 * in a Custom Tab when an installed handler supports one, and otherwise through a plain view
 * intent.
 */
package com.dalnolio.app.profile.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.adapter.AboutHumaAdapter
import com.dalnolio.app.profile.ui.styler.ProfileViewStyler
import com.dalnolio.app.ui.activity.LicensesActivity
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.PreferencesManager
import kotlinx.android.synthetic.main.activity_about_huma.*
import org.koin.android.ext.android.inject

class AboutHumaActivity : BaseActivity(true) {
    companion object {

        fun getLauncherIntent(context: Context): Intent =
                Intent(context, AboutHumaActivity::class.java)
    }

    /**
     * Supplies the stored eula and privacyPolicy URLs that take priority over the bundled ones.
     */
    private val preferencesManager: PreferencesManager by inject()

    private val aboutHumaAdapter by lazy {
        // Dispatch depends on titles equal to the strings from getAbouts. A title that matches
        // none of the three branches does nothing.
        AboutHumaAdapter { title ->
            when (title) {
                getString(R.string.account_footer_terms) -> openTerms()
                getString(R.string.account_footer_privacy_policy) ->
                    openPrivacyPolicy()
                getString(R.string.account_footer_licenses) ->
                    openLicenses()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_huma)

        updateStyle()
        rvAboutHuma.adapter = aboutHumaAdapter
        rvAboutHuma.layoutManager = LinearLayoutManager(this)
        // The row order here (terms, privacy policy, licenses) is the order shown on screen.
        aboutHumaAdapter.set(getAbouts())

        ProfileViewStyler.MenuFooter.apply(tvAppVersion)
        // The version shown is a fixed literal formatted into the string resource, not read from
        // package info.
        tvAppVersion.text = getString(R.string.account_footer_app_version,
                "4.1.1 (463)")
        ivPrevious.setOnClickListener { finish() }
    }

    private fun getAbouts(): List<String> {
        return listOf(
                getString(R.string.account_footer_terms),
                getString(R.string.account_footer_privacy_policy),
                getString(R.string.account_footer_licenses))
    }

    private fun updateStyle() {
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    }

    internal fun openTerms() {
        // A blank stored value, including one made only of whitespace, falls back to the terms_url
        // resource.
        if (!preferencesManager.eula.isBlank()) {
            openUrl(preferencesManager.eula)
        } else {
            val eulaUrl = getString(R.string.terms_url)
            openUrl(eulaUrl)
        }
    }

    internal fun openPrivacyPolicy() {
        // Uses the same blank check as openTerms, falling back to privacy_policy_url.
        if (!preferencesManager.privacyPolicy.isBlank()) {
            openUrl(preferencesManager.privacyPolicy)
        } else {
            val privacyPolicyUrl = getString(R.string.privacy_policy_url)
            openUrl(privacyPolicyUrl)
        }
    }

    internal fun openLicenses() {
        startActivity(LicensesActivity.getLauncherIntent(this))
    }

    /**
     * The Custom Tab path is taken only when canHandleCustomTabs finds a supporting package.
     * Otherwise a plain ACTION_VIEW intent is started. If no activity resolves it,
     * ActivityNotFoundException is caught and a toast is shown instead of the activity crashing.
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        val context: Context = this

        if (canHandleCustomTabs(context, uri)) {
            val intent = CustomTabsIntent.Builder()
                    .build()
            intent.launchUrl(context, uri)
        } else {
            try {
                val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(viewIntent)
            } catch (notFoundExp: ActivityNotFoundException) {
                context.toast(getString(R.string.no_apps_support_error))
            }
        }
    }

    /**
     * Collects the activities that can view the uri, then keeps only those whose package also
     * resolves a Custom Tabs connection service. For example, if two browsers resolve and only one
     * exposes the service, the list holds one entry and the result is true. With no viewers at
     * all, the result is false.
     */
    private fun canHandleCustomTabs(context: Context,
                                    uri: Uri): Boolean {
        val pm = context.getPackageManager()
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        val activities = pm.queryIntentActivities(viewIntent, 0)
        val packagesSupportingCustomTabs = mutableListOf<ResolveInfo>()
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs.isNotEmpty()
    }
}
