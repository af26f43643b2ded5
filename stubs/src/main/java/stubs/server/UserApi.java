package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's summary
 * (unread messages, favourites, unpaid orders, items on sale, wallet balance) in the three forms
 * the client reads, the wallet's records, the user's idle items (in the game, not for sale), and
 * the links of the user's third-party sharing list and customer service page.
 */
final class UserApi {
    private UserApi() {
    }

    static void register() {
        // the signed-in user's third-party sharing list (settings' 第三方信息共享清单): its page
        Server.on("api/get_personal_privacy_info", r -> {
            r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("link", Server.url() + "/static/h5/personal_privacy_info.html");
            return m;
        });
        // the customer service (专属客服): the signed-in user's service page; reading it clears the user's unread service flag
        Server.on("user_info.py?get_kefu_url", r -> {
            r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("kefu_url", Server.url() + "/static/h5/kefu.html?product=" + r.product());
            return m;
        });
        Server.on("user_info.py?clear_new_kefu_msg", r -> {
            r.user().put("has_kefu_msg", false);
            return null;
        });
        Server.on("user_info.py?get_user_data2", r -> {
            Map<String, Object> m = counts(r);
            m.put("user_level", 1);
            m.put("max_subscribe_num", 10);
            m.put("remain_subscribe_num", 10);
            long balance = Store.num(r.user(), "balance");
            m.put("wallet_data", Map.of("balance", balance, "balance_desc", Store.yuan(balance)));
            return m;
        });
        Server.on("user_info.py?get_user_data", r -> {
            Map<String, Object> c = counts(r);
            long balance = Store.num(r.user(), "balance");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("new_msg_cnt", c.get("new_msg_num"));
            m.put("store_equip_cnt", c.get("store_equip_num"));
            m.put("collect_num", c.get("collect_num"));
            m.put("unpaid_order_num", c.get("unpaid_order_num"));
            m.put("balance", balance);
            m.put("wallet_data", Map.of("balance", balance, "balance_desc", Store.yuan(balance)));
            return m;
        });
        Server.on("app-api/user_info.py?get_user_data", r -> {
            Map<String, Object> c = counts(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("unpaid_order_num", c.get("unpaid_order_num"));
            m.put("shopcart_order_num", 0);
            m.put("collect_num", c.get("collect_num"));
            m.put("user_notice_info_list", new ArrayList<>());
            m.put("user_alipay_merchant_status", Store.num(r.user(), "user_alipay_merchant_status"));
            m.put("alipay_account", Store.str(r.user(), "alipay_account"));
            long balance = Store.num(r.user(), "balance");
            m.put("wallet_data", Map.of("balance", balance, "balance_desc", Store.yuan(balance)));
            return m;
        });
        Server.on("user_info.py?get_display_alert_conf", r -> conf(r.user()));
        Server.on("user_info.py?up_display_alert_conf", r -> {
            Map<String, Object> u = r.user();
            u.put("equip_display_conf", r.need("equip_display_conf"));
            u.put("display_conf_version", Store.num(u, "display_conf_version") + 1);
            return conf(u);
        });
        Server.on("user_info.py?get_wallet_details", r -> {
            String urs = (String) r.user().get("urs");
            List<Map<String, Object>> list = new ArrayList<>();
            long balance = 0;
            for (Map<String, Object> w : Server.store.walletRecords) {
                if (urs.equals(w.get("urs"))) {
                    Map<String, Object> v = new LinkedHashMap<>(w);
                    v.remove("urs");
                    v.put("amount_desc", Store.yuan(Store.num(w, "amount")));
                    // the record as the payments list reads it (WalletPaymentItem)
                    balance += Store.num(w, "amount");
                    v.put("id", String.valueOf(list.size() + 1));
                    v.put("date_time", w.get("time"));
                    v.put("sumup", w.get("desc"));
                    v.put("balance_delta_fen", Store.num(w, "amount"));
                    v.put("new_balance_fen", balance);
                    list.add(0, v);
                }
            }
            Map<String, Object> m = r.page(list, "wallet_details", 20);
            m.put("balance", Store.num(r.user(), "balance"));
            return m;
        });
        // idle items (置换升级): the user's items in the game, as its idle page counts them (idle)
        Server.Handler idleList = r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : Server.store.equips) {
                if (r.product().equals(e.get("product")) && idle(r, e)) list.add(Server.store.equipView(e, r, false));
            }
            return r.page(list, "equip_list", 15);
        };
        Server.on("app-api/user_info.py?my_idle_equips", idleList);
        Server.on("api/my_idle_equips", idleList);
        Server.Handler idleDetail = r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            if (!idle(r, e)) throw new Req.Fail(0, "当前物品状态已变更");
            return Map.of("equip", Server.store.equipView(e, r, true));
        };
        Server.on("app-api/user_info.py?idle_equip_detail", idleDetail);
        Server.on("api/idle_equip_detail", idleDetail);
        // a gift's receiver: the game role of that id on that server (of that account, when given)
        Server.on("app-api/user_info.py?find_game_role", r -> {
            r.user();
            String roleid = r.need("receiver_roleid");
            long serverid = Long.parseLong(r.need("receiver_serverid"));
            for (Map<String, Object> u : Server.store.users) {
                if (!r.str("receiver_urs").isEmpty() && !r.str("receiver_urs").equals(u.get("urs"))) continue;
                for (Map<String, Object> role : LoginApi.roles(u, r.product())) {
                    if (!roleid.equals(Store.str(role, "roleid")) || Store.num(role, "serverid") != serverid) continue;
                    Map<String, Object> server = Server.store.server(r.product(), serverid);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("roleid", roleid);
                    m.put("nickname", role.get("nickname"));
                    m.put("urs", u.get("urs"));
                    m.put("server_id", serverid);
                    m.put("server_name", server.get("server_name"));
                    m.put("area_name", server.get("area_name"));
                    return m;
                }
            }
            throw new Req.Fail(0, "未找到该角色，请检查输入");
        });
    }

    private static Map<String, Object> conf(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("equip_display_conf", Store.str(u, "equip_display_conf"));
        m.put("version", Store.num(u, "display_conf_version"));
        return m;
    }

    /** The logged-in user's counts in the request's product (the centre's: in its products). */
    static Map<String, Object> counts(Req r) {
        String urs = (String) r.user().get("urs");
        Store s = Server.store;
        int msgs = 0, collects = 0, unpaid = 0, onSale = 0, bargains = 0;
        for (Map<String, Object> x : s.messages) {
            if (urs.equals(x.get("urs")) && r.isFor(x.get("product")) && Boolean.TRUE.equals(x.get("new_msg"))) msgs++;
        }
        for (Map<String, Object> x : s.collects) {
            if (urs.equals(x.get("urs")) && r.isFor(x.get("product"))) collects++;
        }
        for (Map<String, Object> x : s.orders) {
            if (urs.equals(x.get("urs")) && r.isFor(x.get("product")) && Store.num(x, "status") == OrderApi.UNPAID) unpaid++;
        }
        for (Map<String, Object> x : s.equips) {
            if (urs.equals(x.get("seller")) && r.isFor(x.get("product")) && Store.num(x, "status") == 2) onSale++;
        }
        for (Map<String, Object> x : s.bargains) {
            if (urs.equals(x.get("urs")) && r.isFor(x.get("product")) && Boolean.TRUE.equals(x.get("unread"))) bargains++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("new_msg_num", msgs);
        m.put("collect_num", collects);
        m.put("unpaid_order_num", unpaid);
        m.put("store_equip_num", onSale);
        m.put("unread_bargain_count", bargains);
        return m;
    }

    /** An item of the user's in the game (置换升级): one the user bought (a paid order), or the user's own that is not up for sale (status 1). */
    static boolean idle(Req r, Map<String, Object> e) {
        Object urs = r.user().get("urs");
        for (Map<String, Object> o : Server.store.orders) {
            if (urs.equals(o.get("urs")) && Store.str(e, "eid").equals(Store.str(o, "eid")) && Store.num(o, "status") == OrderApi.PAID) return true;
        }
        return urs.equals(e.get("seller")) && Store.num(e, "status") == 1;
    }
}
