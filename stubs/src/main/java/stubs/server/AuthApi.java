package stubs.server;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's sharing
 * authorisations (auth_list), read and set one key at a time with "true" or "false"; items shared
 * into the game's friend circle.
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
