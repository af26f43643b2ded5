/*
 * Loads the game list from the global static resource "global_auto_android3.json" and answers
 * lookups over it through one lazily created shared instance. loadContent reads the JSON through
 * the parent class, then parses the "game_list" array in one of two ways. Multi-type channels get
 * a filtered parse. Other channels get a full parse with version checks, pinyin letter indexes,
 * appended advertised entries and new-game marking. Each parse builds a fresh list and identifier
 * map, swaps them into the fields, then calls rebuildTypeMap, so the type buckets always follow
 * gameList. Every method first offers its call to ThunderUtil when the static thunder field is
 * set, and returns that result instead of running its body.
 */
package com.netease.cbg.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.setting.LocalGameListSetting;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.LazyValue;
import channel.huawei.GameChannelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListConfig extends GlobalResourceConfig {
    /**
     * When non-null, each method in this class asks ThunderUtil.canDrop whether its body should be
     * replaced by ThunderUtil.drop; when null the body always runs.
     */
    public static Thunder thunder;

    /**
     * Identifiers exempt from the min_support_version check in parseFullGameList; static, so it is
     * shared by every instance and refilled only by updateIgnoreVersionList.
     */
    private static final List<String> ignoreVersionIdentifiers = new ArrayList<>();
    private ArrayList<GameInfo> gameList = new ArrayList<>();
    /**
     * Created only by rebuildTypeMap, so getGamesByType with a non-empty type needs a parse to
     * have run first.
     */
    private Map<String, ArrayList<GameInfo>> typeGameMap;
    /**
     * Identifier to GameInfo, replaced wholesale on each parse; if two entries share an
     * identifier, the later one wins here while both stay in gameList.
     */
    private Map<String, GameInfo> identifierGameMap = new HashMap<>();
    private static final LazyValue<GameListConfig> instance = new LazyValue<GameListConfig>() {
        public static Thunder thunder;

        @Override
        protected GameListConfig init() {
            Thunder current = thunder;
            if (current != null && ThunderUtil.canDrop(new Object[0], null, this, current, false, 11530)) {
                return (GameListConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11530);
            }
            ThunderUtil.canTrace(11530);
            // The ignore list is filled before the instance is constructed, so it is already in
            // place when the new instance starts loading; at this point hasInit is still false, so
            // updateIgnoreVersionList does not try to restart an instance.
            updateIgnoreVersionList();
            return new GameListConfig();
        }
    };

    public static GameListConfig getInstance() {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 11427)) {
            return (GameListConfig) ThunderUtil.drop(new Object[0], null, null, GameListConfig.thunder, true, 11427);
        }
        ThunderUtil.canTrace(11427);
        return instance.get();
    }

    public GameListConfig() {
        super("global_auto_android3.json");
        // The resource name chosen above is what GlobalResourceConfig.readContent hands to
        // GlobalResourceHandler when content is read.
        start();
    }

    /**
     * Turns a JSON null into a Java null, where optString would give the text "null"; an absent
     * key also gives null because isNull is true for missing keys.
     */
    private static String optNullableString(JSONObject jsonObject, String key) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject, key}, types, null, thunder, true, 11439)) {
                return (String) ThunderUtil.drop(new Object[]{jsonObject, key}, types, null, GameListConfig.thunder, true, 11439);
            }
        }
        ThunderUtil.canTrace(11439);
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    /**
     * 如果要获取所有列表，使用gameList, 如果要获取分类a下的列表, 使用typeGameMap.get(a)
     */
    @SuppressLint("JSONGetValueError")
    private void parseFullGameList(JSONArray jsonArray) throws JSONException {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, types, this, thunder, false, 11434)) {
                ThunderUtil.dropVoid(new Object[]{jsonArray}, types, this, GameListConfig.thunder, false, 11434);
                return;
            }
        }
        ThunderUtil.canTrace(11434);
        // Results are collected in locals and assigned to the fields only after the loop, so a
        // JSONException from getJSONObject aborts the parse and leaves the previous list and map
        // in place.
        int count = jsonArray.length();
        ArrayList<GameInfo> gameList = new ArrayList<>();
        Map<String, GameInfo> identifierGameMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            GameInfo info = new GameInfo();
            info.name = optNullableString(jsonObject, "name");
            info.identifier = optNullableString(jsonObject, "identifier");
            info.icon = optNullableString(jsonObject, "avatar");
            // On game channels, an entry is kept only if its identifier is non-empty and known to
            // GameChannelHelper, and its icon is then taken from the helper instead of "avatar".
            if (ChannelConfig.getInstance().isGameChannel()) {
                GameChannelUtils.GameChannelHelper helper = GameChannelUtils.GameChannelHelper;
                if (TextUtils.isEmpty(info.identifier) || !helper.containsGame(info.identifier)) {
                    continue;
                }
                info.icon = helper.getAvatar(info, jsonObject);
            }
            info.desc = optNullableString(jsonObject, "desc");
            info.type = optNullableString(jsonObject, "type");
            info.color = optNullableString(jsonObject, "color");
            info.web_cbg_url = optNullableString(jsonObject, "web_cbg_url");
            info.gameFlag = optNullableString(jsonObject, "badge");
            try {
                // The version gate is skipped when refreshUseFullRN is true or the identifier is
                // in the ignore list. Otherwise, an entry with a non-empty min_support_version is
                // dropped when that version is invalid or compares below zero against the current
                // version.
                if (!CbgReactStateHelper.INSTANCE.refreshUseFullRN() && !ignoreVersionIdentifiers.contains(info.identifier)) {
                    String version = jsonObject.optString("min_support_version");
                    if (!TextUtils.isEmpty(version) && (!AppUtils.isValidVersion(version) || AppUtils.compareWithCurrentVersion(version) < 0)) {
                        continue;
                    }
                }
                JSONArray pinyinArray = jsonObject.optJSONArray("pinyin");
                // The letter index is the uppercased first character of the first pinyin string;
                // for example, pinyin ["abc", "x"] gives "A".
                if (pinyinArray != null && pinyinArray.length() > 0 && !CollectionUtils.isEmpty(info.pinyin = JsonBundleUtils.parseList(pinyinArray.toString(), String[].class))) {
                    if (info.pinyin.get(0).length() > 0) {
                        info.localLetterIndex = String.valueOf(info.pinyin.get(0).charAt(0)).toUpperCase();
                    }
                }
                // Entries without a usable pinyin get "#", which getSortedGames places after all
                // letters.
                if (TextUtils.isEmpty(info.localLetterIndex)) {
                    info.localLetterIndex = "#";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            gameList.add(info);
            identifierGameMap.put(info.identifier, info);
        }
        // Advertised entries are added to gameList but not to identifierGameMap, so isGameExists
        // and getGameInfo do not see them.
        appendAdvertiseGames(gameList);
        // markNewGames must run before the stored JSON is overwritten on the next line, because it
        // compares against the list saved by the previous parse.
        markNewGames(gameList);
        LocalGameListSetting.Companion.getInstance().getAllGameListJson().setValue(JsonBundleUtils.toJson(gameList));
        this.gameList = gameList;
        this.identifierGameMap = identifierGameMap;
        rebuildTypeMap();
    }

    /**
     * Finds the first game in the new list that is absent from the last persisted list, using
     * List.contains and therefore GameInfo's equals. That game's type is written to the home and
     * game-select "new game type" settings, and a "new_game_config" event is sent. Nothing happens
     * when nothing was persisted yet or the new list is empty.
     */
    private void markNewGames(List<GameInfo> gameList) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{gameList}, types, this, thunder, false, 11435)) {
                ThunderUtil.dropVoid(new Object[]{gameList}, types, this, GameListConfig.thunder, false, 11435);
                return;
            }
        }
        ThunderUtil.canTrace(11435);
        String configJson = LocalGameListSetting.Companion.getInstance().getAllGameListJson().getValue();
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        if (CollectionUtils.isEmpty(gameList)) {
            return;
        }
        List<GameInfo> configGameList = JsonBundleUtils.parseList(configJson, GameInfo[].class);
        GameInfo newGame = null;
        for (GameInfo it : gameList) {
            if (!configGameList.contains(it)) {
                newGame = it;
                break;
            }
        }
        if (newGame != null) {
            LocalGameListSetting.Companion.getInstance().getHomeFragmentNewGameType().setValue(newGame.type);
            LocalGameListSetting.Companion.getInstance().getGameSelectTabNewGameType().setValue(newGame.type);
            BikeHelper.INSTANCE.sendEvent("new_game_config", Boolean.TRUE);
        }
    }

    /**
     * Used for multi-type channels instead of the full parse: there is no version gate, pinyin
     * index, advertised entry or persistence here. Entries with an empty identifier are skipped.
     */
    private void parseFilteredGameList(JSONArray jsonArray) throws JSONException {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, types, this, thunder, false, 11433)) {
                ThunderUtil.dropVoid(new Object[]{jsonArray}, types, this, GameListConfig.thunder, false, 11433);
                return;
            }
        }
        ThunderUtil.canTrace(11433);
        int count = jsonArray.length();
        ArrayList<GameInfo> gameInfoList = new ArrayList<>();
        Map<String, GameInfo> identifierGameMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            GameInfo info = new GameInfo();
            info.identifier = optNullableString(jsonObject, "identifier");
            if (!TextUtils.isEmpty(info.identifier)) {
                String identifier = info.identifier;

                // 非梦幻资料区过滤
                if (ChannelConfig.getInstance().isTypeFive() &&
                        !"xyq".equals(identifier) &&
                        !identifier.equals(GlobalManualCenterConfig.getInstance().dataAreaIdentifier.getString())) {
                    continue;
                }

                // 渠道服过滤
                if (ChannelConfig.getInstance().isTypeThree() && !identifier.equals(ChannelConfig.getInstance().getServer())) {
                    continue;
                }
                info.name = optNullableString(jsonObject, "name");
                info.icon = optNullableString(jsonObject, "avatar");
                info.desc = optNullableString(jsonObject, "desc");
                info.type = optNullableString(jsonObject, "type");
                info.color = optNullableString(jsonObject, "color");
                info.web_cbg_url = optNullableString(jsonObject, "web_cbg_url");
                gameInfoList.add(info);
                identifierGameMap.put(identifier, info);
            }
        }
        gameList = gameInfoList;
        this.identifierGameMap = identifierGameMap;
        rebuildTypeMap();
    }

    /**
     * Builds GameInfo objects from the H5 entrance ads of the default product's ad config. An ad's
     * list_position defaults to -1, its show_h5_entrance defaults to false, and its pinyin gives a
     * letter index the same way as in the full parse.
     */
    private void appendAdvertiseGames(List<GameInfo> gameList) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{gameList}, types, this, thunder, false, 11437)) {
                ThunderUtil.dropVoid(new Object[]{gameList}, types, this, GameListConfig.thunder, false, 11437);
                return;
            }
        }
        ThunderUtil.canTrace(11437);

        List<Advertise> adList = AdConfigManager.INSTANCE.getAdConfig(ProductContext.getDefaultFactory()).getH5EntranceGames();
        List<GameInfo> adGameList = new ArrayList<>();
        for (Advertise ad : adList) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.icon = ad.icon;
            gameInfo.name = ad.title;
            gameInfo.web_cbg_url = ad.url;
            gameInfo.type = ad.type;
            gameInfo.sortPos = ad.extraConfig.optInt2("list_position", -1);
            gameInfo.isH5Entrance = ad.extraConfig.optBoolean2("show_h5_entrance", false);
            gameInfo.gameFlag = ad.extraConfig.optString2("game_entrance_flag");
            gameInfo.identifier = ad.extraConfig.optString2("identifier");

            JSONArray pinyinArray = ad.extraConfig.getJson().optJSONArray("pinyin");
            if (pinyinArray != null && pinyinArray.length() > 0 && !CollectionUtils.isEmpty(gameInfo.pinyin = JsonBundleUtils.parseList(pinyinArray.toString(), String[].class))) {
                if (gameInfo.pinyin.get(0).length() > 0) {
                    gameInfo.localLetterIndex = String.valueOf(gameInfo.pinyin.get(0).charAt(0)).toUpperCase();
                }
            }
            if (TextUtils.isEmpty(gameInfo.localLetterIndex)) {
                gameInfo.localLetterIndex = "#";
            }
            adGameList.add(gameInfo);
        }

        if (CollectionUtils.isEmpty(adGameList)) {
            return;
        }
        // Sorting ascending by sortPos means earlier inserts shift later ones as intended; for
        // example, ads at positions 1 and 2 land at indexes 0 and 1.
        Collections.sort(adGameList, (o1, o2) -> GameListConfig.compareSortPos(o1, o2));
        for (GameInfo info : adGameList) {
            // An H5 entrance is inserted at its 1-based position clamped to the end: with 3 games,
            // sortPos 2 gives index 1 and sortPos 10 gives index 3. A sortPos of 0 or below
            // appends it. A non-H5 ad adds no entry; it only copies its flag onto the first game
            // with the same identifier.
            if (info.isH5Entrance) {
                if (info.sortPos > 0) {
                    gameList.add(Math.min(info.sortPos - 1, gameList.size()), info);
                } else {
                    gameList.add(info);
                }
            } else {
                for (GameInfo g : gameList) {
                    if (g.identifier != null && g.identifier.equals(info.identifier)) {
                        g.gameFlag = info.gameFlag;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ascending order by sortPos, so entries left at the default -1 come first.
     */
    private static int compareSortPos(GameInfo o1, GameInfo o2) {
        return o1.sortPos - o2.sortPos;
    }

    /**
     * Reads the ignore list from AppSettings as a JSON string array. A parse failure is logged and
     * leaves the list empty. A null parse result is treated the same as an empty list. If the
     * shared instance already exists, it is restarted so the version gate is applied again with
     * the new list.
     */
    public static void updateIgnoreVersionList() {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 11426)) {
            ThunderUtil.dropVoid(new Object[0], null, null, GameListConfig.thunder, true, 11426);
            return;
        }
        ThunderUtil.canTrace(11426);
        LogHelper.debug("jptest", "updateProductList");
        List<String> productList = new ArrayList<>();
        try {
            productList.addAll(JsonBundleUtils.parseList(AppSettings.getInstance().ignoreCheckVersionProductList.getValue(), String[].class));
        } catch (Exception e) {
            LogHelper.printException(e);
        }
        LogHelper.debug("jptest", "updateIgnoreCheckVersionProductList: " + JsonBundleUtils.toJson(productList));
        ignoreVersionIdentifiers.clear();
        if (!CollectionUtils.isEmpty(productList)) {
            ignoreVersionIdentifiers.addAll(productList);
        }
        if (instance.hasInit()) {
            instance.get().restart();
        }
    }

    @Override
    @SuppressLint("JSONGetValueError")
    public void loadContent() throws JSONException, IOException {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11432)) {
            ThunderUtil.dropVoid(new Object[0], null, this, GameListConfig.thunder, false, 11432);
            return;
        }
        ThunderUtil.canTrace(11432);

        // The parent fills getJson(); nulls are stripped before use, and getJSONArray throws if
        // "game_list" is absent, leaving the current list unchanged.
        super.loadContent();
        JsonBundleUtils.removeNullsInObject(getJson());
        JSONArray jsonArray = getJson().getJSONArray("game_list");
        if (ChannelConfig.getInstance().isMultiType()) {
            parseFilteredGameList(jsonArray);
        } else {
            parseFullGameList(jsonArray);
        }
    }

    /**
     * Checks only the identifier map, so advertised entries appended to gameList count as absent.
     */
    public boolean isGameExists(String identifier) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{identifier}, types, this, thunder, false, 11429)) {
                return (Boolean) ThunderUtil.drop(new Object[]{identifier}, types, this, GameListConfig.thunder, false, 11429);
            }
        }
        ThunderUtil.canTrace(11429);

        return identifierGameMap.get(identifier) != null;
    }

    /**
     * Returns null for an unknown identifier. It also records a "game_not_found" exception event
     * holding the map size, the identifier and exception info from a fresh Throwable.
     */
    public GameInfo getGameInfo(String identifier) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{identifier}, types, this, thunder, false, 11428)) {
                return (GameInfo) ThunderUtil.drop(new Object[]{identifier}, types, this, GameListConfig.thunder, false, 11428);
            }
        }
        ThunderUtil.canTrace(11428);

        GameInfo info = identifierGameMap.get(identifier);
        if (info == null) {
            EventTracker.getInstance().trackException("game_not_found", identifierGameMap.size() + ":" + identifier + ":" + EquipUtil.getExceptionInfo(new Throwable()));
        }

        return info;
    }

    /**
     * Returns a new list the caller may change. A null or empty type gives every game, advertised
     * entries included. A type other than the two bucket keys gives an empty list.
     */
    public List<GameInfo> getGamesByType(String type) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, types, this, thunder, false, 11440)) {
                return (List) ThunderUtil.drop(new Object[]{type}, types, this, GameListConfig.thunder, false, 11440);
            }
        }
        ThunderUtil.canTrace(11440);

        ArrayList<GameInfo> gameInfoList = new ArrayList<>();
        if (TextUtils.isEmpty(type)) {
            gameInfoList.addAll(gameList);
        } else if (typeGameMap.containsKey(type)) {
            gameInfoList.addAll(typeGameMap.get(type));
        }
        return gameInfoList;
    }

    /**
     * Sorts a copy by letter index, with "#" entries last and in their original relative order,
     * because Collections.sort is stable. For example, indexes B, #, A, # sort to A, B, #, #.
     */
    public List<GameInfo> getSortedGames() {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11442)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, GameListConfig.thunder, false, 11442);
        }
        ThunderUtil.canTrace(11442);

        List<GameInfo> gameInfoList = new ArrayList<>(gameList);
        Collections.sort(gameInfoList, new Comparator<GameInfo>() {
            public static Thunder thunder;

            @Override
            public int compare(GameInfo o1, GameInfo o2) {
                Thunder current = thunder;
                if (current != null) {
                    Class[] types = {GameInfo.class, GameInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{o1, o2}, types, this, current, false, 11531)) {
                        return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, types, this, thunder, false, 11531);
                    }
                }
                ThunderUtil.canTrace(11531);

                if (o1.localLetterIndex.equals("#") && o2.localLetterIndex.equals("#")) {
                    return 0;
                }
                if (o1.localLetterIndex.equals("#")) {
                    return 1;
                }
                if (o2.localLetterIndex.equals("#")) {
                    return -1;
                }
                return o1.localLetterIndex.compareTo(o2.localLetterIndex);
            }
        });
        return gameInfoList;
    }

    /**
     * True only when the game's type equals the mobile-game label used as a bucket key in
     * rebuildTypeMap; an unknown identifier gives false.
     */
    public boolean isMobileGame(String identifier){
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{identifier}, types, this, thunder, false, 11431)) {
                return (Boolean) ThunderUtil.drop(new Object[]{identifier}, types, this, GameListConfig.thunder, false, 11431);
            }
        }
        ThunderUtil.canTrace(11431);

        try {
            GameInfo gameInfo = identifierGameMap.get(identifier);
            if(gameInfo != null && TextUtils.equals("手游",gameInfo.type)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts gameList, so an advertised entry added to a single game makes this false.
     */
    public boolean hasSingleGame() {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11441)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, GameListConfig.thunder, false, 11441);
        }
        ThunderUtil.canTrace(11441);
        return gameList != null && gameList.size() == 1;
    }

    /**
     * Builds exactly two buckets from the current gameList; games with any other type, or a null
     * type, appear in neither.
     */
    public void rebuildTypeMap() {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11436)) {
            ThunderUtil.dropVoid(new Object[0], null, this, GameListConfig.thunder, false, 11436);
            return;
        }
        ThunderUtil.canTrace(11436);
        typeGameMap = new HashMap<>();
        typeGameMap.put("手游", filterGamesByType("手游"));
        typeGameMap.put("端游", filterGamesByType("端游"));
    }

    /**
     * Keeps gameList order; type.equals is used, so a game with a null type never matches.
     */
    private ArrayList<GameInfo> filterGamesByType(String type) {
        Thunder thunder = GameListConfig.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, types, this, thunder, false, 11438)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{type}, types, this, GameListConfig.thunder, false, 11438);
            }
        }
        ThunderUtil.canTrace(11438);
        ArrayList<GameInfo> gameInfoList = new ArrayList<>();
        for (int i = 0; i < gameList.size(); i++) {
            if (type.equals(gameList.get(i).type)) {
                gameInfoList.add(gameList.get(i));
            }
        }
        return gameInfoList;
    }

}
