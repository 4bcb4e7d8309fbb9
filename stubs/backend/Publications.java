/*
 * Stands in for the app's server (https://api.service.example/): inquiries and posts. Feeds with
 * filters and paging, lists by group, tag, user and category, popular, map area, search, create,
 * update (close), delete, like, favourite, view, report; comments and replies with the 422 texts the
 * app matches, blocked commenters, rewards; proposals (send, accept, block) and notifications.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.Comment;
import backend.Backend.Entry;
import backend.Backend.Note;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;

import static backend.Backend.invalid;
import static backend.Backend.noContent;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Filters, orders and renders the Entry, Comment and Note records held by Backend for the inquiry
 * and post routes, and returns null for any path it does not handle. route tries the fixed paths
 * first, then, for paths under inquiries or posts, looks up the entry by its fourth path segment.
 * It answers 404 when the entry is of the other kind or b.hidden holds for its author, and 403
 * when an owner-only change comes from someone else. Lists keep only active entries, except in the
 * viewer's own user list. The age filter lets through authors whose age is missing or does not
 * parse. Deleting an entry also removes all its comments, and deleting a comment also removes its
 * direct replies. A proposal costs PROPOSAL_PRICE coins. It reuses or opens the Chat conversation
 * between the two users, posts the text there, and records a pending proposal note. Accepting or
 * blocking a proposal only sets that note's status, and blocking also bars the sender from
 * commenting on the inquiry.
 */
final class Publications {

    private static final String MUST_EXIST = "\"inquiry_id\":[\"must exist\"]";
    private static final String INACTIVE = "\"inquiry_id\":[\"is inactive\"]";
    private static final String BLOCKED = "\"inquiry_id\":[\"posting user is blocked from commenting this inquiry\"]";
    private static final String TEXT_BLANK = "\"text\":[\"can't be blank\"]";
    private static final String TEXT_TOO_LONG = "\"text\":[\"is too long (maximum is 5000 characters)\"]";
    private static final String LOW_BALANCE = "\"sender_id\":[\"Coin balance is too low to send a proposal\"]";
    private static final List<String> REASONS = Arrays.asList("spam", "scam", "foul language");
    private static final List<String> ANSWER_TYPES = Arrays.asList("inquiry_commented", "post_commented", "proposal");
    private static final List<String> LIKE_TYPES = Arrays.asList("inquiry_like", "post_like", "comment_inquiry_like",
        "comment_post_like", "comment_reward", "profile_like");
    /** Sexes that mean "any" in a filter. */
    private static final List<String> ANY_SEX = Arrays.asList("Не указан", "any", "all");

    private final Backend b;

    Publications(Backend backend) {
        this.b = backend;
    }

