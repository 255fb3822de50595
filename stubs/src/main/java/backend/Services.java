// Part of the replacement back end (see BackendServer): the small services beside the main APIs.
// The glossary, filter rules and amenity categories are the app's own fallback files from the class
// path; NPS answers and clickstream events are kept in memory; the mortgage simulation computes a
// constant-amortisation schedule; the push-token service forgets a device; the chat service hands
// a signed-in user a token for the chat's document store that names the user; listing photos are
// plain placeholders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class Services {
    static final String GLOSSARY = "defenders_v4_fallback.json";

    private final Accounts accounts;
    private final List<JsonObject> npsAnswers = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();

    Services(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("GET", "/v4/glossary", r -> Reply.ok(BackendServer.resource(GLOSSARY)));
        server.route("GET", "/(filter_rules_[\\w.]+\\.json)", r -> Reply.ok(BackendServer.resource(r.group(1))));
        server.route("GET", "/public/v1/amenities\\.json", r -> Reply.ok(BackendServer.resource("amenities_categories.json")));
        server.route("POST", "/v1/nps", r -> keep(npsAnswers, r));
        server.route("POST", "/events", r -> keep(events, r));
        server.route("DELETE", "/v1/tokens/([^/]+)", r -> Reply.empty(204));
        server.route("POST", "/v1/simulations", this::simulate);
        server.route("GET", "/v1/chat/token", r -> {
            JsonObject claims = new JsonObject();
            claims.addProperty("uid", accounts.user(r).uuid);
            JsonObject body = new JsonObject();
            body.addProperty("token", customToken(claims));
            return Reply.ok(body);
        });
        server.route("GET", "/img/.*", this::image);
    }

    synchronized List<JsonObject> npsAnswers() {
        return new ArrayList<>(npsAnswers);
    }

    synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /**
     * A token in the form of the document store's custom sign-in tokens: a JWT whose "uid" claim
     * names the user (unsigned here: the stand-in sign-in checks no signature).
     */
    private static String customToken(JsonObject claims) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + BackendServer.randomToken();
    }

    private synchronized Reply keep(List<JsonObject> store, Request r) {
        store.add(r.json());
        return Reply.empty(201);
    }

    /**
     * Body {"mortgage": amount financed, "interestRate": yearly rate in percent, "installments":
     * number of months}. Each month repays the same share of the amount plus the interest on what
     * is still owed, so the installments fall from the first to the last.
     */
    private Reply simulate(Request r) {
        JsonObject params = r.json();
        double amount = params.get("mortgage").getAsDouble();
        double yearlyRate = params.get("interestRate").getAsDouble() / 100;
        int months = params.get("installments").getAsInt();
        if (amount <= 0 || yearlyRate < 0 || months <= 0) {
            throw new Fail(400, BackendServer.error("invalid_simulation", "mortgage and installments must be positive"));
        }
        double monthlyRate = Math.pow(1 + yearlyRate, 1.0 / 12) - 1;
        double amortisation = amount / months;
        JsonArray installments = new JsonArray();
        for (int month = 0; month < months; month++) {
            double owed = amount - amortisation * month;
            installments.add(Math.round((amortisation + owed * monthlyRate) * 100) / 100.0);
        }
        JsonObject body = new JsonObject();
        body.add("installments", installments);
        return Reply.ok(body);
    }

    /** A small image of one colour, picked by the photo's name. */
    private Reply image(Request r) {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.35f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.bytes(png.toByteArray(), "image/png");
    }
}
