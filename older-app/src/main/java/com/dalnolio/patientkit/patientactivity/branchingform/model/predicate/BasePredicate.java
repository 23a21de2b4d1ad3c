/*
 * Turns a stored target string and a task's recorded answer into two string sets so that
 * subclasses can compare them. The target string is parsed once, on first use, into a set of
 * trimmed items. The answer is found in the task result by result key, and its nested "answer"
 * result is flattened into strings. Subclasses call getMatchingResults with mResultKey and compare
 * the result with getTargetSet.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model.predicate;

import android.support.annotation.NonNull;

import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java9.util.Optional;
import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

abstract class BasePredicate implements Serializable {

    private static final String DEFAULT_QUESTION_ANSWER_KEY = "answer";
    private static final String SET_DELIMITER = ",";

    /**
     * Package-visible so that subclasses can pass it to getMatchingResults.
     */
    final String mResultKey;
    private final String mTargetValue;
    /**
     * Stays null until the first getTargetSet call parses mTargetValue.
     */
    private Set<String> mLazyTargetSet;

    BasePredicate(@NonNull String resultKey, @NonNull final String targetValue) {
        mResultKey = resultKey;
        mTargetValue = targetValue;
    }

    /**
     * The value is checked once without the lock and again inside it, so two threads racing on
     * first use still parse the target string only once.
     */
    Set<String> getTargetSet() {
        if (mLazyTargetSet == null) {
            synchronized (this) {
                if (mLazyTargetSet == null) {
                    mLazyTargetSet = extractTargetSet(mTargetValue);
                }
            }
        }

        return mLazyTargetSet;
    }

    /**
     * A null input gives an empty set. Example: `["a", "b", ""]` loses its quotes and brackets to
     * become `a, b, `, splits into "a", " b", " ", and after trimming and dropping empty items
     * yields {a, b}.
     */
    static Set<String> extractTargetSet(String targetValue) {
        return StreamSupport.stream(targetValue != null
                ? Arrays.asList(removeUnwantedCharacters(targetValue).split(SET_DELIMITER))
                : Collections.<String>emptyList())
                .map(String::trim)
                .filter(item -> item.length() > 0)
                .collect(Collectors.toSet());
    }

    private static String removeUnwantedCharacters(String targetValue) {
        // Only double quotes and square brackets are stripped; any other character stays part of
        // an item.
        return targetValue.replace("\"", "").replace("[", "").replace("]", "");
    }

    /**
     * Returns an empty set when the result is null, when no entry's key equals resultKey, or when
     * the matching step result has no "answer" sub-result.
     */
    static Set<String> getMatchingResults(String resultKey, TaskResult result) {

        if (result != null) {
            // The filter drops a step result that has no answer, so the Optional is empty and the
            // empty-set return below is used.
            Optional currentResult = StreamSupport.stream(result.getResults().entrySet())
                    .filter(entry -> entry.getKey().equals(resultKey))
                    .findFirst()
                    .map(Map.Entry::getValue)
                    .filter(stepResult -> stepResult.getResultForIdentifier(DEFAULT_QUESTION_ANSWER_KEY) != null)
                    .map(stepResult -> stepResult.getResultForIdentifier(DEFAULT_QUESTION_ANSWER_KEY));

            if (currentResult.isPresent()) {
                return flattenResult(currentResult.get());
            }
        }

        return Collections.emptySet();
    }

    /**
     * A String becomes a one-item set, an array becomes its elements' toString values, a Choice
     * becomes its value, and a Boolean becomes "Yes" or "No". Any other type gives an empty set.
     * Example: an Object[] {1, 2} gives {"1", "2"}.
     */
    static Set<String> flattenResult(Object currentResult) {

        if (currentResult instanceof String) {
            return new HashSet(Collections.singletonList((String) currentResult));
        } else if (currentResult instanceof Object[]) {
            return StreamSupport.stream(Arrays.asList((Object[]) currentResult))
                    .map(Object::toString)
                    .collect(Collectors.toSet());
        } else if (currentResult instanceof Choice){
            return new HashSet(Collections.singletonList(((Choice)currentResult).getValue()));
        } else if (currentResult instanceof Boolean) {
            return new HashSet(Collections.singletonList(((Boolean)currentResult)? "Yes" : "No"));
        }

        return Collections.emptySet();
    }
}
