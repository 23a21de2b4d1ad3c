/*
 * Represents one answer option of a questionnaire question, either a bare value or a key and value
 * parsed from a colon-separated string, and can be passed between Android components as a Parcel.
 * The string constructor sets the type that QuestionnaireQuestion.getOptionsType inspects, while
 * the two-argument constructor leaves the type null.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class used to represent an option for a question in a questionnaire.
 */
public class QuestionnaireQuestionOption implements Parcelable {

    /**
     * NONE is returned by QuestionnaireQuestion for questions without options; the string
     * constructor only ever sets SIMPLE or KEY_VALUE.
     */
    public enum OptionType {
        SIMPLE,
        KEY_VALUE,
        NONE
    }

    private String key;
    private String value;

    private OptionType type;

    public QuestionnaireQuestionOption(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Splitting with limit -1 keeps trailing empty parts, so "3:" gives key "3" and value ""
     * rather than a simple option. "Yes" has no colon and becomes SIMPLE; text with two or more
     * colons, such as "a:b:c", matches neither branch and leaves key, value and type null.
     */
    public QuestionnaireQuestionOption(String option) {
        String[] parts = option.split("\\:", -1);

        if (parts.length == 2) {
            this.key = parts[0];
            this.value = parts[1] == null ? "" : parts[1];
            this.type = OptionType.KEY_VALUE;
        } else if (parts.length == 1) {
            this.value = parts[0];
            this.type = OptionType.SIMPLE;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public OptionType getType() {
        return type;
    }

    public void setType(OptionType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Joins key and value with a colon, which for a KEY_VALUE option reproduces the string it
        // was parsed from; QuestionnaireQuestion.setOptions stores this form as the raw option.
        return String.format("%s:%s", this.key, this.value);
    }

    public static final Creator<QuestionnaireQuestionOption> CREATOR = new Creator<QuestionnaireQuestionOption>() {
        @Override
        public QuestionnaireQuestionOption createFromParcel(Parcel in) {
            return new QuestionnaireQuestionOption(in);
        }

        @Override
        public QuestionnaireQuestionOption[] newArray(int size) {
            return new QuestionnaireQuestionOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        // The type travels as its ordinal, -1 for null, and the Parcel constructor reads the
        // fields back in this same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected QuestionnaireQuestionOption(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : OptionType.values()[tmpType];
    }
}
