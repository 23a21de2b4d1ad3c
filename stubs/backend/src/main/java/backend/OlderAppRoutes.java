// Stand-in for the older app's REST backend (not available): the PatientKit endpoints the older app
// (com.dalnolio.patientkit, com.dalnolio.patientmonitoringapp) calls, keeping what is posted. Its activation
// codes, configuration, default symptoms and consent come from the data file backend/older-app.json beside this
// class. Verification codes are printed to the console (an email's as the link of its verification message,
// which opens the app's code check). Calls carry the auth token as "AuthToken"; a missing
// or unknown one is answered with 403, as the older API does.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.JSON;

public class OlderAppRoutes implements BackendServer.Routes {

    private final JsonNode data;
    /** Accounts by login ("email:..." or "phone:+CC number"): their user id. */
    private final Map<String, String> uidByLogin = new ConcurrentHashMap<>();
    /** Codes sent and waiting to be verified, by login. */
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    /** Logins whose code was verified. */
    private final Set<String> verifiedLogins = ConcurrentHashMap.newKeySet();

    public OlderAppRoutes() {
        try (InputStream in = OlderAppRoutes.class.getResourceAsStream("older-app.json")) {
            data = JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("backend/older-app.json cannot be read", e);
        }
    }

    @Override
    public void register(BackendServer s) {
        // onboarding
        s.route("GET", "/activation-codes/patient", Auth.NONE, this::activationCode);
        s.route("POST", "/registrations/email", Auth.NONE, c -> register(c, emailLogin(c.json().path("emailAddress").asText(""))));
        s.route("POST", "/registrations/phone", Auth.NONE, c -> register(c, phoneLogin(c.json())));
        s.route("GET", "/accounts/validate/email", Auth.NONE, c -> recover(c, emailLogin(c.query("emailAddress"))));
        s.route("GET", "/accounts/validate/phone", Auth.NONE, c -> recover(c, phoneLogin(c.query("countryCode"), c.query("localPhoneNumber"))));
        s.route("POST", "/accounts/validate/email", Auth.NONE, c -> verify(c, emailLogin(c.json().path("emailAddress").asText(""))));
        s.route("POST", "/accounts/validate/phone", Auth.NONE, c -> verify(c, phoneLogin(c.json())));
        s.route("GET", "/v1/versions", Auth.NONE, c -> Reply.ok(data.get("versions")));
        // configuration
        s.route("GET", "/user/{user_id}/configuration.json", Auth.NONE, this::configuration);
        s.route("GET", "/learn/{file}", Auth.NONE, this::learnFile);
        s.route("GET", "/user/{user_id}/defaultsymptom.json", Auth.NONE, c -> signedIn(c, () -> Reply.ok(data.get("defaultSymptoms"))));
        // consent
        s.route("GET", "/users/{user_id}/consents", Auth.NONE, c -> signedIn(c, () -> Reply.ok(data.get("consent"))));
        s.route("PUT", "/users/{user_id}/signature", Auth.NONE, this::signature);
        // profile
        s.route("GET", "/users/{user_id}/profileV2", Auth.NONE, this::getProfile);
        s.route("PUT", "/users/{user_id}/profileV2", Auth.NONE, this::updateProfile);
        s.route("PUT", "/users/{user_id}/account/phone", Auth.NONE, c -> signedIn(c, () -> requestContactCode(c, phoneLogin(c.json()))));
        s.route("PUT", "/users/{user_id}/account/email", Auth.NONE, c -> signedIn(c, () -> requestContactCode(c, emailLogin(c.json().path("emailAddress").asText("")))));
        s.route("POST", "/users/{user_id}/validate/phone", Auth.NONE, c -> signedIn(c, () -> verifyContact(c, phoneLogin(c.json()), "phoneNumber",
                c.json().path("countryCode").asText("") + c.json().path("localPhoneNumber").asText(""))));
        s.route("POST", "/users/{user_id}/validate/email", Auth.NONE, c -> signedIn(c, () -> verifyContact(c,
                emailLogin(c.json().path("emailAddress").asText("")), "emailAddress", c.json().path("emailAddress").asText(""))));
    }

