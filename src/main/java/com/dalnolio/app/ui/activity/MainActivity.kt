/*
 * Hosts the app's bottom-navigation shell. onCreate wires a NavController that uses a
 * KeepStateNavigator to the bnvHome menu, logs an analytics screen for each tab destination, and
 * removes tabs according to preferences and boolean resources. It then acts on an optional
 * learn-article extra. Every tab switch, from the MainNavigationBridge methods or from
 * onBackPressed, works by setting bnvHome.selectedItemId, which the NavController binding turns
 * into navigation. The actions list from ActionsViewModel drives a count badge on the Actions tab.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.Screen
import com.dalnolio.analytics.screens.ActionsScreen
import com.dalnolio.analytics.screens.AskScreen
import com.dalnolio.analytics.screens.HomeScreen
import com.dalnolio.analytics.screens.LearnScreen
import com.dalnolio.analytics.screens.ProfileScreen
import com.dalnolio.app.R
import com.dalnolio.app.notification.work.NotificationIdWorker
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.fragment.learn.LearnViewModel
import com.dalnolio.app.viewmodel.ActionsViewModel
import com.dalnolio.app.viewmodel.HomeViewModel
import com.dalnolio.mp_ui_component.customview.sections.medication.MedicationViewModel
import com.dalnolio.mp_utils.KeepStateNavigator
import com.dalnolio.mp_utils.PreferencesManager
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), MainNavigationBridge {

    companion object {

        /**
         * Carries no article extra, so onCreate skips article navigation and back from Learn
         * always returns Home.
         */
        fun getLauncherIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * With this extra, onCreate opens the Learn tab on that article, and back from Learn goes
         * to Actions instead of Home while the Actions tab exists.
         */
        fun getLauncherIntentForLearnArticle(context: Context, learnArticleId: String): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(KEY_LEARN_ARTICLE_ID, learnArticleId)
            }
        }

        /**
         * Shared by both intent builders, onCreate and onBackPressed.
         */
        private const val KEY_LEARN_ARTICLE_ID = "learn_article_id"
    }

    private val preferencesManager: PreferencesManager by inject()
    private val homeViewModel: HomeViewModel by inject()
    private val medicationViewModel: MedicationViewModel by inject()
    private val learnViewModel: LearnViewModel by viewModel()
    private val actionsViewModel: ActionsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavigationWithBottomViewNavigation()
        setUpAnalayticsForBottomNavigation()
        refreshCacheFlags()
        // Every creation of this screen sets the consent flag in preferences to true.
        preferencesManager.isConsentAgreed = true

        // The null-state check stops the article from reopening after the activity is recreated,
        // since the extra stays on the intent. A missing value becomes an empty id.
        if (savedInstanceState == null && intent.hasExtra(KEY_LEARN_ARTICLE_ID)) {
            val learnArticleId = intent.getStringExtra(KEY_LEARN_ARTICLE_ID) ?: ""
            navigateToLearnArticle(learnArticleId)
        }
        getKeyActions()
        setupObservers()
        sendPushNotificationToken()
    }

    private fun getKeyActions() {
        // Key actions are only fetched if their feature is enabled.
        if (preferencesManager.keyActionsEnabled) {
            actionsViewModel.fetchActions()
        }
    }

    private fun sendPushNotificationToken() {
        NotificationIdWorker.startNotificationIdUploadWorker(this)
    }

    private fun setupNavigationWithBottomViewNavigation() {
        // The host fragment must be present in activity_main, or the !! below throws.
        val navController = findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer)

        // setup custom navigator
        val fragment = supportFragmentManager.findFragmentById(cn.dalnolio.monitoring.R.id.hostFragmentContainer)
        val navigator = KeepStateNavigator(
            this,
            fragment!!.childFragmentManager,
            cn.dalnolio.monitoring.R.id.hostFragmentContainer,
            navController
        )
        // The custom navigator is registered before setGraph so that graph destinations can
        // resolve it.
        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(R.navigation.home_navigation_graph)
        bnvHome.setupWithNavController(navController)
        setBottomNavigationItemSelector()
        // Items are pruned after setupWithNavController, so the binding only ever sees the
        // remaining tabs.
        hideNavTabsIfNeeded()
    }

    private fun setupObservers() {
        // A null list is ignored, while an empty list hides the badge.
        actionsViewModel.actions.observe(this) { it ->
            it?.let {
                setActionsCountBadge(it.size)
            }
        }
    }

    private fun setUpAnalayticsForBottomNavigation() {
        findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer)
            .addOnDestinationChangedListener { _, destination, _ ->
                val screen: Screen? = when (destination.id) {
                    R.id.home -> HomeScreen()
                    R.id.actions -> ActionsScreen()
                    R.id.ask -> AskScreen()
                    R.id.learn -> LearnScreen()
                    R.id.profile -> ProfileScreen()
                    else -> null
                }

                screen?.let {
                    Analytics.screen(it)
                }
            }
    }

    /**
     * Removed tabs vanish from the menu. onBackPressed checks whether the Actions item still
     * exists before routing there.
     */
    private fun hideNavTabsIfNeeded() {
        // Remove Actions tab if its feature is disabled.
        if (!preferencesManager.keyActionsEnabled) {
            bnvHome.menu.removeItem(R.id.actions)
        }
        if (!resources.getBoolean(R.bool.show_profile)) {
            bnvHome.menu.removeItem(R.id.profile)
        }
        if (!resources.getBoolean(R.bool.show_ask)) {
            bnvHome.menu.removeItem(R.id.ask)
        }
        if (!preferencesManager.shouldDisplayLearnTab) {
            bnvHome.menu.removeItem(R.id.learn)
        }
    }

    private fun setBottomNavigationItemSelector() {
        // The first matching state wins, so unchecked items take the unselected color and the
        // checked item takes the selected one. Text uses the same pair.
        val iconColor = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                styler.colorStyler.unselectedBottomMenuItemColor,
                styler.colorStyler.selectedBottomMenuItemColor
            )
        )

        val textColor = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                styler.colorStyler.unselectedBottomMenuItemColor,
                styler.colorStyler.selectedBottomMenuItemColor
            )
        )
        bnvHome.itemIconTintList = iconColor
        bnvHome.itemTextColor = textColor
    }

    private fun setActionsCountBadge(count: Int) {
        // The first call creates the badge, and later calls reuse it. For example, a count of 3
        // shows "3", and 0 hides the badge instead of showing zero.
        val badge = bnvHome.getOrCreateBadge(R.id.actions)
        if (count == 0) {
            badge.isVisible = false
        } else {
            badge.isVisible = true
            badge.number = count
        }
    }

    override fun onBackPressed() {
        // A selected id outside these cases makes back do nothing. From Home, default back
        // handling applies.
        when (bnvHome.selectedItemId) {
            R.id.home -> super.onBackPressed()
            R.id.actions, R.id.ask, R.id.profile -> navigateToHome()
            R.id.learn -> {
                // Because the intent keeps its extra, this Actions routing applies for the whole
                // activity lifetime, not only on the first visit to the article.
                if (intent.hasExtra(KEY_LEARN_ARTICLE_ID) && bnvHome.menu.findItem(R.id.actions) != null)
                    navigateToActions()
                else
                    navigateToHome()
            }
        }
    }

    /**
     * Setting the selected item fires the NavController binding, which performs the navigation.
     */
    override fun navigateToHome() {
        bnvHome.selectedItemId = R.id.home
    }

    override fun navigateToActions() {
        bnvHome.selectedItemId = R.id.actions
    }

    override fun navigateToLearn() {
        bnvHome.selectedItemId = R.id.learn
    }

    override fun navigateToLearnArticle(learnArticleId: String) {
        // The article id is set before the tab switch, so it is already in place when Learn is
        // selected.
        learnViewModel.setOpenArticle(learnArticleId)
        bnvHome.selectedItemId = R.id.learn
    }

    override fun navigateToProfile() {
        bnvHome.selectedItemId = R.id.profile
    }

    override fun navigateToAsk() {
        bnvHome.selectedItemId = R.id.ask
    }

    /**
     * Each creation tells the home and medication view models to refresh their cache flags.
     */
    private fun refreshCacheFlags() {
        homeViewModel.refreshCacheFlag()
        medicationViewModel.refreshCacheFlag()
    }
}
