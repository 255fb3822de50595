// Part of the replacement back end (see BackendServer): the user-interest API, the favourite
// listings of the signed-in user (or, without a session, of the device), kept in memory. The
// listings API's own favourites path answers the same favourites as full listings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class UserInterest {
    private static final class Favorite {
        final long id;
        final String listingId;
        final String category;
        final String deviceId;
        final String createdAt = Instant.now().toString();

        Favorite(long id, String listingId, String category, String deviceId) {
            this.id = id;
            this.listingId = listingId;
            this.category = category;
            this.deviceId = deviceId;
        }
    }

    private final Accounts accounts;
    private final Listings listings;
    private final Map<String, Map<String, Favorite>> favorites = new HashMap<>();
    private long lastId;

    UserInterest(Accounts accounts, Listings listings) {
        this.accounts = accounts;
        this.listings = listings;
    }

    void routes(BackendServer server) {
        server.route("POST", "/v1/favorites", this::add);
        server.route("DELETE", "/v1/favorites/([^/]+)", this::remove);
        server.route("GET", "/v1/favorites", this::list);
        server.route("GET", "/v2/favorites", this::listings);
    }

    /** Body {"listing": {"id", "category"}, ...}. */
    private synchronized Reply add(Request r) {
        String owner = accounts.owner(r);
        JsonObject listing = r.json().getAsJsonObject("listing");
        String id = listing == null ? "" : Listings.s(listing, "id");
        listings.find(id);
        String category = Listings.s(listing, "category");
        favorites.computeIfAbsent(owner, key -> new LinkedHashMap<>())
                .putIfAbsent(id, new Favorite(++lastId, id, category.isEmpty() ? "PROPERTY" : category, r.header("X-DeviceId")));
        return Reply.empty(201);
    }

    private synchronized Reply remove(Request r) {
        Favorite removed = favorites.getOrDefault(accounts.owner(r), new HashMap<>()).remove(r.group(1));
        if (removed == null) {
            throw new Fail(404, BackendServer.error("not_found", "favourite " + r.group(1)));
        }
        return Reply.empty(204);
    }

    /** The favourites, each with its listing in the older form the app's own service reads. */
    private synchronized Reply list(Request r) {
        JsonArray items = new JsonArray();
        for (Favorite favorite : of(r)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", favorite.id);
            item.addProperty("createdAt", favorite.createdAt);
            item.addProperty("deviceId", favorite.deviceId);
            item.addProperty("category", favorite.category);
            item.add("listing", listings.legacy(listings.find(favorite.listingId), r));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Reply.ok(body);
    }

    /** The favourites as listings of the listings API. */
    private synchronized Reply listings(Request r) {
        JsonArray items = new JsonArray();
        for (Favorite favorite : of(r)) {
            JsonObject item = new JsonObject();
            item.add("listing", listings.core(listings.find(favorite.listingId), r));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Reply.ok(body);
    }

    private List<Favorite> of(Request r) {
        return new ArrayList<>(favorites.getOrDefault(accounts.owner(r), new HashMap<>()).values());
    }
}
