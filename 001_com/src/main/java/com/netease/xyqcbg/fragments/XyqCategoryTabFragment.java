/*
 * Fills one tab of a category page with grids of item kinds, built from the kind list and tab
 * index passed in as arguments. On creation and on a login-status broadcast, refreshKinds fills
 * the grids: a tab whose kindid is 0 shows stored recent picks plus suggested kinds, and any other
 * tab shows its child kinds, an advanced-filter button and a query-all button. Clicking a kind
 * records it in a history preference of at most six entries and opens the equipment list. A
 * search-page banner is reloaded on each refresh and whenever the wallet notice or the advertise
 * config changes.
 */
package com.netease.xyqcbg.fragments;

import tracking.ClickEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.preference.StringPref;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.fragments.BaseHomeFragment;
import com.netease.cbg.models.Kind;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.widget.ScrollViewCompat;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.activities.XyqAutoTopicActivity;
import com.netease.cbg.adapter.CategoryAdapter;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Needs its arguments from newInstance, and historyStore must exist before refreshKinds runs,
 * which onActivityCreated ensures.
 */
public class XyqCategoryTabFragment extends BaseHomeFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds the recent kinds as a JSON array, newest first; created in onActivityCreated.
     */
    public StringPref historyStore;
    private ScrollViewCompat scrollView;
    private GridView kindsGrid;
    private GridView recentGrid;

    private List<Kind> kinds;
    private int kindIndex;
    private CategoryAdapter kindsAdapter;
    private CategoryAdapter recentAdapter;
    /**
     * Label of the last clicked kind, built in onItemClick and passed to the equipment list as
     * key_scan_value.
     */
    private String scanValue;
    private TextView recentTitle;
    private TextView kindTitle;
    private TextView advanceFilterButton;
    private TextView queryAllButton;
    private View bannerLayout;
    private ImageView bannerImage;
    private XyqCategoryFragment parentFragment;

    /**
     * Set when a kind is clicked in a titled section, so onResume rebuilds the grids and the
     * history shows the new pick.
     */
    private boolean pendingRefresh = false;
    private int advertiseKindIndex = Integer.MIN_VALUE; // 监听广告是否改变

    /**
     * The view's tag is the string that refreshKinds stored on the filter button: either the
     * queryMapping result or the kind's search_type.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // parentFragment takes precedence; if neither host is set, only the click is tracked.
            if (parentFragment != null) {
                parentFragment.openSearchFilter((String)v.getTag());
            } else if (categoryFragment != null) {
                categoryFragment.openDrawerWithType((String)v.getTag());
            }
            EventTracker.getInstance().track(ClickEvent.CATEGORY_ADVANCE_FILTER.clone().withValue(XyqCategoryFragment.logSource));
        }
    };

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList of Kind.
     */
    public static XyqCategoryTabFragment newInstance(int kindIndex, List<Kind> kinds) {
        XyqCategoryTabFragment fragment = new XyqCategoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_kind_index", kindIndex);
        bundle.putParcelableArrayList("key_kind_data", (ArrayList) kinds);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the tab whenever the login-status-invalid broadcast arrives; registered in
     * onActivityCreated and removed in onDestroyView.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshKinds();
        }
    };

    private void registerReceiver() {
        LocalBroadcastUtil.registerReceiver2(getContext(), refreshReceiver, ActionBroadcasts.loginStatusInvalidAction);
    }

    /**
     * Rebuilds both grids from kinds.get(kindIndex), clearing the adapters first so repeated calls
     * never stack entries.
     */
    private void refreshKinds() {
        int kindId = kinds.get(kindIndex).kindid;
        loadAdvertise(kindId);
        // A tab with kindid 0 shows history and suggestions instead of its own children, and has
        // no query-all or filter button.
        if (kindId == 0) {
            kindsAdapter.removeAll();
            recentAdapter.removeAll();
            List<Kind> kinds1 = getHistoryKinds();
            List<Kind> kinds2 = new ArrayList<Kind>();

            // 历史选项中排除 overall_wjd_ 类型
            for (Kind kind : kinds1) {
                String searchType = kind.search_type;
                if (searchType != null && searchType.contains("overall_wjd_")) {
                    continue;
                }
                kinds2.add(kind);
            }

            // The recent section is shown only when at least one history entry survives the
            // filter.
            if (kinds2.size() > 0) {
                recentTitle.setVisibility(View.VISIBLE);
                recentAdapter.setDatas(kinds2);
            } else {
                recentTitle.setVisibility(View.GONE);
            }
            kindTitle.setVisibility(View.VISIBLE);
            kindTitle.setText("热门推荐");
            // Fallback order for the main grid: the tab's own children, then, for roles with grade
            // above 30, the server-side recent ids, then the configured hot kinds.
            if (!CollectionUtils.isEmpty(getChildKinds())) {
                kindsAdapter.addAll(getChildKinds());
            } else {
                if (isHighGradeRole()) {
                    kinds2 = getRecentKinds();
                    if (kinds2 != null && kinds2.size() > 0) {
                        kindsAdapter.addAll(kinds2);
                    } else {
                        kindsAdapter.addAll(getHotKinds());
                    }
                } else {
                    kindsAdapter.addAll(getHotKinds());
                }
            }
            kindsAdapter.notifyDataSetChanged();
            recentAdapter.notifyDataSetChanged();
            queryAllButton.setVisibility(View.GONE);
            advanceFilterButton.setVisibility(View.GONE);
        } else {
            recentTitle.setVisibility(View.GONE);
            kindTitle.setVisibility(View.VISIBLE);
            kindTitle.setText(kinds.get(kindIndex).kind_name);
            queryAllButton.setVisibility(View.VISIBLE);
            advanceFilterButton.setVisibility(View.VISIBLE);
            recentAdapter.removeAll();
            recentAdapter.notifyDataSetChanged();
            kindsAdapter.removeAll();
            Kind kind = kinds.get(kindIndex);
            List<Kind> childKinds = kind.childs;
            // A kind with no children has nothing to choose from, so the equipment list opens
            // right away; the grid is left empty.
            if (childKinds == null || childKinds.size() == 0) {
                queryAllButton.setVisibility(View.GONE);
                advanceFilterButton.setVisibility(View.GONE);
                openEquipList(kind);
                kindsAdapter.notifyDataSetChanged();
            } else {
                kindsAdapter.setDatas(childKinds);
                kindsAdapter.notifyDataSetChanged();
                // For a kindid other than -1 the filter button appears only once queryMapping
                // returns non-null data, and the button stays visible until the callback runs.
                if (kind.kindid != -1) {
                    mProductFactory.getConditionOptions().queryMapping(kind.kindid, new ResultCallback<String>() {
                        @Override
                        public void onResult(boolean success, String data) {
                            if (data != null) {
                                advanceFilterButton.setTag(data);
                                advanceFilterButton.setVisibility(View.VISIBLE);
                                advanceFilterButton.setOnClickListener(filterClickListener);
                            } else {
                                advanceFilterButton.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (TextUtils.equals(kind.search_type, "overall_wjd_equip_search") || TextUtils.equals(kind.search_type, "overall_wjd_lingshi_search")) {
                    advanceFilterButton.setTag(kind.search_type);
                    advanceFilterButton.setVisibility(View.VISIBLE);
                    advanceFilterButton.setOnClickListener(filterClickListener);
                } else {
                    advanceFilterButton.setVisibility(View.GONE);
                }
                // The button's tag carries the parent kind, so the click opens a list for the
                // whole parent rather than one child.
                if (kind.need_query_all) {
                    queryAllButton.setTag(kind);
                    queryAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackClick(v, ClickEvent.QUERY_ALL_CLICK);
                            openEquipList((Kind)v.getTag());
                        }
                    });
                    queryAllButton.setVisibility(View.VISIBLE);
                } else {
                    queryAllButton.setVisibility(View.GONE);
                }
            }
            // Stops the grids from taking focus after a refresh.
            kindsGrid.setFocusable(false);
            recentGrid.setFocusable(false);
        }
    }

    private void loadAdvertise(int kindId) {
        // Holds the kind id, not a list index. It stays Integer.MIN_VALUE until the first refresh,
        // so the login and advertise callbacks only reload the banner after that.
        advertiseKindIndex = kindId;
        final Advertise advertise = mProductFactory.getConfigLoader().getSearchPageBanner();
        // With no banner in config the layout is hidden. The click listener is set again on each
        // load so it launches the current advertise, and an advertise log is sent on every load.
        if (advertise != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWebp(bannerImage, advertise.extraConfig.optString("image"));
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLauncher.getInstance().launch(getContext(), advertise);
                }
            });
            EventTracker.getInstance().track(EventTracker.createAdvertiseLog(advertise));
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Kinds with is_fairshow set are opened but never put into history.
     */
    private void openEquipList(Kind kind) {
        if (!kind.is_fairshow) {
            saveHistory(kind);
        }

        Bundle extras = new Bundle();
        extras.putString("key_scan_value", scanValue);
        extras.putBoolean("key_show_headline", true);
        // Only the two overall_wjd_ search types add the show_wjd_equip flag.
        if (TextUtils.equals(kind.search_type, "overall_wjd_equip_search") || TextUtils.equals(kind.search_type, "overall_wjd_lingshi_search")) {
            extras.putBoolean("show_wjd_equip", true);
        }
        extras.putBoolean("key_open_from_all_category", true);
        EquipListActivity.startActivityFromKind(getContext(), kind, extras);
    }

    private void initEvents() {
        scrollView.setCompatOnScrollChangeListener(new ScrollViewCompat.ScrollViewChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
    }

    // 记录最近选择的分类，最多保留 6 个
    private void saveHistory(Kind kind) {
        List<Kind> newHistory = new ArrayList<Kind>();
        newHistory.add(kind);
        newHistory.addAll(getHistoryKinds());
        // remove duplicates, keeping the newest entry
        for (int i = newHistory.size() - 1; i > 0; i--) {
            // Kinds with kindid 0 are matched by equip_type instead of id; if their equip_type is
            // null nothing is removed.
            if (kind.kindid == 0) {
                if (kind.equip_type != null && kind.equip_type.equals(newHistory.get(i).equip_type)) {
                    newHistory.remove(i);
                }
            } else if (kind.kindid == newHistory.get(i).kindid) {
                newHistory.remove(i);
            }
        }
        // Trims from the tail, so the oldest entries go first.
        while (newHistory.size() > 6) {
            newHistory.remove(newHistory.size() - 1);
        }
        historyStore.setValue(JsonBundleUtils.toJson(newHistory));
    }

    /**
     * An unset or empty preference yields an empty list, never null.
     */
    private List<Kind> getHistoryKinds() {
        String jsonString = historyStore.getValue();
        List<Kind> kinds = new ArrayList<Kind>();
        if (!TextUtils.isEmpty(jsonString)) {
            kinds = JsonBundleUtils.parseList(jsonString, Kind[].class);
        }
        return kinds;
    }

    @Override
    public void onNoticeChanged(UserWalletInfo event) {
        super.onNoticeChanged(event);
        // 检测到用户状态切换以后，重新load广告数据显示
        if (advertiseKindIndex != Integer.MIN_VALUE) {
            loadAdvertise(advertiseKindIndex);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before refreshKinds, which reads history on the kindid 0 tab; the views already
        // exist because onCreateView precedes this callback.
        historyStore = new StringPref("history_query_kind_new_key2", mProductFactory.getServerInfoStore());
        refreshKinds();
        registerReceiver();
    }

    @Override
    public void onAdvertiseUpdate() {
        super.onAdvertiseUpdate();
        if (advertiseKindIndex != Integer.MIN_VALUE) {
            loadAdvertise(advertiseKindIndex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments returns null unless the fragment came from newInstance, so other
        // construction paths fail here.
        kindIndex = bundle.getInt("key_kind_index");
        kinds = bundle.getParcelableArrayList("key_kind_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root are not applied against a
        // container.
        View view = inflater.inflate(R.layout.xyq_fragment_category_tab, null);
        bannerImage = (ImageView) view.findViewById(R.id.iv_search_page_banner);
        kindsGrid = (GridView) view.findViewById(R.id.gv_kinds);
        CbgBaseActivity.ignoreTraceView(kindsGrid);

        recentGrid = (GridView) view.findViewById(R.id.gv_recent_select);
        // Tags each view with the click-event action used for logging.
        recentGrid.setTag(R.id.tree_click_event_log_action, ClickEvent.RECENT_SELECT_GRID);
        recentTitle = (TextView) view.findViewById(R.id.tv_recent_select);
        kindTitle = (TextView) view.findViewById(R.id.tv_kind_title);
        advanceFilterButton = (TextView) view.findViewById(R.id.btn_advance_filter);
        advanceFilterButton.setTag(R.id.tree_click_event_log_action, ClickEvent.ADVANCE_FILTER_BUTTON);
        queryAllButton = (TextView) view.findViewById(R.id.btn_query_all);
        bannerLayout = view.findViewById(R.id.layout_banner);
        kindsAdapter = new CategoryAdapter(getContext(), mProductFactory);
        recentAdapter = new CategoryAdapter(getContext(), mProductFactory);
        kindsGrid.setAdapter(kindsAdapter);
        recentGrid.setAdapter(recentAdapter);
        // Both grids share this listener; onItemClick tells them apart by the parent view's id.
        recentGrid.setOnItemClickListener(this);
        kindsGrid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastUtil.unregisterReceiver2(getContext(), refreshReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A section title is added only when XyqCategoryFragment.appendSectionName is set.
        String lastKindTitle = null;
        Kind kind = null;
        if (parent.getId() == kindsGrid.getId()) {
            kind = kindsAdapter.getItem(position);
            if (XyqCategoryFragment.appendSectionName) {
                lastKindTitle = "热门推荐";
            }
        } else {
            kind = recentAdapter.getItem(position);
            if (XyqCategoryFragment.appendSectionName) {
                lastKindTitle = "最近选择";
            }
        }
        // A child without a search_type takes the tab's, and this mutates the shared Kind object
        // so the value persists.
        if (kind.search_type == null) {
            kind.search_type = kinds.get(kindIndex).search_type;
        }
        // Kinds with kindid -3 open the auto-topic page with their topic info instead of an
        // equipment list and are not saved to history.
        if (kind.kindid == -3) {
            String canonicalString = kind.recommend_topic_id + "|" + kind.recommend_topic_tag;
            EventTracker.getInstance().track(ClickEvent.RECOMMEND_TOPIC_CLICK.clone().withValue(canonicalString));
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_TOPIC_INFO", kind.xyqTopicInfo);
            XyqAutoTopicActivity.startIntent(getContext(), kind.recommend_topic_id, new ScanAction("reco_topic_auto_menu").clone(), bundle);
        } else {
            // Example: tab "A", kind "B" gives "A-B"; with a section title T it gives "A-T-B".
            if (TextUtils.isEmpty(lastKindTitle)) {
                scanValue = kinds.get(kindIndex).kind_name + "-" + kind.kind_name;
            } else {
                scanValue = kinds.get(kindIndex).kind_name + "-" + lastKindTitle + "-" + kind.kind_name;
            }
            EventTracker.getInstance().track(ClickEvent.CATEGORY_KIND_CLICK.clone().withValue(scanValue));
            // Only clicks with one of the two section titles schedule a refresh, so history shown
            // on the return reflects this pick.
            if (!TextUtils.isEmpty(lastKindTitle) && (lastKindTitle.equals("热门推荐") || lastKindTitle.equals("最近选择"))) {
                pendingRefresh = true;
            }
            openEquipList(kind);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the rebuild, so each click triggers one refresh.
        if (pendingRefresh) {
            refreshKinds();
            pendingRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollViewCompat)findViewById(R.id.scroll_view);
        initEvents();
    }

    /**
     * Walks every top-level kind's children and keeps those whose kindid is in the config's
     * hotKindIds. The result follows the tree order, not the order of hotKindIds, and a repeated
     * kindid is kept only at its first occurrence.
     */
    public List<Kind> getHotKinds() {
        List<Kind> hotKinds = new ArrayList<Kind>();
        for (int index = 0; index < kinds.size(); index++) {
            Kind kind = kinds.get(index);
            if (kind.childs != null) {
                for (int childIndex = 0; childIndex < kind.childs.size(); childIndex++) {
                    Kind childKind = kind.childs.get(childIndex);
                    if (mProductFactory.getConfig().hotKindIds.contains(childKind.kindid) && !containsKind(hotKinds, childKind.kindid)) {
                        hotKinds.add(childKind);
                    }
                }
            }
        }
        return hotKinds;
    }

    /**
     * Returns null when no recent ids are stored. If the JSON fails to parse, the ids read before
     * the failure are still matched. Matching and de-duplication work as in getHotKinds.
     */
    public List<Kind> getRecentKinds() {
        List<Integer> kindIds = new ArrayList<Integer>();
        try {
            String xyqKinds = mProductFactory.getServerInfoStore().recentKindIds.get();
            if (xyqKinds == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(xyqKinds);
            for (int i = 0; i < jsonArray.length(); i++) {
                kindIds.add((Integer) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Kind> recentKinds = new ArrayList<Kind>();
        for (int index = 0; index < kinds.size(); index++) {
            Kind kind = kinds.get(index);
            if (kind.childs != null) {
                for (int childIndex = 0; childIndex < kind.childs.size(); childIndex++) {
                    Kind childKind = kind.childs.get(childIndex);
                    if (kindIds.contains(childKind.kindid) && !containsKind(recentKinds, childKind.kindid)) {
                        recentKinds.add(childKind);
                    }
                }
            }
        }
        return recentKinds;
    }

    /**
     * May be null when the tab's kind has no children.
     */
    public List<Kind> getChildKinds() {
        return kinds.get(kindIndex).childs;
    }

    /**
     * Linear scan by kindid; the first match ends it.
     */
    public boolean containsKind(List<Kind> kinds, int kindId) {
        for (Kind kind : kinds) {
            if (kind.kindid == kindId) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a logged-in user whose current role has a grade above 30; a grade of exactly
     * 30 gives false.
     */
    public boolean isHighGradeRole() {
        LoginRole currentLoginRole = LoginInformation.getInstance().getCurrentRole();
        return LoginInformation.getInstance().isLoggedIn() && currentLoginRole != null && currentLoginRole.role.grade > 30;
    }

    /**
     * When set, the filter button opens the search filter through this host instead of
     * categoryFragment.
     */
    public void setParentFragment(XyqCategoryFragment parent) {
        this.parentFragment = parent;
    }

    /** The older category page (CategoryFragment) opens its own filter drawer. */
    private CategoryFragment categoryFragment;

    /**
     * Used by the filter button only when parentFragment is null.
     */
    public void setCategoryFragment(CategoryFragment parent) {
        this.categoryFragment = parent;
    }
}