    MockResponse route(Call c) {
        if (c.on("GET", "api/v1/feed/inquiries")) return list(c, false, e -> true, newest());
        if (c.on("GET", "api/v1/inquiries")) return list(c, false, e -> true, newest());
        if (c.on("GET", "api/v1/popular/inquiries")) return list(c, false, e -> true, popular());
        if (c.on("GET", "api/v1/map/inquiries")) return list(c, false, e -> inArea(c, e), newest());
        if (c.on("GET", "api/v1/tags/*/inquiries")) return list(c, false, e -> e.tagId != null && e.tagId == c.arg(0), newest());
        if (c.on("GET", "api/v1/users/*/inquiries")) return list(c, false, e -> e.userId == c.arg(0), newest());
        if (c.on("GET", "api/v1/categories/*/inquiries")) {
            return list(c, false, e -> e.categoryId != null && e.categoryId == c.arg(0), newest());
        }
        if (c.on("GET", "api/v1/feed/posts") || c.on("GET", "api/v1/search/posts")) return list(c, true, e -> true, newest());
        if (c.on("GET", "api/v1/users/*/posts")) return list(c, true, e -> e.userId == c.arg(0), newest());
        if (c.on("GET", "api/v1/tags/*/posts")) return list(c, true, e -> e.tagId != null && e.tagId == c.arg(0), newest());
        if (c.on("POST", "api/v1/inquiries")) return ok(obj("inquiry", render(create(c, false), c.me())));
        if (c.on("POST", "api/v1/posts")) return ok(obj("post", render(create(c, true), c.me())));
        if (c.on("POST", "api/v1/inquiries/*/proposal")) return propose(c, c.me(), c.arg(0));
        if (c.on("POST", "api/v1/proposals/*/accept")) return answerProposal(c.me(), c.arg(0), "accepted");
        if (c.on("POST", "api/v1/proposals/*/block")) return answerProposal(c.me(), c.arg(0), "declined");
        if (c.on("POST", "api/v1/comments/*/reward")) return reward(c.me(), b.found(b.comments.get(c.arg(0))));
        if (c.on("GET", "api/v1/notifications")) return notifications(c, c.me());
        for (boolean post : new boolean[]{false, true}) {
            String base = post ? "api/v1/posts/*" : "api/v1/inquiries/*", key = post ? "post" : "inquiry";
            if (c.segments.length < 4 || !c.segments[2].equals(post ? "posts" : "inquiries")) continue;
            User me = c.me();
            if (c.on("POST", base + "/comments")) return addComment(c, me, b.entries.get(c.arg(0)), post);
            Entry entry = b.found(b.entries.get(Long.parseLong(c.segments[3])));
            if (entry.post != post || b.hidden(me, entry.userId)) throw Backend.notFound();
            if (c.on("GET", base)) return ok(obj(key, render(entry, me)));
            if (c.on("PUT", base)) {
                owner(me, entry).active = !c.body().has("is_active") || c.body().get("is_active").getAsBoolean();
                return ok(obj(key, render(entry, me)));
            }
            if (c.on("DELETE", base)) {
                b.entries.remove(owner(me, entry).id);
                b.comments.values().removeIf(comment -> comment.entryId == entry.id);
                return noContent();
            }
            if (c.on("DELETE", base + "/comments/*")) return deleteComment(me, entry, b.found(b.comments.get(c.arg(1))));
            if (c.on("POST", base + "/blocked_users")) {
                long userId = b.found(b.users.get(c.num("user_id"))).id;
                owner(me, entry).blockedUsers.add(userId);
                return ok(obj("blocked_inquiry_user", obj("id", entry.id * 1000 + userId, "inquiry_id", entry.id, "user_id", userId)));
            }
            if (c.on("POST", base + "/reports")) {
                String reason = c.query("reason");
                if (!REASONS.contains(reason)) throw invalid("\"reason\":[\"is not included in the list\"]");
                entry.reports.add(me.id + ":" + reason);
                return noContent();
            }
            if (c.on("POST", base + "/like")) {
                if (entry.likes.add(me.id)) note(entry, me, post ? "post_like" : "inquiry_like", post ? "post_liked" : "inquiry_liked", "liked");
                return noContent();
            }
            if (c.on("DELETE", base + "/like")) return flag(entry.likes.remove(me.id));
            if (c.on("POST", base + "/favorite")) return flag(entry.favorites.add(me.id));
            if (c.on("DELETE", base + "/favorite")) return flag(entry.favorites.remove(me.id));
            if (c.on("POST", base + "/view")) return flag(entry.views.add(me.id));
        }
        return null;
    }

    private static MockResponse flag(boolean changed) {
        return noContent();
    }

    private static Entry owner(User me, Entry entry) {
        if (entry.userId != me.id) throw Backend.forbidden();
        return entry;
    }

    private Note note(Entry entry, User sender, String type, String pushType, String text) {
        Note note = b.notify(entry.userId, sender.id, type, pushType, sender.name + " " + text);
        note.inquiryId = entry.post ? null : entry.id;
        note.postId = entry.post ? entry.id : null;
        note.tagId = entry.tagId;
        return note;
    }

    // ── Lists ──────────────────────────────────────────────────────────────────

    private static Comparator<Entry> newest() {
        return Comparator.comparingLong(e -> -e.id);
    }

    private static Comparator<Entry> popular() {
        return Comparator.comparingInt((Entry e) -> -(e.likes.size() + e.views.size() + e.favorites.size())).thenComparing(newest());
    }

    private boolean inArea(Call c, Entry e) {
        Double swLat = c.queryDouble("sw_lat"), swLon = c.queryDouble("sw_lon"), neLat = c.queryDouble("ne_lat"), neLon = c.queryDouble("ne_lon");
        return e.lat != null && e.lon != null && swLat != null && swLon != null && neLat != null && neLon != null
            && e.lat >= swLat && e.lat <= neLat && (swLon <= neLon ? e.lon >= swLon && e.lon <= neLon : e.lon >= swLon || e.lon <= neLon);
    }

