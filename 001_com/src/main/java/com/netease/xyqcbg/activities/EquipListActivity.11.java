package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.module.aimessage.AiTradeBusiness;
import com.netease.cbg.module.aimessage.AiTradeEquipListHost;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import account.login.EquipCollectCache;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;

public class EquipListActivity extends CbgBaseActivity implements
        SimpleEquipListAdapter.EquipClickListener,
        View.OnClickListener,
        OrderCache.OrderCacheListener,
        WrapContentViewPager.WrapHeightFixListener {

    public static Thunder thunder;

    /**
     * Returns true when the first "kindids" entry is 26 or any "equip_types" entry is "611" or
     * "18521". An empty "kindids" array reads as 0, so it never matches on that check.
     */
    public boolean isFilteredEquipTypeA(JSONObject equip) {
        // When the static hook is set and ThunderUtil.canDrop accepts this call, ThunderUtil.drop
        // supplies the result and the body below is skipped.
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 23332)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, argTypes, this, thunder, false, 23332);
            }
        }
        ThunderUtil.canTrace(23332);
        // getJSONArray throws when a key holds a non-array. The catch then returns false without
        // checking "equip_types", even if that would have matched.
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
     * Unlike isFilteredEquipTypeA, this checks only the first "equip_types" entry. A match on
     * "3149" at index 1 or later is ignored.
     */
    public boolean isFilteredEquipTypeB(JSONObject equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 23331)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, argTypes, this, thunder, false, 23331);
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

    private EquipCollectCache listPresenter;
    private SearchFilterBar filterPresenter;
    private View contentView;
    private ServerTypeInfo serverTypeInfo;
    private DrawerLayout drawerLayout;
    private View headerView;
    private FlowListView flowListView;
    private FlowRecyclerView flowRecyclerView;
    private ImageView bannerImage;
    private TextView rewriteQueryText;
    private SortHeaderController conditionHolder;
    private GridView coinGrid;
    private AdvancedFilterView advancedFilterView;
    private TextView coinLabel;
    private boolean isLoggedInFlag;
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    private List<SearchType> searchTypes;
    private String searchType;
    private boolean coinPanelHidden;
    private ViewGroup contentContainer;
    private boolean isMaterialType;
    private boolean isSearching;
    private RecommendEquipListAdapter filterTracker;
    private boolean isPageRestored;
    private WrapContentViewPager viewPager;
    private View footerView;
    private View emptyView;
    private String advanceSearchType;
    private String searchKey = null;
    private Bundle extras = null;
    private boolean firstLoad = true;
    private long lastRequestTime = -1L;
    private boolean advertiseVisible = false;
    private boolean advertiseLoaded = false;
    public final PageShowCostTracker costTracker = new PageShowCostTracker("equip_list");
    private boolean isCoinChanged = false;
    private int currentPage = -1;
    private int totalCount = 0;
    private boolean hasPendingArgs = false;
    private boolean isRecommendShown = false;
    private boolean isHeaderExpanded = false;

    /**
     * Built once per activity with this activity as its host, so every insert and remove reads and
     * edits this page's list.
     */
    private final RecommendInserter dataSource =
            new RecommendInserter(new EquipListDataAdapter(EquipListActivity.this));
    private final List<String> cachedKeys = new ArrayList<>();

    private boolean isPageRestored() {
        return isPageRestored;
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
        return isCoinChanged;
    }

    /**
     * Tracks one AI-trade recommendation per list. lastHashKey blocks repeat inserts of the same
     * equip, and insertedEquip remembers the bean to drop when the next one is placed.
     */
    public static class RecommendInserter {
        private final AiTradeEquipListHost listener;
        private String lastHashKey;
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
            if (!listener.isFilterable()) {
                return;
            }
            // TextUtils.equals treats two nulls as equal. An equip with no hash key is skipped
            // until some key has been recorded.
            if (TextUtils.equals(equip.getHashKey(), lastHashKey)) {
                return;
            }
            // Posted to the main handler so the list is read and changed on the main thread, after
            // the current message finishes.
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
            // If the list holds several recommendation beans, the last one wins. Every inquiry
            // area is made showable again, even when this call then returns early.
            for (Equip recommendEquip : listener.getEquipList()) {
                if (recommendEquip instanceof EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean) {
                    oldRecommend = recommendEquip;
                }
                if (recommendEquip instanceof EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) {
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) recommendEquip).setCanShow(true);
                }
            }
            if (oldRecommend != null && Equip.isEquipEqual(equip, oldRecommend)) {
                return;
            }
            lastHashKey = equip.getHashKey();
            // Remembers the recommendation now in the list so removeRecommend can drop it once the
            // new one is placed.
            insertedEquip = oldRecommend;
            boolean selectable = listener.isSelectable();

            Map<String, String> params = UrlUtils.INSTANCE.toParamMap(listener.getArguments());
            params.put("last_query_is_last_page", listener.isLastPage() ? "1" : "0");
            params.put("last_query_equip_count", String.valueOf(listener.getEquipList().size()));
            // The current sort is sent through the sort_key and sort_order fields below rather
            // than through order_by.
            params.remove("order_by");


            params.put("insert_list_" + "view_loc", listener.getScanAction2().getRawKey());
            // at most the first 100 order numbers of the shown list
            List<String> cachedKeys = new ArrayList<>();
            for (Equip e : listener.getEquipList()) {
                cachedKeys.add(e.game_ordersn);
                // Caps the order-number list at 100 entries. For 250 shown equips, only the first
                // 100 are joined with commas.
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
            AiTradeBusiness.instance.fillInsertParams(params, equip, position, selectable);
        }

        public void scheduleRemove() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23957)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23957);
                return;
            }
            ThunderUtil.canTrace(23957);
            // Reads the key before the post. A later insert that changes lastHashKey does not
            // redirect this pending removal.
            String currHashKey = lastHashKey;
            if (!listener.isFilterable()) {
                return;
            }
            // Nothing has been recorded yet, so there is no recommendation to place.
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
                    AiTradeBusiness.instance.findRecommendBean(hashKey);
            if (recommend == null) {
                return;
            }
            List<Equip> equipList = listener.getEquipList();
            // The stored origin index must still be inside the list. With 5 items, an origin at
            // position 5 aborts.
            if (equipList.size() <= recommend.getOriginEquipPosition()) {
                return;
            }
            Equip originEquip = equipList.get(recommend.getOriginEquipPosition());
            Equip oldOriginEquip = recommend.getOriginEquip();
            // If the list has shifted and another equip now sits at the origin index, the bean is
            // not placed. A bean with no stored origin skips this check.
            if (oldOriginEquip != null && !Equip.isEquipEqual(originEquip, oldOriginEquip)) {
                return;
            }
            // The recommendation goes directly after its origin. For an origin at 4, it lands at
            // 5, and whatever was at 5 moves to 6.
            int inquiryPosition = recommend.getOriginEquipPosition() + 1;
            if (equipList.size() > inquiryPosition) {
                Equip inquiryEquip = equipList.get(inquiryPosition);
                // An inquiry area that was right after the origin is hidden and marked invalid,
                // since the recommendation now sits between it and its equip.
                if (inquiryEquip instanceof EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) {
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) inquiryEquip).setCanShow(false);
                    ((EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean) inquiryEquip).setDataValid(false);
                }
            }
            equipList.add(inquiryPosition, recommend);
            Equip insertedEquip = this.insertedEquip;
            if (insertedEquip != null) {
                // Removes the first element equal to the previous recommendation, wherever it is.
                // If that element was above inquiryPosition, items after it shift up by one.
                equipList.remove(insertedEquip);
                this.insertedEquip = null;
            }
            this.listener.refreshList();
        }
    }
}
