// Part of the replacement back end (see BackendServer): the listings ("glue") API. It searches the
// listings of the data file by the filters a query carries, and answers single listings, page
// paths, location and search suggestions, recommendations and facets. Each listing is rendered in
// the two forms the app reads: the listings API form (account, listing, medias, link) of the core
// clients, and the older form (listing, url, publisher) of the app's own services.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The constructor keeps the data's listings and builds from them a map of places by location id,
 * one for each distinct city, neighbourhood and street, with coordinates that are the mean of
 * their listings' coordinates. placesOf and the address lookups depend on that map holding all
 * three places of every listing. The query search, page paths (parsed into the same query keys)
 * and location counts all run filter, which keeps the listings that pass every filter and sorts
 * them. Search and page then hand the result to results, which cuts out one page. core builds a
 * listing's answer from the listing and its account, and legacy copies that answer and reshapes
 * it. Unknown ids, paths and locations end the request with a 404 Fail.
 */
final class Listings {
    private static final String[] ADDRESS_KEYS = {"addressState", "addressCity", "addressZone", "addressNeighborhood", "addressStreet", "addressLocationId"};
    private static final Pattern COUNT_SEGMENT = Pattern.compile("(\\d+)-(quartos?|banheiros?|vagas?)");

    private final List<JsonObject> listings = new ArrayList<>();
    private final JsonObject accounts;
    private final JsonObject glossary;
    private final Map<String, Place> places = new LinkedHashMap<>();

    Listings(JsonObject data, JsonObject glossary) {
        data.getAsJsonArray("listings").forEach(listing -> listings.add(listing.getAsJsonObject()));
        accounts = data.getAsJsonObject("accounts");
        this.glossary = glossary.getAsJsonObject("items");
        for (JsonObject listing : listings) {
            Place city = place("city", listing, s(listing, "city"), null, null);
            Place neighborhood = place("neighborhood", listing, city.city, s(listing, "neighborhood"), null);
            place("street", listing, city.city, neighborhood.neighborhood, s(listing, "street"));
        }
    }

    void routes(BackendServer server) {
        server.route("GET", "/v2/listings", this::search);
        server.route("GET", "/v2/listing/([^/]+)", r -> Reply.ok(core(find(r.group(1)), r)));
        server.route("GET", "/v2/listings/([^/]+)", this::legacyListing);
        server.route("GET", "/v2/page/(.+)", this::page);
        server.route("GET", "/v2/locations", this::locations);
        server.route("GET", "/v2/locations/deeplink/(.+)", this::deepLink);
        server.route("GET", "/v2/suggestions", this::suggestions);
        server.route("GET", "/v2/recommendations", this::recommendations);
    }

    /** The listing of this id; a 404 answer when the data holds none. */
    JsonObject find(String id) {
        for (JsonObject listing : listings) {
            if (s(listing, "id").equals(id)) {
                return listing;
            }
        }
        throw new Fail(404, BackendServer.error("not_found", "listing " + id));
    }

    boolean exists(String id) {
        return listings.stream().anyMatch(listing -> s(listing, "id").equals(id));
    }

    // Search

    private Reply search(Request r) {
        List<JsonObject> found = filter(r.query);
        JsonObject body = results(found, r.query, r);
        String include = r.query.getOrDefault("includeFields", "") + "," + r.query.getOrDefault("facets", "");
        if (include.contains("facets") || include.contains("amenities")) {
            JsonObject counts = new JsonObject();
            for (JsonObject listing : found) {
                for (JsonElement amenity : listing.getAsJsonArray("amenities")) {
                    String key = amenity.getAsString();
                    counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
                }
            }
            JsonObject facets = new JsonObject();
            facets.add("amenities", counts);
            body.add("facets", facets);
        }
        return Reply.ok(body);
    }

    /** The search block and page of one page of these listings, with from and size of the query. */
    private JsonObject results(List<JsonObject> found, Map<String, String> q, Request r) {
        int size = number(q.get("size"), 20);
        int from = Math.max(0, number(q.get("from"), 0));
        JsonArray page = new JsonArray();
        for (JsonObject listing : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            page.add(core(listing, r));
        }
        JsonObject result = new JsonObject();
        result.add("listings", page);
        JsonObject search = new JsonObject();
        search.add("result", result);
        search.addProperty("totalCount", found.size());
        JsonObject uriPagination = new JsonObject();
        uriPagination.addProperty("page", size > 0 ? from / size + 1 : 1);
        uriPagination.addProperty("from", from);
        uriPagination.addProperty("size", size);
        uriPagination.addProperty("total", found.size());
        JsonObject link = new JsonObject();
        link.addProperty("name", pageName(q));
        link.addProperty("href", pagePath(q));
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("uriPagination", uriPagination);
        pageInfo.add("link", link);
        JsonObject body = new JsonObject();
        body.add("search", search);
        body.add("page", pageInfo);
        return body;
    }

