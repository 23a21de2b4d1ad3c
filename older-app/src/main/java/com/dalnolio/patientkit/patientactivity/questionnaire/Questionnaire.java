/*
 * Holds a questionnaire read from JSON and hands its questions to screens grouped by page. Gson
 * uses the nested Deserializer to build the object from the id, name and questions keys, and the
 * Serializer writes the same three keys back. Both hand each question to whatever handling the
 * context has for QuestionnaireQuestion. getSortedQuestions builds a fresh page map on every call
 * and never changes the held list. SubmitRequest is a separate holder pairing one question
 * identifier with an answer.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A questionnaire: its identifier, name and questions ("id", "name", "questions" in JSON).
 */
public class Questionnaire {
    /**
     * Shared by the serializer and the deserializer, so renaming one key changes both directions
     * at once.
     */
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String QUESTIONS_KEY = "questions";

    private final String identifier;
    private final String name;
    private final List<QuestionnaireQuestion> questions;

    public Questionnaire(String identifier, String name, List<QuestionnaireQuestion> questions) {
        this.identifier = identifier;
        this.name = name;
        this.questions = questions;
    }

    /** The questions by page number, each page's questions in their order. */
    public SortedMap<Integer, List<QuestionnaireQuestion>> getSortedQuestions() {
        // TreeMap keeps the page numbers ascending, and a question with no page is filed under
        // page 0; for example, pages 2, null and 1 give keys 0, 1 and 2.
        SortedMap<Integer, List<QuestionnaireQuestion>> pages = new TreeMap<>();
        for (QuestionnaireQuestion question : questions) {
            int page = question.getPage() != null ? question.getPage() : 0;
            if (!pages.containsKey(page)) {
                pages.put(page, new ArrayList<>());
            }
            pages.get(page).add(question);
        }
        for (List<QuestionnaireQuestion> page : pages.values()) {
            // Each page is sorted by order, with a missing order counting as 0. Collections.sort
            // is stable, so questions with equal orders keep their order from the questions list.
            Collections.sort(page, new Comparator<QuestionnaireQuestion>() {
                @Override
                public int compare(QuestionnaireQuestion a, QuestionnaireQuestion b) {
                    int orderA = a.getOrder() != null ? a.getOrder() : 0;
                    int orderB = b.getOrder() != null ? b.getOrder() : 0;
                    return Integer.compare(orderA, orderB);
                }
            });
        }
        return pages;
    }

    /** One answer sent back: the question's identifier and the answer. */
    public static class SubmitRequest {
        private final String questionId;
        private final String answer;

        public SubmitRequest(String questionId, String answer) {
            this.questionId = questionId;
            this.answer = answer;
        }
    }

    public static class Serializer implements JsonSerializer<Questionnaire> {
        @Override
        public JsonElement serialize(Questionnaire src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty(ID_KEY, src.identifier);
            json.addProperty(NAME_KEY, src.name);
            JsonArray questions = new JsonArray();
            // The questions list must be non-null here; each question is serialized with the
            // context's own handling of QuestionnaireQuestion.
            for (QuestionnaireQuestion question : src.questions) {
                questions.add(context.serialize(question, QuestionnaireQuestion.class));
            }
            json.add(QUESTIONS_KEY, questions);
            return json;
        }
    }

    public static class Deserializer implements JsonDeserializer<Questionnaire> {
        @Override
        public Questionnaire deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            List<QuestionnaireQuestion> questions = new ArrayList<>();
            // A missing questions key gives an empty list rather than null, so getSortedQuestions
            // then returns an empty map; a missing id or name becomes null.
            if (object.has(QUESTIONS_KEY)) {
                for (JsonElement question : object.getAsJsonArray(QUESTIONS_KEY)) {
                    questions.add(context.<QuestionnaireQuestion>deserialize(question, QuestionnaireQuestion.class));
                }
            }
            return new Questionnaire(
                    object.has(ID_KEY) ? object.get(ID_KEY).getAsString() : null,
                    object.has(NAME_KEY) ? object.get(NAME_KEY).getAsString() : null,
                    questions);
        }
    }
}
