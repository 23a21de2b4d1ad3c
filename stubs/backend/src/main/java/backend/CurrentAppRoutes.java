// Stand-in for the current app's REST backend (not available): the endpoints of the app's Retrofit
// interfaces (com.dalnolio.mp_networking.repo), answering from what was posted and from the data file.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.JSON;

public class CurrentAppRoutes implements BackendServer.Routes {

    private static final String USER = "/extensions/v1beta/user/{user_id}";

    @Override
    public void register(BackendServer s) {
        // auth
        s.route("POST", "/auth/v1beta/signup", Auth.NONE, this::signUp);
        s.route("POST", "/auth/v1beta/sendverificationtoken", Auth.NONE, this::sendVerificationToken);
        s.route("POST", "/auth/v1beta/signin", Auth.NONE, this::signIn);
        s.route("POST", "/auth/v1beta/refreshtoken", Auth.NONE, this::refreshToken);
        s.route("POST", "/auth/v1beta/authprofile", Auth.NONE, this::authProfile);
        s.route("GET", "/public/v1beta/activation-code/{activation_code}", Auth.NONE, this::activationCode);
        // user profile and deployment
        s.route("GET", USER, Auth.BEARER, this::getProfile);
        s.route("POST", USER, Auth.BEARER, this::updateProfile);
        s.route("GET", USER + "/configuration", Auth.BEARER, c -> {
            ObjectNode deployment = c.server.data().get("deployment").deepCopy();
            // a user who has signed the consent needs none any more
            if (!c.server.collection(c.uid, "consent").isEmpty()) deployment.put("consentNeeded", false);
            return Reply.ok(deployment);
        });
        s.route("POST", USER + "/consent/{consent_id}/sign", Auth.BEARER, c -> create(c, "consent", c.json(), "consentId", c.param("consent_id")));
        // key actions and appointments
        s.route("GET", USER + "/key-action", Auth.BEARER, this::keyActions);
        s.route("POST", USER + "/key-action/{key_action_id}", Auth.BEARER, this::markKeyAction);
        s.route("PUT", USER + "/appointment/search", Auth.BEARER, c -> Reply.ok(list(c, "appointment")));
        // module results
        s.route("POST", USER + "/module-result/{module_id}/search", Auth.BEARER, this::searchResults);
        s.route("POST", USER + "/module-result/{module_id}", Auth.BEARER, this::postResults);
        s.route("POST", "/extensions/v1beta/aggregate", Auth.BEARER, this::aggregate);
        // word recall (revere) test
        s.route("GET", USER + "/revere-test/", Auth.BEARER, c -> Reply.ok(list(c, "revere-test")));
        s.route("POST", USER + "/revere-test/start/", Auth.BEARER, this::startRevereTest);
        s.route("POST", USER + "/revere-test/{test_id}/words/{word_list_id}/audio/", Auth.BEARER, this::revereAudio);
        s.route("POST", USER + "/revere-test/{test_id}/finish", Auth.BEARER, this::finishRevereTest);
        // medications
        s.route("POST", USER + "/medication/retrieve", Auth.BEARER, this::retrieveMedications);
        s.route("POST", USER + "/medication/", Auth.BEARER, c -> create(c, "medication", c.json(), "enabled", null));
        s.route("POST", USER + "/medication/{medication_id}", Auth.BEARER, c -> update(c, "medication", c.param("medication_id")));
        // reminders
        s.route("PUT", USER + "/reminder/search", Auth.BEARER, this::searchReminders);
        s.route("POST", USER + "/reminder", Auth.BEARER, this::createReminder);
        s.route("GET", USER + "/reminder/{reminder_id}", Auth.BEARER, this::getReminder);
        s.route("POST", USER + "/reminder/{reminder_id}", Auth.BEARER, c -> update(c, "reminder", c.param("reminder_id")));
        s.route("DELETE", USER + "/reminder/{reminder_id}", Auth.BEARER, this::deleteReminder);
        // ECG device account, push device, storage
        s.route("POST", "/extensions/v1beta/kardia/patient/{user_id}", Auth.BEARER, this::kardiaPatient);
        s.route("POST", "/notification/v1beta/device/register", Auth.BEARER, c -> create(c, "device", c.json(), null, null));
        s.route("POST", "/storage/v1beta/upload/{bucket}", Auth.RAW_TOKEN, this::upload);
        s.route("GET", "/storage/v1beta/signed/url/{bucket}/{img_name}", Auth.BEARER, this::signedUrl);
        s.route("GET", "/storage/v1beta/file/{bucket}/{img_name}", Auth.NONE, this::download);
    }