    /** The listings that pass every filter of the query, in the order its sort asks for. */
    List<JsonObject> filter(Map<String, String> q) {
        // a search that names no business is a sale search, as the app's list header reads it
        String business = q.getOrDefault("business", "SALE");
        List<String> unitTypes = list(q.containsKey("unitTypes") ? q.get("unitTypes") : q.get("unitType"));
        List<String> subTypes = list(q.get("unitSubTypes"));
        List<String> usages = list(q.get("usageTypes"));
        List<String> amenities = list(q.get("amenities"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : listings) {
            List<Double> prices = prices(l, business);
            if (prices.isEmpty()
                    || !unitTypes.isEmpty() && !unitTypes.contains(s(l, "unitType"))
                    || !subTypes.isEmpty() && !subTypes.contains(subType(l))
                    || !usages.isEmpty() && !usages.contains(s(l, "usage"))
                    || !strings(l.getAsJsonArray("amenities")).containsAll(amenities)
                    || prices.stream().noneMatch(price -> within(price, q.get("priceMin"), q.get("priceMax")))
                    || q.containsKey("rentalTotalPriceMax") && (!l.has("rent")
                        || !within(d(l, "rent") + d(l, "condoFee"), null, q.get("rentalTotalPriceMax")))
                    || !within(d(l, "area"), q.get("usableAreasMin"), q.get("usableAreasMax"))
                    || d(l, "bedrooms") < number(q.get("bedrooms"), 0)
                    || d(l, "bathrooms") < number(q.get("bathrooms"), 0)
                    || d(l, "parking") < number(q.get("parkingSpaces"), 0)
                    || !inViewport(l, q.get("viewport"))
                    || !matchesAddresses(l, q)) {
                continue;
            }
            found.add(l);
        }
        found.sort(order(q.get("sort"), business));
        return found;
    }

    /** Relevance (highlighted listings first) unless the sort names price, area or date. */
    private Comparator<JsonObject> order(String sort, String business) {
        String[] parts = sort == null ? new String[0] : sort.trim().split("[\\s+]+");
        Comparator<JsonObject> comparator;
        String field = parts.length > 0 ? parts[0] : "";
        if (field.equals("pricingInfos.price")) {
            Matcher filter = Pattern.compile("businessType='(\\w+)'").matcher(sort);
            String sortBusiness = filter.find() ? filter.group(1) : business;
            comparator = Comparator.comparingDouble(l -> prices(l, sortBusiness).stream().min(Double::compare).orElse(0.0));
        } else if (field.equals("usableAreas")) {
            comparator = Comparator.comparingDouble(l -> d(l, "area"));
        } else if (field.equals("updatedAt")) {
            comparator = Comparator.comparing(l -> s(l, "updatedAt"));
        } else {
            return Comparator.comparing(l -> !s(l, "publicationType").equals("PREMIUM"));
        }
        return parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator;
    }

    private List<Double> prices(JsonObject l, String business) {
        List<Double> prices = new ArrayList<>();
        if ((business.isEmpty() || business.equals("SALE")) && l.has("sale")) {
            prices.add(d(l, "sale"));
        }
        if ((business.isEmpty() || business.equals("RENTAL")) && l.has("rent")) {
            prices.add(d(l, "rent"));
        }
        return prices;
    }

    private static boolean within(double value, String min, String max) {
        return (min == null || value >= Double.parseDouble(min)) && (max == null || value <= Double.parseDouble(max));
    }

    /** The viewport is "lonNE,latNE|lonSW,latSW". */
    private boolean inViewport(JsonObject l, String viewport) {
        if (viewport == null) {
            return true;
        }
        double[] corners = Arrays.stream(viewport.split("[,|]")).mapToDouble(Double::parseDouble).toArray();
        return d(l, "lon") <= corners[0] && d(l, "lat") <= corners[1] && d(l, "lon") >= corners[2] && d(l, "lat") >= corners[3];
    }

    /**
     * The address keys hold one value per address, joined position by position; a listing passes
     * when it matches every non-empty part of one position.
     */
    private boolean matchesAddresses(JsonObject l, Map<String, String> q) {
        String[][] values = new String[ADDRESS_KEYS.length][];
        int positions = 0;
        for (int k = 0; k < ADDRESS_KEYS.length; k++) {
            values[k] = q.getOrDefault(ADDRESS_KEYS[k], "").split(",", -1);
            positions = Math.max(positions, values[k].length);
        }
        boolean anyCriterion = false;
        for (int i = 0; i < positions; i++) {
            boolean matches = true;
            boolean positionHasCriterion = false;
            for (int k = 0; k < ADDRESS_KEYS.length; k++) {
                String want = i < values[k].length ? values[k][i].trim() : "";
                if (want.isEmpty()) {
                    continue;
                }
                positionHasCriterion = true;
                switch (k) {
                    case 0: matches &= same(want, s(l, "state")) || same(want, s(l, "stateAcronym")); break;
                    case 1: matches &= same(want, s(l, "city")); break;
                    case 2: matches &= same(want, s(l, "zone")); break;
                    case 3: matches &= same(want, s(l, "neighborhood")); break;
                    case 4: matches &= same(want, s(l, "street")); break;
                    default: matches &= placesOf(l).stream().anyMatch(place -> place.id.equals(want));
                }
            }
            if (positionHasCriterion && matches) {
                return true;
            }
            anyCriterion |= positionHasCriterion;
        }
        return !anyCriterion;
    }

    // Pages: a path such as "venda/sp/sao-paulo/pinheiros/apartamento_residencial/2-quartos/"

    private Reply page(Request r) {
        Map<String, String> q = parsePath(r.group(1));
        List<JsonObject> found = filter(q);
        JsonObject body = results(found, q, r);
        JsonObject fragments = new JsonObject();
        JsonArray addresses = new JsonArray();
        Place place = placeOf(q);
        if (place != null) {
            addresses.add(address(place, null));
        }
        fragments.add("addresses", addresses);
        fragments.add("unitTypes", array(list(q.get("unitTypes"))));
        fragments.add("listingType", array(List.of("USED")));
        fragments.addProperty("business", q.get("business"));
        fragments.addProperty("bedrooms", number(q.get("bedrooms"), 0));
        fragments.addProperty("bathrooms", number(q.get("bathrooms"), 0));
        fragments.addProperty("parkingSpaces", number(q.get("parkingSpaces"), 0));
        body.add("fullUriFragments", fragments);
        return Reply.ok(body);
    }

    private Map<String, String> parsePath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        Map<String, String> q = new LinkedHashMap<>();
        String business = segments.isEmpty() ? null : key("businessType", segments.get(0));
        Place city = null;
        for (Place place : places.values()) {
            if (place.level.equals("city") && segments.size() > 2 && place.acronym.equalsIgnoreCase(segments.get(1))
                    && slug(place.city).equals(segments.get(2))) {
                city = place;
            }
        }
        if (business == null || city == null) {
            throw new Fail(404, BackendServer.error("not_found", "page " + path));
        }
        q.put("business", business);
        q.put("addressState", city.state);
        q.put("addressCity", city.city);
        for (String segment : segments.subList(3, segments.size())) {
            Matcher count = COUNT_SEGMENT.matcher(segment);
            int underscore = segment.indexOf('_');
            Place neighborhood = placeOf(Map.of("addressState", city.state, "addressCity", city.city, "addressNeighborhood", segment));
            if (count.matches()) {
                q.put(count.group(2).startsWith("quarto") ? "bedrooms" : count.group(2).startsWith("banheiro") ? "bathrooms" : "parkingSpaces", count.group(1));
            } else if (underscore > 0 && key("unitType", segment.substring(0, underscore)) != null
                    && key("categories", segment.substring(underscore + 1)) != null) {
                q.put("unitTypes", key("unitType", segment.substring(0, underscore)));
                q.put("usageTypes", key("categories", segment.substring(underscore + 1)));
            } else if (neighborhood != null) {
                q.put("addressNeighborhood", neighborhood.neighborhood);
                q.put("addressZone", neighborhood.zone);
            } else {
                throw new Fail(404, BackendServer.error("not_found", "page " + path));
            }
        }
        return q;
    }

