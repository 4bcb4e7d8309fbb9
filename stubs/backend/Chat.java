/*
 * Stands in for the app's server (https://api.service.example/ and wss://chat-server.example/cable):
 * conversations, messages and the unread count over HTTP, and the ActionCable-style chat socket on
 * /cable?token=<session token>. Clients subscribe and unsubscribe ConversationChannel {id} and
 * AnnouncementChannel; a message posted over HTTP goes out as a "new_message" frame (message.data a
 * JSON string) on the conversation's channel to both participants and on AnnouncementChannel to the
 * receiver.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static backend.Backend.invalid;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Keeps conversations as pairs of user ids and messages in insertion order, answers the chat HTTP
 * routes, and pushes each posted message to the sockets whose subscriptions match. route returns
 * null for any path it does not handle. Reading a conversation's history marks the other user's
 * messages read only after the page is built, so that page still shows them unread. Socket
 * commands and drops run under the lock on the Backend object, but post and forget take no lock of
 * their own. A conversation started through list or between stays even if no message is ever
 * posted.
 */
final class Chat {

    private final Backend b;
    private final Map<Long, long[]> conversations = new LinkedHashMap<>();
    private final Map<Long, Message> messages = new LinkedHashMap<>();
    private final List<Subscription> subscriptions = new ArrayList<>();

    private static final class Message {
        long id, conversationId, userId;
        String text;
        boolean read;
        final Date createdAt = new Date();
    }

    /** One channel a socket of userId is subscribed to, under the identifier string it sent. */
    private static final class Subscription {
        WebSocket socket;
        long userId;
        String identifier, channel;
        Long id;
    }

    Chat(Backend backend) {
        this.b = backend;
    }

    MockResponse route(Call c) {
        if (c.on("GET", "cable")) return socket(c.me());
        if (c.on("GET", "api/v1/unread_messages")) {
            User me = c.me();
            return ok(obj("unread_messages_count", messages.values().stream().filter(m -> !m.read && m.userId != me.id
                && participant(m.conversationId, me.id)).count()));
        }
        if (c.on("GET", "api/v1/conversations")) return list(c, c.me());
        if (c.on("GET", "api/v1/conversations/*/messages")) {
            User me = c.me();
            long id = own(c.arg(0), me);
            List<Message> history = messages.values().stream().filter(m -> m.conversationId == id)
                .sorted(Comparator.comparingLong(m -> -m.id)).collect(Collectors.toList());
            List<JsonObject> page = c.page(history).stream().map(this::message).collect(Collectors.toList());
            history.stream().filter(m -> m.userId != me.id).forEach(m -> m.read = true);
            return ok(obj("messages", page));
        }
        if (c.on("POST", "api/v1/conversations/*/messages")) {
            User me = c.me();
            long id = own(c.arg(0), me);
            String text = c.str("text");
            if (text == null || text.trim().isEmpty()) throw invalid("\"text\":[\"can't be blank\"]");
            if (text.length() > 5000) throw invalid("\"text\":[\"is too long (maximum is 5000 characters)\"]");
            if (blocked(me.id, other(id, me.id))) throw invalid("\"receiver_id\":[\"is blocked\"]");
            return ok(obj("message", message(messages.get(post(id, me, text)))));
        }
        return null;
    }

    // ── Conversations ──────────────────────────────────────────────────────────

    private boolean participant(long conversation, long userId) {
        long[] pair = conversations.get(conversation);
        return pair != null && (pair[0] == userId || pair[1] == userId);
    }

    private long own(long conversation, User me) {
        if (!participant(conversation, me.id)) throw Backend.notFound();
        return conversation;
    }

    private long other(long conversation, long userId) {
        long[] pair = conversations.get(conversation);
        return pair[0] == userId ? pair[1] : pair[0];
    }

    private boolean blocked(long a, long bId) {
        return b.users.get(a).blocked.contains(bId) || b.users.get(bId).blocked.contains(a);
    }

    /** The conversation of the two users, started by sender when there is none yet. */
    long between(long sender, long receiver) {
        for (Map.Entry<Long, long[]> e : conversations.entrySet()) {
            if (participant(e.getKey(), sender) && participant(e.getKey(), receiver)) return e.getKey();
        }
        long id = b.newId();
        conversations.put(id, new long[]{sender, receiver});
        return id;
    }

