/*
 * Shows one topic's equipment list in a paged FlowListView. Above the list sit a topic card (or an
 * article header) and a sort-and-filter bar, and a pinned copy of that bar appears once the list
 * scrolls. onCreate reads the intent extras and builds the views, then loadResources checks the
 * product resources; on success it calls loadTopics, which builds the request from the topic id,
 * sort order, filter arguments in extraArgs and the server choice, then reloads the list. The list
 * adapter's callbacks parse topic_info from each response, rebuild the sort and filter rows on the
 * first page and pin hook equips to the top of page 1. Sort clicks, filter changes and server-mode
 * changes all lead back to loadTopics, and the two bar copies mirror each other. Nearly every
 * method starts with a check on the static thunder field that can pass the call to ThunderUtil
 * instead of running the body.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.ValueCallback;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.presenter.AutoTopicPresenter;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.UuidManager;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbg.widget.CornerTextView;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.xyqcbg.helper.CouponRedPointHolder;
import com.netease.xyqcbg.helper.TopicCouponHelper;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;
import com.netease.xyqcbg.widget.HomeEntranceHorizontalSv;

import account.login.EquipCollectCache;
import account.login.EquipHelper;
import account.login.LoginManager;
import account.login.SearchFilterBar;
import app.callback.ScrollStateListener;
import app.collect.EquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.exposure.ExposureTracker;
import app.setting.GuideSetting;
import tracking.ClickEvent;
import article.ArticleViewFactory;
import dranera.MainThreadErrorCatcher;
import logging.CbgLog;
import login.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search entry (registered in setupToolbarActions) and as the
 * row click listener for the equipment list (registered through listConfig.setListener(this) in
 * initListView).
 */
public class XyqAutoTopicActivity extends CbgBaseActivity implements View.OnClickListener, SimpleEquipListAdapter.EquipClickListener {
    /**
     * When non-null, each method first asks ThunderUtil.canDrop. If it agrees, the method returns
     * what ThunderUtil.drop or dropVoid yields and skips its own body. Each anonymous class below
     * declares its own static field of the same name, which shadows this one inside that class.
     */
    public static Thunder thunder;
    private FlowListView equipListView;
    /**
     * Read from the "show_more_topic" extra, default true. It controls the show-more button on the
     * header card and the swipe hint, and it decides whether the right-edge swipe gesture has a
     * button to click.
     */
    private boolean showMoreTopic;
    private ScanAction scanAction;
    private String topicId;
    /**
     * Sent as the "preview" request argument, and only when it is non-empty.
     */
    private String isPreview;
    private EquipListAdapter listConfig;
    private SortBarHolder topFilterBar;
    private SortBarHolder listFilterBar;
    private RefreshLoadingViewHelper loadingViewHelper;
    /**
     * Starts as the TopicInfo parcel from the intent, if one was passed. It is then replaced by
     * the topic_info of every parsed page, and later reads such as view_loc, tag and the header
     * card use the latest value.
     */
    private TopicInfo currentTopic;
    /**
     * Set once, from the first response whose topic_info parses, and never replaced afterwards.
     * buildFilterConditions reads support_local_server_select from it, so it must be non-null
     * before the filter bars are built.
     */
    private TopicInfo cachedTopic;
    private View itemInfoView;
    /**
     * Taken from the intent's topic at launch and pinned to the head of the first page of the
     * first load; null when the intent carried no topic.
     */
    private List<Equip> hookEquips;
    /**
     * Counts page-1 arrivals while hookEquips is non-empty. Splicing only happens while it equals
     * 1. On the first load, page 1 moves the hooks to the front and page 2 just drops duplicates
     * of them. A later reload makes it 2, and no hooks are inserted again.
     */
    private int pageCount;
    private EquipCollectCache dataManager;
    /**
     * Concatenated filter_headers labels from the last first-page response. An equal string on a
     * refresh skips rebuilding the filter bars.
     */
    private String lastFilterLabels;

    /**
     * Filter arguments merged into every list request. Each condition change first removes that
     * condition's own keys and then adds its current arguments, so a key the condition no longer
     * sets does not linger from an earlier choice.
     */
    private Bundle extraArgs = new Bundle();
    /**
     * Server-mode index shared with both filter bars. It starts at 1 when currentServerSelected is
     * enabled and at 2 otherwise. With 2, buildServerBundle sends cross_buy_serverid, and that
     * method can also force the value to 2.
     */
    private int crossBuyState;
    /**
     * Ensures that at most one equip per activity instance is flagged to show the cross-buy fee
     * guide.
     */
    private boolean crossBuyGuideShown = false;

    private ImageView returnToTopButton;
    /**
     * True while the related-topics strip is scrolled to its right end; only then does the touch
     * handler track a swipe.
     */
    private boolean atScrollEnd = false;
    /**
     * X coordinate where the current swipe began; -1 means no start has been recorded.
     */
    private float touchStartX = -1;

    /**
     * One-shot flag. The related-topic strip is built from the first page whose topic_info parses,
     * and it stays true if that build throws, so a later page retries it.
     */
    private boolean autoRefreshEnabled = true;

    // 选择本服所需参数
    private boolean supportLocalServerSelect;

    // 高级搜索类型
    private String advanceSearchType;

    /**
     * 主推文
     */
    private boolean isHeadlineTopic = false;

    /**
     * 长文
     */
    private boolean isLongArticle = false;

    private TopicInfo.TopicArticle articleInfo;
    /**
     * loadTopics resets the uuid before each reload, and getExposedParams sends it as
     * exposed_scene_id with every request.
     */
    private final UuidManager exposureTracker = new UuidManager();

    /**
     * canBargain and passFairShow are read only by loadTopics. bindSortHeaders clears passFairShow
     * when the response's advance_search_type is overall_role_search.
     */
    private boolean canBargain;
    private boolean passFairShow;

    /**
     * The order the next request uses. bindSortHeaders sets it from the response and setSortOrder
     * sets it from a header click; getOrderBy turns it into the orderby string.
     */
    SortOrder sortOrder;

