/*
 * Builds origin-only base URLs (scheme, host and any port other than 80) for the center server and
 * for the current product's server, with test-server settings taking priority over configured
 * roots. getCenterHttpUrlBase and getHttpUrlBase each take the first non-empty value from three
 * sources: an HTTPS test URL (only while the HTTPS test switch is on), a plain test URL, and a
 * configured root. Each then cuts that value down with filterUrlBase. The center result also goes
 * through fixDevHost, which switches it between the two dev hosts to match the one the product
 * base uses. The Cgi variants append a fixed path to those bases.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;

import java.net.URI;
import java.net.URISyntaxException;

public class HttpUrlBaseResolver {
    /**
     * When set, every method here first asks ThunderUtil.canDrop and, if it agrees, returns
     * ThunderUtil.drop's result instead of running its own body.
     */
    public static Thunder thunder;

    public static String getCenterHttpUrlBase(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1700)) {
                return (String) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 1700);
            }
        }
        String result = null;
        if (DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.isTrue()) {
            result = DefaultSetting.getInstance().mString_TestServerUrlHttps.value();
        }
        if (TextUtils.isEmpty(result)) {
            result = DefaultSetting.getInstance().mString_TestServerUrl.value();
        }
        if (TextUtils.isEmpty(result)) {
            result = GlobalConfig.getInstance().cgiRootUrl;
        }
        result = filterUrlBase(result);
        return fixDevHost(context, result);
    }

    public static String filterUrlBase(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, null, thunder, true, 1701)) {
                return (String) ThunderUtil.drop(new Object[]{url}, cs, null, thunder, true, 1701);
            }
        }
        // Null or empty input yields "", so with no URL configured and no current product
        // getCenterCgiHttpUrlBase returns just "/cgi/".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URI uri = new URI(url);

            int port = uri.getPort();
            // no port suffix for the default port or when the URL has none
            String portStr = port == 80 || port == -1 ? "" : ":" + port;
            return String.format("%s://%s%s", uri.getScheme(), uri.getHost(),
                    portStr);
        } catch (URISyntaxException e) {
            // A malformed URL is logged and then treated like an empty one.
            e.printStackTrace();
            return "";
        }
    }

    private static String fixDevHost(Context context, String url) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, cs, null, thunder, true, 1702)) {
                return (String) ThunderUtil.drop(new Object[]{context, url}, cs, null, thunder, true, 1702);
            }
        }
        // getHttpUrlBase dereferences ProductFactory.getCurrent() without a check, so without a
        // current product the URL is returned unchanged before that call is reached.
        if (ProductFactory.getCurrent() == null) {
            return url;
        }
        String host = getHttpUrlBase(context);
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url)) {
            // Example: with the product base on dev.host.example and the center URL on
            // dev2.host.example, the center URL is rewritten to dev.host.example; the reverse case
            // swaps the other way, and every occurrence is replaced.
            if (host.contains("dev.host.example") && url.contains
                    ("dev2.host.example")) {
                url = url.replace("dev2.host.example", "dev.host.example");
            } else if (host.contains("dev2.host.example") && url.contains(
                    "dev.host.example")) {
                url = url.replace("dev.host.example", "dev2.host.example");
            }
        }
        return url;
    }

    public static String getCenterCgiHttpUrlBase(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1703)) {
                return (String) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 1703);
            }
        }
        return getCenterHttpUrlBase(context) + "/cgi/";
    }

    public static String getHttpUrlBase(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1704)) {
                return (String) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 1704);
            }
        }
        String result = null;
        if (DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.isTrue()) {
            // The switch comes from the global DefaultSetting but the URLs come from the current
            // product's setting, so a current product must exist when this runs.
            result = ProductFactory.getCurrent().getProductSetting().mString_TestServerUrlHttps.value();
        }
        if (TextUtils.isEmpty(result)) {
            result = ProductFactory.getCurrent().getProductSetting().mString_TestServerUrl.value();
        }
        if (TextUtils.isEmpty(result)) {
            result = ProductFactory.getCurrent().Config.cgiRootUrlAndroid;
            if (result.contains("/cbg-center")) {
                result = result.replace("/cbg-center", "");
            }
        }
        result = filterUrlBase(result);
        return result;
    }

    public static String getCgiHttpUrlBase(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1705)) {
                return (String) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 1705);
            }
        }
        return getHttpUrlBase(context) + "/cbg-center/";
    }
}
