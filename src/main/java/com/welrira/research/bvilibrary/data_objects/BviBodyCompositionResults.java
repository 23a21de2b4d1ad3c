/*
 * Immutable holder for body composition values, set once in the constructor and returned unchanged
 * by the getters. All fields are boxed types, so each may be null. Body fat and waist
 * circumference are whole numbers, the ratio and visceral fat are floats, and hip girth is a
 * double.
 */
package com.welrira.research.bvilibrary.data_objects;

public class BviBodyCompositionResults {

    public final Float mVisceralFat;
    public final Float mWaistHipRatio;
    public final Integer mTotalBodyFat;
    public final Integer mWaistCircumference;
    public final Double mHipGirth;

    public BviBodyCompositionResults(Float visceralFat, Float waistHipRatio, Integer totalBodyFat, Integer waistCircumference, Double hipGirth) {
        mVisceralFat = visceralFat;
        mWaistHipRatio = waistHipRatio;
        mTotalBodyFat = totalBodyFat;
        mWaistCircumference = waistCircumference;
        mHipGirth = hipGirth;
    }

    public Double getHipGirth() {
        return mHipGirth;
    }

    public Integer getTotalBodyFat() {
        return mTotalBodyFat;
    }

    public Float getVisceralFat() {
        return mVisceralFat;
    }

    public Integer getWaistCircumference() {
        return mWaistCircumference;
    }

    public Float getWaistHipRatio() {
        return mWaistHipRatio;
    }
}
