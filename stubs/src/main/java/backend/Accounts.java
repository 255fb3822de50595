// Part of the replacement back end (see BackendServer): the account API. Accounts, sessions and
// the e-mails it would send live in memory. A new e-mail account must confirm its address (with
// the link mailed to it) before a password login; sessions are opaque access tokens, which expire,
// and refresh tokens. Facebook and Google sign-in are keyed on the token the sign-in stand-ins hand
// back, since those services are not rebuilt here (a Facebook token's e-mail and name are those of
// the Graph API's stand-in, FacebookGraph). E-mails are printed and kept, not sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Keeps every account, session and mail in this object's maps, with no storage behind them.
 * Methods that read or change those maps are synchronized on the instance, so requests served on
 * different threads see one consistent state.
 */
final class Accounts {
    /**
     * Seconds an access token lives. Session turns it into milliseconds (3600 × 1000 = 3,600,000
     * ms after creation), and session() reports it unchanged as "expires_in".
     */
    static final long ACCESS_SECONDS = 3600;
    static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /** The site's address, whose links the mails carry. */
    static final String SITE = "https://www.listings.example";

    /**
     * One account. It is stored in users under its trimmed, lower-cased e-mail, so that key must
     * change whenever email does. password stays null for accounts made by social sign-in.
     * resetToken is non-null only while a reset is pending. socials maps "facebook" or "google" to
     * the sign-in token linked.
     */
    static final class User {
        final String uuid = UUID.randomUUID().toString();
        String name;
        String email;
        String password;
        boolean verified;
        boolean privacyConsent;
        String resetToken;
        List<String> phones = new ArrayList<>();
        List<String> devices = new ArrayList<>();
        final Map<String, String> socials = new HashMap<>();
    }

    /**
     * The state behind one access token. It keeps its refresh token so that logout can drop both
     * together.
     */
    private static final class Session {
        final User user;
        final long expiresAt;
        final String refreshToken;

        Session(User user, String refreshToken) {
            this.user = user;
            this.refreshToken = refreshToken;
            expiresAt = System.currentTimeMillis() + ACCESS_SECONDS * 1000;
        }
    }

    private final FacebookGraph facebook;
    /**
     * Insertion order matters: confirmPassword and linked scan this map and return the first
     * account that matches.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Each refresh token works once: the refresh grant removes it before issuing a new pair.
     */
    private final Map<String, User> refreshTokens = new HashMap<>();
    /**
     * Each confirmation token is removed when used. Every sendConfirmation adds another, so older
     * links for the same user stay valid until used.
     */
    private final Map<String, User> confirmationTokens = new HashMap<>();
    /**
     * Only the latest mail per address is kept, because send overwrites it. lastMailTo reads it
     * back.
     */
    private final Map<String, String> mail = new HashMap<>();

    Accounts(FacebookGraph facebook) {
        this.facebook = facebook;
    }

    /**
     * Path patterns may hold alternatives and groups. In the social routes, r.group(1) is the
     * provider name that linked, socialToken callers and socialEmail key on.
     */
    void routes(BackendServer server) {
        server.route("POST", "/oauth/token", this::token);
        server.route("POST", "/v1/users", this::signUp);
        server.route("POST", "/v1/email/confirm|/v1/users/email/confirmation", this::confirmEmail);
        server.route("POST", "/v1/password/reset", this::resetPassword);
        server.route("POST", "/v1/password/confirm", this::confirmPassword);
        server.route("PUT", "/v1/me/password", this::changePassword);
        server.route("GET", "/v1/me|/v1/users/me", r -> Reply.ok(profile(user(r))));
        server.route("PUT", "/v1/me", this::updateProfile);
        server.route("PUT", "/v1/me/privacy-terms", this::consent);
        server.route("POST", "/v1/logout", this::logout);
        // Answers 200 only when linked finds a confirmed account for the token; otherwise linked
        // throws the 404.
        server.route("POST", "/v1/social/(facebook|google)/check", r -> {
            linked(r.group(1), socialToken(r));
            return Reply.empty(200);
        });
        server.route("POST", "/v1/social/(facebook|google)/login", r -> Reply.ok(session(linked(r.group(1), socialToken(r)))));
        server.route("POST", "/v1/social/(facebook|google)/(email-)?confirmation", this::socialEmail);
    }

