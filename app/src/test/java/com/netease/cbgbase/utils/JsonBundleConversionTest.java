/*
 * Checks JsonBundleUtils on filter arguments and server data: JSON to Bundle and back, merging one
 * object into another in place, stripping nulls through nested objects and arrays, and parsing
 * JSON text into plain model classes by field name, with null and empty input handled without
 * throwing.
 */
package com.netease.cbgbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filter arguments travel between JSON and Bundles; server JSON is parsed into models. */
@RunWith(RobolectricTestRunner.class)
public class JsonBundleConversionTest {

    @Test
    public void filterJsonBecomesBundleAndBack() throws Exception {
        // One value of each kind the conversion treats differently: an integer, a fractional
        // number, a string, and a non-empty and an empty array.
        JSONObject args = new JSONObject("{\"level\":3,\"price\":12.7,\"kind\":\"a\",\"servers\":[1,2,3],\"none\":[]}");
        Bundle bundle = JsonBundleUtils.jsonToBundle(args);
        assertEquals(3, bundle.getInt("level"));
        // any number becomes an int, and lists of plain values a comma-joined string
        assertEquals(12, bundle.getInt("price"));
        assertEquals("1,2,3", bundle.getString("servers"));
        // An empty array leaves no key at all, rather than an empty string.
        assertFalse(bundle.containsKey("none"));

        JSONObject back = JsonBundleUtils.bundleToJson(bundle);
        // Back in JSON the value reads as a string: the int 3 returns as "3".
        assertEquals("3", back.get("level"));
        assertEquals("a", back.get("kind"));
        // A null Bundle gives null, not an empty object.
        assertNull(JsonBundleUtils.bundleToJson(null));
    }

    @Test
    public void mergeReplacesAndNullsAreRemovedAtEveryDepth() throws Exception {
        JSONObject base = new JSONObject("{\"a\":1,\"b\":2}");
        // mergeJson changes base in place: b is overwritten with 5, c is added and a is kept.
        JsonBundleUtils.mergeJson(base, new JSONObject("{\"b\":5,\"c\":6}"));
        assertEquals(5, base.getInt("b"));
        assertEquals(6, base.getInt("c"));

        JSONObject params = new JSONObject("{\"x\":null,\"y\":{\"z\":null,\"k\":1},\"l\":[{\"m\":null}]}");
        // Works in place through nested objects and objects inside arrays; non-null siblings such
        // as k stay.
        JsonBundleUtils.removeNullsInObject(params);
        assertFalse(params.has("x"));
        assertFalse(params.getJSONObject("y").has("z"));
        assertTrue(params.getJSONObject("y").has("k"));
        assertFalse(params.getJSONArray("l").getJSONObject(0).has("m"));
    }

    /**
     * Field names match the JSON keys read by fromJson and parseList.
     */
    static class Server {
        String name;
        int id;
    }

    @Test
    public void serverJsonParsesIntoModels() {
        Server server = JsonBundleUtils.fromJson("{\"name\":\"s1\",\"id\":4}", Server.class);
        assertEquals("s1", server.name);
        // parseList takes the array class and returns a List in JSON order, so index 1 has id 2.
        List<Server> list = JsonBundleUtils.parseList("[{\"id\":1},{\"id\":2}]", Server[].class);
        assertEquals(2, list.get(1).id);
        // null text gives an empty list rather than null; isEmptyArray likewise accepts null.
        assertTrue(JsonBundleUtils.parseList(null, Server[].class).isEmpty());
        assertTrue(JsonBundleUtils.isEmptyJson(new JSONObject()));
        assertTrue(JsonBundleUtils.isEmptyArray(null));
    }
}
