/*
 * Shows the About screen: a list of three legal-link labels, the app version, and a back arrow
 * that closes the activity. Labels go to the adapter as plain strings, and taps come back as those
 * same strings. The adapter callback matches each one to open the terms or privacy policy in a
 * Custom Tab, or to start the licenses screen.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.styler.ProfileViewStyler
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.profile.ui.adapter.AboutHumaAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class AboutHumaActivity : BaseActivity(true) {

    companion object {
        fun getLauncherIntent(context: Context) =
            Intent(context, AboutHumaActivity::class.java)
    }

    private val aboutHumaAdapter: AboutHumaAdapter by lazy {
        // Dispatch works by text equality with the resource strings from getAbouts, so a label
        // added there needs a matching branch here or its tap does nothing.
        AboutHumaAdapter { selected ->
            when (selected) {
                getString(R.string.account_footer_terms) -> openTerms()
                getString(R.string.account_footer_privacy_policy) -> openPrivacyPolicy()
                getString(R.string.account_footer_licenses) -> openLicenses()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_huma)
        // Must follow setContentView, because updateStyle looks up tvTitle in the inflated layout.
        updateStyle()

        val rvAboutHuma: RecyclerView = findViewById(R.id.rvAboutHuma)
        rvAboutHuma.adapter = aboutHumaAdapter
        rvAboutHuma.layoutManager = LinearLayoutManager(this)
        aboutHumaAdapter.set(getAbouts())
        ProfileViewStyler.MenuFooter.apply(findViewById<TextView>(R.id.tvAppVersion))
        // The version shown is a fixed literal formatted into the resource string, not read from
        // the installed package.
        findViewById<TextView>(R.id.tvAppVersion).text =
            getString(R.string.account_footer_app_version, "4.1.1 (463)")

        findViewById<ImageView>(R.id.ivPrevious).setOnClickListener {
            finish()
        }
    }

    /**
     * List order sets the row order on screen.
     */
    private fun getAbouts(): List<String> = listOf(
        getString(R.string.account_footer_terms),
        getString(R.string.account_footer_privacy_policy),
        getString(R.string.account_footer_licenses)
    )

    private fun updateStyle() {
        findViewById<TextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.largeTitle)
        findViewById<TextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    }

    internal fun openTerms() {
        // Builds a default Custom Tab and opens the terms URL held in string resources;
        // openPrivacyPolicy does the same with its own URL.
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
            .build()
        customTabsIntent.launchUrl(this, Uri.parse(getString(R.string.terms_url)))
    }

    internal fun openPrivacyPolicy() {
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
            .build()
        customTabsIntent.launchUrl(
            this,
            Uri.parse(getString(R.string.privacy_policy_url))
        )
    }

    internal fun openLicenses() {
        startActivity(LicensesActivity.getLauncherIntent(this))
    }
}
