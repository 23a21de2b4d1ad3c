package com.welrira.research.bvilibrary.data_objects.enums;

/**
 * Enum to represent how active the user is
 * Possible values are sedentary, active, fit or very fit
 */
public enum BviActivityLevel {
    SEDENTARY,
    ACTIVE,
    FIT,
    VERY_FIT
}
