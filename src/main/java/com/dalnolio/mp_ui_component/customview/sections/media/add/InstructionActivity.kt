/*
 * Shows a paged walkthrough of photo instructions and reports back to the caller whether the user
 * got through it. onCreate styles the views, wires the listeners, subscribes to the view model's
 * instruction list and then asks the view model to load it. Each emitted list is handed to the
 * adapter, which is bound to the pager along with the dot indicator. A page-change callback keeps
 * currentPage and the "n of total" label in step, and the Next button reads currentPage to decide
 * whether to advance or finish. Analytics records a start event on opening and a discard event on
 * every exit except Skip or the last Next.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.base.AbsComponentActivity
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.InstructionsAdapter
import com.dalnolio.mp_ui_component.customview.sections.media.model.InstructionModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.instruction_photo_activity.*
import org.koin.core.context.KoinContextHandler

class InstructionActivity : AbsComponentActivity() {
    companion object {
        /**
         * Opening from an activity tags the start event with the module-details source, while the
         * fragment overload below tags it with the home source.
         */
        fun openForResult(context: Activity, requestCode: Int) {
            Analytics.track(ModuleStartedEvent(ModuleTaskType.Photo, ModuleStartedEvent.Source.MODULE_DETAILS))
            context.startActivityForResult(
                Intent(context, InstructionActivity::class.java),
                requestCode
            )
        }

        fun openForResult(fragment: Fragment, requestCode: Int) {
            Analytics.track(ModuleStartedEvent(ModuleTaskType.Photo, ModuleStartedEvent.Source.HOME))
            fragment.startActivityForResult(
                Intent(fragment.context, InstructionActivity::class.java),
                requestCode
            )
        }

        const val INSTRUCTION_REQUEST_CODE = 17
    }

    private val viewModel: MediaSectionViewModel by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    private val instructionsAdapter = InstructionsAdapter()

    private val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Assigned only when the observer receives a list, and read by the page callback for the total
     * shown in the label.
     */
    private lateinit var testList: List<Pair<InstructionModel, InstructionModel>>

    // 1-based index of the page currently shown
    private var currentPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.instruction_photo_activity)
        updateStyle()
        initListeners()
        // The subscription is registered before the load is requested in the next step.
        observeData()
        getInstructions()
    }

    private fun updateStyle() {
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle2)
        tvSkipBtn.setTypeStyle(styler.typeStyler.action1)
        tvPageIndicator.setTypeStyle(styler.typeStyler.caption1)

        tvTitle.setTextColor(styler.colorStyler.greyTextColor)
        tvSkipBtn.setTextColor(styler.colorStyler.primaryColor)
        tvPageIndicator.setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun initListeners() {
        // Skipping returns RESULT_OK, just as finishing the last page does, so the caller cannot
        // tell the two apart.
        tvSkipBtn.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }


        // Close and back leave the result unset, so the caller receives Activity.RESULT_CANCELED.
        ivCloseBtn.setOnClickListener {
            trackDiscardedEvent()
            finish()
        }


        ivBackBtn.setOnClickListener {
            trackDiscardedEvent()
            finish()
        }

        btnNext.setOnClickListener {
            // Since currentPage is 1-based, it equals the 0-based position of the next page. With
            // 3 pages, on page 1 it is 1, so setCurrentItem(1) shows the second page. On page 3 it
            // equals itemCount, so the activity finishes with RESULT_OK.
            if (currentPage== instructionsAdapter.itemCount){
                setResult(Activity.RESULT_OK)
                finish()
            }else {
                vpInstruction.setCurrentItem(currentPage)
            }
        }

        vpInstruction.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Converts ViewPager2's 0-based position to the 1-based count used by the Next
                // button and the label. For example, position 0 becomes "1 of 3".
                currentPage = position + 1
                val title = "$currentPage of ${testList.size}"
                tvPageIndicator.text = title
            }
        })
    }

    private fun observeData() {
        viewModel.instructionList.observe(this, Observer {
            this.testList = it

            instructionsAdapter.setData(testList)
            // The adapter is attached only after its data is set, and the indicator is connected
            // only after the pager has an adapter.
            vpInstruction.adapter = instructionsAdapter

            sdIndicator.setViewPager2(vpInstruction)
        })
    }

    private fun getInstructions() {
        viewModel.getHelpScreenData()
    }

    /**
     * System back also ends without a result, and the discard event is tracked after the default
     * handling runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackDiscardedEvent()
    }

    private fun trackDiscardedEvent() {
        Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Photo))
    }
}
