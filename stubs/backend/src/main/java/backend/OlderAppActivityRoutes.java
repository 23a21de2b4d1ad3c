// Stand-in for the older app's REST backend (not available): the results the older app's activities (collectors)
// post for a user and service, kept in memory in the order posted, and read back as the service's list.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

import static backend.BackendServer.JSON;

public class OlderAppActivityRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer s) {
        s.route("POST", "/user/{user_id}/{service}", Auth.NONE, this::post);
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
        ArrayNode models = JSON.createArrayNode();
        models.addAll(c.server.collection(c.uid, c.param("service")).values());
        return Reply.ok(models);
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