    /** The page path of a query's business, first address, unit type and counts. */
    private String pagePath(Map<String, String> q) {
        StringBuilder path = new StringBuilder("/").append(slug(term("businessType", q.getOrDefault("business", "SALE")))).append('/');
        Place place = placeOf(q);
        if (place != null) {
            path.append(place.acronym.toLowerCase()).append('/').append(slug(place.city)).append('/');
            if (place.neighborhood != null) {
                path.append(slug(place.neighborhood)).append('/');
            }
        }
        List<String> unitTypes = list(q.get("unitTypes"));
        List<String> usages = list(q.get("usageTypes"));
        if (unitTypes.size() == 1 && usages.size() == 1) {
            path.append(slug(term("unitType", unitTypes.get(0)))).append('_').append(slug(term("categories", usages.get(0)))).append('/');
        }
        String[][] counts = {{"bedrooms", "quartos"}, {"bathrooms", "banheiros"}, {"parkingSpaces", "vagas"}};
        for (String[] count : counts) {
            if (number(q.get(count[0]), 0) > 0) {
                path.append(q.get(count[0])).append('-').append(count[1]).append('/');
            }
        }
        return path.toString();
    }

    private String pageName(Map<String, String> q) {
        List<String> unitTypes = list(q.get("unitTypes"));
        String what = unitTypes.size() == 1 ? term("unitType", unitTypes.get(0), "plural") : "Imóveis";
        String business = q.getOrDefault("business", "SALE");
        String name = what + (business.equals("RENTAL") ? " para alugar" : business.equals("SALE") ? " à venda" : "");
        Place place = placeOf(q);
        if (place != null) {
            name += " em " + (place.neighborhood != null ? place.neighborhood + ", " + place.city : place.city) + " - " + place.acronym;
        }
        return name;
    }

