/*
 * Converts Bundles and org.json objects into plain Java maps and lists. The Bundle helpers copy
 * every key, either as text1/text2 rows for an adapter, as String values or as raw Objects. The
 * JSON helpers read each key of an object as text or as an integer. parseAccountInfoJSON builds on
 * json2Map twice, first for the account fields and then for each entry of the nested role_info
 * object.
 */
package com.netease.cbg.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStructUtil {
    public static List<Map<String, Object>> Bundle2AdapterData(
            Bundle bundleData) {
        // One row per Bundle key, in the Bundle's key order.
        List<Map<String, Object>> adapterData = new ArrayList<Map<String, Object>>();
        Set<String> keys = bundleData.keySet();
        Iterator<String> keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            HashMap<String, Object> map = new HashMap<String, Object>();
            // 适配器第一字段 text1：bundle 的键
            map.put("text1", (Object) key);
            // 适配器第二字段 text2：键对应的值
            map.put("text2", bundleData.get(key));
            adapterData.add(map);
        }
        return adapterData;
    }

    public static Map<String, String> bundle2Map(Bundle bundleData) {
        Map<String, String> mapData = new HashMap<String, String>();
        Set<String> keys = bundleData.keySet();
        Iterator<String> keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            // Every value must be a String or null; any other type throws ClassCastException.
            mapData.put(key, (String) bundleData.get(key));
        }
        return mapData;
    }
    public static Map<String, Object> bundle2MapObject(Bundle bundleData) {
        Map<String, Object> mapData = new HashMap<String, Object>();
        Set<String> keys = bundleData.keySet();
        Iterator<String> keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            mapData.put(key, bundleData.get(key));
        }
        return mapData;
    }

    public static Map<String, String> json2Map(String jsonStr)
            throws JSONException {
        Map<String, String> jsonData = new HashMap<String, String>();
        // A null string gives an empty map rather than an exception.
        if (jsonStr != null) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            @SuppressWarnings("rawtypes")
            Iterator keyIter = jsonObj.keys();
            while (keyIter.hasNext()) {
                String key = (String) keyIter.next();
                // getString turns non-string values, including nested objects, into their text,
                // which parseAccountInfoJSON relies on for role_info.
                String value = jsonObj.getString(key);
                jsonData.put(key, value);
            }
        }
        return jsonData;
    }
    public static Map<String, Integer> json2MapInteger(String jsonStr)
            throws JSONException {
        Map<String, Integer> jsonData = new HashMap<String, Integer>();
        // Unlike json2Map there is no null check, and a value that is not a number throws
        // JSONException.
        JSONObject jsonObj = new JSONObject(jsonStr);
        @SuppressWarnings("rawtypes")
        Iterator keyIter = jsonObj.keys();
        while (keyIter.hasNext()) {
            String key = (String) keyIter.next();
            int value = jsonObj.getInt(key);
            jsonData.put(key, value);
        }
        return jsonData;
    }

    public static List<Map<String, String>> parseEqiupListJSON(
            JSONArray equipListJA) {
        List<Map<String, String>> equipList;
        try {
            equipList = new ArrayList<Map<String, String>>();
            int equipNum = equipListJA.length();
            for (int j = 0; j < equipNum; j++) {
                Map<String, String> equipInfoMap = new HashMap<String, String>();
                JSONObject equipInfoJO = equipListJA.getJSONObject(j);
                @SuppressWarnings("rawtypes")
                Iterator equipInfoKeyIter = equipInfoJO.keys();
                while (equipInfoKeyIter.hasNext()) {
                    String key = (String) equipInfoKeyIter.next();
                    // JSON null is stored as a real null rather than as text.
                    if (equipInfoJO.isNull(key))
                        equipInfoMap.put(key, null);
                    else
                        equipInfoMap.put(key, equipInfoJO.getString(key));
                }
                equipList.add(equipInfoMap);
            }
        } catch (JSONException e) {
            // One bad element discards the whole list, and the method returns null.
            equipList = null;
        }
        return equipList;
    }

    public static Map<String, String> parseMapInfoJSON(JSONObject json) {
        Map<String, String> equipInfoMap = new HashMap<String, String>();

        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Unlike parseEqiupListJSON, values here are read with optString and no exception is
            // caught.
            equipInfoMap.put(key, json.optString(key, null));
        }

        return equipInfoMap;
    }

    public static Map<String, Object> parseAccountInfoJSON(
            String accountInfoJSON) throws JSONException {
        Map<String, Object> accountInfoMap = new HashMap<String, Object>();
        // Every top-level field is first copied as text, so at this point role_info holds the
        // nested object as a JSON string.
        accountInfoMap.putAll(json2Map(accountInfoJSON));
        @SuppressWarnings("unchecked")
        Map<String, Object> roleInfosMap = new HashMap<String, Object>();

        // role_info must be present and hold an object; it is parsed again from that text.
        JSONObject roleInfosJO = new JSONObject(
                (String) accountInfoMap.get("role_info"));
        Iterator<?> roleIdIter = roleInfosJO.keys();
        Map<String, String> oneRoleInfoMap;
        while (roleIdIter.hasNext()) {
            String roleId = (String) roleIdIter.next();
            String oneRoleInfoJSON = roleInfosJO.getString(roleId);
            oneRoleInfoMap = json2Map(oneRoleInfoJSON);
            // Each role id maps to that role's fields as strings.
            roleInfosMap.put(roleId, oneRoleInfoMap);
        }
        // Replaces the text form with the nested map, so callers get a map of role id to field map
        // under role_info.
        accountInfoMap.put("role_info", roleInfosMap);

        // 保留原始 JSON 字符串
        accountInfoMap.put("raw_json", accountInfoJSON);

        return accountInfoMap;
    }
}
