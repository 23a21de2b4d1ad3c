/*
 * A bottom sheet asks the user to confirm or cancel a destructive action. Callers use one of the
 * companion open overloads, and all of them end in the FragmentManager one. That overload stores
 * the strings in the arguments bundle, attaches the callbacks to the instance and shows the sheet.
 * The lazy fields read those arguments later and fall back to string resources for the button
 * labels. setupDialog restyles the sheet container each time it is shown, and onViewCreated binds
 * the text, styling and click handlers, each of which dismisses before invoking its callback.
 */
package com.dalnolio.mp_ui_component.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class DestructiveDialog : BottomSheetDialogFragment() {

    private val args by lazy { arguments }
    /**
     * Stays null when no text was passed or the arguments are missing, and the text view then
     * shows nothing.
     */
    private val text by lazy { args?.getString(EXTRA_TEXT) }
    private val cancelButton by lazy { args?.getString(EXTRA_CANCEL_BUTTON) ?: getString(R.string.common_action_cancel) }
    private val destructiveButton by lazy { args?.getString(EXTRA_DESTRUCTIVE_BUTTON) ?: getString(R.string.common_alert_exit_and_lose_progress_action) }

    private val styler: Styler by inject()

    /**
     * GradientDrawable reads corner radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the two top corners get the converted radius.
     */
    private val radiiArray: FloatArray by lazy {
        requireContext().dp(styler.dimensionStyler.inputStrokeCornerRadius).let {
            floatArrayOf(
                it, it, it, it, 0f, 0f, 0f, 0f
            )
        }
    }
    private val handleGradient: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(styler.colorStyler.lightPurpleTextColor)
            // GradientDrawable limits the radius to what the bounds allow, so an oversized value
            // gives the handle fully rounded ends at any size.
            cornerRadius = Float.MAX_VALUE
        }
    }

    internal var onDestructiveClicked: (() -> Unit)? = null
    internal var onCancelClicked: (() -> Unit)? = null

    companion object {
        private const val EXTRA_TEXT = "extra-text"
        private const val EXTRA_CANCEL_BUTTON = "extra-cancel-button"
        private const val EXTRA_DESTRUCTIVE_BUTTON = "extra-destructive-button"
        fun open(
            context: Context,
            text: String? = null,
            cancelButton: String? = null,
            destructiveButton: String? = null,
            onDestructiveClicked: (() -> Unit)? = null,
            onCancelClicked: (() -> Unit)? = null
        ) {
            // If the context is not an AppCompatActivity, such as an application context or a
            // wrapped context, nothing is shown and neither callback ever runs.
            val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager ?: return
            open(fragmentManager, text, cancelButton, destructiveButton, onDestructiveClicked, onCancelClicked)
        }

        /**
         * The child fragment manager ties the sheet to this fragment's lifecycle rather than to
         * the activity's.
         */
        fun open(
            fragment: Fragment,
            text: String? = null,
            cancelButton: String? = null,
            destructiveButton: String? = null,
            onDestructiveClicked: (() -> Unit)? = null,
            onCancelClicked: (() -> Unit)? = null
        ) = open(fragment.childFragmentManager, text, cancelButton, destructiveButton, onDestructiveClicked, onCancelClicked)

        fun open(
            fragmentManager: FragmentManager,
            text: String? = null,
            cancelButton: String? = null,
            destructiveButton: String? = null,
            onDestructiveClicked: (() -> Unit)? = null,
            onCancelClicked: (() -> Unit)? = null
        ) = DestructiveDialog().apply {
            // The 3 only sizes the bundle's initial capacity, and null strings are skipped so the
            // lazy fields use their defaults.
            arguments = Bundle(3).apply {
                text?.let { putString(EXTRA_TEXT, it) }
                cancelButton?.let { putString(EXTRA_CANCEL_BUTTON, it) }
                destructiveButton?.let { putString(EXTRA_DESTRUCTIVE_BUTTON, it) }
            }
            // Callbacks live only on this instance, not in the arguments, so a fragment recreated
            // by the system after a configuration change shows without them, and the buttons only
            // dismiss, until its caller sets them again.
            this.onDestructiveClicked = onDestructiveClicked
            this.onCancelClicked = onCancelClicked
        }.run {
            // The tag comes from the companion object's class, so its simple name is Companion.
            show(fragmentManager, this@Companion.javaClass.simpleName)
        }
    }

    /**
     * setupDialog is marked as restricted library API, which this annotation silences for lint.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The container view is looked up in the show listener, after the sheet has been laid out.
        // If it is missing or is not a FrameLayout, the safe cast leaves the default background in
        // place.
        dialog.setOnShowListener { dialogInterface ->
            ((dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.background =  GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(styler.colorStyler.whiteColor)
                cornerRadii = radiiArray
            }
        }
    }

    /**
     * Default Android fragment stuff *
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, layout parameters declared on the root of the XML are not applied.
        return inflater.inflate(R.layout.dialog_destructive, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure handle
        requireView().findViewById<View>(R.id.vHandle).background = handleGradient
        // Configure text
        requireView().findViewById<TextView>(R.id.tvText).also {
            it.text = text
            it.setTextColor(styler.colorStyler.darkTextColor)
            it.setTypeStyle(styler.typeStyler.title2)
        }
        // Configure cancel button
        requireView().findViewById<Button>(R.id.btnCancel).also {
            it.text = cancelButton
            it.setOnClickListener {
                // dismiss runs before the callback, so the sheet closes even when no callback is
                // set.
                dismiss()
                onCancelClicked?.invoke()
            }
        }
        // Configure destructive button
        requireView().findViewById<Button>(R.id.btnDestructive).also {
            it.text = destructiveButton
            it.setOnClickListener {
                // Same order as the cancel button: the sheet closes first, then the optional
                // callback runs.
                dismiss()
                onDestructiveClicked?.invoke()
            }
        }
    }
}
