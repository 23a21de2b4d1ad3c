/*
 * Base fragment for a module's finish screen. It inflates a fixed layout, styles its header and
 * subtitle texts from a Styler, and routes the done button to the subclass's exitModule. A back
 * press instead finishes the host activity and returns true.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.getKoin

abstract class ModuleFinishFragment : Fragment(), OnBackPressedListener {
    /**
     * The Styler is resolved from Koin on first use in onViewCreated, so a Styler must be
     * registered by then. NONE mode skips the lazy lock.
     */
    private val styler: Styler by lazy(mode = LazyThreadSafetyMode.NONE) { getKoin().get() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.libui_fragment_finish, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textViewHeader).apply {
            setTextColor(styler.colorStyler.greyTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }

        requireView().findViewById<TextView>(R.id.textViewSubtitle).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        requireView().findViewById<Button>(R.id.buttonDone).setOnClickListener { exitModule() }
    }

    /**
     * This does not call exitModule. It finishes the whole host activity rather than just this
     * fragment.
     */
    override fun onBackPressed(): Boolean {
        requireActivity().finish()
        return true
    }

    abstract fun exitModule()
}
