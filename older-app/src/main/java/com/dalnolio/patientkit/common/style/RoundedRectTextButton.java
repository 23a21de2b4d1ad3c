/*
 * A button that setTintColor restyles by replacing its background with a rounded GradientDrawable.
 * The drawable is either filled with the colour or left transparent with a stroke in it, and the
 * text colour is set to match.
 */
package com.dalnolio.patientkit.common.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A text button drawn as a rounded rectangle in the tint colour: filled (white text) or outlined (text in the
 * tint colour).
 */
public class RoundedRectTextButton extends AppCompatButton {
    private static final float CORNER_RADIUS_DP = 6f;
    private static final float STROKE_WIDTH_DP = 1f;

    public RoundedRectTextButton(Context context) {
        super(context);
    }

    public RoundedRectTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRectTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTintColor(int color, boolean filled) {
        // Sizes are given in dp and scaled here. At density 2 the corners get a 12 px radius and
        // the stroke is 2 px wide; at density 1.5 the stroke rounds to 2 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(CORNER_RADIUS_DP * density);
        if (filled) {
            background.setColor(color);
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.TRANSPARENT);
            background.setStroke(Math.round(STROKE_WIDTH_DP * density), color);
            setTextColor(color);
        }
        setBackground(background);
    }
}
