/*
 * Builds and keeps current a scrolling home screen. A NestedParentRecyclerView, driven by a
 * FlowListHelper, holds a fixed stack of header views (top banner, announcement, entrances,
 * headline, today topic, gold-hall banner, role config, personalized block, hot-topic grid) and a
 * game-recommend footer that scrolls as a nested list. onViewCreated wires everything through
 * initViews. The content is then refreshed from several entry points: refreshHomeContent (on
 * resume, when shown to the user, and on broadcasts), refreshBanners (on user or advertise
 * updates) and refreshHomeAll (on data refresh). Mutable flags such as autoTopicLoaded,
 * personalizedChecked, recommendPending and recommendLoading stop repeated requests and repeated
 * guide runs between these paths. A two-step highlight guide starts from the switch-fragment
 * event.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.FeatureSwitch;
import com.netease.cbg.fragments.BaseHomeFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.guideView.Shape;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.ActivityHelper;
import com.netease.cbg.viewholder.CbgCircleEntranceViewHolder;
import com.netease.cbg.viewholder.MainTabHelper;
import com.netease.cbg.viewholder.PersonalizedViewHolder;
import com.netease.cbg.viewholder.common.HeadlineViewHolder;
import com.netease.cbg.viewholder.common.MainHomeAnnouncementViewHolder;
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbg.widget.nestedscroll.NestedParentRecyclerView;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.widget.flowlist.FlowListHelper;
import com.netease.loginapi.aq2;
import com.netease.loginapi.aq3;
import com.netease.loginapi.bm1;
import com.netease.loginapi.c60;
import com.netease.loginapi.d72;
import com.netease.loginapi.ef3;
import com.netease.loginapi.il1;
import com.netease.loginapi.iv;
import com.netease.loginapi.iz1;
import com.netease.loginapi.jz0;
import com.netease.loginapi.ki3;
import com.netease.loginapi.kj1;
import com.netease.loginapi.li0;
import com.netease.loginapi.lt;
import com.netease.loginapi.m84;
import com.netease.loginapi.mn;
import com.netease.loginapi.n20;
import com.netease.loginapi.oj1;
import com.netease.loginapi.ow;
import com.netease.loginapi.p11;
import com.netease.loginapi.pa4;
import com.netease.loginapi.pf0;
import com.netease.loginapi.qb;
import com.netease.loginapi.s34;
import com.netease.loginapi.tj1;
import com.netease.loginapi.ve3;
import com.netease.loginapi.x7;
import com.netease.loginapi.yc3;
import com.netease.loginapi.ze3;
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.ServerListBase;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.xyqcbg.adapter.MainHomeEquipAdapter;
import com.netease.xyqcbg.common.EquipNavigator;
import com.netease.xyqcbg.helper.MainHomeTitleHelper;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.TodayTopicViewHelper;
import com.netease.xyqcbg.viewholders.TopBannerViewHelper;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the home list, its header and footer holders, and the flags that decide what each refresh
 * path reloads. It also listens for bottom-tab selection, so that re-selecting the home tab can
 * scroll the list back to the top.
 */
