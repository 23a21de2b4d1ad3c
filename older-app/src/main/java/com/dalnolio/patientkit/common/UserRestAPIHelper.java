/*
 * Wraps the User REST API as static calls that build AndroidNetworking requests and report results
 * through Guava FutureCallbacks, or through an OkHttp Callback for the consent signature upload.
 * Most methods make a random UUID, tag the request with it, queue the call and return the UUID at
 * once; the listener later fires the callback. Onboarding and login calls send
 * networking.unAuthorizedHeaders(), while user-scoped calls send authorizedHeaders() and fill path
 * placeholders such as {userId} from addPathParameter. Error listeners usually log the ANError,
 * map chosen HTTP status codes to localized messages or to the shared consent and session hooks in
 * PatientKitNetworking, use a server message from extractMessage when there is one, and otherwise
 * fall back to the inherited returnErrorOnCallback.
 */
package com.dalnolio.patientkit.common;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;
import com.dalnolio.patientkit.onboarding.consent.ConsentModel;
import com.dalnolio.patientkit.onboarding.consent.UserConsentModel;
import com.dalnolio.patientkit.patientactivity.cameracommon.notes.NoteBody;
import com.dalnolio.patientkit.patientactivity.cameracommon.notes.PhotoNote;
import com.dalnolio.patientkit.profile.Profile;
import com.dalnolio.patientkit.profile.ProfileV2Model;
import com.dalnolio.patientkit.profile.thirdparty.ThirdParty;

import java.io.File;
import java.io.InvalidObjectException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper functions for connecting to the User REST API.
 */
public class UserRestAPIHelper extends RestAPIHelper {
	/**
	 * Path templates are joined to the base URL by networking.getURLStringOf, and each {name}
	 * token is filled by addPathParameter with the matching key constant below (USER_ID,
	 * SERVICE_ID, RESOURCE_ID). Because of this the token spelling here and the key string values
	 * must stay identical.
	 */
	private static final String PROFILE_PATH_STRING = "/user/{userId}/profile.json";
  /**
   * The profile is read from the ".json" path above but posted to this path without the suffix.
   * Resource notes below follow the same split between GET and POST paths.
   */
  private static final String PROFILE_PATH_POST_STRING = "/user/{userId}/profile";
  private static final String RESET_PATH_STRING = "/security/reset";
  private static final String USER_PATH_STRING = "/security/login.json";
  private static final String REGISTER_PATH_STRING = "/user/register";
  /**
   * Both "/users/" (plural) and "/user/" (singular) prefixes appear in this list. Each method uses
   * its own constant exactly as written, so the two prefixes are not interchangeable.
   */
  private static final String PROFILE_V2_PATH_STRING = "/users/{userId}/profileV2";
  private static final String CONSENT_PATH_STRING = "/users/{userId}/consents";
  private static final String CONSENT_SIGNATURE_PATH_STRING = "/users/{userId}/signature";
  private static final String CONFIGURATION_PATH_STRING = "/user/{userId}/configuration.json";
  private static final String DEFAULT_SYMPTOM_PATH_STRING = "/user/{userId}/defaultsymptom.json";
  private static final String UPDATE_DEVICE_TOKEN_PATH_STRING = "/user/{userId}/devicetoken";
  private static final String THIRD_PARTY_PATH_STRING = "/user/{userId}/thirdpartys";
  private static final String THIRD_PARTY_AUTH_PATH_STRING = "/user/{userId}/thirdparty/{serviceId}/authUrl";
  private static final String RESOURCE_PATH_STRING = "/user/{userId}/resource";
  private static final String RESOURCE_NOTE_GET_PATH_STRING = "/user/{userId}/resource/{resourceId}/notes.json";
  private static final String RESOURCE_NOTE_POST_PATH_STRING = "/user/{userId}/resource/{resourceId}/notes";
  private static final String RESOURCE_DELETE_PATH_STRING = "/user/{userId}/resource/{resourceId}";
  /**
   * This path ends in a slash; getQuestionnaireId posts to it exactly as written once {userId} is
   * filled in.
   */
  private static final String VIDEO_QUESTIONNAIRE = "/users/{userId}/video-questionnaires/";
  /**
   * The same path as ONBOARDING_VERIFY_EMAIL_CODE. Recovery sends a GET with a query parameter,
   * while verification sends a POST with a JSON body, so only the HTTP method separates the two
   * calls. The phone pair below works the same way.
   */
  private static final String ONBOARDING_RECOVER_USING_EMAIL = "/accounts/validate/email";
  private static final String ONBOARDING_RECOVER_USING_MOBILE = "/accounts/validate/phone" ;
  private static final String ONBOARDING_PATIENT_CODE_PATH_STRING = "/activation-codes/patient";
  private static final String ONBOARDING_VERIFY_EMAIL_CODE = "/accounts/validate/email";
  private static final String ONBOARDING_VERIFY_PHONE_CODE = "/accounts/validate/phone";
  private static final String ONBOARDING_REGISTRATION_EMAIL = "/registrations/email";
  private static final String ONBOARDING_REGISTRATION_PHONE = "/registrations/phone";
  /**
   * Wire names for multipart parts, query parameters and JSON body fields; changing a value
   * changes what the server receives. The recovery methods write "emailAddress",
   * "localPhoneNumber" and "countryCode" as literals, so those must change together with the
   * constants.
   */
  private static final String USER_CONSENT = "userConsent";
  private static final String SIGNATURE_IMG = "signatureImg";
  /**
   * Used twice: as the {resourceId} path placeholder name, and as the field read from the upload
   * response in postResource.
   */
  private static final String RESOURCE_ID = "resourceId";
  private static final String MIME_TYPE = "mimeType";
  private static final String DATETIME = "datetime";
  /**
   * Key for the {userId} placeholder in every user-scoped path above.
   */
  private static final String USER_ID = "userId";
  private static final String SERVICE_ID = "serviceId";
  private static final String PAYLOAD = "payload";
  private static final String CLIENT_TYPE = "clientType";
  private static final String CLIENT_VERSION = "clientVersion";
  private static final String ACTIVATION_CODE = "activationCode";
  private static final String VERIFICATION_CODE = "verificationCode";
  private static final String COUNTRY_CODE = "countryCode";
  private static final String LOCAL_PHONE_NUMBER = "localPhoneNumber";
  private static final String EMAIL_ADDRESS = "emailAddress";
  private static final String NAME = "name";
  private static final String VIDEO_STEP_DEFINITION_ID = "videoStepDefinitionId";
  private static final String VIDEO_QUESTIONNAIRE_ID = "videoQuestionnaireId";

