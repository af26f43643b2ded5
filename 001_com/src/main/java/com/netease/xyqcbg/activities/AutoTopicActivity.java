/*
 * Shows one recommended topic as a paged equip list with a topic header, sort buttons and filter
 * conditions. onCreate reads the intent extras, builds two sort panels (one in the activity
 * layout, one inside a list header view), sets up the list and calls reloadEquipList. That method
 * builds request params from topicId, sortOrder, extraArgs and the server bundle, then clears and
 * refreshes the list. Each response passes through the EquipListConfig subclass, which binds
 * topicInfo once, pins hooked equips and rebuilds the order buttons and filters on both panels. A
 * sort, filter or cross-buy change on either panel updates shared fields, reloads and is mirrored
 * onto the other panel.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.FilterHelper;
import account.login.LoginManager;
import com.netease.cbg.common.TraceManager;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.helper.OperationChecker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.trace.TraceEvents;
import com.netease.cbg.tracker.widget.ExposureTracker;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.common.EquipNavigator;
import com.netease.xyqcbg.common.ListRefreshHelper;
import com.netease.xyqcbg.common.LoginHelper;
import com.netease.xyqcbg.common.TopicFilterHelper;
import com.netease.xyqcbg.dialog.TipDialog;
import com.netease.xyqcbg.guide.GuideManager;
import com.netease.xyqcbg.list.BaseEquipListConfig;
import com.netease.xyqcbg.list.EquipListConfig;
import com.netease.xyqcbg.login.LoginCallback;
import com.netease.xyqcbg.login.SimpleLoginCallback;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.XyqRequest;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholder.EquipViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the search-box click listener and as the equip click listener of the list config. Each
 * method first checks hotfixThunder: when it is set and ThunderUtil.canDrop accepts the call, the
 * call goes to ThunderUtil.drop or dropVoid and the method's own body is skipped.
 */
public class AutoTopicActivity extends CbgBaseActivity implements View.OnClickListener, BaseEquipListConfig.OnEquipClickListener {
    public static Thunder hotfixThunder;
    private FlowListView equipListView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView rankView;
    private ImageView iconView;
    /**
     * When true, reloadEquipList sends pass_fair_show; bindOrderHeaders clears it for the
     * overall_role_search type.
     */
    private boolean passFairShow;
    /**
     * Topic key read from KEY_TOPIC_ID and sent as topic_id on every request.
     */
    private String topicId;
    /**
     * Expanded state of the description; false means two lines, true means up to ten.
     */
    private boolean descExpanded;

    /**
     * Loader and adapter config for equipListView; reloadEquipList gives it a new request on every
     * reload.
     */
    private EquipListConfig equipListLoader;
    /**
     * Starts from the intent extra and is overwritten by topicInfo.support_local_server_select in
     * fillFilterPanel; buildServerBundle reads it to choose between serverid and
     * cross_buy_serverid.
     */
    private boolean supportLocalServerSelect;
    /**
     * Reset on each full data load and fed each appended page; its refresh listener refreshes
     * equipListView.
     */
    private ListRefreshHelper autoTopicHelper;
    /**
     * Counts how many times page 1 has been parsed, so hooked equips are pinned only on the first
     * load and not after a refresh.
     */
    private int pageLoadCount;

    /**
     * Groups one sort bar's views and its filter helper, so the same fill and bind code can run on
     * both bars.
     */
    private static class SortPanel {
        View container;
        LinearLayout sortContainer;
        TopicFilterHelper sortHelper;
    }

    /**
     * Equips passed in through the hook_equips extra, shown first on the first page; null or empty
     * turns pinning off.
     */
    private List<Equip> hookEquips;

    /**
     * Sort bar from the activity layout; the scroll listener shows it only once the topic header
     * has scrolled off the list.
     */
    private SortPanel headerSortPanel;
    /**
     * Sort bar inside the second list header, which scrolls with the items; hidden until the first
     * data load.
     */
    private SortPanel floatingSortPanel;

    /**
     * Request params collected from the filter conditions; merged into every reload after the
     * fixed params, so a condition key replaces a fixed key of the same name.
     */
    private Bundle extraArgs = new Bundle();
    private TopicInfo topicInfo;

    private static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    private static final String KEY_SUPPORT_LOCAL_SERVER_SELECT = "KEY_SUPPORT_LOCAL_SERVER_SELECT";
    private static final String KEY_SCANACTION = "KEY_SCANACTION";

    /**
     * Passed to the loader and copied with the item position when opening equip detail; never null
     * after readIntentExtras.
     */
    private ScanAction scanAction;

    // 1: local server, 2: cross-server buy
    private int crossBuyMode;

