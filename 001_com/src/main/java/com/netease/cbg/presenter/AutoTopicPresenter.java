/*
 * Loads pages of equipment listings for one topic from the network and feeds them, with topic
 * info, sort headers and filter conditions, to a TopicView. Filter and sort choices come in
 * through applyCondition and applySortOrder and are kept in a shared FilterState. refresh or
 * loadPage then call fetchPage, which builds the request parameters from the server selection,
 * order, preview and filter arguments. The response callback may re-issue the request as a
 * cross-server purchase when page one is empty; otherwise onDataLoaded parses the JSON, either
 * inline or on a single-thread executor, and posts view updates to the main thread. setView must
 * come before any fetch, because fetchPage reads view.getContext(); unBind detaches the view and
 * shuts the executor down, and setView recreates it.
 */
package com.netease.cbg.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.DiffUtil;

import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.config.ConfigFilter;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.RecentSearchConditionHelper;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.AutoTopicHttpModel;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import com.netease.cbg.viewholder.viewbinder.autotopic.model.FilterInfo;
import com.netease.cbg.viewholder.viewbinder.autotopic.model.SortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.drakeet.multitype.Items;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTopicPresenter implements AutoTopicContract.Presenter {
    /**
     * When this hook is set, each method first asks ThunderUtil.canDrop whether to divert the
     * call. A diverted call is handed to ThunderUtil.drop or dropVoid with the same arguments, any
     * returned value is used as the result, and the method body is skipped.
     */
    public static Thunder thunder;
    public static final String TAG = "AutoTopicPresenter";
    private TopicView view;
    /**
     * The list the view renders. onDataLoaded clears it for page one and appends to it for later
     * pages. setArguments replaces it with the caller's instance, so the presenter and the caller
     * work on the same list object.
     */
    private Items equips;
    private String topicId;
    /**
     * Sent as the "preview" parameter only when it is non-empty.
     */
    private String preview;
    private ScanAction scanAction;
    /**
     * Optional "tag" parameter; it is left out of the request when null.
     */
    private String tag;
    private ProductContext host;
    /**
     * Supplies extra request parameters in fetchPage and holds the flag for reusing the server's
     * last order. applySortOrder clears that flag, and each page-one response sets it from
     * use_last_orderby.
     */
    private RecentSearchConditionHelper paramBuilder;

    // Current search state: order, filter arguments and the last seen filter definition
    private static class FilterState {
        /**
         * Taken from each response's search_type before filters are parsed; parseFilterHeaders
         * uses it to look up the locally configured condition group.
         */
        private String searchType;
        /**
         * Filter arguments merged into the request parameters. They stay null until the first
         * applyCondition, and onDataLoaded reads null as no condition applied yet.
         */
        private Bundle args;
        /**
         * Signature of the last filter definition seen. When a new response produces the same
         * signature, the parse methods return null so the filter list is not rebuilt.
         */
        private String filterJson;
        /**
         * Order clause in the form "field direction", for example "price DESC", built by
         * applySortOrder; when non-empty it takes precedence over the default order in fetchPage.
         */
        private String orderBy;

        /**
         * Static accessors that take the state explicitly; every read and write of the four fields
         * in this class goes through them.
         */
        static String getSearchType(FilterState state) {
            return state.searchType;
        }

        static Bundle getArgs(FilterState state) {
            return state.args;
        }

        static String getFilterJson(FilterState state) {
            return state.filterJson;
        }

        static String getOrderBy(FilterState state) {
            return state.orderBy;
        }

        static void setSearchType(FilterState state, String searchType) {
            state.searchType = searchType;
        }

        static void setArgs(FilterState state, Bundle args) {
            state.args = args;
        }

        static void setFilterJson(FilterState state, String filterJson) {
            state.filterJson = filterJson;
        }

        static void setOrderBy(FilterState state, String orderBy) {
            state.orderBy = orderBy;
        }
    }

    /**
     * One instance is shared by the UI-side calls and the executor thread; applyCondition and
     * buildConditionGroup both lock the presenter when they touch args.
     */
    private final FilterState filterState = new FilterState();

    /**
     * A single background thread, so responses are parsed off the main thread in the order they
     * arrive. unBind shuts it down and setView replaces it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts view updates onto the main looper from whichever thread onDataLoaded runs on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True until the first page-one response posts filter data. It also forces
     * parseFilterConditions to rebuild even when the definition is unchanged.
     */
    private boolean firstLoad;
    /**
     * Set by tryCrossBuyRedirect after an empty page one was retried with cross_buy_serverid.
     * fetchPage then renames serverid on later pages, and it resets whenever page one or lower is
     * requested.
     */
    private boolean crossBuy;

    @SuppressLint("CatchBlockNoDeal")
    public AutoTopicPresenter(ProductContext host) {
        // Empty placeholder until setArguments supplies the list the caller shares.
        equips = new Items();
        firstLoad = true;
        crossBuy = false;
        this.host = host;
        paramBuilder = new RecentSearchConditionHelper();
    }

    /**
     * Must run before the first fetch: topicId and scanAction go into every request, and
     * scanAction.getRawKey() is called without a null check.
     */
    public void setArguments(String topicId, Items equips, String preview, ScanAction scanAction, String tag) {
        this.topicId = topicId;
        this.equips = equips;
        this.preview = preview;
        this.scanAction = scanAction;
        this.tag = tag;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Reloads from page one without a diff, so onDataLoaded replaces the whole shared list.
     */
    public void refresh() {
        // Same hook guard as every method: a diverted call returns here without fetching.
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11370)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11370);
                return;
            }
        }
        ThunderUtil.canTrace(11370);
        fetchPage(1, false);
    }

    /**
     * Fetches the given page without a diff; pages above one are appended to the shared list in
     * onDataLoaded.
     */
    public void loadPage(int page) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, cs, this, thunder, false, 11371)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page)}, cs, this, thunder, false, 11371);
                return;
            }
        }
        ThunderUtil.canTrace(11371);
        fetchPage(page, false);
    }

    @Override
    public void unBind() {
        // Pending callbacks and posted runnables check view for null, so after this they skip
        // their view updates.
        view = null;
        // Stops the executor from accepting work; onSuccess checks isShutdown before queuing, so a
        // late response is dropped.
        executor.shutdown();
    }

    /**
     * Replaces the keys a condition controls with the condition's current values, but does not
     * fetch. It is synchronized because buildConditionGroup reads args under the same lock,
     * possibly from the executor thread.
     */
    public synchronized void applyCondition(BaseCondition condition) {
        if (thunder != null) {
            Class[] cs = {BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 11373)) {
                ThunderUtil.dropVoid(new Object[]{condition}, cs, this, thunder, false, 11373);
                return;
            }
        }
        ThunderUtil.canTrace(11373);
        List<String> keys = condition.getArgKeys();
        if (FilterState.getArgs(filterState) != null) {
            // Choosing any server key first clears every server key, so an old serverid cannot
            // remain next to a new cross_buy_serverid.
            if (keys.contains("cross_buy_serverid") || keys.contains("serverid")) {
                ServerIdHelper.removeAllServerKeys(FilterState.getArgs(filterState));
            }
            for (String key : keys) {
                if (FilterState.getArgs(filterState).containsKey(key)) {
                    FilterState.getArgs(filterState).remove(key);
                }
                // Keys with a double-underscore part form a family. For "level__min" the prefix
                // "level__" is built, and every stored key that contains it is removed, so sibling
                // bounds from an earlier choice go too. index > 0 skips keys that have no "__" or
                // start with it.
                int index = key.indexOf("__");
                if (index > 0) {
                    String removeKey = key.substring(0, index + 2);
                    // Iterates over a copy of the key set, so removing entries does not change the
                    // set being walked.
                    List<String> removeKeyList = new ArrayList<>(FilterState.getArgs(filterState).keySet());
                    for (String removeKeyChild : removeKeyList) {
                        if (removeKeyChild.contains(removeKey)) {
                            FilterState.getArgs(filterState).remove(removeKeyChild);
                        }
                    }
                }
            }
        } else {
            // The first condition creates the bundle; there is nothing to remove yet.
            FilterState.setArgs(filterState, new Bundle());
        }
        JSONObject args = condition.getArgs();
        // A condition with empty args only clears its keys, which removes that filter from the
        // request.
        if (!JsonBundleUtils.isEmptyJson(args)) {
            Bundle bundle = JsonBundleUtils.jsonToBundle(args);
            FilterState.getArgs(filterState).putAll(bundle);
        }
    }

    /**
     * Toggles a sort header and stores its order clause for the next fetch; it does not fetch by
     * itself.
     */
    public void applySortOrder(SortInfo.SortItem si) {
        if (thunder != null) {
            Class[] cs = {SortInfo.SortItem.class};
            if (ThunderUtil.canDrop(new Object[]{si}, cs, this, thunder, false, 11372)) {
                ThunderUtil.dropVoid(new Object[]{si}, cs, this, thunder, false, 11372);
                return;
            }
        }
        ThunderUtil.canTrace(11372);
        // A sort the user picks overrides reusing the server's last order.
        paramBuilder.setUseLastOrderBy(false);
        boolean isNoChooseReset = si.isNoChooseReset();
        // An unselected item flagged isNoChooseReset leaves the order untouched and is not
        // toggled.
        if (!si.isSelected() && isNoChooseReset) {
            return;
        }
        si.toggle();
        // Direction 1 gives "ASC" and 2 gives "DESC"; any other value leaves the suffix empty, so
        // the clause becomes the field followed by a space.
        String so = "";
        if (si.getDirection() == 1) {
            so = "ASC";
        } else if (si.getDirection() == 2) {
            so = "DESC";
        }
        // Example: field "price" with direction 2 after toggle stores "price DESC".
        FilterState.setOrderBy(filterState, String.format("%s %s", si.getField(), so));
        LogHelper.log(TAG, "排序规则 = " + FilterState.getOrderBy(filterState));
    }

    /**
     * Builds the parameter map for one page and issues the request; the callback defined below
     * handles loading state, the cross-server retry and delivery. useDiff selects the DiffUtil
     * branch in onDataLoaded.
     */
    private void fetchPage(final int page, final boolean useDiff) {
        if (thunder != null) {
            Class[] cs = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page), new Boolean(useDiff)}, cs, this, thunder, false, 11374)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page), new Boolean(useDiff)}, cs, this, thunder, false, 11374);
                return;
            }
        }
        ThunderUtil.canTrace(11374);
        LogHelper.log(TAG, "loadData:" + page);
        // A query starting at page one drops any earlier cross-server fallback until
        // tryCrossBuyRedirect sets it again.
        if (page <= 1) {
            crossBuy = false;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("topic_id", topicId);
        if (tag != null) {
            params.put("tag", tag);
        }
        // The first matching case wins. A selected server of type 1 sends serverid. Otherwise a
        // selected server with an empty info JSON sends cross_buy_serverid, then the info JSON's
        // server_type, serverid (left out when zero) or cross_buy_serverid are tried in that
        // order, and last serverid is sent when not all servers are selected. Example: server 42
        // with type 1 gives serverid=42.
        if (ServerIdHelper.isSupportCanBuyServer(host)) {
            JSONObject infoObject = ServerIdHelper.INSTANCE.getInfoJson(host);
            int serverId = host.getSelectedServer().getServerId();
            int selectServerType = host.getServerListStore().getSelectedServerType();
            if (serverId > 0 && selectServerType == 1) {
                params.put("serverid", serverId + "");
            } else if (serverId > 0 && infoObject.length() == 0) {
                params.put("cross_buy_serverid", serverId + "");
            } else if (infoObject.has("server_type")) {
                params.put("server_type", infoObject.optString("server_type"));
            } else if (infoObject.has("serverid")) {
                String sid = infoObject.optString("serverid");
                if (!ServerIdHelper.isZeroServerId(sid)) {
                    params.put("serverid", sid);
                } else {
                    params.remove("serverid");
                }
            } else if (infoObject.has("cross_buy_serverid")) {
                params.put("cross_buy_serverid", infoObject.optString("cross_buy_serverid"));
            } else if (!host.getServerListStore().allServerSelected.isTrue()) {
                params.put("serverid", serverId + "");
            }
        } else if (host.getSelectedServer().getServerId() > 0 && !host.getServerListStore().allServerSelected.isTrue()) {
            if (host.getProductConfig().getServerConfig().getMultiServerSwitch().isOpen()) {
                params.put("serverid", host.getServerInfoStore().getServerIds());
            } else {
                params.put("serverid", host.getSelectedServer().getServerId() + "");
            }
        }
        String so = FilterState.getOrderBy(filterState);
        // With personalized recommendation on and no chosen order, orderby is omitted and the
        // server picks the order. With it off and no chosen order, "selling_time DESC" is sent. A
        // chosen order is always sent.
        if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isTrue() || !TextUtils.isEmpty(so)) {
            if (!TextUtils.isEmpty(so)) {
                params.put("orderby", so);
            }
        } else {
            params.put("orderby", "selling_time DESC");
        }
        if (!TextUtils.isEmpty(so)) {
            params.put("orderby", so);
        }

        if (!TextUtils.isEmpty(preview)) {
            params.put("preview", preview);
        }
        // view_loc is always sent, so scanAction must be set.
        params.put("view_loc", scanAction.getRawKey());
        if(host.getProductConfig().customSearchConfig.isOpen()){
            params.put("use_custom_search_config", "1");
        }
        // Filter arguments are merged after the fixed parameters, so a filter key with the same
        // name, such as serverid or orderby, replaces the value set above.
        params.putAll(EquipUtil.bundleToMap(FilterState.getArgs(filterState)));
        // Once a server type is present, ServerIdHelper removes the server id keys from the map,
        // so the type alone selects servers.
        if (params.containsKey("server_type")) {
            ServerIdHelper.removeServerIdsFromMap(params);
        }
        // After a fallback, later pages keep querying across servers: serverid=42 becomes
        // cross_buy_serverid=42.
        if (crossBuy && params.containsKey("serverid")) {
            String cross_buy_serverid = params.remove("serverid");
            params.put("cross_buy_serverid", cross_buy_serverid);
        }
        // Extra parameters go in last and override earlier keys; this line needs the view to be
        // set.
        params.putAll(paramBuilder.buildExtraParams(host, view.getContext(), ""));
        if (host.getServerInfoStore().getServerId() > 0 && host.getProductConfig().isUrsServerSelectEnabled()) {
            params.put("urs_selected_serverid", "" + host.getServerInfoStore().getServerId());
        }
        // Start time for the timing logs in onDataLoaded.
        final long startTime = System.currentTimeMillis();
        LogHelper.log(TAG, "getData begin");

        // The callback is created with the view's context. Its lifecycle hooks report loading and
        // finished states to the view and pause or stop the activity's page trace.
        BaseHttpCallback callback = new BaseHttpCallback(view.getContext(), false) {
            public static Thunder thunder;

            @Override
            public void onStart() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11385)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11385);
                        return;
                    }
                }
                ThunderUtil.canTrace(11385);
                super.onStart();
                if (view != null) {
                    view.onPageStateChanged(TopicView.Companion.getStateLoading());
                }
            }

            @Override
            public void onFinish() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11386)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11386);
                        return;
                    }
                }
                ThunderUtil.canTrace(11386);
                super.onFinish();
                if (view != null) {
                    view.onPageStateChanged(TopicView.Companion.getStateFinished());
                    // The page trace is stopped only when the view's context is a
                    // CbgBaseActivity0.
                    if (view.getContext() instanceof CbgBaseActivity0) {
                        ((CbgBaseActivity0) view.getContext()).stopPageTrace();
                    }
                }
            }

            @Override
            public void onSuccess(final JSONObject data) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, cs, this, thunder, false, 11387)) {
                        ThunderUtil.dropVoid(new Object[]{data}, cs, this, thunder, false, 11387);
                        return;
                    }
                }
                ThunderUtil.canTrace(11387);
                // Pauses the page trace before the response is handled.
                if (view != null && view.getContext() instanceof CbgBaseActivity0) {
                    ((CbgBaseActivity0) view.getContext()).pausePageTrace();
                }
                // When a retry is issued, this response is discarded. The retried request reaches
                // this same callback again, and because serverid has been removed from it, the
                // second response falls through to parsing instead of retrying again.
                if (tryCrossBuyRedirect(getCbgHttpRequest(), page, data, params)) {
                    return;
                }
                // A global config flag chooses between parsing on the callback's thread and
                // queuing the work on the executor.
                if (GlobalManualCenterConfig.getInstance().syncLoadAutoTopicData.getValue()) {
                    onDataLoaded(data, startTime, useDiff);
                } else if (!executor.isShutdown()) {
                    executor.execute(() -> deliver(data, startTime, useDiff));
                }
            }

            // Executor-side wrapper that forwards to onDataLoaded with the captured start time and
            // diff flag.
            private void deliver(JSONObject data, long startTime, boolean useDiff) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class, long.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{data, new Long(startTime), new Boolean(useDiff)}, cs, this, thunder, false, 11388)) {
                        ThunderUtil.dropVoid(new Object[]{data, new Long(startTime), new Boolean(useDiff)}, cs, this, thunder, false, 11388);
                        return;
                    }
                }
                ThunderUtil.canTrace(11388);
                onDataLoaded(data, startTime, useDiff);
            }
        };

        // The V4 flag sends the request to the recommend endpoint, whose URL comes from the
        // product config; otherwise it goes to the auto_topic API path. Both use the same
        // parameters and callback.
        if (host.getProductConfig().enableAutoTopicV4.getValue()) {
            host.getNetworkClient().newRequest(host.getProductConfig().getRecommdHttpUrl("recommend.py?act=recommd_auto_topic"), params,
                    callback).execute();
        } else {
            host.getNetworkClient().newApiRequest("auto_topic.py?act=query_topic_equips",
                    params, callback).execute();
        }
    }

    /**
     * Returns true after re-issuing the request for cross-server purchase. That happens only for
     * page one or lower, with cross-server enabled, an empty or missing equip_list, a server_type
     * other than 1, and a single serverid on the request. Example: serverid "42", no items and
     * server_type 0 gives crossBuy true and the request re-sent with cross_buy_serverid=42. A list
     * like "42,43" is not retried.
     */
    private boolean tryCrossBuyRedirect(CbgHttpRequest cbgHttpRequest, int page, JSONObject data, HashMap<String, String> params) {
        if (thunder != null) {
            Class[] cs = {CbgHttpRequest.class, int.class, JSONObject.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{cbgHttpRequest, new Integer(page), data, params}, cs, this, thunder, false, 11375)) {
                return (Boolean) ThunderUtil.drop(new Object[]{cbgHttpRequest, new Integer(page), data, params}, cs, this, thunder, false, 11375);
            }
        }
        ThunderUtil.canTrace(11375);
        String oldServerId = params.get("serverid");
        JSONArray equipArr = data.optJSONArray("equip_list");
        if (page <= 1 && host.isCrossServerEnabled() && cbgHttpRequest != null && (equipArr == null || equipArr.length() == 0) && data.optInt("server_type") != 1) {
            if (cbgHttpRequest.hasParam("serverid") && oldServerId != null && !oldServerId.contains(",")) {
                crossBuy = true;
                cbgHttpRequest.putParam("cross_buy_serverid", oldServerId);
                cbgHttpRequest.removeParam("serverid");

                // The server is looked up only for the toast; if it is missing, the toast is
                // skipped but the retry still happens.
                Server server = host.getProductRegistry().findServerById(Integer.parseInt(oldServerId));
                if (server != null && view != null) {
                    view.showToast("本服无物品，已切换为可" + server.server_name + "服购买的物品");
                }
                // Re-executes the same request object, posted to the main thread.
                ThreadUtils.getMainHandler().post(() -> cbgHttpRequest.execute());
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the callback thread or the executor thread. It parses the response and, for page
     * one, builds the sort, topic and filter data. It then either diffs the list here or posts the
     * list update to the main thread.
     */
    private void onDataLoaded(final JSONObject data, long startTime, final boolean useDiff) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, long.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{data, new Long(startTime), new Boolean(useDiff)}, cs, this, thunder, false, 11376)) {
                ThunderUtil.dropVoid(new Object[]{data, new Long(startTime), new Boolean(useDiff)}, cs, this, thunder, false, 11376);
                return;
            }
        }
        ThunderUtil.canTrace(11376);
        // A detached view means the response is dropped without parsing.
        if (view == null) {
            return;
        }
        long dataTime = System.currentTimeMillis();
        LogHelper.log(TAG, "return data = " + (dataTime - startTime));

        // A response that does not parse into the model is only logged, and nothing reaches the
        // view.
        final AutoTopicHttpModel model = JsonBundleUtils.fromJson(data.toString(), AutoTopicHttpModel.class);
        if (model == null) {
            LogHelper.log(TAG, "数据异常");
            return;
        }
        // Stored before parseConditions, because the old filter format looks up its condition
        // group by this search type.
        FilterState.setSearchType(filterState, model.getSearch_type());
        final Items items = new Items();
        // Sort headers, topic info and filters are handled only for the first page; later pages
        // only add items.
        if (model.getPage() == 1) {
            SortInfo sortInfo = buildOrderModel(model);
            // Filter parsing runs here on the current thread and creates condition objects with
            // the view's context.
            final FilterInfo filterInfo = parseConditions(data);
            paramBuilder.setUseLastOrderBy(data.optBoolean("use_last_orderby"));
            if (sortInfo != null) {
                mainHandler.post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11391)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11391);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(11391);
                        // Topic info is read inside the runnable; when topic_info is missing, both
                        // the topic update and the sort update are skipped.
                        JSONObject topicObj = data.optJSONObject("topic_info");
                        if (topicObj == null) {
                            LogHelper.log(TAG, "数据异常");
                            return;
                        }
                        TopicInfo topicInfo = JsonBundleUtils.fromJson(topicObj.toString(), TopicInfo.class);
                        if (view != null) {
                            view.onTopicLoaded(topicInfo);
                            view.onSortShow(sortInfo);
                        }
                    }

                });
            }
            // Filter data is posted on the first page-one response, and after that only while no
            // condition has been applied, so reloads after a filter change keep the current filter
            // list. filterInfo may be null, for example when the definition is unchanged or
            // filters are unsupported, and is passed on as is.
            if (FilterState.getArgs(filterState) == null || firstLoad) {
                firstLoad = false;
                mainHandler.post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11384)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11384);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(11384);
                        if (view != null) {
                            view.onFilterData(filterInfo);
                        }
                    }

                });
            }
        }

        List<Equip> equipList = model.getEquip_list();
        if (equipList != null) {
            items.addAll(equipList);
        }
        long dealTime = System.currentTimeMillis();
        LogHelper.log(TAG, "deal with data = " + (dealTime - dataTime));
        // The diff path computes the DiffUtil result against the shared list on the current
        // thread. It then changes that list and calls applyDiff directly rather than through
        // mainHandler.
        if (useDiff) {
            EquipDiffImp diff = new EquipDiffImp(equips, items);
            // The true argument asks DiffUtil to detect moved items as well.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff, true);
            LogHelper.log(TAG, "compare with data = " + (System.currentTimeMillis() - dealTime));
            // Page one replaces the shared list; other pages are appended.
            if (model.getPage() == 1) {
                equips.clear();
            }
            equips.addAll(items);
            if (view != null) {
                view.applyDiff(result);
            }
        } else {
            // The non-diff path hands the items to the view and updates the shared list in a
            // single main-thread runnable, then calls applyDiff with no diff result.
            mainHandler.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11390)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11390);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(11390);
                    if (view != null) {
                        view.onDataLoaded(items, data);
                        if (view != null) {
                            view.onPageStateChanged(TopicView.Companion.getStateFinished());
                        }
                        // The shared list changes on the main thread together with onDataLoaded.
                        // Page 1 or lower replaces it; higher pages append.
                        if (model.getPage() <= 1) {
                            equips.clear();
                        }
                        equips.addAll(items);
                        view.applyDiff(null);
                    }
                }

            });
        }
    }

    /**
     * Creates one BaseCondition per JSON entry through the host's factory, sets view type 3,
     * attaches option config and current args, and collects the labels. It returns null for null
     * or empty input, or if the view is detached during the loop. Null entries and conditions the
     * factory rejects are skipped.
     */
    private FilterInfo buildConditionGroup(List<JSONObject> filterConditions) throws JSONException {
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{filterConditions}, cs, this, thunder, false, 11383)) {
                return (FilterInfo) ThunderUtil.drop(new Object[]{filterConditions}, cs, this, thunder, false, 11383);
            }
        }
        ThunderUtil.canTrace(11383);
        List<String> titleList = new ArrayList<>();
        List<BaseCondition> conditionList = new ArrayList<>();
        if (filterConditions != null && !filterConditions.isEmpty()) {
            JSONObject argJson = null;
            for (JSONObject aFilterCondition : filterConditions) {
                if (aFilterCondition == null) {
                    continue;
                }
                if (view == null) {
                    return null;
                }
                BaseCondition condition = host.getConditionFactory().createCondition(view.getContext(), aFilterCondition);
                if (condition == null) {
                    continue;
                }
                condition.dispatchCreateView(null);
                condition.setViewType(3);
                titleList.add(condition.getLabel());
                // tmp_option_config is added by parseFilterHeaders from the header's config entry.
                if (aFilterCondition.has("tmp_option_config")) {
                    condition.setOptionConfig(aFilterCondition.getJSONObject("tmp_option_config"));
                }
                // Uses the same lock as applyCondition, so args are not converted to JSON while
                // they are being edited.
                synchronized (this) {
                    if (FilterState.getArgs(filterState) != null) {
                        argJson = JsonBundleUtils.bundleToJson(FilterState.getArgs(filterState));
                        condition.setArgs(argJson);
                    }
                }
                conditionList.add(condition);
            }

            // Titles and conditions are kept in the same order. If every entry was skipped, the
            // lists are empty but a FilterInfo is still returned; argJson is null when no args
            // existed.
            return new FilterInfo(titleList, conditionList, argJson);
        }
        return null;
    }

    /**
     * The old filter_headers format is used unless the newFilterFormat feature flag is on or
     * topic_info says is_new_topic_format. The new format is read from topic_info under V4, where
     * a missing topic_info gives null, and from the response root otherwise.
     */
    private List<JSONObject> selectFilterConditions(JSONObject data) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, cs, this, thunder, false, 11379)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{data}, cs, this, thunder, false, 11379);
            }
        }
        ThunderUtil.canTrace(11379);

        boolean isNewTopicFormat = false;
        if(data.optJSONObject("topic_info") != null) {
            isNewTopicFormat = data.optJSONObject("topic_info").optBoolean("is_new_topic_format", false);
        }

        if (!host.getFeatureConfig().newFilterFormat.getValue() && !isNewTopicFormat) {
            return parseFilterHeaders(data);
        } else {
            if (host.getProductConfig().enableAutoTopicV4.getValue()) {
                JSONObject topicInfo = data.optJSONObject("topic_info");
                return topicInfo != null ? parseFilterConditions(topicInfo) : null;
            } else {
                return parseFilterConditions(data);
            }
        }
    }

    /**
     * Returns null when the product does not support topic filters or the JSON cannot be read; the
     * exception is only printed.
     */
    private FilterInfo parseConditions(final JSONObject data) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, cs, this, thunder, false, 11378)) {
                return (FilterInfo) ThunderUtil.drop(new Object[]{data}, cs, this, thunder, false, 11378);
            }
        }
        ThunderUtil.canTrace(11378);
        if (!host.getProductConfig().isTopicFilterSupported()) {
            return null;
        }
        try {
            return buildConditionGroup(selectFilterConditions(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one SortItem per order header and skips the "recommd" field while personalized
     * recommendation is off. Each item's default direction is the first entry of its direction
     * list, and orderAsc is true when that list has more than one entry. The header matching the
     * response's order_field takes the response's direction and is marked selected.
     */
    public static SortInfo buildOrderModel(AutoTopicHttpModel model) {
        if (thunder != null) {
            Class[] cs = {AutoTopicHttpModel.class};
            if (ThunderUtil.canDrop(new Object[]{model}, cs, null, thunder, true, 11377)) {
                return (SortInfo) ThunderUtil.drop(new Object[]{model}, cs, null, thunder, true, 11377);
            }
        }
        ThunderUtil.canTrace(11377);
        List<SortInfo.SortItem> list = new ArrayList<>();
        SortInfo sortInfo = new SortInfo(list);
        for (AutoTopicHttpModel.OrderHeadersBean orderHeadersBean : model.getOrder_headers()) {
            // 私人推荐开关
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isTrue()
                    && "recommd".equals(orderHeadersBean.getField())) {
                continue;
            }
            String order = null;
            if (!CollectionUtils.isEmpty(orderHeadersBean.getDirection())) {
                order = orderHeadersBean.getDirection().get(0);
            }
            boolean orderAsc = false;
            if (orderHeadersBean.getDirection() != null && orderHeadersBean.getDirection().size() > 1) {
                orderAsc = true;
            }
            SortInfo.SortItem si = new SortInfo.SortItem(orderHeadersBean.getName(), orderHeadersBean.getField(),
                    SortInfo.SortItem.parser.parse(order), orderAsc);
            if (orderHeadersBean.getField().equals(model.getOrder_field())) {
                si.setDirection(SortInfo.SortItem.parser.parse(model.getOrder_direction()));
                si.setSelected(true);
            }
            list.add(si);
        }
        return sortInfo;
    }

    /**
     * Must be called before fetching and again after unBind. A shut-down executor is replaced so
     * that background parsing works again.
     */
    public void setView(TopicView view) {
        this.view = view;
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * DiffUtil callback over the old shared list and a new page of items; a null list is replaced
     * by an empty one.
     */
    private class EquipDiffImp extends DiffUtil.Callback {
        public static Thunder thunder;
        private Items oldItems = new Items();
        private Items newItems = new Items();

        public EquipDiffImp(Items oldItems, Items newItems) {
            if (oldItems != null) this.oldItems = oldItems;
            if (newItems != null) this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11392)) {
                    return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11392);
                }
            }
            ThunderUtil.canTrace(11392);
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11393)) {
                    return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11393);
                }
            }
            ThunderUtil.canTrace(11393);
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (thunder != null) {
                Class[] cs = {int.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, cs, this, thunder, false, 11394)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, cs, this, thunder, false, 11394);
                }
            }
            ThunderUtil.canTrace(11394);
            if (oldItems.size() < oldItemPosition) {
                return false;
            }
            // TopicInfo and SortInfo rows at the old position always count as the same item,
            // whatever the new row is, so header rows keep their identity.
            if (oldItems.get(oldItemPosition) instanceof TopicInfo) {
                return true;
            }
            if (oldItems.get(oldItemPosition) instanceof SortInfo) {
                return true;
            }
            // Other rows match only when they are equal by equals.
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are always reported unchanged, so the diff produces only inserts, removals
            // and moves, never change updates.
            return true;
        }
    }

    /*********************************筛选条件兼容旧版********************************/
    private void filterChildOptions(JSONObject aFilterHeader, JSONObject aFilterCondition) {
        // Old-format helper that narrows a condition's childs to the labels listed in the header's
        // config.value_range, in value_range order, changing the passed JSONObject in place.
        // Example: value_range ["A","B"] with child labels B, C, A gives childs [A, B].
        if (thunder != null) {
            Class[] cs = {JSONObject.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{aFilterHeader, aFilterCondition}, cs, this, thunder, false, 11382)) {
                ThunderUtil.dropVoid(new Object[]{aFilterHeader, aFilterCondition}, cs, this, thunder, false, 11382);
                return;
            }
        }
        ThunderUtil.canTrace(11382);
        // Without a header or a header config the condition is left as it is.
        if (aFilterHeader == null) {
            return;
        }

        JSONObject config = aFilterHeader.optJSONObject("config");
        if (config == null) {
            return;
        }

        if (config.has("value_range") && aFilterCondition.has("childs")) {
            JSONArray valueRange = config.optJSONArray("value_range");
            JSONArray childs = aFilterCondition.optJSONArray("childs");
            // An empty value_range leaves childs untouched.
            if (JsonBundleUtils.isEmptyArray(valueRange)) {
                return;
            }
            // childs is removed before the rebuild; if reading a child throws, the condition is
            // left with no childs.
            aFilterCondition.remove("childs");
            try {
                JSONArray newChilds = new JSONArray();
                for (int i = 0; i < valueRange.length(); i++) {
                    String range = valueRange.optString(i);
                    for (int j = 0; j < childs.length(); j++) {
                        if (range.equals(childs.getJSONObject(j).opt("label"))) {
                            newChilds.put(childs.getJSONObject(j));
                        }
                    }
                }
                aFilterCondition.put("childs", newChilds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Old format: collects header labels from filter_headers, and when the label signature is
     * unchanged it returns null. Otherwise it keeps the locally configured conditions for the
     * current search type whose labels appear among the headers, leaving out platform_type on the
     * game channel, and orders them as the headers are.
     */
    private List<JSONObject> parseFilterHeaders(JSONObject data) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, cs, this, thunder, false, 11381)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{data}, cs, this, thunder, false, 11381);
            }
        }
        ThunderUtil.canTrace(11381);
        JSONArray filterHeaders = data.optJSONArray("filter_headers");
        Map<String, JSONObject> label2HeaderJson = new HashMap<>();
        final List<String> headerLabelList = new ArrayList<>();
        int headersLength = filterHeaders.length();
        // The signature is every label joined with no separator, compared with the last stored
        // filterJson.
        StringBuffer filterJsonBuffer = new StringBuffer();
        for (int i = 0; i < headersLength; ++i) {
            JSONObject filterHeader = filterHeaders.optJSONObject(i);
            String label = filterHeader.optString("label");
            headerLabelList.add(label);
            filterJsonBuffer.append(label);
            label2HeaderJson.put(label, filterHeader);
        }
        String filterJson = filterJsonBuffer.toString();
        // Unlike parseFilterConditions, firstLoad does not force a rebuild here.
        if (TextUtils.equals(filterJson, FilterState.getFilterJson(filterState))) {
            return null;
        }
        FilterState.setFilterJson(filterState, filterJson);
        SimpleArrayMap<String, JSONObject> configs = host.getConfigStore().getConditionGroup(FilterState.getSearchType(filterState));
        List<JSONObject> filterConditions = new ArrayList<>();
        if (configs != null) {
            for (int i = 0; i < configs.size(); ++i) {
                String label = configs.keyAt(i);
                JSONObject config = configs.get(label);
                // Only labels present in both the server headers and the local config are kept.
                if (label2HeaderJson.containsKey(label) && !(ChannelConfig.getInstance().isGameChannel() && TextUtils.equals("platform_type", config.optString("key")))) {
                    filterChildOptions(label2HeaderJson.get(label), config);
                    JSONObject configJson = label2HeaderJson.get(label).optJSONObject("config");
                    if (configJson != null) {
                        // The header's own config is stored for buildConditionGroup to apply as
                        // option config.
                        config.put("tmp_option_config", configJson);
                    }
                    filterConditions.add(config);
                }
            }
        }
        // Sorts conditions by the position of their label in headerLabelList, so the server's
        // header order decides the display order.
        Collections.sort(filterConditions, new Comparator<JSONObject>() {
            public static Thunder thunder;

            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{o1, o2}, cs, this, thunder, false, 11389)) {
                        return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, cs, this, thunder, false, 11389);
                    }
                }
                ThunderUtil.canTrace(11389);
                return headerLabelList.indexOf(o1.optString("label")) - headerLabelList.indexOf(o2.optString("label"));
            }
        });

        return filterConditions;
    }

    /*********************************筛选条件新版********************************/
    public List<JSONObject> parseFilterConditions(JSONObject body) throws JSONException {
        // New format: reads filter_conditions and uses the array's JSON text as the signature. If
        // the signature is unchanged and this is not the first load, it returns null; a missing
        // array gives an empty list. Each entry is kept only if its app version matches, it is not
        // platform_type on the game channel, and transferCondition returns a non-null result.
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{body}, cs, this, thunder, false, 11380)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{body}, cs, this, thunder, false, 11380);
            }
        }
        ThunderUtil.canTrace(11380);
        JSONArray filterConditions = body.optJSONArray("filter_conditions");
        List<JSONObject> results = new ArrayList<>();
        if (filterConditions != null) {
            String filterJson = filterConditions.toString();
            // 条件没变就不刷新
            if (!TextUtils.equals(filterJson, FilterState.getFilterJson(filterState)) || firstLoad) {
                FilterState.setFilterJson(filterState, filterJson);
                int len = filterConditions.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject aFilterCondition = filterConditions.optJSONObject(i);
                    if (!ConfigFilter.isAppVersionMatch(aFilterCondition)) {
                        continue;
                    }
                    if ((ChannelConfig.getInstance().isGameChannel() && TextUtils.equals("platform_type", aFilterCondition.optString("key")))) {
                        continue;
                    }

                    // The host's transfer step may rewrite the entry or reject it by returning
                    // null.
                    JSONObject optimize = host.getConditionTransfer().transferCondition(aFilterCondition);
                    if (optimize != null){
                        results.add(optimize);
                    }
                }
            } else {
                return null;
            }
        }

        return results;
    }

}
