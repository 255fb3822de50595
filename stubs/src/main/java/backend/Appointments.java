// Part of the replacement back end (see BackendServer): the scheduler API. A listing takes visits on
// each of the next seven days, on the hour from 9:00 to 17:00, and none on Sundays; a booked slot is
// no longer free until its appointment is cancelled. Appointments are kept in memory. Days and
// times are the app's "yyyy-MM-dd'T'HH:mm:ss'Z'" text, read as the wall clock of this machine.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class Appointments {
    private static final int DAYS = 7;
    private static final int FIRST_HOUR = 9;
    private static final int LAST_HOUR = 17;

    private final Listings listings;
    private final List<JsonObject> appointments = new ArrayList<>();

    Appointments(Listings listings) {
        this.listings = listings;
    }

    void routes(BackendServer server) {
        server.route("GET", "/appointment/slots/listing/([^/]+)", this::days);
        server.route("POST", "/appointment", this::book);
        server.route("POST", "/appointment/([^/]+)/cancel", this::cancel);
        server.route("POST", "/appointment/([^/]+)/confirm", this::confirm);
        server.route("GET", "/appointment/(consumer|broker|publisher)/([^/]+)", this::list);
        server.route("GET", "/appointment/([^/]+)", this::one);
    }

    /** The listing's days, each with its slots ("HH:mm") and whether any of them is free. */
    private synchronized Reply days(Request r) {
        String listingId = Listings.s(listings.find(r.group(1)), "id");
        JsonArray days = new JsonArray();
        for (int i = 1; i <= DAYS; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            JsonArray slots = new JsonArray();
            boolean anyFree = false;
            for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
                String time = String.format("%02d:00", hour);
                boolean free = date.getDayOfWeek() != DayOfWeek.SUNDAY && !booked(listingId, date + "T" + time + ":00Z");
                JsonObject slot = new JsonObject();
                slot.addProperty("time", time);
                slot.addProperty("available", free);
                slots.add(slot);
                anyFree |= free;
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", date + "T00:00:00Z");
            day.addProperty("available", anyFree);
            day.add("slots", slots);
            days.add(day);
        }
        return Reply.ok(days);
    }

    private boolean booked(String listingId, String datetime) {
        return appointments.stream().anyMatch(a -> Listings.s(a, "listingId").equals(listingId)
                && Listings.s(a, "datetime").equals(datetime) && !Listings.s(a, "status").equals("CANCELED"));
    }

    private boolean offered(String listingId, String datetime) {
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= DAYS; i++) {
            LocalDate date = today.plusDays(i);
            for (int hour = FIRST_HOUR; hour <= LAST_HOUR && date.getDayOfWeek() != DayOfWeek.SUNDAY; hour++) {
                if (datetime.equals(date + "T" + String.format("%02d:00", hour) + ":00Z")) {
                    return !booked(listingId, datetime);
                }
            }
        }
        return false;
    }

    /**
     * Body: the Booking (listingId, publisherId, datetime, address, type, userId, userName). The
     * user who books is the consumer; the listing's advertiser is the broker who confirms.
     */
    private synchronized Reply book(Request r) {
        JsonObject booking = r.json();
        JsonObject l = listings.find(Listings.s(booking, "listingId"));
        String datetime = Listings.s(booking, "datetime");
        if (Listings.s(booking, "userId").isEmpty()) {
            throw new Fail(400, BackendServer.error("invalid_request", "userId is required"));
        }
        if (!offered(Listings.s(l, "id"), datetime)) {
            throw new Fail(409, BackendServer.error("slot_unavailable", datetime));
        }
        JsonObject core = listings.core(l, r);
        JsonObject listing = core.getAsJsonObject("listing");
        JsonObject account = new JsonObject();
        account.add("name", core.getAsJsonObject("account").get("name"));
        JsonObject address = new JsonObject();
        address.addProperty("street", Listings.s(l, "street") + ", " + Listings.s(l, "number"));
        address.add("neighborhood", l.get("neighborhood"));
        address.add("latitude", l.get("lat"));
        address.add("longitude", l.get("lon"));
        JsonArray medias = new JsonArray();
        for (JsonElement media : core.getAsJsonArray("medias")) {
            JsonObject url = new JsonObject();
            url.add("url", media.getAsJsonObject().get("url"));
            medias.add(url);
        }
        JsonArray participants = new JsonArray();
        participants.add(participant(Listings.s(booking, "userId"), Listings.s(booking, "userName"), "CONSUMER", true));
        participants.add(participant(Listings.s(l, "account"), account.get("name").getAsString(), "BROKER", false));

        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", String.valueOf(appointments.size() + 1));
        appointment.add("listingId", l.get("id"));
        appointment.add("externalId", listing.get("externalId"));
        appointment.addProperty("odinId", Listings.s(booking, "publisherId"));
        appointment.addProperty("datetime", datetime);
        appointment.add("account", account);
        appointment.add("pricingInfos", listing.get("pricingInfos"));
        appointment.add("address", address);
        appointment.add("medias", medias);
        appointment.add("participants", participants);
        appointment.addProperty("status", "SCHEDULED");
        appointments.add(appointment);
        return Reply.empty(201);
    }

    private static JsonObject participant(String id, String name, String role, boolean booker) {
        JsonObject participant = new JsonObject();
        participant.addProperty("id", id);
        participant.addProperty("name", name);
        participant.addProperty("role", role);
        participant.addProperty("isMine", booker);
        return participant;
    }

    private synchronized Reply one(Request r) {
        return Reply.ok(find(r.group(1)));
    }

    private synchronized Reply cancel(Request r) {
        find(r.group(1)).addProperty("status", "CANCELED");
        return Reply.empty(204);
    }

    /** Body: the Confirmation, with userId or brokerId: a participant who did not book it. */
    private synchronized Reply confirm(Request r) {
        JsonObject appointment = find(r.group(1));
        JsonObject confirmation = r.json();
        String by = confirmation.has("brokerId") ? Listings.s(confirmation, "brokerId") : Listings.s(confirmation, "userId");
        boolean other = false;
        for (JsonElement participant : appointment.getAsJsonArray("participants")) {
            JsonObject p = participant.getAsJsonObject();
            other |= Listings.s(p, "id").equals(by) && !p.get("isMine").getAsBoolean();
        }
        if (!other) {
            throw new Fail(403, BackendServer.error("forbidden", "Only the other participant confirms"));
        }
        if (!Listings.s(appointment, "status").equals("SCHEDULED")) {
            throw new Fail(409, BackendServer.error("not_scheduled", Listings.s(appointment, "status")));
        }
        appointment.addProperty("status", "CONFIRMED");
        return Reply.empty(204);
    }

    /** A consumer's or broker's appointments by their id, or a publisher's by its id; by date. */
    private synchronized Reply list(Request r) {
        String role = r.group(1);
        String id = r.group(2);
        JsonArray found = new JsonArray();
        appointments.stream().filter(a -> role.equals("publisher") ? Listings.s(a, "odinId").equals(id) : has(a, role, id))
                .sorted(Comparator.comparing(a -> Listings.s(a, "datetime")))
                .forEach(found::add);
        return Reply.ok(found);
    }

    private static boolean has(JsonObject appointment, String role, String id) {
        for (JsonElement participant : appointment.getAsJsonArray("participants")) {
            JsonObject p = participant.getAsJsonObject();
            if (Listings.s(p, "role").equalsIgnoreCase(role) && Listings.s(p, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject find(String id) {
        for (JsonObject appointment : appointments) {
            if (Listings.s(appointment, "id").equals(id)) {
                return appointment;
            }
        }
        throw new Fail(404, BackendServer.error("not_found", "appointment " + id));
    }
}
