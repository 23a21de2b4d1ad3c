/*
 * Shows the signed-in user's profile screen, with a menu of account, support, legal and
 * environment actions. When the view is created, the fragment styles its text views, observes the
 * view model's user and logout streams, wires the optional support entry and the click handlers,
 * and reveals entries whose flags are on. Each onStart asks the view model to refresh, and the
 * user observer then repaints the header. Menu rows open other activities or custom tabs, and
 * logout restarts at the splash screen in a cleared task. A successful base URL change ends the
 * process through onActivityResult.
 */
package com.dalnolio.app.profile.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.app.SplashActivity
import com.dalnolio.app.profile.ui.activity.AboutHumaActivity
import com.dalnolio.app.profile.ui.styler.ProfileViewStyler
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.app.support.AppSupport
import com.dalnolio.app.ui.activity.LicensesActivity
import com.dalnolio.app.ui.activity.appointments.AppointmentsActivity
import com.dalnolio.app.ui.activity.edit_base_url.EditBaseUrlActivity
import com.dalnolio.app.ui.activity.editprofile.EditProfileActivity
import com.dalnolio.app.ui.devices.DevicesActivity
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.PreferencesManager
import java.util.Locale
import kotlin.system.exitProcess
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment() {

    companion object {
        /**
         * Sent with the base URL editor launch and matched in onActivityResult; any other request
         * code, or a result other than RESULT_OK, falls through the when and does nothing.
         */
        private const val REQUEST_CODE_CHANGE_BASE_URL_ENV = 1122
    }

    private val viewModel: ProfileViewModel by viewModel()

    /**
     * Both collaborators are resolved from Koin lazily, on first use, which is
     * hideDisabledFeatureViews during onViewCreated.
     */
    private val featureToggles by inject<FeatureToggles>()

    private val preferencesManager by inject<PreferencesManager>()

    /**
     * Resolved once, on first access, from Koin's root scope with getOrNull, so it is null when no
     * AppSupport definition is registered; the support header and entry then keep the visibility
     * the layout gives them.
     */
    private val appSupport: AppSupport? by lazy {
        getKoin().scopeRegistry.rootScope.getOrNull<AppSupport>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_huma, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step reads requireView(), so these calls are only valid once the view exists,
        // which onViewCreated guarantees.
        updateStyles()
        subscribe()
        initialiseAppSupport()
        setListeners()
        // Entries are only ever made visible here, never hidden, so one whose flag is off keeps
        // its layout visibility.
        hideDisabledFeatureViews()
    }

    private fun initialiseAppSupport() {
        appSupport?.let { appSupportInstance ->
            requireView().findViewById<TextView>(R.id.tvSupportHeader).visible()
            requireView().findViewById<TextView>(R.id.tvAppSupport).visible()
            requireView().findViewById<TextView>(R.id.tvAppSupport).setOnClickListener {
                appSupportInstance.launch()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // After the base URL has been changed, the app is closed and its process ends
            requestCode == REQUEST_CODE_CHANGE_BASE_URL_ENV && resultCode == Activity.RESULT_OK -> {
                activity?.finish()
                exitProcess(0)
            }
        }
    }

    /**
     * Runs on every start, including the return from the edit profile screen, so edits reach the
     * header without manual reloads. New data arrives through the user observer registered in
     * subscribe.
     */
    override fun onStart() {
        super.onStart()
        viewModel.refresh()
    }

    /**
     * Assigns styler roles by position: name and phone get header styles, section titles get
     * MenuHeader, tappable rows get MenuItem, the version gets MenuFooter and the three legal
     * links get MenuFooterAccent. The initials view is not styled here but in makeUserInitials.
     */
    private fun updateStyles() {
        requireView().findViewById<TextView>(R.id.tvUserName).run {
            ProfileViewStyler.Header1.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvUserPhone).run {
            ProfileViewStyler.Header2.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvAccountHeader).run {
            ProfileViewStyler.MenuHeader.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvProfileSection).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvSupportHeader).run {
            ProfileViewStyler.MenuHeader.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvAppSupport).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvLegal).run {
            ProfileViewStyler.MenuHeader.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvAboutHuma).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvDevicesSection).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvAppointmentsSection).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvChangeBaseUrl).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvSignOutSection).run {
            ProfileViewStyler.MenuItem.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvAppVersion).run {
            ProfileViewStyler.MenuFooter.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvTerms).run {
            ProfileViewStyler.MenuFooterAccent.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvLicense).run {
            ProfileViewStyler.MenuFooterAccent.apply(this)
        }
        requireView().findViewById<TextView>(R.id.tvPrivacyPolicy).run {
            ProfileViewStyler.MenuFooterAccent.apply(this)
        }
    }

    private fun subscribe() {
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // fillUser and onLogout never touch a missing view. LiveData hands its latest value to
        // each new observer, so a recreated view gets the current user at once.
        viewModel.user.observe(viewLifecycleOwner) { user -> fillUser(user) }
        viewModel.logoutEvent.observe(viewLifecycleOwner) { logoutEvent -> onLogout(logoutEvent) }
    }

    private fun setListeners() {
        requireView().findViewById<TextView>(R.id.tvAppVersion).run { text = "4.1.1 (463)" }
        requireView().findViewById<TextView>(R.id.tvTerms).setOnClickListener { openTerms() }
        requireView().findViewById<TextView>(R.id.tvLicense).setOnClickListener { openLicenses() }
        requireView().findViewById<TextView>(R.id.tvProfileSection).setOnClickListener { openEditProfile() }
        requireView().findViewById<TextView>(R.id.tvDevicesSection).setOnClickListener { openDevicesScreen() }
        // Sign-out does not navigate here; the view model is asked to log out, and navigation
        // happens in onLogout once logoutEvent emits.
        requireView().findViewById<TextView>(R.id.tvSignOutSection).setOnClickListener { viewModel.logout() }
        requireView().findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener { openPrivacyPolicy() }
        requireView().findViewById<TextView>(R.id.tvAppointmentsSection).setOnClickListener { openAppointmentScreen() }
        // Started for a result so that onActivityResult can end the process after the URL is
        // changed.
        requireView().findViewById<TextView>(R.id.tvChangeBaseUrl).setOnClickListener { openChangeBaseUrlScreen() }
        requireView().findViewById<TextView>(R.id.tvAboutHuma).setOnClickListener { openAboutHumaPage() }
    }

    private fun hideDisabledFeatureViews() {
        if (isDevicesIntegrationEnabled()) {
            requireView().findViewById<TextView>(R.id.tvDevicesSection).visible()
        }
        if (isAppointmentsEnabled()) {
            requireView().findViewById<TextView>(R.id.tvAppointmentsSection).visible()
        }
        if (isChangeBaseUrlEnabled()) {
            requireView().findViewById<TextView>(R.id.tvChangeBaseUrl).visible()
        }
    }

    private fun fillUser(user: User) {
        // The avatar path runs only for a non-null, non-empty URL string. It shows the image view,
        // hides the initials and lets Glide load the image cropped to a circle. A null or empty
        // avatar falls back to initials.
        if (user.avatar?.isNotEmpty() == true) {
            val ivAvatar = requireView().findViewById<ImageView>(R.id.ivAvatar)
            ivAvatar.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUserInitials).visibility = View.GONE
            Glide.with(ivAvatar)
                .load(user.avatar)
                .transform(CircleCrop())
                .into(ivAvatar)
        } else {
            makeUserInitials(user)
        }
        requireView().findViewById<TextView>(R.id.tvUserName).run { setText(user.fullName) }

        // The second header line falls back to the email when the phone is null, empty or only
        // whitespace. For example, a phone of "  " with an email set shows the email.
        if (user.phone.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvUserPhone).run { setText(user.email) }
        } else {
            requireView().findViewById<TextView>(R.id.tvUserPhone).run { setText(user.phone) }
        }
    }

    private fun makeUserInitials(user: User) {
        val tvUserInitials = requireView().findViewById<TextView>(R.id.tvUserInitials)
        // Takes the first character of the given name and of the family name, with a null or blank
        // part adding nothing, then uppercases the result in the default locale. For example,
        // "ada" and "lovelace" give "AL", a blank given name with "lovelace" gives "L", and a null
        // name gives empty text.
        tvUserInitials.text = "${user.name?.givenName?.let { if (it.isBlank()) "" else it.substring(0, 1) } ?: ""}${user.name?.familyName?.let { if (it.isBlank()) "" else it.substring(0, 1) } ?: ""}".uppercase(Locale.getDefault())
        // Styled on each call because updateStyles never touches the initials view.
        ProfileViewStyler.Header1.apply(tvUserInitials)
        requireView().findViewById<ImageView>(R.id.ivAvatar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvUserInitials).visibility = View.VISIBLE
    }

    private fun onLogout(event: Event<Unit>) {
        // Proceeds only when getContentIfNotHandled yields a value. Since LiveData replays its
        // latest value to a new observer, this check is what stands between a replayed logout
        // event and a second restart.
        if (event.getContentIfNotHandled() != null) {
            val intent = Intent(requireContext(), SplashActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the existing task's activities and starts
            // the splash screen as the root of a fresh task, so Back cannot return to the profile.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            startActivity(intent)
            activity?.finish()
        }
    }

    /**
     * The terms and privacy links open their string-resource URLs in a Custom Tab rather than in
     * an app activity.
     */
    private fun openTerms() {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(requireContext(), Uri.parse(getString(R.string.terms_url)))
    }

    private fun openPrivacyPolicy() {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(requireContext(), Uri.parse(getString(R.string.privacy_policy_url)))
    }

    private fun openLicenses() {
        startActivity(LicensesActivity.getLauncherIntent(requireContext()))
    }

    private fun openEditProfile() {
        startActivity(EditProfileActivity.launcherIntent(requireContext()))
    }

    private fun openDevicesScreen() {
        startActivity(DevicesActivity.getIntent(requireContext()))
    }

    private fun openChangeBaseUrlScreen() {
        startActivityForResult(
            EditBaseUrlActivity.launcherIntent(requireContext()),
            REQUEST_CODE_CHANGE_BASE_URL_ENV
        )
    }

    private fun openAppointmentScreen() {
        startActivity(AppointmentsActivity.launcherIntent(requireContext()))
    }

    private fun openAboutHumaPage() {
        startActivity(AboutHumaActivity.getLauncherIntent(requireContext()))
    }

    /**
     * Devices and appointments visibility come from PreferencesManager, while the base URL entry
     * comes from FeatureToggles. These are read only in onViewCreated, so a changed flag shows
     * only after the view is recreated.
     */
    private fun isDevicesIntegrationEnabled(): Boolean {
        return preferencesManager.isHealthDeviceIntegrationEnabled
    }

    private fun isAppointmentsEnabled(): Boolean {
        return preferencesManager.isAppointmentsEnabled
    }

    private fun isChangeBaseUrlEnabled(): Boolean {
        return featureToggles.isChangeBaseUrlEnabled
    }
}
