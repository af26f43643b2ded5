/*
 * Shows a paged list of items for sale and rebuilds its request whenever the keyword, advanced
 * filters, quick filter bar, sort order, sale-state choice, server choice or tab changes. onCreate
 * reads the intent, picks one of three layouts in initContentView and starts loadEquipList.
 * loadEquipList turns buildSearchArgs into a request for either the classic list adapter
 * (filterTracker) or, in video card mode, the card loader (equipLoader). Each first page reaches
 * renderFirstPage, which binds the sort header, filter bar, coin panel and tips; later changes
 * call resetState to reload. Shared state lives in extras, serverTypeInfo, scanAction and the two
 * search type fields, and most methods open with the Thunder hook check.
 */
package com.netease.xyqcbg.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.UiStyleManager;
import com.netease.cbg.common.UserScopedStore;
import com.netease.cbg.compat.EquipLauncher;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.dialog.MoreOptionPopup;
import com.netease.cbg.fragment.WjdEquipFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CbgViewPool;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.aimessage.AiTradeBusiness;
import com.netease.cbg.module.aimessage.AiTradeEquipListHost;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.module.equiplist.PetPeiziViewHolder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.setting.GlobalSettings;
import com.netease.cbg.util.EquipListHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.JsonLogicUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.SpannableTextHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.util.ViewFactoryUtil;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.viewholder.common.DataLoadingViewHolder;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.web.WebLifecycleHook;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.AnimatorStartListener;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.cbg.adapter.BuyCoinOptionAdapter;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.dialog.FormTypeDialog;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.fragments.XyqPkEquipListFragment;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.cbg.models.CoinOption;
import com.netease.cbg.viewholder.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;
import com.netease.xyqcbg.widget.FilterView;
import account.login.AdPopupManager;
import account.login.EquipCollectCache;
import account.login.EquipHelper;
import account.login.SearchConditionConfig;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;
import app.collect.EquipListLoader;
import app.collect.PagedListLoader;
import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.config.DeepseekFilterConfig;
import app.darkmode.DarkModeManager;
import app.equip.inquiry.EquipInquiryListRenderer;
import app.event.BaseLogEvent;
import app.exposure.ExposureTracker;
import app.ext.DimensionExtKt;
import app.garralin.CoinPurchase;
import app.garralin.SearchTypeBuilder;
import app.setting.GuideSetting;
import app.setting.SettingsHolder;
import app.viewholder.ViewHolderFactory;
import app.webhook.InnerActionBase;
import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;
import dranera.MainThreadErrorCatcher;
import com.netease.cbg.common.ProductContext;
import io.jaegertracing.internal.JaegerSpan;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.Unit;
import listener.ItemClickListener;
import listpaging.FlowListHelper;
import monitor.ListMonitor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.netease.cbgbase.utils.ResourceUtil;
import servertime.ServerTime;
import tracking.ClickEvent;
import com.netease.cbg.viewholder.newhome.HomeEquipViewBinder;

/**
 * Implements the row click callback of the classic list adapter, the click listener for the quick
 * buy header buttons, the OrderCache callbacks used in coin mode, and the height measurer of the
 * tab ViewPager. Inner listeners reach private members through the static accessors at the end of
 * the class, passing this activity as their first argument, so renaming a field also means
 * checking those accessors.
 */
