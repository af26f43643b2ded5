package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.xyqcbg.widget.MessageMenuView;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UrlResolver;
import com.netease.cbg.common.UserScopedStore;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.dialog.WalletTipsDialog;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CbgViewPool;
import com.netease.cbg.helper.KindLoader;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.aimessage.AiTradeBusiness;
import com.netease.cbg.module.aimessage.AiTradeEquipListHostImpl;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.FilterBarHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.ViewFactoryUtil;
import com.netease.cbg.viewholder.ActionCallback;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import dranera.MainThreadErrorCatcher;

import app.exposure.ExposureTracker;

import io.jaegertracing.internal.JaegerSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.login.AdPopupManager;

import tracking.ClickEvent;

import app.viewholder.ViewHolderFactory;

public class EquipListActivity extends BaseReceiverActivity {

    /**
     * Static field checked at the top of every method, including those of the anonymous listeners,
     * which declare their own field of the same name. When it is non-null and ThunderUtil.canDrop
     * accepts the arguments, the call is handed to ThunderUtil.drop or dropVoid and the method
     * body never runs.
     */
    public static Thunder thunder;
    /**
     * Stays null until initView runs, which can be after kind data loads, so callbacks that may
     * arrive earlier (onReceiveAction, onResume, updateSearchType) test it first.
     */
    private EquipListLayoutWithOrderHeader listLayout = null;
    private Bundle queryParams;  //通过关键字或kindid 传入的参数
    private Bundle filterArgs;   //通过筛选栏传入的参数
    private Bundle defaultArgs;  //默认参数
    private String title;  //列表主标题
    /**
     * Stays 0 when the intent has no extras, because parseIntent returns before reading it; any
     * value other than -1 makes initContentView load the kind tree first. findKind matches nodes
     * against this value.
     */
    private int kindId = 0;  //通过Intent传入
    private String act;  //列表类型
    /**
     * Always non-null after parseIntent, which falls back to LIST_DEFAULT. It is replaced by
     * LIST_FILTER or LIST_SEARCH on filter and search changes, and its raw key becomes the
     * view_loc request argument.
     */
    private ScanAction scanAction;  // 当前关注的商品列表的挂起类型
    private boolean isMoneyEntrance;
    private boolean fairShowEntrance;
    private String searchType;   //当前列表状态的搜索类型
    private EquipSearchKey searchKey;
    private ArrayList<String> searchWordList;
    private boolean showSelectServer;
    private List<Kind> kinds;
    private KindLoader kindLoader;
    private Bundle quickFilterArgs;  //通过快速筛选栏传入的参数（修改条件需同步更新状态）
    private FilterBarHelper filterBarHelper;
    private boolean showFilterBar;
    private View reloadView;
    private Bundle serverArgs;
    private RefreshLoadingViewHelper loadingViewHelper;
    private ViewGroup layoutContainer;
    /**
     * Rebuilt by buildQuickFilters on each call and handed to filterBarHelper; it holds only the
     * non-null conditions the product config produced for the current searchType.
     */
    private ArrayList<BaseCondition> conditions = new ArrayList<>();
    /**
     * Filter actions selected in the filter-activity strip; onFilterActionSelected toggles
     * membership using List.contains, and buildRequestArgs passes the list to
     * filterActivityViewHolder.
     */
    private List<FilterAction> filterActions = new ArrayList<>();
    private FilterActivityViewHolder filterActivityViewHolder;
    /**
     * Page timing: markClick in onCreate, markRequestStart after the first request, markRequestEnd
     * and markRenderedNow in renderDataByResult, and stop on a load error or in onDestroy.
     */
    private final PageShowCostTracker trackerHelper = new PageShowCostTracker("equip_list");
    /**
     * Assigned in initView from the product's custom empty text when enabled, otherwise from
     * R.string.not_result; showEmptyResult uses it whenever there is no search keyword.
     */
    private String emptyResultText;
    private boolean useHistoryConditions = false;  // 是否使用记住的筛选条件

    /**
     * Read from key_encrypted_cond in the intent; buildRequestArgs sends it as enc_cond only when
     * it is non-empty, and no other code changes it.
     */
    private String encryptedCond;

    public EquipListLayoutWithOrderHeader getListLayout() {
        return listLayout;
    }

    public Bundle getFilterArgs() {
        return filterArgs;
    }

    public ScanAction getScanAction() {
        return scanAction;
    }

    /**
     * Takes item clicks from the list (scheduleInsert with the clicked position and Equip) and is
     * told to scheduleRemove in every onResume.
     */
    private final com.netease.xyqcbg.activities.EquipListActivity.RecommendInserter bikeListener =
            new com.netease.xyqcbg.activities.EquipListActivity.RecommendInserter(new AiTradeEquipListHostImpl(this));

    /** The toolbar message icon shows its red point while there are unread messages. */
    private void updateUnreadCount(int count) {
        // menuHelper may be null, and the item may lack a MessageMenuView action view; in both
        // cases the method does nothing, so a later call with a fresh count is needed to show the
        // point.
        MenuItem item = menuHelper == null ? null : menuHelper.findMenuItem(R.id.action_message);
        if (item != null && item.getActionView() instanceof MessageMenuView) {
            ((MessageMenuView) item.getActionView()).updateRedPoint(count > 0);
        }
    }

