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
        Server.on("ad/app_config", r -> Map.of("result", new ArrayList<>()));
        // the time card reminder's pop: its recommended recharge (500 dedicated points) and tip
        Server.on("ad/ad_config", r -> Map.of("result", new ArrayList<>(), "time_card_popup_info_config", List.of(Map.of(
                "id", "time_card_remind", "recommend_recharge_amount", 500, "recharge_type", "4", "advertising_tips", "充值后即可继续游戏"))));
    }

    /** The product's items on sale (or of the asked server), newest first, one page. */
    private static Map<String, Object> recommend(Req r) {
        return r.page(QueryApi.find(r), "equip_list", 10);
    }
}
