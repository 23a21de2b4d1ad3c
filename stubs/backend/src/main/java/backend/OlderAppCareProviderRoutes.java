// Stand-in for the older app's care-provider endpoints (the REST backend is not available): the care
// providers a user can choose, from the data file backend/older-app-care-providers.json beside this class, and
// the ones the user has authorised to see their results. Calls carry the older app's "AuthToken" header.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import static backend.BackendServer.JSON;

public class OlderAppCareProviderRoutes implements BackendServer.Routes {
    private static final String AUTHORISED = "olderAuthorisedDoctor";

    private final JsonNode careProviders;

    private interface Answer {
        Reply get() throws Exception;
    }

    public OlderAppCareProviderRoutes() {
        try (InputStream in = OlderAppCareProviderRoutes.class.getResourceAsStream("older-app-care-providers.json")) {
            careProviders = JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("backend/older-app-care-providers.json cannot be read", e);
        }
    }

    @Override
    public void register(BackendServer s) {
        s.route("GET", "/user/{user_id}/doctor.json", Auth.NONE, c -> signedIn(c, () -> Reply.ok(careProviders)));
        s.route("GET", "/user/{user_id}/doctor/authorised.json", Auth.NONE,
                c -> signedIn(c, () -> Reply.ok(new ArrayList<>(authorised(c).values()))));
        s.route("POST", "/user/{user_id}/doctor/authorise/{care_id}", Auth.NONE, c -> signedIn(c, () -> authorise(c)));
        s.route("DELETE", "/user/{user_id}/doctor/deauthorise/{care_id}", Auth.NONE, c -> signedIn(c, () -> {
            if (authorised(c).remove(c.param("care_id")) == null) return Reply.error(404, "Not authorised");
            return Reply.text(200, "");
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

    private Map<String, ObjectNode> authorised(Call c) {
        return c.server.collection(c.uid, AUTHORISED);
    }

    private Reply authorise(Call c) {
        String careId = c.param("care_id");
        for (JsonNode careProvider : careProviders) {
            if (careId.equals(careProvider.path("doctorId").asText())) {
                authorised(c).put(careId, (ObjectNode) careProvider.deepCopy());
                return Reply.text(200, "");
            }
        }
        return Reply.error(404, "No such care provider");
    }
}