    /** The user of a request's bearer token; a 401 answer when it is missing, unknown or expired. */
    synchronized User user(Request r) {
        User user = userOrNull(r);
        if (user == null) {
            throw new Fail(401, BackendServer.error("invalid_token", "Access token missing, unknown or expired"));
        }
        return user;
    }

    /** The user of a request's bearer token, null without one; a 401 answer when it is not valid. */
    synchronized User userOrNull(Request r) {
        // A request with no bearer gives null, so owner can fall back to the device id. A bearer
        // that is present but unknown or expired is a 401 instead, never a silent fallback. The
        // expiry test uses "<", so a token is still accepted at exactly its expiresAt.
        String token = r.bearer();
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            throw new Fail(401, BackendServer.error("invalid_token", "Access token unknown or expired"));
        }
        return session.user;
    }

    /**
     * Whose favourites and leads a request reaches: the signed-in user's ("user:uuid"), else the
     * device's ("device:id", from X-DeviceId).
     */
    String owner(Request r) {
        User user = userOrNull(r);
        if (user != null) {
            return "user:" + user.uuid;
        }
        String device = r.header("X-DeviceId");
        if (device == null || device.isEmpty()) {
            throw new Fail(401, BackendServer.error("invalid_token", "Neither a session nor a device id"));
        }
        return "device:" + device;
    }

    /**
     * Lets callers read the body of the last mail "sent" to an address, since mails are only
     * printed and stored.
     */
    synchronized String lastMailTo(String email) {
        return mail.get(email);
    }

    private synchronized Reply token(Request r) {
        String grantType = r.param("grant_type");
        User user;
        if ("refresh_token".equals(grantType)) {
            // String.valueOf turns a missing parameter into the text "null" rather than passing
            // null to the map. Removing the entry makes the refresh token single-use.
            user = refreshTokens.remove(String.valueOf(r.param("refresh_token")));
            if (user == null) {
                throw new Fail(400, BackendServer.error("invalid_grant", "Invalid refresh token"));
            }
        } else if ("password".equals(grantType)) {
            user = users.get(String.valueOf(r.param("username")).trim().toLowerCase());
            String password = r.param("password");
            // Checked before the credentials: typing the mailed reset token as the password gives
            // this specific 401 instead of "Bad credentials".
            if (user != null && user.resetToken != null && user.resetToken.equals(password)) {
                throw new Fail(401, BackendServer.error("unauthorized", "temporary-password-matches"));
            }
            // An unknown user, a social-only account (null password) and a wrong password all give
            // the same 400. Verification is checked only after the password matches.
            if (user == null || user.password == null || !user.password.equals(password)) {
                throw new Fail(400, BackendServer.error("invalid_grant", "Bad credentials"));
            }
            if (!user.verified) {
                throw new Fail(401, BackendServer.error("unauthorized", "User e-mail is not verified"));
            }
        } else {
            throw new Fail(400, BackendServer.error("unsupported_grant_type", String.valueOf(grantType)));
        }
        return Reply.ok(session(user));
    }

    private synchronized JsonObject session(User user) {
        // Every call issues a fresh access/refresh pair. Earlier sessions of the same user stay
        // valid until they expire or are logged out.
        String accessToken = BackendServer.randomToken();
        String refreshToken = BackendServer.randomToken();
        sessions.put(accessToken, new Session(user, refreshToken));
        refreshTokens.put(refreshToken, user);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "bearer");
        body.addProperty("refresh_token", refreshToken);
        body.addProperty("expires_in", ACCESS_SECONDS);
        body.addProperty("scope", "read write");
        body.addProperty("jti", UUID.randomUUID().toString());
        return body;
    }

    private synchronized Reply signUp(Request r) {
        JsonObject body = r.json();
        String name = Listings.s(body, "name").trim();
        String email = Listings.s(body, "email").trim().toLowerCase();
        String password = Listings.s(body, "password");
        // The checks run in this order, so a duplicate e-mail is reported even when the name,
        // format or password is also wrong.
        if (users.containsKey(email)) {
            throw fieldError(400, "email", "E-mail already registered");
        }
        if (name.isEmpty()) {
            throw fieldError(400, "name", "Name is required");
        }
        if (!email.matches(EMAIL_PATTERN)) {
            throw fieldError(400, "email", "E-mail is not valid");
        }
        checkPassword(password);
        User user = new User();
        user.name = name;
        user.email = email;
        user.password = password;
        // Consent is true only when "privacyTermsOptIn" is an object whose "accepted" is true.
        // Without that key it stays false.
        user.privacyConsent = body.has("privacyTermsOptIn") && body.getAsJsonObject("privacyTermsOptIn").get("accepted").getAsBoolean();
        // The new account starts unverified, so password login is refused until its confirmation
        // link is used.
        users.put(email, user);
        sendConfirmation(r, user);
        return Reply.empty(201);
    }

    /**
     * Mails the e-mail click link (this server's /email/click) of the site's confirmation link: its
     * target tells the app's router to open the confirmation screen (destination "email") with it.
     */
    private void sendConfirmation(Request r, User user) {
        // The link is nested twice. With token T, confirmation is the site's confirm page with
        // token=T. target is the site's page with destination=email and url set to the encoded
        // confirmation. The mail then points at this server's /email/click with url set to the
        // encoded target. r.host makes that click link reach the same host the request came to.
        String token = BackendServer.randomToken();
        confirmationTokens.put(token, user);
        String confirmation = SITE + "/confirmar-email?source=vivareal&token=" + token;
        String target = SITE + "/confirmar-email?destination=email&url=" + queryValue(confirmation);
        send(user.email, "Confirme seu e-mail: http://" + r.host + "/email/click?url=" + queryValue(target));
    }

    /** A query's value, encoded but for the characters a query may hold as they are (":/?="). */
    private static String queryValue(String value) {
        // Encoding turns the inner "&" into "%26" and spaces into "+", and those stay encoded. So
        // a nested link remains a single url value instead of splitting the outer query.
        return URLEncoder.encode(value, StandardCharsets.UTF_8)
                .replace("%3A", ":").replace("%2F", "/").replace("%3F", "?").replace("%3D", "=");
    }

    private void send(String to, String text) {
        mail.put(to, text);
        System.out.println("E-mail to " + to + ": " + text);
    }

    private synchronized Reply confirmEmail(Request r) {
        // The token is removed as it is read, so a second use of the same link gets the 403.
        User user = confirmationTokens.remove(Listings.s(r.json(), "token"));
        if (user == null) {
            throw fieldError(403, "token", "Confirmation token unknown or already used");
        }
        user.verified = true;
        // The body is the e-mail as a JSON string, quotes included.
        return Reply.ok(BackendServer.GSON.toJson(user.email));
    }

    private synchronized Reply resetPassword(Request r) {
        User user = users.get(Listings.s(r.json(), "email").trim().toLowerCase());
        if (user == null) {
            throw fieldError(404, "email", "No account with this e-mail");
        }
        // A new token replaces any earlier one, so only the latest reset mail works.
        user.resetToken = BackendServer.randomToken();
        send(user.email, "Crie uma nova senha: token=" + user.resetToken);
        return Reply.empty(200);
    }

    private synchronized Reply confirmPassword(Request r) {
        JsonObject body = r.json();
        String token = Listings.s(body, "token");
        // Finds the account by scanning for its pending reset token. The password rule is checked
        // before anything changes, so a too-short password leaves the token usable.
        for (User user : users.values()) {
            if (token.equals(user.resetToken)) {
                checkPassword(Listings.s(body, "password"));
                user.password = Listings.s(body, "password");
                user.resetToken = null;
                // Confirms the address too, since the token could only have been read from a mail
                // sent to it.
                user.verified = true;
                return Reply.empty(200);
            }
        }
        throw fieldError(403, "token", "Password token unknown or already used");
    }

    private synchronized Reply changePassword(Request r) {
        User user = user(r);
        JsonObject body = r.json();
        // Social-only accounts have no password, so this always refuses them. The error body has
        // the flat "error"/"message" shape, not fieldError's.
        if (user.password == null || !user.password.equals(Listings.s(body, "oldPassword"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid-password");
            error.addProperty("message", "Current password is wrong");
            throw new Fail(403, error);
        }
        checkPassword(Listings.s(body, "newPassword"));
        user.password = Listings.s(body, "newPassword");
        return Reply.empty(200);
    }

    private static void checkPassword(String password) {
        // At least six characters: "12345" is rejected and "123456" is accepted.
        if (password.length() < 6) {
            throw fieldError(400, "password", "Password must have at least 6 characters");
        }
    }

    private synchronized Reply updateProfile(Request r) {
        User user = user(r);
        JsonObject body = r.json();
        // Only keys present and not JSON null are applied. Phones and devices replace the whole
        // list rather than merging.
        if (body.has("name") && !body.get("name").isJsonNull()) {
            user.name = body.get("name").getAsString();
        }
        if (body.has("phones") && !body.get("phones").isJsonNull()) {
            user.phones = Listings.strings(body.getAsJsonArray("phones"));
        }
        if (body.has("devices") && !body.get("devices").isJsonNull()) {
            user.devices = Listings.strings(body.getAsJsonArray("devices"));
        }
        List<String> emails = body.has("emails") && !body.get("emails").isJsonNull() ? Listings.strings(body.getAsJsonArray("emails")) : List.of();
        // Only the first listed e-mail counts. A change only in letter case is ignored.
        if (!emails.isEmpty() && !emails.get(0).equalsIgnoreCase(user.email)) {
            String email = emails.get(0).trim().toLowerCase();
            if (users.containsKey(email)) {
                throw fieldError(400, "emails", "E-mail already registered");
            }
            // The account is re-keyed under the new address and must confirm it again before its
            // next password login.
            users.remove(user.email);
            users.put(email, user);
            user.email = email;
            user.verified = false;
            sendConfirmation(r, user);
        }
        return Reply.ok(profile(user));
    }

    private synchronized Reply consent(Request r) {
        User user = user(r);
        // The body must carry "accepted"; this single flag backs the "v2" value in the profile.
        user.privacyConsent = r.json().get("accepted").getAsBoolean();
        return Reply.empty(200);
    }

    private synchronized Reply logout(Request r) {
        // Validates the bearer first, so the session removed below exists and its refresh token
        // can be dropped with it.
        user(r);
        Session session = sessions.remove(r.bearer());
        refreshTokens.remove(session.refreshToken);
        return Reply.empty(200);
    }

    private synchronized JsonObject profile(User user) {
        JsonObject email = new JsonObject();
        email.addProperty("email", user.email);
        email.addProperty("verified", user.verified);
        JsonArray phones = new JsonArray();
        // Every phone is reported with type "MOBILE", since only numbers are stored.
        for (String number : user.phones) {
            JsonObject phone = new JsonObject();
            phone.addProperty("number", number);
            phone.addProperty("type", "MOBILE");
            phones.add(phone);
        }
        JsonArray socials = new JsonArray();
        user.socials.forEach((provider, token) -> {
            JsonObject social = new JsonObject();
            // The id is the linked sign-in token itself, and the type is the provider in upper
            // case, e.g. "FACEBOOK".
            social.addProperty("id", token);
            social.addProperty("type", provider.toUpperCase());
            socials.add(social);
        });
        JsonObject terms = new JsonObject();
        terms.addProperty("v2", user.privacyConsent);
        JsonObject profile = new JsonObject();
        profile.addProperty("uuid", user.uuid);
        profile.addProperty("name", user.name);
        JsonArray emails = new JsonArray();
        emails.add(email);
        profile.add("emails", emails);
        profile.add("phones", phones);
        profile.add("devices", BackendServer.GSON.toJsonTree(user.devices));
        profile.add("socials", socials);
        profile.add("roles", new JsonArray());
        profile.add("extras", new JsonObject());
        // The single consent flag is reported under the key "v2".
        profile.add("privacyTermsOptIns", terms);
        return profile;
    }

    // Facebook and Google sign-in

    /** The sign-in token of a body: "access_token" of the core clients, else "accessToken" or "token". */
    private static String socialToken(Request r) {
        JsonObject body = r.json();
        // The first non-empty key wins: a body with "accessToken":"" and "token":"abc" yields
        // "abc".
        for (String key : List.of("access_token", "accessToken", "token")) {
            if (!Listings.s(body, key).isEmpty()) {
                return Listings.s(body, key);
            }
        }
        throw fieldError(400, "access_token", "Sign-in token is required");
    }

    /** The confirmed account this sign-in token is linked to; a 404 answer when none is. */
    private synchronized User linked(String provider, String token) {
        for (User user : users.values()) {
            // An account whose link is stored but whose e-mail is still unconfirmed is skipped, so
            // a Facebook sign-in with a typed e-mail cannot log in until that e-mail is confirmed.
            if (token.equals(user.socials.get(provider)) && user.verified) {
                return user;
            }
        }
        throw new Fail(404, BackendServer.error("not_found", "No account linked to this " + provider + " sign-in"));
    }

    /**
     * Links the sign-in token to the account of the e-mail given, creating it when needed, and
     * signs in. Google hands over the e-mail of its own account, so it counts as confirmed, and so
     * does the e-mail that Facebook's Graph API gives for the token (which also names a new
     * account); another e-mail typed for a Facebook sign-in must be confirmed first (422, and a
     * mail is sent). 400 when the e-mail's account is linked to another sign-in of the same service.
     */
    private synchronized Reply socialEmail(Request r) {
        String provider = r.group(1);
        String token = socialToken(r);
        String email = Listings.s(r.json(), "email").trim().toLowerCase();
        User user = users.get(email);
        if (user != null && user.socials.containsKey(provider) && !user.socials.get(provider).equals(token)) {
            throw fieldError(400, "email", "E-mail already registered");
        }
        JsonObject facebookAccount = provider.equals("facebook") ? facebook.account(token) : null;
        if (user == null) {
            user = new User();
            user.email = email;
            user.name = facebookAccount != null ? Listings.s(facebookAccount, "name")
                    : email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            user.verified = provider.equals("google") || facebookAccount != null && email.equals(Listings.s(facebookAccount, "email"));
            users.put(email, user);
        }
        // The link is stored before the verification check, so after the 422 and the confirmation
        // mail, the same token can log in through linked once the e-mail is confirmed.
        user.socials.put(provider, token);
        if (!user.verified) {
            sendConfirmation(r, user);
            throw fieldError(422, "email", "E-mail is not verified");
        }
        return Reply.ok(session(user));
    }

    /** The error body the app's account screens read (FieldErrors). */
    private static Fail fieldError(int status, String field, String message) {
        // Returned, not thrown, so callers can write "throw fieldError(...)". The body repeats the
        // message at the top level and in a one-element fieldErrors list with objectName "user".
        JsonObject fieldError = new JsonObject();
        fieldError.addProperty("field", field);
        fieldError.addProperty("error", message);
        fieldError.addProperty("objectName", "user");
        JsonArray fieldErrors = new JsonArray();
        fieldErrors.add(fieldError);
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        body.add("fieldErrors", fieldErrors);
        return new Fail(status, body);
    }
}