    /** The place of the first address of a query: its neighbourhood, else its city. */
    private Place placeOf(Map<String, String> q) {
        String state = q.getOrDefault("addressState", "").split(",", -1)[0];
        String city = q.getOrDefault("addressCity", "").split(",", -1)[0];
        String neighborhood = q.getOrDefault("addressNeighborhood", "").split(",", -1)[0];
        for (Place place : places.values()) {
            if (place.street == null && same(city, place.city) && (state.isEmpty() || same(state, place.state) || same(state, place.acronym))
                    && (neighborhood.isEmpty() ? place.neighborhood == null : place.neighborhood != null && same(neighborhood, place.neighborhood))) {
                return place;
            }
        }
        return null;
    }

    // Locations

    /**
     * Location autocomplete: the places of the data whose words start with every word typed, one
     * category per level, best first.
     */
    private Reply locations(Request r) {
        String text = r.query.getOrDefault("q", "");
        int size = number(r.query.get("size"), 10);
        List<String> fields = list(r.query.getOrDefault("fields", "city,neighborhood,street"));
        String business = r.query.getOrDefault("business", "");
        JsonObject body = new JsonObject();
        for (String level : List.of("city", "neighborhood", "street")) {
            JsonArray locations = new JsonArray();
            double maxScore = 0;
            if (fields.contains(level)) {
                for (Map.Entry<Place, Double> match : matches(text, level, size)) {
                    JsonObject location = new JsonObject();
                    location.add("address", address(match.getKey(), null));
                    location.addProperty("url", pagePath(match.getKey().query(business)));
                    location.addProperty("urlLevel", level);
                    location.addProperty("listingCount", filter(match.getKey().query(business)).size());
                    locations.add(location);
                    maxScore = Math.max(maxScore, match.getValue());
                }
            }
            body.add(level, category(maxScore, locations));
        }
        JsonObject pois = category(0, new JsonArray());
        pois.getAsJsonObject("result").add("pois", new JsonArray());
        body.add("pois", pois);
        return Reply.ok(body);
    }

    private static JsonObject category(double maxScore, JsonArray locations) {
        JsonObject result = new JsonObject();
        result.add("locations", locations);
        JsonObject category = new JsonObject();
        category.addProperty("maxScore", maxScore);
        category.add("result", result);
        return category;
    }

    /** Search suggestions: the same places, all levels together, as filters to apply. */
    private Reply suggestions(Request r) {
        long start = System.currentTimeMillis();
        List<Map.Entry<Place, Double>> all = matches(r.query.getOrDefault("q", ""), null, Integer.MAX_VALUE);
        JsonArray suggestions = new JsonArray();
        for (Map.Entry<Place, Double> match : all.subList(0, Math.min(all.size(), number(r.query.get("size"), 10)))) {
            Place place = match.getKey();
            JsonObject category = new JsonObject();
            category.addProperty("type", "ADDRESS");
            category.addProperty("subType", place.level.toUpperCase());
            JsonObject metadata = new JsonObject();
            place.query("").forEach(metadata::addProperty);
            metadata.addProperty("addressPointLat", String.valueOf(place.lat()));
            metadata.addProperty("addressPointLon", String.valueOf(place.lon()));
            JsonObject suggestion = new JsonObject();
            suggestion.add("category", category);
            suggestion.add("metadata", metadata);
            suggestion.addProperty("refId", place.id);
            suggestion.addProperty("title", place.street != null ? place.street : place.neighborhood != null ? place.neighborhood : place.city);
            suggestion.addProperty("subTitle", place.street != null ? place.neighborhood + ", " + place.city + " - " + place.acronym
                    : place.neighborhood != null ? place.city + " - " + place.acronym : place.state);
            suggestions.add(suggestion);
        }
        JsonObject body = new JsonObject();
        body.add("suggestions", suggestions);
        body.addProperty("time", System.currentTimeMillis() - start);
        body.addProperty("totalCount", all.size());
        return Reply.ok(body);
    }

