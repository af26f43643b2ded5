package stubs.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's sharing
 * authorisations (auth_list), read and set one key at a time with "true" or "false"; items shared
 * into the game's friend circle; a role's game friends (the "friends" of its seed record: role ids
 * of the same product) and items shared to one of them, kept in the friend's in-game mailbox.
 */
final class AuthApi {
    private AuthApi() {
    }

    static void register() {
        Server.on("app-api/user_info.py?get_auth_config", r -> Map.of("auth_list", authList(r.user())));
        Server.on("app-api/user_info.py?set_auth_config", r -> {
            Map<String, Object> list = authList(r.user());
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if ("true".equals(e.getValue()) || "false".equals(e.getValue())) {
                    list.put(e.getKey(), Boolean.parseBoolean(e.getValue()));
                }
            }
            return Map.of("auth_list", list);
        });
        // an item shared into the game's friend circle, once per item and kind of share
        Server.on("app-api/game_op.py?share_to_game_pyq", r -> {
            Map<String, Object> e = Server.store.equip(r.product(), r.need("serverid"), "", r.need("eid"));
            if (e == null) throw new Req.Fail(0, "商品不存在");
            @SuppressWarnings("unchecked")
            Set<String> shared = (Set<String>) r.user().computeIfAbsent("game_pyq_shares", k -> new HashSet<>());
            if (!shared.add(r.need("msg_type") + ":" + e.get("eid"))) throw new Req.Fail(0, "朋友圈已存在相关信息");
            return null;
        });
        // xyq names the friend by uid/name/login, the other products by roleid/nickname/is_login
        Server.on("game_op.py?get_friends", r -> Map.of("friends_list", friends(r, true)));
        Server.on("app-api/game_op.py?get_friends", r -> Map.of("friends_list", friends(r, false)));
        Server.on("game_op.py?share_to_friend", r -> shareToFriend(r, r.need("roleid")));
        Server.on("app-api/game_op.py?share_to_friend", r -> shareToFriend(r, r.need("receiver_roleid")));
    }

    /** The user's own role named by the parameter, else the role chosen in this product. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> own(Req r, String param) {
        String roleid = r.str(param);
        if (roleid.isEmpty()) return r.role();
        for (Map<String, Object> role : (List<Map<String, Object>>) r.user().get("roles")) {
            if (r.isFor(role.get("product")) && roleid.equals(Store.str(role, "roleid"))) return role;
        }
        throw new Req.Fail(0, "角色不存在");
    }

    /** A role of the product, whoever's it is; with its user under "urs". */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> role(String product, String roleid) {
        for (Map<String, Object> u : Server.store.users) {
            for (Map<String, Object> role : (List<Map<String, Object>>) u.get("roles")) {
                if (product.equals(role.get("product")) && roleid.equals(Store.str(role, "roleid"))) {
                    Map<String, Object> m = new LinkedHashMap<>(role);
                    m.put("urs", u.get("urs"));
                    return m;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> friends(Req r, boolean xyq) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) own(r, "roleid").getOrDefault("friends", List.of())) {
            Map<String, Object> f = role(r.product(), Store.str(Map.of("id", id), "id"));
            if (f == null) continue;
            boolean online = Session.loggedIn(Store.str(f, "urs"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(xyq ? "uid" : "roleid", Store.str(f, "roleid"));
            m.put(xyq ? "name" : "nickname", f.get("nickname"));
            m.put("icon", "");
            m.put("hostnum", Store.str(f, "hostnum"));
            if (xyq) m.put("login", online ? 1 : 0);
            else m.put("is_login", online);
            out.add(m);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shareToFriend(Req r, String receiver) {
        if (!((List<?>) own(r, "sender_roleid").getOrDefault("friends", List.of())).stream().map(id -> Store.str(Map.of("id", id), "id")).toList().contains(receiver)) {
            throw new Req.Fail(0, "对方不是你的好友");
        }
        Map<String, Object> e = null;
        for (Map<String, Object> equip : Server.store.equips) {
            if (r.isFor(equip.get("product")) && (r.str("eid").equals(equip.get("eid")) || r.str("game_ordersn").equals(equip.get("game_ordersn"))
                    || r.str("equipid").equals(Store.str(equip, "equipid")))) e = equip;
        }
        if (e == null) throw new Req.Fail(0, "商品不存在");
        Map<String, Object> friend = Server.store.user(Store.str(role(r.product(), receiver), "urs"));
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("roleid", receiver);
        mail.put("eid", e.get("eid"));
        mail.put("msg", r.str("option_msg"));
        ((List<Object>) friend.computeIfAbsent("game_mails", k -> new ArrayList<>())).add(mail);
        return null;
    }

    /** The user's list; every sharing authorisation starts off. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> authList(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("auth_list", k -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("share_to_game_pyq", false);
            list.put("buy_share_to_game_pyq", false);
            list.put("onsale_share_to_game_pyq", false);
            return list;
        });
    }
}
