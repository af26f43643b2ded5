package stubs.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): bargains (a buyer's
 * offered price for an item): price check, add (xyq by eid with a price in yuan, others with fen),
 * the seller's answer, lists and delete. An accepted bargain is the buyer's price at add_order.
 */
final class BargainApi {
    /** the client's bargain status codes (0 waiting for the seller, 1 accepted, 2 refused) */
    static final int PENDING = 0, ACCEPTED = 1, REFUSED = 2;
    static final int DAILY_LIMIT = 10;
    /** a bargain under this share of the price is refused */
    static final double MIN_RATE = 0.5;

    private BargainApi() {
    }

    static void register() {
        Server.on("message.py?bargain_by_eid", r -> {
            long fen;
            try {
                fen = new BigDecimal(r.str("price").trim()).movePointRight(2).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new Req.Fail(0, "请输入正确的价格");
            }
            Map<String, Object> b = add(r, fen);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bargainid", b.get("bargainid"));
            m.put("is_first_bargain", Boolean.TRUE.equals(b.get("first")));
            m.put("msg", "还价已发送给卖家");
            return m;
        });
        Server.on("bargain.py?add", r -> {
            Map<String, Object> b = add(r, r.num("price", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bargain_id", b.get("bargainid"));
            m.put("daily_left_bargain_count", DAILY_LIMIT - today(r));
            m.put("is_valid", true);
            return m;
        });
        Server.on("message.py?bargain_change_accept_sms", r -> {
            mineById(r).put("accept_text_message", "1".equals(r.str("accept_text_message")));
            return null;
        });
        Server.on("api/bargain/check_bargain_price", BargainApi::check);
        Server.on("app-api/bargain.py?check_bargain_price", BargainApi::check);
        Server.on("api/get_equip_bargain_info_for_buyer", BargainApi::info);
        Server.on("app-api/bargain.py?get_bargain_info", BargainApi::info);
        Server.on("bargain.py?bargain_equips", r -> {
            // the buyer's bargained items, each with its bargain; status: a comma list of codes
            List<String> statuses = List.of(r.str("status").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : Server.store.bargains) {
                if (r.user().get("urs").equals(b.get("urs")) && r.product().equals(b.get("product"))
                        && (r.str("status").isEmpty() || statuses.contains(Store.str(b, "status")))) {
                    Map<String, Object> bargain = view(b, r);
                    Map<String, Object> row = (Map<String, Object>) bargain.remove("equip");
                    if (row == null) continue;
                    row.put("bargain", bargain);
                    list.add(0, row);
                    b.put("unread", false);
                }
            }
            Map<String, Object> m = r.page(list, "result", 15);
            m.put("show_bargain_push_switch", false);
            return m;
        });
        Server.on("user_info.py?bargains_for_equip", r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            if (!r.user().get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "只有卖家能查看该商品的还价");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : Server.store.bargains) {
                if (e.get("eid").equals(b.get("eid"))) list.add(0, view(b, r));
            }
            return Map.of("bargain_list", list);
        });
        Server.on("bargain.py?equip_bargain_msg_list", BargainApi::sellerList);
        Server.on("message.py?equip_bargain_msg_list", BargainApi::sellerList);
        Server.on("bargain.py?resp_bargain", r -> {
            Map<String, Object> b = byId(r);
            Map<String, Object> e = Server.store.equip((String) b.get("product"), "", "", Store.str(b, "eid"));
            if (!r.user().get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "只有卖家能回复还价");
            if (Store.num(b, "status") != PENDING) throw new Req.Fail(0, "该还价已回复");
            boolean agree = "1".equals(r.str("resp"));
            b.put("status", agree ? ACCEPTED : REFUSED);
            b.put("unread", true);
            MessageApi.send((String) b.get("urs"), (String) b.get("product"), MessageApi.bargainGroup((String) b.get("product")), agree ? "还价成功" : "还价被拒绝",
                    "您对【" + e.get("equip_name") + "】的还价 " + Store.yuan(Store.num(b, "price")) + " 元" + (agree ? "卖家已同意" : "卖家已拒绝"),
                    Store.str(e, "eid"));
            return Map.of("bargain", view(b, r));
        });
        Server.on("bargain.py?delete", r -> {
            Server.store.bargains.remove(mineById(r));
            return null;
        });
        // the older bargain page: serverid + game_ordersn or equipid, price in fen
        Server.on("user_info.py?bargain", r -> {
            for (Map<String, Object> e : Server.store.equips) {
                if (!r.str("equipid").isEmpty() && r.product().equals(e.get("product")) && r.str("equipid").equals(Store.str(e, "equipid"))
                        && r.str("serverid").equals(Store.str(e, "serverid"))) r.params.put("eid", Store.str(e, "eid"));
            }
            add(r, r.num("price", 0));
            return null;
        });
    }

