/*
 * Opened through openForResult from a fragment, or with getLauncherIntent. onCreate fills the
 * header with the thank-you title and message, and wires the Done button to close the screen with
 * a result.
 */
package com.dalnolio.mp_ui_component.customview.thankyou

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

/**
 * Shown once an entry (a medication, a photo or video, a check-in) is saved. Done returns
 * RESULT_OK; leaving with back returns RESULT_CANCELED.
 */
class ThankYouActivity : AbsBaseActivity() {
    companion object {
        /**
         * The intent carries no extras, so the screen always shows the same text.
         */
        fun getLauncherIntent(context: Context): Intent =
            Intent(context, ThankYouActivity::class.java)

        /**
         * The result is delivered to the fragment's onActivityResult.
         */
        fun openForResult(fragment: Fragment, requestCode: Int) {
            // requireContext throws if the fragment is not attached, so call this only while the
            // fragment is added.
            fragment.startActivityForResult(getLauncherIntent(fragment.requireContext()), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        findViewById<HeaderView>(R.id.headerView).viewModel.setData(
            HeaderState(getString(R.string.thank_you_title), getString(R.string.thank_you_message), HeaderType.Small)
        )
        findViewById<Button>(R.id.btnDone).apply {
            setText(R.string.thank_you_action_done)
            setOnClickListener {
                // The result has to be set before finish, or the caller would not receive
                // RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
