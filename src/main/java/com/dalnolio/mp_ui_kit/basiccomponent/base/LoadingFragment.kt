/*
 * Base fragment that shows either a loading view or an error view from one layout and lets
 * subclasses switch between them. Subclasses call setLoading, setConnectionError or
 * setUnknownError while the view exists, and implement onClickTryAgain, which the error view's
 * button calls.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.view.ErrorView

abstract class LoadingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.libui_fragment_loading, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener is attached here rather than in onCreateView because requireView only
        // returns a view once onCreateView has returned one.
        initialiseOnClickListeners()
    }

    private fun initialiseOnClickListeners() {
        requireView().findViewById<ErrorView>(R.id.viewError).setOnClickButtonListener(object :
            View.OnClickListener {

            override fun onClick(v: View) {
                onClickTryAgain()
            }
        })
    }

    /**
     * Each state switch looks both views up again by id, so it needs a live view, and requireView
     * throws before onCreateView or after the view is destroyed.
     */
    protected fun setLoading() {
        val viewLoading = requireView().findViewById<View>(R.id.viewLoading)
        viewLoading.visible()

        val viewError = requireView().findViewById<ErrorView>(R.id.viewError)
        viewError.gone()
    }

    protected fun setConnectionError() {
        val viewLoading = requireView().findViewById<View>(R.id.viewLoading)
        viewLoading.gone()

        val viewError = requireView().findViewById<ErrorView>(R.id.viewError)
        // The error kind is set on the error view before visible is called on it.
        viewError.setConnectionError()
        viewError.visible()
    }

    protected fun setUnknownError() {
        val viewLoading = requireView().findViewById<View>(R.id.viewLoading)
        viewLoading.gone()

        val viewError = requireView().findViewById<ErrorView>(R.id.viewError)
        viewError.setUnknownError()
        viewError.visible()
    }

    protected abstract fun onClickTryAgain()
}
