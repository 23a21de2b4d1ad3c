/*
 * Bottom sheet offering two source choices and a bottom button for adding a photo or video. The
 * companion factories build an instance and fill its private text resource ids and click lambdas
 * before it is shown. onViewCreated then styles the views from a Styler resolved through Koin and
 * writes any non-null texts over the layout's defaults. It also wires each button to run its
 * lambda and then dismiss the sheet. onCreate applies the custom bottom sheet theme before any
 * view work.
 */
package com.dalnolio.mp_ui_component.customview.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class DalnolioBottomDialog : BottomSheetDialogFragment() {

    /**
     * String resource ids and callbacks for the label and the three buttons, assigned only by the
     * companion factories; a null text leaves the layout's own text, and a null callback makes the
     * click just dismiss.
     */
    private var buttonTopLabelText: Int? = null
    private var buttonFirstTopText: Int? = null
    private var buttonSecondTopText: Int? = null
    private var buttonBottomText: Int? = null
    private var onFirstButtonTopClick: (() -> Unit)? = null
    private var onSecondButtonTopClick: (() -> Unit)? = null
    private var onButtonBottomClick: (() -> Unit)? = null

    companion object {
        /**
         * Builds a photo sheet in which the first top button gets the take-photo text, the second
         * the photo library text and the bottom button the common cancel text, each tied to the
         * matching lambda.
         */
        fun getTakePhotoDialog(
            onFirstButtonClick: () -> Unit,
            onSecondButtonClick: () -> Unit,
            onDiscardClick: () -> Unit
        ): DalnolioBottomDialog {
            return DalnolioBottomDialog().apply {
                // Cancelable, so back or an outside tap closes the sheet without running any of
                // the three lambdas, since only the button listeners invoke them.
                isCancelable = true
                buttonTopLabelText = R.string.media_review_result_upload_photo
                buttonFirstTopText = R.string.media_source_option_take_photo_button
                buttonSecondTopText = R.string.media_source_option_photo_library_button
                buttonBottomText = R.string.common_action_cancel
                onFirstButtonTopClick = onFirstButtonClick
                onSecondButtonTopClick = onSecondButtonClick
                onButtonBottomClick = onDiscardClick
            }
        }

        /**
         * Same as getTakePhotoDialog except for the video label and take-video first button text;
         * the second button keeps the photo library text.
         */
        fun getTakeVideoDialog(
            onFirstButtonClick: () -> Unit,
            onSecondButtonClick: () -> Unit,
            onDiscardClick: () -> Unit
        ): DalnolioBottomDialog {
            return DalnolioBottomDialog().apply {
                isCancelable = true
                buttonTopLabelText = R.string.media_review_result_upload_video
                buttonFirstTopText = R.string.media_source_option_take_video_button
                buttonSecondTopText = R.string.media_source_option_photo_library_button
                buttonBottomText = R.string.common_action_cancel
                onFirstButtonTopClick = onFirstButtonClick
                onSecondButtonTopClick = onSecondButtonClick
                onButtonBottomClick = onDiscardClick
            }
        }
    }

    /**
     * Read from the global Koin context when the fragment is constructed, so Koin must already be
     * started by then; the opt-in is needed because the scope registry is marked KoinInternal.
     */
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope

    /**
     * Resolved from the root scope on first use in updateStyle, with no locking, so it should only
     * be read from one thread such as the main thread.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the custom bottom sheet
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates dialog_media_add with the container as root; when the container is null the
        // inflated layout itself is returned.
        return inflater.inflate(R.layout.dialog_media_add, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle(view)
        // Each text is applied only when a factory set it, so a directly constructed dialog keeps
        // every text from the layout.
        buttonTopLabelText?.let { requireView().findViewById<AppCompatTextView>(R.id.tvLabel).setText(it) }
        buttonFirstTopText?.let { requireView().findViewById<AppCompatTextView>(R.id.firstButtonACTV).setText(it) }
        buttonSecondTopText?.let { requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV).setText(it) }
        buttonBottomText?.let { requireView().findViewById<Button>(R.id.bottomButtonACTV).setText(it) }
        // Each listener runs its callback first and then dismisses, so the callback sees the sheet
        // still attached; a null callback only dismisses.
        requireView().findViewById<AppCompatTextView>(R.id.firstButtonACTV).setOnClickListener {
            onFirstButtonTopClick?.invoke()
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV).setOnClickListener {
            onSecondButtonTopClick?.invoke()
            dismiss()
        }
        requireView().findViewById<Button>(R.id.bottomButtonACTV).setOnClickListener {
            onButtonBottomClick?.invoke()
            dismiss()
        }

    }

    /**
     * Applies type and colour styles from the Styler to the label and both top buttons, leaving
     * the bottom Button with its own styling; it finds views through requireView, so it must run
     * after onCreateView.
     */
    private fun updateStyle(itemView: View) {
        requireView().findViewById<AppCompatTextView>(R.id.tvLabel).setTypeStyle(styler.typeStyler.largeTitle)
        requireView().findViewById<AppCompatTextView>(R.id.tvLabel)
            .setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.firstButtonACTV).setTypeStyle(styler.typeStyler.action1)
        requireView().findViewById<AppCompatTextView>(R.id.firstButtonACTV)
            .setTextColor(styler.colorStyler.buttonDestructiveDisabledTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV).setTypeStyle(styler.typeStyler.largeTitle)
        requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV)
            .setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV).setTypeStyle(styler.typeStyler.action1)
        requireView().findViewById<AppCompatTextView>(R.id.secondButtonACTV)
            .setTextColor(styler.colorStyler.buttonDestructiveDisabledTextColor)
    }
}
