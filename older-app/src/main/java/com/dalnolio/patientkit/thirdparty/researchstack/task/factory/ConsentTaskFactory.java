/*
 * Turns a ConsentModel into one ordered consent task. Each model section becomes a step: Share
 * sections become a sharing-choice step, and every other section becomes a numbered visual step.
 * After the sections come a review-document step, a required name form and a signature step. One
 * HTML builder is seeded by getStringBuilder and then grows inside the section loop. It is handed
 * to the review step only after the loop, so the review text covers every section in model order.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.onboarding.consent.ConsentModel;
import com.dalnolio.patientkit.onboarding.consent.UserConsentModel;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.model.ConsentSection;
import com.dalnolio.patientkit.thirdparty.researchstack.model.ConsentSignature;
import com.dalnolio.patientkit.thirdparty.researchstack.model.survey.ConsentSharingOptionsSurveyItem;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentSharingStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentSignatureStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentVisualStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.ConsentDocumentStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ConsentSignatureStepLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsentTaskFactory {

    /**
     * Identifiers for the task and its steps. The two name questions are keyed by FIRST_NAME and
     * LAST_NAME inside the SIGNATURE_FORM_STEP form.
     */
    public static class IDS {
        public static final String CONSENT_SHARING_IDENTIFIER = "consentSharingOptions";
        public static final String CONSENT = "consent";
        public static final String CONSENT_DOC = "consent_doc";
        public static final String SIGNATURE_FORM_STEP = "form_step";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String SIGNATURE = "signature";
    }

    /**
     * The step order is: section steps in model order, then the review document, then the name
     * form, then the signature. With null or empty sections only those last three steps are built,
     * but the review HTML still has the header from getStringBuilder.
     */
    @NonNull
    public static OrderedTask createTask(Context context, @NonNull ConsentModel consentModel) {

        ConsentDocumentStep consentDocumentStep = new ConsentDocumentStep(IDS.CONSENT_DOC);
        consentDocumentStep.setConfirmMessage(consentModel.getReviewConfirmationMessage());

        // The builder already holds the header block here; each pass of the loop below appends a
        // heading and the summary of one section.
        StringBuilder consentHTML = getStringBuilder(context, consentModel);

        List<Step> steps = new ArrayList<>(1);

        if(consentModel.getSections() != null && !consentModel.getSections().isEmpty()){
            // Counts only visual steps; sharing sections do not advance it
            int i = 0;
            for (ConsentModel.Section section : consentModel.getSections()) {
                // Any type string that matches no identifier, including null, maps to Custom and
                // is built as a visual step.
                ConsentSection.Type sectionType = getTypeForString(section.getType());

                // The heading comes from the section type's title resource rather than from the
                // model. The summary is appended as-is, so any markup it carries is kept in the
                // review HTML.
                consentHTML.append("<div><h5>").append(context.getString(sectionType.getTitleResId())).append("</h5></div>");
                consentHTML.append(section.getSummary());
                // A Share section adds no visual step and does not advance the counter i.
                if (sectionType == ConsentSection.Type.Share) {
                    ConsentSharingStep step = createConsentSharingStep(context, consentModel, section);
                    steps.add(step);
                } else {
                    ConsentSection consentSection = new ConsentSection(sectionType);
                    consentSection.setSummary(section.getSummary());
                    consentSection.setHtmlContent(section.getHtmlDetail());

                    // sectionNum counts visual steps only, from 1, and the step id is that count
                    // minus one. For sections [A, Share, B] with A and B non-share, A gets id "0"
                    // and B gets id "1".
                    int sectionNum = ++i;
                    ConsentVisualStep step = new ConsentVisualStep(String.valueOf(sectionNum - 1), 1, 1);
                    step.setSection(consentSection);

                    // Only the first visual step gets the get-started label; every later visual
                    // step shows next. In the example above, A says get started and B says next,
                    // even with the sharing step between them.
                    int buttonText = (sectionNum > 1)
                            ? R.string.mpk_next
                            : R.string.mpk_get_started;
                    step.setNextButtonString(context.getString(buttonText));
                    steps.add(step);
                }
            }
        }

        // This must run after the loop; set earlier, the review text would lack the section
        // headings and summaries.
        consentDocumentStep.setConsentHTML(consentHTML.toString());

        steps.add(consentDocumentStep);

        // The form has the full-name string as its title and empty text; its two questions are
        // attached below.
        FormStep formStep = new FormStep(
                IDS.SIGNATURE_FORM_STEP,
                context.getString(R.string.mpk_consent_full_name),
                "");

        // Both name questions share this one single-line text format instance.
        TextAnswerFormat fullNameFormat = new TextAnswerFormat();
        fullNameFormat.setIsMultipleLines(false);

        QuestionStep firstNameStep = new QuestionStep(IDS.FIRST_NAME, "  ", fullNameFormat);
        firstNameStep.setPlaceholder(context.getString(R.string.mpk_first_name));
        firstNameStep.setOptional(false);

        QuestionStep lastNameStep = new QuestionStep(IDS.LAST_NAME, "", fullNameFormat);
        lastNameStep.setPlaceholder(context.getString(R.string.mpk_last_name));
        lastNameStep.setOptional(false);

        List<QuestionStep> formSteps = new ArrayList<>();
        formSteps.add(firstNameStep);
        formSteps.add(lastNameStep);

        formStep.setFormSteps(formSteps);
        formStep.setOptional(false);
        formStep.setStepTitle(R.string.mpk_empty_title);
        steps.add(formStep);

        // Of this object, only its date format string reaches the signature step.
        ConsentSignature consentSignature = new ConsentSignature();
        consentSignature.setRequiresName(true);
        consentSignature.setRequiresSignatureImage(true);

        ConsentSignatureStep signatureStep = new ConsentSignatureStep(IDS.SIGNATURE);
        signatureStep.setTitle(context.getString(R.string.mpk_rsb_consent_signature_title));
        signatureStep.setText(context.getString(R.string.mpk_rsb_consent_signature_instruction));
        signatureStep.setSignatureDateFormat(consentSignature.getSignatureDateFormatString());
        signatureStep.setOptional(false);
        signatureStep.setPositiveButtonText(R.string.mpk_rsb_done);
        signatureStep.setStepTitle(R.string.mpk_empty_title);
        // The signature step is drawn with ConsentSignatureStepLayout instead of its default
        // layout.
        signatureStep.setStepLayoutClass(ConsentSignatureStepLayout.class);
        steps.add(signatureStep);

        return new OrderedTask(IDS.CONSENT, steps);
    }

    /**
     * Builds the fixed top of the review HTML: a centred heading from resources, the model's
     * review title centred below it, then the model title as an h3. The builder is returned so
     * createTask can keep appending. A null review title or title is written as the text "null",
     * since String.format and StringBuilder.append both render null that way.
     */
    private static StringBuilder getStringBuilder(Context context, ConsentModel consentModel) {
        return new StringBuilder("</br>")
                    .append("<div style=\"padding: 10px 10px 10px 10px;\" class='header'>")
                    .append(
                            String.format(
                                    "<h1 style=\"text-align: center; font-family:sans-serif-light;\">%1$s</h1>",
                                    context.getString(R.string.mpk_rsb_consent_review_alert_title)))
                    .append(
                            String.format(
                                    "<p style=\"text-align: center\">%1$s</p>",
                                    consentModel.getReviewTitle()))
                    .append("</div>")
                    .append("</br>")
                    .append("<div><h3>").append(consentModel.getTitle()).append("</h3></div>");
    }

    /**
     * Builds the sharing step for a Share section. The survey item only carries values into the
     * step: the section's HTML detail goes in as the learn-more content, and the institute name is
     * formatted into the description text. When the institute full name is null, no choices are
     * built and the step gets a null answer format. Otherwise the two single-choice options map to
     * EXPORT_FOR_3RD_PARTIES (share widely) and EXPORT_FOR_CLINICIANS (share only with the
     * institution), in that order.
     */
    private static ConsentSharingStep createConsentSharingStep(Context context, ConsentModel consentModel, ConsentModel.Section section) {
        ConsentSharingOptionsSurveyItem item = new ConsentSharingOptionsSurveyItem();
        item.investigatorLongDescription = consentModel.getInstituteFullName();
        item.learnMoreHTMLContentURL = section.getHtmlDetail();
        item.text = String.format(
                context.getString(R.string.mpk_rsb_consent_sharing_options_description),
                consentModel.getInstituteFullName());

        ChoiceAnswerFormat choiceAnswerFormat = null;

        if (item.investigatorLongDescription != null) {
            String shareWidelyChoiceText = context.getString(R.string.mpk_rsb_consent_share_widely, item.investigatorLongDescription);
            Choice allCollectedData = new Choice(shareWidelyChoiceText, UserConsentModel.ConsentLevel.EXPORT_FOR_3RD_PARTIES);

            String shareOnlyInvestigatorChoiceText = context.getString(R.string.mpk_rsb_consent_share_only, item.investigatorLongDescription);
            Choice onlyInstitutionData = new Choice(shareOnlyInvestigatorChoiceText, UserConsentModel.ConsentLevel.EXPORT_FOR_CLINICIANS);

            Choice[] choice = new Choice[]{allCollectedData, onlyInstitutionData};

            choiceAnswerFormat = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.SingleChoice, choice);
        }

        ConsentSharingStep step = new ConsentSharingStep(IDS.CONSENT_SHARING_IDENTIFIER, item.title,
                item.learnMoreHTMLContentURL, choiceAnswerFormat);
        step.setStepTitle(R.string.mpk_empty_title);
        step.setTitle(context.getString(R.string.mpk_rsb_consent_share_title));
        step.setText(item.text);
        return step;
    }

    /**
     * Compares each type identifier, upper-cased, with the given string exactly. The model's
     * string must therefore already be fully upper-case; a lower- or mixed-case spelling falls
     * through to Custom.
     */
    private static ConsentSection.Type getTypeForString(String type) {
        for (ConsentSection.Type consentType : ConsentSection.Type.values()) {
            if (consentType.getIdentifier().toUpperCase().equals(type)) {
                return consentType;
            }
        }
        return ConsentSection.Type.Custom;
    }
}
