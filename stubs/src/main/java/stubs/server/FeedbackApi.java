package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): 意见反馈. The feedback
 * pages send their text (with type, product, device, and the category, contact and image urls
 * where the page has them) to "suggest"; each one is kept, with the account when one is signed in.
 */
final class FeedbackApi {
    static List<Map<String, Object>> suggestions;

    private FeedbackApi() {
    }

    static void register() {
        suggestions = new ArrayList<>();
        Server.on("suggest", r -> {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("content", r.need("content"));
            for (String k : new String[]{"type", "product", "device_id", "device_version", "app_type", "category",
                    "contact", "images", "serverid", "roleid"}) {
                s.put(k, r.str(k));
            }
            if (r.session() != null) s.put("urs", r.user().get("urs"));
            suggestions.add(s);
            return null;
        });
    }
}
