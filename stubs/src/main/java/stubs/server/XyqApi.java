package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the endpoints of the
 * xyq screens: rankings of the items on sale (and the older page's collect rank), items a news article recommends, items appointed to the user's roles, the user's
 * coupons and red packets, the wallet's saved bank cards (list, unsign) and the banks to add, the
 * time-card purchase (SMS code to the bound mobile; the pay service refuses the pay), the
 * security devices that binding the game-server phone asks for, the quick buy of in-game coin and
 * the coin listings that a word search finds.
 * Its state is seeded from stubs/server/xyq.json on each start.
 */
final class XyqApi {
    private static Map<String, Object> data;

    private XyqApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = XyqApi.class.getResourceAsStream("/stubs/server/xyq.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Server.on("query.py?rank_list", XyqApi::rankList);
        Server.on("query.py?rank", XyqApi::collectRank);
        Server.on("user_info.py?appointed_to_me", XyqApi::appointedToMe);
        Server.on("user_info.py?get_user_coupon_list", XyqApi::coupons);
        // the coupons the user may use on a trade (the confirm page's choice): the unused ones of the product; none is chosen for the user
        Server.on("user_info.py?get_coupon_info_of_trade", r -> {
            r.params.put("user_coupon_type", "0");
            r.params.put("status", "0");
            return coupons(r);
        });
        Server.on("wallet.py?query_user_card", r -> Map.of("cards", mine(r, "cards")));
        Server.on("wallet.py?unsign_card", r -> {
            String id = r.need("quickPayId");
            if (!list("cards").removeIf(c -> c.get("urs").equals(r.user().get("urs")) && id.equals(c.get("quickPayId")))) {
                throw new Req.Fail(0, "银行卡不存在");
            }
            return null;
        });
        // the older wallet page's pay SDK context: the signed-in account's (no signature here)
        Server.on("wallet.py?get_epay_sdk_ctx", r -> Map.of("epay_args", Json.write(Map.of("urs", r.user().get("urs"))), "sign", ""));
        Server.on("query.py?article_equips", XyqApi::articleEquips);
        Server.on("wallet.py?query_banks", r -> {
            r.user();
            return Map.of("bank_types", data.get("bank_types"), "banks", data.get("banks"));
        });
        Server.on("app-api/ecard.py?query_buy_ecard_info", r -> Map.of("mobile", Store.str(r.user(), "mobile")));
        Server.on("app-api/ecard.py?send_buy_ecard_verify_sms", r -> {
            r.need("ecard_amount");
            return MobileApi.send(Store.str(r.user(), "mobile"));
        });
        Server.on("app-api/ecard.py?do_buy_ecard", r -> {
            r.need("ecard_type");
            try {
                MobileApi.check(Store.str(r.user(), "mobile"), r.need("sms_code"));
            } catch (Req.Fail f) {
                throw f.with("is_sms_err", true);
            }
            // the time card is paid through the pay service, which is not rebuilt here
            throw new Req.Fail(0, "支付服务暂不可用，点卡未购买");
        });
        // the account's security devices (密保: OTP token, PPC card) that the game-server phone
        // binding asks for; their services are not here, so an account holds one only when its
        // record says so
        Server.on("bind_phone.py?get_mb_info", r -> {
            r.need("type");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_otp_user", Boolean.TRUE.equals(r.user().get("otp_user")));
            m.put("is_ppc_user", Boolean.TRUE.equals(r.user().get("ppc_user")));
            return m;
        });
        // in-game coin on sale ("coins": each listing holds money coins for price fen): what the
        // user may still buy (the storage limit less the coins of the user's live coin orders),
        // and the quick buy: the cheapest listings of the role's server within the amount
        Server.on("user_trade.py?get_available_storage_num", r -> Map.of("available_num", COIN_LIMIT - coinsOrdered(r)));
        Server.on("app-api/user_trade.py?auto_add_money_order", XyqApi::autoAddMoney);
    }

    private static final long COIN_LIMIT = 120000000;

    private static long coinsOrdered(Req r) {
        long coins = 0;
        for (Map<String, Object> o : Server.store.orders) {
            if (r.user().get("urs").equals(o.get("urs")) && r.product().equals(o.get("product"))
                    && Store.num(o, "status") != OrderApi.CANCELLED) coins += Store.num(o, "money");
        }
        return coins;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> autoAddMoney(Req r) {
        long amount = Long.parseLong(r.need("amount"));
        if (amount > COIN_LIMIT - coinsOrdered(r)) throw new Req.Fail(0, "抱歉，购买数量已超过上限");
        // the coins go to the user's role of the product, on its server
        String server = null;
        for (Map<String, Object> role : (List<Map<String, Object>>) r.user().get("roles")) {
            if (r.product().equals(role.get("product"))) server = Store.str(role, "serverid");
        }
        if (server == null) throw new Req.Fail(0, "请先选择角色");
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> c : list("coins")) {
            if (r.product().equals(c.get("product")) && server.equals(Store.str(c, "serverid"))
                    && Store.num(c, "status") == 2 && !r.user().get("urs").equals(c.get("seller"))) offers.add(c);
        }
        offers.sort(Comparator.comparingDouble(c -> (double) Store.num(c, "price") / Store.num(c, "money")));
        List<Map<String, Object>> orders = new ArrayList<>();
        long coins = 0, total = 0;
        for (Map<String, Object> c : offers) {
            if (coins + Store.num(c, "money") > amount) continue;
            Map<String, Object> o = OrderApi.place(r, c, Store.num(c, "price"));
            o.put("money", c.get("money"));
            coins += Store.num(c, "money");
            total += Store.num(c, "price");
            orders.add(OrderApi.view(o, r));
        }
        if (orders.isEmpty()) throw new Req.Fail(0, "暂无可购买的梦幻币");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orders", orders);
        m.put("price_total", total);
        m.put("sum_equip_count", coins);
        m.put("std_average_price", String.format("%.2f", total / 100.0 / (coins / 10000.0)));
        m.put("std_unit_price_name", "元/万两");
        m.put("min_order_remain_seconds", OrderApi.PAY_SECONDS);
        return m;
    }

    /** The coin listings as items of a list (a word search finds them): 梦幻币 of kind 23, their amount in 万两 as the summary. */
    static List<Map<String, Object>> coinItems() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list("coins")) out.add(coinItem(c));
        return out;
    }

    /** A coin listing as an item (its row in a list and its page). */
    static Map<String, Object> coinItem(Map<String, Object> c) {
        Map<String, Object> e = new LinkedHashMap<>(c);
        e.put("kindid", 23);
        e.put("equip_name", "梦幻币");
        e.put("allow_bargain", false);
        e.put("desc_sumup", Store.num(c, "money") / 10000 + "万两");
        return e;
    }

    /** The coin listing by its eid, or null. */
    static Map<String, Object> coins(String eid) {
        for (Map<String, Object> c : list("coins")) {
            if (eid.equals(c.get("eid"))) return c;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    /** The records of the key that belong to the logged-in user, without the owner field. */
    private static List<Map<String, Object>> mine(Req r, String key) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : list(key)) {
            if (urs.equals(x.get("urs"))) {
                Map<String, Object> v = new LinkedHashMap<>(x);
                v.remove("urs");
                out.add(v);
            }
        }
        return out;
    }

    /** Two rankings of the (server's) items on sale: highest price and most collected, top 3 each. */
    private static Map<String, Object> rankList(Req r) {
        List<Map<String, Object>> ranks = new ArrayList<>();
        ranks.add(rank(r, "price", "价格榜", Comparator.comparingLong(e -> Store.num(e, "price"))));
        ranks.add(rank(r, "collect", "人气榜", Comparator.comparingLong(e -> Store.num(e, "collect_num"))));
        return Map.of("rank_list", ranks);
    }

    private static Map<String, Object> rank(Req r, String id, String name, Comparator<Map<String, Object>> by) {
        List<Map<String, Object>> items = QueryApi.find(r);
        items.sort(by.reversed());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rankid", id);
        m.put("name", name);
        m.put("icon", "");
        m.put("equips", items.subList(0, Math.min(3, items.size())));
        return m;
    }

    /**
     * The older rank page's list (rankid 1, the collect rank; the only one here): the items on sale
     * (on the server asked for, or on all), most collected first, a page at a time, with the rank's
     * one tab.
     */
    private static Map<String, Object> collectRank(Req r) {
        if (!"1".equals(r.str("rankid"))) throw new Req.Fail(0, "榜单不存在");
        List<Map<String, Object>> items = QueryApi.find(r);
        items.sort(Comparator.comparingLong((Map<String, Object> e) -> Store.num(e, "collect_num")).reversed());
        Map<String, Object> m = r.page(items, "equip_list", 15);
        m.put("rank_type_list", List.of(List.of("全部", 0)));
        m.put("rank_type_index", 0);
        return m;
    }

    /** The items of the product that their sellers appointed to one of the user's roles. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> appointedToMe(Req r) {
        List<String> roles = new ArrayList<>();
        for (Map<String, Object> role : (List<Map<String, Object>>) r.user().get("roles")) {
            if (r.product().equals(role.get("product"))) roles.add(Store.str(role, "roleid"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list("appointments")) {
            if (!r.product().equals(a.get("product")) || !roles.contains(Store.str(a, "roleid"))) continue;
            Map<String, Object> e = Server.store.equip(r.product(), Store.str(a, "serverid"), Store.str(a, "game_ordersn"), "");
            if (e != null) out.add(Server.store.equipView(e, r, false));
        }
        Map<String, Object> m = r.page(out, "equip_list", 15);
        // the older 预约我的 page (EquipListLayout) reads the same list as "equips"
        m.put("equips", m.get("equip_list"));
        return m;
    }

    /** The user's coupons of the product, of one user_coupon_type and status (0 unused, 1 expired, 2 used), with the counts of the unused ones. */
    private static Map<String, Object> coupons(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : mine(r, "coupons")) {
            if (r.product().equals(c.get("product"))
                    && Store.num(c, "user_coupon_type") == r.num("user_coupon_type", 0)
                    && Store.num(c, "status") == r.num("status", 0)) out.add(c);
        }
        Map<String, Object> m = r.page(out, "coupon_list", 15);
        // the user's unused coupons and red packets of the product, for the page's entries
        for (Map<String, Object> c : mine(r, "coupons")) {
            String key = Store.num(c, "user_coupon_type") == 2 ? "cash_hongbao_num" : "disount_coupon_num";
            if (r.product().equals(c.get("product")) && Store.num(c, "status") == 0) m.merge(key, 1, (a, b) -> (int) a + (int) b);
        }
        return m;
    }

    /** The user's (urs) unused coupon of the product by its id, else null. */
    static Map<String, Object> unusedCoupon(Object urs, Object product, String id) {
        for (Map<String, Object> c : list("coupons")) {
            if (urs.equals(c.get("urs")) && product.equals(c.get("product")) && id.equals(c.get("coupon_id")) && Store.num(c, "status") == 0) return c;
        }
        return null;
    }

    /** The items on sale that a news article's list (list_id) names, of one server when serverid is given. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> articleEquips(Req r) {
        String id = r.need("list_id");
        for (Map<String, Object> list : list("article_lists")) {
            if (!r.product().equals(list.get("product")) || !id.equals(list.get("list_id"))) continue;
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<Object> ref : (List<List<Object>>) list.get("items")) {
                String server = String.valueOf(ref.get(0));
                Map<String, Object> e = Server.store.equip(r.product(), server, String.valueOf(ref.get(1)), "");
                if (e != null && Store.num(e, "status") == 2 && (r.str("serverid").isEmpty() || r.str("serverid").equals(server))) {
                    out.add(Server.store.equipView(e, r, false));
                }
            }
            Map<String, Object> m = r.page(out, "equip_list", 15);
            m.put("list_desc", list.get("list_desc"));
            return m;
        }
        throw new Req.Fail(0, "推荐列表不存在");
    }
}
