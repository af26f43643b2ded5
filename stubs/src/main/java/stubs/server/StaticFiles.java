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
 * files and their hosts. The files ship under stubs/server/static/ (appstatic/ and server_auto/,
 * as the client lays them out); "${base}" in them becomes this server's origin. Serves them one
 * by one (static/...) and as the zips that appstatic-version offers, answers the start-up checks
 * (bundle, upgrade, patch: nothing new), and accepts and drops telemetry and log uploads.
 * <p>
 * Pointing the client here: {@link #writeEnvFiles(File)} writes the env override files that the
 * client's configs read before any other copy (global_manual_center_env.json, each product's
 * config_env.json), with this server's origin as every host.
 */
public final class StaticFiles {
    static final String RAW = "__raw";
    static final String[] ZIPS = {"appstatic", "server_auto"};
    /** the files in each zip, by path below static/<zip>/ */
    static final Map<String, List<String>> FILES = Map.of(
            "appstatic", List.of("global_manual_center.json", "global_manual_center_env.json", "app_global_functions.json"),
            "server_auto", List.of("global_auto_android3.json"));
    static final String[] TELEMETRY = {"activity/get_resource_info", "android_update_patch_gray",
            "app-api/user_info.py?event_ad", "api/widget/info", "query.py?get_cc_home_rec_adtxt", "api/video/like",
            "api/video_feed/report", "app-api/exposure.py?effect_feedback", "api/ai_trade/satisfaction_feedback",
            "recommend.py?item_realtime_insert", "trace/1.gif", "log/upload", "app_log_upload"};

    private StaticFiles() {
    }

    static void register() {
        Server.on("appstatic-version", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            for (String zip : ZIPS) result.put(zip, Map.of("zip_md5", md5(zip(zip))));
            return Map.of("result", result);
        });
        Server.on("api/appstatic-version", r -> Map.of("result", Map.of("fed", Map.of(), "auto_file_info", Map.of())));
        Server.on("get_bundle_file_info", r -> Map.of("en_file_md5", "", "en_file_url", "", "zip_file_md5", "", "zip_file_url", ""));
        Server.on("android_check_update", r -> Map.of("need_update", false));
        Server.on("android_patch_info", r -> Map.of("patch_list", new ArrayList<>()));
        Server.on("api/get_updated_server_info", r -> {
            Map<String, Object> s = Server.store.server(r.product(), r.num("serverid", 0));
            if (s == null) throw new Req.Fail(0, "服务器不存在");
            return s;
        });
        for (String t : TELEMETRY) Server.on(t, r -> null);
    }

    /** static/center_global/&lt;zip&gt;/&lt;zip&gt;.zip, static/[...]updatable/&lt;file&gt;, static/&lt;file&gt; */
    static Map<String, Object> file(Req r) {
        String p = r.path.substring("static/".length());
        for (String zip : ZIPS) {
            if (p.equals("center_global/" + zip + "/" + zip + ".zip")) return raw(zip(zip), "application/zip");
        }
        int u = p.indexOf("updatable/");
        if (u >= 0) p = "appstatic/" + p.substring(u + "updatable/".length());
        byte[] b = read(p);
        if (b == null) throw new Req.Fail(0, "no such file: " + p);
        return raw(b, p.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
    }

    private static Map<String, Object> raw(byte[] b, String type) {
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

    private static byte[] zip(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (String f : FILES.get(name)) {
                byte[] b = read(name + "/" + f);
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

    private static String md5(byte[] b) {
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
     * global_manual_center_env.json and resource/web_resource/&lt;product&gt;/config/config_env.json.
     * Call after start() and before the app first loads its configs.
     */
    public static void writeEnvFiles(File filesDir) throws IOException {
        write(new File(filesDir, "resource/global_resource/appstatic/global_manual_center_env.json"),
                read("appstatic/global_manual_center_env.json"));
        for (String p : Server.store.products.keySet()) {
            byte[] b = read("product/" + p + "_config_env.json");
            if (b != null) write(new File(filesDir, "resource/web_resource/" + p + "/config/config_env.json"), b);
        }
    }

    private static void write(File f, byte[] b) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
    }
}
