// Stand-in for the older app's REST backend (not available): the results the older app's activities (collectors)
// post (or put) for a user and service, kept in memory in the order posted, and read back as the service's list (those
// within the asked period).
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import static backend.BackendServer.JSON;

public class OlderAppActivityRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer s) {
        s.route("POST", "/user/{user_id}/{service}", Auth.NONE, this::post);
        s.route("PUT", "/user/{user_id}/{service}", Auth.NONE, this::post);
        s.route("GET", "/user/{user_id}/{service}.json", Auth.NONE, this::list);
    }

    /** Keeps each posted model (a JSON array of them, or one object) in the user's collection of the service. */
    private Reply post(Call c) throws Exception {
        if (!signedIn(c)) return Reply.error(403, "Not signed in");
        JsonNode body = JSON.readTree(new String(c.body, StandardCharsets.UTF_8));
        if (body == null || !(body.isArray() || body.isObject())) return Reply.error(400, "A model or a list of models is required");
        for (JsonNode model : body.isArray() ? body : JSON.createArrayNode().add(body)) {
            if (!model.isObject()) return Reply.error(400, "Each model must be an object");
            c.server.collection(c.uid, c.param("service")).put(c.server.newId(), (ObjectNode) model);
        }
        return Reply.text(200, "");
    }

    private Reply list(Call c) throws Exception {
        if (!signedIn(c)) return Reply.error(403, "Not signed in");
        return Reply.ok(between(c, c.server.collection(c.uid, c.param("service")).values()));
    }

    /**
     * The models whose "dateTime" ("yyyy-MM-dd'T'HH:mm:ss", UTC) lies within the call's "from" and "to" (each
     * bound where given, both included); models without a time are kept.
     */
    static ArrayNode between(Call c, Collection<ObjectNode> all) {
        String from = c.query("from");
        String to = c.query("to");
        ArrayNode models = JSON.createArrayNode();
        for (ObjectNode model : new ArrayList<>(all)) {
            String time = model.path("dateTime").asText(null);
            if (time != null && ((from != null && time.compareTo(from) < 0) || (to != null && time.compareTo(to) > 0))) continue;
            models.add(model);
        }
        return models;
    }

    /** Whether the call carries a live token of the path's user (the token header is "AuthToken"). */
    private static boolean signedIn(Call c) {
        String token = c.header("AuthToken");
        BackendServer.Token known = token == null ? null : c.server.authTokens.get(token);
        if (known == null || known.expiresAtMillis < System.currentTimeMillis() || !known.uid.equals(c.param("user_id"))) {
            return false;
        }
        c.uid = known.uid;
        return true;
    }
}
