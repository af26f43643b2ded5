/*
 * Gives each game product, named by a key string, one context that lazily builds its config,
 * stores, filters, helpers and api client on first request. A static map hands out
 * ProductFactoryKt instances per key through weak references, and many lazy members take
 * asProductFactory(), so they depend on the instance being that subclass. Nearly every method
 * first consults a Thunder hook: when the hook is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil.drop supplies the result; otherwise ThunderUtil.canTrace runs and the body executes.
 * Filter files come from the product config and the stored server id, through getConfigPath,
 * getCachedConfig and the kind-id condition map.
 */
package com.netease.cbg.common;

import com.netease.cbg.config.group.BargainConfigGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.netease.cbg.CbgApp;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.MyConditionFactory;
import com.netease.cbg.condition.trans.ConditionDataTransfer;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.KindConfig;
import com.netease.cbg.config.KindSearchMappingConfig;
import com.netease.cbg.config.KindTreeConfig;
import com.netease.cbg.config.ProductConfigKt;
import com.netease.cbg.config.ProductKindResource;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.config.SearchConfig;
import com.netease.cbg.config.ServerListConfig;
import com.netease.cbg.config.TagConfig;
import com.netease.cbg.config.AutoTopicConditionConfig;
import com.netease.cbg.config.AppCompareKindData;
import com.netease.cbg.helper.SearchWordHistoryHelper;
import com.netease.cbg.helper.OnlineServiceHelper;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.models.Server;
import com.netease.cbg.module.aimessage.AiAssistantManager;
import com.netease.cbg.module.onsale.StorageDialogHelper;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.setting.LoginInfoSettings;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.utils.LazyValue;

import account.login.MobileBindHelper;
import account.login.SearchConditionConfig;
import account.login.RecentBrowseCache;
import com.netease.cbg.config.ServerListData;

import adapter.DefaultPlatformAdapter;
import adapter.PlatformAdapter;
import adapter.XyqPlatformAdapter;
import app.garralin.SearchTypeBuilder;
import extra.ExtraConfig;
import subscribe.SubscribeConditions;
import app.setting.GlobalPrefs;
import app.setting.ProductSettings;
import app.setting.ProductStorageSetting;
import app.setting.ServerFilterSetting;
import app.subscribe.RoleSchoolInfo;
import app.subscribe.SubscribeNotifier;
import app.subscribe.UserDataManager;
import app.subscribe.UserHomePresenter;
import app.subscribe.UserNoticeManager;
import dranera.MainThreadErrorCatcher;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers below build instances as ProductFactoryKt. The cast in asProductFactory, and
 * every lazy member that receives asProductFactory(), relies on that.
 */
public class ProductContext {
    /**
     * Hook shared by the static and instance methods of this class. While it is null, every method
     * runs its own body. When it is set, ThunderUtil.canDrop decides per call, from the arguments,
     * their types, the receiver and the id, whether ThunderUtil.drop returns the result instead.
     */
    public static Thunder thunderState;

    /**
     * Maps a product key to a weakly held factory, so an entry does not keep its factory alive.
     * Once no caller holds the factory strongly, the collector may clear the reference.
     * getOrCreateFactory then removes the entry and builds a fresh factory for the same key, and
     * that factory's lazily built members start over.
     */
    private static HashMap<String, WeakReference<ProductFactoryKt>> productFactoryCache = new HashMap();
    // region Managers/Api
    @Deprecated
    public class SelectedServer {
        /**
         * SelectedServer is an inner class, so its getters read the enclosing context's
         * ProductSettings. Only its constructor touches the old per-product SharedPreferences
         * file. This hook field belongs to the inner class and is separate from the outer
         * thunderState.
         */
        public static Thunder thunderState;
        /**
         * Handle to the old session preferences file. The constructor opens it and clears it once
         * its selection has been copied into the server info store.
         */
        SharedPreferences prefs;

        /**
         * The constructor reads these values from the old file; -1 and null mean nothing was
         * stored there. After construction, no getter in the class reads them.
         */
        private int areaId;
        private String areaName;
        private int serverId;
        private String serverName;

        /**
         * Reads the old selection, then copies it into the server info store. Example: the old
         * file holds server_id 25 and the store holds 0, so a Server with id 25 and the old area
         * and server names is saved. An empty key makes getOrCreateFactory return null, which
         * skips the copy entirely.
         */
        public SelectedServer(String key) {
            prefs = CbgApp.getContext().getSharedPreferences(sessionName(key), Context.MODE_PRIVATE);
            areaId = prefs.getInt("area_id", -1);
            serverId = prefs.getInt("server_id", -1);
            areaName = prefs.getString("area_name", null);
            serverName = prefs.getString("server_name", null);

            // Migrates a server selection stored in the old session preferences
            ProductContext productContext = getOrCreateFactory(key);
            // The -1 check keeps an absent old selection from overwriting the stored one. The id
            // comparison skips a copy when the store already has that server; in that case the old
            // file is not cleared.
            if (productContext != null && serverId != -1 && serverId != productContext.getServerInfoStore().getServerId()) {
                Server server = new Server();
                server.serverid = serverId;
                server.server_name = serverName;
                server.area_name = areaName;
                server.areaid = areaId;
                productContext.getServerInfoStore().saveSelectedServer(server);
                // Clearing the old file makes later constructions read -1 and skip this branch, so
                // the copy runs at most once per stored selection. apply() writes to disk
                // asynchronously.
                prefs.edit().clear().apply();
            }
        }

