/*
 * Shows the payment-success screen after an order is paid, then picks its tips, buttons, banner,
 * sharing and follow-up dialogs from the parceled PayItem, the product configuration and two
 * server calls. onCreate reads the PayItem into payItem2 and pendingPayItem, which hold the same
 * object, then runs initViews, the welfare plate or the banner, initEvents, loadOrderSuccessInfo,
 * initGameDownloadView and loadOrderData in that order. initViews must come first because it
 * assigns the views and welfareHelper that the later steps use. loadOrderSuccessInfo may end in a
 * real-name dialog or a success ad, and loadOrderData ends in showSuccessView, which wires the
 * main button to order viewing or friend sharing. The back key, the treasure-hunt button and the
 * orders button all try the welfare dialog first and only navigate when it is not shown.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GreyManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.group.AgentRoleKeepOnlineConfigGroup;
import com.netease.cbg.dialog.PraiseDialog;
import com.netease.cbg.dialog.AiSatisfactionDialog;
import com.netease.cbg.helper.SuccessAdHelper;
import com.netease.cbg.helper.GameNavigator;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbg.util.EquipShareHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.ps.unisharer.ShareContent;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.PayResultActivity;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;
import com.netease.cbg.setting.AppSettings;
import tracking.ClickEvent;
import app.darkmode.DarkModeManager;
import ui.richtext.RichText;
import ui.richtext.UrlClickListener;
import account.login.TakeawayHint;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买成功付款回调
 */
public class PaySuccessActivity extends BasePayResultActivity {

    /**
     * When non-null, each method of this class first asks ThunderUtil.canDrop whether to skip its
     * own body, and if so returns what ThunderUtil.drop gives back. The anonymous listeners do the
     * same with their own static thunder field.
     */
    public static Thunder sThunder;
    private TextView payTipsFirst, payTipsSecond, payTipsExtra, payResultText;
    private View layoutPayTips;
    private Button btnSeeOrders;
    /**
     * True when payItem2.channel is 1. This hides the normal buttons in favour of the
     * role-transfer progress button, picks the transfer tips and queues the praise dialog on back.
     */
    private boolean isRoleTransfer;
    private ImageView bannerImage;
    private View bannerLayout;
    /**
     * Set by onPayResultExit once an advertisement is bound to the banner. It is never reset, so a
     * later call to onPayResultExit cannot hide a banner that is already showing.
     */
    private boolean bannerShown = false;
    private PayResultActivity.PaySuccessActivityWelfareHelper welfareHelper;
    private TextView btnTreasureHunt;
    private View welfarePlateRoot;
    private View gameCpsDownload;
    /**
     * Points to the same PayItem object as pendingPayItem, because onCreate assigns both in one
     * statement, so changes made through either field are seen through the other.
     */
    @Deprecated private PayItem payItem2;
    /**
     * Copied from payItem2.productCount in onCreate. It selects the per-type config read by
     * getTakeAwayTip1 and getTakeAwayTip3. The values 3 and 4 also pick special first-tip texts.
     */
    private int payType;
    /**
     * Its bizExtra, when non-empty, switches the treasure-hunt button to the try-on flow. Its
     * extras flag under PayItem.isChlServerKey turns off the game download view and the download
     * guide.
     */
    private PayItem pendingPayItem;

