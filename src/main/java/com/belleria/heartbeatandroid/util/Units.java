package com.belleria.heartbeatandroid.util;

/**
 * Utility class for unit conversions.
 *
 * This class provides static methods for converting between different units of measurement.
 */
public final class Units {

        /**
         * Converts acceleration from meters per second squared (m/s²) to g (standard gravity).
         *
         * @param accelerationMs2 acceleration value in meters per second squared (m/s²)
         * @return acceleration value in g (standard gravity units)
         */
        public static final double toG(double accelerationMs2) {
                // 9.80665 is standard gravity in m/s², so 19.6133 m/s² gives exactly 2.0 g;
                // negative input keeps its sign.
                return accelerationMs2 / 9.80665;
        }
}
