/*
 * Hosts three bottom-navigation tabs in one container. The dashboard fragment is added once under
 * its own tag and afterwards only shown or hidden. The activities or learn fragment is a fresh
 * instance each time, under a second tag, and is removed whenever another tab is chosen. On first
 * creation, selecting the dashboard item runs the same path as a tap; after recreation the
 * fragment manager restores the fragments, so nothing is selected again. Each tab's content comes
 * from the application's patient activity manager or configuration session.
 */
package com.dalnolio.patientmonitoringapp

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.dalnolio.patientkit.common.MarkdownActivity
import com.dalnolio.patientkit.common.PDFActivity
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.common.WebActivity
import com.dalnolio.patientkit.dashboard.DashboardFragment
import com.dalnolio.patientkit.learn.Learn
import com.dalnolio.patientkit.learn.LearnFragment
import com.dalnolio.patientkit.patientactivity.ActivitiesFragment
import com.dalnolio.patientkit.patientactivity.PatientActivity
import com.dalnolio.patientmonitoringapp.ui.base.BaseActivity

/**
 * Home: the dashboard, the activities and the learn pages of the configured app, one per tab; an activity
 * of the activities tab opens its collector, a learn topic its viewer; the menu logs the patient out.
 */
class HomeActivity : BaseActivity(), ActivitiesFragment.OnEventListener, LearnFragment.OnEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Returning false for an unknown item leaves the selection unchanged.
        navigation.setOnNavigationItemSelectedListener { show(it.itemId) }
        if (savedInstanceState == null) {
            navigation.selectedItemId = R.id.navigation_dashboard
        }
    }

    /**
     * The dashboard is made once and kept (hidden under the other tabs): its data fragment reports to it alone, and
     * reloads for it when home resumes, e.g. after a reading entered from the activities tab.
     */
    private fun show(itemId: Int): Boolean {
        val manager = PatientKitApplication.getPatientActivityManager()
        // Null until the dashboard tab has been shown once.
        val dashboard = supportFragmentManager.findFragmentByTag(DASHBOARD_TAB)
        val fragment: Fragment = when (itemId) {
            // Reuses the kept dashboard; only the first visit builds one.
            R.id.navigation_dashboard -> dashboard ?: DashboardFragment.newInstance(manager.patientActivitiesOnDashboardView)
            R.id.navigation_activities -> ActivitiesFragment.newInstance(manager.patientActivitiesOnActivitiesView)
            R.id.navigation_learn -> LearnFragment.newInstance(Learn.newInstance(PatientKitApplication.getConfigurationSession()))
            else -> return false
        }
        val transaction = supportFragmentManager.beginTransaction()
        // At most one other tab lives at a time: its fragment is removed before anything is added
        // or shown.
        supportFragmentManager.findFragmentByTag(OTHER_TAB)?.let { transaction.remove(it) }
        when {
            // Identity check, true only when the kept dashboard was found, so it is shown again
            // rather than recreated.
            fragment === dashboard -> transaction.show(fragment)
            // First dashboard visit: added under its tag so that later visits find it.
            itemId == R.id.navigation_dashboard -> transaction.add(R.id.home_container, fragment, DASHBOARD_TAB)
            else -> {
                // Going dashboard, then activities, then learn keeps the dashboard hidden
                // throughout, while activities is removed and learn added.
                dashboard?.let { transaction.hide(it) }
                transaction.add(R.id.home_container, fragment, OTHER_TAB)
            }
        }
        transaction.commit()
        return true
    }

    /** An activity of the activities tab opens its collector. */
    override fun onPatientActivityClick(patientActivity: PatientActivity) {
        // An activity with no collector does nothing when clicked.
        patientActivity.collectorActivity?.let { startActivity(it) }
    }

    /** The learn tab's host: a topic's page, PDF or text in its viewer. */
    override fun displayHTML(HTMLLink: String) {
        // The viewer's title is this activity's current title, as for the PDF and text viewers
        // below.
        startActivity(WebActivity.newIntent(this, title.toString(), HTMLLink))
    }

    override fun displayPDF(PDFLink: String) {
        startActivity(PDFActivity.newIntent(this, title.toString(), PDFLink, false))
    }

    override fun displayMarkdown(MarkdownContent: String) {
        startActivity(MarkdownActivity.newIntent(this, title.toString(), MarkdownContent))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_logout) {
            // Reports the item handled right after the reset; this activity neither finishes nor
            // navigates by itself.
            PatientKitApplication.resetSession()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val DASHBOARD_TAB = "dashboard_tab"
        private const val OTHER_TAB = "other_tab"
    }
}
