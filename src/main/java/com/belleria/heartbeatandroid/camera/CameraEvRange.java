/*
 * Immutable value of three doubles, step, min and max. It is compared, hashed and printed by
 * value, so two ranges with equal fields behave as one key in sets and maps.
 */
package com.belleria.heartbeatandroid.camera;

public final class CameraEvRange {
    private final double step;
    private final double min;
    private final double max;

    public final double getMax() {
        return this.max;
    }

    public final double getMin() {
        return this.min;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CameraEvRange) {
                CameraEvRange range = (CameraEvRange)other;
                // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from
                // -0.0. This keeps equals consistent with Double.hashCode.
                if (Double.compare(this.step, range.step) == 0 && Double.compare(this.min, range.min) == 0 && Double.compare(this.max, range.max) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public CameraEvRange(double step, double min, double max) {
        super();
        this.step = step;
        this.min = min;
        this.max = max;
    }

    @Override
    public int hashCode() {
        // Combines step, min and max with multiplier 31 in that order. Because equals compares the
        // same three fields, equal ranges always hash alike.
        return (Double.hashCode(this.step) * 31 + Double.hashCode(this.min)) * 31 + Double.hashCode(this.max);
    }

    @Override
    public String toString() {
        return "CameraEvRange(step=" + this.step + ", min=" + this.min + ", max=" + this.max + ")";
    }

    public final double getStep() {
        return this.step;
    }
}
