package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): one request as the
 * endpoints see it: product, route key, query + form (or JSON) parameters, the sid session.
 */
final class Req {
    /** An error answer: the envelope's status (0 error, 2 session timeout ...), msg and extra fields. */
    static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }

        Fail with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    final String product;
    /** path below the product and host prefix, e.g. "query.py", "app-api/user_trade.py", "api/get_equip_desc", "ping" */
    final String path;
    /** path + "?" + act when there is an act */
    final String key;
    final Map<String, String> params = new HashMap<>();
    String newSid;
    private Session session;

    Req(HttpExchange ex, byte[] body) {
        String raw = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (ctype != null && ctype.contains("json") && !text.isBlank()) {
            Object o = Json.parse(text);
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    Object v = e.getValue();
                    params.put((String) e.getKey(), v instanceof String ? (String) v : Json.write(v));
                }
            }
        } else {
            form(text);
        }
        String p = raw.replaceAll("^/+", "");
        int slash = p.indexOf('/');
        String first = slash < 0 ? p : p.substring(0, slash);
        String prod = null;
        if (Server.store.products.containsKey(first)) {
            prod = first;
            p = slash < 0 ? "" : p.substring(slash + 1);
        }
        if (p.startsWith("app2-cgi-bin/")) p = p.substring(13);
        else if (p.startsWith("cbg-center/")) p = p.substring(11);
        else if (p.startsWith("cgi/api/")) p = p.substring(4);
        else if (p.startsWith("cgi/")) p = p.substring(4);
        this.product = prod != null ? prod : blankToNull(params.get("product"));
        this.path = p;
        String act = params.get("act");
        this.key = act == null || act.isEmpty() ? p : p + "?" + act;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid")) session = Session.get(kv[1]);
            }
        }
    }

    private void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    static Map<String, Object> error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    String need(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) throw new Fail(0, "缺少参数: " + name);
        return v;
    }

    int num(String name, int def) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(0, "参数错误: " + name);
        }
    }

    /** The product the request is for; Fail when the path and the params name none. */
    String product() {
        if (product == null) throw new Fail(0, "未知的产品");
        return product;
    }

    /** Whether a record of the product is for this request: its product, or one of the centre list's products. */
    boolean isFor(Object recordProduct) {
        return product != null ? product.equals(recordProduct) : List.of(str("products").split(",")).contains(recordProduct);
    }

    /** The session of the sid cookie, or null. */
    Session session() {
        return session;
    }

    /** Starts a new session (new sid cookie) for the account. */
    Session login(Map<String, Object> user) {
        session = Session.create(user);
        newSid = session.sid;
        return session;
    }

    /** The logged-in user; status 2 (session timeout) when nobody is logged in. */
    Map<String, Object> user() {
        if (session == null) throw new Fail(2, "登录已失效，请重新登录");
        return session.user;
    }

    /** The role chosen in this product; Fail when none was chosen. */
    Map<String, Object> role() {
        Map<String, Object> role = (session == null ? null : session.roles.get(product()));
        if (role == null) {
            user();
            throw new Fail(0, "请先选择角色").with("error_type", "need_role");
        }
        return role;
    }

    /**
     * One 1-based page of the list: page, num_per_page (or count/page_size), is_last_page,
     * total_pages, total_num, and the items under the given key.
     */
    Map<String, Object> page(List<?> all, String key, int perPageDefault) {
        int per = num("num_per_page", num("page_size", num("count", perPageDefault)));
        if (per <= 0) per = perPageDefault;
        int page = Math.max(1, num("page", 1));
        int from = Math.min(all.size(), (page - 1) * per);
        int to = Math.min(all.size(), from + per);
        int pages = (all.size() + per - 1) / per;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, new ArrayList<>(all.subList(from, to)));
        m.put("page", page);
        m.put("is_last_page", page >= pages);
        m.put("total_pages", pages);
        m.put("total_num", all.size());
        return m;
    }
}
