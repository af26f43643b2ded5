package stubs.server;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (part of the local replacement server): item lists with
 * filters, search, order and paging (query.py, new_query, recommend by role, overall search),
 * hot search words and keyword suggestions, the recent deals (the sold items), the items the
 * user bought (我买到的).
 */
final class QueryApi {
    private QueryApi() {
    }

    static void register() {
        Server.on("query.py", QueryApi::query);
        Server.on("query.py?new_query", QueryApi::query);
        Server.on("query.py?keyword_query", QueryApi::query);
        // the older show-period list: the server's items in their show period, of the kind (0: all) or equip types
        Server.on("query.py?fair_show_query", r -> {
            List<Map<String, Object>> equips = new ArrayList<>();
            List<String> types = List.of(r.str("equip_types").split(","));
            for (Map<String, Object> e : Server.store.equips) {
                if (!r.product().equals(e.get("product")) || Store.num(e, "status") != 1
                        || !r.need("server_id").equals(Store.str(e, "serverid"))) continue;
                if (!r.str("equip_types").isEmpty() ? !types.contains(Store.str(e, "equip_type"))
                        : !"0".equals(r.str("kind_id")) && !r.str("kind_id").isEmpty() && !r.str("kind_id").equals(Store.str(e, "kindid"))) continue;
                equips.add(EquipApi.older(r, e));
            }
            return Map.of("equips", equips);
        });
        Server.on("search.py", QueryApi::query);
        Server.on("recommend.py?recommd_by_role", QueryApi::query);
        Server.on("hotwords.py?get_hot_search_words", r -> Map.of("hot_search_words_v2", hotWords(r)));
        Server.on("query.py?get_hot_search_words", r -> Map.of("hot_search_words", hotWords(r)));
        Server.on("query.py?get_hotwords", r -> Map.of("hotwords", suggest(r)));
        Server.on("hotwords.py?get_hotwords", r -> Map.of("hotwords_v2", suggest(r)));
        Server.on("query.py?recent_trade_history", r -> {
            List<Map<String, Object>> sold = new ArrayList<>();
            for (Map<String, Object> e : Server.store.equips) {
                if (r.product().equals(e.get("product")) && Store.num(e, "status") == 4) sold.add(0, Server.store.equipView(e, r, false));
            }
            return r.page(sold, "equip_list", 15);
        });
        Server.on("app-api/query.py?query_history_equip", QueryApi::bought);
        // the search page's boards: one a kind, the names of its items on sale (top_num at most)
        Server.on("app-api/query.py?get_search_board", r -> {
            List<Map<String, Object>> boards = new ArrayList<>();
            for (Map<String, Object> k : Server.store.kinds(r.product())) {
                List<Map<String, Object>> words = new ArrayList<>();
                for (Map<String, Object> e : Server.store.equips) {
                    if (r.product().equals(e.get("product")) && Store.num(e, "status") == 2
                            && Store.str(e, "kindid").equals(Store.str(k, "kindid")) && words.size() < r.num("top_num", 10)) {
                        words.add(Map.of("type", "keyword", "value", e.get("equip_name")));
                    }
                }
                if (!words.isEmpty()) boards.add(Map.of("title", k.get("kind_name"), "data", words));
            }
            return Map.of("board_list", boards);
        });
        // a word that names a kind searched as materials opens the material search
        Server.on("app-api/query.py?check_is_material_keyword", r -> {
            String word = r.need("keyword");
            boolean material = false;
            for (Map<String, Object> k : Server.store.kinds(r.product())) {
                material |= word.equals(Store.str(k, "kind_name")) && "overall_cailiao_search".equals(k.get("search_type"));
            }
            return Map.of("is_material", material);
        });
        // the game's host number of a server (its game_serverid)
        Server.on("app-api/query.py?query_hostnum", r -> {
            Map<String, Object> server = Server.store.server(r.product(), Long.parseLong(r.need("serverid")));
            if (server == null) throw new Req.Fail(0, "no such server");
            return Map.of("hostnum", server.get("game_serverid"));
        });
    }

