/*
 * Models a branching form as parsed from the server, with its id, name and pages. It also converts
 * each answered step back into an id/answer pair for submission.
 * SubmitRequest.createFromStepResult flattens whatever result object a step produced into one
 * string, and Gson later serializes those pairs.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchingStepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BranchingForm {

    @SerializedName("id")
    private String identifier;

    private String name;

    /**
     * The list stays empty when the JSON omits pages; getPage still guards against null.
     */
    private List<BranchablePage> pages = Collections.emptyList();

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public List<BranchablePage> getPages() {
        return pages;
    }

    /**
     * The index is a list position, not a pageNo. An out-of-range index or a null list gives null
     * rather than an exception.
     */
    public BranchablePage getPage(int index) {
        if (pages != null && index >= 0 && index < pages.size()) {
            return pages.get(index);
        }
        return null;
    }

    public static class SubmitRequest {
        @SerializedName("id")
        private String identifier;
        private String answer;

        public SubmitRequest(String identifier, String answer) {
            this.identifier = identifier;
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }

        @Override
        public String toString() {
            return "SubmitRequest{" +
                    "identifier='" + identifier + '\'' +
                    ", answer='" + answer + '\'' +
                    '}';
        }

        public static SubmitRequest createFromStepResult(StepResult result) {
            // Only BranchingStepResult is accepted; any other StepResult fails this cast with
            // ClassCastException.
            BranchingStepResult branchingStepResult = (BranchingStepResult) result;
            String stepIdentifier = branchingStepResult.getStepIdentifier();

            Object resultObject = result.getResult();
            if (resultObject != null) {
                // Branch order decides the string. A Choice gives its value and a Boolean gives
                // Yes or No. An object array gives its elements joined by commas, e.g. {"a","b"}
                // gives a,b. A Long gives a date formatted by DateUtil, and anything else gives
                // String.valueOf.
                if (resultObject instanceof Choice) {
                    Choice choiceResult = (Choice) resultObject;
                    return new SubmitRequest(stepIdentifier, String.valueOf(choiceResult.getValue()));
                }
                else if (resultObject instanceof Boolean) {
                    boolean booleanValue = Boolean.valueOf(resultObject.toString());
                    String answerValue = booleanValue ? "Yes" : "No";
                    return new SubmitRequest(stepIdentifier, answerValue);
                }
                else if (isArray(resultObject)) {
                    String answerValue = StringUtils.join((Object[]) resultObject, ",");
                    return new SubmitRequest(stepIdentifier, answerValue);
                }
                else if (resultObject instanceof Long) {
                    Long resultDateObject = (Long) resultObject;
                    String answerValue = DateUtil.getFormattedDateString(resultDateObject);
                    return new SubmitRequest(stepIdentifier, answerValue);
                }
                else {
                    return new SubmitRequest(stepIdentifier, String.valueOf(resultObject));
                }
            } else {
                // A missing result still yields a request, with an empty answer.
                return new SubmitRequest(stepIdentifier, "");
            }

        }

        private static boolean isArray(Object obj) {
            return obj != null && obj.getClass().isArray();
        }

    }

}
