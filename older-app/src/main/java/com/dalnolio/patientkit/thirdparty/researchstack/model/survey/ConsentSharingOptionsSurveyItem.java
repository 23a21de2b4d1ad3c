/*
 * Four public string fields, all null until assigned, with no methods, checks or behaviour.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.survey;

/**
 * The data-sharing question of a consent: who receives the data, where to learn more, and the texts shown.
 */
public class ConsentSharingOptionsSurveyItem {
    public String investigatorLongDescription;
    public String learnMoreHTMLContentURL;
    public String title;
    public String text;
}
