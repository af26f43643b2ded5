/*
 * Holds the app's global settings, read from a JSON config made of a manual file and an
 * environment file and kept in one lazily created instance. After the base load runs, loadConfig
 * passes the parsed mData to initData. initData copies required and optional keys into fields
 * through loadData, builds a ConfigAsyncHttp that asks this object for its root URLs, and adds the
 * configured jump schemes to IntentWebHook's shared set. The ConfigString, ConfigBoolean and
 * ConfigArray fields are each built with a JSON key and this object as owner. Every method except
 * the constructor and getCheckAndroidUpdateUrl first checks the static thunder; when
 * ThunderUtil.canDrop accepts the call, the body is skipped and ThunderUtil.drop supplies the
 * result.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.HttpUrlBaseResolver;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbgbase.staticfiles.configs.ConfigArray;
import com.netease.cbgbase.staticfiles.configs.ConfigBoolean;
import com.netease.cbgbase.staticfiles.configs.ConfigString;
import com.netease.cbgbase.web.hook.IntentWebHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConfigAsyncHttp.IRootUrl so that the client created in initData takes its base URLs
 * from getHttpUrl and getHttpsUrl.
 */
public class GlobalConfig extends BaseEnvStaticConfig implements ConfigAsyncHttp.IRootUrl {
    public static final String HTTP_TRACE_URL_BASE = "http://tracer.example/1.gif";
    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    private static GlobalConfig instance;
    /**
     * Read from check_android_update_url2; it is an empty string when the key is missing, because
     * optString is used.
     */
    private String checkAndroidUpdateUrl;
    public String commonCookieDomain;
    public String cgiRootUrl;
    public String httpsCgiRootUrl;
    public String epayUrl;
    public String bindMobileUrl;
    /**
     * The whole JSON object most recently passed to loadData.
     */
    public JSONObject configData;
    public JSONObject homePage;
    /**
     * The raw root_url_config array from mData, or null when that key is absent.
     */
    public JSONArray mRootUrlConfig;
    /**
     * Maps an app type name to its list of login ways; callers read it through getLoginWays.
     */
    public HashMap<String, ArrayList<String>> loginWays;
    /**
     * Icon overrides keyed by game identifier; null when android_channel_game_icons is absent, a
     * case getChannelGameIcon handles.
     */
    private JSONObject channelGameIcons;

    public String forumClientSource;
    public String forumClientType;
    public String bindUrsMobileHelpUrl;
    public String spriteUrl;
    public JSONArray mCountryAndAreaArray;
    public ConfigAsyncHttp mRootHttp;

