/*
 * A JSON object node that holds named child nodes in a map; its equality and hash code depend only
 * on those members.
 */
package urs.login;

import com.netease.urs.ext.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObjectNode extends JsonNode {
    private final LinkedTreeMap<String, JsonNode> members = new LinkedTreeMap<>();

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonObjectNode) && ((JsonObjectNode) obj).members.equals(this.members));
    }

    public Set<Map.Entry<String, JsonNode>> entries() {
        return this.members.entrySet();
    }

    @Override
    public int hashCode() {
        return this.members.hashCode();
    }

    public JsonNode get(String name) {
        return this.members.get(name);
    }

    public void put(String name, JsonNode value) {
        LinkedTreeMap<String, JsonNode> linkedTreeMap = this.members;
        // A null value is stored as EmptyMarker.INSTANCE, so has() then returns true and get()
        // returns the marker rather than null.
        if (value == null) {
            value = EmptyMarker.INSTANCE;
        }
        linkedTreeMap.put(name, value);
    }

    public boolean has(String member) {
        return this.members.containsKey(member);
    }
}
