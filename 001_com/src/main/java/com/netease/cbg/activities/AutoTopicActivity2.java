/*
 * Shows one topic as a paged list of Equip items under three list headers (topic info, a sort row
 * and a filter bar), with a second filter bar pinned outside the list. onCreate reads the intent
 * into an AutoTopicPresenter, builds the views, and loads the product configs before the first
 * refresh. FlowListHelper asks pageCallback for pages, pageCallback passes the request to the
 * presenter, and the presenter answers through the TopicView callbacks: onTopicLoaded,
 * onFilterData, onSortShow, onDataLoaded, applyDiff and onPageStateChanged. The adapter and the
 * presenter hold the same items list, and applyDiff tells the adapter how that list changed. The
 * two FilterBarHelper instances copy each other's filter mode, search type and condition, and any
 * change reloads the list. Most methods open with a ThunderUtil guard: when the static Thunder
 * field is set and canDrop agrees, the method returns ThunderUtil's result and skips its own body.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.databinding.ActivityAutoTopicList2Binding;
import com.netease.cbg.databinding.LayoutAutoTopicItemInfoBinding;
import com.netease.cbg.dialog.CustomShareDialogNew;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.presenter.AutoTopicPresenter;
import com.netease.cbg.presenter.TopicView;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.FilterBarHelper;
import com.netease.cbg.util.ViewCacheUtil;
import com.netease.cbg.util.ViewFactoryUtil;
import com.netease.cbg.util.ViewSpanUtils;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.widget.CornerTextView;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.ps.unisharer.ShareContent;
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.xyqcbg.activities.XyqAutoTopicActivity;
import com.netease.xyqcbg.helper.CouponRedPointHolder;
import com.netease.xyqcbg.helper.TopicCouponHelper;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.AppGlobals;
import app.exposure.ExposureTracker;
import app.tracking.ClickEvent;
import equipbinder.TopicEquipViewBinder;
import listpaging.FlowListHelper;
import com.netease.cbg.viewholder.viewbinder.autotopic.model.FilterInfo;
import com.netease.cbg.viewholder.viewbinder.autotopic.model.SortInfo;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The presenter pushes results in through TopicView. OnClickListener handles the search box and
 * the server picker, and OnItemClickListener handles list rows.
 */
public class AutoTopicActivity2 extends CbgBaseActivity implements View.OnClickListener, TopicView, BaseItemViewBinder.OnItemClickListener {
    /**
     * Read from the KEY_TOPIC_ID extra in readIntentExtras. The presenter, the coupon loader, the
     * share URL and share tracking all use it.
     */
    private String topicId;

    /**
     * Binding over the first list header. bindTopicInfo puts the article layout into its
     * layoutArticle container.
     */
    private LayoutAutoTopicItemInfoBinding infoBinding;
    private ActivityAutoTopicList2Binding binding;
    private CornerTextView rankTag;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView showMoreView;

    /**
     * Assigned only when the product's searchServerSwitch is on. Until then setServerName does
     * nothing.
     */
    private TextView selectServerView;
    private View tipView;

    /**
     * Filter bar inside the third list header, at adapter position 2, so it scrolls with the list.
     */
    private FilterBarHelper topFilter;
    /**
     * Filter bar in the fixed auto_topic_filter_container outside the list. scrollListener makes
     * it visible once the first visible position reaches 2 and hides it again above that.
     */
    private FilterBarHelper bottomFilter;

    /**
     * Recomputed by the header bar's condition filter on each call. It is true when at least two
     * adapter positions lie after the last visible one.
     */
    private boolean hasMore;
    /**
     * Starts false. Each tap on the description flips it, and it picks between 10 and 2 max lines.
     */
    private boolean descExpanded;
    /**
     * From KEY_SHOW_MORE_TOPIC, default true. Together with the product config it decides whether
     * the show-more link appears.
     */
    private boolean showMoreTopic;
    /**
     * Second list header. It stays GONE until onSortShow receives non-null SortInfo.
     */
    private View sortLayout;
    private FlowListHelper<Object> pageHelper;
    private RefreshLoadingViewHelper loadingHelper;
    private LinearLayoutManager layoutManager;
    private ImageView topButton;
    /**
     * Null until onTopicLoaded runs. showShareDialog, loadShareIcon and the description layout
     * listener all wait for it.
     */
    private TopicInfo topicInfo;
    /**
     * Created in readIntentExtras and set back to null in onDestroy. pageCallback.loadPage checks
     * for null so that a page request after destroy does nothing.
     */
    private AutoTopicPresenter presenter;

    private CbgMultiTypeAdapter adapter;
    /**
     * The same instance goes to the adapter in initRecycler and to the presenter in
     * readIntentExtras. The presenter fills it, and applyDiff reports the changes to the adapter.
     */
    private Items items = new Items();
    /**
     * Taken from the intent, with ScanAction.noReferDefault when the extra is missing. onItemClick
     * clones it per click with the row position.
     */
    private ScanAction scanAction;
    /**
     * When this stays null, every guard in the class is skipped and each method runs its own body.
     */
    public static Thunder thunderFlag;