    // ---- auth ----

    private static String login(JsonNode body) {
        String email = body.path("email").asText("");
        return email.isEmpty() ? body.path("phoneNumber").asText("") : email.toLowerCase();
    }

    private Reply signUp(Call c) throws Exception {
        JsonNode body = c.json();
        String login = login(body);
        if (login.isEmpty()) return Reply.error(400, "email or phoneNumber is required");
        BackendServer s = c.server;
        String uid = s.uidByLogin.computeIfAbsent(login, k -> s.newId());
        Map<String, ObjectNode> profiles = s.collection(uid, "profile");
        if (!profiles.containsKey(uid)) {
            ObjectNode profile = JSON.createObjectNode().put("id", uid).put("createDateTime", now());
            for (String field : new String[]{"email", "phoneNumber", "timezone"}) {
                if (body.hasNonNull(field)) profile.set(field, body.get(field));
            }
            if (body.hasNonNull("displayName")) profile.set("givenName", body.get("displayName"));
            for (String field : new String[]{"givenName", "familyName"}) {
                if (body.path("userAttributes").hasNonNull(field)) profile.set(field, body.path("userAttributes").get(field));
            }
            profiles.put(uid, profile);
        }
        return Reply.ok(JSON.createObjectNode().put("uid", uid));
    }

    private Reply sendVerificationToken(Call c) throws Exception {
        String login = login(c.json());
        if (!c.server.uidByLogin.containsKey(login)) return Reply.error(404, "No user " + login);
        String code = c.server.newCode();
        c.server.pendingCodes.put(login, code);
        System.out.println("Sign-in code for " + login + ": " + code);
        return Reply.ok(JSON.createObjectNode().put("ok", true));
    }

    private Reply signIn(Call c) throws Exception {
        JsonNode body = c.json();
        String login = login(body);
        String code = c.server.pendingCodes.get(login);
        if (code == null || !code.equals(body.path("confirmationCode").asText())) {
            return Reply.error(400, "Wrong confirmation code");
        }
        c.server.pendingCodes.remove(login);
        String uid = c.server.uidByLogin.get(login);
        String refreshToken = c.server.newId() + c.server.newId();
        c.server.uidByRefreshToken.put(refreshToken, uid);
        return Reply.ok(JSON.createObjectNode().put("refreshToken", refreshToken).put("uid", uid));
    }

    private Reply refreshToken(Call c) throws Exception {
        String uid = c.server.uidByRefreshToken.get(c.json().path("refreshToken").asText());
        if (uid == null) return Reply.error(401, "Unknown refresh token");
        return Reply.ok(JSON.createObjectNode()
                .put("authToken", c.server.issueAuthToken(uid))
                .put("expiresIn", c.server.tokenLifetimeSeconds()));
    }

    private Reply authProfile(Call c) throws Exception {
        BackendServer.Token token = c.server.authTokens.get(c.json().path("authToken").asText());
        if (token == null || token.expiresAtMillis < System.currentTimeMillis()) return Reply.error(401, "Unknown or expired token");
        return Reply.ok(JSON.createObjectNode().put("uid", token.uid));
    }

    private Reply activationCode(Call c) throws Exception {
        JsonNode code = c.server.data().path("activationCodes").get(c.param("activation_code"));
        return code == null ? Reply.error(404, "Unknown activation code") : Reply.ok(code);
    }

    // ---- profile ----

    private Reply getProfile(Call c) throws Exception {
        ObjectNode profile = c.server.collection(c.uid, "profile").get(c.uid);
        return profile == null ? Reply.error(404, "No profile") : Reply.ok(profile);
    }

