package stubs.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (part of the local replacement server): the older sell page's
 * calls on user_trade.py: the information fee of a price (5 %, at least 1 yuan), putting one of
 * the seller's items on sale at a price for some days, bargaining on or off; a new price for an
 * item already on sale is first confirmed by an SMS code to the seller's bound mobile (the code
 * is kept as MobileApi keeps its codes); the newer page's listing terms and price change, and the
 * seller's own description of an item (a few changes a day) and the selling points it can pick;
 * taking an item off sale, and the account's real-name check (a user's urs_repair_result) before a sale;
 * the one-step sale of items not on sale at their last price (cgi/api/onsale_batch) for BATCH_DAYS days.
 */
final class SaleApi {
    /** seller, item and price that an SMS code confirmed (each serves one price change) */
    private static final Set<String> confirmed = new HashSet<>();
    /** description changes a seller may make to an item a day */
    static final int DESC_CHANGES = 3;
    /** days of a one-step sale (the product config's put_on_sale_days) */
    static final int BATCH_DAYS = 14;

    private SaleApi() {
    }

    static void register() {
        confirmed.clear();
        Server.on("user_trade.py?get_poundage", r -> {
            mine(r);
            long poundage = Math.max(100, fen(r) * 5 / 100);
            return Map.of("poundage", poundage, "poundage_desc", "信息费：" + Store.yuan(poundage) + "元");
        });
        Server.on("user_trade.py?onsale", r -> {
            Map<String, Object> e = mine(r);
            long status = Store.num(e, "status");
            if (status != 1 && status != 2) throw new Req.Fail(0, "该物品当前不能上架");
            long price = fen(r);
            int days = r.num("days", 0);
            if (days < 1) throw new Req.Fail(0, "上架天数错误");
            if (status == 2 && price != Store.num(e, "price") && !confirmed.remove(key(r, e, price))) {
                String mobile = Store.str(r.user(), "mobile");
                if (mobile.isEmpty()) throw new Req.Fail(0, "修改价格需要先绑定手机");
                throw new Req.Fail(0, "修改价格需要验证手机").with("need_sms_check", true).with("mobile", mobile);
            }
            e.put("price", price);
            e.put("status", 2);
            e.put("onsale_days", days);
            e.put("allow_bargain", "1".equals(r.str("bargain")));
            return null;
        });
        Server.on("user_trade.py?send_price_change_sms", r -> {
            mine(r);
            return MobileApi.send(Store.str(r.user(), "mobile"));
        });
        Server.on("user_trade.py?check_price_change_sms", r -> {
            Map<String, Object> e = mine(r);
            MobileApi.check(Store.str(r.user(), "mobile"), r.need("verify_code"));
            confirmed.add(key(r, e, fen(r)));
            return null;
        });
        // the seller's terms for an item: its price, description, and the description changes left today
        Server.on("app-api/user_trade.py?get_equip_onsale_info", r -> {
            Map<String, Object> e = mine(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", e.get("price"));
            m.put("diy_desc", Store.str(e, "diy_desc"));
            m.put("remain_modify_desc_times", DESC_CHANGES - descChanges(e));
            return Map.of("result", m);
        });
        Server.on("user_trade.py?change_price", r -> {
            Map<String, Object> e = mine(r);
            if (Store.num(e, "status") != 2) throw new Req.Fail(0, "该物品当前不能改价");
            e.put("price", fen(r));
            return null;
        });
        // one-step sale: each of the seller's items not on sale is put on sale at its price; items that are not are counted as failed
        Server.on("api/onsale_batch", r -> {
            int succ = 0;
            int fail = 0;
            for (Object o : (List<?>) Json.parse(r.need("onsale_values"))) {
                Map<?, ?> v = (Map<?, ?>) o;
                Map<String, Object> e = notOnSale(r, String.valueOf(v.get("game_ordersn")));
                if (e == null) {
                    fail++;
                    continue;
                }
                e.put("price", ((Number) v.get("price")).longValue());
                e.put("status", 2);
                e.put("onsale_days", BATCH_DAYS);
                succ++;
            }
            String msg = succ == 0 ? "没有可上架的物品" : fail > 0 ? fail + "件物品上架失败" : "";
            return Map.of("succ_num", succ, "fail_num", fail, "msg", msg);
        });
        // the seller takes an item off sale: it is back among the items not on sale
        Server.on("user_trade.py?offsale", r -> {
            Map<String, Object> e = mine(r);
            if (Store.num(e, "status") != 2) throw new Req.Fail(0, "该物品当前不能下架");
            e.put("status", 1);
            return null;
        });
        // the account's real-name check before a sale: "refused" while the account's real name needs repair
        Server.on("user_info.py?get_urs_repair_result", r -> {
            String result = Store.str(r.user(), "urs_repair_result");
            return Map.of("result", result, "is_realname_same", !"refused".equals(result));
        });
        // the seller's own description (text with highlights, or the chosen selling points)
        Server.on("user_trade.py?change_diy_description", r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            if (!r.user().get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "该物品不存在");
            if (descChanges(e) >= DESC_CHANGES) throw new Req.Fail(0, "已达修改上限，请明日再来");
            if (!r.str("diy_sell_points").isEmpty()) e.put("diy_sell_points", Json.parse(r.str("diy_sell_points")));
            else e.put("diy_desc", r.str("diy_description"));
            e.put("desc_changes", LocalDate.now() + ":" + (descChanges(e) + 1));
            return null;
        });
        // the item's selling points to pick from: its level and its summary's parts
        Server.on("user_trade.py?get_sell_points", SaleApi::sellPoints);
        Server.on("api/get_sell_points_for_diy", SaleApi::sellPoints);
    }

