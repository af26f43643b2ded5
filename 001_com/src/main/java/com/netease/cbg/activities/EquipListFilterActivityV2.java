/*
 * Builds the equipment filter screen and returns the chosen search conditions to the caller. On
 * creation the filter and drawer helpers are built first. Then the recent-filter holder may switch
 * the search type, and the starting conditions are loaded from the intent's arguments or, without
 * them, from the history stored for the search type. Server keys in either source are replaced by
 * any cached ServerIdHelper info. A confirm or recent pick runs finishWithFilter, which saves the
 * result to the product's ServerInfoStore and either hands it back through setResult or opens
 * EquipListActivity. The refresh path is an event loop: refreshFilterState posts
 * key_refresh_filter with 1 or 2, and the observer registered in initEvents routes it to a
 * refresh.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipFilterHelper;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.FilterDrawer;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.config.group.RecentFilterConfigGroup;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.RecentSearchConditionHelper;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.RecentFilterViewHolder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.common.RecentSelectFilterHelper;
import com.netease.xyqcbg.statis.action.ScanAction;

import dranera.MainThreadErrorCatcher;

import java.util.Iterator;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.ClickEvent;

public class EquipListFilterActivityV2 extends CbgBaseActivity {
    /**
     * Shared hook for every method here: when it is set and ThunderUtil.canDrop accepts a call,
     * ThunderUtil runs in place of the method body, which then returns at once.
     */
    public static Thunder thunder;
    private EquipFilterHelper filterHelper;
    private FilterDrawer drawerHelper;
    private LinearLayout contentLayout;
    private RecentSelectFilterHelper recentHelper;
    /**
     * Conditions the caller passed under key_filer_args; when null, loadFilterArgs falls back to
     * the history stored for searchType.
     */
    private Bundle filterArgs;
    /**
     * Current search key: taken from the intent, else the product's default role key, replaced by
     * the stored search type when opened from a recent filter, and by filterHelper's key on
     * confirm.
     */
    private String searchType;
    private boolean showSelectServer;
    /**
     * Chooses how finishWithFilter delivers the result: true returns it through setResult, false
     * starts a new EquipListActivity.
     */
    private boolean fromEquip;
    /**
     * When true, loadFilterArgs forces pass_fair_show to "0" in the overall arguments after all
     * other values are merged.
     */
    private boolean fairShowEntrance;
    private View recentSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            // When the hook takes the call, onCreate returns before super.onCreate and sets no
            // content view.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 12141)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, EquipListFilterActivityV2.thunder, false, 12141);
                return;
            }
        }
        ThunderUtil.canTrace(12141);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_filter_v2);

        // Created before the helpers that need it: filterHelper receives it through
        // setDrawerHelper, and onBackPressed checks it.
        drawerHelper = new FilterDrawer(currentProduct.getConditionFactory(), getContext());
        Intent intent = getIntent();
        filterArgs = intent.getBundleExtra("key_filer_args");
        searchType = intent.getStringExtra("key_search_type");
        showSelectServer = intent.getBooleanExtra("key_show_select_server", false);
        fromEquip = intent.getBooleanExtra("key_from_equip", false);
        fairShowEntrance = getIntent().getBooleanExtra("fair_show_entrance", false);

        setupToolbar();
        setTitle("筛选");

        // A missing or empty search type falls back to the product's configured role search key
        // before filterHelper is given a key.
        if (TextUtils.isEmpty(searchType)) {
            searchType = FilterConfig.getSearchRoleKey(currentProduct);
        }

        contentLayout = findViewById(R.id.layout_content);
        filterHelper = new EquipFilterHelper(this, currentProduct, contentLayout);
        ViewGroup layoutDrawer = findViewById(R.id.layout_new_page);
        drawerHelper.setNewDrawerLayout(layoutDrawer);
        filterHelper.setDrawerHelper(drawerHelper);
        // The key is set before the three init calls, so the spinner and the condition views are
        // built for this search type.
        filterHelper.setSearchKey(searchType);
        filterHelper.initSearchTypeSpinner();
        filterHelper.initOverallConditions();
        filterHelper.initConditions();

        recentSelectView = findViewById(R.id.tv_recently_select);
        recentHelper = new RecentSelectFilterHelper(currentProduct);
        View recentContainer = findViewById(R.id.layout_recent_container);
        // Bound before initRecentFilter and isRecentFilterVisible, both of which read through
        // recentHelper.
        recentHelper.bind(recentContainer);

        // Order matters: initRecentFilter may change searchType and reset conditions before
        // loadFilterArgs lays the intent or history values on top, and initEvents registers the
        // key_refresh_filter observer before refreshFilterState, called last, posts to it.
        initRecentFilter();
        loadFilterArgs();
        initEvents();

        recentSelectView.setVisibility(isRecentFilterVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_filter_container).setTag(R.id.tree_click_event_ignore_widget_id, true);
        refreshFilterState();
    }

    /**
     * Only for products that support can-buy-server filtering and only while ServerIdHelper is
     * enabled, posts key_refresh_filter with 1 when a server switch is pending and 2 otherwise.
     * onRefreshFilterEvent maps these to refreshFilterOnSwitch and refreshFilterView.
     */
    private void refreshFilterState() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12148)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12148);
            return;
        }
        ThunderUtil.canTrace(12148);
        if (!ServerIdHelper.isSupportCanBuyServer(currentProduct)) {
            return;
        }

        ServerIdHelper mServerIdHelper = ServerIdHelper.INSTANCE;
        if (!mServerIdHelper.getEnabled()) {
            return;
        }
        if (mServerIdHelper.getPending()) {
            BikeHelper.instance.sendEvent("key_refresh_filter", 1);
        } else {
            BikeHelper.instance.sendEvent("key_refresh_filter", 2);
        }
        // Clearing the enabled flag makes this post happen once, until other code enables it
        // again.
        mServerIdHelper.setEnabled(false);
    }

    /**
     * Builds two layers of state, condition arguments and overall arguments. With intent
     * arguments, both layers come from those values, and the overall layer also keeps stored base
     * keys the intent lacks. For example, a base of {"a":"1","b":"2"} with intent {"b":"3"} gives
     * {"a":"1","b":"3"}. Without intent arguments, the conditions come from the history for
     * searchType and the overall layer is the stored base unchanged.
     */
    private void loadFilterArgs() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12144)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12144);
            return;
        }
        ThunderUtil.canTrace(12144);
        try {
            // If the stored base string is not valid JSON, this throws and the catch skips both
            // layers, so no conditions are applied.
            JSONObject overallArgs = new JSONObject(currentProduct.getServerInfoStore().getFilterHistoryBase());
            if (filterArgs != null) {
                JSONObject conds = JsonBundleUtils.bundleToJson(filterArgs);
                // Server keys are swapped for the cached server info before the conditions are
                // applied, so the applied values and the merged overall values both carry the
                // cached servers.
                mergeCachedFilter(conds);
                filterHelper.applyConditionArgs(conds);
                // Replaced at the end of the try block by the merged overallArgs, which also holds
                // every key set here.
                filterHelper.setOverallArgs(conds);
                Iterator it = conds.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Each intent key overwrites the stored base value of the same name; opt keeps
                    // the value's JSON type.
                    overallArgs.put(key, conds.opt(key));
                }
            } else {
                JSONObject defaultArgs = new JSONObject(currentProduct.getServerInfoStore().getFilterHistory(this.searchType));
                mergeCachedFilter(defaultArgs);
                filterHelper.applyConditionArgs(defaultArgs);
            }
            // The saved overall arguments are applied last, with the values from filterArgs laid
            // over them.

            // 进入公示期入口时，特殊处理
            if (fairShowEntrance) {
                // Put after the merge, so it overrides any pass_fair_show value from the intent or
                // the stored base.
                overallArgs.put("pass_fair_show", "0");
            }

            filterHelper.setOverallArgs(overallArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the recent-filter view holder and subscribes this activity to key_filter_click, so a
     * recent-filter click delivered through BikeHelper runs selectRecentFilter and closes the
     * screen. When opened from a recent filter, the stored search type replaces the intent's one
     * and the conditions are reset. loadFilterArgs runs after this and applies the arguments on
     * the fresh conditions.
     */
    private void initRecentFilter() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12142)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12142);
            return;
        }
        ThunderUtil.canTrace(12142);
        boolean fromRecentFilter = getIntent().getBooleanExtra("key_start_from_recent_filter", false);
        // refreshRecentFilterHolder is called here, so filterHelper must already exist; onCreate
        // builds it before calling this method.
        RecentFilterViewHolder viewHolder = new RecentFilterViewHolder(
                recentHelper,
                filterHelper.refreshRecentFilterHolder(),
                fromRecentFilter,
                this::onRecentItemSelected);
        viewHolder.refresh();

        // 接收 最近筛选 事件
        BikeHelper.instance.observe("key_filter_click", this,
                this::selectRecentFilter);

        if (fromRecentFilter) {
            searchType = currentProduct.getServerInfoStore().getSearchType();
            filterHelper.setSearchKey(searchType);
            filterHelper.refreshSearchTypes();
            filterHelper.resetFilterConditions();
        }
    }

    /**
     * True only when the new recent filter is enabled, at least one record is stored, and the
     * entrance switch is on. The checks run left to right and stop at the first false, so records
     * are loaded only when the feature is enabled.
     */
    private boolean isRecentFilterVisible() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12152)) {
            // When the hook takes the call, its returned object is unboxed as the visibility
            // result.
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12152);
        }
        ThunderUtil.canTrace(12152);
        RecentFilterConfigGroup mRecentFilterConfig = currentProduct.getConfig().recentFilterConfig;
        return mRecentFilterConfig.getNewRecentFilter().isEnabled()
                && !JsonBundleUtils.isEmptyArray(recentHelper.loadRecords())
                && mRecentFilterConfig.getShowRecentFilterEntrance().isOn();
    }

    /**
     * Wires the confirm, clear and recent-list buttons, the recent-list item click and the
     * key_refresh_filter observer. Confirm finishes the screen, while a recent-list item only
     * refills the conditions and keeps the screen open.
     */
    private void initEvents() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12147)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12147);
            return;
        }
        ThunderUtil.canTrace(12147);
        findViewById(R.id.btn_confirm_filter).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                Thunder patch = thunder;
                if (patch != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, types, this, patch, false, 13445)) {
                        ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 13445);
                        return;
                    }
                }
                ThunderUtil.canTrace(13445);
                // The click is tracked before confirmFilter, which may finish the activity.
                EventTracker.getInstance().trackEvent(view, ClickEvent.FILTER_CONFIRM);
                confirmFilter();
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                Thunder patch = thunder;
                if (patch != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, types, this, patch, false, 12463)) {
                        ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 12463);
                        return;
                    }
                }
                ThunderUtil.canTrace(12463);
                // Opens the reset dialog; no condition is cleared by this click itself.
                clearFilterSelection();
            }
        });

        recentSelectView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                Thunder patch = thunder;
                if (patch != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, patch, false, 12523)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 12523);
                        return;
                    }
                }
                ThunderUtil.canTrace(12523);
                // The list is set up from the current records before the panel is shown.
                recentHelper.setupList();
                recentHelper.show();
            }
        });
        recentHelper.setItemClickListener(new RecentSelectFilterHelper.ItemClickListener() {
            public static Thunder thunder;

            // Runs the same steps as selectRecentFilter but does not call finishWithFilter, so the
            // user can still edit before confirming.
            private void applyRecentFilter(JSONObject jsonObject) {
                Thunder patch = thunder;
                if (patch != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, types, this, patch, false, 12511)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, types, this, thunder, false, 12511);
                        return;
                    }
                }
                ThunderUtil.canTrace(12511);
                try {
                    filterHelper.setSearchKey(jsonObject.optString("search_type_key"));
                    filterHelper.refreshSearchTypes();
                    // The search type is switched and the conditions reset before the record's
                    // values are applied, in the same order selectRecentFilter uses.
                    filterHelper.resetFilterConditions();
                    filterHelper.applyConditionArgs(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemClick(JSONObject jsonObject) {
                Thunder patch = thunder;
                if (patch != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, types, this, patch, false, 12510)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, types, this, thunder, false, 12510);
                        return;
                    }
                }
                ThunderUtil.canTrace(12510);
                applyRecentFilter(jsonObject);
            }
        });

        // 接收 刷新筛选 事件
        BikeHelper.instance.observe("key_refresh_filter", this,
                this::onRefreshFilterEvent);
    }

    /**
     * Values other than 1 and 2 are ignored, as is every value for products without can-buy-server
     * support.
     */
    private void onRefreshFilterEvent(Integer state) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {Integer.class};
            if (ThunderUtil.canDrop(new Object[]{state}, types, this, thunder, false, 12158)) {
                ThunderUtil.dropVoid(new Object[]{state}, types, this, EquipListFilterActivityV2.thunder, false, 12158);
                return;
            }
        }
        ThunderUtil.canTrace(12158);
        if (!ServerIdHelper.isSupportCanBuyServer(currentProduct)) {
            return;
        }
        if (state == 1) {
            refreshFilterOnSwitch();
        } else if (state == 2) {
            refreshFilterView();
        }
    }


    /**
     * Adapts selectRecentFilter to the holder's callback, which expects a Unit-returning function.
     */
    private Unit onRecentItemSelected(RecentSelectFilterHelper.RecentSelectItem item) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {RecentSelectFilterHelper.RecentSelectItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, types, this, thunder, false, 12159)) {
                return (Unit) ThunderUtil.drop(new Object[]{item}, types, this, EquipListFilterActivityV2.thunder, false, 12159);
            }
        }
        ThunderUtil.canTrace(12159);
        selectRecentFilter(item);
        return null;
    }

    /**
     * Only request codes 100 and 257 are handled here, and only with RESULT_OK. Every other code
     * goes to super. For example, code 257 with RESULT_CANCELED does nothing. Exceptions from
     * filterHelper are printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] types = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this, thunder, false, 12155)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this, thunder, false, 12155);
                return;
            }
        }
        ThunderUtil.canTrace(12155);
        if (requestCode != 100 && requestCode != 257) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            try {
                if (filterHelper != null) {
                    filterHelper.onActivityResult(requestCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the keys that ServerIdHelper.isServerKey accepts, overwriting same-named keys in
     * toJson. If fromJson holds one server key and one other key, only the server key lands in
     * toJson. A JSONException is reported and ends the loop, so keys after the failing one are not
     * copied.
     */
    private void copyFilterKeys(JSONObject fromJson, JSONObject toJson) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{fromJson, toJson}, types, this, thunder, false, 12146)) {
                ThunderUtil.dropVoid(new Object[]{fromJson, toJson}, types, this, EquipListFilterActivityV2.thunder, false, 12146);
                return;
            }
        }
        ThunderUtil.canTrace(12146);
        try {
            Iterator it = fromJson.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (ServerIdHelper.isServerKey(key)) {
                    toJson.put(key, fromJson.opt(key));
                }
            }
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }


    /**
     * Marks the switch as pending before refreshing, so the next refreshFilterState posts 1.
     * onDestroy clears the flag again.
     */
    private void refreshFilterOnSwitch() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12149)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12149);
            return;
        }
        ThunderUtil.canTrace(12149);
        ServerIdHelper.INSTANCE.setPending(true);
        if (filterHelper != null) {
            filterHelper.refreshAll();
        }
    }

    /**
     * 刷新筛选UI
     */
    private void refreshFilterView() {
        // Runs the same refreshAll as refreshFilterOnSwitch but leaves the pending flag unchanged.
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12150)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12150);
            return;
        }
        ThunderUtil.canTrace(12150);
        if (filterHelper != null) {
            filterHelper.refreshAll();
        }
    }

    /**
     * Mutates conds in place. When ServerIdHelper holds cached info for the product, every server
     * key is removed from conds and the cached server keys are copied in. When the info is empty,
     * conds is left as it was, stored server keys included.
     */
    private void mergeCachedFilter(JSONObject conds) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{conds}, types, this, thunder, false, 12145)) {
                ThunderUtil.dropVoid(new Object[]{conds}, types, this, EquipListFilterActivityV2.thunder, false, 12145);
                return;
            }
        }
        ThunderUtil.canTrace(12145);
        ServerIdHelper mServerIdHelper = ServerIdHelper.INSTANCE;
        JSONObject info = mServerIdHelper.getInfoJson(currentProduct);
        if (info.length() > 0) {
            ServerIdHelper.removeServerKeysFromJson(conds);
            copyFilterKeys(info, conds);
        }
    }

    private void clearFilterSelection() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12151)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12151);
            return;
        }
        ThunderUtil.canTrace(12151);
        filterHelper.showResetDialog();
    }

    /**
     * Applies a recent record and closes the screen. It passes false so the pick is not recorded
     * as a new recent entry, and tags the result with ScanAction.searchCondRecently.
     */
    private void selectRecentFilter(RecentSelectFilterHelper.RecentSelectItem item) {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null) {
            Class[] types = {RecentSelectFilterHelper.RecentSelectItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, types, this, thunder, false, 12143)) {
                ThunderUtil.dropVoid(new Object[]{item}, types, this, EquipListFilterActivityV2.thunder, false, 12143);
                return;
            }
        }
        ThunderUtil.canTrace(12143);
        filterHelper.setSearchKey(item.data.optString("search_type_key"));
        filterHelper.refreshSearchTypes();
        filterHelper.resetFilterConditions();
        filterHelper.applyConditionArgs(item.data);
        finishWithFilter(false, ScanAction.searchCondRecently);
    }

    private void confirmFilter() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12154)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12154);
            return;
        }
        ThunderUtil.canTrace(12154);
        // A manual confirm is recorded to recent history and carries no scan action.
        finishWithFilter(true, null);
    }

    /**
     * When the arguments are invalid it returns early and the screen stays open. Otherwise it
     * saves the result, delivers it and finishes.
     */
    private void finishWithFilter(boolean recordToHistory, ScanAction scanAction) {
        if (thunder != null) {
            Class[] types = {boolean.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(recordToHistory), scanAction}, types, this, thunder, false, 12153)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(recordToHistory), scanAction}, types, this, thunder, false, 12153);
                return;
            }
        }
        ThunderUtil.canTrace(12153);
        if (!filterHelper.isArgsValid()) {
            return;
        }

        // These calls come before getSearchKey and getConditionArgs are read, which then reflect
        // the prepared state.
        filterHelper.confirmConditions();
        filterHelper.showCrossBuyWarning();
        searchType = filterHelper.getSearchKey();
        // From here the JSON and the Bundle differ: the Bundle gets truncated labels and
        // search_type, while the JSON saved to history keeps the full labels and has no
        // search_type.
        JSONObject postCondJson = filterHelper.getConditionArgs();
        Bundle postCondArgs = JsonBundleUtils.jsonToBundle(postCondJson);

        // Only the Bundle's conds_labels is replaced, by the truncated array as a JSON string. A
        // non-array value leaves the converted Bundle entry as it is.
        if (postCondArgs.containsKey("conds_labels")) {
            JSONArray labels = postCondJson.optJSONArray("conds_labels");
            if (labels != null) {
                JSONArray usefulLabels = RecentSearchConditionHelper.labelUtil.truncateLabels(labels);
                postCondArgs.putString("conds_labels", usefulLabels.toString());
            }
        }

        // These three stores are what the next launch reads: the search type in initRecentFilter,
        // and the per-type history and the base in loadFilterArgs.
        currentProduct.getServerInfoStore().saveSearchType(searchType);
        currentProduct.getServerInfoStore().saveFilterHistory(searchType, postCondJson);
        currentProduct.getServerInfoStore().saveFilterHistoryBase(postCondJson);

        postCondArgs.putString("search_type", searchType);
        // A waiting caller gets RESULT_OK with the arguments. Otherwise a new EquipListActivity is
        // started with them, with the filter shown and the select-server flag passed on.
        if (this.fromEquip) {
            Intent intent = new Intent();
            if (scanAction != null) {
                intent.putExtra("key_scan_action", scanAction);
            }
            intent.putExtra("key_filer_args", postCondArgs);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, EquipListActivity.class);
            intent.putExtra("key_filer_args", postCondArgs);
            intent.putExtra("key_show_filter", true);
            intent.putExtra("key_show_select_server", showSelectServer);
            if (scanAction != null) {
                intent.putExtra("key_scan_action", scanAction);
            }
            startActivity(intent);
        }
        if (recordToHistory) {
            // Only results with more than one key are recorded. For example, {"a":1} is skipped
            // and {"a":1,"b":2} is recorded. In the non-fromEquip branch, result code 1 is then
            // set for the activity that opened this one.
            if (!JsonBundleUtils.isEmptyJson(postCondJson) && postCondJson.length() > 1) {
                recentHelper.recordSelection(postCondJson, searchType);
                if (!this.fromEquip) {
                    setResult(1);
                }
            }
        }

        // Reached on every valid path, after the result or the new activity is set up.
        finish();
    }


    @Override
    public void onBackPressed() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12156)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12156);
            return;
        }
        ThunderUtil.canTrace(12156);
        // Back first closes an open drawer and only leaves the screen when no drawer is open.
        if (drawerHelper.isDrawerOpen()) {
            drawerHelper.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Thunder thunder = EquipListFilterActivityV2.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12157)) {
            ThunderUtil.dropVoid(new Object[0], null, this, EquipListFilterActivityV2.thunder, false, 12157);
            return;
        }
        ThunderUtil.canTrace(12157);
        // ServerIdHelper.INSTANCE outlives this activity, so the pending flag set by
        // refreshFilterOnSwitch is cleared here.
        ServerIdHelper.INSTANCE.setPending(false);
        super.onDestroy();
    }

}
