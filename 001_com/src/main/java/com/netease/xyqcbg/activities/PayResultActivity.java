/*
 * Shows the screen that follows a payment attempt (success, cancellation or failure) and adds
 * follow-up content such as sharing, ads, recommendations and a welfare plate. onCreate reads the
 * pay item, the beast-order flag and the order-id list from the intent. It then either calls
 * showPayResult directly or first loads the order detail, which decides whether the order is a
 * gift and whether to offer sharing to the game timeline. showPayResult fills in the texts and
 * icons for the outcome and wires the see-orders button. It then hands off to the nested welfare
 * helper or to the banner path in onPayResultExit, and requests a success ad and recommendations.
 * The welfare helper can intercept back, home and button exits once with a dialog, and the
 * listener from createDismissListener finishes the navigation when that dialog closes. Every
 * method first lets ThunderUtil take over the call when a static Thunder is set.
 */
package com.netease.xyqcbg.activities;

import tracking.ClickEvent;
import app.tracking.PageVisitAction;
import app.darkmode.DarkModeManager;
import app.event.BaseLogEvent;
import app.ext.DimensionExtKt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.BasePayResultActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.dialog.AiSatisfactionDialog;
import com.netease.cbg.fragment.OrderContainerFragment;
import com.netease.cbg.helper.SuccessAdHelper;
import com.netease.cbg.helper.PaySuccessWelfareDialogHelper;
import com.netease.cbg.helper.PayRecommendHolder;
import com.netease.cbg.http.cbgapi.AuthConfigApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.unishare.EquipShareProvider;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.EquipShareHelper;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.ShareUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.ps.unisharer.ShareContent;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import account.login.MarketTopicHelper;
import account.login.TakeawayHint;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clicks on the treasure-hunt and see-orders buttons arrive in onClick, because the activity
 * registers itself as their listener.
 */
public class PayResultActivity extends BasePayResultActivity implements View.OnClickListener {

    /**
     * When non-null, each guarded method of the outer class asks ThunderUtil.canDrop first; if
     * that returns true, the call goes to ThunderUtil.drop or dropVoid and the method's own body
     * is skipped.
     */
    public static Thunder thunderInstance;
    /**
     * Static bridge that lets the anonymous network callback in loadOrderDetail reach the private
     * handleOrderDetail.
     */
    static void dispatchOrderDetail(PayResultActivity instance, JSONObject rsp) { instance.handleOrderDetail(rsp); }
    /**
     * Static bridge used by the dismiss listener from createDismissListener to reach the private
     * goHome.
     */
    static void goHomeFrom(PayResultActivity instance) { instance.goHome(); }

    //判断是否是妖兽订单
    private boolean beastOrder;
    private View successLayout;
    private TextView resultText;
    private TextView tipText;
    private TextView tipTakeawayText;
    private Button treasureHuntButton;
    /**
     * Read from the intent extra "key_pay_item" in onCreate; it drives bargain detection,
     * storage-type matching for ads and the AI feedback check in onResume.
     */
    private PayItem payItem;
    private View bannerLayout;
    private ImageView bannerImage;
    private View roleConfigLayout;
    private View welfareRootView;
    private PaySuccessActivityWelfareHelper welfareHelper;
    /**
     * Comma-separated order ids from the intent; onCreate counts the parts to decide whether to
     * fetch a single order's detail.
     */
    private String orderIdsToEpay;
    /**
     * Set once a banner has been bound in onPayResultExit and never cleared, so a later call that
     * finds no matching ad does not hide it.
     */
    private boolean hasAdShown = false;