    /** My conversations, or with user_id (receiver_id) the one with that user, started when there is none. */
    private MockResponse list(Call c, User me) {
        Long with = c.queryLong("user_id") != null ? c.queryLong("user_id") : c.queryLong("receiver_id");
        List<Long> found;
        if (with != null) {
            User other = b.found(b.users.get(with));
            if (other.id == me.id || blocked(me.id, other.id)) throw invalid("\"receiver_id\":[\"is blocked\"]");
            found = List.of(between(me.id, other.id));
        } else {
            found = conversations.keySet().stream().filter(id -> participant(id, me.id))
                .sorted(Comparator.comparingLong(id -> -last(id).map(m -> m.id).orElse(id))).collect(Collectors.toList());
        }
        return ok(obj("conversations", c.page(found).stream().map(id -> conversation(id, me)).collect(Collectors.toList())));
    }

    private java.util.Optional<Message> last(long conversation) {
        return messages.values().stream().filter(m -> m.conversationId == conversation).reduce((x, y) -> y);
    }

    JsonObject conversation(long id, User me) {
        long[] pair = b.found(conversations.get(id));
        List<Message> all = messages.values().stream().filter(m -> m.conversationId == id).collect(Collectors.toList());
        return obj("id", id, "last_message", last(id).map(this::message).orElse(null), "messages_count", all.size(),
            "unread_messages_count", all.stream().filter(m -> !m.read && m.userId != me.id).count(),
            "sender", b.card(b.users.get(pair[0])), "receiver", b.card(b.users.get(pair[1])));
    }

    private JsonObject message(Message m) {
        return obj("id", m.id, "text", m.text, "created_at", m.createdAt, "read", m.read, "user", b.card(b.users.get(m.userId)),
            "attachments", List.of(), "conversation_id", m.conversationId);
    }

    /** Stores the message and sends it as "new_message" to the subscribed sockets. */
    long post(long conversation, User author, String text) {
        Message m = new Message();
        m.id = b.newId();
        m.conversationId = conversation;
        m.userId = author.id;
        m.text = text;
        messages.put(m.id, m);
        long receiver = other(conversation, author.id);
        String data = Backend.json(message(m));
        for (Subscription s : subscriptions) {
            boolean wanted = "ConversationChannel".equals(s.channel) ? Long.valueOf(conversation).equals(s.id)
                : "AnnouncementChannel".equals(s.channel) && s.userId == receiver;
            if (wanted) s.socket.send(Backend.json(obj("identifier", s.identifier, "message", obj("type", "new_message", "data", data))));
        }
        return m.id;
    }

    /** Drops a deleted user's conversations, messages and sockets. */
    void forget(long userId) {
        conversations.keySet().removeIf(id -> {
            if (!participant(id, userId)) return false;
            messages.values().removeIf(m -> m.conversationId == id);
            return true;
        });
        subscriptions.removeIf(s -> s.userId == userId);
    }

    // ── The socket ─────────────────────────────────────────────────────────────

    private MockResponse socket(User user) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("{\"type\":\"welcome\"}");
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (b) {
                    command(socket, user.id, text);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                drop(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                drop(socket);
            }
        });
    }

    private void drop(WebSocket socket) {
        synchronized (b) {
            subscriptions.removeIf(s -> s.socket == socket);
        }
    }

    /** {"command":"subscribe"|"unsubscribe","identifier":"<JSON string of {id?, channel}>"}; other frames are ignored. */
    private void command(WebSocket socket, long userId, String text) {
        JsonObject frame;
        JsonObject identifier;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
            identifier = JsonParser.parseString(frame.get("identifier").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String command = frame.has("command") ? frame.get("command").getAsString() : "";
        String raw = frame.get("identifier").getAsString();
        JsonElement channel = identifier.get("channel"), id = identifier.get("id");
        Subscription s = new Subscription();
        s.socket = socket;
        s.userId = userId;
        s.identifier = raw;
        s.channel = channel == null ? null : channel.getAsString();
        s.id = id == null || id.isJsonNull() ? null : id.getAsLong();
        subscriptions.removeIf(o -> o.socket == socket && o.identifier.equals(raw));
        if (command.equals("subscribe")) {
            boolean allowed = "AnnouncementChannel".equals(s.channel)
                || "ConversationChannel".equals(s.channel) && s.id != null && participant(s.id, userId);
            if (allowed) subscriptions.add(s);
            socket.send(Backend.json(obj("identifier", raw, "type", allowed ? "confirm_subscription" : "reject_subscription")));
        }
    }
}
