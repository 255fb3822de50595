// Replacement for the app's back ends, which cannot be had here: the listings ("glue") API, the
// account API, the user-interest (favourites) API, the leads API, the scheduler API and the small
// services beside them (NPS, push tokens, mortgage simulation, chat token, clickstream events, the
// filter-rules, glossary and amenities files), the remote settings (see RemoteConfig) and Facebook's
// Graph API (see FacebookGraph). One HTTP server answers all their paths at its root, works from
// the listings data file backend/listings.json and keeps what it is sent in memory. The
// HTTP side is OkHttp's MockWebServer, which, like a production server, takes the characters the
// app leaves unencoded in its queries (the "|" of a map viewport) that the JDK's server refuses.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // kept, so that its level holds: MockWebServer logs every request it answers
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;
    private static Accounts accounts;
    private static Leads leads;
    private static Services services;
    private static Push push;
    private static RemoteConfig remoteConfig;
    private final List<Route> routes = new ArrayList<>();

    /** Starts the server on this machine's loopback address, with fresh state. */
    public static synchronized void start(int port) throws IOException {
        stop();
        BackendServer backend = new BackendServer();
        FacebookGraph facebook = new FacebookGraph();
        facebook.routes(backend);
        accounts = new Accounts(facebook);
        Listings listings = new Listings(JsonParser.parseString(resource("backend/listings.json")).getAsJsonObject(),
                JsonParser.parseString(resource(Services.GLOSSARY)).getAsJsonObject());
        UserInterest userInterest = new UserInterest(accounts, listings);
        accounts.routes(backend);
        listings.routes(backend);
        userInterest.routes(backend);
        leads = new Leads(accounts, listings);
        leads.routes(backend);
        new Appointments(listings).routes(backend);
        services = new Services(accounts);
        services.routes(backend);
        push = new Push();
        push.routes(backend);
        new Places().routes(backend);
        remoteConfig = new RemoteConfig();
        remoteConfig.routes(backend);
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.handle(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = null;
        }
    }

    /** The last e-mail the account back end would have sent to this address, or null. */
    public static synchronized String lastMailTo(String email) {
        return accounts == null ? null : accounts.lastMailTo(email);
    }

    /** The bodies of the leads kept so far, oldest first. */
    public static synchronized List<JsonObject> leads() {
        return leads == null ? List.of() : leads.received();
    }

    /** The NPS answers the back end was sent, oldest first. */
    public static synchronized List<JsonObject> npsAnswers() {
        return services == null ? List.of() : services.npsAnswers();
    }

    /** The push token the device registered under this tracking id, or null. */
    public static synchronized String deviceToken(String trackingId) {
        return push == null ? null : push.token(trackingId);
    }

    /** The clickstream events the tracker was sent, oldest first. */
    public static synchronized List<JsonObject> events() {
        return services == null ? List.of() : services.events();
    }

    /** Whether the Firebase installation of this id is registered. */
    public static synchronized boolean installation(String fid) {
        return remoteConfig != null && remoteConfig.registered(fid);
    }

    /** Serves a remote setting with another value than the data file's, from the next fetch on. */
    public static synchronized void remoteSetting(String key, String value) {
        remoteConfig.set(key, value);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        start(port);
        System.out.println("Back end listening on http://localhost:" + port + "/");
    }

    interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private MockResponse handle(RecordedRequest recorded) {
        Reply reply;
        try {
            reply = dispatch(new Request(recorded));
        } catch (Fail fail) {
            reply = Reply.json(fail.status, fail.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(400, error("bad_request", String.valueOf(e.getMessage())));
        }
        MockResponse response = new MockResponse().setResponseCode(reply.status);
        reply.headers.forEach((name, values) -> values.forEach(value -> response.addHeader(name, value)));
        return reply.body.length == 0 ? response : response.setBody(new Buffer().write(reply.body));
    }

    private Reply dispatch(Request request) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (matcher.matches()) {
                pathKnown = true;
                if (route.method.equals(request.method)) {
                    request.groups = matcher;
                    return route.handler.handle(request);
                }
            }
        }
        return pathKnown ? Reply.json(405, error("method_not_allowed", request.method))
                : Reply.json(404, error("not_found", request.path));
    }

    static JsonObject error(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return body;
    }

    /** A text file of the class path, such as the data file or the app's fallback JSON files. */
    static String resource(String name) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** An answer that cuts a handler short. */
    static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        final String host;
        private final RecordedRequest recorded;
        Matcher groups;

        Request(RecordedRequest recorded) {
            this.recorded = recorded;
            HttpUrl url = recorded.getRequestUrl();
            method = recorded.getMethod();
            path = "/" + String.join("/", url.pathSegments());
            query = decodeForm(url.encodedQuery());
            // Firebase Installations sends its bodies compressed (its deletion's body is empty)
            body = "gzip".equalsIgnoreCase(recorded.getHeader("Content-Encoding")) && recorded.getBodySize() > 0
                    ? gunzip(recorded.getBody()) : recorded.getBody().readUtf8();
            String hostHeader = recorded.getHeader("Host");
            host = hostHeader != null ? hostHeader : "localhost:" + url.port();
        }

        private static String gunzip(Buffer body) {
            try (GZIPInputStream in = new GZIPInputStream(body.inputStream())) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        String header(String name) {
            return recorded.getHeader(name);
        }

        String group(int index) {
            return groups.group(index);
        }

        /** The bearer token of the Authorization header, or null when none is sent. */
        String bearer() {
            String authorization = header("Authorization");
            if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            String token = authorization.substring(7).trim();
            return token.isEmpty() ? null : token;
        }

        /** A query value, else the form field of that name. */
        String param(String name) {
            String value = query.get(name);
            return value != null ? value : form().get(name);
        }

        Map<String, String> form() {
            return decodeForm(body);
        }

        JsonObject json() {
            JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        private static Map<String, String> decodeForm(String encoded) {
            Map<String, String> values = new LinkedHashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return values;
            }
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return values;
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        private Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            if (contentType != null) {
                header("Content-Type", contentType);
            }
        }

        static Reply json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(Object body) {
            return json(200, body);
        }

        static Reply empty(int status) {
            return new Reply(status, new byte[0], null);
        }

        static Reply bytes(byte[] body, String contentType) {
            return new Reply(200, body, contentType);
        }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            return this;
        }
    }
}
