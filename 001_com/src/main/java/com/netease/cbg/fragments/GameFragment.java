/*
 * Builds one product's home page: a stack of header view holders above a recommended or aggregate
 * list, all inside a ConsecutiveScrollerLayout, plus a top banner, a floating ad, first-use guide
 * pages and a feedback prompt. onViewCreated wires the title and tab helpers, then calls
 * setupHeaderViews, setupRecycler, refreshAdapter (which calls loadProductList to install the data
 * sources) and refreshHeaderAndBanner, in that order. Loading starts when loadMoreIfNeeded calls
 * dataLoader.showRefreshing, and each page returns through onRecommendLoaded. The flags hasData,
 * loadingMore, headerShown and requestPending are shared across these methods and decide whether a
 * reload or a guide may start. Every method first offers its call to ThunderUtil through the
 * static thunder field and runs its own body only when that call is not taken.
 */
package com.netease.cbg.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.R;
import com.netease.cbg.activities.AreaServerSelectActivity;
import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.TabSelectionController;
import com.netease.cbg.common.UrlResolver;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.MainHomeTitleHelper;
import com.netease.cbg.helper.guideView.Shape;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipType;
import com.netease.cbg.module.collect.FavorListController;
import com.netease.cbg.module.collect.RequestDataSource;
import com.netease.cbg.product.yjwujian.YjWuJianGameCategoryListItemViewBinder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.ViewFactoryUtil;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.viewholder.MainTabHelper;
import com.netease.cbg.viewholder.ProductContainerViewHolder;
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder;
import com.netease.cbg.viewholder.equipdetail.UserFeedBackHolderBuilder;
import com.netease.cbg.viewholder.equipdetail.UserFeedBackManager;
import com.netease.cbg.widget.GuideTipsView;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import listener.ActivityStateListener;

import app.garralin.AnimationHelperKt;

import app.ext.DimensionExtKt;
import app.tracking.ClickEvent;

import kotlin.Unit;

import dranera.MainThreadErrorCatcher;

import equiplist.SortOptions;

import app.exposure.ExposureTracker;

import listpaging.FlowListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;

import guide.Guide;
import guide.GuideController;
import guide.GuideLayoutInfo;
import guide.GuideObserverAdapter;
import guide.GuidePage;
import guide.HighlightConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets activity show and hide changes, title-bar callbacks and bottom-tab selections through the
 * three interfaces. BaseHomeFragment supplies product, mProductFactory, mView, findViewById and
 * the lifecycle hooks overridden below.
 */
public class GameFragment extends BaseHomeFragment implements ActivityStateListener, MainHomeTitleHelper.TitleListener, MainTabHelper.OnTabClickListener {
    /**
     * Connects the RecyclerView with its empty, loading and footer views. setupRecycler creates
     * it, and the fields below use it to reach the RecyclerView.
     */
    private FlowListHelper<Object> recyclerHelper;
    private CbgMultiTypeAdapter adapter;
    private AdvertiseBanner topBanner;
    private View floatAdView;
    /**
     * Set to true by onRecommendLoaded once a page with items arrives. While it is true,
     * loadMoreIfNeeded returns at once. resetAndReload, onAction, onActivityResult and a server
     * change in onFragmentResume set it back to false.
     */
    private boolean hasData = false;
    /**
     * Set just before dataLoader.showRefreshing and cleared by onRecommendLoaded, so a second
     * refresh can't start while one is in flight.
     */
    private boolean loadingMore = false;
    /**
     * Holds the product key taken at the end of onViewCreated. loadMoreIfNeeded and
     * showGuideIfNeeded do nothing while the current product's key differs from it, or while it is
     * still null.
     */
    private String tabKey;
    private MainTabHelper tabHelper;
    private ConsecutiveScrollerLayout scrollerLayout;
    /**
     * Starts as an empty string, so the first onTabSelected can never count as a reselection of
     * the home tab.
     */
    private String lastTabKey = "";
    private TabSelectionController tabScrollHelper;
    private MainHomeTitleHelper titleHelper;
    /**
     * Header holders in the order setupHeaderViews adds them. That order is also their order
     * inside the header container.
     */
    private final List<AbsViewHolder> headerHolders = new ArrayList<>();
    @Nullable
    private AbsViewHolder recommendTitleHolder;
    private FavorListController dataLoader;
    /**
     * Built only when the aggregate switch is off. onFragmentResume changes its serverid parameter
     * in place after a server change.
     */
    private CbgRequestBuilder recommendRequest;
    private View userFeedbackView;
    /**
     * Time of the last showFeedbackIfNeeded run that got past its 100 ms check.
     */
    private long lastFeedbackTime;
    /**
     * Tucks the floating ad half off screen while the user drags and brings it back after a pause.
     * It is not attached to the RecyclerView: the outer scroller's onScrollChange passes its
     * scroll state here, and only when adShown is true.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static Thunder thunder;
        // The Handler uses the looper of the thread that builds the fragment. Both animations and
        // the delayed restore run through it.
        private final Handler handler = new Handler();
        // Kept as a single Runnable instance so that removeCallbacks in the drag branch can cancel
        // exactly the restore that idle posted.
        private final Runnable restoreRunnable = () -> restoreTranslation();

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // When thunder is set and ThunderUtil.canDrop accepts these arguments under id 14273,
            // ThunderUtil.dropVoid takes the call and the body below is skipped. Otherwise
            // ThunderUtil.canTrace runs with the same id before the body. Every method below
            // follows this pattern with its own id.
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)},
                        new Class[]{RecyclerView.class, int.class}, this, thunder, false, 14273)) {
                    ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)},
                            new Class[]{RecyclerView.class, int.class}, this, thunder, false, 14273);
                    return;
                }
            }
            ThunderUtil.canTrace(14273);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Each time scrolling settles, the ad is scheduled to slide back one second later,
                // unless a new drag cancels it first.
                handler.postDelayed(restoreRunnable, 1000);
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The target offset is half the view's width, so an 80px-wide ad ends up shifted
                // by 40px. The check skips a new animation when the ad is already there.
                // Cancelling the pending restore keeps the ad tucked for as long as dragging
                // continues after an earlier idle.
                handler.removeCallbacks(restoreRunnable);
                if (floatAdView.getTranslationX() != floatAdView.getWidth() / 2f) {
                    ObjectAnimator.ofFloat(floatAdView, "translationX", floatAdView.getTranslationX(), floatAdView.getWidth() / 2f).setDuration(300).start();
                }
            }
        }

        // Animates translationX back to 0 over 300 ms. It is skipped when the ad is already in
        // place, so repeated restores don't start empty animations.
        private void restoreTranslation() {

            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14274)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                        false, 14274);
                return;
            }
            ThunderUtil.canTrace(14274);
            if (floatAdView.getTranslationX() != 0) {
                ObjectAnimator.ofFloat(floatAdView, "translationX", floatAdView.getTranslationX(), 0).setDuration(300).start();
            }
        }
    };
    /**
     * Mirrors the ad's visibility as set by refreshFloatAd. Because refreshFloatAd returns before
     * setting it when floatAdView is null, a true value also means floatAdView exists for the
     * scroll listener.
     */
    private boolean adShown = false;
    /**
     * Makes sure the exposure check and the showing of the title row happen once per load.
     * resetAndReload clears it.
     */
    private boolean headerShown = false;
    /**
     * Set to true when a guide is shown and cleared on its first step change. While it is true,
     * showGuideIfNeeded won't build another guide and onFragmentResume skips the summon tip.
     */
    private boolean requestPending = false;

    /**
     * Null means every method runs its own body. When it is set, each method first asks
     * ThunderUtil.canDrop whether to hand the call over.
     */
    public static Thunder thunder;

