/*
 * Applies a successful collect or uncollect answer to the item page: the action given at
 * construction, not the response body, decides every change to the page's flag, label, colour,
 * icons and toast.
 */
package com.netease.cbg;

import android.app.Activity;
import android.view.View;

import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.util.ToastUtil;

import org.json.JSONObject;

/** The item page's collect answer: the item is now collected ("add") or not ("del"). */
public class CollectResponseHandler extends JsonResponseHandler {
    private final EquipInfoActivity2 page;
    private final String action;

    public CollectResponseHandler(Activity activity, EquipInfoActivity2 page, String action) {
        super(activity);
        this.page = page;
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Any action other than "add", "del" included, is handled as uncollected.
        boolean collected = "add".equals(action);
        page.hasCollect = collected ? "1" : "0";
        page.collectTip.setText(collected ? "已收藏" : "收藏");
        page.collectTip.setTextColor(collected ? page.activeTipColor : page.defaultTipColor);
        page.collectTipImage.setVisibility(collected ? View.GONE : View.VISIBLE);
        // The two icons are toggled opposite each other, so exactly one of them is visible.
        page.hasCollectTipImage.setVisibility(collected ? View.VISIBLE : View.GONE);
        ToastUtil.show(page, collected ? "收藏成功" : "已取消收藏");
    }
}
