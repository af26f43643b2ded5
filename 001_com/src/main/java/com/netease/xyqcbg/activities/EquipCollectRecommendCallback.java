/*
 * Receives the recommendation response started by EquipCollectCallback.requestCollect and hands it
 * to that parent's showCollectTips through showCollectTipsFromCallback, with the position and
 * showWeChatGuide captured at construction. On success it passes the parsed equip list with
 * isForceHide false. On error it first runs the base onError, then passes an empty list with
 * isForceHide true. Both paths stop if the host Activity is finishing or destroyed, and a set
 * thunderState can take over either handler when canDrop agrees.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipCollectRecommendCallback extends BaseHttpCallback {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;
    final int position;
    final boolean showWeChatGuide;
    final EquipCollectCallback parent;
    /**
     * Kept so the host's lifecycle can be checked before the popup is touched.
     */
    private final Context hostContext;

    EquipCollectRecommendCallback(EquipCollectCallback parent, Context context,
            boolean showLoadingDialog, int position, boolean showWeChatGuide) {
        super(context, showLoadingDialog);
        this.parent = parent;
        this.position = position;
        this.showWeChatGuide = showWeChatGuide;
        this.hostContext = context;
    }

    /**
     * A context that is not an Activity is never treated as gone, so the tips are still shown.
     */
    private boolean isHostGone() {
        if (!(hostContext instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) hostContext;
        return activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    protected void onSuccess(JSONObject result) {
        Thunder thunder = EquipCollectRecommendCallback.thunderState;
        if (thunder != null) {
            Class[] paramClasses = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[] {result}, paramClasses, this, thunder, false, 24110)) {
                ThunderUtil.dropVoid(new Object[] {result}, paramClasses, this,
                        EquipCollectRecommendCallback.thunderState, false, 24110);
                return;
            }
        }
        ThunderUtil.canTrace(24110);
        List<Equip> recommendList = new ArrayList<>();
        // addAll runs only after parsing returns, so a JSONException leaves the list empty and the
        // popup shows with no recommendations.
        try {
            recommendList.addAll(EquipHelper.parseEquipListFromObject(result, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Checked after parsing, so a response that arrives after the screen closed builds no
        // popup.
        if (isHostGone()) {
            return;
        }
        EquipCollectCallback.showCollectTipsFromCallback(this.parent, this.position, recommendList, false, this.showWeChatGuide);
    }

    @Override
    protected void onError(ApiResponse response) {
        Thunder thunder = EquipCollectRecommendCallback.thunderState;
        if (thunder != null) {
            Class[] paramClasses = {ApiResponse.class};
            if (ThunderUtil.canDrop(new Object[] {response}, paramClasses, this, thunder, false, 24111)) {
                ThunderUtil.dropVoid(new Object[] {response}, paramClasses, this,
                        EquipCollectRecommendCallback.thunderState, false, 24111);
                return;
            }
        }
        ThunderUtil.canTrace(24111);
        super.onError(response);
        if (isHostGone()) {
            return;
        }
        // isForceHide true makes a newly built popup get false as its fifth constructor argument;
        // a popup that is already showing just gets the empty list.
        EquipCollectCallback.showCollectTipsFromCallback(this.parent, this.position, new ArrayList<>(), true, this.showWeChatGuide);
    }
}
