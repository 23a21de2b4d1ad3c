/*
 * Final screen of the flow, shown after the email and password step. It sets the top bar and a
 * large header with an empty subtitle, labels the primary button, and routes both that button and
 * the top bar's close to the hosting activity's success callback.
 */
package com.dalnolio.app.alivecore.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.AliveCoreBridge
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView
import com.dalnolio.mp_ui_utils.base.BaseFragment

class AliveCoreSuccessFragment : BaseFragment() {

    /**
     * Cast lazily on the first click, so the hosting activity must implement AliveCoreBridge;
     * otherwise that click throws ClassCastException.
     */
    private val aliveCoreBridge: AliveCoreBridge by lazy {
        activity as AliveCoreBridge
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alive_core_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()

    }

    private fun setupView() {
        setupTopBar()
        requireView().findViewById<HeaderView>(R.id.headerView).viewModel.setData(
            HeaderState(
                getString(R.string.alivecore_device_synced_title),
                "",
                HeaderType.Large
            )
        )

        requireView().findViewById<Button>(R.id.btnActionPrimary)
            .text = getString(R.string.common_action_done)

        // Finishing is left to the bridge; this fragment does no navigation of its own.
        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            aliveCoreBridge.success()
        }
    }

    private fun setupTopBar() {
        requireView().findViewById<TopBarView>(R.id.topBarView).viewModel.setData(
            TopBarState(
                getString(R.string.alivecore_sync_device_intro_title),
                100
            )
        )

        // Unlike the email and password step, closing here does not open the exit dialog; it
        // completes the flow the same way as the done button.
        requireView().findViewById<TopBarView>(R.id.topBarView).onCloseClicked = {
            aliveCoreBridge.success()
        }
    }

}
