/*
 * Shows a full-screen no-connection screen and reports the user's choice back to whoever opened it
 * as an activity result. Callers start it through the companion helpers: from a fragment or an
 * activity when they want the result, or from any context when they don't. onCreate sets the
 * layout before setupView and initListeners, since both look views up by id. Retry finishes with
 * RESULT_OK and the close icon with RESULT_CANCELED, so the caller's result handler can tell
 * whether to try again.
 */
package com.dalnolio.mp_ui_component.customview.offline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

class NoConnectionActivity : AbsBaseActivity() {
    companion object {
        const val NO_CONNECTION_REQUEST_CODE = 33

        /**
         * The result is delivered to this fragment's onActivityResult under the given requestCode.
         */
        fun openForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(
                Intent(fragment.context, NoConnectionActivity::class.java),
                requestCode
            )
        }

        fun openForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, NoConnectionActivity::class.java),
                requestCode
            )
        }

        /**
         * Started without a request code, so the result set by the buttons reaches no caller.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, NoConnectionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_connection)
        setupView()
        initListeners()
    }

    /**
     * Set header data
     */
    private fun setupView() {
        val title = getString(R.string.common_error_generic_message)
        val text = getString(R.string.common_error_no_connection)
        // The title is the generic error message and the body is the no-connection text, in the
        // small header style.
        findViewById<HeaderView>(R.id.headerView).viewModel.setData(HeaderState(title, text, HeaderType.Small))
    }

    /**
     * Set listeners
     */
    private fun initListeners() {
        findViewById<Button>(R.id.btnRetry).setOnClickListener {
            setResult(Activity.RESULT_OK)
            this.finish()
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            this.finish()
        }
    }
}
