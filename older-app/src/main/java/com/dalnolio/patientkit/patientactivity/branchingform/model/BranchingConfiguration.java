/*
 * Holds a page-jump rule for a branching form: an optional predicate read from the JSON key
 * unless, and the page number to jump to. The nested Deserializer builds it from JSON. It turns
 * unless into either a BinaryOperatorPredicate that joins two comparisons or a single
 * ComparisonOperatorPredicate on a named answer. evaluateBranchCondition later runs that predicate
 * against a TaskResult.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.patientactivity.branchingform.model.predicate.BinaryOperatorPredicate;
import com.dalnolio.patientkit.patientactivity.branchingform.model.predicate.ComparisonOperatorPredicate;
import com.dalnolio.patientkit.patientactivity.branchingform.model.predicate.FormBranchPredicate;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class BranchingConfiguration implements Serializable {

    //The condition goes here.
    @SerializedName("unless")
    private FormBranchPredicate unless;

    /**
     * This is the page to jump to; the deserializer stores -1 when the JSON element is not an
     * object.
     */
    @SerializedName("destinationPageNo")
    private int destinationPageNo;

    BranchingConfiguration(FormBranchPredicate unless, int destinationPageNo) {
        this.unless = unless;
        this.destinationPageNo = destinationPageNo;
    }

    public int getDestinationPageNo() {
        return destinationPageNo;
    }

    /**
     * Returns false when no predicate was parsed, e.g. for a non-object element or an unless block
     * with neither leftExpr nor answerName. Otherwise it returns the predicate's own answer
     * against the task result.
     */
    public boolean evaluateBranchCondition(TaskResult taskResult) {
        return unless != null && unless.evaluate(taskResult);
    }

    public static class Deserializer implements JsonDeserializer<BranchingConfiguration> {

        private static final String UNLESS_ELEMENT = "unless";
        private static final String OPERATOR_ELEMENT = "operator";
        private static final String LEFT_EXPR_ELEMENT = "leftExpr";
        private static final String RIGHT_EXPR_ELEMENT = "rightExpr";
        private static final String COMPARISON_OPERATOR_ELEMENT = "comparisonOperator";
        private static final String ANSWER_NAME_ELEMENT = "answerName";
        private static final String VALUE_ELEMENT = "value";
        private static final String VALUE_ARRAY_ELEMENT = "values";
        private static final String DESTINATION_PAGE_ELEMENT = "destinationPageNo";
        private static final String LIST = "list";
        private static final String VALUE = "value";
        private static final String ITEM_TYPE = "itemType";

        @Override
        public BranchingConfiguration deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            FormBranchPredicate predicate = null;
            // The -1 marks no destination and survives only when the element is not a JSON object.
            int destinationPage = -1;

            boolean isJsonObject = element.isJsonObject();
            if (isJsonObject) {
                JsonObject elementAsJsonObject = element.getAsJsonObject();
                if (elementAsJsonObject.has(UNLESS_ELEMENT)) {
                    JsonObject unlessAsJsonObject = elementAsJsonObject.getAsJsonObject(UNLESS_ELEMENT);
                    // leftExpr is tested first, so an unless block carrying both keys becomes a
                    // binary predicate; a block with neither key leaves predicate null.
                    if (unlessAsJsonObject.has(LEFT_EXPR_ELEMENT)) {
                        predicate = createBinaryOperatorPredicate(unlessAsJsonObject);
                    } else if (unlessAsJsonObject.has(ANSWER_NAME_ELEMENT)) {
                        predicate = createComparisonPredicate(unlessAsJsonObject);
                    }
                }

                JsonElement destinationPageElement = elementAsJsonObject.get(DESTINATION_PAGE_ELEMENT);
                // destinationPageNo must be present whenever the element is an object: get returns
                // null for a missing key, and getAsInt then throws.
                destinationPage = destinationPageElement.getAsInt();
            }

            return new BranchingConfiguration(predicate, destinationPage);
        }

        private ComparisonOperatorPredicate createComparisonPredicate(JsonObject unlessAsJsonObject) {

            @ConfigurationItemType
            String itemType = unlessAsJsonObject.get(ITEM_TYPE).getAsString();
            final String expectedValue;
            switch (itemType) {
                case VALUE:
                    expectedValue = unlessAsJsonObject.get(VALUE_ELEMENT).getAsString();
                    break;
                case LIST:
                    // The array is kept as its compact JSON text, so values ["a","b"] becomes the
                    // expected-value string ["a","b"] for the comparison.
                    expectedValue = unlessAsJsonObject.get(VALUE_ARRAY_ELEMENT).getAsJsonArray().toString();
                    break;
                default:
                    expectedValue = unlessAsJsonObject.get(VALUE_ELEMENT).getAsString();
            }

            String question = unlessAsJsonObject.get(ANSWER_NAME_ELEMENT).getAsString();
            String operatorAsString = unlessAsJsonObject.get(OPERATOR_ELEMENT).getAsString();
            // valueOf needs the exact constant name; it throws IllegalArgumentException for any
            // other operator string, which fails the whole parse.
            ComparisonOperatorPredicate.ComparisonOperator comparisonOperator = ComparisonOperatorPredicate.ComparisonOperator.valueOf(operatorAsString);
            return new ComparisonOperatorPredicate(question, expectedValue, comparisonOperator);
        }

        private BinaryOperatorPredicate createBinaryOperatorPredicate(JsonObject unlessAsJsonObject) {
            JsonObject leftPredicateJsonObject = unlessAsJsonObject.getAsJsonObject(LEFT_EXPR_ELEMENT);
            // Each side goes through createComparisonPredicate, so each side must itself carry
            // itemType, answerName and operator.
            ComparisonOperatorPredicate leftPredicate = createComparisonPredicate(leftPredicateJsonObject);

            JsonObject rightPredicateJsonObject = unlessAsJsonObject.getAsJsonObject(RIGHT_EXPR_ELEMENT);
            ComparisonOperatorPredicate rightPredicate = createComparisonPredicate(rightPredicateJsonObject);

            // The joining operator comes from the key comparisonOperator, while a comparison's own
            // operator comes from the key operator.
            String operatorAsString = unlessAsJsonObject.get(COMPARISON_OPERATOR_ELEMENT).getAsString();
            BinaryOperatorPredicate.BinaryOperator binaryOperator = BinaryOperatorPredicate.BinaryOperator.valueOf(operatorAsString);

            return new BinaryOperatorPredicate(leftPredicate, rightPredicate, binaryOperator);
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface ConfigurationItemType {
        }

    }
}
