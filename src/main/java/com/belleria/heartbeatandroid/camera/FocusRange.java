/*
 * Immutable pair of floats, minDistance and hyperfocalDistance, with value-based equality, hashing
 * and a readable string form, usable as a map or set key.
 */
package com.belleria.heartbeatandroid.camera;

public final class FocusRange {
    private final float minDistance;
    private final float hyperfocalDistance;

    public final float getHyperfocalDistance() {
        return this.hyperfocalDistance;
    }

    public final float getMinDistance() {
        return this.minDistance;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FocusRange) {
                FocusRange range = (FocusRange)other;
                // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f. This
                // matches the raw-bit hash, so equal ranges share a hash code.
                if (Float.compare(this.minDistance, range.minDistance) == 0 && Float.compare(this.hyperfocalDistance, range.hyperfocalDistance) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public FocusRange(float minDistance, float hyperfocalDistance) {
        super();
        this.minDistance = minDistance;
        this.hyperfocalDistance = hyperfocalDistance;
    }

    @Override
    public int hashCode() {
        // The hash is the bits of minDistance times 31 plus the bits of hyperfocalDistance;
        // overflow wraps silently.
        return Float.floatToIntBits(this.minDistance) * 31 + Float.floatToIntBits(this.hyperfocalDistance);
    }

    @Override
    public String toString() {
        return "FocusRange(minDistance=" + this.minDistance + ", hyperfocalDistance=" + this.hyperfocalDistance + ")";
    }
}
