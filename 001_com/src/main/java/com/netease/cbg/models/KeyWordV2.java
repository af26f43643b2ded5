/*
 * Search keyword with a type, a display value, and an optional action URL and action type.
 * Equality and hashing cover all four fields, which isObjectInSet relies on to test a history set.
 * The three type checks compare type against the constants, and toJSONObject writes the same four
 * fields out under their own names.
 */
package com.netease.cbg.models;

import androidx.annotation.NonNull;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.search.SearchKeyword;

import dranera.MainThreadErrorCatcher;

import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordV2 implements SearchKeyword {
    // 搜索类型
    public static final String TYPE_DEFAULT = "keyword"; // 普通搜索
    public static final String TYPE_AI = "ai_keyword"; // ai搜索
    /**
     * The string "ad_keyword" is the same one EquipSearchKey reports from getKeywordType when its
     * isKeyWordV2 flag is set.
     */
    public static final String TYPE_AD = "ad_keyword"; // 广告位

    public String type;
    public String value;
    public String action_url;
    public String action_type;

    /**
     * When this is non-null and canDrop accepts, each checking method returns ThunderUtil's result
     * instead of running its body.
     */
    public static Thunder thunder;

    @Override
    public boolean equals(Object o) {
        if (thunder != null) {
            Class[] cs = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{o}, cs, this, thunder, false, 17158)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{o}, cs, this, thunder, false, 17158)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17158);
        if (o == this) return true;
        // Uses instanceof, so a subclass instance with equal fields counts as equal, unlike the
        // exact class check in GameInfo.
        if (!(o instanceof KeyWordV2)) return false;

        KeyWordV2 that = (KeyWordV2) o;
        return Objects.equals(type, that.type)
                && Objects.equals(value, that.value)
                && Objects.equals(action_url, that.action_url)
                && Objects.equals(action_type, that.action_type);
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17159)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17159)).intValue();
        }
        ThunderUtil.canTrace(17159);
        return Objects.hash(type, value,
                action_url, action_type);
    }

    /**
     * Scans the set with equals instead of calling contains, and never reads this instance's
     * fields. A null newKV2 or an empty set gives false; a null set throws NullPointerException.
     */
    public boolean isObjectInSet(Set<KeyWordV2> historyKeyWords, KeyWordV2 newKV2) {
        if (thunder != null) {
            Class[] cs = {Set.class, KeyWordV2.class};
            if (ThunderUtil.canDrop(new Object[]{historyKeyWords, newKV2}, cs, this, thunder, false, 17160)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{historyKeyWords, newKV2}, cs, this, thunder, false, 17160)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17160);
        for (KeyWordV2 kv2 : historyKeyWords) {
            if (newKV2 != null && newKV2.equals(kv2)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each type check calls equals on the constant, so a null type yields false for all three
     * checks instead of throwing.
     */
    public boolean isAiType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17161)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17161)).booleanValue();
        }
        ThunderUtil.canTrace(17161);
        return TYPE_AI.equals(type);
    }

    public boolean isAdType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17162)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17162)).booleanValue();
        }
        ThunderUtil.canTrace(17162);
        return TYPE_AD.equals(type);
    }

    public boolean isDefaultType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17163)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17163)).booleanValue();
        }
        ThunderUtil.canTrace(17163);
        return TYPE_DEFAULT.equals(type);
    }

    public JSONObject toJSONObject() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17157)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17157);
        }
        ThunderUtil.canTrace(17157);
        // JSONObject.put with a null value removes the key, so null fields are absent from the
        // result. If a put throws, the exception is reported and the partly filled object is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", value);
            json.put("action_url", action_url);
            json.put("action_type", action_type);
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return json;
    }

    @Override
    public String getKeywordType() {
        return type;
    }

    @NonNull
    @Override
    public String getSearchWord() {
        return value;
    }
}
