package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the automatic topics
 * (自动化专题) of a product, each a rule over the items on sale (a kind): the topic groups, and a
 * group's topics with the first two of their items, and a topic's items. Its state is seeded from
 * stubs/server/topic.json on each start.
 */
final class TopicApi {
    private static List<Map<String, Object>> topics;

    private TopicApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = TopicApi.class.getResourceAsStream("/stubs/server/topic.json")) {
            topics = (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))).get("topics");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Server.Handler groups = r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : topics) {
                if (r.product().equals(t.get("product")) && !out.contains(t.get("group"))) out.add(t.get("group"));
            }
            return Map.of("groups", out);
        };
        // the xyq home's topic cards: the product's topics
        Server.on("query.py?auto_topic_list_v2", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : topics) {
                if (!r.product().equals(t.get("product"))) continue;
                Map<String, Object> v = new LinkedHashMap<>(t);
                v.remove("product");
                v.remove("kindid");
                out.add(v);
            }
            return Map.of("topic_info", out);
        });
        Server.on("app-api/query.py?query_auto_topic_groups", groups);
        Server.on("api/query_auto_topic_groups", groups);
        Server.Handler list = r -> {
            String group = r.need("group");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : topics) {
                if (!r.product().equals(t.get("product")) || !group.equals(t.get("group"))) continue;
                Map<String, Object> v = new LinkedHashMap<>(t);
                v.remove("product");
                v.remove("kindid");
                List<Map<String, Object>> hook = new ArrayList<>();
                for (Map<String, Object> e : Server.store.equips) {
                    if (hook.size() < 2 && r.product().equals(e.get("product")) && Store.num(e, "status") == 2
                            && Store.str(e, "kindid").equals(Store.str(t, "kindid"))) hook.add(Server.store.equipView(e, r, false));
                }
                v.put("hook_equips", hook);
                out.add(v);
            }
            return r.page(out, "topic_list", 15);
        };
        Server.on("app-api/query.py?query_auto_topic_list", list);
        Server.on("api/query_auto_topic_list", list);
        // a topic's items: its kind's items on sale (with the list's filters and order), its info
        // and the orders the page offers
        Server.Handler equips = r -> {
            Map<String, Object> topic = null;
            for (Map<String, Object> t : topics) {
                if (r.product().equals(t.get("product")) && r.need("topic_id").equals(t.get("topic_id"))) topic = t;
            }
            if (topic == null) throw new Req.Fail(0, "专题不存在");
            r.params.put("kindid", Store.str(topic, "kindid"));
            Map<String, Object> m = r.page(QueryApi.find(r), "equip_list", 15);
            Map<String, Object> info = new LinkedHashMap<>(topic);
            info.remove("product");
            m.put("topic_info", info);
            m.put("filter_headers", List.of()); // the seeded topics filter by no condition
            m.put("order_headers", List.of(Map.of("name", "价格", "field", "price", "direction", List.of("ASC", "DESC")),
                    Map.of("name", "最新", "field", "selling_time", "direction", List.of("DESC"))));
            // the order the items came in (QueryApi.find's: by price when asked, else newest first)
            String order = (r.str("order_by") + r.str("orderby")).trim().toLowerCase();
            m.put("order_field", order.startsWith("price") ? "price" : "selling_time");
            m.put("order_direction", order.endsWith("asc") ? "ASC" : "DESC");
            return m;
        };
        Server.on("auto_topic.py?query_topic_equips", equips);
        Server.on("recommend.py?recommd_auto_topic", equips);
        Server.on("auto_topic.py?center_topic_equip_query", equips); // the same, as the centre app asks
    }
}
