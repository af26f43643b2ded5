package stubs.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): who is logged in. A
 * session is made by the centre's URS login, held under the sid cookie it sets, and carries the
 * role chosen in each product.
 */
final class Session {
    private static final Map<String, Session> all = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    final String sid;
    final Map<String, Object> user;
    /** product -> chosen role */
    final Map<String, Map<String, Object>> roles = new HashMap<>();

    private Session(String sid, Map<String, Object> user) {
        this.sid = sid;
        this.user = user;
    }

    static synchronized Session create(Map<String, Object> user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        Session s = new Session(sid.toString(), user);
        all.put(s.sid, s);
        return s;
    }

    /** Whether the account is signed in now. */
    static synchronized boolean loggedIn(String urs) {
        return all.values().stream().anyMatch(s -> urs.equals(s.user.get("urs")));
    }

    static synchronized Session get(String sid) {
        return all.get(sid);
    }

    static synchronized void end(Session s) {
        all.remove(s.sid);
    }

    static synchronized void clear() {
        all.clear();
    }

    String urs() {
        return (String) user.get("urs");
    }
}
