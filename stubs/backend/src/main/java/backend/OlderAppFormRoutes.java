// Stand-in for the older app's form endpoints (the REST backend is not available): the branching forms a user
// can fill in, from the data file backend/older-app-forms.json beside this class; the answers posted for a form,
// kept as a submission; the submissions charted by day ("form/activity") and each one read back with its
// questions. Calls carry the older app's "AuthToken" header.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static backend.BackendServer.JSON;

public class OlderAppFormRoutes implements BackendServer.Routes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String SUBMISSIONS = "olderFormSubmission";
    /** The service the dashboard charts the submissions of (one model a submission). */
    static final String CHART_SERVICE = "form/activity";

    private final JsonNode forms;

    private interface Answer {
        Reply get() throws Exception;
    }

    public OlderAppFormRoutes() {
        try (InputStream in = OlderAppFormRoutes.class.getResourceAsStream("older-app-forms.json")) {
            forms = JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("backend/older-app-forms.json cannot be read", e);
        }
    }

    @Override
    public void register(BackendServer s) {
        s.route("GET", "/user/{user_id}/paginated_form.json", Auth.NONE, c -> signedIn(c, () -> Reply.ok(forms)));
        s.route("GET", "/user/{user_id}/form/activity.json", Auth.NONE,
                c -> signedIn(c, () -> Reply.ok(OlderAppActivityRoutes.between(c, c.server.collection(c.uid, CHART_SERVICE).values()))));
        s.route("POST", "/user/{user_id}/form/{form_id}", Auth.NONE, c -> signedIn(c, () -> submit(c)));
        s.route("GET", "/user/{user_id}/form/{form_id}/{submission_id}", Auth.NONE, c -> signedIn(c, () -> {
            ObjectNode submission = c.server.collection(c.uid, SUBMISSIONS).get(c.param("submission_id"));
            if (submission == null || !submission.path("formId").asText().equals(c.param("form_id"))) {
                return Reply.error(404, "No such submission");
            }
            return Reply.ok(submission);
        }));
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

    /**
     * Keeps the answers ([{"id", "answer"}], the id an item's id or name) with the question each answers, and
     * charts the submission now; answers the submission's id.
     */
    private Reply submit(Call c) throws Exception {
        JsonNode form = null;
        for (JsonNode f : forms) if (f.path("id").asText().equals(c.param("form_id"))) form = f;
        if (form == null) return Reply.error(404, "No such form");
        JsonNode body = c.json();
        if (!body.isArray()) return Reply.error(400, "A list of answers is required");
        ArrayNode answers = JSON.createArrayNode();
        for (JsonNode answer : body) {
            String id = answer.path("id").asText();
            JsonNode item = itemOf(form, id);
            if (item == null) return Reply.error(400, "No question " + id + " in this form");
            answers.addObject().put("id", id).put("question", item.path("text").asText()).put("answer", answer.path("answer").asText());
        }
        String submissionId = c.server.newId();
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
        ObjectNode submission = JSON.createObjectNode().put("formId", form.path("id").asText()).put("formName", form.path("name").asText())
                .put("submissionId", submissionId).put("dateTime", now);
        submission.set("answers", answers);
        c.server.collection(c.uid, SUBMISSIONS).put(submissionId, submission);
        c.server.collection(c.uid, CHART_SERVICE).put(submissionId, JSON.createObjectNode().put("dateTime", now)
                .put("formId", form.path("id").asText()).put("formName", form.path("name").asText()).put("submissionId", submissionId));
        return Reply.ok(JSON.createObjectNode().put("submissionId", submissionId));
    }

    private static JsonNode itemOf(JsonNode form, String idOrName) {
        for (JsonNode page : form.path("pages")) {
            for (JsonNode item : page.path("items")) {
                if (item.path("id").asText().equals(idOrName) || item.path("name").asText().equals(idOrName)) return item;
            }
        }
        return null;
    }
}
