/*
 * Holds the consent content that comes from the server: institute texts, review texts, PDF texts,
 * an update timestamp, an hdi value and a list of typed sections, each with summary and HTML
 * detail. It travels between activities as a Parcelable, and ConsentPreviewActivity later reads
 * the timestamp and hdi back to send with the signed consent. Both classes write their fields to a
 * Parcel and read them back in a fixed order, so the writer and the reading constructor must
 * always list the same fields in the same sequence.
 */
package com.dalnolio.patientkit.onboarding.consent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Consent model.
 * This model is used to fill UI by the values from server.
 */
public class ConsentModel implements Parcelable {

    String id;
    String title;
    String instituteName;
    String instituteFullName;
    String instituteHtmlDetail;
    String reviewTitle;
    String reviewConfirmationMessage;
    String generatedPdfTitle;
    String generatedPdfSignaturePageTitle;
    String generatedSignaturePageDetail;
    String updatedDatetime;
    String hdi;
    /**
     * Sections are parcelled as a typed list through Section.CREATOR; on the reading side a null
     * list comes back as null.
     */
    List<Section> sections;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getInstituteFullName() {
        return instituteFullName;
    }

    public String getInstituteHtmlDetail() {
        return instituteHtmlDetail;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public String getReviewConfirmationMessage() {
        return reviewConfirmationMessage;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    /**
     * Only updatedDatetime and hdi have setters; every other field has no setter and is set only
     * through the package-private fields or the Parcel constructor.
     */
    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public String getHdi() {
        return hdi;
    }

    public void setHdi(String hdi) {
        this.hdi = hdi;
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * One consent section; it is parcelled as three strings in the order type, summary,
     * htmlDetail.
     */
    public static class Section implements Parcelable {

        String type;
        String summary;
        String htmlDetail;

        public String getType() {
            return type;
        }

        public String getSummary() {
            return summary;
        }

        public String getHtmlDetail() {
            return htmlDetail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.summary);
            dest.writeString(this.htmlDetail);
        }

        public Section() {
        }

        /**
         * Reads the three strings in exactly the order writeToParcel wrote them; changing one side
         * without the other would swap field values.
         */
        protected Section(Parcel in) {
            this.type = in.readString();
            this.summary = in.readString();
            this.htmlDetail = in.readString();
        }

        /**
         * Lets Parcel create sections, for example through createTypedArrayList in the
         * ConsentModel reading constructor.
         */
        public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
            @Override
            public Section createFromParcel(Parcel source) {
                return new Section(source);
            }

            @Override
            public Section[] newArray(int size) {
                return new Section[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings and then the section list; the generatedPdf and signature page fields
     * are included although they have no getters here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.instituteName);
        dest.writeString(this.instituteFullName);
        dest.writeString(this.instituteHtmlDetail);
        dest.writeString(this.reviewTitle);
        dest.writeString(this.reviewConfirmationMessage);
        dest.writeString(this.generatedPdfTitle);
        dest.writeString(this.generatedPdfSignaturePageTitle);
        dest.writeString(this.generatedSignaturePageDetail);
        dest.writeString(this.updatedDatetime);
        dest.writeString(this.hdi);
        dest.writeTypedList(this.sections);
    }

    public ConsentModel() {
    }

    /**
     * Mirrors writeToParcel field by field; for example, hdi is the twelfth string read, just as
     * it was the twelfth written.
     */
    protected ConsentModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.instituteName = in.readString();
        this.instituteFullName = in.readString();
        this.instituteHtmlDetail = in.readString();
        this.reviewTitle = in.readString();
        this.reviewConfirmationMessage = in.readString();
        this.generatedPdfTitle = in.readString();
        this.generatedPdfSignaturePageTitle = in.readString();
        this.generatedSignaturePageDetail = in.readString();
        this.updatedDatetime = in.readString();
        this.hdi = in.readString();
        this.sections = in.createTypedArrayList(Section.CREATOR);
    }

    /**
     * Used by Bundle.getParcelable in ConsentPreviewActivity to rebuild the model from the intent
     * extras.
     */
    public static final Parcelable.Creator<ConsentModel> CREATOR = new Parcelable.Creator<ConsentModel>() {
        @Override
        public ConsentModel createFromParcel(Parcel source) {
            return new ConsentModel(source);
        }

        @Override
        public ConsentModel[] newArray(int size) {
            return new ConsentModel[size];
        }
    };
}
