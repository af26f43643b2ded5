package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's backend (part of the local replacement server): the static config
 * files and their hosts. The files ship under stubs/server/static/ (appstatic/, server_auto/,
 * &lt;product&gt;/auto_json/, as the client lays them out; "${base}" in them becomes this server's
 * origin) or are made from the state (game list, server lists, kinds). Serves them one by one
 * (static/...) and as the zips that the two appstatic-version answers offer, answers the start-up checks
 * (bundle, upgrade: nothing new), and accepts and drops telemetry and log uploads.
 * <p>
 * Pointing the client here: {@link #writeEnvFiles(File)} writes the env override files that the
 * client's configs read before any other copy (global_manual_center_env.json, each product's
 * config_env.json), with this server's origin as every host.
 */
public final class StaticFiles {
    static final String RAW = "__raw";
    static final String[] ZIPS = {"appstatic", "server_auto"};
    /** the files of each zip and of each product's auto_json/ (shipped, or made from the state) */
    static final Map<String, List<String>> FILES = Map.of(
            "appstatic", List.of("global_manual_center.json", "global_manual_center_env.json", "app_global_functions.json",
                    "global_manual.json", "global_auto_android.json", "app_functions_local.json", "global_oversea_mobile_list.json"),
            "server_auto", List.of("global_auto_android3.json"),
            "product", List.of("config.json", "config_env.json", "app_server_list2.json", "app_kind_data2.json",
                    "app_kind_data.json", "query_conditions.json", "search_discover.json", "kind_search_mapping.json",
                    "auto_topic_conditions.json", "app_filter_condition.json", "subscribe_conditions.json",
                    "app_format_game_auto_config.json", "app_auto_topic_condition.json", "app_server_list.json", "app_equip_name.json",
                    "app_wjd_combine_buyer.json"));
    static final String FED_VERSION = "1";
    static final String[] TELEMETRY = {"activity/get_resource_info", "android_update_patch_gray",
            "app-api/user_info.py?event_ad", "api/widget/info", "query.py?get_cc_home_rec_adtxt", "api/video/like",
            "api/video_feed/report", "app-api/exposure.py?effect_feedback", "api/ai_trade/satisfaction_feedback",
            "recommend.py?item_realtime_insert", "trace/1.gif"};

    /** The static files asked for, oldest first (Server.fetched). */
    static final List<String> FETCHED = new ArrayList<>();

    private StaticFiles() {
    }

    static void register() {
        Server.on("appstatic-version", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            for (String zip : ZIPS) result.put(zip, Map.of("zip_md5", md5(zip(zip, FILES.get(zip)))));
            return Map.of("result", result);
        });
        Server.on("api/appstatic-version", r -> {
            Map<String, Object> autoJson = new LinkedHashMap<>();
            for (String f : FILES.get("product")) {
                byte[] b = content(r.product() + "/auto_json/" + f);
                if (b != null) autoJson.put(f, md5(b));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("fed", Map.of("version", FED_VERSION, "updated_time", "", "zip_md5", md5(zip(r.product() + "/auto_json", FILES.get("product")))));
            result.put("current_rc_version", FED_VERSION);
            result.put("auto_md5s", Map.of("auto_json", autoJson));
            return Map.of("result", result);
        });
        Server.on("get_bundle_file_info", r -> Map.of("en_file_md5", "", "en_file_url", "", "zip_file_md5", "", "zip_file_url", ""));
        Server.on("android_check_update", r -> Map.of("need_update", false));
        Server.Handler server = r -> {
            Map<String, Object> s = Server.store.server(r.product(), r.num("serverid", 0));
            if (s == null) throw new Req.Fail(0, "服务器不存在");
            return s;
        };
        Server.on("api/get_updated_server_info", server);
        Server.on("mobile_service.py?update_serverid", server);
        for (String t : TELEMETRY) Server.on(t, r -> null);
    }

