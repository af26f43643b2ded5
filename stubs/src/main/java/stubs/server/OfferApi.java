package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): quotes (报价), a buyer's
 * price for an item left to its seller, listed per item for the seller, who agrees, refuses,
 * blocks or deletes them (status 0 open, 1 agreed, 2 refused, 3 blocked, 5 deleted).
 */
final class OfferApi {
    private static final String[] STATUS = {"待处理", "已同意", "已拒绝", "已拉黑", "已失效", "已删除"};

    private OfferApi() {
    }

    static void register() {
        List<Map<String, Object>> offers = Server.store.offers;
        Server.on("api/offer/add", r -> {
            Map<String, Object> e = Server.store.needEquip(r);
            long fen = r.num("offer_price", 0);
            if (r.user().get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "不能对自己的商品报价");
            if (Store.num(e, "status") != 2) throw new Req.Fail(0, "该商品" + Store.statusDesc(Store.num(e, "status")) + "，不能报价");
            if (fen <= 0 || fen >= Store.num(e, "price")) throw new Req.Fail(0, "报价须低于售价");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("offer_sn", String.valueOf(Server.store.nextId()));
            o.put("urs", r.user().get("urs"));
            o.put("product", r.product());
            o.put("eid", e.get("eid"));
            o.put("equip_serverid", e.get("serverid"));
            o.put("buyer_nickname", r.user().get("display_name"));
            o.put("price", fen);
            o.put("status", 0);
            o.put("create_time_desc", LocalDateTime.now().format(FavorApi.TIME));
            offers.add(o);
            // the seller's quote message (type 83, a quote to answer), naming the quote
            Map<String, Object> m = MessageApi.send((String) e.get("seller"), r.product(), "trade", "收到报价",
                    "买家对【" + e.get("equip_name") + "】报价 " + Store.yuan(fen) + " 元", Store.str(e, "eid"));
            m.put("msg_type", 83);
            m.put("offer_sn", o.get("offer_sn"));
            return Map.of("offer_sn", o.get("offer_sn"));
        });
        Server.on("api/offer/list_in_equip", r -> {
            Map<String, Object> e = mine(r, Server.store.needEquip(r));
            List<String> statuses = List.of(r.str("status").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : offers) {
                if (!e.get("eid").equals(o.get("eid")) || !(r.str("status").isEmpty() || statuses.contains(Store.str(o, "status")))) continue;
                list.add(0, view(o));
            }
            return r.page(list, "equip_offer_list", 15);
        });
        Server.on("api/offer/handle", r -> {
            int result = r.num("result", -1);
            if (result < 1 || result >= STATUS.length) throw new Req.Fail(0, "操作错误");
            for (String sn : r.need("offer_sn").split(",")) {
                Map<String, Object> o = null;
                for (Map<String, Object> each : offers) {
                    if (sn.equals(Store.str(each, "offer_sn"))) o = each;
                }
                if (o == null) throw new Req.Fail(0, "报价不存在");
                Map<String, Object> e = mine(r, Server.store.equip((String) o.get("product"), "", "", Store.str(o, "eid")));
                o.put("status", result);
                if (result > 2) continue;
                // the buyer hears the answer (type 81 agreed: buy within the window; 82 refused)
                if (result == 1) o.put("agreed_at", System.currentTimeMillis());
                Map<String, Object> m = MessageApi.send((String) o.get("urs"), (String) o.get("product"), "trade", result == 1 ? "报价已同意" : "报价被拒绝",
                        "您对【" + e.get("equip_name") + "】的报价 " + Store.yuan(Store.num(o, "price")) + " 元" + (result == 1 ? "卖家已同意" : "卖家已拒绝"), Store.str(e, "eid"));
                m.put("msg_type", result == 1 ? 81 : 82);
                m.put("offer_sn", o.get("offer_sn"));
            }
            return null;
        });
    }

    /** A quote as the client reads it (its buyer's account left out, its status in words). */
    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.remove("urs");
        v.put("status_long_desc", STATUS[(int) Store.num(o, "status")]);
        // an agreed quote may be bought for 30 minutes
        if (o.get("agreed_at") != null) v.put("add_order_remain_seconds", Math.max(0, 1800 - (System.currentTimeMillis() - Store.num(o, "agreed_at")) / 1000));
        return v;
    }

    /** The quote of the number, or null. */
    static Map<String, Object> bySn(String sn) {
        for (Map<String, Object> o : Server.store.offers) {
            if (sn.equals(Store.str(o, "offer_sn"))) return o;
        }
        return null;
    }

    /** The item, when the signed-in user sells it. */
    private static Map<String, Object> mine(Req r, Map<String, Object> e) {
        if (e == null || !r.user().get("urs").equals(e.get("seller"))) throw new Req.Fail(0, "只有卖家能查看该商品的报价");
        return e;
    }
}
