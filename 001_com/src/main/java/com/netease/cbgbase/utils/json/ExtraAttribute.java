/*
 * Base class for attributes that ExtraAttributeLoader parses. Its appendParse does nothing, and
 * the marker interface makes ProguardKeepChecker accept subclasses.
 */
package com.netease.cbgbase.utils.json;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.netease.cbgbase.utils.JsonBundleUtils;

import org.json.JSONObject;

public class ExtraAttribute implements JsonAppendParser, JsonBundleUtils.JsonUtilsMarker {

    @Override
    public void appendParse(@NonNull JSONObject jsonObject, @NonNull JsonElement jsonElement) {
    }

}
