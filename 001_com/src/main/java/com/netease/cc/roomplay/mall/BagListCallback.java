package com.netease.cc.roomplay.mall;

import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.roomplay.mall.model.BagModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of bags ({"code": 0, "page": n, "data": [bag, ...]}): the first replaces the list, a later
 * one with bags adds them (an empty later page only ends the pull); a bag that waited for the list
 * opens then. A failure before any list shows the error state.
 */
class BagListCallback implements ResponseCallback {
    private final MallDialogFragment fragment;

    BagListCallback(MallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        if (fragment.getView() == null) {
            return;
        }
        if (response.optInt("code", -1) != 0) {
            onError(null, statusCode);
            return;
        }
        int page = response.optInt("page", 1);
        List<BagModel> bags = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            bags.add(new BagModel(data.optJSONObject(i)));
        }
        if (page > 1 && bags.isEmpty()) {
            fragment.gridView.onRefreshComplete();
            return;
        }
        fragment.page = page;
        MallDialogFragment.updateBagList(fragment, bags);
        if (page == 1 && bags.isEmpty()) {
            fragment.listHelper.showEmpty();
        }
        if (fragment.pendingBagId != -1) {
            fragment.showPurchaseDialog(fragment.pendingBagId);
        }
    }

    @Override
    public void onError(Exception error, int statusCode) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.gridView.onRefreshComplete();
        if (fragment.adapter == null) {
            fragment.listHelper.showError();
        }
    }
}
