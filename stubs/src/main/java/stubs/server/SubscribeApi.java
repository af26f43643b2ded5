package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's item
 * subscriptions (xyq's subscribe.py): create one of a type from filter conditions (act = the type
 * key of the product's subscribe_conditions.json; check_dup refuses an identical one), change its
 * conditions (the same call with its subscription_id) or its name, list, get, delete, the quota
 * check, and the items on sale that match a subscription (the type's kinds, the conditions).
 */
final class SubscribeApi {
    static final int MAX_SUBSCRIPTIONS = 10;
    /** The request parameters that are not conditions of the subscription. */
    private static final Set<String> NOT_CONDITIONS = Set.of("act", "check_dup", "subscription_id", "subscription_label",
            "subscription_name", "page", "orderby", "product",
            // the client's common parameters (CbgHttpRequest.commonParams, the session's and the channel's)
            "device_id", "platform", "client_type", "app_version", "app_version_code", "device_name", "os_name",
            "os_version", "os_version_code", "package_name", "app_type", "device_brand", "collect_page_version",
            "session_id", "page_session_id", "game_channel");
    static final List<Map<String, Object>> subscriptions = new ArrayList<>();

    private SubscribeApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        subscriptions.clear();
        // a subscription's type is the act of its create call: the types of each product's subscribe_conditions.json
        for (String product : Server.store.products.keySet()) {
            try (InputStream in = SubscribeApi.class.getResourceAsStream("/stubs/server/static/" + product + "/auto_json/subscribe_conditions.json")) {
                if (in == null) continue;
                for (Map<String, Object> type : (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))).get("list")) {
                    Server.on("subscribe.py?" + type.get("key"), SubscribeApi::save);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Server.on("app-api/subscribe.py?check_is_full", r -> Map.of("is_full", mine(r).size() >= MAX_SUBSCRIPTIONS));
        Server.on("subscribe.py?get_all", r -> {
            List<Map<String, Object>> values = new ArrayList<>();
            for (Map<String, Object> s : mine(r)) values.add(view(s));
            return Map.of("values", values);
        });
        Server.on("subscribe.py?get", r -> Map.of("subscription", view(find(r))));
        Server.on("subscribe.py?update_name", r -> {
            find(r).put("subscription_name", r.need("subscription_name"));
            return null;
        });
        Server.on("subscribe.py?delete", r -> {
            subscriptions.remove(find(r));
            return null;
        });
        Server.on("subscribe.py?search_by_subscription", r -> {
            Map<String, Object> s = find(r);
            r.params.putAll((Map<String, String>) s.get("conditions"));
            List<String> kinds = new ArrayList<>();
            for (Map<String, Object> k : Server.store.kinds(r.product())) {
                if (s.get("subscription_type").equals(k.get("item_type"))) kinds.add(Store.str(k, "kindid"));
            }
            r.params.put("kindid", kinds.isEmpty() ? "-" : String.join(",", kinds));
            Map<String, Object> m = r.page(QueryApi.find(r), "equip_list", 15);
            // the orders the search takes (orderby), for the list's sort bars
            m.put("order_headers", List.of(Map.of("name", "价格", "field", "price", "direction", List.of("ASC", "DESC")),
                    Map.of("name", "最新", "field", "selling_time", "direction", List.of("DESC"))));
            return m;
        });
    }

    /** A new subscription of the act's type, or new conditions for the one named by subscription_id. */
    private static Map<String, Object> save(Req r) {
        Map<String, String> conditions = new LinkedHashMap<>();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!NOT_CONDITIONS.contains(p.getKey()) && !p.getValue().isEmpty()) conditions.put(p.getKey(), p.getValue());
        }
        if (!r.str("subscription_id").isEmpty()) {
            Map<String, Object> s = find(r);
            s.put("conditions", conditions);
            s.put("subscription_label", r.str("subscription_label"));
            return Map.of("subscription_id", s.get("id"));
        }
        if (conditions.isEmpty()) throw new Req.Fail(0, "请选择订阅条件");
        for (Map<String, Object> s : mine(r)) {
            if ("1".equals(r.str("check_dup")) && s.get("subscription_type").equals(r.str("act")) && s.get("conditions").equals(conditions)) {
                return Map.of("is_already_exist", true, "subscription_id", s.get("id"));
            }
        }
        if (mine(r).size() >= MAX_SUBSCRIPTIONS) throw new Req.Fail(0, "订阅数已达上限");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", String.valueOf(Server.store.nextId()));
        s.put("urs", r.user().get("urs"));
        s.put("product", r.product());
        s.put("subscription_type", r.str("act"));
        s.put("subscription_name", "");
        s.put("conditions", conditions);
        s.put("create_time", LocalDateTime.now().format(FavorApi.TIME));
        subscriptions.add(s);
        return Map.of("is_already_exist", false, "subscription_id", s.get("id"));
    }

    /** The subscription as the client reads it: id, subscription_id, type, name (and "name" for the list), conditions. */
    private static Map<String, Object> view(Map<String, Object> s) {
        Map<String, Object> v = new LinkedHashMap<>(s);
        v.remove("urs");
        v.put("subscription_id", s.get("id"));
        v.put("name", s.get("subscription_name"));
        return v;
    }

    private static List<Map<String, Object>> mine(Req r) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : subscriptions) {
            if (urs.equals(s.get("urs")) && r.product().equals(s.get("product"))) out.add(s);
        }
        return out;
    }

    private static Map<String, Object> find(Req r) {
        String id = r.need("subscription_id");
        for (Map<String, Object> s : mine(r)) {
            if (id.equals(s.get("id"))) return s;
        }
        throw new Req.Fail(0, "订阅不存在");
    }
}
