package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the global centre's
 * older pages: feedback (suggest, kept with the user, product and device it came from), the
 * user's favourites, items for sale and messages across the products, and the items sellers
 * appointed to the user; the user's roles on a server of a product.
 */
final class CenterApi {
    static final List<Map<String, Object>> feedback = new ArrayList<>();

    private CenterApi() {
    }

    /**
     * The user's messages of the products the centre list asks for, newest first, as the older
     * message list reads them (status 1 unread, 2 read).
     */
    static Map<String, Object> messages(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : Server.store.messages) {
            if (!r.user().get("urs").equals(m.get("urs")) || !inProducts(r, m)) continue;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("msgid", Store.str(m, "msgid"));
            v.put("product", m.get("product"));
            Map<String, Object> e = Server.store.equip(Store.str(m, "product"), "", "", Store.str(m, "eid"));
            v.put("serverid", e == null ? "" : Store.str(e, "serverid"));
            v.put("server_name", e == null ? "" : Server.store.server(Store.str(m, "product"), Store.num(e, "serverid")).get("server_name"));
            v.put("from_user_nickname", "系统");
            v.put("subject", m.get("title"));
            v.put("message", m.get("content"));
            v.put("send_time", m.get("send_time"));
            v.put("status", Boolean.TRUE.equals(m.get("new_msg")) ? "1" : "2");
            list.add(0, v);
        }
        list.sort((a, b) -> Store.str(b, "send_time").compareTo(Store.str(a, "send_time")));
        Map<String, Object> out = r.page(list, "messages", 15);
        out.put("status", 1);
        return out;
    }

    private static Map<String, Object> message(Req r) {
        for (Map<String, Object> m : Server.store.messages) {
            if (r.user().get("urs").equals(m.get("urs")) && r.need("msgid").equals(Store.str(m, "msgid"))) return m;
        }
        throw new Req.Fail(0, "消息不存在");
    }

    /** Whether the record's product is among the products the centre list asks for (all when none). */
    private static boolean inProducts(Req r, Map<String, Object> m) {
        return r.str("products").isEmpty() || List.of(r.str("products").split(",")).contains(Store.str(m, "product"));
    }

    static void register() {
        feedback.clear();
        Server.on("suggest", r -> {
            String content = r.need("content");
            if (content.length() > 200) throw new Req.Fail(0, "内容不能超过200字");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("urs", r.session() == null ? "" : r.session().urs());
            f.put("content", content);
            for (String k : new String[]{"product", "app_version", "os_version", "device_version", "device_id", "app_type",
                    "type", "category", "contact", "images", "serverid", "roleid"}) {
                f.put(k, r.str(k));
            }
            f.put("time", LocalDateTime.now().format(FavorApi.TIME));
            feedback.add(f);
            return null;
        });
        Server.on("collect", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Server.store.collects) {
                Map<String, Object> e = Server.store.equip(Store.str(c, "product"), "", "", Store.str(c, "eid"));
                if (!r.user().get("urs").equals(c.get("urs")) || e == null || !inProducts(r, c)) continue;
                Map<String, Object> v = Server.store.equipView(e, r, false);
                v.put("collector", c.get("urs"));
                v.put("collect_time", c.get("collect_time"));
                list.add(0, v);
            }
            return r.page(list, "collect", 15);
        });
        Server.on("user_info.py?my_equips", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> statuses = r.str("status").isEmpty() ? null : List.of(r.str("status").split(","));
            for (Map<String, Object> e : Server.store.equips) {
                // a game's own list (我的出售) holds its items; the centre's, those of the products it names
                if (!r.user().get("urs").equals(e.get("seller")) || !(r.product == null ? inProducts(r, e) : r.isFor(e.get("product")))) continue;
                if (statuses != null && !statuses.contains(Store.str(e, "status"))) continue;
                Map<String, Object> v = Server.store.equipView(e, r, false);
                v.put("subtitle", v.get("status_desc"));
                v.put("pass_fair_show", Store.num(e, "status") == 1 ? 0 : 1);
                // the seller's row: its sale status and what the seller may do with it
                v.put("equip_status", e.get("status"));
                v.put("can_put_on_sale", Store.num(e, "status") == 1);
                v.put("can_change_price", Store.num(e, "status") == 2);
                v.putIfAbsent("icon", "");
                list.add(v);
            }
            return r.page(list, "equips", 15);
        });
        Server.on("user_info.py?msg_detail", r -> {
            message(r).put("new_msg", false);
            return null;
        });
        Server.on("user_info.py?get_user_roles", r -> {
            Map<String, Object> roles = new LinkedHashMap<>();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> all = (List<Map<String, Object>>) r.user().get("roles");
            for (Map<String, Object> role : all) {
                if (!r.product().equals(role.get("product")) || !r.str("serverid").equals(Store.str(role, "serverid"))) continue;
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("roleid", role.get("roleid"));
                v.put("nickname", role.get("nickname"));
                v.put("desc_sumup", Store.str(role, "level") + "级");
                v.put("icon_img", "");
                roles.put(Store.str(role, "roleid"), v);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            if (roles.isEmpty()) {
                m.put("role_info", null);
                m.put("msg", "您在该服务器没有角色");
            } else {
                m.put("role_info", Json.write(roles));
            }
            return m;
        });
        Server.on("appointed_to_me", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : Server.store.equips) {
                if (r.user().get("urs").equals(e.get("appointed_urs")) && Store.num(e, "status") <= 2 && inProducts(r, e)) {
                    list.add(Server.store.equipView(e, r, false));
                }
            }
            return r.page(list, "equips", 15);
        });
    }
}