    /**
     * Places of a level (all levels when null) whose label words start with every word of the
     * text; the score counts the typed words that start a word of the place's own name, plus one
     * when that name starts with the whole text.
     */
    private List<Map.Entry<Place, Double>> matches(String text, String level, int size) {
        List<String> typed = words(text);
        List<Map.Entry<Place, Double>> found = new ArrayList<>();
        for (Place place : places.values()) {
            String name = place.street != null ? place.street : place.neighborhood != null ? place.neighborhood : place.city;
            List<String> own = words(name);
            List<String> label = words(name + " " + place.city + " " + place.state + " " + place.acronym);
            if (typed.isEmpty() || level != null && !place.level.equals(level)
                    || !typed.stream().allMatch(word -> label.stream().anyMatch(w -> w.startsWith(word)))) {
                continue;
            }
            double score = typed.stream().filter(word -> own.stream().anyMatch(w -> w.startsWith(word))).count()
                    + (normalize(name).startsWith(normalize(text).trim()) ? 1 : 0);
            found.add(Map.entry(place, score));
        }
        found.sort(Map.Entry.<Place, Double>comparingByValue().reversed());
        return found.subList(0, Math.min(size, found.size()));
    }

    /** A location deep link: a location id, or a path "sp/sao-paulo/pinheiros", as its filter. */
    private Reply deepLink(Request r) {
        String path = r.group(1);
        Place found = places.get(path);
        for (Place place : places.values()) {
            String placePath = place.acronym.toLowerCase() + "/" + slug(place.city)
                    + (place.neighborhood != null ? "/" + slug(place.neighborhood) : "") + (place.street != null ? "/" + slug(place.street) : "");
            if (found == null && placePath.equals(path.replaceAll("^/|/$", ""))) {
                found = place;
            }
        }
        if (found == null) {
            throw new Fail(404, BackendServer.error("not_found", "location " + path));
        }
        JsonObject filters = new JsonObject();
        filters.addProperty("location", found.id);
        filters.addProperty("latitude", String.valueOf(found.lat()));
        filters.addProperty("longitude", String.valueOf(found.lon()));
        JsonObject body = new JsonObject();
        body.add("filters", filters);
        return Reply.ok(body);
    }

    // Recommendations

    /**
     * Listings like the one given (same city, unit type or business: two of the three at least),
     * else the listings nearest to the location given, else the newest. The core client (which
     * sends x-domain) reads recommenders with scored listings; the app's own service a list of
     * recommenders in the older form.
     */
    private Reply recommendations(Request r) {
        int quantity = number(r.query.get("quantity"), 10);
        String listingId = r.query.get("listing");
        List<Map.Entry<JsonObject, Double>> picks;
        String type;
        if (listingId != null) {
            type = "similarity";
            picks = similar(find(listingId));
        } else {
            type = "nearby";
            String[] location = r.query.getOrDefault("location", "").split(",");
            picks = new ArrayList<>();
            for (JsonObject listing : listings) {
                double distance = location.length == 2 ? Math.hypot(d(listing, "lat") - Double.parseDouble(location[0]),
                        d(listing, "lon") - Double.parseDouble(location[1])) : 0;
                picks.add(Map.entry(listing, 1 / (1 + distance)));
            }
            picks.sort(Map.Entry.<JsonObject, Double>comparingByValue().reversed()
                    .thenComparing(pick -> s(pick.getKey(), "updatedAt"), Comparator.reverseOrder()));
        }
        picks = picks.subList(0, Math.min(quantity, picks.size()));
        boolean core = r.header("x-domain") != null;
        JsonArray properties = new JsonArray();
        for (Map.Entry<JsonObject, Double> pick : picks) {
            JsonObject property = new JsonObject();
            if (core) {
                property.addProperty("id", s(pick.getKey(), "id"));
                property.addProperty("score", pick.getValue());
                property.add("listing", core(pick.getKey(), r));
            } else {
                property.add("listing", legacy(pick.getKey(), r));
            }
            properties.add(property);
        }
        JsonObject recommender = new JsonObject();
        recommender.addProperty(core ? "type" : "recommender", type);
        recommender.addProperty("description", type.equals("similarity") ? "Imóveis parecidos" : "Imóveis perto de você");
        recommender.addProperty("version", "1");
        recommender.add(core ? "properties" : "recommendations", properties);
        if (!core) {
            return Reply.ok(array(List.of(recommender)));
        }
        JsonObject body = new JsonObject();
        body.add("recommenders", array(List.of(recommender)));
        return Reply.ok(body);
    }

    private List<Map.Entry<JsonObject, Double>> similar(JsonObject to) {
        List<Map.Entry<JsonObject, Double>> picks = new ArrayList<>();
        for (JsonObject listing : listings) {
            double score = (s(listing, "city").equals(s(to, "city")) ? 1 : 0)
                    + (s(listing, "unitType").equals(s(to, "unitType")) ? 1 : 0)
                    + (listing.has("sale") && to.has("sale") || listing.has("rent") && to.has("rent") ? 1 : 0);
            if (listing != to && score >= 2) {
                picks.add(Map.entry(listing, score));
            }
        }
        picks.sort(Map.Entry.<JsonObject, Double>comparingByValue().reversed()
                .thenComparingDouble(pick -> Math.abs(d(pick.getKey(), "area") - d(to, "area"))));
        return picks;
    }