    /**
     * Global: static/center_global/&lt;zip&gt;/&lt;zip&gt;.zip, static/[...]updatable/&lt;file&gt;.
     * Product (file_url = base/&lt;product&gt;/static): &lt;version&gt;.zip, auto_json/&lt;file&gt;.
     */
    static Map<String, Object> file(Req r) {
        String p = r.path.substring("static/".length());
        FETCHED.add(p);
        if (r.product != null && p.equals(FED_VERSION + ".zip")) return raw(zip(r.product + "/auto_json", FILES.get("product")), "application/zip");
        if (r.product != null) p = r.product + "/" + p;
        for (String zip : ZIPS) {
            if (p.equals("center_global/" + zip + "/" + zip + ".zip")) return raw(zip(zip, FILES.get(zip)), "application/zip");
        }
        if (p.endsWith("/file_md5s.json")) return raw(Json.write(manifest()).getBytes(StandardCharsets.UTF_8), "application/json");
        int u = p.indexOf("updatable/");
        if (u >= 0) {
            String f = p.substring(u + "updatable/".length());
            String[] parts = f.split("/");
            p = parts.length == 3 && parts[1].equals("config") ? parts[0] + "/auto_json/" + parts[2] : "appstatic/" + f;
        }
        byte[] b = content(p);
        if (b == null) throw new Req.Fail(0, "no such file: " + p);
        return raw(b, p.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
    }

    /** The legacy updater's list: {global: {file: md5}, products: {p: {p/config/file: md5}}}. */
    private static Map<String, Object> manifest() {
        Map<String, Object> global = new LinkedHashMap<>();
        for (String f : FILES.get("appstatic")) {
            byte[] b = content("appstatic/" + f);
            if (b != null) global.put(f, md5(b));
        }
        Map<String, Object> products = new LinkedHashMap<>();
        for (String p : Server.store.products.keySet()) {
            Map<String, Object> files = new LinkedHashMap<>();
            for (String f : FILES.get("product")) {
                byte[] b = content(p + "/auto_json/" + f);
                if (b != null) files.put(p + "/config/" + f, md5(b));
            }
            products.put(p, files);
        }
        return Map.of("global", global, "products", products);
    }

    /**
     * A static file by its path (appstatic/x, server_auto/x, &lt;product&gt;/auto_json/x): the game
     * list, server lists and kinds are made from the state; others ship with the server, with
     * ${base} replaced by this server's origin. Null if there is none.
     */
    static byte[] content(String path) {
        String[] parts = path.split("/");
        Object made = null;
        if (path.equals("server_auto/global_auto_android3.json") || path.equals("appstatic/global_auto_android.json")) {
            List<Object> games = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> p : Server.store.products.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("identifier", p.getKey());
                for (String k : new String[]{"name", "type", "desc", "color", "pinyin"}) g.put(k, p.getValue().get(k));
                games.add(g);
            }
            made = Map.of("game_list", games);
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].matches("app_server_list2?\\.json")) { // the server list (the non-channel app's older name)
            Map<String, Object> areas = new LinkedHashMap<>();
            for (Map<String, Object> s : Server.store.servers(parts[0])) {
                String id = Store.str(s, "areaid");
                @SuppressWarnings("unchecked")
                Map<String, Object> area = (Map<String, Object>) areas.computeIfAbsent(id, k -> new LinkedHashMap<>(
                        Map.of("areaid", s.get("areaid"), "area_name", s.get("area_name"), "servers", new ArrayList<>(),
                                "pinyin", s.get("area_pinyin"), "pinyin_initial", initial(Store.str(s, "area_pinyin")))));
                Map<String, Object> server = new LinkedHashMap<>(s);
                server.put("pinyin_initial", initial(Store.str(s, "pinyin")));
                ((List<Object>) area.get("servers")).add(server);
            }
            made = areas;
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].startsWith("app_kind_data")) {
            made = Server.store.products.get(parts[0]).get("kinds");
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("query_conditions.json")) {
            // every kind filters by price (shown in yuan, sent as price_min / price_max in fen)
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> k : Server.store.kinds(parts[0])) ids.add(k.get("kindid"));
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("type", "range_input");
            price.put("key", "price");
            price.put("label", "价格");
            price.put("hint_min", "最低价");
            price.put("hint_max", "最高价");
            price.put("value_multiply", 100);
            price.put("value_multiplier", 100); // the older filter page's name
            price.put("is_convert_int", true);
            made = List.of(Map.of("kindids", ids, "conditions", List.of(List.of(price)))); // groups of conditions
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("kind_search_mapping.json")) {
            // kindid -> the search type that searches the kind, for the kinds that name one
            Map<String, Object> mapping = new LinkedHashMap<>();
            for (Map<String, Object> k : Server.store.kinds(parts[0])) {
                if (k.get("search_type") != null) mapping.put(Store.str(k, "kindid"), k.get("search_type"));
            }
            made = mapping;
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("auto_topic_conditions.json")) {
            made = Map.of("conditions", Map.of()); // the topics filter by no option groups
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("app_auto_topic_condition.json")) {
            made = List.of(); // the same in the filter-condition v2 form (search types with their conditions)
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("app_equip_name.json")) {
            // the search page's item names: [name, "", [kindid], full pinyin, short pinyin] (the seed has no pinyin)
            Map<String, Object> names = new LinkedHashMap<>();
            for (Map<String, Object> e : Server.store.equips) {
                if (parts[0].equals(e.get("product"))) names.putIfAbsent(Store.str(e, "equip_name"), List.of(e.get("equip_name"), "", List.of(Store.str(e, "kindid")), "", ""));
            }
            made = new ArrayList<>(names.values());
        } else if (parts.length == 3 && Server.store.products.containsKey(parts[0]) && parts[2].equals("search_discover.json")) {
            made = Map.of(); // no hot-search words
        }
        if (made != null) return Json.write(made).getBytes(StandardCharsets.UTF_8);
        return read(path);
    }

    /** The initial of a pinyin name, as the pickers' alphabet bar groups them ("huabeiqu" -> "H"). */
    private static String initial(String pinyin) {
        return pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    static Map<String, Object> raw(byte[] b, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(RAW, b);
        m.put("type", type);
        return m;
    }

    /** A shipped file with ${base} replaced by this server's origin; null if none. */
    static byte[] read(String path) {
        if (path.contains("..")) return null;
        try (InputStream in = StaticFiles.class.getResourceAsStream("/stubs/server/static/" + path)) {
            if (in == null) return null;
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.replace("${base}", Server.url()).getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] zip(String dir, List<String> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (String f : files) {
                byte[] b = content(dir + "/" + f);
                if (b == null) continue;
                ZipEntry e = new ZipEntry(f);
                e.setTime(0);
                z.putNextEntry(e);
                z.write(b);
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the client at this server: writes the env override files under the app's files
     * directory, where the configs look first: resource/global_resource/appstatic/
     * global_manual_center_env.json and resource/web_resource/&lt;product&gt;/auto_json/config_env.json,
     * beside the other files of the zips as the app's first update from here unpacks them; and the
     * global files as the legacy updaters leave them in updatable/.
     * Call after start() and before the app first loads its configs.
     */
    public static void writeEnvFiles(File filesDir) throws IOException {
        for (String f : FILES.get("appstatic")) {
            write(new File(filesDir, "updatable/" + f), content("appstatic/" + f));
        }
        for (String zip : ZIPS) {
            for (String f : FILES.get(zip)) {
                byte[] b = content(zip + "/" + f);
                if (b == null) continue;
                write(new File(filesDir, "resource/global_resource/" + zip + "/" + f), b);
                write(new File(filesDir, "updatable/" + f), b); // where the older configs (AutoConfig) read them
            }
        }
        for (String p : Server.store.products.keySet()) {
            for (String f : FILES.get("product")) {
                byte[] b = content(p + "/auto_json/" + f);
                if (b == null) continue;
                write(new File(filesDir, "resource/web_resource/" + p + "/auto_json/" + f), b);
                write(new File(filesDir, "updatable/" + p + "/config/" + f), b);
            }
        }
    }

    private static void write(File f, byte[] b) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
    }
}
