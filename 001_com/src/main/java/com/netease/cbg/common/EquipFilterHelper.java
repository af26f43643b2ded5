/*
 * Builds and runs a filter panel: it inflates the filter layout, fills search-type spinners from
 * the host's cached config, and creates the overall and per-search-type condition views for the
 * current searchKey. Conditions report changes back through the container callbacks, which refresh
 * a side index list and a horizontal row of chips for conditions that hold a value. buildArgs
 * merges server args, filter-condition args and overall-condition args into one JSON request. The
 * spinner listeners and reset paths re-run initConditions and then re-apply saved args, so
 * searchKey must be set before any condition is built. refreshAll runs the whole setup sequence in
 * order.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ext.DimensionExtKt;

import com.netease.cbg.R;
import com.netease.cbg.adapter.SearchTypeAdapter;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.condition.IConditionContainer;
import com.netease.cbg.condition.IConditionContainerExtra;
import com.netease.cbg.condition.MyConditionGroup;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.filterindex.FilterResultAdapter;
import com.netease.cbg.module.filterindex.IndexScrollView;
import com.netease.cbg.module.filterindex.IndexTitleAdapter;
import com.netease.cbg.module.subscribe.SubscribeHelper;
import com.netease.cbg.product.xy2.Xy2SelectServerCondition;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a view holder for the inflated filter layout and as the condition container that
 * conditions call back into. Its lists filterConditions and overallConditions are rebuilt by
 * initConditions and initOverallConditions, and every build, reset and confirm step works on them.
 */
public class EquipFilterHelper extends AbsViewHolder implements IConditionContainer, IConditionContainerExtra {

    // Debug background colors, picked by nesting level
    private static int[] levelColors = new int[]{
            Color.parseColor(""),
            Color.parseColor(""),
            Color.parseColor(""),
            Color.parseColor("")};
    /**
     * Built only when indexEnabled is true; all code that touches it, filterResultAdapter,
     * indexTitleList, filterResultList or clearAllView checks indexEnabled first or is only
     * reached through listeners set under it.
     */
    protected IndexTitleAdapter indexTitleAdapter;
    private final AppCompatSpinner searchTypeSpinner;
    private final AppCompatSpinner childSearchTypeSpinner;
    private final View childSearchTypeLayout;
    private final View categorySpinnerView;
    private final View recentFilterHolder;
    private FilterDrawer drawerHelper;
    private final ProductContext host;
    private final boolean subscribeMode;
    private FilterResultAdapter filterResultAdapter;
    /**
     * Position of the chosen child search type; -1 means none has been chosen yet. The child
     * spinner listener compares against it to ignore repeat selections.
     */
    private int childIndex = -1;
    /**
     * Position of the chosen top-level search type, -1 until set; the top spinner listener
     * compares against it to skip reselecting the current category.
     */
    private int searchTypeIndex = -1;
    private View clearAllView;
    private RecyclerView indexTitleList;
    private RecyclerView filterResultList;
    /**
     * Reset by initIndexTitle from the host product; when false the index column, chips and
     * clear-all button stay unused.
     */
    protected boolean indexEnabled = true;
    /**
     * True for 250 ms after a programmatic scroll, so onIndexViewChanged does not move the index
     * highlight while the scroll is in progress.
     */
    boolean scrolling = false;

    private final LinearLayout conditionsLayout;
    private final LinearLayout baseConditionsLayout;
    private IndexScrollView scrollView;
    private final EquipFilterServerHolder serverHolder;
    private String searchKey;
    private List<Map<String, String>> searchTypes;
    /**
     * Conditions built from the "overall_search_base" config and shown in baseConditionsLayout;
     * null when the config has none.
     */
    private List<FilterCondition> overallConditions;
    /**
     * Conditions for the current searchKey, rebuilt on each initConditions call. It is null until
     * the first build, which is why several readers check for null.
     */
    private List<FilterCondition> filterConditions;
    /**
     * Set on the first child-spinner callback and never cleared. Later listeners attached by
     * refreshChildSearchTypes therefore count on childIndex matching the setup selection to skip
     * their first call.
     */
    private boolean childSelecting;
    private List<Map<String, String>> childSearchTypes;
    private boolean searchTypeSelecting;
    private SearchTypeAdapter spinnerAdapter;
    private final Activity activity;

    /**
     * When set and ThunderUtil.canDrop accepts a call's id, each method below passes the call to
     * ThunderUtil.drop or dropVoid and returns that result without running its own body. Otherwise
     * canTrace is called with the same id and the body runs.
     */
    static public Thunder sThunder;

    public EquipFilterHelper(Activity activity, ProductContext host, ViewGroup parent) {
        this(activity, host, parent, false);
    }

