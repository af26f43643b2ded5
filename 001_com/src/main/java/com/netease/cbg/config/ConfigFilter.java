/*
 * Merges remote or local JSON config into a target object, keeping only entries whose targeting
 * fields match this install. The fields checked are platform, app type, game channel, dispatch
 * channel, version name, version code and, optionally, product. appendConfig runs two passes over
 * the source keys. The first flattens the function switch and text arrays into top-level keys. The
 * second filters template_attributes and, for other array values, either keeps every valid node or
 * merges the first valid node's non-reserved fields. Dispatch-channel matching depends on a static
 * whitelist that loadChannelWhitelist or setChannelWhitelist must fill beforehand, or whitelisted
 * channels are not mapped to official.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.channel.Channel;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.setting2.ReactBundleSetting;

public class ConfigFilter {

    /**
     * copyNonReserved skips these targeting keys, so filter metadata never lands in the merged
     * config.
     */
    private static List<String> reservedKeys = Arrays.asList("begin_time", "end_time", "product", "id", "platform", "app_type_list", "app_channel_list");
    /**
     * Channels listed here must match a dispatch entry literally; every other channel matches only
     * "other_channel".
     */
    private static List<String> platformChannels = Arrays.asList("official", "xiaomi", "huawei", "oppo", "vivo", "tencent", "honor");
    /**
     * Copy-on-write so isDispatchChannel can iterate while setChannelWhitelist replaces the
     * list.
     */
    private static volatile List<String> channelWhitelist = new CopyOnWriteArrayList<>();
    /**
     * Handled only by applyFunctionConfig in the first pass and skipped in the second.
     */
    private final static List<String> functionConfigKeys = Arrays.asList("function_switch_config", "function_text_config");

    /**
     * Any exception from appendConfig is reported instead of propagated, so thisJson may be left
     * partly merged.
     */
    public static void appendConfigSafe(JSONObject thisJson, JSONObject originJson, boolean localTemplate, String filterProduct) throws JSONException {
        try {
            appendConfig(thisJson, originJson, localTemplate, filterProduct);
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * Only JSONArray values and template_attributes are merged in the second pass; scalar or
     * object values in originJson are never copied.
     */
    public static void appendConfig(JSONObject thisJson, JSONObject originJson, boolean localTemplate, String filterProduct) throws JSONException {
        if (originJson == null) {
            return;
        }
        // Maps each valid template_key to its node, and its keep_array flag decides below how an
        // array value is merged.
        JSONObject templateAttributes = buildTemplateAttributes(originJson, localTemplate);
        LogHelper.debug("config", String.format("append templateAttributes:%s:%s", "", templateAttributes));
        Iterator<String> iterator = originJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = originJson.opt(key);
            applyFunctionConfig(thisJson, key, value, filterProduct);
        }
        iterator = originJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = originJson.opt(key);
            if (functionConfigKeys.contains(key)) {
                // 功能总开关、功能文案配置已单独逻辑进行加载更新，此处不进行替换
                continue;
            }
            if (TextUtils.equals(key, "template_attributes")) {
                // A template_attributes value that is not an array throws ClassCastException,
                // which only appendConfigSafe catches.
                JSONArray valuesOrigin = (JSONArray) value;
                JSONArray values = new JSONArray();
                for (int i = 0; i < valuesOrigin.length(); i++) {
                    JSONObject node = valuesOrigin.optJSONObject(i);
                    if (!isValid(node, filterProduct)) {
                        continue;
                    }
                    values.put(node);
                }
                // Replaces the previous value even when every node was filtered out and the array
                // is empty.
                thisJson.put(key, values);
                continue;
            }
            if (value instanceof JSONArray) {
                JSONArray valuesOrigin = (JSONArray) value;
                // Example: for key "banner", a valid template
                // {"template_key":"banner","keep_array":true} keeps all valid nodes as an array
                // under "banner". Without such a template, only the first valid node's fields are
                // copied onto thisJson's top level.
                boolean ignoreArrayType = !(templateAttributes.has(key) && templateAttributes.getJSONObject(key).optBoolean("keep_array", false));
                JSONArray values = new JSONArray();
                for (int i = 0; i < valuesOrigin.length(); i++) {
                    // Non-object elements yield null, which isValid rejects, so they are skipped.
                    JSONObject node = valuesOrigin.optJSONObject(i);
                    if (!isValid(node, filterProduct)) {
                        continue;
                    }
                    if (ignoreArrayType) {
                        // 只合并第一个有效节点
                        copyNonReserved(thisJson, node);
                        break;
                    } else {
                        values.put(node);
                    }
                }
                if (!ignoreArrayType) {
                    // Leaving the key untouched keeps whatever value thisJson already had.
                    if (values.length() == 0) {
                        LogHelper.debug("config", "append_config_empty key=" + key);
                        continue;
                    } else {
                        LogHelper.debug("config", String.format("append array:%s:%s", key, values));
                        thisJson.put(key, values);
                    }
                }
            }
        }
    }

    /**
     * Each valid item writes its "value" under its own "key" at top level, as a boolean or a
     * string, and a later item with the same key overwrites an earlier one. getJSONObject throws
     * if an element is not an object.
     */
    private static boolean applyFunctionConfig(JSONObject thisJson, String key, Object value, String filterProduct) throws JSONException {
        if ("function_switch_config".equals(key)) {
            if (value instanceof JSONArray) {
                JSONArray arr = (JSONArray) value;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    if (isValid(item, filterProduct)) {
                        thisJson.put(item.optString("key"), item.optBoolean("value"));
                    }
                }
            }
            return true;
        }
        if ("function_text_config".equals(key)) {
            if (value instanceof JSONArray) {
                JSONArray arr = (JSONArray) value;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    if (isValid(item, filterProduct)) {
                        thisJson.put(item.optString("key"), item.optString("value"));
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isAppTypeMatch(JSONObject node) {
        // A missing or empty app_type_list matches every platform.
        return containsValue(node.optJSONArray("app_type_list"), ChannelConfig.getInstance().getPlatform());
    }

    /**
     * An empty bound is not checked, and a bound that fails isValidVersion rejects the node
     * outright.
     */
    public static boolean isVersionInRange(String startVersion, String endVersion) {
        if (!TextUtils.isEmpty(startVersion)) {
            if (!AppUtils.isValidVersion(startVersion)) {
                return false;
            }
            if (AppUtils.compareWithCurrentVersion(startVersion) < 0) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(endVersion)) {
            if (!AppUtils.isValidVersion(endVersion)) {
                return false;
            }
            if (AppUtils.compareWithCurrentVersion(endVersion) > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAppVersionMatch(JSONObject node) {
        return isVersionInRange(node.optString("min_app_version"), node.optString("max_app_version"));
    }

    public static boolean isVersionCodeMatch(JSONObject node) {
        // A missing min reads as 0 and a missing max as Integer.MAX_VALUE, so absent bounds do not
        // restrict.
        return AppUtils.isVersionCodeInRange(node.optInt("min_app_version_code"), node.optInt("max_app_version_code", Integer.MAX_VALUE));
    }

    public static boolean isValid(JSONObject node) {
        return isValid(node, null);
    }

    public static boolean isValid(JSONObject node, @Nullable String filterProduct) {
        boolean ret = isValidAll(node, filterProduct);
        // Test builds log every checked node, whether or not it passed.
        if (BuildType.isTest()) {
            LogHelper.debug("config.ignore", String.valueOf(node));
        }
        return ret;
    }

    /**
     * Checks stop at the first failure, and the product is checked only when filterProduct is
     * non-empty.
     */
    private static boolean isValidAll(JSONObject node, @Nullable String filterProduct) {
        if (node == null) {
            return false;
        }
        if (!isPlatformMatch(node)) {
            return false;
        }
        if (!isAppTypeMatch(node)) {
            return false;
        }
        if (!isGameChannelMatch(node)) {
            return false;
        }
        if (!isDispatchChannelMatch(node)) {
            return false;
        }
        if (!isAppVersionMatch(node)) {
            return false;
        }
        if (!isVersionCodeMatch(node)) {
            return false;
        }
        if (!TextUtils.isEmpty(filterProduct)) {
            if (!(isProductMatch(node, filterProduct))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDispatchChannelMatch(JSONObject config) {
        // A null value makes matchesList use the predicate, and an empty entry in the list matches
        // any channel.
        return matchesList(config.optJSONArray("dispatch_channel_list"), null, dispatchChannel -> isDispatchChannel(dispatchChannel));
    }

    public static boolean isGameChannelMatch(JSONObject node) {
        // Installs that are not game-channel builds skip this check entirely.
        if (!ChannelConfig.getInstance().isGameChannel()) {
            return true;
        }
        JSONArray channelList = node.optJSONArray("game_channel_list");
        // game_channel_list 兼容已有配置，若未配置则继续使用 app_channel_list
        if (channelList == null || channelList.length() == 0) {
            channelList = node.optJSONArray("app_channel_list");
        }
        // 兼容未统一处理的 offical
        if (channelList != null && channelList.toString().contains("offical")) {
            // The official name is appended to the node's own array, so the change persists in the
            // source JSON.
            channelList.put(Channel.OFFICIAL.getChannelName());
        }
        return containsValue(channelList, CbgApp.getGameChannel());
    }

    public static boolean containsValue(JSONArray array, String value) {
        return matchesList(array, value, null);
    }

    /**
     * A null or empty list means "no restriction" and returns true. Otherwise any element equal to
     * value, or accepted by filter when one is given, makes it true.
     */
    private static boolean matchesList(JSONArray array, String value, CollectionUtils.Predicate<String> filter) {
        if (array == null || array.length() == 0) {
            return true;
        }
        for (int i = 0; i < array.length(); i++) {
            String v = array.optString(i);
            if (filter == null) {
                if (TextUtils.equals(v, value)) {
                    return true;
                }
            } else {
                if (filter.filter(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPlatformMatch(JSONObject node) {
        // When a platform list is present, it must contain "android".
        return containsValue(node.optJSONArray("platform"), "android");
    }

    public static boolean isProductMatch(JSONObject node, String product) {
        return containsValue(node.optJSONArray("product"), product);
    }

    /**
     * Values are copied by reference, and a put failure is logged for that key while the loop
     * continues.
     */
    public static void copyNonReserved(JSONObject toJson, JSONObject fromJson) {
        Iterator<String> iterator = fromJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (reservedKeys.contains(key)) {
                continue;
            }
            try {
                toJson.put(key, fromJson.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadChannelWhitelist() {
        try {
            // If parsing fails, the previous whitelist stays in place.
            setChannelWhitelist(JsonBundleUtils.parseList(ReactBundleSetting.getInstance().otherOfficialDispatchChannelList.getValue(), String[].class));
        } catch (Exception e) {
            LogHelper.logException(e);
        }
    }

    /**
     * Example: with whitelist ["other*"] and channel "other_abc", the channel becomes "official"
     * and matches only an "official" entry. An unlisted channel "foo" that is not in
     * platformChannels matches only "other_channel".
     */
    private static boolean isDispatchChannel(String dispatchChannel) {
        if (TextUtils.isEmpty(dispatchChannel)) {
            return true;
        }
        String channel = CbgApp.getChannel();
        boolean isOther = true;
        if (!channelWhitelist.isEmpty()) {
            // 在白名单中的渠道用 官方 渠道替代
            for (String whiteItem : channelWhitelist) {
                if (TextUtils.isEmpty(whiteItem)) {
                    continue;
                }
                if (whiteItem.equals(channel)) {
                    isOther = false;
                    break;
                }
                // 通配符匹配
                if ("other*".equals(whiteItem) && channel.startsWith("other")) {
                    isOther = false;
                    break;
                }
            }
            if (!isOther) {
                channel = "official";
            }
        }
        if (platformChannels.contains(channel)) {
            return dispatchChannel.equals(channel);
        }
        return dispatchChannel.equals("other_channel");
    }

    public static JSONObject buildTemplateAttributes(JSONObject json, boolean localTemplate) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray attributes = json.optJSONArray("template_attributes");
        // Non-local merges take their templates from the global manual center config and ignore
        // the passed json.
        if (!localTemplate) {
            attributes = GlobalManualCenterConfig.getInstance().getConfigJson().optJSONArray("template_attributes");
        }
        if (attributes != null) {
            for (int i = 0; i < attributes.length(); i++) {
                JSONObject node = attributes.getJSONObject(i);
                // getString throws when template_key is absent, before validity is checked, and
                // that exception propagates out of appendConfig.
                final String templateKey = node.getString("template_key");
                if (!isValid(node)) {
                    continue;
                }
                if (TextUtils.isEmpty(templateKey)) {
                    continue;
                }
                // A later node with the same template_key replaces an earlier one.
                result.put(templateKey, node);
            }
        }
        return result;
    }

    public static void setChannelWhitelist(List<String> whitelist) {
        // The caller's list is copied, and the volatile write publishes the new list while ongoing
        // iterations keep the old one.
        channelWhitelist = new CopyOnWriteArrayList<>(whitelist);
    }
}
