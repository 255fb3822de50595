// Part of the replacement back end (see BackendServer): the leads API. A lead (a contact request
// for a listing) is checked, kept in memory and answered with its id in the Lead-Id header; the
// contacted listings of the user or device list the leads sent. A signed-in user's chat lead opens
// a conversation with the advertiser, as the chat service does (openChat).
package backend;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class Leads {
    private final Accounts accounts;
    private final Listings listings;
    private final List<JsonObject> leads = new ArrayList<>();

    Leads(Accounts accounts, Listings listings) {
        this.accounts = accounts;
        this.listings = listings;
    }

    void routes(BackendServer server) {
        server.route("POST", "/v1/leads", this::send);
        server.route("GET", "/v1/leads", this::contacted);
    }

    /** Body: the Lead (listingId, leadType, name, email, phone, message, privacyTermsOptIn...). */
    private synchronized Reply send(Request r) {
        JsonObject lead = r.json();
        String email = Listings.s(lead, "email");
        JsonArray errors = new JsonArray();
        if (!listings.exists(Listings.s(lead, "listingId"))) {
            errors.add(error("listingId", "Listing not found"));
        }
        if (!email.isEmpty() && !email.matches(Accounts.EMAIL_PATTERN)) {
            errors.add(error("email", "E-mail is not valid"));
        } else if (email.endsWith(".invalid")) {
            // the reserved top-level domain that no mailbox exists under (RFC 2606)
            errors.add(error("email", "E-mail does not exist"));
        } else if (email.isEmpty() && "EMAIL".equals(Listings.s(lead, "leadType"))) {
            errors.add(error("email", "E-mail is required"));
        }
        if (errors.size() > 0) {
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            throw new Fail(400, body);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", leads.size() + 1);
        stored.addProperty("createdAt", Instant.now().toString());
        stored.addProperty("owner", accounts.owner(r));
        stored.addProperty("deviceId", r.header("X-DeviceId"));
        stored.addProperty("traceId", r.header("X-Fingerprint"));
        stored.add("lead", lead);
        leads.add(stored);
        if ("CONTACT_CHAT".equals(Listings.s(lead, "leadType"))) {
            openChat(stored.get("id").getAsString(), lead, accounts.userOrNull(r), r);
        }
        return Reply.empty(201).header("Lead-Id", stored.get("id").getAsString());
    }

    /**
     * The chat service's part of a chat lead: when the user is signed in and the listing's
     * advertiser has chat on, a hub between the two ("hubs/<id>" in the chat's document store, with
     * the listing) whose first message is the lead's, sent by the user (the uid of the chat token).
     */
    private void openChat(String leadId, JsonObject lead, Accounts.User user, Request r) {
        String listingId = Listings.s(lead, "listingId");
        JsonObject found = listings.find(listingId);
        JsonObject listing = listings.core(found, r);
        JsonObject advertiser = listing.getAsJsonObject("account");
        if (user == null || !advertiser.getAsJsonObject("config").get("chat").getAsBoolean()) {
            return;
        }
        String publisherId = Listings.s(advertiser, "id");
        JsonObject shown = new JsonObject();
        for (String field : List.of("title", "showPrice", "unitTypes", "pricingInfos", "bedrooms", "bathrooms",
                "parkingSpaces", "usableAreas", "totalAreas", "address")) {
            shown.add(field, listing.getAsJsonObject("listing").get(field));
        }
        shown.add("images", Listings.array(listings.images(found, r)));
        Date now = new Date();
        CollectionReference hubs = FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("hubs");
        hubs.add(Map.of(
                "createdAt", now, "updatedAt", now, "leadId", leadId, "publisherId", publisherId,
                "participants", List.of(user.uuid, publisherId),
                "names", Map.of(user.uuid, user.name, publisherId, Listings.s(advertiser, "name")),
                "unread", Map.of(user.uuid, 0, publisherId, 1),
                "listing", Map.of(listingId, new Gson().fromJson(shown, Map.class))
        )).getResult().collection("messages").add(Map.of(
                "createdAt", now, "data", Map.of("text", Listings.s(lead, "message")), "from", user.uuid,
                "role", "CONSUMER", "leadId", leadId, "type", "TEXT"
        ));
    }

    synchronized List<JsonObject> received() {
        List<JsonObject> received = new ArrayList<>();
        for (JsonObject stored : leads) {
            received.add(stored.getAsJsonObject("lead").deepCopy());
        }
        return received;
    }

    private static JsonObject error(String field, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("fieldName", field);
        error.addProperty("message", message);
        return error;
    }

    /** The leads of this user or device, newest first, each with its listing in the older form. */
    private synchronized Reply contacted(Request r) {
        String owner = accounts.owner(r);
        String device = r.header("X-DeviceId");
        JsonArray items = new JsonArray();
        for (int i = leads.size() - 1; i >= 0; i--) {
            JsonObject stored = leads.get(i);
            if (Listings.s(stored, "owner").equals(owner) || device != null && device.equals(Listings.s(stored, "deviceId"))) {
                JsonObject item = new JsonObject();
                item.add("id", stored.get("id"));
                item.add("createdAt", stored.get("createdAt"));
                item.add("deviceId", stored.get("deviceId"));
                item.add("traceId", stored.get("traceId"));
                item.add("listing", listings.legacy(listings.find(Listings.s(stored.getAsJsonObject("lead"), "listingId")), r));
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Reply.ok(body);
    }
}