    /**
     * 我买到的: the items of the user's paid orders whose kind is of the item_type (and that carry
     * the item_tag when one is asked), newest first, each with its days held since the order.
     */
    private static Map<String, Object> bought(Req r) {
        Object urs = r.user().get("urs");
        Set<String> kinds = new LinkedHashSet<>();
        for (Map<String, Object> k : Server.store.kinds(r.product())) {
            if (r.str("item_type").equals(Store.str(k, "item_type"))) kinds.add(Store.str(k, "kindid"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Server.store.orders) {
            Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(o, "eid"));
            if (e == null || !urs.equals(o.get("urs")) || Store.num(o, "status") != OrderApi.PAID
                    || !kinds.contains(Store.str(e, "kindid"))
                    || (!r.str("item_tag").isEmpty() && !r.str("item_tag").equals(Store.str(e, "item_tag")))) continue;
            Map<String, Object> v = Server.store.equipView(e, r, false);
            v.put("holding_day", ChronoUnit.DAYS.between(LocalDateTime.parse(Store.str(o, "create_time"), FavorApi.TIME), LocalDateTime.now()));
            v.put("equip_sn", e.get("game_ordersn")); // now the buyer's item in the game: its idle page reads it by this
            out.add(0, v);
        }
        return r.page(out, "equip_list", 15);
    }

    /** A list of items: one item when an eid / game_ordersn is named, else the filtered page with its sort bar. */
    static Map<String, Object> query(Req r) {
        if (!r.str("eid").isEmpty() || !r.str("game_ordersn").isEmpty()) {
            Map<String, Object> e = Server.store.equipView(Server.store.needEquip(r), r, false);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("equip", e);
            m.put("equip_list", List.of(e));
            m.put("is_last_page", true);
            return m;
        }
        Map<String, Object> m = r.page(find(r), "equip_list", 15);
        // the orders the search takes (order_by), for the list's sort bar
        m.put("order_headers", List.of(Map.of("name", "价格", "field", "price", "direction", List.of("ASC", "DESC")),
                Map.of("name", "最新", "field", "selling_time", "direction", List.of("DESC"))));
        // the filter of the kind asked (its search type in the product's filter config: 筛选 offers its conditions)
        for (Map<String, Object> k : Server.store.kinds(r.product())) {
            if (r.str("kindid").equals(Store.str(k, "kindid")) && k.get("advance_search_type") != null) m.put("advance_search_type", k.get("advance_search_type"));
        }
        // or the search type that items carry (the unidentified 装备 and 灵饰 tabs), which is their filter too
        if (carried(r.str("search_type"))) m.put("advance_search_type", r.str("search_type"));
        // and the order it took (the bar marks that header; a second tap on it turns the direction)
        String[] order = (r.str("order_by") + r.str("orderby")).trim().split("\\s+");
        m.put("order_field", order[0]);
        m.put("order_direction", order.length > 1 ? order[1].toUpperCase() : "");
        return m;
    }

    /**
     * The product's items that match the request: status (on sale, or also in fair show unless
     * pass_fair_show=1), server scope (serverid / cross_buy_serverid / server_type), kindid (or a filter's search_type, or the search type items carry),
     * exclude_kindid, keyword or keyword_list, price_min / price_max (fen), then order_by
     * ("price ASC", "price DESC", "selling_time DESC", default newest first).
     */
    static List<Map<String, Object>> find(Req r) {
        String product = r.product();
        Set<String> servers = new LinkedHashSet<>();
        for (String k : new String[]{"serverid", "cross_buy_serverid"}) {
            for (String s : r.str(k).split(",")) {
                if (!s.isBlank() && !s.trim().equals("0") && !s.trim().equals("-1")) servers.add(s.trim()); // 0, -1: no server chosen
            }
        }
        Set<String> kinds = new LinkedHashSet<>();
        for (String k : r.str("kindid").split(",")) {
            if (!k.isBlank()) kinds.addAll(Server.store.kindIds(product, k.trim()));
        }
        for (Map<String, Object> k : Server.store.kinds(product)) { // a filter's search type searches the kinds that name it
            if (!r.str("search_type").isEmpty() && r.str("search_type").equals(k.get("advance_search_type"))) kinds.add(Store.str(k, "kindid"));
        }
        String type = r.str("search_type");
        boolean typed = carried(type);
        Set<String> excluded = new LinkedHashSet<>(Arrays.asList(r.str("exclude_kindid").split(",")));
        List<String> words = new ArrayList<>();
        if (!r.str("keyword").isBlank()) words.add(r.str("keyword").trim());
        if (!r.str("keyword_list").isEmpty()) {
            for (Object w : (List<?>) Json.parse(r.str("keyword_list"))) words.add(String.valueOf(w));
        }
        long min = r.num("price_min", 0), max = r.num("price_max", 0);
        boolean passFairShow = "1".equals(r.str("pass_fair_show"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>(Server.store.equips);
        if (!words.isEmpty()) items.addAll(XyqApi.coinItems()); // the coin listings, of no kind the seed lists, are found by a word
        for (Map<String, Object> e : items) {
            long status = Store.num(e, "status");
            long price = Store.num(e, "price");
            if (!product.equals(e.get("product"))
                    || !(status == 2 || (status == 1 && !passFairShow))
                    || (!servers.isEmpty() && !servers.contains(Store.str(e, "serverid")))
                    || (!kinds.isEmpty() && !kinds.contains(Store.str(e, "kindid")))
                    || (typed && !type.equals(e.get("search_type")))
                    || excluded.contains(Store.str(e, "kindid"))
                    || (min > 0 && price < min) || (max > 0 && price > max)) continue;
            boolean hit = true;
            for (String w : words) {
                hit &= (Store.str(e, "equip_name") + " " + Store.str(e, "desc_sumup")).contains(w);
            }
            if (hit) out.add(Server.store.equipView(e, r, false));
        }
        String order = (r.str("order_by") + r.str("orderby")).trim().toLowerCase();
        Comparator<Map<String, Object>> c = order.startsWith("price")
                ? Comparator.comparingLong(e -> Store.num(e, "price"))
                : Comparator.comparing(e -> Store.str(e, "selling_time"));
        if (!order.endsWith("asc")) c = c.reversed();
        out.sort(c);
        return out;
    }

    /** Whether seeded items carry the search type (the unidentified 装备 and 灵饰): such a search type finds just those items. */
    private static boolean carried(String type) {
        return !type.isEmpty() && Server.store.equips.stream().anyMatch(e -> type.equals(e.get("search_type")));
    }

    /** The product's most collected item names on sale, as hot words. */
    private static List<Map<String, Object>> hotWords(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> e : Server.store.equips) {
            if (r.product().equals(e.get("product")) && Store.num(e, "status") == 2) {
                items.add(Server.store.equipView(e, r, false));
            }
        }
        items.sort(Comparator.comparingLong((Map<String, Object> e) -> Store.num(e, "collect_num")).reversed());
        List<Map<String, Object>> words = new ArrayList<>();
        for (Map<String, Object> e : items.subList(0, Math.min(8, items.size()))) {
            words.add(Map.of("word", e.get("equip_name"), "kindid", e.get("kindid")));
        }
        return words;
    }

    /** Item names of the product that contain the keyword. */
    private static List<String> suggest(Req r) {
        String word = r.need("keyword");
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> e : Server.store.equips) {
            if (r.product().equals(e.get("product")) && Store.str(e, "equip_name").contains(word)) {
                out.add(Store.str(e, "equip_name"));
            }
        }
        return new ArrayList<>(out);
    }
}