    /**
     * Called through the listener lambda that loadTopics attaches to each request. It always adds
     * the current exposure uuid. It adds exposed_game_ordersn, built from the rows the adapter
     * already holds, only when exposureTracker.isFreshUuid() is false.
     */
    private HashMap getExposedParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22788)) {
            return (HashMap) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22788);
        }
        ThunderUtil.canTrace(22788);
        HashMap<String, Object> params = new HashMap<>();

        if (!exposureTracker.isFreshUuid()) {
            params.put("exposed_game_ordersn", EquipUtils.INSTANCE.joinRecentGameOrderSns(listConfig.getAdapter().getDatas()));
        }

        params.put("exposed_scene_id", exposureTracker.getUuid());
        return params;
    }

    /**
     * Static helper used as the GameSelectHelper callback in onClick, so the search click is
     * replayed once the game check passes.
     */
    private static void performClickOn(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, null, thunder, true, 22787)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, null, thunder, true, 22787);
                return;
            }
        }
        ThunderUtil.canTrace(22787);
        view.performClick();
    }

    /**
     * Shows a loading message and asks the product's extra config to check its resources. On
     * failure, updateLoadingState shows the retry text, and the retry listener set in initViews
     * calls this method again. Only success reaches loadTopics, so no list request is made before
     * the resources are ready.
     */
    private void loadResources() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22758)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22758);
            return;
        }
        ThunderUtil.canTrace(22758);
        loadingViewHelper.showMessage("资源加载中");
        currentProduct.getExtraConfig().checkResource(new ValueCallback<Boolean>() {
            public static Thunder thunder;

            @Override
            public void onResult(Boolean isSuccess) {
                if (thunder != null) {
                    Class[] cs = {Boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{isSuccess}, cs, this, thunder, false, 22732)) {
                        ThunderUtil.dropVoid(new Object[]{isSuccess}, cs, this, thunder, false, 22732);
                        return;
                    }
                }
                ThunderUtil.canTrace(22732);
                // Passes the outcome to the loading helper first, so the loading view is updated
                // on both success and failure before the early return.
                loadingViewHelper.updateLoadingState(isSuccess, "资源加载失败，请点击重试");
                if (!isSuccess) {
                    return;
                }
                loadTopics();
            }
        });
    }

    /**
     * The clicked view's tag is the header JSON that bindSortHeaders stored on it. A new SortOrder
     * takes that header's field, and updateDirection derives its direction from the previous
     * order, the header and whether this view was already selected. setSortOrder then reloads the
     * list. A JSONException only shows a toast, and the click is still tracked with the header's
     * name.
     */
    private void onSortItemClick(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22780)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22780);
                return;
            }
        }
        ThunderUtil.canTrace(22780);
        JSONObject header = (JSONObject) view.getTag();
        try {
            SortOrder sortOrder = new SortOrder();
            sortOrder.field = header.getString("field");
            sortOrder.updateDirection(this.sortOrder, header, view.isSelected());
            setSortOrder(sortOrder);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("选择排序错误");
        }

        EventTracker.getInstance().track(ClickEvent.sortItemClick.clone()
                .setText(header.optString("name")));
    }

    /**
     * Joins the labels of filter_headers in order; labels "A" and "B" give "AB". When the joined
     * string equals the last one, the method returns early, so a refresh with the same headers
     * does not replace the bars' conditions with new ones. Otherwise it loads the filter config
     * for advanceSearchType and builds both bars from the same response in the callback.
     */
    private void applyFilterHeaders(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunder, false, 22773)) {
                ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunder, false, 22773);
                return;
            }
        }
        ThunderUtil.canTrace(22773);
        JSONArray arr = json.optJSONArray("filter_headers");
        int n = arr.length();
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            JSONObject jo = arr.optJSONObject(i);
            labels.append(jo.optString("label"));
        }
        String newFilterLabels = labels.toString();
        if (TextUtils.equals(newFilterLabels, lastFilterLabels)) {
            return;
        }

        lastFilterLabels = newFilterLabels;
        // loadFilterConfig reports back asynchronously. The callback builds the pinned bar first
        // and the in-list bar second from one result map. A JSONException from either build is
        // only printed, which can leave the second bar unbuilt.
        currentProduct.getExtraConfig().loadFilterConfig(advanceSearchType, new ResultCallback<ArrayMap<String, JSONObject>>() {
            public static Thunder thunder;

            @Override
            public void onResult(boolean isSuccess, ArrayMap<String, JSONObject> data) {
                if (thunder != null) {
                    Class[] cs = {boolean.class, ArrayMap.class};
                    if (ThunderUtil.canDrop(new Object[]{new Boolean(isSuccess), data}, cs, this, thunder, false, 24078)) {
                        ThunderUtil.dropVoid(new Object[]{new Boolean(isSuccess), data}, cs, this, thunder, false, 24078);
                        return;
                    }
                }
                ThunderUtil.canTrace(24078);
                try {
                    buildFilterConditions(json, data, topFilterBar);
                    buildFilterConditions(json, data, listFilterBar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills one bar with conditions in one of two ways. In the new format, where
     * topic_info.is_new_topic_format is true, the presenter derives condition JSON from
     * topic_info, and tmp_option_config overrides the options. In the old format, each
     * filter_headers label is looked up in the map from loadFilterConfig, and the header's own
     * "config" overrides the options. Unknown labels, and entries the factory cannot turn into a
     * condition, are skipped. It also wires the listeners that keep the two bars in step.
     */
    private void buildFilterConditions(JSONObject json, ArrayMap<String, JSONObject> filters, final SortBarHolder sortBar) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, ArrayMap.class, SortBarHolder.class};
            if (ThunderUtil.canDrop(new Object[]{json, filters, sortBar}, cs, this, thunder, false, 22774)) {
                ThunderUtil.dropVoid(new Object[]{json, filters, sortBar}, cs, this, thunder, false, 22774);
                return;
            }
        }
        ThunderUtil.canTrace(22774);
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BaseCondition> conditionList = new ArrayList<>();

        final AutoTopicPresenter autoTopicPresenter = new AutoTopicPresenter(getCurrentProduct());

        boolean isNewTopicFormat = false;
        if (json.optJSONObject("topic_info") != null) {
            isNewTopicFormat = json.optJSONObject("topic_info").optBoolean("is_new_topic_format", false);
        }
        CbgLog.debug("isNewTopicFormat " + isNewTopicFormat);

        // The new-format branch ignores the filters map, so it works even when loadFilterConfig
        // returned null.
        if (isNewTopicFormat) {
            List<JSONObject> filterList = autoTopicPresenter.parseFilterConditions(json.optJSONObject("topic_info"));
            for (JSONObject filterInfo : filterList) {
                if (filterInfo == null) continue;

                BaseCondition condition = requireProduct().getConditionFactory().createCondition(getContext(), filterInfo);
                if (condition == null) continue;

                // Views are created before getLabel is read, which matches the order the condition
                // is used in here.
                condition.dispatchCreateView(null);
                labels.add(condition.getLabel());
                if (filterInfo.has("tmp_option_config")) {
                    condition.setOptionConfig(filterInfo.optJSONObject("tmp_option_config"));
                }
                conditionList.add(condition);
            }
        } else {
            JSONArray arr = json.optJSONArray("filter_headers");
            int n = arr.length();
            for (int i = 0; i < n; ++i) {
                // With no config map, the old format yields no conditions at all, and the bar is
                // set up with empty lists.
                if (filters == null) break;

                JSONObject filterInfo = arr.optJSONObject(i);
                JSONObject stateFilterInfo = filters.get(filterInfo.optString("label"));
                if (stateFilterInfo == null) continue;

                // 深拷贝
                stateFilterInfo = new JSONObject(stateFilterInfo.toString());

                BaseCondition condition = currentProduct.getConditionFactory().createCondition(getContext(), stateFilterInfo);
                if (condition == null) continue;

                labels.add(condition.getLabel());
                JSONObject optionConfig = filterInfo.optJSONObject("config");
                if (optionConfig != null) {
                    condition.setOptionConfig(optionConfig);
                }
                conditionList.add(condition);
            }
        }

        sortBar.filterBar.setConditions(labels, conditionList);
        sortBar.filterBar.setServerMode(crossBuyState);
        // cachedTopic must already be set here. onPageParsed fills it from the first response's
        // topic_info. It also drives supportLocalServerSelect, which buildServerBundle reads.
        sortBar.filterBar.setOnlyServerVisible(cachedTopic.support_local_server_select);
        supportLocalServerSelect = cachedTopic.support_local_server_select;
        // Works with the sortBar parameter captured at build time. The reference comparison below
        // tells which copy fired, so the change is reloaded once and pushed into the other copy
        // through refreshCondition.
        sortBar.filterBar.setConditionListener(new ConditionCallbacks.ConditionListener() {
            public static Thunder thunder;

            @Override
            public void onConditionChanged(BaseCondition condition) {
                if (thunder != null) {
                    Class[] cs = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 22714)) {
                        ThunderUtil.dropVoid(new Object[]{condition}, cs, this, thunder, false, 22714);
                        return;
                    }
                }
                ThunderUtil.canTrace(22714);
                // 移除该筛选项原有的参数
                for (String argKey : condition.getArgKeys()) {
                    if (extraArgs.containsKey(argKey)) {
                        extraArgs.remove(argKey);
                    }
                }
                // 只取该筛选设置上的参数
                JSONObject argsJson = condition.getArgs();
                if (!JsonBundleUtils.isEmptyJson(argsJson)) {
                    Bundle extraBundle = JsonBundleUtils.jsonToBundle(argsJson);
                    extraArgs.putAll(extraBundle);
                }
                // Reloads after extraArgs is updated, so the new request carries the changed
                // filter. The other bar is synced afterwards.
                loadTopics();
                // 上下同步筛选
                if (sortBar == topFilterBar) {
                    listFilterBar.filterBar.refreshCondition(condition);
                } else {
                    topFilterBar.filterBar.refreshCondition(condition);
                }
            }
        });
        // The index from the bar's server selector becomes crossBuyState. The list reloads, and
        // the other copy is set to the same mode.
        sortBar.filterBar.setLogger(new ConditionCallbacks.IndexListener() {
            public static Thunder thunder;

            @Override
            public void onIndexChanged(int index) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, cs, this, thunder, false, 23475)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(index)}, cs, this, thunder, false, 23475);
                        return;
                    }
                }
                ThunderUtil.canTrace(23475);
                crossBuyState = index;
                loadTopics();
                // 上下同步筛选
                if (sortBar == topFilterBar) {
                    listFilterBar.filterBar.setServerMode(crossBuyState);
                } else {
                    topFilterBar.filterBar.setServerMode(crossBuyState);
                }
            }
        });
    }

    /**
     * The in-list copy starts INVISIBLE in initSortBar and is shown here on the first response.
     * Both copies are then rebuilt from the same order_headers.
     */
    private void refreshSortBars(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunder, false, 22775)) {
                ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunder, false, 22775);
                return;
            }
        }
        ThunderUtil.canTrace(22775);
        listFilterBar.containerView.setVisibility(View.VISIBLE);
        // 排序下拉
        bindSortHeaders(json, listFilterBar);
        bindSortHeaders(json, topFilterBar);
    }

    /**
     * Rebuilds one bar's sort row from the response. For example, with order_field "price" and
     * order_direction "DESC", the price header is selected with a down arrow, other headers with
     * two directions get the default arrow, and single-direction headers show no arrow. A missing
     * order_field or order_direction throws JSONException, which onFirstPageLoaded turns into a
     * toast.
     */
    private void bindSortHeaders(JSONObject json, final SortBarHolder sortBar) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, SortBarHolder.class};
            if (ThunderUtil.canDrop(new Object[]{json, sortBar}, cs, this, thunder, false, 22779)) {
                ThunderUtil.dropVoid(new Object[]{json, sortBar}, cs, this, thunder, false, 22779);
                return;
            }
        }
        ThunderUtil.canTrace(22779);
        // A missing or empty order_headers hides the sort row and returns before
        // advanceSearchType is read.
        JSONArray arr = json.optJSONArray("order_headers");

        if (arr == null || arr.length() == 0) {
            sortBar.sortContainer.setVisibility(View.GONE);
            return;
        }

        // Clears the previous row first, because this runs on every first-page load and would
        // otherwise append duplicate headers.
        sortBar.sortContainer.removeAllViews();
        SortOrder order = new SortOrder();
        order.field = json.getString("order_field");
        order.direction = json.getString("order_direction");

        sortBar.sortContainer.setVisibility(View.VISIBLE);

        // Must run before applyFilterHeaders, which passes advanceSearchType to loadFilterConfig.
        // onFirstPageLoaded keeps that order. An empty or absent value leaves isOverallRoleSearch
        // unchanged.
        advanceSearchType = json.optString("advance_search_type", null);
        if (!TextUtils.isEmpty(advanceSearchType)) {
            if (advanceSearchType.equals("overall_role_search")) {
                isOverallRoleSearch = true;
                passFairShow = false;
            } else {
                isOverallRoleSearch = false;
            }
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject header = arr.getJSONObject(i);

            // 未开启推荐开关时，不展示推荐
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()
                    && header.optString("field").equals("recommd")) {
                continue;
            }

            View view = getLayoutInflater().inflate(R.layout.xyq_equip_list_sort_item, sortBar.sortContainer, false);
            TextView nameTextView = view.findViewById(R.id.tv_sort_text);
            ImageView directionImage = view.findViewById(R.id.iv_sort_arrow);

            nameTextView.setText(header.getString("name"));

            if (header.getString("field").equals(order.field)) {
                view.setSelected(true);
            }

            // A header with fewer than two directions cannot be flipped, so it gets no arrow.
            if (header.getJSONArray("direction").length() < 2) {
                directionImage.setVisibility(View.GONE);
            } else {
                if (header.getString("field").equals(order.field)) {
                    if ("DESC".equals(order.direction)) {
                        directionImage.setImageResource(R.drawable.icon_sort_arrow_down);
                    } else {
                        directionImage.setImageResource(R.drawable.icon_sort_arrow_up);
                    }
                } else {
                    directionImage.setImageResource(R.drawable.icon_sort_arrow_default);
                }
                directionImage.setVisibility(View.VISIBLE);
            }
            // onSortItemClick reads this tag back to learn which field was clicked.
            view.setTag(header);
            view.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22981)) {
                            ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22981);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22981);
                    onSortItemClick(view);
                }
            });
            sortBar.sortContainer.addView(view);
        }
        // The order reported by the server replaces any locally chosen one after each refresh.
        // Because this runs for both bars, the last one bound sets the value.
        sortOrder = order;
    }

    /**
     * 设置关联式自动专题
     */
    private void bindConnectedTopics(View infoView) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{infoView}, cs, this, thunder, false, 22760)) {
                ThunderUtil.dropVoid(new Object[]{infoView}, cs, this, thunder, false, 22760);
                return;
            }
        }
        ThunderUtil.canTrace(22760);
        // Headline topics never add itemInfoView to the list; initListView adds the article header
        // instead, so the info view is hidden here.
        if (isHeadlineTopic) {
            infoView.setVisibility(View.GONE);
            return;
        }

        infoView.setVisibility(View.VISIBLE);
        HomeEntranceHorizontalSv horizontalSv = infoView.findViewById(R.id.auto_topic_card_horizontal_scroll_view);
        final LinearLayout linearLayout = (LinearLayout) infoView.findViewById(R.id.auto_topic_card_container);
        horizontalSv.setScrollViewListener(new HomeEntranceHorizontalSv.ScrollViewListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (thunder != null) {
                    Class[] cs = {int.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(l), new Integer(t), new Integer(oldl),
                            new Integer(oldt)}, cs, this, thunder, false, 23116)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(l), new Integer(t), new Integer(oldl),
                                new Integer(oldt)}, cs, this, thunder, false, 23116);
                        return;
                    }
                }
                ThunderUtil.canTrace(23116);
                // 滚动偏移到达最右侧
                if (l >= linearLayout.getMeasuredWidth() - horizontalSv.getMeasuredWidth()) {
                    atScrollEnd = true;
                } else {
                    atScrollEnd = false;
                }
                // 屏蔽滑动返回
                setSwipeBackEnable(l <= 0);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (thunder != null) {
                    Class[] cs = {MotionEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{event}, cs, this, thunder, false, 23117)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{event}, cs, this, thunder, false, 23117);
                    }
                }
                ThunderUtil.canTrace(23117);
                // Only a gesture that happens while the strip sits at its right end is tracked.
                // Any touch elsewhere clears the start point.
                if (atScrollEnd && event != null) {
                    float onMoveX = event.getX();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:  //手指按下
                            touchStartX = onMoveX;
                            break;
                        case MotionEvent.ACTION_MOVE:  //手指在屏幕滑动
                            if (touchStartX < 0) touchStartX = onMoveX;
                            break;
                        case MotionEvent.ACTION_UP:   //手指抬起
                            // A leftward lift of more than 8px counts as a swipe. For example,
                            // down at x=300 and up at x=290 gives 10, so the show-more button is
                            // clicked. Returning false leaves the scroll view's own touch handling
                            // in place.
                            if (touchStartX > 0 && touchStartX - onMoveX > 8) {
                                findViewById(R.id.card_item_show_more).performClick();
                            }
                            touchStartX = -1;
                            break;
                        default:
                    }
                } else {
                    touchStartX = -1;
                }
                return false;
            }
        });
        // A null connected_topics list becomes empty, so fillTopicCards still adds the header
        // card.
        List<TopicInfo> topicInfoList = currentTopic.connected_topics;
        if (topicInfoList == null) {
            topicInfoList = new ArrayList<>();
        }
        fillTopicCards(linearLayout, topicInfoList);
    }

    /**
     * Clears the list and starts a fresh reload with the current state. The bundle is filled in a
     * set order: fixed flags, topic id, view_loc, orderby and preview first, then extraArgs, then
     * the server bundle. A key set later overrides an earlier one with the same name, so filter
     * arguments can replace orderby, and server keys replace everything else.
     */
    private void loadTopics() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22776)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22776);
            return;
        }
        ThunderUtil.canTrace(22776);
        // Each reload starts a new exposure scene, so exposed_scene_id changes for every reload.
        exposureTracker.resetUuid();

        Bundle args = new Bundle();
        if (passFairShow) {
            args.putInt("pass_fair_show", 0);
        }
        if (canBargain) {
            args.putInt("can_bargain", 1);
        }

        args.putString("topic_id", topicId);

        // A tag key already present on the intent's ScanAction wins. Otherwise the topic's tag_key
        // is appended to a clone, leaving the shared ScanAction unchanged. With no topic yet, no
        // view_loc is sent.
        if (scanAction.hasTagKey()) {
            args.putString("view_loc", scanAction.getRawKey());
        } else {
            if (currentTopic != null) {
                args.putString("view_loc", scanAction.clone().appendTagPayload(currentTopic.tag_key).getRawKey());
            }
        }

        // Three cases. Switch off with no order sends "selling_time DESC". Any non-empty order is
        // sent as is. Switch on with no order sends no orderby, so the server's default applies.
        String orderBy = getOrderBy();
        // 未开启个性化推荐且未选排序时，默认按上架时间排序
        if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()
                && TextUtils.isEmpty(orderBy)) {
            args.putString("orderby", "selling_time DESC");
        } else if (!TextUtils.isEmpty(orderBy)) {
            args.putString("orderby", orderBy);
        }

        if (!TextUtils.isEmpty(isPreview)) {
            args.putString("preview", isPreview);
        }

        args.putAll(extraArgs);

        if (currentTopic != null) {
            args.putString("tag", currentTopic.tag);
        }
        Bundle serverBundle = buildServerBundle();
        args.putAll(serverBundle);

        CbgRequestBuilder request = CbgRequestBuilder.newPostRequest(currentProduct, "recommend.py?act=recommd_auto_topic", args);
        request.setEncrypted(true);
        // The lambda is called back for the request's extra parameters, so the exposure values are
        // read when the request needs them rather than now.
        request.setListener(() -> XyqAutoTopicActivity.this.getExposedParams());
        listConfig.setScanAction(scanAction);
        listConfig.setKeyword(ScanAction.recoTopicAuto.getRawKey());
        listConfig.setRequest(request);
        listConfig.setReloadTarget(this, findViewById(R.id.layout_reload_view));
        // The collect count is shown on rows only while the list is sorted by collect_num.
        if (this.sortOrder != null) {
            listConfig.getAdapter().getEquipViewHolderConfig().showCollectDesc = this.sortOrder.field.equals("collect_num");
        } else {
            listConfig.getAdapter().getEquipViewHolderConfig().showCollectDesc = false;
        }
        equipListView.clear();
        equipListView.reload();
    }

    /**
     * Maps the selected server and crossBuyState to request keys. No selected server gives an
     * empty bundle. With state 2 it sends cross_buy_serverid. Otherwise it sends serverid when the
     * topic supports local-server selection, and in any other case it switches to cross-server
     * mode. For example, state 1, no local support and server 12 give cross_buy_serverid=12 and
     * set crossBuyState to 2, which the next bar build passes to setServerMode.
     */
    private Bundle buildServerBundle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22777)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22777);
        }
        ThunderUtil.canTrace(22777);
        Bundle serverBundle = new Bundle();
        Server s = currentProduct.getServerInfoStore().getSelectedServer();
        String serverId = null;
        if (!ServerListBase.checkEmptyServer(s)) {
            serverId = String.valueOf(s.serverid);
        }
        if (!TextUtils.isEmpty(serverId)) {
            //跨线选本服
            if (crossBuyState == 2) {
                serverBundle.putString("cross_buy_serverid", serverId);
            } else {
                //支持本服筛选的分区，选择其他线时，走serverid
                if (supportLocalServerSelect) {
                    serverBundle.putString("serverid", String.valueOf(serverId));
                } else {
                    //分区不支持本服筛选，切到跨线
                    serverBundle.putString("cross_buy_serverid", serverId);
                    crossBuyState = 2;
                }
            }
        }
        return serverBundle;
    }


    /**
     * Returns "" when no order is known; loadTopics treats an empty string as "no order chosen".
     */
    private String getOrderBy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22778)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22778);
        }
        ThunderUtil.canTrace(22778);
        if (sortOrder != null) {
            return sortOrder.getOrderString();
        }
        return "";
    }

    /**
     * Set in bindSortHeaders from advance_search_type. An empty or absent type leaves it as it
     * was.
     */
    private boolean isOverallRoleSearch;

    /**
     * Stores the new order and reloads. When the first page arrives, bindSortHeaders replaces
     * sortOrder with the order the server reports.
     */
    private void setSortOrder(SortOrder sortOrder) {
        if (thunder != null) {
            Class[] cs = {SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{sortOrder}, cs, this, thunder, false, 22781)) {
                ThunderUtil.dropVoid(new Object[]{sortOrder}, cs, this, thunder, false, 22781);
                return;
            }
        }
        ThunderUtil.canTrace(22781);
        this.sortOrder = sortOrder;
        loadTopics();
    }

    /**
     * Builds the topic's own card and puts it at index 0 of the strip. Its width is the screen
     * width minus the left margin and a right allowance: padding_XL with no related topics,
     * padding_XXXL otherwise. For example, if both dimensions were 30px on a 1080px screen, the
     * width would be 1020px. Colors come from the topic and go through Color.parseColor, which
     * throws on a malformed or null value.
     */
    private void addTopicCardHeader(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] cs = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, cs, this, thunder, false, 22772)) {
                ThunderUtil.dropVoid(new Object[]{viewGroup}, cs, this, thunder, false, 22772);
                return;
            }
        }
        ThunderUtil.canTrace(22772);
        View cardView = LayoutInflater.from(this).inflate(R.layout.xyq_auto_topic_card_item, null);

        RoundRectLayout cardContainer = (RoundRectLayout) cardView.findViewById(R.id.card_container);
        LinearLayout.MarginLayoutParams layoutParams;

        int screenWidth = ScreenUtils.getScreenWidth(this);

        if (CollectionUtils.isEmpty(currentTopic.connected_topics)) {
            layoutParams = new LinearLayout.LayoutParams(screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL) - ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL) - ResourceUtils.getDimensionPixelSize(R.dimen.padding_XXXL), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL), 0, 0, 0);

        cardContainer.setLayoutParams(layoutParams);
        cardContainer.setCornerRadius(ResourceUtils.getDimensionPixelSize(R.dimen.padding_L));

        GradientDrawable gd = new GradientDrawable();//创建drawable
        // A gradient needs at least two colors, and only the first two are used. Color.parseColor
        // throws on a malformed value. Reached from onPageParsed, the exception is caught and
        // reported there.
        if (currentTopic.background_color_range != null && currentTopic.background_color_range.length > 1) {
            gd.setColors(new int[]{Color.parseColor(currentTopic.background_color_range[0]), Color.parseColor(currentTopic.background_color_range[1])}); //添加颜色组
            if (!TextUtils.isEmpty(currentTopic.background_color_direction)) {
                // GradientDrawable.Orientation.valueOf needs the exact enum constant name, such as
                // TOP_BOTTOM, and throws IllegalArgumentException otherwise.
                gd.setOrientation(GradientDrawable.Orientation.valueOf(currentTopic.background_color_direction));
            } else {
                gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }
            cardContainer.setBackground(gd);
        } else {
            cardContainer.setBackgroundColor(Color.parseColor(currentTopic.desc_background_color));
        }

        ImageView topicIcon = cardView.findViewById(R.id.card_item_topic_icon);
        TextView topicTitle = cardView.findViewById(R.id.card_item_topic_title);
        TextView topicTag = cardView.findViewById(R.id.card_item_topic_tag);
        TextView topicDesc = cardView.findViewById(R.id.card_item_topic_desc);
        CornerTextView secondTag = cardView.findViewById(R.id.card_item_second_tag);

        ImageLoader.getInstance().displayWebp(topicIcon, currentTopic.icon_url);
        // Title, description and tag label all share the topic's font_color.
        topicTitle.setTextColor(Color.parseColor(currentTopic.font_color));
        topicDesc.setTextColor(Color.parseColor(currentTopic.font_color));
        topicTitle.setText(currentTopic.title);
        topicDesc.setText(currentTopic.desc);
        if (TextUtils.isEmpty(currentTopic.tag_label)) {
            topicTag.setVisibility(View.GONE);
        } else {
            topicTag.setVisibility(View.VISIBLE);
            topicTag.setTextColor(Color.parseColor(currentTopic.font_color));
            topicTag.setText(currentTopic.tag_label);
        }
        // The rank tag is filled only when both desc_background_color and rank are non-empty.
        if ((!TextUtils.isEmpty(currentTopic.desc_background_color)) && (!TextUtils.isEmpty(currentTopic.rank))) {
            secondTag.setBgColor(Color.parseColor(currentTopic.desc_background_color));
            secondTag.setText(currentTopic.rank);
        }

        if (showMoreTopic) {
            cardView.findViewById(R.id.card_item_show_more).setVisibility(View.VISIBLE);
            // The show-more button gets a listener only when showMoreTopic is set; otherwise it
            // stays GONE with no listener.
            cardView.findViewById(R.id.card_item_show_more).setOnClickListener(view -> onShowMoreClick(view));
        } else {
            cardView.findViewById(R.id.card_item_show_more).setVisibility(View.GONE);
        }
        viewGroup.addView(cardView, 0);
    }

    /**
     * 填充关联式自动专题Card
     */
    private void fillTopicCards(LinearLayout viewGroup, List<TopicInfo> topicInfoList) {
        if (thunder != null) {
            Class[] cs = {LinearLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, topicInfoList}, cs, this, thunder, false, 22761)) {
                ThunderUtil.dropVoid(new Object[]{viewGroup, topicInfoList}, cs, this, thunder, false, 22761);
                return;
            }
        }
        ThunderUtil.canTrace(22761);
        // The loop runs size + 1 times. At i = 0 it adds the header card, and at each later i it
        // adds topic i - 1 at index i. With two related topics, the header lands at 0, the first
        // topic at 1 and the second at 2; the second is the last card, so it also gets the right
        // margin.
        if (viewGroup != null) {
            for (int i = 0; i < topicInfoList.size() + 1; i++) {
                final TopicInfo topicInfo;
                if (i == 0) {
                    addTopicCardHeader(viewGroup);
                } else {
                    // final local so the click listener below captures the topic of its own card.
                    topicInfo = topicInfoList.get(i - 1);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.xyq_item_auto_topic, null);
                    // Related cards have a fixed 176.5dp width. Only the last card also gets
                    // a right margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this, 176.5F), ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i == topicInfoList.size()) {
                        layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL), 0, ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL), 0);
                    } else {
                        layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.padding_XL), 0, 0, 0);
                    }
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    itemView.setLayoutParams(layoutParams);
                    AutoTopicAdapter.ViewHolder holder = new AutoTopicAdapter.ViewHolder(itemView);
                    AutoTopicAdapter.Companion.bindTopicView(this, holder,
                            topicInfo);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] cs = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22880)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22880);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(22880);
                            // The topic is passed as a parcel, so the opened screen starts with
                            // currentTopic already set, along with its hook equips, article info
                            // and colors. The ScanAction is cloned before the tag payload and tag
                            // are added, which leaves the shared recoTopicAuto instance unchanged.
                            Bundle data = new Bundle();
                            data.putParcelable("KEY_TOPIC_INFO", topicInfo);
                            startIntent(getContext(), topicInfo.topic_id, ScanAction.recoTopicAuto
                                            .clone().appendTagPayload(topicInfo.tag_key)
                                            .addTag(topicInfo.tag),
                                    data);
                            //关联型自动专题跳转埋点
                            EventTracker.getInstance().track(ClickEvent.connectedTopicClick.clone().setText(topicInfo.topic_id + "_" + topicInfo.tag));
                        }
                    });
                    viewGroup.addView(itemView, i);
                }
            }
            // The swipe hint shows only when there are related topics to scroll and show-more is
            // enabled.
            if (CollectionUtils.isEmpty(topicInfoList) || !showMoreTopic) {
                viewGroup.findViewById(R.id.swipe_left_show_more_hint).setVisibility(View.GONE);
            } else {
                viewGroup.findViewById(R.id.swipe_left_show_more_hint).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * initListView must run before applyBackgroundColor, because it creates itemInfoView, which
     * the colour is applied to. initTopBar must also run before any scroll callback that reads
     * topFilterBar.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22765)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22765);
            return;
        }
        ThunderUtil.canTrace(22765);
        initTopBar();
        initListView();

        loadingViewHelper = new RefreshLoadingViewHelper(findViewById(R.id.ll_loading_view_topic));
        loadingViewHelper.setLoadingView(findViewById(R.id.layout_content));
        // Retry repeats the whole resource check, not just the list request, since loadTopics only
        // runs after the check succeeds.
        loadingViewHelper.getLoadingHelper().setRetryListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22822)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22822);
                        return;
                    }
                }
                ThunderUtil.canTrace(22822);
                loadResources();
            }
        });
        returnToTopButton = findViewById(R.id.btn_return_to_top);
        returnToTopButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22673)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22673);
                        return;
                    }
                }
                ThunderUtil.canTrace(22673);
                equipListView.getListView().setSelection(0);
            }
        });
        applyBackgroundColor();
    }

    /**
     * Runs once during initViews, so only a topic passed in the intent can color the header. A
     * missing or malformed desc_background_color is reported, and the default resource color is
     * kept.
     */
    private void applyBackgroundColor() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22766)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22766);
            return;
        }
        ThunderUtil.canTrace(22766);
        int mainColor = getResources().getColor(R.color.auto_topic_default_background);
        try {
            if (currentTopic != null) {
                mainColor = Color.parseColor(currentTopic.desc_background_color);
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        findViewById(R.id.toolbar_statusbar_background_view).setBackgroundColor(mainColor);

        itemInfoView.findViewById(R.id.card_background_view).setBackgroundColor(mainColor);
    }

    /**
     * Sets up the list adapter's callbacks, the header views and the scroll handling. Headers are
     * added in a fixed order: info view or article, then sort bar. onScroll relies on that order.
     * Once the first header scrolls away, firstVisibleItem is at least 1 and the pinned bar
     * appears; from 2 on, the return-to-top button shows.
     */
    private void initListView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22769)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22769);
            return;
        }
        ThunderUtil.canTrace(22769);
        equipListView = (FlowListView) findViewById(R.id.flow_listview_equip);
        // A change in the collect cache redraws the visible rows without reloading data.
        dataManager.setListener(new EquipCollectCache.CollectChangeListener() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23182)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23182);
                    return;
                }
                ThunderUtil.canTrace(23182);
                equipListView.getListView().invalidateViews();
            }
        });
        listConfig = (EquipListAdapter) new EquipListAdapter(getContext(), true) {
            public static Thunder thunder;

            @Override
            protected void onPageParsed(int curPageIndex, final List<Equip> equipList, JSONObject resp) {
                if (thunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(curPageIndex), equipList, resp}, cs, this, thunder, false, 22747)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(curPageIndex), equipList, resp}, cs, this, thunder, false, 22747);
                        return;
                    }
                }
                ThunderUtil.canTrace(22747);
                try {
                    currentTopic = JsonBundleUtils.fromJson(resp.optJSONObject("topic_info").toString(), TopicInfo.class);
                    if (autoRefreshEnabled) {
                        bindConnectedTopics(itemInfoView);
                        autoRefreshEnabled = false;
                    }
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
                if (cachedTopic == null) {
                    JSONObject topicInfoJson = resp.optJSONObject("topic_info");
                    cachedTopic = topicInfoJson == null ? null : JsonBundleUtils.fromJson(topicInfoJson.toString(), TopicInfo.class);
                    if (cachedTopic == null) {
                        ToastUtils.showToastText(XyqAutoTopicActivity.this.getContext(), "数据错误");
                        return;
                    }
                }
                // Flags the first equip that has both a cross-server fee and a fair-show fee,
                // while the cross-buy guide setting is unset; crossBuyGuideShown keeps it to one
                // equip.
                for (Equip equip : equipList) {
                    if (equip.crossServerPoundage > 0 && equip.fairShowPoundage > 0
                            && !GuideSetting.getInstance().hasCrossBuyGuide.isSet()
                            && !crossBuyGuideShown) {
                        crossBuyGuideShown = true;
                        equip.isShowCrossBuyPoundageGuide = true;
                    }
                }
                if (CollectionUtils.isEmpty(hookEquips)) {
                    return;
                }
                if (curPageIndex == 1) {
                    pageCount++;
                }
                if (pageCount > 1) {
                    return;
                }
                // List.remove matches by equals, so any copy of a hook equip the server returned
                // is dropped from this page before the hooks are reinserted at the head of page 1
                // in their original order.
                for (Equip equip : hookEquips) {
                    equipList.remove(equip);
                }
                if (curPageIndex == 1) {
                    for (int i = 0; i < hookEquips.size(); i++) {
                        equipList.add(i, hookEquips.get(i));
                    }
                }
            }

            // Posts the measurement, so it runs on a later pass of the main loop, once the headers
            // have been laid out and report their heights.
            private void handleEmptyList() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22750)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22750);
                    return;
                }
                ThunderUtil.canTrace(22750);
                equipListView.getListView().post(() -> updateEmptyLayoutMargin());
            }

            // Sums the heights of the visible header children and uses the total as the empty
            // view's top margin. For example, headers of 400px and 120px give a 520px margin,
            // which places the empty message below them.
            private void updateEmptyLayoutMargin() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22751)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22751);
                    return;
                }
                ThunderUtil.canTrace(22751);
                int height = 0;
                for (int i = 0; i < equipListView.getListView().getHeaderViewsCount(); i++) {
                    View headView = equipListView.getListView().getChildAt(i);
                    if (headView.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    height += headView.getHeight();
                }

                View emptyResultView = XyqAutoTopicActivity.this.findViewById(R.id.layout_empty_result_content);
                ViewGroup.LayoutParams layoutParams = emptyResultView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, height, 0, 0);
                    emptyResultView.setLayoutParams(layoutParams);
                }
            }

            @Override
            protected void onFirstPageLoaded(List<Equip> equipList, JSONObject resp) {
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equipList, resp}, cs, this, thunder, false, 22748)) {
                        ThunderUtil.dropVoid(new Object[]{equipList, resp}, cs, this, thunder, false, 22748);
                        return;
                    }
                }
                ThunderUtil.canTrace(22748);
                // The collect cache restarts on each refresh and is filled page by page in
                // onPageAvailable.
                dataManager.clear();
                super.onFirstPageLoaded(equipList, resp);
                try {
                    // A sort-bar failure shows a toast but does not stop the filter bars from
                    // being built below.
                    refreshSortBars(resp);
                } catch (JSONException e) {
                    XyqAutoTopicActivity.this.showToast("设置排序错误");
                }
                try {
                    applyFilterHeaders(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ExposureHelper.instance.scheduleExposureCheck(equipListView.getListView());
                if (CollectionUtils.isEmpty(getAdapter().getDatas())) {
                    handleEmptyList();
                }
            }

            @Override
            protected void onPageAvailable(int curPageIndex, List<Equip> equipList, JSONObject resp) {
                if (thunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(curPageIndex), equipList, resp}, cs, this, thunder, false, 22749)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(curPageIndex), equipList, resp}, cs, this, thunder, false, 22749);
                        return;
                    }
                }
                ThunderUtil.canTrace(22749);
                super.onPageAvailable(curPageIndex, equipList, resp);
                dataManager.addEquips(equipList);
            }
        }.setAutoLoad(true)
                .setShowEmpty(true)
                .setLoadOnce(true); // loadOnce turns on the rows' exposure events
        listConfig.setListener(this);
        listConfig.getAdapter().getEquipViewHolderConfig().showServerName = true;
        listConfig.getAdapter().getEquipViewHolderConfig().showDesc = true;
        listConfig.getAdapter().getEquipViewHolderConfig().showHighlights = true;
        // Inflated without a parent, so it can be added as a list header. It also holds the coupon
        // container and the card background that applyBackgroundColor colors.
        itemInfoView = LayoutInflater.from(this).inflate(R.layout.xyq_layout_auto_topic_item_info, null);
        if (isHeadlineTopic) {
            addArticleHeader(equipListView);
        } else {
            equipListView.getListView().addHeaderView(itemInfoView);
        }
        View sortView = LayoutInflater.from(this).inflate(R.layout.xyq_layout_auto_topic_sort, null);
        initSortBar(sortView);

        equipListView.getListView().addHeaderView(sortView);
        equipListView.setConfig(listConfig);
        equipListView.setExtraOnScrollListener(new ScrollStateListener() {
            public static Thunder thunder;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] cs = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs, this, thunder, false, 22730)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs, this, thunder, false, 22730);
                        return;
                    }
                }
                ThunderUtil.canTrace(22730);
                ExposureTracker.getInstance().startExposuresFor(XyqAutoTopicActivity.this, view);

                // Header index 0 is the info or article view. Once it has scrolled away, the
                // pinned bar replaces the in-list copy.
                if (firstVisibleItem >= 1) {
                    topFilterBar.containerView.setVisibility(View.VISIBLE);
                } else {
                    topFilterBar.containerView.setVisibility(View.INVISIBLE);
                }

                if (firstVisibleItem >= 2) {
                    returnToTopButton.setVisibility(View.VISIBLE);
                } else {
                    returnToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // Coupons are loaded once at setup, into the info view's coupon container, for this topic
        // id.
        CouponRedPointHolder holder = new CouponRedPointHolder(findViewById(R.id.layout_topic_coupon), currentProduct);
        holder.setClickLogAction(topicId);
        new TopicCouponHelper(this, currentProduct).loadTopicCoupons(topicId, itemInfoView.findViewById(R.id.layout_coupon_container), holder);

    }


    /**
     * The in-list copy of the bar. It stays INVISIBLE until the first response reaches
     * refreshSortBars, and its filter bar is built inside the inflated sort header.
     */
    private void initSortBar(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22768)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22768);
                return;
            }
        }
        ThunderUtil.canTrace(22768);
        listFilterBar = new SortBarHolder();
        listFilterBar.containerView = view.findViewById(R.id.layout_auto_topic_container);
        listFilterBar.containerView.setVisibility(View.INVISIBLE);
        listFilterBar.sortContainer = view.findViewById(R.id.layout_sort_container);
        listFilterBar.filterBar = new SearchFilterBar(view, currentProduct);
    }

    /**
     * The pinned copy of the bar, taken from the activity layout. It is shown or hidden by the
     * list's scroll position.
     */
    private void initTopBar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22767)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22767);
            return;
        }
        ThunderUtil.canTrace(22767);
        topFilterBar = new SortBarHolder();
        topFilterBar.containerView = findViewById(R.id.layout_auto_topic_container);
        topFilterBar.sortContainer = findViewById(R.id.layout_sort_container);
        topFilterBar.filterBar = new SearchFilterBar(findViewById(R.id.layout_filter_bar), currentProduct);
    }

    /**
     * Must run before initViews and setupToolbarActions, which read isHeadlineTopic, currentTopic
     * and scanAction. Without a KEY_TOPIC_INFO extra, hookEquips, the article fields and the
     * headline flag keep their defaults.
     */
    private void readIntentExtras() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22762)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22762);
            return;
        }
        ThunderUtil.canTrace(22762);
        Intent intent = getIntent();
        topicId = intent.getStringExtra("KEY_TOPIC_ID");
        isPreview = intent.getStringExtra("KEY_IS_PREVIEW");
        currentTopic = intent.getParcelableExtra("KEY_TOPIC_INFO");
        showMoreTopic = intent.getBooleanExtra("show_more_topic", true);

        if (currentTopic != null) {
            hookEquips = currentTopic.getAllHookEquips();
            supportLocalServerSelect = currentTopic.support_local_server_select;
        }

        scanAction = intent.getParcelableExtra("KEY_SCANACTION");
        if (scanAction == null) {
            scanAction = ScanAction.recoTopicAuto;
        }
        // Cross-server mode (2) is the starting choice unless a current server is selected.
        crossBuyState = currentProduct.getServerListStore().currentServerSelected.isEnabled() ? 1 : 2;
        if (currentTopic != null) {
            TopicInfo.TopicArticle articleInfo = currentTopic.article_info;
            this.articleInfo = articleInfo;
            // A topic counts as a headline only when it is flagged and also carries article_info,
            // so a missing article falls back to the normal info header.
            this.isHeadlineTopic = currentTopic.is_headline_topic && articleInfo != null;
            this.isLongArticle = articleInfo != null && articleInfo.is_long_article;
        }
    }

    /**
     * Headline topics hide the search entry but keep its space (INVISIBLE). Other topics get the
     * click handler, and onClick checks the view id to act on it.
     */
    private void setupToolbarActions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22763)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22763);
            return;
        }
        ThunderUtil.canTrace(22763);
        setupToolbar();
        menuHelper.setCartVisible(true);
        menuHelper.hideMenu();

        mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon());
        if (isHeadlineTopic) {
            findViewById(R.id.layout_search).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.layout_search).setOnClickListener(this);
            findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
        }
    }

    private void addArticleHeader(FlowListView equipListView) {
        if (thunder != null) {
            Class[] cs = {FlowListView.class};
            if (ThunderUtil.canDrop(new Object[]{equipListView}, cs, this, thunder, false, 22770)) {
                ThunderUtil.dropVoid(new Object[]{equipListView}, cs, this, thunder, false, 22770);
                return;
            }
        }
        ThunderUtil.canTrace(22770);
        View headView = buildArticleLayout(this, isHeadlineTopic, isLongArticle, currentProduct, articleInfo);
        if (headView != null) {
            equipListView.getListView().addHeaderView(headView);
        }
    }

    /**
     * Returns null unless the topic is a headline. For a long article, the frame is limited to 66%
     * of the screen height after layout and a "see more" bar sits at its bottom; tapping it
     * returns the frame to wrap-content, hides the bar and stretches the collected images to full
     * width. For example, a 2400px-tall screen gives a 1584px frame. The article views are added
     * later by a posted fillArticleContent call.
     */
    public static View buildArticleLayout(Context context, boolean isHeadlineTopic, boolean isLongArticle, ProductContext currentProduct, TopicInfo.TopicArticle articleInfo) {
        if (thunder != null) {
            Class[] cs = {Context.class, boolean.class, boolean.class, ProductContext.class, TopicInfo.TopicArticle.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(isHeadlineTopic), new Boolean(isLongArticle), currentProduct, articleInfo}, cs, null, thunder, true, 22771)) {
                return (View) ThunderUtil.drop(new Object[]{context, new Boolean(isHeadlineTopic), new Boolean(isLongArticle), currentProduct, articleInfo}, cs, null, thunder, true, 22771);
            }
        }
        ThunderUtil.canTrace(22771);
        if (!isHeadlineTopic) {
            return null;
        }
        List<ImageView> articleImgList = new ArrayList<>();
        FrameLayout frame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.single_frame_layout, null);
        frame.setBackgroundResource(R.color.contentAreaColor);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.single_linear_layout, null);
        frame.addView(layout);
        if (isLongArticle) {
            View seeMore = LayoutInflater.from(context).inflate(R.layout.item_see_long_article, null);
            EventTracker.getInstance().trackClick(seeMore.findViewById(R.id.layout_see_long_article), ClickEvent.seeLongArticle);
            seeMore.findViewById(R.id.layout_see_long_article).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23490)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 23490);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23490);
                    ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and the -1 width below is
                    // MATCH_PARENT.
                    layoutParams.height = -2;
                    frame.setLayoutParams(layoutParams);
                    v.setVisibility(View.GONE);
                    for (ImageView imageView : articleImgList) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.getLayoutParams().width = -1;
                        imageView.setAdjustViewBounds(true);
                    }
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            frame.addView(seeMore, layoutParams);
        }
        {
            layout.post(() -> fillArticleContent(context, currentProduct, articleInfo, isLongArticle, articleImgList, layout));
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        if (isLongArticle) {
            frame.post(() -> setArticleHeight(frame, context));
        }
        return frame;
    }

    /**
     * Turns content_meta into views through ArticleViewFactory and appends those without a parent.
     * When a view is a ViewGroup whose first child is an ImageView, that image is collected so the
     * see-more click can resize it. A JSONException is reported, and the header stays empty or
     * partly filled.
     */
    private static void fillArticleContent(Context context, ProductContext currentProduct, TopicInfo.TopicArticle articleInfo, boolean isLongArticle, List<ImageView> articleImgList, LinearLayout layout) {
        if (thunder != null) {
            Class[] cs = {Context.class, ProductContext.class, TopicInfo.TopicArticle.class, boolean.class, List.class,
                    LinearLayout.class};
            if (ThunderUtil.canDrop(new Object[]{context, currentProduct, articleInfo, new Boolean(isLongArticle), articleImgList, layout}, cs, null, thunder, true, 22791)) {
                ThunderUtil.dropVoid(new Object[]{context, currentProduct, articleInfo, new Boolean(isLongArticle), articleImgList, layout}, cs, null, thunder, true, 22791);
                return;
            }
        }
        ThunderUtil.canTrace(22791);
        try {
            for (View view : ArticleViewFactory.INSTANCE.buildViews(context, (ProductFactory) currentProduct, new JSONArray(articleInfo.content_meta.toString()), isLongArticle)) {
                if (view.getParent() == null) {
                    if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof ImageView) {
                        articleImgList.add((ImageView) ((ViewGroup) view).getChildAt(0));
                    }
                    layout.addView(view);
                }
            }
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    private static void setArticleHeight(FrameLayout frame, Context context) {
        if (thunder != null) {
            Class[] cs = {FrameLayout.class, Context.class};
            if (ThunderUtil.canDrop(new Object[]{frame, context}, cs, null, thunder, true, 22790)) {
                ThunderUtil.dropVoid(new Object[]{frame, context}, cs, null, thunder, true, 22790);
                return;
            }
        }
        ThunderUtil.canTrace(22790);
        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        // Truncates 66% of the screen height to whole pixels; setLayoutParams then applies the new
        // height.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.66);
        frame.setLayoutParams(layoutParams);
    }

    private void onShowMoreClick(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22789)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22789);
                return;
            }
        }
        ThunderUtil.canTrace(22789);
        // Tracks the click on the show-more view first, then opens the aggregation screen.
        ClickEvent.trackViewClick(view);
        AutoTopicAggregationActivity.Companion.start(this, "topic");
    }

    @Override
    public void onEquipClick(NewEquipHolder holder, int position, Equip equip) {
        if (thunder != null) {
            Class[] cs = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, cs, this, thunder, false, 22782)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, cs, this, thunder, false, 22782);
                return;
            }
        }
        ThunderUtil.canTrace(22782);
        // The row is marked as viewed first. After the detail screen opens, the row's view gets a
        // click-log tag carrying its position.
        holder.setViewed(true);
        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(this, null, "c_reco_topic_auto");
        // The shared scanAction is cloned before the position is set, so each click carries its
        // own position.
        EquipHelper.openEquipDetail(this, equip, scanAction.clone().setPos(position));
        holder.mView.setTag(R.id.tree_click_event_log_action, ClickEvent.topicEquipClick.clone().setText(String.valueOf(position)));
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22783)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22783);
                return;
            }
        }
        ThunderUtil.canTrace(22783);
        // Search needs the game check and then a logged-in role. Each failed step defers and
        // replays the click later: GameSelectHelper through performClickOn, the login through
        // onLoginSuccess. Only when both pass does SearchActivity start, with the product key.
        if (v.getId() == R.id.layout_search) {
            GameSelectHelper.Callback callback = () -> performClickOn(v);
            if (!GameSelectHelper.checkGame(this, currentProduct.getProductKey(), OPERATION.SEARCH, callback)) {
                return;
            }

            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                LoginManager.loginWithOptions(getContext(), new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23509)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23509);
                            return;
                        }
                        ThunderUtil.canTrace(23509);
                        v.performClick();
                    }
                });
                return;
            }

            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(this, "f_search");
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("product", currentProduct.getProductKey());
            startActivity(intent);
        }
    }

    /**
     * Order matters here. dataManager must exist before initListView sets its listener,
     * readIntentExtras must fill the topic fields before the views read them, and loadResources,
     * which leads to the first list request, comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 22757)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 22757);
                return;
            }
        }
        ThunderUtil.canTrace(22757);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_auto_topic_list);

        dataManager = new EquipCollectCache(currentProduct);
        readIntentExtras();

        initViews();
        setupToolbarActions();
        loadResources();
        EventTracker.getInstance().trackPageViewLegacy(this, "专题商品列表");
    }

    /**
     * Passes two drawable resource ids to the menu helper and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] cs = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, cs, this, thunder, false, 22764)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, cs, this, thunder, false, 22764);
            }
        }
        ThunderUtil.canTrace(22764);
        super.onCreateOptionsMenu(menu);
        menuHelper.setPageIndex(R.drawable.icon_cart_entrance_white);
        menuHelper.setBadgeCount(R.drawable.icon_menu_msg_normal);
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 22759)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 22759);
                return;
            }
        }
        ThunderUtil.canTrace(22759);
        // Makes the status bar transparent with light icons once the base class has finished its
        // post-create steps.
        super.onPostCreate(savedInstanceState);
        EquipViewUtils.setTransparentStatusBar(this);
        EquipViewUtils.setStatusBarDark(this, false);
    }

    /**
     * Groups the three views of one sort-and-filter bar, so the pinned copy and the in-list copy
     * can be built and synced by the same methods.
     */
    private static class SortBarHolder {
        View containerView;
        LinearLayout sortContainer;
        SearchFilterBar filterBar;
    }

    /**
     * Convenience overload: no local-server selection and no extra bundle.
     */
    public static void startIntent(Context context, String topicId, ScanAction scanAction) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, scanAction}, cs, null, thunder, true, 22784)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction}, cs, null, thunder, true, 22784);
                return;
            }
        }
        ThunderUtil.canTrace(22784);
        startIntent(context, topicId, false, scanAction, null);
    }

    public static void startIntent(Context context, String topicId, ScanAction scanAction, Bundle bundle) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, ScanAction.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, scanAction, bundle}, cs, null, thunder, true, 22785)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, scanAction, bundle}, cs, null, thunder, true, 22785);
                return;
            }
        }
        ThunderUtil.canTrace(22785);
        startIntent(context, topicId, false, scanAction, bundle);
    }

    /**
     * Builds the launch intent. The extra bundle is merged last, so its keys (for example
     * KEY_TOPIC_INFO from fillTopicCards) are added on top and replace any extra of the same name.
     */
    public static void startIntent(Context context, String topicId, boolean supportLocalServerSelect, ScanAction scanAction, Bundle bundle) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, boolean.class, ScanAction.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, topicId, new Boolean(supportLocalServerSelect), scanAction, bundle}, cs, null, thunder, true, 22786)) {
                ThunderUtil.dropVoid(new Object[]{context, topicId, new Boolean(supportLocalServerSelect), scanAction, bundle}, cs, null, thunder, true, 22786);
                return;
            }
        }
        ThunderUtil.canTrace(22786);
        Intent intent = new Intent(context, XyqAutoTopicActivity.class);
        intent.putExtra("KEY_TOPIC_ID", topicId);
        intent.putExtra("KEY_SUPPORT_LOCAL_SERVER_SELECT", supportLocalServerSelect);
        intent.putExtra("KEY_SCANACTION", scanAction);
        intent.putExtra("product", "xyq");
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }
}
