/*
 * Holds one questionnaire question as read from JSON by Gson or restored from an Android Parcel,
 * with its texts, numeric bounds, page placement and answer options. Options arrive as raw strings
 * and are parsed lazily into QuestionnaireQuestionOption objects the first time getOptions or
 * getOptionsType runs, and the parsed list is then kept in optionsCache. setOptions fills both
 * lists at once so they stay in step. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, and enum fields travel as ordinals, with -1 for null.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to represent a question in a questionnaire.
 */
public class QuestionnaireQuestion implements Parcelable {
    /**
     * Unique identifier of the question, serialized as "id".
     */
    @SerializedName("id")
    private String identifier;

    /**
     * Minimum allowed value for questions that allow entering numeric data.
     */
    private Double lowerBound;

    /**
     * Maximum allowed value for questions that allow entering numeric data.
     */
    private Double upperBound;

    /**
     * Index of the question in the questionnaire.
     */
    private Integer order;

    /**
     * Number of the page where the question appears.
     */
    private Integer page;

    /**
     * Text of the question to be shown.
     */
    private String question;

    /**
     * Text describing the page of the question.
     */
    private String pageText;

    /**
     * Additional description of the question.
     */
    private String description;

    /**
     * Written to and read from the Parcel as a single byte, 1 for true and 0 for false; being a
     * primitive, it stays false when never set.
     */
    private boolean required;

    // Raw options, either "key:value" or plain values.
    private List<String> options;

    /**
     * Parsed form of options, built on demand; when Gson deserialization already fills it,
     * extractOptionsIfNecessary keeps it and the raw strings are not parsed again.
     */
    @Expose(deserialize = true, serialize = true)
    private List<QuestionnaireQuestionOption> optionsCache;

    /**
     * Used by Android to rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<QuestionnaireQuestion> CREATOR = new Creator<QuestionnaireQuestion>() {
        @Override
        public QuestionnaireQuestion createFromParcel(Parcel in) {
            return new QuestionnaireQuestion(in);
        }

        @Override
        public QuestionnaireQuestion[] newArray(int size) {
            return new QuestionnaireQuestion[size];
        }
    };

    /**
     * The JSON names match the constant names; in a Parcel the constant travels as its ordinal, so
     * reordering the constants changes how parcelled data is read back.
     */
    public enum QuestionChoice {
        @SerializedName("SINGLE")
        SINGLE,
        @SerializedName("MULTIPLE")
        MULTIPLE
    }

    /**
     * SUBMISSIONDATE is read from and written as SUBMISSION_DATE in JSON; as with QuestionChoice,
     * constants are parcelled by ordinal, so their order must stay fixed.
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
        @SerializedName("SUBMISSION_DATE")
        SUBMISSIONDATE
    }

    // Type of question.
    private QuestionChoice choice;

    // Format of the question.
    private QuestionFormat format;

    /**
     * Parses options into optionsCache only once: a non-null cache, even an empty one, is kept as
     * is, and a null options list leaves the cache null. For example, ["1:Yes", "No"] becomes one
     * key-value option followed by one simple option.
     */
    private void extractOptionsIfNecessary() {
        if (optionsCache != null) {
            return;
        }

        if (options != null) {
            optionsCache = new ArrayList<>();

            for (String item : options) {
                QuestionnaireQuestionOption option = new QuestionnaireQuestionOption(item);
                optionsCache.add(option);
            }
        }
    }

    /**
     * Returns NONE only when there are no raw options; a single key-value option among simple ones
     * makes the whole question KEY_VALUE, as with ["Yes", "2:No"]. An empty options list gives an
     * empty cache and therefore SIMPLE, and options whose text held more than one colon have a
     * null type and also lead to SIMPLE.
     */
    public QuestionnaireQuestionOption.OptionType getOptionsType() {
        extractOptionsIfNecessary();

        if (optionsCache == null) {
            return QuestionnaireQuestionOption.OptionType.NONE;
        }

        for (QuestionnaireQuestionOption option : optionsCache) {
            if (option.getType() == QuestionnaireQuestionOption.OptionType.KEY_VALUE) {
                return QuestionnaireQuestionOption.OptionType.KEY_VALUE;
            }
        }

        return QuestionnaireQuestionOption.OptionType.SIMPLE;
    }