    /**
     * Offers the game-timeline share only after passing every early exit, in order: an active
     * countdown, a missing equip JSON, a bargain order, storage_type 3, or a kindid the product
     * config does not support for timeline sharing.
     */
    private void tryShareToGamePyq(final JSONObject equipJson) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23936)) {
            ThunderUtil.dropVoid(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23936);
            return;
        }
        ThunderUtil.canTrace(23936);
        if (isCountDownActive()) {
            return;
        }

        if (equipJson == null) {
            return;
        }

        if (XyqBargainBusiness.instance.isBargainOrder(payItem)) {
            return;
        }

        if (equipJson.optInt("storage_type") == 3) {
            return;
        }

        final ProductContext productContext = requireProduct();
        int kindid = equipJson.optInt("kindid");
        if (!productContext.getProductConfig().isShareTimelineSupported(kindid)) {
            return;
        }

        // The auth config arrives through a Kotlin Continuation implemented by hand, so the result
        // is handled in resumeWith rather than returned.
        AuthConfigApi.INSTANCE.getAuthConfig(this, productContext, false, new Continuation<JSONObject>() {
            public static Thunder thunder;

            private void shareToPyq(JSONObject equipJson) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunder, false, 23478)) {
                    ThunderUtil.dropVoid(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunder, false, 23478);
                    return;
                }
                ThunderUtil.canTrace(23478);
                // Posts the equip's eid and serverid under the "buy_share_to_game_pyq" key; the
                // simple callback is bound to the activity.
                AuthConfigApi.INSTANCE.shareToGamePyq(requireProduct(),
                        equipJson.optString("eid"),
                        equipJson.optString("serverid"),
                        "buy_share_to_game_pyq",
                        new BaseHttpCallback.SimpleHttpCallback(PayResultActivity.this));
            }

            @Override
            public CoroutineContext getContext() {
                // An empty context means no dispatcher or other context elements are supplied to
                // the call.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{o}, new Class[]{Object.class}, this, thunder, false, 23477)) {
                    ThunderUtil.dropVoid(new Object[]{o}, new Class[]{Object.class}, this, thunder, false, 23477);
                    return;
                }
                ThunderUtil.canTrace(23477);
                // Only a JSONObject with the flag set to true counts as already authorised; any
                // other result object, such as a failure, falls through to the prompt.
                boolean buySpread = o instanceof JSONObject && ((JSONObject) o).optBoolean("buy_share_to_game_pyq");
                if (!buySpread) {
                    // The prompt text comes from the product's server info store, and
                    // shouldShowPrompt decides from that text whether the prompt may appear.
                    String buyGuideText = productContext.getServerInfoStore().getItem("buy_share_to_game_pyq").getValue();
                    if (EquipShareProvider.RejectPromptStore.shouldShowPrompt(buyGuideText, null)) {
                        // Shows the authorisation dialog; its confirm action shares the same
                        // equipJson that was captured when tryShareToGamePyq was called.
                        ShareUtil.INSTANCE.showAuthorizeDialog(PayResultActivity.this,
                                "将购买信息发送至朋友圈有机会获得更多曝光哦～授权后将自动同步后续购买信息至游戏朋友圈。",
                                "buy_share_to_game_pyq",
                                productContext,
                                () -> shareToPyq(equipJson));
                    }
                }
            }
        });
    }

    private void showSuccessAd() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23939)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23939);
            return;
        }
        ThunderUtil.canTrace(23939);
        // Skipped while the inherited countdown is active, the same condition tryShareToGamePyq
        // checks.
        if (isCountDownActive()) {
            return;
        }

        Map<String, String> keyValue = new HashMap<>();
        {
            keyValue.put("orderid_to_epay_list", orderIdsToEpay);
        }
        // Requests the pay-scene success ad, passing the full order-id list so it can be matched
        // to these orders.
        SuccessAdHelper.Companion.getAd(this, SuccessAdHelper.SCENETYPE.PAY, keyValue, false);
    }

    private void loadOrderDetail() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23937)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23937);
            return;
        }
        ThunderUtil.canTrace(23937);
        // An order detail passed in the intent is preferred; in that case the method returns after
        // parsing and never makes a network request.
        String orderDetail = getIntent().getStringExtra("KEY_ORDER_DETAIL");
        if (!TextUtils.isEmpty(orderDetail)) {
            try {
                handleOrderDetail(new JSONObject(orderDetail));
            } catch (Exception e) {
                // A malformed extra is only reported here, and in that case handleOrderDetail, and
                // with it showPayResult, is not reached.
                CrashReportManager.reportException(e);
            }
            return;
        }

        Bundle data = new Bundle();
        // The singular key carries the whole list, but onCreate only reaches this path when the
        // list holds exactly one id.
        data.putString("orderid_to_epay", orderIdsToEpay);
        currentProduct.getNetworkClient().request("app-api/user_trade.py?act=get_order_detail",
                UrlUtils.INSTANCE.bundleToStringMap(data),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 23056)) {
                            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 23056);
                            return;
                        }
                        ThunderUtil.canTrace(23056);
                        // Routes through the static bridge because handleOrderDetail is private to
                        // the outer class.
                        dispatchOrderDetail(PayResultActivity.this, data);
                    }
                });
    }

    private void handleOrderDetail(JSONObject data) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23938)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23938);
            return;
        }
        ThunderUtil.canTrace(23938);
        try {
            // getJSONObject throws when "order" or "equip" is missing, and the catch below then
            // shows a plain result with no share prompt.
            JSONObject order = data.getJSONObject("order");
            JSONObject equipJson = order.getJSONObject("equip");
            boolean isGift = order.optBoolean("is_present_order");
            // A gift order passes its equip to showPayResult, which turns the see-orders button
            // into a notify-friend share; any other order gets the timeline share offer and the
            // plain result.
            if (isGift) {
                showPayResult(equipJson);
            } else {
                tryShareToGamePyq(equipJson);
                showPayResult(null);
            }
        } catch (Exception e) {
            showPayResult(null);
        }
    }

    // 礼物订单：弹出分享面板通知收礼好友
    private void shareOrder(JSONObject orderJson, View view) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{orderJson, view}, new Class[]{JSONObject.class, View.class}, this, thunderInstance, false, 23948)) {
            ThunderUtil.dropVoid(new Object[]{orderJson, view}, new Class[]{JSONObject.class, View.class}, this, thunderInstance, false, 23948);
            return;
        }
        ThunderUtil.canTrace(23948);
        // A null share content means nothing could be built for this order; then no dialog opens
        // and no click is tracked.
        ShareContent shareContent = EquipShareHelper.buildShareData(this, currentProduct, orderJson);
        if (shareContent == null) {
            return;
        }
        ShareUtil.INSTANCE.showEquipShareDialog(this, shareContent, orderJson, currentProduct);
        EventTracker.getInstance().track(ClickEvent.ORDER_16);
    }

    //底部显示猜你喜欢
    private void showGuessLikeEquip() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23935)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23935);
            return;
        }
        ThunderUtil.canTrace(23935);
        // The holder binds to the guess-you-like container and loads recommendations for the pay
        // item; the market topic source is then tagged as coming from pay success.
        PayRecommendHolder elgHolder = new PayRecommendHolder(findViewById(R.id.layout_guess_like_equip_container), currentProduct);
        elgHolder.bindPayItem(payItem);
        elgHolder.setFromPaySuccess(true);
        MarketTopicHelper.getInstance().setSource("pay_succ");
    }

    //展示支付结果
    private void showPayResult(final JSONObject undertakerEip) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{undertakerEip}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23934)) {
            ThunderUtil.dropVoid(new Object[]{undertakerEip}, new Class[]{JSONObject.class}, this, thunderInstance, false, 23934);
            return;
        }
        ThunderUtil.canTrace(23934);
        // The success layout stays hidden until this point, so any path that never calls
        // showPayResult leaves the page body empty.
        successLayout.setVisibility(View.VISIBLE);

        String text = null;
        // A bargain order replaces the takeaway hint with the deposit tip from the bargain config,
        // hides the generic tip and runs the post-pay unbind check.
        if (XyqBargainBusiness.instance.isBargainOrder(payItem)) {
            text = currentProduct.getBargainBusiness().getConfig().getDepositAmountPayResultTip().getText();
            tipText.setVisibility(View.GONE);
            checkUnbindAfterPay();
        } else {
            text = TakeawayHint.getInstance().getText();
        }

        // A beast order relabels the treasure-hunt button and hides the tip; otherwise the tip is
        // hidden when the takeaway hint is combined, or else filled from the text config key
        // "tip_payresult".
        if (beastOrder) {
            treasureHuntButton.setText("继续购买");
            tipText.setVisibility(View.GONE);
        } else {
            if (TakeawayHint.getInstance().isCombined()) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setText(currentProduct.getTextConfig().getString("tip_payresult"));
            }
        }
        // Defaults to true, so an intent without the extra is treated as a successful payment.
        boolean isPaySuccess = getIntent().getBooleanExtra("is_pay_success", true);
        tipTakeawayText.setVisibility(View.VISIBLE);
        // An empty hint leaves the layout's own text in place instead of blanking it.
        if (!TextUtils.isEmpty(text)) {
            tipTakeawayText.setText(text);
        }

        if (isPaySuccess) {
            // A pre-auth success overrides the title, result text and hint with the pre-auth
            // strings and hides the generic tip.
            if (payItem != null && payItem.isPreAuth) {
                setTitle(R.string.pre_auth_pay_success_title);
                resultText.setText(R.string.pre_auth_pay_success_title);
                tipTakeawayText.setText(R.string.pre_auth_pay_success_tips_for_draw);
                tipTakeawayText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                tipText.setVisibility(View.GONE);
            } else {
                resultText.setText("支付成功");
            }
            resultText.setCompoundDrawablesWithIntrinsicBounds(null, DarkModeManager.instance.getAdaptiveDrawable(this, R.drawable.icon_pay_success), null, null);
            PageVisitAction.Companion.bindPageId(this, "支付成功页");
        } else if (isPayCancel()) {
            setTitle("取消成功");
            tipText.setVisibility(View.GONE);
            tipTakeawayText.setText("付款将原路退回你的支付账户");
            tipTakeawayText.setGravity(Gravity.CENTER_HORIZONTAL);
            resultText.setText("取消成功");
            resultText.setCompoundDrawablesWithIntrinsicBounds(null, DarkModeManager.instance.getAdaptiveDrawable(this, R.drawable.icon_pay_success), null, null);
            PageVisitAction.Companion.bindPageId(this, "取消成功页");
        } else {
            resultText.setText("支付失败");
            resultText.setCompoundDrawablesWithIntrinsicBounds(null, DarkModeManager.instance.getAdaptiveDrawable(this, R.drawable.icon_pay_fail), null, null);
            PageVisitAction.Companion.bindPageId(this, "支付失败页");
        }
        // Page creation is reported after the page id has been bound for the outcome.
        EventTracker.getInstance().onPageCreated(this);

        // A cancelled payment stops here: no button rewiring, welfare plate, banner, success ad or
        // recommendations.
        if (isPayCancel()) {
            return;
        }

        // For a gift order, the see-orders button becomes "notify" and opens the share panel
        // instead of the order list, so onClick's see-orders branch is not used.
        if (undertakerEip != null) {
            tipTakeawayText.setText("已完成支付，快去通知好友查收礼物吧！");
            tipTakeawayText.setGravity(Gravity.CENTER);
            TextView seeOrdersView = (TextView) findViewById(R.id.btn_see_orders);
            seeOrdersView.setText("通知TA");
            seeOrdersView.setOnClickListener(view -> shareOrder(undertakerEip, view));
        } else {
            // Restores the activity as the click handler for the non-gift case.
            findViewById(R.id.btn_see_orders).setOnClickListener(this);
        }

        // With the welfare plate enabled, showWelfare hides the banner and may still fall back to
        // onPayResultExit; when disabled, the banner path runs directly.
        if (currentProduct.getProductConfig().paySuccessWelfareConfig.getNeedShowWelfarePlateConfig().isEnabled()) {
            welfareHelper.showWelfare();
        } else {
            onPayResultExit();
        }
        showSuccessAd();
        showGuessLikeEquip();
    }

    private void goHome() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23943)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23943);
            return;
        }
        ThunderUtil.canTrace(23943);
        // Opens the home screen and closes this page so it is not left behind on the back stack.
        HomeActivity.Companion.start(this);
        finish();
    }

    /**
     * Returns the listener that finishes navigation after the welfare dialog closes. Treasure hunt
     * goes home, and see orders opens the order list and finishes. A null button, which back and
     * home pass in, does nothing, so the user stays on the page.
     */
    @Override
    public DialogInterface.OnDismissListener createDismissListener(final View button) {
        if (thunderInstance != null) {
            Class[] clsArray = {View.class};
            if (ThunderUtil.canDrop(new Object[]{button}, clsArray, this, thunderInstance, false, 23944)) {
                // When intercepted, the listener returned by ThunderUtil.drop is used instead of a
                // new one.
                return (DialogInterface.OnDismissListener) ThunderUtil.drop(new Object[]{button}, clsArray, this, thunderInstance, false, 23944);
            }
        }
        ThunderUtil.canTrace(23944);
        return new DialogInterface.OnDismissListener() {
            public static Thunder thunder;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog}, new Class[]{DialogInterface.class}, this, thunder, false, 23955)) {
                    ThunderUtil.dropVoid(new Object[]{dialog}, new Class[]{DialogInterface.class}, this, thunder, false, 23955);
                    return;
                }
                ThunderUtil.canTrace(23955);
                if (button != null) {
                    if (button.getId() == R.id.btn_treasure_hunt) {
                        goHomeFrom(PayResultActivity.this);
                    } else if (button.getId() == R.id.btn_see_orders) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_show_in_home", false);
                        ContainerActivity.showFragment(getContext(), OrderContainerFragment.class, bundle);
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onPayResultEnter() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23940)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23940);
            return;
        }
        ThunderUtil.canTrace(23940);
        // Runs the base class's enter step, then hides the banner so the welfare plate takes its
        // place.
        super.onPayResultEnter();
        bannerImage.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPayResultExit() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23941)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23941);
            return;
        }
        ThunderUtil.canTrace(23941);
        //添加横幅图片
        List<Advertise> advertises = currentProduct.getConfigLoader().getVideoFeedAds();
        //如果存储类型列表为空，用单个存储类型补上
        if (payItem.storageTypes.isEmpty() && payItem.storageType != 0) {
            payItem.storageTypes.add(payItem.storageType);
        }
        for (int i = 0; i < advertises.size(); i++) {
            final Advertise advertise = advertises.get(i);
            JSONArray storageArray = advertise.extraConfig.getConfigJson().optJSONArray("storage_type");
            // An ad with no storage_type array applies to every order; otherwise the pay item's
            // types must be supported.
            if (JsonBundleUtils.isEmptyArray(storageArray) || isStorageTypeSupported(storageArray, payItem)) {
                bannerLayout.setVisibility(View.VISIBLE);
                // The banner takes the slot of the role-config layout, which is hidden.
                roleConfigLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayWebp(bannerImage, advertise.icon);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 23398)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 23398);
                            return;
                        }
                        ThunderUtil.canTrace(23398);
                        new AdLauncher().launch(getContext(), advertise);
                    }
                });
                EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure(advertise));
                hasAdShown = true;
                // Stops at the first matching ad, so later ads in the list are never shown or
                // counted as exposed.
                break;
            }
        }
        // With no match, the banner area is hidden completely.
        if (!hasAdShown) {
            bannerLayout.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23946)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23946);
            return;
        }
        ThunderUtil.canTrace(23946);
        // The first back press shows the welfare dialog instead of leaving. Its dismiss listener
        // gets a null button and does nothing, and hasReported is now set, so the next back press
        // leaves and releases the success ad.
        if (!welfareHelper.tryShowWelfareDialog(null)) {
            super.onBackPressed();
            SuccessAdHelper.Companion.releaseAd();
        }
    }

    @Override
    public void onClick(View v) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderInstance, false, 23945)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderInstance, false, 23945);
            return;
        }
        ThunderUtil.canTrace(23945);
        // For a beast order, treasure hunt only finishes the page, returning to the previous
        // screen without any welfare dialog; otherwise the dialog gets first chance, and home
        // opens only when it was not shown.
        if (v.getId() == R.id.btn_treasure_hunt) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.TREASURE_HUNT_CLICK);
            if (beastOrder) {
                finish();
            } else if (!welfareHelper.tryShowWelfareDialog(v)) {
                goHome();
            }
        } else if (v.getId() == R.id.btn_see_orders) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.SEE_ORDERS_CLICK);
            // When the welfare dialog is shown, the order list opens later from the dismiss
            // listener rather than from here.
            if (!welfareHelper.tryShowWelfareDialog(v)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_show_in_home", false);
                ContainerActivity.showFragment(getContext(), OrderContainerFragment.class, bundle);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderInstance, false, 23933)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderInstance, false, 23933);
            return;
        }
        ThunderUtil.canTrace(23933);
        // The base class's onCreate runs before any view lookup below.
        super.onCreate(savedInstanceState);
        payItem = getIntent().getParcelableExtra("key_pay_item");
        beastOrder = getIntent().getBooleanExtra("key_beast_order", false);
        orderIdsToEpay = getIntent().getStringExtra("orderid_to_epay_list");

        bannerLayout = findViewById(R.id.layout_banner);
        roleConfigLayout = findViewById(R.id.layout_role_interface_config);

        successLayout = findViewById(R.id.layout_success);
        tipText = (TextView) findViewById(R.id.tv_tip_pay_result);
        resultText = (TextView) findViewById(R.id.tv_pay_result);
        tipText.setVisibility(View.VISIBLE);
        treasureHuntButton = (Button) findViewById(R.id.btn_treasure_hunt);
        tipTakeawayText = (TextView) findViewById(R.id.tv_tip_takeaway_xyq);
        bannerImage = (ImageView) findViewById(R.id.iv_banner);

        welfareRootView = findViewById(R.id.pay_success_welfare_plate_root);
        // The welfare helper must exist before showPayResult runs, because both showPayResult and
        // the exit handlers call it.
        welfareHelper = new PaySuccessActivityWelfareHelper(currentProduct, this, welfareRootView, payItem);

        treasureHuntButton.setOnClickListener(this);

        // The see-orders button is also set through the binding; showPayResult may replace its
        // listener later for gift orders.
        getBinding().btnSeeOrders.setOnClickListener(this);

        PageVisitAction.Companion.onPageStart(this);

        LogHelper.h("PayResult getOrderData", "mOrderIdToEpayList:" + orderIdsToEpay);

        if (isPayCancel()) {
            showPayResult(null);
        } else {
            // Only an Xyq product with exactly one order id fetches the detail. For example, "123"
            // splits into one part and loads detail, while "123,456" gives two parts and shows the
            // result at once, with no gift check or share offer.
            if (currentProduct.isXyq() && !TextUtils.isEmpty(orderIdsToEpay) && orderIdsToEpay.split(",").length == 1) {
                loadOrderDetail();
            } else {
                showPayResult(null);
            }
        }
    }


    @Override
    protected boolean onHomeActionPressed() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23942)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunderInstance, false, 23942);
        }
        ThunderUtil.canTrace(23942);
        if (!welfareHelper.tryShowWelfareDialog(null)) {
            goHome();
            SuccessAdHelper.Companion.releaseAd();
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 23947)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 23947);
            return;
        }
        ThunderUtil.canTrace(23947);
        super.onResume();
        // The setting holds raw JSON text, and the order check is a plain substring search for the
        // game order sn in that text. The dialog is attempted on every resume while all conditions
        // hold.
        if (!TextUtils.isEmpty(AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue()) &&
                payItem != null && payItem.hitAiDiscount &&
                AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue().contains(payItem.gameOrderSn)) {
            try {
                JSONObject json = new JSONObject(AppSettings.getInstance().aiUserFeedbackDialogForPay.getValue());
                AiSatisfactionDialog.AiSatisfactionHelper.show(getContext(), json);
            } catch (Exception e) {
                // Unparsable setting text is reported and no dialog is shown.
                MainThreadErrorCatcher.reportException(e);
            }
        }
    }

    /**
     * Owns the pay-success welfare plate: it loads the welfare ad, collects up to three picture
     * and text pairs, runs the countdown and decides whether the one-time exit dialog appears.
     */
    public static class PaySuccessActivityWelfareHelper extends AbsViewHolder {

        public static Thunder thunderInstance;
        /**
         * Loaded lazily in showWelfare; while it is null, tryShowWelfareDialog always returns
         * false.
         */
        private Advertise advertise;
        private ProductContext accountInfo = null;
        private BasePayResultActivity activity;
        private PayItem payItem;

        /**
         * Parallel lists with welfareTexts, filled only with pairs where both values are
         * non-empty, so equal indices belong together.
         */
        private final List<String> welfarePictures = new ArrayList<>();
        private final List<String> welfareTexts = new ArrayList<>();
        private View rootView;
        /**
         * Set when the dialog is first shown, which limits each helper to one dialog.
         */
        private boolean hasReported = false;
        /**
         * Its launched flag is set when the glowing gift image is clicked, and that flag also
         * suppresses the exit dialog.
         */
        private PaySuccessWelfareDialogHelper welfareAdHelper = new PaySuccessWelfareDialogHelper();

        protected Context getViewContext() {
            return mContext;
        }

        public PaySuccessActivityWelfareHelper(ProductContext accountInfo, BasePayResultActivity activity, View rootView, PayItem payItem) {
            super(rootView);
            this.accountInfo = accountInfo;
            this.rootView = rootView;
            this.activity = activity;
            this.payItem = payItem;
        }

        private void reportExposure() {
            if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 22665)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 22665);
                return;
            }
            ThunderUtil.canTrace(22665);
            // One generic exposure event is always tracked; when an ad is loaded, its own exposure
            // event is tracked too with the same tips parameters.
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("tips_code", "package_welfare_exposure");
            extraData.put("tips_content", "支付成功页福利牵引页面曝光");
            BaseLogEvent platformLogEvent = new BaseLogEvent("common_exposure", "", true);
            platformLogEvent.addStringParams(extraData);
            EventTracker.getInstance().track(platformLogEvent);

            // This runs before showWelfare's storage-type check, so the exposure is recorded even
            // when that check then sends the page to the banner instead.
            if (advertise != null) {
                BaseLogEvent logEvent = ExposureHelper.instance.createAdExposure(advertise);
                logEvent.addStringParams(extraData);
                EventTracker.getInstance().track(logEvent);
            }
        }

        private void renderWelfare() {
            if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 22666)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 22666);
                return;
            }
            ThunderUtil.canTrace(22666);
            LinearLayout welfareContainer = rootView.findViewById(R.id.ll_welfare_container);
            ImageView giftGif = rootView.findViewById(R.id.gif_light);
            // The animated light plays on the gift image whether or not any welfare items exist.
            ImageLoader.getInstance().displayGif(giftGif, R.raw.gif_btn_light);
            giftGif.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 22731)) {
                        ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 22731);
                        return;
                    }
                    ThunderUtil.canTrace(22731);
                    // Marks the ad as launched before opening it, so a later exit no longer shows
                    // the welfare dialog.
                    welfareAdHelper.setHasLaunched(true);
                    EventTracker.getInstance().trackEvent(view, ClickEvent.WELFARE_PICTURE_CLICK.clone().setText("支付成功页福利牵引页面"));
                    new AdLauncher().launch(getViewContext(), advertise);
                }
            });

            // Either list being empty hides the whole item row and adds no items.
            if (welfarePictures.isEmpty() || welfareTexts.isEmpty()) {
                welfareContainer.setVisibility(View.GONE);
                return;
            }

            for (int welfareIndex = 0; welfareIndex < welfarePictures.size(); welfareIndex++) {
                if (TextUtils.isEmpty(welfarePictures.get(welfareIndex)) || TextUtils.isEmpty(welfareTexts.get(welfareIndex))) {
                    continue;
                }

                // Inflated without a parent, so the layout params passed to addView below fully
                // decide its size and margins.
                View welfareItemView = LayoutInflater.from(getViewContext()).inflate(R.layout.item_pay_success_welfare, null);
                TextView tvWelfareText = welfareItemView.findViewById(R.id.tv_title);
                ImageView ivWelfarePicture = welfareItemView.findViewById(R.id.iv_welfare);
                tvWelfareText.setText(welfareTexts.get(welfareIndex));
                ImageLoader.getInstance().displayWebp(ivWelfarePicture, welfarePictures.get(welfareIndex));

                ViewGroup.MarginLayoutParams welfareContainerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each item gets 7dp on the left and right, which puts 14dp between neighbouring
                // items.
                welfareContainerParams.setMargins(DimensionExtKt.intDpToPx(7), 0, DimensionExtKt.intDpToPx(7), 0);
                welfareContainer.addView(welfareItemView, welfareContainerParams);
            }
            welfareContainer.setVisibility(View.VISIBLE);
        }

        public boolean tryShowWelfareDialog(View view) {
            if (thunderInstance != null) {
                Class[] clsArray = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, clsArray, this, thunderInstance, false, 22662)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{view}, clsArray, this, thunderInstance, false, 22662);
                }
            }
            ThunderUtil.canTrace(22662);
            // Returns false in any case where the caller should go on with its own navigation: no
            // ad, the plate disabled, the ad already launched, or a dialog already shown.
            if (advertise == null) {
                return false;
            }
            if (!accountInfo.getProductConfig().paySuccessWelfareConfig.getNeedShowWelfarePlateConfig().isEnabled()
                    || welfareAdHelper.getHasLaunched()
                    || hasReported) {
                return false;
            }
            hasReported = true;

            // The activity's dismiss listener for this view completes whatever navigation was
            // deferred, or does nothing for a null view.
            welfareAdHelper.showWelfareDialog(this,
                    advertise,
                    activity,
                    welfarePictures,
                    welfareTexts,
                    activity.createDismissListener(view));
            // True tells the caller the exit was taken over by the dialog.
            return true;
        }

        public void startCountDown(final CountDownTextView view, final int seconds, final View rootView) {
            if (thunderInstance != null) {
                Class[] clsArray = {CountDownTextView.class, int.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{view, seconds, rootView}, clsArray, this, thunderInstance, false, 22664)) {
                    ThunderUtil.dropVoid(new Object[]{view, seconds, rootView}, clsArray, this, thunderInstance, false, 22664);
                    return;
                }
            }
            ThunderUtil.canTrace(22664);
            view.setTimeFormator(new CountDownTextView.TimeFormatter() {
                public static Thunder thunder;

                @Override
                public CharSequence formatTime(int hour, int minute, int second) {
                    if (thunder != null) {
                        Class[] clsArray = {int.class, int.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{hour, minute, second}, clsArray, this, thunder, false, 22821)) {
                            return (CharSequence) ThunderUtil.drop(new Object[]{hour, minute, second}, clsArray, this, thunder, false, 22821);
                        }
                    }
                    ThunderUtil.canTrace(22821);
                    // Locale.US keeps the digits ASCII and zero-padded; for example, formatTime(1,
                    // 2, 5) gives "01:02:05" followed by the expiry label.
                    return Html.fromHtml(String.format(Locale.US, "%02d:%02d:%02d失效",
                            hour, minute, second));
                }
            });

            view.setOnCountEndListener(new CountDownTextView.OnCountEndListener() {
                public static Thunder thunder;

                @Override
                public void onCountEnd() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23047)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23047);
                        return;
                    }
                    ThunderUtil.canTrace(23047);
                    // The button text is looked up under the rootView parameter, which shadows the
                    // field; showWelfare passes the activity's decor view here.
                    TextView tvBtn = rootView.findViewById(R.id.tv_btn_text);
                    tvBtn.setText("查看奖励");
                    view.setText("00:00:00");
                }
            });

            view.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23032)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23032);
                        return;
                    }
                    ThunderUtil.canTrace(23032);
                    // The long literal makes the multiplication long, so large second counts
                    // cannot overflow int; for example, 90 seconds starts a 90000 ms countdown.
                    view.start(seconds * 1000l);
                }
            }, 500l);
        }

        /**
         * 展示支付成功福利面板
         */
        public void showWelfare() {
            if (thunderInstance != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInstance, false, 22663)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInstance, false, 22663);
                return;
            }
            ThunderUtil.canTrace(22663);
            // The banner is hidden first; the storage-type check below may bring it back through
            // onPayResultExit.
            activity.onPayResultEnter();
            if (advertise == null) {
                // The ad comes from the config loader on the first call and is reused on later
                // calls.
                advertise = accountInfo.getConfigLoader().paySuccessWelfareAd.get();
            }
            reportExposure();
            if (advertise != null) {
                JSONArray storageArray = advertise.extraConfig.getConfigJson().optJSONArray("storage_type");
                // A non-empty storage_type array that does not match the pay item sends the page
                // to the banner path and leaves the plate unfilled.
                if (!JsonBundleUtils.isEmptyArray(storageArray) && !activity.isStorageTypeSupported(storageArray, payItem)) {
                    activity.onPayResultExit();
                    return;
                }

                rootView.setVisibility(View.VISIBLE);
                String titleImage = advertise.extraConfig.getString("title_picture");
                String title = advertise.title;
                int time = advertise.time;

                // Checks the welfare slots 1 to 3 and keeps only slots with both picture and text.
                // For example, if slot 2 lacks text, the lists hold slots 1 and 3.
                for (int i = 1; i <= 3; i++) {
                    if (TextUtils.isEmpty(advertise.extraConfig.getString("welfare_picture_" + i))) {
                        continue;
                    }
                    if (TextUtils.isEmpty(advertise.extraConfig.getString("welfare_text_" + i))) {
                        continue;
                    }
                    welfarePictures.add(advertise.extraConfig.getString("welfare_picture_" + i));
                    welfareTexts.add(advertise.extraConfig.getString("welfare_text_" + i));
                }
                // The title image and title text are set only when both are present; otherwise the
                // layout's defaults remain.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleImage)) {
                    ImageView iv_title = (ImageView) rootView.findViewById(R.id.iv_title);
                    ImageLoader.getInstance().displayWebp(iv_title, titleImage);
                    TextView tv_title_text = (TextView) findViewById(com.rnfs.R.id.title);
                    tv_title_text.setText(title);
                }
                // The countdown uses the ad's time field as seconds and looks up the button text
                // within the whole window.
                startCountDown((CountDownTextView) findViewById(R.id.tv_countdown_time),
                        time,
                        ((Activity) getViewContext()).getWindow().getDecorView());
                renderWelfare();
            } else {
                // With no ad, the plate is hidden; onPayResultExit is not called here, so the
                // banner stays hidden as onPayResultEnter left it.
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
