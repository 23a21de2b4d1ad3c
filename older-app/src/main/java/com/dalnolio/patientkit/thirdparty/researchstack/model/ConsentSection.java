/*
 * Describes one section of a consent document. Each Type constant carries a lower-case identifier
 * and a string resource for its title. A section's type is fixed at construction, while its
 * summary and HTML content are set later and stay null until then.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model;

import com.dalnolio.patientkit.R;

import java.io.Serializable;

/**
 * One section of a consent document: its kind, its summary and its full text (HTML).
 */
public class ConsentSection implements Serializable {
    /** The kinds of section; the identifier in upper case is the server's section type. */
    public enum Type {
        /**
         * By the rule above, DataGathering's identifier "data_gathering" corresponds to the server
         * type "DATA_GATHERING".
         */
        Overview("overview", R.string.mpk_consent_section_overview),
        DataGathering("data_gathering", R.string.mpk_consent_section_data_gathering),
        Privacy("privacy", R.string.mpk_consent_section_privacy),
        DataUse("data_use", R.string.mpk_consent_section_data_use),
        TimeCommitment("time_commitment", R.string.mpk_consent_section_time_commitment),
        StudySurvey("study_survey", R.string.mpk_consent_section_study_survey),
        StudyTasks("study_tasks", R.string.mpk_consent_section_study_tasks),
        Withdrawing("withdrawing", R.string.mpk_consent_section_withdrawing),
        Share("share", R.string.mpk_rsb_consent_share_title),
        Custom("custom", R.string.mpk_consent_section_custom);

        private final String identifier;
        private final int titleResId;

        Type(String identifier, int titleResId) {
            this.identifier = identifier;
            this.titleResId = titleResId;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    /**
     * The class is Serializable, and Java serializes an enum by its constant name, so renaming a
     * constant breaks reading sections serialized earlier.
     */
    private final Type type;
    private String summary;
    private String htmlContent;

    public ConsentSection(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