    /**
     * Replaces both lists so they stay in step: the given list becomes the cache, and each
     * option's toString, its key and value joined by a colon, becomes a raw string. The list must
     * not be null, since the loop iterates over it.
     */
    public void setOptions(List<QuestionnaireQuestionOption> options) {
        this.optionsCache = options;
        this.options = new ArrayList<>();

        for (QuestionnaireQuestionOption option : options) {
            this.options.add(option.toString());
        }
    }

    /**
     * Return a List of {@link QuestionnaireQuestionOption} with the options of the question.
     *
     * @return List of options.
     */
    public List<QuestionnaireQuestionOption> getOptions() {
        // Returns the cached list itself, so changes to it change this question; it is null when
        // no raw options and no cache were ever set.
        extractOptionsIfNecessary();
        return optionsCache;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals with -1 standing for null; the Parcel constructor reverses
        // this at the same position.
        dest.writeInt(this.choice == null ? -1 : this.choice.ordinal());
        dest.writeInt(this.format == null ? -1 : this.format.ordinal());
        dest.writeString(this.identifier);
        // writeValue keeps the boxed numbers nullable, which writeDouble or writeInt could not.
        dest.writeValue(this.lowerBound);
        dest.writeValue(this.upperBound);
        dest.writeStringList(this.options);
        dest.writeValue(this.order);
        dest.writeValue(this.page);
        dest.writeString(this.question);
        dest.writeString(this.pageText);
        dest.writeString(this.description);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        // The parsed options go last, after the raw strings, matching the read order in the Parcel
        // constructor.
        dest.writeList(this.optionsCache);
    }

    public QuestionnaireQuestion() {
    }

    protected QuestionnaireQuestion(Parcel in) {
        int tmpChoice = in.readInt();
        // An ordinal outside the enum's range would throw here, so writer and reader must share
        // the same enum constants in the same order.
        this.choice = tmpChoice == -1 ? null : QuestionChoice.values()[tmpChoice];
        int tmpFormat = in.readInt();
        this.format = tmpFormat == -1 ? null : QuestionFormat.values()[tmpFormat];
        this.identifier = in.readString();
        // The class loader lets readValue rebuild the boxed Double, or return null if null was
        // written.
        this.lowerBound = (Double) in.readValue(Double.class.getClassLoader());
        this.upperBound = (Double) in.readValue(Double.class.getClassLoader());
        this.options = in.createStringArrayList();
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.page = (Integer) in.readValue(Integer.class.getClassLoader());
        this.question = in.readString();
        this.pageText = in.readString();
        this.description = in.readString();
        this.required = in.readByte() != 0;
        // The cache stays null after unparcelling when it was null before writing, so
        // extractOptionsIfNecessary can rebuild it from the raw strings afterwards.
        this.optionsCache = in.readArrayList(QuestionnaireQuestionOption.class.getClassLoader());
    }

    public QuestionChoice getChoice() {
        return choice;
    }

    public void setChoice(QuestionChoice choice) {
        this.choice = choice;
    }

    public QuestionFormat getFormat() {
        return format;
    }

    public void setFormat(QuestionFormat format) {
        this.format = format;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Double getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(Double lowerBound) {
        this.lowerBound = lowerBound;
    }

    public Double getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(Double upperBound) {
        this.upperBound = upperBound;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPageText() {
        return pageText;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String toString() {
        // Shows the raw option strings, not the parsed cache.
        return "QuestionnaireQuestion{" +
                "choice=" + choice +
                ", format=" + format +
                ", identifier='" + identifier + '\'' +
                ", lowerBound=" + lowerBound +
                ", upperBound=" + upperBound +
                ", options=" + options +
                ", order=" + order +
                ", page=" + page +
                ", question='" + question + '\'' +
                ", pageText='" + pageText + '\'' +
                ", description='" + description + '\'' +
                ", required=" + required +
                '}';
    }
}
