package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): its state, in memory,
 * seeded from stubs/server/data.json on each start: products (servers, kinds), users and their
 * roles and wallets, items for sale, favourites, bargains, orders, wallet records, messages, quotes.
 * Records are plain JSON maps; money is in fen.
 */
final class Store {
    final Map<String, Map<String, Object>> products;
    final List<Map<String, Object>> users;
    final List<Map<String, Object>> equips;
    final List<Map<String, Object>> collects;
    final List<Map<String, Object>> bargains;
    final List<Map<String, Object>> orders;
    final List<Map<String, Object>> walletRecords;
    final List<Map<String, Object>> messages;
    final List<Map<String, Object>> offers;
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    Store() throws IOException {
        Map<String, Object> data;
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/data.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        products = (Map<String, Map<String, Object>>) (Map<?, ?>) data.get("products");
        users = list(data, "users");
        equips = list(data, "equips");
        collects = list(data, "collects");
        bargains = list(data, "bargains");
        orders = list(data, "orders");
        walletRecords = list(data, "wallet_records");
        messages = list(data, "messages");
        offers = list(data, "offers");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> data, String key) {
        Object v = data.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    synchronized long nextId() {
        return ++nextId;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v)
                ? String.valueOf(((Double) v).longValue()) : v.toString();
    }

    static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        return v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
    }

    /** "1234.50" for 123450 fen */
    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    Map<String, Object> user(String urs) {
        for (Map<String, Object> u : users) {
            if (urs.equals(u.get("urs")) || urs.equals(u.get("mobile"))) return u;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> servers(String product) {
        Map<String, Object> p = products.get(product);
        return p == null ? new ArrayList<>() : (List<Map<String, Object>>) p.get("servers");
    }

    /** The product's kinds of items (the children of its kind groups). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> kinds(String product) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) products.get(product).get("kinds")) {
            out.addAll((List<Map<String, Object>>) group.get("childs"));
        }
        return out;
    }

    /** The kind ids a kindid stands for: itself, or a group's children. */
    List<String> kindIds(String product, String kindid) {
        List<String> out = new ArrayList<>();
        out.add(kindid);
        for (Map<String, Object> k : kinds(product)) {
            if (kindid.equals(str(k, "parent_kindid"))) out.add(str(k, "kindid"));
        }
        return out;
    }

    Map<String, Object> server(String product, long serverid) {
        for (Map<String, Object> s : servers(product)) {
            if (num(s, "serverid") == serverid) return s;
        }
        return null;
    }

    /** The item of the product by game_ordersn (and serverid when given), or by eid. */
    Map<String, Object> equip(String product, String serverid, String ordersn, String eid) {
        for (Map<String, Object> e : equips) {
            if (!product.equals(e.get("product"))) continue;
            if (!ordersn.isEmpty() && ordersn.equals(str(e, "game_ordersn"))
                    && (serverid.isEmpty() || serverid.equals(str(e, "serverid")))) return e;
            if (!eid.isEmpty() && eid.equals(str(e, "eid"))) return e;
        }
        return null;
    }

    Map<String, Object> needEquip(Req r) {
        Map<String, Object> e = equip(r.product(), first(r, "serverid", "obj_serverid", "equip_server_id"),
                first(r, "game_ordersn", "order_sn", "ordersn"), r.str("eid"));
        if (e == null) throw new Req.Fail(0, "该商品不存在");
        return e;
    }

    static String first(Req r, String... names) {
        for (String n : names) {
            if (!r.str(n).isEmpty()) return r.str(n);
        }
        return "";
    }

    boolean isCollected(Map<String, Object> user, Map<String, Object> equip) {
        return findCollect(user, equip) != null;
    }

    Map<String, Object> findCollect(Map<String, Object> user, Map<String, Object> equip) {
        for (Map<String, Object> c : collects) {
            if (user.get("urs").equals(c.get("urs")) && str(equip, "eid").equals(str(c, "eid"))) return c;
        }
        return null;
    }

    /**
     * The item as the client's Equip reads it: the stored fields plus those computed from the
     * state (server and area names, price text, favourite count and mark, own item). The
     * description text only with withDesc.
     */
    Map<String, Object> equipView(Map<String, Object> e, Req r, boolean withDesc) {
        Map<String, Object> v = new LinkedHashMap<>(e);
        if (!withDesc) v.remove("equip_desc");
        Map<String, Object> s = server(str(e, "product"), num(e, "serverid"));
        if (s != null) {
            v.put("server_name", s.get("server_name"));
            v.put("areaid", s.get("areaid"));
            v.put("area_name", s.get("area_name"));
        }
        long price = num(e, "price");
        v.put("price_desc", yuan(price));
        // the list rows' display name and short summary
        v.put("format_equip_name", e.get("equip_name"));
        v.put("desc_sumup_short", e.get("desc_sumup"));
        int count = 0;
        for (Map<String, Object> c : collects) {
            if (str(e, "eid").equals(str(c, "eid"))) count++;
        }
        v.put("collect_num", count);
        Session ses = r.session();
        v.put("has_collect", ses != null && isCollected(ses.user, e));
        v.put("is_my_equip", ses != null && ses.urs().equals(e.get("seller")));
        v.put("can_buy", num(e, "status") == 2 && !(ses != null && ses.urs().equals(e.get("seller"))));
        v.put("status_desc", statusDesc(num(e, "status")));
        v.put("is_sold", num(e, "status") == 4);
        v.remove("seller");
        return v;
    }

    static String statusDesc(long status) {
        switch ((int) status) {
            case 1: return "公示期";
            case 2: return "上架中";
            case 3: return "已被下单";
            case 4: return "已售出";
            default: return "已下架";
        }
    }
}
