package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's backend (part of the local replacement server): the home page's
 * recommended items, best items, guess-you-like, the kinds of items for sale, topics and ads.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register() {
        Server.on("recommend.py?recommd_home", HomeApi::recommend);
        Server.on("recommend/recommd_home", HomeApi::recommend);
        Server.on("guess_your_like.py", HomeApi::recommend);
        Server.on("query.py?get_best_equips", r -> {
            List<Map<String, Object>> list = QueryApi.find(r);
            if ("1".equals(r.str("get_random"))) Collections.shuffle(list, new Random());
            Map<String, Object> m = r.page(list, "equip_list", 10);
            m.put("can_cross_buy", false);
            return m;
        });
        Server.on("api/get_aggregate_equip_type_list", r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> k : Server.store.kinds(r.product())) {
                Map<String, Object> t = new LinkedHashMap<>(k);
                int n = 0;
                for (Map<String, Object> e : Server.store.equips) {
                    if (r.product().equals(e.get("product")) && Store.num(e, "status") == 2
                            && Store.str(e, "kindid").equals(Store.str(t, "kindid"))) n++;
                }
                t.put("onsale_num", n);
                types.add(t);
            }
            return r.page(types, "equip_type_list", 20);
        });
        Server.on("auto_topic.py?get_auto_topics", r -> Map.of("topics", new ArrayList<>()));
        // the game circle's entry on the home page: the stand-in holds no circle, so it is closed
        Server.on("app-api/cxq_query.py?query_cxq_config", r -> Map.of("is_open", false));
        // the strength circle's messages: the players' favourites, items put on sale and purchases
        Server.on("app-api/cxq_query.py?query_cxq_message_list", HomeApi::circleMessages);
        Server.on("ad/app_config", r -> Map.of("result", new ArrayList<>()));
        // the time card reminder's pop: its recommended recharge (500 dedicated points) and tip
        Server.on("ad/ad_config", r -> Map.of("result", new ArrayList<>(), "time_card_popup_info_config", List.of(Map.of(
                "id", "time_card_remind", "recommend_recharge_amount", 500, "recharge_type", "4", "advertising_tips", "充值后即可继续游戏"))));
    }

    /**
     * The circle's messages of the product (of the asked dynamic type only), newest first, one page:
     * each the item as the lists read it, with the player who acted (the role's area, server, level)
     * and what was done; with the list's sort header.
     */
    private static Map<String, Object> circleMessages(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : Server.store.collects) circleMessage(r, list, c, "collect", Store.str(c, "urs"), "collect_time");
        for (Map<String, Object> e : Server.store.equips) {
            if (Store.num(e, "status") == 2) circleMessage(r, list, e, "create_equip", Store.str(e, "seller"), "selling_time");
        }
        for (Map<String, Object> o : Server.store.orders) circleMessage(r, list, o, "succ_order", Store.str(o, "urs"), "create_time");
        list.sort((a, b) -> Store.str(b, "operation_time_desc").compareTo(Store.str(a, "operation_time_desc")));
        Map<String, Object> m = r.page(list, "message_list", 10);
        m.put("order_headers", List.of(Map.of("field", "operation_time", "name", "最新动态", "direction", List.of("DESC"))));
        m.put("order_field", "operation_time");
        m.put("order_direction", "DESC");
        return m;
    }

    @SuppressWarnings("unchecked")
    private static void circleMessage(Req r, List<Map<String, Object>> list, Map<String, Object> act, String type, String urs, String timeKey) {
        String wanted = r.str("dynamic_type");
        if (!r.product().equals(act.get("product")) || !(wanted.isEmpty() || wanted.equals(type))) return;
        Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(act, "eid"));
        Map<String, Object> user = Server.store.user(urs);
        if (e == null || user == null) return;
        for (Map<String, Object> role : (List<Map<String, Object>>) user.get("roles")) {
            Map<String, Object> s = Server.store.server(r.product(), Store.num(role, "serverid"));
            if (!r.product().equals(role.get("product")) || s == null) continue;
            Map<String, Object> m = Server.store.equipView(e, r, false);
            m.put("dynamic_type", type);
            m.put("operation_time_desc", Store.str(act, timeKey));
            m.put("last_operator_area_name", s.get("area_name"));
            m.put("last_operator_server_name", s.get("server_name"));
            m.put("last_operator_role_level", String.valueOf(role.get("level")));
            m.put("last_operator_icon", "");
            list.add(m);
            return;
        }
    }

    /** The product's items on sale (or of the asked server), newest first, one page. */
    private static Map<String, Object> recommend(Req r) {
        return r.page(QueryApi.find(r), "equip_list", 10);
    }
}
