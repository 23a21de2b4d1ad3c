/*
 * Shows a styled info block with an icon, title, description and an optional underlined action
 * link. In normal use, construction inflates the children and styles the three texts from a lazily
 * resolved Styler. In the layout editor, styling is skipped and placeholder text is filled in
 * instead. setInfo and setHyperLink then supply the content.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setUnderlined
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    // Root scope and styler are both resolved on first use
    @OptIn(KoinInternal::class)
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        val qualifier: Qualifier? = null
        val parameters: ParametersDefinition? = null
        KoinContextHandler.get().scopeRegistry.rootScope.get<Styler>(qualifier, parameters)
    }

    var icon: Int = R.drawable.ic_important
        set(value) {
            field = value
            // This runs only on assignment, so the ic_important default is never pushed to the
            // view and the layout's image shows until icon is set.
            findViewById<ImageView>(R.id.imageInfoIcon).setImageResource(field)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.merge_info_view, this, true)
        orientation = VERTICAL

        // Skipping this step in the editor keeps the lazy styler, and with it the Koin root scope,
        // from being accessed in preview.
        if (!isInEditMode) {
            updateStyle()
        }

        if (isInEditMode) {
            setInfo("Title", "Description")
        }
    }

    private fun updateStyle() {
        // Typography
        findViewById<View>(R.id.textInfoTitle).let {
            // View.findViewById matches the view's own id first, so the inner lookup returns the
            // same text view found just above.
            it.findViewById<AppCompatTextView>(R.id.textInfoTitle).setTypeStyle(styler.typeStyler.title2)
            it.findViewById<AppCompatTextView>(R.id.textInfoTitle).setTextColor(styler.colorStyler.darkTextColor)
        }

        findViewById<View>(R.id.textInfoSubtitle).let {
            it.findViewById<AppCompatTextView>(R.id.textInfoSubtitle).setTypeStyle(styler.typeStyler.body)
            it.findViewById<AppCompatTextView>(R.id.textInfoSubtitle).setTextColor(styler.colorStyler.darkTextColor)
        }

        findViewById<View>(R.id.textInfoAction).let {
            it.findViewById<AppCompatTextView>(R.id.textInfoAction).setTypeStyle(styler.typeStyler.body)
            it.findViewById<AppCompatTextView>(R.id.textInfoAction).setTextColor(styler.colorStyler.darkTextColor)
            it.findViewById<AppCompatTextView>(R.id.textInfoAction).setUnderlined()
        }
    }

    fun setInfo(title: String, description: String, isIconEnabled: Boolean = true) {
        findViewById<AppCompatTextView>(R.id.textInfoTitle).text = title
        findViewById<AppCompatTextView>(R.id.textInfoSubtitle).text = description
        // With isIconEnabled false, the icon is GONE and takes no space. The default true makes it
        // VISIBLE again if an earlier call hid it.
        findViewById<ImageView>(R.id.imageInfoIcon).visibility = if (isIconEnabled) VISIBLE else GONE
    }

    fun setHyperLink(
        hyperLinkText: String,
        onClickListener: () -> Unit
    ) {
        findViewById<AppCompatTextView>(R.id.textInfoAction).apply {
            // The action view is made visible only here. Each call replaces the previous click
            // listener, and the clicked View is not passed to the callback.
            visible()
            text = hyperLinkText
            setOnClickListener { onClickListener.invoke() }
        }
    }
}
