/*
 * A question step whose answer format must be a ChoiceAnswerFormat, passed up to QuestionStep
 * unchanged. It also holds the learn-more HTML, which is fixed at construction.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;

/**
 * The consent's data-sharing question, with a page to learn more.
 */
public class ConsentSharingStep extends QuestionStep {
    private final String learnMoreHtmlContent;

    public ConsentSharingStep(String identifier, String title, String learnMoreHtmlContent, ChoiceAnswerFormat answerFormat) {
        super(identifier, title, answerFormat);
        this.learnMoreHtmlContent = learnMoreHtmlContent;
    }

    public String getLearnMoreHtmlContent() {
        return learnMoreHtmlContent;
    }
}
