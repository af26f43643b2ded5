package d236d9a2d102c5fe.ef2bccdc9b3bf72a.ff570b1a2cf0eced;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the anti-cheat security SDK's entry (a vendor library with a native core, not
 * published; its names are the SDK's own hashed ones). The security service cannot run here: the
 * parameters are kept, but initialising answers 503 (unavailable) and no token is issued.
 */
public final class ee3a3c51304c575b {
    public static final int RESULT_UNAVAILABLE = 503;
    private static final Map<String, String> PARAMS = new LinkedHashMap<>();

    private ee3a3c51304c575b() {
    }

    /** Initialises the SDK with the app id, key, host and extra data; 200 would mean success. */
    public static int a4f7ea1585c58f3613ee2773e583133b(String appId, String appKey, String host, String extra) {
        return RESULT_UNAVAILABLE;
    }

    /** The token of an initialised SDK. */
    public static String fb7a4d61720639f1b80b9e8c26a570e5() {
        return null;
    }

    /** Clears the reported parameters. */
    public static synchronized void bfb3f6051c5fafa53776b235b04d0a00() {
        PARAMS.clear();
    }

    /** Sets one reported parameter. */
    public static synchronized void b19f35f9961c86ee51dc664445a01bf1(String key, String value) {
        PARAMS.put(key, value);
    }
}