  /**
	 * Contact the User API to login a user
	 * @param loginRequest The login info
	 * @param logInFutureCallback A FutureCallback to update when completed
	 *
	 * @return The request ID
	 */
	public static String loginUser(User.LoginRequest loginRequest, final FutureCallback<User> logInFutureCallback) {
		// The UUID is both the AndroidNetworking tag and the return value, so a caller can match
		// or cancel the in-flight request by this ID.
		final String requestId = UUID.randomUUID().toString();

		// The shared PatientKitNetworking instance provides the base URL, the header sets and the
		// extractMessage helper used in the error branch.
		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// Gson turns the request object into a JSON string, which is sent as the raw body with an
		// application/json content type.
		Gson gson = new Gson();
		String loginJson = gson.toJson(loginRequest);

		// Login goes out without authorized headers, since no session exists yet. The library
		// parses a successful body straight into a User.
		AndroidNetworking.post(networking.getURLStringOf(USER_PATH_STRING))
				.addHeaders(networking.unAuthorizedHeaders())
				.setTag(requestId)
				.setPriority(Priority.HIGH)
        .setContentType("application/json")
        .addStringBody(loginJson)
				.build()
				.getAsObject(User.class, new ParsedRequestListener<User>() {
					@Override
					public void onResponse(User response) {
						// The parsed User goes to the caller unchanged; the method does not
						// inspect or store it.
						logInFutureCallback.onSuccess(response);
					}

					@Override
					public void onError(ANError anError) {
            // Every error is logged before it is classified, including errors that carry no HTTP
            // response.
            logAnError(anError);
						//extracting message
						if(anError != null
                && anError.getResponse() != null) {
							// Only a 401 is handled here: the server's own message if
							// extractMessage finds one, or else the localized invalid username or
							// password string. For example, a 401 with no readable message still
							// gives the caller that fixed string.
							if(anError.getResponse().code() == 401){
								String extractedMessage = networking.extractMessage(anError);
								if(extractedMessage != null){
									logInFutureCallback.onFailure(new Throwable(extractedMessage));
								}else{
                  logInFutureCallback.onFailure(new Throwable(PatientKitApplication.getAppContext().getString(R.string.MPK_LOGIN_INVALID_USERNAME_OR_PASSWORD)));
								}
								// Returning here stops returnErrorOnCallback from firing a second
								// failure for the same 401.
								return;
							}
						}
						// Reached for every status other than 401 and for errors with no HTTP
						// response, such as a failed connection.
						returnErrorOnCallback(anError, logInFutureCallback);
					}
				});
		// Returned before the network call finishes; the callback is invoked later by the
		// listener.
		return requestId;
	}