    /**
     * The order of the calls matters: the list and both panels must exist before reloadEquipList
     * uses equipListView and equipListLoader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 7298)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 7298);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_auto_topic_list);

        // Created before initSortAndList, whose refresh listener is registered on this helper.
        autoTopicHelper = new ListRefreshHelper(mProductFactory);
        readIntentExtras();
        initSortAndList();
        initToolbarViews();
        reloadEquipList();
    }

    /**
     * Sets the status bar style after the base activity has finished its own post-create work.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 7299)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, hotfixThunder, false, 7299);
                return;
            }
        }
        super.onPostCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        // Passing false turns light mode off for the status bar.
        StatusBarUtil.setLightMode(this, false);
    }

    /**
     * Copies the parsed topicInfo into the header views; runs once, from onEquipsParsed, when
     * topicInfo is first set.
     */
    private void bindTopicInfo() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7300)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7300);
            return;
        }
        ImageLoader.getInstance().display(iconView, topicInfo.icon_url);
        titleView.setText(topicInfo.title);
        subTitleView.setText(topicInfo.desc);
        // An empty rank hides the badge entirely; bindTopicHeader had left it INVISIBLE until now.
        if (TextUtils.isEmpty(topicInfo.rank)) {
            rankView.setVisibility(View.GONE);
        } else {
            rankView.setText(topicInfo.rank);
            rankView.setVisibility(View.VISIBLE);
        }
        // The extra defaults to true, so the more-topics entry is shown unless the caller passed
        // show_more_topic as false.
        if (!getIntent().getBooleanExtra("show_more_topic", true)) {
            findViewById(R.id.auto_topic_show_more_topic).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auto_topic_show_more_topic).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_topic_show_more_topic).setOnClickListener(new View.OnClickListener() {
                public static Thunder hotfixThunder;

                @Override
                public void onClick(View v) {
                    if (hotfixThunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 7208)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 7208);
                            return;
                        }
                    }
                    AutoTopicAggregationActivity.Companion.start(AutoTopicActivity.this, "topic");
                }
            });
        }
    }

    /**
     * Reads every launch extra into fields before the list is built; the cross-buy mode comes from
     * the product setting rather than the intent.
     */
    private void readIntentExtras() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7301)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7301);
            return;
        }
        topicId = getIntent().getStringExtra(KEY_TOPIC_ID);
        hookEquips = getIntent().getParcelableArrayListExtra("hook_equips");
        supportLocalServerSelect = getIntent().getBooleanExtra(KEY_SUPPORT_LOCAL_SERVER_SELECT, false);
        scanAction = (ScanAction) getIntent().getParcelableExtra(KEY_SCANACTION);
        // A launch without KEY_SCANACTION falls back to ScanAction.DEFAULT, so later copy calls
        // never see null.
        if (scanAction == null) {
            scanAction = ScanAction.DEFAULT;
        }
        // Maps the product's default to the mode codes: a local-server default gives 1, anything
        // else gives 2.
        crossBuyMode = mProductFactory.getProductSetting().crossBuySetting.isDefaultLocalServer() ? 1 : 2;
    }

    private void initToolbarViews() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7302)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7302);
            return;
        }
        // setupToolbar runs first because the menu entrances and navigation icon act on the
        // toolbar it sets up.
        setupToolbar();
        mMenuHelper.showCartEntrance();
        mMenuHelper.showMessageEntrance();
        mToolbar.setNavigationIcon(StatusBarUtil.getBackIcon());
        findViewById(R.id.layout_search).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (hotfixThunder != null) {
            Class[] cs = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, cs, this, hotfixThunder, false, 7303)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, cs, this, hotfixThunder, false, 7303);
            }
        }
        // The base menu is built first, then only the cart and message icons are swapped;
        // returning true keeps the menu shown.
        super.onCreateOptionsMenu(menu);

        mMenuHelper.setCartIcon(R.drawable.icon_cart_entrance_white);
        mMenuHelper.setMessageIcon(R.drawable.icon_menu_msg_normal);
        return true;
    }

    /**
     * The header panel is set up before initEquipList, which inflates the second panel inside the
     * list header.
     */
    private void initSortAndList() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7304)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7304);
            return;
        }
        initHeaderSortPanel();
        initEquipList();
    }

    /**
     * Does nothing until the first response has set topicInfo, so tapping help before data arrives
     * is ignored.
     */
    private void showTopicTip() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7305)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7305);
            return;
        }
        if (topicInfo == null) {
            return;
        }
        TipDialog dlg = new TipDialog(getContext());
        dlg.setMessage(topicInfo.tip);
        dlg.show();
    }

    /**
     * Binds the views of the topic header that is added as the first list header; text comes later
     * from bindTopicInfo.
     */
    private void bindTopicHeader(View v) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 7306)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 7306);
                return;
            }
        }
        iconView = (ImageView) v.findViewById(R.id.iv_topic_icon);
        final ImageView tipView = (ImageView) v.findViewById(R.id.iv_topic_help);
        tipView.setOnClickListener(new View.OnClickListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onClick(View v) {
                if (hotfixThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 6945)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 6945);
                        return;
                    }
                }
                showTopicTip();
            }
        });
        rankView = (TextView) v.findViewById(R.id.tv_rank);
        // INVISIBLE rather than GONE keeps its space in the layout until bindTopicInfo decides.
        rankView.setVisibility(View.INVISIBLE);
        titleView = (TextView) v.findViewById(R.id.tv_topic_title);
        subTitleView = (TextView) v.findViewById(R.id.tv_topic_sub_title);
        final ImageView expandView = (ImageView) v.findViewById(R.id.iv_topic_desc_expand);
        // Starts at ten lines so the layout listener below can measure the real line count before
        // collapsing to two.
        subTitleView.setMaxLines(10);
        v.findViewById(R.id.layout_desc).setOnClickListener(new View.OnClickListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onClick(View v) {
                if (hotfixThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 7385)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 7385);
                        return;
                    }
                }
                // First tap sets descExpanded to true: ten lines and the up arrow; a second tap
                // goes back to two lines and the down arrow.
                descExpanded = !descExpanded;
                subTitleView.setMaxLines(descExpanded ? 10 : 2);
                expandView.setImageResource(descExpanded ? R.drawable.btn_topic_expand_up : R.drawable.btn_topic_expand_down);
            }
        });
        // Stays registered until topicInfo is bound and the text has lines, then runs the collapse
        // check once.
        subTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onGlobalLayout() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7129)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7129);
                    return;
                }
                // Wait until the description text has been bound and laid out
                if (topicInfo == null || subTitleView.getLineCount() == 0) {
                    return;
                }
                // Show the expand arrow only when the description is longer than two lines
                if (subTitleView.getLineCount() <= 2) {
                    expandView.setVisibility(View.GONE);
                } else {
                    expandView.setVisibility(View.VISIBLE);
                    // Collapsing here matches descExpanded, which is still false, so the first tap
                    // expands.
                    subTitleView.setMaxLines(2);
                }

                // The listener removes itself after its first pass once bound, so the line check runs once.
                // removeOnGlobalLayoutListener exists only from API 16, and the older name is used
                // before that.
                if (Build.VERSION.SDK_INT >= 16) {
                    subTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    subTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Holds views from the activity layout itself, not from a list header.
     */
    private void initHeaderSortPanel() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7307)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7307);
            return;
        }
        headerSortPanel = new SortPanel();
        headerSortPanel.container = findViewById(R.id.layout_auto_topic_container);
        headerSortPanel.sortContainer = (LinearLayout) findViewById(R.id.layout_sort_container);
        // This helper is built without a header view, unlike the one in bindFloatingSortHeader.
        headerSortPanel.sortHelper = new TopicFilterHelper(this, mProductFactory);
    }

    private void bindFloatingSortHeader(View listHeader) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{listHeader}, cs, this, hotfixThunder, false, 7308)) {
                ThunderUtil.dropVoid(new Object[]{listHeader}, cs, this, hotfixThunder, false, 7308);
                return;
            }
        }
        // Looks up the same view ids as initHeaderSortPanel, but inside the inflated list header,
        // so the two bars never share views.
        floatingSortPanel = new SortPanel();
        floatingSortPanel.container = listHeader.findViewById(R.id.layout_auto_topic_container);
        // Kept INVISIBLE so it holds its place; applyFilterToBothPanels shows it after the first
        // data load.
        floatingSortPanel.container.setVisibility(View.INVISIBLE);
        floatingSortPanel.sortContainer = (LinearLayout) listHeader.findViewById(R.id.layout_sort_container);
        floatingSortPanel.sortHelper = new TopicFilterHelper(this, listHeader, mProductFactory);
    }

    /**
     * Creates the list loader with its response hooks, adds the two headers in order (topic info
     * first, sort bar second), and watches scrolling to show the pinned bar.
     */
    private void initEquipList() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7309)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7309);
            return;
        }
        equipListView = (FlowListView) findViewById(R.id.flow_listview_equip);
        autoTopicHelper.setOnRefreshListener(new ListRefreshHelper.OnRefreshListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onRefresh() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7559)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7559);
                    return;
                }
                equipListView.refresh();
            }
        });
        // The anonymous subclass adds this screen's steps to the base loader's parse, load and
        // append callbacks.
        equipListLoader = (EquipListConfig) new EquipListConfig(getContext(), true) {
            public static Thunder hotfixThunder;

            @Override
            protected void onEquipsParsed(int page, List<Equip> equips, JSONObject result) {
                if (hotfixThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), equips, result}, cs, this, hotfixThunder, false, 7153)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), equips, result}, cs, this, hotfixThunder, false, 7153);
                        return;
                    }
                }
                // topicInfo is parsed only from the first response that carries topic_info; later
                // pages and reloads leave it as it is.
                if (topicInfo == null) {
                    JSONObject topicInfoJson = result.optJSONObject("topic_info");
                    topicInfo = topicInfoJson == null ? null : JsonUtil.fromJson(topicInfoJson.toString(), TopicInfo.class);
                    if (topicInfo == null) {
                        // Without topicInfo the page is left as parsed: no cross-buy marking and
                        // no pinning take place.
                        ToastUtil.show(AutoTopicActivity.this.getContext(), "\u6570\u636e\u9519\u8bef");
                        return;
                    }
                    bindTopicInfo();
                }
                for (Equip equip : equips) {
                    // Marks the cross-buy fee guide on the first equip with both fees above zero,
                    // and only if the global guide was never shown. crossBuyGuideShown is never
                    // reset, so at most one equip per activity gets it.
                    if (equip.crossServerPoundage > 0L
                            && equip.fairShowPoundage > 0L
                            && !GuideManager.getInstance().crossBuyPoundageGuide.isShown()
                            && !crossBuyGuideShown) {
                        crossBuyGuideShown = true;
                        equip.isShowCrossBuyPoundageGuide = true;
                    }
                    equip.isShowCrossBuy = true;
                }
                // Pinning is skipped when no hooked equips were passed in.
                if (CollectionUtil.isEmpty(hookEquips)) {
                    return;
                }
                // Example: first load, page 1 makes the count 1 and hooks are pinned; page 2 keeps
                // it at 1, so hooks are only removed from that page; a refresh parses page 1
                // again, the count becomes 2, and nothing is changed.
                if (page == 1) {
                    pageLoadCount++;
                }
                if (pageLoadCount > 1) {
                    return;
                }
                // Move the hooked equips to the top of the first page
                for (Equip equip : hookEquips) {
                    // Removal runs on every page during the first load, so a hooked equip the
                    // server returns again is not shown twice.
                    equips.remove(equip);
                }
                if (page == 1) {
                    // Inserting at an increasing index keeps the hooked equips in the order they
                    // were passed.
                    int index = 0;
                    for (int i = 0; i < hookEquips.size(); i++) {
                        equips.add(index++, hookEquips.get(i));
                    }
                }
            }

            @Override
            protected void onDataLoaded(List<Equip> equips, JSONObject result) {
                if (hotfixThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equips, result}, cs, this, hotfixThunder, false, 7154)) {
                        ThunderUtil.dropVoid(new Object[]{equips, result}, cs, this, hotfixThunder, false, 7154);
                        return;
                    }
                }
                // A full load starts the refresh helper over before the base class handles the
                // data.
                autoTopicHelper.reset();
                super.onDataLoaded(equips, result);
                try {
                    // Must run before applyFilterHeaders: bindOrderHeaders sets advanceSearchType,
                    // which selects the filter config used there.
                    applyFilterToBothPanels(result);
                } catch (JSONException e) {
                    AutoTopicActivity.this.showToast("\u8bbe\u7f6e\u6392\u5e8f\u9519\u8bef");
                }
                try {
                    // Any failure while building filters, including a missing filter_headers
                    // array, is only logged, so the list still shows.
                    applyFilterHeaders(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPageAppended(int page, List<Equip> equips, JSONObject result) {
                if (hotfixThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), equips, result}, cs, this, hotfixThunder, false, 7155)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), equips, result}, cs, this, hotfixThunder, false, 7155);
                        return;
                    }
                }
                super.onPageAppended(page, equips, result);
                // Only appended pages are added to the helper; the first page is handled through
                // onDataLoaded.
                autoTopicHelper.addEquips(equips);
            }
        }.setLoadMoreEnabled(true).setPullRefreshEnabled(true);
        equipListLoader.setOnEquipClickListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.xyq_layout_auto_topic_item_info, null);
        bindTopicHeader(header);
        View listHeader = LayoutInflater.from(this).inflate(R.layout.xyq_layout_auto_topic_sort, null);
        bindFloatingSortHeader(listHeader);
        equipListView.getListView().addHeaderView(header);
        equipListView.getListView().addHeaderView(listHeader);
        // The headers are added before setConfig so the header positions come before the items.
        equipListView.setConfig(equipListLoader);
        equipListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hotfixThunder != null) {
                    Class[] cs = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                            this, hotfixThunder, false, 7430)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                                this, hotfixThunder, false, 7430);
                        return;
                    }
                }
                ExposureTracker.getInstance().onListScroll(AutoTopicActivity.this, view);
                // Pin the sort bar once the list header scrolls out of view
                if (firstVisibleItem >= 1) {
                    headerSortPanel.container.setVisibility(View.VISIBLE);
                } else {
                    headerSortPanel.container.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Labels from the last filter_headers that built the panels; equal labels skip rebuilding so
     * selected conditions survive a reload.
     */
    private String lastFilterLabels;

    /**
     * Joins the label of each filter header into one string and rebuilds both panels only when it
     * differs from the last one, e.g. labels A and B give "AB".
     */
    private void applyFilterHeaders(JSONObject result) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, hotfixThunder, false, 7310)) {
                ThunderUtil.dropVoid(new Object[]{result}, cs, this, hotfixThunder, false, 7310);
                return;
            }
        }
        JSONArray filter_headers = result.optJSONArray("filter_headers");
        int count = filter_headers.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            JSONObject header = filter_headers.optJSONObject(i);
            sb.append(header.optString("label"));
        }
        String labels = sb.toString();
        if (TextUtils.equals(labels, lastFilterLabels)) {
            return;
        }
        lastFilterLabels = labels;

        // Uses advanceSearchType as set by bindOrderHeaders in the same onDataLoaded call.
        ArrayMap<String, JSONObject> jsonFilters = mProductFactory.getFilterConfig().getFilters(advanceSearchType);
        fillFilterPanel(result, jsonFilters, headerSortPanel);
        fillFilterPanel(result, jsonFilters, floatingSortPanel);
    }

    /**
     * Builds a condition for each filter header whose label has an entry in jsonFilters and hands
     * them to the panel's helper, along with the cross-buy mode, the local-server flag and
     * listeners that reload the list.
     */
    private void fillFilterPanel(JSONObject result, ArrayMap<String, JSONObject> jsonFilters, final SortPanel panel) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class, ArrayMap.class, SortPanel.class};
            if (ThunderUtil.canDrop(new Object[]{result, jsonFilters, panel}, cs, this, hotfixThunder, false, 7311)) {
                ThunderUtil.dropVoid(new Object[]{result, jsonFilters, panel}, cs, this, hotfixThunder, false, 7311);
                return;
            }
        }
        JSONArray filterHeaders = result.optJSONArray("filter_headers");
        int count = filterHeaders.length();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<BaseCondition> conditions = new ArrayList<BaseCondition>();
        // A null jsonFilters ends the loop at once, leaving the panel with no conditions.
        for (int i = 0; i < count && jsonFilters != null; i++) {
            JSONObject filterHeaderJson = filterHeaders.optJSONObject(i);
            JSONObject json = jsonFilters.get(filterHeaderJson.optString("label"));
            // Headers with no matching config are skipped, so the panel may hold fewer conditions
            // than filter_headers.
            if (json == null) {
                continue;
            }
            // Parsing the config again from its string gives each condition its own JSONObject, so
            // setOptionConfig does not change the cached entry shared by both panels.
            JSONObject filterJson = new JSONObject(json.toString());
            BaseCondition condition = mProductFactory.getConditionFactory().createCondition(getContext(), filterJson);
            labels.add(condition.getLabel());
            JSONObject configJson = filterHeaderJson.optJSONObject("config");
            if (configJson != null) {
                // A header's own config is applied after the condition is created from the shared
                // filter config.
                condition.setOptionConfig(configJson);
            }
            conditions.add(condition);
        }
        panel.sortHelper.setConditions(labels, conditions);
        panel.sortHelper.setCrossBuyMode(crossBuyMode);
        panel.sortHelper.setSupportLocalServerSelect(topicInfo.support_local_server_select);
        // The server's topic value replaces the intent extra for later server bundles.
        supportLocalServerSelect = topicInfo.support_local_server_select;
        panel.sortHelper.setOnConditionChangedListener(new FilterHelper.OnConditionChangedListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onConditionChanged(BaseCondition condition) {
                if (hotfixThunder != null) {
                    Class[] cs = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, hotfixThunder, false, 8011)) {
                        ThunderUtil.dropVoid(new Object[]{condition}, cs, this, hotfixThunder, false, 8011);
                        return;
                    }
                }
                // Keys of the condition are cleared first, so a condition reset to empty args
                // drops its old params from the request.
                for (String key : condition.getArgKeys()) {
                    if (extraArgs.containsKey(key)) {
                        extraArgs.remove(key);
                    }
                }
                JSONObject args = condition.getArgs();
                if (!JsonUtil.isEmpty(args)) {
                    Bundle bundle = JsonUtil.toBundle(args);
                    extraArgs.putAll(bundle);
                }
                reloadEquipList();
                // Keep the other sort panel in sync
                if (panel == headerSortPanel) {
                    // updateCondition on the other helper copies the state; the listener is not
                    // expected to reload again.
                    floatingSortPanel.sortHelper.updateCondition(condition);
                } else {
                    headerSortPanel.sortHelper.updateCondition(condition);
                }
            }
        });

        panel.sortHelper.setOnCrossBuyModeChangedListener(new FilterHelper.OnCrossBuyModeChangedListener() {
            public static Thunder hotfixThunder;

            @Override
            public void onCrossBuyModeChanged(int mode) {
                if (hotfixThunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(mode)}, cs, this, hotfixThunder, false, 7605)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(mode)}, cs, this, hotfixThunder, false, 7605);
                        return;
                    }
                }
                // The new mode is stored before the reload so buildServerBundle reads it.
                crossBuyMode = mode;
                reloadEquipList();
                if (panel == headerSortPanel) {
                    floatingSortPanel.sortHelper.setCrossBuyMode(crossBuyMode);
                } else {
                    headerSortPanel.sortHelper.setCrossBuyMode(crossBuyMode);
                }
            }
        });
    }

    /**
     * Shows the list-header bar and rebuilds the order buttons on both panels from the same
     * response.
     */
    private void applyFilterToBothPanels(JSONObject result) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, hotfixThunder, false, 7312)) {
                ThunderUtil.dropVoid(new Object[]{result}, cs, this, hotfixThunder, false, 7312);
                return;
            }
        }
        floatingSortPanel.container.setVisibility(View.VISIBLE);
        bindOrderHeaders(result, floatingSortPanel);
        bindOrderHeaders(result, headerSortPanel);
    }

    /**
     * Starts a fresh request with the current state: fixed params, order, filter args, then server
     * params, which are added last and win on key clashes.
     */
    private void reloadEquipList() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7313)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7313);
            return;
        }
        Bundle params = new Bundle();
        if (passFairShow) {
            params.putInt("pass_fair_show", 0);
        }
        if (canBargain) {
            params.putInt("can_bargain", 1);
        }
        params.putString("topic_id", topicId);
        params.putString("view_loc", "reco_topic_auto");

        // Empty until the first response sets sortOrder, so the first request sends no orderby.
        String orderBy = getOrderParam();
        if (!TextUtils.isEmpty(orderBy)) {
            params.putString("orderby", orderBy);
        }
        params.putAll(extraArgs);
        params.putAll(buildServerBundle());

        XyqRequest request = XyqRequest.create(mProductFactory, "recommend.py?act=recommd_auto_topic", params);
        request.setShowLoading(true);
        // A new XyqRequest is made on every reload; the loader gets it before the list is cleared
        // and refreshed.
        equipListLoader.setScanAction(scanAction);
        equipListLoader.setRequest(request);
        equipListLoader.setReloadView(this, findViewById(R.id.layout_reload_view));
        if (sortOrder != null) {
            // The collect count is shown only while sorting by collect_num.
            equipListLoader.setShowCollectNum(sortOrder.field.equals("collect_num"));
        } else {
            equipListLoader.setShowCollectNum(false);
        }
        equipListView.clear();
        equipListView.refresh();
    }

    /**
     * Chooses how the selected server is sent: nothing for all servers, cross_buy_serverid in mode
     * 2, and in mode 1 serverid only if local selection is supported.
     */
    private Bundle buildServerBundle() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7314)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 7314);
        }
        Bundle params = new Bundle();
        Server server = mProductFactory.getServerHolder().getServer();
        String serverId = null;
        if (!ServerListBase.isAllServer(server)) {
            serverId = String.valueOf(server.serverid);
        }
        if (!TextUtils.isEmpty(serverId)) {
            if (crossBuyMode == 2) {
                params.putString("cross_buy_serverid", serverId);
            } else {
                // Example: server 12 in mode 1 without local selection sends cross_buy_serverid=12
                // and switches crossBuyMode to 2 for later requests.
                if (supportLocalServerSelect) {
                    params.putString("serverid", String.valueOf(serverId));
                } else {
                    params.putString("cross_buy_serverid", serverId);
                    crossBuyMode = 2;
                }
            }
        }
        return params;
    }

    /**
     * Returns an empty string, never null, when no sort order is known yet.
     */
    private String getOrderParam() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7315)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 7315);
        }
        if (sortOrder != null) {
            return sortOrder.getOrderString();
        }
        return "";
    }

    /**
     * Set from the response's advance_search_type and used to pick filter configs in
     * applyFilterHeaders.
     */
    private String advanceSearchType;
    private boolean overallRoleSearch;

    /**
     * Rebuilds the order buttons of one panel from order_headers and takes the response's
     * order_field and order_direction as the current sortOrder; getString throws when those keys
     * are missing.
     */
    private void bindOrderHeaders(JSONObject result, final SortPanel panel) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class, SortPanel.class};
            if (ThunderUtil.canDrop(new Object[]{result, panel}, cs, this, hotfixThunder, false, 7316)) {
                ThunderUtil.dropVoid(new Object[]{result, panel}, cs, this, hotfixThunder, false, 7316);
                return;
            }
        }
        // A missing or empty order_headers hides the row and leaves sortOrder and
        // advanceSearchType as they were.
        JSONArray order_headers = result.optJSONArray("order_headers");
        if (order_headers == null || order_headers.length() == 0) {
            panel.sortContainer.setVisibility(View.GONE);
            return;
        }
        // Old buttons are removed so each response fully replaces the row.
        panel.sortContainer.removeAllViews();

        SortOrder newSortOrder = new SortOrder();
        newSortOrder.field = result.getString("order_field");
        newSortOrder.direction = result.getString("order_direction");

        panel.sortContainer.setVisibility(View.VISIBLE);
        // An empty type leaves overallRoleSearch unchanged; only a present type updates it.
        advanceSearchType = result.optString("advance_search_type", null);
        if (!TextUtils.isEmpty(advanceSearchType)) {
            if (advanceSearchType.equals("overall_role_search")) {
                overallRoleSearch = true;
                passFairShow = false;
            } else {
                overallRoleSearch = false;
            }
        }

        for (int i = 0; i < order_headers.length(); i++) {
            JSONObject header = order_headers.getJSONObject(i);
            View headerView = getLayoutInflater().inflate(R.layout.xyq_equip_list_sort_item, panel.sortContainer, false);
            TextView txt_text = (TextView) headerView.findViewById(R.id.txt_text);
            ImageView imageview_sort_arrow = (ImageView) headerView.findViewById(R.id.imageview_sort_arrow);

            txt_text.setText(header.getString("name"));
            // The button of the current field is selected; onSortItemClicked passes that state to
            // SortOrder.updateDirection.
            if (header.getString("field").equals(newSortOrder.field)) {
                headerView.setSelected(true);
            }
            // A header with fewer than two directions cannot be toggled, so its arrow is hidden.
            if (header.getJSONArray("direction").length() < 2) {
                imageview_sort_arrow.setVisibility(View.GONE);
            } else {
                if (header.getString("field").equals(newSortOrder.field)) {
                    if ("DESC".equals(newSortOrder.direction)) {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_arrow_down_red);
                    } else {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_arrow_up_red);
                    }
                } else {
                    // Other fields show a gray arrow for their first allowed direction, e.g.
                    // ["DESC","ASC"] shows a gray down arrow.
                    if ("DESC".equals(header.getJSONArray("direction").getString(0))) {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_arrow_down_gray);
                    } else {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_arrow_up_gray);
                    }
                }
                imageview_sort_arrow.setVisibility(View.VISIBLE);
            }
            // The header JSON travels on the view so the click handler can read its field and
            // name.
            headerView.setTag(header);
            headerView.setOnClickListener(new View.OnClickListener() {
                public static Thunder hotfixThunder;

                @Override
                public void onClick(View v) {
                    if (hotfixThunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 7692)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 7692);
                            return;
                        }
                    }
                    onSortItemClicked(v);
                }
            });
            panel.sortContainer.addView(headerView);
        }
        // Assigned after the loop, so a JSONException in a header leaves the previous sortOrder.
        sortOrder = newSortOrder;
    }

    /**
     * Builds the new order from the clicked header and the current sortOrder, then reloads; a JSON
     * error shows a toast instead. The click is traced in both cases.
     */
    private void onSortItemClicked(View v) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, hotfixThunder, false, 7317)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 7317);
                return;
            }
        }
        JSONObject header = (JSONObject) v.getTag();

        try {
            SortOrder order = new SortOrder();
            order.field = header.getString("field");
            // The previous order and whether this button is the selected one are passed so
            // updateDirection can pick the new direction.
            order.updateDirection(sortOrder, header, v.isSelected());
            applySortOrder(order);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u9009\u62e9\u6392\u5e8f\u9519\u8bef");
        }
        TraceManager.getInstance().trace(TraceEvents.SORT_CLICK.copy()
                .withLabel(header.optString("name")));
    }

    /**
     * Stores the order before reloading so getOrderParam and the collect-count check read the new
     * value.
     */
    private void applySortOrder(SortOrder order) {
        if (hotfixThunder != null) {
            Class[] cs = {SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{order}, cs, this, hotfixThunder, false, 7318)) {
                ThunderUtil.dropVoid(new Object[]{order}, cs, this, hotfixThunder, false, 7318);
                return;
            }
        }
        sortOrder = order;
        reloadEquipList();
    }

    @Override
    public void onEquipClick(EquipViewHolder item, int position, Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {EquipViewHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{item, new Integer(position), equip}, cs, this, hotfixThunder, false, 7319)) {
                ThunderUtil.dropVoid(new Object[]{item, new Integer(position), equip}, cs, this, hotfixThunder, false, 7319);
                return;
            }
        }
        // Marks the row as browsed before opening its detail page.
        item.markBrowsed(true);
        // The scan action is copied, so the stored one keeps no position.
        EquipNavigator.showEquipDetail(this, equip, scanAction.copy().withPosition(position));
    }

    @Override
    public void onClick(final View view) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, hotfixThunder, false, 7320)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, hotfixThunder, false, 7320);
                return;
            }
        }
        if (view.getId() == R.id.layout_search) {
            // If the checker needs to run its flow first, it gets this callback, which clicks the
            // search view again.
            OperationChecker.Callback action = () -> triggerClick(view);
            if (!OperationChecker.check(this, mProductFactory.getProductName(), OPERATION.SEARCH, action)) {
                return;
            }
            // A logged-out user is sent to login; a successful login clicks the view again,
            // repeating the checks.
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginHelper.login(getContext(), (LoginCallback) new SimpleLoginCallback() {
                    public static Thunder hotfixThunder;

                    @Override
                    public void onLoginSuccess() {
                        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 7885)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 7885);
                            return;
                        }
                        view.performClick();
                    }
                });
                return;
            }
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("product", mProductFactory.getProductName());
            startActivity(intent);
        }
    }

    /**
     * Static helper used by the checker callback to click the view again.
     */
    private static void triggerClick(View view) {
        if (hotfixThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, null, hotfixThunder, true, 7324)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, null, hotfixThunder, true, 7324);
                return;
            }
        }
        view.performClick();
    }


    /**
     * Sends can_bargain when true; it is never set to true here.
     */
    private boolean canBargain;
    /**
     * Current sort order; null until the first order_headers response, then set by
     * bindOrderHeaders or a sort click.
     */
    SortOrder sortOrder;

    /**
     * Once true, no further equip is marked with the cross-buy fee guide.
     */
    private boolean crossBuyGuideShown = false;

    /**
     * Opens the topic with local-server selection off and no extras.
     */
    public static void startTopic(Context context, String topicId, ScanAction action) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, String.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, action}, cs, null, hotfixThunder, true, 7321)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, action}, cs, null, hotfixThunder, true, 7321);
                return;
            }
        }
        startTopicInternal(context, topicId, false, action, null);
    }

    /**
     * Like startTopic, but extras may add show_more_topic, hook_equips or a local-server flag that
     * replaces the false default.
     */
    public static void startTopicWithExtras(Context context, String topicId, ScanAction action, Bundle extras) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, String.class, ScanAction.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, action, extras}, cs, null, hotfixThunder, true, 7322)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, action, extras}, cs, null, hotfixThunder, true, 7322);
                return;
            }
        }
        startTopicInternal(context, topicId, false, action, extras);
    }

    /**
     * Packs the arguments into an intent for this activity; product is always "xyq". Only the
     * three listed keys are copied from extras; other keys are ignored.
     */
    public static void startTopicInternal(Context context, String topicId, boolean supportLocalServerSelect, ScanAction action, Bundle extras) {
        if (hotfixThunder != null) {
            Class[] cs = {Context.class, String.class, boolean.class, ScanAction.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, new Boolean(supportLocalServerSelect), action, extras}, cs, null, hotfixThunder, true, 7323)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, new Boolean(supportLocalServerSelect), action, extras}, cs, null, hotfixThunder, true, 7323);
                return;
            }
        }
        Intent intent = new Intent(context, AutoTopicActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_SUPPORT_LOCAL_SERVER_SELECT, supportLocalServerSelect);
        intent.putExtra(KEY_SCANACTION, action);
        intent.putExtra("product", "xyq");

        // A null extras bundle leaves only the base extras.
        if (extras != null) {
            if (extras.containsKey("show_more_topic")) {
                intent.putExtra("show_more_topic", extras.getBoolean("show_more_topic"));
            }
            if (extras.containsKey("hook_equips")) {
                intent.putParcelableArrayListExtra("hook_equips", extras.getParcelableArrayList("hook_equips"));
            }
            if (extras.containsKey(KEY_SUPPORT_LOCAL_SERVER_SELECT)) {
                intent.putExtra(KEY_SUPPORT_LOCAL_SERVER_SELECT, extras.getBoolean(KEY_SUPPORT_LOCAL_SERVER_SELECT));
            }
        }
        context.startActivity(intent);
    }
}