    /**
     * Produces the label for the select-server view. It returns the selected server's name when
     * the server id is positive, and a fixed prompt string when the id is zero or negative.
     */
    private String getServerTitle() {
        // When thunderFlag is set and canDrop accepts the call, the value from ThunderUtil.drop is
        // returned and the body below is skipped. The other guarded methods follow the same
        // pattern, using dropVoid when they return nothing.
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13244)) {
            return (java.lang.String)ThunderUtil.drop(new Object[0], null, this, thunderFlag, false, 13244);
        }
        ThunderUtil.canTrace(13244);
        int serverId = currentProduct.getSelectedServer().getServerId();
        String serverName = currentProduct.getSelectedServer().getServerName();
        if (serverId <= 0) {
            return "选择服务器";
        } else {
            return serverName;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Builds and shows the share dialog for the loaded topic. It does nothing while topicInfo is
     * null.
     */
    private void showShareDialog(Bitmap iconBitmap) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{iconBitmap}, new Class[]{Bitmap.class}, this, thunderFlag, false, 13224)) {
            ThunderUtil.dropVoid(new Object[]{iconBitmap}, new Class[]{Bitmap.class}, this, thunderFlag, false, 13224);
            return;
        }
        ThunderUtil.canTrace(13224);
        if (topicInfo == null) {
            return;
        }
        // A missing icon (for example, when the fetch gave nothing) falls back to the bundled app
        // icon, so thumbnail and image are never null here.
        Bitmap bitmap = iconBitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.app_icon) : iconBitmap;
        ShareContent shareContent = new ShareContent("");
        shareContent.contentType = 1;
        // The title is a fixed prefix followed by the game name. The tag set below is chosen by
        // the default product factory's isXyq check.
        shareContent.title = String.format("藏宝阁-%s", currentProduct.getGameName());
        // If the product factory throws, the tag stays unset and the share continues.
        try {
            shareContent.tag = ProductContext.getDefaultFactory().isXyq() ? "#梦幻藏宝阁#" : "#藏宝阁#";
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareContent.setThumbnail(bitmap);
        shareContent.image = bitmap;
        // Alongside the bitmap, the remote URL of the icon is also passed, so the share target can
        // use either.
        shareContent.imageUrl = topicInfo.icon_url;

        // The description puts the title in brackets and follows it with the topic description.
        // The same text is reused as the plain share text.
        shareContent.description = String.format("【%s】%s", topicInfo.title, topicInfo.desc);
        shareContent.targetUrl = String.format("http://%s%s%s", currentProduct.getProductKey(), GlobalManualCenterConfig.getInstance().shareConfig.getAutoTopicShareUrl().getValue(), topicId);
        shareContent.text = shareContent.description;

        CustomShareDialogNew dialog = new CustomShareDialogNew(this, currentProduct);
        dialog.setShareContent(shareContent);
        dialog.show();
    }

    /**
     * Share is a two-step flow: first the topic icon is fetched from icon_url, then
     * showShareDialog runs in the fetch callback with whatever bitmap arrived. Without a loaded
     * topic, no dialog opens.
     */
    private void loadShareIcon() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13223)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13223);
            return;
        }
        ThunderUtil.canTrace(13223);
        if (topicInfo == null) {
            return;
        }
        ViewSpanUtils.INSTANCE.fetchBitmap(topicInfo.icon_url, bitmap -> showShareDialog(bitmap), 500L);
    }

    /**
     * Wires one bar's callbacks so that each change is copied to the other bar and then reloads
     * the list. useTopFilter names the bar to update, not the bar being bound: createHeaderLayout
     * passes false for topFilter, so its callbacks update bottomFilter, and initBottomFilter
     * passes true for bottomFilter, so its callbacks update topFilter.
     */
    private void bindFilter(final FilterBarHelper filter, final boolean useTopFilter) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{filter, new Boolean(useTopFilter)}, new Class[]{FilterBarHelper.class, boolean.class}, this, thunderFlag, false, 13233)) {
            ThunderUtil.dropVoid(new Object[]{filter, new Boolean(useTopFilter)}, new Class[]{FilterBarHelper.class, boolean.class}, this, thunderFlag, false, 13233);
            return;
        }
        ThunderUtil.canTrace(13233);
        filter.setLogger(new ConditionCallbacks.IndexListener() {
            public static Thunder thunder;

            // Index changes switch the server selection type. The position is stored on the
            // product's server list store and copied to the other bar as its filter mode.
            @Override
            public void onIndexChanged(int position) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, new Class[]{int.class}, this, thunder, false, 12967)) {
                    ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position)}, new Class[]{int.class}, this, thunder, false, 12967);
                    return;
                }
                ThunderUtil.canTrace(12967);
                currentProduct.getServerListStore().setServerSelectionType(position);
                if (useTopFilter) {
                    topFilter.setFilterMode(position);
                } else {
                    bottomFilter.setFilterMode(position);
                }
                // Products that support the can-buy server mode keep their server info. All other
                // products have their server info JSON reset before the reload.
                if (!ServerIdHelper.isSupportCanBuyServer(currentProduct)){
                    ServerIdHelper.INSTANCE.resetInfoJson(currentProduct);
                }
                refreshPage();
            }
        });

        filter.setSearchTypeListener(new FilterBarHelper.SearchTypeListener() {
            public static Thunder thunder;

            // Copies the new search type onto the other bar, then restarts paging from the first
            // page.
            @Override
            public void onSearchTypeChanged(String searchType) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 12974)) {
                    ThunderUtil.dropVoid(new Object[]{searchType}, new Class[]{String.class}, this, thunder, false, 12974);
                    return;
                }
                ThunderUtil.canTrace(12974);
                if (useTopFilter) {
                    topFilter.setSearchType(searchType);
                } else {
                    bottomFilter.setSearchType(searchType);
                }

                refreshPage();
            }
        });
        filter.setConditionListener(new ConditionCallbacks.ConditionListener() {
            public static Thunder thunder;

            // Handles a condition pick. It updates the server label, hands the condition to the
            // presenter and marks it selected on the other bar, then reloads and scrolls to the
            // top.
            @Override
            public void onConditionChanged(BaseCondition action) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{action}, new Class[]{BaseCondition.class}, this, thunder, false, 13358)) {
                    ThunderUtil.dropVoid(new Object[]{action}, new Class[]{BaseCondition.class}, this, thunder, false, 13358);
                    return;
                }
                ThunderUtil.canTrace(13358);

                // Re-reads the server label from the product before the new query starts, so the
                // label matches the state the reload will use.
                AutoTopicActivity2.this.setServerName(getServerTitle());

                AutoTopicActivity2.this.presenter.applyCondition(action);
                if (useTopFilter) {
                    topFilter.selectCondition(action);
                } else {
                    bottomFilter.selectCondition(action);

                }
                // refresh restarts paging and showRefreshing shows the pull indicator.
                // scrollToPosition(0) jumps back to the topic header, so results always start from
                // the top.
                pageHelper.refresh();
                pageHelper.showRefreshing();
                pageHelper.getRecyclerView().scrollToPosition(0);


            }
        });

        // Only the header bar (useTopFilter false) gets this filter. It decides whether a
        // condition click on the in-list bar is handled there or moved to the pinned bar.
        if (!useTopFilter) {
            filter.setConditionFilter(new ConditionCallbacks.ConditionFilter() {
                public static Thunder thunder;

                // For example, with header count 3, 10 items and last visible position 5: 10 + 3 -
                // 6 = 7, which is at least 2, so hasMore is true. With 2 items and last visible 4:
                // 2 + 3 - 5 = 0, so hasMore is false. When layoutManager is null, the previous
                // hasMore value is reused.
                @Override
                public boolean accept(@NonNull BaseCondition condition) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunder, false, 13771)) {
                        return (java.lang.Boolean)ThunderUtil.drop(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunder, false, 13771);
                    }
                    ThunderUtil.canTrace(13771);
                    if (layoutManager != null) {
                        int last = layoutManager.findLastVisibleItemPosition();
                        int start = pageHelper.getHeaderCount();
                        int count = items.size();
                        if (count + start - (last + 1) >= 2) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }

                    // With fewer than two positions below the screen, the list cannot scroll far
                    // enough to pin the bar. The server view is cleared and false is returned.
                    if (!hasMore) {
                        topFilter.setCurrentServerView(null);
                        return false;
                    }

                    // Also declined when either bar is missing, or when the pinned bar is already
                    // showing.
                    if (topFilter == null || bottomFilter == null || bottomFilter.getVisibility() == View.VISIBLE) {
                        return false;
                    }

                    // Position 2 is the filter header, so scrolling there lifts the in-list bar to
                    // the top, and scrollListener then shows the pinned bar. The pinned bar's card
                    // line becomes topFilter's current server view, the same condition is clicked
                    // on the pinned bar, and true is returned.
                    pageHelper.getRecyclerView().smoothScrollToPosition(2);
                    topFilter.setCurrentServerView(bottomFilter.getFilterCardLine());
                    bottomFilter.clickCondition(condition);

                    return true;
                }
            });
        }
    }

    /**
     * Builds the third list header: a vertical LinearLayout holding the filter bar and the can-buy
     * tip, both at full width and wrap-content height. It also creates topFilter over the inflated
     * bar and wires its callbacks.
     */
    private View createHeaderLayout() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13232)) {
            return (android.view.View)ThunderUtil.drop(new Object[0], null, this, thunderFlag, false, 13232);
        }
        ThunderUtil.canTrace(13232);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View filterBar = LayoutInflater.from(this).inflate(R.layout.layout_filter_bar, null);
        tipView = LayoutInflater.from(this).inflate(R.layout.layout_can_buy_tip, null);
        layout.addView(filterBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topFilter = new FilterBarHelper(this, filterBar, currentProduct);
        topFilter.refreshFilterState();
        // bottomFilter already exists by now, because initViews runs initBottomFilter before
        // initRecycler, and these callbacks reach it when they fire.
        bindFilter(topFilter, false);
        return layout;
    }

    /**
     * Sets up the list: adapter, paging helper, the three header views in fixed order, the scroll
     * listener and the topic coupons. It needs topicId and presenter, so readIntentExtras must
     * have run first.
     */
    private void initRecycler() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13226)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13226);
            return;
        }
        ThunderUtil.canTrace(13226);
        FlowRecyclerView flowRecyclerView = findViewById(R.id.flow_recycler_view);
        RecyclerView recyclerView = flowRecyclerView.getRecyclerView();
        // layoutManager is kept only when it is a LinearLayoutManager. While it is null,
        // scrollListener and the condition filter skip all position-based logic.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        EquipViewUtils.setEmptyViewText(flowRecyclerView, getString(R.string.not_relate_equip), R.drawable.icon_placeholder_not_result);
        BaseItemViewBinder binder = new TopicEquipViewBinder();
        // Rows carry the recoTopicAuto raw key as their tag, and only Equip items are registered.
        // Items of any other class have no binder in this adapter.
        binder.setTag(ScanAction.recoTopicAuto.getRawKey());
        adapter = CbgMultiTypeAdapter.forActivity(this).withItems(items).register(Equip.class, binder);
        // Lets the recycled pool hold up to 10 spare Equip views, instead of the pool's per-type
        // default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(adapter.getTypePool().firstIndexOf(Equip.class), 10);
        adapter.setItemListener(this);
        EquipViewUtils.disableItemAnimation(recyclerView);
        pageHelper = new FlowListHelper<>(this, flowRecyclerView);
        // The loader gets its adapter before it is handed to pageHelper, so the first page can be
        // delivered into this adapter.
        pageCallback.adapter = adapter;
        pageHelper.setLoader(pageCallback);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_item_info, null);
        infoBinding = LayoutAutoTopicItemInfoBinding.bind(headerView);
        // Caches the header's views and wires expand and show-more. The texts are filled later by
        // bindTopicInfo, once onTopicLoaded arrives.
        bindTopicHeader(headerView);
        sortLayout = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_sort, null);
        sortLayout.setVisibility(View.GONE);
        View filterHead = createHeaderLayout();

        // The order fixes adapter positions: info is 0, sort is 1, filter is 2. scrollListener's
        // threshold of 2 and smoothScrollToPosition(2) in the condition filter depend on it, so
        // inserting another header shifts both.
        pageHelper.addHeaderView(headerView);
        pageHelper.addHeaderView(sortLayout);
        pageHelper.addHeaderView(filterHead);

        // 列表滚动时的监听
        pageHelper.setScrollListener(scrollListener);

        // The coupon red point lives outside the list in layout_topic_coupon, while the coupons
        // themselves load into a container inside the info header, keyed by topicId.
        CouponRedPointHolder couponRedPointHolder = new CouponRedPointHolder(
                findViewById(R.id.layout_topic_coupon), currentProduct);
        couponRedPointHolder.setClickLogAction(topicId);
        TopicCouponHelper couponHelper = new TopicCouponHelper(this, currentProduct);
        ViewGroup couponContainer = headerView.findViewById(R.id.layout_coupon_container);
        couponHelper.loadTopicCoupons(topicId, couponContainer, couponRedPointHolder);
    }

    /**
     * Creates the pinned bar over the fixed container in the activity layout. Binding it with true
     * makes its callbacks update topFilter.
     */
    private void initBottomFilter() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13231)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13231);
            return;
        }
        ThunderUtil.canTrace(13231);
        bottomFilter = new FilterBarHelper(this, findViewById(R.id.auto_topic_filter_container), currentProduct);
        bottomFilter.refreshFilterState();
        bindFilter(bottomFilter, true);
    }

    /**
     * Copies the intent extras written by startIntent into fields, then creates the presenter.
     */
    private void readIntentExtras() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13219)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13219);
            return;
        }
        ThunderUtil.canTrace(13219);
        Intent intent = getIntent();
        topicId = intent.getStringExtra("KEY_TOPIC_ID");
        String tag = intent.getStringExtra("KEY_TOPIC_TAG");
        String isPreview = intent.getStringExtra("KEY_IS_PREVIEW");

        scanAction = intent.getParcelableExtra("KEY_SCANACTION");
        // When no ScanAction is passed, noReferDefault is used, so scanAction is never null
        // afterwards and onItemClick can clone it.
        if (scanAction == null) {
            scanAction = ScanAction.noReferDefault;
        }
        // None of the startIntent overloads writes this key, so a value other than the default
        // true can only arrive through the extra Bundle.
        showMoreTopic = intent.getBooleanExtra("KEY_SHOW_MORE_TOPIC", true);

        presenter = new AutoTopicPresenter(currentProduct);
        // The presenter is added as a lifecycle observer before it gets the view and the shared
        // items list. isPreview and tag go to it unchanged, and may be null.
        getLifecycle().addObserver(presenter);
        presenter.setView(this);
        presenter.setArguments(topicId, items, isPreview, scanAction, tag);
    }

    /**
     * Sets a white back icon and no title. The share and favorite icons appear only for mobile
     * games with a non-empty share path.
     */
    private void initToolbarState() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13220)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13220);
            return;
        }
        ThunderUtil.canTrace(13220);
        setupToolbar();
        setTitle(null);
        mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon());

        // The game-channel check below runs after this block, so it hides favorite even when this
        // block has just turned it on.
        if (GameListConfig.getInstance().isMobileGame(currentProduct.getProductKey())) {
            if (!TextUtils.isEmpty(GlobalManualCenterConfig.getInstance().shareConfig.getAutoTopicShareUrl().getValue())) {
                setWhiteIcon(true);
                setFavoriteState(true, false);
            }
        }
        //游戏渠道不显示收藏入口
        if (ChannelConfig.getInstance().isGameChannel()) {
            setFavoriteState(false, false);
        }
    }

    /**
     * Restarts paging. pageCallback.loadPage maps page 1 to presenter.refresh.
     */
    private void refreshPage() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13234)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13234);
            return;
        }
        ThunderUtil.canTrace(13234);
        pageHelper.refresh();
    }

    /**
     * Caches the header's views and wires description expand and the show-more link. Text and icon
     * are set later in bindTopicInfo.
     */
    private void bindTopicHeader(View header) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{header}, new Class[]{View.class}, this, thunderFlag, false, 13228)) {
            ThunderUtil.dropVoid(new Object[]{header}, new Class[]{View.class}, this, thunderFlag, false, 13228);
            return;
        }
        ThunderUtil.canTrace(13228);
        iconView = header.findViewById(R.id.iv_topic_icon);
        // For isXy2 products the icon is center-cropped; other products keep the layout's scale
        // type.
        if (currentProduct.isXy2()) {
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        titleView = header.findViewById(R.id.tv_topic_title);
        subTitleView = header.findViewById(R.id.tv_topic_sub_title);
        rankTag = header.findViewById(R.id.card_item_tag);
        showMoreView = header.findViewById(R.id.tv_show_more);
        final ImageView expandIcon = header.findViewById(R.id.iv_topic_desc_expand);
        // Starts at 10 lines so the first layout after binding reports the real line count, up to
        // 10, to the listener below.
        subTitleView.setMaxLines(10);
        header.findViewById(R.id.layout_desc).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            // The first tap expands, because descExpanded starts false: 10 lines and the up arrow.
            // The next tap collapses back to 2 lines and the down arrow.
            @Override
            public void onClick(final View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 13734)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 13734);
                    return;
                }
                ThunderUtil.canTrace(13734);
                EventTracker.getInstance().trackEvent(view, ClickEvent.topicDescExpand);
                descExpanded = !descExpanded;
                subTitleView.setMaxLines(descExpanded ? 10 : 2);
                expandIcon.setImageResource(descExpanded ? R.drawable.btn_topic_expand_up : R.drawable.btn_topic_expand_down);

            }
        });
        // Registered once. It fires on every layout pass until topicInfo is set and the text has
        // at least one line.
        subTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static Thunder thunder;
            @Override
            public void onGlobalLayout() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12416)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12416);
                    return;
                }
                ThunderUtil.canTrace(12416);
                // Wait until the description has been bound and laid out
                if (topicInfo == null || subTitleView.getLineCount() == 0) {
                    return;
                }
                // Runs once on the first layout after binding: text over 2 lines collapses to 2
                // and shows the expand icon. Then the listener removes itself.
                if (subTitleView.getLineCount() <= 2) {
                    expandIcon.setVisibility(View.GONE);
                } else {
                    expandIcon.setVisibility(View.VISIBLE);
                    subTitleView.setMaxLines(2);
                }
                subTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Shown only when the intent allows it and the product's moreTopicGroup config enables it.
        // A tap opens the aggregation page with "topic".
        if (showMoreTopic && currentProduct.getProductConfig().moreTopicGroup.getHasMoreTopic().isEnabled()) {
            showMoreView.setVisibility(View.VISIBLE);
            showMoreView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;
                @Override
                public void onClick(View v) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13087)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13087);
                        return;
                    }
                    ThunderUtil.canTrace(13087);
                    tracking.ClickEvent.recordClick(v);
                    AutoTopicAggregationActivity.Companion.start(AutoTopicActivity2.this, "topic");
                }
            });
        } else {
            showMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Static helper used as the GameSelectHelper callback in onClick, to perform the same click
     * again on the original view.
     */
    private static void clickView(View view) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, null, thunderFlag, true, 13257)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, null, thunderFlag, true, 13257);
            return;
        }
        ThunderUtil.canTrace(13257);
        view.performClick();
    }

    /**
     * Receives a sort view whose tag must be a SortInfo.SortItem; the cast fails for any other tag
     * type. It returns null typed as Unit to fit the lambda passed to addTopicView in onSortShow.
     */
    private Unit onSortItemClick(View v) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderFlag, false, 13256)) {
            return (Unit)ThunderUtil.drop(new Object[]{v}, new Class[]{View.class}, this, thunderFlag, false, 13256);
        }
        ThunderUtil.canTrace(13256);
        SortInfo.SortItem tag = (SortInfo.SortItem)v.getTag();
        if (presenter != null) {
            presenter.applySortOrder(tag);
        }
        // Scrolls smoothly back to the top and shows the refresh indicator, then restarts paging
        // so the presenter queries with the new order.
        pageHelper.getRecyclerView().smoothScrollToPosition(0);
        pageHelper.showRefreshing();
        // 这里需要refresh，调接口
        pageHelper.refresh();
        return null;
    }

    /**
     * Refreshes straight away when ProductResourceHandler reports all product configs ready.
     * Otherwise it shows a loading message, loads the config store first and refreshes only on
     * success. The retry button in initViews calls this method again.
     */
    private void loadTopicData() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13216)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13216);
            return;
        }
        ThunderUtil.canTrace(13216);
        if(ProductResourceHandler.instance.isAllConfigsReady(currentProduct)){
            refreshPage();
        }else {
            loadingHelper.showMessage("资源加载中");
            currentProduct.getConfigStore().load(new ResultCallback2<Boolean>() {
                public static Thunder thunder;
                @Override
                public void onResult(Boolean result) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{Boolean.class}, this, thunder, false, 13827)) {
                        ThunderUtil.dropVoid(new Object[]{result}, new Class[]{Boolean.class}, this, thunder, false, 13827);
                        return;
                    }
                    ThunderUtil.canTrace(13827);
                    // The loading view switches to its done or failed state based on the result.
                    // On failure it shows a retry message and no refresh starts.
                    loadingHelper.updateLoadingState(result, "资源加载失败，请点击重试");
                    if (result) {
                        refreshPage();
                    }
                }
            });
        }

    }

    /**
     * Shows the search box and server picker only when searchServerSwitch is on. Both are routed
     * to onClick.
     */
    private void initSearchBar() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13227)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13227);
            return;
        }
        ThunderUtil.canTrace(13227);
        View searchAndSelectServer = findViewById(R.id.layout_search_and_select_server);
        if (currentProduct.getProductConfig().searchServerSwitch.getValue()) {
            searchAndSelectServer.setVisibility(View.VISIBLE);
            selectServerView = findViewById(R.id.txt_select_server);
            selectServerView.setOnClickListener(this);
            View search = findViewById(R.id.txt_main_search_box);
            search.setBackground(ContextCompat.getDrawable(this, R.drawable.main_home_search_xy2_bg));
            search.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            searchAndSelectServer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets the rank tag only when both the background color and the rank text are non-empty.
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for anything it cannot parse.
     */
    private void bindRank(TopicInfo data) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13230)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13230);
            return;
        }
        ThunderUtil.canTrace(13230);
        if (!TextUtils.isEmpty(data.desc_background_color)
                && !TextUtils.isEmpty(data.rank)) {
            rankTag.setBgColor(Color.parseColor(data.desc_background_color));
            rankTag.setText(data.rank);
        }
    }

    /**
     * Fills the info header from a loaded topic: the icon, the title, the description, an optional
     * article block and the rank tag.
     */
    private void bindTopicInfo(TopicInfo data) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13229)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13229);
            return;
        }
        ThunderUtil.canTrace(13229);
        // The icon is hidden when there is no URL or the product is isYjwujian. Otherwise it loads
        // with 5 dp corners converted to pixels, and isXy2 is passed through to the loader.
        if (!TextUtils.isEmpty(data.icon_url) && !currentProduct.isYjwujian()) {
            iconView.setVisibility(View.VISIBLE);
            boolean isXy2 = currentProduct.isXy2();
            ImageLoader.getInstance().displayWithCorners(iconView, data.icon_url, DisplayUtil.dpToPx(AppGlobals.getAppContext(), 5.0F), isXy2);
        } else {
            iconView.setVisibility(View.GONE);
        }
        titleView.setText(data.title);
        subTitleView.setText(data.desc);

        // For headline topics, the article container is cleared before the new layout is added, so
        // a second onTopicLoaded replaces the block instead of stacking another.
        if (data.isHeadlineTopic()) {
            infoBinding.layoutArticle.removeAllViews();
            infoBinding.layoutArticle.addView(XyqAutoTopicActivity.buildArticleLayout(getContext(), true, data.article_info.is_long_article, currentProduct, data.article_info),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bindRank(data);
    }

    /**
     * Ignores empty names, and does nothing when the select-server view was never set up because
     * the search bar is off.
     */
    private void setServerName(String serverName) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{serverName}, new Class[]{String.class}, this, thunderFlag, false, 13243)) {
            ThunderUtil.dropVoid(new Object[]{serverName}, new Class[]{String.class}, this, thunderFlag, false, 13243);
            return;
        }
        ThunderUtil.canTrace(13243);
        if (selectServerView != null && !TextUtils.isEmpty(serverName)) {
            selectServerView.setText(serverName);
        }
    }

    /**
     * The order matters. The search bar comes first so selectServerView exists. The pinned bar
     * comes before initRecycler because the header bar's callbacks and scrollListener use
     * bottomFilter without checking for null. loadingHelper is set up before onCreate calls
     * loadTopicData.
     */
    private void initViews() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13225)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13225);
            return;
        }
        ThunderUtil.canTrace(13225);
        initSearchBar();
        initBottomFilter();
        initRecycler();
        topButton = (ImageView) findViewById(R.id.btn_return_to_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13308)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13308);
                    return;
                }
                ThunderUtil.canTrace(13308);
                // Jumps without animation to position 0, the topic info header.
                pageHelper.getRecyclerView().scrollToPosition(0);
            }
        });

        loadingHelper = new RefreshLoadingViewHelper(findViewById(R.id.ll_loading_view_topic));
        // The helper shows its loading state in place of layout_content. Retry re-runs the whole
        // config-and-refresh path.
        loadingHelper.setLoadingView(findViewById(R.id.layout_content));

        loadingHelper.getLoadingHelper().setRetryListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13972)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13972);
                    return;
                }
                ThunderUtil.canTrace(13972);
                loadTopicData();
            }
        });
    }

    /**
     * position counts the header views, so the header count is subtracted to get the data index.
     * For example, with 3 headers, a click at position 5 gives dataPosition 2. Negative results
     * (header clicks) and results past adapter.getItemCount() - 1 return early.
     */
    @Override
    public void onItemClick(View view, int position, Object item) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{view, new Integer(position), item}, new Class[]{View.class, int.class, Object.class}, this, thunderFlag, false, 13250)) {
            ThunderUtil.dropVoid(new Object[]{view, new Integer(position), item}, new Class[]{View.class, int.class, Object.class}, this, thunderFlag, false, 13250);
            return;
        }
        ThunderUtil.canTrace(13250);
        int dataPosition = position - pageHelper.getHeaderCount();
        if (dataPosition < 0 || dataPosition > adapter.getItemCount() - 1) {
            return;
        }
        if (item instanceof Equip) {
            // The traffic info is passed before opening the detail page, and the detail page gets
            // its own scanAction copy carrying the data position.
            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(this, null, "c_reco_topic_auto");
            EquipInfoActivity.showEquip(this, (Equip) item,
                    scanAction.clone().setPos(dataPosition));
        }
        // The click-log tag records the raw adapter position, headers included, not dataPosition.
        view.setTag(R.id.tree_click_event_log_action, ClickEvent.topicEquipItem.clone().withPosition(String.valueOf(position)));
    }

    /**
     * Long clicks are not handled, so false lets the event continue.
     */
    @Override
    public boolean onItemLongClick(View view, int position, Object item) {
        return false;
    }

    /**
     * Every startIntent overload and startIntentFromGameHome ends in the seven-argument
     * startIntent below. This one takes topic_id and tag from the TopicInfo.
     */
    public static void startIntent(Context context, TopicInfo topic, ScanAction scanAction, String productName) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topic, scanAction, productName}, new Class[]{Context.class, TopicInfo.class, ScanAction.class, String.class}, null, thunderFlag, true, 13236)) {
            ThunderUtil.dropVoid(new Object[]{context, topic, scanAction, productName}, new Class[]{Context.class, TopicInfo.class, ScanAction.class, String.class}, null, thunderFlag, true, 13236);
            return;
        }
        ThunderUtil.canTrace(13236);
        startIntent(context, topic.topic_id, scanAction, productName, null, topic.tag, null);
    }

    /**
     * Records the game-home traffic info before starting, and passes no product name.
     */
    public static void startIntentFromGameHome(Context context, TopicInfo topic, ScanAction scanAction) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topic, scanAction}, new Class[]{Context.class, TopicInfo.class, ScanAction.class}, null, thunderFlag, true, 13235)) {
            ThunderUtil.dropVoid(new Object[]{context, topic, scanAction}, new Class[]{Context.class, TopicInfo.class, ScanAction.class}, null, thunderFlag, true, 13235);
            return;
        }
        ThunderUtil.canTrace(13235);
        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(context, "f_reco_topic_auto");
        startIntent(context, topic.topic_id, scanAction, null, null, topic.tag, null);
    }

    /**
     * Starts with the topic id only: no product, preview flag, tag or extra bundle.
     */
    public static void startIntent(Context context, String topicId, ScanAction scanAction) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topicId, scanAction}, new Class[]{Context.class, String.class, ScanAction.class}, null, thunderFlag, true, 13237)) {
            ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction}, new Class[]{Context.class, String.class, ScanAction.class}, null, thunderFlag, true, 13237);
            return;
        }
        ThunderUtil.canTrace(13237);
        startIntent(context, topicId, scanAction, null, null, null, null);
    }

    /**
     * Like the three-argument form, plus a product name that becomes the "product" extra when it
     * is non-empty.
     */
    public static void startIntent(Context context, String topicId, ScanAction scanAction, String productName) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topicId, scanAction, productName}, new Class[]{Context.class, String.class, ScanAction.class, String.class}, null, thunderFlag, true, 13238)) {
            ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction, productName}, new Class[]{Context.class, String.class, ScanAction.class, String.class}, null, thunderFlag, true, 13238);
            return;
        }
        ThunderUtil.canTrace(13238);
        startIntent(context, topicId, scanAction, null, productName, null, null);
    }

    /**
     * Like the three-argument form, plus a Bundle whose extras are merged in last.
     */
    public static void startIntent(Context context, String topicId, ScanAction scanAction, Bundle bundle) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topicId, scanAction, bundle}, new Class[]{Context.class, String.class, ScanAction.class, Bundle.class}, null, thunderFlag, true, 13239)) {
            ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction, bundle}, new Class[]{Context.class, String.class, ScanAction.class, Bundle.class}, null, thunderFlag, true, 13239);
            return;
        }
        ThunderUtil.canTrace(13239);
        startIntent(context, topicId, scanAction, null, null, null, bundle);
    }

    /**
     * Writes the keys that readIntentExtras reads. Null topicId, tag or isPreview are stored as
     * null extras, and readIntentExtras reads them back as null.
     */
    public static void startIntent(Context context, String topicId, ScanAction scanAction, String productName, String isPreview, String tag, Bundle bundle) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{context, topicId, scanAction, productName, isPreview, tag, bundle}, new Class[]{Context.class, String.class, ScanAction.class, String.class, String.class, String.class, Bundle.class}, null, thunderFlag, true, 13240)) {
            ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction, productName, isPreview, tag, bundle}, new Class[]{Context.class, String.class, ScanAction.class, String.class, String.class, String.class, Bundle.class}, null, thunderFlag, true, 13240);
            return;
        }
        ThunderUtil.canTrace(13240);
        Intent intent = new Intent(context, AutoTopicActivity2.class);
        intent.putExtra("KEY_TOPIC_ID", topicId);
        intent.putExtra("KEY_SCANACTION", scanAction);
        intent.putExtra("KEY_TOPIC_TAG", tag);
        intent.putExtra("KEY_IS_PREVIEW", isPreview);
        // An empty or null product name adds no "product" extra at all.
        if (!TextUtils.isEmpty(productName)) {
            intent.putExtra("product", productName);
        }
        if (bundle != null) {
            // Bundle entries are merged after the fixed keys, so a bundle key with the same name
            // replaces that extra.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Handles only two states: a load error ends the loading indicator, and no-more-data shows the
     * end-of-list footer. Every other state is ignored.
     */
    @Override
    public void onPageStateChanged(int state) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{new Integer(state)}, new Class[]{int.class}, this, thunderFlag, false, 13248)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(state)}, new Class[]{int.class}, this, thunderFlag, false, 13248);
            return;
        }
        ThunderUtil.canTrace(13248);
        if (state == TopicView.Companion.getStateLoadError()) {
            pageHelper.finishLoading();
        } else if (state == TopicView.Companion.getStateNoMoreData()) {
            pageHelper.showLoadFinish();
        }
    }

    /**
     * When the presenter gives a diff, only the changed rows are updated. A null diff falls back
     * to a full notifyDataSetChanged.
     */
    @Override
    public void applyDiff(DiffUtil.DiffResult diff) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{diff}, new Class[]{DiffUtil.DiffResult.class}, this, thunderFlag, false, 13245)) {
            ThunderUtil.dropVoid(new Object[]{diff}, new Class[]{DiffUtil.DiffResult.class}, this, thunderFlag, false, 13245);
            return;
        }
        ThunderUtil.canTrace(13245);
        if (diff != null) {
            diff.dispatchUpdatesTo(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Each bar gets its own copies of the label and condition lists. A null info leaves both bars
     * unchanged.
     */
    @Override
    public void onFilterData(FilterInfo info) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{info}, new Class[]{FilterInfo.class}, this, thunderFlag, false, 13247)) {
            ThunderUtil.dropVoid(new Object[]{info}, new Class[]{FilterInfo.class}, this, thunderFlag, false, 13247);
            return;
        }
        ThunderUtil.canTrace(13247);
        if (info == null) {
            return;
        }
        topFilter.showFilters(new ArrayList<>(info.getLabels()), new ArrayList<>(info.getConditions()));
        bottomFilter.showFilters(new ArrayList<>(info.getLabels()), new ArrayList<>(info.getConditions()));
    }

    /**
     * Only request code 257 with RESULT_OK is handled. It clears the product's server state,
     * updates the label and both bars' filter state, then reloads. Any exception in these steps is
     * printed and leaves the page as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{int.class, int.class, Intent.class}, this, thunderFlag, false, 13242)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{int.class, int.class, Intent.class}, this, thunderFlag, false, 13242);
            return;
        }
        ThunderUtil.canTrace(13242);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257) {
            if (resultCode == RESULT_OK) {
                try {
                    ServerIdHelper.clearServerState(currentProduct);
                    setServerName(getServerTitle());
                    bottomFilter.refreshFilterState();
                    topFilter.refreshFilterState();
                    refreshPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles taps on the server picker and the search box once GameSelectHelper.checkGame passes
     * for SEARCH.
     */
    @Override
    public void onClick(final View v) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderFlag, false, 13241)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderFlag, false, 13241);
            return;
        }
        ThunderUtil.canTrace(13241);
        // Given to checkGame so the same click can be performed again on v through clickView.
        GameSelectHelper.Callback callback = () -> clickView(v);

        // When checkGame returns false, the tap stops here without tracking or opening anything.
        if (!GameSelectHelper.checkGame(this, currentProduct.getProductKey(), OPERATION.SEARCH, callback)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.txt_select_server) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.selectServer);
            // Opens the area and server picker with the current server list.
            AreaServerSelectActivity.companion.start(this, currentProduct.getProductKey(), currentProduct.getSelectedServer().getServerList(), 1, true);
        } else if (id == R.id.txt_main_search_box) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.searchBox);
            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(this, "f_search");
            // The search page receives the current product key as its "product" extra.
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("product", currentProduct.getProductKey());
            startActivity(intent);
        }


    }

    /**
     * Shows the sort header and rebuilds its views from sortInfo, clearing old ones first so
     * repeated calls don't stack. A tap on one goes to onSortItemClick. A null sortInfo leaves the
     * header as it is.
     */
    @Override
    public void onSortShow(SortInfo sortInfo) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{sortInfo}, new Class[]{SortInfo.class}, this, thunderFlag, false, 13246)) {
            ThunderUtil.dropVoid(new Object[]{sortInfo}, new Class[]{SortInfo.class}, this, thunderFlag, false, 13246);
            return;
        }
        ThunderUtil.canTrace(13246);
        if (sortInfo == null) {
            return;
        }
        sortLayout.setVisibility(View.VISIBLE);
        LinearLayout container = sortLayout.findViewById(R.id.layout_sort_container);
        container.removeAllViews();
        ViewFactoryUtil.addTopicView("auto_topic_sort_view", sortInfo, container, currentProduct, view -> onSortItemClick(view));
    }

    /**
     * Stores the topic first, because the share path and the description layout listener read
     * topicInfo, then fills the header.
     */
    @Override
    public void onTopicLoaded(TopicInfo topic) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{topic}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13255)) {
            ThunderUtil.dropVoid(new Object[]{topic}, new Class[]{TopicInfo.class}, this, thunderFlag, false, 13255);
            return;
        }
        ThunderUtil.canTrace(13255);
        topicInfo = topic;
        bindTopicInfo(topicInfo);
    }

    /**
     * Order matters: the content view and binding come first, then readIntentExtras creates the
     * presenter, then initViews builds the views that use it, then the toolbar and menu.
     * loadTopicData runs last, once loadingHelper and pageHelper exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderFlag, false, 13215)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderFlag, false, 13215);
            return;
        }
        ThunderUtil.canTrace(13215);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_topic_list2);
        binding = ActivityAutoTopicList2Binding.bind(findViewById(R.id.layout_activity_root));
        readIntentExtras();
        initViews();
        initToolbarState();
        refreshMenuHelper();

        startPageTrace();

        // Resets the static bind counters, which onDestroy logs, so they cover only this page.
        EquipViewHolder.bindCount = 0;
        EquipViewHolder.bindTotalTime = 0;

        loadTopicData();

        EventTracker.getInstance().trackPageViewLegacy(this, "专题商品列表");
    }

    /**
     * Always returns true so the menu is shown after the base class has filled it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderFlag, false, 13221)) {
            return (java.lang.Boolean)ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderFlag, false, 13221);
        }
        ThunderUtil.canTrace(13221);
        super.onCreateOptionsMenu(menu);
        menuHelper.setBadgeCount(R.drawable.icon_menu_msg_normal);
        return true;
    }

    /**
     * Clears the view cache and unbinds the presenter. Setting the presenter to null makes any
     * later pageCallback.loadPage return without doing anything.
     */
    @Override
    protected void onDestroy() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13251)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13251);
            return;
        }
        ThunderUtil.canTrace(13251);
        super.onDestroy();

        ViewCacheUtil.getInstance().clearAllCachedViews();
        presenter.unBind();
        presenter = null;
        LogHelper.debug("EquipViewHolder2", "totalTime = " + EquipViewHolder.bindTotalTime + "count = " + EquipViewHolder.bindCount);
    }

    /**
     * Clears the shared view cache whenever the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13253)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13253);
            return;
        }
        ThunderUtil.canTrace(13253);
        super.onLowMemory();
        ViewCacheUtil.getInstance().clearAllCachedViews();
    }

    /**
     * The share item starts the icon fetch, which ends with the share dialog, and logs a share
     * event for this topic. Every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderFlag, false, 13222)) {
            return (java.lang.Boolean)ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderFlag, false, 13222);
        }
        ThunderUtil.canTrace(13222);
        int itemId = item.getItemId();
        if (itemId == R.id.id_menu_share) {
            loadShareIcon();

            // Marks the action view so the tree click logger ignores it, leaving the popup event
            // below as the record of the share.
            if (item.getActionView() != null) {
                item.getActionView().setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);

            }
            // The event carries share_from 0, share_type 0 and source "topic", and is keyed as
            // "topic|" + topicId.
            ClickEvent shareEvent = ClickEvent.share.clone();
            shareEvent.params.put("share_from", String.valueOf(0));
            shareEvent.params.put("share_type", String.valueOf(0));
            shareEvent.params.put("share_source", "topic");
            EventTracker.getInstance().trackPopupEvent(shareEvent, "topic|" + topicId);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the status bar transparent with light content, after the base class has finished its
     * post-create work.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderFlag, false, 13217)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderFlag, false, 13217);
            return;
        }
        ThunderUtil.canTrace(13217);
        super.onPostCreate(savedInstanceState);
        EquipViewUtils.setTransparentStatusBar(this);
        EquipViewUtils.setStatusBarDark(this, false);
    }

    /**
     * Re-reads the server label each time the page comes to the foreground.
     */
    @Override
    protected void onResume() {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[0], null, this, thunderFlag, false, 13218)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderFlag, false, 13218);
            return;
        }
        ThunderUtil.canTrace(13218);
        super.onResume();
        setServerName(getServerTitle());
    }

    /**
     * Clears the view cache only at running levels up to TRIM_MEMORY_RUNNING_CRITICAL. For
     * example, TRIM_MEMORY_RUNNING_LOW (10) clears it, while TRIM_MEMORY_UI_HIDDEN (20) does not.
     */
    @Override
    public void onTrimMemory(int level) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{new Integer(level)}, new Class[]{int.class}, this, thunderFlag, false, 13252)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(level)}, new Class[]{int.class}, this, thunderFlag, false, 13252);
            return;
        }
        ThunderUtil.canTrace(13252);
        super.onTrimMemory(level);
        if (level <= TRIM_MEMORY_RUNNING_CRITICAL) {
            ViewCacheUtil.getInstance().clearAllCachedViews();
        }
    }

    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    @Override
    public void showToast(@Nullable String toastMsg) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{toastMsg}, new Class[]{String.class}, this, thunderFlag, false, 13249)) {
            ThunderUtil.dropVoid(new Object[]{toastMsg}, new Class[]{String.class}, this, thunderFlag, false, 13249);
            return;
        }
        ThunderUtil.canTrace(13249);
        ToastUtils.showToastText(getApplicationContext(), toastMsg);
    }

    /**
     * Hands a loaded page to pageCallback, casting it unchecked to List<Object>. After the first
     * page it schedules an exposure check on the list.
     */
    @Override
    public void onDataLoaded(List<?> data, JSONObject pagingInfo) {
        if (thunderFlag != null && ThunderUtil.canDrop(new Object[]{data, pagingInfo}, new Class[]{List.class, JSONObject.class}, this, thunderFlag, false, 13254)) {
            ThunderUtil.dropVoid(new Object[]{data, pagingInfo}, new Class[]{List.class, JSONObject.class}, this, thunderFlag, false, 13254);
            return;
        }
        ThunderUtil.canTrace(13254);
        if (pageCallback != null) {
            pageCallback.onPageLoaded((List<Object>) data, pagingInfo);
            if (pageCallback.loadedPage == 1) {
                ExposureHelper.INSTANCE.scheduleExposureCheck(pageHelper.getRecyclerView());
            }
        }
    }

    /**
     * Shared by the pinned filter bar and the back-to-top button, both switched at first visible
     * position 2, the filter header. It also starts exposure tracking on each scroll.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static Thunder thunder;
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, new Class[]{RecyclerView.class, int.class, int.class}, this, thunder, false, 13378)) {
                ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, new Class[]{RecyclerView.class, int.class, int.class}, this, thunder, false, 13378);
                return;
            }
            ThunderUtil.canTrace(13378);
            super.onScrolled(recyclerView, dx, dy);

            // Nothing is laid out yet, so there are no positions to test or exposures to track.
            if (recyclerView.getChildCount() <= 0) {
                return;
            }

            if (layoutManager != null) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // At position 2 or beyond, the in-list filter bar has reached the top, so the
                // pinned bar takes its place. Before that the pinned bar is made INVISIBLE, not
                // GONE, so it keeps its space.
                if (firstVisiblePosition >= 2) {
                    if (bottomFilter.getVisibility() != View.VISIBLE) {
                        bottomFilter.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottomFilter.getVisibility() != View.INVISIBLE) {
                        bottomFilter.setVisibility(View.INVISIBLE);
                    }
                }

                if (firstVisiblePosition >= 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }

            ExposureTracker.getInstance().startExposuresFor(getContext(), recyclerView);
        }
    };

    /**
     * Connects FlowListHelper paging to the presenter, and adjusts both filter bars and the empty
     * view when the first page arrives.
     */
    private final FlowListHelper.AdapterPageLoader<Object> pageCallback = new FlowListHelper.AdapterPageLoader<Object>(this) {
        public static Thunder thunder;

        // Page 1 asks the presenter for a full refresh, and later pages ask for that page number.
        // Nothing is requested once the presenter is gone.
        @Override
        public void loadPage(int page) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(page)}, new Class[]{int.class}, this, thunder, false, 13743)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page)}, new Class[]{int.class}, this, thunder, false, 13743);
                return;
            }
            ThunderUtil.canTrace(13743);
            if (presenter == null) {
                return;
            }
            //在首页就加载
            if (page == 1) {
                presenter.refresh();
            } else {
                presenter.loadPage(page);
            }
        }

        // Both bars read their config from the first page's paging info. When that page is empty,
        // the empty view is pushed below the headers.
        @Override
        protected void onFirstPageLoaded(List<Object> items, JSONObject pagingInfo) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{items, pagingInfo}, new Class[]{List.class, JSONObject.class}, this, thunder, false, 13744)) {
                ThunderUtil.dropVoid(new Object[]{items, pagingInfo}, new Class[]{List.class, JSONObject.class}, this, thunder, false, 13744);
                return;
            }
            ThunderUtil.canTrace(13744);
            super.onFirstPageLoaded(items, pagingInfo);
            if (bottomFilter != null) {
                bottomFilter.applyConfig(pagingInfo);
            }
            if (topFilter != null) {
                topFilter.applyConfig(pagingInfo);
            }
            if (CollectionUtils.isEmpty(getItems())) {
                scheduleMarginUpdate();
            }
        }

        // Waits 50 ms on the list view so the headers have been laid out before their heights are
        // measured.
        private void scheduleMarginUpdate() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13745)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13745);
                return;
            }
            ThunderUtil.canTrace(13745);
            AutoTopicActivity2.this.pageHelper.getFlowRecyclerView().postDelayed(() -> updateEmptyViewMargins(), 50L);
        }

        // Adds up the heights of the first getHeaderCount() children that are visible and uses the
        // sum as the empty view's top margin. For example, an info header of 300 px, a GONE sort
        // row and a 120 px filter header give 420.
        private void updateEmptyViewMargins() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13746)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13746);
                return;
            }
            ThunderUtil.canTrace(13746);
            int headerHeight = 0;
            for (int i = 0; i < pageHelper.getHeaderCount(); i++) {
                View child = pageHelper.getFlowRecyclerView().getRecyclerView().getChildAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    headerHeight += child.getHeight();
                }
            }
            pageHelper.getFlowRecyclerView().setEmptyViewMargins(0, headerHeight, 0, 0);
        }
    };
}
