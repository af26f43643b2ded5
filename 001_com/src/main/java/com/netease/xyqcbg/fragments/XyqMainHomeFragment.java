/*
 * Builds and drives a game home screen: a scrolling header of banners, entrance grids, topics and
 * a recommendation pager, plus title bar, float banner and a two-step guide tour. onViewCreated
 * calls initView to assemble the header, then creates the title helper, registers broadcast and
 * cache listeners and subscribes to BikeHelper events. Advert, notice, broadcast and lifecycle
 * callbacks all funnel into refreshAllBanners, refreshRecommend and updateOnVisibilityChange.
 * Flags such as autoTopicChecked, newStyleBound, topicLoading and recommendLoading are shared
 * across these paths and decide whether a load runs again or is skipped. Every method first asks
 * ThunderUtil whether to hand the call to ThunderUtil.drop or dropVoid, returning early when it
 * does.
 */
package com.netease.xyqcbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.common.TabSelectionController;
import com.netease.cbg.fragments.BaseHomeFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.guideView.Shape;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.XyqHomeNewStyleManager;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.viewholder.CbgCircleEntranceViewHolder;
import com.netease.cbg.viewholder.MainTabHelper;
import com.netease.cbg.viewholder.common.HeadlineViewHolder;
import com.netease.cbg.viewholder.common.MainHomeAnnouncementViewHolder;
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder;
import com.netease.cbg.viewholder.viewbinder.XyqMainHomeRecommendViewHelper;
import com.netease.cbg.widget.GuideTipsView;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.ServerListBase;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.xyqcbg.helper.MainHomeTitleHelper;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.viewholders.TodayTopicViewHelper;
import com.netease.xyqcbg.viewholders.TopBannerViewHelper;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import account.login.LoginManager;
import app.exposure.ExposureTracker;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;
import guide.Guide;
import guide.GuideController;
import guide.GuideLayoutInfo;
import guide.GuideObserverAdapter;
import guide.GuidePage;
import guide.HighlightConfig;
import kotlin.Unit;
import login.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyqMainHomeFragment extends BaseHomeFragment implements View.OnClickListener, MainTabHelper.OnTabClickListener {
    /**
     * Shared by every instance; when non-null, each method passes its arguments and its own
     * numeric id to ThunderUtil.canDrop and, if that returns true, returns the result of
     * ThunderUtil.drop or dropVoid instead of running its body.
     */
    public static Thunder thunder;
    /**
     * Created in onViewCreated for the "tab_product_home" key; most tab-related code checks that
     * both this and mainTabHelper are set before using them.
     */
    private TabSelectionController productTabHelper;
    /**
     * Only set when the host activity is a HomeActivity, so anything relying on it is skipped
     * elsewhere.
     */
    private MainTabHelper mainTabHelper;
    private MainHomeTitleHelper titleHelper;
    /**
     * Rebuilt by each initView call, so references held elsewhere go stale after the header is
     * rebuilt.
     */
    private ScrollHomeEntranceViewHolder scrollEntranceHolder;
    private HeadlineViewHolder headlineHolder;
    private XyqMainHomeRecommendViewHelper recommendHelper;
    private GridView autoTopicGrid;
    private AutoTopicAdapter autoTopicAdapter;

    private CbgCircleEntranceViewHolder circleEntranceHolder;
    private MainHomeAnnouncementViewHolder announcementHolder;

    private ConsecutiveScrollerLayout scrollerLayout;
    /**
     * Server id recorded by initView; updateOnVisibilityChange compares it with the store's
     * current id to detect a server switch.
     */
    private int serverId;
    /**
     * True once the auto-topic list has been loaded or ruled out; cleared on server change,
     * broadcasts and style changes so the next visible update fetches again.
     */
    private boolean autoTopicChecked = false;
    /**
     * Empty FrameLayout placed in the header that bindNewStyle fills through
     * XyqHomeNewStyleManager.
     */
    private FrameLayout newStyleContainer;
    private View goldHallBannerView;
    private View todayTopicView;
    private View autoTopicView;
    private View headlineLayout;
    private AdvertiseBanner goldHallBanner;
    /**
     * Exposure cover bounds given to the gold hall banner, built from status bar height, screen
     * width and navigation bar height.
     */
    private Rect goldHallRect;
    /**
     * Key from the previous onTabSelected call, used to tell a reselection of the home tab from a
     * switch to it.
     */
    private String currentTabKey;
    /**
     * Set after bindNewStyle fills newStyleContainer; reset whenever the content may be outdated
     * so the next visible update binds again.
     */
    private boolean newStyleBound = false;
    private View floatBannerView;
    /**
     * Last float advert bound to floatBannerView, compared in refreshFloatBanner to skip rebinding
     * an unchanged advert.
     */
    private Advertise floatBannerAd;
    private TopBannerViewHelper topBannerHelper;
    private TodayTopicViewHelper todayTopicHelper;

    /**
     * Cache of the gold hall adverts currently shown; loadGoldHallBanner compares fresh adverts
     * against it and only rebinds when AdHelper reports a change.
     */
    private List<Advertise> goldHallAds;
    /**
     * Set while a guide tour is queued or showing; startGuideTour refuses to start another, and
     * entrance refreshes are skipped until onStepChanged clears it.
     */
    private boolean topicLoading = false;
    /**
     * Product key captured when the view is created; the guide tour only starts while the current
     * product key still equals it.
     */
    private String savedServerKey;
    /**
     * Guards loadRecommendView against overlapping runs; cleared when the recommend tabs show or
     * by a 3000 ms delayed reset.
     */
    private boolean recommendLoading = false;
    private boolean recommendPending = false;
    /**
     * Result of the last isPersonalizedModuleShown check in initView; onAdvertiseUpdate rebuilds
     * the header when the manager's answer differs from it.
     */
    private boolean newStyleEnabled = false;

    public XyqMainHomeFragment() {
        goldHallAds = new ArrayList<>();
    }

    @Override
    public void onAdvertiseUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24394)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24394);
            return;
        }
        ThunderUtil.canTrace(24394);
        super.onAdvertiseUpdate();
        // Rebuild only when the personalized-module answer flips, since initView tears down and
        // recreates every header view.
        boolean newVisible = XyqHomeNewStyleManager.INSTANCE.isPersonalizedModuleShown(mProductFactory);
        if (newVisible != newStyleEnabled) {
            // Clearing these flags and the cached gold hall adverts makes the rebuilt header bind,
            // load topics and show gold hall banners from scratch instead of treating them as
            // already done.
            newStyleBound = false;
            autoTopicChecked = false;
            goldHallAds.clear();
            initView();
            // The old holder points at the headline layout that initView just replaced, so it is
            // recreated against the new headlineLayout, but only when a holder already existed.
            if (headlineHolder != null) {
                headlineHolder = new HeadlineViewHolder(headlineLayout, mProductFactory);
                headlineHolder.setProduct(mProductFactory);
            }
            updateOnVisibilityChange();
        }
        refreshAllBanners();
        // Skipped while a guide tour is pending, since onStepChanged refreshes the entrance itself
        // when the tour advances.
        if (!topicLoading && scrollEntranceHolder != null) {
            scrollEntranceHolder.refresh();
        }
        // Retries loading the recommend pager when the helper exists but has not reported ready
        // yet.
        if (recommendHelper != null && !recommendHelper.isReady()) {
            loadRecommendView();
        }
        if (titleHelper != null) {
            titleHelper.refreshSearchBox();
        }
    }

    /**
     * True for any advert not flagged is_recommend; flagged adverts pass only when the flag
     * argument is true, which loadGoldHallBanner sets from the personalized recommend switch.
     */
    private static boolean isAdVisible(boolean hideGoldHallReco, Advertise ad) {
        return !ad.is_recommend || hideGoldHallReco;
    }

    @Override
    public void onNoticeChanged(UserWalletInfo noticeInfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{noticeInfo}, argTypes, this, thunder, false, 24392)) {
                ThunderUtil.dropVoid(new Object[]{noticeInfo}, argTypes, this, thunder, false, 24392);
                return;
            }
        }
        ThunderUtil.canTrace(24392);
        super.onNoticeChanged(noticeInfo);
        // menuHelper is declared outside this class and may be null, hence the check.
        if (menuHelper != null) {
            menuHelper.showDefaultMenu();
        }
        refreshAllBanners();

        // titleHelper and scrollEntranceHolder are used without null checks, so this callback
        // relies on onViewCreated having run initView and created the title helper first.
        titleHelper.updateMessageRedPoint();
        scrollEntranceHolder.onUserChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 24363)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 24363);
            }
        }
        ThunderUtil.canTrace(24363);
        return inflater.inflate(R.layout.fragment_xyq_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 24364)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 24364);
                return;
            }
        }
        ThunderUtil.canTrace(24364);
        // The order below matters: initView creates the header holders and headlineLayout,
        // titleHelper must exist before onNoticeChanged and the scroll listener use it, and
        // registerReceivers hooks this fragment to broadcasts and the cache source.
        super.onViewCreated(view, savedInstanceState);
        EquipViewUtils.clearBackground(findViewById(R.id.status_bar_view));
        initView();
        productTabHelper = new TabSelectionController(getActivity(), "tab_product_home");
        // The main tab helper is obtained only inside a HomeActivity; elsewhere mainTabHelper
        // stays null and tab callbacks return early.
        if (getActivity() instanceof HomeActivity) {
            mainTabHelper = ((HomeActivity) getContext()).getMainTabHelper();
            mainTabHelper.addExtraListener(this);
        }
        titleHelper = new MainHomeTitleHelper(this, view, mProductFactory);
        floatBannerView = findViewById(R.id.iv_float_banner);
        registerReceivers();
        setupToolbar();
        refreshFloatBanner();
        onNoticeChanged(mProductFactory.getCacheSource().getUserData());

        // The headline holder is created only when the headline switch is on and the channel check
        // returns false, and only once.
        if (mProductFactory.getFeatureConfig().headlineSwitch.isEnabled() && !HeadlineViewHolder.isChannelMatched(getProductFactory())) {
            if (headlineHolder == null) {
                headlineHolder = new HeadlineViewHolder(headlineLayout, mProductFactory);
                headlineHolder.setProduct(mProductFactory);
            }
        }

        // Snapshot used by startGuideTour to refuse a tour after the product changes.
        savedServerKey = mProductFactory.getProductKey();
        BikeHelper.INSTANCE.observe("get_hot_words", this, new Observer<String>() {
            public static Thunder thunder;

            @Override
            public void onChanged(String s) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{s}, argTypes, this, thunder, false, 24653)) {
                        ThunderUtil.dropVoid(new Object[]{s}, argTypes, this, thunder, false, 24653);
                        return;
                    }
                }
                ThunderUtil.canTrace(24653);
                // Expects a JSON object whose "hot_search_words" array holds strings; empty input
                // is ignored, a missing array leaves the hot words unchanged, and malformed JSON
                // is reported rather than thrown.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject data = new JSONObject(s);
                        JSONArray array = data.optJSONArray("hot_search_words");
                        if (array == null) return;
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // getString throws JSONException for a non-string entry, which aborts
                            // the whole update so a partial list is never shown.
                            list.add(array.getString(i));
                        }
                        titleHelper.updateHotSearchWords(list);
                    } catch (JSONException e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                }
            }
        });
        // A new-game config event only refreshes the title's red point; the Boolean value itself
        // is not read.
        BikeHelper.INSTANCE.observe("new_game_config", this, (Boolean configEnable) -> onConfigUpdated(configEnable));
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24377)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24377);
            return;
        }
        ThunderUtil.canTrace(24377);
        super.setupToolbar();
    }

    @Override
    public void onStop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24376)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24376);
            return;
        }
        ThunderUtil.canTrace(24376);
        super.onStop();
        if (titleHelper != null) {
            titleHelper.dismissMorePopUp();
        }
    }

    @Override
    protected void onFragmentResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24380)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24380);
            return;
        }
        ThunderUtil.canTrace(24380);
        super.onFragmentResume();
        // Re-runs server-change detection, recommend refresh, new-style binding and the auto-topic
        // check each time the fragment comes back into view.
        updateOnVisibilityChange();

        if (titleHelper != null) {
            titleHelper.loadHotSearchWords();
        }
        if (recommendHelper != null) {
            // Posted to ll_main_bar so the offset is measured after layout; calcRecommendOffset
            // reads on-screen positions that are not valid before then.
            findViewById(R.id.ll_main_bar).post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24651)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24651);
                        return;
                    }
                    ThunderUtil.canTrace(24651);
                    if (recommendHelper != null) {
                        recommendHelper.setOffset(calcRecommendOffset());
                    }
                }
            });
        }
        if (productTabHelper != null && mainTabHelper != null) {
            // The 50 ms delay lets the main tab bar settle before the product tab is marked
            // active; onFragmentPause posts the matching refresh with false.
            mainTabHelper.mView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24443)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24443);
                        return;
                    }
                    ThunderUtil.canTrace(24443);
                    if (mProductFactory.isXyq()) {
                        productTabHelper.refreshTab(true);
                    }
                }
            }, 50L);
        }
        if (titleHelper != null) {
            titleHelper.startFlipping2();
        }
        mProductFactory.getAiAssistant().refresh();
        // Posted so the sticky offset is measured from the bar's laid-out position.
        scrollerLayout.post(() -> updateStickyOffsetOnResume());
    }

    @Override
    protected void onFragmentPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24381)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24381);
            return;
        }
        ThunderUtil.canTrace(24381);
        super.onFragmentPause();
        if (titleHelper != null) {
            titleHelper.stopFlipping2();
        }
        if (productTabHelper != null && mainTabHelper != null) {
            mainTabHelper.mView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24361)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24361);
                        return;
                    }
                    ThunderUtil.canTrace(24361);
                    if (mProductFactory.isXyq()) {
                        productTabHelper.refreshTab(false);
                    }
                }
            }, 50L);
        }
    }

    @Override
    public void onTabSelected(String key, int reselectCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{key, Integer.valueOf(reselectCount)}, argTypes, this, thunder, false, 24393)) {
                ThunderUtil.dropVoid(new Object[]{key, Integer.valueOf(reselectCount)}, argTypes, this, thunder, false, 24393);
                return;
            }
        }
        ThunderUtil.canTrace(24393);
        if (mainTabHelper == null || productTabHelper == null) {
            return;
        }
        // Scroll to top happens only when the home tab is chosen while already current and
        // TabSelectionController reports a user selection; switching from another tab just records
        // the key.
        if (key.equals("tab_product_home")) {
            if (Objects.equals(currentTabKey, "tab_product_home")) {
                if (productTabHelper.isUserSelected()) {
                    scrollToTop();
                    EventTracker.getInstance().track(ClickEvent.HOME_TAB_REPEAT);
                }
            }
        }
        // Updated only after both helpers exist; earlier calls return above without recording the
        // key.
        currentTabKey = key;
    }

    @Override
    public void onSwitchSuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24395)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24395);
            return;
        }
        ThunderUtil.canTrace(24395);
        super.onSwitchSuccess();
        if (titleHelper != null) {
            titleHelper.refreshSearchBox();
        }
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24365)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24365);
            return;
        }
        ThunderUtil.canTrace(24365);
        // The scroller is set up first because later header views are added inside its layout.
        setupScroller();
        XyqHomeNewStyleManager manager = XyqHomeNewStyleManager.INSTANCE;
        // The personalized-module answer is cached in newStyleEnabled so onAdvertiseUpdate can
        // detect when it changes.
        boolean newStyleEnabled2 = manager.isPersonalizedModuleShown(mProductFactory);
        newStyleEnabled = newStyleEnabled2;
        if (newStyleEnabled2) {
            findViewById(R.id.layout_home_new_top_image).setVisibility(View.VISIBLE);
            manager.bindTopBanner((AdvertiseBanner) findViewById(R.id.xyq_home_new_top_image), mProductFactory);
        } else {
            findViewById(R.id.layout_home_new_top_image).setVisibility(View.GONE);
        }
        LinearLayout header = (LinearLayout) findViewById(R.id.container_header_view);
        // Removing all children first lets initView be called again from onAdvertiseUpdate without
        // duplicating header sections.
        header.removeAllViews();
        View topBannerLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_top_banner, header, false);
        if (newStyleEnabled2) {
            // New style uses a manager-bound entrance holder; otherwise the default entrance
            // layout is used.
            scrollEntranceHolder = ScrollHomeEntranceViewHolder.create(header, mProductFactory);
            manager.bindScrollHomeEntrance(mProductFactory, scrollEntranceHolder);
        } else {
            scrollEntranceHolder = ScrollHomeEntranceViewHolder.createDefault(header, mProductFactory);
        }
        circleEntranceHolder = CbgCircleEntranceViewHolder.create(header, mProductFactory);
        announcementHolder = MainHomeAnnouncementViewHolder.createWithProductInfo(header, mProductFactory);
        View headlineLayout2 = LayoutInflater.from(getContext()).inflate(R.layout.xyq_fragment_main_home_headline, header, false);
        todayTopicView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_today_topic, header, false);
        // Despite its local name this is a FrameLayout; it becomes newStyleContainer, filled later
        // by bindNewStyle.
        FrameLayout linearLayout = new FrameLayout(header.getContext());
        newStyleContainer = linearLayout;
        autoTopicView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_fragment_main_home_auto_topic, header, false);
        goldHallBannerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_gold_hall_banner, header, false);
        // Views are added in a fixed top-to-bottom order: top banner, optional spacer,
        // announcement, scroll entrance, circle entrance, headline, today topic, gold hall banner,
        // new-style container and auto topics.
        header.addView(topBannerLayout);
        if (newStyleEnabled2) {
            // In new style a blank spacer as tall as status bar plus navigation bar is inserted,
            // with -1 meaning match parent width.
            header.addView(new View(getContext()),
                    new LinearLayout.LayoutParams(-1, ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.getNavigationBarHeight(getActivity())));
        }
        header.addView(announcementHolder.mView);
        header.addView(scrollEntranceHolder.mView);
        header.addView(circleEntranceHolder.mView);
        header.addView(headlineLayout2);
        header.addView(todayTopicView);
        header.addView(goldHallBannerView);
        // -1 and -2 are match parent width and wrap content height, so the container sizes to
        // whatever bindNewStyle puts in it.
        header.addView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
        header.addView(autoTopicView);
        topBannerHelper = new TopBannerViewHelper(topBannerLayout, mProductFactory);
        // The old top banner is hidden in new style, where the manager-bound top image shown above
        // replaces it.
        topBannerHelper.setHidden(newStyleEnabled2);
        todayTopicHelper = new TodayTopicViewHelper(todayTopicView, mProductFactory);
        goldHallBanner = (AdvertiseBanner) goldHallBannerView.findViewById(R.id.banner_gold_hall);
        // Rect arguments are left, top, right, bottom, so the bottom edge is set to the navigation
        // bar height, not a screen coordinate.
        Rect rect = new Rect(0, ScreenUtils.getStatusBarHeight(getContext()), ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getNavigationBarHeight(getActivity()));
        goldHallRect = rect;
        goldHallBanner.setExposureCoverArea(rect);
        // headlineLayout is refreshed on each rebuild, which is why onAdvertiseUpdate recreates
        // the headline holder afterwards.
        headlineLayout = headlineLayout2.findViewById(R.id.ll_headline_layout);
        autoTopicGrid = (GridView) autoTopicView.findViewById(R.id.grid_auto_topic);
        setupAutoTopicAdapter();
        autoTopicView.findViewById(R.id.show_more_topic).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24595)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 24595);
                        return;
                    }
                }
                ThunderUtil.canTrace(24595);
                // Reports the click before opening the topic aggregation screen with the "main"
                // source.
                ClickEvent.report(v);
                AutoTopicAggregationActivity.Companion.start(XyqMainHomeFragment.this.getContext(), "main");
            }
        });
        // The shopping cart entry is hidden for channels where isTypeFive is true; otherwise it
        // tracks the click and opens the cart only after a login succeeds.
        if (ChannelConfig.getInstance().isTypeFive()) {
            findViewById(R.id.cart_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
            findViewById(R.id.cart_view).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24631)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 24631);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24631);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.SHOP_CART_CLICK);
                    LoginManager.ensureLoggedIn(XyqMainHomeFragment.this.getContext(), new LoginListener() {
                        public static Thunder thunder;

                        @Override
                        public void onLoginSuccess() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24649)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24649);
                                return;
                            }
                            ThunderUtil.canTrace(24649);
                            // Traffic info is passed before opening so the cart page receives the
                            // "f_shopcart" source.
                            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(XyqMainHomeFragment.this.getContext(), "f_shopcart");
                            CartFragment.open(XyqMainHomeFragment.this.getContext());
                        }
                    });
                }
            });
        }
        // Recording the server id here means a rebuild does not count as a server change in
        // updateOnVisibilityChange.
        serverId = mProductFactory.getServerInfoStore().getServerId();
    }

    private void setupAutoTopicAdapter() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24370)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24370);
            return;
        }
        ThunderUtil.canTrace(24370);
        autoTopicAdapter = new AutoTopicAdapter(getActivity());
        // A fresh adapter is made on every rebuild because autoTopicGrid belongs to the newly
        // inflated view.
        autoTopicGrid.setAdapter(autoTopicAdapter);
    }

    public void updateAutoTopicVisibility(Server server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, argTypes, this, thunder, false, 24384)) {
                ThunderUtil.dropVoid(new Object[]{server}, argTypes, this, thunder, false, 24384);
                return;
            }
        }
        ThunderUtil.canTrace(24384);
        // A null argument falls back to the store's selected server, which is how loadAutoTopics
        // calls it.
        if (server == null) {
            server = mProductFactory.getServerInfoStore().getSelectedServer();
        }
        if (ServerListBase.checkEmptyServer(server)) {
            autoTopicView.setVisibility(View.GONE);
        } else {
            autoTopicView.setVisibility(View.VISIBLE);
        }
    }

    private void loadGoldHallBanner() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24369)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24369);
            return;
        }
        ThunderUtil.canTrace(24369);
        // Captured once so every advert in this pass is filtered with the same switch value.
        final boolean reco = AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled();
        List<Advertise> ads = CollectionUtils.filter(mProductFactory.getConfigLoaderCompat().getHomeGoldHalls(),
                ad -> isAdVisible(reco, ad));
        // Guards a null result from the filter so the size checks below never see null.
        if (ads == null) {
            ads = new ArrayList<>();
        }
        // When both cached and fresh lists are empty the comparison is skipped and the banner is
        // hidden below; otherwise an unchanged list returns early, leaving the running banner
        // untouched, and a changed list replaces the cache.
        if (goldHallAds.size() > 0 || ads.size() > 0) {
            if (AdHelper.isAdListChanged(goldHallAds, ads)) {
                goldHallAds.clear();
                goldHallAds.addAll(ads);
            } else {
                return;
            }
        }
        // Hidden also for a fake role, even when adverts exist; the cache above is still updated
        // first.
        if (ads.size() <= 0 || LoginInformation.getInstance().isFakeRole()) {
            goldHallBannerView.setVisibility(View.GONE);
            return;
        }
        goldHallBannerView.setVisibility(View.VISIBLE);
        // Binding restarts playback only when the list changed, since unchanged lists returned
        // above.
        goldHallBanner.setBanners(ads, 3);
        goldHallBanner.setImageRadius(8);
        goldHallBanner.setSupportExposure(true);
        goldHallBanner.startPlay();
    }

    private void setupScroller() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24366)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24366);
            return;
        }
        ThunderUtil.canTrace(24366);
        scrollerLayout = (ConsecutiveScrollerLayout) findViewById(R.id.container_consecutive_scroller);
        scrollerLayout.setOnVerticalScrollChangeListener(
                (v, scrollY, oldScrollY, scrollState) -> onVerticalScroll(v, scrollY, oldScrollY, scrollState));
        scrollerLayout.setOnPermanentStickyChangeListener(list -> onStickyChange(list));
        // Posted so ll_main_bar has been laid out before its bottom is read.
        scrollerLayout.post(() -> updateStickyOffset());
    }

    private void onVerticalScroll(View v, int scrollY, int oldScrollY, int scrollState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{v, Integer.valueOf(scrollY), Integer.valueOf(oldScrollY), Integer.valueOf(scrollState)}, argTypes, this, thunder, false, 24408)) {
                ThunderUtil.dropVoid(new Object[]{v, Integer.valueOf(scrollY), Integer.valueOf(oldScrollY), Integer.valueOf(scrollState)}, argTypes, this, thunder, false, 24408);
                return;
            }
        }
        ThunderUtil.canTrace(24408);
        // Exposure tracking is restarted for views inside scrollerLayout on every scroll change,
        // so items scrolled into view get counted.
        ExposureTracker.getInstance().startExposuresFor(getContext(), scrollerLayout);
        // titleHelper is used without a null check, so scroll events must only arrive after
        // onViewCreated created it.
        titleHelper.onScrollChanged(scrollY);
        if (recommendHelper != null) {
            recommendHelper.onScroll(scrollState);
        }
    }

    private void onStickyChange(List list) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, argTypes, this, thunder, false, 24407)) {
                ThunderUtil.dropVoid(new Object[]{list}, argTypes, this, thunder, false, 24407);
                return;
            }
        }
        ThunderUtil.canTrace(24407);
        // A non-empty list means some view is stuck under the bar, which is passed on as fixed
        // tabs; the recommend helper is told it is loading only while nothing is stuck.
        boolean hideTabBar = !CollectionUtils.isEmpty(list);
        updateTabBarVisibility(hideTabBar);
        if (recommendHelper != null) {
            recommendHelper.setLoading(!hideTabBar);
        }
    }

    private void updateStickyOffset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24406)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24406);
            return;
        }
        ThunderUtil.canTrace(24406);
        View mainBar = findViewById(R.id.ll_main_bar);
        Rect rect = new Rect();
        // Sticky views stop at the bar's bottom edge in window coordinates; for example a bar
        // ending at 220 px makes stuck views pin at 220 px.
        mainBar.getGlobalVisibleRect(rect);
        scrollerLayout.setStickyOffset(rect.bottom);
    }

    private void updateStickyOffsetOnResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24398)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24398);
            return;
        }
        ThunderUtil.canTrace(24398);
        View mainBar = findViewById(R.id.ll_main_bar);
        Rect rect = new Rect();
        // Same measurement as updateStickyOffset, run after resume because the bar position may
        // have changed while hidden.
        mainBar.getGlobalVisibleRect(rect);
        scrollerLayout.setStickyOffset(rect.bottom);
    }

    // Height in dp of the two-column topic grid: tallest item per row plus 2dp between rows.
    private float calculateTopicsHeight(List<TopicInfo> list) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, argTypes, this, thunder, false, 24386)) {
                return (Float) ThunderUtil.drop(new Object[]{list}, argTypes, this, thunder, false, 24386);
            }
        }
        ThunderUtil.canTrace(24386);
        // Only even indexes start a row, pairing item i with item i+1. Example: heights 100, 152,
        // 130 give rows max(100,152)=152 and 130, total 282, rows 2, result 282+2=284.
        float total = 0.0F;
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                float rowHeight = getTopicItemHeight(list.get(i));
                int next = i + 1;
                if (next <= list.size() - 1) {
                    rowHeight = Math.max(rowHeight, getTopicItemHeight(list.get(next)));
                }
                total += rowHeight;
            }
        }
        // Rows round up, so an odd count adds a row for the last single item; an empty list gives
        // 0.
        int remainder = list.size() % 2;
        int rows = list.size() / 2;
        if (remainder != 0) {
            rows++;
        }
        return rows > 1 ? total + (rows - 1) * 2.0F : total;
    }

    // Item height in dp, depending on whether the topic shows a hooked equip and its highlights.
    public static float getTopicItemHeight(TopicInfo info) {
        float height;
        // A hooked topic with a null equip or without highlights falls back to the 130 height; 152
        // applies only with at least one highlight row.
        if (info.has_hook) {
            Equip hookEquip = info.hook_equip;
            if (hookEquip != null) {
                String[][] highlight = hookEquip.highlight;
                if (highlight != null && highlight.length > 0) {
                    return 152.0F;
                }
            }
            height = 130.0F;
        } else {
            height = 100.0F;
        }
        return height;
    }

    private void startGuideTour() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24374)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24374);
            return;
        }
        ThunderUtil.canTrace(24374);
        // Guide preconditions: not for isTypeFive channels, only while the home tab is current in
        // a HomeActivity, only when visible, no tour already pending, and the product unchanged
        // since the view was created.
        if (ChannelConfig.getInstance().isTypeFive()) {
            return;
        }
        if (getActivity() instanceof HomeActivity && !"tab_product_home".equals(((HomeActivity) getActivity()).getCurrentTabKey())) {
            return;
        }
        if (!getUserVisibleHint() || topicLoading || savedServerKey == null || !savedServerKey.equals(mProductFactory.getProductKey())) {
            return;
        }
        List<GuidePage> pages = buildGuideSteps();
        // With no steps the intercept touch view is hidden on the home tab so touches are not left
        // blocked.
        if (CollectionUtils.isEmpty(pages)) {
            if ((getActivity() instanceof HomeActivity) && "tab_product_home".equals(((HomeActivity) getActivity()).getCurrentTabKey())) {
                ((HomeActivity) getActivity()).hideInterceptTouchView();
                return;
            }
            return;
        }
        // Set before enqueueing so a second call cannot queue a duplicate tour; onStepChanged
        // clears it.
        topicLoading = true;
        Guide.Companion.ofFragment(this, builder -> showGuideTour(pages, builder)).enqueue();
    }

    private List<GuidePage> buildGuideSteps() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24375)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24375);
        }
        ThunderUtil.canTrace(24375);
        List<GuidePage> pageList = new ArrayList<>();
        if (GuideTipsView.isEligibleForGuide(mProductFactory)) {
            // When the all-kind step applies but its anchor view is absent, null is returned
            // instead of a list with only the change-game step.
            if (findViewById(R.id.layout_home_deluxe_products) == null) {
                return null;
            }
            // The all-kind step is added first, matching its "(1/2)" counter; the change-game step
            // follows with "(2/2)".
            pageList.add(GuidePage.Factory.create(page -> buildAllKindStep(page)));
        }
        if (GuideTipsView.isGuideSettingOff()) {
            pageList.add(GuidePage.Factory.create(page -> buildChangeGameStep(page)));
        }
        return pageList;
    }

    private Unit buildAllKindStep(GuidePage page) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{GuidePage.class};
            if (ThunderUtil.canDrop(new Object[]{page}, argTypes, this, thunder, false, 24401)) {
                return (Unit) ThunderUtil.drop(new Object[]{page}, argTypes, this, thunder, false, 24401);
            }
        }
        ThunderUtil.canTrace(24401);
        // The tag lets onFinish record that this step has been seen.
        page.setTag("all_kind");
        page.addHighlightedConfigs(HighlightConfig.Factory.create(builder -> setupAllKindGuide(page, builder)));
        return null;
    }

    private Unit setupAllKindGuide(GuidePage page, HighlightConfig.Builder builder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{GuidePage.class, HighlightConfig.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{page, builder}, argTypes, this, thunder, false, 24402)) {
                return (Unit) ThunderUtil.drop(new Object[]{page, builder}, argTypes, this, thunder, false, 24402);
            }
        }
        ThunderUtil.canTrace(24402);
        builder.setShape(Shape.CIRCLE);
        // Location tracking keeps the highlight following the anchor view if it moves.
        builder.setTrackLocation(true);
        builder.setView(findViewById(R.id.layout_home_deluxe_products));
        GuideTipsView tips = new GuideTipsView(page) {
            public static Thunder thunder;

            @Override
            public void onLayout(@NonNull GuideLayoutInfo.Params params, @NonNull ViewGroup viewGroup, @NonNull View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{params, viewGroup, view}, argTypes, this, thunder, false, 24564)) {
                        ThunderUtil.dropVoid(new Object[]{params, viewGroup, view}, argTypes, this, thunder, false, 24564);
                        return;
                    }
                }
                ThunderUtil.canTrace(24564);
                if (viewGroup.getContext() != null) {
                    // Shifts the tips horizontally to the anchor width minus 20 dp; for example a
                    // 300 px anchor at density 3 gives 300 - 60 = 240 px.
                    params.setOffsetX(params.getAnchorWidth() - DisplayUtil.dp2px(viewGroup.getContext(), 20.0F));
                }
            }
        };
        // When the change-game step will not follow, this is the only step, so the next button is
        // hidden and the page closes after 5000 ms.
        if (!GuideTipsView.isGuideSettingOff()) {
            tips.setShowNextStep(false);
            page.setDuration(5000L);
        }
        tips.setTitle(GuideTipsView.getGuideHint(mProductFactory));
        tips.setButtonText("下一步(1/2)");
        builder.setExtra(tips);
        return null;
    }

    private Unit buildChangeGameStep(GuidePage page) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{GuidePage.class};
            if (ThunderUtil.canDrop(new Object[]{page}, argTypes, this, thunder, false, 24399)) {
                return (Unit) ThunderUtil.drop(new Object[]{page}, argTypes, this, thunder, false, 24399);
            }
        }
        ThunderUtil.canTrace(24399);
        page.setTag("change_game");
        page.addHighlightedConfigs(HighlightConfig.Factory.create(builder -> setupChangeGameGuide(page, builder)));
        return null;
    }

    private Unit setupChangeGameGuide(GuidePage page, HighlightConfig.Builder builder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{GuidePage.class, HighlightConfig.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{page, builder}, argTypes, this, thunder, false, 24400)) {
                return (Unit) ThunderUtil.drop(new Object[]{page, builder}, argTypes, this, thunder, false, 24400);
            }
        }
        ThunderUtil.canTrace(24400);
        builder.setShape(Shape.CIRCLE);
        // The change-game step highlights the game logo in the title bar.
        builder.setView(titleHelper.getGameLogoView());
        GuideTipsView tips = new GuideTipsView(page) {
            public static Thunder thunder;

            @Override
            public void onLayout(@NonNull GuideLayoutInfo.Params params, @NonNull ViewGroup viewGroup, @NonNull View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{GuideLayoutInfo.Params.class, ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{params, viewGroup, view}, argTypes, this, thunder, false, 24693)) {
                        ThunderUtil.dropVoid(new Object[]{params, viewGroup, view}, argTypes, this, thunder, false, 24693);
                        return;
                    }
                }
                ThunderUtil.canTrace(24693);
                params.setOffsetX(params.getAnchorWidth() - DisplayUtil.dp2px(XyqMainHomeFragment.this.mActivity, 20.0F));
            }
        };
        // When no all-kind step came before, this step stands alone and closes itself after 5000
        // ms.
        if (!GuideTipsView.isEligibleForGuide(mProductFactory)) {
            tips.setShowNextStep(false);
            page.setDuration(5000L);
        }
        tips.setTitle("点击此处切换游戏");
        tips.setButtonText("我知道了(2/2)");
        builder.setExtra(tips);
        return null;
    }

    private Unit showGuideTour(List<GuidePage> pageList, Guide.Builder builder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, Guide.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{pageList, builder}, argTypes, this, thunder, false, 24403)) {
                return (Unit) ThunderUtil.drop(new Object[]{pageList, builder}, argTypes, this, thunder, false, 24403);
            }
        }
        ThunderUtil.canTrace(24403);
        builder.addPageList(pageList);
        builder.setListener(new GuideObserverAdapter() {
            public static Thunder thunder;

            @Override
            public void onStart() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24222)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24222);
                    return;
                }
                ThunderUtil.canTrace(24222);
                // The start event is tracked only when both steps are present.
                if (pageList.size() == 2) {
                    EventTracker.getInstance().track(ClickEvent.GUIDE_TOUR_START);
                }
            }

            @Override
            public void onStepChanged(GuideController guide, boolean isForward) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{GuideController.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{guide, Boolean.valueOf(isForward)}, argTypes, this, thunder, false, 24223)) {
                        ThunderUtil.dropVoid(new Object[]{guide, Boolean.valueOf(isForward)}, argTypes, this, thunder, false, 24223);
                        return;
                    }
                }
                ThunderUtil.canTrace(24223);
                // Any step change releases the tour flag, removes the touch interceptor on the
                // home tab and runs the entrance refresh that was skipped while the tour was
                // pending.
                topicLoading = false;
                if ((getActivity() instanceof HomeActivity) && "tab_product_home".equals(((HomeActivity) getActivity()).getCurrentTabKey())) {
                    ((HomeActivity) XyqMainHomeFragment.this.getActivity()).hideInterceptTouchView();
                }
                if (scrollEntranceHolder != null) {
                    scrollEntranceHolder.refresh();
                }
            }

            @Override
            public void onFinish(GuidePage page) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{GuidePage.class};
                    if (ThunderUtil.canDrop(new Object[]{page}, argTypes, this, thunder, false, 24221)) {
                        ThunderUtil.dropVoid(new Object[]{page}, argTypes, this, thunder, false, 24221);
                        return;
                    }
                }
                ThunderUtil.canTrace(24221);
                // Each finished step persists its own shown flag, keyed by the tag set when the
                // step was built.
                if ("change_game".equals(page.getTag())) {
                    AppSettings.getInstance().hasChangeGameGuideTipsShown.setValue(Boolean.TRUE);
                }
                if ("all_kind".equals(page.getTag())) {
                    XyqMainHomeFragment.this.mProductFactory.getServerInfoStore().hasShownGameFragmentAllKindGuideTip.setValue(Boolean.TRUE);
                }
            }
        });
        return null;
    }

    private void updateTabBarVisibility(boolean fixedTabs) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(fixedTabs)}, argTypes, this, thunder, false, 24367)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(fixedTabs)}, argTypes, this, thunder, false, 24367);
                return;
            }
        }
        ThunderUtil.canTrace(24367);
        // Without a main tab helper nothing is updated; the product helper is re-linked each time
        // before reporting whether tabs are fixed.
        if (mainTabHelper == null) {
            return;
        }
        productTabHelper.setTabHelper(mainTabHelper);
        productTabHelper.onTabSelected(getUserVisibleHint(), fixedTabs);
    }

    public void scrollToTop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24368)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24368);
            return;
        }
        ThunderUtil.canTrace(24368);
        // Scrolls the consecutive scroller to its origin, which brings the header and sticky pager
        // back to the start.
        scrollerLayout.scrollTo(0, 0);
    }

    private void registerReceivers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24378)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24378);
            return;
        }
        ThunderUtil.canTrace(24378);
        // Listens for login invalidation, collection changes, entering the collection page and the
        // personalized recommend switch; these same actions are handled in eventReceiver.
        LocalBroadcastUtil.registerReceivers(getContext(), eventReceiver, ActionBroadcasts.loginStatusInvalidAction, "local.collect_changed", "local.enter_collect_page", "local.personalized_recommend_switch");
        if (mProductFactory != null) {
            // Registers this fragment with the cache source; onDestroyView does not remove this
            // listener.
            mProductFactory.getCacheSource().addListener(this);
        }
    }

    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 24640)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 24640);
                    return;
                }
            }
            ThunderUtil.canTrace(24640);
            String action = intent.getAction();
            // Entering the collection page clears the collect-changed flag; login invalidation or
            // the recommend switch also reload the recommend pager; any other registered action
            // only resets flags and refreshes.
            if (action.equals("local.enter_collect_page")) {
                XyqMainHomeFragment.this.mProductFactory.getCacheSource().setCollectChanged(false);
            } else if (action.equals(ActionBroadcasts.loginStatusInvalidAction) || action.equals("local.personalized_recommend_switch")) {
                // Resetting both flags makes updateOnVisibilityChange reload auto topics and
                // rebind the new-style block.
                autoTopicChecked = false;
                newStyleBound = false;
                loadRecommendView();
                updateOnVisibilityChange();
            } else {
                autoTopicChecked = false;
                newStyleBound = false;
                updateOnVisibilityChange();
            }
        }
    };

    private void updateOnVisibilityChange() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24382)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24382);
            return;
        }
        ThunderUtil.canTrace(24382);
        // Only runs for the xyq product; a null factory would pass this check and fail on the next
        // line.
        if (mProductFactory != null && !mProductFactory.isXyq()) {
            return;
        }
        // A server switch is broadcast through BikeHelper and forces auto topics to reload for the
        // new server id.
        if (serverId != mProductFactory.getServerInfoStore().getServerId()) {
            BikeHelper.INSTANCE.sendEmpty("key_xyq_server_change");
            autoTopicChecked = false;
            serverId = mProductFactory.getServerInfoStore().getServerId();
        }
        // The recommend pager is refreshed on every call, even when the fragment is hidden.
        refreshRecommend();
        // Server name and new-style block are only updated while visible and resumed.
        if (getUserVisibleHint() && isResumed()) {
            titleHelper.updateServerName(null);
            bindNewStyle();
        }
        // Auto topics and the circle entrance request with true happen once per check while
        // visible; otherwise the circle entrance is asked with false.
        if (getUserVisibleHint() && !autoTopicChecked && isResumed()) {
            if (circleEntranceHolder != null) {
                circleEntranceHolder.requestCircleEntrance(true);
            }
            if (!autoTopicChecked) {
                loadAutoTopics();
            }
        } else if (circleEntranceHolder != null) {
            circleEntranceHolder.requestCircleEntrance(false);
        }
    }

    private void bindNewStyle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24383)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24383);
            return;
        }
        ThunderUtil.canTrace(24383);
        // Binds at most once until a broadcast, server change or style change resets
        // newStyleBound.
        if (newStyleBound) {
            return;
        }
        XyqHomeNewStyleManager.INSTANCE.loadMiddleRecommendBusiness(mProductFactory, newStyleContainer);
        newStyleBound = true;
    }

    private void loadAutoTopics() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24385)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24385);
            return;
        }
        ThunderUtil.canTrace(24385);
        // With the feature off or no logged-in role, the section is hidden and marked checked, so
        // no request is retried until the flag is reset.
        if (!mProductFactory.getFeatureConfig().autoTopicSwitch.isEnabled()) {
            autoTopicChecked = true;
            autoTopicView.setVisibility(View.GONE);
            return;
        }
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            autoTopicView.setVisibility(View.GONE);
            autoTopicChecked = true;
            return;
        }
        Map<String, String> reqData = new HashMap<>();
        // "support_new_format" is sent only when the product config switch is open; the server id
        // always goes with the request.
        if (getProductFactory().getProductConfig().autoTopicNewFormatSwitch.isOpen()) {
            reqData.put("support_new_format", "1");
        }
        reqData.put("serverid", String.valueOf(mProductFactory.getServerInfoStore().getServerId()));
        mProductFactory.getNetworkClient().request("query.py?act=auto_topic_list_v2", reqData,
                new BaseHttpCallback(getContext(), false) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 24701)) {
                                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 24701);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24701);
                        try {
                            LogHelper.w("res--->" + result);
                            List datas = JsonBundleUtils.parseList(result.getString("topic_info"), TopicInfo[].class);
                            // A missing or empty list hides the section but still marks it checked
                            // below, so an empty result is not re-requested on every resume.
                            if (datas == null || datas.size() <= 0) {
                                autoTopicView.setVisibility(View.GONE);
                            } else {
                                autoTopicView.setVisibility(View.VISIBLE);
                                // Capped at 8 topics, which fills four two-column rows.
                                if (datas.size() > 8) {
                                    datas = datas.subList(0, 8);
                                }
                                autoTopicAdapter.setDatas(datas);
                                autoTopicAdapter.notifyDataSetChanged();
                                // The grid is given an explicit height because its rows vary in
                                // size; for example 8 plain topics give 4 rows of 100 dp plus 3
                                // gaps of 2 dp, 406 dp in all.
                                float height = calculateTopicsHeight(datas);
                                if (height > 0.0f) {
                                    autoTopicGrid.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), height)));
                                }
                                // Rechecks the selected server so an empty server still hides the
                                // section after data arrives.
                                updateAutoTopicVisibility(null);
                            }
                            autoTopicChecked = true;
                        } catch (Exception exc) {
                            MainThreadErrorCatcher.reportException(exc);
                            autoTopicView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onError(ApiResponse response) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 24702)) {
                                ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 24702);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24702);
                        autoTopicView.setVisibility(View.GONE);
                    }
                });
    }

    private void refreshContent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24387)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24387);
            return;
        }
        ThunderUtil.canTrace(24387);
        // Shared refresh used by refreshAfterShow; onAdvertiseUpdate runs the same three steps
        // inline.
        refreshAllBanners();
        if (!topicLoading && scrollEntranceHolder != null) {
            scrollEntranceHolder.refresh();
        }
        if (recommendHelper != null && !recommendHelper.isReady()) {
            loadRecommendView();
        }
    }

    private void refreshRecommend() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24388)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24388);
            return;
        }
        ThunderUtil.canTrace(24388);
        // The first call creates the pager through loadRecommendView; later calls only refresh the
        // existing helper.
        if (recommendHelper == null) {
            loadRecommendView();
        } else {
            recommendHelper.refresh(false);
        }
    }

    private void refreshAllBanners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24390)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24390);
            return;
        }
        ThunderUtil.canTrace(24390);
        // Refreshes float, top, today-topic and gold hall banners in that order; each skips work
        // when its data or holder is absent.
        refreshFloatBanner();
        if (topBannerHelper != null) {
            topBannerHelper.updateBanners();
        }
        if (todayTopicHelper != null) {
            todayTopicHelper.updateTopics();
        }
        loadGoldHallBanner();
    }

    private void refreshAfterShow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24404)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24404);
            return;
        }
        ThunderUtil.canTrace(24404);
        // Skipped when the fragment has detached before the posted call runs.
        if (isFragmentDetach()) {
            return;
        }
        refreshContent();
        if (titleHelper != null) {
            titleHelper.refreshSearchBox();
        }
    }

    private void refreshFloatBanner() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24371)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24371);
            return;
        }
        ThunderUtil.canTrace(24371);
        if (floatBannerView == null) {
            return;
        }
        Advertise ad = mProductFactory.getConfigLoaderCompat().getFloatAdvertise();
        // The exposure target is updated on every call, even when the advert is unchanged and
        // binding is skipped below.
        ExposureTracker.getInstance().setExposureTarget(floatBannerView, ad);
        // An unchanged advert keeps the existing binding; a first call or a changed advert
        // rebinds, and a null advert hides the view.
        if (floatBannerAd != null && !AdHelper.isAdChanged(floatBannerAd, ad)) {
            return;
        }
        floatBannerAd = ad;
        // The click listener launches the advert captured here, not whatever floatBannerAd holds
        // later.
        final Advertise finalAd = ad;
        if (ad != null) {
            floatBannerView.setVisibility(View.VISIBLE);
            AdHelper.bindAdTag(floatBannerView, ad);
            AdHelper.bindAdView(floatBannerView, ad);
            floatBannerView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24647)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 24647);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24647);
                    AdLauncher.getInstance().launch(XyqMainHomeFragment.this.getContext(), finalAd);
                }
            });
            ExposureTracker tracker = ExposureTracker.getInstance();
            // Exposures for the banner's parent are stopped after rebinding the view.
            tracker.stopExposuresFor(getContext(), (View) floatBannerView.getParent());
            return;
        }
        floatBannerView.setVisibility(View.GONE);
    }

    private void loadRecommendView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24389)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24389);
            return;
        }
        ThunderUtil.canTrace(24389);
        // Nothing loads without an account; recommendLoading then stays false so a later call can
        // retry.
        if (!LoginInformation.getInstance().hasUrsAccount()) {
            return;
        }
        if (recommendLoading) {
            return;
        }
        recommendLoading = true;
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager_xyq_main_home);
        TabLayout layout = (TabLayout) findViewById(R.id.tab_layout_xyq_main_home);
        // Pager and tabs stay hidden until the helper reports ready, so a half-loaded pager is
        // never shown.
        pager.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        if (recommendHelper == null) {
            recommendHelper = XyqMainHomeRecommendViewHelper.Companion.create(layout, pager, mProductFactory);
        }
        recommendHelper.setOnReadyCallback(() -> showRecommendTabs(layout, pager));
        // Clears the loading guard after 3000 ms even if the ready callback never fires, letting a
        // later call try again.
        ThreadUtils.getMainHandler().postDelayed(() -> resetRecommendLoading(), 3000L);
    }

    private void resetRecommendLoading() {
        recommendLoading = false;
    }

    private Unit showRecommendTabs(TabLayout layout, ViewPager pager) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class, ViewPager.class};
            if (ThunderUtil.canDrop(new Object[]{layout, pager}, argTypes, this, thunder, false, 24396)) {
                return (Unit) ThunderUtil.drop(new Object[]{layout, pager}, argTypes, this, thunder, false, 24396);
            }
        }
        ThunderUtil.canTrace(24396);
        // For other products the tabs stay hidden and recommendLoading is left for the 3000 ms
        // reset to clear.
        if (!mProductFactory.isXyq()) {
            return null;
        }
        layout.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        // The offset is computed after layout, once the newly visible tabs have been measured.
        findViewById(R.id.ll_main_bar).post(() -> refreshRecommendOffset());
        recommendLoading = false;
        return null;
    }

    private void refreshRecommendOffset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24397)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24397);
            return;
        }
        ThunderUtil.canTrace(24397);
        // recommendHelper is assumed non-null here because this only runs from its ready callback.
        recommendHelper.setOffset(calcRecommendOffset());
    }

    /**
     * Returns the gap between the bottom of ll_main_bar on screen and the activity's tab container
     * top. For example, a tab container top of 1800 and a bar bottom of 220 give 1580. Returns 0
     * when the fragment is not in a HomeActivity.
     */
    public int calcRecommendOffset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24391)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24391)).intValue();
        }
        ThunderUtil.canTrace(24391);
        View mainBar = findViewById(R.id.ll_main_bar);
        Rect rect = new Rect();
        mainBar.getGlobalVisibleRect(rect);
        if (getActivity() instanceof HomeActivity) {
            // getGlobalVisibleRect fills rect with window coordinates, so both values share one
            // coordinate space.
            return ((HomeActivity) getActivity()).getTabContainerTop() - rect.bottom;
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24379)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24379);
            return;
        }
        ThunderUtil.canTrace(24379);
        super.onDestroyView();
        // Undoes the receiver, banner, tab listener and skin registrations made while the view
        // existed.
        LocalBroadcastUtil.unregisterReceiver2(getContext(), eventReceiver);
        if (topBannerHelper != null) {
            topBannerHelper.releaseBanners();
        }
        if (mainTabHelper != null) {
            mainTabHelper.removeExtraListener(this);
        }
        if (titleHelper != null) {
            titleHelper.unregisterSkinListener();
        }
    }

    private void onSwitchFragment(String tabKey) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tabKey}, argTypes, this, thunder, false, 24405)) {
                ThunderUtil.dropVoid(new Object[]{tabKey}, argTypes, this, thunder, false, 24405);
                return;
            }
        }
        ThunderUtil.canTrace(24405);
        // Only a switch to the home tab with an attached activity tries to start the guide tour;
        // startGuideTour applies its own checks.
        if ("tab_product_home".equals(tabKey)) {
            if (getActivity() == null) {
                return;
            }
            startGuideTour();
        }
    }

    private void onConfigUpdated(Boolean enable) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{enable}, argTypes, this, thunder, false, 24409)) {
                ThunderUtil.dropVoid(new Object[]{enable}, argTypes, this, thunder, false, 24409);
                return;
            }
        }
        ThunderUtil.canTrace(24409);
        titleHelper.updateNewGameRedPoint();
    }

    @Override
    protected void onViewReady() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24372)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24372);
            return;
        }
        ThunderUtil.canTrace(24372);
        // Subscribed when the view is ready, scoped to this fragment, so tab switch events reach
        // onSwitchFragment while it is alive.
        BikeHelper.INSTANCE.observe("key_switch_fragment_event", this, (String tabKey) -> onSwitchFragment(tabKey));
    }

    @Override
    public void onProviderChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24373)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24373);
            return;
        }
        ThunderUtil.canTrace(24373);
        super.onProviderChanged();
        // Posted to the main handler so the refresh runs after the current message, once the base
        // class has finished handling the provider change.
        ThreadUtils.getMainHandler().post(() -> refreshAfterShow());
    }

    @Override
    public void onClick(View view) {}
}
