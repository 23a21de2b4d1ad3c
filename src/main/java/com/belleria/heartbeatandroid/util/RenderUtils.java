/*
 * Equality test for doubles with an absolute tolerance.
 */
package com.belleria.heartbeatandroid.util;

/**
 * Comparison helpers for values computed in floating point.
 */
public final class RenderUtils {

        private static final double EPSILON = 1e-4;

        /**
         * True when the two values differ by no more than a small tolerance, e.g. 1.0 / 3 * 3 and
         * 1.0 compare equal.
         */
        public static final boolean almostEquals(double first, double second) {
                // The bound is inclusive and absolute: 1.00005 and 1.0 count as equal, 1.001 and
                // 1.0 do not, and NaN on either side gives false.
                return Math.abs(first - second) <= EPSILON;
        }
}
