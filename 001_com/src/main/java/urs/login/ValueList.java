/*
 * A JsonNode that holds an ordered list of nodes. asBoolean, asInt and asString work only when the
 * list has exactly one element and delegate to that element; [true] gives true, while [] or [1, 2]
 * throw IllegalStateException. Equality and hash come from the list contents, and iteration runs
 * over the list itself.
 */
package urs.login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ValueList extends JsonNode implements Iterable<JsonNode> {
    private final List<JsonNode> values = new ArrayList<JsonNode>();

    @Override
    public boolean asBoolean() {
        if (values.size() != 1) {
            throw new IllegalStateException();
        }
        return values.get(0).asBoolean();
    }

    @Override
    public int asInt() {
        if (values.size() != 1) {
            throw new IllegalStateException();
        }
        return values.get(0).asInt();
    }

    @Override
    public String asString() {
        if (values.size() != 1) {
            throw new IllegalStateException();
        }
        return values.get(0).asString();
    }

    public void addValue(JsonNode value) {
        // null is stored as EmptyMarker.INSTANCE, so the list never holds null and equals and the
        // accessors never meet one.
        if (value == null) {
            value = EmptyMarker.INSTANCE;
        }
        values.add(value);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof ValueList && ((ValueList) other).values.equals(this.values));
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public Iterator<JsonNode> iterator() {
        return values.iterator();
    }
}
