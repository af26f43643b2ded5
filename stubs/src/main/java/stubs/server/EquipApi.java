package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): one item's detail (by
 * game_ordersn or eid), its description text, similar items, and the seller's other items.
 */
final class EquipApi {
    private EquipApi() {
    }

    static void register() {
        Server.on("query.py?get_equip_detail", EquipApi::detail);
        Server.on("query.py?get_equip_by_eid", EquipApi::detail);
        Server.on("query.py?get_equip_detail_by_eid", EquipApi::detail);
        Server.on("query.py?query_by_eid", QueryApi::query);
        Server.on("query.py?query_by_ordersn", QueryApi::query);
        Server.on("api/get_equip_desc", r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", 1);
            m.put("equip_desc", Store.str(e, "equip_desc"));
            return m;
        });
        Server.on("recommend.py?similar", EquipApi::similar);
        Server.on("recommend.py", EquipApi::similar);
        Server.on("app-api/query.py?query_seller_all_equips", EquipApi::sellerOthers);
        // the older item page: the item named by query_serverid + equip_id
        Server.on("equipquery.py?ajax_get_buy_equip_info", r -> {
            for (Map<String, Object> e : Server.store.equips) {
                if (r.product().equals(e.get("product")) && r.need("equip_id").equals(Store.str(e, "equipid"))
                        && r.need("query_serverid").equals(Store.str(e, "serverid"))) return Map.of("equip", older(r, e));
            }
            throw new Req.Fail(0, "该商品不存在");
        });
    }

    /**
     * An item as the older pages read it (flat, price in yuan): the detail's fields, its seller's
     * role, its status as a number, collected as 0/1.
     */
    static Map<String, Object> older(Req r, Map<String, Object> e) {
        Map<String, Object> v = new LinkedHashMap<>(view(r, e));
        v.remove("bargain_info");
        String owner = "";
        Map<String, Object> seller = Server.store.user(Store.str(e, "seller"));
        for (Map<String, Object> role : seller == null ? List.<Map<String, Object>>of() : LoginApi.roles(seller, Store.str(e, "product"))) {
            if (Store.str(role, "serverid").equals(Store.str(e, "serverid"))) owner = Store.str(role, "roleid");
        }
        v.put("owner_roleid", owner);
        v.put("equip_status", e.get("status"));
        v.put("has_collect", Boolean.TRUE.equals(v.get("has_collect")) ? 1 : 0);
        v.put("price", Store.yuan(Store.num(e, "price")));
        v.put("app_icon", Store.str(e, "icon"));
        return v;
    }

    private static Map<String, Object> detail(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> coin = XyqApi.coins(r.str("eid")); // a coin listing that a word search found
        m.put("equip", view(r, coin != null ? XyqApi.coinItem(coin) : Server.store.needEquip(r)));
        return m;
    }

    private static Map<String, Object> view(Req r, Map<String, Object> e) {
        Map<String, Object> v = Server.store.equipView(e, r, !"1".equals(r.str("exclude_equip_desc")));
        v.put("last_price_desc", v.get("price_desc"));
        v.put("detail_title_desc", "￥" + v.get("price_desc"));
        v.put("selling_info", Json.write(List.of(List.of("上架时间", Store.str(e, "selling_time")),
                List.of("服务器", Store.str(v, "server_name")))));
        v.put("equip_desc_version", 1);
        v.put("fed_version_info", Map.of("version", 1));
        v.put("pass_fair_show", Store.num(e, "status") == 1 ? 0 : 1); // 0 while in the fair show
        v.put("storage_type", 1); // where the item is kept: 1 goods, 2 pet, 4 role (its kind's item_type)
        for (Map<String, Object> k : Server.store.kinds(r.product())) {
            if (Store.str(k, "kindid").equals(Store.str(e, "kindid"))) {
                v.put("storage_type", "role".equals(k.get("item_type")) ? 4 : "pet".equals(k.get("item_type")) ? 2 : 1);
            }
        }
        if (r.session() != null && Boolean.TRUE.equals(e.get("allow_bargain"))) v.put("bargain_info", BargainApi.info(r, e));
        return v;
    }

    /**
     * Items like the ones named in equips=[[serverid,"ordersn"],...] (or serverid+game_ordersn):
     * the same kind, on sale, the named ones left out; same server unless cross_server=1.
     */
    private static Map<String, Object> similar(Req r) {
        List<Map<String, Object>> refs = new ArrayList<>();
        if (!r.str("equips").isEmpty()) {
            for (Object ref : (List<?>) Json.parse(r.str("equips"))) {
                List<?> pair = (List<?>) ref;
                Map<String, Object> e = Server.store.equip(r.product(), String.valueOf(pair.get(0)),
                        String.valueOf(pair.get(1)), "");
                if (e != null) refs.add(e);
            }
        } else if (!r.str("game_ordersn").isEmpty()) {
            refs.add(Server.store.needEquip(r));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : Server.store.equips) {
            if (!r.product().equals(e.get("product")) || Store.num(e, "status") != 2 || refs.contains(e)) continue;
            for (Map<String, Object> ref : refs) {
                if (Store.num(ref, "kindid") == Store.num(e, "kindid")
                        && ("1".equals(r.str("cross_server")) || Store.num(ref, "serverid") == Store.num(e, "serverid"))) {
                    out.add(Server.store.equipView(e, r, false));
                    break;
                }
            }
        }
        return r.page(out, "equip_list", 10);
    }

    /** The seller of the item named by serverid + eid: their other items on sale, and their role there (seller_info). */
    private static Map<String, Object> sellerOthers(Req r) {
        Map<String, Object> ref = Server.store.needEquip(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : Server.store.equips) {
            if (e != ref && ref.get("product").equals(e.get("product")) && Store.num(e, "status") == 2
                    && Store.str(ref, "seller").equals(Store.str(e, "seller"))) {
                out.add(Server.store.equipView(e, r, false));
            }
        }
        Map<String, Object> m = r.page(out, "equip_list", 15);
        Map<String, Object> seller = Server.store.user(Store.str(ref, "seller"));
        if (seller != null) {
            for (Object o : (List<?>) seller.get("roles")) {
                Map<?, ?> role = (Map<?, ?>) o;
                if (ref.get("product").equals(role.get("product")) && Store.num(ref, "serverid") == ((Number) role.get("serverid")).longValue()) {
                    m.put("seller_info", Map.of("nickname", role.get("nickname"), "roleid", role.get("roleid"), "icon", ""));
                }
            }
        }
        return m;
    }
}