    private static Map<String, Object> sellPoints(Req r) {
        Map<String, Object> e = Server.store.needEquip(r);
        List<Map<String, Object>> points = new ArrayList<>();
        for (String part : (Store.str(e, "level_desc") + "/" + Store.str(e, "desc_sumup")).split("/|,|，")) {
            if (!part.isBlank()) points.add(Map.of("id", String.valueOf(points.size() + 1), "name", part.trim()));
        }
        return Map.of("data", points);
    }

    /** Description changes of the item today. */
    private static int descChanges(Map<String, Object> e) {
        String[] day = Store.str(e, "desc_changes").split(":");
        return day.length == 2 && day[0].equals(LocalDate.now().toString()) ? Integer.parseInt(day[1]) : 0;
    }

    /** The signed-in seller's item of the request (serverid, equipid). */
    private static Map<String, Object> mine(Req r) {
        Object urs = r.user().get("urs");
        for (Map<String, Object> e : Server.store.equips) {
            if (r.product().equals(e.get("product")) && urs.equals(e.get("seller"))
                    && r.need("equipid").equals(Store.str(e, "equipid"))
                    && (r.str("serverid").isEmpty() || r.str("serverid").equals(Store.str(e, "serverid")))) return e;
        }
        throw new Req.Fail(0, "该物品不存在");
    }

    /** The signed-in seller's item of that order number that is not on sale, or null. */
    private static Map<String, Object> notOnSale(Req r, String gameOrdersn) {
        for (Map<String, Object> e : Server.store.equips) {
            if (r.product().equals(e.get("product")) && r.user().get("urs").equals(e.get("seller"))
                    && gameOrdersn.equals(e.get("game_ordersn")) && Store.num(e, "status") == 1) return e;
        }
        return null;
    }

    /** The price parameter (yuan, e.g. "12.50") in fen; Fail when it is not a positive amount. */
    private static long fen(Req r) {
        try {
            long fen = new BigDecimal(r.need("price")).movePointRight(2).longValueExact();
            if (fen > 0) return fen;
        } catch (ArithmeticException | NumberFormatException ignored) {
        }
        throw new Req.Fail(0, "价格错误");
    }

    private static String key(Req r, Map<String, Object> e, long price) {
        return String.join("|", List.of(String.valueOf(r.user().get("urs")), Store.str(e, "eid"), String.valueOf(price)));
    }
}
