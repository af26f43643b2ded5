/*
 * Search-result list that, when the product's recommendation switch is on, falls back to a
 * recommendation query if the first search page brings three items or fewer. setRequest keeps the
 * search as originalRequest and builds a matching recommendation request. On the first page,
 * onPageLoaded either stores the few search hits and reloads page 1 from the recommendation
 * request, or, once switched, merges the stored hits, marker beans and recommended items into one
 * page. refresh restores the search request and clears the stored hits. The class also attaches a
 * tracing span to the next call only and exposure params to the request, and routes subscribe and
 * footer clicks from the adapter.
 */
package app.collect;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.module.subscribe.SubscribeHelper;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.UuidManager;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import io.jaegertracing.internal.JaegerSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendEquipListAdapter extends EquipListAdapter {
    public static Thunder hotfixThunder4;
    /**
     * True once the first search page came back short and the list switched to the recommendation
     * request; refresh resets it.
     */
    private boolean recommendActive = false;
    /**
     * Set from outside; the fallback runs only when this and recommendFeatureEnabled are both
     * true.
     */
    private boolean recommendEnabled = false;
    private boolean recommendFeatureEnabled;  // 是否启用了推荐功能
    /**
     * Search hits kept from the short first page, which head the merged page after the switch; it
     * is the very list passed to onPageLoaded, not a copy.
     */
    private List<Equip> recommendEquips = new ArrayList<>();
    private EquipListWithRecommendMoreAdapter recommendAdapter;
    private ProductContext productContext;
    public View.OnClickListener extraClickListener;
    private boolean subscribed = false;
    private CbgRequestBuilder recommendRequest;
    private String subscribeSource;
    private JSONObject subscribeParams;

    public static void openSubscribe(Context context, ProductContext productContext, boolean subscribed, String subscribeSource, JSONObject subscribeParams) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{Context.class, ProductContext.class, Boolean.TYPE, String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext, Boolean.valueOf(subscribed), subscribeSource, subscribeParams}, clsArr, null, hotfixThunder4, true, 22325)) {
                ThunderUtil.dropVoid(new Object[]{context, productContext, Boolean.valueOf(subscribed), subscribeSource, subscribeParams}, clsArr, null, hotfixThunder4, true, 22325);
                return;
            }
        }
        ThunderUtil.canTrace(22325);
        // The context is cast to Activity, so callers must pass an Activity context.
        SubscribeHelper.INSTANCE.subscribe((Activity) context, productContext.asProductFactory(), subscribeSource, subscribeParams, subscribed);
    }

    private boolean shouldShowSubscribeEntrance(List datas) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{datas}, clsArr, this, hotfixThunder4, false, 22320)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{datas}, clsArr, this, hotfixThunder4, false, 22320)).booleanValue();
            }
        }
        ThunderUtil.canTrace(22320);
        // True only with a product context, a list of 1 to limit items, and a limit under 15; e.g.
        // with limit 10, a list of 4 gives true, while a limit of 15 or more never shows the
        // entrance.
        return productContext != null && datas.size() > 0 && datas.size() <= productContext.getProductConfig().searchConfig.getSubscribeEntranceLimit().getValue().intValue() && productContext.getProductConfig().searchConfig.getSubscribeEntranceLimit().getValue().intValue() < 15;
    }

    public RecommendEquipListAdapter(Context context, ProductContext productContext) {
        super(context, new EquipListWithRecommendMoreAdapter(context));
        recommendAdapter = (EquipListWithRecommendMoreAdapter) adapter;
        // Both adapter callbacks route back through this object, so subscribe state and
        // extraClickListener are read at click time.
        recommendAdapter.setCreateClickListener((v) -> this.onSubscribeClick(context, productContext, v));
        recommendAdapter.setFooterClickListener((v) -> this.onFooterClick(v));
        this.productContext = productContext;
        setShowEmpty(true);
        setAutoLoad(true);
        if (productContext != null) {
            // The feature flag is fixed here from product config; without a product context it
            // stays off, and afterwards only disableRecommend changes it.
            recommendFeatureEnabled = productContext.getProductConfig().recommendMoreSwitch.isOpen();
        } else {
            recommendFeatureEnabled = false;
        }
    }

    private void onSubscribeClick(Context context, ProductContext productContext, View v) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{Context.class, ProductContext.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext, v}, clsArr, this, hotfixThunder4, false, 22328)) {
                ThunderUtil.dropVoid(new Object[]{context, productContext, v}, clsArr, this, hotfixThunder4, false, 22328);
                return;
            }
        }
        ThunderUtil.canTrace(22328);
        openSubscribe(context, productContext, subscribed, subscribeSource, subscribeParams);
    }

    private void onFooterClick(View v) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, hotfixThunder4, false, 22327)) {
                ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, hotfixThunder4, false, 22327);
                return;
            }
        }
        ThunderUtil.canTrace(22327);
        if (extraClickListener != null) {
            extraClickListener.onClick(v);
        }
    }

    private HashMap buildExposureParams() {
        if (hotfixThunder4 != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder4, false, 22326)) {
            return (HashMap) ThunderUtil.drop(new Object[0], null, this, hotfixThunder4, false, 22326);
        }
        ThunderUtil.canTrace(22326);
        HashMap map = new HashMap();
        // When the tracker reports a fresh uuid only the scene id is sent; otherwise the recent
        // game order numbers of the listed items are added.
        if (!exposureTracker.isFreshUuid()) {
            map.put("exposed_game_ordersn",
                    EquipUtils.INSTANCE.joinRecentGameOrderSns(getItems()));
        }
        map.put("exposed_scene_id", exposureTracker.getUuid());
        return map;
    }

    @Override
    public void setRequest(@NonNull CbgRequestBuilder request) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{CbgRequestBuilder.class};
            if (ThunderUtil.canDrop(new Object[]{request}, clsArr, this, hotfixThunder4, false, 22322)) {
                ThunderUtil.dropVoid(new Object[]{request}, clsArr, this, hotfixThunder4, false, 22322);
                return;
            }
        }
        ThunderUtil.canTrace(22322);
        super.setRequest(request);
        if (this.recommendFeatureEnabled) {
            // originalRequest remembers the search so refresh can return to it.
            originalRequest = request;
            HashMap params;
            if (request.params != null) {
                // A copy, so removing order_by and setting view_loc leave the search request's own
                // params untouched.
                params = new HashMap(request.params);
            } else {
                params = new HashMap();
            }
            params.remove("order_by"); // 推荐请求去掉排序条件
            params.put("view_loc", "reco_sim_search");
            recommendRequest = new CbgRequestBuilder(request.session,
                    "recommend.py?act=recommd_more_by_role", params);
            // The recommendation request reuses the search's session, method and encryption flag;
            // only the endpoint and the two param edits differ.
            recommendRequest.method = request.method;
            recommendRequest.setEncrypted(originalRequest.encrypted);
        }

        if (this.request != null) {
            // A span stored earlier by setTracingSpan is carried over to the new request.
            this.request.setSpan(tracingSpan);
            // The request gets buildExposureParams as its listener, so the params reflect the
            // items and uuid at the time it is called.
            this.request.setListener(() -> this.buildExposureParams());
        }

    }

    public BaseEquipViewHolder.DisplayOptions getViewHolderFactory() {
        if (hotfixThunder4 != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder4, false, 22317)) {
            return (BaseEquipViewHolder.DisplayOptions) ThunderUtil.drop(new Object[0], null, this, hotfixThunder4, false, 22317);
        }
        ThunderUtil.canTrace(22317);
        return recommendAdapter.getEquipViewHolderConfig();
    }

    public void setSubscribeParams(String subscribeSource, JSONObject subscribeParams) {
        this.subscribeSource = subscribeSource;
        this.subscribeParams = subscribeParams;
    }

    public void setSubscribed(boolean subscribed) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(subscribed)}, clsArr, this,
                    hotfixThunder4, false, 22324)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(subscribed)}, clsArr, this,
                        hotfixThunder4, false, 22324);
                return;
            }
        }
        ThunderUtil.canTrace(22324);
        this.subscribed = subscribed;
        // Kept here for openSubscribe and mirrored into the adapter's subscribe mode.
        recommendAdapter.setSubscribeMode(subscribed);
    }

    private JaegerSpan tracingSpan;

    public void setTracingSpan(JaegerSpan span) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{JaegerSpan.class};
            if (ThunderUtil.canDrop(new Object[]{span}, clsArr, this, hotfixThunder4, false,
                    22323)) {
                ThunderUtil.dropVoid(new Object[]{span}, clsArr, this, hotfixThunder4, false,
                        22323);
                return;
            }
        }
        ThunderUtil.canTrace(22323);
        tracingSpan = span;
        if (request != null) {
            // Applied to the current request at once; a later setRequest applies the stored span
            // again.
            request.setSpan(span);
        }
    }

    private final UuidManager exposureTracker = new UuidManager();

    @Override
    public void loadPage(int page) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(page)}, clsArr, this,
                    hotfixThunder4, false, 22318)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(page)}, clsArr, this,
                        hotfixThunder4, false, 22318);
                return;
            }
        }
        ThunderUtil.canTrace(22318);

        if (page == 1) {
            // Page 1 starts a new exposure uuid; this also happens for the recommendation reload,
            // which onPageLoaded starts through loadPage(1).
            exposureTracker.resetUuid();
        }
        super.loadPage(page);
        // Clearing the span right after the call is built means only that call carries it; both
        // the field and the request are reset.
        setTracingSpan(null);
    }


    /**
     * 启用推荐时，先恢复原始请求并清空推荐数据
     */
    @Override
    public void refresh() {
        if (hotfixThunder4 != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder4, false, 22321)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder4, false, 22321);
            return;
        }
        ThunderUtil.canTrace(22321);
        if (recommendFeatureEnabled) {
            // super.setRequest bypasses this class's override, so originalRequest and
            // recommendRequest stay as built from the search.
            super.setRequest(originalRequest);
            recommendActive = false;
            recommendEquips.clear();
        }

        super.refresh();
    }

    private CbgRequestBuilder originalRequest;
    private String orderField;

    @Override
    public void onPageLoaded(List<Equip> datas, JSONObject json) {
        if (hotfixThunder4 != null) {
            Class[] clsArr = new Class[]{List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{datas, json}, clsArr, this, hotfixThunder4, false
                    , 22319)) {
                ThunderUtil.dropVoid(new Object[]{datas, json}, clsArr, this, hotfixThunder4,
                        false, 22319);
                return;
            }
        }
        ThunderUtil.canTrace(22319);

        // The fallback and merge apply only when requestPage is 1 and both flags are on; other
        // pages pass straight to the base.
        if (recommendFeatureEnabled && requestPage == 1 && recommendEnabled) {
            if (recommendActive) {    // 已切换为推荐请求
                // Recommended items equal to a stored search hit are dropped so none shows twice.
                SimpleEquipListAdapter.removeRecentEquips(datas, recommendEquips);
                if (!datas.isEmpty()) {
                    if (recommendEquips.isEmpty()) {  // 原始搜索没有结果
                        // With no search hits the page reads EmptyBean, SimRecommendBean, then the
                        // recommendations, since inserts at index 0 land in reverse order.
                        datas.add(0, new EquipListWithRecommendMoreAdapter.SimRecommendBean());
                        datas.add(0, new EquipListWithRecommendMoreAdapter.EmptyBean());
                    } else {
                        datas.add(0, new EquipListWithRecommendMoreAdapter.SimRecommendBean());
                        // Here the page reads the stored hits, SubscribeEntranceBean,
                        // SimRecommendBean, then the recommendations; e.g. 2 hits and 5
                        // recommendations give 9 rows.
                        datas.add(0, new EquipListWithRecommendMoreAdapter.SubscribeEntranceBean());
                        datas.addAll(0, recommendEquips);
                    }
                } else {   // 推荐结果为空
                    // With no recommendations the page is just the stored hits, plus the subscribe
                    // entrance at the end when shouldShowSubscribeEntrance allows it.
                    if (!recommendEquips.isEmpty()) {  // 只展示原始搜索结果
                        datas.addAll(0, recommendEquips);
                        if (shouldShowSubscribeEntrance(recommendEquips)) {
                            datas.add(new EquipListWithRecommendMoreAdapter.SubscribeEntranceBean());
                        }
                    }
                }
                // The order field saved from the search page is written into the recommendation
                // response's json before the base sees it; orderField is set whenever
                // recommendActive is true, and optString gives an empty string rather than null.
                if (!orderField.isEmpty()) {
                    try {
                        json.put("order_field", orderField);
                    } catch (JSONException e) {
                    }
                }
            } else {  // 原始请求的第一页

                // Three or fewer hits trigger the fallback: e.g. 2 hits are stored in
                // recommendEquips and page 1 reloads from recommendRequest, while 4 hits show as a
                // normal page.
                if (datas.size() <= 3) {
                    recommendEquips = datas;
                    recommendActive = true;
                    orderField = json.optString("order_field");
                    // super.setRequest avoids rebuilding recommendRequest from itself and
                    // overwriting originalRequest.
                    super.setRequest(recommendRequest);

                    // 结果过少时改用推荐请求重新加载第一页
                    loadPage(1);
                    // Returning skips super.onPageLoaded, so the short search page is not shown
                    // alone; it reappears merged into the recommendation response.
                    return;
                }
                if (shouldShowSubscribeEntrance(datas)) {
                    datas.add(new EquipListWithRecommendMoreAdapter.SubscribeEntranceBean());
                }
            }
        }
        super.onPageLoaded(datas, json);
    }

    public void disableRecommend() {  // 禁用推荐更多
        // Only switches the feature off; stored hits and the current request are left as they are.
        recommendFeatureEnabled = false;
    }

    public List<Equip> getRecommendEquips() {
        // Returns the live list, not a copy.
        return recommendEquips;
    }  // 获取推荐更多内容

    /** The request the list loads now (the recommendation request once the fallback ran). */
    public CbgRequestBuilder getRequest() {
        return request;
    }

    public CbgRequestBuilder getOriginalRequest() {
        return originalRequest;
    }

    public void setRecommendEnabled(boolean b) {
        // Must be true, along with the product switch, for onPageLoaded to fall back or merge.
        recommendEnabled = b;
    }


}
