// The push side of the replacement back end: the push-marketing service's device registrations (a
// device's push token kept under the tracking id it registers with) and the e-mail click tracker
// (a link of a mail, /email/click?url=<target>, redirects to its target).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Push {
    private final Map<String, String> tokens = new HashMap<>();

    void routes(BackendServer server) {
        server.route("PUT", "/v1/tokens/([^/]+)", r -> {
            JsonObject body = r.json();
            if (!body.has("token")) {
                throw new Fail(400, BackendServer.error("invalid_request", "token"));
            }
            synchronized (this) {
                tokens.put(r.group(1), body.get("token").getAsString());
            }
            return Reply.empty(204);
        });
        server.route("GET", "/email/click", r -> {
            String target = r.query.get("url");
            if (target == null || target.isEmpty()) {
                return Reply.json(404, BackendServer.error("not_found", "url"));
            }
            return Reply.empty(302).header("Location", target);
        });
    }

    synchronized String token(String trackingId) {
        return tokens.get(trackingId);
    }
}
