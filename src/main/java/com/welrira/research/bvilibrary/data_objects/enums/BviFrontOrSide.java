package com.welrira.research.bvilibrary.data_objects.enums;

/**
 * Enum to represent the orientation of the body scanned by the user.
 * Possible values are front or side
 */
public enum BviFrontOrSide {
    /**
     * Declaration order fixes ordinal() and values() order, so reordering changes any stored or
     * compared ordinals.
     */
    FRONT,
    SIDE
}