    /**
     * Inflates the layout into parent, looks up the fixed views, loads search types and sets up
     * the index column, then builds the server filter holder. It creates no conditions; refreshAll
     * shows the full sequence that does.
     */
    public EquipFilterHelper(Activity activity, ProductContext host, ViewGroup parent, boolean subscribeMode) {
        super(parent);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with parent as root attaches the views to parent, so the findViewById calls
        // below find them inside it.
        inflater.inflate(R.layout.layout_filter_view, parent);
        this.activity = activity;
        this.host = host;
        this.subscribeMode = subscribeMode;

        conditionsLayout = findViewById(R.id.layout_conditions);
        baseConditionsLayout = findViewById(R.id.layout_conditions_base);
        scrollView = findViewById(R.id.scroll_view);
        searchTypeSpinner = findViewById(R.id.spinner_search_type);
        childSearchTypeSpinner = findViewById(R.id.spinner_search_type_child);
        childSearchTypeLayout = findViewById(R.id.layout_search_type_child);
        categorySpinnerView = findViewById(R.id.layout_category_spinner_view);
        recentFilterHolder = findViewById(R.id.cl_recent_filter_holder);

        // Search types must be loaded before initSearchTypeSpinner reads them; initIndexTitle must
        // run before any initConditions call, because that method uses the adapters it creates.
        loadSearchTypes();
        initIndexTitle();

        // For xyqs hosts the server filter sits in the header container; all other hosts use the
        // regular container.
        ViewGroup serverFilterContainer = host.isXyqs() ?
                findViewById(R.id.container_server_filter_in_header)
                : findViewById(R.id.container_server_filter);
        // The holder's server args feed buildArgs, countActiveConditions and applyConditionArgs;
        // it is final, so it lives as long as this helper.
        serverHolder = new EquipFilterServerHolder(mContext, host, serverFilterContainer, true);
        serverHolder.setSubscribeMode(subscribeMode);
        // Subscribe mode is stored on the holder and also applied to it straight away.
        if (subscribeMode) {
            serverHolder.applySubscribeMode();
        }
    }

