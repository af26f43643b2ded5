/*
 * Decides whether a URL may trigger inner actions by matching its host against domain lists from
 * the global manual-center config. There is a general whitelist, plus per-source lists keyed by
 * the referrer's host. getSourceLevel combines these checks into level 20 for allowed sources and
 * 10 otherwise, and isAllowedActionEvent applies the general whitelist to an action event's url
 * query parameter. Each method except hostMatchesDomain may be answered by ThunderUtil first when
 * the static thunder field is set.
 */
package com.netease.cbg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.KeyValue;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.xyqcbg.model.ActionEvent;

import java.util.List;

import org.json.JSONObject;

public class UrlWhitelist {

    public static Thunder thunder;
    public static boolean isAllowedActionEvent(ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent}, argTypes, null, thunder, true, 17555)) {
                return (boolean) ThunderUtil.drop(new Object[]{actionEvent}, argTypes, null, thunder, true, 17555);
            }
        }
        ThunderUtil.canTrace(17555);
        // Checks the "url" query parameter of the event's own url. When that parameter is absent
        // the check receives null and returns false.
        return isUrlInWhitelist(Uri.parse(actionEvent.url).getQueryParameter("url"));
    }

    private static boolean hostMatchesList(String url, List<String> list) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{url, list}, argTypes, null, thunder, true, 17553)) {
                return (boolean) ThunderUtil.drop(new Object[]{url, list}, argTypes, null, thunder, true, 17553);
            }
        }
        ThunderUtil.canTrace(17553);
        // An empty list, an empty URL, or a URL without a host never matches.
        if (CollectionUtils.isEmpty(list) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        for (String item : list) {
            if (!TextUtils.isEmpty(host) && hostMatchesDomain(host, item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hostMatchesDomain(String host, String domain) {
        // A leading dot means subdomains only: ".a.com" matches "b.a.com" but not "a.com". Without
        // the dot, "a.com" matches "a.com" and "b.a.com" but not "ba.com", because the suffix must
        // begin with a dot.
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static boolean isAllowedForSource(String key, String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, url}, argTypes, null, thunder, true, 17552)) {
                return (boolean) ThunderUtil.drop(new Object[]{key, url}, argTypes, null, thunder, true, 17552);
            }
        }
        ThunderUtil.canTrace(17552);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return false;
        }
        // Each entry pairs a source key with its own domain list. Any entry whose key equals the
        // given key and whose list matches the URL allows it, so every entry with a duplicate key
        // is tried.
        List<KeyValue<String, List<String>>> list = GlobalManualCenterConfig.getInstance().innerActionAdditionWhiteList.getValue();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }

        for (KeyValue<String, List<String>> stringListKeyValue : list) {
            if (TextUtils.equals(stringListKeyValue.key, key) &&
                    hostMatchesList(url, stringListKeyValue.value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrlInWhitelist(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 17554)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 17554);
            }
        }
        ThunderUtil.canTrace(17554);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<String> list = GlobalManualCenterConfig.getInstance().innerActionWhiteList.getValue();
        // An empty whitelist is reported with the whole config JSON, or with "data is null", but
        // the check still runs and then refuses every URL.
        if (CollectionUtils.isEmpty(list)) {
            JSONObject whiteListConfig = GlobalManualCenterConfig.getInstance().getConfigJson();
            if (whiteListConfig != null) {
                EventTracker.getInstance().trackException("WhiteList is empty", whiteListConfig.toString());
            } else {
                EventTracker.getInstance().trackException("WhiteList is empty", "data is null");
            }
        }
        return hostMatchesList(url, list);
    }

    private static boolean isFileUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 17551)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 17551);
            }
        }
        ThunderUtil.canTrace(17551);
        return !TextUtils.isEmpty(url) && url.startsWith("file:///");
    }

    /**
     * 获取来源级别
     *
     * @param url      被加载的url
     */
    public static int getSourceLevel(String url, String referrer) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{url, referrer}, argTypes, null, thunder, true, 17550)) {
                return (int) ThunderUtil.drop(new Object[]{url, referrer}, argTypes, null, thunder, true, 17550);
            }
        }
        ThunderUtil.canTrace(17550);
        if (TextUtils.isEmpty(url)) {
            return 10;
        }
        if (TextUtils.equals(url, "source_inner")) {
            return 20;
        }
        if (isFileUrl(url)) {
            return 20;
        }
        if (isUrlInWhitelist(url)) {
            return 20;
        }
        // 按 referrer 的 host 查找对应的白名单
        if (!TextUtils.isEmpty(referrer)) {
            // InnerActionManager reduces the referrer to its host, which becomes the key into the
            // per-source lists.
            String referrerHost = InnerActionManager.getHostFromUrl(referrer);
            if (isAllowedForSource(referrerHost, url)) {
                return 20;
            }
        }
        return 10;
    }
}
