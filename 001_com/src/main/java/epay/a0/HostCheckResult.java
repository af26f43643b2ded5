/*
 * Checks fill a result through put, and getResult then joins the pairs in the order they were
 * first put.
 */
package epay.a0;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the host checks found, as "name=value" pairs joined by ';'. */
public abstract class HostCheckResult {
    /**
     * Putting a name again keeps its first position but takes the new value.
     */
    private final Map<String, String> found = new LinkedHashMap<>();

    public void put(String name, String value) {
        found.put(name, value);
    }

    public String getResult() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : found.entrySet()) {
            // A separator goes only between pairs: abi=x86 then pkg=p gives "abi=x86;pkg=p".
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