    /**
     * Creates a new filter-activity view holder and binds the response JSON into it. The method
     * replaces the previous holder on each call, and onFilterActionSelected ignores events until a
     * holder exists.
     */
    private void showFilterActivity(final JSONObject filterActivities) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{filterActivities}, argTypes, this, thunder, false, 13134)) {
                ThunderUtil.dropVoid(new Object[]{filterActivities}, argTypes, this, thunder, false, 13134);
                return;
            }
        }
        ThunderUtil.canTrace(13134);
        // No strip is built when the layout has no container for it or when isSearchMode is true
        // (buy helper scrolled, or a gold or money search type).
        if (findViewById(R.id.ll_filter_activity_action_container) == null || isSearchMode()) {
            return;
        }
        filterActivityViewHolder = (FilterActivityViewHolder) ViewFactoryUtil.createHomeViewHolderNoData(
                ViewHolderFactory.INSTANCE.getFilterActivityKey(),
                currentProduct,
                (ViewGroup) findViewById(R.id.ll_filter_activity_action_container)
        );
        filterActivityViewHolder.bindActivityFilters(filterActivities);
    }

    /**
     * Any broadcast registered through addActions only asks the list to redraw; the action string
     * and intent are not inspected.
     */
    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, argTypes, this, thunder, false, 13112)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, argTypes, this, thunder, false, 13112);
                return;
            }
        }
        ThunderUtil.canTrace(13112);
        if (listLayout != null) {
            listLayout.notifyListChanged();
        }
    }

    /**
     * Adds the single action this screen listens for to the base class's list; onReceiveAction
     * then handles it.
     */
    @Override
    protected void addActions(List<String> actions) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, argTypes, this, thunder, false, 13111)) {
                ThunderUtil.dropVoid(new Object[]{actions}, argTypes, this, thunder, false, 13111);
                return;
            }
        }
        ThunderUtil.canTrace(13111);
        actions.add("local.browse_equip_success");
    }

    /**
     * Builds the launch intent; the extra bundle is added after key_title and key_act, so a bundle
     * carrying those same keys overrides the title and act arguments.
     */
    public static void startActivity(Context context, String act, String title, Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, String.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, act, title, bundle}, argTypes, null, thunder, true, 13127)) {
                ThunderUtil.dropVoid(new Object[]{context, act, title, bundle}, argTypes, null, thunder, true, 13127);
                return;
            }
        }
        ThunderUtil.canTrace(13127);
        Intent intent = new Intent(context, EquipListActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_act", act);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Passes null title and act, so parseIntent falls back to the default title and to the act
     * resolved from product config unless the bundle supplies key_title or key_act.
     */
    public static void startActivity(Context activity, Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{activity, bundle}, argTypes, null, thunder, true, 13126)) {
                ThunderUtil.dropVoid(new Object[]{activity, bundle}, argTypes, null, thunder, true, 13126);
                return;
            }
        }
        ThunderUtil.canTrace(13126);
        startActivity(activity, null, null, bundle);
    }

    /**
     * Posts showFilterActivity to the main handler, so the strip is built after the current
     * renderDataByResult call has returned rather than inside it.
     */
    private void postScrollCheck(JSONObject dataJson) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{dataJson}, argTypes, this, thunder, false, 13106)) {
                ThunderUtil.dropVoid(new Object[]{dataJson}, argTypes, this, thunder, false, 13106);
                return;
            }
        }
        ThunderUtil.canTrace(13106);
        ThreadUtils.getMainHandler().post(() -> showFilterActivity(dataJson));
    }

    /**
     * The order matters: parseIntent fills the fields that initContentView and initView read, and
     * register clones scanAction, which parseIntent guarantees is non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13095)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13095);
                return;
            }
        }
        ThunderUtil.canTrace(13095);
        // Starts the timing from the caller's key_page_start_time extra; when it is absent, -1 is
        // passed.
        trackerHelper.markClick(getIntent().getLongExtra("key_page_start_time", -1L));
        super.onCreate(savedInstanceState);
        //获取启动参数
        TracingHelper.INSTANCE.getEnterEquipListSpan(currentProduct.getIdentifier(), "page_init", currentProduct);
        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "init_args", currentProduct);
        parseIntent();

        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "set_content", currentProduct);
        initContentView();

        startPageTrace();
        register();
    }

    /**
     * Subscribes to two BikeHelper keys with this activity as owner. The filter-action observer
     * captures a clone of scanAction as it stands now, and onFilterActionSelected restores that
     * clone when an action is deselected.
     */
    private void register() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13096)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13096);
                return;
            }
        }
        ThunderUtil.canTrace(13096);
        // The clone is taken once at registration, so later changes to scanAction (for example
        // LIST_FILTER after filtering) are not what a deselection restores.
        ScanAction scanActionRef = scanAction.clone();
        BikeHelper.INSTANCE.observe("key_equip_list_filter_activity", this,
                (FilterAction filterAction) -> onFilterActionSelected(scanActionRef, filterAction));
        BikeHelper.INSTANCE.observe("key_event_refresh_equip_list", this,
                (Equip equip) -> refreshEquipList(equip));
    }

    /**
     * The Equip carried by the event is not used; the list is simply reloaded with its current
     * request args.
     */
    private void refreshEquipList(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 13137)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, thunder, false, 13137);
                return;
            }
        }
        ThunderUtil.canTrace(13137);
        listLayout.reloadEquipList();
    }

    /**
     * Toggles one filter action. Selecting it adds it, tags scanAction with a filter_tag payload
     * and sets the exposure extra; selecting it again removes it, drops the exposure tag and
     * restores the scanAction passed in. Either way the list layout gets the new scanAction and
     * refreshList rebuilds the request, which includes the selected actions through
     * appendSelectActions.
     */
    private void onFilterActionSelected(ScanAction scanAction, FilterAction filterAction) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ScanAction.class, FilterAction.class};
            if (ThunderUtil.canDrop(new Object[]{scanAction, filterAction}, argTypes, this, thunder, false, 13138)) {
                ThunderUtil.dropVoid(new Object[]{scanAction, filterAction}, argTypes, this, thunder, false, 13138);
                return;
            }
        }
        ThunderUtil.canTrace(13138);
        // Events that arrive before showFilterActivity has created a holder are dropped.
        if (filterActivityViewHolder == null) return;
        if (filterActions.contains(filterAction)) {
            filterActions.remove(filterAction);
            if (listLayout.exposureExtra != null) {
                listLayout.exposureExtra.remove("filter_tag");
            }
            this.scanAction = scanAction;
        } else {
            filterActions.add(filterAction);
            // Example: an action whose sn is "t1" yields the payload {filter_tag:"t1"}, appended
            // to a clone so the stored scanAction object is not changed in place.
            String payLoad = "{filter_tag:\"" + filterAction.getSn() + "\"}";
            this.scanAction = this.scanAction.clone().appendTagPayload(payLoad);
            Map<String, String> payLoadMap = new HashMap<>();
            payLoadMap.put("filter_tag", filterAction.getSn());
            listLayout.setExposureExtra(payLoadMap);
        }
        listLayout.setScanAction(this.scanAction);
        refreshList();
    }

    /**
     * Copies launch extras into fields and applies defaults. Title, act, scanAction and
     * queryParams are read before the extras null check, so they are always set; kindId,
     * searchType and useHistoryConditions are read only when extras exist.
     */
    @SuppressLint("CatchBlockNoDeal")
    private void parseIntent() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13120)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13120);
                return;
            }
        }
        ThunderUtil.canTrace(13120);
        //处理搜索关键字
        searchKey = getIntent().getParcelableExtra("key_search_word");
        searchWordList = getIntent().getStringArrayListExtra("key_search_word_list");
        isMoneyEntrance = getIntent().getBooleanExtra("key_is_money_entrance", false);
        fairShowEntrance = getIntent().getBooleanExtra("fair_show_entrance", false);

        title = getIntent().getStringExtra("key_title");
        act = getIntent().getStringExtra("key_act");
        showSelectServer = getIntent().getBooleanExtra("key_show_select_server", false);
        encryptedCond = getIntent().getStringExtra("key_encrypted_cond");

        scanAction = getIntent().getParcelableExtra("key_scan_action");
        if (scanAction == null) {
            scanAction = ScanAction.LIST_DEFAULT;
        }

        queryParams = getIntent().getParcelableExtra("key_query_params");
        // With the V2 filter off, filterArgs stays null here and is filled only by a filter-screen
        // result or by FilterClickListener.
        if (currentProduct.getConfig().isEquipFilterV2.isEnabled()) {
            filterArgs = getIntent().getParcelableExtra("key_filer_args");
        }
        if (TextUtils.isEmpty(title)) {
            title = "商品列表";
        }
        if (TextUtils.isEmpty(act)) {
            // An empty act is replaced by a URL resolved from the product config.
            act = UrlResolver.resolveUrl(currentProduct.getConfig());
        }

        // defaultArgs is copied first in buildRequestArgs, so any later bundle that carries a
        // channel key overrides this value.
        defaultArgs = new Bundle();
        defaultArgs.putString("channel", "ANDNETEASE");

        Bundle bundle = getIntent().getExtras();
        // With no extras at all, kindId keeps its initial 0 and the tracking calls below are
        // skipped.
        if (bundle == null) return;
        kindId = bundle.getInt("kindid", -1);
        searchType = bundle.getString("key_search_type");
        // When kindid is not an int extra, the value is taken from queryParams' "kindid" string.
        // Example: "1203" sets kindId to 1203. A null queryParams or an unparsable string is
        // swallowed and leaves kindId at -1.
        if (kindId == -1) { //从bundle中提取kindId
            try {
                String kindIdStr = queryParams.getString("kindid");
                if (!TextUtils.isEmpty(kindIdStr)) {
                    kindId = Integer.parseInt(kindIdStr);
                }
            } catch (Exception ignored) {
            }
        }
        useHistoryConditions = getIntent().getBooleanExtra("use_history_search_conds", false);

        trackerHelper.putParam("kind_id", String.valueOf(kindId));
        trackerHelper.putParam("is_money_entrance", String.valueOf(isMoneyEntrance));

        // The page view is recorded under a keyword-list name when a search key object was passed,
        // otherwise under the plain list name.
        EventTracker.getInstance().trackPageViewLegacy(this, searchKey != null ? "关键字商品列表" : "商品列表");
    }

    /**
     * Sets the content view and builds the list. It is also called again from the search result
     * path when the money entrance flag is cleared, which replaces the whole layout.
     */
    private void initContentView() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13097)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13097);
                return;
            }
        }
        ThunderUtil.canTrace(13097);
        TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "set_content_view", currentProduct);
        setContentView(R.layout.activity_equip_list);
        layoutContainer = findViewById(R.id.layout_con);
        // Only -1 skips the kind tree; any other value, including the 0 left by missing extras,
        // shows a loading message and waits for KindLoader before initView runs.
        if (kindId == -1) {
            initView();
        } else {
            TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "load_app_kind_data", currentProduct);
            loadingViewHelper = new RefreshLoadingViewHelper(this.findViewById(R.id.ll_loading_view));
            loadingViewHelper.setLoadingView(layoutContainer);
            kindLoader = new KindLoader(currentProduct);
            loadingViewHelper.showMessage("资源加载中");
            kindLoader.load((success, data) -> onKindsLoaded(success, data));
        }
    }

    /**
     * Ends the loading display and stores the kind tree. On failure an empty list is stored, so
     * findKind finds nothing and buildRequestArgs applies no phone-choice rule.
     */
    private void onKindsLoaded(boolean success, List data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{success, data}, argTypes, this, thunder, false, 13136)) {
                ThunderUtil.dropVoid(new Object[]{success, data}, argTypes, this, thunder, false, 13136);
                return;
            }
        }
        ThunderUtil.canTrace(13136);
        loadingViewHelper.updateLoadingState(true, "");
        if (success) {
            kinds = data;
        } else {
            kinds = new ArrayList<>();
        }
        initView();
    }

    /**
     * A search keyword selects the fixed "no result, try another keyword" text; otherwise the
     * configured emptyResultText is used.
     */
    private void showEmptyResult() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13129)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13129);
                return;
            }
        }
        ThunderUtil.canTrace(13129);
        if (hasSearchKeyword()) {
            listLayout.setEmptyResult("暂无结果，换个关键词或筛选条件试试吧~", R.drawable.icon_placeholder_not_result);
        } else {
            listLayout.setEmptyResult(emptyResultText, R.drawable.icon_placeholder_not_result);
        }
    }

    /**
     * Builds the list layout and everything around it. The layout is constructed with
     * buildRequestArgs, so kinds must already be loaded for the phone-choice rule to apply on the
     * first request. Display options, scanAction and history settings are set before
     * listLayout.refreshList so the first request and its rendering use them.
     */
    private void initView() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13099)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13099);
                return;
            }
        }
        ThunderUtil.canTrace(13099);
        JaegerSpan initSpan = TracingHelper.INSTANCE.getEnterEquipListSpan("set_content_view", "init_view", currentProduct);
        TracingHelper.INSTANCE.startSubScene(initSpan, "set_title");
        // The quick filter bar is shown only when the product config enables it; filterBarHelper
        // is taken from the layout only in that case.
        showFilterBar = currentProduct.getConfig().showQuickFilterHeader.isEnabled();
        setTitle(title);
        if (showSelectServer) {
            enableServerMenu();
        }
        // Seeds the message red point from the cached unread count.
        updateUnreadCount(currentProduct.getCacheSource().getNewMsgNum());

        TracingHelper.INSTANCE.startSubScene(initSpan, "init_EquipListLayoutWithOrderHeader");
        listLayout = new EquipListLayoutWithOrderHeader(this, buildRequestArgs(), act, showFilterBar,
                isMoneyEntrance, currentProduct);
        listLayout.updateApkDownloadBar((ProductFactoryKt) currentProduct);
        // Only clicks whose item is an Equip reach bikeListener; other item types are ignored
        // here.
        listLayout.setExtraOnItemClickListener(new BaseItemViewBinder.DefaultItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(@NonNull View v, int position, @NonNull Object o) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, int.class, Object.class};
                        if (ThunderUtil.canDrop(new Object[]{v, new Integer(position), o}, argTypes, this, thunder, false, 12445)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(position), o}, argTypes, this, thunder, false, 12445);
                        return;
                    }
                }
                ThunderUtil.canTrace(12445);
                if (o instanceof Equip) {
                    Equip equip = (Equip) o;
                    bikeListener.scheduleInsert(position, equip);
                }
            }
        });
        if (!TextUtils.isEmpty(searchType)) {
            listLayout.setSearchType(searchType);
        }

        // Pre-inflates 10 list item views, and 10 card-style views as well when the video list is
        // enabled.
        CbgViewPool.INSTANCE.preRenderViews(this, R.layout.equip_list_item, listLayout.getFlowListView().getListView(), 10);
        if (listLayout.isVideoListEnabled()) {
            CbgViewPool.INSTANCE.preRenderViews(this, R.layout.list_item_home_equip_card_style, listLayout.getFlowListView().getListView(), 10);
        }
        setupListScroll();

        bindKeywords();

        // The order header is shown unless the caller passes key_show_header_order as false.
        listLayout.setShowOrderHeader(getIntent().getBooleanExtra("key_show_header_order", true));

        listLayout.setUseHistoryConditions(useHistoryConditions);

        listLayout.setScanAction(scanAction);
        listLayout.setNeedExposure(true);
        listLayout.getDisplayOptions().viewLoc = scanAction.getRawKey();
        listLayout.getDisplayOptions().showServerName = true;
        listLayout.getDisplayOptions().showCollectNum = true;
        listLayout.getDisplayOptions().showTags = true;
        listLayout.getDisplayOptions().showHighlights = true;
        listLayout.getDisplayOptions().showDiscount = true;

        // The filter button is wired when key_show_filter is true; when that extra is absent, the
        // V2 filter flag decides.
        if (getIntent().getBooleanExtra("key_show_filter", currentProduct.getConfig().isEquipFilterV2.isEnabled())) {
            listLayout.setFilterClickListener(new FilterClickListener());
        }
        listLayout.setTitle(title);
        listLayout.refreshList();

        // The request timer starts right after the first refreshList; renderDataByResult marks its
        // end.
        trackerHelper.markRequestStart();

        //配置筛选条件栏
        if (showFilterBar) {
            filterBarHelper = listLayout.getFilterBarHelper();
        }
        layoutContainer.addView(listLayout);
        listLayout.setLayoutToolbarShow(true);
        setupToolbar();

        setupMenuHelper();
        emptyResultText = currentProduct.getConfig().customEmptyText.isEnabled() ? currentProduct.getConfig().emptyText.getValue()
                : getString(R.string.not_result);
        showEmptyResult();

        reloadView = findViewById(R.id.layout_reload_view);
        // Shown by onLoadError for a failed first page; tapping it hides itself, reveals the list
        // container and reloads with the current args.
        reloadView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 13034)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 13034);
                        return;
                    }
                }
                ThunderUtil.canTrace(13034);
                reloadView.setVisibility(View.GONE);
                layoutContainer.setVisibility(View.VISIBLE);
                listLayout.reloadEquipList();
            }
        });

        // Gives the list layout the full-filter args as JSON (null when there are none) and
        // whether a keyword search is active.
        listLayout.setExtDataGetListener(new EquipListLayoutWithOrderHeader.ExtDataGetListener() {
            public static Thunder thunder;

            @Nullable
            @Override
            public JSONObject getExtData() {
                if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 12272)) {
                        return (JSONObject) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 12272);
                    }
                }
                ThunderUtil.canTrace(12272);
                return filterArgs == null ? null : JsonBundleUtils.bundleToJson(filterArgs);
            }

            @Nullable
            @Override
            public boolean isKeywordSearch() {
                if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 12273)) {
                        return (boolean) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 12273);
                    }
                }
                ThunderUtil.canTrace(12273);
                return hasSearchKeyword();
            }
        });

        showCrossBuyTip();

        bindAdvertise();

        returnToTopButton = findViewById(R.id.btn_return_to_top);
        AppBarLayout appBarLayout = findViewById(R.id.layout_app_bar);
        // Expands the app bar and jumps to position 0; the scroll listeners from setupListScroll
        // decide when the button is visible.
        returnToTopButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 13431)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 13431);
                        return;
                    }
                }
                ThunderUtil.canTrace(13431);
                appBarLayout.setExpanded(true);
                listLayout.setListSelection(0);
            }
        });
    }

    /**
     * Shows the first configured floating advertisement, or hides the view when none is
     * configured. A show is recorded against the current display name whenever an ad exists.
     */
    private void bindAdvertise() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13103)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13103);
                return;
            }
        }
        ThunderUtil.canTrace(13103);
        ImageView iv_float_ad = findViewById(R.id.iv_float_ad);
        Advertise adTarget = currentProduct.getConfigLoader().equipListFloatButton.getFirstAdvertise();
        if (adTarget != null) {
            iv_float_ad.bringToFront();
            iv_float_ad.setVisibility(View.VISIBLE);
            iv_float_ad.setOnClickListener(view -> {
                onAdvertiseClick(adTarget, view);
            });
            ExposureTracker.getInstance().setExposureTarget(iv_float_ad, adTarget);
            AdHelper.bindAdView(iv_float_ad, adTarget);
            AdHelper.bindAdTag(iv_float_ad, adTarget);
            // AdHelper binding runs first; the exposure event is sent only when the view is still
            // visible afterwards and carries an Advertise under the exposure tag.
            if (iv_float_ad.getVisibility() == View.VISIBLE) {
                Object tag = iv_float_ad.getTag(R.id.TAG_TRACKER_EXPOSURE_TARGET);
                if (tag instanceof Advertise) {
                    EventTracker.getInstance().track(ExposureHelper.INSTANCE.createAdExposure((Advertise) tag));
                }
            }
            adTarget.recordShowOneTime(LoginInformation.getCurrentDisplayName());
        } else {
            iv_float_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Called after every rendered page. The first configured popup ad is handed to AdPopupManager
     * together with a store scoped to the "cbg_equip_list" name.
     */
    private void showPopupAd() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13102)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13102);
                return;
            }
        }
        ThunderUtil.canTrace(13102);
        UserScopedStore adStore = new UserScopedStore("cbg_equip_list");
        Advertise adPopup = currentProduct.getConfigLoader().equipListScenePopUp.getFirstAdvertise();
        if (adPopup != null) {
            AdPopupManager.showAds(this, adPopup, null, adStore, true, false);
        }
    }

    /**
     * Records the click against the current display name before launching the ad's target through
     * the shared AdLauncher.
     */
    private void onAdvertiseClick(Advertise advertise, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Advertise.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{advertise, v}, argTypes, this, thunder, false, 13135)) {
                ThunderUtil.dropVoid(new Object[]{advertise, v}, argTypes, this, thunder, false, 13135);
                return;
            }
        }
        ThunderUtil.canTrace(13135);
        advertise.recordClickOneTime(LoginInformation.getCurrentDisplayName());
        AdLauncher launcher = AdLauncher.getInstance();
        launcher.launch(getContext(), advertise);
    }

    /**
     * Shows a short-lived tip naming the servers whose goods are listed. Returns without touching
     * the tip when the selected server type is 1 or a cross_buy_serverid is already in the
     * request; hides it when the config or the user setting says so, or when the server info is
     * missing or invalid.
     */
    private void showCrossBuyTip() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13108)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13108);
                return;
            }
        }
        ThunderUtil.canTrace(13108);
        View tips_content = listLayout.findViewById(R.id.layout_tips_content);
        if (tips_content == null) {
            return;
        }

        // canBuyShowSupport is true when the config value is false.
        boolean canBuyShowSupport = !currentProduct.getConfig().canBuyTipConfig.getValue();
        if (currentProduct.getServerListStore().getSelectedServerType() == 1) {
            return;
        }
        boolean hasSetServerId = listLayout != null && listLayout.getRequestParams().containsKey("cross_buy_serverid");
        if (hasSetServerId) {  //有选择区服
            return;
        }

        // When canBuyShowSupport is true, hide is true. Otherwise the user's noShowCanBuyTip
        // choice decides. So the tip can appear only when canBuyTipConfig is true and the user has
        // not dismissed it.
        boolean hide = !canBuyShowSupport ? AppSettings.getInstance().noShowCanBuyTip.getValue() : canBuyShowSupport;
        if (hide) {
            tips_content.setVisibility(View.GONE);
            return;
        }

        ServerIdHelper serverIdHelper = ServerIdHelper.INSTANCE;
        String server_type = serverIdHelper.getInfoStr(currentProduct);
        if (TextUtils.isEmpty(server_type)) {
            tips_content.setVisibility(View.GONE);
            return;
        }
        // Tapping the dismiss text hides the tip and stores noShowCanBuyTip, so later calls hide
        // it at once.
        findViewById(R.id.tv_no_show_can_buy_tip).setOnClickListener(v -> {
            hideTipsView(tips_content, v);
        });
        try {
            JSONObject infoJson = serverIdHelper.getInfoJson(currentProduct);
            String server_list_str = infoJson.optString("server_list_str");  //服务器列表
            if (TextUtils.isEmpty(server_list_str)) {
                tips_content.setVisibility(View.GONE);
                return;
            }

            String serverid = infoJson.optString("serverid");
            // A zero server id means no real server is selected, so the tip is hidden.
            if (ServerIdHelper.isZeroServerId(serverid)) {
                tips_content.setVisibility(View.GONE);
                return;
            }

            String[] serverArray = server_list_str.split(",");
            StringBuilder builder = new StringBuilder();
            // More than two servers are shortened to the first two plus an ellipsis. Example:
            // "A,B,C" shows as "A，B..."; "A,B" is shown as is.
            if (serverArray.length > 2) {
                builder.append(serverArray[0]).append("，").append(serverArray[1]).append("...");
            } else {
                builder.append(server_list_str);
            }

            TextView tv_effect_desc = findViewById(R.id.tv_effect_desc);
            tips_content.setVisibility(View.VISIBLE);
            tips_content.setAlpha(1f);
            tv_effect_desc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv_effect_desc.setSingleLine(true);
            tv_effect_desc.setText(String.format("当前仅展示%s的商品", builder));
            // The tip starts a one-second fade at 5 s and is set GONE at 6 s, so the fade has
            // ended before it is removed.
            ThreadUtils.getMainHandler().postDelayed(() -> {
                fadeOutView(tips_content);
            }, 5000);
            ThreadUtils.getMainHandler().postDelayed(() -> {
                hideView(tips_content);
            }, 6000);
        } catch (Exception e) {
            tips_content.setVisibility(View.GONE);
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * 显示平台公告
     */
    private void showAnnouncement(List<Equip> specialActEquips, String searchType) {
        // Nothing changes while the tips strip is already visible, so a tip shown for one page
        // stays for later pages.
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{specialActEquips, searchType}, argTypes, this, thunder, false, 13116)) {
                ThunderUtil.dropVoid(new Object[]{specialActEquips, searchType}, argTypes, this, thunder, false, 13116);
                return;
            }
        }
        ThunderUtil.canTrace(13116);
        View layout_prepare_tips = listLayout.getLayoutPrepareTips();
        TextView tv_announcement = layout_prepare_tips.findViewById(R.id.tv_announcement);
        if (layout_prepare_tips.getVisibility() == View.VISIBLE) return;
        // A tip is chosen only for a non-empty search type and an empty special-activity list. A
        // configured tip for that type is shown, with an arrow and a click only when it has a URL.
        // Otherwise the role-registration prompt is used, made visible only when prepareTip config
        // is non-empty. Any other case hides the strip.
        if (!TextUtils.isEmpty(searchType) && CollectionUtils.isEmpty(specialActEquips)) {
            Advertise advertise = currentProduct.getConfigLoader().findSearchTypeTip(searchType);
            if (advertise != null) {
                tv_announcement.setText(advertise.content);
                layout_prepare_tips.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(advertise.url)) {
                    layout_prepare_tips.setOnClickListener(null);
                    layout_prepare_tips.findViewById(R.id.tv_announcement_arrow).setVisibility(View.GONE);
                } else {
                    layout_prepare_tips.findViewById(R.id.tv_announcement_arrow).setVisibility(View.VISIBLE);
                    layout_prepare_tips.setOnClickListener(new View.OnClickListener() {

                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12114)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12114);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12114);
                            AdLauncher launcher = new AdLauncher();
                            launcher.launch(EquipListActivity.this.getContext(), advertise);
                        }
                    });
                }
                // The announcement counts as an ad exposure only when the layout provides an
                // exposure view.
                if (listLayout.exposureView != null) {
                    ExposureTracker.getInstance().setExposureTarget(listLayout.exposureView, ExposureHelper.INSTANCE.createAdExposure(advertise));
                    ExposureHelper.INSTANCE.scheduleExposureCheck(listLayout.exposureView);
                }
                return;
            }

            layout_prepare_tips.setVisibility(!currentProduct.getConfig().prepareTip.isEmpty() ? View.VISIBLE : View.GONE);
            layout_prepare_tips.findViewById(R.id.tv_announcement_arrow).setVisibility(View.VISIBLE);
            tv_announcement.setText("平台试运营，点击这里快速登记角色");
            layout_prepare_tips.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                            Class[] argTypes = new Class[]{View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 13056)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 13056);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13056);
                    ChooseRegisterRoleActivity.open(EquipListActivity.this);
                    EventTracker.getInstance().trackEventWithTag(v, ClickEvent.MINE_2_6, "equip_list");
                }
            });
            return;
        }
        layout_prepare_tips.setVisibility(View.GONE);
    }

    /**
     * Both list implementations get the same behaviour: on each scroll, exposure tracking starts
     * for the visible children, and the return-to-top button shows once the first visible position
     * is 2 or more (for example position 2 shows it, position 1 hides it).
     */
    private void setupListScroll() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13107)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13107);
                return;
            }
        }
        ThunderUtil.canTrace(13107);
        listLayout.getFlowListView().setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, argTypes, this, thunder, false, 13258)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, argTypes, this, thunder, false, 13258);
                        return;
                    }
                }
                ThunderUtil.canTrace(13258);

                ExposureTracker.getInstance().startExposuresFor(getContext(), view);

                if (firstVisibleItem >= 2) {
                    returnToTopButton.setVisibility(View.VISIBLE);
                } else {
                    returnToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // The recycler listener is added only when the layout has a recycler view.
        if (listLayout.getFlowRecyclerView() != null) {
            listLayout.getFlowRecyclerView().getRecyclerView().addOnScrollListener(
                    new RecyclerView.OnScrollListener() {

                        public static Thunder thunder;

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{RecyclerView.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 13772)) {
                                    ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 13772);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(13772);
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 13773)) {
                                    ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 13773);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(13773);
                            super.onScrolled(recyclerView, dx, dy);
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            // Layout managers other than linear or staggered grid leave the
                            // position at 0, which keeps the button hidden.
                            int firstVisibleItemPosition = 0;
                            if (layoutManager instanceof LinearLayoutManager) {
                                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                // For a staggered grid only the first span's first visible
                                // position is used.
                                int[] spanVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                                firstVisibleItemPosition = spanVisibleItemPositions[0];
                            }
                            ExposureTracker.getInstance().startExposuresFor(getContext(), recyclerView);

                            if (firstVisibleItemPosition >= 2) {
                                returnToTopButton.setVisibility(View.VISIBLE);
                            } else {
                                returnToTopButton.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Applies keyword-search settings to the list header; with showKeywordSearch off the header is
     * hidden and no listeners are bound.
     */
    private void bindKeywords() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13109)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13109);
                return;
            }
        }
        ThunderUtil.canTrace(13109);
        listLayout.setKeywordsVisible(currentProduct.getConfig().showKeywordSearch);
        if (currentProduct.getConfig().showKeywordSearch) {
            listLayout.getLayoutKeywordsHelper().mView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12109)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12109);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12109);
                    openSearch();
                }
            });
            // 清除关键字后重新加载列表
            listLayout.getLayoutKeywordsHelper().setOnClearListener(new ActionCallback() {
                public static Thunder thunder;

                @Override
                public void onAction() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13278)) {
                            ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13278);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13278);
                    // Only searchKey is cleared here; searchWordList is left as it is before the
                    // list reloads.
                    searchKey = null;
                    refreshList();
                }
            });
            // A passed search key object takes precedence over the word list, which is shown
            // joined with "/".
            if (searchKey != null) {
                listLayout.getLayoutKeywordsHelper().setKeywords(searchKey.name);
            } else if (!CollectionUtils.isEmpty(searchWordList)) {
                listLayout.getLayoutKeywordsHelper().setKeywords(UrlUtils.joinNonEmpty(searchWordList, "/"));
            }
            if (!currentProduct.getConfig().searchHint.isEmpty()) {
                listLayout.getLayoutKeywordsHelper().setHint(currentProduct.getConfig().searchHint.getValue());
            }
        }
    }


    /**
     * Opens the full filter screen with request code 5. The V2 screen receives the current
     * filterArgs, or serverArgs when there are none, plus the search type. The legacy screen
     * receives the kind id and the last filter args.
     */
    private class FilterClickListener implements View.OnClickListener {

        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12194)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12194);
                    return;
                }
            }
            ThunderUtil.canTrace(12194);
            if (currentProduct.getConfig().isEquipFilterV2.isEnabled()) {
                Intent intent = new Intent(EquipListActivity.this, EquipListFilterActivityV2.class);
                if (filterArgs != null) {
                    intent.putExtra("key_filer_args", filterArgs);
                } else {
                    intent.putExtra("key_filer_args", serverArgs);
                }
                intent.putExtra("key_search_type", searchType);
                intent.putExtra("key_from_equip", true);
                intent.putExtra("fair_show_entrance", fairShowEntrance);
                startActivityForResult(intent, 5);

                // The click is tracked only when the search type maps to a non-empty display name.
                String typeName = currentProduct.getCachedConfig().getNameByKey(searchType);
                if (!TextUtils.isEmpty(typeName)) {
                    EventTracker.getInstance().trackEventWithTag(v, ClickEvent.FILTER_CLICK, typeName);
                }
            } else {
                Intent intent = new Intent(EquipListActivity.this, EquipListFilterActivity.class);
                // With no filterArgs, server type 4 selected and stored server info present,
                // filterArgs is seeded from that info. The assignment stays in place even if the
                // filter screen is cancelled, so the next request includes it.
                if (filterArgs == null && currentProduct.getServerListStore().getSelectedServerType() == 4 && ServerIdHelper.INSTANCE.hasInfoJson(currentProduct)) {
                    filterArgs = JsonBundleUtils.jsonToBundle(ServerIdHelper.INSTANCE.getInfoJson(currentProduct));
                }
                intent.putExtra("kindid", kindId);
                intent.putExtra("last_filter_args", filterArgs);
                startActivityForResult(intent, 5);
            }
        }
    }

    // 购买助手已滚动或金币、游戏币类搜索时不展示筛选活动
    private boolean isSearchMode() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13105)) {
                // The value-returning form returns whatever ThunderUtil.drop yields, cast to this
                // method's return type, in place of the body's result.
                return (boolean) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 13105);
            }
        }
        ThunderUtil.canTrace(13105);
        // True when the buy helper has scrolled or the search type is one of "gold", "money" or
        // "money_search_type".
        return (listLayout != null && listLayout.buyHelperScrolled)
                || "gold".equals(searchType)
                || "money".equals(searchType)
                || "money_search_type".equals(searchType);
    }

    private boolean hasSearchKeyword() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13104)) {
                return (boolean) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 13104);
            }
        }
        ThunderUtil.canTrace(13104);
        // A non-null searchKey decides alone. Example: a key with an empty name returns false even
        // if searchWordList has entries. Without a key, a non-empty word list returns true.
        if (searchKey != null) {
            return !TextUtils.isEmpty(searchKey.name);
        }
        return !CollectionUtils.isEmpty(searchWordList);
    }

    /**
     * Renders one page of results. The response's search_type replaces searchType only when
     * present. The filter bar, announcement and hint are updated before listLayout.updateHeaderTips. The
     * page trace is paused at the start and stopped at the end.
     */
    public void renderDataByResult(List<Equip> equipList, JSONObject dataJson) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equipList, dataJson}, argTypes, this, thunder, false, 13100)) {
                ThunderUtil.dropVoid(new Object[]{equipList, dataJson}, argTypes, this, thunder, false, 13100);
                return;
            }
        }
        ThunderUtil.canTrace(13100);
        pausePageTrace();
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        tracingHelper.getEnterEquipListSpan(currentProduct.getIdentifier(), "render_ui_by_data", currentProduct);
        JaegerSpan renderFirst = tracingHelper.getEnterEquipListSpan("render_ui_by_data", "render_first_page", currentProduct);
        TracingHelper.INSTANCE.startSubScene(renderFirst, "begin_render");

        trackerHelper.markRequestEnd();
        ExposureHelper.INSTANCE.scheduleExposureCheck(listLayout.getExposureListView());

        // The response's search_type is optional; optString keeps the current value when the key
        // is missing.
        this.searchType = dataJson.optString("search_type", this.searchType);
        if (hasCrossBuyKind(dataJson)) {
            listLayout.hideFilterView();
        }

        // Custom-area products also hide the filter for a money search or when no search type is
        // known.
        if (currentProduct.isCustomArea() &&// 自定义分区
                (TextUtils.equals(searchType, "search_money") || TextUtils.isEmpty(searchType))) {
            listLayout.hideFilterView();
        }

        reloadView.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.VISIBLE);
        // Quick filters are rebuilt only when the bar is enabled and the layout did not restore a
        // history display from conds_labels.
        if (showFilterBar && !listLayout.tryShowHistory(dataJson.optJSONArray("conds_labels"))) {
            tracingHelper.startSubScene(renderFirst, "show_quick_filter");
            buildQuickFilters();
        }

        tracingHelper.startSubScene(renderFirst, "show_announcement");
        showAnnouncement(equipList, searchType);
        tracingHelper.startSubScene(renderFirst, "show_other_view");
        showFilterHint();
        // filterBarHelper is null when the quick filter bar is not shown, so the config step is
        // skipped.
        if (filterBarHelper != null) {
            filterBarHelper.applyConfig(dataJson);
        }
        refreshFilterBar();

        listLayout.updateHeaderTips(equipList, dataJson);
        listLayout.updateTopClosableTip();
        listLayout.setSearchType(searchType);

        postScrollCheck(dataJson);
        showPopupAd();
        trackerHelper.markRenderedNow();
        stopPageTrace();
    }

    /**
     * 刷新筛选栏
     */
    private void refreshFilterBar() {
        // The bar's filter state is refreshed only when server selection is shown or forced for
        // the product.
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13114)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13114);
                return;
            }
        }
        ThunderUtil.canTrace(13114);
        if (showSelectServer || currentProduct.Config.forceSelectServer.isTrue()) {
            if (filterBarHelper != null) {
                filterBarHelper.refreshFilterState();
            }
        }
    }

    /**
     * Shows the wallet tips dialog at most once per install. The setting is marked before the
     * dialog opens, and only while the filter view is visible and the config enables the tip.
     */
    private void showFilterHint() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13115)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13115);
                return;
            }
        }
        ThunderUtil.canTrace(13115);
        if (listLayout.getFilterView() != null && listLayout.getFilterView().getVisibility() == View.VISIBLE) { //展示筛选框
            if (!AppSettings.getInstance().hasShowFilterSelectTip.isMarked() &&
                    currentProduct.getConfig().filterSelectTip.getValue()) {
                AppSettings.getInstance().hasShowFilterSelectTip.mark();
                WalletTipsDialog popDialog = new WalletTipsDialog(this, currentProduct);
                popDialog.show();
            }
        }
    }

    /**
     * Builds the quick filter conditions and syncs quickFilterArgs with them. Its precondition is
     * a non-null filterBarHelper, which holds because renderDataByResult calls this only when
     * showFilterBar is true.
     */
    private void buildQuickFilters() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13117)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13117);
                return;
            }
        }
        ThunderUtil.canTrace(13117);
        JSONObject mainArgsJson;
        // Seed priority: existing quickFilterArgs, then filterArgs, then queryParams, then an
        // empty object. A fresh quickFilterArgs is created in every case except the first.
        if (quickFilterArgs != null) {
            mainArgsJson = JsonBundleUtils.bundleToJson(quickFilterArgs);
        } else if (filterArgs != null) {
            mainArgsJson = JsonBundleUtils.bundleToJson(filterArgs);
            quickFilterArgs = new Bundle();
        } else if (queryParams != null) {
            mainArgsJson = JsonBundleUtils.bundleToJson(queryParams);
            quickFilterArgs = new Bundle();
        } else {
            mainArgsJson = new JSONObject();
            quickFilterArgs = new Bundle();
        }
        // Labels come from the product's short-filter map for the current searchType; a type
        // without an entry yields an empty label list.
        ArrayList<String> keyWords = (ArrayList<String>) currentProduct.getCachedConfig().getShortFilterLabels().get(searchType);
        if (keyWords == null) {
            keyWords = new ArrayList<>();
        }
        conditions.clear();
        List<BaseCondition> conditionsTmp = currentProduct.getCachedConfig().createConditions(this, searchType, keyWords);
        if (conditionsTmp == null) {
            conditionsTmp = new ArrayList<>();
        }
        ArrayList<String> allLabels = new ArrayList<>();
        for (BaseCondition condition : conditionsTmp) {
            if (condition == null) {
                continue;
            }
            condition.dispatchCreateView(null);
            condition.setViewType(3);
            // With an empty seed every condition starts from its defaults; otherwise each
            // condition reads its own keys from the seed.
            if (JsonBundleUtils.isEmptyJson(mainArgsJson)) {
                condition.resetArgs();
            } else {
                condition.setArgs(mainArgsJson);
            }
            conditions.add(condition);
            allLabels.add(condition.getLabel());
        }
        filterBarHelper.setSearchType(searchType);
        filterBarHelper.setServerArgs(mainArgsJson);
        filterBarHelper.showFilters(allLabels, conditions);
        // quickFilterArgs is rebuilt from the conditions' own args, so keys not owned by any
        // condition are dropped and, for a key shared by two conditions, the later one wins.
        quickFilterArgs.clear();
        for (BaseCondition condition : conditions) {
            quickFilterArgs.putAll(JsonBundleUtils.jsonToBundle(condition.getArgs()));
        }
        bindFilterListeners();
    }

    /**
     * 绑定筛选栏的切换事件及其其他条件变化的事件
     */
    private void bindFilterListeners() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13118)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13118);
                return;
            }
        }
        ThunderUtil.canTrace(13118);
        // Index changes store the new server selection type, clear the stored server info unless
        // the product supports can-buy servers or cross-server areas, and reload.
        filterBarHelper.setLogger(new ConditionCallbacks.IndexListener() {
            public static Thunder thunder;

            @Override
            public void onIndexChanged(int index) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 13035)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 13035);
                        return;
                    }
                }
                ThunderUtil.canTrace(13035);
                scanAction = ScanAction.LIST_FILTER;
                currentProduct.getServerListStore().setServerSelectionType(index);
                if (!ServerIdHelper.isSupportCanBuyServer(currentProduct) &&
                        !currentProduct.getServerAreaList().hasCrossServer()) {
                    ServerIdHelper.INSTANCE.resetInfoJson(currentProduct);
                }
                refreshList();
            }
        });

        filterBarHelper.setSearchTypeListener(new FilterBarHelper.SearchTypeListener() {
            public static Thunder thunder;

            @Override
            public void onSearchTypeChanged(String categoryType) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{String.class};
                        if (ThunderUtil.canDrop(new Object[]{categoryType}, argTypes, this, thunder, false, 12405)) {
                        ThunderUtil.dropVoid(new Object[]{categoryType}, argTypes, this, thunder, false, 12405);
                        return;
                    }
                }
                ThunderUtil.canTrace(12405);
                scanAction = ScanAction.LIST_FILTER;

                // A new category discards filterArgs and replaces queryParams and quickFilterArgs
                // with just search_type, keeping only a positive server_type. Example: server_type
                // 2, switch to "role" gives quickFilterArgs {search_type: role, server_type: 2}.
                // Bundle.getInt returns 0 for a missing key, which the > 0 test drops. Picking the
                // same category only reloads.
                if (!TextUtils.equals(categoryType, searchType)) {
                    filterArgs = null;
                    int serverType = -1;
                    if (quickFilterArgs != null) {
                        serverType = quickFilterArgs.getInt("server_type");
                    }
                    quickFilterArgs = null;
                    searchType = categoryType;
                    queryParams = new Bundle();
                    queryParams.putString("search_type", categoryType);
                    quickFilterArgs = new Bundle(queryParams);
                    if (serverType > 0) {
                        quickFilterArgs.putInt("server_type", serverType);
                    }
                }
                refreshList();
            }
        });

        filterBarHelper.setConditionListener(new ConditionCallbacks.ConditionListener() {
            public static Thunder thunder;

            @Override
            public void onConditionChanged(BaseCondition condition) {
                if (thunder != null) {
                        Class[] argTypes = new Class[]{BaseCondition.class};
                        if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 13587)) {
                        ThunderUtil.dropVoid(new Object[]{condition}, argTypes, this, thunder, false, 13587);
                        return;
                    }
                }
                ThunderUtil.canTrace(13587);
                scanAction = ScanAction.LIST_FILTER;
                List<String> keys = condition.getArgKeys();
                if (keys.size() > 0 && showSelectServer) { //区服相关筛选条件
                    enableServerMenu();
                }
                //更新主条件
                for (String key : keys) {
                    removeArg(quickFilterArgs, key);
                    removeArg(queryParams, key);
                    if (filterArgs != null) {
                        removeArg(filterArgs, key);
                    } else if (serverArgs == null) {
                        serverArgs = new Bundle();
                        try {
                            JSONObject defaultJsonObject = new JSONObject(currentProduct
                                    .getServerInfoStore().getFilterHistory(searchType));
                            serverArgs.putAll(JsonBundleUtils.jsonToBundle(defaultJsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    removeArg(serverArgs, key);
                }
                JSONObject js = condition.getArgs();
                // The condition's current args are then copied into every bundle that exists; null
                // bundles are skipped.
                if (js != null) {
                    Bundle tmp = JsonBundleUtils.jsonToBundle(js);
                    if (quickFilterArgs != null) {
                        quickFilterArgs.putAll(tmp);
                    }
                    if (queryParams != null) {
                        queryParams.putAll(tmp);
                    }
                    if (filterArgs != null) {
                        filterArgs.putAll(tmp);
                    }
                    if (serverArgs != null) {
                        serverArgs.putAll(tmp);
                    }
                }
                // The tracked label is "label=value", with "null" when the value description is
                // empty.
                refreshList();
                FilterBarHelper barHelper = filterBarHelper;
                barHelper.trackFilterClick(
                        condition.getLabel()
                                + "="
                                + (TextUtils.isEmpty(condition.getValueDesc()) ? "null" : condition.getValueDesc())
                );
            }
        });
    }

    /**
     * Every filter, search and server change ends here: the request is rebuilt from the current
     * bundles, the list reloads and the empty-result text is refreshed.
     */
    private void refreshList() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13128)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13128);
                return;
            }
        }
        ThunderUtil.canTrace(13128);
        Bundle requestArgs = buildRequestArgs();
        listLayout.setRequestArgs(requestArgs);
        listLayout.reloadEquipList();
        showEmptyResult();
    }

    /**
     * A null bundle is ignored. A key that ServerIdHelper treats as a server key clears every
     * server key in the bundle together; any other key is removed alone.
     */
    private void removeArg(Bundle args, String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{args, key}, argTypes, this, thunder, false, 13119)) {
                ThunderUtil.dropVoid(new Object[]{args, key}, argTypes, this, thunder, false, 13119);
                return;
            }
        }
        ThunderUtil.canTrace(13119);
        if (args == null) {
            return;
        }
        if (ServerIdHelper.isServerKey(key)) {
            ServerIdHelper.removeAllServerKeys(args);
        } else {
            args.remove(key);
        }
    }

    @Override
    protected void onResume() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13098)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13098);
                return;
            }
        }
        ThunderUtil.canTrace(13098);
        // Each resume refreshes the ad progress on the list, reloads the cached product data
        // (including the unread count source) and tells bikeListener to scheduleRemove.
        super.onResume();
        if (listLayout != null) {
            listLayout.refreshAdProgress();
        }
        currentProduct.getCacheSource().refresh(this);
        bikeListener.scheduleRemove();
    }

    /**
     * True when any entry of the response's kind_id array is a cross-buy kind for this product; a
     * missing or empty array gives false. optInt gives 0 for an entry that is not a number.
     */
    private boolean hasCrossBuyKind(JSONObject data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 13113)) {
                return (boolean) ThunderUtil.drop(new Object[]{data}, argTypes, this, thunder, false, 13113);
            }
        }
        ThunderUtil.canTrace(13113);
        JSONArray kindArr = data.optJSONArray("kind_id");
        if (kindArr == null || kindArr.length() == 0) {
            return false;
        }
        for (int i = 0; i < kindArr.length(); i++) {
            int kindId = kindArr.optInt(i);
            if (currentProduct.getConfig().isCrossBuyKind(kindId)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("JSONGetValueError")
    public Bundle buildRequestArgs() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13121)) {
                return (Bundle) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 13121);
            }
        }
        ThunderUtil.canTrace(13121);
        Bundle args = new Bundle();
        args.putAll(defaultArgs);
        if (queryParams != null) {
            args.putAll(queryParams);
        }
        Bundle bundle = null;
        if (filterArgs != null) {
            bundle = new Bundle(filterArgs);
        }
        if (bundle != null) {
            args.putAll(bundle);
        }

        if (scanAction != null) {
            args.putString("view_loc", scanAction.getRawKey());
        }

        if (quickFilterArgs != null) {
            args.putAll(quickFilterArgs);
        }

        if (!TextUtils.isEmpty(encryptedCond)) {
            args.putString("enc_cond", encryptedCond);
        }

        // Game-channel builds never send platform_type, even when a filter bundle supplied it.
        if (ChannelConfig.getInstance().isGameChannel()) {
            args.remove("platform_type");
        }

        boolean useKeyword = false;
        if (currentProduct.getConfig().showKeywordSearch) {
            // A named search key wins over the word list, which is sent as a JSON array under
            // keyword_list. act becomes new_query only when a keyword is used, the new-query flag
            // is on and recommendation mode is off.
            if (searchKey != null && !TextUtils.isEmpty(searchKey.name)) {
                args.putString("keyword", searchKey.name);
                useKeyword = true;
            } else if (!CollectionUtils.isEmpty(searchWordList)) {
                String json = JsonBundleUtils.toJson(searchWordList);
                args.putString("keyword_list", json);
                useKeyword = true;
            }

            if (currentProduct.Config.isNewQuery.isTrue() && !UrlResolver.shouldRecommend(currentProduct.getConfig())) {
                if (useKeyword) {
                    args.putString("act", "new_query");
                }
            }
        }
        boolean hasAutoSelectServer = ServerIdHelper.INSTANCE.canAutoSelect(currentProduct);
        // Server arguments are chosen when server selection is shown or forced, or when the
        // product requires a server and no serverid has been merged yet.
        if (showSelectServer || currentProduct.Config.forceSelectServer.isTrue() ||
                (currentProduct.Config.mustSelectServerItem.isTrue() && TextUtils.isEmpty(args.getString("serverid")))) {
            try {
                int myServerId = currentProduct.getSelectedServer().getServerId();
                int selectServerId = currentProduct.getServerListStore().getSelectedServerType();
                //区服选择优先级高于我的默认区服
                JSONObject serverIdJson = ServerIdHelper.INSTANCE.getInfoJson(currentProduct);
                // Priority: own server with selection type 1 sets serverid (string or int per
                // config) and drops server_type and cross_buy_serverid. Then own server with empty
                // stored info on can-buy or cross-server products clears both and sets
                // cross_buy_serverid when can-buy is supported. Then stored server_type, serverid
                // (a zero id removes serverid), cross_buy_serverid. Then own server when
                // auto-select is off; otherwise serverid is removed.
                if (myServerId > 0 && selectServerId == 1) {
                    args.remove("server_type");
                    args.remove("cross_buy_serverid");
                    if (currentProduct.getConfig().getServerConfig().getUseStrServerId().isEnabled()) {
                        args.putString("serverid", String.valueOf(currentProduct.getSelectedServer().getServerId()));
                    } else {
                        args.putInt("serverid", myServerId);
                    }
                } else if (myServerId > 0 && serverIdJson.length() == 0 &&
                        (ServerIdHelper.isSupportCanBuyServer(currentProduct) || currentProduct.getServerAreaList().hasCrossServer())) {
                    args.remove("server_type");
                    args.remove("serverid");
                    if (ServerIdHelper.isSupportCanBuyServer(currentProduct)) {
                        args.putInt("cross_buy_serverid", myServerId);
                    }
                } else if (serverIdJson.has("server_type")) {
                    args.putString("server_type", serverIdJson.getString("server_type"));
                } else if (serverIdJson.has("serverid")) {
                    String serverIdStr = serverIdJson.getString("serverid");
                    if (!ServerIdHelper.isZeroServerId(serverIdStr)) {
                        args.putString("serverid", serverIdStr);
                    } else {
                        args.remove("serverid");
                    }
                } else if (serverIdJson.has("cross_buy_serverid")) {
                    args.putString("cross_buy_serverid", serverIdJson.getString("cross_buy_serverid"));
                } else if (myServerId > 0 && !hasAutoSelectServer) {
                    args.putInt("serverid", myServerId);
                } else {
                    args.remove("serverid");
                }
            } catch (Exception e) {
                if (currentProduct.getSelectedServer().getServerId() > 0 && !hasAutoSelectServer) {
                    args.putInt("serverid", currentProduct.getSelectedServer().getServerId());
                } else {
                    args.remove("serverid");
                }
            }
        }

        // With the V2 filter, a request that has quick filter args but no search_type takes both
        // act and search_type from the current searchType; then any search_type present is mapped
        // to its configured act URL.
        if (currentProduct.getConfig().isEquipFilterV2.isEnabled()) {
            if (quickFilterArgs != null && !args.containsKey("search_type")) {
                String url = currentProduct.getCachedConfig().getActByKey(searchType);
                if (!TextUtils.isEmpty(url)) {
                    args.putString("act", url);
                    args.putString("search_type", searchType);
                }
            }
            String tmpSearchType = args.getString("search_type");
            if (!TextUtils.isEmpty(tmpSearchType)) {
                String url = currentProduct.getCachedConfig().getActByKey(tmpSearchType);
                if (!TextUtils.isEmpty(url)) {
                    args.putString("act", url);
                }
            }
        }
        // Recommendation mode removes act entirely, overriding every act set above.
        if (UrlResolver.shouldRecommend(currentProduct.getConfig())) {
            args.remove("act");
        }

        if (null != filterActivityViewHolder) {
            filterActivityViewHolder.appendSelectActions(args, filterActions);
        }

        // cross_buy_serverid excludes serverid, and server_type excludes all server ids, so at
        // most one server form reaches the request.
        if (args.containsKey("cross_buy_serverid")) {
            args.remove("serverid");
        }
        if (args.containsKey("server_type")) {
            ServerIdHelper.removeServerIds(args);
        }
        boolean isInPhoneChoice = false;
        // When the current kindId's node says it cannot be cross-bought, cross-server keys are
        // dropped and the own server id is used when positive. No kind found, including while
        // kinds is null, leaves the args alone.
        Kind findKind = findKind(kinds);  //跨区参数以当前kindId为准
        if (findKind != null) {
            isInPhoneChoice = !findKind.can_cross_buy;
        }
        if (isInPhoneChoice) {
            args.remove("cross_buy_serverid");
            args.remove("server_type");
            if (currentProduct.getSelectedServer().getServerId() > 0) {
                args.putInt("serverid", currentProduct.getSelectedServer().getServerId());
            }
        }

        // The URS-selected server is added whenever one is stored and the product enables that
        // selection.
        if (currentProduct.getServerInfoStore().getServerId() > 0 && currentProduct.getConfig().isUrsServerSelectEnabled()) {
            args.putInt("urs_selected_serverid", currentProduct.getServerInfoStore().getServerId());
        }

        return args;
    }

    /*
    在kind树中查找与当前kindId匹配的kind
     */
    private Kind findKind(List<Kind> kinds) {
        // Depth-first, parent before children, returning the first node whose kindid equals
        // kindId. Example: in [A(1,[B(5)]), C(5)] with kindId 5, B is returned before C. A null or
        // empty list returns null.
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{kinds}, argTypes, this, thunder, false, 13122)) {
                return (Kind) ThunderUtil.drop(new Object[]{kinds}, argTypes, this, thunder, false, 13122);
            }
        }
        ThunderUtil.canTrace(13122);
        if (CollectionUtils.isEmpty(kinds)) {
            return null;
        }
        for (Kind kind : kinds) {
            if (kind.kindid == kindId) {
                return kind;
            }
            Kind resultKind = findKind(kind.childs);
            if (resultKind != null) {
                return resultKind;
            }
        }
        return null;

    }

    /**
     * Any failed page stops the timing; only a failed first page (page 0) shows the reload view.
     */
    public void onLoadError(int page) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 13101)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 13101);
                return;
            }
        }
        ThunderUtil.canTrace(13101);
        trackerHelper.stop();
        if (page == 0) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    /******************************************* 跳转搜索页 **********************************************/
    public void openSearch() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13110)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13110);
                return;
            }
        }
        ThunderUtil.canTrace(13110);
        // Passes traffic info to the search page before launching it with the current key, word
        // list and search type; the result comes back under request code 28.
        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(EquipListActivity.this, "f_search");

        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("key_is_return_word", true);
        intent.putExtra("key_search_word", searchKey);
        intent.putStringArrayListExtra("key_search_word_list", searchWordList);
        intent.putExtra("key_search_type", searchType);

        startActivityForResult(intent, 28);
    }

    /*****************************************活动结果处理****************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13124)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13124);
                return;
            }
        }
        ThunderUtil.canTrace(13124);
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 4 role registered, 5 filter screen, 6 finish this page, 20 and 257 clear
        // server keys, 28 search screen. Every branch except 6 ends with a reload when the result
        // is RESULT_OK.
        switch (requestCode) {
            case 4: //注册角色
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("role");
                    Role role = GsonHolder.getGson().fromJson(result, Role.class);
                    listLayout.onRoleChanged(role);
                }
                break;
            case 5:  //筛选页回调
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The filter screen may return its own scan action; otherwise LIST_FILTER is used.
                if (data.getParcelableExtra("key_scan_action") != null) {
                    scanAction = data.getParcelableExtra("key_scan_action");
                } else {
                    scanAction = ScanAction.LIST_FILTER;
                }
                if (listLayout == null) {
                    return;
                }
                // A filter result turns off last-sort reuse and history conditions, including the
                // stored app setting, so the new filter is not mixed with remembered ones.
                listLayout.setUseLastSort(false);
                listLayout.setUseHistoryConditions(false);
                AppSettings.getInstance().useHistoryConds.setValue(false);
                // V2 results replace queryParams and quickFilterArgs with null, so the returned
                // filterArgs alone drives the next request. The legacy screen returns under
                // filter_args and either applies its server_type to the stored server info or
                // clears that info.
                if (currentProduct.getConfig().isEquipFilterV2.isEnabled()) {
                    quickFilterArgs = null;
                    queryParams = null;
                    fairShowEntrance = false;
                    listLayout.setScanAction(scanAction);
                    filterArgs = data.getBundleExtra("key_filer_args");
                    // Runs before refreshList so a changed search type resets the sort order
                    // before the reload.
                    updateSearchType();
                    refreshList();

                } else {
                    filterArgs = data.getBundleExtra("filter_args");
                    if (filterArgs != null && filterArgs.containsKey("server_type")) {
                        ServerIdHelper.INSTANCE.applyServerType(currentProduct, filterArgs);
                    } else {
                        ServerIdHelper.INSTANCE.resetInfoJson(currentProduct);
                    }
                    updateSearchType();
                    refreshList();
                    // The legacy filter button shows as on whenever the returned filter bundle has
                    // any key.
                    listLayout.setFilterButtonOn(filterArgs != null && filterArgs.keySet().size() != 0);
                }

                showCrossBuyTip();
                refreshFilterBar();
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 20:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Removes server keys from the query, filter and quick-filter bundles, then
                // reloads and resets the compare selection.
                clearFilterArgs();
                refreshList();
                listLayout.resetCompare();
                break;
            case 28:  //商品搜索页
                if (resultCode != RESULT_OK) {
                    break;
                }
                searchKey = data.getParcelableExtra("key_search_word");
                searchWordList = data.getStringArrayListExtra("key_search_word_list");

                // The search page may return its own scan action; otherwise LIST_SEARCH is used.
                scanAction = data.getParcelableExtra("key_scan_action");
                if (scanAction == null) {
                    scanAction = ScanAction.LIST_SEARCH;
                }
                listLayout.setScanAction(scanAction);

                if (!CollectionUtils.isEmpty(searchWordList)) {
                    listLayout.getLayoutKeywordsHelper().setKeywords(UrlUtils.joinNonEmpty(searchWordList, "/"));
                } else if (searchKey != null) {
                    listLayout.getLayoutKeywordsHelper().setKeywords(searchKey.name);
                }

                // The filter bundles are emptied in place rather than set to null, and searchType
                // is dropped, so the search result is queried without earlier filters.
                if (quickFilterArgs != null) {
                    quickFilterArgs.clear();
                }
                if (filterArgs != null) {
                    filterArgs.clear();
                }
                if (queryParams != null) {
                    queryParams.clear();
                }
                searchType = null;
                // isMoneyEntrance is fixed into EquipListLayoutWithOrderHeader at construction, so
                // leaving the money entrance rebuilds the whole content view instead of reloading
                // the list.
                if (isMoneyEntrance) {
                    isMoneyEntrance = false;
                    initContentView();
                } else {
                    refreshList();
                }
                break;
            case 257:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Like request 20, but the scan action becomes LIST_FILTER and the product's
                // stored server state is also cleared.
                scanAction = ScanAction.LIST_FILTER;
                clearFilterArgs();
                ServerIdHelper.clearServerState(currentProduct);
                refreshList();
                break;
            default:
                break;
        }
    }

    /**
     * 更新当前搜索类型
     */
    private void updateSearchType() {
        // Only resets the list's sort order when the returned filter's search_type is non-empty
        // and differs from searchType; searchType itself is not assigned here.
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13125)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13125);
                return;
            }
        }
        ThunderUtil.canTrace(13125);
        if (filterArgs == null) return;
        String newSearchType = filterArgs.getString("search_type");
        if (TextUtils.isEmpty(newSearchType)) return;
        if (!newSearchType.equals(searchType)) {
            if (listLayout != null) {
                listLayout.resetOrderBy();
            }
        }
    }

    /**
     * Removes only server keys, and only from queryParams, filterArgs and quickFilterArgs; other
     * filter keys and serverArgs are kept.
     */
    private void clearFilterArgs() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13123)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13123);
                return;
            }
        }
        ThunderUtil.canTrace(13123);
        if (null != queryParams) {
            ServerIdHelper.removeAllServerKeys(queryParams);
        }
        if (null != filterArgs) {
            ServerIdHelper.removeAllServerKeys(filterArgs);
        }
        if (null != quickFilterArgs) {
            ServerIdHelper.removeAllServerKeys(quickFilterArgs);
        }
    }

    /*****************************************其他优化****************************************/
    private static void hideView(final View tips_content) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{tips_content}, argTypes, null, thunder, true, 13131)) {
                ThunderUtil.dropVoid(new Object[]{tips_content}, argTypes, null, thunder, true, 13131);
                return;
            }
        }
        ThunderUtil.canTrace(13131);
        tips_content.setVisibility(View.GONE);
    }

    /**
     * Fades the view to transparent over 1000 ms. The view stays laid out until hideView sets it
     * GONE.
     */
    private static void fadeOutView(final View tips_content) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{tips_content}, argTypes, null, thunder, true, 13132)) {
                ThunderUtil.dropVoid(new Object[]{tips_content}, argTypes, null, thunder, true, 13132);
                return;
            }
        }
        ThunderUtil.canTrace(13132);
        tips_content.animate().alpha(0f).setDuration(1000L);
    }

    /**
     * Hides the tip and stores noShowCanBuyTip as true, which makes later showCrossBuyTip calls
     * hide the tip when the config allows it.
     */
    private static void hideTipsView(View tips_content, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{tips_content, v}, argTypes, null, thunder, true, 13133)) {
                ThunderUtil.dropVoid(new Object[]{tips_content, v}, argTypes, null, thunder, true, 13133);
                return;
            }
        }
        ThunderUtil.canTrace(13133);
        tips_content.setVisibility(View.GONE);
        AppSettings.getInstance().noShowCanBuyTip.setValue(true);
    }

    /**
     * Assigned in initView after the scroll listeners are registered; those listeners toggle its
     * visibility.
     */
    private ImageView returnToTopButton;

    @Override
    protected void onDestroy() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 13130)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 13130);
                return;
            }
        }
        ThunderUtil.canTrace(13130);
        // After the base teardown, the product's tracing scene is finished, the page timer is
        // stopped and the AI trade cache is cleared.
        super.onDestroy();
        TracingHelper.INSTANCE.finishScene(currentProduct.getIdentifier());
        trackerHelper.stop();

        AiTradeBusiness.INSTANCE.clearCache();
    }
}