    // The two forms of a listing

    /** A listing as the listings API gives it: account, listing, medias and link. */
    JsonObject core(JsonObject l, Request r) {
        JsonObject account = accounts.getAsJsonObject(s(l, "account"));
        JsonObject emails = new JsonObject();
        emails.addProperty("primary", s(account, "email"));
        JsonObject phones = new JsonObject();
        phones.addProperty("primary", s(account, "phone"));
        JsonObject advertiser = new JsonObject();
        advertiser.addProperty("id", s(l, "account"));
        advertiser.addProperty("name", s(account, "name"));
        advertiser.addProperty("createdDate", s(account, "createdDate"));
        advertiser.add("emails", emails);
        advertiser.add("phones", phones);
        advertiser.addProperty("showAddress", true);
        advertiser.addProperty("licenseNumber", s(account, "licenseNumber"));
        advertiser.add("config", account.get("config"));

        JsonObject contact = new JsonObject();
        contact.add("emails", array(List.of(s(account, "email"))));
        contact.add("phones", array(account.has("cellPhone") ? List.of(s(account, "phone"), s(account, "cellPhone")) : List.of(s(account, "phone"))));
        JsonArray pricingInfos = new JsonArray();
        for (String business : List.of("SALE", "RENTAL")) {
            String key = business.equals("SALE") ? "sale" : "rent";
            if (l.has(key)) {
                JsonObject pricing = new JsonObject();
                pricing.addProperty("businessType", business);
                pricing.addProperty("price", s(l, key));
                pricing.addProperty("yearlyIptu", s(l, "iptu"));
                pricing.addProperty("monthlyCondoFee", s(l, "condoFee"));
                if (business.equals("RENTAL")) {
                    JsonObject rentalInfo = new JsonObject();
                    rentalInfo.addProperty("period", "MONTHLY");
                    rentalInfo.addProperty("monthlyRentalTotalPrice", String.valueOf((long) (d(l, "rent") + d(l, "condoFee"))));
                    pricing.add("rentalInfo", rentalInfo);
                }
                pricingInfos.add(pricing);
            }
        }
        JsonObject listing = new JsonObject();
        listing.addProperty("id", s(l, "id"));
        listing.addProperty("title", s(l, "title"));
        listing.addProperty("description", s(l, "description"));
        listing.addProperty("advertiserId", s(l, "account"));
        listing.add("advertiserContact", contact);
        listing.add("contact", contact);
        listing.add("address", address(placesOf(l).get(2), l));
        listing.add("originalAddress", address(placesOf(l).get(2), l));
        listing.add("amenities", l.get("amenities"));
        listing.add("bedrooms", array(List.of(l.get("bedrooms"))));
        listing.add("bathrooms", array(List.of(l.get("bathrooms"))));
        listing.add("suites", array(List.of(l.get("suites"))));
        listing.add("parkingSpaces", array(List.of(l.get("parking"))));
        listing.add("floors", new JsonArray());
        listing.add("usableAreas", array(List.of(s(l, "area"))));
        listing.add("totalAreas", array(List.of(s(l, "area"))));
        listing.add("pricingInfos", pricingInfos);
        // land is named with its usage, as the filter rules' unitTypeV3 (RESIDENTIAL_ALLOTMENT_LAND)
        String unitType = s(l, "unitType");
        listing.add("unitTypes", array(List.of(unitType.equals("ALLOTMENT_LAND") ? s(l, "usage") + "_" + unitType : unitType)));
        listing.add("unitSubTypes", array(l.has("unitSubType") ? List.of(s(l, "unitSubType")) : List.of()));
        listing.add("usageTypes", array(List.of(s(l, "usage"))));
        listing.add("stamps", new JsonArray());
        listing.addProperty("listingType", "USED");
        listing.addProperty("propertyType", "UNIT");
        listing.addProperty("publicationType", s(l, "publicationType"));
        listing.addProperty("constructionStatus", "BUILT");
        listing.addProperty("contractType", "REAL_ESTATE");
        listing.addProperty("displayAddressType", "ALL");
        listing.addProperty("status", "ACTIVE");
        listing.addProperty("externalId", "REF-" + s(l, "id"));
        if (account.has("whatsapp")) {
            listing.addProperty("whatsappNumber", s(account, "whatsapp"));
        }
        listing.addProperty("createdAt", s(l, "createdAt"));
        listing.addProperty("updatedAt", s(l, "updatedAt"));
        listing.addProperty("portal", r.query.getOrDefault("portal", ""));
        listing.addProperty("providerId", "");
        listing.addProperty("nonActivationReason", "");
        listing.addProperty("showPrice", true);
        listing.addProperty("acceptExchange", false);
        listing.addProperty("resale", false);
        listing.addProperty("buildings", 0);
        listing.addProperty("unitFloor", 0);
        listing.addProperty("unitsOnTheFloor", 0);

        JsonArray medias = new JsonArray();
        for (String url : images(l, r)) {
            JsonObject media = new JsonObject();
            media.addProperty("type", "IMAGE");
            media.addProperty("status", "ACTIVE");
            media.addProperty("url", url);
            medias.add(media);
        }
        if (l.has("video")) {
            JsonObject media = new JsonObject();
            media.addProperty("type", "VIDEO");
            media.addProperty("status", "ACTIVE");
            media.addProperty("url", s(l, "video"));
            medias.add(media);
        }
        JsonObject link = new JsonObject();
        link.addProperty("href", href(l));
        link.addProperty("name", s(l, "title"));
        link.addProperty("rel", "");
        JsonObject response = new JsonObject();
        response.add("account", advertiser);
        response.add("listing", listing);
        response.add("medias", medias);
        response.add("link", link);
        return response;
    }

