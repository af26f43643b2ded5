/*
 * Turns a configured advertisement into tracking and navigation. handleAdvertise fills {{name}}
 * placeholders in the ad URL and records a click event when the ad has a tid. It then branches on
 * the ad type to open a browser (optionally after a URS login), a topic web page, or an in-app
 * route or web page through openInnerUrl. One shared instance is built lazily by instanceHolder
 * and returned by getInstance. Each method first checks the static thunder field: when it is set
 * and ThunderUtil.canDrop accepts the call, ThunderUtil.drop or dropVoid supplies the outcome and
 * the body is skipped; otherwise ThunderUtil.canTrace runs with the same number and the body
 * follows.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLauncher;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.model.ActionEvent;

import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import tracking.ClickEvent;
import account.login.LoginManager;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AdvertiseLauncher so the base class can hand ads to launch. There are no instance
 * fields, so the one shared instance carries no per-caller state.
 */
public class AdLauncher extends AdvertiseLauncher {
    /**
     * Read at the start of each outer method; while it is null, canDrop is never consulted and
     * every body runs normally.
     */
    public static Thunder thunder;
    /**
     * Builds the single AdLauncher on the first get(). The anonymous subclass declares its own
     * thunder, separate from the outer field, and that field guards init.
     */
    private static final LazyValue<AdLauncher> instanceHolder = new LazyValue<AdLauncher>() {
        public static Thunder thunder;

        @Override
        protected AdLauncher init() {
            Thunder localThunder = thunder;
            if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 16948)) {
                return (AdLauncher) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16948);
            } else {
                ThunderUtil.canTrace(16948);
                return new AdLauncher();
            }
        }
    };
    /**
     * Maps an ad tid to a traffic-info key. Only top_banner has an entry, so any other tid gets an
     * empty key in handleAdvertise.
     */
    private static HashMap<String, String> trafficInfoKeyMap = new HashMap<>();
    /**
     * Maps an ad tid to a traffic-info value; handleAdvertise falls back to an empty string when a
     * tid has no entry.
     */
    private static HashMap<String, String> trafficInfoValueMap = new HashMap<>();

    static {
        trafficInfoKeyMap.put("top_banner", "f_top_banner");
    }

    /**
     * Does nothing when adv.url is empty, not even tracking. logParams may be null or empty. args
     * is passed on only to openInnerUrl, for inner_action and webview ads.
     */
    public void handleAdvertise(Context context, Advertise adv, Bundle args, HashMap<String, String> logParams) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, Advertise.class, Bundle.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{context, adv, args, logParams}, paramTypes, this, localThunder, false, 16897)) {
                ThunderUtil.dropVoid(new Object[]{context, adv, args, logParams}, paramTypes, this, thunder, false, 16897);
                return;
            }
        }

        ThunderUtil.canTrace(16897);
        if (!TextUtils.isEmpty(adv.url)) {
            final String TYPE = adv.type;
            String advTid = adv.tid;
            String url;
            // A placeholder failure must not block the click: the exception is reported and the
            // raw URL is used unchanged.
            try {
                url = this.replacePlaceholders(context, adv.url);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
                url = adv.url;
            }

            String title = adv.title;
            // isXyq is false when no default factory exists, which also keeps the topic branch
            // from dereferencing a null factory.
            boolean isXyq = ProductFactory.getDefaultFactory() != null && ProductFactory.getDefaultFactory().isXyq();
            // A null tid, or a tid with no entry, gives empty strings. The traffic info is
            // attached to the raw adv.url, not the placeholder-filled url.
            String trafficInfoKey = trafficInfoKeyMap.get(adv.tid) != null ? trafficInfoKeyMap.get(adv.tid) : "";
            String trafficInfoValue = trafficInfoValueMap.get(adv.tid) != null ? trafficInfoValueMap.get(adv.tid) : "";
            UserPageTracingInfo.Companion.passTrafficInfoToCertainUrl(context, adv.url, trafficInfoKey, trafficInfoValue);
            BaseLogEvent eventLog;
            // Click tracking runs only for ads with a non-empty tid and happens before navigation,
            // so it is recorded even for types the switch ignores.
            if (!TextUtils.isEmpty(advTid)) {
                eventLog = (new ClickEvent(advTid, "")).clone();
                // Fields from adv.log_data are copied first, then any logParams are added.
                copyLogData(eventLog, adv);
                if (logParams != null && logParams.size() > 0) {
                    eventLog.addStringParams(logParams);
                }

                eventLog.putString("action_type", TYPE);
                // action_url records the placeholder-filled URL, and the popup event is keyed by
                // the ad id as a string, e.g. id 7 gives "7".
                EventTracker.getInstance().trackPopupEvent(eventLog.putString("action_url", url), String.valueOf(adv.id));
            }

            // TYPE must be non-null here, since a switch on a null String throws
            // NullPointerException; unknown types fall to default and open nothing.
            switch (TYPE) {
                case "browser_with_login":
                    this.openBrowser(context, url, true);
                    break;
                case "topic":
                    // Topic ads open only on the xyq product; on any other product they are
                    // skipped without feedback.
                    if (isXyq) {
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("key_advertise_tag_key", this.buildAdTracingJson(adv));
                        intent.putExtra("key_param_title", title);
                        int serverId = 0;
                        Server server = ProductFactory.getDefaultFactory().getServerInfoStore().getCurrentServer();
                        if (server != null) {
                            serverId = server.serverid;
                        }

                        // The ad URL is appended to the user base URL with the server id as one
                        // more query parameter; with url topic.html?id=12 and no current server,
                        // the page gets the base URL followed by topic.html?id=12&serverid=0.
                        intent.putExtra("key_param_url", ApiUrlBuilder.getUserBaseUrl(ProductFactory.getDefaultFactory()) + url + "&serverid=" + serverId);
                        intent.putExtra("key_param_show_message_menu", true);
                        intent.putExtra("key_param_show_share",
                                ProductFactory.getDefaultFactory().getConfig().getBoolean("show_activity_share", true));
                        intent.putExtra("key_param_share_desc", "我在梦幻藏宝阁发现了这个专题，东西特别棒！");

                        // If the query cannot be parsed, neither the topic id nor the advertise id
                        // is added, but the page still opens.
                        try {
                            String topicId = (String) UrlUtils.parseQuery(url).get("id");
                            intent.putExtra("key_param_topic_id", topicId);
                            intent.putExtra("key_param_advertise_id", adv.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        context.startActivity(intent);
                    }
                    break;
                case "browser":
                    this.openBrowser(context, url, false);
                    break;
                case "inner_action":
                case "webview": {
                    // isXyq is passed as fromKeywrodV2Tab, so the tracing JSON is attached only on
                    // xyq; isFromKeyWordV2 is always false from this path.
                    this.openInnerUrl(context, adv, title, url, TYPE, args, isXyq,
                                false);
                    break;
                }
                default:
                    break;
            }

        }
    }

    // Replaces each {{name}} placeholder in the url with the matching device info or page router value.
    public String replacePlaceholders(Context context, String url) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, paramTypes, this, localThunder, false, 16901)) {
                return (String) ThunderUtil.drop(new Object[]{context, url}, paramTypes, this, thunder, false, 16901);
            }
        }

        ThunderUtil.canTrace(16901);
        // Null or empty URLs are returned as given.
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            // The pattern matches two braces, zero or more word characters and two braces, so {{}}
            // matches but {{a-b}} does not. The first find only short-circuits URLs without
            // placeholders, and reset rewinds the matcher for the full scan.
            Matcher m = Pattern.compile("\\{{2}\\w*\\}{2}").matcher(url);
            if (!m.find()) {
                return url;
            } else {
                m.reset();
                Map<String, String> fields = new HashMap<>();
                // Router params are refreshed, converted to strings with null values dropped, and
                // merged over the device info, so a router param wins when both share a key.
                HashMap deviceInfo = EventTracker.getInstance().getDeviceInfo();
                HashMap<String, String> logParams = new HashMap<>();
                app.router2.CbgParamsRouterHandler.INSTANCE.refreshParams();
                for (Map.Entry<String, Object> param : app.router2.CbgParamsRouterHandler.INSTANCE.getParams().entrySet()) {
                    if (param.getValue() != null) {
                        logParams.put(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                deviceInfo.putAll(logParams);

                // Collects each distinct placeholder name that has a non-empty value; blank names,
                // unknown names and empty values leave their placeholder in the URL.
                while (m.find()) {
                    String token = m.group();
                    if (token.startsWith("{{") && token.endsWith("}}")) {
                        String fieldName = token.substring(2, token.length() - 2);
                        if (!TextUtils.isEmpty(fieldName.trim())) {
                            String fieldValue = deviceInfo.get(fieldName) != null ? deviceInfo.get(fieldName).toString() : null;
                            if (!TextUtils.isEmpty(fieldValue)) {
                                fields.put(fieldName, fieldValue);
                            }
                        }
                    }
                }

                if (!fields.isEmpty()) {
                    Iterator<Map.Entry<String, String>> entryIterator = fields.entrySet().iterator();

                    while (entryIterator.hasNext()) {
                        Map.Entry<String, String> entry = entryIterator.next();
                        // replaceAll swaps every occurrence of the placeholder, and
                        // quoteReplacement keeps $ and \ in values literal. For example, with uid
                        // mapped to 42, a?u={{uid}}&x={{nope}} becomes a?u=42&x={{nope}}.
                        url = url.replaceAll(String.format("\\{\\{%s\\}\\}", entry.getKey()), Matcher.quoteReplacement(entry.getValue()));
                    }
                }

                return url;
            }
        }
    }

    /**
     * Returns a JSON string with keyword_ad set to the ad tid and item_id_ad to its id. A
     * JSONException is only logged, and whatever was put before it is still returned.
     */
    private String buildAdTracingJson(Advertise advertise) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, paramTypes, this, localThunder, false, 16902)) {
                return (String) ThunderUtil.drop(new Object[]{advertise}, paramTypes, this, thunder, false, 16902);
            }
        }

        ThunderUtil.canTrace(16902);
        JSONObject json = new JSONObject();

        try {
            json.put("keyword_ad", advertise.tid);
            json.put("item_id_ad", advertise.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Tracks an ad_config_url_error event carrying the ad's tid, type and url; openInnerUrl calls
     * it when the configured type does not match the URL's form.
     */
    private void reportConfigError(Advertise advertise) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, paramTypes, this, localThunder, false, 16900)) {
                ThunderUtil.dropVoid(new Object[]{advertise}, paramTypes, this, thunder, false, 16900);
                return;
            }
        }

        ThunderUtil.canTrace(16900);
        Map<String, String> params = new HashMap<>();
        params.put("ad_key", advertise.tid);
        params.put("url_type", advertise.type);
        params.put("url", advertise.url);
        EventTracker.getInstance().track((new AppErrorEvent("ad_config_url_error", "广告位打开方式配置异常")).clone()
                .addStringParams(params));
    }

    /**
     * With needLogin false the URL opens directly. With needLogin true and a URS-only login,
     * loginWithUrsFlagged runs: success opens the ticket's recommend URL and failure falls back to
     * the plain URL. Any other login state opens the plain URL directly.
     */
    public void openBrowser(Context context, String url, boolean needLogin) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, url, new Boolean(needLogin)}, paramTypes, this, localThunder, false, 16898)) {
                ThunderUtil.dropVoid(new Object[]{context, url, new Boolean(needLogin)}, paramTypes, this, thunder, false, 16898);
                return;
            }
        }

        ThunderUtil.canTrace(16898);
        if (!needLogin) {
            WebNavigator.pageRouter.openUrl(context, url);
        } else {
            if (LoginInformation.getInstance().isUrsOnlyLogin()) {
                LoginManager.getInstance().loginWithUrsFlagged(context, url, true, new URSdkHelper.WebTicketCallback() {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess2(WebTicket ticket) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] paramTypes = new Class[]{WebTicket.class};
                            if (ThunderUtil.canDrop(new Object[]{ticket}, paramTypes, this, localThunder, false, 16254)) {
                                ThunderUtil.dropVoid(new Object[]{ticket}, paramTypes, this, thunder, false, 16254);
                                return;
                            }
                        }

                        ThunderUtil.canTrace(16254);
                        String urlWithTicket = ticket.getRecommendUrl();
                        WebNavigator.pageRouter.openUrl(context, urlWithTicket);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        Thunder localThunder = thunder;
                        if (localThunder != null) {
                            Class[] paramTypes = new Class[]{Integer.TYPE, String.class};
                            if (ThunderUtil.canDrop(new Object[]{new Integer(errorCode), message}, paramTypes, this, localThunder, false, 16255)) {
                                ThunderUtil.dropVoid(new Object[]{new Integer(errorCode), message}, paramTypes, this, thunder, false, 16255);
                                return;
                            }
                        }

                        ThunderUtil.canTrace(16255);
                        WebNavigator.pageRouter.openUrl(context, url);
                    }
                });
            } else {
                WebNavigator.pageRouter.openUrl(context, url);
            }

        }
    }

    /**
     * Scheme URLs are dispatched as an ActionEvent through UrlActionRouter; all other URLs open as
     * a web page. A webview ad with a scheme URL, or an inner_action ad with a plain URL, is
     * reported as a config error but still opened. type must be non-null; a null advertise skips
     * both the report and the tracing JSON.
     */
    public void openInnerUrl(Context context, Advertise advertise, String title, String url, String type, Bundle args,
                             boolean fromKeywrodV2Tab, boolean isFromKeyWordV2) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, Advertise.class, String.class, String.class, String.class, Bundle.class, Boolean.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, advertise, title, url, type, args, new Boolean(fromKeywrodV2Tab), new Boolean(isFromKeyWordV2)}, paramTypes, this, localThunder, false, 16899)) {
                ThunderUtil.dropVoid(new Object[]{context, advertise, title, url, type, args, new Boolean(fromKeywrodV2Tab), new Boolean(isFromKeyWordV2)}, paramTypes, this, thunder, false, 16899);
                return;
            }
        }

        ThunderUtil.canTrace(16899);
        if (UrlActionRouter.getInstance().isSchemeUrl(url)) {
            if (type.equals("webview") && advertise != null) {
                this.reportConfigError(advertise);
            }

            ActionEvent event = new ActionEvent(url);
            if (fromKeywrodV2Tab && advertise != null) {
                event.tag_key = this.buildAdTracingJson(advertise);
            }

            event.isFromKeyWordV2 = isFromKeyWordV2;
            UrlActionRouter.getInstance().dispatchEvent(context, event);
        } else {
            if (type.equals("inner_action") && advertise != null) {
                this.reportConfigError(advertise);
            }

            Bundle extra = new Bundle();
            if (fromKeywrodV2Tab && advertise != null) {
                extra.putString("key_advertise_tag_key", this.buildAdTracingJson(advertise));
            }

            // args are merged after the tracing key, so an args entry named key_advertise_tag_key
            // replaces it.
            if (args != null) {
                extra.putAll(args);
            }

            WebNavigator.PageRouter.openWebPage(context, url, title, extra);
        }
    }

    /**
     * Entry point called through AdvertiseLauncher. It delegates with null logParams, so only the
     * ad's own log_data goes into tracking.
     */
    @Override
    public void launch(Context context, Advertise adv, Bundle args) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, Advertise.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, adv, args}, paramTypes, this, localThunder, false, 16895)) {
                ThunderUtil.dropVoid(new Object[]{context, adv, args}, paramTypes, this, thunder, false, 16895);
                return;
            }
        }

        ThunderUtil.canTrace(16895);
        this.handleAdvertise(context, adv, args, null);
    }

    /**
     * Static, so the thunder check passes no instance; otherwise it returns the lazily built
     * shared instance.
     */
    public static AdLauncher getInstance() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, null, localThunder, true, 16893)) {
            return (AdLauncher) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16893);
        } else {
            ThunderUtil.canTrace(16893);
            return instanceHolder.get();
        }
    }

    /**
     * Copies each log_data key into the event params as a string via optString; null or empty
     * log_data adds nothing.
     */
    public static void copyLogData(BaseLogEvent event, Advertise adv) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{BaseLogEvent.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{event, adv}, paramTypes, null, localThunder, true, 16896)) {
                ThunderUtil.dropVoid(new Object[]{event, adv}, paramTypes, null, thunder, true, 16896);
                return;
            }
        }

        ThunderUtil.canTrace(16896);
        JSONObject logData = adv.log_data;
        if (logData != null && logData.length() > 0) {
            Iterator<String> keyIterator = logData.keys();

            while (keyIterator.hasNext()) {
                String logKey = keyIterator.next();
                String logValue = logData.optString(logKey);
                event.getParams().put(logKey, logValue);
            }
        }

    }

}
