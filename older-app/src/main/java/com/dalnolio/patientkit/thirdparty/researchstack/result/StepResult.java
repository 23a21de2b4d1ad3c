package com.dalnolio.patientkit.thirdparty.researchstack.result;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answers of one step, by identifier; a question's own answer is kept under "answer".
 */
public class StepResult<T> extends Result {
    public static final String DEFAULT_KEY = "answer";

    private final Map<String, T> results = new LinkedHashMap<>();

    public StepResult(String identifier) {
        super(identifier);
    }

    public Map<String, T> getResults() {
        return results;
    }

    public T getResult() {
        return results.get(DEFAULT_KEY);
    }

    public void setResult(T result) {
        setResultForIdentifier(DEFAULT_KEY, result);
    }

    public T getResultForIdentifier(String identifier) {
        return results.get(identifier);
    }

    public void setResultForIdentifier(String identifier, T result) {
        results.put(identifier, result);
    }
}
