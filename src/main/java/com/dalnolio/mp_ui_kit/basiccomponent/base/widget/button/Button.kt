/*
 * Button is a FrameLayout that inflates its own layout, which holds a text view, a loader and
 * start and end icons, and paints itself with a ripple wrapped around a rounded rectangle. Each
 * property that changes the look (style, enabled, loading, icons, tint mode) stores its value and
 * then calls refreshState. refreshState rebuilds the fill, the stroke and the ripple colour from
 * the current Styler, and picks one text colour that is shared by the text, the loader and any
 * tinted icons. XML attributes are applied in init through these same setters, so the layout and
 * drawables must exist before they are read. While loading, the text is hidden, the loader is
 * shown and clicks are dropped.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IntDef
import com.dalnolio.ext.dp
import com.dalnolio.ext.setTintCompat
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlin.annotation.AnnotationRetention
import kotlinx.android.synthetic.main.view_button.view.*
import org.koin.core.context.KoinContextHandler

/**
 * base button widget
 */
class Button @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first use: in the layout editor (isInEditMode) EditViewStyler is used,
     * and otherwise the Styler comes from the global Koin context.
     */
    private val styler: Styler by lazy {
        if (isInEditMode) EditViewStyler
        else KoinContextHandler.get().get<Styler>()
    }

    /**
     * Because inflate is called with a non-null root and attach set, it returns that root, so view
     * is this Button itself and the background assigned in init lands on the Button.
     */
    private val view: View
    private val backgroundShape: GradientDrawable
    /**
     * Holds backgroundShape as its content and has no mask; refreshState replaces the black ripple
     * colour given at construction with the colour for the current style.
     */
    private val backgroundRippleShape: RippleDrawable

    var drawableStart: Drawable? = null
        set(value) {
            // mutate() keeps the tint applied in refreshState from spreading to other users of the
            // same drawable resource.
            field = value?.mutate()
            findViewById<ImageView>(R.id.ivStartDrawable).setImageDrawable(field)
            refreshState()
        }

    var drawableEnd: Drawable? = null
        set(value) {
            field = value?.mutate()
            findViewById<ImageView>(R.id.ivEndDrawable).setImageDrawable(field)
            refreshState()
        }

    /**
     * The default here is NONE, but init reads the XML attribute with BY_STYLE as its fallback, so
     * inflated buttons tint their icons unless the layout says otherwise.
     */
    @TintMode
    var drawableTintStyle: Int = DRAWABLE_TINT_MODE_NONE
        set(value) {
            field = value
            refreshState()
        }

    /**
     * Not stored: it reads and writes tvText directly, and changing it does not call refreshState.
     */
    var text: CharSequence?
        get() = view.tvText.text
        set(value) {
            view.tvText.text = value
        }

    /**
     * Drives both the text and loader swap in refreshState and the click filter installed by
     * setOnClickListener.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            refreshState()
        }

    /**
     * Style
     */
    @Style
    var style: Int = STYLE_PRIMARY
        set(value) {
            // Any value outside the four STYLE_ constants makes refreshState throw
            // IllegalArgumentException, and this also happens during inflation if btn_style holds
            // such a value.
            field = value
            refreshState()
        }

    init {
        // The inflation and both drawables must be ready before the attributes below are applied,
        // because each setter used there calls refreshState, which touches tvText, pbLoader and
        // the shapes.
        view = LayoutInflater.from(context).inflate(R.layout.view_button, this)

        backgroundShape = GradientDrawable()
            .apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(styler.dimensionStyler.buttonCornerRadius)
                setColor(styler.colorStyler.buttonPrimaryColor)
            }

        backgroundRippleShape = RippleDrawable(
            ColorStateList.valueOf(styler.colorStyler.blackColor),
            backgroundShape,
            null
        )

        // Every assignment here goes through a setter, and isEnabled goes through the overridden
        // setEnabled, so refreshState runs several times; recycle releases the TypedArray after
        // the last read.
        context.obtainStyledAttributes(attrs, R.styleable.Button).apply {
            text = getString(R.styleable.Button_android_text)
            isEnabled = getBoolean(R.styleable.Button_android_enabled, true)
            style = getInteger(R.styleable.Button_btn_style, STYLE_PRIMARY)
            drawableStart = getDrawable(R.styleable.Button_android_drawableStart)
            drawableEnd = getDrawable(R.styleable.Button_android_drawableEnd)
            drawableTintStyle = getInteger(R.styleable.Button_drawableTintStyle, DRAWABLE_TINT_MODE_BY_STYLE)
            recycle()
        }

        view.apply {
            background = backgroundRippleShape
            tvText.setTypeStyle(styler.typeStyler.action1)
        }

        refreshState()
    }

    /**
     * Goes through refreshState so the colours switch between their enabled and disabled variants.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshState()
    }

    /**
     * Show button loading state animation
     */
    fun showLoading() {
        loading = true
    }

    /**
     * Hide button loading state animation and returns to clickable state
     */
    fun hideLoading() {
        loading = false
    }

    fun setText(stringRes: Int) {
        text = context.getString(stringRes)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // clicks are ignored while the button is loading
        super.setOnClickListener {
            // loading is checked when the click happens, not when the listener is set, so the same
            // listener works again after hideLoading.
            if (!loading) {
                listener?.onClick(it)
            }
        }
    }

    private fun refreshState() {
        view.apply {
            // INVISIBLE keeps the text's space in the layout, so the button keeps its size while
            // the loader is shown; the loader uses GONE when idle.
            tvText.visibility = if (loading) INVISIBLE else VISIBLE
            pbLoader.visibility = if (loading) VISIBLE else GONE

            val textColor: Int

            // Example: style = STYLE_SECONDARY with isEnabled false gives a transparent fill, a
            // stroke of dp(buttonOutlineWidth) in buttonSecondaryDisabledColor, and text, loader
            // and tinted icons in buttonSecondaryDisabledTextColor.
            when (style) {
                STYLE_PRIMARY -> {
                    backgroundShape.apply {
                        setColor(if (isEnabled) styler.colorStyler.buttonPrimaryColor else styler.colorStyler.buttonPrimaryDisabledColor)
                        // The stroke is reset to zero width because the same shape is reused, so
                        // an outline left by an outlined style would otherwise remain after the
                        // style changes.
                        setStroke(0, Color.TRANSPARENT)
                    }
                    backgroundRippleShape.setColor(ColorStateList.valueOf(styler.colorStyler.buttonPrimaryRippleColor))

                    textColor = if (isEnabled) styler.colorStyler.buttonPrimaryTextColor else styler.colorStyler.buttonPrimaryDisabledTextColor
                }
                STYLE_SECONDARY -> {
                    backgroundShape.apply {
                        setColor(Color.TRANSPARENT)
                        setStroke(dp(styler.dimensionStyler.buttonOutlineWidth).toInt(),
                            if (isEnabled) styler.colorStyler.buttonSecondaryColor else styler.colorStyler.buttonSecondaryDisabledColor
                        )
                    }
                    backgroundRippleShape.setColor(ColorStateList.valueOf(styler.colorStyler.buttonSecondaryRippleColor))

                    textColor = if (isEnabled) styler.colorStyler.buttonSecondaryTextColor else styler.colorStyler.buttonSecondaryDisabledTextColor
                }
                STYLE_DESTRUCTIVE -> {
                    backgroundShape.apply {
                        setColor(if (isEnabled) styler.colorStyler.buttonDestructiveColor else styler.colorStyler.buttonDestructiveDisabledColor)
                        setStroke(0, Color.TRANSPARENT)
                    }
                    backgroundRippleShape.setColor(ColorStateList.valueOf(styler.colorStyler.buttonDestructiveRippleColor))

                    textColor = if (isEnabled) styler.colorStyler.buttonDestructiveTextColor else styler.colorStyler.buttonDestructiveOutlineDisabledTextColor
                }
                STYLE_DESTRUCTIVE_OUTLINE -> {
                    backgroundShape.apply {
                        setColor(Color.TRANSPARENT)
                        setStroke(dp(styler.dimensionStyler.buttonOutlineWidth).toInt(),
                            if (isEnabled) styler.colorStyler.buttonDestructiveOutlineColor else styler.colorStyler.buttonDestructiveOutlineDisabledColor
                        )
                    }
                    backgroundRippleShape.setColor(ColorStateList.valueOf(styler.colorStyler.buttonDestructiveOutlineRippleColor))

                    textColor = if (isEnabled) styler.colorStyler.buttonDestructiveOutlineTextColor else styler.colorStyler.buttonDestructiveOutlineDisabledTextColor
                }
                else -> throw IllegalArgumentException("Unhandled style index")
            }

            // The single textColor picked above also colours the loader and, under BY_STYLE, both
            // icons, which keeps them all in step.
            pbLoader.indeterminateTintList = ColorStateList.valueOf(
                textColor
            )
            tvText.setTextColor(
                textColor
            )

            // Under DRAWABLE_TINT_MODE_NONE the call is still made, with null passed to
            // setTintCompat.
            drawableStart?.setTintCompat(if (drawableTintStyle == DRAWABLE_TINT_MODE_BY_STYLE) textColor else null)
            drawableEnd?.setTintCompat(if (drawableTintStyle == DRAWABLE_TINT_MODE_BY_STYLE) textColor else null)
        }
    }

    /**
     * Sets the Button's own backgroundTintList, which applies to the ripple background set in
     * init.
     */
    fun setBackgroundTint(color: ColorStateList) {
        backgroundTintList = color
    }

    /**
     * The style values 0 to 3 match the integers read from btn_style, and the tint modes 0 and 1
     * match those read from drawableTintStyle.
     */
    companion object {
        /**
         * primary style. Same as [Button.style] = 0
         */
        const val STYLE_PRIMARY = 0
        /**
         * secondary style. Same as [Button.style] = 1
         */
        const val STYLE_SECONDARY = 1
        /**
         * destructive style. Same as [Button.style] = 2
         */
        const val STYLE_DESTRUCTIVE = 2
        /**
         * destructive outline style. Same as [Button.style] = 3
         */
        const val STYLE_DESTRUCTIVE_OUTLINE = 3

        /**
         * use drawables without tint setting, so image will be kept as is
         */
        const val DRAWABLE_TINT_MODE_NONE = 0

        /**
         * use drawable tint from button text color, which is based on style
         */
        const val DRAWABLE_TINT_MODE_BY_STYLE = 1


        /**
         * allow handle button's style
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [STYLE_PRIMARY, STYLE_SECONDARY, STYLE_DESTRUCTIVE, STYLE_DESTRUCTIVE_OUTLINE])
        annotation class Style

        /**
         * allow handle button's drawable tint mode
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [DRAWABLE_TINT_MODE_NONE, DRAWABLE_TINT_MODE_BY_STYLE])
        annotation class TintMode
    }
}