    private interface Answer {
        Reply get() throws Exception;
    }

    private static String emailLogin(String email) {
        return email == null || email.isEmpty() ? "" : "email:" + email.toLowerCase();
    }

    private static String phoneLogin(String countryCode, String number) {
        return number == null || number.isEmpty() ? "" : "phone:" + (countryCode == null ? "" : countryCode) + number.replaceAll("[^0-9]", "");
    }

    private static String phoneLogin(JsonNode body) {
        return phoneLogin(body.path("countryCode").asText(""), body.path("localPhoneNumber").asText(""));
    }

    private boolean knownActivationCode(String code) {
        for (JsonNode known : data.path("activationCodes")) {
            if (known.asText().equals(code)) return true;
        }
        return false;
    }

    /** Sends a new code to the login (the earlier one stops working): here, the console; to an email, as a link. */
    private void sendCode(Call c, String login) {
        String code = c.server.newCode();
        pendingCodes.put(login, code);
        String address = login.substring(login.indexOf(':') + 1);
        if (login.startsWith("email:")) {
            System.out.println("Verification link for " + address + ": dalnolio://verify-email?verificationCode=" + code);
        } else {
            System.out.println("Verification code for " + address + ": " + code);
        }
    }

    private Reply activationCode(Call c) throws IOException {
        return knownActivationCode(c.query("activationCode")) ? Reply.text(200, "") : Reply.error(404, "Unknown activation code");
    }

    private Reply register(Call c, String login) throws Exception {
        JsonNode body = c.json();
        if (login.isEmpty()) return Reply.error(400, "emailAddress or localPhoneNumber is required");
        if (uidByLogin.containsKey(login) && !verifiedLogins.contains(login)) {
            // registered, not verified yet: "send the code again" (after a relaunch the app has no activation code)
            sendCode(c, login);
            return Reply.text(200, "");
        }
        if (!knownActivationCode(body.path("activationCode").asText())) return Reply.error(403, "Unknown activation code");
        if (uidByLogin.containsKey(login)) return Reply.error(409, "Already registered");
        String uid = c.server.newId();
        ObjectNode profile = JSON.createObjectNode().put("name", body.path("name").asText(""));
        if (login.startsWith("email:")) profile.put("emailAddress", body.path("emailAddress").asText());
        else profile.put("phoneNumber", body.path("countryCode").asText("") + body.path("localPhoneNumber").asText(""));
        c.server.collection(uid, "profileV2").put("profile", profile);
        c.server.collection(uid, "registration").put("registration", ((ObjectNode) body.deepCopy()).put("login", login));
        uidByLogin.put(login, uid);
        sendCode(c, login);
        return Reply.text(200, "");
    }

    private Reply recover(Call c, String login) {
        if (login.isEmpty() || !uidByLogin.containsKey(login)) return Reply.error(404, "No account with these details");
        sendCode(c, login);
        return Reply.text(200, "");
    }

    /** Accepts only the last code sent to the login, once; answers the account's id and a new auth token. */
    private Reply verify(Call c, String login) throws Exception {
        String code = c.json().path("verificationCode").asText();
        String uid = uidByLogin.get(login);
        if (uid == null || !code.equals(pendingCodes.get(login))) return Reply.error(404, "Wrong verification code");
        pendingCodes.remove(login);
        verifiedLogins.add(login);
        return Reply.ok(JSON.createObjectNode().put("userId", uid).put("authToken", c.server.issueAuthToken(uid)));
    }

    /** Runs the answer only for the signed-in owner of the path's user id; 403 otherwise. */
    private Reply signedIn(Call c, Answer answer) throws Exception {
        String token = c.header("AuthToken");
        BackendServer.Token known = token == null ? null : c.server.authTokens.get(token);
        if (known == null || known.expiresAtMillis < System.currentTimeMillis()) return Reply.error(403, "Not signed in");
        if (!known.uid.equals(c.param("user_id"))) return Reply.error(403, "Not this user's data");
        c.uid = known.uid;
        return answer.get();
    }

