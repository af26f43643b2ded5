/*
 * Shows a list of similar items under an item detail page, with an optional tab that switches to a
 * popular-search list. bindData stores the detail JSON and, when the item is not the viewer's own
 * and the switch allows it, calls loadRecommendList. That method builds a GuideListener pager tied
 * to SimRecoAdapter and asks FlowListHelper for the first page from recommend.py. The pager's
 * callbacks fill one shared item list, show or hide the block, and pick between tabs and a single
 * title. Tab clicks then switch between the recycler and a lazily inflated
 * EquipDetailHotSearchHolder, while scrolls and row binds feed exposure tracking.
 */
package com.netease.xyqcbg.viewholders;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipListHelper;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.UuidManager;
import com.netease.cbg.viewholder.BaseRichContentViewHolder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;

import tracking.ClickEvent;

import collect.GuideListener;

import app.event.BaseLogEvent;

import app.exposure.ExposureTracker;

import listpaging.FlowListHelper;

import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole recommend block and acts as the click listener for both tab buttons. The
 * constructor looks up fixed view ids and uses them without null checks, so the inflated layout
 * must contain every one of them.
 */
public class EquipDetailRecommendHolder extends AbsViewHolder implements View.OnClickListener {
    /**
     * When this static is set, most methods first ask ThunderUtil.canDrop with their own integer
     * id. If it agrees, the call goes to ThunderUtil.drop or dropVoid, that result is returned,
     * and the method body never runs. Otherwise canTrace is called with the same id and the body
     * runs as written. Each nested and anonymous class has its own static of the same name and
     * follows the same pattern.
     */
    public static Thunder thunderCache;
    private FlowRecyclerView recyclerView;
    private View tabGroup;
    private CheckedTextView similarRecommendBtn;
    private CheckedTextView popularListBtn;
    /**
     * Set to null right after its first inflate in onClick, so a null stub means hotSearchHolder
     * already exists.
     */
    private ViewStub popularListStub;
    private View similarIndicator, popularIndicator;

    /**
     * Null until the popular tab is first clicked, which is why showSimilarList and
     * showPopularList check it before use.
     */
    private EquipDetailHotSearchHolder hotSearchHolder;
    /**
     * Detail JSON from the last bindData. It is also the adapter's requestInfo, the source of the
     * tab decision and the argument for the hot-search load.
     */
    private JSONObject recommendJson;
    private ProductFactory pageContext;
    /**
     * Recreated on every loadRecommendList and null before the first one; hasSimilarEquips treats
     * null as having no items.
     */
    public SimRecoAdapter simRecoAdapter;
    /**
     * Set by bindData even when the block is then hidden or no request is sent, so it records that
     * binding happened, not that data arrived.
     */
    private boolean dataBound;
    private TextView similarTitle;
    /**
     * Supplies the exposed_scene_id sent with each recommend request and decides, through
     * isFreshUuid, whether recently shown order ids are sent too.
     */
    private UuidManager exposureHelper = new UuidManager();
    /**
     * Reads the Equip from the view tag keyed by the list item layout id and the ScanAction from
     * the plain tag. Items that are not real equips open as an article with the equip_detail
     * source instead of the detail page.
     */
    private View.OnClickListener equipClickListener = new View.OnClickListener() {
        public static Thunder thunderCache;

        @Override
        public void onClick(View view) {
            if (thunderCache != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{ view }, cs, this, thunderCache, false, 22003)) {
                    ThunderUtil.dropVoid(new Object[]{ view }, cs, this, thunderCache, false, 22003);
                    return;
                }
            }
            ThunderUtil.canTrace(22003);

