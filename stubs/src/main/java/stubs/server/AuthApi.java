package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's sharing
 * authorisations (auth_list), read and set one key at a time with "true" or "false".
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
