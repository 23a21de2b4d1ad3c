/*
 * Runs the two-page instruction pager shown before a resting heart rate capture, then hands off to
 * the capture screen once the camera permission is held. A dot indicator follows the pager, and a
 * page-change callback relabels the Next button when the last page is reached. On the last page,
 * pressing the button updates the host's progress and checks the permission. If the permission is
 * missing it is requested, and EasyPermissions reruns the navigation once it is granted.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class RestingHeartRateCaptureInstructionFragment : BaseFragment() {

	private lateinit var listener: RestingHeartRateCaptureResultListener
	/**
	 * Created lazily and kept in a field so that one callback instance is registered with the
	 * pager.
	 */
	private val onPageChangeCallback by lazy { OnInstructionPageChangeCallback() }
	private var lastPageSeen = RestingHeartRateCaptureInstructionType
		.FINGER_ON_CAMERA_INSTRUCTION.ordinal

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host activity receives the progress updates, so a context without the listener
		// throws at attach time.
		listener = context as? RestingHeartRateCaptureResultListener
			?: throw IllegalArgumentException(
				"Context must implement RestingHeartRateCaptureResultListener"
			)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.fragment_resting_heart_rate_capture_instruction,
			container,
			false
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		setupListeners()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Forwarding the result lets EasyPermissions invoke the method annotated with the matching
		// request code after the permission is granted.
		EasyPermissions.onRequestPermissionsResult(
			requestCode,
			permissions,
			grantResults,
			this
		)
	}

	private fun setupViews() {
		requireView().findViewById<ViewPager2>(R.id.pagerInstructions).adapter =
			RestingHeartRateCaptureInstructionAdapter(this)
		requireView().findViewById<SpringDotsIndicator>(R.id.sdIndicator).apply {
			// The indicator reads its pages from the same pager, so the adapter has to be set on
			// the pager first.
			setViewPager2(requireView().findViewById<ViewPager2>(R.id.pagerInstructions))
		}

		requireView().findViewById<ViewPager2>(R.id.pagerInstructions)
			.registerOnPageChangeCallback(onPageChangeCallback)
	}

	private fun setupListeners() {
		requireView().findViewById<Button>(R.id.btnNext).setOnClickListener { nextClicked() }
	}

	/**
	 * The last page is matched by the finger-on-camera enum ordinal. With two pages, position 1 is
	 * the last page.
	 */
	private fun isLastPage(page: Int): Boolean {
		return page == RestingHeartRateCaptureInstructionType.FINGER_ON_CAMERA_INSTRUCTION.ordinal
	}

	@Synchronized
	private fun onPageChanged(position: Int) {
		if (isLastPage(position)) {
			requireView().findViewById<Button>(R.id.btnNext)
				.text = getString(R.string.word_recall_action_start)
		} else {
			requireView().findViewById<Button>(R.id.btnNext)
				.text = getString(R.string.word_recall_instruction_next)
		}

		if (position != lastPageSeen) {
			lastPageSeen = position
		}
	}

	private fun nextClicked() {
		// For example, on page 0 the button moves the pager to page 1, and on page 1 it starts the
		// permission check and navigation.
		val currentPage = requireView().findViewById<ViewPager2>(R.id.pagerInstructions).currentItem
		if (isLastPage(currentPage)) {
			navigateToNext()
			return
		}
		requireView().findViewById<ViewPager2>(R.id.pagerInstructions)
			.currentItem = currentPage + 1
	}

	@AfterPermissionGranted(RC_CAMERA_PERM)
	private fun navigateToNext() {
		// Progress is shown and set to 25 before the permission check, so it is already set when a
		// permission request follows.
		listener.setProgressVisible(true)
		listener.setCompletionProgress(25)

		if (
			EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)
		) {
			navigate(R.id.start_resting_heart_rate_capture)
		} else {
			// The result comes back through onRequestPermissionsResult, and on a grant this method
			// runs again under RC_CAMERA_PERM.
			EasyPermissions.requestPermissions(
				this,
				getString(R.string.permision_manager_camera_request_heading),
				RC_CAMERA_PERM,
				Manifest.permission.CAMERA
			)
		}
	}

	inner class OnInstructionPageChangeCallback : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			onPageChanged(position)
		}
	}

	companion object {
		private const val RC_CAMERA_PERM = 101
	}
}
