/*
 * Holds one submitted questionnaire as a date, form id, form name and submission id. valueOf fills
 * it from a GenericNetworkModel's date and three string keys. Being Parcelable lets it travel in
 * Intents and Bundles: writeToParcel writes the fields in a fixed order, and the protected
 * constructor that CREATOR calls reads them back in that same order.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

public class QuestionnaireResultSummary implements Parcelable {

    private static final String FORM_ID = "formId";
    private static final String FORM_NAME = "formName";
    private static final String SUBMISSION_ID = "submissionId";

    private Date date;
    private String questionnaireId;
    private String name;
    private String submissionId;

    /**
     * All three getString reads run before the constructor, so a JSONException from any of them
     * reaches the caller and no partial summary is built.
     */
    public static QuestionnaireResultSummary valueOf(GenericNetworkModel model) throws JSONException {
        return new QuestionnaireResultSummary(
                model.getDate(),
                model.getString(FORM_ID),
                model.getString(FORM_NAME),
                model.getString(SUBMISSION_ID)
        );
    }

    public QuestionnaireResultSummary(Date date, String questionnaireId, String name, String submissionId) {
        this.date = date;
        this.questionnaireId = questionnaireId;
        this.name = name;
        this.submissionId = submissionId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null long, so a missing date is written as -1; a real Date of exactly -1
        // ms, one millisecond before the epoch, would come back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        // The string order here (id, name, submission id) must match the reads in the Parcel
        // constructor.
        dest.writeString(this.questionnaireId);
        dest.writeString(this.name);
        dest.writeString(this.submissionId);
    }

    protected QuestionnaireResultSummary(Parcel in) {
        long tmpDate = in.readLong();
        // -1 marks a date that was null when written; any other value, such as 0, becomes a Date
        // again.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.questionnaireId = in.readString();
        this.name = in.readString();
        this.submissionId = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<QuestionnaireResultSummary> CREATOR = new Parcelable.Creator<QuestionnaireResultSummary>() {
        @Override
        public QuestionnaireResultSummary createFromParcel(Parcel source) {
            return new QuestionnaireResultSummary(source);
        }

        @Override
        public QuestionnaireResultSummary[] newArray(int size) {
            return new QuestionnaireResultSummary[size];
        }
    };
}