public class XyqMainHomeFragmentNew extends BaseHomeFragment
        implements View.OnClickListener, MainTabHelper.OnTabSelectedListener {
    /**
     * While this static is non-null, every method of this class first asks ThunderUtil.canDrop
     * about its arguments. If canDrop says yes, the result of ThunderUtil.drop or dropVoid is
     * returned and the normal body is skipped. While it is null, every method runs its own body,
     * and the anonymous inner classes follow the same pattern with their own static field.
     */
    public static Thunder thunderHolder;
    private NestedParentRecyclerView recyclerView;
    /**
     * Owns the list binding: header views are added once in initViews in the order they appear on
     * screen, and the game-recommend view is added as a footer by bindGameRecommend.
     */
    private FlowListHelper<Equip> equipFlowList;
    private MainHomeEquipAdapter equipAdapter;

    private ScrollHomeEntranceViewHolder scrollHomeEntranceHolder;
    private CbgCircleEntranceViewHolder circleEntranceHolder;
    private GameFragmentRecommendViewHolder gameRecommendHolder;
    private MainHomeAnnouncementViewHolder announcementHolder;

    private AutoTopicAdapter autoTopicAdapter;

    private TopBannerViewHelper topBannerHelper;
    private AdvertiseBanner goldHallBanner;
    private View goldHallBannerView;
    private View headlineLayout;
    private View personalizedView;
    private View roleUniqueConfigView;
    private PersonalizedViewHolder personalizedHolder;
    private GridView autoTopicGrid;
    private View autoTopicView;

    private TodayTopicViewHelper todayTopicHelper;
    private View todayTopicView;

    /**
     * Last server id this class acted on. It is seeded in initViews, and refreshHomeContent
     * compares it with the current setting to detect a server switch.
     */
    private int serverId;
    /**
     * Set to true after a successful topic load, or when the topic section is switched off. It is
     * reset by a server change and by each handled broadcast except the collect-page one. While it
     * is true, refreshHomeContent skips the whole topics/personalized branch.
     */
    private boolean autoTopicLoaded = false;
    /**
     * Latch for the personalized block. It is set only when the home-module check passes, so the
     * check is retried on every refresh until then. The broadcast receiver clears it to force a
     * recheck.
     */
    private boolean personalizedChecked = false;

    private MainHomeTitleHelper titleHelper;

    private View floatBannerView;
    private Advertise floatBannerAdvertise;

    private MainTabHelper mainTabHelper;
    private String lastTabName; // 记录上一次状态的tab名，用于刷新逻辑
    /**
     * Product id captured in onViewCreated. showGuideIfNeeded runs only while the current product
     * id still equals it.
     */
    private String lastRoleKey;
    /**
     * Built in onViewCreated with the home tab key. onTabSelected reads a(), onScrollPage feeds it
     * d() and c(), and setUserVisibleHint passes visibility to b().
     */
    private ze3 tabScrollHelper;

    /**
     * Set to true just before the guide sequence starts, and cleared only in that sequence's e
     * callback. While it is true, no new guide starts, and refreshHomeAll and onAdvertiseUpdate
     * skip scrollHomeEntranceHolder.refresh. The e callback performs that refresh itself at the
     * end.
     */
    private boolean recommendLoading = false;
    /**
     * Debounce flag for loadGameRecommend. It is set on entry and cleared either by
     * bindGameRecommend or by a 3000 ms timer, whichever runs first.
     */
    private boolean recommendPending = false;

    /**
     * Static, so it is shared by every instance of this class. It becomes true once the scroll
     * listener has shown the feedback guide, and after that the listener never tries again in this
     * process.
     */
    private static boolean loadingMore = false;
    /**
     * Attached to the outer list by bindGameRecommend. When scrolling stops on the nested
     * recommend list, it may show a feedback guide. The stored counter o.e() must be at most 2:
     * starting from 0, the values 0, 1 and 2 pass and 3 fails. Combined with the static
     * loadingMore flag, this allows at most one showing per process.
     */
    RecyclerView.OnScrollListener nestedScrollListener = new RecyclerView.OnScrollListener() {
        public static Thunder thunder;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{RecyclerView.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 12747)) {
                    ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 12747);
                    return;
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
            // Every condition must hold: counter at most 2, no guide shown yet in this process,
            // scroll just became idle, and a nested recycler view exists.
            if (mProductFactory.getProductSetting().o.e() <= 2 && !loadingMore && newState == RecyclerView.SCROLL_STATE_IDLE
                    && gameRecommendHolder != null && gameRecommendHolder.getCurrentRecyclerView() != null) {
                RecyclerView.LayoutManager layoutManager = gameRecommendHolder.getCurrentRecyclerView().getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    // -1 is RecyclerView.NO_POSITION: no item is fully visible, so the nested list
                    // has nothing to anchor the guide on.
                    if (first == -1) {
                        return;
                    }

                    // If the holder declines to show the guide, nothing is counted and loadingMore
                    // stays false, so a later idle scroll may try again.
                    if (!gameRecommendHolder.updateFeedbackGuide(true)) {
                        return;
                    }

                    // The counter and the flag are updated only after the guide was actually
                    // shown. For example, a stored 1 becomes 2.
                    mProductFactory.getProductSetting().o.b(mProductFactory.getProductSetting().o.e() + 1);
                    loadingMore = true;
                    //8秒后取消引导
                    il1.b().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null) {
                                Class[] argTypes = null;
                                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12746)) {
                                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12746);
                                    return;
                                }
                            }
                            // The holder is read again when the delayed task runs, because
                            // loadGameRecommend may have replaced it during the 8 seconds.
                            if (gameRecommendHolder != null) {
                                gameRecommendHolder.updateFeedbackGuide(false);
                            }
                        }
                    }, 8000);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 12748)) {
                    ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 12748);
                    return;
                }
            }
            // On every scroll tick of the outer list, the current page of the nested recommend
            // holder is refreshed.
            super.onScrolled(recyclerView, dx, dy);
            if (gameRecommendHolder != null) {
                gameRecommendHolder.refreshCurrentPage();
            }
        }
    };
    /**
     * Built once in initViews from ki3 values for the current context and activity, then handed to
     * the gold-hall banner as its exposure cover area.
     */
    private Rect exposureRect;
    /**
     * Advertises last shown in the gold-hall banner. refreshGoldHallBanner replaces its contents
     * only when x7.c(old, new) returns true.
     */
    private List<Advertise> bannerAdvertises = new ArrayList<>();

    /**
     * Called from bindGameRecommend and from the 3000 ms timer in loadGameRecommend. Either one
     * allows loadGameRecommend to run again.
     */
    private void resetRecommendPending() {
        recommendPending = false;
    }

    /**
     * Filter used for gold-hall advertises. One with is_recommend set is shown only when
     * personalization is on; every other advertise is always shown. For example, with
     * personalization off, an is_recommend advertise is dropped and an ordinary one is kept.
     */
    private static boolean isAdvertiseVisible(boolean isPersonalized, @NonNull Advertise it) {
        if (it.is_recommend) {
            return isPersonalized;
        } else {
            return true;
        }
    }

    /**
     * Sets the recommend item height to the space between the title bar and the bottom bar, as
     * measured by getMainBarOffset.
     */
    private void updateRecommendOffset() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12800)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12800);
                return;
            }
        }
        if (gameRecommendHolder != null) {
            gameRecommendHolder.setItemHeight(getMainBarOffset());
        }
    }

    /**
     * Invoked through setOnDataLoaded once the new recommend holder has its data. It hangs the
     * holder's view under the list as a footer, makes it the nested child for scrolling, and
     * registers the nested scroll listener. Returns null only because the lambda result type is
     * m84.
     */
    private m84 bindGameRecommend() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12799)) {
                return (m84) ThunderUtil.drop(new Object[]{}, argTypes, this, thunderHolder, false, 12799);
            }
        }
        // With the product factory unavailable, nothing is attached and recommendPending stays set
        // until the 3000 ms timer clears it.
        if (!mProductFactory.isAvailable()) {
            return null;
        }
        // bind recyclerView
        equipFlowList.addFooterView(gameRecommendHolder.mView);
        recyclerView.setNestedViewHolder(gameRecommendHolder);

        // Posted so the height is measured after ll_main_bar has been laid out; before layout its
        // visible rect is not yet meaningful.
        findViewById(R.id.ll_main_bar).post(() -> updateRecommendOffset());
        recyclerView.addOnScrollListener(nestedScrollListener);

        resetRecommendPending();
        return null;
    }

    /**
     * Reached from onResume, from setUserVisibleHint(true) and from the broadcast receiver. It
     * detects a server change, refreshes the recommend holder and the title, and only while the
     * page is visible, resumed and topics are not yet loaded does it load topics and check the
     * personalized block.
     */
    private void refreshHomeContent() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12786)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12786);
                return;
            }
        }
        if (mProductFactory != null) {
            if (!mProductFactory.isAvailable()) {
                return;
            }
        }
        int currentServerId = mProductFactory.getProductSetting().h();
        // A server switch is broadcast through BikeHelper and clears the topic flag. For example,
        // if serverId was 12 and the setting now returns 15, the event is posted, serverId becomes
        // 15, and topics are requested again further down.
        if (serverId != currentServerId) {
            BikeHelper.INSTANCE.post("key_xyq_server_change");
            autoTopicLoaded = false; // 切换服务器时需要重新请求热门讨论数据
            serverId = currentServerId;
        }

        // The circle entrance is marked hidden on every pass. It is marked visible again only in
        // the branch below, which runs only while topics still need loading.
        if (circleEntranceHolder != null) {
            circleEntranceHolder.setPageVisible(false);
        }
        refreshRecommendHolder();

        // The title is refreshed only when the user can see this page and it is resumed.
        if (getUserVisibleHint() && isResumed()) {
            titleHelper.refresh(null);
        }

        // 仅显示当前页面时才更新热门讨论数据
        if (getUserVisibleHint() && !isAutoTopicLoaded() && isResumed()) {
            if (circleEntranceHolder != null) {
                circleEntranceHolder.setPageVisible(true);
            }

            if (!autoTopicLoaded) {
                loadAutoTopics();
            }

            // The check runs once per cycle, but only when the home module is enabled and the
            // simplified home is off. Otherwise the role config view is hidden and the latch stays
            // false, so the check is repeated next time.
            if (!personalizedChecked) {
                if (FeatureSwitch.getInstance().isHomeModuleEnabled() && !FeatureSwitch.getInstance().isSimplifiedHome()) {
                    personalizedChecked = true;
                    // This is the same personalization flag that refreshGoldHallBanner uses to
                    // filter advertises.
                    if (pf0.c().O.c()) {
                        personalizedView.setVisibility(View.VISIBLE);
                        // The holder is created once and reused; later checks only call load
                        // again.
                        if (personalizedHolder == null) {
                            personalizedHolder = new PersonalizedViewHolder(personalizedView, mProductFactory);
                        }
                        // The load result is reported to onPersonalizedResult, which fills the
                        // role config view when there is no data.
                        personalizedHolder.load(hasData -> onPersonalizedResult(hasData));
                    } else {
                        personalizedView.setVisibility(View.GONE);
                    }
                } else {
                    roleUniqueConfigView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Callback of PersonalizedViewHolder.load. Only a false result changes anything, by handing
     * roleUniqueConfigView to ef3 to fill. Returns null for the m84 lambda type.
     */
    private m84 onPersonalizedResult(Boolean hasData) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{hasData}, argTypes, this, thunderHolder, false, 12801)) {
                return (m84) ThunderUtil.drop(new Object[]{hasData}, argTypes, this, thunderHolder, false, 12801);
            }
        }
        //特色栏位无数据，则展示角色独有配置
        if (!hasData) {
            ef3.h().j(mProductFactory, getActivity(), roleUniqueConfigView);
        }
        return null;
    }

    /**
     * Requests hot topics for the current server and fills the two-column grid. The two
     * disabled-feature exits mark the topics as loaded, so refreshHomeContent stops asking. A
     * network error leaves the flag false, so the next visible refresh retries.
     */
    private void loadAutoTopics() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12788)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12788);
                return;
            }
        }
        // 关闭热门讨论功能
        if (!mProductFactory.getProductConfig().a7.c()) {
            autoTopicLoaded = true;
            autoTopicView.setVisibility(View.GONE);
            return;
        }

        if (!FeatureSwitch.getInstance().isHomeModuleEnabled()) {
            autoTopicView.setVisibility(View.GONE);
            autoTopicLoaded = true;
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The support_new_format parameter is sent only when the common config flag R7 is on. The
        // serverid parameter always reflects the current setting, which serverId was just synced
        // to.
        if (getNonNullProductFactory().getCommonConfig().R7.b()) {
            param.put("support_new_format", "1");
        }
        param.put("serverid", String.valueOf(mProductFactory.getProductSetting().h()));
        mProductFactory.getHttpClient().d("query.py?act=auto_topic_list_v2", param, new BaseHttpCallback(getContext(), false) {
            public static Thunder thunder;

            @Override
            protected void onError(jz0 error) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{jz0.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 12758)) {
                        ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 12758);
                        return;
                    }
                }
                autoTopicView.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 12757)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 12757);
                        return;
                    }
                }
                try {
                    LogHelper.print("res--->" + result);
                    // topic_info is a JSON string parsed by iz1.j into TopicInfo objects. A
                    // missing key throws a JSONException, which the catch below handles.
                    List<TopicInfo> list = iz1.j(result.getString("topic_info"),
                            TopicInfo[].class);
                    if (list != null && list.size() > 0) {
                        autoTopicView.setVisibility(View.VISIBLE);
                        // At most 8 topics are shown. For example, 11 parsed topics are cut to the
                        // first 8, which fill 4 grid rows.
                        if (list.size() > 8) {
                            list = list.subList(0, 8);
                        }
                        autoTopicAdapter.setDatas(list);
                        autoTopicAdapter.notifyDataSetChanged();
                        // 计算gridview高度
                        float height = computeTopicsHeight(list);
                        // A non-empty list always gives a positive height, since each item is at
                        // least 100. The value goes through li0.a with the context before it
                        // becomes the grid's layout height.
                        if (height > 0) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    li0.a(getContext(), height));
                            autoTopicGrid.setLayoutParams(params);
                        }

                        // Passing null makes updateAutoTopicVisibility read the current server. It
                        // may hide the section again, just after it was made visible, when that
                        // server is empty per ServerListBase.checkEmptyServer.
                        updateAutoTopicVisibility(null);
                    } else {
                        autoTopicView.setVisibility(View.GONE);
                    }
                    // Reached for both a filled and an empty result, so an empty answer is not
                    // requested again until a flag reset.
                    autoTopicLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    autoTopicView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Height of a two-column grid: items are paired as (0,1), (2,3) and so on, each row takes the
     * taller of its pair, an odd last item forms its own row, and 2 is added for each gap between
     * rows. For example, heights 100, 152 and 130 give max(100,152) = 152, plus 130, plus one gap
     * of 2, for 284.
     */
    private float computeTopicsHeight(List<TopicInfo> list) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, argTypes, this, thunderHolder, false, 12789)) {
                return (float) ThunderUtil.drop(new Object[]{list}, argTypes, this, thunderHolder, false, 12789);
            }
        }
        float height = 0f;
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                TopicInfo topicInfo = list.get(i);
                float itemHeight = getTopicItemHeight(topicInfo);

                // 最后一行只有一个，直接累加
                if (i + 1 > list.size() - 1) {
                    height += itemHeight;
                    continue;
                }

                TopicInfo topicInfo2 = list.get(i + 1);
                float itemHeight2 = getTopicItemHeight(topicInfo2);

                height += Math.max(itemHeight, itemHeight2);
            }
        }

        // The number of rows is size/2 rounded up: 3 items give 1 plus a remainder, so 2 rows.
        int mod = list.size() % 2;
        int row = list.size() / 2;
        row = mod == 0 ? row : row + 1;

        // 多行时要加上每行中间的间隔
        if (row > 1) {
            height += (row - 1) * 2;
        }

        return height;
    }

    /**
     * Run from onDataRefresh's posted task. It does the same work as onAdvertiseUpdate, without
     * the superclass call.
     */
    private void refreshHomeAll() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12790)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12790);
                return;
            }
        }
        refreshBanners();
        // The entrance refresh is skipped while a guide sequence runs, and that sequence's end
        // callback performs it instead.
        if (!recommendLoading && scrollHomeEntranceHolder != null) {
            scrollHomeEntranceHolder.refresh();
        }
        // The recommend list is rebuilt only when the holder reports that its tab info no longer
        // matches. loadGameRecommend itself ignores calls while one is pending.
        if (gameRecommendHolder != null && !gameRecommendHolder.isTabInfoMatch()) {
            loadGameRecommend();
        }
    }

    /**
     * Creates the recommend holder on first use, or else asks the existing one to refresh(false).
     */
    private void refreshRecommendHolder() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12791)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12791);
                return;
            }
        }
        if (gameRecommendHolder == null) {
            loadGameRecommend();
        } else {
            gameRecommendHolder.refresh(false);
        }
    }

    /**
     * Refreshes every banner-like header in turn: the float banner, top banner, today topic,
     * announcement and gold-hall banner. It is reached from onUserDataUpdate (including the
     * initial call in onViewCreated), from onAdvertiseUpdate and from refreshHomeAll.
     */
    private void refreshBanners() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12793)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12793);
                return;
            }
        }
        refreshFloatBanner();
        //头部banner
        if (topBannerHelper != null) {
            topBannerHelper.refresh();
        }

        if (todayTopicHelper != null) {
            todayTopicHelper.refresh();
        }
        if (announcementHolder != null) {
            announcementHolder.refresh();
        }
        //金商城活动
        refreshGoldHallBanner();
    }

    private void refreshFloatBanner() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12775)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12775);
                return;
            }
        }
        // floatBannerView is assigned in onViewCreated, so any call before that point does
        // nothing.
        if (floatBannerView == null) {
            return;
        }
        Advertise advertise = mProductFactory.getAdvertiseManager().Q();
        // p11 is applied to the view on every call, even when the comparison below keeps the
        // current state.
        p11.d().g(floatBannerView, advertise);
        // With a previous advertise in place and x7.k(previous, new) returning false, the view,
        // its click target and the stored advertise stay as they are. The first call, when no
        // advertise is stored yet, always falls through.
        if (floatBannerAdvertise != null) {
            if (!x7.k(floatBannerAdvertise, advertise)) {
                return;
            }
        }
        floatBannerAdvertise = advertise;
        if (advertise != null) {
            floatBannerView.setVisibility(View.VISIBLE);
            x7.b(floatBannerView, advertise);
            x7.e(floatBannerView, advertise);
            // The click listener captures this particular advertise, so it is replaced every time
            // a new advertise is accepted.
            floatBannerView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12754)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12754);
                            return;
                        }
                    }
                    lt.c().launch(getContext(), advertise);
                }
            });
            p11.d().b(getContext(), (View) floatBannerView.getParent());
        } else {
            floatBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows advertises from the advertise manager's D() list, filtered by isAdvertiseVisible, in
     * the gold-hall banner.
     */
    private void refreshGoldHallBanner() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12773)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12773);
                return;
            }
        }
        //获得活动信息
        final boolean isPersonalized = pf0.c().O.c();
        List<Advertise> advertises = c60.b(mProductFactory.getAdvertiseManager().D(), (it) -> isAdvertiseVisible(isPersonalized, it));
        // A null filter result is treated as an empty list, so the size checks below work.
        if (advertises == null) {
            advertises = new ArrayList<>();
        }
        // When both the old and the new lists are empty, the comparison is skipped and the code
        // falls through to hide the view. Otherwise x7.c(old, new) must return true before the
        // stored list is replaced. For example, going from 2 advertises to 0 hides the banner only
        // if x7.c allows it.
        if (bannerAdvertises.size() > 0 || advertises.size() > 0) {
            if (!x7.c(bannerAdvertises, advertises)) {
                return;
            }
            bannerAdvertises.clear();
            bannerAdvertises.addAll(advertises);
        }
        // The banner is shown only when there are advertises and the simplified home is off.
        // setBanners receives 3 alongside the list.
        if (advertises.size() > 0 && !FeatureSwitch.getInstance().isSimplifiedHome()) {
            goldHallBannerView.setVisibility(View.VISIBLE);
            goldHallBanner.setBanners(advertises, 3);
            goldHallBanner.setImageRadius(8);
            goldHallBanner.setSupportExposure(true);
            goldHallBanner.startPlay();
        } else {
            goldHallBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Defers the refresh through il1.b().post. The task checks getActivity, because the fragment
     * may have been detached by the time it runs.
     */
    @Override
    public void onDataRefresh() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12795)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12795);
                return;
            }
        }
        il1.b().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12759)) {
                        ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12759);
                        return;
                    }
                }
                if (getActivity() == null) {
                    return;
                }
                refreshHomeAll();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderHolder, false, 12767)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderHolder, false, 12767);
            }
        }
        // Inflated without attaching; the container only supplies layout params.
        return inflater.inflate(R.layout.fragment_main_index_new, container, false);
    }

    /**
     * The order matters. equipFlowList and recyclerView must exist before initViews attaches them
     * and adds headers. titleHelper must exist before onUserDataUpdate and the hot-words observer
     * use it. initAutoTopicAdapter needs the grid that initViews looks up.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunderHolder, false, 12768)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunderHolder, false, 12768);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        ActivityHelper.fitStatusBar(findViewById(R.id.status_bar_view));
        equipFlowList = new FlowListHelper<>(getContext());
        equipFlowList.setLoadMoreEnabled(false);
        recyclerView = (NestedParentRecyclerView) findViewById(R.id.recycler_view);
        initViews();
        tabScrollHelper = new ze3(getActivity(), "tab_product_home");
        // mainTabHelper is set only under a HomeActivity. While it is null, onTabSelected,
        // onScrollPage and the tab part of setUserVisibleHint do nothing.
        if (getActivity() instanceof HomeActivity) {
            mainTabHelper = ((HomeActivity) getContext()).getMainTabHelper();
            mainTabHelper.addTabListener(this);
        }
        titleHelper = new MainHomeTitleHelper(this, view, mProductFactory);
        floatBannerView = findViewById(R.id.iv_float_banner);
        registerReceivers();
        setupToolbar();
        initAutoTopicAdapter();
        refreshFloatBanner();
        // Seeds the page with the current user data. This also runs refreshBanners, so the float
        // banner is evaluated a second time.
        onUserDataUpdate(mProductFactory.getUserManager().C());
        // The headline is loaded once per view creation, and only when config U3 is on and
        // HeadlineViewHolder does not report it as closed.
        if (mProductFactory.getProductConfig().U3.c() && !HeadlineViewHolder.isClosed(getNonNullProductFactory())) {
            new HeadlineViewHolder(headlineLayout, mProductFactory).load(mProductFactory);
        }
        lastRoleKey = mProductFactory.getProductId();
        // Observed with this fragment as lifecycle owner. The payload is a JSON object string
        // whose hot_search_words array becomes the title's hot words. For example,
        // {"hot_search_words":["a","b"]} gives ["a","b"]. An empty string or a missing array
        // leaves the words unchanged, and malformed JSON is only printed.
        BikeHelper.INSTANCE.observe("get_hot_words", this, new Observer<String>() {
            public static Thunder thunder;

            @Override
            public void onChanged(String hotWords) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{hotWords}, argTypes, this, thunder, false, 12745)) {
                        ThunderUtil.dropVoid(new Object[]{hotWords}, argTypes, this, thunder, false, 12745);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(hotWords)) {
                    try {
                        JSONArray array = new JSONObject(hotWords).optJSONArray("hot_search_words");
                        if (array == null) {
                            return;
                        }
                        ArrayList<String> words = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            words.add(array.getString(i));
                        }
                        titleHelper.setHotWords(words);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dereferences titleHelper and scrollHomeEntranceHolder without checks, so it must not run
     * before onViewCreated has created them.
     */
    @Override
    public void onUserDataUpdate(pa4 userData) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{pa4.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, argTypes, this, thunderHolder, false, 12796)) {
                ThunderUtil.dropVoid(new Object[]{userData}, argTypes, this, thunderHolder, false, 12796);
                return;
            }
        }
        super.onUserDataUpdate(userData);
        if (mCbgMenuHelper != null) {
            mCbgMenuHelper.I();
        }
        refreshBanners();
        titleHelper.onUserDataUpdate();
        scrollHomeEntranceHolder.onUserDataUpdate();
    }

    @Override
    protected void setupToolbar() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12780)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12780);
                return;
            }
        }
        super.setupToolbar();
    }

    /**
     * Builds up to two guide steps: "all_kind" when ow.l(mProductFactory) is true, and
     * "change_game" when ow.m() is true. If "all_kind" is wanted but view id 5566 is not in the
     * layout, null is returned and neither step runs.
     */
    private List<tj1> buildGuideSteps() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12778)) {
                return (List<tj1>) ThunderUtil.drop(new Object[]{}, argTypes, this, thunderHolder, false, 12778);
            }
        }
        List<tj1> steps = new ArrayList<>();
        if (ow.l(mProductFactory)) {
            if (findViewById(5566) == null) {
                return null;
            }
            steps.add(tj1.m.a(step -> addAllKindGuideStep(step)));
        }

        if (ow.m()) {
            steps.add(tj1.m.a(step -> addChangeGameGuideStep(step)));
        }
        return steps;
    }

    /**
     * Started from onSwitchFragment for the home tab. The guide runs only if qb.c().k() is false,
     * the home tab is current (or the host is not a HomeActivity), the page is visible, no guide
     * is already running and the product has not changed since view creation. With no steps,
     * HomeActivity is told at once that the guide finished.
     */
    private void showGuideIfNeeded() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12777)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12777);
                return;
            }
        }
        if (qb.c().k()) {
            return;
        }
        if (!(getActivityBase() instanceof HomeActivity) || "tab_product_home".equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
            if (getUserVisibleHint() && !recommendLoading && lastRoleKey != null && lastRoleKey.equals(mProductFactory.getProductId())) {
                List<tj1> list = buildGuideSteps();
                if (!c60.c(list)) {
                    // The flag is set before the sequence starts, so a second switch event cannot
                    // start another sequence; the e callback in buildGuideSequence clears it.
                    recommendLoading = true;
                    kj1.b.b(this, (builder) -> buildGuideSequence(list, builder)).b();
                } else {
                    if (getActivityBase() instanceof HomeActivity && "tab_product_home".equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
                        ((HomeActivity) getActivityBase()).onGuideFinished();
                    }
                }
            }
        }
    }

    /**
     * Tags the step "all_kind", the id that buildGuideSequence's b callback matches, and has
     * buildNextStepGuide fill it.
     */
    private m84 addAllKindGuideStep(tj1 step) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{tj1.class};
            if (ThunderUtil.canDrop(new Object[]{step}, argTypes, this, thunderHolder, false, 12804)) {
                return (m84) ThunderUtil.drop(new Object[]{step}, argTypes, this, thunderHolder, false, 12804);
            }
        }
        step.u("all_kind");
        step.c(bm1.h.a((builder) -> buildNextStepGuide(step, builder)));
        return null;
    }

    /**
     * Tags the step "change_game" for the same matching in buildGuideSequence, and has
     * buildChangeGameGuide fill it.
     */
    private m84 addChangeGameGuideStep(tj1 step) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{tj1.class};
            if (ThunderUtil.canDrop(new Object[]{step}, argTypes, this, thunderHolder, false, 12802)) {
                return (m84) ThunderUtil.drop(new Object[]{step}, argTypes, this, thunderHolder, false, 12802);
            }
        }
        step.u("change_game");
        step.c(bm1.h.a((builder) -> buildChangeGameGuide(step, builder)));
        return null;
    }

    /**
     * Circles the title's change-game view. The ow subclass lowers the builder value by
     * li0.a(mActivity, 20.0F), taking builder.d() and passing the result to builder.i.
     */
    private m84 buildChangeGameGuide(tj1 step, bm1.a_2 builder) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{tj1.class, bm1.a_2.class};
            if (ThunderUtil.canDrop(new Object[]{step, builder}, argTypes, this, thunderHolder, false, 12803)) {
                return (m84) ThunderUtil.drop(new Object[]{step, builder}, argTypes, this, thunderHolder, false, 12803);
            }
        }
        builder.l(Shape.CIRCLE);
        builder.j(titleHelper.getChangeGameView());
        ow guideUtil = new ow(step) {
            public static Thunder thunder;

            @Override
            public void f(@NonNull yc3.a_2 builder, @NonNull ViewGroup rootView, @NonNull View targetView) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{yc3.a_2.class, ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{builder, rootView, targetView}, argTypes, this, thunder, false, 12761)) {
                        ThunderUtil.dropVoid(new Object[]{builder, rootView, targetView}, argTypes, this, thunder, false, 12761);
                        return;
                    }
                }
                builder.i(builder.d() - li0.a(mActivity, 20.0F));
            }
        };
        // When ow.l is false, no "all_kind" step exists and this is the only step, so u(false) and
        // step.p(5000) are applied.
        if (!ow.l(mProductFactory)) {
            guideUtil.u(false);
            step.p(5000);
        }
        guideUtil.s("点击此处切换游戏");
        guideUtil.r("我知道了(2/2)");
        builder.k(guideUtil);
        return null;
    }

    /**
     * Circles view id 5566, with builder.i(true), and uses text from ow.o(mProductFactory). The ow
     * subclass lowers the builder value by li0.a(..., 20.0F) only when the root view has a
     * context.
     */
    private m84 buildNextStepGuide(tj1 step, bm1.a_2 builder) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{tj1.class, bm1.a_2.class};
            if (ThunderUtil.canDrop(new Object[]{step, builder}, argTypes, this, thunderHolder, false, 12805)) {
                return (m84) ThunderUtil.drop(new Object[]{step, builder}, argTypes, this, thunderHolder, false, 12805);
            }
        }
        builder.l(Shape.CIRCLE);
        builder.i(true);
        builder.j(findViewById(5566));
        ow guideUtil = new ow(step) {
            public static Thunder thunder;

            @Override
            public void f(@NonNull yc3.a_2 builder, @NonNull ViewGroup rootView, @NonNull View targetView) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{yc3.a_2.class, ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{builder, rootView, targetView}, argTypes, this, thunder, false, 12762)) {
                        ThunderUtil.dropVoid(new Object[]{builder, rootView, targetView}, argTypes, this, thunder, false, 12762);
                        return;
                    }
                }
                if (rootView.getContext() != null) {
                    builder.i(builder.d() - li0.a(rootView.getContext(), 20.0F));
                }
            }
        };
        // When ow.m is false, no "change_game" step follows, so this step gets u(false) and
        // step.p(5000), the same treatment as the lone second step.
        if (!ow.m()) {
            guideUtil.u(false);
            step.p(5000);
        }
        guideUtil.s(ow.o(mProductFactory));
        guideUtil.r("下一步(1/2)");
        builder.k(guideUtil);
        return null;
    }

    /**
     * Feeds the steps to the kj1 builder and hooks the callbacks. a logs n20.e6 through s34 only
     * when both steps are present. b stores a per-step flag by step id. e, which receives the
     * queue and a canceled flag, clears recommendLoading and tells HomeActivity the guide
     * finished. e also runs the entrance refresh that was skipped while the guide ran.
     */
    private m84 buildGuideSequence(List<tj1> list, kj1.a_2 builder) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{List.class, kj1.a_2.class};
            if (ThunderUtil.canDrop(new Object[]{list, builder}, argTypes, this, thunderHolder, false, 12806)) {
                return (m84) ThunderUtil.drop(new Object[]{list, builder}, argTypes, this, thunderHolder, false, 12806);
            }
        }
        builder.b(list);
        builder.n(new aq3() {
            public static Thunder thunder;

            @Override
            public void a() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12764)) {
                        ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12764);
                        return;
                    }
                }
                if (list.size() == 2) {
                    s34.t().h0(n20.e6);
                }
            }

            @Override
            public void b(tj1 step) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{tj1.class};
                    if (ThunderUtil.canDrop(new Object[]{step}, argTypes, this, thunder, false, 12763)) {
                        ThunderUtil.dropVoid(new Object[]{step}, argTypes, this, thunder, false, 12763);
                        return;
                    }
                }
                // The ids match those set by addChangeGameGuideStep and addAllKindGuideStep.
                // "change_game" sets pf0.c().x and "all_kind" sets the product setting E, both to
                // true.
                if ("change_game".equals(step.l())) {
                    pf0.c().x.b(true);
                }
                if ("all_kind".equals(step.l())) {
                    mProductFactory.getProductSetting().E.b(true);
                }
            }

            @Override
            public void e(oj1 queue, boolean canceled) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{oj1.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{queue, new Boolean(canceled)}, argTypes, this, thunder, false, 12765)) {
                        ThunderUtil.dropVoid(new Object[]{queue, new Boolean(canceled)}, argTypes, this, thunder, false, 12765);
                        return;
                    }
                }
                recommendLoading = false;
                if (getActivityBase() instanceof HomeActivity && "tab_product_home".equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
                    ((HomeActivity) getActivityBase()).onGuideFinished();
                }
                if (scrollHomeEntranceHolder != null) {
                    scrollHomeEntranceHolder.refresh();
                }
            }
        });
        return null;
    }

    /**
     * A null server means the current server from the product setting. The topic section is hidden
     * for a server that ServerListBase.checkEmptyServer reports as empty, and shown for any other.
     */
    public void updateAutoTopicVisibility(Server server) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, argTypes, this, thunderHolder, false, 12787)) {
                ThunderUtil.dropVoid(new Object[]{server}, argTypes, this, thunderHolder, false, 12787);
                return;
            }
        }
        if (server == null) {
            server = mProductFactory.getProductSetting().t();
        }
        if (ServerListBase.checkEmptyServer(server)) {
            autoTopicView.setVisibility(View.GONE);
        } else {
            autoTopicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls to the top only when the home tab is selected again while it was already the last
     * tab and tabScrollHelper.a() is true. For example, last tab "tab_product_home" and new tab
     * "tab_product_home" scrolls; any other last tab only records the new one. Recording happens
     * only when both helpers exist.
     */
    @Override
    public void onTabSelected(String tab, int from) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tab, new Integer(from)}, argTypes, this, thunderHolder, false, 12797)) {
                ThunderUtil.dropVoid(new Object[]{tab, new Integer(from)}, argTypes, this, thunderHolder, false, 12797);
                return;
            }
        }
        if (mainTabHelper != null) {
            if (tabScrollHelper != null) {
                if ("tab_product_home".equals(tab) && "tab_product_home".equals(lastTabName) && tabScrollHelper.a()) {
                    scrollToTop(); // 首页点击首页tab, 回到顶部
                    s34.t().h0(n20.i5);
                }
                lastTabName = tab;
            }
        }
    }

    /**
     * Receives "key_switch_fragment_event" through the observer set in registerEvent. Only the
     * home tab starts the guide check, and only while an activity is attached.
     */
    private void onSwitchFragment(String fragmentTab) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{fragmentTab}, argTypes, this, thunderHolder, false, 12807)) {
                ThunderUtil.dropVoid(new Object[]{fragmentTab}, argTypes, this, thunderHolder, false, 12807);
                return;
            }
        }
        if ("tab_product_home".equals(fragmentTab)) {
            if (getActivity() == null) {
                return;
            }
            showGuideIfNeeded();
        }
    }

    /**
     * Same sequence as refreshHomeAll, run after the superclass handler.
     */
    @Override
    public void onAdvertiseUpdate() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12798)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12798);
                return;
            }
        }
        super.onAdvertiseUpdate();
        refreshBanners();
        if (!recommendLoading && scrollHomeEntranceHolder != null) {
            scrollHomeEntranceHolder.refresh();
        }
        if (gameRecommendHolder != null && !gameRecommendHolder.isTabInfoMatch()) {
            loadGameRecommend();
        }
    }

    /**
     * Needs autoTopicGrid, which initViews looks up, so it must run after initViews.
     */
    private void initAutoTopicAdapter() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12774)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12774);
                return;
            }
        }
        autoTopicAdapter = new AutoTopicAdapter(getActivity());
        autoTopicGrid.setAdapter(autoTopicAdapter);
    }

    /**
     * Creates the header views and holders, adds them to the list in screen order, and wires item,
     * topic, cart and scroll listeners. Headers are inflated with recyclerView as the layout
     * parent but not attached; equipFlowList adds them.
     */
    private void initViews() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12769)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12769);
                return;
            }
        }
        equipAdapter = new MainHomeEquipAdapter();
        equipAdapter.setProductFactory(mProductFactory);
        // recyclerView.init() is called before attachRecyclerView, so the list is prepared before
        // the helper binds to it.
        recyclerView.init();
        equipFlowList.attachRecyclerView(recyclerView);

        // adapter的头部
        View topBannerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_top_banner, recyclerView, false);
        // 通用活动入口
        scrollHomeEntranceHolder = ScrollHomeEntranceViewHolder.create(recyclerView, mProductFactory);
        // 社区栏目入口
        circleEntranceHolder = CbgCircleEntranceViewHolder.create(recyclerView, mProductFactory);
        // 通知区域
        announcementHolder = MainHomeAnnouncementViewHolder.create(recyclerView, mProductFactory);

        View headlineView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_fragment_main_home_headline, recyclerView, false);
        todayTopicView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_today_topic, recyclerView, false);
        roleUniqueConfigView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_role_unique_config, recyclerView, false);
        // 特色推荐
        personalizedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_xyq_personalized, recyclerView, false);
        //热门讨论推荐
        autoTopicView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_fragment_main_home_auto_topic, recyclerView, false);
        //金商城活动
        goldHallBannerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_gold_hall_banner, recyclerView, false);

        // 列表项点击
        equipAdapter.setOnItemClickListener(new FlowListHelper.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{RecyclerView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 12749)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 12749);
                        return;
                    }
                }
                try {
                    Equip equip = equipAdapter.getItem(position);
                    // Entries that are not real equips go to ve3.a.g with source "reco_home". Real
                    // ones open through EquipNavigator, with the click position set through
                    // setPosition on ScanAction.MAIN_HOME.clone().
                    if (!equip.isRealEquip()) {
                        ve3.a.g(getContext(), equip, "reco_home");
                    } else {
                        EquipNavigator.openEquip(getContext(), equip, ScanAction.MAIN_HOME.clone()
                                .setPosition(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Load-more is disabled in onViewCreated and loadPage is empty, so the list content comes
        // from its headers and the recommend footer.
        equipFlowList.setPageLoader(new FlowListHelper.PageLoader<Equip>(getContext(), equipAdapter) {
            @Override
            public void loadPage(int page) {
            }
        });

        // The order of these calls is the order on screen, from the top banner down to the
        // hot-topic block.
        equipFlowList.addHeaderView(topBannerView);
        equipFlowList.addHeaderView(announcementHolder.mView);
        equipFlowList.addHeaderView(scrollHomeEntranceHolder.mView);
        equipFlowList.addHeaderView(circleEntranceHolder.mView);
        equipFlowList.addHeaderView(headlineView);
        equipFlowList.addHeaderView(todayTopicView);
        equipFlowList.addHeaderView(goldHallBannerView);
        equipFlowList.addHeaderView(roleUniqueConfigView);
        equipFlowList.addHeaderView(personalizedView);
        equipFlowList.addHeaderView(autoTopicView);


        topBannerHelper = new TopBannerViewHelper(topBannerView, mProductFactory);

        todayTopicHelper = new TodayTopicViewHelper(todayTopicView, mProductFactory);

        goldHallBanner = goldHallBannerView.findViewById(R.id.banner_gold_hall);
        //设置曝光区域
        exposureRect = new Rect(0, ki3.e(getContext()), ki3.f(getContext()), ki3.a(getActivity()));
        goldHallBanner.setExposureCoverArea(exposureRect);
        headlineLayout = headlineView.findViewById(R.id.ll_headline_layout);

        autoTopicGrid = autoTopicView.findViewById(R.id.grid_auto_topic);
        autoTopicView.findViewById(R.id.show_more_topic).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12750)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12750);
                        return;
                    }
                }
                v.setTag(R.id.tree_click_event_ignore_widget_id, true); // 热门讨论点击不统计treeclick
                AutoTopicAggregationActivity.Companion.start(getContext(), "main");
            }
        });

        // When qb.c().k() is true, the cart entry is hidden; the same check stops
        // showGuideIfNeeded.
        if (qb.c().k()) {
            findViewById(R.id.cart_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
            findViewById(R.id.cart_view).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12752)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12752);
                            return;
                        }
                    }
                    // The s34 record with n20.P3 is made before d72.d runs. CartFragment.start
                    // happens only in the callback's onLoginSuccess.
                    s34.t().f0(v, n20.P3);
                    d72.d(getContext(), new aq2() {
                        public static Thunder thunder;

                        @Override
                        public void onLoginSuccess() {
                            if (thunder != null) {
                                Class[] argTypes = null;
                                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12751)) {
                                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12751);
                                    return;
                                }
                            }
                            CartFragment.start(getContext());
                        }
                    });
                }
            });
        }

        // Seeded here so the first refreshHomeContent sees no server change and posts no
        // server-change event.
        serverId = mProductFactory.getProductSetting().h();
        // On every scroll of the outer list: p11 is updated, the title gets the vertical offset,
        // and if a recommend holder exists the code checks whether the last item is fully visible.
        // For example, with 12 adapter items, lastRealIndex is 11. A last visible index of 11
        // reports the bottom and calls setParentScrollable(false); 10 reports not at the bottom
        // and keeps the parent scrollable.
        equipFlowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 12753)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 12753);
                        return;
                    }
                }
                p11.d().c(getContext(), recyclerView);
                super.onScrolled(view, dx, dy);
                titleHelper.onScroll(recyclerView.computeVerticalScrollOffset());
                if (gameRecommendHolder != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastIndex = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        int lastRealIndex = equipFlowList.getRecyclerView().getAdapter().getItemCount() - 1;
                        onScrollPage(lastIndex == lastRealIndex);
                        gameRecommendHolder.setParentScrollable(lastIndex != lastRealIndex);
                    }
                }
            }
        });
    }

    private boolean isAutoTopicLoaded() {
        return autoTopicLoaded;
    }

    /**
     * Undoes what onViewCreated set up: the receiver registered through mn.b is removed with mn.d,
     * and the tab listener is removed. The top banner and the title helper are torn down as well.
     */
    @Override
    public void onDestroyView() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12782)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12782);
                return;
            }
        }
        super.onDestroyView();
        mn.d(getContext(), eventReceiver);
        if (topBannerHelper != null) {
            topBannerHelper.onDestroy();
        }
        if (mainTabHelper != null) {
            mainTabHelper.removeTabListener(this);
        }
        if (titleHelper != null) {
            titleHelper.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12784)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12784);
                return;
            }
        }
        // The title helper follows the fragment's pause, resume and stop. Null checks cover
        // callbacks before onViewCreated.
        super.onPause();
        if (titleHelper != null) {
            titleHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12783)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12783);
                return;
            }
        }
        super.onResume();
        // Content is refreshed first. The recommend item height is then re-measured after the next
        // layout of ll_main_bar, since the bars may have moved while paused.
        refreshHomeContent();
        if (gameRecommendHolder != null) {
            findViewById(R.id.ll_main_bar).post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12755)) {
                            ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12755);
                            return;
                        }
                    }
                    if (gameRecommendHolder != null) {
                        gameRecommendHolder.setItemHeight(getMainBarOffset());
                    }
                }
            });
        }
        if (titleHelper != null) {
            titleHelper.onResume();
        }
    }

    @Override
    public void onStop() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12779)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12779);
                return;
            }
        }
        super.onStop();
        if (titleHelper != null) {
            titleHelper.onStop();
        }
    }

    /**
     * Does nothing before onViewCreated has assigned recyclerView.
     */
    public void scrollToTop() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12772)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12772);
                return;
            }
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Passes the current vertical offset to the title helper with true.
     */
    public void saveScrollOffset() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12770)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12770);
                return;
            }
        }
        if (recyclerView != null)
            titleHelper.updateScrollOffset(recyclerView.computeVerticalScrollOffset(), true);
    }

    /**
     * May arrive before the view exists. The equipFlowList check then skips the refresh, and the
     * tab helper update waits 50 ms and checks product availability when it runs.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunderHolder, false, 12785)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunderHolder, false, 12785);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && equipFlowList != null) {
            refreshHomeContent();
        }

        if (tabScrollHelper != null && mainTabHelper != null) {
            mainTabHelper.mView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 12756)) {
                            ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 12756);
                            return;
                        }
                    }
                    if (mProductFactory.isAvailable()) {
                        tabScrollHelper.b(isVisibleToUser);
                    }
                }
            }, 50);
        }
    }

    /**
     * Called only from the list scroll listener, and only when a recommend holder exists.
     * tabScrollHelper is set in onViewCreated just after initViews, before any scroll can occur. A
     * missing mainTabHelper ends the call.
     */
    private void onScrollPage(boolean bottom) {
        if (thunderHolder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(bottom)}, argTypes, this, thunderHolder, false, 12771)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(bottom)}, argTypes, this, thunderHolder, false, 12771);
                return;
            }
        }
        LogHelper.log("pagetest", "scrollPageCallBack" + bottom);
        if (mainTabHelper == null) {
            return;
        }
        tabScrollHelper.d(mainTabHelper);
        tabScrollHelper.c(getUserVisibleHint(), bottom);
    }

    /**
     * 计算首页标题栏底部以下的偏移量
     */
    public int getMainBarOffset() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12794)) {
                return (int) ThunderUtil.drop(new Object[]{}, argTypes, this, thunderHolder, false, 12794);
            }
        }
        // Distance from the bottom of ll_main_bar to the top of the bottom bar; for example, 2200
        // - 250 = 1950. Returns 0 when the host is not a HomeActivity.
        View mainBar = findViewById(R.id.ll_main_bar);
        Rect rect = new Rect();
        // rect.bottom is in window coordinates, so it is subtracted from
        // HomeActivity.getBottomBarTop(). Callers post this after layout.
        mainBar.getGlobalVisibleRect(rect);
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getBottomBarTop() - rect.bottom;
        }

        return 0;
    }

    /**
     * Height of one topic cell before computeTopicsHeight sums the rows. A topic with a hook and
     * non-empty highlights is 152, a hook without highlights is 130, and no hook is 100.
     */
    public static float getTopicItemHeight(TopicInfo it) {
        float itemHeight;
        if (it.has_hook) {
            if (it.hook_equip != null && it.hook_equip.highlight != null && it.hook_equip.highlight.length > 0) {
                itemHeight = 152;
            } else {
                itemHeight = 130;
            }
        } else {
            itemHeight = 100;
        }
        return itemHeight;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void registerEvent() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12776)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12776);
                return;
            }
        }
        // The observation is bound to this fragment's lifecycle, and it routes each tab string to
        // onSwitchFragment.
        BikeHelper.INSTANCE.observe("key_switch_fragment_event", this, (String fragmentTab) -> onSwitchFragment(fragmentTab));
    }

    /**
     * Handles the four actions registered in registerReceivers. "local.enter_collect_page" only
     * calls j0(false) on the user manager. iv.b and "local.personalized_recommend_switch" reset
     * both flags, rebuild the recommend list and refresh. Any other action, here
     * "local.collect_changed", resets both flags and refreshes.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 12760)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 12760);
                    return;
                }
            }
            String event = intent.getAction();
            if (event.equals("local.enter_collect_page")) {
                mProductFactory.getUserManager().j0(false);
            } else if (!event.equals(iv.b) && !event.equals("local.personalized_recommend_switch")) {
                autoTopicLoaded = false;
                personalizedChecked = false;
                refreshHomeContent();
            } else {
                autoTopicLoaded = false;
                personalizedChecked = false;
                loadGameRecommend();
                refreshHomeContent();
            }
        }
    };

    /**
     * Registers eventReceiver through mn.b for four actions; onDestroyView removes it with mn.d.
     * This fragment is also added to the user manager through a(this).
     */
    private void registerReceivers() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12781)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12781);
                return;
            }
        }
        mn.b(getContext(), eventReceiver, iv.b, "local.collect_changed", "local.enter_collect_page",
                "local.personalized_recommend_switch");
        if (mProductFactory != null) {
            mProductFactory.getUserManager().a(this);
        }
    }

    /**
     * Replaces the recommend footer with a newly created holder. The holder attaches through
     * bindGameRecommend once its data has loaded. Calls are ignored while recommendPending is set;
     * for example, a second call within 3 s of the first returns at once unless bindGameRecommend
     * has already cleared the flag.
     */
    private void loadGameRecommend() {
        if (thunderHolder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunderHolder, false, 12792)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunderHolder, false, 12792);
                return;
            }
        }
        if (!FeatureSwitch.getInstance().isGameRecommendEnabled()) {
            return;
        }

        // 防止loadGameRecommend多次调用
        if (recommendPending) {
            return;
        }
        recommendPending = true;

        if (gameRecommendHolder != null) {
            // The old footer view is removed before a new holder is created, so the list never
            // carries two recommend footers.
            equipFlowList.removeFooterView(gameRecommendHolder.mView);
        }

        gameRecommendHolder = GameFragmentRecommendViewHolder.Companion.create(equipFlowList.getRecyclerView(), mProductFactory);
        gameRecommendHolder.setOnDataLoaded(() -> bindGameRecommend());
        il1.b().postDelayed(() -> resetRecommendPending(), 3000);
    }


}