public class EquipListActivity
    extends CbgBaseActivity
    implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener,
    OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener
{
    // Hotfix hook: when set, an installed patch may take over a method's body.
    public static Thunder hotfixThunder;
    /**
     * Empty-result panel from layout_empty. showEmptyView fills its icon, tip, subtitle and
     * subscribe texts and toggles it together with emptyCover; its sub-views are looked up from it
     * once in initViews.
     */
    private View emptyLayout;
    /**
     * Collect-state cache, created in onCreate after the first load has been started. Each loaded
     * page is added to it, renderFirstPage clears it, and when a list scroll settles with entries
     * pending it loads the visible range; its change listener makes the classic list show its
     * load-failed state.
     */
    private EquipCollectCache listPresenter;
    /**
     * Quick filter bar under the search box. It holds the short condition list, the search type
     * chips, the server switch and the video filter, and the video filter together with
     * isFlowRecyclerEnabled selects the card list.
     */
    private SearchFilterBar filterPresenter;
    /**
     * layout_selected_title. loadEquipList hides it at the start of every load, and loadBestEquips
     * shows it again as the title of the best-item rows; the accessor getBestEquipTitle returns
     * this field.
     */
    private View contentView;
    /**
     * Web view of list tab 1. switchListTab creates it on the first visit to that tab and reuses
     * it later, pushing the current filter args to it with the cbg:update_filter_args event.
     */
    private BaseWebView deepseekWebView;
    private View buyHelpView;
    private ImageView emptyIcon;
    /**
     * Filter-confirm bundle waiting for switchListTab. That method applies it on either tab and
     * then sets it back to null together with pendingServerInfo, so pending args never outlive one
     * switch.
     */
    private Bundle pendingArgs;
    private TextView searchBox;
    /**
     * Server choice used for the server request args, the filter bar's server mode and the
     * serverid of the superquery JSON. It may come from the intent; otherwise initServerTypeInfo
     * derives it from the product's server settings.
     */
    private ServerTypeInfo serverTypeInfo;
    private ServerTypeInfo pendingServerInfo;
    /**
     * Holds the advanced filter as its END drawer. It starts locked closed, is opened only in
     * code, and its listener unlocks it while open and locks it again on close.
     */
    private DrawerLayout drawerLayout;
    /**
     * divider_filter, shown with countText by showFilterPanel when the response carries an advance
     * search type and hidden by hideTipViews when it does not.
     */
    private View filterContainer;
    private TextView emptyTipText;
    private View bottomPanel;
    /**
     * Floating web ad attached to the window's decor view by initAdvertiseWebView.
     * updateWebViewVisibility shows it only when both advertiseVisible and advertiseLoaded are
     * true.
     */
    private CustomWebView advertiseWebView;
    /**
     * Classic list used outside video card mode. Its page number goes into the superquery JSON,
     * and its first and last visible positions drive collect-state loading.
     */
    private FlowListView flowListView;
    private TextView emptySubtitle;
    /**
     * Two-column card list used when isFlowRecyclerEnabled and the video filter are both on; it
     * stays null when the layout lacks flow_recyclerview_equip, which several callers check.
     */
    private FlowRecyclerView flowRecyclerView;
    private TextView hintText;
    /**
     * Adapter of the card list, built in initEquipList. It stays null while card mode was never
     * set up, which refreshListData checks before passing the ScanAction on.
     */
    private EquipCbgMultiTypeAdapter equipAdapter;
    private ImageView advertiseClose;
    /**
     * Pager that connects the card list to equipLoader; loadEquipList refreshes it and
     * buildSuperQueryJson reads its current page in card mode.
     */
    private FlowListHelper<Equip> equipPager;
    private View advertiseView;
    private TextView rewriteQueryText;
    /**
     * Sort header controller. Its order string becomes order_by in buildSearchArgs and query_order
     * in the superquery JSON, and a sort on collect_num makes rows show the collect count text.
     */
    private SortHeaderController conditionHolder;
    /**
     * Coin amount grid of coin mode. Its alpha follows the app bar collapse in initBuyCoinViews,
     * fading out as the bar scrolls away.
     */
    private GridView coinGrid;
    /**
     * Advanced filter shown in the drawer. Its getArgs decides which request params count as
     * conditions in syncFilterArgsToWeb, and it is configured per mode in initViews.
     */
    private AdvancedFilterView advancedFilterView;
    private String kindName;
    private AppBarLayout appBarLayout;
    /**
     * Kind id from the intent. It is sent as kindid when there is no keyword and no extras, seeds
     * extras on the first advanced condition, and is used by getSearchKeyword when there is no
     * parent kind.
     */
    private String kindId;
    private View buyCoinTipLayout;
    private String parentKindId;
    /**
     * Adapter of coinGrid; updateCoinOptions refills it with the options and the selected storage
     * and then notifies it.
     */
    private BuyCoinOptionAdapter buyCoinAdapter;
    private String searchKeyword;
    /**
     * Unit label under the coin grid. initBuyCoinViews turns it into an expand button once the app
     * bar is almost fully collapsed; the accessor getExpandButton returns this field.
     */
    private TextView coinLabel;
    private TextView buyCoinTipText;
    /**
     * Builds the coin options for a storage count and reports the amount the user picks, which
     * initBuyCoinViews feeds back into updateCoinOptions.
     */
    private CoinPurchase coinOptionHelper;
    /**
     * Title passed to canAllServersBuy when deciding on the intro bar; applySearchArgs clears it.
     */
    private String searchTypeTitle;
    private Bundle initialArgs;
    private String lastSearchSource;
    /**
     * Set from show_wjd_equip in the intent and changed by applyServerInfo. Together with one of
     * the two overall wjd search types it picks the tabbed layout, and while true setupFilterView
     * does not let the toolbar scroll.
     */
    private boolean isRefreshing;
    /**
     * Source tag for clicks and tracking. Its raw key is sent as view_loc in every request, and
     * refreshListData copies it into both list adapters, so it must be updated before a reload
     * that should carry it.
     */
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    /**
     * Superquery JSON built by openEquipDetail each time a detail page opens and passed on as
     * key_scan_value.
     */
    private String pageSource;
    /**
     * Search type chips last chosen on the filter bar; putSearchTypeArgs turns them into query
     * params on every request.
     */
    private List<SearchType> searchTypes;
    /**
     * Search type from the intent, or query when missing. The tabs, applySearchArgs and the
     * accessor setSearchType change it.
     */
    private String searchType;
    /**
     * Set from key_show_gold_hall. When true the request sends view_loc reco_gold_hall,
     * changeScanAction leaves scanAction alone, and an empty result hides the best-items title
     * instead of loading best items.
     */
    private boolean hasAdvertise;
    /**
     * selected_equip_container, which holds the best-item rows shown on an empty result (accessor
     * getBestEquipLayout).
     */
    private ViewGroup contentContainer;
    /**
     * Header at layout_type_quick_buy. The close button animates it away, the coin branch of
     * renderFirstPage hides it, and the buy-helper branch shows it unless it was closed; the
     * accessor getCoinPanel returns it.
     */
    private View headerView;
    /**
     * layout_top_closable_tip, which shows the first matching tip from updateTopClosableTip and
     * has its own close button.
     */
    private View bottomView;
    /**
     * True when the form type dialog selected the bargain item; buildSearchArgs then adds
     * can_bargain=1 to the request.
     */
    private boolean canBargain;
    /**
     * Set from key_is_peizi; isPageRestored returns it. When true the pet peizi chooser, the pet
     * filter config and pinned header rows are used.
     */
    private boolean isPaused;
    /**
     * Coin mode. It picks the coin layout, hides the quick filter bar, registers with OrderCache
     * and turns on reverse loading. It comes from show_quick_buy, whose default is whether the
     * kind id is 23, or from isDreamCoinSearch on the keyword.
     */
    private boolean isSearching;
    /**
     * Loader of the card list in video card mode; its first page goes through renderFirstPage just
     * like the classic list.
     */
    private PagedListLoader<Equip> equipLoader;
    /**
     * Main adapter behind flowListView. It also holds the request that loadNotSplitEquip copies
     * and the recommended items that openEquipDetail uses to classify clicks.
     */
    private RecommendEquipListAdapter filterTracker;
    /**
     * True when the form type dialog selected the public-notice item or the intent set
     * key_is_fair_show. Outside role search buildSearchArgs then sends pass_fair_show=0.
     */
    private boolean hasPendingRefresh;
    private TextView filterCountText;
    /**
     * Activity filter chips built from each first page by bindFilterActivity; appendSelectActions
     * adds the chosen filterActions to the request.
     */
    private FilterActivityViewHolder filterViewHolder;
    /**
     * Sort arrow iv_sort_arrow, rotated by startRotateAnimation when the form type dialog opens
     * and closes.
     */
    private ImageView refreshIcon;
    private RotateAnimation rotateAnim;
    /**
     * Pet peizi chooser, created on first use in peizi mode by updatePetPeiziView.
     */
    private PetPeiziViewHolder petHolder;
    private TabLayout tabLayout;
    private TextView firstTabText;
    /**
     * ViewPager of the two tab fragments; measureWrapHeight sizes it from its current page.
     */
    private WrapContentViewPager viewPager;
    private TextView secondTabText;
    private View tabContainer;
    private TextView thirdTabText;
    /**
     * Holds the equip and lingshi fragments; measureWrapHeight returns 0 while it has none.
     */
    private ListFragmentAdapter fragmentAdapter;
    private View filterButton;
    private View sortButton;
    /**
     * Search type taken from the last response's advance_search_type. It chooses the filter
     * config, the short filter labels, whether compare is offered and whether fair-show is sent.
     */
    private String advanceSearchType;
    /**
     * Read through isRequestPending; while true, onPageParsed does not mark items for the
     * cross-buy guide.
     */
    private boolean hasPendingLoad = false;
    /**
     * When true, requests go to the protected items path, the filter bar's server-only flag is not
     * updated, and the filter step of renderFirstPage only reloads kinds.
     */
    private boolean hasPendingPage = false;
    /**
     * Search keyword, sent as keyword. A non-empty value marks the adapter as subscribed, prefills
     * the search page and sets the search box text.
     */
    private String titleOverride = null;
    /**
     * Advanced filter args merged into each request. Null means no advanced filter is active, so
     * buildSearchArgs builds from search_type, kindid and intent extras instead.
     */
    private Bundle extras = null;
    /**
     * Chooses the keyword-specific empty texts in showEmptyView, which resets it after each use;
     * the search page also reads it to decide on key_is_return_word.
     */
    private boolean hasSearchWord = false;
    private boolean enableLoadStat = false;
    /**
     * Random id per activity instance, sent as inlist_id so all load stats of one list can be
     * grouped.
     */
    private String listId = UUID.randomUUID().toString();
    /**
     * Lets the first page-1 stat be reported as default and later page-1 stats as reload.
     */
    private boolean firstLoad = true;
    /**
     * Index selected in the form type dialog. showFormTypeDialog recomputes it from canBargain and
     * hasPendingRefresh each time the dialog opens.
     */
    private int loadedPage = 0;
    private boolean isRoleSearch = false;
    /**
     * Short filter conditions now shown on the filter bar; refreshFilterConditions clears and
     * refills it.
     */
    private ArrayList<BaseCondition> activeConditions = new ArrayList<>();
    /**
     * The intro bar is shown only while this is true; showIntroView and applyServerInfo clear it.
     */
    private boolean isFirstLoad = true;
    /**
     * Copy of coin mode. onActivityResult compares a new keyword's coin mode against it and
     * rebuilds the layout when they differ.
     */
    private boolean hasSearchKeyword = false;
    private boolean isCoinVisible = false;
    // -1 means the available storage has not been loaded yet
    private long availableStorage = -1L;
    private boolean filterLoaded = false;
    private boolean hasFilterChanged = false;
    /**
     * Activity filters the user switched on; onFilterActionClicked adds or removes one per tap and
     * reloads.
     */
    private List<FilterAction> filterActions = new ArrayList<>();
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    /**
     * The overall search type whose kind filters are kept. When searchType becomes the other
     * overall type, renderFirstPage and buildSearchArgs drop kindid, level, equip_level and
     * equip_type.
     */
    private String defaultEquipSearch = "overall_wjd_equip_search";
    private boolean isOverallEquipSearch = false;
    private boolean isOverallLingshiSearch = false;
    /**
     * Set by the filter bar's server switch and by the intent's key_open_from_all_category.
     * buildSearchArgs reads it to keep the kind filters, and buildRequest clears it afterwards, so
     * it affects one request.
     */
    private boolean isRegionChanged = false;
    /**
     * Not-split mode, from key_equip_list_type_not_split; isFromRecommend returns it.
     */
    private boolean isCoinChanged = false;
    /**
     * Shown list tab: 1 is the web tab, 2 the normal list, and -1 until switchListTab has set one.
     */
    private int currentPage = -1;
    /**
     * First visible list position, written by both scroll listeners through
     * setFirstVisiblePosition and setListScrollIndex and passed to the compare page.
     */
    private int pageCount = 0;
    /**
     * Receives the two broadcasts registered in registerReceiver; onDestroy unregisters it.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        public static Thunder hotfixThunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            Thunder thunder = hotfixThunder;
            if (thunder != null) {
                Class[] types = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, types, this, thunder, false, 23680)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, types, this, hotfixThunder, false, 23680);
                    return;
                }
            }
            ThunderUtil.canTrace(23680);
            String action = intent.getAction();
            // Once the login is invalid the collect states are stale, so the cache is cleared and
            // refilled for what is on screen; the end passed is one past the last visible
            // position.
            if (ActionBroadcasts.loginStatusInvalidAction.equals(action)) {
                EquipListActivity.getListPresenter(EquipListActivity.this).clear();
                EquipListActivity.getListPresenter(EquipListActivity.this)
                        .loadRange(EquipListActivity.this.getContext(),
                        EquipListActivity.getFlowListView(EquipListActivity.this).getListView().getFirstVisiblePosition(),
                        EquipListActivity.getFlowListView(EquipListActivity.this).getListView().getLastVisiblePosition() + 1);
            } else if (ActionBroadcasts.deprecatedOrderInvalid.equals(action)
                    && EquipListActivity.shouldRefreshOnResume(EquipListActivity.this)) {
                EquipListActivity.refreshOrders(EquipListActivity.this);
            }
        }
    };
    /**
     * Set by both filter-confirm paths. On tab 2 it makes switchListTab apply the pending args or
     * reload, and is cleared there; on tab 1 it stays set.
     */
    private boolean hasPendingServer = false;
    /**
     * Set by both filter-confirm paths. On tab 1 it makes switchListTab apply the args and create
     * or update the web view once, then it is cleared.
     */
    private boolean hasPendingArgs = false;
    /**
     * Set true when the card list's first page arrives, through the accessor setRefreshing.
     */
    private boolean advertiseVisible = false;
    /**
     * Set true by the float ad page's business_ready action through the accessor
     * setHasPendingRefresh, and back to false at each classic-list load.
     */
    private boolean advertiseLoaded = false;
    /**
     * Adds a recommendation next to the item the user opened; onEquipClick feeds it and onResume
     * lets it insert.
     */
    private final RecommendInserter dataSource = new RecommendInserter(new EquipListDataAdapter(this));
    /**
     * Click handler of the best-item rows from renderEquipList, which store the item under the
     * list_item_equip_new layout id and the ScanAction as the plain tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder hotfixThunder;

        @Override
        public void onClick(View v) {
            Thunder thunder = hotfixThunder;
            if (thunder != null) {
                Class[] types = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 22646)) {
                    ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 22646);
                    return;
                }
            }
            ThunderUtil.canTrace(22646);
            Equip equip = (Equip) v.getTag(com.netease.cbg.R.layout.list_item_equip_new);
            ScanAction scanAction = (ScanAction) v.getTag();
            EquipHelper.openEquipDetail(EquipListActivity.this.getContext(), equip, scanAction);
        }
    };
    /**
     * Toolbar action keys in display order, rebuilt by updateActionButtons. The more popup in
     * setupToolbar shows the entries from index 2 on.
     */
    private final List<String> filterTags = new ArrayList<>();
    private TextView countText;
    private View emptyView;

    /**
     * layout_tips_content, the intro bar faded in by showIntroView and out by fadeOutBottomBar;
     * the can-buy tip close button hides it.
     */
    private View bottomBar;
    /**
     * Extra query params parsed from the intent JSON, copied as strings into every request before
     * any other args so later args override them.
     */
    private Bundle extraArgs;
    /**
     * Set once the quick buy header is closed, so renderFirstPage does not show it again.
     */
    private boolean coinPanelHidden;
    /**
     * Text of the form type button, set to the label the user chose.
     */
    private TextView priceHint;


    private static final String SEARCH_TYPE_LINGSHI_EQUIP = "overall_wjd_lingshi_search";
    private static final String SEARCH_TYPE_WJD_EQUIP = "overall_wjd_equip_search";
    private TextView actionText;
    private TextView descText;
    private ImageView bannerImage;
    /**
     * Encrypted condition from the intent, sent unchanged as enc_cond.
     */
    private String encCond;
    private String equipType;
    /**
     * Material list flag from the intent. When true the request uses the current server and drops
     * cross_buy_serverid; the filter bar's server switch clears it.
     */
    private boolean isMaterialType;
    /**
     * Sent as hide_yuanshen only in the default branch of buildSearchArgs, when there is neither
     * keyword nor extras.
     */
    private String hideYuanshen;
    private TextView createSubscribeText;
    /**
     * ll_container, shown and hidden together with emptyLayout.
     */
    private View emptyCover;

    /**
     * Rotates the sort arrow around its own center over 300 ms. Fill-after keeps the end angle,
     * and clearing the old animation first lets a new rotation replace one still running.
     * openSortPanel turns it from 0 to 180 and the dialog's dismiss turns it back.
     */
    private void startRotateAnimation(float fromDegrees, float toDegrees) {
        if (hotfixThunder != null) {
            Class[] types = {float.class, float.class};
            if (ThunderUtil.canDrop(new Object[]{new Float(fromDegrees), new Float(toDegrees)}, types, this,
                    hotfixThunder, false, 23356)) {
                ThunderUtil.dropVoid(new Object[]{new Float(fromDegrees), new Float(toDegrees)}, types, this,
                        hotfixThunder, false, 23356);
                return;
            }
        }
        ThunderUtil.canTrace(23356);
        rotateAnim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300L);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.setFillAfter(true);
        refreshIcon.clearAnimation();
        refreshIcon.startAnimation(rotateAnim);
    }

    /**
     * Confirm from the advanced filter for the normal list. It stores the args and server as
     * pending and shows tab 2, where switchListTab applies them with a reload.
     */
    private void applyServerArgs(Bundle bundle, ServerTypeInfo serverInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverInfo}, types, this, thunder, false, 23381)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverInfo}, types, this, hotfixThunder, false, 23381);
                return;
            }
        }
        ThunderUtil.canTrace(23381);
        hasPendingServer = true;
        hasPendingArgs = true;
        pendingArgs = bundle;
        pendingServerInfo = serverInfo;
        switchListTab(2);
    }

    /**
     * Binds the floating ad from config to advertiseView, or hides the view when there is none.
     */
    private void refreshAdvertise() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23272)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23272);
            return;
        }
        ThunderUtil.canTrace(23272);
        Advertise advertise = currentProduct.getConfigLoader().getEquipListActivity();
        if (advertise != null) {
            advertiseView.setVisibility(View.VISIBLE);
            advertiseView.setOnClickListener(view -> onAdvertiseClicked(advertise, view));
            ExposureTracker.getInstance().setExposureTarget(advertiseView, advertise);
            AdHelper.bindAdView(advertiseView, advertise);
            AdHelper.bindAdTag(advertiseView, advertise);

            // The exposure is counted right away because the view was just made visible; the tag
            // read back is the one setExposureTarget stored.
            if (advertiseView != null && advertiseView.getVisibility() == View.VISIBLE) {
                Object object = advertiseView.getTag(com.netease.cbg.R.id.TAG_TRACKER_EXPOSURE_TARGET);
                if (object instanceof Advertise) {
                    EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure((Advertise) object));
                }
            }
            // Counts this show against the current display name.
            advertise.recordShowOneTime(LoginInformation.getCurrentDisplayName());
        } else {
            advertiseView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a filter bundle as the new extras, adopts its search_type for both type fields, drops
     * the search type title and reloads.
     */
    private void applySearchArgs(Bundle args) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, types, this, thunder, false, 23313)) {
                ThunderUtil.dropVoid(new Object[]{args}, types, this, hotfixThunder, false, 23313);
                return;
            }
        }
        ThunderUtil.canTrace(23313);
        extras = args;
        if (args.containsKey("search_type")) {
            searchType = advanceSearchType = args.getString("search_type");
        }
        searchTypeTitle = null;
        resetState();
    }

    /**
     * Confirm from the drawer's web-tab button: the same as applyServerArgs but showing tab 1.
     * hasPendingServer stays set there, so a later switch to tab 2 reloads the normal list even
     * though the pending args were already consumed.
     */
    private void applyServerArgsDeferred(Bundle bundle, ServerTypeInfo serverInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverInfo}, types, this, thunder, false, 23380)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverInfo}, types, this, hotfixThunder, false, 23380);
                return;
            }
        }
        ThunderUtil.canTrace(23380);
        hasPendingServer = true;
        hasPendingArgs = true;
        pendingArgs = bundle;
        pendingServerInfo = serverInfo;
        switchListTab(1);
    }

    /**
     * Posts the not-split load to the main handler, so it runs after the current rendering pass,
     * and only for white-listed search types outside not-split mode.
     */
    private void scheduleRefresh() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23326)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23326);
            return;
        }
        ThunderUtil.canTrace(23326);
        if (isSearchTypeAllowed(advanceSearchType)) {
            ThreadUtils.getMainHandler().post(() -> loadNotSplitEquip());
        }
    }

    /**
     * A keyword search starts clean: it drops extras and the sort order and reloads, so the
     * request carries the keyword without advanced filters.
     */
    private void setTitleText(String title) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, types, this, thunder, false, 23312)) {
                ThunderUtil.dropVoid(new Object[]{title}, types, this, hotfixThunder, false, 23312);
                return;
            }
        }
        ThunderUtil.canTrace(23312);
        searchBox.setText(title);
        titleOverride = title;
        extras = null;
        conditionHolder.clearSortOrder();
        resetState();
    }

    /**
     * The back arrow of the filter view closes the drawer.
     */
    private void onRefreshClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 23379)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 23379);
                return;
            }
        }
        ThunderUtil.canTrace(23379);
        closeFilterDrawer();
    }

    /**
     * Asks the server for the available storage of type 3 and shows coin options when the value
     * changed. Errors are only logged, leaving the panel as it was.
     */
    private void loadStorageCount() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23333)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23333);
            return;
        }
        ThunderUtil.canTrace(23333);
        Bundle params = new Bundle();
        params.putString("storage_type", "3");

        currentProduct.getHttpClient().request("user_trade.py?act=get_available_storage_num",
                UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), false) {
                    public static Thunder hotfixThunder;

                    @Override
                    protected void onError(ApiResponse error) {
                        Thunder thunder = hotfixThunder;
                        if (thunder != null) {
                            Class[] types = {ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, types, this, thunder, false, 22656)) {
                                ThunderUtil.dropVoid(new Object[]{error}, types, this, hotfixThunder, false, 22656);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22656);
                        LogHelper.w("error-->" + error);
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        Thunder thunder = hotfixThunder;
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 22655)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, hotfixThunder, false, 22655);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22655);
                        // available_num is divided by 10000 with integer division, e.g. 125000
                        // becomes 12; a missing field gives 0.
                        long availableValue = result.optLong("available_num") / 10000L;
                        // Only a changed value rebuilds the options. The field starts at -1, so a
                        // first answer of 0 or more counts as a change.
                        if (EquipListActivity.getAvailableStorage(EquipListActivity.this) != availableValue) {
                            EquipListActivity.setAvailableStorage(EquipListActivity.this, availableValue);
                            EquipListActivity.showCoinOptions(EquipListActivity.this, availableValue);
                        }
                    }
                });
    }

    /**
     * The float ad shows only once its page reported business_ready and the list has loaded.
     */
    private void updateWebViewVisibility() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23316)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23316);
            return;
        }
        ThunderUtil.canTrace(23316);
        if (advertiseWebView != null) {
            advertiseWebView.setVisibility(advertiseVisible && advertiseLoaded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs when the filter view is created. If the intent asked for advanced params to be synced,
     * the view restores extras and server, and the flag is cleared so this happens once.
     */
    private void restoreFilterArgs() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23378)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23378);
            return;
        }
        ThunderUtil.canTrace(23378);
        if (filterLoaded) {
            advancedFilterView.restoreArgs(extras, serverTypeInfo);
            filterLoaded = false;
        }
    }

    /**
     * Shows the coin options for a storage count in the coin panel built by initBuyCoinViews.
     */
    private void updateCoinOptions(long count) {
        if (hotfixThunder != null) {
            Class[] types = {long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(count)}, types, this, hotfixThunder, false, 23335)) {
                ThunderUtil.dropVoid(new Object[]{new Long(count)}, types, this, hotfixThunder, false, 23335);
                return;
            }
        }
        ThunderUtil.canTrace(23335);
        // Without a logged-in role the whole coin area is hidden.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            buyCoinTipLayout.setVisibility(View.GONE);
            coinGrid.setVisibility(View.GONE);
            return;
        }
        CoinPurchase helper = coinOptionHelper;
        // -1 means the storage is not known yet, so the panel is left as it is.
        if (helper != null && count != -1L) {
            List<CoinOption> options = helper.buildCoinOptions(count);
            buyCoinTipLayout.setVisibility(View.VISIBLE);
            // No options: hide the grid and unit and show the product's cannot-buy tip instead.
            if (options.size() == 0) {
                coinGrid.setVisibility(View.GONE);
                coinLabel.setVisibility(View.GONE);
                buyCoinTipText.setText(currentProduct.getProductConfig().tipCanNotBuyCoin.getString());
            } else {
                coinGrid.setVisibility(View.VISIBLE);
                coinLabel.setVisibility(View.VISIBLE);
                buyCoinTipText.setText(getString(com.netease.cbg.R.string.xyq_tip_buy_coin));
                buyCoinAdapter.setDatas(options);
                buyCoinAdapter.setSelectedStorage(count);
                buyCoinAdapter.notifyDataSetChanged();
            }
        }
    }

    // True when the args hold nothing beyond server and search type keys
    private boolean isDefaultArgs(Bundle args) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, types, this, thunder, false, 23294)) {
                return (Boolean) ThunderUtil.drop(new Object[]{args}, types, this, hotfixThunder, false, 23294);
            }
        }
        ThunderUtil.canTrace(23294);
        // Null args are not treated as default, so applyServerInfo keeps the sort order for them.
        if (args == null) {
            return false;
        }

        // Counts keys other than the three server and type keys. E.g. {serverid, search_type}
        // gives 2 - 2 = 0, which is default; adding price gives 1, which is not.
        int n = args.size();
        if (args.containsKey("cross_buy_serverid")) {
            n--;
        }
        if (args.containsKey("search_type")) {
            n--;
        }
        if (args.containsKey("serverid")) {
            n--;
        }
        return n <= 0;
    }

    /**
     * The sort button of the adapter opens the form type dialog.
     */
    private void onSortClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 23377)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 23377);
                return;
            }
        }
        ThunderUtil.canTrace(23377);
        openSortPanel();
    }

    /**
     * Sends the current request params to the web tab. Params whose keys the advanced filter's
     * args contain go into conds_args, the rest stay top level, and conds_labels lists the filter
     * labels. E.g. with price among the filter args and page not, {price:100, page:1} becomes
     * {page:1, conds_args:{price:100}, conds_labels:[...]}. A JSON error drops the update.
     */
    @SuppressLint("CatchBlockNoDeal")
    private void syncFilterArgsToWeb() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23296)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23296);
            return;
        }
        ThunderUtil.canTrace(23296);
        try {
            // Builds the same request the list would load, so the page sees exactly the list's
            // params.
            CbgHttpRequest request = buildRequest().buildCall(getContext(), null, null);
            JSONObject data = new JSONObject();
            JSONObject conds = new JSONObject();
            HashMap<String, String> params = request.getParamsCopy();
            Iterator<String> it = params.keySet().iterator();
            JSONObject condsJson = advancedFilterView.getArgs();
            while (it.hasNext()) {
                String key = it.next();
                if (condsJson.has(key)) {
                    conds.put(key, params.get(key));
                } else {
                    data.put(key, params.get(key));
                }
            }
            if (conds.length() > 0) {
                data.put("conds_args", conds);
                JSONArray labels = new JSONArray();
                List<String> keys = advancedFilterView.getLabelsV2();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        labels.put(key);
                    }
                }
                data.put("conds_labels", labels);
            }
            WebLifecycleHook.Companion.dispatchEvent(deepseekWebView, "cbg:update_filter_args", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Shows the server's rewritten query in textColor, or hides and clears the line when the
     * response has none.
     */
    private void showRewriteQuery(JSONObject result) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 23322)) {
                ThunderUtil.dropVoid(new Object[]{result}, types, this, hotfixThunder, false, 23322);
                return;
            }
        }
        ThunderUtil.canTrace(23322);
        String rewriteQuery = result.optString("rewrite_query");
        if (TextUtils.isEmpty(rewriteQuery)) {
            if (rewriteQueryText != null) {
                rewriteQueryText.setVisibility(View.GONE);
                rewriteQueryText.setText(null);
            }
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("");
        builder.append(SpannableTextHelper.INSTANCE.colorText("" + rewriteQuery + "",
                ResourceUtil.getColor(com.netease.cbg.R.color.textColor)));
        builder.append("");
        if (rewriteQueryText != null) {
            rewriteQueryText.setVisibility(View.VISIBLE);
            rewriteQueryText.setText(builder);
        }
    }

    /**
     * A new sort order reloads the list and then reports the order name together with the search
     * type name.
     */
    private void onSortOrderChanged(SortOrder order) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{order}, types, this, thunder, false, 23385)) {
                ThunderUtil.dropVoid(new Object[]{order}, types, this, hotfixThunder, false, 23385);
                return;
            }
        }
        ThunderUtil.canTrace(23385);
        resetState();
        reportSearchAction(order.name);
    }

    /**
     * Adds the optional toolbar actions in order: AI assistant, try-on, then the advanced-search
     * one. Each check that fails hides its menu item instead. The try-on and advanced entries are
     * added as empty strings, which still count toward the size test in updateActionButtons.
     */
    private void collectFeatureTags(boolean hasAdvanceSearch) {
        if (hotfixThunder != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(hasAdvanceSearch)}, types, this, hotfixThunder,
                    false, 23365)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(hasAdvanceSearch)}, types, this, hotfixThunder,
                        false, 23365);
                return;
            }
        }
        ThunderUtil.canTrace(23365);
        if (currentProduct.getAiAssistant().shouldShowEntrance()) {
            filterTags.add("ai_assistant");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setServerVisible(false);
            }
        }
        if (currentProduct.getSwitchConfig().tryOnEnabled.isTrue()) {
            filterTags.add("");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setBargainVisible(false);
            }
        }
        if (hasAdvanceSearch) {
            filterTags.add("");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setHelpVisible(false);
            }
        }
    }

    // 广告弹窗
    private void showEquipListAdvertise() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23323)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23323);
            return;
        }
        ThunderUtil.canTrace(23323);
        // Popup bookkeeping is scoped to the user under xyq_equip_list, and AdPopupManager decides
        // whether the first configured popup ad shows; this runs on every first page.
        UserScopedStore store = new UserScopedStore("xyq_equip_list");
        Advertise floatAd = currentProduct.getConfigLoader().equipListScenePopUp.getFirstAdvertise();
        if (floatAd != null) {
            AdPopupManager.showAds(this, floatAd, null, store, true, false);
        }
    }

    // 收起高级筛选抽屉
    private void closeFilterDrawer() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23346)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23346);
            return;
        }
        ThunderUtil.canTrace(23346);
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    // 处理筛选标签点击
    private void onFilterActionClicked(ScanAction src, FilterAction filterAction) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {ScanAction.class, FilterAction.class};
            if (ThunderUtil.canDrop(new Object[]{src, filterAction}, cs, this, thunder, false, 23387)) {
                ThunderUtil.dropVoid(new Object[]{src, filterAction}, cs, this, hotfixThunder, false, 23387);
                return;
            }
        }
        ThunderUtil.canTrace(23387);
        // Without chips bound from a first page there is nothing to toggle.
        if (filterViewHolder == null) {
            return;
        }
        // Turning a filter off restores the ScanAction captured in register and drops filter_tag
        // from the adapter's extra params.
        if (filterActions.contains(filterAction)) {
            filterActions.remove(filterAction);
            Map<String, String> params = filterTracker.extraParams;
            if (params != null) {
                params.remove("filter_tag");
            }
            scanAction = src;
        } else {
            // Turning it on appends a tag payload to a clone of the current ScanAction, e.g. sn 5
            // gives {filter_tag:"5"}, and sets filter_tag as the adapter's extra param.
            filterActions.add(filterAction);
            String tag = "{filter_tag:\"" + filterAction.getSn() + "\"}";
            scanAction = scanAction.clone().appendTagPayload(tag);
            Map<String, String> map = new HashMap<>();
            map.put("filter_tag", filterAction.getSn());
            filterTracker.setExtraParams(map);
        }
        // The ScanAction is pushed to the adapters before the reload so both the new request and
        // later clicks carry it.
        refreshListData();
        resetState();
    }

    /**
     * Shows the not-split entry under the filter for allowed search types, except in video card
     * mode, and schedules loading the items it previews.
     */
    private void updateNotSplitEquipEntry(JSONObject filterArgs) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs}, cs, this, thunder, false, 23325)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs}, cs, this, hotfixThunder, false, 23325);
                return;
            }
        }
        ThunderUtil.canTrace(23325);
        String ast = filterArgs.optString("advance_search_type");
        // Layouts without this entry skip everything.
        View filterLayout = findViewById(com.netease.cbg.R.id.layout_filter_not_split_equip);
        if (filterLayout == null) {
            return;
        }
        if (isSearchTypeAllowed(ast) && !(isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected())) {
            filterLayout.setVisibility(View.VISIBLE);
            filterLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder sThunder;

                @Override
                public void onClick(View v) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23985)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23985);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23985);
                    EventTracker.getInstance().trackViewEvent(v, ClickEvent.FILTER_NOT_SPLIT_EQUIP);
                    onNotSplitEquipClick(EquipListActivity.this);
                }
            });
            scheduleRefresh();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sale-state dialog under the filter divider with a preselection from the flags.
     * Role search offers all and bargain, index 1 for canBargain. Other searches offer all, public
     * notice and bargain, with index 2 for canBargain and 1 for hasPendingRefresh, the later check
     * winning.
     */
    private void showFormTypeDialog() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23354)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23354);
            return;
        }
        ThunderUtil.canTrace(23354);
        final FormTypeDialog dialog = new FormTypeDialog(this);
        dialog.showPopupWindow(emptyView);
        String[] items;
        if (isRoleSearch) {
            items = new String[]{"全部", "可还价"};
            if (canBargain) {
                loadedPage = 1;
            } else {
                loadedPage = 0;
            }
        } else {
            items = new String[]{"全部", "公示期", "可还价"};
            loadedPage = 0;
            if (canBargain) {
                loadedPage = 2;
            }
            if (hasPendingRefresh) {
                loadedPage = 1;
            }
        }
        dialog.setSelectedIndex(loadedPage);
        dialog.setItems(items);
        dialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            public static Thunder sThunder;

            @Override
            public void onDismiss() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24105)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 24105);
                    return;
                }
                ThunderUtil.canTrace(24105);
                // Turns the sort arrow back when the dialog closes.
                resetArrowRotation(EquipListActivity.this, 180f, 0f);
            }
        });
        dialog.setClickListener(new ItemClickListener() {
            public static Thunder sThunder;

            @Override
            public void onItemClicked(View v, int position) {
                if (sThunder != null) {
                    Class[] cs = {View.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(position)}, cs, this, sThunder, false, 23763)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(position)}, cs, this, sThunder, false, 23763);
                        return;
                    }
                }
                ThunderUtil.canTrace(23763);
                // The choice is handled by onFormTypeSelected.
                onFormTypeSelected(EquipListActivity.this, dialog, position);
            }
        });
    }

    private void onEquipUpdated(Equip eq) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{eq}, cs, this, thunder, false, 23386)) {
                ThunderUtil.dropVoid(new Object[]{eq}, cs, this, hotfixThunder, false, 23386);
                return;
            }
        }
        ThunderUtil.canTrace(23386);
        // Bus event key_event_refresh_equip_list only reloads; the item itself is not used.
        resetState();
    }

    /**
     * Applies a set of filter args to the visible filter UI: pet peizi selection, quick bar
     * conditions and server mode.
     */
    private void applySearchArgs(JSONObject filterArgs, ServerTypeInfo serverTypeInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs, serverTypeInfo}, cs, this, thunder, false, 23299)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs, serverTypeInfo}, cs, this, hotfixThunder, false, 23299);
                return;
            }
        }
        ThunderUtil.canTrace(23299);
        updatePetPeiziView(filterArgs);
        refreshFilterConditions(filterArgs);
        setServerTypeInfo(serverTypeInfo);
    }

    /**
     * Scroll flags 0 pin the toolbar inside the app bar.
     */
    private void disableToolbarScroll() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23340)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23340);
            return;
        }
        ThunderUtil.canTrace(23340);
        ((AppBarLayout.LayoutParams) mToolbar.getLayoutParams()).setScrollFlags(0);
    }

    /**
     * Passes the current advanceSearchType and whether it differs from the previous one (ast), so
     * the filter view can reset for a new type. Errors show a toast.
     */
    private void updateFilterConfig(String ast) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{ast}, cs, this, thunder, false, 23374)) {
                ThunderUtil.dropVoid(new Object[]{ast}, cs, this, hotfixThunder, false, 23374);
                return;
            }
        }
        ThunderUtil.canTrace(23374);
        try {
            advancedFilterView.setFilterConfig(advanceSearchType, !android.text.TextUtils.equals(ast, advanceSearchType));
        } catch (Exception ex) {
            showToast("设置筛选参数错误");
        }
    }

    /**
     * Also tells the filter bar the server mode once the bar exists.
     */
    private void setServerTypeInfo(ServerTypeInfo serverTypeInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{serverTypeInfo}, cs, this, thunder, false, 23287)) {
                ThunderUtil.dropVoid(new Object[]{serverTypeInfo}, cs, this, hotfixThunder, false, 23287);
                return;
            }
        }
        ThunderUtil.canTrace(23287);
        this.serverTypeInfo = serverTypeInfo;
        if (filterPresenter != null) {
            filterPresenter.setServerMode(serverTypeInfo.selectedServerType);
        }
    }

    /**
     * Pins a header row: scroll flags 0 keep it in place when the list scrolls.
     */
    private void disableViewScroll(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23266)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 23266);
                return;
            }
        }
        ThunderUtil.canTrace(23266);
        setViewScrollFlags(v, 0);
    }

    /**
     * Fades the intro bar to transparent over 500 ms; its visibility stays VISIBLE.
     */
    private void fadeOutBottomBar() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23375)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23375);
            return;
        }
        ThunderUtil.canTrace(23375);
        bottomBar.animate().alpha(0).setDuration(500);
    }

    // 处理筛选切换，pageIndex 为 1 时显示 deepseek 列表，为 2 时显示普通列表
    private void switchListTab(int pageIndex) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pageIndex)}, cs, this, hotfixThunder, false, 23295)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pageIndex)}, cs, this, hotfixThunder, false, 23295);
                return;
            }
        }
        ThunderUtil.canTrace(23295);
        // Layouts without the tab row ignore tab switches.
        View deepseekTab = findViewById(com.netease.cbg.R.id.layout_filter_type_tab);
        if (deepseekTab == null) {
            return;
        }
        ViewGroup deepseekContainer = findViewById(com.netease.cbg.R.id.layout_deepseek_container);
        DeepseekFilterConfig config = currentProduct.getConfigLoader().aiAgentSearchConfig.getConfig();
        // A pending filter's search type wins, so the tab row matches the search about to be
        // applied.
        String sType = searchType;
        if (pendingArgs != null && pendingArgs.containsKey("search_type")) {
            sType = pendingArgs.getString("search_type");
        }
        // The web tab is offered only for search types the AI search config supports.
        if (!config.isSupportedFilterSearchType(sType)) {
            deepseekTab.setVisibility(View.GONE);
            deepseekContainer.setVisibility(View.GONE);
        } else {
            deepseekTab.setVisibility(View.VISIBLE);
        }

        // Other indexes only refresh the tab row's visibility.
        if (pageIndex != 1 && pageIndex != 2) {
            return;
        }
        DataLoadingViewHolder loadingHolder = DataLoadingViewHolder.create(deepseekContainer);

        View normalContainer = findViewById(com.netease.cbg.R.id.layout_search);

        // Stored before the listeners are set; they read it to ignore taps on the tab already
        // shown.
        currentPage = pageIndex;
        TextView tabDeepseek = findViewById(com.netease.cbg.R.id.tv_deepseek_tab);
        TextView tabNormal = findViewById(com.netease.cbg.R.id.tv_normal_list_tab);

        tabDeepseek.setText(config.getEquipListDeepseekTabText().getText());
        tabNormal.setText(config.getEquipListNormalTabText().getText());
        tabNormal.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View v) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23512)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23512);
                        return;
                    }
                }
                ThunderUtil.canTrace(23512);
                if (getCurrentPage(EquipListActivity.this) == 2) {
                    return;
                }
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.TAB_NORMAL_LIST);
                changeListTab(EquipListActivity.this, 2);
            }
        });
        tabDeepseek.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View v) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 24112)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 24112);
                        return;
                    }
                }
                ThunderUtil.canTrace(24112);
                if (getCurrentPage(EquipListActivity.this) == 1) {
                    return;
                }
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.TAB_DEEPSEEK);
                changeListTab(EquipListActivity.this, 1);
            }
        });

        // deepseek list
        if (currentPage == 1) {
            // Tab 1: log the exposure, select the tab and swap the normal list for the web
            // container.
            HashMap<String, String> trackMap = new HashMap<>();
            trackMap.put("tips_code", "deepseek_rec_list");
            trackMap.put("tips_content", "deepseek满血推荐列表曝光");
            EventTracker.getInstance().track(ExposureHelper.instance.createCommonExposure(null, true, trackMap));
            tabDeepseek.setSelected(true);
            tabNormal.setSelected(false);
            if (normalContainer != null) {
                normalContainer.setVisibility(View.GONE);
            }
            deepseekContainer.setVisibility(View.VISIBLE);
            // Pending filter args are applied without a reload, since this tab shows results in
            // the web page.
            if (hasPendingArgs) {
                hasPendingArgs = false;
                if (pendingArgs != null || pendingServerInfo != null) {
                    applyServerInfo(pendingArgs, pendingServerInfo, false);
                }
                String url = currentProduct.getConfigLoader().aiAgentSearchConfig.get().url;
                // The first visit creates the web view with a loading view; later visits push the
                // current filter args instead.
                if (deepseekWebView == null) {
                    loadingHolder.showLoading();
                    deepseekWebView = WebNavigator.INSTANCE.createWebView(this);

                    FrameLayout container = findViewById(com.netease.cbg.R.id.webview_deepseek_container);
                    container.addView(deepseekWebView);

                    WebViewFactory webViewFactory = WebViewFactory.INSTANCE;
                    WebViewListenerGroup listener = webViewFactory.createWebView(deepseekWebView, false);

                    listener.addListener(new DefaultWebHandler() {
                        public static Thunder sThunder;

                        @Override
                        public boolean onJsPrompt(String webView, String message, String defaultValue) {
                            Thunder thunder = sThunder;
                            if (thunder != null) {
                                Class[] cs = {String.class, String.class, String.class};
                                if (ThunderUtil.canDrop(new Object[]{webView, message, defaultValue}, cs, this, thunder, false, 22987)) {
                                    return (Boolean) ThunderUtil.drop(new Object[]{webView, message, defaultValue}, cs, this, sThunder, false,
                                            22987);
                                }
                            }
                            ThunderUtil.canTrace(22987);
                            // The page calls back through JS prompts: open_filter_page opens the
                            // filter drawer and business_ready pushes the filter args; other
                            // messages go to the default handler.
                            if ("open_filter_page".equals(message)) {
                                openFilterPage(EquipListActivity.this);
                                return true;
                            } else if ("business_ready".equals(message)) {
                                onDeepseekReady(EquipListActivity.this);
                                return true;
                            }
                            return super.onJsPrompt(webView, message, defaultValue);
                        }
                    });
                    deepseekWebView.setWebHookDispatcher(listener);
                    // Posted so the tab row has been laid out before the container is moved below
                    // it and the page is loaded.
                    deepseekWebView.post(() -> adjustFilterLayout(deepseekContainer, deepseekTab, url));
                    // The loading view goes away after 5 s whether or not the page finished
                    // loading.
                    deepseekWebView.postDelayed(() -> loadingHolder.hideLoading(), 5000);
                } else {
                    syncFilterArgsToWeb();
                }
            }
        } else {
            // Tab 2: after a filter confirm, apply the pending args with a reload, or just reload
            // when none are held.
            tabNormal.setSelected(true);
            tabDeepseek.setSelected(false);
            if (normalContainer != null) {
                normalContainer.setVisibility(View.VISIBLE);
            }
            deepseekContainer.setVisibility(View.GONE);
            if (hasPendingServer) {
                if (pendingArgs != null || pendingServerInfo != null) {
                    applyServerInfo(pendingArgs, pendingServerInfo, true);
                } else {
                    resetState();
                }
                hasPendingServer = false;
            }
        }
        // Pending args are consumed by either tab so they don't reach a later switch; both tabs
        // then set scroll flags and close the drawer.
        pendingArgs = null;
        pendingServerInfo = null;
        hideViewsByMode();
        closeFilterDrawer();
    }

    /**
     * Lets the toolbar scroll away with the list and come back on any downward scroll.
     */
    private void enableToolbarScroll() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23341)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23341);
            return;
        }
        ThunderUtil.canTrace(23341);
        ((AppBarLayout.LayoutParams) mToolbar.getLayoutParams()).setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    /**
     * Counts the click for the display name, then opens the ad target.
     */
    private void onAdvertiseClicked(Advertise topAds, View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {Advertise.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{topAds, v}, cs, this, thunder, false, 23383)) {
                ThunderUtil.dropVoid(new Object[]{topAds, v}, cs, this, hotfixThunder, false, 23383);
                return;
            }
        }
        ThunderUtil.canTrace(23383);
        topAds.recordClickOneTime(LoginInformation.getCurrentDisplayName());
        AdLauncher.getInstance().launch(getContext(), topAds);
    }

    // 处理高级筛选回调
    private void onAdvancedConditionChanged(BaseCondition condition) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 23279)) {
                ThunderUtil.dropVoid(new Object[]{condition}, cs, this, hotfixThunder, false, 23279);
                return;
            }
        }
        ThunderUtil.canTrace(23279);
        // Keeps the drawer's copy of the condition in step with the quick bar or peizi chooser.
        advancedFilterView.syncCondition(condition);
        // The first change with no extras starts from the page's base args: search type, kind, and
        // fresh server args from the advanced filter scene.
        if (extras == null) {
            extras = new Bundle();
            extras.putString("search_type", advanceSearchType);
            if (!TextUtils.isEmpty(kindId)) {
                extras.putString("kindid", kindId);
            }
            clearServerArgs(extras);
            extras.putAll(getAdvancedFilterArgs());
        }

        // Every key the condition owns is removed first so a cleared value does not linger. E.g.
        // keys price_min and price_max with args {price_min:100} leave only price_min=100.
        for (String key : condition.getArgKeys()) {
            if (extras.containsKey(key)) {
                extras.remove(key);
            }
        }

        JSONObject args = condition.getArgs();

        if (!JsonBundleUtils.isEmptyJson(args)) {
            Bundle logDiff = JsonBundleUtils.jsonToBundle(args);
            extras.putAll(logDiff);
        }

        resetState();
    }

    private void enableViewScroll(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23265)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, hotfixThunder, false, 23265);
                return;
            }
        }
        ThunderUtil.canTrace(23265);
        setViewScrollFlags(v, AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    /**
     * Rebuilds the toolbar actions: the optional ones from collectFeatureTags, then cart and
     * message. With four or more entries only the first two are handled here and edit mode is on;
     * otherwise each entry is handled. E.g. AI on, try-on on, advanced off gives [ai_assistant,
     * "", cart, message], size 4.
     */
    private void updateActionButtons(boolean isAllEquip) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isAllEquip)}, cs, this, hotfixThunder, false, 23369)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isAllEquip)}, cs, this, hotfixThunder, false, 23369);
                return;
            }
        }
        ThunderUtil.canTrace(23369);
        filterTags.clear();
        menuHelper.release();
        collectFeatureTags(isAllEquip);
        filterTags.add("cart");
        filterTags.add("message");
        if (filterTags.size() >= 4) {
            handleActionButton(menuHelper, filterTags.get(0));
            handleActionButton(menuHelper, filterTags.get(1));
            menuHelper.setEditMode(true);
        } else {
            for (int index = 0; index < filterTags.size(); index++) {
                handleActionButton(menuHelper, filterTags.get(index));
            }
            menuHelper.setEditMode(false);
        }
    }

    public ProductContext getCurrentProduct() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23384)) {
            return (ProductContext) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23384);
        }
        ThunderUtil.canTrace(23384);
        return currentProduct;
    }

    /**
     * Loads up to five items waiting to be split for the not-split entry, reusing the classic
     * list's request.
     */
    private void loadNotSplitEquip() {
        Thunder thunder1 = hotfixThunder;
        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 23376)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23376);
            return;
        }
        ThunderUtil.canTrace(23376);
        CbgRequestBuilder requestBuilder = filterTracker.getRequest();
        // No request yet means the list has not loaded, so there is nothing to base the query on.
        if (requestBuilder == null) {
            return;
        }
        HashMap params;
        // The params are copied so the adapter's own request stays as it is; price is removed and
        // paging set to page 1 with 5 items.
        if (requestBuilder.params != null) {
            params = new HashMap<>(requestBuilder.params);
        } else {
            params = new HashMap<>();
        }
        params.remove("price");
        params.put("view_loc", "nosplit_equip");
        params.put("page", "1");
        params.put("count", "5");
        EquipApi.INSTANCE.getRecommendPendingSplitEquips(requireProduct(), params, new BaseHttpCallback(this) {
            public static Thunder thunder;

            private void onCardClick(View view) {
                Thunder thunder1 = thunder;
                if (thunder1 != null) {
                    Class[] clsArr = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunder1, false, 22986)) {
                        ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunder, false, 22986);
                        return;
                    }
                }
                ThunderUtil.canTrace(22986);
                EquipListActivity.onNotSplitEquipClick(EquipListActivity.this);
            }

            @Override
            protected void onSuccess(JSONObject response) {
                Thunder thunder1 = thunder;
                int num = 0;
                if (thunder1 != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder1, false, 22985)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 22985);
                        return;
                    }
                }
                ThunderUtil.canTrace(22985);
                try {
                    List equips = EquipHelper.parseEquipList(response);
                    EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean inquiryEquipAreaBean = new EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean();
                    // When nothing comes back no area is added.
                    if (!CollectionUtils.isEmpty(equips)) {
                        inquiryEquipAreaBean.getInquiryEquipList().addAll(equips);
                        // When the list already has rows the area goes among them instead of into
                        // the separate container.
                        List<Equip> datas = EquipListActivity.getListLoader(EquipListActivity.this).getAdapter().getDatas();
                        if (!CollectionUtils.isEmpty(datas)) {
                            // the area goes before the first entry that is not a plain equip
                            for (Equip equip : datas) {
                                if (equip instanceof EquipListWithRecommendMoreAdapter.SubscribeEntranceBean
                                        || equip instanceof EquipListWithRecommendMoreAdapter.EmptyBean
                                        || equip instanceof EquipListWithRecommendMoreAdapter.SimRecommendBean) {
                                    break;
                                }
                                num++;
                            }
                            // The position is the number of leading plain items, capped by the
                            // configured entrance index. E.g. rows e, e, e, SubscribeEntrance with
                            // index 5 give 3.
                            int offset = Math.min(num, EquipListActivity.this.requireProduct().getConfig().splitEquipConfig.getNotSplitCardEntranceIndex().getValue().intValue());
                            EquipListActivity.getListLoader(EquipListActivity.this).getAdapter().getDatas().add(offset, inquiryEquipAreaBean);
                            EquipListActivity.getListLoader(EquipListActivity.this).getAdapter().notifyDataSetChanged();
                            return;
                        }
                        // With an empty list a card with 10 dp corners is rendered into
                        // container_inquiry_equip_card_entrance at its current width.
                        FrameLayout parentView = (FrameLayout) EquipListActivity.this.findViewById(com.netease.cbg.R.id.container_inquiry_equip_card_entrance);
                        RoundLinearLayout notSplitEquipAreaView = (RoundLinearLayout) LayoutInflater.from(EquipListActivity.this)
                                .inflate(com.netease.cbg.R.layout.item_not_split_equip_area, parentView, false);
                        notSplitEquipAreaView.setCornerRadius(DimensionExtKt.intDpToPx(10));
                        parentView.addView(notSplitEquipAreaView);
                        EquipInquiryListRenderer.INSTANCE.renderEquips(notSplitEquipAreaView, equips, view -> onCardClick(view), parentView.getWidth());
                    }
                } catch (Exception e) {
                    // Any parse or render error shows a short error toast.
                    ToastUtils.showToastText(EquipListActivity.this, "\u62a5\u9519\u4e86");
                }
            }
        });
    }

    /**
     * Peizi mode only: creates the chooser on first use, wires it to the advanced filter and
     * selects the comma-separated pet_peizi_types, e.g. "a,b" selects a and b. A null response
     * counts as empty. Outside peizi mode the chooser is hidden.
     */
    private void updatePetPeiziView(JSONObject response) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, parameterTypes, this, thunder, false, 23324)) {
                ThunderUtil.dropVoid(new Object[]{response}, parameterTypes, this, hotfixThunder, false, 23324);
                return;
            }
        }
        ThunderUtil.canTrace(23324);
        if (isPageRestored()) {
            if (response == null) {
                response = new JSONObject();
            }
            if (this.petHolder == null) {
                (this.petHolder = new PetPeiziViewHolder((RecyclerView) findViewById(com.netease.cbg.R.id.rv_pet_peizi_type),
                        advancedFilterView, currentProduct)).setOnChangedListener(new kotlin.jvm.functions.Function1<BaseCondition, Unit>() {
                    public static Thunder thunder;

                    @Override
                    public Unit invoke(BaseCondition condition) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Class[] clsArr = {BaseCondition.class};
                            if (ThunderUtil.canDrop(new Object[]{condition}, clsArr, this, thunder1, false, 24146)) {
                                return (Unit) ThunderUtil.drop(new Object[]{condition}, clsArr, this, thunder, false, 24146);
                            }
                        }
                        ThunderUtil.canTrace(24146);
                        EquipListActivity.onPetPeiziSelected(EquipListActivity.this, condition);
                        return null;
                    }
                });
            }
            String[] types = response.optString("pet_peizi_types").split(",");
            this.petHolder.updateSelection(Arrays.asList(types));
        } else {
            PetPeiziViewHolder holder = this.petHolder;
            if (holder != null) {
                holder.hide();
            }
        }
    }

    /**
     * Opens another list in not-split mode with this list's kind, search type, extra params and
     * advanced filters; key_equip_list_type_not_split makes isFromRecommend true there.
     */
    private void openNotSplitList() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23327)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23327);
            return;
        }
        ThunderUtil.canTrace(23327);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(kindId)) {
            bundle.putString("key_kind_id", kindId);
        }
        if (!TextUtils.isEmpty(parentKindId)) {
            bundle.putString("key_parent_kind_id", parentKindId);
        }
        if (!TextUtils.isEmpty(kindName)) {
            bundle.putString("key_kind_name", kindName);
        }
        if (!TextUtils.isEmpty(searchType)) {
            bundle.putString("key_search_type", searchType);
        }
        Bundle extraArgs = this.extraArgs;
        if (extraArgs != null) {
            bundle.putBundle("key_extra_query_params", extraArgs);
        }
        Bundle extras = this.extras;
        if (extras != null) {
            bundle.putBundle("key_advance_search_params", extras);
        }
        bundle.putParcelable("key_scan_action", ScanAction.NOT_SPLIT_EQUIP);
        bundle.putBoolean("key_equip_list_type_not_split", true);
        startActivity(this, bundle);
    }

    /**
     * Moves the web container to 1 px below the tab row's bottom, gives it match-parent height and
     * then loads the page. The container's layout params must be CoordinatorLayout params.
     */
    private void adjustFilterLayout(View filterView, View anchorView, String url) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {View.class, View.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{filterView, anchorView, url}, parameterTypes, this, thunder, false, 23382)) {
                ThunderUtil.dropVoid(new Object[]{filterView, anchorView, url}, parameterTypes, this, hotfixThunder, false, 23382);
                return;
            }
        }
        ThunderUtil.canTrace(23382);
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) filterView.getLayoutParams();
        layoutParams.topMargin = anchorView.getTop() + anchorView.getHeight() + 1;
        layoutParams.height = -1;
        filterView.setLayoutParams(layoutParams);
        deepseekWebView.loadUrl(url);
    }

    /**
     * Compare needs loaded items, otherwise a retry toast shows. The first visible position goes
     * along with the filtered items.
     */
    private void openComparePage() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23363)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23363);
            return;
        }
        ThunderUtil.canTrace(23363);
        List<Equip> equips = filterTracker.getItems();
        if (equips.isEmpty()) {
            ToastUtils.showCenterToast(this, "\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }
        XyqPkEquipListFragment.Companion.start(this, pageCount, CompareHelper.INSTANCE.filterEquips(equips), "equip_list");
    }

    /**
     * Starts a fresh list load. isRefresh is true only from onCreate, where it opens a page-init
     * trace span; reloads pass false and get a null span.
     */
    private void loadEquipList(boolean isRefresh) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isRefresh)}, parameterTypes, this, hotfixThunder, false, 23303)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isRefresh)}, parameterTypes, this, hotfixThunder, false, 23303);
                return;
            }
        }
        ThunderUtil.canTrace(23303);
        JaegerSpan pageSpan = startPageInitSpan(isRefresh);
        contentView.setVisibility(View.GONE);
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        tracingHelper.startSubScene(pageSpan, "generate_request_params");
        CbgRequestBuilder requestBuilder = buildRequest();
        tracingHelper.startSubScene(pageSpan, "begin_load_data");
        // Video card mode loads through the card loader and hides the classic list.
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected() && flowRecyclerView != null) {
            equipLoader.setRequest(requestBuilder);
            equipLoader.setTracingSpan(pageSpan);
            equipLoader.load(this, findViewById(com.netease.cbg.R.id.layout_reload_view));
            equipPager.refresh();
            flowListView.setVisibility(View.GONE);
            setRecyclerVisible(true);
        } else {
            // Classic mode: the adapter gets the request and reload target, the list is cleared,
            // and the float ad waits for the next business_ready.
            filterTracker.setRequest(requestBuilder);
            filterTracker.setTracingSpan(pageSpan);
            filterTracker.setReloadTarget(this, findViewById(com.netease.cbg.R.id.layout_reload_view));
            flowListView.clear();
            flowListView.setVisibility(View.VISIBLE);
            flowListView.showAllLoaded();
            setRecyclerVisible(false);
            advertiseLoaded = false;
            updateWebViewVisibility();
        }
        pageTracer.markRequestStart();
    }

    /**
     * Opens the try-on page with request code 2; onActivityResult then refreshes the cached user
     * data.
     */
    private void openTryOn() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23370)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23370);
            return;
        }
        ThunderUtil.canTrace(23370);
        WebNavigator.pageRouter.openUrl(this, com.netease.cbgbase.utils.UrlUtils.addFullscreenParams(currentProduct.getHttp().buildUrl("cgi/mweb/tryon")), 2);
    }

    /**
     * Loads 15 random best items for the empty state and shows them with their title, or hides
     * both when none come back.
     */
    private void loadBestEquips() {
        Thunder thunder1 = hotfixThunder;
        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 23361)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23361);
            return;
        }
        ThunderUtil.canTrace(23361);
        Bundle parameters = new Bundle();
        parameters.putInt("num_per_page", 15);
        parameters.putInt("get_random", 1);
        currentProduct.getHttp().request("query.py?act=get_best_equips", UrlUtils.INSTANCE.bundleToStringMap(parameters), new BaseHttpCallback(getContext(), false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject response) {
                Thunder thunder1 = thunder;
                if (thunder1 != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder1, false, 22876)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 22876);
                        return;
                    }
                }
                ThunderUtil.canTrace(22876);
                try {
                    List equips = JsonBundleUtils.parseList(response.getString("equip_list"), Equip[].class);
                    if (equips != null && equips.size() > 0) {
                        EquipListActivity activity = EquipListActivity.this;
                        EquipListActivity.showBestEquips(activity, EquipListActivity.getBestEquipLayout(activity), equips);
                        EquipListActivity.getBestEquipLayout(EquipListActivity.this).setVisibility(View.VISIBLE);
                        EquipListActivity.getBestEquipTitle(EquipListActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        EquipListActivity.getBestEquipLayout(EquipListActivity.this).setVisibility(View.GONE);
                        EquipListActivity.getBestEquipTitle(EquipListActivity.this).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    EquipListActivity.this.showToast("\u7cbe\u9009\u6570\u636e\u9519\u8bef");
                }
            }
        });
    }

    /**
     * Turns buildSearchArgs into a cacheable request; only recommd_by_role is sent as POST.
     */
    private CbgRequestBuilder buildRequest() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23307)) {
            return (CbgRequestBuilder) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23307);
        }
        ThunderUtil.canTrace(23307);
        String path = getRequestPath();
        Bundle bundle = buildSearchArgs();
        HttpClient.Method method = HttpClient.Method.GET;
        HttpClient.Method requestMethod = isRecommendRequest(path) ? HttpClient.Method.POST : method;
        CbgRequestBuilder requestBuilder = new CbgRequestBuilder(currentProduct, path, UrlUtils.INSTANCE.bundleToStringMap(bundle), requestMethod);
        requestBuilder.setCacheable(true);
        // isRegionChanged has already been read by buildSearchArgs, so it keeps the kind filters
        // for this one request.
        isRegionChanged = false;
        return requestBuilder;
    }

    /**
     * Renders everything that depends on the first page, for both list kinds.
     */
    private void renderFirstPage(List<Equip> equips, JSONObject response, View exposureView) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {List.class, JSONObject.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{equips, response, exposureView}, parameterTypes, this, thunder, false, 23321)) {
                ThunderUtil.dropVoid(new Object[]{equips, response, exposureView}, parameterTypes, this, hotfixThunder, false, 23321);
                return;
            }
        }
        ThunderUtil.canTrace(23321);
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        JaegerSpan span = tracingHelper.getEnterEquipListSpan("render_ui_by_data", "render_first_page", currentProduct);
        pageTracer.markRequestEnd();
        // Empty state first, then the collect cache is emptied for the new page set.
        showEmptyView(CollectionUtils.isEmpty(equips));
        listPresenter.clear();
        showRewriteQuery(response);
        // Coin items with a valid role: hide the quick buy header, show coin options from the last
        // known storage and then refresh the storage from the server.
        if (isFilteredEquipTypeB(response) && LoginInformation.getInstance().hasValidRole(requireProduct().getIdentifier())) {
            tracingHelper.startSubScene(span, "render_coin_ui");
            View headerView = this.headerView;
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            updateCoinOptions(availableStorage);
            loadStorageCount();
        } else if (isFilteredEquipTypeA(response)) {
            tracingHelper.startSubScene(span, "render_beat_helper");
            if (!coinPanelHidden) {
                setBuyTipTexts();
                this.headerView.setVisibility(View.VISIBLE);
            }
        } else {
            View headerView = this.headerView;
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }
        if (!hasPendingPage) {
            // Whether only-server mode is offered follows can_cross_buy, defaulting to true.
            filterPresenter.setOnlyServerVisible(response.optBoolean("can_cross_buy", true));
        }
        try {
            tracingHelper.startSubScene(span, "render_sort_helper");
            conditionHolder.bind(response);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u8bbe\u7f6e\u6392\u5e8f\u9519\u8bef");
        }
        try {
            if (hasPendingPage) {
                // A shown filter bar (visibility 0) skips reloading kinds. If loading fails, kinds
                // and server type stay as they were.
                if (filterPresenter.getBarVisibility() != 0) {
                    currentProduct.getKindRepository().loadKinds(new ResultCallback<List<Kind>>() {
                        public static Thunder thunder;

                        @Override
                        public void onResult(boolean success, List<Kind> kinds) {
                            if (thunder != null) {
                                Class[] clsArr = {boolean.class, List.class};
                                if (ThunderUtil.canDrop(new Object[]{new Boolean(success), kinds}, clsArr, this, thunder, false, 23121)) {
                                    ThunderUtil.dropVoid(new Object[]{new Boolean(success), kinds}, clsArr, this, thunder, false, 23121);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23121);
                            if (success) {
                                EquipListActivity.setKinds(EquipListActivity.this, kinds);
                                EquipListActivity activity = EquipListActivity.this;
                                EquipListActivity.applyServerType(activity, EquipListActivity.getServerTypeInfo(activity));
                                EquipListActivity.refreshKindViews(EquipListActivity.this);
                            }
                        }
                    });
                }
            } else {
                TracingHelper tracing = TracingHelper.INSTANCE;
                tracing.startSubScene(span, "render_advance_filter");
                parseAdvanceSearch(response);
                tracing.startSubScene(span, "render_second_filter");
                // switching between the two overall searches drops the filters of the previous one
                if ((TextUtils.equals(searchType, "overall_wjd_equip_search")
                        || TextUtils.equals(searchType, "overall_wjd_lingshi_search")) && !TextUtils.equals(searchType, defaultEquipSearch)) {
                    defaultEquipSearch = searchType;
                    Bundle extras = this.extras;
                    if (extras != null) {
                        extras.remove("level");
                        this.extras.remove("kindid");
                        this.extras.remove("equip_level");
                        this.extras.remove("equip_type");
                    }
                }
                Bundle extras = this.extras;
                // Extras win; without them only the kind id is applied, or null when there is
                // none.
                applySearchArgs(extras == null ? buildKindJson() : JsonBundleUtils.bundleToJson(extras), serverTypeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u8bbe\u7f6e\u7b5b\u9009\u53c2\u6570\u9519\u8bef");
        }
        TracingHelper.INSTANCE.startSubScene(span, "show_other_view");
        // The intro shows on the first load with server type 2, when the setting says it was not
        // shown and all servers may buy this title.
        if (isFirstLoad && serverTypeInfo.selectedServerType == 2 && !SettingsHolder.getSettings().introShown.get() && getListConfig().canAllServersBuy(searchTypeTitle)) {
            showIntroView();
        }
        ExposureHelper.INSTANCE.checkExposure(exposureView);
        updateNotSplitEquipEntry(response);
        bindFilterActivity(response);
        showEquipListAdvertise();
        pageTracer.markRenderedNow();
        // Closing steps: exposure check, not-split entry, activity chips, popup ad, render mark
        // and the top tip.
        updateTopClosableTip();
    }

    /**
     * Attaches the list monitor to the classic list when its first page arrives.
     */
    private void attachListMonitor() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23276)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23276);
            return;
        }
        ThunderUtil.canTrace(23276);
        ListMonitor.getInstance().attach(getContext(), flowListView.getListView());
    }

    /**
     * Request path: protected items when hasPendingPage, items pending split in not-split mode,
     * otherwise recommd_by_role.
     */
    private String getRequestPath() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23305)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23305);
        }
        ThunderUtil.canTrace(23305);
        return hasPendingPage ? "recommend.py?act=get_protected_equips"
                : isFromRecommend() ? "recommend.py?act=recommd_pending_split_equips" : "recommend.py?act=recommd_by_role";
    }

    /**
     * Opens a detail page with tracking for where the click came from.
     */
    private void openEquipDetail(int pos, Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos), equip}, cs, this, hotfixThunder, false, 23360)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pos), equip}, cs, this, hotfixThunder, false, 23360);
                return;
            }
        }
        ThunderUtil.canTrace(23360);
        Bundle bundle = new Bundle();
        ScanAction scanActionReady;
        // Items without their own view_loc use the list's ScanAction; for a condition search a
        // clone adds the tracker search type so the shared one stays unchanged.
        if (TextUtils.isEmpty(equip.view_loc)) {
            scanActionReady = this.scanAction;
            if (TextUtils.equals(scanActionReady.getLegacyKey(), ScanAction.searchCond.getLegacyKey())) {
                scanActionReady = this.scanAction.clone();
                scanActionReady.putParam("search_type", this.serverTypeInfo.getSearchTypeStringForTracker());
            }
        } else {
            scanActionReady = new ScanAction(equip.view_loc, equip.equip_refer);
        }
        try {
            // Superquery JSON for the detail page; a JSON error leaves the previous value.
            pageSource = buildSuperQueryJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(this.pageSource)) {
            bundle.putString("key_scan_value", this.pageSource);
        }

        String cPage = scanAction != null ? ("c_" + scanAction.getBaseKey()) : "c_equip_list";

        List<Equip> recommendEquips = filterTracker.getRecommendEquips();
        String fPage;
        // With recommended items present, a position at or past their count is tracked as
        // similar-search traffic, e.g. 10 recommended and position 12.
        if (!CollectionUtils.isEmpty(recommendEquips) && pos >= recommendEquips.size()) {
            fPage = "f_reco_sim_search";
            cPage = "c_reco_sim_search";
        } else {
            fPage = "f_equip_list";
        }

        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), fPage, cPage);
        // Not-split mode opens its own detail flow; otherwise the position is set on a clone of
        // the ScanAction.
        if (isFromRecommend()) {
            EquipHelper.openEquipDetailNotSplit(this, equip, scanActionReady);
        } else {
            EquipLauncher.INSTANCE.openEquip(this, equip, scanActionReady.clone().setPos(pos), bundle);
        }
    }

    /**
     * Filter config: the pet config in peizi mode, else the default one.
     */
    private SearchConditionConfig getListConfig() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23285)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23285);
        }
        ThunderUtil.canTrace(23285);
        if (isPageRestored()) {
            return this.currentProduct.getPetBuyFilter();
        }
        return this.currentProduct.getDefaultFilter();
    }


    /**
     * Applies a keyword from the search page: a null action becomes searchKey, setTitleText
     * reloads with the keyword, and the rewrite query line is hidden until the next response.
     */
    private void applyScanAction(String keyword, ScanAction scanAction) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{keyword, scanAction}, cs, this, hotfixThunder, false, 23349)) {
                ThunderUtil.dropVoid(new Object[]{keyword, scanAction}, cs, this, hotfixThunder, false, 23349);
                return;
            }
        }
        ThunderUtil.canTrace(23349);
        this.scanAction = scanAction != null ? scanAction : ScanAction.searchKey;
        setTitleText(keyword);
        refreshListData();
        // Set after the reload is started; showEmptyView reads it when the first page renders and
        // then clears it.
        this.hasSearchWord = true;
        this.filterTracker.setReverse(this.isSearching);
        TextView textView = this.rewriteQueryText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a tab view: the equip icon for the equip title, the lingshi icon otherwise, and 14 dp
     * text.
     */
    private View createTabView(ViewGroup viewGroup, String title) {
        if (hotfixThunder != null) {
            Class[] cs = {ViewGroup.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, title}, cs, this, hotfixThunder, false, 23275)) {
                return (View) ThunderUtil.drop(new Object[]{viewGroup, title}, cs, this, hotfixThunder, false, 23275);
            }
        }
        ThunderUtil.canTrace(23275);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_select_tab_imagetext_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tab_item);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_icon);
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(title, "装备")) {
            imageView.setImageResource(R.drawable.selector_wjd_equip);
        } else {
            imageView.setImageResource(R.drawable.selector_wjd_lingshi);
        }
        textView.setTextSize(1, 14.0f);
        textView.setText(title);
        return inflate;
    }

    /**
     * Opens the filter drawer; a nested drawer left open inside the filter view is closed without
     * animation first.
     */
    private void openFilterDrawer() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23345)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23345);
            return;
        }
        ThunderUtil.canTrace(23345);
        FilterView filterView = this.advancedFilterView;
        if (filterView != null && filterView.isDrawerOpen()) {
            this.advancedFilterView.closeDrawer(false);
        }
        this.drawerLayout.openDrawer(GravityCompat.END);
        // After the open, exposures of the views under the drawer are stopped.
        this.drawerLayout.post(new Runnable() {
            public static Thunder hotfixThunder;

            @Override
            public void run() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22824)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22824);
                    return;
                }
                ThunderUtil.canTrace(22824);
                ExposureTracker.getInstance().stopExposuresFor(EquipListActivity.getDrawerLayout(EquipListActivity.this).getContext(), EquipListActivity.getDrawerLayout(EquipListActivity.this));
            }
        });
    }

    /**
     * Kind filter as JSON, or null when there is no kind id.
     */
    private JSONObject buildKindJson() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23300)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23300);
        }
        ThunderUtil.canTrace(23300);
        if (TextUtils.isEmpty(this.kindId)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("kindid", this.kindId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Applies filter-confirm args and server choice, and rebuilds the layout when the search moves
     * into or out of one of the overall wjd types.
     */
    private void applyServerInfo(Bundle bundle, ServerTypeInfo serverTypeInfo, boolean shouldResetState) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class, ServerTypeInfo.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverTypeInfo, new Boolean(shouldResetState)}, cs, this, hotfixThunder, false, 23298)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverTypeInfo, new Boolean(shouldResetState)}, cs, this, hotfixThunder, false, 23298);
                return;
            }
        }
        ThunderUtil.canTrace(23298);
        // Filter confirms are tracked as condition searches.
        this.scanAction = ScanAction.searchCond;
        refreshListData();
        this.isFirstLoad = false;
        // A confirm with only server and type keys drops a total_price sort.
        if (isDefaultArgs(bundle)) {
            String orderString = this.conditionHolder.getOrderString();
            if (!TextUtils.isEmpty(orderString) && orderString.contains("total_price")) {
                this.conditionHolder.clearSortOrder();
            }
        }
        // applySearchArgs stores extras and reloads; the quick bar is then refreshed from the
        // drawer's args.
        applySearchArgs(bundle);
        this.serverTypeInfo = serverTypeInfo;
        applySearchArgs(this.advancedFilterView.getArgs(), this.serverTypeInfo);
        // Each branch updates the two overall flags and isRefreshing before initContentView, which
        // picks the tabbed layout only when isRefreshing is true. E.g. overall equip to query: the
        // equip flag goes off, the type is not lingshi, so isRefreshing is false and the standard
        // layout returns.
        if (TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP) && !this.isOverallEquipSearch) {
            this.isOverallEquipSearch = true;
            this.isOverallLingshiSearch = false;
            this.isRefreshing = true;
            initContentView();
        } else if (!TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP) && this.isOverallEquipSearch) {
            this.isOverallEquipSearch = false;
            if (TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP)) {
                this.isOverallLingshiSearch = true;
                this.isRefreshing = true;
                initContentView();
            } else {
                this.isOverallLingshiSearch = false;
                this.isRefreshing = false;
                initContentView();
            }
        } else if (TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP) && !this.isOverallLingshiSearch) {
            this.isOverallLingshiSearch = true;
            this.isOverallEquipSearch = false;
            this.isRefreshing = true;
            initContentView();
        } else if (!TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP) && this.isOverallLingshiSearch) {
            this.isOverallLingshiSearch = false;
            if (TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP)) {
                this.isOverallEquipSearch = true;
                this.isRefreshing = true;
                initContentView();
            } else {
                this.isOverallEquipSearch = false;
                this.isRefreshing = false;
                initContentView();
            }
        }
        if (shouldResetState) {
            resetState();
        }
    }

    /**
     * Kind key for config lookups: the parent kind, unless it is empty or "0", then the kind
     * itself. E.g. parent 0, kind 12 gives 12.
     */
    private String getSearchKeyword() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23286)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23286);
        }
        ThunderUtil.canTrace(23286);
        return (TextUtils.isEmpty(this.parentKindId) || "0".equals(this.parentKindId)) ? this.kindId : this.parentKindId;
    }

    /**
     * True when the list is missing or empty, or when any entry is a substring of text. E.g.
     * ["wjd"] matches overall_wjd_equip_search.
     */
    private boolean matchesAnyKey(JSONArray keys, String text) {
        if (hotfixThunder != null) {
            Class[] cs = {JSONArray.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{keys, text}, cs, this, hotfixThunder, false, 23271)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{keys, text}, cs, this, hotfixThunder, false, 23271)).booleanValue();
            }
        }
        ThunderUtil.canTrace(23271);
        if (keys == null || keys.length() <= 0) {
            return true;
        }
        for (int i = 0; i < keys.length(); i++) {
            if (text.contains(keys.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up the whole screen for the current mode; onCreate, applyServerInfo and
     * onActivityResult call it.
     */
    private void initContentView() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23263)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23263);
            return;
        }
        ThunderUtil.canTrace(23263);
        TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "set_content_view", this.currentProduct);
        // Coin layout in coin mode, the tabbed layout for the overall wjd types when isRefreshing
        // is true, otherwise the standard list.
        setContentView(this.isSearching ? R.layout.activity_equip_list_for_coin : ((this.isRefreshing && (this.searchType.equals(SEARCH_TYPE_WJD_EQUIP) || this.searchType.equals(SEARCH_TYPE_LINGSHI_EQUIP))) ? R.layout.activity_equip_list_for_undentified : R.layout.xyq_activity_equip_list));
        setupToolbar();
        // Not-split mode shows a fixed title instead of the search box.
        if (isFromRecommend()) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            findViewById(R.id.layout_search).setVisibility(View.GONE);
            setTitle("\u89D2\u8272\u5185\u672A\u62C6\u552E\u7269\u54C1");
        } else {
            findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            setTitle("");
        }
        hideViewsByMode();
        // The list views are built before initViews, which uses flowListView; initViews must in
        // turn run before bindFilterClicks, which uses buyHelpView.
        refreshEquipList();
        registerReceiver();
        TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "init_ui", this.currentProduct);
        initViews();
        startPageTrace();
        setupDrawerListener();
        bindFilterClicks();
        bindFilterViewCallbacks();
        // Server info is derived only when none was given.
        initServerTypeInfo();
    }

    /**
     * Most reload paths end here; reloads carry no trace span.
     */
    private void resetState() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23302)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23302);
            return;
        }
        ThunderUtil.canTrace(23302);
        loadEquipList(false);
    }

    /**
     * Reads advance_search_type from the response and sets the filter entry to match.
     */
    private void parseAdvanceSearch(JSONObject jSONObject) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23339)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23339);
                return;
            }
        }
        ThunderUtil.canTrace(23339);
        // The previous type goes to updateFilterConfig 100 ms later so it can tell whether the
        // type changed.
        final String str = this.advanceSearchType;
        this.advanceSearchType = jSONObject.optString("advance_search_type", null);
        updateCompareToolbar();
        if (TextUtils.isEmpty(this.advanceSearchType)) {
            hideTipViews();
        } else {
            // the previous search type is handed over to the delayed call
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    EquipListActivity.this.updateFilterConfig(str);
                }
            }, 100L);
            if (this.advanceSearchType.equals("overall_cailiao_search")) {
                this.advancedFilterView.mIsNeedShowMaterialFlag = true;
            }
            showFilterPanel();
            // Role search has no public-notice choice, so that flag is dropped.
            if (this.advanceSearchType.equals("overall_role_search")) {
                this.isRoleSearch = true;
                this.hasPendingRefresh = false;
            } else {
                this.isRoleSearch = false;
            }
        }
    }

    private void setRecyclerVisible(boolean visible) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, cs, this, hotfixThunder, false, 23317)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, cs, this, hotfixThunder, false, 23317);
                return;
            }
        }
        ThunderUtil.canTrace(23317);
        FlowRecyclerView flowRecyclerView2 = this.flowRecyclerView;
        if (flowRecyclerView2 != null) {
            flowRecyclerView2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets which header rows scroll away: the message row and toolbar scroll on tab 1 and stay
     * pinned elsewhere; peizi mode pins the filter rows, other modes let them scroll.
     */
    private void hideViewsByMode() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23264)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23264);
            return;
        }
        ThunderUtil.canTrace(23264);
        View findViewById = findViewById(R.id.view_message_location);
        if (this.currentPage == 1) {
            enableViewScroll(findViewById);
            enableViewScroll(findViewById(R.id.toolbar));
        } else {
            disableViewScroll(findViewById);
            disableViewScroll(findViewById(R.id.toolbar));
        }
        if (isPageRestored()) {
            disableViewScroll(findViewById(R.id.ad_banner_top));
            disableViewScroll(findViewById(R.id.v_divider));
            disableViewScroll(findViewById(R.id.layout_type_quick_buy));
            disableViewScroll(findViewById(R.id.ll_select_bar));
            disableViewScroll(findViewById(R.id.filter_bar_divider_line));
            disableViewScroll(findViewById(R.id.rv_pet_peizi_type));
            return;
        }
        enableViewScroll(findViewById(R.id.ad_banner_top));
        enableViewScroll(findViewById(R.id.v_divider));
        enableViewScroll(findViewById(R.id.layout_type_quick_buy));
        enableViewScroll(findViewById(R.id.ll_select_bar));
        enableViewScroll(findViewById(R.id.filter_bar_divider_line));
        enableViewScroll(findViewById(R.id.rv_pet_peizi_type));
    }

    /**
     * Scrolls the list in use: the card list in video card mode, otherwise the classic list.
     */
    private void scrollToPosition2(int i) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(i)}, cs, this, hotfixThunder, false, 23273)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(i)}, cs, this, hotfixThunder, false, 23273);
                return;
            }
        }
        ThunderUtil.canTrace(23273);
        if (isFlowRecyclerEnabled()) {
            SearchFilterBar searchFilterBar = this.filterPresenter;
            if (searchFilterBar != null && searchFilterBar.isVideoFilterSelected()) {
                FlowRecyclerView flowRecyclerView2 = this.flowRecyclerView;
                if (flowRecyclerView2 != null) {
                    flowRecyclerView2.getRecyclerView().scrollToPosition(i);
                    return;
                }
            }
        }
        this.flowListView.getListView().setSelection(i);
    }

    /**
     * Server args for the advanced filter scene, as a bundle.
     */
    private Bundle getAdvancedFilterArgs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23310)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23310);
        }
        ThunderUtil.canTrace(23310);
        return JsonBundleUtils.jsonToBundle(this.serverTypeInfo.getServerArgs(ServerTypeInfo.ServerScene.ADVANCED_FILTER, this.currentProduct));
    }

    private void applyDefaultScan() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23280)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23280);
            return;
        }
        ThunderUtil.canTrace(23280);
        changeScanAction(null);
    }

    /**
     * Switches to the condition-search ScanAction after a filter change, with an optional tag
     * payload on a clone. Nothing changes if it is already a condition search or in gold hall
     * mode.
     */
    private void changeScanAction(String tag) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, cs, this, hotfixThunder, false, 23281)) {
                ThunderUtil.dropVoid(new Object[]{tag}, cs, this, hotfixThunder, false, 23281);
                return;
            }
        }
        ThunderUtil.canTrace(23281);
        if (TextUtils.equals(this.scanAction.getLegacyKey(), ScanAction.searchCond.getLegacyKey())) {
            return;
        }
        if (!this.hasAdvertise) {
            ScanAction scanAction2 = ScanAction.searchCond;
            this.scanAction = scanAction2;
            if (tag != null) {
                this.scanAction = scanAction2.clone().appendTagPayload(tag);
            }
            refreshListData();
        }
    }

    /**
     * Builds activity chips from each first page, except in not-split mode or when the layout
     * lacks their container.
     */
    private void bindFilterActivity(JSONObject jSONObject) {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23330)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23330);
                return;
            }
        }
        ThunderUtil.canTrace(23330);
        if (findViewById(R.id.ll_filter_activity_action_container) != null && !isFromRecommend()) {
            FilterActivityViewHolder filterActivityViewHolder = (FilterActivityViewHolder) ViewFactoryUtil.createHomeViewHolderNoData(ViewHolderFactory.INSTANCE.getFilterActivityKey(), requireProduct().asProductFactory(), (ViewGroup) findViewById(R.id.ll_filter_activity_action_container));
            this.filterViewHolder = filterActivityViewHolder;
            filterActivityViewHolder.bindActivityFilters(jSONObject);
        }
    }

    /**
     * Pushes the current ScanAction to both adapters; the card adapter may not exist yet.
     */
    private void refreshListData() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23282)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23282);
            return;
        }
        ThunderUtil.canTrace(23282);
        this.filterTracker.setScanAction(this.scanAction);
        EquipCbgMultiTypeAdapter equipCbgMultiTypeAdapter = this.equipAdapter;
        if (equipCbgMultiTypeAdapter != null) {
            equipCbgMultiTypeAdapter.setScanAction(this.scanAction);
        }
    }


    /**
     * Maps the chosen label to the two flags and reloads; re-choosing the current index does
     * nothing. E.g. the public-notice label sets hasPendingRefresh, so pass_fair_show=0 is sent.
     */
    private void onFormTypeSelected(FormTypeDialog formTypeDialog, int selectedIndex) {
        if (hotfixThunder != null) {
            Class[] cs = {FormTypeDialog.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{formTypeDialog, new Integer(selectedIndex)}, cs, this, hotfixThunder, false, 23355)) {
                ThunderUtil.dropVoid(new Object[]{formTypeDialog, new Integer(selectedIndex)}, cs, this, hotfixThunder, false, 23355);
                return;
            }
        }
        ThunderUtil.canTrace(23355);
        if (this.loadedPage == selectedIndex) {
            return;
        }
        String str = formTypeDialog.getItems()[selectedIndex];
        this.priceHint.setText(str);
        this.loadedPage = selectedIndex;
        if (str.equals("全部")) {
            this.canBargain = false;
            this.hasPendingRefresh = false;
        } else if (str.equals("公示期")) {
            this.canBargain = false;
            this.hasPendingRefresh = true;
        } else if (str.equals("可还价")) {
            this.canBargain = true;
            this.hasPendingRefresh = false;
        }
        resetState();
        reportSearchAction(str);
    }

    /**
     * Listens for the login-invalid and order-invalid broadcasts handled by filterReceiver.
     */
    private void registerReceiver() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23288)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23288);
            return;
        }
        ThunderUtil.canTrace(23288);
        LocalBroadcastUtil.registerReceivers(getContext(), this.filterReceiver, ActionBroadcasts.loginStatusInvalidAction, ActionBroadcasts.deprecatedOrderInvalid);
    }

    /**
     * Adds the filter bar's search type chips as query params, skipping empty keys or values.
     */
    private void putSearchTypeArgs(Bundle bundle) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, cs, this, hotfixThunder, false, 23309)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, cs, this, hotfixThunder, false, 23309);
                return;
            }
        }
        ThunderUtil.canTrace(23309);
        List<SearchType> list = this.searchTypes;
        if (list != null && list.size() > 0) {
            for (Map.Entry<String, String> entry : SearchTypeBuilder.buildQueryCond(this.searchTypes).entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        }
    }

    /**
     * Only children of an AppBarLayout have scroll flags; other views and null are skipped.
     */
    private void setViewScrollFlags(View view, int scrollFlags) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = new Class[]{View.class, Integer.TYPE};
            Object[] parameters = new Object[]{view, scrollFlags};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23267)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23267);
                return;
            }
        }
        ThunderUtil.canTrace(23267);

        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) layoutParams;
            appBarLayoutParams.setScrollFlags(scrollFlags);
        }
    }

    private void hideTipViews() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23293)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23293);
                return;
            }
        }
        ThunderUtil.canTrace(23293);

        filterContainer.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
    }

    private void setBuyTipTexts() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23336)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23336);
                return;
            }
        }
        ThunderUtil.canTrace(23336);

        actionText.setText("立即前往");
        descText.setText("快速买兽诀，试试购买助手吧!");
    }

    /**
     * Creates the floating web ad over the window, or hides the old one when no float button ad is
     * configured.
     */
    private void initAdvertiseWebView() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23319)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23319);
                return;
            }
        }
        ThunderUtil.canTrace(23319);

        final Advertise advertise = currentProduct.getConfigLoader().equipListFloatButton.getFirstAdvertise();

        if (advertise == null) {
            if (advertiseWebView != null) {
                advertiseVisible = advertiseLoaded = false;
                advertiseWebView.setVisibility(View.GONE);
            }
            return;
        }
        // When the stats helper's popup closes the page's progress is refreshed.
        statsHelper.addOnDismissListener(EquipListActivity.this::refreshWebProgress);
        // 将WebView添加到窗口最底部
        final android.widget.FrameLayout decorView = (android.widget.FrameLayout) getWindow().getDecorView();
        // An old web view is removed so only one is attached to the decor view.
        if (advertiseWebView != null) {
            decorView.removeView(advertiseWebView);
            advertiseWebView = null;
        }

        advertiseWebView = WebNavigator.createWebView(this);
        advertiseWebView.setBackgroundColor(0);
        if (advertiseWebView.getBackground() != null) {
            advertiseWebView.getBackground().setAlpha(0);
        }
        advertiseWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebViewListenerGroup listenerGroup = WebViewFactory.INSTANCE.createWebViewWithDefaults(advertiseWebView);
        listenerGroup.addListener(new InnerActionBase() {
            public static Thunder thunder;

            @Override
            public @NonNull
            List<InnerAction> getInnerActions() {
                if (thunder != null) {
                    Class[] parameterTypes = null;
                    Object[] parameters = new Object[]{};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23931)) {
                        return (List<InnerAction>) ThunderUtil.drop(parameters, parameterTypes, this, thunder, false, 23931);
                    }
                }
                ThunderUtil.canTrace(23931);

                List<InnerAction> list = new ArrayList<>();
                list.add(new InnerAction("business_ready") {
                    public static Thunder thunder;

                    @Override
                    public void execute(Context context, ActionEvent event) {
                        if (thunder != null) {
                            Class[] parameterTypes = new Class[]{Context.class, ActionEvent.class};

                            Object[] parameters = new Object[]{context, event};
                            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23783)) {
                                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23783);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23783);

                        // business_ready sets advertiseLoaded through this accessor and updates
                        // visibility.
                        EquipListActivity.setHasPendingRefresh(EquipListActivity.this, true);
                        EquipListActivity.refreshAdvertiseWebView(EquipListActivity.this);
                    }
                });
                return list;
            }

        });
        advertiseWebView.setWebHookDispatcher(listenerGroup);
        // 84 by 92 dp at the bottom end, 5 dp from the edge and 120 dp from the bottom, hidden
        // until both flags are set.
        final android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                DimensionExtKt.intDpToPx(84), DimensionExtKt.intDpToPx(92));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMarginEnd(DimensionExtKt.intDpToPx(5));
        params.bottomMargin =
                DimensionExtKt.intDpToPx(120);
        advertiseWebView.setLayoutParams(params);
        advertiseWebView.setVisibility(View.GONE);
        decorView.addView(advertiseWebView);
        // 加载网页
        final String url = com.netease.cbgbase.utils.UrlUtils.appendQuery(advertise.url, "inner=equip_list");
        advertiseWebView.loadUrl(url);
    }

    // 初始化货币选项
    private void initBuyCoinViews() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23277)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23277);
                return;
            }
        }
        ThunderUtil.canTrace(23277);

        coinOptionHelper = new CoinPurchase(this, currentProduct);

        coinOptionHelper.setOnAmountSelectedListener(new CoinPurchase.OnAmountSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onAmountSelected(int amount) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{int.class};
                    Object[] parameters = new Object[]{amount};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23496)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23496);
                        return;
                    }
                }
                ThunderUtil.canTrace(23496);

                // A picked amount becomes the storage value and rebuilds the options with it.
                EquipListActivity.setSelectedCoinAmount(EquipListActivity.this, amount);
                EquipListActivity.innerUpdateCoinPrice(EquipListActivity.this, amount);
            }
        });

        buyCoinTipLayout = findViewById(R.id.layout_buy_coin_tip);
        coinGrid = (GridView) findViewById(R.id.grid_coin_option);

        buyCoinAdapter = new BuyCoinOptionAdapter(getContext(), coinOptionHelper);


        coinGrid.setAdapter(buyCoinAdapter);
        coinLabel = (TextView) findViewById(R.id.tv_unit);
        buyCoinTipText = (TextView) findViewById(R.id.tv_buy_coin_tip);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public static Thunder thunder;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{AppBarLayout.class, Integer.TYPE};

                    Object[] parameters = new Object[]{appBarLayout, verticalOffset};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22659)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22659);
                        return;
                    }
                }
                ThunderUtil.canTrace(22659);

                // Grid alpha follows the collapse: 1 - |offset| / range, clamped to 0..1. E.g.
                // range 300, offset -150 gives 0.5.
                float p = 1 - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                if (p > 1f)
                    p = 1f;
                else if (p < 0f)
                    p = 0f;
                EquipListActivity.getGridView(EquipListActivity.this).setAlpha(p);
                // Within 50 px of full collapse the unit label becomes an expand button that
                // reopens the app bar and scrolls the list to the top; otherwise it is a plain
                // unit label with no click.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 50) {
                    EquipListActivity.getExpandButton(EquipListActivity.this).setText("展开");
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_down), null);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablePadding(DisplayUtil.dpToPx(EquipListActivity.this.getContext(), 3.0F));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setBackgroundResource(R.drawable.bg_btn_gray_stroke_white_solid);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(EquipListActivity.this.getContext(), R.color.textColor));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] parameterTypes = new Class[]{View.class};
                                Object[] parameters = new Object[]{v};
                                if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23119)) {
                                    ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23119);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23119);

                            EventTracker.getInstance().trackEvent(v, ClickEvent.EXPAND_COIN_OPTION);
                            appBarLayout.setExpanded(true, true);
                            EquipListActivity.updateCoinAmount(EquipListActivity.this, 0);
                        }

                    });
                } else {
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setBackgroundResource(0);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setText("(单位：万两)");
                    EquipListActivity.getExpandButton(EquipListActivity.this).setTextColor(getResources().getColor(R.color.textGrayColor_3));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setOnClickListener(null);
                }
            }

        });
        // The back-to-top button scrolls the list to position 0.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{v};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23193)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23193);
                        return;
                    }
                }
                ThunderUtil.canTrace(23193);

                EquipListActivity.updateCoinAmount(EquipListActivity.this, 0);
            }

        });
    }

    /**
     * Wires the filter button, search box, can-buy tip close and subscribe button.
     */
    private void bindFilterClicks() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23343)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23343);
                return;
            }
        }
        ThunderUtil.canTrace(23343);

        findViewById(R.id.txt_filter).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 24081)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 24081);
                        return;
                    }
                }
                ThunderUtil.canTrace(24081);

                // Opens the drawer and tracks the search type name for the kind key.
                ClickEvent.trackFilterView(view);
                EquipListActivity.showFilterView(EquipListActivity.this);
                String searchTypeName = EquipListActivity.getAdvancedFilterView(EquipListActivity.this)
                        .getSearchTypeName(EquipListActivity.getSearchKeyword(EquipListActivity.this));
                if (!TextUtils.isEmpty(searchTypeName)) {
                    EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_FILTER, searchTypeName);
                }
            }

        });

        findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22933)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22933);
                        return;
                    }
                }
                ThunderUtil.canTrace(22933);

                UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_search");

                Intent intent = new Intent(getContext(), SearchActivity.class);
                // Outside keyword mode the search page gets key_is_return_word; its result comes
                // back under request code 1.
                if (!EquipListActivity.isSearchMode(EquipListActivity.this)) {
                    intent.putExtra("key_is_return_word", true);
                }
                if (!TextUtils.isEmpty(EquipListActivity.getInitSearchKeyword(EquipListActivity.this))) {
                    intent.putExtra("key_is_init_search_box", EquipListActivity.getInitSearchKeyword(EquipListActivity.this));
                }
                startActivityForResult(intent, 1);
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_SEARCH, "list");
            }

        });
        findViewById(R.id.tv_no_show_can_buy_tip).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{v};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23896)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23896);
                        return;
                    }
                }
                ThunderUtil.canTrace(23896);

                EventTracker.getInstance().trackEvent(v, ClickEvent.CLOSE_CAN_BUY_TIP);
                EquipListActivity.getNoShowTipView(EquipListActivity.this).setVisibility(View.GONE);
                // Closing the tip stores turnOffCanBuyTip.
                SettingsHolder.getSettings().turnOffCanBuyTip.setValue(Boolean.TRUE);
            }

        });

        buyHelpView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22919)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22919);
                        return;
                    }
                }
                ThunderUtil.canTrace(22919);

                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_BUY_HELPER, "search");
                // Subscribes to the current filter with the keyword flag, the kind key and extras
                // as JSON.
                RecommendEquipListAdapter.openSubscribe(getContext(), EquipListActivity.this.currentProduct,
                        !TextUtils.isEmpty(EquipListActivity.getInitSearchKeyword(EquipListActivity.this)),
                        EquipListActivity.getSearchKeyword(EquipListActivity.this),
                        JsonBundleUtils.bundleToJson(EquipListActivity.getExtrasOf(EquipListActivity.this)));
            }

        });
    }

    /**
     * Fades the intro bar in over 500 ms and schedules the fade-out 5 s later; clearing
     * isFirstLoad keeps it from showing again.
     */
    private void showIntroView() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23337)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23337);
                return;
            }
        }
        ThunderUtil.canTrace(23337);

        isFirstLoad = false;
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.animate().alpha(1f).setDuration(500);
        ThreadUtils.getMainHandler().postDelayed(this::fadeOutBottomBar, 5000);
    }

    /**
     * Connects the advanced filter's callbacks: normal confirm goes to tab 2, web-tab confirm to
     * tab 1, back closes the drawer, and creation restores intent args.
     */
    private void bindFilterViewCallbacks() {
        if (hotfixThunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, hotfixThunder, false, 23297)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, hotfixThunder, false, 23297);
                return;
            }
        }
        ThunderUtil.canTrace(23297);

        TextView mTabHintTip = (TextView) findViewById(R.id.tv_normal_list_tab);
        if (mTabHintTip != null) {
            mTabHintTip.setSelected(true);
        }
        advancedFilterView.setOnConfirmClickListener((extraArgs, q) -> applyServerArgs(extraArgs, q));
        advancedFilterView.setOnDeepSeekConfirmClickListener((extraArgs, q) -> applyServerArgsDeferred(extraArgs, q));
        advancedFilterView.setOnBackClickListener(v -> onRefreshClick(v));
        advancedFilterView.setOnFilterViewCreatedListener(() -> restoreFilterArgs());
    }

    /**
     * Rebuilds the quick filter bar's conditions from the short labels configured for
     * advanceSearchType and fills them from args.
     */
    private void refreshFilterConditions(JSONObject args) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, cs, this, thunder, false, 23278)) {
                ThunderUtil.dropVoid(new Object[]{args}, cs, this, hotfixThunder, false, 23278);
                return;
            }
        }
        ThunderUtil.canTrace(23278);
        // Coin mode has no filter bar.
        if (isSearching) {
            filterPresenter.setBarVisibility(View.GONE);
            return;
        }

        // This is the list stored in the config map, so the removal below works on a copy and the
        // stored list keeps every label.
        ArrayList<String> labels = (ArrayList<String>) getListConfig().getShortFilterLabels().get(advanceSearchType);
        if (isFromRecommend() && !CollectionUtils.isEmpty(labels)) {
            labels = new ArrayList<>(labels);
            labels.remove("价格(元)");
        }

        // Each condition uses view type 3; empty args reset them, otherwise they take the args and
        // those that picked up a value are refreshed on the bar.
        if (labels != null && labels.size() > 0) {
            filterPresenter.setBarVisibility(View.VISIBLE);
            activeConditions.clear();

            List<BaseCondition> conditions = advancedFilterView.getFilterConfig().createConditions(this, advanceSearchType, labels);

            for (BaseCondition condition : conditions) {
                condition.setViewType(3);
                activeConditions.add(condition);
            }

            filterPresenter.setConditions(labels, activeConditions);

            for (BaseCondition condition : conditions) {
                if (JsonBundleUtils.isEmptyJson(args)) {
                    condition.resetArgs();
                } else {
                    condition.setArgs(args);
                    if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                        filterPresenter.refreshCondition(condition);
                    }
                }
            }
            filterPresenter.setFilterType(advancedFilterView.getSearchTypeName(advanceSearchType));
            filterPresenter.setConditionListener(new ConditionCallbacks.ConditionListener() {
                public static Thunder sThunder;

                @Override
                public void onConditionChanged(BaseCondition condition) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {BaseCondition.class};
                        if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 23177)) {
                            ThunderUtil.dropVoid(new Object[]{condition}, cs, this, sThunder, false, 23177);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23177);
                    // A condition change turns the ScanAction into a condition search, applies the
                    // condition to extras and reloads.
                    onFilterChanging(EquipListActivity.this);
                    applyCondition(EquipListActivity.this, condition);
                    refreshSearchState(EquipListActivity.this, true);
                }
            });
            filterPresenter.setLogger(new ConditionCallbacks.IndexListener() {
                public static Thunder sThunder;

                @Override
                public void onIndexChanged(int selectIndex) {
                    if (sThunder != null) {
                        Class[] cs = {int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(selectIndex)}, cs, this, sThunder, false, 22871)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(selectIndex)}, cs, this, sThunder, false, 22871);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22871);
                    onFilterChanging(EquipListActivity.this);
                    // Server switch on the bar: keeps kind filters for the next request, clears
                    // the material flag and, for index 2, takes the last can-buy server when there
                    // is one.
                    setOverallLingshiSearch(EquipListActivity.this, true);
                    setMaterialType(EquipListActivity.this, false);
                    getAdvancedFilterView(EquipListActivity.this).changeSelfServerState(new ServerTypeInfo(selectIndex));
                    if (selectIndex == 2 && getAdvancedFilterView(EquipListActivity.this).getLastCanBuyServer() != null) {
                        setAdvanceServerType(EquipListActivity.this, new ServerTypeInfo(getAdvancedFilterView(EquipListActivity.this).getLastCanBuyServer()));
                    } else {
                        setAdvanceServerType(EquipListActivity.this, new ServerTypeInfo(selectIndex));
                    }
                    // Server args in extras are replaced with the new ones before the reload.
                    if (getExtrasOf(EquipListActivity.this) != null) {
                        clearServerArgs(getExtrasOf(EquipListActivity.this));
                        getExtrasOf(EquipListActivity.this).putAll(buildServerArgs(EquipListActivity.this));
                    }
                    requestRefresh(EquipListActivity.this);
                    refreshSearchState(EquipListActivity.this, true);

                }
            });
            filterPresenter.setBooleanListener(new ConditionCallbacks.BooleanListener() {
                public static Thunder sThunder;

                @Override
                public void onToggle(boolean isNoLimit) {
                    if (sThunder != null) {
                        Class[] cs = {boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{new Boolean(isNoLimit)}, cs, this, sThunder, false, 23792)) {
                            ThunderUtil.dropVoid(new Object[]{new Boolean(isNoLimit)}, cs, this, sThunder, false, 23792);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23792);
                    requestRefresh(EquipListActivity.this);
                }
            });
        } else {
            // No short labels: hide the bar and pin the toolbar.
            filterPresenter.setBarVisibility(View.GONE);
            disableToolbarScroll();
        }
    }

    /**
     * Builds the classic list and its adapter. The adapter subclass adds tracing, the cross-buy
     * guide mark and the page hooks that drive this activity.
     */
    private void initListView() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23315)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23315);
            return;
        }
        ThunderUtil.canTrace(23315);
        flowListView = findViewById(R.id.flow_listview_equip);
        flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder sThunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (sThunder != null) {
                    Class[] cs = {AbsListView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(scrollState)}, cs, this, sThunder, false, 22653)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(scrollState)}, cs, this, sThunder, false, 22653);
                        return;
                    }
                }
                ThunderUtil.canTrace(22653);
                // Scroll state 0 is idle; that is when pending collect states for the visible rows
                // are loaded.
                if (scrollState == 0 && getListPresenter(EquipListActivity.this).hasPending()) {
                    getListPresenter(EquipListActivity.this).loadRange(getContext(), getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition(), getFlowListViewOf(EquipListActivity.this).getListView().getLastVisiblePosition() + 1);                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (sThunder != null) {
                    Class[] cs = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                            this, sThunder, false, 22654)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                                this, sThunder, false, 22654);
                        return;
                    }
                }
                ThunderUtil.canTrace(22654);
                setListScrollIndex(EquipListActivity.this, firstVisibleItem);
                updateScrollState(EquipListActivity.this);
                // The back-to-top button appears from position 2 on.
                if (firstVisibleItem >= 2) {
                    getBannerImage(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getBannerImage(EquipListActivity.this).setVisibility(View.GONE);
                }

            }
        });
        RecommendEquipListAdapter adapter = (RecommendEquipListAdapter) new RecommendEquipListAdapter(this, requireProduct()) {
            public static Thunder sThunder;

            @Override
            protected boolean handleError(ApiResponse resp, int page) {
                if (sThunder != null) {
                    Class[] cs = {ApiResponse.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{resp, new Integer(page)}, cs, this, sThunder, false, 23021)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{resp, new Integer(page)}, cs, this, sThunder, false, 23021);
                    }
                }
                ThunderUtil.canTrace(23021);
                // A failed page pauses the page show timer.
                pageTracer.pause();
                return super.handleError(resp, page);
            }

            @Override
            protected List<Equip> parseItems(JSONObject jsonData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonData}, cs, this, thunder, false, 23018)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{jsonData}, cs, this, sThunder, false, 23018);
                    }
                }
                ThunderUtil.canTrace(23018);
                TracingHelper.INSTANCE.getEnterEquipListSpan(currentProduct.getIdentifier(),
                        "render_ui_by_data",
                        currentProduct);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data",
                        "parse_data",
                        currentProduct);
                return super.parseItems(jsonData);
            }

            @Override
            protected void onPageParsed(int page, List<Equip> items, JSONObject extraData) {
                if (sThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), items, extraData}, cs, this, sThunder, false, 23019)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), items, extraData}, cs, this, sThunder, false, 23019);
                        return;
                    }
                }
                ThunderUtil.canTrace(23019);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data",
                        "filter_data",
                        currentProduct);
                for (Equip equip : items) {
                    // Items with both fees above zero get the cross-buy guide mark while the guide
                    // has not been seen.
                    if (equip.crossServerPoundage > 0 && equip.fairShowPoundage > 0) {
                        if (!GuideSetting.getInstance().hasCrossBuyGuide.getValue() && !isRequestPending(EquipListActivity.this)) {
                            setFilterChanged(EquipListActivity.this, true);
                            equip.isShowCrossBuyPoundageGuide = true;
                        }
                    }
                }
            }

            @Override
            public void loadPage(int page) {
                if (sThunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, cs, this, sThunder, false, 23017)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page)}, cs, this, sThunder, false, 23017);
                        return;
                    }
                }
                ThunderUtil.canTrace(23017);
                super.loadPage(page);
                // A new first page hides the empty tip text.
                if (page == 1 && getEmptyTipText(EquipListActivity.this) != null) {
                    getEmptyTipText(EquipListActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFirstPageLoaded(List<Equip> list, JSONObject extraData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, extraData}, cs, this, thunder, false, 23020)) {
                        ThunderUtil.dropVoid(new Object[]{list, extraData}, cs, this, sThunder, false, 23020);
                        return;
                    }
                }
                ThunderUtil.canTrace(23020);
                attachListMonitor();
                super.onFirstPageLoaded(list, extraData);
                // The first page goes to renderFirstPage with the list as exposure view.
                handleFirstPageData(EquipListActivity.this, list, extraData, getFlowListViewOf(EquipListActivity.this).getListView());


                updateWebViewVisibility();
            }

            @Override
            protected void onPageAvailable(int page, List<Equip> pageData, JSONObject extraData) {
                if (sThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), pageData, extraData}, cs, this, sThunder, false, 23024)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), pageData, extraData}, cs, this, sThunder, false, 23024);
                        return;
                    }
                }
                ThunderUtil.canTrace(23024);
                super.onPageAvailable(page, pageData, extraData);
                // Each page's items join the collect cache and the load stats.
                getListPresenter(EquipListActivity.this).addEquips(pageData);
                handlePageData(EquipListActivity.this, page, pageData, getPageSize());
            }

            @Override
            public void finish() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23023)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23023);
                    return;
                }
                ThunderUtil.canTrace(23023);
                super.finish();
                TracingHelper.INSTANCE.finishScene(currentProduct.getIdentifier());
            }

            @Override
            public void onPageLoaded(List<Equip> list, JSONObject extraData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, extraData}, cs, this, thunder, false, 23022)) {
                        ThunderUtil.dropVoid(new Object[]{list, extraData}, cs, this, sThunder, false, 23022);
                        return;
                    }
                }
                ThunderUtil.canTrace(23022);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data", "handle_data", currentProduct);
                super.onPageLoaded(list, extraData);
            }
        }.setReverse(isSearching).setNoCache(true).setScanAction(scanAction).setLoadOnce(true);
        // Reverse loading follows coin mode, with no cache and loading once.
        filterTracker = adapter;
        // Not-split mode: no recommendations, compare entry, auto load or pull to refresh.
        if (isFromRecommend()) {
            adapter.disableRecommend();
            adapter.getViewHolderFactory().showCompareEntry = false;
            adapter.autoLoadMore = false;
            flowListView.setSupportRefresh(false);
        } else {
            adapter.autoLoadMore = true;
            adapter.getViewHolderFactory().showCompareEntry = true;
            flowListView.setSupportRefresh(true);
            adapter.getViewHolderFactory().showServerName = true;
            adapter.getViewHolderFactory().showCollectCount = true;
            adapter.getViewHolderFactory().showSellerInfo = true;
            adapter.getViewHolderFactory().showHighlights = true;

        }
        // The adapter's extra click opens the sort panel.
        adapter.extraClickListener = view -> onSortClick(view);
        adapter.setListener(this);
        flowListView.setConfig(adapter);
    }

    /**
     * Finds the quick buy header views; the activity is the click listener of its buttons.
     */
    private void initQuickBuyViews() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23269)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23269);
            return;
        }
        ThunderUtil.canTrace(23269);
        headerView = findViewById(R.id.layout_type_quick_buy);
        actionText = findViewById(R.id.btn_quick_coin_buy);
        descText = findViewById(R.id.tv_type_into_tip);

        actionText.setOnClickListener(this);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View view) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 23176)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, sThunder, false, 23176);
                        return;
                    }
                }
                ThunderUtil.canTrace(23176);
                scrollToPosition(EquipListActivity.this, 0);
            }
        });

        actionText.getPaint().setFlags(actionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.btn_quick_coin_buy_close).setOnClickListener(this);
        advertiseBanner = findViewById(R.id.ad_banner_top);
        appBarLayout = findViewById(R.id.layout_app_bar);
    }

    /**
     * Builds the two-column card list, its adapter and loader, then the classic list too, so both
     * exist and loadEquipList can pick either.
     */
    private void initEquipList() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23318)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23318);
            return;
        }
        ThunderUtil.canTrace(23318);
        flowRecyclerView = findViewById(R.id.flow_recyclerview_equip);
        flowRecyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        flowRecyclerView.getRecyclerView().addItemDecoration(new EquipListLayoutWithOrderHeader.StaggeredDividerItemDecoration());

        equipPager = new FlowListHelper<>(this, flowRecyclerView);
        equipPager.setFooterShown(true);

        equipAdapter = EquipCbgMultiTypeAdapter.Companion.forActivity(this);
        equipAdapter.setScanAction(scanAction);
        equipAdapter.register(Equip.class, new HomeEquipViewBinder("home_equip"));
        equipAdapter.setItemListener(new BaseItemViewBinder.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(@NonNull View itemView, int position, @NonNull Object item) {
                if (thunder != null) {
                    Class[] cs = {View.class, int.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{itemView, new Integer(position), item}, cs, this, thunder, false, 23173)) {
                        ThunderUtil.dropVoid(new Object[]{itemView, new Integer(position), item}, cs, this, thunder, false, 23173);
                        return;
                    }
                }
                ThunderUtil.canTrace(23173);
                if (item instanceof Equip) {
                    // Tapped cards are dimmed to 0.6 before the detail opens.
                    EquipViewUtils.setAlphaAll(0.6f, itemView);
                    EquipListActivity.onEquipItemClick(EquipListActivity.this, position, (Equip) item);
                }
            }

            @Override
            public boolean onItemLongClick(@NonNull View itemView, int position, @NonNull Object item) {
                return false;
            }
        });

        equipPager.setScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (thunder != null) {
                    Class[] cs = {RecyclerView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, cs, this, thunder, false, 23188)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, cs, this, thunder, false, 23188);
                        return;
                    }
                }
                ThunderUtil.canTrace(23188);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] cs = {RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, cs, this, thunder, false, 23189)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, cs, this, thunder, false, 23189);
                        return;
                    }
                }
                ThunderUtil.canTrace(23189);
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = 0;
                RecyclerView.LayoutManager lm = EquipListActivity.getFlowRecyclerView(EquipListActivity.this).getRecyclerView().getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    // For the staggered grid the first column's first visible position is used.
                    int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                    firstVisibleItemPosition = firstVisibleItemPositions[0];
                }
                EquipListActivity.setFirstVisiblePosition(EquipListActivity.this, firstVisibleItemPosition);

                EquipListActivity.onListScrolled(EquipListActivity.this);

                if (firstVisibleItemPosition >= 2) {
                    EquipListActivity.getBackToTopView(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    EquipListActivity.getBackToTopView(EquipListActivity.this).setVisibility(View.GONE);
                }
            }
        });

        equipLoader = new PagedListLoader<Equip>(this, equipAdapter) {
            public static Thunder thunder;

            @Override
            protected void onFirstPageLoaded(List<Equip> firstPageItems, JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{firstPageItems, resJson}, cs, this, loaderThunder, false, 24140)) {
                        ThunderUtil.dropVoid(new Object[]{firstPageItems, resJson}, cs, this, thunder, false, 24140);
                        return;
                    }
                }
                ThunderUtil.canTrace(24140);
                super.onFirstPageLoaded(firstPageItems, resJson);
                // Card mode's first page makes the float ad visible and renders like the classic
                // list, with the recycler as exposure view.
                EquipListActivity.setRefreshing(EquipListActivity.this, true);
                EquipListActivity.handleFirstPageLoaded(EquipListActivity.this);
                EquipListActivity activity = EquipListActivity.this;
                EquipListActivity.handleListData(activity, firstPageItems, resJson, EquipListActivity.getFlowRecyclerView(activity).getRecyclerView());
            }

            @Override
            protected void onPageAvailable(int page, List<Equip> pageItems, JSONObject resJson) {
                if (thunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), pageItems, resJson}, cs, this, thunder, false, 24144)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), pageItems, resJson}, cs, this, thunder, false, 24144);
                        return;
                    }
                }
                ThunderUtil.canTrace(24144);
                super.onPageAvailable(page, pageItems, resJson);
                EquipListActivity.getListPresenter(EquipListActivity.this).addEquips(pageItems);
                EquipListActivity.onPageDataLoaded(EquipListActivity.this, page, pageItems, getPageSize());
            }

            @Override
            protected List<Equip> parsePage(JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{resJson}, cs, this, loaderThunder, false, 24139)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{resJson}, cs, this, thunder, false, 24139);
                    }
                }
                ThunderUtil.canTrace(24139);
                TracingHelper tracingHelper = TracingHelper.INSTANCE;
                tracingHelper.getEnterEquipListSpan(EquipListActivity.this.currentProduct.getProductKey(), "render_ui_by_data", EquipListActivity.this.currentProduct);
                tracingHelper.getEnterEquipListSpan("render_ui_by_data", "parse_data", EquipListActivity.this.currentProduct);
                try {
                    List<Equip> equips = EquipHelper.parseEquipListFromObject(resJson, true);
                    SimpleEquipListAdapter.removeRecentEquips(equips, currentPage == 1 ? new ArrayList<>() : getAdditionalItems());
                    return equips;
                } catch (Exception e) {
                    // A parse error is reported and null is returned.
                    MainThreadErrorCatcher.reportException(e);
                    return null;
                }
            }

            @Override
            public boolean onRequestFailed(ApiResponse response) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, loaderThunder, false, 24141)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{response}, cs, this, thunder, false, 24141);
                    }
                }
                ThunderUtil.canTrace(24141);
                // A failed request pauses the page show timer.
                EquipListActivity.this.pageTracer.pause();
                return super.onRequestFailed(response);
            }

            @Override
            public void onPageLoaded(List<Equip> pageItems, JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{pageItems, resJson}, cs, this, loaderThunder, false, 24142)) {
                        ThunderUtil.dropVoid(new Object[]{pageItems, resJson}, cs, this, thunder, false, 24142);
                        return;
                    }
                }
                ThunderUtil.canTrace(24142);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data", "handle_data", EquipListActivity.this.currentProduct);
                super.onPageLoaded(pageItems, resJson);
            }

            @Override
            public void onLoadFinished() {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null && ThunderUtil.canDrop(new Object[0], null, this, loaderThunder, false, 24143)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24143);
                    return;
                }
                ThunderUtil.canTrace(24143);
                super.onLoadFinished();
                TracingHelper.INSTANCE.finishScene(EquipListActivity.this.currentProduct.getProductKey());
            }

        };
        // initListView runs here as well, so the classic list exists in card mode.
        equipPager.setLoader(equipLoader);
        initListView();
    }

    private void showFilterPanel() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23292)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23292);
            return;
        }
        ThunderUtil.canTrace(23292);
        filterContainer.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
    }

    /**
     * Float ad first, then the list views for the mode.
     */
    private void refreshEquipList() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23314)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23314);
            return;
        }
        ThunderUtil.canTrace(23314);
        initAdvertiseWebView();
        if (isFlowRecyclerEnabled()) {
            initEquipList();
        } else {
            initListView();
        }
    }

    /**
     * Starts the top banner when it is not yet shown and ads match, and swaps the search box for
     * the title.
     */
    private void showBannerAndTitle() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23334)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23334);
            return;
        }
        ThunderUtil.canTrace(23334);
        if (advertiseBanner != null && advertiseBanner.getVisibility() != View.VISIBLE) {
            List<Advertise> advertises = currentProduct.getConfigLoader().equipListTopAd.getMatchedAdvertises();
            if (advertises != null && advertises.size() > 0) {
                advertiseBanner.setVisibility(View.VISIBLE);
                advertiseBanner.setBanners(advertises, 2);
                advertiseBanner.setSupportExposure(true);
                advertiseBanner.startPlay();
            }
        }
        findViewById(R.id.layout_search).setVisibility(View.GONE);
        findViewById(R.id.tv_top_title).setVisibility(View.VISIBLE);
    }

    /**
     * Reads all intent extras; onCreate calls it before any view is built.
     */
    private void readIntentParams() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23301)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23301);
            return;
        }
        ThunderUtil.canTrace(23301);
        isCoinChanged = getIntent().getBooleanExtra("key_equip_list_type_not_split", false);
        hideYuanshen = getIntent().getStringExtra("key_is_hide_yuanshen");
        kindId = getIntent().getStringExtra("key_kind_id");
        kindName = getIntent().getStringExtra("key_kind_name");
        encCond = getIntent().getStringExtra("key_encrypted_cond");
        parentKindId = getIntent().getStringExtra("key_parent_kind_id");
        hasPendingRefresh = getIntent().getBooleanExtra("key_is_fair_show", false);
        titleOverride = getIntent().getStringExtra("key_search_word");
        isMaterialType = getIntent().getBooleanExtra("is_material_type", false);    //材料装备

        // Coin mode defaults to kind id 23; a keyword that isDreamCoinSearch accepts also turns it
        // on.
        isSearching = getIntent().getBooleanExtra("show_quick_buy",TextUtils.equals(kindId, String.valueOf(23)));
        if (!isSearching) {
            isSearching = isDreamCoinSearch(titleOverride);
        }
        isRefreshing = getIntent().getBooleanExtra("show_wjd_equip", false);
        hasSearchKeyword = isSearching;
        extras = getIntent().getBundleExtra("key_advance_search_params");
        searchType = getIntent().getStringExtra("key_search_type");
        if(TextUtils.equals(searchType,"overall_wjd_equip_search")){
            isOverallEquipSearch = true;
        }
        if(TextUtils.equals(searchType,"overall_wjd_lingshi_search")){
            isOverallLingshiSearch = true;
        }
        enableLoadStat = getIntent().getBooleanExtra("key_trace_list_load", false);
        serverTypeInfo = (ServerTypeInfo) getIntent().getParcelableExtra("key_current_server_type_info");
        // searchType falls back to query.
        if(TextUtils.isEmpty(searchType)) {
            searchType = "query";
        }

        // Coin mode listens to the cart; onDestroy removes the listener.
        if (isSearching) {
            OrderCache.getInstance().addListener(this);
        }
        if (!TextUtils.isEmpty(titleOverride)) {
            hasSearchWord = true;
        }
        equipType = getIntent().getStringExtra("key_equip_type");
        scanAction = (ScanAction) getIntent().getParcelableExtra("key_scan_action");
        // Without a ScanAction, a clone of equipListEmpty carries the fair-show flag and the kind
        // or equip type.
        if(scanAction == null) {
            scanAction = ScanAction.equipListEmpty.clone();
            scanAction.putParam("list_is_fair_show", hasPendingRefresh ? "1" : "0");
            if (!TextUtils.isEmpty(kindId)) {
                scanAction.putParam("list_kind", kindId);
            } else if (!TextUtils.isEmpty(equipType)) {
                scanAction.putParam("list_kind", equipType);
            }
        }
        hasAdvertise = getIntent().getBooleanExtra("key_show_gold_hall", false);

        filterLoaded = getIntent().getBooleanExtra("key_sync_start_advanced_params",false);
        isPaused = getIntent().getBooleanExtra("key_is_peizi",false);
        isRegionChanged = getIntent().getBooleanExtra("key_open_from_all_category",false);
        extraArgs = new Bundle();

        // Extra query params arrive as JSON; each value is kept as a string, and a parse error is
        // reported.
        String queryParams = getIntent().getStringExtra("key_extra_query_params");
        if (!TextUtils.isEmpty(queryParams)) {
            try {
                JSONObject json = new JSONObject(queryParams);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    extraArgs.putString(key, value);
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }

        pageTracer.putParam("kind_id", kindId);
        pageTracer.putParam("kind_name", kindName);
        // Page view name: keyword list, not-split list or plain list.
        String pageName = hasSearchWord ? "关键字商品列表" : (isFromRecommend() ? "角色内未拆售物品" : "商品列表");

        EventTracker.getInstance().trackPageViewLegacy(this, pageName);

    }

    /**
     * Shows the menu item for one action key; unknown or empty keys change nothing.
     */
    private void handleActionButton(MenuHelper menuHelper, String actionButton) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {MenuHelper.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{menuHelper, actionButton}, cs, this, thunder, false, 23367)) {
                ThunderUtil.dropVoid(new Object[]{menuHelper, actionButton}, cs, this, hotfixThunder, false, 23367);
                return;
            }
        }
        ThunderUtil.canTrace(23367);
        switch (actionButton) {
            case "try_on":
                menuHelper.setBargainVisible(true);
                break;
            case "pk":
                menuHelper.setHelpVisible(true);
                break;
            case "cart":
                menuHelper.setSearchVisible(true);
                break;
            case "message":
                menuHelper.hideMenu();
                break;
            case "ai_assistant":
                menuHelper.setServerVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Subscribes to the filter activity and refresh events; the ScanAction cloned here is what a
     * filter toggle restores on removal.
     */
    private void register(){
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23262)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23262);
            return;
        }
        ThunderUtil.canTrace(23262);
        ScanAction action = scanAction.clone();
        BikeHelper helper = BikeHelper.instance;
        EquipListActivity activity = this;
        helper.observe("key_equip_list_filter_activity", this, (FilterAction filterAction) -> activity.onFilterActionClicked(action, filterAction));
        helper.observe("key_event_refresh_equip_list", this, (Equip equip) -> activity.onEquipUpdated(equip));
    }

    private void initServerTypeInfo(){
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23284)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23284);
            return;
        }
        ThunderUtil.canTrace(23284);
        // A server choice from the intent is kept.
        if(serverTypeInfo != null){
            return;
        }
        // The switches are the product's server filter choices: whether a current-server choice was
        // made, and whether it was "current server only".
        boolean mainEnabled = currentProduct.getServerListStore().currentServerSetted.isEnabled();
        // Index rules: with a choice made, 2 if it was not current-server-only, else 1. With none
        // and not all servers allowed to buy, 3 for an empty server list, 2 with a cross server,
        // else 1. Otherwise 2. For example, no choice and all servers allowed gives 2.
        int index = 1;
        if (mainEnabled) {
            if (!currentProduct.getServerListStore().currentServerSelected.isEnabled()) {
                index = 2;
            }
        }else if(!getListConfig().canAllServersBuy(getSearchKeyword())){
            if(ServerListBase.checkEmptyServer(currentProduct.getServerInfoStore().getCurrentServer())){
                index = 3;
            }else if(currentProduct.getServerRegistry().hasCrossServer()){
                index = 2;
            }
        }else {
            index = 2;
        }
        serverTypeInfo = new ServerTypeInfo(index);
    }

    /**
     * Fills the filter bar's search type chips from loaded kinds and wires its selection and
     * server index to reloads.
     */
    private void setupFilterView(List<Kind> list) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, cs, this, thunder, false, 23283)) {
                ThunderUtil.dropVoid(new Object[]{list}, cs, this, hotfixThunder, false, 23283);
                return;
            }
        }
        ThunderUtil.canTrace(23283);
        List<SearchType> viewSearchTypes = currentProduct.getTaskQueue().buildSearchTypes(currentProduct, list);
        filterPresenter.setBarVisibility(View.VISIBLE);
        if(!isRefreshing) {
            enableToolbarScroll();
        }
        filterPresenter.setSearchTypes(viewSearchTypes);
        filterPresenter.setSelectionListener(new SearchFilterBar.SelectionListener() {
            public static Thunder thunder;

            @Override
            public void onSelectionChanged(List<SearchType> list) {
                Thunder listenerThunder = thunder;
                if (listenerThunder != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{list}, cs, this, listenerThunder, false, 23208)) {
                        ThunderUtil.dropVoid(new Object[]{list}, cs, this, thunder, false, 23208);
                        return;
                    }
                }
                ThunderUtil.canTrace(23208);
                EquipListActivity.setSearchTypes(EquipListActivity.this, list);
                EquipListActivity.requestRefresh(EquipListActivity.this);
            }
        });
        filterPresenter.setLogger(new ConditionCallbacks.IndexListener() {
            public static Thunder thunder;

            @Override
            public void onIndexChanged(int index) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, cs, this, thunder, false, 22879)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(index)}, cs, this, thunder, false, 22879);
                        return;
                    }
                }
                ThunderUtil.canTrace(22879);
                EquipListActivity.resetFilterState(EquipListActivity.this);
                // A server index switch resets the ScanAction, sets the server and refills extras
                // with extraArgs after removing its server args.
                EquipListActivity.setServerTypeInfo(EquipListActivity.this, new ServerTypeInfo(index));
                if (EquipListActivity.getExtrasOf(EquipListActivity.this) != null) {
                    EquipListActivity activity = EquipListActivity.this;
                    activity.clearServerArgs(EquipListActivity.getExtrasOf(activity));
                    EquipListActivity.getExtrasOf(EquipListActivity.this).putAll(EquipListActivity.getExtraArgsOf(EquipListActivity.this));
                }
                EquipListActivity.requestRefresh(EquipListActivity.this);
            }

        });
    }

    // Shows the first closable top tip whose configuration matches the current search
    private void updateTopClosableTip() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23270)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23270);
            return;
        }
        ThunderUtil.canTrace(23270);
        try {
            List<Advertise> advertiseList = currentProduct.getConfigLoader().equipListSearchTypeTip.getMatchedAdvertises();
            JSONObject params = new JSONObject();
            // Current extras become the params for each tip's rule.
            BaseBundle bundle = extras;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    params.put(key, extras.get(key));
                }
            }
            if (advertiseList != null && !advertiseList.isEmpty()) {
                for (Advertise advertise : advertiseList) {
                    // A tip matches when its search_type list matches, its rule passes, it has a
                    // label and content, and it was not hidden today.
                    if (matchesAnyKey(advertise.extraConfig.getJsonObject().optJSONArray("search_type"), searchType)
                            && JsonLogicUtils.INSTANCE.evaluateAdvertiseRule(advertise, params)
                            && !TextUtils.isEmpty(advertise.extraConfig.getString("label"))
                            && !TextUtils.isEmpty(advertise.content)
                            && (GlobalSettings.getInstance().topTipHideTime.get().longValue() == 0L
                            || !DateUtils.isSameDay(GlobalSettings.getInstance().topTipHideTime.get(), System.currentTimeMillis()))) {
                        this.bottomView.setVisibility(View.VISIBLE);
                        TextView labelView = (TextView) this.bottomView.findViewById(R.id.tv_label);
                        TextView contentText = (TextView) this.bottomView.findViewById(R.id.tv_content);
                        labelView.setText(advertise.extraConfig.getString("label"));
                        contentText.setText(advertise.content);
                        this.bottomView.setOnClickListener(new View.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(View v) {
                                Thunder current = thunder;
                                if (current != null) {
                                    Class[] paramTypes = {View.class};
                                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, current, false, 22746)) {
                                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 22746);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(22746);
                                AdLauncher.getInstance().launch(EquipListActivity.this.getContext(), advertise);
                            }
                        });
                        this.bottomView.findViewById(R.id.tv_close)
                                .setOnClickListener(new View.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(View v) {
                                Thunder current = thunder;
                                if (current != null) {
                                    Class[] paramTypes = {View.class};
                                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, current, false, 23736)) {
                                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 23736);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(23736);
                                // Only the first close time is stored.
                                if (GlobalSettings.getInstance().topTipCloseTime.get().longValue() == 0L) {
                                    GlobalSettings.getInstance().topTipCloseTime.set(Long.valueOf(System.currentTimeMillis()));
                                }
                                getBottomView(EquipListActivity.this).setVisibility(View.GONE);
                            }
                        });
                        EventTracker.getInstance().track(ExposureHelper.createAdExposure(advertise));
                        return;
                    }
                    // A tip that doesn't match hides the view and the loop goes on.
                    View tipView = this.bottomView;
                    if (tipView != null) {
                        tipView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // No tips configured: hide.
            this.bottomView.setVisibility(View.GONE);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Flips the sort arrow and opens the form type dialog.
     */
    private void openSortPanel() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23353)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23353);
            return;
        }
        ThunderUtil.canTrace(23353);
        startRotateAnimation(0.0F, 180.0F);
        showFormTypeDialog();
    }

    /**
     * Starts this activity with the bundle as extras.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, paramTypes, null, thunder, true, 23372)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, paramTypes, null, hotfixThunder, true, 23372);
                return;
            }
        }
        ThunderUtil.canTrace(23372);
        Intent intent = new Intent(context, EquipListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts this activity for a kind: numeric id above 0, else the string id, else no kind id;
     * show_quick_buy for kind 23; search type and wjd flag from the kind's recommended search
     * type. The bundle is added last so its keys win.
     */
    public static void startActivityFromKind(Context context, Kind kind, Bundle bundle) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Kind.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, kind, bundle}, paramTypes, null, thunder, true, 23371)) {
                ThunderUtil.dropVoid(new Object[]{context, kind, bundle}, paramTypes, null, hotfixThunder, true, 23371);
                return;
            }
        }
        ThunderUtil.canTrace(23371);
        Intent intent = new Intent(context, EquipListActivity.class);
        int kindid = kind.kindid;
        String kindIdText;
        if (kindid > 0) {
            intent.putExtra("key_kind_id", String.valueOf(kindid));
            kindIdText = String.valueOf(kind.kindid);
        } else if (!TextUtils.isEmpty(kind.kindidStr)) {
            intent.putExtra("key_kind_id", kind.kindidStr);
            kindIdText = kind.kindidStr;
        } else {
            kindIdText = "";
        }
        if (!TextUtils.isEmpty(kind.kind_name)) {
            intent.putExtra("key_kind_name", kind.kind_name);
        }
        intent.putExtra("key_parent_kind_id", String.valueOf(kind.parent_kindid));
        intent.putExtra("show_quick_buy", TextUtils.equals(kindIdText, String.valueOf(23)));
        String equipType = kind.equip_type;
        if (equipType != null) {
            intent.putExtra("key_equip_type", equipType);
        }
        intent.putExtra("key_is_fair_show", kind.is_fairshow);
        if (!TextUtils.isEmpty(kind.recommend_search_type)) {
            intent.putExtra("key_search_type", kind.recommend_search_type);
        }
        if (!TextUtils.isEmpty(kind.recommend_search_type)) {
            intent.putExtra("show_wjd_equip", TextUtils.equals("overall_wjd_equip_search", kind.recommend_search_type));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * True when the trimmed text equals the fixed coin keyword, ignoring case.
     */
    private boolean isDreamCoinSearch(String s) {
        boolean flag = false;
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{s}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23348)) {
            flag = (Boolean) ThunderUtil.drop(new Object[]{s}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23348);
        } else {
            ThunderUtil.canTrace(23348);
            if (!TextUtils.isEmpty(s) && "梦幻币".equalsIgnoreCase(s.trim())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True for a non-empty search type in the product white list, outside not-split mode.
     */
    private boolean isSearchTypeAllowed(String searchType) {
        boolean flag = true;
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23328)) {
            flag = (Boolean) ThunderUtil.drop(new Object[]{searchType}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23328);
        } else {
            ThunderUtil.canTrace(23328);
            if (TextUtils.isEmpty(searchType)) {
                flag = false;
            } else if (!requireProduct().getConfig().searchTypeWhiteList.contains(searchType) || isFromRecommend()) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Finds views, builds the sort header and filter bar and configures the advanced filter for
     * the mode.
     */
    private void initViews() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23268)) {
            ThunderUtil.dropVoid(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23268);
        } else {
            ThunderUtil.canTrace(23268);
            bottomBar = findViewById(R.id.layout_tips_content);
            emptyLayout = findViewById(R.id.layout_empty);
            contentView = findViewById(R.id.layout_selected_title);
            emptyTipText = emptyLayout.findViewById(R.id.tv_empty_tip);
            emptyIcon = emptyLayout.findViewById(R.id.iv_empty_icon);
            emptySubtitle = emptyLayout.findViewById(R.id.tv_subscribe_tip);
            createSubscribeText = emptyLayout.findViewById(R.id.tv_create_subscribe);
            buyHelpView = emptyLayout.findViewById(R.id.btn_create_subscribe);
            emptyView = findViewById(R.id.filter_bar_divider_line);
            bannerImage = findViewById(R.id.btn_return_to_top);
            rewriteQueryText = findViewById(R.id.tv_rewrite_query);
            bannerImage.setOnClickListener(this);
            advertiseView = findViewById(R.id.iv_float_ad);
            searchBox = findViewById(R.id.txt_main_search_box);

            final EquipListActivity that = this;

            conditionHolder = new SortHeaderController((LinearLayout) findViewById(R.id.layout_sort_container));
            conditionHolder.setAnchorView(emptyView);
            conditionHolder.setListener(order -> that.onSortOrderChanged(order));
            drawerLayout = findViewById(R.id.drawer_layout);
            // The drawer stays locked closed until opened in code; the listener unlocks it while
            // open.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            filterContainer = findViewById(R.id.divider_filter);
            countText = findViewById(R.id.txt_filter);
            advancedFilterView = findViewById(R.id.filterview);
            bottomView = findViewById(R.id.layout_top_closable_tip);
            // Peizi mode uses the pet config; not-split mode limits search types to the white list
            // and hides price conditions.
            if (this.isPageRestored()) {
                advancedFilterView.setFilterConfigGetter(() -> that.getListConfig());
                advancedFilterView.init(currentProduct, "use_type_xyq_pet_peizi");
            } else if (this.isFromRecommend()) {
                advancedFilterView.showRecentlySelectEntrance(false);
                List<String> typeList = this.requireProduct().getConfig().searchTypeWhiteList.getList();
                if (!CollectionUtils.isEmpty(typeList)) {
                    List<SearchType> filterTypeList = new ArrayList<>();
                    for (String value : typeList) {
                        SearchType filterSearch = new SearchType();
                        filterSearch.searchType = value;
                        filterTypeList.add(filterSearch);
                    }
                    advancedFilterView.addSearchTypeWhiteList(filterTypeList);
                    List<String> strList = new ArrayList<>();
                    strList.add("price");
                    advancedFilterView.addFilterConditionBlackList(strList);
                }
                advancedFilterView.init(currentProduct);
            } else {
                advancedFilterView.init(currentProduct);
            }

            contentContainer = findViewById(R.id.selected_equip_container);
            emptyCover = findViewById(R.id.ll_container);
            bottomPanel = findViewById(R.id.ll_select_bar);
            priceHint = findViewById(R.id.txt_select_all);
            refreshIcon = findViewById(R.id.iv_sort_arrow);
            searchBox.setText(titleOverride);

            filterPresenter = new SearchFilterBar(findViewById(R.id.layout_filter_bar), currentProduct);
            filterPresenter.setHasVideoButton(isFlowRecyclerEnabled());
            // Coin mode, tabbed overall mode or the quick buy header; each needs bannerImage from
            // above.
            if (isSearching) {
                initBuyCoinViews();
            } else if (isRefreshing && (this.searchType.equals("overall_wjd_equip_search") || this.searchType.equals("overall_wjd_lingshi_search"))) {
                initTabs();
            } else {
                initQuickBuyViews();
            }

            // Ten rows are rendered ahead for each list.
            CbgViewPool.INSTANCE.preRenderViews(this, R.layout.list_item_equip_new_swipe, flowListView.getListView(), 10);
            if (isFlowRecyclerEnabled()) {
                CbgViewPool.INSTANCE.preRenderViews(this, R.layout.list_item_home_equip_card_style, flowRecyclerView.getRecyclerView(), 10);
            }
            this.refreshAdvertise();
        }
    }

    /**
     * Builds the equip and lingshi tabs for the overall wjd searches.
     */
    private void initTabs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23274)) {
            ThunderUtil.dropVoid(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23274);
            return;
        }
        ThunderUtil.canTrace(23274);

        ConsecutiveScrollerLayout scrollerLayout = findViewById(R.id.csl_container);
        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View scrollView, int scrollY, int oldScrollY, int scrollState) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{scrollView, scrollY, oldScrollY, scrollState}, paramTypes, this, thunder, false, 23488)) {
                        ThunderUtil.dropVoid(new Object[]{scrollView, scrollY, oldScrollY, scrollState}, paramTypes, this, thunder, false, 23488);
                        return;
                    }
                }
                ThunderUtil.canTrace(23488);
                // The scroller takes over paging from the list.
                if (scrollState == 0 && getListPresenter(EquipListActivity.this).hasPending()) {
                    getListPresenter(EquipListActivity.this).loadRange(getContext(), getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition(), getFlowListViewOf(EquipListActivity.this).getListView().getLastVisiblePosition() + 1);
                }
                int firstVisibleOrdinal = getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition();
                setFirstVisiblePosition(EquipListActivity.this, firstVisibleOrdinal);
                updateScrollState(EquipListActivity.this);
                if (firstVisibleOrdinal >= 2) {
                    getBannerImage(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getBannerImage(EquipListActivity.this).setVisibility(View.GONE);
                }

                checkLoadMore(getFlowListViewOf(EquipListActivity.this).getListView());
            }

            private void checkLoadMore(ListView listView) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{ListView.class};
                    if (ThunderUtil.canDrop(new Object[]{listView}, paramTypes, this, thunder, false, 23489)) {
                        ThunderUtil.dropVoid(new Object[]{listView}, paramTypes, this, thunder, false, 23489);
                        return;
                    }
                }
                ThunderUtil.canTrace(23489);

                int lastVisibleItem = listView.getLastVisiblePosition();

                int totalItemCount = listView.getAdapter().getCount();

                int visibleItemCount = listView.getChildCount();

                // Loads the next page when the last visible row is within 5 of the end. E.g. 30
                // rows, last visible 25: 25 >= 25 loads.
                if (lastVisibleItem >= totalItemCount - 5 && visibleItemCount > 0) {
                    getFlowListViewOf(EquipListActivity.this).loadNextPage();
                }
            }

        });
        // The list's own scroll listener is removed so only the scroller acts.
        getFlowListViewOf(EquipListActivity.this).setExtraOnScrollListener(null);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        this.fragmentAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        this.fragmentAdapter.addFragment(WjdEquipFragment.Factory.newInstance("equip"));
        this.fragmentAdapter.addFragment(WjdEquipFragment.Factory.newInstance("lingshi"));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(this.fragmentAdapter);
        viewPager.setOnWrapHeightFixListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(createTabView(tabLayout, "装备"));
        tabLayout.getTabAt(1).setCustomView(createTabView(tabLayout, "灵饰"));

        if (tabLayout != null && tabLayout.getTabAt(0) != null && tabLayout.getTabAt(1) != null) {
            // Opens the tab for the current search type.
            if (TextUtils.equals(this.searchType, "overall_wjd_equip_search")) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }


        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public static Thunder thunder;

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (thunder != null) {
                        Class[] paramTypes = new Class[]{TabLayout.Tab.class};
                        if (ThunderUtil.canDrop(new Object[]{tab}, paramTypes, this, thunder, false, 24033)) {
                            ThunderUtil.dropVoid(new Object[]{tab}, paramTypes, this, thunder, false, 24033);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24033);

                    getViewPagerOf(EquipListActivity.this).requestLayout();
                    int ordinal = tab.getPosition();
                    // Tab 0 is equip and tab 1 lingshi; both type fields change before the reload.
                    if (ordinal == 0) {
                        setSearchType(EquipListActivity.this, "overall_wjd_equip_search");
                        setAdvanceSearchType(EquipListActivity.this, "overall_wjd_equip_search");
                    } else if (ordinal == 1) {
                        setSearchType(EquipListActivity.this, "overall_wjd_lingshi_search");
                        setAdvanceSearchType(EquipListActivity.this, "overall_wjd_lingshi_search");
                    }
                    reload(EquipListActivity.this);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 22652)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 22652);
                        return;
                    }
                }
                ThunderUtil.canTrace(22652);

                // Back to top scrolls the scroller to its first child.
                ConsecutiveScrollerLayout layout = findViewById(R.id.csl_container);
                layout.scrollToChild(layout.getChildAt(0));
            }
        });

    }

    /**
     * Card mode needs the recycler in the layout, a positive card style level and a search type
     * (advance type first) in the card style list; not-split mode is excluded.
     */
    private boolean isFlowRecyclerEnabled() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23329)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23329);
        } else {
            ThunderUtil.canTrace(23329);
            if (isCoinChanged) return false;
            if ((findViewById(R.id.flow_recyclerview_equip)) != null) {
                String type = this.advanceSearchType;
                if (TextUtils.isEmpty(type)) {
                    type = this.searchType;
                }
                if (!TextUtils.isEmpty(type)) {
                    if (currentProduct.getGameConfig().getCardStyleLevel() <= 0) {
                        return false;
                    }
                    return requireProduct().getConfig().cardStyleSearchTypes.contains(type);
                }
            }
            return false;
        }
    }

    // 对比功能支持状态与工具栏“pk”菜单不一致时重建工具栏
    private void updateCompareToolbar() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23364)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23364);
            return;
        }
        ThunderUtil.canTrace(23364);
        if (isFromRecommend()) {
            return;
        }
        // Rebuild only when compare support and the pk entry disagree.
        boolean supportCompare = CompareHelper.INSTANCE.isOverallSearch(advanceSearchType);
        if (supportCompare && filterTags.contains("pk")) {
            return;
        }
        if (!supportCompare && !filterTags.contains("pk")) {
            return;
        }
        setupToolbar();
    }

    /** Items one page asks for: the "count" of buildSearchArgs. */
    private int getPageSize() {
        return 15;
    }

    /**
     * Logs a load stat per non-empty page when the intent enabled it.
     */
    private void reportListLoad(int page, List<Equip> list, int totalCount) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class, List.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page), list, new Integer(totalCount)}, cs, this, hotfixThunder, false, 23338)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page), list, new Integer(totalCount)}, cs, this, hotfixThunder, false, 23338);
                return;
            }
        }
        ThunderUtil.canTrace(23338);
        if (!enableLoadStat) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        BaseLogEvent event = new BaseLogEvent("app_list_load", "\u5217\u8868\u52a0\u8f7d\u7edf\u8ba1", true);
        String loadType;
        // Page 1 is default the first time, reload after; other pages are load.
        if (page == 1) {
            if (firstLoad) {
                firstLoad = false;
                loadType = "default";
            } else {
                loadType = "reload";
            }
        } else {
            loadType = "load";
        }
        event.putString("load_type", loadType);
        event.putString("load_cnt", "" + list.size());
        event.putString("tolload_cnt", String.valueOf(totalCount));
        event.putString("list_type", "all_list");
        event.putString("inlist_id", listId);
        // Order numbers joined with commas, e.g. a,b,c.
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            builder.append(list.get(i).game_ordersn);
            if (i != size - 1) {
                builder.append(",");
            }
        }
        event.putString("gameordersn_list", builder.toString());
        EventTracker.getInstance().track(event);
    }

    /**
     * Drawer open unlocks it, shows the filter's other list dialog and stops swipe-back; close
     * reverses that. Settling while open clears focus.
     */
    private void setupDrawerListener() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23291)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23291);
            return;
        }
        ThunderUtil.canTrace(23291);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public static Thunder thunder;

            @Override
            public void onDrawerOpened(View drawerView) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, cs, this, thunder, false, 22921)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, cs, this, thunder, false, 22921);
                        return;
                    }
                }
                ThunderUtil.canTrace(22921);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                advancedFilterView.showOtherListDialog();
                EquipListActivity.this.setSwipeBackEnable(false);
            }

            @Override
            public void onDrawerClosed(View view) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22922)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22922);
                        return;
                    }
                }
                ThunderUtil.canTrace(22922);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                advancedFilterView.removeTopDrawer();
                setSwipeBackEnable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(newState)}, cs, this, thunder, false, 22920)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(newState)}, cs, this, thunder, false, 22920);
                        return;
                    }
                }
                ThunderUtil.canTrace(22920);
                if (newState == DrawerLayout.STATE_SETTLING && drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    advancedFilterView.focusEmpty();
                }
            }
        });
    }

    /**
     * Opens the page-init trace span named after the request path, logging client and server time
     * multiplied by 1000.
     */
    private JaegerSpan startPageInitSpan(boolean canStart) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(canStart)}, cs, this, hotfixThunder, false, 23304)) {
                return (JaegerSpan) ThunderUtil.drop(new Object[]{new Boolean(canStart)}, cs, this, hotfixThunder, false, 23304);
            }
        }
        ThunderUtil.canTrace(23304);
        if (!canStart) {
            return null;
        }
        JaegerSpan span = TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "request " + getRequestPath(), currentProduct);
        if (span != null) {
            TracingHelper.INSTANCE.logToSpan(span, "client time = " + System.currentTimeMillis() * 1000L);
            span.setTag(io.opentracing.tag.Tags.SPAN_KIND.getKey(), "client");
            TracingHelper.INSTANCE.logToSpan(span, "server time = " + ServerTime.getInstance().getServerTime() * 1000L);
        }
        return span;
    }

    /**
     * Fills the container with one row and divider per item.
     */
    private void renderEquipList(ViewGroup container, List<Equip> items) {
        if (hotfixThunder != null) {
            Class[] cs = {ViewGroup.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{container, items}, cs, this, hotfixThunder, false, 23362)) {
                ThunderUtil.dropVoid(new Object[]{container, items}, cs, this, hotfixThunder, false, 23362);
                return;
            }
        }
        ThunderUtil.canTrace(23362);
        container.removeAllViews();
        for (Equip item : items) {
            View view = getLayoutInflater().inflate(R.layout.list_item_equip_new, container, false);
            NewEquipHolder.create(view).setEquip(item);
            view.setTag(R.layout.list_item_equip_new, item);
            view.setTag(ScanAction.recoChoice);
            view.setOnClickListener(itemClickListener);
            container.addView(view);
            getLayoutInflater().inflate(R.layout.divider_line_content, container);
        }
    }

    private boolean isRecommendRequest(String urlPath) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{urlPath}, cs, this, hotfixThunder, false, 23306)) {
                return (Boolean) ThunderUtil.drop(new Object[]{urlPath}, cs, this, hotfixThunder, false, 23306);
            }
        }
        ThunderUtil.canTrace(23306);
        return TextUtils.equals(urlPath, "recommend.py?act=recommd_by_role");
    }

    /**
     * Asks the float ad page to refresh its progress unless the view is GONE.
     */
    private void refreshWebProgress() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23320)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23320);
            return;
        }
        ThunderUtil.canTrace(23320);
        if (advertiseWebView != null && advertiseWebView.getVisibility() != View.GONE)
            advertiseWebView.loadDataWithCallback("javascript:refreshProgress();", null);
    }

    /**
     * Non-real items open an article; real ones are marked viewed, open their detail and queue a
     * recommendation.
     */
    @Override
    public void onEquipClick(NewEquipHolder holder, final int position, final Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, cs, this, hotfixThunder, false, 23359)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, cs, this, hotfixThunder, false, 23359);
                return;
            }
        }
        ThunderUtil.canTrace(23359);
        if (!equip.isRealEquip()) {
            EquipListHelper.INSTANCE.openArticle(getContext(), equip, "equip_list");
        } else {
            holder.setViewed(true);
            openEquipDetail(position, equip);
            dataSource.scheduleInsert(position, equip);
        }
    }

    /**
     * Builds the request params. Order matters because later puts overwrite earlier ones.
     */
    @NonNull
    public Bundle buildSearchArgs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23308)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23308);
        }
        ThunderUtil.canTrace(23308);
        Bundle bundle = new Bundle();
        // Intent extra params first, so filters below override them.
        if (extraArgs != null) {
            bundle.putAll(extraArgs);
        }

        // The view_loc put here is replaced by the ScanAction's raw key further down.
        if (hasAdvertise) {
            bundle.putString("view_loc", "reco_gold_hall");
        } else {
            if (isFromRecommend()) {
                bundle.putString("view_loc", "nosplit_equip");
            }
            bundle.putString("list_item_v", "v1");
        }

        Bundle args = getAdvancedFilterArgs();
        if (hasPendingRefresh && !"overall_role_search".equals(advanceSearchType)) {
            bundle.putInt("pass_fair_show", 0);
        }
        if (canBargain) {
            bundle.putInt("can_bargain", 1);
        }

        if (!TextUtils.isEmpty(encCond)) {
            bundle.putString("enc_cond", encCond);
        }
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
            bundle.putInt("has_video", filterPresenter.isVideoFilterSelected() ? 1 : 0);
        }

        boolean isSearchRegion = false;

        // The adapter's recommend and subscribe settings follow extras and keyword.
        filterTracker.setRecommendEnabled(extras != null);
        filterTracker.setSubscribed(!TextUtils.isEmpty(titleOverride));
        filterTracker.setSubscribeParams(advanceSearchType, JsonBundleUtils.bundleToJson(extras));
        // Keyword or extras: keyword plus extras, adding server args only if extras lack them.
        if (!TextUtils.isEmpty(titleOverride) || extras != null) {
            if (!TextUtils.isEmpty(titleOverride)) {
                bundle.putString("keyword", titleOverride);
                isSearchRegion = isDreamCoinSearch(titleOverride);
            }
            if (extras != null) {
                bundle.putAll(extras);
                if (!ServerTypeInfo.containServerArgs(extras)) {
                    bundle.putAll(args);
                }
            } else {
                bundle.putAll(args);
            }
        } else {
            bundle.putString("search_type", searchType);
            if (!TextUtils.isEmpty(kindId)) {
                bundle.putString("kindid", kindId);
            }

            if (equipType != null) {
                bundle.putString("equip_type", equipType);
            }

            if (getIntent().getBooleanExtra("key_show_headline", false)) {
                bundle.putString("show_headline", "1");
            }
            if (!TextUtils.isEmpty(hideYuanshen)) {
                bundle.putString("hide_yuanshen", hideYuanshen);
            }

            bundle.putAll(args);

            // Kind 23 forces the current server below.
            isSearchRegion = String.valueOf(23).equals(kindId);
        }
        // 服务器选择
        if (!getListConfig().canCrossBuyCategory(advanceSearchType)
                && !"元身".equals(kindName)
                && !"overall_yuanshen_search".equals(bundle.getString("search_type"))) {
            // For categories that can't cross-buy (not yuanshen): server type 2 sends the chosen
            // or current server; otherwise a chosen server other than current sends 0, else
            // current. server_type removes serverid.
            if (advancedFilterView.isCategorySearchTypeOther(advanceSearchType)
                    || (kindName != null && advancedFilterView.isCategorySearchNameOther(kindName))) {
                if (serverTypeInfo.selectedServerType == 2) {
                    bundle.putInt("serverid", serverTypeInfo.server != null ? serverTypeInfo.server.serverid : currentProduct.getServerInfoStore().getCurrentServer().serverid);
                } else {
                    if (serverTypeInfo.server != null && currentProduct.getServerInfoStore().getCurrentServer().serverid != serverTypeInfo.server.serverid) {
                        bundle.putInt("serverid", 0);
                    } else {
                        bundle.putInt("serverid", currentProduct.getServerInfoStore().getCurrentServer().serverid);
                    }
                }
                if (bundle.containsKey("server_type")) {
                    bundle.remove("serverid");
                }
            }
        }

        bundle.putString("view_loc", scanAction.getRawKey());
        // Coin keyword, kind 23 and material lists pin the current server.
        if (isSearchRegion) {
            bundle.putInt("serverid", currentProduct.getServerInfoStore().getCurrentServer().serverid);
            bundle.remove("cross_buy_serverid");
        }
        if (isMaterialType) {
            bundle.putInt("serverid", currentProduct.getServerInfoStore().getCurrentServer().serverid);
            bundle.remove("cross_buy_serverid");
        }

        putSearchTypeArgs(bundle);

        String orderBy;
        // order_by comes from the sort header; with none it is selling_time DESC only when
        // personalized recommendation is off.
        if (conditionHolder.getSortOrder() != null) {
            orderBy = conditionHolder.getOrderString();
            filterTracker.getAdapter().getEquipViewHolderConfig().showCollectDesc = conditionHolder.getSortOrder().field.equals("collect_num");
        } else {
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {
                orderBy = "selling_time DESC";
            } else {
                orderBy = "";
            }
            filterTracker.getAdapter().getEquipViewHolderConfig().showCollectDesc = false;
        }
        if (!TextUtils.isEmpty(orderBy)) {
            bundle.putString("order_by", orderBy);
        }
        if (filterViewHolder != null) {
            filterViewHolder.appendSelectActions(bundle, filterActions);
        }
        // Page size 15, matching getPageSize.
        bundle.putInt("count", 15);

        if (TextUtils.equals(searchType, "overall_wjd_lingshi_search") || TextUtils.equals(searchType, "overall_wjd_equip_search")) {
            bundle.putString("search_type", searchType);
        }

        // Switching between the overall types drops the kind filters unless the region flag is
        // set. E.g. lingshi with defaultEquipSearch equip and no flag removes kindid, equip_level,
        // equip_type and level.
        if (TextUtils.equals(searchType, "overall_wjd_lingshi_search") && !TextUtils.equals(searchType, defaultEquipSearch) && !isRegionChanged) {
            bundle.remove("kindid");
            bundle.remove("equip_level");
            bundle.remove("equip_type");
            bundle.remove("level");
        }
        if (TextUtils.equals(searchType, "overall_wjd_equip_search") && !TextUtils.equals(searchType, defaultEquipSearch) && !isRegionChanged) {
            bundle.remove("kindid");
            bundle.remove("equip_level");
            bundle.remove("equip_type");
            bundle.remove("level");
        }
        return bundle;
    }

    /**
     * Shows or hides the empty state.
     */
    public void showEmptyView(boolean show) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(show)}, cs, this, hotfixThunder, false, 23351)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(show)}, cs, this, hotfixThunder, false, 23351);
                return;
            }
        }
        ThunderUtil.canTrace(23351);
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyCover.setVisibility(View.VISIBLE);
            // Keyword searches get search texts; filter searches get subscribe texts.
            if (hasSearchWord) {
                emptyIcon.setImageResource(UiStyleManager.getInstance().isNewStyle() ? R.drawable.icon_empty_data
                        : R.drawable.icon_empty);
                emptyTipText.setText("\u627e\u4e0d\u5230\u60a8\u641c\u7d22\u7684\u7269\u54c1\uff0c\u8c03\u6574\u5173\u952e\u5b57\u8bd5\u8bd5");
                emptySubtitle.setText("\u6216\u8005\u5c1d\u8bd5\u521b\u5efa\u4e00\u4e2a\u8ba2\u9605\u5427~");
                createSubscribeText.setText("\u521b\u5efa\u8ba2\u9605");
            } else {
                emptyIcon.setImageResource(R.drawable.icon_no_results);
                emptyTipText.setText("\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u5546\u54c1");
                createSubscribeText.setText("\u8ba2\u9605\u5f53\u524d\u7b5b\u9009");
                emptySubtitle.setText(getString(R.string.tip_subscribe_empty_notify));
            }
            // Video mode: video message without subscribe.
            if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
                emptyTipText.setText("\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u89c6\u9891\u5546\u54c1\n\u6362\u4e2a\u6761\u4ef6\u8bd5\u8bd5\u5427~");
                buyHelpView.setVisibility(View.GONE);
                emptySubtitle.setVisibility(View.GONE);
            } else {
                buyHelpView.setVisibility(View.VISIBLE);
                emptySubtitle.setVisibility(View.VISIBLE);
            }
            // Gold hall hides the best-items title; other modes load best items.
            if (hasAdvertise) {
                emptyLayout.findViewById(R.id.layout_selected_title).setVisibility(View.INVISIBLE);
            } else {
                loadBestEquips();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyCover.setVisibility(View.GONE);
        }
        // Keyword mode applies to this one empty state only.
        hasSearchWord = false;
    }

    public void clearServerArgs(Bundle bundle) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, cs, this, hotfixThunder, false, 23311)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, cs, this, hotfixThunder, false, 23311);
                return;
            }
        }
        ThunderUtil.canTrace(23311);
        ServerTypeInfo.removeServerArgs(bundle);
    }

    /**
     * Height of the current tab page, measured with the given width and unspecified height; 0 when
     * there are no pages or no view yet.
     */
    @Override
    public int measureWrapHeight(int widthSpec, int heightSpec) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, cs, this, hotfixThunder, false, 23373)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, cs, this, hotfixThunder, false, 23373);
            }
        }
        ThunderUtil.canTrace(23373);
        if (fragmentAdapter.getCount() == 0) {
            return 0;
        }
        int itemIndex = viewPager.getCurrentItem();
        View view = fragmentAdapter.getItem(itemIndex).getView();
        if (view != null) {
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    /**
     * Superquery JSON, e.g.
     * {"act":"super_query","search_type":"query","kindid":"12","serverid":...,"page":2,"query_order":"..."},
     * with shipinjingxuan 1 in video mode.
     */
    public String buildSuperQueryJson() throws JSONException {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23350)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23350);
        }
        ThunderUtil.canTrace(23350);
        JSONStringer jsonStringer = new JSONStringer();
        jsonStringer.object();
        jsonStringer.key("act").value("super_query");
        jsonStringer.key("search_type").value(searchType);
        if (!TextUtils.isEmpty(kindId)) {
            jsonStringer.key("kindid").value(kindId);
        }
        jsonStringer.key("serverid").value(serverTypeInfo.getServerId(currentProduct));
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected() && flowRecyclerView != null) {
            jsonStringer.key("page").value(equipPager.getCurrentPage());
        } else {
            jsonStringer.key("page").value(flowListView.getPage());
        }
        jsonStringer.key("query_order").value(conditionHolder.getOrderString());
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
            jsonStringer.key("shipinjingxuan").value(1L);
        }
        jsonStringer.endObject();
        return jsonStringer.toString();
    }

    /**
     * OrderCache callback: the classic list shows its load-failed state.
     */
    @Override
    public void onOrdersLoaded() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23357)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23357);
            return;
        }
        ThunderUtil.canTrace(23357);
        flowListView.showLoadFailed();
    }

    /**
     * Tracks an action with the search type name; nothing is sent without a name.
     */
    public void reportSearchAction(String action) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{action}, cs, this, hotfixThunder, false, 23342)) {
                ThunderUtil.dropVoid(new Object[]{action}, cs, this, hotfixThunder, false, 23342);
                return;
            }
        }
        ThunderUtil.canTrace(23342);
        String searchTypeName = advancedFilterView.getSearchTypeName(advanceSearchType);
        if (!TextUtils.isEmpty(searchTypeName)) {
            EventTracker.getInstance().trackPopupEvent(ClickEvent.APP_LIST_1, action + "_" + searchTypeName);
        }
    }

    /**
     * Reloads the cart.
     */
    @Override
    public void onOrdersRefresh() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23358)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23358);
            return;
        }
        ThunderUtil.canTrace(23358);
        OrderCache.getInstance().loadShopCart(currentProduct, this, false);
    }

    /**
     * Request 1 brings a keyword from the search page; request 2 refreshes cached user data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
            Class[] clsArr = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23347)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, hotfixThunder, false, 23347);
                return;
            }
        }
        ThunderUtil.canTrace(23347);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final String keyword = data.getStringExtra("key_search_word");
            final ScanAction action = data.getParcelableExtra("key_scan_action");
            // An empty keyword changes nothing.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            //搜索不需要显示
            View view = findViewById(R.id.layout_filter_type_tab);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            isMaterialType = getIntent().getBooleanExtra("is_material_type", false);
            isSearching = isDreamCoinSearch(keyword.trim());
            // When coin mode flips, the layout is rebuilt and the keyword applied 200 ms later on
            // the new views.
            if (isSearching != hasSearchKeyword) {
                hasSearchKeyword = isSearching;
                initContentView();
                //重新布局后延迟执行搜索
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    public static Thunder thunder;

                    public void run() {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 22945)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22945);
                            return;
                        }
                        ThunderUtil.canTrace(22945);
                        EquipListActivity.applyScanActionOf(EquipListActivity.this, keyword, action);
                    }
                }, 200);
                return;
            }
            applyScanAction(keyword, action);
        } else if (requestCode == 2) {
            LogHelper.log("GSPTEST", "update user data");
            currentProduct.getCacheSource().refresh(this);
        }
    }

    /**
     * Back closes, in order: the nested filter drawer, the recent menu, the END drawer (8388613 is
     * GravityCompat.END), and only then leaves.
     */
    @Override
    public void onBackPressed() {
        boolean recentMenuOpen = false;
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23344)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23344);
            return;
        }
        ThunderUtil.canTrace(23344);
        if (this.drawerLayout.isDrawerOpen(8388613)) {
            FilterView filterView = this.advancedFilterView;
            if (filterView != null && filterView.isDrawerOpen()) {
                this.advancedFilterView.closeDrawer(true);
                return;
            }
            AdvancedFilterView advancedFilterView = this.advancedFilterView;
            if (advancedFilterView != null && advancedFilterView.isRecentMenuOpen()) {
                recentMenuOpen = true;
            }
            if (recentMenuOpen) {
                this.advancedFilterView.closeRecentMenu();
                return;
            } else {
                this.drawerLayout.closeDrawer(8388613);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Quick buy header buttons and the select-all row.
     */
    @Override
    public void onClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {v};
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23352)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, hotfixThunder, false, 23352);
                return;
            }
        }
        ThunderUtil.canTrace(23352);
        switch (v.getId()) {
            case R.id.btn_quick_coin_buy:
                EventTracker.getInstance().trackEvent(v, ClickEvent.quickCoinBuyClick);
                return;
            case R.id.btn_quick_coin_buy_close:
                EventTracker.getInstance().trackEvent(v, ClickEvent.quickCoinBuyCloseClick);
                // Close animates the header up and shrinks it over 300 ms, then hides it and
                // restores wrap_content; coinPanelHidden keeps it closed.
                final float height = (float) this.headerView.getHeight();
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, (float) this.headerView.getHeight()});
                valueAnimator.setTarget(this.headerView);
                valueAnimator.setDuration(300).start();
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static Thunder thunder;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Object[] objArr = {animation};
                            Class[] clsArr = {ValueAnimator.class};
                            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder1, false, 23174)) {
                                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 23174);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23174);
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setTranslationY(-((Float) animation.getAnimatedValue()).floatValue());
                        ViewGroup.LayoutParams params = EquipListActivity.getCoinPanel(EquipListActivity.this).getLayoutParams();
                        params.height = (int) (height - ((Float) animation.getAnimatedValue()).floatValue());
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setLayoutParams(params);
                    }
                });
                valueAnimator.addListener(new AnimatorStartListener() {
                    public static Thunder thunder;

                    public void onAnimationEnd(Animator animation) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Object[] objArr = {animation};
                            Class[] clsArr = {Animator.class};
                            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder1, false, 22617)) {
                                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 22617);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22617);
                        super.onAnimationEnd(animation);
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = EquipListActivity.getCoinPanel(EquipListActivity.this).getLayoutParams();
                        params.height = -2;
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setLayoutParams(params);
                    }
                });
                hideKeyBoard();
                this.coinPanelHidden = true;
                return;
            case R.id.ll_all_select:
                openSortPanel();
                return;
            default:
                return;
        }
    }

    /**
     * Start order: page timer, intent, layout, first load with trace span, collect cache, bus
     * events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 23261)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, hotfixThunder, false, 23261);
                return;
            }
        }
        ThunderUtil.canTrace(23261);
        pageTracer.markClick(getIntent().getLongExtra("key_page_start_time", -1L));
        super.onCreate(savedInstanceState);
        TracingHelper.INSTANCE.getEnterEquipListSpan(currentProduct.getIdentifier(), "page_init", currentProduct);
        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "init_args", currentProduct);
        readIntentParams();
        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "set_content", currentProduct);
        initContentView();
        loadEquipList(true);
        this.listPresenter = new EquipCollectCache(currentProduct);
        this.listPresenter.setListener(new EquipCollectCache.CollectChangeListener() {
            public static Thunder thunder;

            public void onChanged() {
                Thunder thunder1 = thunder;
                if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 22891)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22891);
                    return;
                }
                ThunderUtil.canTrace(22891);
                EquipListActivity.getFlowListViewOf(EquipListActivity.this).showLoadFailed();
            }
        });
        register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {menu};
            Class[] clsArr = {Menu.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23366)) {
                return ((Boolean) ThunderUtil.drop(objArr, clsArr, this, hotfixThunder, false, 23366)).booleanValue();
            }
        }
        ThunderUtil.canTrace(23366);
        super.onCreateOptionsMenu(menu);
        // Light mode uses the black cart icon.
        if (!DarkModeManager.instance.isDarkModeEnabled(getContext())) {
            this.menuHelper.setPageIndex(R.drawable.icon_cart_entrance_black);
        }
        // The cart item shows its count from the user data, so the badge appears only when the cart
        // holds at least one item.
        this.menuHelper.showDefaultMenu();
        return true;
    }

    /**
     * Undoes onCreate and readIntentParams: timer, trace scene, collect cache, broadcasts, cart
     * listener, AI cache.
     */
    @Override
    protected void onDestroy() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23290)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23290);
            return;
        }
        ThunderUtil.canTrace(23290);
        super.onDestroy();
        this.pageTracer.stop();
        TracingHelper.INSTANCE.finishScene(currentProduct.getIdentifier());
        this.listPresenter.unregister();
        LocalBroadcastUtil.unregisterReceiver2(getContext(), this.filterReceiver);
        if (isSearching) {
            OrderCache.getInstance().removeListener(this);
        }
        AiTradeBusiness.INSTANCE.clearCache();
    }

    /**
     * On return: coin mode reloads the cart, user data refresh, ad progress, and a recommendation
     * prepared for the opened item is inserted.
     */
    @Override
    protected void onResume() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23289)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23289);
            return;
        }
        ThunderUtil.canTrace(23289);
        super.onResume();
        if (isSearching) {
            OrderCache.getInstance().loadShopCart(currentProduct, this, false);
        }
        currentProduct.getCacheSource().refresh(getContext());
        refreshWebProgress();
        this.dataSource.scheduleRemove();
    }

    /**
     * Rebuilds the toolbar actions and their listeners; not-split mode keeps the base toolbar.
     */
    @Override
    protected void setupToolbar() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23368)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23368);
            return;
        }
        ThunderUtil.canTrace(23368);
        super.setupToolbar();
        if (!isFromRecommend()) {
            // Compare support comes from kindId if present, else from advanceSearchType.
            updateActionButtons(TextUtils.isEmpty(this.kindId) ? CompareHelper.INSTANCE.isOverallSearch(this.advanceSearchType) : CompareHelper.INSTANCE.hasKindId(this.kindId));
            this.menuHelper.setHelpClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23090)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23090)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23090);
                    showMoreMenu(item.getActionView());
                    return false;
                }

                private void showMoreMenu(View v) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, thunder1, false, 23091)) {
                            ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, thunder, false, 23091);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23091);
                    // The more popup opens only with 4 or 5 actions; entries 2, 3 and 4 fill the
                    // three slots.
                    if (EquipListActivity.getOptionList(EquipListActivity.this).size() >= 4 && EquipListActivity.getOptionList(EquipListActivity.this).size() <= 5) {
                        MoreOptionPopup morePopup = new MoreOptionPopup(EquipListActivity.this, DisplayUtil.dp2px(EquipListActivity.this, 6.0f));
                        View optionsView = LayoutInflater.from(EquipListActivity.this.getContext()).inflate(R.layout.layout_menu_more_option, null);
                        optionsView.findViewById(R.id.layout_option_1).setVisibility(View.GONE);
                        optionsView.findViewById(R.id.layout_option_2).setVisibility(View.GONE);
                        optionsView.findViewById(R.id.layout_option_3).setVisibility(View.GONE);
                        for (int i = 2; i < EquipListActivity.getOptionList(EquipListActivity.this).size(); i++) {
                            String item = (String) EquipListActivity.getOptionList(EquipListActivity.this).get(i);
                            View view = null;
                            if (i == 2) {
                                view = optionsView.findViewById(R.id.layout_option_1);
                            } else if (i == 3) {
                                view = optionsView.findViewById(R.id.layout_option_2);
                            } else if (i == 4) {
                                view = optionsView.findViewById(R.id.layout_option_3);
                            }
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                switch (item) {
                                    case "pk":
                                        addPkOption(morePopup, view);
                                        break;
                                    case "cart":
                                        addCartOption(morePopup, view);
                                        break;
                                    case "message":
                                        addMessageOption(morePopup, view);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        morePopup.addOptionView(optionsView);
                        morePopup.setFunctionWidth(140.0f);
                        morePopup.showPopupWindow(v);
                    }
                }

                private void addCartOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23094)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23094);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23094);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.functionTextView.setText("购物车");
                    item.functionImageView.setImageResource(R.drawable.icon_cart);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openCart(moreOptionPopup, view2);
                        }
                    });
                    item.redPointView.setVisibility(View.GONE);
                    // Cart badge shows the cart order count when above 0.
                    int count = EquipListActivity.this.currentProduct.getCacheSource().getShopcartOrderNum();
                    if (count > 0) {
                        item.numText.setVisibility(View.VISIBLE);
                        item.numText.setText(String.valueOf(count));
                        return;
                    }
                    item.numText.setVisibility(View.GONE);
                }

                private void openCart(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23095)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23095);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23095);
                    CartFragment.open(EquipListActivity.this);
                    morePopup.dismiss();
                }

                private void addPkOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23093)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23093);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23093);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.functionTextView.setText("PK对比");
                    item.functionImageView.setImageResource(R.drawable.icon_pk_white);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openCompare(moreOptionPopup, view2);
                        }
                    });
                }

                private void openCompare(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23096)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23096);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23096);
                    EquipListActivity.openCompareOf(EquipListActivity.this);
                    morePopup.dismiss();
                }

                private void addMessageOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23092)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23092);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23092);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.functionTextView.setText("站内信");
                    item.functionImageView.setImageResource(R.drawable.icon_menu_msg_white);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openMessageCategory(moreOptionPopup, view2);
                        }
                    });
                    // Red point for new messages or service messages.
                    if (EquipListActivity.this.currentProduct.getCacheSource().getNewMsgNum() > 0 || EquipListActivity.this.currentProduct.getCacheSource().getUserData().hasKefuMsg()) {
                        item.redPointView.setVisibility(View.VISIBLE);
                    } else {
                        item.redPointView.setVisibility(View.GONE);
                    }
                }

                private void openMessageCategory(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23097)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23097);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23097);
                    MessageCategoryActivity.openMessageCategoryActivity(EquipListActivity.this);
                    morePopup.dismiss();
                }
            });
            this.menuHelper.setCartClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23179)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23179)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23179);
                    // The listener set as cart opens compare.
                    EquipListActivity.openCompareOf(EquipListActivity.this);
                    return false;
                }
            });
            this.menuHelper.setServerClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23392)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23392)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23392);
                    EventTracker.getInstance().trackEventWithTag(item.getActionView(), ClickEvent.menuActionEvent, ClickEvent.menuActionEvent.getName());
                    // The server item opens try-on.
                    EquipListActivity.performSecondActionOf(EquipListActivity.this);
                    return false;
                }
            });
            this.menuHelper.setShareClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 22893)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 22893)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(22893);
                    // Tracks cart entrance clicks.
                    if (item.getItemId() == R.id.action_cart && item.getActionView() != null) {
                        EventTracker.getInstance().trackEventWithTag(item.getActionView(), ClickEvent.cartEntranceClick, "equip_list");
                    }
                    return false;
                }
            });
        }
    }

    /**
     * True when the first kind id is 26 or any equip type is one of two codes; selects the buy
     * helper tip in renderFirstPage. Errors give false.
     */
    public boolean isFilteredEquipTypeA(JSONObject equip) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, hotfixThunder, false, 23332)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, argTypes, this, hotfixThunder, false, 23332);
            }
        }
        ThunderUtil.canTrace(23332);
        try {
            if (equip.has("kindids")) {
                JSONArray kindIds = equip.getJSONArray("kindids");
                if (kindIds.optInt(0) == 26) {
                    return true;
                }
            }

            if (equip.has("equip_types")) {
                JSONArray types = equip.getJSONArray("equip_types");
                for (int i = 0; i < types.length(); i++) {
                    String type = types.optString(i);
                    boolean filterable = "611".equals(type) || "18521".equals(type);
                    if (filterable) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the first kind id is 23 or the first equip type is one code; selects the coin
     * panel. Errors give false.
     */
    public boolean isFilteredEquipTypeB(JSONObject equip) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, hotfixThunder, false, 23331)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, argTypes, this, hotfixThunder, false, 23331);
            }
        }
        ThunderUtil.canTrace(23331);
        try {
            if (equip.has("kindids")) {
                JSONArray kindIds = equip.getJSONArray("kindids");
                if (kindIds.optInt(0) == 23) {
                    return true;
                }
            }

            if (equip.has("equip_types")) {
                JSONArray types = equip.getJSONArray("equip_types");
                String type = types.optString(0);
                if ("3149".equals(type)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isPageRestored() {
        // Peizi mode flag.
        return isPaused;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RecommendEquipListAdapter getFilterTracker() {
        return filterTracker;
    }

    public SortHeaderController getCondition() {
        return conditionHolder;
    }

    public SearchFilterBar getFilterPresenter() {
        return filterPresenter;
    }

    public FlowListView getFlowListView() {
        return flowListView;
    }

    public ScanAction getScanAction() {
        return scanAction;
    }

    public boolean isFromRecommend() {
        // Not-split mode flag.
        return isCoinChanged;
    }

    /**
     * Puts a recommendation next to an item the user opened: scheduleInsert asks AiTradeBusiness
     * to prepare one on click, scheduleRemove on resume inserts the cached one after the item and
     * drops the previous one.
     */
    public static class RecommendInserter {
        private final AiTradeEquipListHost listener;
        /**
         * Hash of the last item a recommendation was requested for; repeat clicks on it are
         * ignored.
         */
        private String lastHashKey;
        /**
         * Recommendation already in the list, removed when the new one is inserted.
         */
        private Equip insertedEquip;
        public static Thunder thunder;
        public RecommendInserter(AiTradeEquipListHost listener) {
            this.listener = listener;
        }

        public void scheduleInsert(final int position, final Equip equip ) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE, Equip.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), equip}, argTypes, this, thunder, false, 23956)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(position), equip}, argTypes, this, thunder, false, 23956);
                    return;
                }
            }
            ThunderUtil.canTrace(23956);
            // Skipped when the host doesn't allow recommendations.
            if (!listener.isFilterable()) {
                return;
            }
            if (TextUtils.equals(equip.getHashKey(), lastHashKey)) {
                return;
            }
            ThreadUtils.getMainHandler().post(() -> insertRecommend(equip, position));
        }

        private void insertRecommend(Equip equip, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Equip.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{equip, new Integer(position)}, argTypes, this, thunder, false, 23960)) {
                    ThunderUtil.dropVoid(new Object[]{equip, new Integer(position)}, argTypes, this, thunder, false, 23960);
                    return;
                }
            }
            ThunderUtil.canTrace(23960);
            Equip oldRecommend = null;
            // Finds the last recommendation in the list and lets inquiry areas show again.
            for (Equip recommendEquip : listener.getEquipList()) {
                if (recommendEquip instanceof EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean) {
                    oldRecommend = recommendEquip;
                }
                if (recommendEquip instanceof EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) {
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) recommendEquip).setCanShow(true);
                }
            }
            // Same item as the current recommendation: nothing to do.
            if (oldRecommend != null && Equip.isEquipEqual(equip, oldRecommend)) {
                return;
            }
            lastHashKey = equip.getHashKey();
            insertedEquip = oldRecommend;
            boolean selectable = listener.isSelectable();

            HashMap<String, String> params = UrlUtils.INSTANCE.bundleToStringMap(listener.getArguments());
            // Context for the server: last page flag, item count, no order_by, and insert_list_
            // fields for view_loc, order numbers, tag, request id, list type, sort type and sort.
            params.put("last_query_is_last_page", listener.isLastPage() ? "1" : "0");
            params.put("last_query_equip_count", String.valueOf(listener.getEquipList().size()));
            params.remove("order_by");


            params.put("insert_list_" + "view_loc", listener.getScanAction2().getRawKey());
            // at most the first 100 order numbers of the shown list
            List<String> cachedKeys = new ArrayList<>();
            for (Equip e : listener.getEquipList()) {
                cachedKeys.add(e.game_ordersn);
                if (cachedKeys.size() == 100) {
                    break;
                }
            }
            params.put("insert_list_" + "ordersn_list", StringUtil.join(cachedKeys, ","));
            params.put("insert_list_" + "tag", equip.tag);
            params.put("insert_list_" + "reco_request_id", equip.reco_request_id);
            params.put("insert_list_" + "curr_page_num", listener.getEquipListType() + "");
            params.put("insert_list_" + "total_page_num", listener.getSortType() + "");
            SortOrder sortOrder = listener.getSortOrder();
            if (sortOrder != null) {
                params.put("insert_list_" + "sort_key", sortOrder.field);
                params.put("insert_list_" + "sort_order", sortOrder.direction);
            }
            AiTradeBusiness.INSTANCE.tryEnqueueQueryRecommendTask(params, equip, position, selectable);
        }

        public void scheduleRemove() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23957)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23957);
                return;
            }
            ThunderUtil.canTrace(23957);
            // The hash is read now and the insert runs later on the main handler.
            String currHashKey = lastHashKey;
            if (!listener.isFilterable()) {
                return;
            }
            if (TextUtils.isEmpty(currHashKey)) {
                return;
            }
            ThreadUtils.getMainHandler().post(() -> removeRecommendAsync(currHashKey));
        }

        private void removeRecommendAsync(String hashKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{hashKey}, argTypes, this, thunder, false, 23959)) {
                    ThunderUtil.dropVoid(new Object[]{hashKey}, argTypes, this, thunder, false, 23959);
                    return;
                }
            }
            ThunderUtil.canTrace(23959);
            removeRecommend(hashKey);

        }

        /**
         * Inserts the cached recommendation after its origin item.
         */
        private void removeRecommend(String hashKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{hashKey}, argTypes, this, thunder, false, 23958)) {
                    ThunderUtil.dropVoid(new Object[]{hashKey}, argTypes, this, thunder, false, 23958);
                    return;
                }
            }
            ThunderUtil.canTrace(23958);
            EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean recommend =
                    AiTradeBusiness.INSTANCE.takeCachedBean(hashKey);
            if (recommend == null) {
                return;
            }
            List<Equip> equipList = listener.getEquipList();
            // Origin index out of range: skip.
            if (equipList.size() <= recommend.getOriginEquipPosition()) {
                return;
            }
            Equip originEquip = equipList.get(recommend.getOriginEquipPosition());
            Equip oldOriginEquip = recommend.getOriginEquip();
            // The item at the origin index must still be the same one.
            if (oldOriginEquip != null && !Equip.isEquipEqual(originEquip, oldOriginEquip)) {
                return;
            }
            // An inquiry area right after the origin is hidden and marked invalid.
            int inquiryPosition = recommend.getOriginEquipPosition() + 1;
            if (equipList.size() > inquiryPosition) {
                Equip inquiryEquip = equipList.get(inquiryPosition);
                if (inquiryEquip instanceof EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) {
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) inquiryEquip).setCanShow(false);
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) inquiryEquip).setDataValid(false);
                }
            }
            // E.g. origin at 4 puts the recommendation at 5, then the previous one is removed.
            equipList.add(inquiryPosition, recommend);
            Equip insertedEquip = this.insertedEquip;
            if (insertedEquip != null) {
                equipList.remove(insertedEquip);
                this.insertedEquip = null;
            }
            this.listener.refreshList();
        }
    }

    // Accessors that the listeners and callbacks below call with this activity as first argument.
    static TextView getExpandButton(EquipListActivity a) {
        // The unit label under the coin grid.
        return a.coinLabel;
    }

    static FlowListView getFlowListViewOf(EquipListActivity a) {
        return a.flowListView;
    }

    static FlowListView getFlowListView(EquipListActivity a) {
        return a.flowListView;
    }

    static EquipCollectCache getListPresenter(EquipListActivity a) {
        return a.listPresenter;
    }

    static Bundle getExtrasOf(EquipListActivity a) {
        return a.extras;
    }

    static View getCoinPanel(EquipListActivity a) {
        // The quick buy header.
        return a.headerView;
    }

    static void requestRefresh(EquipListActivity a) {
        a.resetState();
    }

    static List<String> getOptionList(EquipListActivity a) {
        return a.filterTags;
    }

    static ImageView getBannerImage(EquipListActivity a) {
        return a.bannerImage;
    }

    static AdvancedFilterView getAdvancedFilterView(EquipListActivity a) {
        return a.advancedFilterView;
    }

    static String getInitSearchKeyword(EquipListActivity a) {
        return a.titleOverride;
    }

    static void setSearchType(EquipListActivity a, String v) {
        a.searchType = v;
    }

    static void setFirstVisiblePosition(EquipListActivity a, int v) {
        // Writes pageCount, the first visible position.
        a.pageCount = v;
    }

    static void setListScrollIndex(EquipListActivity a, int v) {
        // Writes pageCount, the first visible position.
        a.pageCount = v;
    }

    static void setAdvanceServerType(EquipListActivity a, ServerTypeInfo v) {
        a.serverTypeInfo = v;
    }

    static void setAdvanceSearchType(EquipListActivity a, String v) {
        a.advanceSearchType = v;
    }

    static void openCompareOf(EquipListActivity a) {
        a.openComparePage();
    }

    static void onNotSplitEquipClick(EquipListActivity a) {
        a.openNotSplitList();
    }

    static void onFilterChanging(EquipListActivity a) {
        // Switches to the condition ScanAction.
        a.applyDefaultScan();
    }

    static void resetFilterState(EquipListActivity a) {
        // Switches to the condition ScanAction.
        a.applyDefaultScan();
    }

    static String getSearchKeyword(EquipListActivity a) {
        return a.getSearchKeyword();
    }

    static RecommendEquipListAdapter getListLoader(EquipListActivity a) {
        return a.filterTracker;
    }

    static TextView getEmptyTipText(EquipListActivity a) {
        return a.emptyTipText;
    }

    static DrawerLayout getDrawerLayout(EquipListActivity a) {
        return a.drawerLayout;
    }

    static int getCurrentPage(EquipListActivity a) {
        return a.currentPage;
    }

    static View getBestEquipTitle(EquipListActivity a) {
        return a.contentView;
    }

    static ViewGroup getBestEquipLayout(EquipListActivity a) {
        return a.contentContainer;
    }

    static void showBestEquips(EquipListActivity a, ViewGroup container, List<Equip> equips) {
        a.renderEquipList(container, equips);
    }

    static ImageView getBackToTopView(EquipListActivity a) {
        return a.bannerImage;
    }

    static void changeListTab(EquipListActivity a, int page) {
        a.switchListTab(page);
    }

    static void showFilterView(EquipListActivity a) {
        a.openFilterDrawer();
    }

    static void openFilterPage(EquipListActivity a) {
        a.openFilterDrawer();
    }

    static void showCoinOptions(EquipListActivity a, long count) {
        a.updateCoinOptions(count);
    }

    static boolean shouldRefreshOnResume(EquipListActivity a) {
        return a.isSearching;
    }

    static void refreshOrders(EquipListActivity a) {
        a.onOrdersRefresh();
    }

    static void setServerTypeInfo(EquipListActivity a, ServerTypeInfo v) {
        a.serverTypeInfo = v;
    }

    static ServerTypeInfo getServerTypeInfo(EquipListActivity a) {
        return a.serverTypeInfo;
    }

    static void setSearchTypes(EquipListActivity a, List<SearchType> v) {
        a.searchTypes = v;
    }

    static void setOverallLingshiSearch(EquipListActivity a, boolean v) {
        // Writes isRegionChanged.
        a.isRegionChanged = v;
    }

    static void setMaterialType(EquipListActivity a, boolean v) {
        a.isMaterialType = v;
    }

    static void setHasPendingRefresh(EquipListActivity a, boolean v) {
        // Writes advertiseLoaded.
        a.advertiseLoaded = v;
    }

    static void refreshAdvertiseWebView(EquipListActivity a) {
        a.updateWebViewVisibility();
    }

    static void setFilterChanged(EquipListActivity a, boolean v) {
        // Writes isCoinVisible.
        a.isCoinVisible = v;
    }

    static void scrollToPosition(EquipListActivity a, int position) {
        a.scrollToPosition2(position);
    }

    static void reload(EquipListActivity a) {
        a.resetState();
    }

    static void onPetPeiziSelected(EquipListActivity a, BaseCondition condition) {
        a.onAdvancedConditionChanged(condition);
    }

    static void applyCondition(EquipListActivity a, BaseCondition condition) {
        a.onAdvancedConditionChanged(condition);
    }

    static void onPageDataLoaded(EquipListActivity a, int page, List<Equip> items, int pageSize) {
        a.reportListLoad(page, items, pageSize);
    }

    static void handlePageData(EquipListActivity a, int page, List<Equip> items, int pageSize) {
        a.reportListLoad(page, items, pageSize);
    }

    static void onFormTypeSelected(EquipListActivity a, FormTypeDialog dialog, int position) {
        a.onFormTypeSelected(dialog, position);
    }

    static void onEquipItemClick(EquipListActivity a, int position, Equip equip) {
        a.openEquipDetail(position, equip);
    }

    static void onDeepseekReady(EquipListActivity a) {
        a.syncFilterArgsToWeb();
    }

    static boolean isSearchMode(EquipListActivity a) {
        return a.hasSearchWord;
    }

    static void handleFirstPageData(EquipListActivity a, List<Equip> items, JSONObject response, View exposureView) {
        a.renderFirstPage(items, response, exposureView);
    }

    static void handleListData(EquipListActivity a, List<Equip> items, JSONObject response, View exposureView) {
        a.renderFirstPage(items, response, exposureView);
    }

    static WrapContentViewPager getViewPagerOf(EquipListActivity a) {
        return a.viewPager;
    }

    static GridView getGridView(EquipListActivity a) {
        return a.coinGrid;
    }

    static FlowRecyclerView getFlowRecyclerView(EquipListActivity a) {
        return a.flowRecyclerView;
    }

    static Bundle getExtraArgsOf(EquipListActivity a) {
        return a.extraArgs;
    }

    static View getBottomView(EquipListActivity a) {
        return a.bottomView;
    }

    static long getAvailableStorage(EquipListActivity a) {
        return a.availableStorage;
    }

    static void setAvailableStorage(EquipListActivity a, long v) {
        a.availableStorage = v;
    }

    static Bundle buildServerArgs(EquipListActivity a) {
        return a.getAdvancedFilterArgs();
    }

    static void applyScanActionOf(EquipListActivity a, String keyword, ScanAction action) {
        a.applyScanAction(keyword, action);
    }

    static void performSecondActionOf(EquipListActivity a) {
        a.openTryOn();
    }

    static void setKinds(EquipListActivity a, List<Kind> kinds) {
        a.setupFilterView(kinds);
    }

    static void applyServerType(EquipListActivity a, ServerTypeInfo v) {
        a.setServerTypeInfo(v);
    }

    static void resetArrowRotation(EquipListActivity a, float from, float to) {
        a.startRotateAnimation(from, to);
    }

    static void updateScrollState(EquipListActivity a) {
        a.refreshWebProgress();
    }

    static void onListScrolled(EquipListActivity a) {
        a.refreshWebProgress();
    }

    static void refreshSearchState(EquipListActivity a, boolean v) {
        // Writes hasFilterChanged.
        a.hasFilterChanged = v;
    }

    static boolean isRequestPending(EquipListActivity a) {
        return a.hasPendingLoad;
    }

    static void setRefreshing(EquipListActivity a, boolean v) {
        // Writes advertiseVisible.
        a.advertiseVisible = v;
    }

    static void handleFirstPageLoaded(EquipListActivity a) {
        a.updateWebViewVisibility();
    }

    static void refreshKindViews(EquipListActivity a) {
        a.refreshListData();
    }

    static void updateCoinAmount(EquipListActivity a, int position) {
        // Scrolls the list; callers pass 0 from the back-to-top and expand buttons.
        a.scrollToPosition2(position);
    }

    static void setSelectedCoinAmount(EquipListActivity a, int amount) {
        // Writes the picked amount into availableStorage.
        a.availableStorage = amount;
    }

    static void innerUpdateCoinPrice(EquipListActivity a, int amount) {
        a.updateCoinOptions(amount);
    }

    static View getNoShowTipView(EquipListActivity a) {
        // The intro bar.
        return a.bottomBar;
    }
}
