package stubs.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's favourites:
 * checks, add (by eid or by serverid + game_ordersn), delete (one or all of a kind), lists, memo.
 */
final class FavorApi {
    static final int MAX_COLLECTS = 100;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private FavorApi() {
    }

    static void register() {
        // whether the user's collect counts in the item's collect number: a signed-in role of level 50 or more
        Server.on("user_info.py?if_add_collect_num", r -> {
            Map<String, Object> role = r.session() == null ? null : r.session().roles.get(r.product());
            return Map.of("can_add_collect_num", role != null && Store.num(role, "level") >= 50);
        });
        Server.on("user_info.py?check_can_collect_by_eid", r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            Map<String, Object> role = r.session() == null ? null : r.session().roles.get(r.product());
            if (role != null && Store.num(role, "serverid") != Store.num(e, "serverid")) {
                throw new Req.Fail(0, "该商品不在当前角色的服务器").with("need_switch_server", true)
                        .with("switch_serverids", List.of(e.get("serverid")));
            }
            return null;
        });
        Server.on("user_info.py?add_collect_by_eid", FavorApi::add);
        Server.on("user_info.py?add_collect", FavorApi::add);
        Server.on("user_info.py?del_collect", FavorApi::delete);
        Server.on("userinfo.py?ajax_add_collect", FavorApi::add);
        Server.on("userinfo.py?ajax_del_collect", FavorApi::delete);
        Server.on("user_info.py?collect_list", r -> {
            boolean current = !"history".equals(r.str("scope"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : mine(r)) {
                Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(c, "eid"));
                if (e != null && (Store.num(e, "status") == 2 || Store.num(e, "status") == 1) == current) {
                    list.add(Server.store.equipView(e, r, false));
                }
            }
            return r.page(list, "equip_list", 15);
        });
        Server.on("user_info.py?collect", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : mine(r)) {
                Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(c, "eid"));
                if (e == null) continue;
                // the client reads each row as an Equip: the item's fields with the favourite's time
                Map<String, Object> item = new LinkedHashMap<>(Server.store.equipView(e, r, false));
                item.put("collect_time", c.get("collect_time"));
                list.add(item);
            }
            return r.page(list, "collect", 15);
        });
        Server.Handler memo = r -> {
            Map<String, Object> c = Server.store.findCollect(r.user(), Server.store.needEquip(r));
            if (c == null) throw new Req.Fail(0, "未收藏该商品");
            c.put("memo", r.str("memo"));
            return null;
        };
        Server.on("app-api/user_info.py?change_collect", memo);
        Server.on("user_info.py?change_collect", memo);
    }

    /** The user's favourites in the product, newest first. */
    static List<Map<String, Object>> mine(Req r) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Server.store.collects) {
            if (urs.equals(c.get("urs")) && r.product().equals(c.get("product"))) out.add(0, c);
        }
        return out;
    }

    private static Map<String, Object> add(Req r) {
        Map<String, Object> e = Server.store.needEquip(r);
        Map<String, Object> user = r.user();
        if (user.get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "不能收藏自己的商品");
        if (Server.store.isCollected(user, e)) throw new Req.Fail(0, "您已收藏过该商品");
        if (mine(r).size() >= MAX_COLLECTS) throw new Req.Fail(0, "收藏数量已达上限");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("urs", user.get("urs"));
        c.put("product", r.product());
        c.put("eid", e.get("eid"));
        c.put("collect_time", LocalDateTime.now().format(TIME));
        Server.store.collects.add(c);
        return null;
    }

    private static Map<String, Object> delete(Req r) {
        List<Map<String, Object>> mine = mine(r);
        if ("1".equals(r.str("is_del_all"))) {
            String type = r.str("collect_type");
            for (Map<String, Object> c : mine) {
                Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(c, "eid"));
                boolean invalid = e == null || Store.num(e, "status") != 2;
                if (type.isEmpty() || ("invalid".equals(type) && invalid)) Server.store.collects.remove(c);
            }
        } else {
            Map<String, Object> c = Server.store.findCollect(r.user(), Server.store.needEquip(r));
            if (c == null) throw new Req.Fail(0, "未收藏该商品");
            Server.store.collects.remove(c);
        }
        int all = 0, invalid = 0;
        for (Map<String, Object> c : mine(r)) {
            all++;
            Map<String, Object> e = Server.store.equip(r.product(), "", "", Store.str(c, "eid"));
            if (e == null || Store.num(e, "status") != 2) invalid++;
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("all_count", all);
        counts.put("pricedown_count", 0);
        counts.put("invalid_count", invalid);
        return Map.of("collect_count_info", counts);
    }
}