            Equip equip = (Equip) view.getTag(R.layout.list_item_equip_new);
            if (!equip.isRealEquip()) {
                EquipListHelper.INSTANCE.openArticle(mContext, equip, "equip_detail");
            } else {
                ScanAction scanAction = (ScanAction) view.getTag();
                EquipHelper.openEquipDetail(mContext, equip, scanAction);
            }
        }
    };

    /**
     * context is kept as pageContext and later supplies the product key for the login role, the
     * product config for hot kinds, and the request's product.
     */
    public EquipDetailRecommendHolder(View view, ProductFactory context) {
        super(view);
        pageContext = context;
        recyclerView = (FlowRecyclerView) findViewById(R.id.rv_sim_reco);
        tabGroup = findViewById(R.id.layout_tab_group);
        similarRecommendBtn = (CheckedTextView) findViewById(R.id.radio_btn_similar_recommend);
        similarRecommendBtn.setOnClickListener(this);
        popularListBtn = (CheckedTextView) findViewById(R.id.radio_btn_popular_list);
        popularListBtn.setOnClickListener(this);
        similarTitle = (TextView) findViewById(R.id.tv_similar_recommend_title);
        popularListStub = (ViewStub) findViewById(R.id.stub_popular_list);
        similarIndicator = findViewById(R.id.iv_indicator_sim);
        popularIndicator = findViewById(R.id.iv_indicator_hot);

        // Every scroll re-runs trackExposure, so rows that scroll into view are handed to the
        // exposure tracker.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunderCache;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (thunderCache != null) {
                    Class[] cs = {RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{ recyclerView, dx, dy }, cs, this, thunderCache, false, 22000)) {
                        ThunderUtil.dropVoid(new Object[]{ recyclerView, dx, dy }, cs, this, thunderCache, false, 22000);
                        return;
                    }
                }
                ThunderUtil.canTrace(22000);

                trackExposure();
            }
        });
    }

    /**
     * True only after a load has created the adapter and it still holds at least one row; rows
     * removed through removeEquip lower the count.
     */
    public boolean hasSimilarEquips() {
        if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22123)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunderCache, false, 22123);
        }
        ThunderUtil.canTrace(22123);
        return simRecoAdapter != null && simRecoAdapter.getItemCount() > 0;
    }


    /**
     * Own items, or a closed similar-recommend switch, hide the whole block at once. Otherwise a
     * request is sent unless storage_type is 3, in which case nothing is sent and visibility is
     * left as it is.
     */
    public void bindData(JSONObject recommendJson) {
        if (thunderCache != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{ recommendJson }, cs, this, thunderCache, false, 22122)) {
                ThunderUtil.dropVoid(new Object[]{ recommendJson }, cs, this, thunderCache, false, 22122);
                return;
            }
        }
        ThunderUtil.canTrace(22122);

        this.recommendJson = recommendJson;
        int serveridCurrentEquip = recommendJson.optInt("serverid");
        String gameOrderSnCurrentEquip = recommendJson.optString("game_ordersn");
        dataBound = true;
        if (!recommendJson.optBoolean("is_my_equip") && AppSettings.getInstance().getSwitchConfig().isSimilarRecommendOpen()) {
            // The serverid sent with the request defaults to the shown item's server. With a
            // logged-in role, that role's server replaces it, and any failure while parsing the
            // role JSON keeps the default.
            int loginServerId = serveridCurrentEquip;
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                try {
                    final LoginRole loginRole = JsonBundleUtils.fromJson(LoginInformation.getInstance().getLoginRoleJson(pageContext.getProductKey()), LoginRole.class);
                    loginServerId = loginRole.server.serverid;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int storageType = recommendJson.optInt("storage_type");
            if (storageType != 3) {
                loadRecommendList(loginServerId, serveridCurrentEquip, gameOrderSnCurrentEquip, recommendJson.optString("fid"));
            }
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new list, adapter, pager and FlowListHelper on every call, wires them together and
     * starts the first page. The item is identified by serverid plus either fid or game_ordersn,
     * and loginServerId goes out separately as serverid.
     */
    private void loadRecommendList(final int loginServerId, int serveridCurrentEquip, final String gameOrderSnCurrentEquipOriginal, final String fidCurrentEquipOriginal) {
        if (thunderCache != null) {
            Class[] cs = {int.class, int.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ loginServerId, serveridCurrentEquip, gameOrderSnCurrentEquipOriginal, fidCurrentEquipOriginal }, cs, this, thunderCache, false, 22124)) {
                ThunderUtil.dropVoid(new Object[]{ loginServerId, serveridCurrentEquip, gameOrderSnCurrentEquipOriginal, fidCurrentEquipOriginal }, cs, this, thunderCache, false, 22124);
                return;
            }
        }
        ThunderUtil.canTrace(22124);

        // The one list shared by the adapter and the pager. setData and appendData write to it,
        // the adapter reads it, and removeEquip in the adapter shrinks it.
        final List<Equip> equips = new ArrayList<>();
        simRecoAdapter = new SimRecoAdapter(equips, recommendJson);
        GuideListener<Equip> loader = new GuideListener<Equip>(mContext, simRecoAdapter) {
            public static Thunder thunderCache;

            @Override
            protected boolean isLastPage(List<Equip> list, JSONObject result) {
                if (thunderCache != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{ list, result }, cs, this, thunderCache, false, 22058)) {
                        return (boolean) ThunderUtil.drop(new Object[]{ list, result }, cs, this, thunderCache, false, 22058);
                    }
                }
                ThunderUtil.canTrace(22058);

                // A page counts as the last one when the base class says so or when it returned
                // fewer than 8 items, the same count sent in the request. For example, 5 items
                // ends paging, while exactly 8 lets another page load.
                return super.isLastPage(list, result) || list.size() < 8;
            }

            @Override
            public void appendData(List<Equip> equipList) {
                if (thunderCache != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{ equipList }, cs, this, thunderCache, false, 22061)) {
                        ThunderUtil.dropVoid(new Object[]{ equipList }, cs, this, thunderCache, false, 22061);
                        return;
                    }
                }
                ThunderUtil.canTrace(22061);

                // The base class is updated first and the shared list is then extended, so
                // loader.getDataList() and the adapter's rows grow together.
                super.appendData(equipList);
                equips.addAll(equipList);
                simRecoAdapter.notifyDataSetChanged();
            }

            @Override
            protected List<Equip> parseList(JSONObject result) {
                if (thunderCache != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{ result }, cs, this, thunderCache, false, 22059)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{ result }, cs, this, thunderCache, false, 22059);
                    }
                }
                ThunderUtil.canTrace(22059);

                // A JSON parse error gives an empty list instead of failing the load. onDataLoaded
                // then treats it like an empty page and hides the block.
                try {
                    return EquipHelper.parseEquipListFromObject(result, true);
                } catch (JSONException e) {
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onDataLoaded(List<Equip> list, JSONObject result) {
                if (thunderCache != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{ list, result }, cs, this, thunderCache, false, 22060)) {
                        ThunderUtil.dropVoid(new Object[]{ list, result }, cs, this, thunderCache, false, 22060);
                        return;
                    }
                }
                ThunderUtil.canTrace(22060);

                // A non-empty page shows the block. If it holds at least one real equip,
                // updateTabVisibility chooses tabs or title; otherwise both are hidden and only
                // content rows show. An empty or null page hides the block.
                if (!CollectionUtils.isEmpty(list)) {
                    if (hasRealEquip(list)) {
                        updateTabVisibility(recommendJson);
                    } else {
                        tabGroup.setVisibility(View.GONE);
                        similarTitle.setVisibility(View.GONE);
                    }
                    EquipDetailRecommendHolder.this.mView.setVisibility(View.VISIBLE);
                } else {
                    EquipDetailRecommendHolder.this.mView.setVisibility(View.GONE);
                }
            }

            private boolean hasRealEquip(List<Equip> list) {
                if (thunderCache != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{ list }, cs, this, thunderCache, false, 22064)) {
                        return (boolean) ThunderUtil.drop(new Object[]{ list }, cs, this, thunderCache, false, 22064);
                    }
                }
                ThunderUtil.canTrace(22064);

                // Returns at the first real equip; an empty list returns false.
                for (Equip equip : list) {
                    if (equip.isRealEquip()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void setData(List<Equip> list) {
                if (thunderCache != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{ list }, cs, this, thunderCache, false, 22062)) {
                        ThunderUtil.dropVoid(new Object[]{ list }, cs, this, thunderCache, false, 22062);
                        return;
                    }
                }
                ThunderUtil.canTrace(22062);

                // Replaces rather than appends: the shared list is cleared before the new page is
                // copied in, then the adapter redraws.
                super.setData(list);
                equips.clear();
                equips.addAll(list);
                simRecoAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onLoadError(ApiResponse response) {
                if (thunderCache != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{ response }, cs, this, thunderCache, false, 22063)) {
                        return (boolean) ThunderUtil.drop(new Object[]{ response }, cs, this, thunderCache, false, 22063);
                    }
                }
                ThunderUtil.canTrace(22063);

                // The block is hidden on error only while no rows have loaded, so a failed later
                // page keeps earlier rows on screen. The base class still decides the return
                // value.
                if (equips.isEmpty()) {
                    EquipDetailRecommendHolder.this.mView.setVisibility(View.GONE);
                }
                return super.onLoadError(response);
            }
        };
        // The current item is sent as a one-element JSON array of [serverid, id], keyed by fid
        // when one exists and by game_ordersn otherwise. For serverid 12 and ordersn abc this
        // gives equips=[[12,"abc"]].
        Bundle params = new Bundle();
        if (TextUtils.isEmpty(fidCurrentEquipOriginal)) {
            params.putString("equips", String.format("[[%s,\"%s\"]]", serveridCurrentEquip, gameOrderSnCurrentEquipOriginal));
        } else {
            params.putString("fids", String.format("[[%s,\"%s\"]]", serveridCurrentEquip, fidCurrentEquipOriginal));
        }
        // This serverid is the viewer's server chosen in bindData and may differ from the item's
        // server inside the array above. count 8 must stay in step with the page-size check in
        // isLastPage.
        params.putString("serverid", "" + loginServerId);
        params.putString("count", String.valueOf(8));
        params.putString("cross_server", "1");
        params.putString("act", "similar");
        params.putString("client_type", "android");
        params.putString("view_loc", ScanAction.recoSim.getLegacyKey());
        params.putString("list_item_v", "v1");

        // The request is encrypted. Its listener lambda supplies extra params from
        // buildExposureParams, read from this pager's current data.
        CbgRequestBuilder requestBuilder = CbgRequestBuilder.newPostRequest(pageContext, "recommend.py", params);
        requestBuilder.setEncrypted(true);
        requestBuilder.setListener(() -> buildExposureParams(loader));
        loader.setRequest(requestBuilder);
        // The helper binds the pager to the recycler view, and loadNextPage starts the first
        // request; later pages come through the helper's own paging.
        FlowListHelper flowListHelper = new FlowListHelper<>(mContext, recyclerView);
        flowListHelper.setLoader(loader);
        flowListHelper.loadNextPage();
    }

    /**
     * Always adds exposed_scene_id from the UuidManager. The recently shown game_ordersn values,
     * joined by EquipUtils from the pager's data list, are added only when isFreshUuid returns
     * false.
     */
    private HashMap buildExposureParams(GuideListener<Equip> loader) {
        if (thunderCache != null) {
            Class[] cs = {GuideListener.class};
            if (ThunderUtil.canDrop(new Object[]{ loader }, cs, this, thunderCache, false, 22131)) {
                return (HashMap) ThunderUtil.drop(new Object[]{ loader }, cs, this, thunderCache, false, 22131);
            }
        }
        ThunderUtil.canTrace(22131);

        HashMap map = new HashMap();
        if (!exposureHelper.isFreshUuid()) {
            String gameOrderSns = EquipUtils.INSTANCE.joinRecentGameOrderSns(loader.getDataList());
            map.put("exposed_game_ordersn", gameOrderSns);
        }

        map.put("exposed_scene_id", exposureHelper.getUuid());
        return map;
    }

    /**
     * Tabs appear only when every condition holds: a role is logged in, open_hot_search is true,
     * the item's kindid is in the product config's hotKindIds, a role JSON exists for this
     * product, and the default factory reports isXyq. Then the title is hidden and the similar tab
     * is selected. If any condition fails, the plain title shows and the tabs are hidden.
     */
    private void updateTabVisibility(JSONObject recommendJson) {
        if (thunderCache != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{ recommendJson }, cs, this, thunderCache, false, 22125)) {
                ThunderUtil.dropVoid(new Object[]{ recommendJson }, cs, this, thunderCache, false, 22125);
                return;
            }
        }
        ThunderUtil.canTrace(22125);
        boolean openHotSearch = recommendJson.optBoolean("open_hot_search", false);
        int kindId = recommendJson.optInt("kindid");
        if (LoginInformation.getInstance().hasLoggedInRole()
                && openHotSearch
                && pageContext.getProductConfig().hotKindIds.contains(kindId)
                && LoginInformation.getInstance().getLoginRoleJson(pageContext.getProductKey()) != null
                && ProductFactory.getDefaultFactory().isXyq()) {
            tabGroup.setVisibility(View.VISIBLE);
            similarTitle.setVisibility(View.GONE);
            showSimilarList();
        } else {
            tabGroup.setVisibility(View.GONE);
            similarTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to the hot-search holder as its loaded callback, so the popular tab is shown once
     * that holder's first load finishes.
     */
    private void onHotSearchClosed() {
        if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22130)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderCache, false, 22130);
            return;
        }
        ThunderUtil.canTrace(22130);
        showPopularList();
    }

    /**
     * Called on every scroll of the recycler. It asks ExposureTracker to start exposures for the
     * inner RecyclerView in this holder's context.
     */
    public void trackExposure() {
        if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22129)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderCache, false, 22129);
            return;
        }
        ThunderUtil.canTrace(22129);

        ExposureTracker.getInstance().startExposuresFor(mContext, recyclerView.getRecyclerView());
    }

    /**
     * Shows the recycler, hides hot search if it exists, and marks the similar tab checked, bold
     * and with its indicator. The other indicator becomes INVISIBLE rather than GONE, so it keeps
     * its space in the tab row.
     */
    private void showSimilarList() {
        if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22127)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderCache, false, 22127);
            return;
        }
        ThunderUtil.canTrace(22127);

        recyclerView.setVisibility(View.VISIBLE);
        if (hotSearchHolder != null) {
            hotSearchHolder.hide();
        }
        similarRecommendBtn.setChecked(true);
        similarRecommendBtn.setTypeface(null, Typeface.BOLD);
        similarIndicator.setVisibility(View.VISIBLE);
        popularListBtn.setChecked(false);
        popularListBtn.setTypeface(null, Typeface.NORMAL);
        popularIndicator.setVisibility(View.INVISIBLE);
    }

    private void showPopularList() {
        if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22126)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderCache, false, 22126);
            return;
        }
        ThunderUtil.canTrace(22126);

        // The recycler is hidden and scrolled back to position 0, so returning to the similar tab
        // shows the list from its first row.
        recyclerView.setVisibility(View.GONE);
        recyclerView.getRecyclerView().scrollToPosition(0);
        if (hotSearchHolder != null) {
            hotSearchHolder.show();
        }
        popularListBtn.setChecked(true);
        popularListBtn.setTypeface(null, Typeface.BOLD);
        popularIndicator.setVisibility(View.VISIBLE);
        similarRecommendBtn.setChecked(false);
        similarRecommendBtn.setTypeface(null, Typeface.NORMAL);
        similarIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (thunderCache != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{ v }, cs, this, thunderCache, false, 22128)) {
                ThunderUtil.dropVoid(new Object[]{ v }, cs, this, thunderCache, false, 22128);
                return;
            }
        }
        ThunderUtil.canTrace(22128);

        // Every click on either tab is also reported to EventTracker after the tab logic runs.
        int viewId = v.getId();
        if (viewId == R.id.radio_btn_similar_recommend) {
            showSimilarList();
            EventTracker.getInstance().trackEvent(v, ClickEvent.SIMILAR_RECOMMEND_TAB_CLICK);
        } else if (viewId == R.id.radio_btn_popular_list) {
            // The stub is inflated only on the first popular-tab click, and the holder gets a
            // loaded callback that switches tabs.
            if (popularListStub != null) {
                hotSearchHolder = new EquipDetailHotSearchHolder(popularListStub.inflate(), pageContext);
                hotSearchHolder.setLoadedCallback(() -> onHotSearchClosed());
                popularListStub = null;
            }
            // Before the first load the tab does not switch here. The selection stays on similar
            // until the loaded callback calls onHotSearchClosed. Once data has loaded, later
            // clicks switch at once.
            if (!hotSearchHolder.isLoaded()) {
                hotSearchHolder.loadData(recommendJson);
            } else {
                showPopularList();
            }
            EventTracker.getInstance().trackEvent(v, ClickEvent.POPULAR_LIST_TAB_CLICK);
        }
    }

    public boolean isDataBound() {
        return dataBound;
    }

    /**
     * Renders the shared list with two kinds of row. Real equips use the standard item layout and
     * EquipViewHolder; anything else is built by EquipListHelper inside a plain FrameLayout. The
     * list is the same object the pager writes, so the adapter has no copy of its own. requestInfo
     * is the detail JSON, read for the reference ids added to clicks and exposures.
     */
    private static class SimRecoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static Thunder thunderCache;
        /**
         * View type for real equips. Any other value comes from EquipListHelper, and
         * onCreateViewHolder builds it as NotEquipViewHolder.
         */
        private final int equipViewType = 10;
        private List<Equip> equips;
        private JSONObject requestInfo;

        public SimRecoAdapter(List<Equip> equips, JSONObject requestInfo) {
            this.equips = equips;
            this.requestInfo = requestInfo;
        }

        @Override
        public int getItemCount() {
            if (thunderCache != null && ThunderUtil.canDrop(new Object[0], null, this, thunderCache, false, 22072)) {
                return (int) ThunderUtil.drop(new Object[0], null, this, thunderCache, false, 22072);
            }
            ThunderUtil.canTrace(22072);

            return equips.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (thunderCache != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{ position }, cs, this, thunderCache, false, 22073)) {
                    return (int) ThunderUtil.drop(new Object[]{ position }, cs, this, thunderCache, false, 22073);
                }
            }
            ThunderUtil.canTrace(22073);

            // Only non-real items ask EquipListHelper for a type. onCreateViewHolder distinguishes
            // only 10 from everything else, so the helper's exact values matter only as far as
            // they differ from 10.
            if (!equips.get(position).isRealEquip()) {
                return EquipListHelper.INSTANCE.getItemViewType(equips.get(position));
            }
            return equipViewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (thunderCache != null) {
                Class[] cs = {RecyclerView.ViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{ holder, position }, cs, this, thunderCache, false, 22070)) {
                    ThunderUtil.dropVoid(new Object[]{ holder, position }, cs, this, thunderCache, false, 22070);
                    return;
                }
            }
            ThunderUtil.canTrace(22070);
            Equip equip = equips.get(position);
            // Items with no product get xyq before binding. This changes the shared Equip object
            // itself, not a copy.
            if (TextUtils.isEmpty(equip.product)) {
                equip.product = "xyq";
            }
            // A holder that matches neither class is left unbound.
            if (holder instanceof EquipViewHolder) {
                ((EquipViewHolder) holder).bind(equip, position);
            } else if (holder instanceof NotEquipViewHolder) {
                ((NotEquipViewHolder) holder).bindEquip(equip);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (thunderCache != null) {
                Class[] cs = {ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{ parent, viewType }, cs, this, thunderCache, false, 22071)) {
                    return (RecyclerView.ViewHolder) ThunderUtil.drop(new Object[]{ parent, viewType }, cs, this, thunderCache, false, 22071);
                }
            }
            ThunderUtil.canTrace(22071);

            // The inflated row is passed through ExposureHelper.attachExposureView, and the view
            // it returns becomes the row view.
            if (viewType == equipViewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_equip_new, parent, false);
                view = ExposureHelper.instance.attachExposureView(view, null);
                return new EquipViewHolder(view);
            } else {
                // Non-equip rows start as an empty full-width FrameLayout, and bindEquip fills its
                // content on each bind.
                FrameLayout layout = new FrameLayout(parent.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new NotEquipViewHolder(layout);
            }
        }


        /**
         * An inner, non-static class, so removeEquip can reach the adapter's shared list and
         * notifyDataSetChanged.
         */
        class NotEquipViewHolder extends RecyclerView.ViewHolder {
            public static Thunder thunderCache;
            private final FrameLayout container;

            public NotEquipViewHolder(@NonNull FrameLayout itemView) {
                super(itemView);
                container = itemView;
            }

            public void bindEquip(Equip equip) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip }, cs, this, thunderCache, false, 22079)) {
                        ThunderUtil.dropVoid(new Object[]{ equip }, cs, this, thunderCache, false, 22079);
                        return;
                    }
                }
                ThunderUtil.canTrace(22079);

                // The container is cleared first because a recycled row would otherwise keep its
                // old content beside the new.
                container.removeAllViews();
                EquipListHelper helper = EquipListHelper.INSTANCE;
                View view = helper.createEquipView(itemView.getContext(), container, equip, false);
                Object holder = helper.getViewHolder(view);
                // Rich-content rows get the equip_detail source, and their own click listener
                // removes this item from the list.
                if (holder instanceof BaseRichContentViewHolder) {
                    final BaseRichContentViewHolder contentViewHolder = (BaseRichContentViewHolder) holder;
                    contentViewHolder.setContent("equip_detail");
                    contentViewHolder.setClickListener(v -> removeEquip(equip, v));
                }
                // Headline rows get their headline text and a news exposure event keyed by the
                // headline id, and the event is set as the exposure target when an exposure view
                // exists.
                if (holder instanceof SimpleHeadlineHolder) {
                    SimpleHeadlineHolder headlineHolder = (SimpleHeadlineHolder) holder;
                    headlineHolder.setHeadline(equip.headline);
                    BaseLogEvent event = ExposureHelper.instance.createNewsExposure("equip_detail", SimpleHeadlineHolder.Companion.getHeadlineId(equip.headline));
                    if (headlineHolder.getExposureView() != null) {
                        ExposureTracker.getInstance().setExposureTarget(headlineHolder.getExposureView(), event);
                    }
                    ExposureTracker.getInstance().stopExposuresFor(headlineHolder.getExposureView().getContext(), headlineHolder.getExposureView());
                }
                // A click on the row itself opens the item as an article. The content view's own
                // listener, set above, handles removal.
                itemView.setOnClickListener(v -> openEquipDetail(equip, v));
                container.addView(view);
            }

            /**
             * 相似推荐中-查看文章详情
             */
            private void openEquipDetail(Equip equip, View v) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip, v }, cs, this, thunderCache, false, 22080)) {
                        ThunderUtil.dropVoid(new Object[]{ equip, v }, cs, this, thunderCache, false, 22080);
                        return;
                    }
                }
                ThunderUtil.canTrace(22080);

                // Uses the row's own context with the equip_detail source, the same as the outer
                // equip click listener uses for non-real items.
                EquipListHelper.INSTANCE.openArticle(itemView.getContext(), equip, "equip_detail");
            }


            /**
             * 相似推荐中-从列表移除该条目
             */
            private void removeEquip(Equip equip, View v) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip, v }, cs, this, thunderCache, false, 22081)) {
                        ThunderUtil.dropVoid(new Object[]{ equip, v }, cs, this, thunderCache, false, 22081);
                        return;
                    }
                }
                ThunderUtil.canTrace(22081);

                // Removes this Equip object from the shared list and redraws every row, so
                // hasSimilarEquips sees the lower count afterwards.
                equips.remove(equip);
                notifyDataSetChanged();
            }
        }

        /**
         * Row holder for real equips, built on the standard item layout with an attached exposure
         * view.
         */
        class EquipViewHolder extends RecyclerView.ViewHolder {
            public static Thunder thunderCache;

            public EquipViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bind(Equip equip, int position) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip, position }, cs, this, thunderCache, false, 21994)) {
                        ThunderUtil.dropVoid(new Object[]{ equip, position }, cs, this, thunderCache, false, 21994);
                        return;
                    }
                }
                ThunderUtil.canTrace(21994);

                // NewEquipHolder wraps the row view and fills it from the Equip before exposure
                // and click data are attached.
                NewEquipHolder holder = NewEquipHolder.create(itemView);
                holder.setEquip(equip, false);
                trackEquipExposure(equip, position, holder);
                // Each row gets its own ScanAction cloned from recoSim, with the item's tag_key
                // appended, the detail page's reference ids and the row position. It is stored as
                // the plain view tag and also captured by the click lambda.
                ScanAction scanAction = ScanAction.recoSim.clone().appendTagPayload(equip.tag_key).clone();
                scanAction.putString("ref_ordersn", requestInfo.optString("game_ordersn"));
                scanAction.putString("ref_equip_serversn ", requestInfo.optString("game_serverid"));
                scanAction.setPos(position);
                itemView.setTag(scanAction);
                itemView.setOnClickListener(v -> onEquipClick(equip, scanAction, v));
            }

            private void onEquipClick(Equip equip, ScanAction scanAction, View v) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class, ScanAction.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip, scanAction, v }, cs, this, thunderCache, false, 21996)) {
                        ThunderUtil.dropVoid(new Object[]{ equip, scanAction, v }, cs, this, thunderCache, false, 21996);
                        return;
                    }
                }
                ThunderUtil.canTrace(21996);

                // Traffic source keys are passed on before the detail page opens, so that page
                // receives them.
                UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(v.getContext(), "f_reco_sim", "c_reco_sim");
                EquipHelper.openEquipDetail(itemView.getContext(), equip, scanAction);
            }

            /**
             * Builds an equip exposure event from the item, its row position, recoSim's raw key
             * and the holder's exposure info. It adds the same reference ids as the click
             * ScanAction and binds the event to this row view.
             */
            private void trackEquipExposure(Equip equip, int position, NewEquipHolder holder) {
                if (thunderCache != null) {
                    Class[] cs = {Equip.class, int.class, NewEquipHolder.class};
                    if (ThunderUtil.canDrop(new Object[]{ equip, position, holder }, cs, this, thunderCache, false, 21995)) {
                        ThunderUtil.dropVoid(new Object[]{ equip, position, holder }, cs, this, thunderCache, false, 21995);
                        return;
                    }
                }
                ThunderUtil.canTrace(21995);

                ExposureHelper helper = ExposureHelper.instance;
                BaseLogEvent logEvent = helper.createEquipExposure(equip, position, ScanAction.recoSim.getRawKey(), holder.getExposureInfo());
                logEvent.putString("ref_ordersn", requestInfo.optString("game_ordersn"));
                logEvent.putString("ref_equip_serversn ", requestInfo.optString("game_serverid"));
                helper.bindExposureView(itemView, logEvent);
            }
        }
    }

}
