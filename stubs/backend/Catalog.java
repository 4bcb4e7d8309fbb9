/*
 * Stands in for the app's server (https://api.service.example/): the catalogue. App version, interest
 * groups and group subscriptions, locations search, tags (search, filters, create, subscribe), temp
 * attachments with the upload URL they name (served here too), in-app products and purchase
 * confirmation.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static backend.Backend.invalid;
import static backend.Backend.noContent;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class Catalog {

    /** The interest groups and cities a new server starts with (reference data, not answers). */
    private static final String[] GROUPS = {"Work", "Study", "Sports", "Travel", "Home", "Health"};
    private static final String[][] CITIES = {{"Moscow", "Russia", "Moscow"}, {"Saint Petersburg", "Russia", "Leningrad Oblast"},
        {"Kazan", "Russia", "Tatarstan"}, {"Novosibirsk", "Russia", "Novosibirsk Oblast"}, {"Minsk", "Belarus", "Minsk Region"},
        {"Kyiv", "Ukraine", "Kyiv Oblast"}, {"Almaty", "Kazakhstan", "Almaty Region"}};
    /** Products on sale: each adds the coins its name ends with. */
    private static final String[] PRODUCTS = {"coins_10", "coins_50", "coins_100"};

    private final Backend b;
    String androidVersion = "1.6.2";
    final Map<Long, String> groups = new LinkedHashMap<>();
    private final Map<Long, String[]> cities = new LinkedHashMap<>();
    private final Map<Long, Tag> tags = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Set<String> purchaseTokens = new HashSet<>();

    private static final class Tag {
        long id;
        Long groupId;
        String name;
        boolean confirmed;
    }

    Catalog(Backend backend) {
        this.b = backend;
        for (String name : GROUPS) groups.put(b.newId(), name);
        for (String[] city : CITIES) cities.put(b.newId(), city);
    }

    MockResponse route(Call c) {
        if (c.on("GET", "api/v1/app_version")) {
            return ok(obj("app_version", obj("id", 1, "android_version", androidVersion, "ios_version", androidVersion)));
        }
        if (c.on("GET", "api/v1/groups")) return ok(obj("groups", c.page(allGroups(groups.keySet()))));
        if (c.on("GET", "api/v1/users/*/groups")) {
            c.me();
            return ok(obj("groups", allGroups(b.found(b.users.get(c.arg(0))).groups)));
        }
        if (c.on("POST", "api/v1/groups/*/group_subscription")) {
            c.me().groups.add(b.found(groups.containsKey(c.arg(0)) ? c.arg(0) : null));
            return noContent();
        }
        if (c.on("DELETE", "api/v1/groups/*/group_subscription")) {
            c.me().groups.remove(c.arg(0));
            return noContent();
        }
        if (c.on("GET", "icons/*")) return icon(c.args.get(0));
        if (c.on("GET", "api/v1/locations")) {
            String city = c.query("city");
            return ok(obj("locations", c.page(cities.keySet().stream()
                .filter(id -> city == null || cities.get(id)[0].toLowerCase().contains(city.toLowerCase()))
                .map(this::location).collect(Collectors.toList()))));
        }
        if (c.on("GET", "api/v1/tags")) return ok(obj("tags", c.page(findTags(c, c.me()))));
        if (c.on("GET", "api/v1/users/*/tags")) {
            c.me();
            return ok(obj("tags", c.page(b.found(b.users.get(c.arg(0))).tags.stream().map(this::tag).collect(Collectors.toList()))));
        }
        if (c.on("POST", "api/v1/tags")) return ok(obj("tag", tag(createTag(c))));
        if (c.on("POST", "api/v1/tags/*/tag_subscription")) {
            c.me().tags.add(b.found(tags.get(c.arg(0))).id);
            return noContent();
        }
        if (c.on("DELETE", "api/v1/tags/*/tag_subscription")) {
            c.me().tags.remove(c.arg(0));
            return noContent();
        }
        if (c.on("POST", "api/v1/temp_attachments")) return tempAttachment(c.str("filename"));
        if (c.on("PUT", "uploads/*/*")) {
            String key = c.args.get(0) + "/" + c.args.get(1);
            files.put(key, c.request.getBody().readByteArray());
            fileTypes.put(key, c.request.getHeader("Content-Type"));
            return noContent();
        }
        if (c.on("GET", "files/*/*")) {
            String key = c.args.get(0) + "/" + c.args.get(1);
            byte[] bytes = b.found(files.get(key));
            String type = fileTypes.get(key);
            return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                .setBody(new Buffer().write(bytes));
        }
        if (c.on("GET", "api/v1/in_app_purchase_products")) {
            c.me();
            List<JsonObject> products = new ArrayList<>();
            for (String product : PRODUCTS) products.add(obj("product_identifier", product));
            return ok(obj("in_app_purchase_products", products));
        }
        if (c.on("POST", "api/v1/in_app_purchase_products")) return purchase(c.me(), c.str("product_id"), c.str("purchase_token"));
        return null;
    }

    // ── Groups and locations ───────────────────────────────────────────────────

    JsonElement group(Long id) {
        if (id == null || !groups.containsKey(id)) return JsonNull.INSTANCE;
        long members = b.users.values().stream().filter(u -> u.groups.contains(id)).count();
        String icon = b.baseUrl() + "icons/" + id + ".svg";
        return obj("id", id, "name", groups.get(id), "svg_icon", icon, "pdf_icon", null,
            "position", new ArrayList<>(groups.keySet()).indexOf(id) + 1, "users_count", members);
    }

    private List<JsonElement> allGroups(Set<Long> ids) {
        return ids.stream().filter(groups::containsKey).map(this::group).collect(Collectors.toList());
    }

    /** A plain SVG disc per group, each in its own colour. */
    private MockResponse icon(String file) {
        long id = Long.parseLong(file.replace(".svg", ""));
        b.found(groups.get(id));
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
            + "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"hsl(" + (id * 57 % 360) + ",60%,50%)\"/></svg>";
        return new MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(svg);
    }

    JsonElement location(Long id) {
        String[] city = id == null ? null : cities.get(id);
        return city == null ? JsonNull.INSTANCE : obj("id", id, "name", city[0], "country", city[1], "region", city[2]);
    }

    String cityName(Long id) {
        String[] city = id == null ? null : cities.get(id);
        return city == null ? null : city[0];
    }

    // ── Tags ───────────────────────────────────────────────────────────────────

    JsonElement tag(Long id) {
        Tag tag = id == null ? null : tags.get(id);
        return tag == null ? JsonNull.INSTANCE : obj("id", tag.id, "group_id", tag.groupId, "is_confirmed", tag.confirmed, "name", tag.name);
    }

    Long tagGroup(Long id) {
        Tag tag = id == null ? null : tags.get(id);
        return tag == null ? null : tag.groupId;
    }

    String tagName(Long id) {
        Tag tag = id == null ? null : tags.get(id);
        return tag == null ? "" : tag.name;
    }

    private long uses(Tag tag) {
        return b.entries.values().stream().filter(e -> e.active && Long.valueOf(tag.id).equals(e.tagId)).count()
            + b.users.values().stream().filter(u -> u.tags.contains(tag.id)).count();
    }

    /** Tags by group_ids[], group_id, name, filter (popular, new, subscribed, by_group, user) and per_group. */
    private List<JsonElement> findTags(Call c, User me) {
        List<Long> groupIds = c.queryIds("group_ids[]");
        Long groupId = c.queryLong("group_id");
        String name = c.query("name"), filter = c.query("filter");
        Long perGroup = c.queryLong("per_group");
        Comparator<Tag> order = "popular".equals(filter) ? Comparator.comparingLong(t -> -uses(t))
            : "new".equals(filter) ? Comparator.comparingLong(t -> -t.id) : Comparator.comparing(t -> t.name.toLowerCase());
        List<Tag> found = tags.values().stream()
            .filter(t -> groupIds.isEmpty() || groupIds.contains(t.groupId))
            .filter(t -> groupId == null || groupId.equals(t.groupId))
            .filter(t -> name == null || t.name.toLowerCase().contains(name.toLowerCase()))
            .filter(t -> !"subscribed".equals(filter) || me.tags.contains(t.id))
            .sorted(order).collect(Collectors.toList());
        if (perGroup != null) {
            Map<Long, Integer> counts = new HashMap<>();
            found.removeIf(t -> counts.merge(t.groupId == null ? -1 : t.groupId, 1, Integer::sum) > perGroup);
        }
        return found.stream().map(t -> tag(t.id)).collect(Collectors.toList());
    }

    /** Creates the tag, or answers the one of that name when it exists. */
    private long createTag(Call c) {
        c.me();
        String name = c.str("name");
        if (name == null || name.trim().isEmpty()) throw invalid("\"name\":[\"can't be blank\"]");
        String clean = name.trim().replaceFirst("^#", "");
        for (Tag tag : tags.values()) if (tag.name.equalsIgnoreCase(clean)) return tag.id;
        Tag tag = new Tag();
        tag.id = b.newId();
        tag.name = clean;
        Long groupId = c.num("group_id");
        tag.groupId = groupId != null && groups.containsKey(groupId) ? groupId : null;
        tags.put(tag.id, tag);
        return tag.id;
    }

    // ── Files and purchases ────────────────────────────────────────────────────

    private MockResponse tempAttachment(String filename) {
        if (filename == null || filename.isEmpty()) throw invalid("\"filename\":[\"can't be blank\"]");
        String key = b.newToken() + "/" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        return ok(obj("attachment", obj("presigned_url", b.baseUrl() + "uploads/" + key, "public_url", b.baseUrl() + "files/" + key)));
    }

    private MockResponse purchase(User me, String productId, String token) {
        boolean known = false;
        for (String product : PRODUCTS) known |= product.equals(productId);
        if (!known) throw invalid("\"product_id\":[\"is invalid\"]");
        if (token == null || token.isEmpty()) throw invalid("\"purchase_token\":[\"can't be blank\"]");
        if (!purchaseTokens.add(token)) throw invalid("\"purchase_token\":[\"has already been taken\"]");
        me.coins += Integer.parseInt(productId.replaceAll("\\D", ""));
        return noContent();
    }
}
