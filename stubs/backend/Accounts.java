/*
 * Stands in for the app's server (https://api.service.example/): accounts. Sign-in (e-mail, Facebook,
 * Google) with the session token in the "authorization" response header, registration and e-mail
 * validation with the 422 texts the app matches, password reset by token, users and profiles, likes,
 * blacklist, referral links, personal photos, push devices and the profile dictionaries.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;

import static backend.Backend.invalid;
import static backend.Backend.noContent;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class Accounts {

    private static final String EMAIL_INVALID = "\"email\":[\"is invalid\"]";
    private static final String EMAIL_TAKEN = "\"email\":[\"has already been taken\"]";
    private static final String NAME_TOO_LONG = "\"name\": [\"is too long (maximum is 40 characters)\"]";
    private static final String GROUPS_BLANK = "\"group_ids\":[\"can't be blank\"]";
    private static final String PASSWORD_SHORT = "\"password\":[\"is too short (minimum is 6 characters)\"]";
    private static final String RESET_TOKEN_INVALID = "\"token\":[\"invalid reset token\"]";
    /** Profile texts a profile update may set, under their JSON names. */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("about_me", "phone_number", "workplace", "future_plans",
        "age", "sex", "marital_status", "website", "facebook_link", "instagram_link", "telegram_username", "tiktok_username");
    /** Dictionary (path and list key) to its singular key. */
    private static final Map<String, String> DICTIONARIES = new LinkedHashMap<>();

    static {
        for (String[] pair : new String[][]{{"occupations", "occupation"}, {"skills", "skill"}, {"worries", "worry"},
            {"hobbies", "hobby"}, {"interests", "interest"}, {"languages", "language"}}) DICTIONARIES.put(pair[0], pair[1]);
    }

    private final Backend b;
    final Map<String, Long> resetTokens = new LinkedHashMap<>();
    /** Dictionary name to entry id to entry name. */
    private final Map<String, Map<Long, String>> dictionaries = new HashMap<>();

    Accounts(Backend backend) {
        this.b = backend;
    }

    MockResponse route(Call c) {
        if (c.on("POST", "api/v1/auth/users/session")) return signIn(c);
        if (c.on("GET", "api/v1/auth/users/session")) return session(c.me(), c.token());
        if (c.on("POST", "api/v1/auth/users/session/facebook_oauth")) return facebook(c.str("access_token"));
        if (c.on("POST", "api/v1/auth/users/session/google_oauth")) return google(c.str("id_token"));
        if (c.on("POST", "api/v1/auth/users/registration")) return register(c);
        if (c.on("POST", "api/v1/auth/users/registration/validate_email")) return validateEmail(c.str("email"));
        if (c.on("POST", "api/v1/auth/users/password")) return requestReset(c.str("email"));
        if (c.on("PUT", "api/v1/auth/users/password")) return resetPassword(c);
        if (c.on("GET", "api/v1/users/*")) return ok(obj("user", detail(b.found(b.users.get(c.arg(0))), c.me())));
        if (c.on("PUT", "api/v1/users/*")) return updateProfile(self(c), c);
        if (c.on("DELETE", "api/v1/users/*")) return deleteAccount(self(c));
        if (c.on("POST", "api/v1/users/*/avatar")) {
            self(c).avatar = c.str("url");
            return ok(obj("user", b.card(self(c))));
        }
        if (c.on("POST", "api/v1/users/*/blacklist")) {
            if (c.me().id == c.arg(0)) throw invalid("\"user_id\":[\"is yourself\"]");
            c.me().blocked.add(b.found(b.users.get(c.arg(0))).id);
            return noContent();
        }
        if (c.on("POST", "api/v1/users/*/like")) return like(c.me(), b.found(b.users.get(c.arg(0))), true);
        if (c.on("DELETE", "api/v1/users/*/like")) return like(c.me(), b.found(b.users.get(c.arg(0))), false);
        if (c.on("GET", "api/v1/users")) return searchUsers(c);
        if (c.on("POST", "api/v1/referral_links")) return ok(obj("referral_link", b.baseUrl() + "referrals/" + c.me().id));
        if (c.on("GET", "api/v1/users/*/personal_photos")) {
            List<Map.Entry<Long, String>> photos = new ArrayList<>(b.found(b.users.get(c.arg(0))).photos.entrySet());
            c.me();
            return ok(obj("personal_photos", c.page(photos).stream().map(this::photo).collect(Collectors.toList())));
        }
        if (c.on("POST", "api/v1/users/*/personal_photos")) {
            long id = b.newId();
            self(c).photos.put(id, c.str("url"));
            return ok(obj("personal_photo", photo(Map.entry(id, self(c).photos.get(id)))));
        }
        if (c.on("DELETE", "api/v1/users/*/personal_photos/*")) {
            b.found(self(c).photos.remove(c.arg(1)));
            return noContent();
        }
        if (c.on("POST", "api/v1/users/*/devices")) return addDevice(self(c), c.str("push_identifier"));
        if (c.on("DELETE", "api/v1/users/*/devices/*")) {
            User user = self(c);
            String push = b.found(user.devices.remove(c.arg(1)));
            return ok(obj("device", device(user, c.arg(1), push)));
        }
        for (String name : DICTIONARIES.keySet()) {
            if (c.on("GET", "api/v1/" + name)) return listDictionary(c, name);
            if (c.on("POST", "api/v1/" + name)) return addToDictionary(c, name);
        }
        return null;
    }

    /** The user named in the path, who must be the signed-in one. */
    private User self(Call c) {
        User me = c.me();
        if (me.id != c.arg(0)) throw Backend.forbidden();
        return me;
    }

    private User byEmail(String email) {
        return b.users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    // ── Sessions ───────────────────────────────────────────────────────────────

    private MockResponse signIn(Call c) {
        User user = byEmail(c.str("email"));
        if (user == null || user.password == null || !user.password.equals(c.str("password"))) {
            return Backend.error(422, "{\"error\":\"invalid credentials\"}");
        }
        return newSession(user);
    }

    private MockResponse newSession(User user) {
        String token = b.newToken();
        b.sessions.put(token, user.id);
        return session(user, token);
    }

    /** The ProfileGson of the user, with the session token in the Authorization header. */
    private MockResponse session(User user, String token) {
        JsonObject profile = b.card(user);
        profile.add("groups", Backend.tree(user.groups.stream().map(b::group).collect(Collectors.toList())));
        profile.add("tags", Backend.tree(user.tags.stream().map(b::tag).collect(Collectors.toList())));
        return ok(obj("user", profile)).setHeader("Authorization", token);
    }

    /** The account registered with provider "fb" and this access token (or Facebook user id); 404 when none. */
    private MockResponse facebook(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) throw invalid("\"access_token\":[\"can't be blank\"]");
        return newSession(b.found(b.users.values().stream()
            .filter(u -> accessToken.equals(u.fbToken) || accessToken.equals(u.fbUid)).findFirst().orElse(null)));
    }

    /** The account with the e-mail the ID token names; 404 when none. */
    private MockResponse google(String idToken) {
        String email = emailOf(idToken);
        if (email == null) throw invalid("\"id_token\":[\"is invalid\"]");
        return newSession(b.found(byEmail(email)));
    }

    /**
     * The e-mail of a Google ID token: a JWT-shaped token (header.payload.signature) whose base64url
     * payload holds "email", or else a token that is the e-mail itself.
     */
    static String emailOf(String idToken) {
        if (idToken == null) return null;
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JsonElement payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject().get("email");
                if (payload != null) return payload.getAsString();
            } catch (RuntimeException ignored) {
            }
        }
        return idToken.contains("@") ? idToken : null;
    }

    // ── Registration and password ──────────────────────────────────────────────

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private List<String> emailErrors(String email) {
        List<String> errors = new ArrayList<>();
        if (!validEmail(email)) errors.add(EMAIL_INVALID);
        else if (byEmail(email) != null) errors.add(EMAIL_TAKEN);
        return errors;
    }

    private MockResponse validateEmail(String email) {
        List<String> errors = emailErrors(email);
        if (!errors.isEmpty()) throw invalid(errors.toArray(new String[0]));
        return ok(obj());
    }

    private MockResponse register(Call c) {
        String email = c.str("email"), name = c.str("name"), password = c.str("password"), provider = c.str("provider");
        boolean social = provider != null && !provider.isEmpty() && !provider.equals("email");
        List<String> errors = emailErrors(email);
        if (name == null || name.trim().isEmpty()) errors.add("\"name\":[\"can't be blank\"]");
        else if (name.length() > 40) errors.add(NAME_TOO_LONG);
        if (!social && (password == null || password.length() < 6)) errors.add(PASSWORD_SHORT);
        List<Long> groups = c.ids("group_ids").stream().filter(b.catalog().groups::containsKey).collect(Collectors.toList());
        if (groups.isEmpty()) errors.add(GROUPS_BLANK);
        if (!errors.isEmpty()) throw invalid(errors.toArray(new String[0]));
        User user = new User();
        user.id = b.newId();
        user.email = email;
        user.name = name.trim();
        user.password = password == null || password.isEmpty() ? null : password;
        user.avatar = c.str("avatar_url");
        user.locationId = c.num("location_id");
        user.provider = provider;
        user.fbToken = c.str("access_token");
        user.fbUid = c.str("uid");
        user.groups.addAll(groups);
        Long referrer = c.num("referrer_id");
        user.referrerId = referrer != null && b.users.containsKey(referrer) ? referrer : null;
        if (c.str("sex") != null) user.fields.put("sex", c.str("sex"));
        if (c.str("age") != null) user.fields.put("age", c.str("age"));
        b.users.put(user.id, user);
        return newSession(user);
    }

    private MockResponse requestReset(String email) {
        User user = validEmail(email) ? byEmail(email) : null;
        if (user == null) throw invalid(validEmail(email) ? "\"email\":[\"not found\"]" : EMAIL_INVALID);
        resetTokens.put(b.newToken(), user.id);
        return ok(obj());
    }

    private MockResponse resetPassword(Call c) {
        Long userId = resetTokens.get(c.str("token"));
        if (userId == null || !b.users.containsKey(userId)) throw invalid(RESET_TOKEN_INVALID);
        String password = c.str("password");
        if (password == null || password.length() < 6) throw invalid(PASSWORD_SHORT);
        if (!password.equals(c.str("password_confirmation"))) throw invalid("\"password_confirmation\":[\"doesn't match Password\"]");
        resetTokens.remove(c.str("token"));
        User user = b.users.get(userId);
        user.password = password;
        String token = b.newToken();
        b.sessions.put(token, user.id);
        return noContent().setHeader("Authorization", token);
    }

    // ── Users and profiles ─────────────────────────────────────────────────────

    private List<JsonObject> picked(User user, String dictionary) {
        Map<Long, String> entries = dictionaries.getOrDefault(dictionary, Map.of());
        return user.picks.getOrDefault(dictionary, List.of()).stream().filter(entries::containsKey)
            .map(id -> obj("id", id, "name", entries.get(id))).collect(Collectors.toList());
    }

    /** QueriesUserGson of the user as the viewer sees it. */
    private JsonObject detail(User user, User viewer) {
        JsonObject o = b.card(user);
        PROFILE_FIELDS.forEach(field -> o.addProperty(field, user.fields.get(field)));
        DICTIONARIES.keySet().forEach(name -> o.add(name, Backend.tree(picked(user, name))));
        o.addProperty("is_liked", user.likedBy.contains(viewer.id));
        o.add("created_at", Backend.tree(user.createdAt));
        return o;
    }

    private MockResponse updateProfile(User user, Call c) {
        String name = c.str("name");
        if (name != null && name.length() > 40) throw invalid(NAME_TOO_LONG);
        if (name != null && !name.trim().isEmpty()) user.name = name.trim();
        if (c.body().has("location_id")) user.locationId = c.num("location_id");
        for (String field : PROFILE_FIELDS) if (c.body().has(field)) user.fields.put(field, c.str(field));
        for (String dictionary : DICTIONARIES.keySet()) {
            String key = DICTIONARIES.get(dictionary) + "_ids";
            if (c.body().has(key)) user.picks.put(dictionary, c.ids(key));
        }
        return ok(obj("user", detail(user, user)));
    }

    private MockResponse deleteAccount(User user) {
        JsonObject gone = detail(user, user);
        b.users.remove(user.id);
        b.sessions.values().removeIf(id -> id == user.id);
        b.entries.values().removeIf(e -> e.userId == user.id);
        b.comments.values().removeIf(c -> c.userId == user.id || !b.entries.containsKey(c.entryId));
        b.notes.values().removeIf(n -> n.userId == user.id || n.senderId == user.id);
        b.chat.forget(user.id);
        return ok(obj("user", gone));
    }

    private MockResponse like(User me, User user, boolean like) {
        if (like && user.likedBy.add(me.id)) b.notify(user.id, me.id, "profile_like", "liked_profile", me.name + " liked your profile");
        if (!like) user.likedBy.remove(me.id);
        return noContent();
    }

    private static boolean anyOf(List<?> wanted, List<?> has) {
        return wanted.isEmpty() || has.stream().anyMatch(wanted::contains);
    }

    private static boolean oneOf(List<String> wanted, String has) {
        return wanted.isEmpty() || wanted.contains(has);
    }

    private MockResponse searchUsers(Call c) {
        User me = c.me();
        Long location = c.queryLong("location_id");
        String username = c.query("username");
        List<User> found = b.users.values().stream()
            .filter(u -> u.id != me.id && !b.hidden(me, u.id))
            .filter(u -> location == null || location.equals(u.locationId))
            .filter(u -> username == null || u.name.toLowerCase().contains(username.toLowerCase()))
            .filter(u -> oneOf(c.queryList("sexes[]"), u.fields.get("sex")))
            .filter(u -> oneOf(c.queryList("marital_statuses[]"), u.fields.get("marital_status")))
            .filter(u -> DICTIONARIES.entrySet().stream().allMatch(d -> anyOf(
                c.queryIds(d.getValue() + "_ids[]"),
                u.picks.getOrDefault(d.getKey(), List.of()))))
            .collect(Collectors.toList());
        return ok(obj("users", c.page(found).stream().map(u -> {
            JsonObject o = b.card(u);
            o.addProperty("age", u.fields.get("age"));
            for (String name : Arrays.asList("interests", "occupations", "skills")) {
                List<JsonObject> picks = picked(u, name);
                o.add(DICTIONARIES.get(name), picks.isEmpty() ? null : picks.get(0));
            }
            return o;
        }).collect(Collectors.toList())));
    }

    private JsonObject photo(Map.Entry<Long, String> photo) {
        return obj("id", photo.getKey(), "url", photo.getValue(), "image_cdn_url", photo.getValue());
    }

    private JsonObject device(User user, long id, String push) {
        return obj("id", id, "device_type", "android", "push_identifier", push, "user_id", user.id);
    }

    /** Registers the push token, or answers the device that already has it. */
    private MockResponse addDevice(User user, String push) {
        if (push == null || push.isEmpty()) throw invalid("\"push_identifier\":[\"can't be blank\"]");
        long id = user.devices.entrySet().stream().filter(e -> e.getValue().equals(push)).map(Map.Entry::getKey).findFirst()
            .orElseGet(b::newId);
        user.devices.put(id, push);
        return ok(obj("device", device(user, id, push)));
    }

    // ── Dictionaries ───────────────────────────────────────────────────────────

    private MockResponse listDictionary(Call c, String name) {
        c.me();
        String query = c.query("name");
        List<JsonObject> found = dictionaries.getOrDefault(name, Map.of()).entrySet().stream()
            .filter(e -> query == null || e.getValue().toLowerCase().contains(query.toLowerCase()))
            .map(e -> obj("id", e.getKey(), "name", e.getValue())).collect(Collectors.toList());
        return ok(obj(name, c.page(found)));
    }

    private MockResponse addToDictionary(Call c, String name) {
        c.me();
        String value = c.str("name");
        if (value == null || value.trim().isEmpty()) throw invalid("\"name\":[\"can't be blank\"]");
        Map<Long, String> entries = dictionaries.computeIfAbsent(name, k -> new LinkedHashMap<>());
        long id = entries.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(value.trim())).map(Map.Entry::getKey)
            .findFirst().orElseGet(() -> {
                long created = b.newId();
                entries.put(created, value.trim());
                return created;
            });
        return ok(obj(DICTIONARIES.get(name), obj("id", id, "name", entries.get(id))));
    }
}
