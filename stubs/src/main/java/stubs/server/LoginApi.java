package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's backend (part of the local replacement server): centre ping, URS login
 * (sets the sid cookie), third-party (game authorisation) login and its quick login, a game's
 * automatic sign-in, role list and role choice per product, licence check, logout.
 * <p>
 * The login SDK stand-in hands over urs_token = "urs:" + account (the account's mail name or
 * mobile); the server logs in that account when it knows it, and refuses any other token.
 */
final class LoginApi {
    static final String TOKEN_PREFIX = "urs:";
    /** the channel login tokens issued, with the channel account each stands for */
    static final Map<String, Map<String, String>> channelTokens = new HashMap<>();
    /** the code each account's 将军令 (a token device) shows now; a code passes once */
    static final Map<String, String> minerex = new HashMap<>();
    /** the quick-login tokens a third-party sign-in issued, with the account each signs in again */
    static final Map<String, String> quickTokens = new HashMap<>();

    private LoginApi() {
    }

    static void register() {
        channelTokens.clear();
        minerex.clear();
        quickTokens.clear();
        Server.Handler ping = r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            // asked for (the xyq ping), the check answers whether the signed-in user has an agreement to accept
            m.put("need_check_license", "1".equals(r.str("need_check_license")) && licensePending(r));
            m.put("is_login", r.session() != null);
            return m;
        };
        Server.on("ping", ping);
        // the older main page's ping (act=ping, with the device's push token)
        Server.on("ping?ping", ping);
        Server.on("urs_sdk_login", LoginApi::ursLogin);
        // a game client's authorisation: its sign-in (Mpay) hands it the ticket "mpay:" + account for
        // a known account; the login issues a quick-login token that signs the account in again
        Server.on("third_party/login", r -> {
            String ticket = r.need("ticket");
            Map<String, Object> m = signIn(r, ticket.startsWith("mpay:") ? Server.store.user(ticket.substring(5)) : null, "授权失败，请重新授权");
            String quick = UUID.randomUUID().toString();
            quickTokens.put(quick, Store.str(r.user(), "urs"));
            m.put("login_channel", "mpay");
            m.put("quick_login_token", quick);
            return m;
        });
        Server.on("quick_login", r -> {
            String urs = quickTokens.get(r.need("token"));
            Map<String, Object> m = signIn(r, urs == null ? null : Server.store.user(urs), "登录已失效，请重新授权");
            m.put("login_channel", "mpay");
            m.put("quick_login_token", r.need("token"));
            return m;
        });
        // a game client's automatic sign-in into the older pages: the game hands over the token
        // "<product>:" + account for the account signed in there; the answer names that game
        Server.on("auto_login", r -> {
            String[] token = r.need("token").split(":", 2);
            Map<String, Object> user = token.length == 2 && Server.store.products.containsKey(token[0]) ? Server.store.user(token[1]) : null;
            if (user == null) throw new Req.Fail(0, "没有足够的信息实现登陆");
            r.login(user);
            return new LinkedHashMap<>(Map.of("urs", user.get("urs"), "product", token[0]));
        });
        Server.on("logout", r -> {
            if (r.session() != null) Session.end(r.session());
            return null;
        });
        Server.Handler productPing = r -> {
            // product ping (act=ping among the params): keeps the session, tells the pending configs
            r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wait_up_conf", new ArrayList<>());
            return m;
        };
        Server.on("login.py", productPing);
        Server.on("login.py?ping", productPing);
        // the older sign-in pages: a visit of a server without an account, an account's sign-in
        // on a server (passwords are not checked, as the login SDK stand-in checks none) with its
        // roles there, and the choice of one of them
        Server.on("app_login.py?anon_login", r -> {
            oldServer(r);
            return new LinkedHashMap<>();
        });
        Server.on("app-cgi-bin/app_login_check.py?account_login", r -> {
            int serverid = oldServer(r);
            r.need("password");
            Map<String, Object> m = signIn(r, Server.store.user(r.need("urs")), "账号或密码错误");
            Map<String, Object> info = new LinkedHashMap<>();
            for (Map<String, Object> role : roles(r.user(), r.product())) {
                if (String.valueOf(serverid).equals(Store.str(role, "serverid"))) info.put(Store.str(role, "roleid"), role);
            }
            m.put("role_info", info);
            return m;
        });
        Server.Handler oldChooseRole = r -> {
            Map<String, Object> m = choseRole(r);
            m.put("session_key", r.session().sid);
            m.put("auth_token", m.get("role_login_id"));
            return m;
        };
        Server.on("app_login.py?choose_role", oldChooseRole);
        Server.on("app_login.py?switch_role", oldChooseRole);
        Server.on("login.py?get_role_list", LoginApi::roleList);
        Server.on("login.py?chose_role", LoginApi::choseRole);
        Server.on("api/login/center_auth", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("role_info", r.role());
            return m;
        });
        Server.on("login.py?logout", r -> {
            r.user();
            r.session().roles.remove(r.product());
            return null;
        });
        // the user agreement: a signed-in user who has not accepted its current text must (license_pending)
        Server.on("login.py?check_license", r -> Map.of("check_valid", !licensePending(r)));
        Server.on("login.py?accept_license", r -> {
            r.user().remove("license_pending");
            return Map.of("check_valid", true);
        });
        // the older xyq agreement page's accept
        Server.on("login.py?accept_license2", r -> {
            r.user().remove("license_pending");
            return Map.of("check_valid", true);
        });
        Server.on("check_license", r -> Map.of("check_valid", true, "need_accept_license", licensePending(r)));
        Server.on("accept_license", r -> {
            r.user().remove("license_pending");
            return null;
        });
        // the game server's channel sign-in (the login page's test tool asks for it in the game's
        // stead): a one-time login token for the channel account, handed over as JSON text in data
        Server.on("cgi-bin/game_server_iface.py?req_channel_login_token", r -> {
            String token = UUID.randomUUID().toString();
            channelTokens.put(token, Map.of("aid", r.need("aid"), "username", r.need("username"), "channel", r.str("channel")));
            return Map.of("data", Json.write(Map.of("result", Map.of("token", token))));
        });
        // the 将军令 check of the signed-in account: the parameters its token apps take (both
        // offered), then the code the token shows
        Server.on("app-api/login.py?get_otp_auto_auth_param", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("urs", r.user().get("urs"));
            m.put("pid", "cbg");
            m.put("uuid", UUID.randomUUID().toString());
            m.put("active_status", 3);
            return m;
        });
        Server.on("app-api/login.py?check_minerex", r -> {
            String urs = Store.str(r.user(), "urs");
            if (!r.need("minerex_code").equals(minerex.get(urs))) throw new Req.Fail(0, "将军令错误");
            minerex.remove(urs);
            return null;
        });
    }

    private static boolean licensePending(Req r) {
        return r.session() != null && Boolean.TRUE.equals(r.user().get("license_pending"));
    }

    private static Map<String, Object> ursLogin(Req r) {
        String token = r.need("urs_token");
        Map<String, Object> m = signIn(r, token.startsWith(TOKEN_PREFIX)
                ? Server.store.user(token.substring(TOKEN_PREFIX.length())) : null, "登录失败，账号或凭证无效");
        m.put("login_channel", "urs");
        m.put("quick_login_token", "");
        return m;
    }

    private static Map<String, Object> signIn(Req r, Map<String, Object> user, String refusal) {
        if (user == null) throw new Req.Fail(0, refusal);
        Session s = r.login(user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("display_name", user.get("display_name"));
        m.put("raw_urs", user.get("urs"));
        m.put("urs_login_id", s.sid.substring(0, 8));
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> roles(Map<String, Object> user, String product) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> role : (List<Map<String, Object>>) user.get("roles")) {
            if (product.equals(role.get("product"))) out.add(role);
        }
        return out;
    }

    private static Map<String, Object> roleList(Req r) {
        String server = r.str("obj_serverid");
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map<String, Object> role : roles(r.user(), r.product())) {
            if (!server.isEmpty() && !server.equals(Store.str(role, "serverid"))) continue;
            // a row as the role choices read it: the level as its grade, the names of its area and server
            Map<String, Object> row = new LinkedHashMap<>(role);
            Map<String, Object> s = Server.store.server(r.product(), Store.num(role, "serverid"));
            row.put("grade", role.get("level"));
            row.put("area_name", s == null ? "" : s.get("area_name"));
            row.put("server_name", s == null ? "" : s.get("server_name"));
            info.put(Store.str(role, "roleid"), row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role_info", info);
        return m;
    }

    private static Map<String, Object> choseRole(Req r) {
        String roleid = r.need("roleid");
        for (Map<String, Object> role : roles(r.user(), r.product())) {
            if (roleid.equals(Store.str(role, "roleid"))
                    && (r.str("obj_serverid").isEmpty() || r.str("obj_serverid").equals(Store.str(role, "serverid")))) {
                r.session().roles.put(r.product(), role);
                List<Object> kinds = new ArrayList<>();
                for (Map<String, Object> k : Server.store.kinds(r.product())) kinds.add(k.get("kindid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("role_data", role);
                m.put("role_login_id", r.session().sid.substring(8, 16));
                m.put("kindids", kinds);
                return m;
            }
        }
        throw new Req.Fail(0, "角色不存在");
    }

    /** The server that an older sign-in request names (serverid); Fail when the game has none such. */
    private static int oldServer(Req r) {
        int serverid = r.num("serverid", 0);
        if (Server.store.server(r.product(), serverid) == null) throw new Req.Fail(0, "服务器不存在");
        return serverid;
    }
}
