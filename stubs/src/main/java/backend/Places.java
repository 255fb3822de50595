// Part of the replacement back end (see BackendServer): places near a point, by category, from the
// places data file, nearest first, within 2 km.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class Places {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double RADIUS_M = 2000;

    private final JsonArray places = JsonParser.parseString(BackendServer.resource("backend/places.json")).getAsJsonArray();

    void routes(BackendServer server) {
        server.route("GET", "/v2/places/nearby", this::nearby);
    }

    private Reply nearby(Request r) {
        double lat = Double.parseDouble(r.param("lat"));
        double lon = Double.parseDouble(r.param("lon"));
        String category = r.param("category");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if ((category == null || category.equals(place.get("category").getAsString()))
                    && distance(lat, lon, place) <= RADIUS_M) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distance(lat, lon, place)));
        JsonArray pois = new JsonArray();
        for (JsonObject place : found) {
            JsonObject location = new JsonObject();
            location.addProperty("latitude", place.get("lat").getAsDouble());
            location.addProperty("longitude", place.get("lon").getAsDouble());
            JsonObject geometry = new JsonObject();
            geometry.add("geoLocation", location);
            JsonObject poi = new JsonObject();
            poi.addProperty("name", place.get("name").getAsString());
            poi.addProperty("category", place.get("category").getAsString());
            poi.add("geometry", geometry);
            pois.add(poi);
        }
        JsonObject body = new JsonObject();
        body.add("pois", pois);
        return Reply.ok(body);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat, double lon, JsonObject place) {
        double dLat = Math.toRadians(place.get("lat").getAsDouble() - lat);
        double dLon = Math.toRadians(place.get("lon").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.get("lat").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
