package v7;

import java.util.HashMap;
import java.util.Map;

/** The callbacks of the permission requests under way, by request code. */
public final class PermissionRequests {
    private static final Map<Integer, PermissionCallback> CALLBACKS = new HashMap<>();

    private PermissionRequests() {
    }

    public static void add(int requestCode, PermissionCallback callback) {
        CALLBACKS.put(requestCode, callback);
    }

    public static PermissionCallback find(int requestCode) {
        return CALLBACKS.get(requestCode);
    }
}
