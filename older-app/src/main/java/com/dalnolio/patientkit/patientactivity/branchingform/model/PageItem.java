/*
 * Describes one Gson-parsed entry on a form page, either informational text or a question. It
 * carries the answer format, optional numeric bounds, choice options and a selection rule. Its
 * nested enums map the server's strings onto constants, including SUBMISSION_DATE onto
 * SUBMISSIONDATE.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageItem {

    private String id;

    private ItemType itemType;

    private String name;

    private String text;

    private String description;

    /**
     * This stays false when the key is absent in the JSON.
     */
    private boolean required;

    @SerializedName("format")
    private QuestionFormat format;

    /**
     * The bound is boxed so a missing value stays null instead of reading as 0.
     */
    private Double lowerBound;

    private Double upperBound;

    /**
     * This is null, not empty, when the JSON has no options.
     */
    private List<FormOption> options;

    @SerializedName("selectionCriteria")
    private SelectionCriteria selectionCriteria;

    public String getId() {
        return id;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    public QuestionFormat getFormat() {
        return format;
    }

    public Double getLowerBound() {
        return lowerBound;
    }

    public Double getUpperBound() {
        return upperBound;
    }

    public List<FormOption> getOptions() {
        return options;
    }

    public SelectionCriteria getSelectionCriteria() {
        return selectionCriteria;
    }

    @Override
    public String toString() {
        return "PageItem{" +
                "id='" + id + '\'' +
                ", itemType='" + itemType + '\'' +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                ", description='" + description + '\'' +
                ", required=" + required +
                ", format='" + format + '\'' +
                ", lowerBound=" + lowerBound +
                ", upperBound=" + upperBound +
                ", options=" + options +
                ", selectionCriteria=" + selectionCriteria +
                '}';
    }

    public enum ItemType {
        @SerializedName("INFO")
        INFO,

        @SerializedName("QUESTION")
        QUESTION
    }

    /**
     * Gson matches the SerializedName strings; a format string outside this set parses to null
     * rather than failing.
     */
    public enum QuestionFormat {
        @SerializedName("NUMERIC")
        NUMERIC,

        @SerializedName("TEXT")
        TEXT,

        @SerializedName("BOOLEAN")
        BOOLEAN,

        @SerializedName("SCALE")
        SCALE,

        @SerializedName("VALUEPICKER")
        VALUEPICKER,

        @SerializedName("TEXTCHOICE")
        TEXTCHOICE,

        /**
         * The JSON spelling has an underscore that the constant name lacks, so code must compare
         * against SUBMISSIONDATE.
         */
        @SerializedName("SUBMISSION_DATE")
        SUBMISSIONDATE
    }

}