    /** The configuration; while the consent the configuration asks for is not signed, 428. */
    private Reply configuration(Call c) throws Exception {
        return signedIn(c, () -> {
            JsonNode configuration = data.get("configuration");
            boolean consentNeeded = configuration.path("global").path("consent").asText().equals("true");
            if (consentNeeded && c.server.collection(c.uid, "consent").isEmpty()) return Reply.error(428, "Consent pending");
            return Reply.ok(withLinksOn(configuration, c.server.baseUrl()));
        });
    }

    /** The views' links given as paths ("/learn/...") point at this server. */
    private static JsonNode withLinksOn(JsonNode configuration, String baseUrl) {
        JsonNode copy = configuration.deepCopy();
        for (JsonNode view : copy.path("views")) {
            if (!(view.path("properties") instanceof ObjectNode)) continue;
            ObjectNode properties = (ObjectNode) view.path("properties");
            for (String key : new String[] {"icon", "htmllink", "pdflink"}) {
                String link = properties.path(key).asText("");
                if (link.startsWith("/")) properties.put(key, baseUrl + link.substring(1));
            }
        }
        return copy;
    }

    /** A learn page, PDF or logo of the configuration's learn tab (resources backend/learn/). */
    private Reply learnFile(Call c) throws IOException {
        String file = c.param("file");
        if (file.contains("/")) return Reply.error(404, "No such page");
        try (InputStream in = OlderAppRoutes.class.getResourceAsStream("learn/" + file)) {
            if (in == null) return Reply.error(404, "No such page");
            String type = file.endsWith(".html") ? "text/html; charset=utf-8"
                    : file.endsWith(".pdf") ? "application/pdf" : file.endsWith(".png") ? "image/png" : "application/octet-stream";
            return Reply.bytes(200, type, in.readAllBytes());
        }
    }

    private Reply signature(Call c) throws Exception {
        return signedIn(c, () -> {
            String contentType = c.header("Content-Type");
            Map<String, Multipart.Part> parts = Multipart.parse(contentType, c.body);
            Multipart.Part consentPart = parts.get("userConsent");
            Multipart.Part image = parts.get("signatureImg");
            if (consentPart == null || image == null || image.data.length == 0) return Reply.error(400, "userConsent and signatureImg are required");
            ObjectNode consent = (ObjectNode) JSON.readTree(new String(consentPart.data, StandardCharsets.UTF_8));
            consent.put("signatureBytes", image.data.length);
            c.server.collection(c.uid, "consent").put("consent", consent);
            c.server.collection(c.uid, "signature").put("signature", JSON.createObjectNode().put("bytes", image.data.length));
            return Reply.text(200, "");
        });
    }

    private Reply getProfile(Call c) throws Exception {
        return signedIn(c, () -> {
            ObjectNode profile = c.server.collection(c.uid, "profileV2").get("profile");
            boolean complete = profile != null && profile.has("dateOfBirth");
            return Reply.ok(JSON.createObjectNode().<ObjectNode>set("profile", profile).put("complete", complete));
        });
    }

    private Reply updateProfile(Call c) throws Exception {
        return signedIn(c, () -> {
            ObjectNode profile = c.server.collection(c.uid, "profileV2").computeIfAbsent("profile", k -> JSON.createObjectNode());
            profile.setAll((ObjectNode) c.json());
            return Reply.text(200, "");
        });
    }

    private Reply requestContactCode(Call c, String login) {
        if (login.isEmpty()) return Reply.error(400, "emailAddress or localPhoneNumber is required");
        if (uidByLogin.containsKey(login) && !uidByLogin.get(login).equals(c.uid)) return Reply.error(409, "Already registered");
        sendCode(c, login);
        return Reply.text(200, "");
    }

    private Reply verifyContact(Call c, String login, String field, String value) throws Exception {
        if (!c.json().path("verificationCode").asText().equals(pendingCodes.get(login))) return Reply.error(404, "Wrong verification code");
        pendingCodes.remove(login);
        uidByLogin.put(login, c.uid);
        verifiedLogins.add(login);
        ObjectNode profile = c.server.collection(c.uid, "profileV2").computeIfAbsent("profile", k -> JSON.createObjectNode());
        profile.put(field, value);
        return Reply.text(200, "");
    }
}