    private Reply updateProfile(Call c) throws Exception {
        ObjectNode profile = c.server.collection(c.uid, "profile")
                .computeIfAbsent(c.uid, k -> JSON.createObjectNode().put("id", k).put("createDateTime", now()));
        profile.setAll((ObjectNode) c.json());
        profile.put("id", c.uid).put("updateDateTime", now());
        return Reply.ok(JSON.createObjectNode().put("id", c.uid));
    }

    // ---- key actions ----

    private Reply keyActions(Call c) throws Exception {
        Map<String, ObjectNode> actions = c.server.collection(c.uid, "key-action");
        synchronized (actions) {
            if (actions.isEmpty()) {
                for (JsonNode template : c.server.data().path("keyActions")) {
                    ObjectNode action = template.deepCopy();
                    String id = c.server.newId();
                    action.put("id", id).put("userId", c.uid).put("createDateTime", now());
                    actions.put(id, action);
                }
            }
        }
        return Reply.ok(list(c, "key-action"));
    }

    private Reply markKeyAction(Call c) throws Exception {
        ObjectNode action = c.server.collection(c.uid, "key-action").get(c.param("key_action_id"));
        if (action == null) return Reply.error(404, "No key action " + c.param("key_action_id"));
        ObjectNode mark = (ObjectNode) c.json();
        action.withArray("marks").add(mark);
        action.put("updateDateTime", now());
        return Reply.empty(200);
    }

    // ---- module results ----

    private Reply postResults(Call c) throws Exception {
        String module = c.param("module_id");
        ArrayNode ids = JSON.createArrayNode();
        for (JsonNode item : c.json()) {
            ObjectNode result = ((ObjectNode) item).deepCopy();
            String id = c.server.newId();
            result.put("id", id).put("userId", c.uid).put("moduleId", module).put("createDateTime", now());
            if (c.query("moduleConfigId") != null) result.put("moduleConfigId", c.query("moduleConfigId"));
            if (!result.hasNonNull("startDateTime")) result.put("startDateTime", now());
            c.server.collection(c.uid, "module-result").put(id, result);
            ids.add(id);
        }
        return Reply.json(201, JSON.createObjectNode().putPOJO("errors", new ArrayList<>()).set("ids", ids));
    }

    /** Answers {primitive type: [results]} for the modules, filtered by time, sorted, then skip and limit (0: none) applied. */
    private Reply searchResults(Call c) throws Exception {
        JsonNode request = c.json();
        String from = request.path("fromDateTime").asText(null);
        String to = request.path("toDateTime").asText(null);
        String sortField = request.hasNonNull("sort") ? request.get("sort").asText() : "startDateTime";
        boolean descending = "DESC".equalsIgnoreCase(request.path("direction").asText("ASC"));
        ObjectNode answer = JSON.createObjectNode();
        for (String module : c.param("module_id").split(",")) {
            List<ObjectNode> results = new ArrayList<>();
            for (ObjectNode result : list(c, "module-result")) {
                if (!module.equals(result.path("moduleId").asText())) continue;
                Instant start = Instant.parse(result.path("startDateTime").asText());
                if (from != null && start.isBefore(Instant.parse(from))) continue;
                if (to != null && start.isAfter(Instant.parse(to))) continue;
                results.add(result);
            }
            Comparator<ObjectNode> order = Comparator.comparing(r -> r.path(sortField).asText(r.path("startDateTime").asText()));
            results.sort(descending ? order.reversed() : order);
            int skip = request.path("skip").asInt(0);
            int limit = request.path("limit").asInt(0) > 0 ? request.get("limit").asInt() : results.size();
            // answered under each result's primitive type (a HeightZScore module holds "Height" primitives)
            for (ObjectNode result : results.subList(Math.min(skip, results.size()), Math.min(skip + limit, results.size()))) {
                answer.withArray(result.path("type").asText(module)).add(result);
            }
        }
        return Reply.ok(answer);
    }