        /**
         * Builds the old preferences file name from the key. For example, key "xyq" gives
         * "session_for_product_xyq". When the hook accepts the call, it may supply a different
         * name.
         */
        private String sessionName(String productKey) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{productKey}, new Class[]{String.class}, this, thunderState, false, 17076)) {
                return (String) ThunderUtil.drop(new Object[]{productKey}, new Class[]{String.class}, this, thunderState, false, 17076);
            }
            ThunderUtil.canTrace(17076);
            return "session_for_product_" + productKey;
        }

        /**
         * Returns the selected server's is_classic_server flag, boxed as a Boolean. Returns false
         * when the server info store has no selected server.
         */
        public Boolean isClassicServer() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17071)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17071);
            }
            ThunderUtil.canTrace(17071);
            Server selectedServer = getServerInfoStore().getSelectedServer();
            if (selectedServer != null) {
                return selectedServer.is_classic_server;
            }
            return false;
        }

        /**
         * Delegates to the enclosing context's server info store. The result therefore reflects
         * selections saved after this object was built, not the value read from the old file.
         */
        public int getServerId() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17067)) {
                return (Integer) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17067);
            }
            ThunderUtil.canTrace(17067);
            return getServerInfoStore().getServerId();
        }

        /**
         * The returned string is the server info store's getServerIds() result.
         */
        public String getAreaName() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17068)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17068);
            }
            ThunderUtil.canTrace(17068);
            return getServerInfoStore().getServerIds();
        }

        /**
         * Returns a new list on each call: empty when nothing is selected, otherwise holding just
         * the selected server. Changing the list does not change the store.
         */
        public ArrayList<Server> getServerList() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17072)) {
                return (ArrayList) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17072);
            }
            ThunderUtil.canTrace(17072);
            ArrayList<Server> arrayList = new ArrayList<>();
            Server selectedServer = getServerInfoStore().getSelectedServer();
            if (selectedServer != null) {
                arrayList.add(selectedServer);
            }
            return arrayList;
        }

        /**
         * Serializes getServerList() with the shared Gson. The result is "[]" when nothing is
         * selected, or a JSON array with one server object otherwise.
         */
        public String getServerListLabel() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17073)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17073);
            }
            ThunderUtil.canTrace(17073);
            return GsonHolder.getGson().toJson(getServerList());
        }

        /**
         * With merge-server support on in the product config, the array holds the selected server
         * followed by each server in its mergeServerList; a null list adds nothing. For example, A
         * selected with merged B and C gives the array A, B, C. With support on but no selection,
         * the result is "[]". With support off, the result equals getServerListLabel().
         */
        public String getMergedServerLabel() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17074)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17074);
            }
            ThunderUtil.canTrace(17074);
            boolean b10 = getProductConfig().getMergeSeverConfigGroup().getMergeServerSupport().booleanValue();
            ArrayList<Server> arrayList = new ArrayList<>();
            if (b10) {
                Server selectedServer = getServerInfoStore().getSelectedServer();
                if (selectedServer != null) {
                    arrayList.add(selectedServer);
                    List<Server> list = selectedServer.mergeServerList;
                    if (list != null) {
                        arrayList.addAll(list);
                    }
                }
                return GsonHolder.getGson().toJson(arrayList);
            }
            return GsonHolder.getGson().toJson(getServerList());
        }

        /**
         * Returns an empty string rather than null when nothing is selected, so callers can
         * display the value directly.
         */
        public String getServerName() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17069)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17069);
            }
            ThunderUtil.canTrace(17069);
            Server selectedServer = getServerInfoStore().getSelectedServer();
            if (selectedServer != null) {
                return selectedServer.server_name;
            }
            return "";
        }

        /**
         * Appends ",..." only when merge support is on and the merge list has at least one entry.
         * For example, "A" with merged B becomes "A,...", while a null or empty list leaves "A".
         * With no selection, the result is "".
         */
        public String getServerNameWithMerge() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 17070)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 17070);
            }
            ThunderUtil.canTrace(17070);
            boolean b10 = getProductConfig().getMergeSeverConfigGroup().getMergeServerSupport().booleanValue();
            Server selectedServer = getServerInfoStore().getSelectedServer();
            if (selectedServer != null) {
                if (b10) {
                    List<Server> list = selectedServer.mergeServerList;
                    if (list == null || list.isEmpty()) {
                        return selectedServer.server_name;
                    }
                    return selectedServer.server_name + ",...";
                }
                return selectedServer.server_name;
            }
            return "";
        }
    }

    /**
     * Set once in the constructor and never reassigned. Every lazy member, every isXxx check and
     * every resource path in this class derives from it.
     */
    private String productKey;
    /**
     * Holds one FilterConfig per config path, weakly. An entry whose referent was collected stays
     * in the map until getCachedConfig is asked for that path again and overwrites it.
     */
    private final HashMap<String, WeakReference<FilterConfig>> configCache = new HashMap();

    /**
     * Application context taken from CbgApp in the constructor and passed to HomeAdvertiseLoader.
     */
    private Context appContext;
    /**
     * Null until getConfigLoader builds it; after that the same loader is returned on every call.
     */
    private HomeAdvertiseLoader configLoader;
    public boolean configReady = false;
    /**
     * Created by getStatusStore on its first call.
     */
    private GlobalPrefs statusStore;
    public boolean dataReady = false;
    /**
     * Maps a kind id to its query conditions. getConditionsByKind fills it once; it is null before
     * the first call and empty if loading failed.
     */
    private SparseArray<JSONArray> conditionsByKind;
    /**
     * Created by getUserProductStore on its first call.
     */
    private ProductStorageSetting userProductStore;
    /**
     * Every LazyValue field below builds its value in init(), and each anonymous subclass has its
     * own hook field checked like thunderState. The product config is built from the key alone.
     * Many members read it, and building the ApiClient forces it to be built first.
     */
    private LazyValue<ProductConfigKt> productConfig = new LazyValue<ProductConfigKt>() {
        public static Thunder thunder;

        @Override
        protected ProductConfigKt init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16987)) {
                return (ProductConfigKt) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16987);
            }
            ThunderUtil.canTrace(16987);
            return new ProductConfigKt(ProductContext.this.productKeyOf(ProductContext.this));
        }
    };
    ;
    /**
     * This field is public, so callers can reach the lazy value directly as well as through
     * getServerListStore().
     */
    public LazyValue<ServerFilterSetting> serverListStore = new LazyValue<ServerFilterSetting>() {
        public static Thunder thunder;

        @Override
        protected ServerFilterSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17027)) {
                return (ServerFilterSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17027);
            }
            ThunderUtil.canTrace(17027);
            return new ServerFilterSetting(ProductContext.this.productKeyOf(ProductContext.this));
        }
    };
    ;
    /**
     * Created by getServerInfoStore on its first call. SelectedServer and
     * resolveFilterConditionKey both read the selected server id from it.
     */
    private ProductSettings serverInfoStore;
    /**
     * MyConditionFactory receives this context. appendConditionMappings later adds the server
     * filter mappings to it.
     */
    private LazyValue<ConditionFactory> conditionFactory = new LazyValue<ConditionFactory>() {
        public static Thunder thunder;

        @Override
        protected ConditionFactory init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16722)) {
                return (ConditionFactory) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16722);
            }
            ThunderUtil.canTrace(16722);
            return new MyConditionFactory(ProductContext.this);
        }
    };
    /**
     * Server list config, built with the key and this context as a factory.
     * resolveFilterConditionKey looks servers up by id in it.
     */
    private LazyValue<ServerListConfig> productRegistry = new LazyValue<ServerListConfig>() {
        public static Thunder thunder;

        @Override // com.netease.cbgbase.utils.LazyValue
        protected ServerListConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16951)) {
                return (ServerListConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16951);
            }
            ThunderUtil.canTrace(16951);
            return new ServerListConfig(ProductContext.this.productKeyOf(ProductContext.this), ProductContext.this.asProductFactory());
        }
    };
    /**
     * Building the value runs the SelectedServer constructor. The old session preferences are
     * therefore read, and possibly copied, only on the first getSelectedServer call.
     */
    private LazyValue<SelectedServer> selectedServer = new LazyValue<SelectedServer>() {

        public static Thunder thunder;

        @Override
        protected SelectedServer init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16547)) {
                return (SelectedServer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16547);
            }
            ThunderUtil.canTrace(16547);
            return new SelectedServer(ProductContext.this.productKeyOf(ProductContext.this));
        }
    };
    /**
     * Passes getProductConfig() at construction, so the first network client request also builds
     * the product config.
     */
    private LazyValue<ApiClient> networkClient = new LazyValue<ApiClient>() {
        public static Thunder thunder;

        @Override
        protected ApiClient init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17030)) {
                return (ApiClient) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17030);
            }
            ThunderUtil.canTrace(17030);
            return new ApiClient(getProductConfig(), productKeyOf(ProductContext.this));
        }
    };
    /**
     * Built eagerly in the constructor, unlike the lazy members, and handed this context.
     */
    public SearchWordHistoryHelper searchWordHistory;
    /**
     * A TagConfig keyed by product. appendConditionMappings reads the server filter mapping from
     * it.
     */
    private final LazyValue<TagConfig> gameInfoStore = new LazyValue<TagConfig>() {
        public static Thunder thunder;

        @Override
        protected TagConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16549)) {
                return (TagConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16549);
            }
            ThunderUtil.canTrace(16549);
            return new TagConfig(productKeyOf(ProductContext.this));
        }
    };
    private LazyValue<AutoTopicConditionConfig> configStore = new LazyValue<AutoTopicConditionConfig>() {
        public static Thunder thunder;

        @Override
        protected AutoTopicConditionConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17008)) {
                return (AutoTopicConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17008);
            }
            ThunderUtil.canTrace(17008);
            return new AutoTopicConditionConfig(asProductFactory());
        }
    };
    private LazyValue<AppCompareKindData> legacyConfig = new LazyValue<AppCompareKindData>() {
        public static Thunder thunder;

        @Override
        protected AppCompareKindData init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16913)) {
                return (AppCompareKindData) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16913);
            }
            ThunderUtil.canTrace(16913);
            return new AppCompareKindData(productKeyOf(ProductContext.this));
        }
    };
    private LazyValue<KindSearchMappingConfig> conditionOptions = new LazyValue<KindSearchMappingConfig>() {
        public static Thunder thunder;

        @Override
        protected KindSearchMappingConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16220)) {
                return (KindSearchMappingConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16220);
            }
            ThunderUtil.canTrace(16220);
            return new KindSearchMappingConfig(asProductFactory());
        }
    };
    private LazyValue<ConditionDataTransfer> conditionTransfer = new LazyValue<ConditionDataTransfer>() {
        public static Thunder thunder;

        @Override
        protected ConditionDataTransfer init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16265)) {
                return (ConditionDataTransfer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16265);
            }
            ThunderUtil.canTrace(16265);
            return new ConditionDataTransfer(ProductContext.this);
        }
    };
    private LazyValue<ExtraConfig> extraConfig = new LazyValue<ExtraConfig>() {
        public static Thunder thunder;

        @Override
        protected ExtraConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16629)) {
                return (ExtraConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16629);
            }
            ThunderUtil.canTrace(16629);
            return new ExtraConfig(ProductContext.this);
        }
    };
    /**
     * Builds XyqPlatformAdapter for the key "xyq" and DefaultPlatformAdapter for every other key.
     * The key never changes, so the choice holds for the life of this context.
     */
    private LazyValue<PlatformAdapter> platformAdapter = new LazyValue<PlatformAdapter>() {
        public static Thunder thunder;

        @Override
        protected PlatformAdapter init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16941)) {
                return (PlatformAdapter) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16941);
            }
            ThunderUtil.canTrace(16941);
            return isXyq() ? new XyqPlatformAdapter(ProductContext.this) : new DefaultPlatformAdapter(ProductContext.this);
        }
    };
    /**
     * Built with the application context. releaseDataSource calls release on this lazy value.
     */
    private LazyValue<SubscribeNotifier> dataSource = new LazyValue<SubscribeNotifier>() {
        public static Thunder thunder;

        @Override
        protected SubscribeNotifier init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16743)) {
                return (SubscribeNotifier) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16743);
            }
            ThunderUtil.canTrace(16743);
            return new SubscribeNotifier(CbgApp.getContext(), asProductFactory());
        }
    };
    /**
     * Builds UserHomePresenter for "xyq" and UserNoticeManager for other keys; callers use either
     * through UserDataManager. getUserInfo reads the user data from it.
     */
    private LazyValue<UserDataManager> cacheSource = new LazyValue<UserDataManager>() {
        public static Thunder thunder;

        @Override
        protected UserDataManager init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16903)) {
                return (UserDataManager) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16903);
            }
            ThunderUtil.canTrace(16903);
            return isXyq() ? new UserHomePresenter(asProductFactory()) : new UserNoticeManager(asProductFactory());
        }
    };
    /**
     * RoleSchoolInfo takes no product argument. releaseResourcePool calls release on this lazy
     * value.
     */
    private LazyValue<RoleSchoolInfo> resourcePool = new LazyValue<RoleSchoolInfo>() {
        public static Thunder thunder;

        @Override
        protected RoleSchoolInfo init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16960)) {
                return (RoleSchoolInfo) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16960);
            }
            ThunderUtil.canTrace(16960);
            return new RoleSchoolInfo();
        }
    };
    private LazyValue<SearchTypeBuilder> taskQueue = new LazyValue<SearchTypeBuilder>() {
        public static Thunder thunder;

        @Override
        protected SearchTypeBuilder init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16613)) {
                return (SearchTypeBuilder) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16613);
            }
            ThunderUtil.canTrace(16613);
            return new SearchTypeBuilder();
        }
    };
    private LazyValue<RecentBrowseCache> dataCache = new LazyValue<RecentBrowseCache>() {
        public static Thunder thunder;

        @Override
        protected RecentBrowseCache init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16237)) {
                return (RecentBrowseCache) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16237);
            }
            ThunderUtil.canTrace(16237);
            return new RecentBrowseCache(productKeyOf(ProductContext.this));
        }
    };
    private LazyValue<BrowseHistory> sessionStore = new LazyValue<BrowseHistory>() {
        public static Thunder thunder;

        @Override
        protected BrowseHistory init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16273)) {
                return (BrowseHistory) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16273);
            }
            ThunderUtil.canTrace(16273);
            return new BrowseHistory(productKeyOf(ProductContext.this));
        }
    };
    private LazyValue<AutoConfig> filterBuilder = new LazyValue<AutoConfig>() {
        public static Thunder thunder;

        @Override
        protected AutoConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16721)) {
                return (AutoConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16721);
            }
            ThunderUtil.canTrace(16721);
            return new AutoConfig(ProductContext.this);
        }
    };
    private LazyValue<KindTreeConfig> serverGroupStore = new LazyValue<KindTreeConfig>() {

        public static Thunder thunder;

        @Override
        protected KindTreeConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16530)) {
                return (KindTreeConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16530);
            }
            ThunderUtil.canTrace(16530);
            return new KindTreeConfig(asProductFactory());
        }
    };
    public LazyValue<SearchConfig> searchStore = new LazyValue<SearchConfig>() {
        public static Thunder thunder;

        @Override
        protected SearchConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16917)) {
                return (SearchConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16917);
            }
            ThunderUtil.canTrace(16917);
            return new SearchConfig(ProductContext.this);
        }
    };
    private LazyValue<SubscribeConditions> bookmarkStore = new LazyValue<SubscribeConditions>() {
        public static Thunder thunder;

        @Override
        protected SubscribeConditions init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16262)) {
                return (SubscribeConditions) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16262);
            }
            ThunderUtil.canTrace(16262);
            return new SubscribeConditions(ProductContext.this, productKeyOf(ProductContext.this));
        }
    };
    /**
     * getConfigPath() is evaluated only when this value is first built. A later change of stored
     * server or classic mode does not move this filter to another file. getCachedConfig, by
     * contrast, recomputes the path on every call.
     */
    private LazyValue<SearchConditionConfig> defaultFilter = new LazyValue<SearchConditionConfig>() {
        public static Thunder thunder;

        @Override
        protected SearchConditionConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16728)) {
                return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16728);
            }
            ThunderUtil.canTrace(16728);
            return new SearchConditionConfig(productKeyOf(ProductContext.this), ProductContext.this.getConfigPath());
        }
    };
    ;
    /**
     * This filter and the trade-history and pet-buy filters below each use a fixed file name.
     * ProductResourceHandler.getConfigPath resolves that name for this product key, independent of
     * the selected server.
     */
    private LazyValue<SearchConditionConfig> combineBuyerFilter = new LazyValue<SearchConditionConfig>() {
        public static Thunder thunder;

        @Override
        protected SearchConditionConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16739)) {
                return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16739);
            }
            ThunderUtil.canTrace(16739);
            return new SearchConditionConfig(productKeyOf(ProductContext.this), ProductResourceHandler.instance.getConfigPath(productKeyOf(ProductContext.this), "app_wjd_combine_buyer.json"));
        }
    };
    private LazyValue<SearchConditionConfig> tradeHistoryFilter = new LazyValue<SearchConditionConfig>() {
        public static Thunder thunder;

        @Override
        protected SearchConditionConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16211)) {
                return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16211);
            }
            ThunderUtil.canTrace(16211);
            return new SearchConditionConfig(productKeyOf(ProductContext.this), ProductResourceHandler.instance.getConfigPath(productKeyOf(ProductContext.this), "app_trade_history_filter_condition.json"));
        }
    };
    private LazyValue<SearchConditionConfig> petBuyFilter = new LazyValue<SearchConditionConfig>() {
        public static Thunder thunder;

        @Override
        protected SearchConditionConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16988)) {
                return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16988);
            }
            ThunderUtil.canTrace(16988);
            return new SearchConditionConfig(productKeyOf(ProductContext.this), ProductResourceHandler.instance.getConfigPath(productKeyOf(ProductContext.this), "app_pet_buy_filter_condition.json"));
        }
    };
    private LazyValue<KindConfig> preferenceStore = new LazyValue<KindConfig>() {

        public static Thunder thunder;

        @Override
        protected KindConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16266)) {
                return (KindConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16266);
            }
            ThunderUtil.canTrace(16266);
            return new KindConfig(asProductFactory());
        }
    };
    /**
     * getConditionsForKind asks this resource for the parent ids of a kind.
     */
    private LazyValue<ProductKindResource> dataBinder = new LazyValue<ProductKindResource>() {
        public static Thunder thunder;

        @Override
        protected ProductKindResource init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16740)) {
                return (ProductKindResource) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16740);
            }
            ThunderUtil.canTrace(16740);
            return new ProductKindResource(asProductFactory());
        }
    };
    private LazyValue<ServerListData> orderStore = new LazyValue<ServerListData>() {
        public static Thunder thunder;

        @Override
        protected ServerListData init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17033)) {
                return (ServerListData) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17033);
            }
            ThunderUtil.canTrace(17033);
            return new ServerListData(productKeyOf(ProductContext.this));
        }
    };
    private LazyValue<MobileBindHelper> trackingStore = new LazyValue<MobileBindHelper>() {

        public static Thunder thunder;

        @Override
        protected MobileBindHelper init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17102)) {
                return (MobileBindHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17102);
            }
            ThunderUtil.canTrace(17102);
            return new MobileBindHelper(asProductFactory());
        }
    };
    /**
     * Combines the product key with the shared LoginInfoSettings singleton.
     */
    private LazyValue<LoginInformation.LoginRoleStore> loginInfo = new LazyValue<LoginInformation.LoginRoleStore>() {

        public static Thunder thunder;

        @Override
        protected LoginInformation.LoginRoleStore init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16819)) {
                return (LoginInformation.LoginRoleStore) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16819);
            }
            ThunderUtil.canTrace(16819);
            return new LoginInformation.LoginRoleStore(productKeyOf(ProductContext.this), LoginInfoSettings.getInstance());
        }
    };
    private LazyValue<OnlineServiceHelper> onlineServiceHelper = new LazyValue<OnlineServiceHelper>() {
        public static Thunder thunder;

        @Override
        protected OnlineServiceHelper init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17007)) {
                return (OnlineServiceHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17007);
            }
            ThunderUtil.canTrace(17007);
            return new OnlineServiceHelper(asProductFactory());
        }
    };
    private LazyValue<XyqBargainBusiness> bargainBusiness = new LazyValue<XyqBargainBusiness>() {
        public static Thunder thunder;

        @Override
        protected XyqBargainBusiness init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16525)) {
                return (XyqBargainBusiness) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16525);
            }
            ThunderUtil.canTrace(16525);
            return new XyqBargainBusiness(ProductContext.this);
        }
    };
    private LazyValue<StorageDialogHelper> onSaleStore = new LazyValue<StorageDialogHelper>() {
        public static Thunder thunder;

        @Override
        protected StorageDialogHelper init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16510)) {
                return (StorageDialogHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16510);
            }
            ThunderUtil.canTrace(16510);
            return new StorageDialogHelper(asProductFactory());
        }
    };
    private LazyValue<AiAssistantManager> aiAssistant = new LazyValue<AiAssistantManager>() {
        public static Thunder thunder;

        @Override
        protected AiAssistantManager init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16594)) {
                return (AiAssistantManager) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16594);
            }
            ThunderUtil.canTrace(16594);
            return new AiAssistantManager(asProductFactory());
        }
    };

    // endregion

    // region Core

    // region Lifecycle

    /**
     * Constructs a ProductContext bound to the specified product key.
     * @param productKey The game's unique identifier
     */
    protected ProductContext(String productKey) {
        // The key is stored before SearchWordHistoryHelper is created. The helper receives this
        // context while the context is still being constructed, with productKey set but no lazy
        // member built yet.
        this.productKey = productKey;
        this.appContext = CbgApp.getContext();
        this.searchWordHistory = new SearchWordHistoryHelper(this);
    }

    // endregion

    // region Core access procedures

    /**
     * Retrieves the cached ProductFactory instance for the specified game service.
     * @param productKey The game's unique identifier
     * @return com.netease.cbg.common.ProductFactoryKt Cached instance for the specified service, or null if none is cached
     */
    public static ProductFactoryKt getCachedFactory(String productKey) {
        // Only looks up the cache; it never creates a factory. Returns null when the key was never
        // cached or its factory was collected. Unlike getOrCreateFactory, it leaves a cleared
        // entry in the map.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16406)) {
            return (ProductFactoryKt) ThunderUtil.drop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16406);
        }
        ThunderUtil.canTrace(16406);
        WeakReference<ProductFactoryKt> reference = productFactoryCache.get(productKey);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * Returns null for a null or empty key, as checked by TextUtils.isEmpty. Otherwise it reuses
     * the cached factory while the weak reference still holds it, and else builds and caches a new
     * ProductFactoryKt. Example: a first call with "xyq" builds and caches a factory; a second
     * call, while the first result is still referenced, returns the same object.
     */
    public static ProductFactoryKt getOrCreateFactory(String productKey) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16408)) {
            return (ProductFactoryKt) ThunderUtil.drop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16408);
        }
        ThunderUtil.canTrace(16408);
        if (TextUtils.isEmpty(productKey)) {
            return null;
        }

        ProductFactoryKt factory = null;
        WeakReference<ProductFactoryKt> reference = productFactoryCache.get(productKey);
        if (reference != null) {
            factory = reference.get();
            if (factory == null) {
                productFactoryCache.remove(productKey);
            }
        }

        if (factory == null) {
            factory = new ProductFactoryKt(productKey);
            productFactoryCache.put(productKey, new WeakReference<>(factory));
        }

        return factory;
    }

    /**
     * Falls back to the current product's factory only when the given key is null or empty. Any
     * non-empty key, even one no product uses, gets a factory of its own. The fallback is itself
     * null when the current identifier is empty.
     */
    public static ProductFactoryKt getFactoryOrDefault(String productKey) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16407)) {
            return (ProductFactoryKt) ThunderUtil.drop(new Object[]{productKey}, new Class[]{String.class}, null, thunderState, true, 16407);
        }
        ThunderUtil.canTrace(16407);
        ProductFactoryKt factory = getOrCreateFactory(productKey);
        if (factory == null) {
            return getDefaultFactory();
        }
        return factory;
    }

    /**
     * Takes the current key from ProductSelector and goes through getOrCreateFactory, so it shares
     * the cache entry with callers that pass the same key.
     */
    public static ProductFactoryKt getDefaultFactory() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 16409)) {
            return (ProductFactoryKt) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 16409);
        }
        ThunderUtil.canTrace(16409);
        return getOrCreateFactory(getDefaultProductKey());
    }

    public static String getDefaultProductKey() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 16410)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 16410);
        }
        ThunderUtil.canTrace(16410);
        String productKey = ProductSelector.getCurrentIdentifier();
        return productKey;
    }

    /**
     * getIdentifier and getProductCode below return this same key.
     */
    public String getProductKey() {
        return productKey;
    }

    /** The product key under the name most callers use. */
    public String getIdentifier() {
        return productKey;
    }

    public String getProductCode() {
        return productKey;
    }

    /** The product's api client under the names the pages use. */
    public ApiClient getHttpClient() {
        return getNetworkClient();
    }

    public ApiClient getRequestManager() {
        return getNetworkClient();
    }

    // endregion

    // region Resource access procedures

    public String getGameIcon() {
        // Looks the product up in the shared GameListConfig and returns the entry's icon field.
        // Returns null when the list has no entry for this key.
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16451)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16451);
        }
        ThunderUtil.canTrace(16451);
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(productKey);
        if (gameInfo == null) {
            return null;
        }
        return gameInfo.icon;
    }

    /**
     * Like every isXxx check in this class, this is an exact, case-sensitive equals against a
     * fixed key, so "TX2" does not match. isTx2 and isTianxia2 test different keys.
     */
    public boolean isTx2() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16444)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16444);
        }
        ThunderUtil.canTrace(16444);
        return "tx2".equals(productKey);
    }

    /**
     * Returns the entry's name field, or null when GameListConfig has no entry for this key.
     */
    public String getGameName() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16450)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16450);
        }
        ThunderUtil.canTrace(16450);
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(productKey);
        if (gameInfo == null) {
            return null;
        }
        return gameInfo.name;
    }

    public boolean isYjwujian() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16424)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16424);
        }
        ThunderUtil.canTrace(16424);
        return "yjwujian".equals(productKey);
    }

    /**
     * Returns the product's lazily built SearchTypeBuilder, which is created with no arguments.
     */
    public SearchTypeBuilder getTaskQueue() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16482)) {
            return (SearchTypeBuilder) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16482);
        }
        ThunderUtil.canTrace(16482);
        return taskQueue.get();
    }

    public boolean isYys() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16418)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16418);
        }
        ThunderUtil.canTrace(16418);
        return "yys".equals(productKey);
    }

    /**
     * Prefixes the key as a path segment before resolving. For example, key "xyq" and "img/a.png"
     * give "xyq/img/a.png", which EquipUtil.getProductResource turns into the result using this
     * context. The parameter is reassigned after the hook check, so the hook sees the caller's
     * original argument.
     */
    public String buildProductUrl(String url) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, this, thunderState, false, 16481)) {
            return (String) ThunderUtil.drop(new Object[]{url}, new Class[]{String.class}, this, thunderState, false, 16481);
        }
        ThunderUtil.canTrace(16481);
        url = String.format("%s/%s", productKey, url);
        return EquipUtil.getProductResource(url, this);
    }

    /**
     * Delegates to GreyManager, passing this context along with the feature key.
     */
    public boolean isFeatureEnabled(String featureKey) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{featureKey}, new Class[]{String.class}, this, thunderState, false, 16449)) {
            return (Boolean) ThunderUtil.drop(new Object[]{featureKey}, new Class[]{String.class}, this, thunderState, false, 16449);
        }
        ThunderUtil.canTrace(16449);
        return GreyManager.isGreyKeyEnabled(featureKey, this);
    }

    /**
     * The single ApiClient for this context. getHttpClient, getRequestManager and getHttp all
     * return it.
     */
    public ApiClient getNetworkClient() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16453)) {
            return (ApiClient) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16453);
        }
        ThunderUtil.canTrace(16453);
        return networkClient.get();
    }

    /** The product's config (getProductConfig) under the name callers read it by. */
    public ProductConfigKt getConfig() {
        return getProductConfig();
    }

    /** The product's config as the server sends it (the agent sale config is read from it). */
    public ProductConfigKt getRemoteConfig() {
        return getProductConfig();
    }

    public ProductConfigKt config() {
        return getProductConfig();
    }

    /** The product's feature switches (try-on, favor tab, collect filter/more, custom search). */
    public com.netease.cbg.config.ProductConfig getSwitchConfig() {
        // Returns the same object as getProductConfig(), typed as ProductConfig; getFeatureConfig
        // does the same.
        return getProductConfig();
    }

    /** The product's feature switches (filter format, single collect page, auto topics, headlines). */
    public com.netease.cbg.config.ProductConfig getFeatureConfig() {
        return getProductConfig();
    }

    /** The product's texts, read by key or by name. */
    public com.netease.cbg.config.ProductConfig.TextConfig getTextConfig() {
        // Returns the textConfig field of the product config, which is built on first use.
        return getProductConfig().textConfig;
    }

    /** Whether the product signs in with a game role (ProductConfig.isRoleLoginEnabled). */
    public boolean isRoleLogin() {
        return getProductConfig().isRoleLoginEnabled();
    }

    /** Whether the open-bargain success tip shows only once for the product (else every time). */
    public boolean isTipShownOnce() {
        return getProductConfig().tipShownOnce.isTrue();
    }

    /** The product's stored preferences (the server info store). */
    public ProductSettings getPreferences() {
        return getServerInfoStore();
    }

    /** Whether subscribing is open to this user (the subscribe group, gray users included). */
    public boolean supportSubscribe() {
        return getProductConfig().configSubscribeConfig.isSubscribeAvailable();
    }

    private com.netease.cbg.setting.ProductSetting productSetting;

    /** The product's own settings (ProductFactory keeps the one it builds at construction). */
    public com.netease.cbg.setting.ProductSetting getProductSetting() {
        // Builds the setting from the key only while the field is null, so an instance assigned
        // earlier is kept.
        if (productSetting == null) {
            productSetting = new com.netease.cbg.setting.ProductSetting(productKey);
        }
        return productSetting;
    }

    /** The product's api client (getNetworkClient) under the name callers read it by. */
    public ApiClient getHttp() {
        return getNetworkClient();
    }

    public boolean isId5() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16447)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16447);
        }
        ThunderUtil.canTrace(16447);
        return "id5".equals(productKey);
    }

    public @NonNull
    GlobalPrefs getStatusStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16415)) {
            return (GlobalPrefs) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16415);
        }
        ThunderUtil.canTrace(16415);
        if (statusStore == null) {
            statusStore = new GlobalPrefs(this);
        }
        return statusStore;
    }

    public boolean isMrzh() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16433)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16433);
        }
        ThunderUtil.canTrace(16433);
        return "mrzh".equals(productKey);
    }

    public boolean isMy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16429)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16429);
        }
        ThunderUtil.canTrace(16429);
        return "my".equals(productKey);
    }

    /**
     * Matches only the one-letter key "n", exactly.
     */
    public boolean isKeyN() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16430)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16430);
        }
        ThunderUtil.canTrace(16430);
        return "n".equals(productKey);
    }

    public KindSearchMappingConfig getConditionOptions() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16465)) {
            return (KindSearchMappingConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16465);
        }
        ThunderUtil.canTrace(16465);
        return conditionOptions.get();
    }

    public boolean isNb() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16431)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16431);
        }
        ThunderUtil.canTrace(16431);
        return "nb".equals(productKey);
    }

    /**
     * Returns the BrowseHistory built from the key. getBrowseHistory returns the same object.
     */
    public BrowseHistory getSessionStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16484)) {
            return (BrowseHistory) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16484);
        }
        ThunderUtil.canTrace(16484);
        return sessionStore.get();
    }

    /** The browse history (getSessionStore) under the name the history pages read. */
    public BrowseHistory getBrowseHistory() {
        return getSessionStore();
    }

    public boolean isNtia() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16441)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16441);
        }
        ThunderUtil.canTrace(16441);
        return "ntia".equals(productKey);
    }

    /**
     * Returns LoginInformation.getCurrentDisplayName(). The product key is not passed, so every
     * product's context returns the same value at a given moment.
     */
    public String getLoginToken() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16455)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16455);
        }
        ThunderUtil.canTrace(16455);
        return LoginInformation.getCurrentDisplayName();
    }

    public boolean isParty() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16432)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16432);
        }
        ThunderUtil.canTrace(16432);
        return "party".equals(productKey);
    }

    public MobileBindHelper getTrackingStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16486)) {
            return (MobileBindHelper) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16486);
        }
        ThunderUtil.canTrace(16486);
        return trackingStore.get();
    }

    public boolean isQnm() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16435)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16435);
        }
        ThunderUtil.canTrace(16435);
        return "qnm".equals(productKey);
    }

    /**
     * ProductStorageSetting keyed by product, created on the first call and then reused.
     */
    public ProductStorageSetting getUserProductStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16416)) {
            return (ProductStorageSetting) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16416);
        }
        ThunderUtil.canTrace(16416);
        if (userProductStore == null) {
            userProductStore = new ProductStorageSetting(productKey);
        }
        return userProductStore;
    }

    public boolean isX3() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16436)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16436);
        }
        ThunderUtil.canTrace(16436);
        return "x3".equals(productKey);
    }

    public StorageDialogHelper getOnSaleStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16498)) {
            return (StorageDialogHelper) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16498);
        }
        ThunderUtil.canTrace(16498);
        return onSaleStore.get();
    }

    public boolean isXy2() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16437)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16437);
        }
        ThunderUtil.canTrace(16437);
        return "xy2".equals(productKey);
    }

    /**
     * Returns the OnlineServiceHelper held in the onlineServiceHelper field, built with this
     * context as a factory.
     */
    public OnlineServiceHelper getShareHelper() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16500)) {
            return (OnlineServiceHelper) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16500);
        }
        ThunderUtil.canTrace(16500);
        return onlineServiceHelper.get();
    }

    public boolean isXy3() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16434)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16434);
        }
        ThunderUtil.canTrace(16434);
        return "xy3".equals(productKey);
    }

    /** user_trade.py?act=get_order_pay_info answers with the channel's pay info under pay_info (as PayFlow reads it). */
    public boolean isPayInfoNested() {
        // Returns true for every product; no config is read.
        return true;
    }

    public boolean isServerFilterEnabled() {
        // isServerFilterEnabled and supportServerIdFilter both read supportServerFilter(), so they
        // always return the same value.
        return getConfig().supportServerFilter();
    }

    /** The filter page offers the server id filter (ServerIdHelper) where the product filters by server. */
    public boolean supportServerIdFilter() {
        return getConfig().supportServerFilter();
    }

    public boolean supportNewQuery() {
        // Returns true only when the config's isNewQuery flag is set.
        return getConfig().isNewQuery.isTrue();
    }

    /** The list always shows its server selector. */
    public boolean isServerSelectEnabled() {
        // Returns true only when the product config's forceSelectServer flag is set.
        return getConfig().forceSelectServer.isTrue();
    }

    /** A list without a server id asks for one first: buying must select a server. */
    public boolean needDefaultServer() {
        // Reads the plain boolean field isMustSelectServer directly, unlike the neighbouring
        // checks, which call isTrue() on a flag.
        return getConfig().isMustSelectServer;
    }

    public boolean isCrossServerEnabled() {
        return getConfig().crossServerSwitch.isTrue();
    }

    public boolean isCustomArea() {
        return getConfig().customArea.isTrue();
    }

    public boolean isMixedProduct() {
        return getConfig().mixedProduct.isTrue();
    }

    public boolean isGenericProduct() {
        return getConfig().genericProduct.isTrue();
    }

    /** Bargain prices may have two decimals. */
    public boolean isDecimalPriceEnabled() {
        return getConfig().decimalPriceSwitch.isTrue();
    }

    /** The equip detail shows each tab as a page of its own; or reports tab visibility to its listener. */
    public boolean isPagedTabMode() {
        return getConfig().pagedDetailTabs.isTrue();
    }

    public boolean isTabVisibilityMode() {
        return getConfig().detailTabVisibility.isTrue();
    }

    public boolean supportMultiEquipDesc() {
        return getConfig().multiEquipDescSwitch.isTrue();
    }

    /** No "公示期" (fair show) tab in the category page for a product without fair-show buying. */
    public boolean hidesPublicityTab() {
        // Only a hasFairShowBuy of exactly 0 hides the tab; any other value, such as 1 or 2, keeps
        // it.
        return getConfig().hasFairShowBuy == 0;
    }

    /** The product config under the name the search type builder, coin purchase and message pages read it by. */
    public ProductConfigKt getGlobalConfig() {
        return getConfig();
    }

    /** Whether the product's money kind opens as a money entrance (EquipKindAdapter, CategoryTabFragment). */
    public boolean isMoneyEntranceEnabled() {
        return getConfig().moneyEntrance.isTrue();
    }

    /** The search page fetches its hot words from the server when the platform's keyword switch is on. */
    public boolean usesRemoteHotWords() {
        return getConfig().onlineSmartKeywordsEnable.isTrue();
    }

    /** With no local hot word list in its config, the product's search page fetches them from the server. */
    public boolean usesRemoteHotWordsByDefault() {
        // A null list and an empty list both count as having no local words. A list with even one
        // word turns this default off.
        List<String> words = getConfig().hotSearchWords.value();
        return words == null || words.isEmpty();
    }

    public boolean isXyq() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16439)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16439);
        }
        ThunderUtil.canTrace(16439);
        // Besides answering callers, this check decides which platform adapter and which cache
        // source type are built.
        return "xyq".equals(productKey);
    }

    /** What a finished payment of this game sets off. */
    public PayHelper getPayHelper() {
        // Creates a new PayHelper on every call; nothing is cached.
        return new PayHelper();
    }

    public HomeAdvertiseLoader getConfigLoader() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16412)) {
            return (HomeAdvertiseLoader) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16412);
        }
        ThunderUtil.canTrace(16412);
        // Builds the loader only on the first call, and only then calls checkAndLoadConfig().
        // Later calls return the same loader without loading again.
        if (configLoader == null) {
            // The app name comes from the global manual center config. When ChannelConfig reports
            // a game channel, the channels variant replaces it.
            String adProductsAppName = GlobalManualCenterConfig.getInstance().adProductsAppName.stringValue();
            if (ChannelConfig.getInstance().isGameChannel()) {
                // 游戏渠道
                adProductsAppName = GlobalManualCenterConfig.getInstance().adProductsAppNameChannels.stringValue();
            }
            // With full React Native refresh on, the loader's second argument is
            // "<key>/config/common_ad_android_net.json". Otherwise it is "<appName>_<key>"; for
            // example, app name "a" and key "xyq" give "a_xyq". Both branches pass the same URL
            // from AdHelper.buildAdConfigUrl.
            if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                configLoader = new HomeAdvertiseLoader(appContext, String.format("%s/config/common_ad_android_net.json", productKey), AdHelper.buildAdConfigUrl(adProductsAppName, productKey));
            } else {
                configLoader = new HomeAdvertiseLoader(appContext, adProductsAppName + "_" + productKey, AdHelper.buildAdConfigUrl(adProductsAppName, productKey));
            }
            configLoader.checkAndLoadConfig();
        }
        return configLoader;
    }

    public boolean isXyqs() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16440)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16440);
        }
        ThunderUtil.canTrace(16440);
        return "xyqs".equals(productKey);
    }

    /** The signed-in user's data from the last user-info load (the cache source's user data). */
    public UserWalletInfo getUserInfo() {
        // Goes through getCacheSource, so the first call also builds the cache source for this
        // product.
        return getCacheSource().getUserData();
    }

    public ProductConfigKt getProductConfigCompat() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16448)) {
            return (ProductConfigKt) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16448);
        }
        ThunderUtil.canTrace(16448);
        // Returns the same object as getProductConfig(). loadConditionsByKind reads the static
        // file config through it.
        return getProductConfig();
    }

    /**
     * Reads the named config file for this product through ProductResourceHandler. An IOException
     * from the loader propagates to the caller.
     */
    public String readAssetJson(String resourceName) throws IOException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{resourceName}, new Class[]{String.class}, this, thunderState, false, 16456)) {
            return (String) ThunderUtil.drop(new Object[]{resourceName}, new Class[]{String.class}, this, thunderState, false, 16456);
        }
        ThunderUtil.canTrace(16456);
        return ProductResourceHandler.instance.loadConfigContent(productKey, resourceName);
    }

    public LoginInformation.LoginRoleStore getLoginInfo() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16485)) {
            return (LoginInformation.LoginRoleStore) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16485);
        }
        ThunderUtil.canTrace(16485);
        return loginInfo.get();
    }

    /**
     * Calls release on the dataSource lazy value and does nothing else.
     */
    public void releaseDataSource() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16475)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 16475);
            return;
        }
        ThunderUtil.canTrace(16475);
        dataSource.release();
    }

    /**
     * Built from the key on the first call. getPreferences and SelectedServer both reach the store
     * through this method.
     */
    public ProductSettings getServerInfoStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16414)) {
            return (ProductSettings) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16414);
        }
        ThunderUtil.canTrace(16414);
        if (serverInfoStore == null) {
            serverInfoStore = new ProductSettings(productKey);
        }
        return serverInfoStore;
    }

    /**
     * Calls release on the cacheSource lazy value, whichever UserDataManager type it held.
     */
    public void releaseCacheSource() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16477)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 16477);
            return;
        }
        ThunderUtil.canTrace(16477);
        cacheSource.release();
    }

    public RoleSchoolInfo getResourcePool() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16480)) {
            return (RoleSchoolInfo) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16480);
        }
        ThunderUtil.canTrace(16480);
        return resourcePool.get();
    }

    /**
     * Adds the TagConfig's server filter mapping to the condition factory, building both on first
     * use. A null mapping does nothing. Any exception from the append is reported to
     * MainThreadErrorCatcher and not rethrown, so the caller carries on.
     */
    public void appendConditionMappings() throws IOException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16473)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 16473);
            return;
        }
        ThunderUtil.canTrace(16473);
        JSONObject server_filter_mapping = getGameInfoStore().getServerFilterMapping();
        if (server_filter_mapping != null) {
            try {
                getConditionFactory().appendConditionValueMapping(server_filter_mapping);
            } catch (Exception e10) {
                MainThreadErrorCatcher.reportException(e10);
            }
        }
    }

    public SearchConfig getSearchStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16493)) {
            return (SearchConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16493);
        }
        ThunderUtil.canTrace(16493);
        return searchStore.get();
    }

    public ServerListConfig getProductRegistry() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16468)) {
            return (ServerListConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16468);
        }
        ThunderUtil.canTrace(16468);
        // The same ServerListConfig is returned by getServerConfig.
        return productRegistry.get();
    }

    /** The product's server list (the same config as getProductRegistry). */
    public ServerListConfig getServerConfig() {
        return getProductRegistry();
    }

    /**
     * The first call builds the SelectedServer, which may copy the old session selection into the
     * server info store.
     */
    public SelectedServer getSelectedServer() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16454)) {
            return (SelectedServer) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16454);
        }
        ThunderUtil.canTrace(16454);
        return selectedServer.get();
    }

    public SubscribeConditions getBookmarkStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16494)) {
            return (SubscribeConditions) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16494);
        }
        ThunderUtil.canTrace(16494);
        return bookmarkStore.get();
    }

    public SubscribeNotifier getDataSource() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16476)) {
            return (SubscribeNotifier) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16476);
        }
        ThunderUtil.canTrace(16476);
        return dataSource.get();
    }

    // endregion

    public ProductFactoryKt asProductFactory() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16411)) {
            return (ProductFactoryKt) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16411);
        }
        ThunderUtil.canTrace(16411);
        // Casts this to ProductFactoryKt. The instances built by getOrCreateFactory are of that
        // type; for any other instance, the cast throws ClassCastException.
        return (ProductFactoryKt) this;
    }

    /** The product's game apk download helper, which ProductFactoryKt keeps. */
    public com.netease.cbg.game.GameApkDownloadHelper getGameApkDownloadHelper() {
        // Goes through asKt, and so through the same cast.
        return asKt().getGameApkDownloadHelper();
    }

    /** asProductFactory under the shorter name Kotlin callers use. */
    public ProductFactoryKt asKt() {
        return asProductFactory();
    }

    public UserDataManager getCacheSource() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16478)) {
            return (UserDataManager) ThunderUtil.drop(new Object[0], null, this, thunderState,
                    false, 16478);
        }
        ThunderUtil.canTrace(16478);
        return cacheSource.get();
    }

    /**
     * Returns true only for "dh2". resolveFilterConditionKey checks it before any server lookup,
     * so classic mode takes precedence over a server's own filter target.
     */
    public boolean isClassicMode() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16462)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState,
                    false, 16462);
        }
        ThunderUtil.canTrace(16462);
        // 是梦幻2并且设置了经典服
        return isDh2() && ServerIdHelper.INSTANCE.getPending();
    }

    public PlatformAdapter getPlatformAdapter() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState,
                false, 16474)) {
            return (PlatformAdapter) ThunderUtil.drop(new Object[0], null, this, thunderState,
                    false, 16474);
        }
        ThunderUtil.canTrace(16474);
        // Returns XyqPlatformAdapter or DefaultPlatformAdapter, chosen by isXyq when the value is
        // first built.
        return platformAdapter.get();
    }

    public void releaseResourcePool() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState,
                false, 16479)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState,
                    false, 16479);
            return;
        }
        ThunderUtil.canTrace(16479);
        // Calls release on the resourcePool lazy value and does nothing else.
        resourcePool.release();
    }

    public KindConfig getPreferenceStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16495)) {
            return (KindConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16495);
        }
        ThunderUtil.canTrace(16495);
        return preferenceStore.get();
    }

    // endregion

    public ExtraConfig getExtraConfig() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16471)) {
            return (ExtraConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16471);
        }
        ThunderUtil.canTrace(16471);
        // Returns the ExtraConfig built with this context on first use.
        return extraConfig.get();
    }

    public AiAssistantManager getAiAssistant() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16501)) {
            return (AiAssistantManager) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16501);
        }
        ThunderUtil.canTrace(16501);
        return aiAssistant.get();
    }

    public RecentBrowseCache getDataCache() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16483)) {
            return (RecentBrowseCache) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16483);
        }
        ThunderUtil.canTrace(16483);
        return dataCache.get();
    }

    public AutoConfig getFilterBuilder() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16491)) {
            return (AutoConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16491);
        }
        ThunderUtil.canTrace(16491);
        // Returns the AutoConfig built with this context on first use.
        return filterBuilder.get();
    }

    public KindTreeConfig getServerGroupStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16492)) {
            return (KindTreeConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16492);
        }
        ThunderUtil.canTrace(16492);
        return serverGroupStore.get();
    }

    public TagConfig getGameInfoStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16469)) {
            return (TagConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16469);
        }
        ThunderUtil.canTrace(16469);
        return gameInfoStore.get();
    }

    public SearchConditionConfig getDefaultFilter() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16487)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16487);
        }
        ThunderUtil.canTrace(16487);
        // The path of this filter was fixed when it was first built; see the defaultFilter field.
        return defaultFilter.get();
    }

    public ProductKindResource getDataBinder() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16496)) {
            return (ProductKindResource) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16496);
        }
        ThunderUtil.canTrace(16496);
        return dataBinder.get();
    }

    public SearchConditionConfig getPetBuyFilter() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16490)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16490);
        }
        ThunderUtil.canTrace(16490);
        return petBuyFilter.get();
    }

    public ServerListData getOrderStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16497)) {
            return (ServerListData) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16497);
        }
        ThunderUtil.canTrace(16497);
        return orderStore.get();
    }

    public AutoTopicConditionConfig getConfigStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16470)) {
            return (AutoTopicConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16470);
        }
        ThunderUtil.canTrace(16470);
        return configStore.get();
    }

    public SearchConditionConfig getTradeHistoryFilter() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16489)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16489);
        }
        ThunderUtil.canTrace(16489);
        return tradeHistoryFilter.get();
    }

    public XyqBargainBusiness getBargainBusiness() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16499)) {
            return (XyqBargainBusiness) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16499);
        }
        ThunderUtil.canTrace(16499);
        return bargainBusiness.get();
    }

    public SearchConditionConfig getCombineBuyerFilter() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16488)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16488);
        }
        ThunderUtil.canTrace(16488);
        return combineBuyerFilter.get();
    }

    @Deprecated
    public HomeAdvertiseLoader getConfigLoaderCompat() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16413)) {
            return (HomeAdvertiseLoader) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16413);
        }
        ThunderUtil.canTrace(16413);
        // Delegates to getConfigLoader(), so both share one loader and one load.
        return getConfigLoader();
    }

    public boolean isNewUiStyle() {
        return getProductConfig().newUiStyle.isTrue();
    }

    public BargainConfigGroup getBargainConfig() {
        // Returns the bargainConfig group of the product config.
        return getProductConfig().bargainConfig;
    }

    public boolean isDh2() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16438)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16438);
        }
        ThunderUtil.canTrace(16438);
        return "dh2".equals(productKey);
    }

    public AppCompareKindData getLegacyConfig() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16472)) {
            return (AppCompareKindData) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16472);
        }
        ThunderUtil.canTrace(16472);
        return legacyConfig.get();
    }

    public boolean isDi() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16446)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16446);
        }
        ThunderUtil.canTrace(16446);
        return "di".equals(productKey);
    }

    public ConditionDataTransfer getConditionTransfer() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16464)) {
            return (ConditionDataTransfer) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16464);
        }
        ThunderUtil.canTrace(16464);
        return conditionTransfer.get();
    }

    public boolean isBanzhuan() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16423)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16423);
        }
        ThunderUtil.canTrace(16423);
        return "banzhuan".equals(productKey);
    }

    public ConditionFactory getConditionFactory() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16466)) {
            return (ConditionFactory) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16466);
        }
        ThunderUtil.canTrace(16466);
        // Returns the MyConditionFactory built with this context; appendConditionMappings adds to
        // it.
        return conditionFactory.get();
    }

    public boolean isClx() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16425)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16425);
        }
        ThunderUtil.canTrace(16425);
        return "clx".equals(productKey);
    }

    public ProductConfigKt getProductConfig() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16452)) {
            return (ProductConfigKt) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16452);
        }
        ThunderUtil.canTrace(16452);
        // Every config-based check in this class reads through here. ProductConfigKt is built from
        // the key on first use.
        return productConfig.get();
    }

    public boolean isDhxy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16417)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16417);
        }
        ThunderUtil.canTrace(16417);
        return "dhxy".equals(productKey);
    }

    public boolean isF7() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16427)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16427);
        }
        ThunderUtil.canTrace(16427);
        return "f7".equals(productKey);
    }

    public boolean isHp() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16422)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16422);
        }
        ThunderUtil.canTrace(16422);
        return "hp".equals(productKey);
    }

    public String getEquipDetailPageName() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16503)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16503);
        }
        ThunderUtil.canTrace(16503);
        // Appends a fixed suffix to the key; for example, "xyq" gives
        // "xyq_enter_equip_detail_page". getEquipListPageName follows the same pattern.
        return productKey + "_enter_equip_detail_page";
    }

    public boolean isHy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16419)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16419);
        }
        ThunderUtil.canTrace(16419);
        return "hy".equals(productKey);
    }

    public String getEquipListPageName() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16502)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16502);
        }
        ThunderUtil.canTrace(16502);
        return productKey + "_enter_equip_list_page";
    }

    public boolean isLglr() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16421)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16421);
        }
        ThunderUtil.canTrace(16421);
        return "lglr".equals(productKey);
    }

    public String getConfigPath() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16463)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16463);
        }
        ThunderUtil.canTrace(16463);
        if (getProductConfig().isFilterConditionV2.booleanValue()) {
            String key = resolveFilterConditionKey();
            if (getProductConfig().filterConditionVersionSuffix.isEmpty()) {
                return ProductResourceHandler.instance.getConfigPath(productKey, String.format("%s.json", key));
            }
            return ProductResourceHandler.instance.getConfigPath(productKey, String.format("%s@%s.json", key, getProductConfig().filterConditionVersionSuffix.stringValue()));
        } else {
            return ProductResourceHandler.instance.getConfigPath(productKey, "filter_conditions.json");
        }
    }

    /**
     * Takes the JSON text from the product config's static file entry, or from the bundled
     * query_conditions.json when that entry is null or empty. Each element maps every id in its
     * kindids to its conditions array. Example: [{kindids:[3,5],conditions:C}] gives 3 -> C and 5
     * -> C, sharing one JSONArray instance. A later element with the same id replaces the earlier
     * one. An absent kindids or conditions key throws JSONException.
     */
    private SparseArray<JSONArray> loadConditionsByKind() throws IOException, JSONException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16457)) {
            return (SparseArray<JSONArray>) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16457);
        }
        ThunderUtil.canTrace(16457);
        SparseArray<JSONArray> arrayMap = new SparseArray<>();
        String raw = getProductConfigCompat().appStaticFileConfig.getQueryConditionsFileConfig().stringValue();
        if (TextUtils.isEmpty(raw)) {
            raw = readAssetJson("query_conditions.json");
        }
        JSONArray list = new JSONArray(raw);
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.getJSONObject(i);
            JSONArray kindids = object.getJSONArray("kindids");
            JSONArray conditions = object.getJSONArray("conditions");
            for (int j = 0; j < kindids.length(); j++) {
                arrayMap.put(kindids.getInt(j), conditions);
            }
        }
        return arrayMap;
    }

    /**
     * Loads once and caches. On an IOException or JSONException, the stack trace is printed and an
     * empty map is cached. A failed load is therefore not retried, and every kind then has no
     * entry.
     */
    public SparseArray<JSONArray> getConditionsByKind() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16459)) {
            return (SparseArray<JSONArray>) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16459);
        }
        ThunderUtil.canTrace(16459);
        if (conditionsByKind == null) {
            try {
                conditionsByKind = loadConditionsByKind();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                conditionsByKind = new SparseArray<>();
            }
        }
        return conditionsByKind;
    }

    public boolean isLh() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16426)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16426);
        }
        ThunderUtil.canTrace(16426);
        return "lh".equals(productKey);
    }

    /**
     * Checks the kind's own entry first. Only when it is absent are the parent ids walked in the
     * order getParentIds returns them. Example: kind 7 has no entry, its parents are [4, 1], and
     * only 1 has conditions, so 1's array is returned. The result is null when neither the kind
     * nor any parent has an entry.
     */
    public JSONArray getConditionsForKind(int kindID) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(kindID)}, new Class[]{Integer.TYPE}, this, thunderState, false, 16458)) {
            return (JSONArray) ThunderUtil.drop(new Object[]{new Integer(kindID)}, new Class[]{Integer.TYPE}, this, thunderState, false, 16458);
        }
        ThunderUtil.canTrace(16458);
        JSONArray array = getConditionsByKind().get(kindID);
        if (array == null) {
            // Falls back to the conditions of the first parent kind that has any
            for (Integer i : getDataBinder().getParentIds(kindID)) {
                array = getConditionsByKind().get(i);
                if (array != null) {
                    break;
                }
            }
        }
        return array;
    }

    public boolean isSd() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16428)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16428);
        }
        ThunderUtil.canTrace(16428);
        return "sd".equals(productKey);
    }

    /**
     * Order matters: classic mode wins, then the selected server's filter_condition_target, then
     * the default name. The server lookup runs only for a positive stored server id on a product
     * other than "dh2". It also needs the server in the product registry with a non-empty target.
     * Example: server 12 with target "x" gives "app_x", while server id 0 gives
     * "app_filter_condition".
     */
    private String resolveFilterConditionKey() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16461)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16461);
        }
        ThunderUtil.canTrace(16461);
        int serverId = getServerInfoStore().getServerId();
        if (isClassicMode()) {
            return "app_filter_condition_classic";
        }
        String filterConditionsKey = "";
        if (serverId > 0 && !isDh2()) {
            Server server = getProductRegistry().findServerById(serverId);
            if (server != null && !TextUtils.isEmpty(server.filter_condition_target)) {
                return "app_" + server.filter_condition_target;
            }
        }
        if (!TextUtils.isEmpty(filterConditionsKey)) {
            return filterConditionsKey;
        }
        return "app_filter_condition";
    }

    /**
     * Recomputes the path on every call, so a server change that alters the path yields a
     * different FilterConfig. For an unchanged path, the cached object is returned while something
     * else still holds it strongly. After it is collected, a new FilterConfig is built with the
     * current V2 flag and replaces the entry.
     */
    public FilterConfig getCachedConfig() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16467)) {
            return (FilterConfig) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16467);
        }
        ThunderUtil.canTrace(16467);
        String path = getConfigPath();
        WeakReference<FilterConfig> configReference = this.configCache.get(path);
        if (configReference != null) {
            FilterConfig config = configReference.get();
            if (config != null) {
                return config;
            }
        }
        FilterConfig config = new FilterConfig(this.productKey, getProductConfig().isFilterConditionV2.booleanValue(), path);
        configCache.put(path, new WeakReference<>(config));
        return config;
    }

    public boolean isStzb() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16420)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16420);
        }
        ThunderUtil.canTrace(16420);
        return "stzb".equals(productKey);
    }

    public boolean isTxhd() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16443)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16443);
        }
        ThunderUtil.canTrace(16443);
        return "txhd".equals(productKey);
    }

    public boolean isTianxia2() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16445)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16445);
        }
        ThunderUtil.canTrace(16445);
        return "tianxia2".equals(productKey);
    }

    public ServerFilterSetting getServerListStore() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16460)) {
            return (ServerFilterSetting) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16460);
        }
        ThunderUtil.canTrace(16460);
        // Returns the value of the public serverListStore field, built from the key on first use.
        return serverListStore.get();
    }

    public boolean isTianyu() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 16442)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 16442);
        }
        ThunderUtil.canTrace(16442);
        return "tianyu".equals(productKey);
    }

    /**
     * Static accessor that the anonymous LazyValue subclasses use to read the enclosing context's
     * key.
     */
    static String productKeyOf(ProductContext context) {
        return context.productKey;
    }
}