    /**
     * The bargains on the seller's items (one item when eid / game_ordersn is given) as messages:
     * the pending ones, or all with get_ignored=1.
     */
    static Map<String, Object> sellerList(Req r) {
        Map<String, Object> only = r.str("eid").isEmpty() && r.str("game_ordersn").isEmpty() ? null : Server.store.needEquip(r);
        boolean all = "1".equals(r.str("get_ignored"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : Server.store.bargains) {
            Map<String, Object> e = Server.store.equip((String) b.get("product"), "", "", Store.str(b, "eid"));
            if (e == null || !r.user().get("urs").equals(e.get("seller")) || !r.product().equals(b.get("product"))
                    || (only != null && only != e) || (!all && Store.num(b, "status") != PENDING)) continue;
            Map<String, Object> m = view(b, r);
            m.put("msgid", b.get("bargainid"));
            m.put("title", "买家还价 " + Store.yuan(Store.num(b, "price")) + " 元");
            m.put("send_time_raw", b.get("create_time"));
            m.put("can_respond", Store.num(b, "status") == PENDING && Store.num(e, "status") == 2);
            m.put("replied", Store.num(b, "status") != PENDING);
            list.add(0, m);
        }
        return r.page(list, "msg_list", 15);
    }

    /** The buyer's accepted bargain for the item, or null. */
    static Map<String, Object> accepted(Map<String, Object> user, Map<String, Object> e) {
        for (Map<String, Object> b : Server.store.bargains) {
            if (user.get("urs").equals(b.get("urs")) && e.get("eid").equals(b.get("eid"))
                    && Store.num(b, "status") == ACCEPTED) return b;
        }
        return null;
    }

    /** Why this price can't be offered for the item, or null. */
    private static String refusal(Req r, Map<String, Object> e, long fen) {
        if (r.user().get("urs").equals(e.get("seller"))) return "不能对自己的商品还价";
        if (Store.num(e, "status") != 2) return "该商品" + Store.statusDesc(Store.num(e, "status")) + "，不能还价";
        if (!Boolean.TRUE.equals(e.get("allow_bargain"))) return "该商品不接受还价";
        if (fen <= 0) return "请输入正确的价格";
        if (fen >= Store.num(e, "price")) return "还价须低于售价";
        if (fen < Store.num(e, "price") * MIN_RATE) return "还价过低，不能低于售价的" + (int) (MIN_RATE * 100) + "%";
        return null;
    }

    private static Map<String, Object> add(Req r, long fen) {
        Map<String, Object> e = Server.store.needEquip(r);
        String why = refusal(r, e, fen);
        if (why != null) throw new Req.Fail(0, why);
        if (today(r) >= DAILY_LIMIT) throw new Req.Fail(0, "今日还价次数已用完");
        Object urs = r.user().get("urs");
        boolean first = true;
        for (Map<String, Object> old : new ArrayList<>(Server.store.bargains)) {
            if (urs.equals(old.get("urs")) && e.get("eid").equals(old.get("eid"))) {
                first = false;
                if (Store.num(old, "status") == PENDING) Server.store.bargains.remove(old);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("bargainid", Server.store.nextId());
        b.put("urs", urs);
        b.put("product", r.product());
        b.put("eid", e.get("eid"));
        b.put("price", fen);
        b.put("status", PENDING);
        b.put("accept_text_message", "1".equals(r.str("accept_text_message")));
        b.put("new_bargain", "1".equals(r.str("new_bargain")));
        b.put("create_time", LocalDateTime.now().format(FavorApi.TIME));
        Server.store.bargains.add(b);
        MessageApi.send((String) e.get("seller"), r.product(), MessageApi.bargainGroup(r.product()), "收到还价",
                "买家对【" + e.get("equip_name") + "】还价 " + Store.yuan(fen) + " 元", Store.str(e, "eid"));
        Map<String, Object> out = new LinkedHashMap<>(b);
        out.put("first", first);
        return out;
    }

    /** Bargains the user made today in the product. */
    private static int today(Req r) {
        String day = LocalDate.now().toString();
        int n = 0;
        for (Map<String, Object> b : Server.store.bargains) {
            if (r.user().get("urs").equals(b.get("urs")) && Store.str(b, "create_time").startsWith(day)) n++;
        }
        return n;
    }

    private static Map<String, Object> check(Req r) {
        Map<String, Object> e = Server.store.needEquip(r);
        long fen = r.num("bargain_price", 0);
        String why = refusal(r, e, fen);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_valid", why == null);
        m.put("hint", why == null ? "" : why);
        m.put("success_rate", why == null ? (int) (100 * fen / Store.num(e, "price")) : 0);
        m.put("confirm_msg", "");
        return m;
    }

    private static Map<String, Object> info(Req r) {
        return Map.of("bargain_info", info(r, Server.store.needEquip(r)));
    }

    /** The signed-in buyer's bargain terms for the item (also part of its detail). */
    static Map<String, Object> info(Req r, Map<String, Object> e) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("allow_bargain", Boolean.TRUE.equals(e.get("allow_bargain")));
        i.put("min_price", (long) (Store.num(e, "price") * MIN_RATE));
        i.put("daily_left_bargain_count", DAILY_LIMIT - today(r));
        // the bargain pages' fields: counts, and the offer range (fen, both ends excluded; in yuan for xyq)
        int onItem = 0, mine = 0;
        for (Map<String, Object> b : Server.store.bargains) {
            if (!e.get("eid").equals(b.get("eid"))) continue;
            onItem++;
            if (r.user().get("urs").equals(b.get("urs"))) mine++;
        }
        i.put("today_remain_bargain_count", DAILY_LIMIT - today(r));
        i.put("daily_bargain_limit", DAILY_LIMIT);
        i.put("bargain_count", onItem);
        i.put("bargain_times", mine);
        i.put("range", List.of((long) (Store.num(e, "price") * MIN_RATE) - 1, Store.num(e, "price")));
        i.put("range_desc", List.of(Store.yuan((long) (Store.num(e, "price") * MIN_RATE)), Store.yuan(Store.num(e, "price"))));
        return i;
    }

    /**
     * The detail of a row of the seller's bargain list (its msgid is the bargain's id), as the
     * message detail page reads it; null when the id names no bargain on the user's items. The
     * seller answers a pending older bargain by a price change (is_old_bargain), one made by the
     * newer bargain pages (new_bargain) by agreeing or refusing (resp_bargain).
     */
    static Map<String, Object> received(Req r) {
        for (Map<String, Object> b : Server.store.bargains) {
            Map<String, Object> e = Server.store.equip((String) b.get("product"), "", "", Store.str(b, "eid"));
            if (!r.str("msgid").equals(Store.str(b, "bargainid")) || e == null || !r.user().get("urs").equals(e.get("seller"))) continue;
            Map<String, Object> v = view(b, r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("msgid", b.get("bargainid"));
            m.put("msg_type", 1);
            m.put("subject", "买家还价 " + Store.yuan(Store.num(b, "price")) + " 元");
            m.put("send_time", b.get("create_time"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("message_info", m);
            out.put("msg", m);
            out.put("message", List.of(Map.of("component_type", 1, "value", Map.of("text", "买家对【" + e.get("equip_name") + "】还价 " + Store.yuan(Store.num(b, "price")) + " 元"))));
            out.put("equip", v.get("equip"));
            out.put("bargain_info", Map.of("bargainid", b.get("bargainid"), "status", b.get("status"), "price", b.get("price"), "status_desc", v.get("bargain_status_desc"),
                    "is_old_bargain", Store.num(b, "status") == PENDING && !Boolean.TRUE.equals(b.get("new_bargain"))));
            out.put("serverid", e.get("serverid"));
            out.put("game_ordersn", e.get("game_ordersn"));
            out.put("eid", e.get("eid"));
            return out;
        }
        return null;
    }

    private static Map<String, Object> byId(Req r) {
        String id = r.need("bargainid");
        for (Map<String, Object> b : Server.store.bargains) {
            if (id.equals(Store.str(b, "bargainid"))) return b;
        }
        throw new Req.Fail(0, "还价不存在");
    }

    private static Map<String, Object> mineById(Req r) {
        Map<String, Object> b = byId(r);
        if (!r.user().get("urs").equals(b.get("urs"))) throw new Req.Fail(0, "还价不存在");
        return b;
    }

    private static Map<String, Object> view(Map<String, Object> b, Req r) {
        Map<String, Object> v = new LinkedHashMap<>(b);
        v.remove("urs");
        v.remove("unread");
        long status = Store.num(b, "status");
        v.put("bargain_price", b.get("price"));
        v.put("bargain_status", status);
        v.put("bargain_status_desc", status == PENDING ? "待卖家回复" : status == ACCEPTED ? "卖家已同意" : "卖家已拒绝");
        Map<String, Object> e = Server.store.equip((String) b.get("product"), "", "", Store.str(b, "eid"));
        v.put("equip", e == null ? null : Server.store.equipView(e, r, false));
        return v;
    }
}