    /**
     * Builds the guide pages in display order: first the search or all-categories page, if this
     * product is eligible, then the change-game page, if the guide setting is off. So there are
     * zero, one or two pages. It returns null instead of a list when the category icon is not in
     * the layout.
     */
    private List<GuidePage> buildGuideSteps() {
        // This variant returns a value: when the call is handed over, ThunderUtil.drop's result is
        // cast to the return type and returned in place of the built list.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14018)) {
            return (List<GuidePage>) ThunderUtil.drop(new Object[0], null, this, thunder,
                    false, 14018);
        }
        ThunderUtil.canTrace(14018);
        List<GuidePage> guidePages = new ArrayList<>();
        // 搜索或全部分类引导
        if (GuideTipsView.isEligibleForGuide(product)) {
            // For product key "qn" the first page highlights the title's search box. For every
            // other product it highlights the all-categories icon, which has to be found in the
            // view first.
            if (product.getProductKey().equals("qn")) {
                guidePages.add(GuidePage.Factory.create(this::showSearchGuide));
            } else {
                View allKinds = findViewById(R.id.iv_new_game_category);
                if (allKinds == null) {
                    return null;
                } else {
                    guidePages.add(GuidePage.Factory.create(guideLayout -> showAllKindGuide(allKinds, guideLayout)));
                }
            }
        }
        // 切换游戏引导
        if (GuideTipsView.isGuideSettingOff()) {
            guidePages.add(GuidePage.Factory.create(this::showChangeGameGuide));
        }
        return guidePages;
    }

    /**
     * Redraws every row it already has, then rebuilds the data sources for the current product. It
     * is called once from onViewCreated, after setupRecycler has created adapter and dataLoader.
     */
    private void refreshAdapter() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14005)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14005);
            return;
        }
        ThunderUtil.canTrace(14005);
        adapter.notifyDataSetChanged();
        loadProductList();
    }

    /**
     * Installs the request that feeds the list. Nothing is installed when there is no product or
     * the product is xyq. The loader's items are reset first. With the aggregate switch on, the
     * list gets category entries. With it off, the list gets equipment from the recommend or query
     * URL.
     */
    private void loadProductList() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14019)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14019);
            return;
        }
        ThunderUtil.canTrace(14019);
        // An early return here leaves dataLoader with whatever source it had before, or none at
        // all.
        if (product == null || product.isXyq()) {
            return;
        }
        dataLoader.resetData();
        if (product.getProductConfig().homeListConfig.getAggregateSwitch().value()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "10");
            params.put("order_by", "selling_time DESC");
            params.put("from_home", "1");
            // The on-sale and off-sale requests go to the same endpoint with the same parameters.
            // The only difference is query_onsale=0 on the second one. Both sources are set on
            // dataLoader, on-sale first.
            CbgRequestBuilder onsale = new CbgRequestBuilder(product, "cgi/api/get_aggregate_equip_type_list", params);
            HashMap<String, String> offsaleParams = new HashMap<>();
            offsaleParams.put("page", "10");
            offsaleParams.put("order_by", "selling_time DESC");
            offsaleParams.put("from_home", "1");
            offsaleParams.put("query_onsale", "0");
            CbgRequestBuilder offsale = new CbgRequestBuilder(product, "cgi/api/get_aggregate_equip_type_list", offsaleParams);
            dataLoader.setDataSource(new RequestDataSource(onsale, getContext()) {

                public static Thunder thunder;

                @Override
                public void bindData(@Nullable Items items, @Nullable JSONObject data) {
                }

                @NonNull
                @Override
                public Items parseItems(@NonNull JSONObject data) {

                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14239)) {
                            return (Items) ThunderUtil.drop(new Object[]{data},
                                    new Class[]{JSONObject.class}, this, thunder, false, 14239);
                        }
                    }
                    ThunderUtil.canTrace(14239);
                    Items items = new Items();
                    List<EquipType> equipTypes = null;
                    // optString returns an empty string when equip_type_list is absent. An absent
                    // or empty list adds nothing, so the page comes back with no items.
                    equipTypes = JsonBundleUtils.parseList(data.optString("equip_type_list"), EquipType[].class);
                    if (!CollectionUtils.isEmpty(equipTypes)) {
                        items.addAll(equipTypes);
                    }
                    return items;
                }
            });

            dataLoader.setDataSource(new RequestDataSource(offsale, getContext()) {

                public static Thunder thunder;

                @Override
                public void bindData(@Nullable Items items, @Nullable JSONObject data) {
                }

                @NonNull
                @Override
                public Items parseItems(@NonNull JSONObject data) {

                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14116)) {
                            return (Items) ThunderUtil.drop(new Object[]{data},
                                    new Class[]{JSONObject.class}, this, thunder, false, 14116);
                        }
                    }
                    ThunderUtil.canTrace(14116);
                    Items items = new Items();
                    List<EquipType> equipTypes = null;
                    equipTypes = JsonBundleUtils.parseList(data.optString("equip_type_list"), EquipType[].class);
                    if (!CollectionUtils.isEmpty(equipTypes)) {
                        items.addAll(equipTypes);
                    }
                    return items;
                }
            });
        } else {
            // Non-aggregate path. The URL is the recommend endpoint in recommend mode and the
            // configured query URL otherwise. In both cases it asks for 15 items per page and tags
            // the request with view_loc=reco_home.
            HashMap<String, String> params = new HashMap<>();
            params.put("num_per_page", "15");
            String url = isRecommendMode() ? "recommend.py?act=recommd_home" : UrlResolver.getQueryUrl(product.getProductConfig());
            params.put("view_loc", "reco_home");
            // With recommend style or the new home switched on, exclude_kindid and pass_fair_show
            // are also sent. In both branches, serverid is sent only when the selected server id
            // is above 0 and the product supports server filtering. It is the area name when the
            // multi-server switch is on and the numeric id as a string otherwise, so server 12
            // gives "12".
            if (product.getProductConfig().recommendStyleSwitch.value() || product.getProductConfig().newHomeSwitch.value()) {
                params.put("exclude_kindid", product.getProductConfig().homeEquipListExcludeKindid.value());
                params.put("pass_fair_show", product.getProductConfig().homeEquipListPassFairShow.value());
                if (product.getSelectedServer().getServerId() > 0 && product.getProductConfig().supportServerFilter()) {
                    if (product.getProductConfig().getServerConfig().getMultiServerSwitch().isOn()) {
                        params.put("serverid", product.getSelectedServer().getAreaName());
                    } else {
                        params.put("serverid", product.getSelectedServer().getServerId() + "");
                    }
                }
            } else if (product.getProductConfig().supportServerFilter()) {
                if (product.getSelectedServer().getServerId() > 0) {
                    if (product.getProductConfig().getServerConfig().getMultiServerSwitch().isOn()) {
                        params.put("serverid", product.getSelectedServer().getAreaName());
                    } else {
                        params.put("serverid", product.getSelectedServer().getServerId() + "");
                    }
                }
            }
            // Newest-first order is forced only when personalized recommendation is off. When it
            // is on, the server picks the order.
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {
                params.put("order_by", "selling_time DESC");
            }
            recommendRequest = new CbgRequestBuilder(product, url, params, HttpClient.Method.GET);
            // Only recommend-mode requests are marked as encrypted, so switching isRecommendMode
            // changes both the URL and the encryption.
            recommendRequest.setEncrypted(isRecommendMode());
            dataLoader.setDataSource(new RequestDataSource(recommendRequest, requireContext()) {

                public static Thunder thunder;

                @Override
                public boolean isRefreshing() {

                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14150)) {
                        return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14150);
                    }
                    ThunderUtil.canTrace(14150);
                    if (!product.getProductConfig().pullRefreshSwitch.isOn()) {
                        return true;
                    }
                    return super.isRefreshing();
                }

                @Override
                public void bindData(@Nullable Items items, @Nullable JSONObject data) {
                }

                @Override
                @NonNull
                public Items parseItems(@NonNull JSONObject data) {

                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14149)) {
                            return (Items) ThunderUtil.drop(new Object[]{data},
                                    new Class[]{JSONObject.class}, this, thunder, false, 14149);
                        }
                    }
                    // Parses equipment from the response. If parsing fails, the items already
                    // collected are dropped and an empty page is returned.
                    ThunderUtil.canTrace(14149);
                    Items items = new Items();
                    try {
                        List<Equip> equips = Equip.parseListFromRequest(data);
                        // Filters a later page against items already loaded before they are
                        // appended (a first page replaces them). A JSONException is reported and
                        // yields an empty page, not a crash.
                        if (getTotalCount() > 0) EquipUtils.filterNewAddList(dataLoader.getItems(), equips);
                        if (!CollectionUtils.isEmpty(equips)) {
                            items.addAll(equips);
                        }
                    } catch (JSONException e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                    return items;
                }
            });
        }
    }

    /**
     * Creates the adapter, list helper and data loader. recommendTitleHolder is restyled here, so
     * setupHeaderViews has to run first, as it does in onViewCreated. refreshAdapter and
     * loadProductList depend on the adapter and dataLoader set here.
     */
    private void setupRecycler() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14006)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 14006);
            return;
        }
        ThunderUtil.canTrace(14006);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.game_fragment_recycler_view);

        // Two binders are registered for Equip. getEquipItemType chooses between them by index, 0
        // or 1. Only the first one shows extra info, highlights and tags, and only it carries the
        // recoHome tracking key.
        SortOptions sortOptions1 = new SortOptions(true);
        SortOptions sortOptions2 = new SortOptions(true);
        ArrayList<ItemViewBinder<Equip, ?>> sortOptions = new ArrayList<>();
        sortOptions.add(sortOptions1);
        sortOptions.add(sortOptions2);
        sortOptions1.getDisplayConfig().showExtraInfo = true;
        sortOptions1.getDisplayConfig().showHighlights = true;
        sortOptions1.getDisplayConfig().showTags = true;

        sortOptions1.setTrackingKey(ScanAction.recoHome.getRawKey());
        adapter = CbgMultiTypeAdapter.forFragment(this).setImageConfig(product)
                .register(EquipType.class, new YjWuJianGameCategoryListItemViewBinder())
                .registerAll(Equip.class, sortOptions, (position, item) -> getEquipItemType(position, item));

        // Caps the recycled views kept for the Equip row type at 10. The type is found by its
        // first index in the adapter's type pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(adapter.getTypePool().firstIndexOf(Equip.class), 10);
        recyclerHelper = new FlowListHelper<>(getContext());
        recyclerHelper.bindRecyclerView(recyclerView);
        // This listener only passes onScrolled on to the base class. The thunder check is the only
        // thing added at this point.
        recyclerHelper.setScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                            new Class[]{RecyclerView.class, int.class, int.class}, this, thunder, false, 14708)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                                new Class[]{RecyclerView.class, int.class, int.class}, this, thunder, false, 14708);
                        return;
                    }
                }
                ThunderUtil.canTrace(14708);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // With the aggregate switch on, the list becomes a two-column staggered grid on a gray
        // background. The title row gets a gradient and a 12 dp bottom margin, and that margin is
        // applied only when its layout params support margins. With the switch off, the list is a
        // plain single-column linear list.
        if (product.getProductConfig().homeListConfig.getAggregateSwitch().value()) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new StaggeredDividerItemDecoration());
            recyclerView.setBackgroundResource(R.color.contentGrayColor);
            if (recommendTitleHolder != null) {
                recommendTitleHolder.mView.setBackgroundResource(R.drawable.shape_home_sort_gradient_rect);
                if (recommendTitleHolder.mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recommendTitleHolder.mView.getLayoutParams();
                    marginLayoutParams.bottomMargin = DimensionExtKt.intDpToPx(12);
                    recommendTitleHolder.mView.setLayoutParams(marginLayoutParams);
                }
            }
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerHelper.setEmptyView(findViewById(R.id.empty_view));
        recyclerHelper.setLoadingView(findViewById(R.id.layout_loading_animation));
        ((AnimationDrawable) ((ImageView) findViewById(R.id.iv_loading_pig)).getDrawable()).start();
        recyclerHelper.setNoAnimation(true);
        recyclerHelper.setFooterViews((FrameLayout) findViewById(R.id.layout_loading_more_view),
                R.id.layout_data_loading_more,
                R.id.layout_data_loading_finish);

        // onRecommendLoaded runs after each page with the RecyclerView, page number, items and raw
        // JSON. This is the only place dataLoader is created, so loadProductList and the scroll
        // handlers need setupRecycler to have run.
        dataLoader = new FavorListController(null, recyclerHelper, adapter, (pageNum, items, data) -> onRecommendLoaded(recyclerView, pageNum, items, data), null);
        HomeActivity.Companion.adjustBottomPadding((ViewGroup) findViewById(R.id.loading_state_view));
    }

    /**
     * Fills the header container and makes the outer scroller drive title effects, tab state,
     * paging and the ad tuck. Header views sit inside the ConsecutiveScrollerLayout, so scroll
     * events come from that layout and not from the RecyclerView.
     */
    private void setupHeaderViews() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14004)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 14004);
            return;
        }
        ThunderUtil.canTrace(14004);

        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            public static Thunder thunder;

            // Reads the first visible adapter position. In a staggered grid that is the position
            // in the first span. Position 4 or beyond counts as scrolled away from the top:
            // position 3 passes false to applyScrollState and position 4 passes true. Other layout
            // managers count as position 0.
            private void updateTitleScroll(RecyclerView.LayoutManager layoutManager) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{layoutManager},
                            new Class[]{RecyclerView.LayoutManager.class}, this, thunder, false, 14435)) {
                        ThunderUtil.dropVoid(new Object[]{layoutManager},
                                new Class[]{RecyclerView.LayoutManager.class}, this, thunder, false, 14435);
                        return;
                    }
                }
                ThunderUtil.canTrace(14435);
                int firstVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    firstVisibleItemPosition = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
                }
                if (tabHelper != null) {
                    applyScrollState(firstVisibleItemPosition >= 4);
                }
            }

            // Asks the loader for more when the last visible position is within five of the end
            // and rows exist. With 20 items, position 15 triggers it (15 ≥ 15) and 14 doesn't.
            // With fewer than five items the threshold is negative, so any scroll with children
            // triggers it.
            private void loadMoreWhenNearEnd(RecyclerView.LayoutManager layoutManager) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{layoutManager},
                            new Class[]{RecyclerView.LayoutManager.class}, this, thunder, false, 14434)) {
                        ThunderUtil.dropVoid(new Object[]{layoutManager},
                                new Class[]{RecyclerView.LayoutManager.class}, this, thunder, false, 14434);
                        return;
                    }
                }
                ThunderUtil.canTrace(14434);
                int lastVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    lastVisibleItemPosition = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)[0];
                }
                // Item count comes from the adapter and child count from attached views. The
                // childCount > 0 check stops a request while nothing has been laid out.
                int itemCount = recyclerHelper.getRecyclerView().getAdapter().getItemCount();
                int childCount = recyclerHelper.getRecyclerView().getChildCount();
                if (lastVisibleItemPosition >= itemCount - 5 && childCount > 0) {
                    dataLoader.notifyListChanged();
                }
            }

            @Override
            public void onScrollChange(View view, int oldl, int oldt, int scrollState) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(oldl), new Integer(oldt), new Integer(scrollState)},
                            new Class[]{View.class, int.class, int.class, int.class}, this, thunder, false, 14433)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(oldl), new Integer(oldt), new Integer(scrollState)},
                                new Class[]{View.class, int.class, int.class, int.class}, this, thunder, false, 14433);
                        return;
                    }
                }
                ThunderUtil.canTrace(14433);
                // The title helper gets oldl - oldt as its dy, with dx set to 0, so the title bar
                // reacts to the outer scroller rather than the RecyclerView.
                titleHelper.scrollListener.onScrolled(recyclerHelper.getRecyclerView(), 0, oldl - oldt);
                RecyclerView.LayoutManager layoutManager = recyclerHelper.getRecyclerView().getLayoutManager();
                updateTitleScroll(layoutManager);
                loadMoreWhenNearEnd(layoutManager);
                // The state is passed on only while the ad is shown. This also keeps the tuck
                // animation from touching a floatAdView that refreshFloatAd never found.
                if (adShown) {
                    scrollListener.onScrollStateChanged(recyclerHelper.getRecyclerView(), scrollState);
                }
            }
        });
        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.container_game_fragment_header_view);
        ProductFactory homeProduct = getNonNullProductFactory();
        // On the new home, a spacer of status-bar height plus 56 dp goes first, so the content
        // below starts under the title bar.
        if (product.getProductConfig().newHomeSwitch.value()) {
            headerHolders.add(ViewFactoryUtil.createHomeViewHolder("empty_place_holder",
                    homeProduct, headerContainer, ScreenUtils.getStatusBarHeight(getContext()) + DimensionExtKt.intDpToPx(56)));
        }

        // The order of these calls sets the vertical order of the sections in the header.
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("banner_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("GAME_DOWNLOAD_BAR", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("announcement_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("entrance_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolder("game_home_middle_banner", homeProduct, headerContainer, "product_home_middle_banner"));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("register_and_sold_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("headline_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("personalized_topic_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("auto_topic_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("more_topic_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("guess_you_like_view", homeProduct, headerContainer));
        headerHolders.add(ViewFactoryUtil.createHomeViewHolderNoData("kind_generate_view", homeProduct, headerContainer));
        // The recommend title is added last, and only when the factory produced one. This keeps it
        // next to the list that follows the header.
        recommendTitleHolder = ViewFactoryUtil.createHomeViewHolderNoData("recommend_equip_title_view", homeProduct, headerContainer);
        if (recommendTitleHolder != null) {
            headerHolders.add(recommendTitleHolder);
        }
        // Null holders are skipped. A view is attached only when it has no parent yet, which
        // avoids adding the same view twice. Every holder gets this fragment as its lifecycle
        // owner, and product-aware holders get the factory.
        for (AbsViewHolder holder : headerHolders) {
            if (holder == null) {
                continue;
            }
            if (holder instanceof ProductContainerViewHolder) {
                ((ProductContainerViewHolder) holder).ensureInnerHolder(product);
            }
            if (holder.mView != null && holder.mView.getParent() == null) {
                headerContainer.addView(holder.mView);
            }
            holder.setLifecycleOwner(this);
            if (holder instanceof ProductFactoryAbsViewHolder) {
                ((ProductFactoryAbsViewHolder) holder).setProduct(mProductFactory);
            }
        }
        // Hidden until onRecommendLoaded sees its first page with items, so the title never shows
        // over an empty list.
        if (recommendTitleHolder != null) {
            recommendTitleHolder.mView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the page with the "overall_search" tag, which onShow uses to record that it was seen.
     * The highlight is built later through buildSearchStep. Returning null stands for Kotlin Unit
     * in these callbacks.
     */
    private Unit showSearchGuide(GuidePage guidePage) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 14026)) {
                return (Unit) ThunderUtil.drop(new Object[]{guidePage},
                        new Class[]{GuidePage.class}, this, thunder, false, 14026);
            }
        }
        ThunderUtil.canTrace(14026);
        guidePage.setTag("overall_search");
        guidePage.addHighlightedConfigs(HighlightConfig.Factory.create(configViewBuilder ->
                buildSearchStep(guidePage, configViewBuilder)));
        return null;
    }

    /**
     * Draws a circular highlight that follows the category icon's position. The tip view's arrow
     * offset is reduced by 20 dp at layout time. When no change-game page will follow, the
     * next-step control is hidden and the page auto-closes after 5000 ms.
     */
    private Unit buildAllKindStep(View view, GuidePage guidePage, HighlightConfig.Builder configViewBuilder) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{view, guidePage, configViewBuilder},
                    new Class[]{View.class, GuidePage.class, HighlightConfig.Builder.class}, this, thunder, false, 14025)) {
                return (Unit) ThunderUtil.drop(
                        new Object[]{view, guidePage, configViewBuilder},
                        new Class[]{View.class, GuidePage.class, HighlightConfig.Builder.class}, this, thunder,
                        false, 14025);
            }
        }
        ThunderUtil.canTrace(14025);
        configViewBuilder.setView(view);
        configViewBuilder.setTrackLocation(true);
        configViewBuilder.setShape(Shape.CIRCLE);
        GuideTipsView guideTipsView = new GuideTipsView(guidePage) {
            public static Thunder thunder;

            @Override
            public void adjustLayout(@NonNull GuideLayoutInfo.Params params, @NonNull ViewGroup container, @NonNull View view) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{params, container, view},
                            new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class}, this, thunder, false, 14053)) {
                        ThunderUtil.dropVoid(new Object[]{params, container, view},
                                new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class},
                                this, thunder, false, 14053);
                        return;
                    }
                }
                ThunderUtil.canTrace(14053);
                params.setArrowOffset(params.getArrowOffset() - DisplayUtil.dpToPx(container.getContext(), 20.0F));
            }
        };
        // The same condition that adds the second page in buildGuideSteps, reversed, so this page
        // knows whether it is the last one.
        if (!GuideTipsView.isGuideSettingOff()) {
            guideTipsView.setShowNextStep(false);
            guidePage.setDuration(5000L);
        }
        guideTipsView.setTitle(GuideTipsView.getGuideHint(product));
        guideTipsView.setButtonText("下一步(1/2)");
        configViewBuilder.setExtra(guideTipsView);
        return null;
    }

    /**
     * Tags the page "all_kind" and passes the icon view on to buildAllKindStep, which builds the
     * highlight when it is needed.
     */
    private Unit showAllKindGuide(View view, GuidePage guidePage) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{view, guidePage}, new Class[]{View.class, GuidePage.class}, this, thunder, false, 14024)) {
                return (Unit) ThunderUtil.drop(new Object[]{view, guidePage},
                        new Class[]{View.class, GuidePage.class}, this, thunder, false, 14024);
            }
        }
        ThunderUtil.canTrace(14024);
        guidePage.setTag("all_kind");
        guidePage.addHighlightedConfigs(HighlightConfig.Factory.create(configViewBuilder ->
                buildAllKindStep(view, guidePage, configViewBuilder)));
        return null;
    }

    /**
     * Draws a circle around the title's change-game view, again with the arrow offset reduced by
     * 20 dp. When the product isn't eligible for the first page, this page is the only one, so it
     * loses its next-step control and closes after 5000 ms.
     */
    private Unit buildChangeGameStep(GuidePage guidePage, HighlightConfig.Builder configViewBuilder) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{guidePage, configViewBuilder},
                    new Class[]{GuidePage.class, HighlightConfig.Builder.class}, this, thunder, false, 14023)) {
                return (Unit) ThunderUtil.drop(
                        new Object[]{guidePage, configViewBuilder},
                        new Class[]{GuidePage.class, HighlightConfig.Builder.class}, this, thunder,
                        false, 14023);
            }
        }
        ThunderUtil.canTrace(14023);
        configViewBuilder.setShape(Shape.CIRCLE);
        configViewBuilder.setView(titleHelper.getChangeGameView());
        GuideTipsView guideTipsView = new GuideTipsView(guidePage) {
            public static Thunder thunder;

            @Override
            public void adjustLayout(@NonNull GuideLayoutInfo.Params params, @NonNull ViewGroup container, @NonNull View view) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{params, container, view},
                            new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class}, this, thunder, false, 14465)) {
                        ThunderUtil.dropVoid(new Object[]{params, container, view},
                                new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class},
                                this, thunder, false, 14465);
                        return;
                    }
                }
                ThunderUtil.canTrace(14465);
                params.setArrowOffset(params.getArrowOffset() - DisplayUtil.dpToPx(container.getContext(), 20.0F));
            }
        };
        if (!GuideTipsView.isEligibleForGuide(product)) {
            guideTipsView.setShowNextStep(false);
            guidePage.setDuration(5000L);
        }
        // Button text "(2/2)" assumes a first page came before it. The eligibility check above
        // handles the single-page case only through duration and the next-step control.
        guideTipsView.setTitle("点击此处切换游戏");
        guideTipsView.setButtonText("我知道了(2/2)");
        configViewBuilder.setExtra(guideTipsView);
        return null;
    }

    /**
     * Tags the page "change_game". onShow then sets hasChangeGameGuideTipsShown.
     */
    private Unit showChangeGameGuide(GuidePage guidePage) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 14022)) {
                return (Unit) ThunderUtil.drop(new Object[]{guidePage},
                        new Class[]{GuidePage.class}, this, thunder, false, 14022);
            }
        }
        ThunderUtil.canTrace(14022);
        guidePage.setTag("change_game");
        guidePage.addHighlightedConfigs(HighlightConfig.Factory.create(configViewBuilder -> buildChangeGameStep(guidePage, configViewBuilder)));
        return null;
    }

    /**
     * Draws a rounded rectangle with a 20 dp radius around the title's search box, with the tip at
     * bottom-center. Whether it shows a next step depends on the app-wide
     * hasChangeGameGuideTipsShown flag: once that flag is set, the page auto-closes after 5000 ms.
     */
    private Unit buildSearchStep(GuidePage guidePage, HighlightConfig.Builder configViewBuilder) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{guidePage, configViewBuilder},
                    new Class[]{GuidePage.class, HighlightConfig.Builder.class}, this, thunder, false, 14027)) {
                return (Unit) ThunderUtil.drop(
                        new Object[]{guidePage, configViewBuilder},
                        new Class[]{GuidePage.class, HighlightConfig.Builder.class}, this, thunder,
                        false, 14027);
            }
        }
        ThunderUtil.canTrace(14027);
        configViewBuilder.setShape(Shape.ROUND_RECTANGLE);
        configViewBuilder.setRadius(DisplayUtil.dpToPx(mActivity, 20.0F));
        configViewBuilder.setView(titleHelper.getSearchView());
        GuideTipsView guideTipsView = new GuideTipsView(guidePage);
        if (AppSettings.getInstance().hasChangeGameGuideTipsShown.isEnabled()) {
            guideTipsView.setShowNextStep(false);
            guidePage.setDuration(5000L);
        }
        guideTipsView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        guideTipsView.setTitle(GuideTipsView.getGuideHint(product));
        guideTipsView.setBackgroundRes(R.drawable.guide_view_background2);
        guideTipsView.setButtonText("下一步(1/2)");
        configViewBuilder.setExtra(guideTipsView);
        return null;
    }

    /**
     * Returns the index into the two Equip binders registered in setupRecycler. An item with
     * storage_type 4 whose product has a view-holder factory gets 1. Every other item gets 0,
     * including storage_type 4 without a factory.
     */
    private static int getEquipItemType(int position, Equip item) {

        if (thunder != null) {
            // As a static method it passes null as the receiver and true as the static flag to
            // ThunderUtil. The rest of the hand-off works as in the instance methods.
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), item},
                    new Class[]{int.class, Equip.class}, null, thunder, true, 14030)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(position),
                                item},
                        new Class[]{int.class, Equip.class}, null, thunder, true,
                        14030);
            }
        }
        ThunderUtil.canTrace(14030);
        if (item.storage_type == 4 && EquipViewHolderFactory.hasViewHolderFactory(item.product)) {
            return 1;
        }
        return 0;
    }

    /**
     * Runs for every page the loader delivers. loadingMore is cleared even for an empty page, so a
     * later loadMoreIfNeeded can retry. The title text is refreshed each time. On the first page
     * with items after a reset, the list and title become visible and an exposure check is
     * scheduled.
     */
    private Unit onRecommendLoaded(RecyclerView recyclerView, Integer pageNo, List<?> items, JSONObject data) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{recyclerView, pageNo, items, data},
                    new Class[]{RecyclerView.class, Integer.class, List.class, JSONObject.class}, this, thunder, false, 14029)) {
                return (Unit) ThunderUtil.drop(
                        new Object[]{recyclerView, pageNo, items, data},
                        new Class[]{RecyclerView.class, Integer.class, List.class, JSONObject.class}, this, thunder, false,
                        14029);
            }
        }
        ThunderUtil.canTrace(14029);
        loadingMore = false;
        if (recommendTitleHolder != null) {
            TextView topicTitle = recommendTitleHolder.mView.findViewById(R.id.tv_topic_title);
            updateLatestText(topicTitle);
        }
        if (!CollectionUtils.isEmpty(items)) {
            hasData = true;
            recyclerView.setVisibility(View.VISIBLE);
            if (!headerShown) {
                ExposureHelper.instance.scheduleExposureCheck(recyclerHelper.getRecyclerView());
                if (recommendTitleHolder != null) {
                    View topicTitleView = recommendTitleHolder.mView;
                    if (topicTitleView != null) {
                        topicTitleView.setVisibility(View.VISIBLE);
                    }
                }
                headerShown = true;
            }
        }
        return null;
    }

    /**
     * Opens whatever the floating ad points to through AdLauncher, using this fragment's context.
     */
    private void onAdvertiseClicked(Advertise newGameBanner, View view) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{newGameBanner, view}, new Class[]{Advertise.class, View.class}, this, thunder, false, 14031)) {
                ThunderUtil.dropVoid(new Object[]{newGameBanner, view},
                        new Class[]{Advertise.class, View.class}, this, thunder, false, 14031);
                return;
            }
        }
        ThunderUtil.canTrace(14031);
        AdLauncher.getInstance().launch(getContext(), newGameBanner);
    }

    /**
     * Configures the guide: clickable, the given pages, and a listener. onStart sends GUIDE_DONE
     * only when both pages are present. Each step change clears requestPending. onShow stores
     * which tagged page was seen, so buildGuideSteps and the step builders skip it later.
     */
    private Unit showGuideSteps(List<GuidePage> steps, Guide.Builder guideBuilder) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{steps, guideBuilder}, new Class[]{List.class, Guide.Builder.class}, this, thunder, false, 14028)) {
                return (Unit) ThunderUtil.drop(new Object[]{steps, guideBuilder},
                        new Class[]{List.class, Guide.Builder.class}, this, thunder, false,
                        14028);
            }
        }
        ThunderUtil.canTrace(14028);
        guideBuilder.setClickable(true);
        guideBuilder.addPageList(steps);
        guideBuilder.setListener(new GuideObserverAdapter() {
            public static Thunder thunder;

            @Override
            public void onStart() {

                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14046)) {
                    ThunderUtil.dropVoid(new Object[0], null,
                            this, thunder, false, 14046);
                    return;
                }
                ThunderUtil.canTrace(14046);
                if (steps.size() == 2) {
                    EventTracker.getInstance().track(ClickEvent.GUIDE_DONE);
                }
            }

            @Override
            public void onStepChanged(GuideController controller, boolean isDoneGuide) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{controller, new Boolean(isDoneGuide)},
                            new Class[]{GuideController.class, boolean.class}, this, thunder, false, 14047)) {
                        ThunderUtil.dropVoid(new Object[]{controller,
                                        new Boolean(isDoneGuide)},
                                new Class[]{GuideController.class, boolean.class},
                                this, thunder, false, 14047);
                        return;
                    }
                }
                ThunderUtil.canTrace(14047);
                requestPending = false;
                // The home activity's touch-blocking view is hidden only when the home product tab
                // is the current tab. On other tabs it is left as it is.
                if (getCbgActivity() instanceof HomeActivity && "tab_product_home".equals(((HomeActivity) getCbgActivity()).getCurrentTabKey())) {
                    ((HomeActivity) getCbgActivity()).hideInterceptTouchView();
                }
            }

            @Override
            public void onShow(GuidePage guidePage) {

                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 14045)) {
                        ThunderUtil.dropVoid(new Object[]{guidePage},
                                new Class[]{GuidePage.class}, this, thunder, false, 14045);
                        return;
                    }
                }
                ThunderUtil.canTrace(14045);
                if ("change_game".equals(guidePage.getTag())) {
                    // The change-game flag is app-wide. The all-kind and search flags are stored
                    // per product through its server info store.
                    AppSettings.getInstance().hasChangeGameGuideTipsShown.setValue(true);
                }
                if ("all_kind".equals(guidePage.getTag())) {
                    product.getServerInfoStore().hasShownGameFragmentAllKindGuideTip.setValue(true);
                }
                if ("overall_search".equals(guidePage.getTag())) {
                    product.getServerInfoStore().hasShownGameFragmentOverallSearchGuideTip.setValue(true);
                }
            }
        });
        return null;
    }

    /**
     * Reacts only to switches to the home product tab, where it tries to show the guide. Other tab
     * keys are ignored.
     */
    private void onSwitchFragment(String tab) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{tab}, new Class[]{String.class}, this, thunder, false, 14036)) {
                ThunderUtil.dropVoid(new Object[]{tab}, new Class[]{String.class}, this, thunder, false, 14036);
                return;
            }
        }
        ThunderUtil.canTrace(14036);
        if ("tab_product_home".equals(tab)) {
            showGuideIfNeeded();
        }
    }

    /**
     * A skin change only needs the existing rows redrawn. The data stays as it is.
     */
    private void onSkinChanged(String str) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14035)) {
                ThunderUtil.dropVoid(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14035);
                return;
            }
        }
        ThunderUtil.canTrace(14035);
        adapter.notifyDataSetChanged();
    }

    /**
     * A login change resets the flags and reloads the list while the fragment is visible.
     */
    private void onLoginStateChanged(String str) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14034)) {
                ThunderUtil.dropVoid(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14034);
                return;
            }
        }
        ThunderUtil.canTrace(14034);
        resetAndReload();
    }

    /**
     * A change of receiving role reloads the list in the same way as a login change.
     */
    private void onReceiverRoleChanged(String str) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14033)) {
                ThunderUtil.dropVoid(new Object[]{str}, new Class[]{String.class}, this, thunder, false, 14033);
                return;
            }
        }
        ThunderUtil.canTrace(14033);
        resetAndReload();
    }

    /**
     * The enabled value isn't read. The title helper re-reads the new-game config on its own.
     */
    private void onNewGameConfig(Boolean enabled) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{enabled}, new Class[]{Boolean.class}, this, thunder, false, 14032)) {
                ThunderUtil.dropVoid(new Object[]{enabled}, new Class[]{Boolean.class}, this, thunder, false, 14032);
                return;
            }
        }
        ThunderUtil.canTrace(14032);
        titleHelper.onNewGameConfigChanged();
    }

    /**
     * Refreshes the top banner and floating ad, then the title's notice. titleHelper is null until
     * onViewCreated, which is why it is checked.
     */
    @Override
    public void onNoticeChanged(UserWalletInfo walletInfo) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14012)) {
                ThunderUtil.dropVoid(new Object[]{walletInfo}, new Class[]{UserWalletInfo.class}, this, thunder, false, 14012);
                return;
            }
        }
        ThunderUtil.canTrace(14012);

        super.onNoticeChanged(walletInfo);
        refreshHeaderAndBanner();
        if (titleHelper != null) {

            titleHelper.refreshNotice();
        }
    }

    /**
     * Passes the provider change on to the title bar when the title bar exists.
     */
    @Override
    public void onProviderChanged() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14010)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14010);
            return;
        }
        ThunderUtil.canTrace(14010);
        super.onProviderChanged();
        if (titleHelper != null) {
            titleHelper.refreshProvider();
        }
    }

    /**
     * Refreshes the top banner first, then the floating ad. Both return early when their view or
     * the product is missing.
     */
    private void refreshHeaderAndBanner() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14000)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14000);
            return;
        }
        ThunderUtil.canTrace(14000);
        refreshTopBanner();
        refreshFloatAd();
    }

    /**
     * Shows the product's index float button when the config has one. The click opens it, exposure
     * tracking is set, ad data and tag are bound, and the animation named in extraConfig
     * "animation_type" is applied, which is an empty string when absent. Without an ad the view is
     * hidden and adShown is cleared, which stops the scroll tuck.
     */
    private void refreshFloatAd() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14002)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14002);
            return;
        }
        ThunderUtil.canTrace(14002);
        if (floatAdView == null || product == null) {
            return;
        }
        Advertise newGameBanner = product.getConfigLoader().getIndexFloatButton();
        if (newGameBanner != null) {
            floatAdView.setVisibility(View.VISIBLE);
            floatAdView.setOnClickListener(v -> onAdvertiseClicked(newGameBanner, v));
            ExposureTracker.getInstance().setExposureTarget(floatAdView, newGameBanner);
            AdHelper.bindAdView(floatAdView, newGameBanner);
            AnimationHelperKt.addAnimationToView(floatAdView, newGameBanner.extraConfig.optString("animation_type"));
            AdHelper.bindAdTag(floatAdView, newGameBanner);
            adShown = true;
        } else {
            floatAdView.setVisibility(View.GONE);
            adShown = false;
        }
    }

    /**
     * Shows the guide only when all of these hold: the home tab is current (when hosted in
     * HomeActivity), the fragment is user-visible, no guide is pending, and the product is the one
     * this view was built for. If no pages are built, the touch-blocking view is hidden so the
     * home page stays usable.
     */
    private void showGuideIfNeeded() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14016)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14016);
            return;
        }
        ThunderUtil.canTrace(14016);
        if (getCbgActivity() instanceof HomeActivity && !"tab_product_home".equals(((HomeActivity) getCbgActivity()).getCurrentTabKey())) {
            return;
        }
        if (!getUserVisibleHint() || requestPending) {
            return;
        }
        if (tabKey == null || !tabKey.equals(product.getProductKey())) {
            return;
        }
        List<GuidePage> steps = buildGuideSteps();
        if (!CollectionUtils.isEmpty(steps)) {
            // Set before show(), so a second call during the guide returns at the requestPending
            // check above.
            requestPending = true;
            Guide.Companion.ofFragment(this, builder -> showGuideSteps(steps, builder)).show();
        } else {
            if (getCbgActivity() instanceof HomeActivity && "tab_product_home".equals(((HomeActivity) getCbgActivity()).getCurrentTabKey())) {
                ((HomeActivity) getCbgActivity()).hideInterceptTouchView();
            }
        }
    }

    /**
     * Starts the first load only when it is needed. Nothing happens for another product's key. If
     * the product hides its home list, only the loading state view is hidden. Otherwise it returns
     * when data is already present, a load is running, or the list isn't set up, and in the
     * remaining case it marks loadingMore and asks the loader to refresh.
     */
    private void loadMoreIfNeeded() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14003)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14003);
            return;
        }
        ThunderUtil.canTrace(14003);
        if (!TextUtils.equals(tabKey, product.getProductKey())) {
            return;
        }
        if (product.getProductConfig().isHomeListHidden()) {
            findViewById(R.id.loading_state_view).setVisibility(View.GONE);
        } else {
            if (hasData) {
                return;
            }
            if (loadingMore) {
                return;
            }
            if (recyclerHelper == null) {
                return;
            }
            loadingMore = true;
            dataLoader.showRefreshing();
        }
    }

    /**
     * Only the new home shows the top banner: without banner data it shows a fixed background, and
     * with data it clears the background and autoplays from index 0 with click and exposure
     * tracking. Without the new home the banner is hidden.
     */
    private void refreshTopBanner() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14001)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14001);
            return;
        }
        ThunderUtil.canTrace(14001);
        if (topBanner == null || product == null) {
            return;
        }
        if (product.getProductConfig().newHomeSwitch.value()) {
            List<Advertise> bannerList = AdConfigManager.INSTANCE.getAdConfig(getNonNullProductFactory()).getTopBanners();
            if (bannerList == null) {
                topBanner.setBackgroundResource(R.drawable.bg_xy2_product_home_top);
            } else {
                // A resource id of 0 removes the fallback background so it doesn't show behind the
                // banner images.
                topBanner.setBackgroundResource(0);
                topBanner.setBanners(bannerList, 0);
                topBanner.setClickAction(tracking.ClickEvent.HOME_PRODUCT_TOP_BANNER);
                topBanner.setSupportExposure(true);
                topBanner.startPlay();
            }
        } else {
            topBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Clears hasData and headerShown, so the next page with items counts as a first page again.
     * The reload happens only while user-visible: loadProductList installs fresh sources and
     * loadMoreIfNeeded starts the refresh. When not visible, only the flags change and
     * onFragmentResume does the load later.
     */
    private void resetAndReload() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13993)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13993);
            return;
        }
        ThunderUtil.canTrace(13993);
        hasData = false;
        headerShown = false;
        if (getUserVisibleHint()) {
            loadProductList();
            loadMoreIfNeeded();
        }
    }

    /**
     * With personalized recommendation on, the title comes from the product config: HTML in
     * recommend style, plain text otherwise, and each is left unchanged when its config value is
     * empty. With it off, the fixed "latest listings" text is used. A null view is ignored.
     */
    private void updateLatestText(TextView topicTitle) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{topicTitle}, new Class[]{TextView.class}, this, thunder, false, 14008)) {
                ThunderUtil.dropVoid(new Object[]{topicTitle}, new Class[]{TextView.class}, this, thunder, false, 14008);
                return;
            }
        }
        ThunderUtil.canTrace(14008);
        if (topicTitle == null) {
            return;
        }
        if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {
            if (product.getProductConfig().recommendStyleSwitch.value()) {
                if (!product.getProductConfig().recommendTitleHtml.isEmpty()) {
                    topicTitle.setText(Html.fromHtml(product.getProductConfig().recommendTitleHtml.value()));
                }
            } else {
                if (!product.getProductConfig().homeRecommendListTitle.isEmpty()) {
                    topicTitle.setText(product.getProductConfig().homeRecommendListTitle.value());
                }
            }
        } else {
            topicTitle.setText("最新上架");
        }
    }

    /**
     * The value comes from updateTitleScroll: true once the list is scrolled four or more rows
     * down. It is passed to the tab controller together with the current visibility hint. Nothing
     * happens outside HomeActivity, where tabHelper is null.
     */
    private void applyScrollState(boolean userDragScroll) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{new Boolean(userDragScroll)}, new Class[]{boolean.class}, this, thunder, false, 14007)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(userDragScroll)}, new Class[]{boolean.class}, this, thunder, false, 14007);
                return;
            }
        }
        ThunderUtil.canTrace(14007);
        if (tabHelper == null) {
            return;
        }
        tabScrollHelper.onTabSelected(getUserVisibleHint(), userDragScroll);
    }

    /**
     * Shows the satisfaction prompt on the new home only. onFragmentResume calls this twice in a
     * row, so the 100 ms window turns the second call into a no-op: a call at t sets the time, and
     * another before t+100 ms returns. An existing prompt view is made visible again instead of
     * being rebuilt. When the manager returns no builder, any existing prompt is hidden.
     */
    private void showFeedbackIfNeeded() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13998)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13998);
            return;
        }
        ThunderUtil.canTrace(13998);
        if (System.currentTimeMillis() - lastFeedbackTime < 100) {
            return;
        }
        lastFeedbackTime = System.currentTimeMillis();
        if (product.getProductConfig().newHomeSwitch.isOn()) {
            UserFeedBackHolderBuilder builder = UserFeedBackManager.INSTANCE.createDefaultBuilder(requireActivity(), getNonNullProductFactory(), "1");
            if (builder != null) {
                if (userFeedbackView != null) {
                    userFeedbackView.setVisibility(View.VISIBLE);
                    return;
                }
                builder.setFeedbackDesc("请问您对本次的首页优化是否满意");
                builder.setClickAction2(tracking.ClickEvent.HOME_FEEDBACK);
                userFeedbackView = builder.attachToFragment(this);
            } else {
                if (userFeedbackView != null) {
                    userFeedbackView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True when either the recommend-home or the recommend-list flag is on. This picks the
     * recommend URL and the encryption in loadProductList.
     */
    private boolean isRecommendMode() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14020)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14020);
        }
        ThunderUtil.canTrace(14020);
        return product.getProductConfig().isRecommendHome.value() || product.getProductConfig().isRecommendList.value();
    }

    /**
     * Subscribes five bus keys to their handlers, with this fragment as the owner passed to
     * BikeHelper.observe.
     */
    @Override
    protected void registerEvent() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13992)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13992);
            return;
        }
        ThunderUtil.canTrace(13992);
        BikeHelper bikeHelper = BikeHelper.instance;
        bikeHelper.observe("key_switch_fragment_event", this, this::onSwitchFragment);
        bikeHelper.observe("key_change_skin_event", this, this::onSkinChanged);
        bikeHelper.observe("login_state_changed", this, this::onLoginStateChanged);
        bikeHelper.observe("key_receiver_role_changed", this, this::onReceiverRoleChanged);
        bikeHelper.observe("new_game_config", this, this::onNewGameConfig);
    }

    /**
     * Tapping the home product tab while it is already the last selected tab, with the controller
     * reporting a user selection, scrolls the whole page back to the top. lastTabKey is updated
     * only after the check, so the comparison uses the previous tab.
     */
    @Override
    public void onTabSelected(String type, int position) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{type, new Integer(position)}, new Class[]{String.class, int.class}, this, thunder, false, 14014)) {
                ThunderUtil.dropVoid(new Object[]{type, new Integer(position)}, new Class[]{String.class, int.class}, this, thunder, false, 14014);
                return;
            }
        }
        ThunderUtil.canTrace(14014);
        if (tabHelper == null || tabScrollHelper == null) {
            return;
        }
        if (type.equals("tab_product_home") && lastTabKey.equals("tab_product_home") && tabScrollHelper.isUserSelected()) {
            scrollerLayout.scrollTo(0, 0);
        }
        lastTabKey = type;
    }

    /**
     * Reacts to the personalized-recommend switch broadcast that collectActions registers. While
     * visible, it reloads so the list order and title follow the new setting.
     */
    @Override
    protected void onAction(String action, Intent intent) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{action, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13995)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13995);
                return;
            }
        }
        ThunderUtil.canTrace(13995);
        super.onAction(action, intent);
        if (TextUtils.equals(action, "local.personalized_recommend_switch")) {
            hasData = false;
            if (getUserVisibleHint()) {
                resetAndReload();
            }
        }
    }

    /**
     * Adds the personalized-recommend action to the base class's list, which is what lets onAction
     * receive it.
     */
    @Override
    protected void collectActions(List<String> actions) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{actions}, new Class[]{List.class}, this, thunder, false, 13994)) {
                ThunderUtil.dropVoid(new Object[]{actions}, new Class[]{List.class}, this, thunder, false, 13994);
                return;
            }
        }
        ThunderUtil.canTrace(13994);
        super.collectActions(actions);
        actions.add("local.personalized_recommend_switch");
    }

    /**
     * After a product switch, passes the new factory to the title bar.
     */
    @Override
    public void onSwitchSuccess() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13990)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13990);
            return;
        }
        ThunderUtil.canTrace(13990);
        super.onSwitchSuccess();
        if (titleHelper != null) {
            titleHelper.onProductSwitched(getNonNullProductFactory());
        }
    }

    /**
     * On request code 257 with RESULT_OK, the title checks for a server change and the list is
     * reset and reloaded. Exceptions from that work are printed rather than passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data},
                    new Class[]{int.class, int.class, Intent.class}, this, thunder, false, 14011)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data},
                        new Class[]{int.class, int.class, Intent.class}, this, thunder, false, 14011);
                return;
            }
        }
        ThunderUtil.canTrace(14011);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            try {
                if (titleHelper != null) {
                    titleHelper.checkServerChanged();
                }
                hasData = false;
                resetAndReload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdvertiseUpdate() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13999)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 13999);
            return;
        }
        ThunderUtil.canTrace(13999);
        super.onAdvertiseUpdate();
        refreshHeaderAndBanner();
    }

    /**
     * Resets the shared static EquipViewHolder.lastClickTime to 0 before inflating. The view is
     * not attached to the container here.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState},
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 13989)) {
                return (View) ThunderUtil.drop(new Object[]{inflater,
                                container, savedInstanceState},
                        new Class[]{LayoutInflater.class, ViewGroup.class,
                                Bundle.class}, this, thunder, false, 13989);
            }
        }
        ThunderUtil.canTrace(13989);
        EquipViewHolder.lastClickTime = 0L;
        return inflater.inflate(R.layout.fragment_main_home_v3, container, false);
    }

    /**
     * Releases the title helper and removes this fragment from the tab helper's extra listeners,
     * undoing the registration in onViewCreated.
     */
    @Override
    public void onDestroyView() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14009)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 14009);
            return;
        }
        ThunderUtil.canTrace(14009);
        super.onDestroyView();
        titleHelper.destroy();
        if (tabHelper != null) {
            tabHelper.removeExtraListener(this);
        }
    }

    /**
     * After the base pause, tells the tab controller that the tab is inactive. The 50 ms delay
     * posts the work to mView.
     */
    @Override
    protected void onFragmentPause() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13997)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 13997);
            return;
        }
        ThunderUtil.canTrace(13997);
        super.onFragmentPause();

        if (tabScrollHelper != null) {
            mView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {

                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14330)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                                false, 14330);
                        return;
                    }
                    ThunderUtil.canTrace(14330);
                    tabScrollHelper.refreshTab(false);
                }
            }, 50L);
        }
    }

    /**
     * On resume: reports exposure for a visible floating ad, handles a server change, triggers the
     * first load and the feedback prompt, refreshes the tab state after 50 ms, may show the summon
     * tip, and refreshes the AI assistant's base info.
     */
    @Override
    protected void onFragmentResume() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13996)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 13996);
            return;
        }
        ThunderUtil.canTrace(13996);
        super.onFragmentResume();
        if (floatAdView != null && floatAdView.getVisibility() == View.VISIBLE) {
            // Reads back the ad stored under TAG_TRACKER_EXPOSURE_TARGET and tracks it only when
            // that tag holds an Advertise.
            Object advertiseObject = floatAdView.getTag(R.id.TAG_TRACKER_EXPOSURE_TARGET);
            if (advertiseObject instanceof Advertise) {
                EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure((Advertise) advertiseObject));
            }
        }
        if (titleHelper != null) {
            boolean serverChange = titleHelper.checkServerChanged();
            titleHelper.onResume();
            // After a change to a specific server, the existing recommend request gets the new
            // serverid; a change to all servers rebuilds it without one. hasData = false lets
            // loadMoreIfNeeded below refresh with it.
            if (serverChange) {
                hasData = false;
                if (recommendRequest != null && product.getSelectedServer().getServerId() > 0) {
                    if (product.getProductConfig().getServerConfig().getMultiServerSwitch().isOn()) {
                        recommendRequest.addParam("serverid", product.getSelectedServer().getAreaName());
                    } else {
                        recommendRequest.addParam("serverid", product.getSelectedServer().getServerId() + "");
                    }
                } else if (recommendRequest != null) {
                    loadProductList();
                }
            }
        }
        // loadMoreIfNeeded needs the views found in onViewCreated, which is why this waits for
        // mView.
        if (mView != null) {
            loadMoreIfNeeded();
            showFeedbackIfNeeded();
        }
        if (tabScrollHelper != null) {
            mView.postDelayed(new Runnable() {

                public static Thunder thunder;

                @Override
                public void run() {

                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14491)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                                false, 14491);
                        return;
                    }
                    ThunderUtil.canTrace(14491);
                    tabScrollHelper.refreshTab(true);
                }
            }, 50L);

        }

        // Shown once per dhxy product, and only while no guide is pending. The flag is set before
        // the button lookup, so a layout without the button still marks the tip as shown.
        if (!requestPending && product.isDhxy() && !product.getServerInfoStore().summonTipShown.isTrue()) {
            product.getServerInfoStore().summonTipShown.markTrue();
            View summonBtn = findViewById(R.id.iv_wujian_summon);
            if (summonBtn != null) {
                product.getServerInfoStore().summonTipShown.markTrue();
                TipPopupHelper.showTextTip(summonBtn, "这里可购买道具哦～");
            }
        }
        showFeedbackIfNeeded();
        product.getAiAssistant().refreshBaseInfo();
        // When AI assistant preload is enabled, the product's data source is told it doesn't need
        // a reload.
        if (product.getProductConfig().aiAssistantConfig.isPreloadEnabled()) {
            product.getDataSource().setNeedReload(false);
        }
    }

    /**
     * Passes onStop on to the title bar when it exists.
     */
    @Override
    public void onStop() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14017)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                    false, 14017);
            return;
        }
        ThunderUtil.canTrace(14017);
        super.onStop();
        if (titleHelper != null) {
            titleHelper.onStop();
        }
    }

    /**
     * Order matters here. The title helper and tab controller must exist before the header's
     * scroll listener can fire. setupHeaderViews creates recommendTitleHolder, which setupRecycler
     * restyles. setupRecycler creates adapter and dataLoader, which refreshAdapter uses. tabKey is
     * set last, so loadMoreIfNeeded and showGuideIfNeeded stay inactive until the end of this
     * method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 13991)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState},
                        new Class[]{View.class, Bundle.class}, this, thunder, false, 13991);
                return;
            }
        }
        ThunderUtil.canTrace(13991);

        super.onViewCreated(view, savedInstanceState);
        floatAdView = findViewById(R.id.iv_float_ad);
        topBanner = (AdvertiseBanner) findViewById(R.id.game_home_top_image);
        scrollerLayout = (ConsecutiveScrollerLayout) findViewById(R.id.scroller_game_fragment);
        titleHelper = new MainHomeTitleHelper(getContext(), this, ((ViewStub) view.findViewById(R.id.stub_main_home_title)).inflate(), getNonNullProductFactory());
        titleHelper.setTitleListener(this);
        tabScrollHelper = new TabSelectionController(getActivity(), "tab_product_home");
        // Only inside HomeActivity does this get a tab helper and register for tab clicks.
        // Elsewhere tabHelper stays null and the tab-related methods return early.
        if (getActivity() instanceof HomeActivity) {
            tabHelper = ((HomeActivity) getContext()).getMainTabHelper();
            tabHelper.addExtraListener(this);
            tabScrollHelper.setTabHelper(tabHelper);
        }
        EquipViewUtils.clearBackground(findViewById(R.id.status_bar));
        setupHeaderViews();
        setupRecycler();
        refreshAdapter();
        refreshHeaderAndBanner();
        if (product != null) {
            product.getCacheSource().addListener(this);
            tabKey = product.getProductKey();
        }
    }

    /**
     * Passes the RecyclerView's vertical scroll offset to the title helper so the status bar can
     * match the scroll position and the activity's hidden state.
     */
    @Override
    public void onActivityStateChanged(Activity activity, boolean isHide) {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{activity, new Boolean(isHide)}, new Class[]{Activity.class, boolean.class}, this, thunder, false, 14013)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Boolean(isHide)},
                        new Class[]{Activity.class, boolean.class}, this, thunder, false, 14013);
                return;
            }
        }
        ThunderUtil.canTrace(14013);
        if (recyclerHelper != null && recyclerHelper.getRecyclerView() != null) {
            titleHelper.updateStatusBar(activity, recyclerHelper.getRecyclerView().computeVerticalScrollOffset(), isHide);
        }
    }

    /**
     * Each visibility change is passed to the tab controller 50 ms later through mView. This only
     * happens once onViewCreated has created tabScrollHelper.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {


        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, this, thunder, false, 14015)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)},
                        new Class[]{boolean.class}, this, thunder, false, 14015);
                return;
            }
        }
        ThunderUtil.canTrace(14015);
        super.setUserVisibleHint(isVisibleToUser);
        if (tabScrollHelper != null) {
            mView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {

                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14747)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder,
                                false, 14747);
                        return;
                    }
                    ThunderUtil.canTrace(14747);
                    tabScrollHelper.refreshTab(isVisibleToUser);
                }
            }, 50L);
        }
    }

    /**
     * Opens the area and server picker for this product's key with the selected server's list.
     */
    @Override
    public void onAreaServerClick() {


        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14021)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14021);
            return;
        }
        ThunderUtil.canTrace(14021);
        AreaServerSelectActivity.Companion.start(this, product.getProductKey(), product
                .getSelectedServer().getServerList(), 1, true);
    }

    /**
     * Spaces the two-column grid by padding each item view, not by item offsets, which the base
     * call leaves at zero. A left-span item gets 12 dp on the left and 6 dp on the right, and a
     * right-span item the mirror image, so the edges get 12 dp and the middle gap is 6 + 6 = 12
     * dp, plus 12 dp underneath each item.
     */
    public static class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

        public static Thunder thunder;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
                state) {

            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{outRect, view, parent, state},
                        new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, this, thunder, false, 13985)) {
                    ThunderUtil.dropVoid(new Object[]{outRect, view, parent, state},
                            new Class[]{Rect.class, View.class, RecyclerView.class,
                                    RecyclerView.State.class}, this, thunder, false, 13985);
                    return;
                }
            }
            ThunderUtil.canTrace(13985);
            super.getItemOffsets(outRect, view, parent, state);
            // The cast requires StaggeredGridLayoutManager params. setupRecycler adds this
            // decoration only when it installs that layout manager.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanIndex() % 2 == 0) {
                view.setPadding(DimensionExtKt.intDpToPx(12), 0, DimensionExtKt.intDpToPx(6), DimensionExtKt
                        .intDpToPx(12));
            } else {
                view.setPadding(DimensionExtKt.intDpToPx(6), 0, DimensionExtKt.intDpToPx(12), DimensionExtKt
                        .intDpToPx(12));
            }
        }
    }
}
