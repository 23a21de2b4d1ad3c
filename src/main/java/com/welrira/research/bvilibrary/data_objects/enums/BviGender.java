package com.welrira.research.bvilibrary.data_objects.enums;

/**
 * Enum to represent the possible genders that the user can be
 * Possible genders are MALE or FEMALE
 */
public enum BviGender {
    MALE,
    FEMALE;

    @Override
    public String toString() {
        // Every constant is covered, so the empty-string fallback below only exists to satisfy the
        // compiler.
        switch (this) {
            case MALE:
                return "Male";
            case FEMALE:
                return "Female";
        }

        return "";
    }
}
