// The remote-settings side of the replacement back end, in the protocols of the Firebase services the
// app's real Remote Config library calls (its fetch and, before it, Firebase Installations, which
// hands the device an installation id and an auth token): it registers installations, hands out
// their tokens, deletes them and answers a fetch with the settings of the data file
// backend/remote_config.json.
// The library reaches it through the shadows ShadowConfigFetchHttpClient and
// ShadowFirebaseInstallationServiceClient, which point its requests at the back-end setting.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

final class RemoteConfig {
    private static final String TOKEN_LIFETIME = "604800s";

    private final JsonObject settings = JsonParser.parseString(BackendServer.resource("backend/remote_config.json")).getAsJsonObject();
    /** The refresh token of each registered installation, by its id. */
    private final Map<String, String> installations = new HashMap<>();

    void routes(BackendServer server) {
        server.route("POST", "/v1/projects/([^/]+)/installations", this::register);
        server.route("POST", "/v1/projects/([^/]+)/installations/([^/]+)/authTokens:generate", this::token);
        server.route("DELETE", "/v1/projects/([^/]+)/installations/([^/]+)", this::delete);
        server.route("POST", "/v1/projects/([^/]+)/namespaces/([^/]+):fetch", r -> {
            installation(r.header("X-Goog-Firebase-Installations-Auth"));
            JsonObject body = new JsonObject();
            synchronized (this) {
                body.add("entries", settings.deepCopy());
            }
            body.addProperty("state", "UPDATE");
            body.addProperty("templateVersion", 1);
            return Reply.ok(body);
        });
    }

    /** Changes a served setting, as the service's console does. */
    synchronized void set(String key, String value) {
        settings.addProperty(key, value);
    }

    synchronized boolean registered(String fid) {
        return installations.containsKey(fid);
    }

    private synchronized Reply register(Request r) {
        String fid = r.json().has("fid") ? r.json().get("fid").getAsString() : BackendServer.randomToken();
        String refreshToken = BackendServer.randomToken();
        installations.put(fid, refreshToken);
        JsonObject body = new JsonObject();
        body.addProperty("name", "projects/" + r.group(1) + "/installations/" + fid);
        body.addProperty("fid", fid);
        body.addProperty("refreshToken", refreshToken);
        body.add("authToken", authToken(fid));
        return Reply.ok(body);
    }

    private synchronized Reply token(Request r) {
        String fid = r.group(2);
        String authorization = r.header("Authorization");
        if (!installations.containsKey(fid) || !("FIS_v2 " + installations.get(fid)).equals(authorization)) {
            throw new Fail(401, BackendServer.error("unauthenticated", "refresh token"));
        }
        return Reply.ok(authToken(fid));
    }

    /** Removes an installation, for the holder of its refresh token. */
    private synchronized Reply delete(Request r) {
        String fid = r.group(2);
        if (!installations.containsKey(fid)) {
            throw new Fail(404, BackendServer.error("not_found", "installation"));
        }
        if (!("FIS_v2 " + installations.get(fid)).equals(r.header("Authorization"))) {
            throw new Fail(401, BackendServer.error("unauthenticated", "refresh token"));
        }
        installations.remove(fid);
        return Reply.ok(new JsonObject());
    }

    /** A token that names its installation, so that a fetch can tell whose it is. */
    private static JsonObject authToken(String fid) {
        JsonObject token = new JsonObject();
        token.addProperty("token", fid + "." + BackendServer.randomToken());
        token.addProperty("expiresIn", TOKEN_LIFETIME);
        return token;
    }

    /** A fetch is answered for a registered installation only. */
    private synchronized void installation(String authToken) {
        String fid = authToken == null ? null : authToken.substring(0, Math.max(authToken.indexOf('.'), 0));
        if (fid == null || !installations.containsKey(fid)) {
            throw new Fail(403, BackendServer.error("permission_denied", "installation"));
        }
    }
}
