/*
 * Stands in for the app's server (https://api.service.example/ and wss://chat-server.example/cable),
 * which cannot be had here: an in-memory HTTP API and chat socket on OkHttp's MockWebServer, answering
 * from what it was sent. This file holds the server, the request helpers, the stored records and the
 * JSON shapes shared by the resource families (Accounts, Catalog, Publications, Chat).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend extends Dispatcher {

    /** Coins a new account starts with; a proposal costs PROPOSAL_PRICE. */
    static final int START_COINS = 20;
    static final int PROPOSAL_PRICE = 10;

    final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Accounts accounts = new Accounts(this);
    private final Catalog catalog = new Catalog(this);
    private final Publications publications = new Publications(this);
    final Chat chat = new Chat(this);

    private long lastId;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, Entry> entries = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Note> notes = new LinkedHashMap<>();

    /** MockWebServer's per-request INFO lines are kept out of the output (held here: loggers are weakly kept). */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    /** Starts the server on the given port (0: a free one). */
    public static Backend start(int port) throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        Backend backend = new Backend();
        backend.server.setDispatcher(backend);
        backend.server.start(port);
        return backend;
    }

    /** The URL that stands for https://api.service.example/ (ends with a slash). */
    public String baseUrl() {
        return server.url("/").toString();
    }

    /** The URL that stands for wss://chat-server.example/cable. */
    public String chatUrl() {
        return baseUrl().replaceFirst("^http", "ws") + "cable";
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The token of the password-reset e-mail last sent to this address, as the reset link carries it. */
    public synchronized String resetToken(String email) {
        return accounts.resetTokens.entrySet().stream()
            .filter(e -> users.containsKey(e.getValue()) && users.get(e.getValue()).email.equalsIgnoreCase(email))
            .map(Map.Entry::getKey).reduce((a, b) -> b).orElse(null);
    }

    /** Sets the Android version that GET api/v1/app_version reports. */
    public synchronized void setAndroidVersion(String version) {
        catalog.androidVersion = version;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(request);
        try {
            MockResponse response = accounts.route(call);
            if (response == null) response = catalog.route(call);
            if (response == null) response = publications.route(call);
            if (response == null) response = chat.route(call);
            return response != null ? response : error(404, "{\"error\":\"not found\"}");
        } catch (Halt halt) {
            return halt.response;
        } catch (NumberFormatException | JsonParseException | IllegalStateException | ClassCastException e) {
            return error(400, json(obj("error", String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            return error(500, json(obj("error", String.valueOf(e))));
        }
    }

    long newId() {
        return ++lastId;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ── The request ────────────────────────────────────────────────────────────

    /** One request: method, path segments matched against patterns, query, JSON body, signed-in user. */
    final class Call {
        final RecordedRequest request;
        final HttpUrl url;
        final String[] segments;
        final List<String> args = new ArrayList<>();
        private JsonObject body;

        Call(RecordedRequest request) {
            this.request = request;
            this.url = request.getRequestUrl();
            this.segments = url.encodedPath().replaceAll("^/+|/+$", "").split("/");
        }

        /** Matches method and path; "*" takes any one segment, read back by arg(i). */
        boolean on(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!method.equals(request.getMethod()) || parts.length != segments.length) return false;
            args.clear();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) args.add(segments[i]);
                else if (!parts[i].equals(segments[i])) return false;
            }
            return true;
        }

        long arg(int i) {
            return Long.parseLong(args.get(i));
        }

        String query(String name) {
            String value = url.queryParameter(name);
            return value == null || value.isEmpty() ? null : value;
        }

        Long queryLong(String name) {
            String value = query(name);
            return value == null ? null : (long) Double.parseDouble(value);
        }

        Double queryDouble(String name) {
            String value = query(name);
            return value == null ? null : Double.parseDouble(value);
        }

        List<String> queryList(String name) {
            return url.queryParameterValues(name).stream().filter(v -> v != null && !v.isEmpty()).collect(Collectors.toList());
        }

        List<Long> queryIds(String name) {
            return queryList(name).stream().map(v -> (long) Double.parseDouble(v)).collect(Collectors.toList());
        }

        /** Cuts one page (page from 1, per_page default 20) out of the list; without either, the whole list. */
        <T> List<T> page(List<T> all) {
            Long page = queryLong("page"), perPage = queryLong("per_page");
            if (page == null && perPage == null) return all;
            int size = perPage == null || perPage < 1 ? 20 : perPage.intValue();
            int from = (int) Math.min(all.size(), ((page == null || page < 1 ? 1 : page) - 1) * size);
            return all.subList(from, Math.min(all.size(), from + size));
        }

        JsonObject body() {
            if (body == null) {
                String text = request.getBody().readUtf8();
                JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
                body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            return body;
        }

        String str(String key) {
            JsonElement value = body().get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        Long num(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : (long) Double.parseDouble(value);
        }

        Double dbl(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : Double.parseDouble(value);
        }

        List<Long> ids(String key) {
            List<Long> ids = new ArrayList<>();
            JsonElement value = body().get(key);
            if (value != null && value.isJsonArray()) value.getAsJsonArray().forEach(e -> ids.add(e.getAsLong()));
            return ids;
        }

        String token() {
            String header = request.getHeader("Authorization");
            if (header == null) header = url.queryParameter("token");
            return header == null ? null : header.replaceFirst("^(Bearer|Token) ", "").trim();
        }

        /** The signed-in user, or a 401 answer. */
        User me() {
            Long id = sessions.get(token());
            if (id == null || !users.containsKey(id)) throw new Halt(error(401, "{\"error\":\"not authorized\"}"));
            return users.get(id);
        }
    }

    /** Ends a request early with the given answer. */
    static final class Halt extends RuntimeException {
        final MockResponse response;

        Halt(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    // ── Answers ────────────────────────────────────────────────────────────────

    static MockResponse ok(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json(body));
    }

    static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    static MockResponse error(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    /** A 422 answer listing field errors as {"errors":{"field":["message"],...}}, in the spacing given. */
    static Halt invalid(String... fieldErrors) {
        return new Halt(error(422, "{\"errors\":{" + String.join(",", fieldErrors) + "}}"));
    }

    static Halt notFound() {
        return new Halt(error(404, "{\"error\":\"not found\"}"));
    }

    static Halt forbidden() {
        return new Halt(error(403, "{\"error\":\"forbidden\"}"));
    }

    <T> T found(T value) {
        if (value == null) throw notFound();
        return value;
    }

    // ── JSON ───────────────────────────────────────────────────────────────────

    static String json(JsonElement element) {
        return element.toString();
    }

    /** An object from key, value pairs; values are JSON elements, strings, numbers, booleans, dates, lists or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], tree(pairs[i + 1]));
        return o;
    }

    static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Date) return new com.google.gson.JsonPrimitive(iso((Date) value));
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            ((Collection<?>) value).forEach(v -> array.add(tree(v)));
            return array;
        }
        return new Gson().toJsonTree(value);
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Reads a date the app sends (ISO date-time, yyyy-MM-dd or dd.MM.yyyy); null when it is none of these. */
    static Date parseDate(String text) {
        if (text == null) return null;
        for (String pattern : Arrays.asList("yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd", "dd.MM.yyyy")) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // ── Records ────────────────────────────────────────────────────────────────

    static final class User {
        long id;
        String email, password, name, avatar, provider, fbToken, fbUid;
        Long locationId, referrerId;
        int coins = START_COINS, rewards;
        final Date createdAt = new Date();
        final Set<Long> groups = new LinkedHashSet<>(), tags = new LinkedHashSet<>(), likedBy = new LinkedHashSet<>(),
            blocked = new LinkedHashSet<>();
        /** Profile texts under their JSON names (about_me, age, sex, marital_status, phone_number, ...). */
        final Map<String, String> fields = new HashMap<>();
        /** Profile picks: dictionary name (skills, hobbies, ...) to entry ids. */
        final Map<String, List<Long>> picks = new HashMap<>();
        final Map<Long, String> photos = new LinkedHashMap<>();
        final Map<Long, String> devices = new LinkedHashMap<>();
    }

    /** An inquiry or a post. */
    static final class Entry {
        final boolean post;
        long id, userId;
        String description;
        Long groupId, categoryId, tagId, locationId;
        Double lat, lon;
        Date validTill;
        boolean active = true, initial;
        final Date createdAt = new Date();
        List<JsonElement> attachments = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>(), favorites = new LinkedHashSet<>(), views = new LinkedHashSet<>(),
            blockedUsers = new LinkedHashSet<>();
        final List<String> reports = new ArrayList<>();

        Entry(boolean post) {
            this.post = post;
        }
    }

    static final class Comment {
        long id, userId, entryId;
        Long parentId;
        String text;
        JsonArray attachments = new JsonArray();
        boolean rewarded;
        final Date createdAt = new Date();
    }

    /** A notification to userId from senderId; proposals keep their state here too. */
    static final class Note {
        long id, userId, senderId, notifiableId;
        String type, pushType, text, proposalStatus;
        Long inquiryId, postId, tagId, conversationId;
        final Date createdAt = new Date();
    }

    Note notify(long userId, long senderId, String type, String pushType, String text) {
        Note note = new Note();
        note.id = newId();
        note.notifiableId = note.id;
        note.userId = userId;
        note.senderId = senderId;
        note.type = type;
        note.pushType = pushType;
        note.text = text;
        if (userId != senderId) notes.put(note.id, note);
        return note;
    }

    // ── Shared shapes ──────────────────────────────────────────────────────────

    JsonElement avatar(User user) {
        return user.avatar == null ? JsonNull.INSTANCE : obj("id", user.id, "url", user.avatar, "image_cdn_url", user.avatar);
    }

    /** The user inside other records: the fields of UserGson2, UserGson and User together. */
    JsonObject card(User user) {
        return obj("id", user.id, "name", user.name, "avatar", avatar(user), "about_me", user.fields.get("about_me"),
            "email", user.email, "is_banned", false, "confirmed_at", user.createdAt, "coin_balance", user.coins,
            "location", catalog.location(user.locationId), "likes_count", user.likedBy.size(), "rating", rating(user),
            "rewards_count", user.rewards);
    }

    /** Likes received on the user's inquiries and posts plus rewarded comments. */
    int rating(User user) {
        return entries.values().stream().filter(e -> e.userId == user.id).mapToInt(e -> e.likes.size()).sum() + user.rewards;
    }

    JsonElement group(Long id) {
        return catalog.group(id);
    }

    JsonElement tag(Long id) {
        return catalog.tag(id);
    }

    JsonElement location(Long id) {
        return catalog.location(id);
    }

    Catalog catalog() {
        return catalog;
    }

    /** Whether viewer has blocked the author (their records are left out of viewer's lists). */
    boolean hidden(User viewer, long authorId) {
        return viewer.blocked.contains(authorId);
    }
}
