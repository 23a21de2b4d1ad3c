/*
 * Runs the waist-to-height test screen. It reads an optional UserData extra, copies its age,
 * activity level, gender, height and weight into the Koin-provided view model, and shows the
 * layout. exitTestWithResult returns a BodyResult to the caller under EXTRA_BVI_TEST_RESULT with
 * RESULT_OK and then finishes. Callers build the launch intent with getIntent.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_model.weist_to_height.BodyResult
import com.dalnolio.mp_ui_component.data.processor.bvi.UserData
import org.koin.androidx.viewmodel.ext.android.viewModel

class WeistToHeightActivity : BaseActivity(false) {
    private val viewModel: WeistToHeightViewModel by viewModel()
    /**
     * A missing extra or missing extras bundle falls back to a new UserData, so in practice the
     * let block in onCreate always runs.
     */
    private val userData: UserData? by lazy {
        intent.extras?.getParcelable(EXTRA_USER_DATA) ?: UserData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_waist_to_height)

        userData?.let {
            viewModel.age = it.age
            viewModel.activityLevel = it.activityLevel
            viewModel.gender = it.gender
            // toInt drops the fraction, so a height of 175.9 is stored as 175.
            viewModel.setHeight(it.height.toInt())
            viewModel.setWeight(it.weight.toInt())
        }
    }

    fun exitTestWithResult(result: BodyResult) {
        setResult(Activity.RESULT_OK, getResultIntent(result))
        finishAfterTransition()
    }

    private fun getResultIntent(result: BodyResult): Intent {
        return Intent().apply {
            putExtra(EXTRA_BVI_TEST_RESULT, result)
        }
    }

    companion object {
        private const val EXTRA_USER_DATA = "extra-user-data"
        const val EXTRA_BVI_TEST_RESULT = "com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity.EXTRA_BVI_TEST_RESULT"
        /**
         * A null data argument puts a null extra, which the lazy userData then replaces with a
         * default UserData.
         */
        fun getIntent(context: Context, data: UserData? = null) = Intent(context, WeistToHeightActivity::class.java)
            .putExtra(EXTRA_USER_DATA, data)
    }
}
