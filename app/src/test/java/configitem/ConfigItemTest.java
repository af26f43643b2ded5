/*
 * Checks the config item types against one JsonWrapper. Each item reads its key from the wrapper's
 * current JSON when asked and converts the value to its type. It falls back to its default when
 * the key is missing, null or cannot be converted. Because reads go through the wrapper, setJson
 * changes what an existing item returns.
 */
package configitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.cbgbase.common.JsonWrapper;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigItemTest {
    @Test
    public void itemsReadTheCurrentJsonAndFallBackToTheirDefault() throws Exception {
        JsonWrapper config = new JsonWrapper(new JSONObject(
                "{\"on\":1,\"off\":\"false\",\"count\":\"12\",\"bad\":\"x\",\"url\":null,\"ratio\":0.5}"));
        // A numeric 1 counts as true.
        assertTrue(new BooleanConfigItem("on", config).isTrue());
        // The string "false" overrides the default of true.
        assertTrue(new BooleanConfigItem("off", config, true).isFalse());
        assertTrue(new BooleanConfigItem("missing", config, true).isOn());
        // The string "12" is parsed to the int 12.
        assertEquals(12, (int) new IntConfigItem("count", config).value());
        // "x" cannot be parsed, so the default 7 is returned.
        assertEquals(7, (int) new IntConfigItem("bad", config, 7).value());
        // A JSON null is read as a Java null, and isEmpty treats it as empty.
        assertNull(new StringConfigItem("url", config).value());
        assertTrue(new StringConfigItem("url", config).isEmpty());
        assertEquals(0.5, new DoubleConfigItem("ratio", config).getValue(), 0);

        StringConfigItem name = new StringConfigItem("name", config, "none");
        assertEquals("none", name.value());
        config.setJson(new JSONObject("{\"name\":\"xyq\"}"));
        assertEquals("xyq", name.getString());
        // With a null JSON every key is missing, so the default comes back.
        config.setJson(null);
        assertEquals("none", name.value());
    }

    @Test
    public void listsAndObjectsAlsoComeAsJsonText() throws Exception {
        // kinds and map hold JSON text inside strings, while names is a real array; list items
        // accept both forms.
        JsonWrapper config = new JsonWrapper(new JSONObject()
                .put("kinds", "[3, \"4\", \"x\", 5]")
                .put("names", new org.json.JSONArray().put("a").put("b"))
                .put("map", "{\"ios\":\"u1\"}"));
        ListConfigItem<Integer> kinds = new ListConfigItem<>("kinds", config, ListConfigItem.INT_PARSER);
        // "4" is parsed to 4 and "x" is dropped, so [3, "4", "x", 5] gives 3, 4, 5.
        assertEquals(Arrays.asList(3, 4, 5), kinds.getDatas());
        assertTrue(new ListConfigItem<>("names", config, ListConfigItem.STRING_PARSER).contains("b"));
        // A missing key gives an empty list, not null.
        assertEquals(Collections.emptyList(), new ListConfigItem<>("none", config, ListConfigItem.JSON_OBJECT_PARSER).getList());
        assertEquals("u1", new JsonConfigItem("map", config).getJsonObject().optString("ios"));
        // kinds holds array text, not an object, so JsonConfigItem yields null.
        assertNull(new JsonConfigItem("kinds", config).getData());
        assertEquals(9L, (long) new LongConfigItem("none", config, 9L).value());
    }
}
