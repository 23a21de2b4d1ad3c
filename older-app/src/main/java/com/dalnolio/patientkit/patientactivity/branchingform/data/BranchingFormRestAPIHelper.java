/*
 * Wraps the branching-form REST endpoints: listing a user's forms, posting a form's answers, and
 * fetching one submission's result. Each call builds a request with Rx2AndroidNetworking against a
 * path from PatientKitNetworking, fills the {userId}, {formId} and {submissionId} placeholders,
 * adds the authorized headers and tags the request with a fresh random UUID. The list and submit
 * calls return RxJava Singles. When one of these fails with an ANError, the error is logged, and
 * if the server body yields a message it is replaced by a plain Throwable carrying that text. The
 * two result calls report through a FutureCallback and return the request tag instead.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.data;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.common.RestAPIHelper;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.result.BranchingFormResult;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

public class BranchingFormRestAPIHelper extends RestAPIHelper {

    private static final String TAG = "BranchingFormRestApiHelper";
    /**
     * These are relative paths that getURLStringOf turns into full URLs. Each {name} segment is
     * filled by a matching addPathParameter call, so renaming a placeholder means changing that
     * call too.
     */
    private static final String QUESTIONNAIRE_PATH_STRING = "/user/{userId}/paginated_form.json";
    private static final String SUBMIT_QUESTIONNAIRE_PATH_STRING = "/user/{userId}/form/{formId}";
    private static final String GET_QUESTIONNAIRE_RESULT_PATH_STRING = "/user/{userId}/form/{formId}/{submissionId}";

    public static Single<List<BranchingForm>> getQuestionnaires(String userId) {

        // A fresh UUID per call keeps tags unique; here the tag is set on the request but not
        // handed back to the caller.
        String tag = UUID.randomUUID().toString();
        PatientKitNetworking patientKitNetworking = PatientKitNetworking.getInstance();
        // The parsed list arrives as one emission, which singleOrError turns into the Single's
        // value. The subscribeOn at the end moves subscription work onto RxJava's io scheduler.
        return Rx2AndroidNetworking
                .get(patientKitNetworking.getURLStringOf(QUESTIONNAIRE_PATH_STRING))
                .addPathParameter("userId", userId)
                .addHeaders(patientKitNetworking.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getObjectListObservable(BranchingForm.class)
                .singleOrError()
                .onErrorResumeNext(throwable -> {
                    // Errors that are not network errors skip all mapping and pass through
                    // unchanged at the final return.
                    if (throwable instanceof ANError) {
                        ANError anError = (ANError) throwable;
                        logAnError(anError);
                        String message = patientKitNetworking.extractMessage(anError);
                        // A server message wins: the error becomes a plain Throwable with that
                        // text and the session check below is skipped, so subscribers lose the
                        // ANError and its status code.
                        if (message != null) {
                            return Single.error(new Throwable(message));
                        }
                        if (anError != null && anError.getResponse() != null) {
                            // This is reached only when no message could be extracted and a
                            // response exists; resetSessionIfUnauthorized decides from that
                            // response.
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                    }
                    return Single.error(throwable);

                })
                .doOnEvent((branchingForms, throwable) -> Log.d(TAG, "Event"))
                .subscribeOn(Schedulers.io());
    }

    public static Single<String> submitQuestionnaire(String userId, String formId, List<BranchingForm.SubmitRequest> requests) {

        String tag = UUID.randomUUID().toString();
        PatientKitNetworking patientKitNetworking = PatientKitNetworking.getInstance();
        // Gson writes the list as a JSON array of objects with keys id and answer, e.g.
        // [{"id":"q1","answer":"Yes"}], which is sent as the raw string body.
        String json = new Gson().toJson(requests);

        // The reply body is taken as a plain string through firstOrError, which yields the first
        // emitted response.
        return Rx2AndroidNetworking
                .post(patientKitNetworking.getURLStringOf(SUBMIT_QUESTIONNAIRE_PATH_STRING))
                .addPathParameter("userId", userId)
                .addPathParameter("formId", formId)
                .addHeaders(patientKitNetworking.authorizedHeaders())
                .setContentType("application/json")
                .addStringBody(json)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getStringObservable()
                .firstOrError()
                .onErrorResumeNext(throwable -> {
                    // Errors map to a message Throwable as in getQuestionnaires, but without the
                    // unauthorized-session check.
                    if (throwable instanceof ANError) {
                        ANError anError = (ANError) throwable;
                        logAnError(anError);
                        String message = patientKitNetworking.extractMessage(anError);
                        if (message != null) {
                            return Single.error(new Throwable(message));
                        }
                    }
                    return Single.error(throwable);

                });
    }

    /**
     * Issues the GET asynchronously and returns the request tag at once. The parsed
     * BranchingFormResult, or the error, reaches futureCallback later through the networking
     * library's listener.
     */
    public static String getQuestionnaireResult(String userId, String formId, String submissionId, final FutureCallback<BranchingFormResult> futureCallback) {

        String tag = UUID.randomUUID().toString();

        PatientKitNetworking patientKitNetworking = PatientKitNetworking.getInstance();

        Rx2AndroidNetworking
                .get(patientKitNetworking.getURLStringOf(GET_QUESTIONNAIRE_RESULT_PATH_STRING))
                .addPathParameter("userId", userId)
                .addPathParameter("formId", formId)
                .addPathParameter("submissionId", submissionId)
                .addHeaders(patientKitNetworking.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(BranchingFormResult.class, new ParsedRequestListener<BranchingFormResult>() {
                    @Override
                    public void onResponse(BranchingFormResult questionnaireResult) {
                        futureCallback.onSuccess(questionnaireResult);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Logs the error and lets PatientKitNetworking reset the session on an
                        // unauthorized response. It then hands the error to the inherited
                        // returnErrorOnCallback, so the callback sees a failure whether or not a
                        // response body exists.
                        logAnError(anError);
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                        returnErrorOnCallback(anError, futureCallback);
                    }
                });

        // The tag is the caller's only handle on the in-flight request.
        return tag;
    }

    /**
     * Same endpoint and parsing as getQuestionnaireResult; the response is parsed as
     * BranchingFormResult.
     */
    public static String getBranchingFormResult(String userId, String formId, String submissionId, final FutureCallback<BranchingFormResult> futureCallback) {

        String tag = UUID.randomUUID().toString();

        PatientKitNetworking patientKitNetworking = PatientKitNetworking.getInstance();

        Rx2AndroidNetworking
                .get(patientKitNetworking.getURLStringOf(GET_QUESTIONNAIRE_RESULT_PATH_STRING))
                .addPathParameter("userId", userId)
                .addPathParameter("formId", formId)
                .addPathParameter("submissionId", submissionId)
                .addHeaders(patientKitNetworking.authorizedHeaders())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(BranchingFormResult.class, new ParsedRequestListener<BranchingFormResult>() {
                    @Override
                    public void onResponse(BranchingFormResult branchingFormResult) {
                        futureCallback.onSuccess(branchingFormResult);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Error handling matches getQuestionnaireResult: log, possible session
                        // reset, then a failure on the callback.
                        logAnError(anError);
                        if (anError != null && anError.getResponse() != null) {
                            PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
                        }
                        returnErrorOnCallback(anError, futureCallback);
                    }
                });

        return tag;
    }

}
