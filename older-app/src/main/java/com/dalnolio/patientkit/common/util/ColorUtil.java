/*
 * Converts between color ints and hex strings, lowers alpha, builds opaque colors from RGB, and
 * picks colors from a fixed cyclic palette of alpha-less RGB values.
 */
package com.dalnolio.patientkit.common.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtil {
    private static final int[] LIST_COLORS = {
            0xFF2F92,
            0x9437FF,
            0x0433FF,
            0x0096FF,
            0xFF9300,
            0xFF2600,
            0x941751,
            0x531B93,
            0x009193,
            0x008F00,
            0x85B72F,
            0x945200,
            0x5E5E5E,
            0x941100,
    };

    public static String hexStringOf(int argb) {
        // Drops the alpha byte and prints six hex digits, so 0xFF123456 gives "0x123456".
        return String.format("0x%06X", argb & 0xffffff);
    }

    @ColorInt
    public static int parseHexColor(String hex) {
        if (hex.startsWith("0x")) {
            hex = hex.substring(2);
        } else if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        int color = Integer.parseInt(hex, 16);
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Lightened color using alpha channel
     */
    @ColorInt
    public static int getTransparentColor(int color, float transparentRatio) {
        return Color.argb((int) (Color.alpha(color) * transparentRatio), Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int getListColor(int position) {
        // Negative positions map to 0 and larger ones wrap, so position 15 picks entry 1. The hex
        // round trip adds full alpha.
        position = (position < 0) ? 0 : position;
        int color = LIST_COLORS[position % LIST_COLORS.length];
        return parseHexColor(hexStringOf(color));
    }

    /**
     * Builds an opaque color from the RGB values
     */
    public static int getIntFromColor(int red, int green, int blue) {
        // Each component is masked to 8 bits, so red 300 (0x12C) contributes only 0x2C.
        int alpha = 255;
        return (alpha << 24) | ((red << 16) & 0xff0000) | ((green << 8) & 0xff00) | (blue & 0xff);
    }
}
