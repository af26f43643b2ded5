/*
 * Handles the response to a collect or uncollect request on the equip detail screen. onSuccess
 * flips the favorite view and its label, updates activity state and broadcasts the change, then
 * may chain a recommendation request. requestCollect either sends that request, whose
 * EquipCollectRecommendCallback comes back through showCollectTipsFromCallback, or goes straight
 * to showCollectTips with an empty list. showCollectTips owns one tipsPopWindow whose callbacks
 * reach showFavoriteDialog and onCollectTipClicked, and the latter loops back into requestCollect.
 * Every private method and onSuccess first asks ThunderUtil.canDrop with its own id; if it agrees,
 * ThunderUtil runs the call and the method returns, otherwise canTrace is called before the normal
 * body.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.dialog.EquipCollectTipsPopWindow;
import com.netease.cbg.helper.AdvertiseDialogManager;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.helper.CollectHelper;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.BroadcastSender;
import account.login.EquipCollectCache;

import app.garralin.CollectDialogs;
import app.setting.SettingsHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class EquipCollectCallback extends BaseHttpCallback {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;

    final EquipDetailActivity activity;
    final View favoriteView;
    /**
     * The single popup this callback reuses: while it is showing, later showCollectTips calls only
     * replace its recommendation list instead of building a new window.
     */
    private EquipCollectTipsPopWindow tipsPopWindow = null;

    /**
     * showLoadingDialog goes to BaseHttpCallback; view is the favorite toggle, and onSuccess
     * treats its selected state as the state before this request.
     */
    EquipCollectCallback(EquipDetailActivity activity, Context context, boolean showLoadingDialog,
                          View view) {
        super(context, showLoadingDialog);
        this.activity = activity;
        this.favoriteView = view;
    }

    /**
     * Toggles collectText from its current selected state: a selected view gets "收藏" and is
     * deselected, an unselected one gets "已收藏" and is selected. showFavoriteDialog hands it to
     * CollectHelper as the result callback.
     */
    private static void updateFavoriteState(TextView collectText, Boolean selected) {
        if (thunderState != null) {
            Class[] paramClasses = new Class[] {TextView.class, Boolean.class};
            if (ThunderUtil.canDrop(new Object[] {collectText, selected}, paramClasses, null,
                            thunderState, true, 22831)) {
                ThunderUtil.dropVoid(new Object[] {collectText, selected}, paramClasses, null,
                                EquipCollectCallback.thunderState, true, 22831);
                return;
            }
        }
        ThunderUtil.canTrace(22831);
        if (collectText.isSelected()) {
            collectText.setText("收藏");
        } else {
            collectText.setText("已收藏");
        }
        collectText.setSelected(!collectText.isSelected());
    }

    private Unit showFavoriteDialog(String referRawKey, TextView collectText, Equip equip) {
        if (thunderState != null) {
            Class[] paramClasses =
                            new Class[] {String.class, TextView.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[] {referRawKey, collectText, equip},
                            paramClasses, this, thunderState, false, 22830)) {
                return (Unit) ThunderUtil.drop(new Object[] {referRawKey, collectText, equip},
                                paramClasses, this, thunderState, false, 22830);
            }
        }
        ThunderUtil.canTrace(22830);
        // CollectHelper reports back through updateFavoriteState, so the popup's label toggles
        // when the helper calls it; the referRawKey built in showFavoriteDialog's caller tags this
        // collect.
        final CollectHelper collectHelper = new CollectHelper(activity, equip,
                        selected -> updateFavoriteState(collectText, selected), referRawKey);
        // Passes the label's current selected state as the first argument, and returns null as the
        // Unit result that the popup's lambda needs.
        collectHelper.collectWithRefer(collectText.isSelected(), true, true);
        return null;
    }

    /**
     * Called from the popup with a price, which becomes requestCollect's num. The price is unboxed
     * to int, so it must not be null. This request shows progress, unlike the one from
     * requestCollectIfAlive.
     */
    private Unit onCollectTipClicked(final int position, boolean showWeChatGuide, View rootView,
                                     Integer price) {
        if (thunderState != null) {
            Class[] paramClasses =
                            new Class[] {int.class, boolean.class, View.class, Integer.class};
            if (ThunderUtil.canDrop(new Object[] {position, showWeChatGuide, rootView, price},
                            paramClasses, this, thunderState, false, 22829)) {
                return (Unit) ThunderUtil.drop(
                                new Object[] {position, showWeChatGuide, rootView, price},
                                paramClasses, this, thunderState, false, 22829);
            }
        }
        ThunderUtil.canTrace(22829);
        requestCollect(position, price, true, showWeChatGuide);
        return null;
    }

    /**
     * Chooses a server id, then either asks for recommendations or opens the tips with none.
     * Example: for another player's equip with storage_type 5 and a logged-in role, the role's
     * serverid replaces the equip's, and a recommend request is sent with num and that id as a
     * string. For the user's own equip, showCollectTips(position, empty list, false, flag) runs at
     * once.
     */
    private void requestCollect(int position, int num, boolean showProgress,
                                boolean showWeChatGuide) {
        if (thunderState != null) {
            Class[] paramClasses =
                            new Class[] {int.class, int.class, boolean.class, boolean.class};
            if (ThunderUtil.canDrop(
                            new Object[] {position, num, showProgress, showWeChatGuide}, paramClasses,
                            this, thunderState, false, 22827)) {
                ThunderUtil.dropVoid(
                                new Object[] {position, num, showProgress, showWeChatGuide},
                                paramClasses, this, thunderState, false, 22827);
                return;
            }
        }
        ThunderUtil.canTrace(22827);
        // Defaults to the equip's own server; optInt gives 0 when the field is absent.
        int similarRequestServerId = activity.equipJson.optInt("serverid");
        // other people's equips: ask with the logged-in role's server when there is one
        if (!activity.equipJson.optBoolean("is_my_equip")
                        && activity.equipJson.optInt("storage_type") != 3) {
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                // If reading or parsing the role JSON fails, the stack trace is printed and the
                // equip's server id is kept.
                try {
                    similarRequestServerId = JsonBundleUtils
                                    .fromJson(LoginInformation.getInstance()
                                                    .getLoginRoleJson(activity.apiSession.getIdentifier()),
                                                    LoginRole.class)
                                    .server.serverid;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The response lands in EquipCollectRecommendCallback, which carries position and
            // showWeChatGuide forward to the tips. The return keeps the empty-list path below from
            // also running.
            EquipApi.INSTANCE
                            .createRecommendRequest(activity.apiSession, activity.equipJson, 3, num,
                                            String.valueOf(similarRequestServerId),
                                            new EquipCollectRecommendCallback(this, activity,
                                                            showProgress, position, showWeChatGuide))
                            .execute();
            return;
        }
        showCollectTips(position, new ArrayList<>(), false, showWeChatGuide);
    }

    /**
     * Does nothing once the activity is finishing, so no follow-up popup is started on a closing
     * screen. Otherwise it requests with num 1 and no progress dialog.
     */
    private void requestCollectIfAlive(int position, boolean showWeChatGuide) {
        if (thunderState != null) {
            Class[] paramClasses = new Class[] {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[] {position, showWeChatGuide}, paramClasses,
                            this, thunderState, false, 22826)) {
                ThunderUtil.dropVoid(new Object[] {position, showWeChatGuide}, paramClasses,
                                this, thunderState, false, 22826);
                return;
            }
        }
        ThunderUtil.canTrace(22826);
        if (activity.isFinishing()) {
            return;
        }
        requestCollect(position, 1, false, showWeChatGuide);
    }

    /**
     * Reuses a showing popup by swapping in equipList, and otherwise builds a new one. isForceHide
     * is inverted into the constructor's fifth argument, so the error path (true) builds with
     * false. The showWeChatGuide visibility is applied in both branches, so a reused popup also
     * gets the latest flag.
     */
    private void showCollectTips(int position, List<Equip> equipList, boolean isForceHide,
                                 boolean showWeChatGuide) {
        if (thunderState != null) {
            Class[] paramClasses =
                            new Class[] {int.class, List.class, boolean.class, boolean.class};
            if (ThunderUtil.canDrop(
                            new Object[] {position, equipList, isForceHide, showWeChatGuide}, paramClasses,
                            this, thunderState, false, 22828)) {
                ThunderUtil.dropVoid(
                                new Object[] {position, equipList, isForceHide, showWeChatGuide},
                                paramClasses, this, thunderState, false, 22828);
                return;
            }
        }
        ThunderUtil.canTrace(22828);
        if (tipsPopWindow != null && tipsPopWindow.isShowing()) {
            tipsPopWindow.updateRecommendList(equipList);
        } else {
            // The refer key is built once here and captured by the favorite lambda, so every
            // collect from this popup carries the same tag payload.
            final String referRawKey = ScanAction.recoSimAddCollect.clone()
                            .appendTagPayload(activity.equip.tag_key).getRawKey();
            // Refreshes the equip's price description before the popup is built from
            // activity.equip.
            activity.equip.change_down_price_desc =
                            EquipDetailActivity.buildChangeDownPriceDesc(activity);
                            tipsPopWindow = new EquipCollectTipsPopWindow(activity, position,
                                    activity.equip, equipList, !isForceHide,
                                    new CollectDialogs(mContext, activity.apiSession),
                                    (collectText, equip) -> showFavoriteDialog(referRawKey, collectText, equip),
                                    (rootView, price) ->
                                            onCollectTipClicked(position, showWeChatGuide, rootView, price)
                            );
            tipsPopWindow.show(activity.findViewById(R.id.layout_bottom_bar));
        }
        tipsPopWindow.setWeChatGuideVisible(showWeChatGuide);
    }

    /**
     * A selected favoriteView counts as "was collected", and that case uncollects. For equip
     * status 2 or 3 it only toasts "取消收藏成功"; otherwise it asks for recommendations with position
     * 1. The other case collects, adds one to collectSuccessTimes, stores change_down_price_desc
     * and, when no collect advert is shown, asks with position 0. Both cases end by broadcasting
     * the new state, refreshing views unless the guide setting is enabled, and notifying collect
     * listeners.
     */
    @Override
    protected void onSuccess(JSONObject jsonObject) {
        if (thunderState != null) {
            Class[] paramClasses = new Class[] {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[] {jsonObject}, paramClasses, this, thunderState,
                            false, 22825)) {
                ThunderUtil.dropVoid(new Object[] {jsonObject}, paramClasses, this, thunderState,
                                false, 22825);
                return;
            }
        }
        ThunderUtil.canTrace(22825);
        boolean showWeChatGuide = jsonObject.optBoolean("is_push_wechat_guide");
        if (favoriteView.isSelected()) {
            EquipDetailActivity.setCollected(activity, false);
            favoriteView.setSelected(false);
            activity.viewBinding.favoriteText.setText("收藏");
            if (activity.equip.status == 3 || activity.equip.status == 2) {
                ToastUtils.showToastText(getContext(), "取消收藏成功");
            } else {
                requestCollectIfAlive(1, showWeChatGuide);
            }
        } else {
            EquipDetailActivity.setCollected(activity, true);
            // Increments the collectSuccessTimes setting by reading it and writing back the value
            // plus one.
            AppSettings.getInstance().collectSuccessTimes.set(
                            AppSettings.getInstance().collectSuccessTimes.get() + 1);

            favoriteView.setSelected(true);
            activity.viewBinding.favoriteText.setText("已收藏");
            EquipDetailActivity.setChangeDownPriceDesc(activity,
                            jsonObject.optString("change_down_price_desc"));
            // Only one follow-up appears after collecting: if showCollectAdvertise reports that it
            // showed an advert, the recommendation tips are skipped.
            if (!AdvertiseDialogManager.getInstance().showCollectAdvertise(activity.apiSession, activity)) {
                requestCollectIfAlive(0, showWeChatGuide);
            }

            if (EquipDetailActivity.getAiFeedbackText(activity) != null
                            && EquipDetailActivity.getAiFeedbackText(activity).length() > 0) {
                BikeHelper.instance.sendEvent("key_show_ai_user_feedback_dialog",
                                EquipDetailActivity.getAiFeedbackText(activity));
            }
        }
        // Runs after either branch, so it broadcasts the favoriteView state just set: true after
        // collecting, false after uncollecting.
        EquipCollectCache.broadcastCollect(activity.serverId, activity.equipId,
                        favoriteView.isSelected());
        if (!SettingsHolder.getSettings().guideSetting.isEnabled()) {
            activity.updateViews();
        }
        BroadcastSender.notifyCollectChanged(getContext());
    }

    /**
     * Package-level static bridge that lets EquipCollectRecommendCallback reach the private
     * showCollectTips on a given callback instance. It has no thunderState check of its own;
     * showCollectTips does its own.
     */
    static void showCollectTipsFromCallback(EquipCollectCallback callback, int position, List list,
                                            boolean isForceHide, boolean showWeChatGuide) {
        callback.showCollectTips(position, list, isForceHide, showWeChatGuide);
    }
}
