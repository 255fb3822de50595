// Part of the replacement back end (see BackendServer), standing in for Facebook's Graph API, which
// cannot be reached here: the real Facebook SDK's Graph requests come to it through the shadow
// com.facebook.internal.ShadowServerProtocol. It answers /me for an access token, with the fields
// asked for, from the Facebook accounts of the data file backend/facebook_accounts.json (token, id,
// name, e-mail; one has no e-mail), and a user's profile picture with a redirect to a placeholder
// image, as the Graph API redirects to the picture's address.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class FacebookGraph {
    /** The accounts of the data file, by their access token. */
    private final Map<String, JsonObject> accounts = new HashMap<>();

    FacebookGraph() {
        for (JsonElement account : JsonParser.parseString(BackendServer.resource("backend/facebook_accounts.json")).getAsJsonArray()) {
            accounts.put(Listings.s(account.getAsJsonObject(), "token"), account.getAsJsonObject());
        }
    }

    void routes(BackendServer server) {
        // the Graph API's paths start with its version, such as v8.0
        server.route("GET", "/v\\d+\\.\\d+/me", this::me);
        server.route("GET", "/v\\d+\\.\\d+/([^/]+)/picture", r -> Reply.empty(302)
                .header("Location", "http://" + r.host + "/img/facebook/" + r.group(1) + ".png"));
    }

    /** The Facebook account of an access token, or null. */
    JsonObject account(String token) {
        return accounts.get(token);
    }

    /** The fields asked for of the token's account; the name also split into first and last. */
    private Reply me(Request r) {
        JsonObject account = accounts.get(r.param("access_token"));
        if (account == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth access token.");
            error.addProperty("type", "OAuthException");
            error.addProperty("code", 190);
            JsonObject body = new JsonObject();
            body.add("error", error);
            throw new Fail(400, body);
        }
        String name = Listings.s(account, "name");
        JsonObject known = account.deepCopy();
        known.remove("token");
        known.addProperty("first_name", name.split(" ")[0]);
        known.addProperty("last_name", name.substring(name.lastIndexOf(' ') + 1));
        JsonObject me = new JsonObject();
        for (String field : r.param("fields").split(",")) {
            if (known.has(field)) {
                me.add(field, known.get(field));
            }
        }
        return Reply.ok(me);
    }
}
