/*
 * Shows equip search results for a search key passed in the intent, inside an
 * EquipListLayoutWithOrderHeader. loadSearchResults builds the request arguments from the key: a
 * keyword search when the product enables showKeywordSearch, otherwise equip types plus keyword,
 * adding the selected server when its id is positive. Tapping the search bar opens SearchActivity
 * to return a new word; its result replaces the key and reloads the list. listConfig answers page
 * 1 with an empty result when neither keyword search nor equip types are available, and schedules
 * an exposure check after each successful load, while scrolling also starts exposure tracking.
 */
package com.netease.cbg.activities;

import app.exposure.ExposureTracker;
import tracking.ClickEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchEquipListActivity extends CbgBaseActivity implements View.OnClickListener {

    private ViewGroup container;
    private TextView searchText;
    /**
     * Comes from the "key_search_word" extra and is replaced when SearchActivity returns a new
     * word.
     */
    private EquipSearchKey searchKey; // 搜索关键字

    private EquipListLayoutWithOrderHeader equipListLayout = null;
    /**
     * The list layout's config; it overrides page loading to handle the no-query case and success
     * handling to trigger exposure checks.
     */
    private EquipListLayoutWithOrderHeader.EquipListConfig listConfig = new EquipListLayoutWithOrderHeader.EquipListConfig(getContext()) {
        public static Thunder thunder;

        @Override
        public void loadPage(int idx) {
            if (thunder != null) {
                Class[] argTypes = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(idx)}, argTypes, this, thunder, false, 13491)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(idx)}, argTypes, this, thunder, false, 13491);
                    return;
                }
            }
            ThunderUtil.canTrace(13491);
            // On page 1, with keyword search off and no equip types, no request is made: a toast
            // says the keyword finds nothing, an empty list with an empty JSON response is
            // delivered and loading is marked finished, so the empty-result view shows.
            if (idx == 1 && !SearchEquipListActivity.this.currentProduct.getConfig().showKeywordSearch && TextUtils.isEmpty(searchKey.equipTypes)) {
                ToastUtils.showToastText(SearchEquipListActivity.this.getApplicationContext(), "搜索不到该关键词");
                deliverPage(new ArrayList<Equip>(), new JSONObject());
                onLoadFinished();
                return;
            }
            super.loadPage(idx);
        }

        @Override
        protected void onLoadSuccess(List<Equip> results, JSONObject response) {
            if (thunder != null) {
                Class[] argTypes = {List.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{results, response}, argTypes, this, thunder, false, 13492)) {
                    ThunderUtil.dropVoid(new Object[]{results, response}, argTypes, this, thunder, false, 13492);
                    return;
                }
            }
            ThunderUtil.canTrace(13492);
            // The base handling runs first so the list holds the new rows before the exposure
            // check is scheduled on it.
            super.onLoadSuccess(results, response);
            ExposureHelper.instance.scheduleExposureCheck(equipListLayout.getFlowListView().getListView()); // 列表刷新，触发埋点
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13043)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13043);
                return;
            }
        }
        ThunderUtil.canTrace(13043);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_equip_list);
        setupToolbar();
        // The title stays empty because the search bar in the layout shows the current word
        // instead.
        setTitle("");
        refreshMenuHelper();

        searchKey = getIntent().getParcelableExtra("key_search_word");
        container = findViewById(R.id.layout_con);

        // The recommendByRole flag picks the endpoint, "recommend.py?act=recommd_by_role" or
        // "query.py"; loadSearchResults also uses it to decide whether to add act=keyword_query.
        String query = currentProduct.getConfig().recommendByRole.getValue() ? "recommend.py?act=recommd_by_role" : "query.py";
        // Starts with an empty argument bundle; the real arguments are set by loadSearchResults
        // before the first reload.
        equipListLayout = new EquipListLayoutWithOrderHeader(this, new Bundle(), query, listConfig, false, false, currentProduct);

        // Needs equipListLayout created first, since the listener goes on its flow list view.
        setupScrollListener();


        String emptyHint = getString(R.string.not_result);
        // Mixed and generic products replace the default not-found text with a hint to change the
        // keyword.
        if (currentProduct.isMixedProduct() || currentProduct.isGenericProduct()) {
            emptyHint = "找不到您搜索的物品，调整关键字试试";
        }
        equipListLayout.setEmptyResult(emptyHint, R.drawable.icon_placeholder_not_result);
        container.addView(equipListLayout);
        // The same ScanAction.search key is also sent as view_loc in the request arguments.
        equipListLayout.setScanAction(ScanAction.search);
        equipListLayout.setNeedExposure(true);
        findViewById(R.id.layout_search).setOnClickListener(this);
        searchText = findViewById(R.id.tv_search_text);

        // Runs last because it writes searchText and uses equipListLayout, both assigned above.
        loadSearchResults();
    }

    private void setupScrollListener() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13044)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13044);
            return;
        }
        ThunderUtil.canTrace(13044);
        // Each scroll callback starts exposure tracking for the list's visible rows; the scroll
        // state callback does nothing.
        equipListLayout.getFlowListView().setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] argTypes = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, argTypes, this, thunder, false, 13656)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, argTypes, this, thunder, false, 13656);
                        return;
                    }
                }
                ThunderUtil.canTrace(13656);
                ExposureTracker.getInstance().startExposuresFor(getContext(), view);
            }
        });
    }

    private void loadSearchResults() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13045)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13045);
            return;
        }
        ThunderUtil.canTrace(13045);
        searchText.setText(searchKey.name);

        Bundle arguments = new Bundle();
        // Keyword branch: the search name is sent as keyword, and the server id only when the
        // product has server filtering enabled and the selected id is positive.
        if (currentProduct.getConfig().showKeywordSearch) {
            arguments.putString("keyword", searchKey.name);
            // act=keyword_query is added only with the query.py endpoint; the recommend endpoint
            // already carries its own act.
            if (!currentProduct.getConfig().recommendByRole.getValue()) {
                arguments.putString("act", "keyword_query");
            }
            if (requireProduct().isServerFilterEnabled()) {
                int currentServerId = requireProduct().getSelectedServer().getServerId();
                if (currentServerId > 0) {
                    arguments.putInt("serverid", currentServerId);
                }
            }
        } else {
            // Non-keyword branch: equip types and name are both sent, and the selected server id
            // is added whenever it is positive, without the server filter check used above.
            arguments.putString("equip_type", searchKey.equipTypes);
            arguments.putString("keyword", searchKey.name);
            int currentServerId = currentProduct.getSelectedServer().getServerId();
            if (currentServerId > 0) {
                arguments.putInt("serverid", currentServerId);
            }
        }
        arguments.putString("view_loc", ScanAction.search.getRawKey());
        equipListLayout.setRequestArgs(arguments);
        // The list reloads with the new arguments, so calling this again after a new search
        // replaces the shown results.
        equipListLayout.reloadEquipList();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 13046)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 13046);
                return;
            }
        }
        ThunderUtil.canTrace(13046);
        if (v.getId() == R.id.layout_search) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.SEARCH_LIST_SEARCH_BAR);
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("key_is_return_word", true);
            // Request code 28 is matched in onActivityResult to pick up the returned word.
            startActivityForResult(intent, 28);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13047)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13047);
                return;
            }
        }
        ThunderUtil.canTrace(13047);
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 28 replaces the search; a cancelled search leaves the
        // current results in place.
        if (resultCode == RESULT_OK && requestCode == 28) {
            searchKey = data.getParcelableExtra("key_search_word");
            loadSearchResults();
        }
    }

    public static Thunder thunder;
}
