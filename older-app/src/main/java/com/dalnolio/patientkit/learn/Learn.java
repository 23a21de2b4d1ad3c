/*
 * Holds the content of a learn screen: an institute logo URL, an institute name, and an ordered
 * list of topics. Each topic has a title, an identifier and up to three content sources: an HTML
 * link, a PDF link and Markdown text. newInstance builds the model by scanning a configuration
 * session's views by name. Learn and the nested Topic both implement Parcelable, so the model can
 * travel in a Bundle or an Intent. Each class reads its Parcel fields in exactly the order it
 * writes them.
 */
package com.dalnolio.patientkit.learn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationView;

import java.util.ArrayList;
import java.util.List;

/**
 * LearnTab model class.
 */
public class Learn implements Parcelable {
    /**
     * The Parcelable contract requires this creator; it rebuilds a Learn through the protected
     * Parcel constructor.
     */
    public static final Creator<Learn> CREATOR = new Creator<Learn>() {
        @Override
        public Learn createFromParcel(Parcel in) {
            return new Learn(in);
        }

        @Override
        public Learn[] newArray(int size) {
            return new Learn[size];
        }
    };
    /**
     * View name of the header entry; a view whose name matches it exactly supplies the institute
     * logo URL and the institute name.
     */
    private static final String LEARN_TAB = "learn_tab";
    /**
     * Prefix for topic entries; for example, a view named learn_tab_intro becomes a topic whose
     * identifier is the full name learn_tab_intro.
     */
    private static final String LEARN_TAB_ = "learn_tab_";
    private String mInstituteLogoURL;
    private String mInstituteName;
    private List<Topic> mTopic;

    // no arguments constructor needed for Learn.newInstance()
    public Learn() {}

    //--------------------------------------------------------------
    // static Learn.newInstance
    //--------------------------------------------------------------
    public static Learn newInstance(ConfigurationSession configuration) {

        Learn learn = new Learn();

        List<Topic> topic = new ArrayList<>();

        // Views matching neither name are ignored. If several views are named learn_tab, the last
        // one wins for logo and name. Topics keep the order of their views.
        for (ConfigurationView view : configuration.getViews()) {
            if (view.getName().equals(LEARN_TAB)) {
                learn.setInstituteLogoURL(view.getProperties().getIcon());
                learn.setInstituteName(view.getProperties().getName());
            } else if (view.getName().startsWith(LEARN_TAB_)) {
                topic.add(new Topic(view.getProperties().getName(), view.getName(), view.getProperties().getHtmlLink(), view.getProperties().getPdfLink(), view.getProperties().getMarkdown()));
            }
        }

        // The list is set even when no view matched, so a Learn built here always has a non-null,
        // possibly empty, topic list.
        learn.setTopic(topic);

        return learn;
    }

    //--------------------------------------------------------------
    // constructor
    //--------------------------------------------------------------
    public Learn(String instituteLogoURL, String instituteName, List<Topic> topic) {
        this.mInstituteLogoURL = instituteLogoURL;
        this.mInstituteName = instituteName;
        this.mTopic = topic;
    }

    //--------------------------------------------------------------
    // Parcelable implementation
    //--------------------------------------------------------------
    protected Learn(Parcel in) {
        mInstituteLogoURL = in.readString();
        mInstituteName = in.readString();

        // The flag byte written by writeToParcel tells whether list data follows; 0x01 means a
        // list was written, and any other value leaves mTopic null.
        if (in.readByte() == 0x01) {
            mTopic = new ArrayList<Topic>();
            in.readList(mTopic, Topic.class.getClassLoader());
        } else {
            mTopic = null;
        }
    }

    @Override
    public int describeContents() {

        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mInstituteLogoURL);
        dest.writeString(mInstituteName);

        // A null list is written as a 0x00 flag with no list data, so the reader restores null
        // rather than an empty list.
        if (mTopic == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTopic);
        }
    }

    //--------------------------------------------------------------
    // getters and setters
    //--------------------------------------------------------------
    public String getInstituteLogoURL() {

        return mInstituteLogoURL;
    }

    public void setInstituteLogoURL(String instituteLogoURL) {

        this.mInstituteLogoURL = instituteLogoURL;
    }

    public String getInstituteName() {

        return mInstituteName;
    }

    public void setInstituteName(String instituteName) {

        this.mInstituteName = instituteName;
    }

    public List<Topic> getTopic() {

        return mTopic;
    }

    public void setTopic(List<Topic> topic) {

        this.mTopic = topic;
    }

    public static class Topic implements Parcelable {
        /**
         * Rebuilds each Topic when a parent Learn's list is read with this class's loader.
         */
        public static final Creator<Topic> CREATOR = new Creator<Topic>() {
            @Override
            public Topic createFromParcel(Parcel in) {
                return new Topic(in);
            }

            @Override
            public Topic[] newArray(int size) {
                return new Topic[size];
            }
        };
        private String mTitle;
        private String mIdentifier;
        private String mHTMLLink;
        private String mPDFLink;
        private String mMarkdownContent;

        public Topic(String title, String identifier, String HTMLLink, String PDFLink, String markdownContent) {
            this.mTitle = title;
            this.mIdentifier = identifier;
            this.mHTMLLink = HTMLLink;
            this.mPDFLink = PDFLink;
            this.mMarkdownContent = markdownContent;
        }

        protected Topic(Parcel in) {
            // Reads the five strings in the same order writeToParcel writes them; changing the
            // order on one side means changing it on the other.
            mTitle = in.readString();
            mIdentifier = in.readString();
            mHTMLLink = in.readString();
            mPDFLink = in.readString();
            mMarkdownContent = in.readString();
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(mTitle);
            dest.writeString(mIdentifier);
            dest.writeString(mHTMLLink);
            dest.writeString(mPDFLink);
            dest.writeString(mMarkdownContent);
        }

        public String getTitle() {

            return mTitle;
        }

        public void setTitle(String value) {

            this.mTitle = value;
        }

        public String getIdentifier() {

            return mIdentifier;
        }

        public void setIdentifier(String value) {

            this.mIdentifier = value;
        }

        public String getHTMLLink() {

            return mHTMLLink;
        }

        public void setHTMLLink(String value) {

            this.mHTMLLink = value;
        }

        public String getPDFLink() {

            return mPDFLink;
        }

        public void setPDFLink(String value) {

            this.mPDFLink = value;
        }

        public String getMarkdownContent() {

            return mMarkdownContent;
        }

        public void setMarkdownContent(String value) {

            this.mMarkdownContent = value;
        }

        @Override
        public String toString() {

            // Used in debug logging; it includes the whole Markdown text, so the output can be
            // long.
            return "Topic{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mIdentifier='" + mIdentifier + '\'' +
                    ", mHTMLLink='" + mHTMLLink + '\'' +
                    ", mPDFLink='" + mPDFLink + '\'' +
                    ", mMarkdownContent='" + mMarkdownContent + '\'' +
                    '}';
        }
    }
}
