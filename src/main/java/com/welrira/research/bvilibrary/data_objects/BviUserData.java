/*
 * Mutable user profile of age, gender, height in centimetres, weight in kilograms and activity
 * level, with plain getters and setters that check nothing. BviEngine's constructor rejects any
 * null field and any age, height or weight outside its bounds. The scan code reads gender, weight
 * and height from it to compute a BMI.
 */
package com.welrira.research.bvilibrary.data_objects;

import com.welrira.research.bvilibrary.data_objects.enums.BviActivityLevel;
import com.welrira.research.bvilibrary.data_objects.enums.BviGender;

public class BviUserData {
    public Integer mAge = null;
    public BviGender mGender = null;
    public Double mHeightInCms = null;
    public Double mWeightInKgs = null;
    public BviActivityLevel mActivityLevel = null;

    /**
     * Leaves every field null, so each must be set before the profile is passed to BviEngine, or
     * construction fails.
     */
    public BviUserData(){};

    public BviUserData(Integer age, BviGender gender, Double heightInCms, Double weightInKgs, BviActivityLevel activityLevel) {
        mAge = age;
        mGender = gender;
        mHeightInCms = heightInCms;
        mWeightInKgs = weightInKgs;
        mActivityLevel = activityLevel;
    }

    public BviActivityLevel getActivityLevel() {
        return mActivityLevel;
    }

    public Integer getAge() {
        return mAge;
    }

    public BviGender getGender() {
        return mGender;
    }

    public Double getHeightInCms() {
        return mHeightInCms;
    }

    public Double getWeightInKgs() {
        return mWeightInKgs;
    }

    public void setActivityLevel(BviActivityLevel activityLevel) {
        mActivityLevel = activityLevel;
    }

    public void setAge(Integer age) {
        mAge = age;
    }

    public void setGender(BviGender gender) {
        mGender = gender;
    }

    public void setHeightInCms(Double heightInCms) {
        mHeightInCms = heightInCms;
    }

    public void setWeightInKgs(Double weightInKgs) {
        mWeightInKgs = weightInKgs;
    }
}