    /** A listing in the older form that the app's own services read (ListingPublisher). */
    JsonObject legacy(JsonObject l, Request r) {
        JsonObject core = core(l, r);
        JsonObject listing = core.getAsJsonObject("listing").deepCopy();
        listing.addProperty("listingStatus", "ACTIVE");
        listing.addProperty("displayAddress", "ALL");
        listing.add("usableAreas", array(List.of(l.get("area"))));
        JsonObject unitType = new JsonObject();
        unitType.addProperty("propertyTypeId", s(l, "unitType"));
        unitType.addProperty("description", term("unitType", s(l, "unitType")));
        listing.add("unitTypes", array(List.of(unitType)));
        for (JsonElement pricing : listing.getAsJsonArray("pricingInfos")) {
            if (pricing.getAsJsonObject().remove("rentalInfo") != null) {
                pricing.getAsJsonObject().addProperty("period", "MONTHLY");
            }
        }
        listing.add("images", array(images(l, r)));
        JsonObject link = new JsonObject();
        link.addProperty("href", href(l));
        JsonObject url = new JsonObject();
        url.add("link", link);
        JsonObject publisher = new JsonObject();
        publisher.addProperty("id", s(l, "account"));
        publisher.addProperty("name", core.getAsJsonObject("account").get("name").getAsString());
        publisher.addProperty("licenseNumber", core.getAsJsonObject("account").get("licenseNumber").getAsString());
        publisher.add("config", core.getAsJsonObject("account").get("config"));
        JsonObject response = new JsonObject();
        response.add("listing", listing);
        response.add("url", url);
        response.add("publisher", publisher);
        return response;
    }

    /** A listing of the app's own property service, with its similar listings. */
    private Reply legacyListing(Request r) {
        JsonObject l = find(r.group(1));
        JsonArray similar = new JsonArray();
        for (Map.Entry<JsonObject, Double> pick : similar(l)) {
            JsonObject recommendation = new JsonObject();
            recommendation.add("listing", legacy(pick.getKey(), r));
            similar.add(recommendation);
        }
        JsonObject group = new JsonObject();
        group.addProperty("recommender", "similarity");
        group.add("recommendations", similar);
        JsonObject body = legacy(l, r);
        body.add("recommendations", array(List.of(group)));
        return Reply.ok(body);
    }

