package app.talmevik;

import java.util.Map;

/** Reads typed values out of an SDK callback's payload map. */
public class PayloadReader {

    /** The value under key, or defaultValue when the map or the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Map<String, Object> payload, String key, T defaultValue) {
        if (payload == null || !payload.containsKey(key)) {
            return defaultValue;
        }
        return (T) payload.get(key);
    }
}