    public static GlobalConfig getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2044)) {
            return (GlobalConfig) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2044);
        }
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * Passes the manual and env file names to the base class. Java runs the field initializers at
     * the bottom of the class after super returns and before init, so every Config field already
     * exists when loading starts.
     */
    private GlobalConfig() {
        super("global_manual_center.json", "global_manual_center_env.json");
        init();
    }

    /**
     * Reads mData, so it must run only after the base loadConfig has filled it; root_url_config is
     * optional.
     */
    protected void parseManaulConfig() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2045)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2045);
        } else {
            initData(mData);
            mRootUrlConfig = mData.optJSONArray("root_url_config");
        }
    }

    /**
     * Runs in a fixed order: fields are set first, then the HTTP client that reads them back, then
     * the scheme registration. A JSONException from loadData stops the later steps.
     */
    private void initData(JSONObject jsonObject) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this,
                thunder, false, 2046)) {
            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2046);
        } else {
            loadData(jsonObject);
            // A new client is created on every call. It reads its URLs back through this object's
            // IRootUrl methods.
            mRootHttp = new ConfigAsyncHttp(this);

            // The schemes come from the android_support_app_jump_scheme array, and a null list
            // leaves the shared set unchanged. Entries are only added here and never removed, so
            // schemes from an earlier load stay.
            List<String> schemes = mArray_AppJumpScheme.getDatas();
            if (schemes != null) {
                IntentWebHook.sSupportSchemeSet.addAll(schemes);
            }
        }
    }

    @Override
    public void loadConfig() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2047)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2047);
        } else {
            // The base load must come first, because parseManaulConfig reads the mData it fills.
            super.loadConfig();
            parseManaulConfig();
        }
    }


    /**
     * Required keys use get*, which throw JSONException when a key is missing; that stops the load
     * partway, with the earlier fields already set. Optional keys use opt*, which give an empty
     * string or null instead.
     */
    public void loadData(JSONObject jsonObject) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this,
                thunder, false, 2048)) {
            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2048);
            return;
        }
        this.configData = jsonObject;
        this.homePage = jsonObject.getJSONObject("home_page");
        this.checkAndroidUpdateUrl = jsonObject.optString("check_android_update_url2");
        this.commonCookieDomain = jsonObject.getString("common_cookie_domain");
        this.cgiRootUrl = jsonObject.getString("cgi_root_url_android");
        this.cgiRootUrl = jsonObject.getString("cgi_root_url_android");
        this.httpsCgiRootUrl = jsonObject.getString("https_cgi_root_url_android");
        this.epayUrl = jsonObject.getString("epay_url");
        // login_ways is also required, since parseLoginWays throws when it is missing.
        this.loginWays = parseLoginWays(jsonObject);

        this.forumClientSource = jsonObject.optString("forum_client_source");
        this.forumClientType = jsonObject.optString("forum_client_type");
        this.spriteUrl = jsonObject.optString("sprite_url");

        this.bindUrsMobileHelpUrl = jsonObject.optString("bind_urs_mobile_help");
        this.bindMobileUrl = jsonObject.optString("url_bind_mobile");
        this.mCountryAndAreaArray = jsonObject.optJSONArray("oversea_mobile_list");
        this.channelGameIcons = jsonObject.optJSONObject("android_channel_game_icons");
    }

    @Override
    public boolean checkConfigError() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2049)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2049);
        }
        return mString_FileUpdateUrl.isEmpty() || mString_TraceUrl.isEmpty()
                || TextUtils.isEmpty(cgiRootUrl) || TextUtils.isEmpty(httpsCgiRootUrl);
    }

    /**
     * Builds one list of strings per key of login_ways. Example: {"a":["x","y"],"b":"z"} gives a
     * map holding only a=[x, y].
     */
    private HashMap<String, ArrayList<String>> parseLoginWays(JSONObject jsonObject) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this,
                thunder, false, 2050)) {
            return (HashMap<String, ArrayList<String>>) ThunderUtil.drop(new Object[]{jsonObject},
                    new Class[]{JSONObject.class}, this, thunder, false, 2050);
        }
        HashMap<String, ArrayList<String>> loginWays = new HashMap<String, ArrayList<String>>();

        JSONObject json = jsonObject.getJSONObject("login_ways");
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is not an array are skipped instead of causing an error.
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                ArrayList<String> ways = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    ways.add(array.getString(i));
                }
                loginWays.put(key, ways);
            }
        }
        return loginWays;
    }

    public String getCheckAndroidUpdateUrl() {
        return checkAndroidUpdateUrl;
    }

    public String getHomePage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2051)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2051);
        }
        // Picks the entry named after the current app type, and optString gives an empty string
        // when there is none. loadData must already have set homePage.
        return homePage.optString(AppType.getInstance().getName());
    }

    public ArrayList<String> getLoginWays() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2052)) {
            return (ArrayList<String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2052);
        }
        // Returns null when login_ways had no array for the current app type.
        return loginWays.get(AppType.getInstance().getName());
    }

    /**
     * When the is_test_server flag is true, the argument is ignored and the center CGI base from
     * HttpUrlBaseResolver is returned instead. Otherwise the URL passes through unchanged.
     */
    private String resolveCgiUrl(String url) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, this, thunder,
                false, 2053)) {
            return (String) ThunderUtil.drop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 2053);
        }
        if (getInstance().mBoolean_isTestServer.isTrue()) {
            return HttpUrlBaseResolver.getCenterCgiHttpUrlBase(CbgApp.getContext());
        }
        return url;
    }

    public String getChannelGameIcon(GameInfo info) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{info}, new Class[]{GameInfo.class}, this, thunder,
                false, 2054)) {
            return (String) ThunderUtil.drop(new Object[]{info}, new Class[]{GameInfo.class}, this, thunder, false,
                    2054);
        }
        // Uses the override only when the identifier key exists; otherwise it falls back to the
        // game's own icon.
        if (channelGameIcons != null && channelGameIcons.has(info.identifier)) {
            return channelGameIcons.optString(info.identifier);
        }
        return info.icon;
    }

    @Override
    public String getHttpUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2055)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2055);
        }
        return resolveCgiUrl(cgiRootUrl);
    }

    @Override
    public String getHttpsUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2056)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2056);
        }
        // Both root URLs go through resolveCgiUrl, so on a test server they resolve to the same
        // base.
        return resolveCgiUrl(httpsCgiRootUrl);
    }


    /**
     * Read at the start of each guarded method. While it is null, every method runs its own body.
     */
    public static Thunder thunder;
    public final ConfigString mString_TraceUrl = new ConfigString("trace_url", this,
            HTTP_TRACE_URL_BASE);
    public final ConfigString mString_GameCenterUrl = new ConfigString("game_center_android_url", this,
            HTTP_TRACE_URL_BASE);
    /**
     * When true, resolveCgiUrl replaces both CGI roots with the test server base.
     */
    public final ConfigBoolean mBoolean_isTestServer = new ConfigBoolean("is_test_server", this);
    /**
     * Read in initData, and its values are added to IntentWebHook.sSupportSchemeSet.
     */
    public final ConfigArray<String> mArray_AppJumpScheme = new ConfigArray<String>("android_support_app_jump_scheme", this,
            ConfigArray.STRING_FETCH);
    public final ConfigArray<String> mArray_ChannelSupportGames = new ConfigArray<String>("android_channel_support_games", this,
            ConfigArray.STRING_FETCH);
    /**
     * checkConfigError checks this field for emptiness, together with mString_TraceUrl.
     */
    public final ConfigString mString_FileUpdateUrl = new ConfigString("file_update_root_url_android", this);
    public final ConfigString mString_RootUrl = new ConfigString("root_url_android", this);
    public final ConfigArray<String> mArray_PayMenthodSort = new ConfigArray<String>("pay_method_sort", this,
            ConfigArray.STRING_FETCH);
    public final ConfigString mString_payAds = new ConfigString("pay_ad", this);
    public final ConfigString mString_adAppName = new ConfigString("ad_app_name", this);
    public final ConfigString mString_ePayDrawCashUrl = new ConfigString("epay_drawcash_url", this);
    public final ConfigString mString_TipSoldoutDrawTime = new ConfigString("tip_soldout_draw_time", this);

    public final ConfigString mString_Advertise_AdProductsAppName = new ConfigString("ad_products_app_name", this);
    public final ConfigString mString_Advertise_AdProductsAppNameChannel = new ConfigString("ad_products_app_name_channels", this);
}