    /**
     * Called from the top spinner listener. It switches searchKey to the chosen category's "key",
     * rebuilds the conditions for it, then rebuilds the child spinner, which may move the
     * selection to a child key.
     */
    private void onSearchTypeSelected(int position) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{position}, new Class[]{Integer.TYPE}, this, sThunder, false, 16752)) {
            ThunderUtil.dropVoid(new Object[]{position}, new Class[]{Integer.TYPE}, this, sThunder, false, 16752);
            return;
        }
        ThunderUtil.canTrace(16752);
        // A position past the end of searchTypes leaves every piece of state unchanged.
        if (position >= searchTypes.size()) {
            return;
        }
        searchKey = searchTypes.get(position).get("key");
        initConditions();
        refreshChildSearchTypes();
    }

    /**
     * Adds the current searchKey under "search_type"; a failure to put is printed and reported
     * instead of being thrown, so buildArgs still returns its args.
     */
    private void putSearchType(JSONObject json) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, sThunder, false, 16777)) {
            ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, sThunder, false, 16777);
            return;
        }
        ThunderUtil.canTrace(16777);
        try {
            json.put("search_type", searchKey);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.reportException(e);
        }
    }

    /**
     * Only xy2 hosts get a server condition. It shares this helper's serverHolder so that its args
     * come from the current server choice; other hosts get null, and collectConditions then leaves
     * the server out.
     */
    private BaseCondition createServerCondition() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16782)) {
            return (BaseCondition) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16782);
        }
        ThunderUtil.canTrace(16782);
        if (host.isXy2()) {
            Xy2SelectServerCondition serverCondition = new Xy2SelectServerCondition(host.asProductFactory(), host.getConditionFactory(), mContext);
            serverCondition.equipFilterServerHolder = serverHolder;
            return serverCondition;
        }
        return null;
    }

    /**
     * Rebuilds the chip row from the index-title data: each condition with a non-empty value
     * description becomes a chip. The clear-all button ends up visible only when at least one chip
     * was added.
     */
    private void refreshSelectedConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16759)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16759);
            return;
        }
        ThunderUtil.canTrace(16759);
        filterResultAdapter.getDatas().clear();
        clearAllView.setVisibility(View.GONE);
        for (FilterCondition condition : indexTitleAdapter.getDatas()) {
            if (!TextUtils.isEmpty(condition.getValueDesc())) {
                filterResultAdapter.add(condition);
                clearAllView.setVisibility(View.VISIBLE);
            }
        }
        filterResultAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the change event only while the grey key "filter_condition_changed_log" is on for this
     * host.
     */
    private void logConditionChanged() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16756)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16756);
            return;
        }
        ThunderUtil.canTrace(16756);
        if (GreyManager.isGreyKeyEnabled("filter_condition_changed_log", host)) {
            EventTracker.getInstance().track(tracking.ClickEvent.FILTER_CONDITION_CHANGED);
        }
    }

    /**
     * Loads the children of searchKey from the cached config. If there are any, it shows the child
     * spinner with a fresh adapter and listener and selects the entry that matches searchKey;
     * otherwise it hides the child row.
     */
    private void refreshChildSearchTypes() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16753)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16753);
            return;
        }
        ThunderUtil.canTrace(16753);
        childSearchTypes = host.getCachedConfig().getChildren(searchKey);

        if (childSearchTypes != null && childSearchTypes.size() > 0) {
            childSearchTypeLayout.setVisibility(View.VISIBLE);
            spinnerAdapter = new SearchTypeAdapter(activity);

            spinnerAdapter.setDatas(childSearchTypes);
            childSearchTypeSpinner.setAdapter(spinnerAdapter);
            childSearchTypeSpinner.setPopupBackgroundResource(R.drawable.ic_bg_spinner_dropdown);

            childSearchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public static Thunder thunder;

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 16597)) {
                        ThunderUtil.dropVoid(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 16597);
                        return;
                    }
                    ThunderUtil.canTrace(16597);
                    // The first callback comes from setting up the spinner, not from the user
                    if (!childSelecting) {
                        childSelecting = true;
                        return;
                    } else if (position == childIndex) {
                        return;
                    } else {
                        // A new child replaces searchKey with that child's key and rebuilds the
                        // conditions, so the saved args must be applied after initConditions or
                        // they would land on the discarded condition objects.
                        childIndex = position;
                        searchKey = childSearchTypes.get(position).get("key");

                        initConditions();

                        try {
                            // Saved args for the new key are parsed here; a JSONException is
                            // printed and ends the handler, with the conditions left freshly built
                            // and empty.
                            JSONObject json = new JSONObject(host.getServerInfoStore().getSavedArgs(searchKey));
                            int serverType = serverHolder.getServerArgs().optInt("server_type");
                            // When the server args carry server_type 4, the saved args are not
                            // applied to the new conditions.
                            if (serverType == 4) {
                                return;
                            }
                            applyConditionArgs(json);
                        } catch (JSONException jSONException) {
                            jSONException.printStackTrace();
                            return;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


            // childIndex is set before setSelection, so the setup callback that follows sees
            // position == childIndex and returns. For example, children [A, B] with searchKey = B
            // gives index 1 and childIndex 1, and the callback for position 1 is ignored.
            int index = host.getCachedConfig().indexOfKeyIn(childSearchTypes, searchKey);
            if (index >= 0) {
                childIndex = index;
                // Moves the top spinner to the parent category of the child key, so both spinners
                // agree when searchKey names a child.
                searchTypeSpinner.setSelection(host.getCachedConfig().findChildParentIndex(searchKey));
                childSearchTypeSpinner.setSelection(index);
            }
        } else {
            childSearchTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the index column on only for xyqs, my and dhxy hosts. In that case it builds the
     * vertical title list, the horizontal chip list, both adapters and the clear-all button, and
     * shows the index frame.
     */
    private void initIndexTitle() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16748)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16748);
            return;
        }
        ThunderUtil.canTrace(16748);
        // Computed on every call, so refreshAll can switch the index column on or off if the host
        // changes.
        indexEnabled = host.isXyqs() || host.isMy() || host.isDhxy();
        if (!indexEnabled) {
            return;
        }
        indexTitleList = findViewById(R.id.rv_index_title);
        indexTitleList.setLayoutManager(new LinearLayoutManager(mContext));

        filterResultList = findViewById(R.id.rv_filter_result);
        filterResultList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        indexTitleAdapter = new IndexTitleAdapter(mContext);
        filterResultAdapter = new FilterResultAdapter(mContext);

        clearAllView = findViewById(R.id.ll_clear_all_filter);
        // Clear-all opens the reset dialog rather than resetting at once.
        clearAllView.setOnClickListener(c -> onClearAllClick(c));
        findViewById(R.id.fl_index_title).setVisibility(View.VISIBLE);
    }

    private void loadSearchTypes() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16749)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16749);
            return;
        }
        ThunderUtil.canTrace(16749);
        // The category maps each carry at least a "key" entry, which onSearchTypeSelected reads;
        // refreshAll reloads them.
        searchTypes = host.getCachedConfig().getCategoryMaps();
    }

    private void onClearAllClick(View v) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, sThunder, false, 16787)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, sThunder, false, 16787);
            return;
        }
        ThunderUtil.canTrace(16787);
        showResetDialog();
        EventTracker.getInstance().track(tracking.ClickEvent.CLEAR_ALL_FILTER);
    }

    /**
     * Registered on each filter condition only when indexEnabled is true. A value change redraws
     * the index titles, rebuilds the chips and may log the event.
     */
    private void onConditionValueChanged(BaseCondition condition) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{condition}, new Class[]{BaseCondition.class}, this, sThunder, false, 16786)) {
            ThunderUtil.dropVoid(new Object[]{condition}, new Class[]{BaseCondition.class}, this, sThunder, false, 16786);
            return;
        }
        ThunderUtil.canTrace(16786);
        indexTitleAdapter.notifyDataSetChanged();
        refreshSelectedConditions();
        logConditionChanged();
    }

    /**
     * A tap on an index title scrolls the conditions to that position; the highlight follows
     * through onIndexViewChanged once the scrolling flag has cleared.
     */
    private void onIndexTitleClick(View v, int position) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{v, Integer.valueOf(position)}, new Class[]{View.class, Integer.TYPE}, this, sThunder, false, 16785)) {
            ThunderUtil.dropVoid(new Object[]{v, Integer.valueOf(position)}, new Class[]{View.class, Integer.TYPE}, this, sThunder, false, 16785);
            return;
        }
        ThunderUtil.canTrace(16785);
        scrollToIndex(position);
    }

    /**
     * A chip tap scrolls the conditions and also sets the highlight and the title list position
     * directly, since scrollToIndex blocks onIndexViewChanged for 250 ms.
     */
    private void onFilterResultClick(View v, int position) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{v, Integer.valueOf(position)}, new Class[]{View.class, Integer.TYPE}, this, sThunder, false, 16784)) {
            ThunderUtil.dropVoid(new Object[]{v, Integer.valueOf(position)}, new Class[]{View.class, Integer.TYPE}, this, sThunder, false, 16784);
            return;
        }
        ThunderUtil.canTrace(16784);
        scrollToIndex(position);
        indexTitleAdapter.setSelectIndex(position);
        indexTitleList.scrollToPosition(position);
    }

    /**
     * Keeps the index title list in step with manual scrolling of the conditions. It ignores calls
     * made while the scrolling flag is set so that a programmatic jump does not step through the
     * titles it passes.
     */
    private void onIndexViewChanged(int position, boolean isTop) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(position), Boolean.valueOf(isTop)}, new Class[]{Integer.TYPE, Boolean.TYPE}, this, sThunder, false, 16783)) {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position), Boolean.valueOf(isTop)}, new Class[]{Integer.TYPE, Boolean.TYPE}, this, sThunder, false, 16783);
            return;
        }
        ThunderUtil.canTrace(16783);
        if (scrolling) {
            return;
        }
        indexTitleList.scrollToPosition(position);
        indexTitleAdapter.setSelectIndex(position);
    }

    /**
     * After a condition expands, scrolls the panel up if too little room is left below the
     * condition's top edge.
     */
    private void onConditionExpand(FilterCondition condition) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{condition}, new Class[]{FilterCondition.class}, this, sThunder, false, 16762)) {
            ThunderUtil.dropVoid(new Object[]{condition}, new Class[]{FilterCondition.class}, this, sThunder, false, 16762);
            return;
        }
        ThunderUtil.canTrace(16762);
        // The 200 ms delay lets the expanded view lay out before its window position and the
        // scroll view's height are read.
        condition.getView().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16589)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16589);
                    return;
                }
                ThunderUtil.canTrace(16589);
                int scrollViewHeight = scrollView.getHeight();
                // Required room is 80 dp plus a 44 dp bar, 124 dp in total; at a density of 3 that
                // is 372 px.
                int minBottomSpace = DisplayUtil.dpToPx(mContext, 80.0f);
                int topBarHeight = DisplayUtil.dpToPx(mContext, 44.0f);
                int[] viewPosition = new int[2];
                condition.getView().getLocationInWindow(viewPosition);
                int[] scrollViewPosition = new int[2];
                scrollView.getLocationInWindow(scrollViewPosition);
                // Room below the condition's top inside the scroll view. Example: a height of 1000
                // px with the condition 900 px below the scroll view's top gives 100 px.
                int spaceUnderExpand = scrollViewHeight - (viewPosition[1] - scrollViewPosition[1]);
                int bottomSpace = minBottomSpace + topBarHeight;
                // With 100 px of room and 372 px required, the view scrolls down by 272 px; with
                // room above 372 px nothing moves.
                if (spaceUnderExpand <= bottomSpace) {
                    scrollView.smoothScrollBy(0, bottomSpace - spaceUnderExpand);
                }
            }
        }, 200L);
    }

    /**
     * Used only when indexEnabled is true, since it touches the title list and adapter; it resets
     * both the highlight and the scroll position to the first condition.
     */
    private void scrollToTop() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16758)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16758);
            return;
        }
        ThunderUtil.canTrace(16758);
        indexTitleList.scrollToPosition(0);
        indexTitleAdapter.setSelectIndex(0);
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Sets the scrolling flag, asks the index scroll view to jump, and clears the flag after 250
     * ms so that manual scroll tracking resumes.
     */
    private void scrollToIndex(int position) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, new Class[]{Integer.TYPE}, this, sThunder, false, 16757)) {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position)}, new Class[]{Integer.TYPE}, this, sThunder, false, 16757);
            return;
        }
        ThunderUtil.canTrace(16757);
        scrolling = true;
        scrollView.scrollToIndex(position);
        scrollView.postDelayed(() -> clearScrolling(), 250);
    }

    private void clearScrolling() {
        scrolling = false;
    }

    /**
     * Passes the same args object to every overall condition; it does nothing before
     * initOverallConditions has built them.
     */
    public void setOverallArgs(JSONObject args) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{args}, new Class[]{JSONObject.class}, this, sThunder, false, 16769)) {
            ThunderUtil.dropVoid(new Object[]{args}, new Class[]{JSONObject.class}, this, sThunder, false, 16769);
            return;
        }
        ThunderUtil.canTrace(16769);
        if (overallConditions == null) {
            return;
        }
        for (BaseCondition condition : overallConditions) {
            condition.setArgs(args);
        }
    }

    /**
     * Debug-only styling: in non-release builds with the condition UI debug setting on, it pads
     * each condition by 2 dp and colours it by depth. A group gets one fixed colour and its
     * children are decorated one level deeper; a leaf at level n takes levelColors[n % 4], so
     * level 5 uses index 1.
     */
    public void decorateCondition(BaseCondition condition, int level) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{condition, Integer.valueOf(level)}, new Class[]{BaseCondition.class, Integer.TYPE}, this, sThunder, false, 16760)) {
            ThunderUtil.dropVoid(new Object[]{condition, Integer.valueOf(level)}, new Class[]{BaseCondition.class, Integer.TYPE}, this, sThunder, false, 16760);
            return;
        }
        ThunderUtil.canTrace(16760);
        if (BuildType.isRelease()) {
            return;
        }
        if (!AppSettings.getInstance().conditionUiDebug.isEnabled()) {
            return;
        }
        View view = condition.getView();
        final int ht = DimensionExtKt.intDpToPx(2);
        view.setPadding(ht, ht, ht, ht);
        if (condition instanceof MyConditionGroup) {
            MyConditionGroup group = (MyConditionGroup) condition;
            if (group.getChildConditions() != null) {
                for (BaseCondition child : group.getChildConditions()) {
                    decorateCondition(child, level + 1);
                }
            }
            view.setBackgroundColor(Color.parseColor(""));
        } else {
            view.setBackgroundColor(levelColors[level % levelColors.length]);
        }
    }

    /**
     * Store the drawer before initConditions or initOverallConditions, because each condition
     * receives this value when it is created.
     */
    public void setDrawerHelper(FilterDrawer drawer) {
        drawerHelper = drawer;
    }

    /**
     * Realigns both spinners with the current searchKey and updates the existing child adapter's
     * data, then rebuilds the conditions. When searchKey is a child key, the top spinner is moved
     * again to its parent category.
     */
    public void refreshSearchTypes() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16751)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16751);
            return;
        }
        ThunderUtil.canTrace(16751);
        int index = host.getCachedConfig().indexOfCategory(searchKey);
        if (index >= 0) {
            searchTypeIndex = index;
            searchTypeSpinner.setSelection(index);
        }

        childSearchTypes = host.getCachedConfig().getChildren(searchKey);
        // This local shadows the field; the field is updated only when the key is found among the
        // children.
        final int childIndex = host.getCachedConfig().indexOfKeyIn(childSearchTypes, searchKey);

        // spinnerAdapter exists only once refreshChildSearchTypes has shown a child list, so a
        // null adapter skips the data update.
        if (spinnerAdapter != null) {
            spinnerAdapter.setDatas(childSearchTypes);
            spinnerAdapter.notifyDataSetChanged();
        }
        if (childIndex >= 0) {
            this.childIndex = childIndex;
            int searchTypeIndex = host.getCachedConfig().findChildParentIndex(searchKey);
            this.searchTypeIndex = searchTypeIndex;
            searchTypeSpinner.setSelection(searchTypeIndex);
            childSearchTypeSpinner.setSelection(childIndex);

        }
        initConditions();
    }

    /**
     * Only stores the key; nothing is rebuilt until initSearchTypeSpinner, initConditions or
     * refreshSearchTypes runs.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    /**
     * False before any conditions exist. Otherwise it stops at the first condition whose checkArgs
     * fails, so later conditions are not checked.
     */
    public boolean isArgsValid() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16763)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16763);
        }
        ThunderUtil.canTrace(16763);
        if (filterConditions == null) {
            return false;
        }
        for (BaseCondition condition : filterConditions) {
            if (!condition.checkArgs()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a toast naming the current child type when that child is marked "unsupport_cross_buy"
     * = "true" and the cross-server view is selected.
     */
    public void showCrossBuyWarning() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16764)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16764);
            return;
        }
        ThunderUtil.canTrace(16764);
        if (childSearchTypes != null
                && TextUtils.equals("true", childSearchTypes.get(childIndex).get("unsupport_cross_buy"))
                && serverHolder.crossServerView.isSelected()) {
            ToastUtils.show(mContext, childSearchTypes.get(childIndex).get("name") + "不支持跨服购买");
        }
    }

    /**
     * Returns the full request args, including the server part.
     */
    public JSONObject getConditionArgs() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16770)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16770);
        }
        ThunderUtil.canTrace(16770);
        return buildArgs(true);
    }

    /**
     * Builds the request JSON in a fixed order: server args when asked for, then each filter
     * condition, then each overall condition, then search_type. Conditions whose getArgs is null
     * add neither args nor a label.
     */
    public JSONObject buildArgs(boolean containServer) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{Boolean.valueOf(containServer)}, new Class[]{Boolean.TYPE}, this, sThunder, false, 16771)) {
            return (JSONObject) ThunderUtil.drop(new Object[]{Boolean.valueOf(containServer)}, new Class[]{Boolean.TYPE}, this, sThunder, false, 16771);
        }
        ThunderUtil.canTrace(16771);
        JSONObject args = new JSONObject();
        if (containServer) {
            JSONObject serverArgs = serverHolder.getServerArgs();
            if (serverArgs != null) {
                JsonBundleUtils.mergeJson(args, serverArgs);
            }
        }

        List<String> conditionLabels = new ArrayList<>();
        // Labels are gathered only outside subscribe mode and only for non-empty value
        // descriptions; filter-condition labels come before overall ones.
        for (BaseCondition condition : filterConditions) {
            JSONObject conditionArgs = condition.getArgs();
            if (conditionArgs != null) {
                if (!subscribeMode && condition.getValueDesc() != null && !condition.getValueDesc().isEmpty()) {
                    String desc = condition.getValueDesc();
                    if (host.isId5()) {
                        if (condition.getJsonConfig().optString("key").equals("not_want_cloth")) {
                            desc = "" + desc;
                        }
                    }
                    conditionLabels.add(desc);
                }
                // Each condition's args are merged into the same object, so the keys from all
                // conditions end up side by side in one flat JSON.
                JsonBundleUtils.mergeJson(args, conditionArgs);
            }
        }

        if (overallConditions != null && overallConditions.size() > 0) {
            for (BaseCondition condition : overallConditions) {
                JSONObject conditionArgs = condition.getArgs();
                if (conditionArgs != null) {
                    JsonBundleUtils.mergeJson(args, conditionArgs);
                    if (!subscribeMode && condition.getValueDesc() != null && !condition.getValueDesc().isEmpty()) {
                        conditionLabels.add(condition.getValueDesc());
                    }
                }

            }
        }
        // search_type is always added here; in subscribe mode it is removed again just below.
        putSearchType(args);
        if (subscribeMode) {
            // In subscribe mode a serverid that ServerIdHelper treats as the all-server id is
            // dropped from the args.
            if (args.has("serverid") && ServerIdHelper.isAllServerId(args.optString("serverid"))) {
                args.remove("serverid");
            }
            args.remove("search_type");
        }

        // conds_labels is written only when some label was collected, so subscribe-mode args never
        // contain it.
        if (!conditionLabels.isEmpty()) {
            JSONArray labelArray = new JSONArray();
            for (String label : conditionLabels) {
                labelArray.put(label);
            }
            // A JSONException here is rethrown unchecked instead of being swallowed.
            try {
                args.put("conds_labels", labelArray);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return args;
    }

    /**
     * Hides the recent-filter entry in subscribe mode or when the product config turns the
     * entrance off, shows it otherwise, and returns the view to the caller.
     */
    public View refreshRecentFilterHolder() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16747)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16747);
        }
        ThunderUtil.canTrace(16747);
        if (subscribeMode || !host.getProductConfig().recentFilterConfig.getShowRecentFilterEntrance().isEnabled()) {
            recentFilterHolder.setVisibility(View.GONE);
        } else {
            recentFilterHolder.setVisibility(View.VISIBLE);
        }
        return recentFilterHolder;
    }

    /**
     * Makes a default name. With the simple-name setting it uses only the first condition keyed
     * "price" that has args, followed by a space and the name the cached config gives for
     * descExtra when that name is non-empty. Otherwise the bookmark store composes the text from
     * all active conditions.
     */
    public String buildDescription(String descExtra) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{descExtra}, new Class[]{String.class}, this, sThunder, false, 16776)) {
            return (String) ThunderUtil.drop(new Object[]{descExtra}, new Class[]{String.class}, this, sThunder, false, 16776);
        }
        ThunderUtil.canTrace(16776);
        if (host.getProductConfig().configSubscribeConfig.isSimpleDefaultName().isTrue()) {
            List<BaseCondition> conditions = collectConditions();
            StringBuilder builder = new StringBuilder();
            for (BaseCondition condition : conditions) {
                if (TextUtils.equals(condition.key, "price")) {
                    builder.append(condition.getValueDesc());
                    builder.append("");
                    break;
                }
            }
            String child = host.getCachedConfig().getNameByKey(descExtra);
            if (!TextUtils.isEmpty(child)) {
                builder.append(" ");
                builder.append(child);
            }
            return builder.toString();
        } else {
            List<BaseCondition> conditions = collectConditions();
            return host.getBookmarkStore().appendConditions(conditions, descExtra);
        }
    }

    /**
     * Builds the subscribe label from the same active conditions that collectConditions returns.
     */
    public String getSubscribeDesc() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16775)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16775);
        }
        ThunderUtil.canTrace(16775);
        List<BaseCondition> conditions = collectConditions();
        return SubscribeHelper.INSTANCE.buildLabel(conditions);
    }


    /**
     * Counts the overall and filter conditions whose args are non-empty and adds one when the
     * server args are non-empty. Example: two filled filter conditions and a chosen server give 3.
     */
    public int countActiveConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16774)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16774);
        }
        ThunderUtil.canTrace(16774);
        int count = 0;
        if (overallConditions != null) {
            for (FilterCondition condition : overallConditions) {
                if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                    count++;
                }
            }
        }
        for (FilterCondition condition : filterConditions) {
            if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                count++;
            }
        }
        if (!JsonBundleUtils.isEmptyJson(serverHolder.getServerArgs())) {
            count++;
        }
        return count;
    }

    /**
     * Lists the conditions that hold values: first the server condition, for xy2 hosts only and
     * only when its args are non-empty, then overall conditions, then filter conditions. A new
     * server condition object is created on each call.
     */
    @NonNull
    public List<BaseCondition> collectConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16773)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16773);
        }
        ThunderUtil.canTrace(16773);
        List<BaseCondition> conditions = new ArrayList<>();
        BaseCondition serverCondition = createServerCondition();
        if (serverCondition != null && !JsonBundleUtils.isEmptyJson(serverCondition.getArgs())) {
            conditions.add(serverCondition);
        }
        if (overallConditions != null) {
            for (FilterCondition condition : overallConditions) {
                if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                    conditions.add(condition);
                }
            }
        }
        if (filterConditions != null) {
            for (FilterCondition condition : filterConditions) {
                if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                    conditions.add(condition);
                }
            }
        }
        return conditions;
    }

    /**
     * Sets up the top-level spinner for searchKey; it returns early when search types are missing
     * or searchKey is empty, so setSearchKey must be called first.
     */
    public void initSearchTypeSpinner() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16750)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16750);
            return;
        }
        ThunderUtil.canTrace(16750);
        if (searchTypes == null || TextUtils.isEmpty(searchKey)) {
            return;
        }

        // The category row is hidden in subscribe mode or when there is at most one search type to
        // choose.
        categorySpinnerView.setVisibility((subscribeMode || searchTypes.size() <= 1) ? View.GONE : View.VISIBLE);

        SearchTypeAdapter adapter = new SearchTypeAdapter(activity);
        adapter.setDatas(searchTypes);
        searchTypeSpinner.setAdapter(adapter);
        searchTypeSpinner.setPopupBackgroundResource(R.drawable.ic_bg_spinner_dropdown);

        searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 16744)) {
                    ThunderUtil.dropVoid(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 16744);
                    return;
                }
                ThunderUtil.canTrace(16744);
                // The first callback comes from setting up the spinner, not from the user
                if (!searchTypeSelecting) {
                    searchTypeSelecting = true;
                    return;
                }
                if (position == searchTypeIndex) {
                    return;
                }
                // onSearchTypeSelected rebuilds the conditions before the saved args for the new
                // searchKey are read and applied. Any exception, including a failed JSON parse, is
                // printed and leaves the fresh, empty conditions in place.
                try {
                    searchTypeIndex = position;
                    onSearchTypeSelected(position);

                    JSONObject json = new JSONObject(host.getServerInfoStore().getSavedArgs(searchKey));
                    // As in the child listener, server_type 4 skips applying the saved args.
                    int serverType = serverHolder.getServerArgs().optInt("server_type");
                    if (serverType == 4) {
                        return;
                    }
                    applyConditionArgs(json);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The index is set before setSelection, but the first callback is also swallowed by
        // searchTypeSelecting; a key not found leaves the spinner where it was.
        int index = host.getCachedConfig().indexOfCategory(searchKey);
        if (index >= 0) {
            searchTypeIndex = index;
            searchTypeSpinner.setSelection(index);
        }
        // Children are refreshed last, so a child searchKey can move the top spinner to its parent
        // category.
        refreshChildSearchTypes();
    }

    /**
     * The container interface's view of the current values is the same as getConditionArgs, server
     * part included.
     */
    @Override
    public JSONObject getConditionValues() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16779)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 16779);
        }
        ThunderUtil.canTrace(16779);
        return getConditionArgs();
    }

    /**
     * Clears and rebuilds the overall conditions from the "overall_search_base" config; with no
     * config the base layout is hidden and overallConditions stays null.
     */
    public void initOverallConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16761)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16761);
            return;
        }
        ThunderUtil.canTrace(16761);
        baseConditionsLayout.removeAllViews();
        overallConditions = host.getCachedConfig().createFilterConditions(activity, "overall_search_base");
        if (overallConditions != null) {
            baseConditionsLayout.setVisibility(View.VISIBLE);
            for (FilterCondition condition : overallConditions) {
                // The drawer helper is given before dispatchCreateView, and getView is read only
                // after the view has been created.
                condition.setConditionDrawerHelper(drawerHelper);
                condition.dispatchCreateView(baseConditionsLayout);
                condition.setParentScrollView(scrollView);
                condition.setConditionContainer(this);
                baseConditionsLayout.addView(condition.getView());
                decorateCondition(condition.getInnerCondition(), 0);
            }
        } else {
            baseConditionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the conditions for searchKey: it clears the old views, creates new conditions from
     * the cached config, adds each view to the layout and wires listeners. When indexEnabled is
     * true it also rebuilds the index titles and the chip row from the new list.
     */
    public void initConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16754)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16754);
            return;
        }
        ThunderUtil.canTrace(16754);
        conditionsLayout.removeAllViews();
        filterConditions = host.getCachedConfig().createFilterConditions(activity, searchKey);
        // With no config for searchKey, non-classic hosts get an empty list and the method returns
        // before touching the index views. Classic hosts fall back to the "overall_search_daoju"
        // config.
        if (filterConditions == null) {
            if (!host.isClassicMode()) {
                filterConditions = new ArrayList<>();
                return;
            }
            filterConditions = host.getCachedConfig().createFilterConditions(activity, "overall_search_daoju");
        }

        // Old index views, titles and chips are cleared before new ones are added, so they never
        // mix with those of the previous search type.
        if (indexEnabled) {
            scrollView.clearIndexViews();

            indexTitleAdapter.removeAll();
            filterResultAdapter.removeAll();
            clearAllView.setVisibility(View.GONE);
        }
        for (FilterCondition condition : filterConditions) {
            // In a game channel, conditions whose config sets hide_in_channel_app get no view.
            if (ChannelConfig.getInstance().isGameChannel()) {
                if (condition.getJsonConfig().optBoolean("hide_in_channel_app", false)) {
                    continue;
                }
            }
            // In subscribe mode the price condition switches to view type 2 and gets a
            // subscribe_sub_title entry before its view is created, so the change shows in that
            // view. Failures are reported, not thrown.
            if (subscribeMode && TextUtils.equals(condition.key, "price")) {
                try {
                    condition.setViewType(2);
                    condition.getJsonConfig().put("subscribe_sub_title", "");
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
            // The same wiring order as for overall conditions: drawer first, then view creation,
            // then scroll parent and container.
            condition.setConditionDrawerHelper(drawerHelper);
            condition.dispatchCreateView(conditionsLayout);
            condition.setParentScrollView(scrollView);
            condition.setConditionContainer(this);
            conditionsLayout.addView(condition.getView());
            // Expanding a condition triggers the delayed scroll check in onConditionExpand.
            condition.setOnExpandListener(new FilterCondition.OnExpandListener() {
                public static Thunder thunder;

                @Override
                public void onExpand(FilterCondition filterCondition) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{filterCondition}, new Class[]{FilterCondition.class}, this, thunder, false, 16964)) {
                        ThunderUtil.dropVoid(new Object[]{filterCondition}, new Class[]{FilterCondition.class}, this, thunder, false, 16964);
                        return;
                    }
                    ThunderUtil.canTrace(16964);
                    onConditionExpand(filterCondition);
                }
            });
            decorateCondition(condition.getInnerCondition(), 0);

            // Each view is registered as an index target, and conditions that already hold a value
            // start out as chips.
            if (indexEnabled) {
                scrollView.addIndexView(condition.getView());
                // Value changes update the titles and chips only when the index column exists;
                // otherwise no listener is set here.
                condition.setOnValueChangedListener(c -> onConditionValueChanged(c));
                if (!TextUtils.isEmpty(condition.getValueDesc())) {
                    filterResultAdapter.add(condition);
                    clearAllView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (indexEnabled) {
            // The title list gets every condition from filterConditions, and the chip adapter
            // shares this same list as its index data.
            indexTitleAdapter.addAll(filterConditions);

            indexTitleList.setAdapter(indexTitleAdapter);
            // Each rebuild starts at the first condition, with the title highlight on position 0.
            scrollToTop();
            indexTitleAdapter.setOnItemClickListener((v, position) -> onIndexTitleClick(v, position));

            filterResultAdapter.setOnItemClickListener((v, position) -> onFilterResultClick(v, position));
            filterResultAdapter.setIndexDatas(indexTitleAdapter.getDatas());

            // Manual scrolling of the conditions drives the title highlight through
            // onIndexViewChanged.
            scrollView.setOnViewIndexChangeListener((position, isTop) -> onIndexViewChanged(position, isTop));
            filterResultList.setAdapter(filterResultAdapter);
        }
    }

    /**
     * Calls onConfirm on every filter condition and then on every overall condition.
     */
    public void confirmConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16772)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16772);
            return;
        }
        ThunderUtil.canTrace(16772);
        for (BaseCondition condition : filterConditions) {
            condition.onConfirm();
        }
        if (overallConditions != null && overallConditions.size() > 0) {
            for (BaseCondition condition : overallConditions) {
                condition.onConfirm();
            }
        }
    }

    /**
     * Passes activity results straight to the server holder; the conditions do not receive them
     * here.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(requestCode), data}, new Class[]{Integer.TYPE, Intent.class}, this, sThunder, false, 16781)) {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(requestCode), data}, new Class[]{Integer.TYPE, Intent.class}, this, sThunder, false, 16781);
            return;
        }
        ThunderUtil.canTrace(16781);
        serverHolder.onActivityResult(requestCode, data);
    }

    /**
     * Clears server args, then filter conditions, then overall conditions. Nothing is saved here;
     * showResetDialog also clears the stored args.
     */
    public void resetConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16765)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16765);
            return;
        }
        ThunderUtil.canTrace(16765);
        serverHolder.resetArgs();

        resetFilterConditions();
        if (overallConditions != null) {
            for (BaseCondition condition : overallConditions) {
                condition.resetArgs();
            }
        }
    }

    /**
     * Passes a dependency change from one condition to every filter condition; overall conditions
     * are not told.
     */
    @Override
    public void setDependOnValues(BaseCondition dependCondition, JSONObject newArgs) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{dependCondition, newArgs}, new Class[]{BaseCondition.class, JSONObject.class}, this, sThunder, false, 16778)) {
            ThunderUtil.dropVoid(new Object[]{dependCondition, newArgs}, new Class[]{BaseCondition.class, JSONObject.class}, this, sThunder, false, 16778);
            return;
        }
        ThunderUtil.canTrace(16778);
        for (BaseCondition condition : filterConditions) {
            condition.dispatchDependOnValueChanged(dependCondition, newArgs);
        }
    }

    /**
     * Asks before resetting. On OK it resets all conditions and saves empty args, both for the
     * current searchKey and for the common args.
     */
    public void showResetDialog() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16766)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16766);
            return;
        }
        ThunderUtil.canTrace(16766);
        DialogHelper.showOkDialogWithTitle(mContext, "",
                "", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17029)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17029);
                            return;
                        }
                        ThunderUtil.canTrace(17029);
                        resetConditions();
                        host.getServerInfoStore().saveArgs(searchKey, new JSONObject());
                        host.getServerInfoStore().saveCommonArgs(new JSONObject());
                    }
                });
    }

    /**
     * Reruns the full setup: search types, index column, spinners, overall conditions, then filter
     * conditions. initIndexTitle runs before initConditions because initConditions uses the
     * adapters it builds.
     */
    public void refreshAll() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16755)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16755);
            return;
        }
        ThunderUtil.canTrace(16755);
        loadSearchTypes();
        initIndexTitle();
        setDrawerHelper(drawerHelper);
        setSearchKey(searchKey);
        initSearchTypeSpinner();
        initOverallConditions();
        initConditions();
    }

    /**
     * Resets only the filter conditions; it does nothing before they exist.
     */
    public void resetFilterConditions() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16767)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16767);
            return;
        }
        ThunderUtil.canTrace(16767);
        if (filterConditions == null) {
            return;
        }
        for (BaseCondition condition : filterConditions) {
            condition.resetArgs();
        }
    }

    /**
     * Hands the server-filter reset to the server holder; the conditions are not changed.
     */
    public void resetServerFilter() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 16780)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 16780);
            return;
        }
        ThunderUtil.canTrace(16780);
        serverHolder.resetServerFilter();
    }

    /**
     * Sends the same args to the server holder and to every filter condition; overall conditions
     * use setOverallArgs. Before the conditions exist, the server holder is not updated either.
     */
    public void applyConditionArgs(JSONObject args) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{args}, new Class[]{JSONObject.class}, this, sThunder, false, 16768)) {
            ThunderUtil.dropVoid(new Object[]{args}, new Class[]{JSONObject.class}, this, sThunder, false, 16768);
            return;
        }
        ThunderUtil.canTrace(16768);
        if (filterConditions == null) {
            return;
        }
        serverHolder.setServerArgs(args);
        for (BaseCondition condition : filterConditions) {
            condition.setArgs(args);
        }
    }

}