    List<String> images(JsonObject l, Request r) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= number(s(l, "images"), 0); i++) {
            urls.add("http://" + r.host + "/img/{action}/{width}x{height}/" + s(l, "id") + "-" + i + ".png");
        }
        return urls;
    }

    private String href(JsonObject l) {
        return "/imovel/" + slug(s(l, "title") + " " + s(l, "neighborhood") + " " + s(l, "city")) + "-id-" + s(l, "id") + "/";
    }

    /** The address of a listing or a place, with the fields both clients read. */
    private JsonObject address(Place deepest, JsonObject l) {
        double lat = l != null ? d(l, "lat") : deepest.lat();
        double lon = l != null ? d(l, "lon") : deepest.lon();
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lon", lon);
        JsonObject geoLocation = new JsonObject();
        geoLocation.addProperty("precision", l != null ? "ROOFTOP" : "GEOMETRIC_CENTER");
        geoLocation.add("location", point);
        JsonObject address = new JsonObject();
        address.addProperty("country", "BR");
        address.addProperty("state", deepest.state);
        address.addProperty("stateAcronym", deepest.acronym);
        address.addProperty("city", deepest.city);
        address.addProperty("zone", deepest.zone);
        address.addProperty("neighborhood", deepest.neighborhood != null ? deepest.neighborhood : "");
        address.addProperty("street", deepest.street != null ? deepest.street : "");
        address.addProperty("streetNumber", l != null ? s(l, "number") : "");
        address.addProperty("number", l != null ? s(l, "number") : "");
        address.addProperty("zipCode", l != null ? s(l, "zipCode") : "");
        address.addProperty("locationId", deepest.id);
        address.addProperty("level", l != null ? "STREET" : deepest.level.toUpperCase());
        address.addProperty("precision", geoLocation.get("precision").getAsString());
        address.add("point", point);
        address.add("geoLocation", geoLocation);
        return address;
    }

    // Places: the cities, neighbourhoods and streets of the data

    private static final class Place {
        final String level;
        final String id;
        final String state;
        final String acronym;
        final String city;
        final String zone;
        final String neighborhood;
        final String street;
        double latSum;
        double lonSum;
        int listings;

        Place(String level, String id, JsonObject l, String neighborhood, String street) {
            this.level = level;
            this.id = id;
            state = s(l, "state");
            acronym = s(l, "stateAcronym");
            city = s(l, "city");
            zone = neighborhood != null ? s(l, "zone") : "";
            this.neighborhood = neighborhood;
            this.street = street;
        }

        double lat() {
            return latSum / listings;
        }

        double lon() {
            return lonSum / listings;
        }

        /** The search filters of this place. */
        Map<String, String> query(String business) {
            Map<String, String> q = new LinkedHashMap<>();
            if (!business.isEmpty()) {
                q.put("business", business);
            }
            q.put("addressState", state);
            q.put("addressCity", city);
            q.put("addressLocationId", id);
            if (neighborhood != null) {
                q.put("addressNeighborhood", neighborhood);
                q.put("addressZone", zone);
            }
            if (street != null) {
                q.put("addressStreet", street);
            }
            return q;
        }
    }

    /** Adds the listing to its place of this level; location ids run "BR>state>NULL>city>neighbourhood>street". */
    private Place place(String level, JsonObject l, String city, String neighborhood, String street) {
        String id = "BR>" + s(l, "state") + ">NULL>" + city + (neighborhood != null ? ">" + neighborhood : "") + (street != null ? ">" + street : "");
        Place place = places.computeIfAbsent(id, key -> new Place(level, key, l, neighborhood, street));
        place.latSum += d(l, "lat");
        place.lonSum += d(l, "lon");
        place.listings++;
        return place;
    }

    /** The city, neighbourhood and street of a listing. */
    private List<Place> placesOf(JsonObject l) {
        String city = "BR>" + s(l, "state") + ">NULL>" + s(l, "city");
        String neighborhood = city + ">" + s(l, "neighborhood");
        return List.of(places.get(city), places.get(neighborhood), places.get(neighborhood + ">" + s(l, "street")));
    }

    // Helpers

    private String subType(JsonObject l) {
        return l.has("unitSubType") ? s(l, "unitSubType") : "UnitSubType_NONE";
    }

    /** The glossary's singular of a key, such as "Apartamento" for unitType APARTMENT. */
    private String term(String section, String key) {
        return term(section, key, "singular");
    }

    private String term(String section, String key, String form) {
        JsonObject item = glossary.getAsJsonObject(section).getAsJsonObject("items").getAsJsonObject(key);
        return item == null ? key : item.get(form).getAsString();
    }

    /** The glossary key of a section whose singular has this slug, or null. */
    private String key(String section, String slug) {
        for (Map.Entry<String, JsonElement> item : glossary.getAsJsonObject(section).getAsJsonObject("items").entrySet()) {
            if (slug(item.getValue().getAsJsonObject().get("singular").getAsString()).equals(slug)) {
                return item.getKey();
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double d(JsonObject o, String key) {
        String value = s(o, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
    }

    private static List<String> list(String joined) {
        List<String> values = new ArrayList<>();
        for (String value : joined == null ? new String[0] : joined.split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** The strings of a JSON array, its nulls left out. */
    static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        array.forEach(value -> {
            if (!value.isJsonNull()) {
                values.add(value.getAsString());
            }
        });
        return values;
    }

    static JsonArray array(List<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            array.add(value instanceof JsonElement ? (JsonElement) value : BackendServer.GSON.toJsonTree(value));
        }
        return array;
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Equal up to case, accents and punctuation, so that a slug matches its name. */
    private static boolean same(String a, String b) {
        return slug(a).equals(slug(b));
    }

    private static List<String> words(String text) {
        return list(normalize(text).replaceAll("[^a-z0-9]+", ","));
    }

    static String slug(String text) {
        return String.join("-", words(text));
    }
}
