/*
 * Collects the answers of one step in an insertion-ordered map keyed by identifier, with the plain
 * answer under DEFAULT_KEY. When it is built from a Step, it also keeps that question's answer
 * format. Both constructors stamp start and end with the creation time. setResult moves the end
 * time forward each time the answer is set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.result;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of one step by identifier; a question's answer is kept under {@link #DEFAULT_KEY}.
 */
public class StepResult<T> extends Result
{
    public static final String DEFAULT_KEY = "answer";

    private Map<String, T> results = new LinkedHashMap<>();
    private AnswerFormat answerFormat;

    public StepResult(Step step)
    {
        this(step.getIdentifier());
        // Only question steps carry an answer format, so for other steps getAnswerFormat returns
        // null.
        if (step instanceof QuestionStep)
        {
            answerFormat = ((QuestionStep) step).getAnswerFormat();
        }
    }

    public StepResult(String identifier)
    {
        super(identifier);
        // Start and end begin equal, so a result that is never answered has a duration of zero.
        setStartDate(new Date());
        setEndDate(new Date());
    }

    public Map<String, T> getResults()
    {
        return results;
    }

    public void setResults(Map<String, T> results)
    {
        // Replaces the map itself rather than copying it, so later changes the caller makes to
        // that map show through here.
        this.results = results;
    }

    public T getResult()
    {
        return getResultForIdentifier(DEFAULT_KEY);
    }

    public void setResult(T result)
    {
        setResultForIdentifier(DEFAULT_KEY, result);
        setEndDate(new Date());
    }

    public T getResultForIdentifier(String identifier)
    {
        return results.get(identifier);
    }

    /**
     * Unlike setResult, this leaves the end date unchanged.
     */
    public void setResultForIdentifier(String identifier, T result)
    {
        results.put(identifier, result);
    }

    public AnswerFormat getAnswerFormat()
    {
        return answerFormat;
    }
}
