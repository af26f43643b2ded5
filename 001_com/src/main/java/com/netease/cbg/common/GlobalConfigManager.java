/*
 * Parses two JSON configurations into shared fields of GlobalConfigBase. The manual one holds root
 * URLs, the home page, login ways and the startup ad; the auto one holds the game list, banner ads
 * and the announcement. GlobalConfig is a lazy singleton: it reads the manual config from the
 * bundled updatable files, and the auto config from a saved copy in the app files dir with the
 * bundled file as fallback. If either load fails, construction throws and getInstance yields null.
 * GlobalConfigCheck runs the same parsers on a throwaway instance only to validate a candidate
 * string.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.CbgApp;
import com.netease.cbg.models.AnnounceAdvertise;
import com.netease.cbg.models.PictureAdvertise;
import com.netease.cbg.models.StartupAdvertise;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigManager {
    /**
     * This is the subdirectory of the files dir that holds the downloaded auto config;
     * getSavedAutoConfigPath and loadSavedAutoConfig both build the same path from it.
     */
    public static final String SAVED_LOAD_CONFIG_PATH = "saved_config";
    /**
     * Thrown only by the GlobalConfig constructor to report a failed load, and getInstance
     * swallows it.
     */
    private static class GlobalConfigException extends Exception {
        // 全局配置异常
        private static final long serialVersionUID = 2L;
    };

    public static String getSavedAutoConfigPath() {
        // Yields "<filesDir>/saved_config/global_auto_android.json".
        return String.format("%s/%s/%s", CbgApp.getContext().getFilesDir(), SAVED_LOAD_CONFIG_PATH, "global_auto_android.json");
    }

    /**
     * Holds the parsed state that both subclasses fill through the shared parse methods.
     */
    public static class GlobalConfigBase {
        public static class RootConfig {
            // 主界面信息
            public JSONObject homePage;

            // 检查更新地址
            public String checkAndroidUpdateUrl;
            public String fileUpdateRootUrl;

            // cookie domain
            public String commonCookieDomain;

            // 接口调用跟地址
            public String cgiRootUrl;
            public String httpsCgiRootUrl;

            // epay
            public String epayUrl;

            // 登录方式
            public HashMap<String, ArrayList<String>> loginWays;

            public String getStaticFileUrl(String strFilePath) {
                String remoteUpdatePath = AppUtil.getRemoteUpdatePath(CbgApp.getContext());
                // With root R, update path P and file F, this gives "R/P/updatable/F".
                return String.format("%s/%s/%s/%s",
                        fileUpdateRootUrl, remoteUpdatePath, "updatable", strFilePath);
            }

            public String getCheckAndroidUpdateUrl() {
                // Yields "<checkAndroidUpdateUrl>/android/<app type
                // name>/check_android_update.json".
                return String.format("%s/android/%s/check_android_update.json",
                        checkAndroidUpdateUrl, AppType.getInstance().getName());
            }

            public String getHomePage() {
                // optString returns an empty string when the app name has no entry. homePage is
                // set only once a manual config has been parsed.
                return homePage.optString(AppType.getInstance().getName());
            }

            public ArrayList<String> getLoginWays() {
                // Returns null when the login ways have no entry for the current app name.
                return loginWays.get(AppType.getInstance().getName());
            }
        }

        public static class GameInfo {
            public String name;
            public String identifier;
            public String desc;
            public String type;
            public String color;
            public String icon;
        }

        /**
         * Created once, with its fields overwritten on each manual parse, so any holder of this
         * reference sees reloaded values.
         */
        public RootConfig mRootConfig = new RootConfig();
        public ConfigAsyncHttp mRootHttp;

        public ArrayList<GameInfo> mGameList = null;
        /**
         * These fields and the ones below stay null until an auto parse runs.
         */
        public Map<String, GameInfo> mGameMap = null;
        public Map<String, ArrayList<GameInfo>> mGameCategory = null;

        public List<PictureAdvertise> mBannerAdvertise = null;
        public AnnounceAdvertise mAnnouncement = null;
        public StartupAdvertise mLoadingPageAdvertise = null;

        /**
         * The root fields are required, so getJSONObject or getString throws JSONException on a
         * missing key before the startup ad is read.
         */
        protected void parseManaulConfig(String strJson) throws JSONException {
            JSONObject configInfo = new JSONObject(strJson);
            // 初始化root配置
            initRootConfig(configInfo);
            // 初始化加载页广告
            initLoadingPageAdvertise(configInfo);
        }

        /**
         * game_list is required, while advertisements and announcement may be absent or null.
         */
        protected void parseAutoConfig(String strJson) throws JSONException {
            JSONObject configInfo = new JSONObject(strJson);
            // 初始化游戏列表
            initGameList(configInfo);
            // 初始化广告
            initAdvertise(configInfo);
            // 初始化公告
            initAnnounce(configInfo);
        }

        private void initGameList(JSONObject configInfo) throws JSONException {
            // 游戏列表
            mGameList = new ArrayList<GameInfo>();
            mGameMap = new HashMap<String, GameInfo>();
            JSONArray gameList = configInfo.getJSONArray("game_list");
            int kindNum = gameList.length();
            for (int i = 0; i < kindNum; i++) {
                JSONObject gameInfo = gameList.getJSONObject(i);
                GameInfo gameItem = new GameInfo();
                gameItem.name = getNotSureValueFromJson(gameInfo, "name");
                gameItem.identifier = getNotSureValueFromJson(gameInfo, "identifier");
                gameItem.desc = getNotSureValueFromJson(gameInfo, "desc");
                gameItem.type = getNotSureValueFromJson(gameInfo, "type");
                gameItem.color = getNotSureValueFromJson(gameInfo, "color");
                gameItem.icon = getNotSureValueFromJson(gameInfo, "avatar");
                mGameList.add(gameItem);
                mGameMap.put(gameItem.identifier, gameItem);
            }
            // 游戏列表类目
            mGameCategory = new HashMap<String, ArrayList<GameInfo>>();
            // Only these two type strings get a category; games of any other type appear only in
            // mGameList and mGameMap.
            mGameCategory.put("手游", filterGameList("手游"));
            mGameCategory.put("端游", filterGameList("端游"));
        }

        private ArrayList<GameInfo> filterGameList(String gameType) {
            ArrayList<GameInfo> game_list = new ArrayList<GameInfo>();
            for (int i = 0; i < mGameList.size(); i++) {
                // Calling equals on gameType means a game with a null type never matches.
                if (gameType.equals(mGameList.get(i).type)) {
                    game_list.add(mGameList.get(i));
                }
            }
            return game_list;
        }

        private static String getNotSureValueFromJson(JSONObject json, String name) throws JSONException {
            // Covers both an absent key and an explicit JSON null.
            if (json.isNull(name)) {
                return null;
            } else {
                return json.getString(name);
            }
        }

        private void initAdvertise(JSONObject configInfo) throws JSONException {
            // 轮播广告处理
            mBannerAdvertise = new ArrayList<PictureAdvertise>();
            // An absent or null advertisements key leaves an empty list rather than null.
            if (!configInfo.isNull("advertisements")) {
                JSONArray advertisements = configInfo.getJSONArray("advertisements");
                for (int i = 0; i < advertisements.length(); i++) {
                    JSONObject adInfo = advertisements.getJSONObject(i);
                    PictureAdvertise advertise = PictureAdvertise.parsePictureAdvertise(adInfo);
                    mBannerAdvertise.add(advertise);
                }
            }
        }

        private void initAnnounce(JSONObject configInfo) throws JSONException {
            // 初始化公告
            if (!configInfo.isNull("announcement")) {
                JSONObject announce = configInfo.getJSONObject("announcement");
                mAnnouncement = AnnounceAdvertise.parseAnnounceAdvertise(announce);
            } else {
                // Clearing to null on absence means a reload drops an earlier announcement.
                mAnnouncement = null;
            }
        }

        private void initLoadingPageAdvertise(JSONObject configInfo) throws JSONException {
            // 初始化加载页广告
            if (!configInfo.isNull("startup_advertisement")) {
                JSONObject adInfo = configInfo.getJSONObject("startup_advertisement");
                mLoadingPageAdvertise = StartupAdvertise.parseStartupAdvertise(adInfo);
            } else {
                mLoadingPageAdvertise = null;
            }
        }

        private void initRootConfig(JSONObject configInfo) throws JSONException {
            // 初始化root配置
            mRootConfig.homePage = configInfo.getJSONObject("home_page");
            mRootConfig.checkAndroidUpdateUrl = configInfo.getString("check_android_update_url");
            mRootConfig.fileUpdateRootUrl = configInfo.getString("file_update_root_url_android");
            mRootConfig.commonCookieDomain = configInfo.getString("common_cookie_domain");
            mRootConfig.cgiRootUrl = configInfo.getString("cgi_root_url_android");
            mRootConfig.httpsCgiRootUrl = configInfo.getString("https_cgi_root_url_android");
            mRootConfig.epayUrl = configInfo.getString("epay_url");
            mRootConfig.loginWays = readLoginWays(configInfo);

            // 初始化用到的对象
            mRootHttp = new ConfigAsyncHttp(mRootConfig.cgiRootUrl, mRootConfig.httpsCgiRootUrl);
        }

        private HashMap<String, ArrayList<String>> readLoginWays(JSONObject configInfo) throws JSONException {
            HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
            JSONObject login_ways = configInfo.getJSONObject("login_ways");
            Iterator<String> iter = login_ways.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // A key whose value is not an array is skipped instead of failing the parse.
                JSONArray array = login_ways.optJSONArray(key);
                if (array == null) {
                    continue;
                }
                ArrayList<String> item = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    item.add(array.getString(i));
                }
                result.put(key, item);
            }
            return result;
        }
    }

    // 本地应用全局配置
    public static class GlobalConfig extends GlobalConfigBase {

        private Context mContext = null;

        private static GlobalConfig _instance = null;
        /**
         * The instance is created lazily. If the constructor throws, _instance stays null and the
         * next call tries again.
         */
        public static GlobalConfig getInstance() {
            if (null == _instance) {
                try {
                    _instance = new GlobalConfig();
                } catch (GlobalConfigException e) {
                    // 构造函数抛出异常，不处理
                }
            }
            return _instance;
        }

        /**
         * Does nothing before the first successful getInstance, and the boolean from the load is
         * discarded.
         */
        public static void reloadManaulConfig() {
            if (_instance != null) {
                _instance.loadManaulConfig();
            }
        }

        public static void reloadAutoConfig() {
            if (_instance != null) {
                _instance.loadAutoConfig();
            }
        }

        public GlobalConfig() throws GlobalConfigException {
            // The context must be set before loading, since loadSavedAutoConfig builds its path
            // from mContext.getFilesDir().
            mContext = CbgApp.getContext();
            initConfig();
        }

        private void initConfig() throws GlobalConfigException {
            // The check short-circuits, so the auto config is not loaded when the manual one
            // fails.
            if (!loadManaulConfig() || !loadAutoConfig()) {
                throw new GlobalConfigException();
            }
        }

        private boolean loadManaulConfig() {
            // 加载本地配置文件
            try {
                String strFilePath = String.format("%s/%s", "updatable", "global_manual.json");
                String strJson = FileUtil.readStaticFileString(strFilePath);
                parseManaulConfig(strJson);
            } catch (Exception e) {
                return false;
            }
            // 保存本地配置中的update_url
            saveUpdateConfig();
            return true;
        }

        private boolean loadAutoConfig() {
            // 优先加载服务器下载的配置文件
            if (loadSavedAutoConfig()) {
                return true;
            }
            // 兜底，加载本地配置文件
            try {
                String strFilePath = String.format("%s/%s", "updatable", "global_auto_android.json");
                String strJson = FileUtil.readStaticFileString(strFilePath);
                parseAutoConfig(strJson);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        private boolean loadSavedAutoConfig() {
            String strFilePath = String.format("%s/%s/%s", mContext.getFilesDir(), SAVED_LOAD_CONFIG_PATH, "global_auto_android.json");
            File autoConfigFile = new File(strFilePath);
            // A missing file returns false without attempting a parse.
            if (autoConfigFile.exists()) {
                try {
                    String strJson = FileUtil.readFileString(autoConfigFile);
                    parseAutoConfig(strJson);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
            return false;
        }

        private void saveUpdateConfig() {
            // Persists the root URL from the manual config through SettingData.
            SettingData.setFileUpdateRootUrl(mRootConfig.fileUpdateRootUrl).save();
        }
    }

    public static class GlobalConfigCheck extends GlobalConfigBase {
        public static boolean checkManulConfigData(String strData) {
            // A fresh instance per call leaves the singleton's state untouched by validation.
            GlobalConfigCheck configBase = new GlobalConfigCheck();
            return configBase.checkManaulConfig(strData);
        }

        public static boolean checkAutoConfigData(String strData) {
            GlobalConfigCheck configBase = new GlobalConfigCheck();
            return configBase.checkAutoConfig(strData);
        }

        public boolean checkManaulConfig(String strData) {
            try {
                parseManaulConfig(strData);
                return true;
            } catch (JSONException e) {
            }
            return false;
        }

        public boolean checkAutoConfig(String strData) {
            try {
                parseAutoConfig(strData);
                return true;
            } catch (JSONException e) {
            }
            return false;
        }
    }

}
