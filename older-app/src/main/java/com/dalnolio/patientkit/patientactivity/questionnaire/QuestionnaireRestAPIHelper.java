package com.dalnolio.patientkit.patientactivity.questionnaire;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.result.BranchingFormResult;

import java.util.List;
import java.util.UUID;

/**
 * Class that contain the methods of the REST API necessary to work with questionnaires.
 */

public class QuestionnaireRestAPIHelper extends RestAPIHelper {
    /**
     * The names in braces must match the path parameter keys USER_ID, FORM_ID and SUBMISSION_ID.
     */
    public static final String SUBMIT_QUESTIONNAIRE_PATH_STRING = "/user/{userId}/form/{formId}";

    /**
     * Only the user id is substituted here; the response is parsed as a list of Questionnaire.
     */
    public static final String QUESTIONNAIRE_PATH_STRING = "/user/{userId}/form.json";

    public static final String GET_QUESTIONNAIRE_RESULT_PATH_STRING = "/user/{userId}/form/{formId}/{submissionId}";

    private static final String USER_ID = "userId";

    private static final String FORM_ID = "formId";

    private static final String SUBMISSION_ID = "submissionId";

    /**
     * Function used to retrieve the questionnaires available for the user.
     * @param userId unique id of the user in the PatientKit API.
     * @param callback function to be executed when the questionnaires have been retrieved.
     * @return tag assigned to the request.
     */
    public static String getQuestionnaires(final String userId,
                                           final FutureCallback<List<Questionnaire>> callback) {
        // A random tag per request lets the caller cancel or look up this one request through the
        // networking library.
        String tag = UUID.randomUUID().toString();

        PatientKitNetworking networking = PatientKitNetworking.getInstance();

        AndroidNetworking
                .get(networking.getURLStringOf(QUESTIONNAIRE_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addHeaders(networking.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObjectList(Questionnaire.class, new ParsedRequestListener<List<Questionnaire>>() {
                    @Override
                    public void onResponse(List<Questionnaire> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);

                        // The session reset needs the HTTP response; errors with no response, such
                        // as connectivity failures, skip it and go straight to the callback.
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }

                        returnErrorOnCallback(anError, callback);
                    }
                });

        return tag;

    }

    /**
     * Function used to submit the answers passed as parameter to the PatientKit API.
     * @param userId unique id of the user in the PatientKit API.
     * @param questionnaireId unique id of the questionnaire in the PatientKit API.
     * @param answers answers to be submitted.
     * @param callback function to be executed when the answers have been submitted.
     * @return tag assigned to the request.
     */
    public static String submitQuestionnaire(final String userId,
                                             final String questionnaireId,
                                             final List<Questionnaire.SubmitRequest> answers,
                                             final FutureCallback<Void> callback) {
        String tag = UUID.randomUUID().toString();
        final PatientKitNetworking networking = PatientKitNetworking.getInstance();

        // Answers are serialized by hand and sent as a raw JSON string body, which is why the
        // content type is set explicitly.
        Gson gson = new Gson();
        String jsonAnswers = gson.toJson(answers);

        AndroidNetworking
                .post(networking.getURLStringOf(SUBMIT_QUESTIONNAIRE_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addPathParameter(FORM_ID, questionnaireId)
                .addHeaders(networking.authorizedHeaders())
                .setContentType("application/json")
                .addStringBody(jsonAnswers)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A successful response body is ignored; the caller learns only that the
                        // submission succeeded.
                        callback.onSuccess(null);
                    }

                    // Unlike the two GET requests, this error path does not reset the session on
                    // an unauthorized response.
                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);

                        // A message pulled from the error takes precedence and is delivered as a
                        // plain Throwable; only when none exists does the generic error path run.
                        String mapMessage = networking.extractMessage(anError);

                        if (mapMessage != null) {
                            callback.onFailure(new Throwable(mapMessage));
                            return;
                        }

                        returnErrorOnCallback(anError, callback);
                    }
        });

        return tag;
    }


    /**
     * Function used to retrieve a questionnaire result of the user.
     * @param userId unique id of the user in the PatientKit API.
     * @param formId unique id of the questionnaire in the PatientKit API.
     * @param submissionId unique id of the submission in the PatientKit API.
     * @param callback function to be executed when the result has been retrieved.
     * @return tag assigned to the request.
     */
    public static String getQuestionnaireResult(final String userId,
                                                final String formId,
                                                final String submissionId,
                                                final FutureCallback<BranchingFormResult> callback) {
        String tag = UUID.randomUUID().toString();

        PatientKitNetworking networking = PatientKitNetworking.getInstance();

        AndroidNetworking
                .get(networking.getURLStringOf(GET_QUESTIONNAIRE_RESULT_PATH_STRING))
                .addPathParameter(USER_ID, userId)
                .addPathParameter(FORM_ID, formId)
                .addPathParameter(SUBMISSION_ID, submissionId)
                .addHeaders(networking.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(BranchingFormResult.class, new ParsedRequestListener<BranchingFormResult>() {
                    @Override
                    public void onResponse(BranchingFormResult response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        logAnError(anError);

                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }

                        returnErrorOnCallback(anError, callback);
                    }
                });

        return tag;
    }
}