    /**
     * Counts the numbered tips already shown so that seller tips can continue the numbering. A tip
     * without a newline counts as one. A multi-line tip counts only its lines that start with one
     * or two digits followed by a dot. For example, "1.a\n2.b\nnote" counts 2, and "12.x\ny"
     * counts 1.
     */
    private int countTipLines(final List<CharSequence> list) {
        if (sThunder != null) {
            Class[] argClass = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, argClass, this, sThunder, false, 13336)) {
                return (int) ThunderUtil.drop(new Object[]{list}, argClass, this, sThunder, false, 13336);
            }
        }
        ThunderUtil.canTrace(13336);
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            String tip = list.get(i).toString();
            // The HTML link built in updateTipViews has no newline, so it goes down the
            // single-entry branch and counts as one line.
            if (tip.contains("\n")) {
                String[] lines = tip.split("\n");
                for (String line : lines) {
                    // Here indexOf gives the first dot only. A dot at index 1 or 2 means one or
                    // two characters come before it, and those characters must then all be digits.
                    // A line such as "a.b" fails that digit check and is not counted.
                    boolean isOneOrTwoNumberAndDot = (line).indexOf(".") == 1 || (line).indexOf(".") == 2;
                    if (isOneOrTwoNumberAndDot) {
                        boolean subStrIsDigit = TextUtils.isDigitsOnly((line).substring(0, (line).indexOf(".")));
                        if (subStrIsDigit) {
                            num++;
                        }
                    }
                }
            } else {
                num++;
            }
        }
        return num;
    }

    /**
     * Chooses what follows the success screen. A role transfer shows the progress button and the
     * transfer tip, with no ad. A mobile game asks the server for extra order info. Any other
     * product goes straight to the success ad.
     */
    private void loadOrderSuccessInfo() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13332)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13332);
            return;
        }
        ThunderUtil.canTrace(13332);
        if (isRoleTransfer) {
            findViewById(R.id.check_role_transfer_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_see_orders).setVisibility(View.GONE);
            findViewById(R.id.btn_treasure_hunt).setVisibility(View.GONE);
            findViewById(R.id.check_role_transfer_progress)
                    .setOnClickListener(view -> onCheckRoleTransferClick(view));
            updateTipText(true);
        } else if (GameListConfig.getInstance().isMobileGame(currentProduct.getProductKey())) {
            Map<String, String> params = new HashMap<>();
            params.put("orderid_to_epay_list", payItem2.title);
            ProductFactory.getDefaultFactory().getNetworkClient()
                    .request("user_info.py?act=get_order_success_info", params, new BaseHttpCallback(this, false) {
                        public static Thunder thunder;

                        @Override
                        protected void onError(ApiResponse response) {
                            if (thunder != null) {
                                Class[] argClass = {ApiResponse.class};
                                if (ThunderUtil.canDrop(new Object[]{response}, argClass, this, thunder, false, 12521)) {
                                    ThunderUtil.dropVoid(new Object[]{response}, argClass, this, thunder, false, 12521);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12521);
                            showSuccessAd();
                        }

                        @Override
                        protected void onSuccess(JSONObject result) {
                            if (thunder != null) {
                                Class[] argClass = {JSONObject.class};
                                if (ThunderUtil.canDrop(new Object[]{result}, argClass, this, thunder, false, 12520)) {
                                    ThunderUtil.dropVoid(new Object[]{result}, argClass, this, thunder, false, 12520);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12520);
                            // The server can report a transfer order even when the local channel
                            // is not 1. updateTipText(true) then runs with the isRoleTransfer
                            // field still false and shows the text that names the logged-in
                            // account.
                            if (result.optBoolean("include_role_transform_order")) {
                                // 包含转移角色订单的信息
                                updateTipText(true);
                            }
                            // The real-name dialog replaces the ad only when the key is present
                            // and equals 0. A missing key, or any other value, leads to
                            // showSuccessAd.
                            if (result.has("realname_status") && result.optInt("realname_status", -1) == 0) {
                                showRealNameDialog();
                            } else {
                                showSuccessAd();
                            }

                        }
                    });
        } else {
            showSuccessAd();
        }
    }

    /**
     * Hands the download guide to the product's APK helper under the "pay_success" scene. It is
     * skipped for items flagged with PayItem.isChlServerKey. A null pendingPayItem is not skipped.
     */
    private void showGameDownloadGuide() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13329)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13329);
            return;
        }
        ThunderUtil.canTrace(13329);
        if (pendingPayItem != null && pendingPayItem.extras.getBoolean(PayItem.isChlServerKey)) {
            LogHelper.log(simpleName, "checkShowGameDownloadGuide.Skip");
            return;
        }
        currentProduct.getGameApkDownloadHelper().showDownloadGuide(getContext(), "pay_success");
    }

    /**
     * Does nothing while the inherited countdown is active. Otherwise it asks SuccessAdHelper for
     * a PAY-scene ad keyed by the order-id list. onBackPressed releases that ad again.
     */
    private void showSuccessAd() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13331)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13331);
            return;
        }
        ThunderUtil.canTrace(13331);
        if (isCountDownActive()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderid_to_epay_list", payItem2.title);
        SuccessAdHelper.Companion.getAd(this, SuccessAdHelper.SCENETYPE.PAY, params);
    }

    /**
     * Must run after initViews, because btnTreasureHunt and welfareHelper are assigned there. The
     * view tag records which click-event constant is logged: the try-on one when bizExtra is
     * present, the default one otherwise.
     */
    private void initEvents() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13343)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13343);
            return;
        }
        ThunderUtil.canTrace(13343);
        if (!TextUtils.isEmpty(pendingPayItem.bizExtra)) {
            btnTreasureHunt.setTag(R.id.tree_click_event_log_action, ClickEvent.TRY_FIT_BUTTON);
        } else {
            btnTreasureHunt.setTag(R.id.tree_click_event_log_action, ClickEvent.TRY_FIT_BUTTON_DEFAULT);
        }
        findViewById(R.id.btn_treasure_hunt).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argClass = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, thunder, false, 13658)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argClass, this, thunder, false, 13658);
                        return;
                    }
                }
                ThunderUtil.canTrace(13658);
                // Navigation happens only when the welfare dialog was not shown. The home screen
                // is started first, and the try-on H5 page opens on top of it with bizExtra as
                // try_fit_id and a from_pay_result marker.
                if (!welfareHelper.tryShowWelfareDialog(view)) {
                    HomeActivity.Companion.start(PaySuccessActivity.this);
                    if (!TextUtils.isEmpty(pendingPayItem.bizExtra)) {
                        currentProduct.getProductConfig().getH5AppPath().getTryOn().builder()
                                .addQueryParam("try_fit_id", pendingPayItem.bizExtra)
                                .addQueryParam("from_pay_result", "1")
                                .show(PaySuccessActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Returns a listener that navigates by the id of the anchor view. The treasure-hunt button
     * goes home, the see-orders button opens the order tab, and any other non-null view goes back
     * through onBackPressed.
     */
    @Override
    public DialogInterface.OnDismissListener createDismissListener(final View anchorView) {
        if (sThunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{anchorView}, argClass, this, sThunder, false, 13330)) {
                return (DialogInterface.OnDismissListener) ThunderUtil.drop(new Object[]{anchorView}, argClass, this, sThunder, false, 13330);
            }
        }
        ThunderUtil.canTrace(13330);
        return new DialogInterface.OnDismissListener() {
            public static Thunder thunder;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (thunder != null) {
                    Class[] argClass = {DialogInterface.class};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface}, argClass, this, thunder, false, 12424)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface}, argClass, this, thunder, false, 12424);
                        return;
                    }
                }
                ThunderUtil.canTrace(12424);
                // A null anchor leads to no navigation at all, so dismissing a dialog opened from
                // onBackPressed, which passes null, leaves the screen where it is.
                if (anchorView != null) {
                    if (anchorView.getId() == R.id.btn_treasure_hunt) {
                        HomeActivity.Companion.start(PaySuccessActivity.this);
                    } else if (anchorView.getId() == R.id.btn_see_orders) {
                        HomeActivity.Companion.showOrderTab(PaySuccessActivity.this, true);
                    } else {
                        onBackPressed();
                    }
                }
            }
        };

    }

    /**
     * Binds the views, creates welfareHelper, and fills the result area. A spending-lock
     * (pre-authorised) payment gets fixed titles. Other payments get the tip lists, and then
     * either the draw-lots notice or the try-on button label.
     */
    private void initViews() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13334)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13334);
            return;
        }
        ThunderUtil.canTrace(13334);
        btnSeeOrders = findViewById(R.id.btn_see_orders);
        gameCpsDownload = findViewById(R.id.game_cps_download);
        layoutPayTips = findViewById(R.id.layout_pay_tips);
        layoutPayTips.setVisibility(View.VISIBLE);
        payResultText = findViewById(R.id.tv_pay_result);
        payTipsFirst = findViewById(R.id.tv_pay_tips_first);
        payTipsSecond = findViewById(R.id.tv_pay_tips_second);
        payTipsExtra = findViewById(R.id.tv_pay_tips_extra);
        bannerLayout = findViewById(R.id.layout_banner);
        bannerImage = findViewById(R.id.iv_banner);
        welfarePlateRoot = findViewById(R.id.pay_success_welfare_plate_root);
        // welfareHelper is created here from pendingPayItem. onCreate, initEvents, goToOrders and
        // onBackPressed all use it, so initViews must run before any of them.
        welfareHelper = new PayResultActivity.PaySuccessActivityWelfareHelper(currentProduct, this, welfarePlateRoot, pendingPayItem);
        btnTreasureHunt = findViewById(R.id.btn_treasure_hunt);

        if (payItem2.spendingLock) {

            payResultText.setText(R.string.pre_auth_pay_success_title);
            payTipsFirst.setText(R.string.pre_auth_pay_success_tips_for_draw);
            payTipsFirst.setGravity(Gravity.CENTER);
        } else {
            updateTipViews();
            // needVerify marks a multi-buyer draw. The tip block and treasure-hunt button are
            // hidden, the orders button turns solid red, and tv_draw_lots explains that the buying
            // right is drawn by lot.
            if (payItem2.needVerify) {
                btnSeeOrders.setBackgroundResource(R.drawable.selector_btn_solid_red_corner);
                btnSeeOrders.setTextColor(getResources().getColor(R.color.white_without_skin));
                layoutPayTips.setVisibility(View.GONE);
                findViewById(R.id.btn_treasure_hunt).setVisibility(View.GONE);
                TextView drawLots = findViewById(R.id.tv_draw_lots);
                drawLots.setVisibility(View.VISIBLE);
                if (currentProduct.getProductConfig().drawLotsConfig.isOn()) {
                    // The title holds comma-separated order ids. For example, "a,b" splits into 2
                    // parts and gets the multi-order text, while "a" or an empty title gets the
                    // single-order text.
                    if (!TextUtils.isEmpty(payItem2.title) && payItem2.title.split(",").length > 1) {
                        drawLots.setText(R.string.draw_pay_success_desc_multi_order);
                    } else {
                        drawLots.setText(R.string.draw_pay_success_desc_single_order);
                    }
                } else {
                    // With draw-lots config off, the message is built from payItem2.retryCount as
                    // the number of seconds to wait before checking the order.
                    drawLots.setText(String.format("商品存在多人付款，将随机抽取购买权\n请在%s秒后查看订单，获悉抽签结果", payItem2.retryCount));
                }
            } else if (!TextUtils.isEmpty(pendingPayItem.bizExtra)) {
                btnTreasureHunt.setText("购买剩余试穿物品");
            }
        }
    }

    /**
     * Decides whether the success view gets equipment data for sharing, or hands off to the
     * keep-online page. Both server paths need exactly one order id. For example, "a,b" splits
     * into 2 parts, so it gets showSuccessView(null) with no request.
     */
    private void loadOrderData(String orderIds) {
        if (sThunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{orderIds}, argClass, this, sThunder, false, 13327)) {
                ThunderUtil.dropVoid(new Object[]{orderIds}, argClass, this, sThunder, false, 13327);
                return;
            }
        }
        ThunderUtil.canTrace(13327);
        LogHelper.log("PayResult getOrderData", "mOrderIdToEpayList:" + orderIds);
        // The grey key is checked before the present-order config switch. When the grey key is on,
        // the keep-online check in the second branch is never reached for that order.
        if (GreyManager.isGreyKeyEnabled("support_present_order", currentProduct)
                && !TextUtils.isEmpty(orderIds)
                && orderIds.split(",").length == 1) {
            OrderApi.INSTANCE.getOrderDetail(requireProduct(), orderIds, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunder;

                @Override
                protected void onError(ApiResponse response) {
                    if (thunder != null) {
                        Class[] argClass = {ApiResponse.class};
                        if (ThunderUtil.canDrop(new Object[]{response}, argClass, this, thunder, false, 13377)) {
                            ThunderUtil.dropVoid(new Object[]{response}, argClass, this, thunder, false, 13377);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13377);
                    showSuccessView(null);
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    if (thunder != null) {
                        Class[] argClass = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, argClass, this, thunder, false, 13376)) {
                            ThunderUtil.dropVoid(new Object[]{result}, argClass, this, thunder, false, 13376);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13376);
                    try {
                        // getJSONObject throws if "order" or "equip" is missing. The catch below
                        // turns that into the plain success view.
                        JSONObject orderObj = result.getJSONObject("order");
                        JSONObject equipObj = orderObj.getJSONObject("equip");
                        // Only a present (gift) order passes the equip object on, which lets
                        // showSuccessView offer the notify-friend share.
                        boolean isPresentOrder = orderObj.optBoolean("is_present_order");
                        if (isPresentOrder) {
                            showSuccessView(equipObj);
                        } else {
                            showSuccessView(null);
                        }
                    } catch (Exception e) {
                        showSuccessView(null);
                    }
                }
            });
        } else if (currentProduct.getProductConfig().getPresentOrderConfig().getSwitch().isOn()
                && !TextUtils.isEmpty(orderIds)
                && orderIds.split(",").length == 1) {
            // Uses the same single-order rule. Here the equip is parsed only to test whether the
            // bought role can be kept online by an agent.
            OrderApi.INSTANCE.getOrderDetail(requireProduct(), orderIds, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunder;

                @Override
                protected void onError(ApiResponse response) {
                    if (thunder != null) {
                        Class[] argClass = {ApiResponse.class};
                        if (ThunderUtil.canDrop(new Object[]{response}, argClass, this, thunder, false, 12622)) {
                            ThunderUtil.dropVoid(new Object[]{response}, argClass, this, thunder, false, 12622);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12622);
                    showSuccessView(null);
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    if (thunder != null) {
                        Class[] argClass = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, argClass, this, thunder, false, 12621)) {
                            ThunderUtil.dropVoid(new Object[]{result}, argClass, this, thunder, false, 12621);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12621);
                    try {
                        JSONObject orderObj = result.getJSONObject("order");
                        JSONObject equipObj = orderObj.getJSONObject("equip");
                        // On a match, the keep-online H5 page opens with the order's
                        // orderid_to_epay and this activity finishes. showSuccessView is not
                        // called on this path.
                        if (AgentRoleKeepOnlineConfigGroup.Companion.canAgentRoleKeepOnline(Equip.parse(equipObj))) {
                            currentProduct.getProductConfig().getH5AppPath().getAgentKeepOnline().builder().addQueryParam("orderid_to_epay",
                                    orderObj.optString("orderid_to_epay")).show(getContext());
                            finish();
                        } else {
                            showSuccessView(null);
                        }
                    } catch (Exception e) {
                        showSuccessView(null);
                    }
                }
            });
        } else {
            // Covers an empty id, more than one id, or both switches off.
            showSuccessView(null);
        }
    }

    /**
     * For an Nb product with payType 3, a fixed pickup text names the current login. Otherwise the
     * per-payType config value is used, and an empty or missing value falls back to the
     * product-wide payResultTakeAwayTip1.
     */
    private String getTakeAwayTip1() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13340)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 13340);
        }
        ThunderUtil.canTrace(13340);
        if (requireProduct().isNb() && payType == 3) {
            String roleInfo = LoginInformation.getCurrentDisplayName();
            return String.format("1.游戏内登录%s,前往游戏藏宝阁取货", roleInfo);
        }
        JSONObject config = currentProduct.getProductConfig().getPayResultConfig(payType);
        String tip = config != null ? config.optString("pay_result_take_away_tip_1") : null;
        return TextUtils.isEmpty(tip) ? currentProduct.getProductConfig().payResultTakeAwayTip1 : tip;
    }

    /**
     * Same lookup as tip 1. An empty or missing value falls back to payResultTakeAwayTip3.
     */
    private String getTakeAwayTip3() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13339)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 13339);
        }
        ThunderUtil.canTrace(13339);
        JSONObject config = currentProduct.getProductConfig().getPayResultConfig(payType);
        String tip = config != null ? config.optString("pay_result_take_away_tip_3") : null;
        return TextUtils.isEmpty(tip) ? currentProduct.getProductConfig().payResultTakeAwayTip3.getText() : tip;
    }

    /**
     * The parameter shadows the field of the same name. The parameter chooses between the transfer
     * texts and the normal texts, and the field then picks which transfer text to show.
     */
    private void updateTipText(boolean isRoleTransfer) {
        if (sThunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isRoleTransfer}, argClass, this, sThunder, false, 13337)) {
                ThunderUtil.dropVoid(new Object[]{isRoleTransfer}, argClass, this, sThunder, false, 13337);
                return;
            }
        }
        ThunderUtil.canTrace(13337);
        if (isRoleTransfer) {
            if (payTipsFirst != null) {
                // The field is true only for a channel-1 transfer. When it is false, this path was
                // reached through the server's include_role_transform_order, so the text names the
                // login to use.
                if (this.isRoleTransfer) {
                    payTipsFirst.setText("1.转移成功后，登录转移后的区服，即可使用角色。");
                } else {
                    payTipsFirst.setText(String.format("1.使用%s登录游戏并查看转移后的区服，即可使用购买角色。", LoginInformation.getCurrentDisplayName()));
                }
            }
        } else {
            if (GameListConfig.getInstance().isMobileGame(currentProduct.getProductKey())) {
                // payType 4 on a mobile game that is neither Hy nor Party replaces the first tip
                // with a login-to-use-role text.
                if (payType == 4
                        && !currentProduct.isHy() && !currentProduct.isParty()) {
                    if (payTipsFirst != null) {
                        payTipsFirst.setText(String.format("1.游戏内登录%s，即可使用购买的角色。", LoginInformation.getCurrentDisplayName()));
                    }
                }
            }
            // Runs after the check above, so a non-empty cashier tip config wins over every other
            // first-tip text on this path. Unlike the earlier step, it does not test payTipsFirst
            // for null.
            if (!requireProduct().getProductConfig().cashierTipConfig.isEmpty()) {
                payTipsFirst.setText(requireProduct().getProductConfig().cashierTipConfig.getText());
            }
        }
    }

    /**
     * Builds the numbered tips. payTipsList collects every tip shown in the first two rows so that
     * countTipLines can continue the numbering in the extra row.
     */
    private void updateTipViews() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13335)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13335);
            return;
        }
        ThunderUtil.canTrace(13335);
        List<CharSequence> payTipsList = new ArrayList<>();
        // A bargainable item shows only the deposit tip and hides the second row. payTipsList
        // stays empty here, so seller tips start numbering at 1.
        if (XyqBargainBusiness.Companion.isBargainable(payItem2)) {
            String roleTransferText = currentProduct.getBargainBusiness().getConfig().getDepositAmountPayResultTip().getText();
            payTipsFirst.setText(roleTransferText);
            payTipsSecond.setVisibility(View.GONE);
            // checkUnbindAfterPay is inherited. It runs only on the bargain path.
            checkUnbindAfterPay();
        } else {
            String takeAwayTip1 = getTakeAwayTip1();
            if (!TextUtils.isEmpty(takeAwayTip1)) {
                // The help text is wrapped in an anchor with href 'guide'. Clicking that anchor
                // opens payResultHelpTipWebUrl in CustomWebActivity, whatever the href holds.
                String payTip = takeAwayTip1 + "<a href='guide'>" + currentProduct.getProductConfig().payResultHelpTip + "</a>";
                payTipsList.add(payTip);
                RichText.of(payTip).setUrlClickListener(new UrlClickListener() {
                    public static Thunder thunder;

                    @Override
                    public boolean onUrlClick(String url) {
                        if (thunder != null) {
                            Class[] argClass = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{url}, argClass, this, thunder, false, 12945)) {
                                return (boolean) ThunderUtil.drop(new Object[]{url}, argClass, this, thunder, false, 12945);
                            }
                        }
                        ThunderUtil.canTrace(12945);
                        Intent intent = new Intent(PaySuccessActivity.this, CustomWebActivity.class);
                        intent.putExtra("key_param_url", currentProduct.getProductConfig().payResultHelpTipWebUrl);
                        startActivity(intent);
                        return true;
                    }
                }).setUnderline(false).into(payTipsFirst);
            }
            // This runs after the RichText binding above, so a text set by updateTipText(false)
            // replaces tip 1 in the view. payTipsList still holds the original tip for numbering.
            updateTipText(false);

            // Transfer orders get a fixed second tip whose link goes through openWeChatNotice.
            // Other orders get the configured tip 2, or a built-in wait-and-retry text, followed
            // by tip 3 when it is non-empty.
            if (isRoleTransfer) {
                payTipsSecond.setLinkTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(
                        PaySuccessActivity.this, R.color.colorPrimary));
                String payTip2 = "2.关注<a href='guide'>藏宝阁公众号</a>，可及时了解转移进度。";
                payTipsList.add(payTip2);
                RichText.of(payTip2).setUrlClickListener(url -> {
                    return openWeChatNotice(url);
                }).setUnderline(false).into(payTipsSecond);
            } else {
                List<String> tipSecondList = new ArrayList<>();
                if (!TextUtils.isEmpty(currentProduct.getProductConfig().payResultTakeAwayTip2)) {
                    tipSecondList.add(currentProduct.getProductConfig().payResultTakeAwayTip2);
                } else {
                    tipSecondList.add("2.若在游戏里暂时看不到商品，可能是网络传输原因，请10分钟后再试。");
                }
                String takeAwayTip3 = getTakeAwayTip3();
                if (!TextUtils.isEmpty(takeAwayTip3)) {
                    tipSecondList.add(takeAwayTip3);
                }
                payTipsList.addAll(tipSecondList);
                payTipsSecond.setText(UrlUtils.joinNonEmpty(tipSecondList, "\n"));
            }
        }

        // Seller tips are numbered after the tips counted so far. For example, a one-line tip 1
        // plus tip 2 and tip 3 gives baseOrder 3, and sellerTypes ["x","y"] then renders
        // "4.x\n5.y". Empty entries are skipped without using a number.
        if (payItem2.sellerTypes != null && !payItem2.sellerTypes.isEmpty()) {
            payTipsExtra.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            int baseOrder = countTipLines(payTipsList);
            for (int i = 0; i < payItem2.sellerTypes.size(); ++i) {
                String tip = payItem2.sellerTypes.get(i);
                if (!TextUtils.isEmpty(tip)) {
                    sb.append(++baseOrder);
                    sb.append(".");
                    sb.append(tip);
                    // A newline separates the entries. It is left out when the tip already ends in
                    // one, or when the first occurrence of this text is the last entry.
                    if (!tip.endsWith("\n") && payItem2.sellerTypes.indexOf(tip) != payItem2.sellerTypes.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
            RichText.of(sb.toString()).into(payTipsExtra);
        } else {
            payTipsExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the click. It opens the order detail page only when orderDetailUrlConfig is non-empty,
     * appending "/detail?orderid_to_epay=" and payItem2.payTitle.
     */
    private void onCheckRoleTransferClick(View view) {
        if (sThunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, sThunder, false, 13348)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, sThunder, false, 13348);
                return;
            }
        }
        ThunderUtil.canTrace(13348);
        EventTracker.getInstance().trackEvent(view, ClickEvent.ROLE_TRANSFER_CHECK);
        if (!TextUtils.isEmpty(currentProduct.getProductConfig().orderDetailUrlConfig.getText())) {
            WebNavigator.INSTANCE.openUrl(this, currentProduct.getProductConfig().orderDetailUrlConfig.getText() + "/detail?orderid_to_epay=" + payItem2.payTitle);
        }
    }

    private boolean openWeChatNotice(String url) {
        if (sThunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argClass, this, sThunder, false, 13347)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argClass, this, sThunder, false, 13347);
            }
        }
        ThunderUtil.canTrace(13347);
        String wechatNoticeUrl = currentProduct.getProductConfig().wechatNoticeConfig.getText();
        if (!TextUtils.isEmpty(wechatNoticeUrl)) {
            EventTracker.getInstance().track(ClickEvent.WECHAT_NOTICE);
            WebNavigator.INSTANCE.openUrl(getContext(), wechatNoticeUrl, "微信提醒服务");
        }
        // Returns true even when no URL is configured, so the link click is treated as handled
        // either way.
        return true;
    }

    /**
     * The welfare dialog gets the first chance. Only when it is not shown does the screen close,
     * start the home screen, queue the praise dialog for transfers, and release the success ad.
     */
    @Override
    public void onBackPressed() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13344)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13344);
            return;
        }
        ThunderUtil.canTrace(13344);
        if (!welfareHelper.tryShowWelfareDialog(null)) {
            super.onBackPressed();
            HomeActivity.Companion.start(this);
            if (isRoleTransfer) {
                PraiseDialog.Companion.showDelayed("1");
            }
            SuccessAdHelper.Companion.releaseAd();
        }
    }

    /**
     * This is the default handler for the orders button. showSuccessView replaces it with
     * shareToFriend when a present order can be shared.
     */
    private void goToOrders(View view) {
        if (sThunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, sThunder, false, 13349)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, sThunder, false, 13349);
                return;
            }
        }
        ThunderUtil.canTrace(13349);
        if (!welfareHelper.tryShowWelfareDialog(view)) {
            HomeActivity.Companion.showOrderTab(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (sThunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, sThunder, false, 13326)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, sThunder, false, 13326);
                return;
            }
        }
        ThunderUtil.canTrace(13326);
        super.onCreate(savedInstanceState);
        // The PayItem comes from the "key_pay_item" extra. Both fields get the same instance, and
        // the code below assumes it is non-null.
        payItem2 = pendingPayItem = (PayItem) getIntent().getParcelableExtra("key_pay_item");

        // An item with a positive productCount and no storage types gets productCount as its only
        // storage type. For example, productCount 2 with storageTypes null gives [2], which the
        // banner matching in onPayResultExit later reads.
        if (pendingPayItem.productCount > 0 && (pendingPayItem.storageTypes == null || pendingPayItem.storageTypes.isEmpty())) {
            pendingPayItem.storageTypes = new ArrayList<>();
            pendingPayItem.storageTypes.add(pendingPayItem.productCount);
        }
        if (payItem2.spendingLock) {
            setTitle(R.string.pre_auth_pay_success_title);
        } else {
            setTitle("支付成功");
        }
        // productCount is used both as the payment type and as a storage type.
        payType = payItem2.productCount;
        isRoleTransfer = payItem2.channel == 1;
        initViews();
        // The banner ad is set up only when the welfare plate is switched off. When the plate is
        // on, welfareHelper.showWelfare takes that place instead.
        if (currentProduct.getProductConfig().paySuccessWelfareConfig.getNeedShowWelfarePlateConfig().isOn()) {
            welfareHelper.showWelfare();
        } else {
            // 福利插件不需显示时，才显示广告位
            onPayResultExit();
        }
        initEvents();

        loadOrderSuccessInfo();

        initGameDownloadView();
        // Runs last. Its success view and the ad or dialog from loadOrderSuccessInfo can arrive in
        // either order, depending on which request answers first.
        loadOrderData(payItem2.title);
    }

    /**
     * Shows a game card with icon, name and a download link when TakeawayHint is enabled. It is
     * skipped for items flagged with PayItem.isChlServerKey.
     */
    private void initGameDownloadView() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13338)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13338);
            return;
        }
        ThunderUtil.canTrace(13338);
        if (pendingPayItem != null && pendingPayItem.extras.getBoolean(PayItem.isChlServerKey)) {
            return;
        }
        if (TakeawayHint.getInstance().enabled) {
            gameCpsDownload.setVisibility(View.VISIBLE);
            ImageView iv_game_icon = findViewById(R.id.iv_game_icon);
            TextView tv_game_name = findViewById(R.id.tv_game_name);
            TextView tv_download = findViewById(R.id.tv_go_download);

            // The game info is looked up by the current product key, and its icon and name fill
            // the card.
            GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(getCurrentProduct().getProductKey());

            ImageLoader.getInstance().displayWebp(iv_game_icon, gameInfo.icon);
            tv_game_name.setText(gameInfo.name);
            tv_download.setTag(R.id.tree_click_event_log_action, ClickEvent.GAME_DOWNLOAD);

            tv_download.setOnClickListener(view -> onGameDownloadClick(view));
        }
    }

    private void onGameDownloadClick(View view) {
        if (sThunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, sThunder, false, 13346)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, sThunder, false, 13346);
                return;
            }
        }
        ThunderUtil.canTrace(13346);
        GameNavigator.INSTANCE.openGameDetail(view.getContext(), getCurrentProduct().getProductKey());
    }

    /**
     * Shows the AI satisfaction dialog when the stored setting is non-empty, the item hit an AI
     * discount, and the stored string contains this order's gameOrderSn.
     */
    @Override
    protected void onResume() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13345)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13345);
            return;
        }
        ThunderUtil.canTrace(13345);
        super.onResume();
        if (!TextUtils.isEmpty(AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue())
                && payItem2.hitAiDiscount && AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue().contains(payItem2.gameOrderSn)) {
            try {
                // The whole setting value is parsed as one JSON object. If parsing or showing
                // fails, the exception is reported instead of being thrown.
                JSONObject feedbackData = new JSONObject(AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue());
                AiSatisfactionDialog.AiSatisfactionHelper.show(getContext(), feedbackData);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
    }

    /**
     * Entering the pay-result state hides the banner image and its layout.
     */
    @Override
    public void onPayResultEnter() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13341)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13341);
            return;
        }
        ThunderUtil.canTrace(13341);
        super.onPayResultEnter();
        bannerImage.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Finds the banner views again, then shows the first video-feed ad whose storage_type list is
     * empty or matches the item's storage types. It tracks one exposure for that ad.
     */
    @Override
    public void onPayResultExit() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13342)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13342);
            return;
        }
        ThunderUtil.canTrace(13342);
        bannerLayout = findViewById(R.id.layout_banner);
        bannerImage = findViewById(R.id.iv_banner);
        List<Advertise> advertises = currentProduct.getConfigLoader().getVideoFeedAds();
        // This fill matches the one in onCreate, except that it also accepts a negative
        // productCount. It needs storageTypes to be non-null.
        if (payItem2.storageTypes.isEmpty() && payItem2.productCount != 0) {
            payItem2.storageTypes.add(payItem2.productCount);
        }
        for (int i = 0; i < advertises.size(); i++) {
            final Advertise advertise = advertises.get(i);
            JSONArray storageTypes = advertise.extraConfig.getJson().optJSONArray("storage_type");
            // An ad with no storage_type list matches any item. Otherwise the inherited
            // isStorageTypeSupported decides whether it matches.
            if (JsonBundleUtils.isEmptyArray(storageTypes)
                    || isStorageTypeSupported(storageTypes, payItem2)) {
                bannerLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayWebp(bannerImage, advertise.icon);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] argClass = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunder, false, 12332)) {
                                ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunder, false, 12332);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(12332);
                        new AdLauncher().launch(getContext(), advertise);
                    }
                });
                // 广告曝光
                EventTracker.getInstance().track(ExposureHelper.INSTANCE.createAdExposure(advertise));
                // The loop stops at the first match, so at most one ad is bound and tracked on
                // each call.
                bannerShown = true;
                break;
            }
        }
        // With no matching ad, or an empty ad list, the banner layout stays hidden.
        if (!bannerShown) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 付款成功，显示ui
     */
    private void showSuccessView(JSONObject equipObj) {
        if (sThunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equipObj}, argClass, this, sThunder, false, 13328)) {
                ThunderUtil.dropVoid(new Object[]{equipObj}, argClass, this, sThunder, false, 13328);
                return;
            }
        }
        ThunderUtil.canTrace(13328);
        // 先显示success view布局，再点亮购买成功的详细信息
        findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
        ShareContent shareContent = null;
        // EquipShareHelper builds share data only from a present order's equip. A null result
        // leads to the same path as having no equip.
        if (equipObj != null) {
            shareContent = EquipShareHelper.INSTANCE.buildShareDataWithUrl(this, equipObj);
        }
        // With share data, the tips are replaced by a notify-friend message, and the orders button
        // becomes "通知TA", which opens the share dialog for this equip.
        if (shareContent != null) {
            layoutPayTips.setVisibility(View.GONE);
            TextView xyqTip = findViewById(R.id.tv_tip_takeaway_xyq);
            xyqTip.setVisibility(View.VISIBLE);
            xyqTip.setGravity(Gravity.CENTER);
            xyqTip.setText("已完成支付，快去通知好友查收礼物吧！");
            btnSeeOrders.setText("通知TA");
            ShareContent finalShareContent = shareContent;
            btnSeeOrders.setOnClickListener(view -> shareToFriend(finalShareContent, equipObj, view));
        } else {
            btnSeeOrders.setOnClickListener(view -> goToOrders(view));
        }
        // The download guide is offered after every success view, whichever button mode was
        // chosen.
        showGameDownloadGuide();
    }

    /**
     * Opens the equip share dialog for the current product, then logs the notify-friend click on
     * the tapped view.
     */
    private void shareToFriend(ShareContent shareContent, JSONObject equipObj, View view) {
        if (sThunder != null) {
            Class[] argClass = {ShareContent.class, JSONObject.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{shareContent, equipObj, view}, argClass, this, sThunder, false, 13350)) {
                ThunderUtil.dropVoid(new Object[]{shareContent, equipObj, view}, argClass, this, sThunder, false, 13350);
                return;
            }
        }
        ThunderUtil.canTrace(13350);
        ShareUtil shareUtil = ShareUtil.INSTANCE;
        shareUtil.showEquipShareDialog(this, shareContent, equipObj, currentProduct);
        EventTracker.getInstance().trackEvent(view, ClickEvent.NOTIFY_FRIEND);
    }

    /**
     * Asks the user to fill in real-name details, unless the inherited countdown is active. The
     * "前往认证" button opens the global paySuccessRealNameUrl.
     */
    private void showRealNameDialog() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 13333)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13333);
            return;
        }
        ThunderUtil.canTrace(13333);
        if (isCountDownActive()) {
            return;
        }
        // The same listener is passed for the dialog's click callback, and it always opens the
        // real-name URL whatever the which value is.
        DialogHelper.showThreeButtonDialog(this
                , "为了保证您的账号信息安全，请到网易账号中心填写实名信息。"
                , "前往认证", "暂不"
                , new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] argClass = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, which}, argClass, this, thunder, false, 13140)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, which}, argClass, this, thunder, false, 13140);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(13140);
                        WebNavigator.INSTANCE.openUrl(PaySuccessActivity.this, GlobalManualCenterConfig.getInstance().paySuccessRealNameUrl.getText());
                    }
                });
    }
}
