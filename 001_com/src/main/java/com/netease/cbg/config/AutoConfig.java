/*
 * Reads static JSON configuration in one of two modes. The instance handed out by get, made by the
 * Singleton with no arguments, loads global_auto_android3.json and turns its game_list into a
 * list, an identifier-keyed map and mobile/client categories that getGameInfo and other callers
 * read. An instance built with a ProductContext loads auto_config.json instead and, only for an
 * xyq product, keeps its sprite_hotq_md5; such an instance never builds the game list. loadConfig
 * picks the mode by whether productFactory is set, and each method with a Thunder check lets
 * ThunderUtil claim the call first when the static hook is set.
 */
package com.netease.cbg.config;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoConfig extends BaseStaticConfig {
    public static Thunder thunder;
    private static final Singleton<AutoConfig> singleton=new Singleton<AutoConfig>() {
        public static Thunder thunder;
        @Override
        protected AutoConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1999)) {
                return (AutoConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1999);
            }
            return new AutoConfig();
        }
    };
    public static AutoConfig get(){
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2000)) {
            return (AutoConfig) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2000);
        }
        return singleton.get();
    }

    public ArrayList<GameInfo> mGameList; // 支持的游戏列表
    public Map<String, GameInfo> mGameMap; // 游戏信息
    public Map<String, ArrayList<GameInfo>> mGameCategory; // 支持的游戏种类列表 如 端游 手游等

    /**
     * 根据游戏标识获取配置
     */
    public GameInfo getGameInfo(String gameName) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{gameName}, cs, this, thunder, false, 2001)) {
                return (GameInfo) ThunderUtil.drop(new Object[]{gameName}, cs, this, thunder, false, 2001);
            }
        }
        // mGameMap is filled only by loadGameList, so this lookup needs the no-argument instance.
        GameInfo gameInfo = mGameMap.get(gameName);
        if (gameInfo == null) {
            // The trace message joins map size and name, so looking up "abc" in a 12-game map
            // sends "12:abc"; null is still returned to the caller.
            TrackerHelper.get().traceAppError("game_not_found", mGameMap.size() + ":" + gameName);
        }
        return gameInfo;
    }

    public AutoConfig() {
        super("global_auto_android3.json");

        init();
    }

    /** The product's own auto_config.json (only xyq has one): its sprite hot-question md5. */
    private ProductContext productFactory;
    private String spriteHotqMd5;

    public AutoConfig(ProductContext productFactory) {
        super("auto_config.json");
        // productFactory is assigned before init so that loadConfig sees it and takes the product
        // branch rather than loading the game list.
        this.productFactory = productFactory;
        init();
    }

    public String getSpriteHotqMd5() {
        init();
        return spriteHotqMd5;
    }

    @Override
    public void loadConfig() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2002)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2002);
            return;
        }
        if (productFactory != null) {
            // optString gives "" when the key is absent; products other than xyq read nothing.
            if (productFactory.isXyq()) {
                // The base loadConfig is never called in this branch; content comes from
                // ProductResourceHandler keyed by the product identifier.
                String content = ProductResourceHandler.instance.loadConfigContent(productFactory.getIdentifier(), "auto_config.json");
                spriteHotqMd5 = new JSONObject(content).optString("sprite_hotq_md5");
            }
            return;
        }
        // Base loading runs first; loadGameList then parses mData, replacing any earlier list and
        // map.
        super.loadConfig();
        loadGameList(mData);
    }

    private void loadGameList(JSONObject jObj) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jObj}, cs, this, thunder, false, 2003)) {
                ThunderUtil.dropVoid(new Object[]{jObj}, cs, this, thunder, false, 2003);
                return;
            }
        }
        // Fresh collections on every load, so a reload drops games absent from the new file.
        mGameList = new ArrayList<>();
        mGameMap = new HashMap<>();
        JSONArray jGames = jObj.getJSONArray("game_list");
        int number = jGames.length();
        JSONObject jOne;
        for (int i = 0; i < number; ++i) {
            jOne = jGames.getJSONObject(i);
            GameInfo item = new GameInfo();
            // getJsonString gives null for a missing or JSON-null key instead of throwing.
            item.name = getJsonString(jOne, "name");
            item.identifier = getJsonString(jOne, "identifier");
            // In a channel app, games outside GlobalConfig's channel-supported list are skipped
            // before their other fields are read.
            if (AppType.getInstance().isChannelApp() && !GlobalConfig.getInstance().mArray_ChannelSupportGames.contains(item.identifier)) {
                continue;
            }

            item.desc = getJsonString(jOne, "desc");
            item.type = getJsonString(jOne, "type");
            item.color = getJsonString(jOne, "color");
            item.icon = getJsonString(jOne, "avatar");
            item.web_cbg_url = getJsonString(jOne, "web_cbg_url");
            try {
                if (jOne.has("min_support_version")) {
                    String versionName = AppUtil.getVersionName(CbgApp.getContext());
                    String minSupportVersion = jOne.optString("min_support_version");
                    // A game is hidden only when both versions pass isVersionFormat and the app is
                    // older: app "3.2.1" with minimum "3.10.0" is hidden, while a version failing
                    // the pattern keeps the game listed.
                    if (isVersionFormat(minSupportVersion) && isVersionFormat(versionName) && isVersionLower(versionName, minSupportVersion)) {
                        continue;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // A repeated identifier adds a second list entry but replaces the earlier map entry.
            mGameList.add(item);
            mGameMap.put(item.identifier, item);
        }
        // Categories are rebuilt from the list just loaded.
        updateGameList();
    }

    public void updateGameList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2004)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2004);
            return;
        }
        // Only in non-online builds: each recorded game id whose static file exists but is not in
        // the loaded list gets a generated entry of type 手游, so it shows among mobile games.
        if (!BuildCheck.isOnline()) {
            for (String game : DefaultSetting.getInstance().mSet_CopyGameRecord.value()) {
                if (StaticFileManager.getInstance().getStaticFile(game).exists() && !mGameMap.containsKey(game)) {
                    addGameInfo(game, "测试游戏" + game, "手游", "https://files.example/file/5c37536ca7f25235c2bd58f59xYdqQCI");
                }
            }
        }
        // Only types 手游 and 端游 get categories; games of any other type stay in mGameList and
        // mGameMap but in no category.
        mGameCategory = new HashMap<>();
        mGameCategory.put("手游", getGamesByType("手游"));
        ArrayList<GameInfo> clientGames = getGamesByType("端游");
        mGameCategory.put("端游", clientGames);
    }

    private void addGameInfo(String game, String name, String type,String icon) {
        if (thunder != null) {
            Class[] cs = {String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{game, name, type, icon}, cs, this, thunder, false, 2005)) {
                ThunderUtil.dropVoid(new Object[]{game, name, type, icon}, cs, this, thunder, false, 2005);
                return;
            }
        }
        // This check goes through getGameInfo, so each new game added here also sends a
        // game_not_found trace.
        if (getGameInfo(game) != null) {
            return;
        }
        GameInfo gameInfo = new GameInfo();
        gameInfo.identifier = game;
        gameInfo.color = "#000000";
        gameInfo.type = type;
        gameInfo.name = name;
        gameInfo.icon=icon;
        mGameMap.put(game, gameInfo);
        mGameList.add(gameInfo);
    }


    // 判断a<b
    private boolean isVersionLower(String a, String b) {
        if (thunder != null) {
            Class[] cs = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{a, b}, cs, this, thunder, false, 2006)) {
                return (Boolean) ThunderUtil.drop(new Object[]{a, b}, cs, this, thunder, false, 2006);
            }
        }
        try {
            // Compares dot-separated parts as integers from the left and the first unequal pair
            // decides: "3.2.1" against "3.10.0" gives 2 < 10, so true; equal versions give false.
            String[] aSplit = a.split("\\.");
            String[] bSplit = b.split("\\.");
            if (aSplit == null || bSplit == null) {
                return false;
            }
            // Versions with different part counts are never treated as lower.
            if (aSplit.length != bSplit.length) {
                return false;
            }
            int length = aSplit.length;
            for (int i = 0; i < length; i++) {
                int aInt = Integer.valueOf(aSplit[i].trim());
                int bInt = Integer.valueOf(bSplit[i].trim());
                if (aInt != bInt) {
                    return aInt < bInt;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric part ends the comparison with false.
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isVersionFormat(String a) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{a}, cs, null, thunder, true, 2007)) {
                return (Boolean) ThunderUtil.drop(new Object[]{a}, cs, null, thunder, true, 2007);
            }
        }
        // Pattern.matches must cover the whole string, and the first group allows digits 1-9 only,
        // so "0.9.1" fails.
        return Pattern.matches("^[1-9]+.[0-9]+.[0-9]+$", a);
    }

    private ArrayList<GameInfo> getGamesByType(String type) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, cs, this, thunder, false, 2008)) {
                return (ArrayList<GameInfo>) ThunderUtil.drop(new Object[]{type}, cs, this, thunder, false, 2008);
            }
        }
        ArrayList<GameInfo> result = new ArrayList<>();
        // Keeps mGameList order within each type.
        for (int i = 0; i < mGameList.size(); ++i) {
            if (mGameList.get(i).type.equals(type)) {
                result.add(mGameList.get(i));
            }
        }
        return result;
    }

    private static String getJsonString(JSONObject jo, String propName) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{jo, propName}, cs, null, thunder, true, 2009)) {
                return (String) ThunderUtil.drop(new Object[]{jo, propName}, cs, null, thunder, true, 2009);
            }
        }
        // isNull is true both for a missing key and for an explicit JSON null.
        if (jo.isNull(propName))
            return null;
        else
            return jo.getString(propName);
    }
}
