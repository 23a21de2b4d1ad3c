/*
 * Immutable bundle of eight camera control settings passed around as one value: focus, wb, flash,
 * two exposure-mode flags, ev, an exposure time in nanoseconds and iso. Instances are compared,
 * hashed and printed field by field, so two bundles with identical settings are interchangeable as
 * map keys or when checking whether settings changed.
 */
package com.belleria.heartbeatandroid.camera;

public final class ControlParams {
    private final float focus;
    private final int wb;
    private final boolean flash;
    private final boolean preferManualExposure;
    private final boolean lockExposure;
    private final double ev;
    private final long exposureNs;
    private final int iso;

    public final boolean isFlash() {
        return this.flash;
    }

    public final double getEv() {
        return this.ev;
    }

    public final long getExposureNs() {
        return this.exposureNs;
    }

    public final float getFocus() {
        return this.focus;
    }

    public final int getIso() {
        return this.iso;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ControlParams) {
                ControlParams params = (ControlParams)other;
                // All eight fields must match. The float and double go through compare, so NaN
                // matches NaN and 0.0 differs from -0.0, while the int, long and boolean fields
                // use ==.
                if (Float.compare(this.focus, params.focus) == 0 && this.wb == params.wb && this.flash == params.flash && Double.compare(this.ev, params.ev) == 0 && this.lockExposure == params.lockExposure && this.preferManualExposure == params.preferManualExposure && this.exposureNs == params.exposureNs && this.iso == params.iso) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The parameter order puts ev before lockExposure and preferManualExposure, which differs from
     * both the field declaration order and toString. Callers must pass arguments by this exact
     * position, because the two adjacent booleans would silently swap.
     */
    public ControlParams(float focus, int wb, boolean flash, double ev, boolean lockExposure, boolean preferManualExposure, long exposureNs, int iso) {
        super();
        this.focus = focus;
        this.wb = wb;
        this.flash = flash;
        this.lockExposure = lockExposure;
        this.ev = ev;
        this.preferManualExposure = preferManualExposure;
        this.exposureNs = exposureNs;
        this.iso = iso;
    }

    public final boolean isLockExposure() {
        return this.lockExposure;
    }

    public final boolean isPreferManualExposure() {
        return this.preferManualExposure;
    }

    public final int getWb() {
        return this.wb;
    }

    @Override
    public int hashCode() {
        // Folds the fields into a 31-multiplied hash in the order focus, wb, flash, ev,
        // lockExposure, preferManualExposure, exposureNs, iso, counting each boolean as 1 or 0.
        // Equals checks the same fields, so equal objects hash equally, and int overflow just
        // wraps.
        int result = (Float.floatToIntBits(this.focus) * 31 + this.wb) * 31;
        result = ((result + (this.flash ? 1 : 0)) * 31 + Double.hashCode(this.ev)) * 31;
        result = (result + (this.lockExposure ? 1 : 0)) * 31;
        return ((result + (this.preferManualExposure ? 1 : 0)) * 31 + Long.hashCode(this.exposureNs)) * 31 + this.iso;
    }

    @Override
    public String toString() {
        // The printed prefix is CameraControlParams, not the class name, so searches in logs
        // should look for that text.
        return "CameraControlParams(focus: " + this.focus + ", wb: " + this.wb + ", flash: " + this.flash + ", preferManualExposure: " + this.preferManualExposure + ", lockExposure: " + this.lockExposure + ", ev: " + this.ev + ", exposure ns: " + this.exposureNs + ", iso: " + this.iso + ")";
    }
}
