package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the video feed (视频流)
 * of a product, page by page (the client counts pages from 0), each video with the address of its
 * file on this server. Seeded from stubs/server/video.json on each start.
 */
final class VideoApi {
    private static final int PER_PAGE = 10;
    private static List<Map<String, Object>> videos;

    private VideoApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = VideoApi.class.getResourceAsStream("/stubs/server/video.json")) {
            videos = (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))).get("videos");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Server.on("api/video_feed", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : videos) {
                if (!r.product().equals(v.get("product"))) continue;
                Map<String, Object> out = new LinkedHashMap<>(v);
                out.remove("product");
                out.put("video_url", Server.url() + "/static/video/" + v.get("video_id") + ".mp4");
                all.add(out);
            }
            int from = Math.min(all.size(), Math.max(0, r.num("page", 0)) * PER_PAGE);
            return Map.of("video_list", all.subList(from, Math.min(all.size(), from + PER_PAGE)));
        });
    }
}
