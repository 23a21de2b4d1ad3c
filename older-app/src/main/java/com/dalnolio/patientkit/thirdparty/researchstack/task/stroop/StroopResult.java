/*
 * Holds the answers of one Stroop run: a result carrying an identifier and a list of question
 * records that Gson writes under the key "samples". Questions are created detached and appended
 * with add, so only those passed to add are kept.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop;

import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class StroopResult extends Result implements Serializable{

    private static final String TAG = "StroopResult";
    public static final String VERSION = "1.0";

    @SerializedName("samples")
    protected ArrayList<Question> samples = new ArrayList<>();


    public StroopResult(String identifier) {
        super(identifier);
    }



    /**
     * Create a new question; it is not added to samples
     *
     * @return new question
     */
    public Question getQuestion() {
        return new Question();
    }

    public void add(Question question)
    {
        samples.add(question);
    }

    /**
     * Class representing single question
     */
    public static class Question implements Serializable
    {

        /**
         * Word shown, its ink colour and the colour picked, all as colour names; the times are
         * epoch milliseconds from System.currentTimeMillis.
         */
        public String text;
        public String color;
        public String colorSelected;
        public long endTime;
        public long startTime;

    }


}
