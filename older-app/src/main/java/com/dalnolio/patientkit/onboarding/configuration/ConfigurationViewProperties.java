/*
 * Holds the display data of one configured view, all as strings: icon, name, markdown text, an
 * HTML link and a PDF link. It can travel as a Parcelable. For Gson, the @SerializedName
 * annotations map the camel-case link fields to the lower-case keys htmllink and pdflink, while
 * icon and name use their field names. Parceling writes the five strings in a fixed order, and the
 * parcel constructor reads them back in that order.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigurationViewProperties implements Parcelable {
    private String icon;
    private String name;
    @SerializedName("markdown")
    private String markdown;
    @SerializedName("htmllink")
    private String htmlLink;
    @SerializedName("pdflink")
    private String pdfLink;

    /**
     * readString returns null wherever null was written, so any field can be null after a round
     * trip. All five values are strings, so swapping two reads would swap their values without any
     * error.
     */
    protected ConfigurationViewProperties(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.markdown = in.readString();
        this.htmlLink = in.readString();
        this.pdfLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.markdown);
        dest.writeString(this.htmlLink);
        dest.writeString(this.pdfLink);
    }

    public static final Parcelable.Creator<ConfigurationViewProperties> CREATOR = new Parcelable.Creator<ConfigurationViewProperties>() {
        @Override
        public ConfigurationViewProperties createFromParcel(Parcel in) {
            return new ConfigurationViewProperties(in);
        }

        @Override
        public ConfigurationViewProperties[] newArray(int size) {
            return new ConfigurationViewProperties[size];
        }
    };

    public ConfigurationViewProperties(String icon, String name, String markdown, String htmlLink, String pdfLink) {
        this.icon = icon;
        this.name = name;
        this.markdown = markdown;
        this.htmlLink = htmlLink;
        this.pdfLink = pdfLink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarkdown() {
        return markdown;
    }

    public void setMarkdown(String markdown) {
        this.markdown = markdown;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }
}
