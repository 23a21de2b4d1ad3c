/*
 * Shows the open-source license screen. After inflating its layout, it styles the title from the
 * inherited styler, makes the back arrow act like the system back key, and fills the license
 * fragment declared in the layout. That fragment receives one batch of built-in entries given as
 * integer codes and one list of custom entries, each with a library name, license type, year and
 * holder.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.melvavio.licensefragment.model.License
import com.melvavio.licensefragment.model.LicenseType.APACHE_LICENSE_20
import com.melvavio.licensefragment.model.LicenseType.GPL_30
import com.melvavio.licensefragment.support.v4.RecyclerViewLicenseFragment
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

class LicensesActivity : AbsBaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_licenses)
		updateStyle()
		findViewById<AppCompatImageView>(R.id.ivPrevious).setOnClickListener {
			onBackPressed()
		}
		(this.supportFragmentManager.findFragmentById(R.id.rv_license_fragment)
				as? RecyclerViewLicenseFragment)?.run {

			addLicense(intArrayOf(131072, 262144))
			// Every entry calls requireContext, which throws unless the fragment is attached to a
			// context at this point.
			addCustomLicense(arrayListOf(
				License(requireContext(), "RecyclerView", APACHE_LICENSE_20, "2004", "Google Inc."),
				License(requireContext(), "Koin", APACHE_LICENSE_20, "2018", "InsertKoinIO"),
				License(requireContext(), "couchbase-lite-android", APACHE_LICENSE_20, "2018", "couchbase"),
				License(requireContext(), "easypermissions", APACHE_LICENSE_20, "2017", "Google Inc."),
				License(requireContext(), "jackson-core", APACHE_LICENSE_20, "2013", "FasterXML"),
				License(requireContext(), "assertj-core", APACHE_LICENSE_20, "2019", "river-stone"),
				License(requireContext(), "glide", GPL_30, "2019", "bumptech"),
				License(requireContext(), "dotsindicator", APACHE_LICENSE_20, "2018", "alexgreen"),
				License(requireContext(), "ExoPlayer", APACHE_LICENSE_20, "2014", "Google Inc."),
				License(requireContext(), "MaskedEditText", APACHE_LICENSE_20, "2016", "MarkTowers"),
				License(requireContext(), "Timber", APACHE_LICENSE_20, "2013", "PaulFinch"),
				License(requireContext(), "Hyperion-Android", GPL_30, "2018", "WillowTree, LLC"),
				License(requireContext(), "Chunk", APACHE_LICENSE_20, "2017", "Alan Porter"),
				License(requireContext(), "libphonenumber-android", APACHE_LICENSE_20, "2016", "DanielHills"),
				License(requireContext(), "kotlin-result", APACHE_LICENSE_20, "2020", "samwhite"),
				License(requireContext(), "android-verticalseekbar", APACHE_LICENSE_20, "2015", "Kenji Mori"),
				License(requireContext(), "KeyboardVisibilityEvent", APACHE_LICENSE_20, "2019", "Taro YAMADA"),
				License(requireContext(), "jackson-datatype-threetenbp", APACHE_LICENSE_20, "2015", "lukas-b")))
		}

	}

	/**
	 * The title's color and type style both come from the styler supplied by the base activity, so
	 * changes to the title's look belong there rather than in the layout.
	 */
	private fun updateStyle() {
		findViewById<TextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
		findViewById<TextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.largeTitle)
	}

	companion object {
		/**
		 * No extras are added because the screen reads no input from its intent.
		 */
		fun getLauncherIntent(context: Context) = Intent(context, LicensesActivity::class.java)
	}
}
