/*
 * Builds and caches one object per product identifier string, holding that product's config, HTTP
 * client, settings, stored server session and lazily built helpers. getProduct looks the
 * identifier up in a static map of weak references and calls getOrCreateFactory when the entry is
 * absent or its referent has been collected; getCurrent does the same for the identifier
 * ProductSelector reports. The constructor loads and validates ProductConfig first, and builds the
 * Http client and Session only after that succeeds, while derived configs sit in Singleton fields
 * that build on first get. Static members keep the list of recently logged-in products, stored as
 * JSON through SettingData. Most methods first offer the call to ThunderUtil when the static
 * thunder field is set, and return ThunderUtil.drop's result instead of running their body when
 * canDrop accepts.
 */
package com.netease.cbg.common;

import com.netease.cbg.game.GameApkDownloadHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import account.login.ServerAreaList;
import com.netease.cbg.CbgApp;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.config.AppGameAutoConfig;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.AutoTopicConfig;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.config.ServerListData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.Server;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.ProductSetting;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFactory extends ProductContext {

    /**
     * Maps identifier to a weakly held factory. When the referent has been collected, getProduct
     * drops the entry and builds a new instance, which loads its config again, so a caller that
     * keeps no strong reference may get a different instance on its next call.
     */
    private static HashMap<String, WeakReference<ProductFactory>> productCache = new HashMap<>();
    /**
     * Null until the first getProductAdvertiseLoader call, which builds it once and reuses it
     * after that.
     */
    private ProductAdvertiseLoader advertiseLoader;
    private Context context;
    /**
     * Assigned from loadConfig. It is null only when loadConfig's ThunderUtil path returns null,
     * and in that case Http, Session and mHistorySearchWords are also left null.
     */
    public ProductConfig Config;
    /**
     * This product's chosen area and server, read from its own SharedPreferences file when the
     * factory is built.
     */
    public ProductSession Session;
    public ConfigAsyncHttp Http;
    /**
     * Stored under the key identifier + "key_history_search_words" with an empty-string default,
     * so each product keeps its own search history.
     */
    public SettingString mHistorySearchWords;
    public ProductSetting mProductSetting;
    private String identifier;
    public final CartEmptyHandler cartEmptyHandler = new CartEmptyHandler();

    /** Told by the cart page when it finds the cart empty: the cart badges drop to 0. */
    public static class CartEmptyHandler {
        /**
         * A null activity is ignored. Otherwise the cart count is broadcast as 0.
         */
        public void onCartEmpty(android.app.Activity activity) {
            if (activity != null) {
                account.login.BroadcastSender.notifyCartNumChanged(activity, 0);
            }
        }
    }

    /**
     * Shared by all products and static methods, null until getRecentLoginGames or
     * setRecentLoginGame first needs it. setRecentLoginGame puts the newest entry at index 0 and
     * keeps at most three entries.
     */
    private static List<RecentLoginGameItem> recentLoginGames;

    /**
     * Built on the first get from getCachedConfig and reused after that for this factory.
     */
    private Singleton<FilterConfig> filterConfigSingleton = new Singleton<FilterConfig>() {
        public static Thunder thunder;
        @Override
        protected FilterConfig init() {
            if (thunder != null  && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1605)){
                return (FilterConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1605);
            }

            return getCachedConfig();
        }
    };
    /**
     * Each factory builds its own ConditionFactory the first time the value is requested.
     */
    private Singleton<ConditionFactory> conditionFactorySingleton = new Singleton<ConditionFactory>() {
        public static Thunder thunder;
        @Override
        protected ConditionFactory init() {
            if (thunder != null  && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1606)){
                return (ConditionFactory) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1606);
            }

            return new ConditionFactory();
        }
    };
    /**
     * init runs on the first get rather than at field initialisation, so by then the constructor
     * has set identifier.
     */
    private Singleton<ServerListData> serverListDataSingleton = new Singleton<ServerListData>() {
        public static Thunder thunder;
        @Override
        protected ServerListData init() {
            if (thunder != null  && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1607)){
                return (ServerListData) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1607);
            }

            return new ServerListData(identifier);
        }
    };
    /**
     * Unlike the other singletons here, this one has no ThunderUtil check. It is built on the
     * first getServerAreaList or getServerRegistry call.
     */
    private Singleton<ServerAreaList> serverAreaListSingleton = new Singleton<ServerAreaList>() {
        @Override
        protected ServerAreaList init() {
            return new ServerAreaList(identifier);
        }
    };
    /**
     * Built on the first getAppGameAutoConfig call, or earlier by loadAppGameAutoConfig when a
     * game auto config exists for this identifier.
     */
    private Singleton<AppGameAutoConfig> appGameAutoConfigSingleton = new Singleton<AppGameAutoConfig>() {
        public static Thunder thunder;
        @Override
        protected AppGameAutoConfig init() {
            if (thunder != null  && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1608)){
                return (AppGameAutoConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1608);
            }

            return new AppGameAutoConfig(identifier);
        }
    };
    /**
     * One AutoTopicConfig per factory, built from identifier on the first getAutoTopicFilterConfig
     * call.
     */
    private Singleton<AutoTopicConfig> autoTopicConfigSingleton = new Singleton<AutoTopicConfig>() {
        public static Thunder thunder;
        @Override
        protected AutoTopicConfig init() {
            if (thunder != null  && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1609)){
                return (AutoTopicConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1609);
            }

            return new AutoTopicConfig(identifier);
        }
    };
    /**
     * Kind id to its array of filter conditions. It stays null until getEquipFilterConfig first
     * builds it.
     */
    private SparseArray<JSONArray> equipFilterConfigs;

    /**
     * One static field shared by the instance and static methods of this class. Inner classes
     * declare their own.
     */
    public static Thunder thunder;
    
    /**
     * The steps run in a fixed order. The config must load before Http is built from it, and a
     * failed load ends construction with ConfigException, so no half-built factory is returned.
     * mProductSetting is assigned before the null check, so it is set whenever the constructor
     * returns.
     */
    public ProductFactory(String identifier) throws ConfigException {
        super(identifier);
        this.identifier = identifier;
        context = CbgApp.getContext();
        Config = loadConfig();
        mProductSetting = new ProductSetting(identifier);

        // Reached only with a null config from the ThunderUtil path. The remaining members then
        // stay null.
        if (null == Config) {
            return;
        }

        mHistorySearchWords = new SettingString(identifier + "key_history_search_words", DefaultSetting.getInstance(), "");
        Http = new ConfigAsyncHttp(Config);
        Session = new ProductSession(this.identifier);
    }


    /**
     * Returns null in three cases: the identifier is null or empty, CbgAppUtil.checkHasProductData
     * rejects it, or creation throws. For example, the first call with an identifier that has
     * product data finds no entry, creates a factory and caches a weak reference to it. A later
     * call returns that same instance for as long as something else holds it strongly.
     */
    public static ProductFactory getProduct(String identifer) {
        if(thunder!=null){
            Class<?>[] paraTypeList = {String.class};
            if(ThunderUtil.canDrop(new Object[]{identifer},paraTypeList,null,thunder,true,1614)){
                return(ProductFactory)ThunderUtil.drop(new Object[]{identifer},paraTypeList, null, thunder,true , 1614);
            }
        }
        if (TextUtils.isEmpty(identifer)) {
            return null;
        }
        if (!CbgAppUtil.checkHasProductData(identifer)) {
            return null;
        }

        ProductFactory p = null;
        WeakReference<ProductFactory> ref = productCache.get(identifer);

        if (ref != null) {
            p = ref.get();
            // The referent has been collected, so the stale entry is removed before a new factory
            // is made below.
            if (p == null) {
                productCache.remove(identifer);
            }
        }

        if (p == null) {
            // Any exception, ConfigException included, yields null and caches nothing, so the next
            // call tries again from scratch.
            try {
                p = getOrCreateFactory(identifer);
            } catch (Exception e) {
                return null;
            }
            productCache.put(identifer, new WeakReference<>(p));
        }

        return p;
    }

    /**
     * Resolves the identifier currently selected by ProductSelector and returns null under the
     * same conditions as getProduct.
     */
    public static ProductFactory getCurrent() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,null,thunder,true,1615)){
                return(ProductFactory)ThunderUtil.drop(new Object[]{},paraTypeList, null, thunder,true , 1615);
            }
        }
        ProductFactory p = ProductFactory.getProduct(ProductSelector.getCurrentIdentifier());

        return p;
    }

    /** Set while a switch to this product has not been logged by the home screen yet. */
    public boolean switchPending;
    /**
     * Null until the first getGameApkDownloadHelper call.
     */
    private GameApkDownloadHelper gameApkDownloadHelper;

    /** The product's game install package helper (download state, install), made on first use. */
    public synchronized GameApkDownloadHelper getGameApkDownloadHelper() {
        // The method is synchronized on this factory, so concurrent first calls still create only
        // one helper.
        if (gameApkDownloadHelper == null) {
            gameApkDownloadHelper = new GameApkDownloadHelper(this);
        }
        return gameApkDownloadHelper;
    }

    /** Whether the product's screens offer the side filter drawer (on unless the config turns it off). */
    public boolean isFilterEnabled() {
        return getConfig().filterEnabled.isTrue();
    }

    /**
     * Builds the loader once. The app name comes from GlobalConfig and is replaced by the channel
     * name when AppType reports a channel app. For appName "a" and identifier "b" the loader key
     * is "a_b". Later changes to GlobalConfig are not picked up, because the cached loader is
     * returned from then on.
     */
    public ProductAdvertiseLoader getProductAdvertiseLoader() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1616)){
                return(ProductAdvertiseLoader)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1616);
            }
        }

        if (advertiseLoader == null) {
            String appName = GlobalConfig.getInstance().mString_Advertise_AdProductsAppName.value();

            // 渠道应用使用渠道应用下的广告
            if (AppType.getInstance().isChannelApp()) {
                appName = GlobalConfig.getInstance().mString_Advertise_AdProductsAppNameChannel.value();
            }

            advertiseLoader = new ProductAdvertiseLoader(context,
                    appName + "_" + identifier,
                    AdvertiseUtil.getProductAdvertiseUrl(appName, identifier));
        }
        return advertiseLoader;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ProductSetting getProductSetting() {
        return mProductSetting;
    }

    /** The downloader of the product's game package (the game download page), from its configured address. */
    public com.netease.loginapi.DownloadHelper getDownloadHelper() {
        // Creates a new helper on every call and reads the download URL from the config at call
        // time.
        return new com.netease.loginapi.DownloadHelper(CbgApp.getContext(), identifier,
                getConfig().gameApkDownloadConfigGroup.mString_DownloadUrl.value());
    }

    /** The product's server areas (app_server_list2.json), loaded once per factory. */
    public ServerAreaList getServerAreaList() {
        return serverAreaListSingleton.get();
    }

    /**
     * Another name for getServerAreaList, returning the same cached instance.
     */
    public ServerAreaList getServerRegistry() {
        return getServerAreaList();
    }

    /** The product's config read as its game config (capital lock tip, bargain switch, card style). */
    public ProductConfig getGameConfig() {
        return getProductConfig();
    }

    /**
     * The trade history part of this product's config, read fresh on each call.
     */
    public ProductConfig.TradeHistoryConfig getTradeHistoryConfig() {
        return getProductConfig().tradeHistoryConfig;
    }

    /**
     * Another name for getProductSetting.
     */
    public ProductSetting settings() {
        return getProductSetting();
    }

    /** The product's equip kinds, read from its static kind file. */
    public class KindRepository {
        /**
         * Parses synchronously and calls the callback exactly once on the calling thread. It
         * passes true with the parsed list, or false with null when reading or parsing the kind
         * data throws anything.
         */
        public void loadKinds(ResultCallback<List<Kind>> callback) {
            List<Kind> kinds;
            try {
                kinds = JsonUtil.parseList(getProductConfig().getKindData(), Kind[].class);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(false, null);
                return;
            }
            callback.onResult(true, kinds);
        }
    }

    /**
     * A single instance per factory. As an inner class it reads this factory's config each time
     * loadKinds runs.
     */
    private final KindRepository kindRepository = new KindRepository();

    public KindRepository getKindRepository() {
        return kindRepository;
    }

    /** A switch of the product's config by its key; absent means off. */
    public boolean isSwitchOn(String key) {
        return getProductConfig().optBoolean(key, false);
    }

    /**
     * This check and the isGame and isN checks below compare identifier exactly and
     * case-sensitively. The literal comes first, so a null identifier gives false.
     */
    public boolean isGameYys() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1617)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1617);
            }
        }

        return "yys".equals(identifier);
    }

    public boolean isGameDhxy() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1618)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1618);
            }
        }

        return "dhxy".equals(identifier);
    }

    public boolean isGameTx() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1619)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1619);
            }
        }

        return "tx".equals(identifier);
    }

    public boolean isGameQnm() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1620)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1620);
            }
        }

        return "qnm".equals(identifier);
    }

    public boolean isGameHy() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1621)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1621);
            }
        }

        return "hy".equals(identifier);
    }

    public boolean isGameZm() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1622)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1622);
            }
        }

        return "zm".equals(identifier);
    }

    public boolean isGameStzb() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1623)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1623);
            }
        }

        return "stzb".equals(identifier);
    }

    public boolean isGameClx() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1624)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1624);
            }
        }

        return "clx".equals(identifier);
    }

    public boolean isGameLh() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1625)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1625);
            }
        }

        return "lh".equals(identifier);
    }

    public boolean isGameF7() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1626)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1626);
            }
        }

        return "f7".equals(identifier);
    }

    public boolean isN() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1627)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1627);
            }
        }

        return "n".equals(identifier);
    }

    public boolean isGameTianyu() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1629)){
                return(Boolean)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1629);
            }
        }

        return "tianyu".equals(identifier);
    }

    /**
     * Delegates to the static LoginInformation, so the result is the same whichever product
     * factory is asked.
     */
    public String getLoginUrs() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1631)){
                return(String)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1631);
            }
        }
        return LoginInformation.getLoginUrs();
    }

    /**
     * The constructor is private, so only this class can throw it. Callers of the constructor and
     * of getOrCreateFactory can tell a config failure by its type.
     */
    public class ConfigException extends Exception {
        private static final long serialVersionUID = 1L;

        private ConfigException() {
        }
    }

    /**
     * Builds the product config and checks isValid. The ConfigException thrown inside the try is
     * itself caught and replaced by a new one, so callers see the same type whether the config was
     * invalid or its construction threw.
     */
    private ProductConfig loadConfig() throws ConfigException {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1632)){
                return(ProductConfig)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1632);
            }
        }

        try {
            ProductConfig config = new ProductConfig(identifier);
            if (!config.isValid()) {
                // Releases the invalid config before throwing, because no caller receives it to
                // release it later.
                config.release();
                throw new ConfigException();
            }
            return config;
        } catch (Exception e) {
            throw new ConfigException();
        }
    }

    // special package static file. must not resource file or others
    public String readConfigFile(String fileName) {
        if(thunder!=null){
            Class<?>[] paraTypeList = {String.class};
            if(ThunderUtil.canDrop(new Object[]{fileName},paraTypeList,this,thunder,false,1633)){
                return(String)ThunderUtil.drop(new Object[]{fileName},paraTypeList, this, thunder,false , 1633);
            }
        }

        File file = StaticFileManager.getInstance().getStaticFile(String.format("%s/config/%s", identifier, fileName));
        return FileUtil.readFileString(file);
    }

    /**
     * One entry of the recent-login list, saved under the JSON keys "identifier" and
     * "recent_load_time".
     */
    public static class RecentLoginGameItem {
        public String identifier;
        public long recentLoadtime;
    }

    /**
     * Reads query_conditions.json as an array of objects, each with "kindids" and "conditions".
     * Every kind id in an entry maps to that entry's same conditions array instance, and a kind id
     * that appears again in a later entry is overwritten. For example,
     * [{kindids:[1,2],conditions:A},{kindids:[2],conditions:B}] gives 1→A and 2→B. A missing key
     * or a non-integer id throws JSONException.
     */
    private SparseArray<JSONArray> buildEquipFilterConfig() throws IOException, JSONException {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1634)){
                return(SparseArray)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1634);
            }
        }

        SparseArray<JSONArray> equip = new SparseArray<>();
        String content = this.readConfigFile("query_conditions.json");
        JSONArray array = new JSONArray(content);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONArray equipids = item.getJSONArray("kindids");
            JSONArray conditions = item.getJSONArray("conditions");
            for (int j = 0; j < equipids.length(); j++) {
                int kindid = equipids.getInt(j);
                equip.put(kindid, conditions);
            }
        }
        return equip;
    }

    /**
     * Builds the map once. On an IOException or JSONException it caches an empty SparseArray, so
     * later calls return that empty map without reading the file again.
     */
    public SparseArray<JSONArray> getEquipFilterConfig() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1635)){
                return(SparseArray)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1635);
            }
        }

        if (equipFilterConfigs == null) {
            try {
                equipFilterConfigs = buildEquipFilterConfig();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                equipFilterConfigs = new SparseArray<>();
            }
        }
        return equipFilterConfigs;
    }

    /**
     * Returns the shared static list itself, not a copy, so callers see later updates made by
     * setRecentLoginGame.
     */
    public static List<RecentLoginGameItem> getRecentLoginGames() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,null,thunder,true,1636)){
                return(List)ThunderUtil.drop(new Object[]{},paraTypeList, null, thunder,true , 1636);
            }
        }
        if (recentLoginGames == null) {
            initRecentLoginGames();
        }
        return recentLoginGames;
    }

    /**
     * Always replaces the list with a new empty one before parsing. A null stored string leaves
     * the list empty. A JSON error stops parsing, and the entries read before the bad one are
     * kept.
     */
    public static void initRecentLoginGames() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,null,thunder,true,1637)){
                ThunderUtil.dropVoid(new Object[]{},paraTypeList, null, thunder,true , 1637);
                return;
            }
        }
        recentLoginGames = new ArrayList<>();
        String resString = SettingData.getRecentLoginGames();
        if (resString == null) {
            return;
        }
        try {
            JSONArray recents = new JSONArray(resString);
            for (int i = 0; i < recents.length(); i++) {
                JSONObject item = recents.getJSONObject(i);
                RecentLoginGameItem recent = new RecentLoginGameItem();
                recent.identifier = item.getString("identifier");
                recent.recentLoadtime = item.getLong("recent_load_time");
                recentLoginGames.add(recent);
            }
        } catch (JSONException ignore) {
        }
    }

    /**
     * Moves identifier to the front, keeps the three newest entries and saves the whole list. For
     * example, [a,b,c] with d gives [d,a,b,c], trimmed to [d,a,b]. [a,b,c] with b gives [b,a,c].
     */
    public static void setRecentLoginGame(String identifier, Long recent_load_time) {
        if(thunder!=null){
            Class<?>[] paraTypeList = {String.class, Long.class};
            if(ThunderUtil.canDrop(new Object[]{identifier,recent_load_time},paraTypeList,null,thunder,true,1638)){
                ThunderUtil.dropVoid(new Object[]{identifier,recent_load_time},paraTypeList, null, thunder,true , 1638);
                return;
            }
        }
        if (recentLoginGames == null) {
            initRecentLoginGames();
        }
        RecentLoginGameItem newItem = new RecentLoginGameItem();
        newItem.identifier = identifier;
        newItem.recentLoadtime = recent_load_time;
        for (int i = 0; i < recentLoginGames.size(); i++) {
            if (recentLoginGames.get(i).identifier.equals(identifier)) {
                recentLoginGames.remove(i);
            }
        }
        // Inserting at index 0 keeps the list ordered from newest to oldest, so the trim below
        // drops the oldest entries.
        recentLoginGames.add(0, newItem);
        if (recentLoginGames.size() > 3) {
            recentLoginGames = recentLoginGames.subList(0, 3);
        }
        // Serialises with the same keys that initRecentLoginGames reads, so the saved string
        // parses back into the same entries.
        JSONArray recents = new JSONArray();
        for (int i = 0; i < recentLoginGames.size(); i++) {
            RecentLoginGameItem item = recentLoginGames.get(i);
            JSONObject jItem = new JSONObject();
            try {
                jItem.put("identifier", item.identifier);
                jItem.put("recent_load_time", item.recentLoadtime);
                recents.put(jItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stores the list through SettingData and saves it at once, so the list survives a restart
        // of the app.
        SettingData.setRecenLoginGames(recents.toString()).save();
    }

    /**
     * Returns this factory's FilterConfig, built on the first call.
     */
    public FilterConfig getFilterConfig() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1640)){
                return(FilterConfig)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1640);
            }
        }

        return filterConfigSingleton.get();
    }

    /**
     * Returns this factory's ServerListData, built from identifier on the first call.
     */
    public ServerListData getServerListDataConfig() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1641)){
                return(ServerListData)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1641);
            }
        }

        return serverListDataSingleton.get();
    }

    public AppGameAutoConfig getAppGameAutoConfig() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1642)){
                return(AppGameAutoConfig)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1642);
            }
        }

        return appGameAutoConfigSingleton.get();
    }

    /**
     * 存在游戏自动配置时加载该配置
     */
    public void loadAppGameAutoConfig() {
        // The returned config is not kept here. The call only makes the singleton build now
        // instead of on first use, and it does so only when AppGameAutoConfig reports a config for
        // this identifier.
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1643)){
                ThunderUtil.dropVoid(new Object[]{},paraTypeList, this, thunder,false , 1643);
                return;
            }
        }

        if (AppGameAutoConfig.checkHasGameAutoConfig(identifier)) {
            getAppGameAutoConfig();
        }
    }

    /**
     * Returns this factory's AutoTopicConfig, built on the first call.
     */
    public AutoTopicConfig getAutoTopicFilterConfig() {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1644)){
                return(AutoTopicConfig)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1644);
            }
        }

        return autoTopicConfigSingleton.get();
    }

    /**
     * A missing conditions_data.json makes the method return quietly and leaves the current
     * mapping unchanged. Content that is not a JSON object throws JSONException to the caller.
     */
    public void updateConditionData() throws JSONException {
        if(thunder!=null){
            Class<?>[] paraTypeList = null;
            if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1645)){
                ThunderUtil.dropVoid(new Object[]{},paraTypeList, this, thunder,false , 1645);
                return;
            }
        }

        File staticFile = StaticFileManager.getInstance().getStaticFile(String.format("%s/config/conditions_data.json", identifier));
        if (!staticFile.exists()) {
            return;
        }
        // The mapping goes to this product's own condition factory.
        getConditionFactory().setConditionValueMapping(new JSONObject(FileUtil.readFileString(staticFile)));
    }


    /**
     * Holds the selected area and server for one product. Values are read once from the
     * SharedPreferences file named by sessionKey, with -1 ids and null names when nothing is
     * stored. The setters change memory only, and save writes all four values back together.
     */
    public class ProductSession {
        public static Thunder thunder;
        SharedPreferences preferences;
        private int areaId;
        private int serverId;
        private String areaName;
        private String serverName;
        private String identifier;
        public ProductSession(String identifier) {
            this.identifier = identifier;
            // The preference file name depends on identifier, so each product keeps its own
            // selection.
            preferences = CbgApp.getContext().getSharedPreferences(sessionKey(identifier), Context.MODE_PRIVATE);
            areaId = preferences.getInt("area_id", -1);
            serverId = preferences.getInt("server_id", -1);
            areaName = preferences.getString("area_name", null);
            serverName = preferences.getString("server_name", null);
        }

        public int getAreaId() {
            return areaId;
        }

        public int getServerId() {
            return serverId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getServerName() {
            return serverName;
        }

        /**
         * Returns an empty list or a list with one item. The stored server is included only when
         * its id is above 0, so the -1 default and 0 both give an empty list. With serverId 12 and
         * areaId 3 the list holds a single Server carrying those ids and the stored names.
         */
        public ArrayList<Server> getServerItems() {
            if(thunder!=null){
                Class<?>[] paraTypeList = null;
                if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1610)){
                    return(ArrayList)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1610);
                }
            }

            ArrayList<Server> serverItems = new ArrayList<>();
            if (getServerId() > 0) {
                Server serverItem = new Server();
                serverItem.areaid = getAreaId();
                serverItem.area_name = getAreaName();
                serverItem.serverid = getServerId();
                serverItem.server_name = getServerName();
                serverItems.add(serverItem);
            }
            return serverItems;
        }

        public String getServerItemsJson() {
            if(thunder!=null){
                Class<?>[] paraTypeList = null;
                if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1611)){
                    return(String)ThunderUtil.drop(new Object[]{},paraTypeList, this, thunder,false , 1611);
                }
            }

            // Gson writes an empty list as "[]", so a session with no chosen server still gives
            // valid JSON.
            return GsonFactory.getGson().toJson(getServerItems());
        }

        /**
         * Returns this session so setters can be chained before a single save call.
         */
        public ProductSession setAreaId(int areaId) {
            this.areaId = areaId;
            return this;
        }

        public ProductSession setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public ProductSession setAreaName(String areaName) {
            this.areaName = areaName;
            return this;
        }

        public ProductSession setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public void save() {
            if(thunder!=null){
                Class<?>[] paraTypeList = null;
                if(ThunderUtil.canDrop(new Object[]{},paraTypeList,this,thunder,false,1612)){
                    ThunderUtil.dropVoid(new Object[]{},paraTypeList, this, thunder,false , 1612);
                    return;
                }
            }

            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked. All four keys are always written, including null names.
            preferences.edit()
                    .putInt("area_id", areaId)
                    .putString("area_name", areaName)
                    .putInt("server_id", serverId)
                    .putString("server_name", serverName)
                    .commit();
        }

        /**
         * For identifier "abc" this gives "session_for_product_abc", so each product gets a
         * separate preference file.
         */
        private String sessionKey(String identifier) {
            if(thunder!=null){
                Class<?>[] paraTypeList = {String.class};
                if(ThunderUtil.canDrop(new Object[]{identifier},paraTypeList,this,thunder,false,1613)){
                    return(String)ThunderUtil.drop(new Object[]{identifier},paraTypeList, this, thunder,false , 1613);
                }
            }

            return "session_for_product_" + identifier;
        }
    }

    /** Whether the product's home recommend request takes the new cgi form (count, order_by). */
    public boolean isNewCgi() {
        return getProductConfig().newCgiSwitch.isTrue();
    }

}