    /** Age of the author, or null when not given. */
    private Integer age(long userId) {
        String age = b.users.get(userId).fields.get("age");
        try {
            return age == null ? null : Integer.parseInt(age.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The active inquiries or posts in scope (plus the viewer's own closed ones in their own list), less
     * blocked authors, narrowed by every filter the query names, ordered and paged.
     */
    private MockResponse list(Call c, boolean post, Predicate<Entry> scope, Comparator<Entry> order) {
        User me = c.me();
        String search = c.query("search_query"), sex = c.query("sex");
        Long groupId = c.queryLong("group_id"), locationId = c.queryLong("location_id"), minAge = c.queryLong("min_age"),
            maxAge = c.queryLong("max_age");
        List<Long> groupIds = c.queryIds("group_ids[]"), excluded = c.queryIds("excluded_ids[]"),
            categories = c.queryIds("category_ids[]"), tagIds = c.queryIds("tag_ids[]");
        Date after = Backend.parseDate(c.query("created_after_date"));
        boolean ownList = c.segments.length > 4 && c.segments[2].equals("users") && c.arg(0) == me.id;
        List<Entry> found = b.entries.values().stream()
            .filter(e -> e.post == post && scope.test(e) && (e.active || ownList) && !b.hidden(me, e.userId))
            .filter(e -> search == null || (e.description + " " + b.catalog().tagName(e.tagId)).toLowerCase().contains(search.toLowerCase()))
            .filter(e -> groupId == null || groupId.equals(groupOf(e)))
            .filter(e -> groupIds.isEmpty() || groupIds.contains(groupOf(e)))
            .filter(e -> !excluded.contains(e.id))
            .filter(e -> categories.isEmpty() || categories.contains(e.categoryId))
            .filter(e -> tagIds.isEmpty() || tagIds.contains(e.tagId))
            .filter(e -> locationId == null || locationId <= 0 || e.locationId == null || locationId.equals(e.locationId))
            .filter(e -> after == null || e.createdAt.after(after))
            .filter(e -> sex == null || ANY_SEX.contains(sex) || sex.equals(b.users.get(e.userId).fields.get("sex")))
            .filter(e -> age(e.userId) == null || (minAge == null || age(e.userId) >= minAge) && (maxAge == null || age(e.userId) <= maxAge))
            .sorted(order).collect(Collectors.toList());
        List<JsonObject> page = c.page(found).stream().map(e -> render(e, me)).collect(Collectors.toList());
        return ok(obj(post ? "posts" : "inquiries", page));
    }

    // ── Records ────────────────────────────────────────────────────────────────

    private Long groupOf(Entry e) {
        return e.groupId != null ? e.groupId : b.catalog().tagGroup(e.tagId);
    }

    private Entry create(Call c, boolean post) {
        User me = c.me();
        String description = c.str("description");
        if (description == null || description.trim().isEmpty()) throw invalid("\"description\":[\"can't be blank\"]");
        Entry e = new Entry(post);
        e.id = b.newId();
        e.userId = me.id;
        e.description = description.trim();
        e.locationId = c.num("location_id");
        e.groupId = c.num("group_id");
        e.categoryId = c.num("category_id");
        e.tagId = c.num("tag_id");
        if (e.tagId != null && b.tag(e.tagId).isJsonNull()) throw invalid("\"tag_id\":[\"must exist\"]");
        if (groupOf(e) != null && !b.catalog().groups.containsKey(groupOf(e))) throw invalid("\"group_id\":[\"must exist\"]");
        e.lat = c.dbl("lat");
        e.lon = c.dbl("lon");
        e.initial = "true".equals(c.str("is_initial"));
        Date validTill = Backend.parseDate(c.str("valid_till_date"));
        e.validTill = validTill != null ? validTill : new Date(e.createdAt.getTime() + 30L * 24 * 3600 * 1000);
        JsonElement attachments = c.body().get("attachments");
        if (attachments != null && attachments.isJsonArray()) {
            for (JsonElement a : attachments.getAsJsonArray()) e.attachments.add(attachment(a.isJsonObject() ? a.getAsJsonObject() : obj("url", a)));
        }
        b.entries.put(e.id, e);
        return e;
    }

    /** AttachmentGson from what the app sent ({url[, caption]}): video by file type, else image. */
    private JsonObject attachment(JsonObject sent) {
        String url = sent.has("url") && !sent.get("url").isJsonNull() ? sent.get("url").getAsString() : "";
        boolean video = url.matches("(?i).*\\.(mp4|mov|3gp|webm|mkv)$");
        JsonObject o = obj("id", b.newId(), "media_type", video ? "video" : "image", "url", url,
            "image_cdn_url", video ? null : url, "thumb_cdn_url", video ? null : url, "video_cdn_url", video ? url : null,
            "video_thumb_url", null);
        if (sent.has("caption")) o.add("caption", sent.get("caption"));
        return o;
    }

    /** The union of the app's inquiry shapes (InquiryGson, Inquiry, MapInquiry) or PublicationGson, as me sees it. */
    private JsonObject render(Entry e, User me) {
        List<JsonObject> comments = b.comments.values().stream().filter(c -> c.entryId == e.id && c.parentId == null)
            .filter(c -> !b.hidden(me, c.userId)).map(c -> comment(c, me)).collect(Collectors.toList());
        long count = b.comments.values().stream().filter(c -> c.entryId == e.id).count();
        boolean more = b.entries.values().stream().anyMatch(o -> o.id != e.id && o.post == e.post && o.active && e.tagId != null && e.tagId.equals(o.tagId));
        JsonElement group = b.group(groupOf(e));
        return obj("id", e.id, "description", e.description, "attachments", e.attachments, "group", group,
            "groups", group.isJsonNull() ? List.of() : List.of(group), "category_id", e.categoryId, "tag", b.tag(e.tagId),
            "is_favorited", e.favorites.contains(me.id), "is_liked", e.likes.contains(me.id), "is_initial", e.initial,
            "is_proposed", b.notes.values().stream().anyMatch(n -> "proposal".equals(n.type) && n.senderId == me.id && Long.valueOf(e.id).equals(n.inquiryId)),
            "location_id", e.locationId, "location_name", b.catalog().cityName(e.locationId), "location", b.location(e.locationId),
            "lat", e.lat, "lon", e.lon, "user", b.card(b.users.get(e.userId)), "comments", comments, "comments_count", count,
            "likes_count", e.likes.size(), "rating", e.likes.size() + count, "views_count", e.views.size(),
            "sharing_link", b.baseUrl() + (e.post ? "posts/" : "inquiries/") + e.id, "valid_till_date", e.validTill,
            "created_at", e.createdAt, "is_active", e.active, e.post ? "more_posts_with_same_tag" : "more_inquiries_with_same_tag", more,
            "reports_count", e.reports.size());
    }

    // ── Comments ───────────────────────────────────────────────────────────────

    private JsonObject comment(Comment c, User me) {
        List<JsonObject> replies = b.comments.values().stream().filter(r -> Long.valueOf(c.id).equals(r.parentId))
            .filter(r -> !b.hidden(me, r.userId)).map(r -> comment(r, me)).collect(Collectors.toList());
        return obj("id", c.id, "text", c.text, "likes_count", 0, "user", b.card(b.users.get(c.userId)), "attachments", c.attachments,
            "comments", replies, "commentable_id", c.entryId, "commentable_type", b.entries.get(c.entryId).post ? "Post" : "Inquiry",
            "comment_id", c.parentId, "is_rewarded", c.rewarded, "created_at", c.createdAt);
    }

    private MockResponse addComment(Call c, User me, Entry entry, boolean post) {
        if (entry == null || entry.post != post) throw invalid(MUST_EXIST);
        if (!entry.active) throw invalid(INACTIVE);
        if (entry.blockedUsers.contains(me.id)) throw invalid(BLOCKED);
        String text = c.str("text");
        if (text == null || text.trim().isEmpty()) throw invalid(TEXT_BLANK);
        if (text.length() > 5000) throw invalid(TEXT_TOO_LONG);
        Long parentId = c.num("comment_id");
        Comment parent = parentId == null ? null : b.comments.get(parentId);
        if (parentId != null && (parent == null || parent.entryId != entry.id)) throw invalid("\"comment_id\":[\"must exist\"]");
        Comment comment = new Comment();
        comment.id = b.newId();
        comment.userId = me.id;
        comment.entryId = entry.id;
        comment.parentId = parentId;
        comment.text = text;
        JsonElement attachments = c.body().get("attachments");
        if (attachments != null && attachments.isJsonArray()) {
            for (JsonElement a : attachments.getAsJsonArray()) comment.attachments.add(attachment(a.isJsonObject() ? a.getAsJsonObject() : obj("url", a)));
        }
        b.comments.put(comment.id, comment);
        note(entry, me, post ? "post_commented" : "inquiry_commented", "comment", "commented: " + text).notifiableId = comment.id;
        if (parent != null && parent.userId != entry.userId) {
            Note reply = b.notify(parent.userId, me.id, post ? "post_commented" : "inquiry_commented", "comment", me.name + " replied: " + text);
            reply.inquiryId = post ? null : entry.id;
            reply.postId = post ? entry.id : null;
            reply.notifiableId = comment.id;
        }
        return ok(obj("comment", comment(comment, me)));
    }

    private MockResponse deleteComment(User me, Entry entry, Comment comment) {
        if (comment.entryId != entry.id) throw Backend.notFound();
        if (comment.userId != me.id && entry.userId != me.id) throw Backend.forbidden();
        JsonObject gone = comment(comment, me);
        b.comments.values().removeIf(c -> c.id == comment.id || Long.valueOf(comment.id).equals(c.parentId));
        return ok(obj("comment", gone));
    }

    private MockResponse reward(User me, Comment comment) {
        Entry entry = b.entries.get(comment.entryId);
        if (entry.userId != me.id || comment.userId == me.id) throw Backend.forbidden();
        if (comment.rewarded) throw invalid("\"comment_id\":[\"has already been rewarded\"]");
        comment.rewarded = true;
        b.users.get(comment.userId).rewards++;
        Note note = b.notify(comment.userId, me.id, "comment_reward", "rewarded", me.name + " rewarded your comment");
        note.inquiryId = entry.post ? null : entry.id;
        note.postId = entry.post ? entry.id : null;
        return ok(obj("comment", comment(comment, me)));
    }

    // ── Proposals and notifications ────────────────────────────────────────────

    private MockResponse propose(Call c, User me, long inquiryId) {
        Entry entry = b.entries.get(inquiryId);
        if (entry == null || entry.post) throw invalid(MUST_EXIST);
        if (!entry.active) throw invalid(INACTIVE);
        if (entry.userId == me.id) throw invalid("\"inquiry_id\":[\"is your own\"]");
        if (entry.blockedUsers.contains(me.id) || b.users.get(entry.userId).blocked.contains(me.id)) throw invalid(BLOCKED);
        String text = c.str("text");
        if (text == null || text.trim().isEmpty()) throw invalid(TEXT_BLANK);
        if (me.coins < Backend.PROPOSAL_PRICE) throw invalid(LOW_BALANCE);
        me.coins -= Backend.PROPOSAL_PRICE;
        long conversation = b.chat.between(me.id, entry.userId);
        b.chat.post(conversation, me, text);
        Note note = note(entry, me, "proposal", "proposal", "sent a proposal: " + text);
        note.proposalStatus = "pending";
        note.conversationId = conversation;
        return ok(obj("conversation", b.chat.conversation(conversation, me)));
    }

    private MockResponse answerProposal(User me, long id, String status) {
        Note note = b.found(b.notes.get(id));
        if (!"proposal".equals(note.type) || note.userId != me.id) throw Backend.notFound();
        note.proposalStatus = status;
        Entry entry = b.entries.get(note.inquiryId);
        if (status.equals("declined") && entry != null) entry.blockedUsers.add(note.senderId);
        return ok(obj("conversation", b.chat.conversation(note.conversationId, me)));
    }

    private MockResponse notifications(Call c, User me) {
        String filter = c.query("filter");
        List<String> types = "comment".equals(filter) ? ANSWER_TYPES : "like_reward".equals(filter) ? LIKE_TYPES : null;
        List<JsonObject> found = b.notes.values().stream()
            .filter(n -> n.userId == me.id && b.users.containsKey(n.senderId) && !b.hidden(me, n.senderId))
            .filter(n -> filter == null || (types != null ? types.contains(n.type) : filter.equals(n.type) || filter.equals(n.pushType)))
            .sorted(Comparator.comparingLong(n -> -n.id))
            .map(n -> obj("id", n.id, "text", n.text, "notification_type", n.type, "type", n.pushType,
                "proposal_status", n.proposalStatus, "notifiable_id", n.notifiableId, "created_at", n.createdAt,
                "inquiry_id", n.inquiryId, "post_id", n.postId, "conversation_id", n.conversationId,
                "sender", b.card(b.users.get(n.senderId)), "tag", b.tag(n.tagId)))
            .collect(Collectors.toList());
        return ok(obj("notifications", c.page(found)));
    }
}