    /**
     * Groups the results of moduleType between startDateTime and endDateTime by day, week or month
     * (mode) in the request's time zone, and answers each group's period with the function (SUM,
     * AVG, MIN, MAX, COUNT) of its numeric "value" fields.
     */
    private Reply aggregate(Call c) throws Exception {
        JsonNode request = c.json();
        String module = request.path("moduleType").asText();
        String mode = request.path("mode").asText("DAILY");
        String function = request.path("function").asText("SUM").toUpperCase();
        java.time.ZoneId zone = java.time.ZoneId.of(request.path("timezone").asText("UTC"));
        Map<String, List<Double>> groups = new java.util.TreeMap<>();
        Map<String, ObjectNode> periods = new java.util.HashMap<>();
        for (ObjectNode result : list(c, "module-result")) {
            if (!module.equals(result.path("moduleId").asText())) continue;
            Instant start = Instant.parse(result.path("startDateTime").asText());
            if (request.hasNonNull("startDateTime") && start.isBefore(Instant.parse(request.get("startDateTime").asText()))) continue;
            if (request.hasNonNull("endDateTime") && start.isAfter(Instant.parse(request.get("endDateTime").asText()))) continue;
            java.time.LocalDate day = start.atZone(zone).toLocalDate();
            ObjectNode period = JSON.createObjectNode().put("year", day.getYear()).put("month", day.getMonthValue());
            if (mode.equals("DAILY")) period.put("day", day.getDayOfMonth());
            if (mode.equals("WEEKLY")) period.put("week", day.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            String key = period.toString();
            periods.put(key, period);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(result.path("value").asDouble(0));
        }
        ArrayNode answer = JSON.createArrayNode();
        for (Map.Entry<String, List<Double>> group : groups.entrySet()) {
            java.util.DoubleSummaryStatistics stats = group.getValue().stream().mapToDouble(Double::doubleValue).summaryStatistics();
            double value = function.equals("AVG") ? stats.getAverage() : function.equals("MIN") ? stats.getMin()
                    : function.equals("MAX") ? stats.getMax() : function.equals("COUNT") ? stats.getCount() : stats.getSum();
            answer.addObject().put("value", value).set("timePeriod", periods.get(group.getKey()));
        }
        return Reply.ok(answer);
    }

    // ---- revere test ----

    private Reply startRevereTest(Call c) throws Exception {
        ObjectNode test = JSON.createObjectNode().put("id", c.server.newId()).put("status", "STARTED").put("startDateTime", now());
        ArrayNode lists = test.putArray("wordLists");
        for (JsonNode words : c.server.data().path("revereWordLists")) {
            lists.addObject().put("id", c.server.newId()).set("initialWords", words);
        }
        c.server.collection(c.uid, "revere-test").put(test.get("id").asText(), test);
        return Reply.ok(test);
    }

    private Reply revereAudio(Call c) throws Exception {
        ObjectNode test = c.server.collection(c.uid, "revere-test").get(c.param("test_id"));
        if (test == null) return Reply.error(404, "No test " + c.param("test_id"));
        ObjectNode audio = ((ObjectNode) c.json()).put("wordListId", c.param("word_list_id"));
        test.withArray("audio").add(audio);
        return Reply.empty(200);
    }

    private Reply finishRevereTest(Call c) throws Exception {
        ObjectNode test = c.server.collection(c.uid, "revere-test").get(c.param("test_id"));
        if (test == null) return Reply.error(404, "No test " + c.param("test_id"));
        test.put("status", "FINISHED").put("endDateTime", now());
        return Reply.empty(200);
    }

    // ---- medications and reminders ----

    private Reply retrieveMedications(Call c) throws Exception {
        JsonNode request = c.json();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode medication : list(c, "medication")) {
            if (request.path("onlyEnabled").asBoolean(false) && !medication.path("enabled").asBoolean(true)) continue;
            found.add(medication);
        }
        int skip = request.path("skip").asInt(0);
        int limit = request.path("limit").asInt(0) > 0 ? request.get("limit").asInt() : found.size();
        return Reply.ok(found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size())));
    }

    private Reply createReminder(Call c) throws Exception {
        ObjectNode reminder = (ObjectNode) c.json();
        if (reminder.hasNonNull("moduleId")) reminder.set("moduleName", reminder.get("moduleId"));
        return create(c, "reminder", reminder, null, null);
    }

    private Reply getReminder(Call c) throws Exception {
        ObjectNode reminder = c.server.collection(c.uid, "reminder").get(c.param("reminder_id"));
        return reminder == null ? Reply.error(404, "No reminder " + c.param("reminder_id")) : Reply.ok(reminder);
    }

    private Reply searchReminders(Call c) throws Exception {
        JsonNode request = c.json();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode reminder : list(c, "reminder")) {
            if (request.hasNonNull("enabled") && reminder.path("enabled").asBoolean() != request.get("enabled").asBoolean()) continue;
            if (request.hasNonNull("moduleId") && !request.get("moduleId").asText().equals(reminder.path("moduleId").asText())) continue;
            found.add(reminder);
        }
        return Reply.ok(found);
    }

    private Reply deleteReminder(Call c) throws Exception {
        return c.server.collection(c.uid, "reminder").remove(c.param("reminder_id")) == null
                ? Reply.error(404, "No reminder " + c.param("reminder_id"))
                : Reply.empty(204);
    }

    // ---- ECG device account and storage ----

    private Reply kardiaPatient(Call c) throws Exception {
        ObjectNode patient = ((ObjectNode) c.json()).put("id", c.server.newId())
                .put("password", c.server.newId()).put("mrn", c.uid);
        c.server.collection(c.uid, "kardia").put(patient.get("id").asText(), patient);
        ObjectNode profile = c.server.collection(c.uid, "profile").get(c.uid);
        if (profile != null) profile.put("kardiaId", patient.get("id").asText());
        return Reply.ok(patient);
    }

    private Reply upload(Call c) throws Exception {
        Map<String, Multipart.Part> parts = Multipart.parse(c.header("Content-Type"), c.body);
        Multipart.Part file = parts.get("file");
        Multipart.Part name = parts.get("filename");
        if (file == null) return Reply.error(400, "No file part");
        String fileName = name != null ? new String(name.data, StandardCharsets.UTF_8).replace("\"", "") : file.fileName;
        ObjectNode stored = JSON.createObjectNode().put("id", fileName).put("bucket", c.param("bucket"))
                .put("contentType", file.contentType).put("data", file.data);
        c.server.collection("storage", c.param("bucket")).put(fileName, stored);
        return Reply.empty(201);
    }

    private Reply signedUrl(Call c) {
        if (!c.server.collection("storage", c.param("bucket")).containsKey(c.param("img_name"))) {
            return Reply.error(404, "No file " + c.param("img_name"));
        }
        return Reply.text(200, c.server.baseUrl() + "storage/v1beta/file/" + c.param("bucket") + "/" + java.net.URLEncoder.encode(c.param("img_name"), StandardCharsets.UTF_8));
    }

    private Reply download(Call c) throws Exception {
        ObjectNode stored = c.server.collection("storage", c.param("bucket")).get(c.param("img_name"));
        if (stored == null) return Reply.error(404, "No file " + c.param("img_name"));
        return Reply.bytes(200, stored.path("contentType").asText("application/octet-stream"), stored.get("data").binaryValue());
    }

    // ---- helpers ----

    private static String now() {
        return Instant.now().toString();
    }

    private static List<ObjectNode> list(Call c, String collection) {
        Map<String, ObjectNode> objects = c.server.collection(c.uid, collection);
        synchronized (objects) {
            return new ArrayList<>(objects.values());
        }
    }

    /** Stores the body as a new object of the collection and answers {"id": ...}. */
    private static Reply create(Call c, String collection, JsonNode body, String key, String value) throws Exception {
        ObjectNode object = ((ObjectNode) body).deepCopy();
        String id = c.server.newId();
        object.put("id", id).put("userId", c.uid).put("createDateTime", now());
        if (key != null && value != null) object.put(key, value);
        if (key != null && value == null && !object.has(key)) object.put(key, true);
        c.server.collection(c.uid, collection).put(id, object);
        return Reply.json(201, JSON.createObjectNode().put("id", id));
    }

    /** Replaces the fields sent on a stored object and answers {"id": ...}. */
    private static Reply update(Call c, String collection, String id) throws Exception {
        ObjectNode object = c.server.collection(c.uid, collection).get(id);
        if (object == null) return Reply.error(404, "No " + collection + " " + id);
        object.setAll((ObjectNode) c.json());
        object.put("id", id).put("updateDateTime", now());
        return Reply.ok(JSON.createObjectNode().put("id", id));
    }
}