  /**
   * Contact the User API to register a user
   * @param registration The registration info
   * @param registrationFutureCallback A FutureCallback to update when completed
   *
   * @return The request ID
   */
  public static String registerUser(User.RegisterRequest registration, final FutureCallback<Void> registrationFutureCallback) {
    // Like the other calls, this returns a fresh UUID that also tags the request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    Gson gson = new Gson();
    // The registration object is serialized by Gson and sent as the JSON body.
    String regString = gson.toJson(registration);

    AndroidNetworking.post(networking.getURLStringOf(REGISTER_PATH_STRING))
        .addHeaders(networking.unAuthorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .setContentType("application/json")
        .addStringBody(regString)
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // The response body is ignored; success carries null because the callback type is
            // Void.
            registrationFutureCallback.onSuccess(null);
          }

          @Override
          public void onError(ANError anError) {
            // A 403 maps to the invalid app code message and a 409 maps to the user already exists
            // message. Any other status uses the server's extracted message if there is one, and
            // otherwise goes to returnErrorOnCallback, as does an error with no HTTP response.
            logAnError(anError);
            //extracting message
            if(anError != null
                && anError.getResponse() != null) {
              if(anError.getResponse().code() == 403){
                // An InvalidObjectException is used for the mapped statuses and a plain Throwable
                // for extracted messages, so a caller can tell the two kinds of failure apart by
                // type.
                registrationFutureCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_REGISTER_INVALID_APP_CODE_MESSAGE)));
                return;
              }
              if(anError.getResponse().code() == 409){
                registrationFutureCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_REGISTER_USER_ALREADY_EXIST_MESSAGE)));
                return;
              }
              String extractedMessage = networking.extractMessage(anError);
              if(extractedMessage != null){
                registrationFutureCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            returnErrorOnCallback(anError, registrationFutureCallback);
          }
        });
    return requestId;
  }



  /**
   * Contact the User API to recover an account using an email address
   * @param emailAddress The email address info
   * @param forgotPasswordFutureCallback A FutureCallback to update when completed
   *
   * @return The request ID
   */
  public static String recoverAccountUsingEmail(String emailAddress, final FutureCallback<Void> forgotPasswordFutureCallback) {
    // The request ID is generated before building so it can be used as both tag and return value.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // A GET with no body: the address travels as a query parameter and no authorization is sent.
    AndroidNetworking.get(networking.getURLStringOf(ONBOARDING_RECOVER_USING_EMAIL))
        .addQueryParameter("emailAddress",emailAddress)
        .addHeaders(networking.unAuthorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // Any success response counts as a valid address; the body text is discarded.
            forgotPasswordFutureCallback.onSuccess(null);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if(anError != null
                && anError.getResponse() != null) {
              // A 404 reports the HTTP reason phrase of the response rather than a localized
              // string, wrapped in InvalidObjectException.
              if(anError.getResponse().code() == 404){
                forgotPasswordFutureCallback.onFailure(new InvalidObjectException(anError.getResponse().message()));
                return;
              }
              // For other statuses the server's extracted message is used when present.
              String extractedMessage = networking.extractMessage(anError);
              if(extractedMessage != null){
                forgotPasswordFutureCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            // Also reached when anError or its response is null, for example after a network
            // failure.
            returnErrorOnCallback(anError, forgotPasswordFutureCallback);
          }
        });
    return requestId;
  }

  /**
   * Contact the User API to recover an account using a mobile number
   */
  public static String recoverAccountUsingMobileNumber(String countryCode, String phoneNumber, final FutureCallback<Void> forgotPasswordFutureCallback) {
    // Same flow as the email recovery, but the number is split into a country code and a local
    // number.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // Both parts go as separate query parameters on a GET to the phone validation path.
    AndroidNetworking.get(networking.getURLStringOf(ONBOARDING_RECOVER_USING_MOBILE))
            .addQueryParameter("localPhoneNumber",phoneNumber)
            .addQueryParameter("countryCode",countryCode)
            .addHeaders(networking.unAuthorizedHeaders())
            .setTag(requestId)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(new StringRequestListener() {
              @Override
              public void onResponse(String response) {
                // Success carries null; the body is not read.
                forgotPasswordFutureCallback.onSuccess(null);
              }

              @Override
              public void onError(ANError anError) {
                logAnError(anError);
                //extracting message
                if(anError != null
                        && anError.getResponse() != null) {
                  // A 404 gives the HTTP reason phrase wrapped in InvalidObjectException, just as
                  // in the email recovery.
                  if(anError.getResponse().code() == 404){
                    forgotPasswordFutureCallback.onFailure(new InvalidObjectException(anError.getResponse().message()));
                    return;
                  }
                  String extractedMessage = networking.extractMessage(anError);
                  if(extractedMessage != null){
                    forgotPasswordFutureCallback.onFailure(new Throwable(extractedMessage));
                    return;
                  }
                }
                // Used for non-404 statuses without an extracted message and for errors with no
                // response.
                returnErrorOnCallback(anError, forgotPasswordFutureCallback);
              }
            });
    return requestId;
  }


  /**
   * Validate a patient activation code
   */
  public static String validatePatientCode(String activationCode, final FutureCallback<Void> validationCallback) {
    // The returned ID tags this validation request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    Gson gson = new Gson();

    // The activation code is checked with an unauthenticated GET, passed as the activationCode
    // query parameter.
    AndroidNetworking.get(networking.getURLStringOf(ONBOARDING_PATIENT_CODE_PATH_STRING))
        .addQueryParameter(ACTIVATION_CODE, activationCode)
        .addHeaders(networking.unAuthorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // Any success response means the code was accepted; nothing is parsed from the body.
            validationCallback.onSuccess(null);

          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if (anError != null
                && anError.getResponse() != null) {
              // A 404 means the code was not found and maps to the localized invalid activation
              // code message.
              if (anError.getResponse().code() == 404) {
                validationCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_ONBOARDING_INVALID_ACTIVATION_CODE)));
                return;
              }
              String extractedMessage = networking.extractMessage(anError);
              if (extractedMessage != null) {
                validationCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            // Other statuses without an extracted message, and errors with no response, go to the
            // shared fallback.
            returnErrorOnCallback(anError, validationCallback);
          }
        });
    return requestId;
  }



  // Registers a user by email with an activation code
  public static String registerUserWithEmail(String activationCode,
                                             String name,
                                             String email,
                                             final FutureCallback<Void> registrationCallback) {
    // The returned ID tags this registration request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The body is built by hand with org.json. Under that library's put rules, a null name or
    // email removes the key, so that field is left out of the body instead of being sent as null.
    JSONObject jsonObject = new JSONObject();
    // With constant keys these puts are not expected to throw; if one did, the error is logged and
    // the partly filled object is still sent.
    try {
      jsonObject.put(NAME, name);
      jsonObject.put(ACTIVATION_CODE, activationCode);
      jsonObject.put(EMAIL_ADDRESS, email);
    }
    catch (Exception e) {
      Log.e("UserRestAPIHelper",e.getMessage(), e);
    }

    // The JSON is sent as a string body to the email registration endpoint, without authorization.
    AndroidNetworking.post(networking.getURLStringOf(ONBOARDING_REGISTRATION_EMAIL))
        .addHeaders(networking.unAuthorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .setContentType("application/json")
        .addStringBody(jsonObject.toString())
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // Success carries null; any body text is ignored.
            registrationCallback.onSuccess(null);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if (anError != null
                && anError.getResponse() != null) {
              // A 409 conflict maps to the email already registered message.
              if (anError.getResponse().code() == 409) {
                registrationCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_ONBOARDING_EMAIL_ALREADY_REGISTERED)));
                return;
              }
              String extractedMessage = networking.extractMessage(anError);
              if (extractedMessage != null) {
                registrationCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            // Reached for errors without a response or without an extractable message.
            returnErrorOnCallback(anError, registrationCallback);
          }
        });
    return requestId;
  }

  // Verifies the code sent to an email address
  public static String verifyCodeForEmail(String verificationCode,
                                             String email,
                                             final FutureCallback<JSONObject> registrationCallback) {
    // The returned ID tags this verification request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // Besides the code and the address, the body names the client platform as "android" and a
    // fixed client version string.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(VERIFICATION_CODE, verificationCode);
      jsonObject.put(EMAIL_ADDRESS, email);
      jsonObject.put(CLIENT_TYPE, "android");
      jsonObject.put(CLIENT_VERSION, "3.1.1");
    }
    catch (Exception e) {
      Log.e("UserRestAPIHelper",e.getMessage(), e);
    }
    // A POST to the same path that email recovery reaches with a GET; here the response is parsed
    // as a JSONObject.
    AndroidNetworking.post(networking.getURLStringOf(ONBOARDING_VERIFY_EMAIL_CODE))
        .addHeaders(networking.unAuthorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .setContentType("application/json")
        .addStringBody(jsonObject.toString())
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            // The raw JSONObject goes to the caller, who reads its fields; nothing is checked
            // here.
            registrationCallback.onSuccess(response);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if (anError != null
                && anError.getResponse() != null) {
              // A 404 reuses the invalid activation code message, the same string
              // validatePatientCode shows.
              if (anError.getResponse().code() == 404) {
                registrationCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_ONBOARDING_INVALID_ACTIVATION_CODE)));
                return;
              }
              String extractedMessage = networking.extractMessage(anError);
              if (extractedMessage != null) {
                registrationCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            // Reached for errors with no response, or with no message that extractMessage can
            // find.
            returnErrorOnCallback(anError, registrationCallback);
          }
        });
    return requestId;
  }

  // Verifies the code sent to a phone number
  public static String verifyCodeForPhone(String verificationCode,
                                          String countryCode,
                                          String phoneNumber,
                                          final FutureCallback<JSONObject> registrationCallback) {
    // The returned ID tags this verification request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // Same body as the email verification, with the address replaced by countryCode and
    // localPhoneNumber.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(VERIFICATION_CODE, verificationCode);
      jsonObject.put(COUNTRY_CODE, countryCode);
      jsonObject.put(LOCAL_PHONE_NUMBER, phoneNumber);
      jsonObject.put(CLIENT_TYPE, "android");
      jsonObject.put(CLIENT_VERSION, "3.1.1");
    }
    catch (Exception e) {
      Log.e("UserRestAPIHelper",e.getMessage(), e);
    }
    // POSTs to the phone validation path, which phone recovery reaches with a GET.
    AndroidNetworking.post(networking.getURLStringOf(ONBOARDING_VERIFY_PHONE_CODE))
            .addHeaders(networking.unAuthorizedHeaders())
            .setTag(requestId)
            .setPriority(Priority.HIGH)
            .setContentType("application/json")
            .addStringBody(jsonObject.toString())
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
              @Override
              public void onResponse(JSONObject response) {
                // The parsed JSONObject is passed through as is.
                registrationCallback.onSuccess(response);
              }

              @Override
              public void onError(ANError anError) {
                logAnError(anError);
                //extracting message
                if (anError != null
                        && anError.getResponse() != null) {
                  // A 404 shows the invalid activation code message, as in the email variant.
                  if (anError.getResponse().code() == 404) {
                    registrationCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_ONBOARDING_INVALID_ACTIVATION_CODE)));
                    return;
                  }
                  String extractedMessage = networking.extractMessage(anError);
                  if (extractedMessage != null) {
                    registrationCallback.onFailure(new Throwable(extractedMessage));
                    return;
                  }
                }
                returnErrorOnCallback(anError, registrationCallback);
              }
            });
    return requestId;
  }

  // Registers a user by phone number with an activation code
  public static String registerUserWithPhoneNumber(String activationCode,
                                             String name,
                                             String countryCode,
                                             String phoneNumber,
                                             final FutureCallback<Void> registrationCallback) {
    // The returned ID tags this registration request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The body carries the name, the activation code and the split phone number; a null value
    // removes its key instead of sending null.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(NAME, name);
      jsonObject.put(ACTIVATION_CODE, activationCode);
      jsonObject.put(LOCAL_PHONE_NUMBER, phoneNumber);
      jsonObject.put(COUNTRY_CODE, countryCode);
    }
    catch (Exception e) {
      Log.e("UserRestAPIHelper",e.getMessage(), e);
    }

    // Sent without authorization to the phone registration endpoint.
    AndroidNetworking.post(networking.getURLStringOf(ONBOARDING_REGISTRATION_PHONE))
            .addHeaders(networking.unAuthorizedHeaders())
            .setTag(requestId)
            .setPriority(Priority.HIGH)
            .setContentType("application/json")
            .addStringBody(jsonObject.toString())
            .build()
            .getAsString(new StringRequestListener() {
              @Override
              public void onResponse(String response) {
                // Success carries null; the body is ignored.
                registrationCallback.onSuccess(null);
              }

              @Override
              public void onError(ANError anError) {
                logAnError(anError);
                //extracting message
                if (anError != null
                        && anError.getResponse() != null) {
                  // A 409 conflict maps to the phone already registered message.
                  if (anError.getResponse().code() == 409) {
                    registrationCallback.onFailure(new InvalidObjectException(PatientKitApplication.getAppContext().getString(R.string.MPK_ONBOARDING_PHONE_ALREADY_REGISTERED)));
                    return;
                  }
                  String extractedMessage = networking.extractMessage(anError);
                  if (extractedMessage != null) {
                    registrationCallback.onFailure(new Throwable(extractedMessage));
                    return;
                  }
                }
                // The shared fallback handles the remaining errors.
                returnErrorOnCallback(anError, registrationCallback);
              }
            });
    return requestId;
  }

  /**
   * Contact the User API to reset password.
   *
   * @param resetPasswordRequest The request object for the reset password call.
   * @param futureCallback A {@link FutureCallback} to update when completed
   *
   * @return The request ID
   */
  public static String resetPassword(User.ResetPasswordRequest resetPasswordRequest,final FutureCallback<Void> futureCallback) {
    // The returned ID tags this reset request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    Gson gson = new Gson();
    // The reset request object becomes the JSON body through Gson.
    String reqJSON = gson.toJson(resetPasswordRequest);

    // Sent without authorization, as with login.
    AndroidNetworking.post(networking.getURLStringOf(RESET_PATH_STRING))
                .addHeaders(networking.unAuthorizedHeaders())
                .setTag(requestId)
                .setPriority(Priority.HIGH)
            .setContentType("application/json")
                .addStringBody(reqJSON)
                .build()
                .getAsString(new StringRequestListener() {
                  @Override
                  public void onResponse(String response) {
                    // Success carries null; the response body is not read.
                    futureCallback.onSuccess(null);
                  }

                  @Override
                  public void onError(ANError anError) {
                    logAnError(anError);
                    //extracting message
                    if(anError != null
                        && anError.getResponse() != null
                        && anError.getResponse().code() == 401){
                      // Only a 401 reaches this point. It gives the server's message when one can
                      // be found, or else the localized invalid username or password string.
                      String extractedMessage = networking.extractMessage(anError);
                      if(extractedMessage != null){
                        futureCallback.onFailure(new Throwable(extractedMessage));
                        return;
                      }else{
            						futureCallback.onFailure(new Throwable(PatientKitApplication.getAppContext().getString(R.string.MPK_LOGIN_INVALID_USERNAME_OR_PASSWORD)));
                      }
                      // Ends the 401 branch after the fallback message so that
                      // returnErrorOnCallback does not report a second failure.
                      return;
                    }
                    // Any status other than 401, or an error without a response, goes here.
                    returnErrorOnCallback(anError, futureCallback);
                  }
                });
    return requestId;
  }

  /**
   * Get the ConfigurationSession for the current user
   * @param userId The user id
   * @param configurationAppSessionFutureCallback A FutureCallback to update when completed
   *
   * @return The request ID
   */
  public static String getConfiguration(String userId, final FutureCallback<ConfigurationSession> configurationAppSessionFutureCallback) {
    // The returned ID tags this configuration request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // An authorized GET with {userId} filled in; the body is parsed into a ConfigurationSession.
    AndroidNetworking.get(networking.getURLStringOf(CONFIGURATION_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsObject(ConfigurationSession.class, new ParsedRequestListener<ConfigurationSession>() {
          @Override
          public void onResponse(ConfigurationSession response) {
            // The parsed session goes to the caller unchanged.
            configurationAppSessionFutureCallback.onSuccess(response);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            // For any error that carries an HTTP response, the raw response is first handed to the
            // two shared PatientKitNetworking hooks, before the caller's callback is told.
            if(anError != null && anError.getResponse() != null) {
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
              // On a 401 this method also calls PatientKitApplication.resetSession() itself, after
              // the hooks have run.
              if(anError.getResponse().code() == 401){
                PatientKitApplication.resetSession();
              }
            }
            // The caller still gets a failure after any hook or session reset.
            returnErrorOnCallback(anError, configurationAppSessionFutureCallback);
          }
        });
    return requestId;
  }


  /**
   * Fetches the user's consent configuration as a ConsentModel with an authorized GET. Errors go
   * straight to returnErrorOnCallback with no logging, no status mapping and no consent or session
   * hooks. Returns the UUID used as the request tag.
   */
  public static String getConsentConfiguration(String userId, final FutureCallback<ConsentModel> consentConfigurationFutureCallback) {
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    AndroidNetworking.get(networking.getURLStringOf(CONSENT_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsObject(ConsentModel.class, new ParsedRequestListener<ConsentModel>() {
          @Override
          public void onResponse(ConsentModel response) {
            consentConfigurationFutureCallback.onSuccess(response);
          }

          @Override
          public void onError(ANError anError) {
            returnErrorOnCallback(anError, consentConfigurationFutureCallback);
          }
        });
    return requestId;
  }

  /**
   * Builds a multipart request with the signature image under signatureImg and the consent JSON
   * under userConsent, then passes it, together with the same parts as name-keyed maps, to
   * PutMultipartHelper.putMultipart along with the OkHttp Callback. This method returns the built
   * ANRequest itself rather than a request ID; the UUID serves only as its tag.
   */
  public static ANRequest putConsentConfiguration(String userId, UserConsentModel.ConsentLevel consentLevel, String phoneNumber, String personalId, String email, String fullName, File consentSignature, final Callback saveSignatureCallback) {
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The consent level and contact details are wrapped in a UserConsentModel, whose Gson
    // JsonObject form is sent as text.
    UserConsentModel consent = new UserConsentModel(consentLevel, phoneNumber, personalId, email, fullName);
    JsonObject consentJsonObject = consent.toJsonObject();

    // Form-data headers are used here instead of the JSON authorized headers. No AndroidNetworking
    // response listener is attached; the OkHttp Callback goes to putMultipart instead.
    ANRequest anRequest = AndroidNetworking.upload(networking.getURLStringOf(CONSENT_SIGNATURE_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addMultipartFile(SIGNATURE_IMG, consentSignature)
        .addMultipartParameter(USER_CONSENT, consentJsonObject.toString())
        .addHeaders(networking.authorizedFormDataHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build();

    // Each map holds a single entry, hence the capacity of 1. The keys repeat the part names used
    // in the builder above, so the two must stay in step.
    HashMap<String, String> userConsentMap = new HashMap<>(1);
    userConsentMap.put(USER_CONSENT, consentJsonObject.toString());

    HashMap<String, File> consentSignatureMap = new HashMap<>(1);
    consentSignatureMap.put(SIGNATURE_IMG, consentSignature);

    // The same consent string and signature file are passed again here, so they must match what
    // was added to the builder.
    PutMultipartHelper.putMultipart(anRequest, userConsentMap, consentSignatureMap, saveSignatureCallback);

      // The caller receives the request object, which it can use to cancel or inspect the upload.
      return anRequest;

  }


	/**
	 * Get the Profile for the current user
	 * @param userId The user id
	 * @param logInFutureCallback A FutureCallback to update when completed
	 *
	 * @return The request ID
	 */
	public static String getProfile(String userId, final FutureCallback<Profile> logInFutureCallback) {
		// The returned ID tags this profile request.
		final String requestId = UUID.randomUUID().toString();

		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// An authorized GET of the ".json" profile path, parsed into a Profile.
		AndroidNetworking.get(networking.getURLStringOf(PROFILE_PATH_STRING))
				.addPathParameter(USER_ID, userId)
				.addHeaders(networking.authorizedHeaders())
				.setTag(requestId)
				.setPriority(Priority.HIGH)
				.build()
				.getAsObject(Profile.class, new ParsedRequestListener<Profile>() {
					@Override
					public void onResponse(Profile response) {
						// The parsed profile goes to the caller unchanged.
						logInFutureCallback.onSuccess(response);

					}

					@Override
					public void onError(ANError anError) {
            // Unlike the later authorized reads, this error path does not call the consent or
            // session hooks.
            logAnError(anError);
						//extracting message
						if(anError != null
								&& anError.getResponse() != null){
							// When an HTTP response exists, the server's message is used if
							// extractMessage finds one.
							String extractedMessage = networking.extractMessage(anError);
							if(extractedMessage != null){
								logInFutureCallback.onFailure(new Throwable(extractedMessage));
								return;
							}
						}
						// Errors without a response, or with no message that can be found, go to
						// the shared fallback.
						returnErrorOnCallback(anError, logInFutureCallback);
					}
				});
		return requestId;
	}

  /**
   * Get the Profile V2 for the current user
   * @param userId The user id
   * @param logInFutureCallback A FutureCallback to update when completed
   *
   * @return The request ID
   */
  public static String getProfileV2(String userId, final FutureCallback<ProfileV2Model> logInFutureCallback) {
    // The returned ID tags this profile request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The same flow as getProfile but on the plural "/users/" V2 path, parsed into a
    // ProfileV2Model.
    AndroidNetworking.get(networking.getURLStringOf(PROFILE_V2_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsObject(ProfileV2Model.class, new ParsedRequestListener<ProfileV2Model>() {
          @Override
          public void onResponse(ProfileV2Model response) {
            // The parsed V2 profile goes to the caller unchanged.
            logInFutureCallback.onSuccess(response);

          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if(anError != null
                && anError.getResponse() != null){
              // A server message, if one can be found, takes priority over the shared fallback.
              String extractedMessage = networking.extractMessage(anError);
              if(extractedMessage != null){
                logInFutureCallback.onFailure(new Throwable(extractedMessage));
                return;
              }
            }
            // Reached for errors without a response, or without a message that extractMessage can
            // find.
            returnErrorOnCallback(anError, logInFutureCallback);
          }
        });
    return requestId;
  }


  /**
   * Update the Profile for the current user
   * @param userId The user id
   * @param userProfile The profile
   * @param updateFutureCallback A {@link FutureCallback} to update when completed
   *
   * @return The request ID
   */
  public static String updateProfile(String userId, Profile userProfile, final FutureCallback<Void> updateFutureCallback) {
    // The returned ID tags this profile update.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // POSTs to the profile path without the ".json" suffix. addApplicationJsonBody turns the
    // Profile object into the JSON body.
    AndroidNetworking.post(networking.getURLStringOf(PROFILE_PATH_POST_STRING))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setContentType("application/json")
        .addApplicationJsonBody(userProfile)
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // Success carries null; the response text is discarded.
            updateFutureCallback.onSuccess(null);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
						if(anError != null
								&& anError.getResponse() != null){
								// Every error with an HTTP response ends in this branch. The
								// caller gets the extracted server message or, when there is none,
								// the localized invalid username or password string, and the
								// return skips the shared fallback.
								String extractedMessage = networking.extractMessage(anError);
								if(extractedMessage != null){
									updateFutureCallback.onFailure(new Throwable(extractedMessage));
								}else{
									updateFutureCallback.onFailure(new Throwable(PatientKitApplication.getAppContext().getString(R.string.MPK_LOGIN_INVALID_USERNAME_OR_PASSWORD)));
								}
								return;
							}
						// Only errors with no HTTP response reach the shared fallback.
						returnErrorOnCallback(anError, updateFutureCallback);
          }
        });
    return requestId;
  }

  /**
	 * Get the defaultSymptoms for the current user
	 * @param userId The user id
	 * @param symptomFutureCallback A FutureCallback to update when completed
	 *
	 * @return The request ID
	 */
	public static String getDefaultSymptom(String userId, final FutureCallback<List<String>> symptomFutureCallback) {
		// The returned ID tags this symptom request.
		final String requestId = UUID.randomUUID().toString();

		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// The response is parsed as a JSON array of strings through getAsObjectList.
		AndroidNetworking.get(networking.getURLStringOf(DEFAULT_SYMPTOM_PATH_STRING))
				.addPathParameter(USER_ID, userId)
				.addHeaders(networking.authorizedHeaders())
				.setTag(requestId)
				.setPriority(Priority.HIGH)
				.build()
				.getAsObjectList(String.class, new ParsedRequestListener<List<String>>() {
					@Override
					public void onResponse(List<String> response) {
						// The list goes to the caller as parsed.
						symptomFutureCallback.onSuccess(response);
					}

					@Override
					public void onError(ANError anError) {
            logAnError(anError);
            // For HTTP errors, the raw response is given to the consent and session hooks before
            // the failure is reported.
            if(anError != null && anError.getResponse() != null) {
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            // The failure is always reported here, whether or not the hooks ran.
            returnErrorOnCallback(anError, symptomFutureCallback);
          }
				});
		return requestId;
	}

  /**
   * Update the devicetoken for push notifications
   * @param userId The user id
   * @param deviceToken The updated device token
   * @param updateDeviceTokenFutureCallback A {@link FutureCallback} to update when completed
   *
   * @return The request ID
   */
  public static String updatePushDeviceToken(String userId, User.updatedDeviceTokenRequest deviceToken, final FutureCallback<Void> updateDeviceTokenFutureCallback) {
    // The returned ID tags this device token update.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The token request object is sent as the JSON body of an authorized POST.
    AndroidNetworking.post(networking.getURLStringOf(UPDATE_DEVICE_TOKEN_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setContentType("application/json")
        .addApplicationJsonBody(deviceToken)
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {
            // Success carries null; the body is ignored.
            updateDeviceTokenFutureCallback.onSuccess(null);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            //extracting message
            if(anError != null
                && anError.getResponse() != null){
              // Every error with a response ends here with the extracted message or the localized
              // invalid username or password string; only errors with no response reach the
              // fallback.
              String extractedMessage = networking.extractMessage(anError);
              if(extractedMessage != null){
              updateDeviceTokenFutureCallback.onFailure(new Throwable(extractedMessage));
                }else{
                updateDeviceTokenFutureCallback.onFailure(new Throwable(PatientKitApplication.getAppContext().getString(R.string.MPK_LOGIN_INVALID_USERNAME_OR_PASSWORD)));
            }
              return;
            }
            returnErrorOnCallback(anError, updateDeviceTokenFutureCallback);
          }
        });
    return requestId;
  }

	/**
	 * Get the third parties for the current user
	 * @param userId The user id
	 * @param thirdPartyFutureCallback A FutureCallback to update when completed
	 *
	 * @return The request ID
	 */
	public static String getThirdParties(String userId, final FutureCallback<List<ThirdParty>> thirdPartyFutureCallback) {
		// The returned ID tags this third-party list request.
		final String requestId = UUID.randomUUID().toString();

		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// The response is parsed as a list of ThirdParty objects.
		AndroidNetworking.get(networking.getURLStringOf(THIRD_PARTY_PATH_STRING))
				.addPathParameter(USER_ID, userId)
				.addHeaders(networking.authorizedHeaders())
				.setTag(requestId)
				.setPriority(Priority.HIGH)
				.build()
				.getAsObjectList(ThirdParty.class, new ParsedRequestListener<List<ThirdParty>>() {
					@Override
					public void onResponse(List<ThirdParty> response) {
						// The list goes to the caller unchanged.
						thirdPartyFutureCallback.onSuccess(response);
					}

					@Override
					public void onError(ANError anError) {
            logAnError(anError);
            // HTTP errors pass through the consent and session hooks first.
            if(anError != null && anError.getResponse() != null) {
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, thirdPartyFutureCallback);
          }
				});
		return requestId;
	}

	/**
	 * Get the auth url for the given third party
	 * @param userId The user id
	 * @param serviceId The service id
	 * @param stringFutureCallback A FutureCallback to update when completed with a string
	 *
	 * @return The request ID
	 */
	public static String getThirdPartyAuthUrl(String userId, String serviceId, final FutureCallback<String> stringFutureCallback) {
		// The returned ID tags this auth URL request.
		final String requestId = UUID.randomUUID().toString();

		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// Both {userId} and {serviceId} are filled from path parameters.
		AndroidNetworking.get(networking.getURLStringOf(THIRD_PARTY_AUTH_PATH_STRING))
				.addPathParameter(USER_ID, userId)
				.addPathParameter(SERVICE_ID, serviceId)
				.addHeaders(networking.authorizedHeaders())
				.setTag(requestId)
				.setPriority(Priority.HIGH)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// The whole response body, taken as plain text, is handed over as the auth
						// URL; it is not parsed or checked.
						stringFutureCallback.onSuccess(response);
					}

					@Override
					public void onError(ANError anError) {
            logAnError(anError);
            // HTTP errors pass through the consent and session hooks before the failure is
            // reported.
            if(anError != null && anError.getResponse() != null) {
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, stringFutureCallback);
          }
				});
		return requestId;
	}

	/**
	 * Uploads files to the resource API
	 * @param userId The user id
	 * @param file File to upload
	 * @param isVideo is the file a video file
	 * @param photoUploadFutureCallback A FutureCallback to update when completed containing a resource id
	 *
	 * @return The request ID
	 */
	public static String postResource(String userId, File file, String videoQuestionnaireId, String readingId, boolean isVideo, final FutureCallback<String> photoUploadFutureCallback) {
		// The returned ID tags this upload.
		final String requestId = UUID.randomUUID().toString();

		final PatientKitNetworking networking = PatientKitNetworking.getInstance();

		// The MultiPartBuilder is kept unbuilt so that video-only query parameters can be added
		// conditionally before build().
		ANRequest.MultiPartBuilder anRequest = AndroidNetworking.upload(networking.getURLStringOf(RESOURCE_PATH_STRING))
				.addPathParameter(USER_ID, userId)
				.addQueryParameter(MIME_TYPE, (isVideo)? "video/mp4" : "image/jpeg")
				.addQueryParameter(DATETIME, DateUtil.getFormattedTime(new Date()))
				.addHeaders(networking.authorizedHeaders())
				.addMultipartFile(PAYLOAD, file)
				.setTag(requestId)
				.setPriority(Priority.HIGH);
    // Only videos carry the questionnaire and step IDs; for photos, videoQuestionnaireId and
    // readingId are ignored. readingId is sent under the videoStepDefinitionId key.
    if (isVideo) {
      anRequest.addQueryParameter(VIDEO_QUESTIONNAIRE_ID, videoQuestionnaireId);
      anRequest.addQueryParameter(VIDEO_STEP_DEFINITION_ID, readingId);
    }
    anRequest.build()
				.getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
					@Override
					public void onResponse(Response okHttpResponse, JSONObject response) {
						// Any status below 300 counts as success; for example, a 201 is treated as
						// a finished upload.
						if(okHttpResponse.code() < 300){
							String resourceIdString = null;
							try {
								// If the body has no resourceId field, getString throws. The
								// exception is logged and onSuccess still runs with a null ID, so
								// callers must allow for null.
								resourceIdString = response.getString(RESOURCE_ID);
							} catch (JSONException e) {
								Log.e("photo_", "onResponse: ", e);
							}
							photoUploadFutureCallback.onSuccess(resourceIdString);
						}else{
							// For a status of 300 or more that reaches onResponse, the inherited
							// handleResponseError builds the message, which is wrapped in an
							// Exception.
							photoUploadFutureCallback.onFailure(new Exception(handleResponseError(okHttpResponse)));
						}
					}

					@Override
					public void onError(ANError anError) {
            logAnError(anError);
            // HTTP errors pass through the consent and session hooks before the failure is
            // reported.
            if(anError != null && anError.getResponse() != null) {
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
						returnErrorOnCallback(anError, photoUploadFutureCallback);
					}
				});
		return requestId;
	}

  /**
   * Get the notes of a resource
   * @param userId The user id
   * @param resourceId The resource id
   * @param listFutureCallback A FutureCallback to update when completed containing the notes
   *
   * @return The request ID
   */
  public static String getNotes(String userId, String resourceId, final FutureCallback<List<PhotoNote>> listFutureCallback) {
    // The returned ID tags this notes request.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // Both {userId} and {resourceId} are filled from path parameters; the body is parsed as a list
    // of PhotoNote.
    AndroidNetworking.get(networking.getURLStringOf(RESOURCE_NOTE_GET_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addPathParameter(RESOURCE_ID, resourceId)
        .addHeaders(networking.authorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsObjectList(PhotoNote.class, new ParsedRequestListener<List<PhotoNote>>() {
          @Override
          public void onResponse(List<PhotoNote> response) {
            // The list goes to the caller as parsed.
            listFutureCallback.onSuccess(response);
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);
            if(anError != null && anError.getResponse() != null) {
              // For HTTP errors, the raw response is first given to the consent and session hooks.
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, listFutureCallback);
          }
        });
    return requestId;
  }


  /**
   * Post notes to the resources API
   * @param userId The user id
   * @param resourceId The resource id
   * @param noteText The text for the note
   * @param emptyFutureCallback An empty Future callback
   *
   * @return The request ID
   */
  public static String postNote(String userId, String resourceId, String noteText, final FutureCallback<Void> emptyFutureCallback) {
    // The returned ID tags this note post.
    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    // The note text is wrapped in a NoteBody and serialized as the JSON body; the POST path has no
    // ".json" suffix.
    AndroidNetworking.post(networking.getURLStringOf(RESOURCE_NOTE_POST_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addPathParameter(RESOURCE_ID, resourceId)
        .addHeaders(networking.authorizedHeaders())
        .setContentType("application/json")
        .addApplicationJsonBody(new NoteBody(noteText))
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsOkHttpResponse(new OkHttpResponseListener() {
          @Override
          public void onResponse(Response okHttpResponse) {
            // Success is judged only by status below 300; the response body is never read.
            if(okHttpResponse.code() < 300){
              emptyFutureCallback.onSuccess(null);
            }else{
              // Statuses of 300 or more get a message from handleResponseError, wrapped in an
              // Exception.
              emptyFutureCallback.onFailure(new Exception(handleResponseError(okHttpResponse)));
            }
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);

            if(anError != null && anError.getResponse() != null) {
              // HTTP errors pass through the consent and session hooks.
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, emptyFutureCallback);
          }
        });
    return requestId;
  }


  /**
   * POSTs to the video questionnaire path with only a JSON content type set and no body builder
   * call. On success the callback gets the whole response object as a JSON string rather than a
   * single field, so callers parse the ID out themselves. Returns the tag UUID.
   */
  public static String getQuestionnaireId(String userId,  final FutureCallback<String> callback) {

    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    AndroidNetworking.post(networking.getURLStringOf(VIDEO_QUESTIONNAIRE))
        .addPathParameter(USER_ID, userId)
        .addHeaders(networking.authorizedHeaders())
        .setContentType("application/json")
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            if (response != null) {
              // The whole JSONObject is turned back into text before it is handed over.
              callback.onSuccess(response.toString());
            }

          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);

            if(anError != null && anError.getResponse() != null) {
              // HTTP errors pass through the consent and session hooks.
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, callback);
          }
        });
    return requestId;
  }



  /**
   * Sends an authorized DELETE for one resource of the user; the resource ID fills {resourceId}.
   * Returns the UUID that tags the request.
   */
  public static String deleteResource(String userId, String resourceId, final FutureCallback<Void> callback) {

    final String requestId = UUID.randomUUID().toString();

    final PatientKitNetworking networking = PatientKitNetworking.getInstance();

    AndroidNetworking.delete(networking.getURLStringOf(RESOURCE_DELETE_PATH_STRING))
        .addPathParameter(USER_ID, userId)
        .addPathParameter(RESOURCE_ID, resourceId)
        .addHeaders(networking.authorizedHeaders())
        .setTag(requestId)
        .setPriority(Priority.HIGH)
        .build()
        .getAsOkHttpResponse(new OkHttpResponseListener() {
          @Override
          public void onResponse(Response okHttpResponse) {
            // Any status below 300, such as 204 No Content, counts as a successful delete; the
            // body is not read.
            if(okHttpResponse.code() < 300){
              callback.onSuccess(null);
            }else{
              // Wrapped in a plain Throwable here, where postNote uses Exception, so type checks
              // by callers differ between the two.
              callback.onFailure(new Throwable(handleResponseError(okHttpResponse)));
            }
          }

          @Override
          public void onError(ANError anError) {
            logAnError(anError);

            if(anError != null && anError.getResponse() != null) {
              // HTTP errors pass through the consent and session hooks before
              // returnErrorOnCallback reports them.
              PatientKitNetworking.startConsentIfNotGiven(anError.getResponse());
              PatientKitNetworking.resetSessionIfUnauthorized(anError.getResponse());
            }
            returnErrorOnCallback(anError, callback);
          }
        });
    return requestId;
  }
}
