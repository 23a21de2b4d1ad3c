/*
 * Renders a list of answers as Markdown under a heading taken from a given summary; the answers
 * list starts empty, so a result with no answers yields only the heading and the optional date
 * line.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.result;

import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * One submitted form as the server gives it back: each question answered, with its answer.
 */
public class BranchingFormResult {

    private List<Answer> answers = new ArrayList<>();

    public static class Answer {
        private String id;
        private String question;
        private String answer;
    }

    /**
     * The result as Markdown: the form's name and submission time from the summary, then each
     * question in bold followed by its answer.
     */
    public String getMarkdownContent(QuestionnaireResultSummary summary) {
        StringBuilder markdown = new StringBuilder();
        // The summary must be non-null; its name becomes a level-two heading.
        markdown.append("## ").append(summary.getName()).append("\n\n");
        // Without a date the italic time line is left out entirely.
        if (summary.getDate() != null) {
            markdown.append("_").append(DateUtil.getReadableTime(summary.getDate())).append("_\n\n");
        }
        for (Answer answer : answers) {
            // When the question text is null, the answer's id is used as the bold heading instead.
            markdown.append("**").append(answer.question != null ? answer.question : answer.id).append("**\n\n");
            markdown.append(answer.answer).append("\n\n");
        }
        return markdown.toString();
    }
}
