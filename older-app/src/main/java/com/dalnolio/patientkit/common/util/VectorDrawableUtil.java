/*
 * Loads a drawable resource and returns it tinted with the given colour, or null when none is
 * found.
 */
package com.dalnolio.patientkit.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class VectorDrawableUtil {
    /**
     * The drawable (vector or not) tinted with the colour; null when there is no such drawable.
     */
    public static Drawable getDrawable(Context context, int drawableResId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
