/*
 * Checks typed readers of a static config's JSON. Each reader takes a key, a JsonConfig wrapping a
 * JSONObject and an optional default, and value() reads the key or falls back. A JsonConfig built
 * with no JSON answers like one missing every key. Integer values double as switches that are on
 * only above zero, and ConfigArray reads a JSON array through a fetch function chosen by element
 * type, answering empty for a missing key.
 */
package com.netease.cbgbase.staticfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cbgbase.common.JsonConfig;
import com.netease.cbgbase.staticfiles.configs.ConfigArray;
import com.netease.cbgbase.staticfiles.configs.ConfigBoolean;
import com.netease.cbgbase.staticfiles.configs.ConfigInteger;
import com.netease.cbgbase.staticfiles.configs.ConfigString;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typed values read from a static config file's JSON, as the config classes declare them. */
@RunWith(RobolectricTestRunner.class)
public class StaticConfigValuesTest {

    /**
     * Wraps a JSON literal; malformed text throws JSONException, which the tests declare.
     */
    private static JsonConfig config(String json) throws Exception {
        return new JsonConfig(new JSONObject(json));
    }

    @Test
    public void missingKeysFallBackToTheDeclaredDefaultOrTheConfigsOwn() throws Exception {
        JsonConfig config = config("{\"on\":true,\"count\":3,\"name\":\"a\"}");
        assertTrue(new ConfigBoolean("on", config).value());
        // No default given: a missing boolean reads false.
        assertFalse(new ConfigBoolean("absent", config).value());
        assertTrue(new ConfigBoolean("absent", config, true).value());
        // Key present: the stored 3 wins over the default 9.
        assertEquals(3, (int) new ConfigInteger("count", config, 9).value());
        assertEquals(9, (int) new ConfigInteger("absent", config, 9).value());
        // A missing string with no default reads the empty string, not null.
        assertEquals("", new ConfigString("absent", config).value());
        // a config whose file is not loaded yet answers the defaults too
        assertEquals(7, (int) new ConfigInteger("count", new JsonConfig(), 7).value());
    }

    @Test
    public void integerSwitchIsOnOnlyAboveZero() throws Exception {
        JsonConfig config = config("{\"zero\":0,\"neg\":-1,\"one\":1}");
        // Three probes bracket the rule: 0 and -1 are off, 1 is on.
        assertFalse(new ConfigInteger("zero", config).isTrue());
        assertFalse(new ConfigInteger("neg", config).isTrue());
        assertTrue(new ConfigInteger("one", config).isTrue());
    }

    @Test
    public void arrayValuesAreFetchedByElementType() throws Exception {
        JsonConfig config = config("{\"ids\":[1,2,3],\"names\":[\"x\",\"y\"]}");
        // INT_FETCH reads each element as an Integer; contains(null) answers false rather than
        // throwing.
        ConfigArray<Integer> ids = new ConfigArray<>("ids", config, ConfigArray.INT_FETCH);
        assertTrue(ids.contains(2));
        assertFalse(ids.contains(5));
        assertFalse(ids.contains(null));
        // Elements come back in array order.
        assertEquals(Arrays.asList("x", "y"),
                new ConfigArray<>("names", config, ConfigArray.STRING_FETCH).getDatas());
        // Missing key: contains is false and getDatas is empty, not null.
        ConfigArray<String> absent = new ConfigArray<>("absent", config, ConfigArray.STRING_FETCH);
        assertFalse(absent.contains("x"));
        assertTrue(absent.getDatas().isEmpty());
    }
}
