/*
 * Maps server result codes to message strings in a static table filled once, when the class loads.
 * Lookups never change the table.
 */
package epay.login;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginErrorMessages {
    private static Map messages = new HashMap();

    static {
        messages.put("400", "");
        messages.put("401", "");
        messages.put("402", "");

        messages.put("412", "");
        messages.put("413", "");
        messages.put("414", "");
        messages.put("415", "");
        messages.put("416", "");
        messages.put("417", "");
        messages.put("418", "");
        messages.put("419", "");
        messages.put("420", "");
        messages.put("422", "");
        messages.put("423", "");
        messages.put("427", "");
        messages.put("460", "");


        messages.put("500", "");

        messages.put("503", "");

        messages.put("601", "");
        messages.put("602", "");
        messages.put("605", "");
        messages.put("609", "");
        messages.put("635", "");

        messages.put("4301", "");
        messages.put("4302", "");

        messages.put("4401", "");

        messages.put("", "");
        messages.put("", "");
        messages.put("", "");
        messages.put("", "");
        messages.put("", "");
        messages.put("", "");
        messages.put("", "");
    }

    /**
     * Plain map lookup. A code never put in the table yields null, so callers must handle null; a
     * null resultCode also yields null unless null was put as a key.
     */
    public static String getErrorMessage(String resultCode) {
        return (String) messages.get(resultCode);
    }
}
