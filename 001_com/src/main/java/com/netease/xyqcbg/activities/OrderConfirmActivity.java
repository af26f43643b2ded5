/*
 * Confirms one or more game-item orders before payment and hands them to the pay flow. onCreate
 * reads the order list and optional preview JSON from the intent, and setupPage rebuilds every
 * view from that state through the shared price calculator (orderPriceManager) and the pay-type
 * controller (payTypeHelper). Coupon, wallet and pay-type changes write into those two objects and
 * then call refreshPriceViews to redraw the amounts. A tap on pay runs payOrdersWithVerification,
 * then payOrders, then submitPayment. A single order with no orderid_to_epay is first created
 * through submitOrders, whose success swaps in the server's orders and calls submitPayment again.
 * previewOrder and loadPreviewInfo fetch server data and end in setupPage and syncPayState, so
 * orders and preview fields must be set before either runs.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.CouponSelectCallback;
import app.garralin.KeyValueCache;
import app.darkmode.DarkModeManager;
import dranera.MainThreadErrorCatcher;
import app.event.BaseLogEvent;
import app.ext.DimensionExtKt;
import account.login.BroadcastSender;
import account.login.EquipHelper;
import account.login.TakeawayHint;
import wallet.pay.PayFlow;
import payment.CalculateResultListener;
import app.payment.ui.OrderConfirmOptions;
import app.payment.ui.PayTypeHelper;
import app.payment.ui.WalletPayTypeController;
import tracking.ClickEvent;
import app.tracking.PageVisitAction;
import app.tracking.PayLog;
import views.OrderConfirmViews;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.OrderSubstitutePaymentActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GreyManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.databinding.LayoutAddOrderPayBarConfirmAndAddCardBinding;
import com.netease.cbg.databinding.LayoutOrderConfirmWalletUseCheckOptionsBinding;
import com.netease.cbg.databinding.LayoutOrderPayTypeBinding;
import com.netease.cbg.databinding.XyqActivityOrderConfirmBinding;
import com.netease.cbg.dialog.BindCardGuideDialog;
import com.netease.cbg.dialog.PayTypeSelectDialog;
import app.dialog.button.VerticalButtonDialog;
import kotlin.Unit;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CouponDeliveryRemainder;
import com.netease.cbg.helper.FeatureFlags;
import com.netease.cbg.helper.OrderInterventionCouponHelper;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.CbgCouponBindInfo;
import com.netease.cbg.models.EquipExtKt;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.OrderFeeGroupInfo;
import com.netease.cbg.module.account.ChooseReceiverRoleActivity;
import com.netease.cbg.module.account.ChooseUrsFragment;
import com.netease.cbg.module.account.RoleConfirmDialog;
import com.netease.cbg.module.account.SelectedInfo;
import com.netease.cbg.module.account.SelectedRoleInfo;
import com.netease.cbg.module.account.SelectedUrsInfo;
import com.netease.cbg.module.account.UrsConfirmDialog;
import com.netease.cbg.module.aimessage.AiTradeBusiness;
import com.netease.cbg.module.order.CalculateResult;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.module.order.PayBarBinder;
import com.netease.cbg.module.order.PriceSummaryBinder;
import com.netease.cbg.module.order.ServerPriceCalculator;
import com.netease.cbg.module.order.confirm.FriendSubstitutePayInterceptor;
import com.netease.cbg.module.order.confirm.WalletCoexistHandler;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.module.xyqbargain.helper.XyqBargainConfirmOrderHelper;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.OrderReceiverHelper;
import com.netease.cbg.util.OrderUtils;
import com.netease.cbg.util.TextSpanHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.StringUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.dialog.BuyEquipFailListDialog;
import com.netease.xyqcbg.dialog.PreOrderRecommendDialog;
import com.netease.xyqcbg.dialog.PriceTipDialog;
import com.netease.xyqcbg.dialog.WalletBalancePopup;
import com.netease.xyqcbg.fragments.BottomFragmentDialog;
import com.netease.xyqcbg.fragments.coupon.BaseListFragment;
import com.netease.xyqcbg.fragments.coupon.CouponFavorFragment;
import com.netease.xyqcbg.helper.AtmosphereHelper;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.model.FailOrder;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.OrderConfirmHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends CbgBaseActivity {
    /**
     * Root binding of the activity layout; it provides the pay-type row views and the header
     * banner used by initPayBar and showHeaderBanner.
     */
    private XyqActivityOrderConfirmBinding mainBinding;
    /**
     * Pay bar holding the confirm and add-card buttons; payTypeHelper.bindPayButton receives it
     * together with layoutHolder.payButton so both stay in step after each price calculation.
     */
    private LayoutAddOrderPayBarConfirmAndAddCardBinding payBarBinding;
    /**
     * Read by checkBindCardGuide to decide between the bind-card guide dialog and a toast; cleared
     * when adding an order fails with realname_not_verify.
     */
    private boolean bindCardGuideEnabled;
    /**
     * Orders on this page, first from the intent extra key_order_list. submitOrders and
     * removeFailedOrders change this list in place, while previewOrder replaces it with a new
     * list, so nothing else should keep a reference to it.
     */
    private List<Order> orders;
    /**
     * Holds the chosen pay type and the wallet checkbox state. It is created in onCreate before
     * any view or price method runs, and almost every branch below reads it.
     */
    private WalletPayTypeController payTypeHelper;
    @Deprecated
    private Order firstOrder;
    /**
     * Pay location from the intent, passed into the PayItem built by submitPayment.
     */
    private String payLoc;
    /**
     * View location from the intent, defaulting to "no_refer"; sent with the add-order request and
     * the single-order preview request.
     */
    private String viewLoc;
    /**
     * The coupon in use, or null for none. It is cleared whenever it conflicts with pre-authorized
     * pay, friend pay or an unchecked wallet, and it may come pre-set from the intent extra
     * key_coupon.
     */
    private Coupon selectedCoupon;
    /**
     * Share id from the intent; sent as from_shareid when the order is created.
     */
    private String fromShareId;
    /**
     * bind_and_pay_info object of the latest preview, forwarded to payTypeHelper.setPayerConfig by
     * applyPreviewData.
     */
    private JSONObject bindAndPayInfo;
    /**
     * Pre-authorized pay info, taken from the intent and then overwritten by every server preview;
     * pushed to payTypeHelper in syncPayState.
     */
    private JSONObject authPrepayInfo;
    private JSONObject epayPasswdFreeInfo;  // 支付密码免密支付信息
    /**
     * Latest preview JSON, from the intent or a server preview. syncPayState gives it to the
     * calculator and pay controller, and renderOrderList reads is_multi_account_identity from it.
     */
    private JSONObject previewResponse;
    /**
     * coupon_delivery object of the intent preview. loadPreviewInfo hands it to deliveryHelper
     * only when no server re-preview is made and there is exactly one order.
     */
    private JSONObject couponDeliveryInfo;
    /**
     * orderid_to_epay of the first order created by submitOrders; returned as the "order" result
     * extra in onBackPressed and stays null if no order was created here.
     */
    private String epayOrderId;
    /**
     * Fee-rate text from the preview, pushed to payTypeHelper on every refreshPriceViews.
     */
    private String epaySaveFeeRate = "";
    /**
     * Whether the preview allows the epay method; pushed to payTypeHelper by both syncPayState and
     * refreshPriceViews.
     */
    private boolean showEpayPayMethod = false;
    /**
     * Set from outside through setPendingBindCheck. While it is true and there is one order, each
     * onResume previews again; checkBindCardGuide clears it after a preview without unpass_dict
     * entries.
     */
    private boolean pendingBindCheck;
    /**
     * One-shot request for a fresh preview on the next onResume; it is cleared there before
     * previewOrder runs.
     */
    private boolean pendingPreview;
    /**
     * Set to true by renderOrderList when any rendered order is in a random-draw period; no shown
     * code resets it, so the draw-fail tip keeps showing after later rebuilds.
     */
    private boolean hasRandomDraw;
    /**
     * View lookups for the order list, price rows, coupon area, receiver row and pay button. Most
     * methods below assume it exists, so it is built in onCreate before initPayBar.
     */
    private OrderConfirmViews layoutHolder;
    /**
     * Orders added from the recommendation shelf. They are rendered and priced with orders and
     * included in the PayItem, but they are not part of orders, so checks on orders.size() do not
     * count them.
     */
    private List<Order> extraOrders = new ArrayList<>();
    /**
     * Search names of each shelf addition, in the order they were added; passed to the calculator
     * with every refreshOrderData.
     */
    private List<String> recommendNames = new ArrayList<>();
    /**
     * Computes price sums, wallet use, fee groups and discounts for all orders. Binders registered
     * as listeners redraw when it finishes a calculation, and pay checks use checkPriceReady to
     * wait for it.
     */
    public ServerPriceCalculator orderPriceManager = new ServerPriceCalculator(this);
    /**
     * Bargain business of the current product; its confirm helper adds bargain parameters to order
     * creation and parses bargain prepay info from the result.
     */
    public XyqBargainBusiness bargainBusiness;
    /**
     * Set once the bargain buyer-fee tip has been accepted or found empty, so the re-entrant
     * submitOrders and submitPayment calls skip the tip instead of asking again.
     */
    private boolean epayDialogShown = false;
    /**
     * Bound coupons of the current orders, rebuilt by refreshCouponBinding and summed into the
     * discount row by refreshPriceViews.
     */
    private final List<CbgCouponBindInfo> couponBindInfos = new ArrayList<>();
    /**
     * Receiver picked by the user, or null for the logged-in role or account. SelectedRoleInfo and
     * SelectedUrsInfo add receiver parameters to requests and require a confirmation before
     * paying.
     */
    private SelectedInfo receiverInfo;
    private TextView addOrderTipView;
    /**
     * Deposit bargain id from the intent; getStringExtra returns null when it is absent, and every
     * reader guards with TextUtils.isEmpty.
     */
    private String bargainId = "";
    /**
     * Handles the coupon_delivery data for a single order that was not re-previewed from the
     * server.
     */
    private CouponDeliveryRemainder deliveryHelper;
    // 商品干预优惠券
    private OrderInterventionCouponHelper interventionHelper;
    /**
     * Opens the coupon picker in a bottom sheet. The view tag carries the selected coupon id set
     * by refreshCouponView, so the picker can preselect it.
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With the wallet checked the picker needs the wallet amount, so taps are ignored
            // until the calculator reports its price ready.
            if (payTypeHelper.isWalletChecked() && !orderPriceManager.checkPriceReady()) {
                return;
            }
            String couponId = (String) view.getTag();
            // The bundle starts with order ids, or eid and server id for an order not yet created,
            // plus the bargain id; the code below adds the selection and wallet amount.
            Bundle bundle = buildCouponBundle();
            if (!TextUtils.isEmpty(couponId)) {
                bundle.putString("KEY_SELECT_COUPON_ID", couponId);
            }
            // The picker receives the wallet amount the calculator would use, or "0" when the
            // wallet is not part of this payment.
            if (payTypeHelper.isWalletChecked()) {
                bundle.putString("key_coupon_wallet_balance", String.valueOf(orderPriceManager.getPriceWalletUse()));
            } else {
                bundle.putString("key_coupon_wallet_balance", "0");
            }
            // Role-transform bargain orders also send the pre-bargain sub-order id, the same value
            // loadDefaultCoupon sends as sub_order_id.
            if (needsPayRequest() && XyqBargainBusiness.Companion.isBargainOrder(firstOrder)) {
                bundle.putString("KEY_PRE_BARGAIN_ORDER_SUB_ID", firstOrder.bargain_prepay_info.getSubOrderId());
            }
            final BaseListFragment couponFragment = CouponFavorFragment.newInstance(true, bundle);
            final BottomFragmentDialog dialog = new BottomFragmentDialog();
            // The bottom sheet is sized to 620 dp converted to pixels for the current screen
            // density.
            dialog.setContentAndHeight(couponFragment, DimensionExtKt.intDpToPx(620));
            dialog.show(getSupportFragmentManager(), couponFragment.getClass().getSimpleName());
            couponFragment.setDataSource(new CouponSelectCallback<Coupon>() {
                @Override
                public void onCouponSelected(Coupon coupon, int position, boolean isChecked) {
                    dialog.dismiss();
                    // Friend pay and a coupon cannot be used together. The first listener keeps
                    // friend pay and drops the coupon; the second keeps the coupon and switches
                    // the pay type back to the default.
                    if (coupon != null && payTypeHelper.isFriendSubstitutePay()) {
                        OrderConfirmActivity.this.showConfirmDialog("“好友帮我付”功能暂不支持使用“优惠券”，继续使用“好友帮我付”功能。",
                                (dlg, idx) -> {
                                    selectedCoupon = null;
                                    refreshCouponView(true);
                                }, (dlg, idx) -> {
                                    selectedCoupon = coupon;
                                    refreshCouponView(true);
                                    payTypeHelper.setPayTypeFrom(payTypeHelper.getDefaultPayType());
                                });
                        return;
                    }
                    // Normal selection, where a null coupon means "no coupon": store it, redraw
                    // the coupon row and recompute the payable amount.
                    selectedCoupon = coupon;
                    refreshCouponView(true);
                    refreshPriceViews();
                }

            });
            // Closing the fragment's popup also closes the bottom sheet, so the sheet is not left
            // open behind it.
            couponFragment.setPopupMenu(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * 刷新优惠券绑定数据
     */
    private void refreshCouponBinding() {
        // When any order has a bound coupon, the selectable coupon area is hidden and a list of
        // the bound coupon names is shown in its place, then prices are recomputed.
        // couponBindInfos is cleared before refilling, so repeated calls do not duplicate entries.
        if (hasBindCoupon()) {
            layoutHolder.couponBindView.setVisibility(View.VISIBLE);
            layoutHolder.couponSelectArea.setVisibility(View.GONE);
            couponBindInfos.clear();
            couponBindInfos.addAll(collectBindCoupons());
            layoutHolder.couponBindView.couponBindText.setText("");
            layoutHolder.couponBindView.couponBindText.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimary));
            layoutHolder.couponBindView.couponBindText.setBackgroundResource(R.drawable.shape_bg_corner_red_1);
            layoutHolder.couponBindView.show();
            layoutHolder.couponBindView.couponDivider.setVisibility(View.GONE);
            // Old rows are removed before the loop adds one row per bound coupon, otherwise each
            // refresh would append a second copy.
            layoutHolder.couponBindView.clear();
            for (CbgCouponBindInfo bindInfo : couponBindInfos) {
                final View itemView = getLayoutInflater().inflate(R.layout.item_text_coupon_desc, null);
                final TextView couponDescText = itemView.findViewById(R.id.tv_coupon_desc);
                couponDescText.setText(bindInfo.coupon_ad_name);
                layoutHolder.couponBindView.addView(itemView);
            }
            refreshPriceViews();
        } else {
            layoutHolder.couponBindView.clear();
            layoutHolder.couponBindView.setVisibility(View.GONE);
            couponBindInfos.clear();
        }
    }

    /**
     * Reads the coupon intervention JSON that startFromPreviewOrderData put into the intent. If
     * the JSON is malformed the exception is swallowed and the helper keeps its previous state.
     */
    @SuppressLint("CatchBlockNoDeal")
    private void applyInterventionCoupon() {
        if (getIntent().hasExtra("key_coupon_intervention")) {
            String couponInfo = getIntent().getStringExtra("key_coupon_intervention");
            try {
                JSONObject intervention = new JSONObject(couponInfo);
                interventionHelper.updateIntervention(orders, intervention);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Pushes the activity's coupon, product, receiver and preview state into the calculator and
     * the pay controller, then refreshes the pay type. setPayInfo and setPreviewJson run before
     * refreshPayType so the refresh sees the latest preview.
     */
    private void syncPayState(boolean animated) {
        orderPriceManager.setCoupon(selectedCoupon, false);
        orderPriceManager.setOrderContext(currentProduct);
        payTypeHelper.setEpayEnabled(showEpayPayMethod);
        payTypeHelper.setOtherReceiver(isOtherReceiver());
        payTypeHelper.setAuthPrepayInfo(authPrepayInfo);
        payTypeHelper.setPayInfo(previewResponse, epayPasswdFreeInfo);
        orderPriceManager.setPreviewJson(previewResponse);
        payTypeHelper.refreshPayType(animated);
    }

    /**
     * Rebuilds the whole page from orders, extraOrders and the preview fields. refreshOrderData
     * must come first so the calculator knows the full order list before initViews renders prices;
     * loadDefaultCoupon runs after the views exist because it updates the coupon row.
     */
    private void setupPage() {
        refreshOrderData();
        initViews();
        initEvents();
        loadDefaultCoupon();
        if (needsPayRequest()) {
            showHeaderBanner();
        }
        refreshPayBar();
    }

    /**
     * loadDefaultCoupon uses this to reveal the page after the coupon request returns or fails,
     * and when no request is needed.
     */
    private void showRootLayout() {
        if (findViewById(R.id.layout_root).getVisibility() != View.VISIBLE) {
            findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示订单头部banner提示
     */
    private void showHeaderBanner() {
        // Only shown for role-transform orders; image and text come from the product's order-hint
        // config.
        mainBinding.headerBanner.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(mainBinding.headerBannerImage, currentProduct.getConfig().orderHint.bannerImage().getValue());
        mainBinding.headerBannerText.setText(currentProduct.getConfig().orderHint.hintText().getValue());
    }

    /**
     * Creates a not-yet-created single order on the server, then pays it. replaceCrossOrder is
     * sent as force_add_cross_server_order: submitPayment passes 1, and the cross-server dialogs
     * below resubmit with 2. On success the server orders replace orders and submitPayment runs
     * again; they now carry orderid_to_epay, so isNewSingleOrder is false and the call goes on to
     * payment instead of coming back here.
     */
    private void submitOrders(final List<Order> orders, final long walletAmount, final int replaceCrossOrder, final OrderConfirmOptions options) {
        // Bargain orders show the buyer-fee tip first. If the tip is empty the flag is set and the
        // method calls itself at once; otherwise only the positive button re-enters, and the
        // negative button abandons the submission.
        if (isBargainOrder() && !epayDialogShown) {
            String buyerFeeTip = OrderFeeHelper.INSTANCE.getBuyerFeeTips(options);
            if (TextUtils.isEmpty(buyerFeeTip)) {
                epayDialogShown = true;
                submitOrders(orders, walletAmount, replaceCrossOrder, options);
            } else {
                DialogHelper.builder(getContext())
                        .setMessage(buyerFeeTip)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                epayDialogShown = true;
                                submitOrders(orders, walletAmount, replaceCrossOrder, options);
                            }
                        })
                        .setNegativeButton("", null)
                        .setCustomizer(new VerticalButtonDialog())
                        .create()
                        .show();
            }
            return;
        }
        // An empty list sends no request.
        int size = orders.size();
        if (size < 1) {
            return;
        }
        final Order order = orders.get(0);
        HashMap<String, String> params = new HashMap<>();
        // The confirmed total is sent only for one order with a positive total; the
        // is_confirm_price_fail branch below handles the server's price-mismatch reply.
        if (size == 1 && options.getConfirmInfo().getConfirmPriceTotal() > 0) {
            params.put("confirm_price_total", options.getConfirmInfo().getConfirmPriceTotal() + "");
        }
        if (needsPayRequest()) {
            bargainBusiness.getConfirmHelper().putOrderParams(params, bargainId, order.equip);
        }
        params.put("pay_for_other", payTypeHelper.isFriendSubstitutePay() ? "1" : "0");
        params.put("force_add_cross_server_order", String.valueOf(replaceCrossOrder));
        // A promo spreader cached under the equip's game_ordersn, if any, is sent with the order.
        String promoSpreader = KeyValueCache.get(order.equip.game_ordersn);
        if (!TextUtils.isEmpty(promoSpreader)) {
            params.put("activity_promo_spreader", promoSpreader);
        }
        if (!TextUtils.isEmpty(fromShareId)) {
            params.put("from_shareid", fromShareId);
        }
        final Coupon coupon = selectedCoupon;
        // Coupons with coupon_system 1 go with the add-order request; coupon_system 0 coupons are
        // attached to the PayItem in submitPayment instead.
        if (coupon != null && coupon.coupon_system == 1) {
            params.put("coupon_id", coupon.coupon_id);
        }
        appendReceiverParams(params);
        OrderApi.INSTANCE.addOrder(currentProduct, order.equip, viewLoc, params, new BaseHttpCallback(getContext(), true) {
            @Override
            protected void onSuccess(JSONObject result) {
                BroadcastSender.notifyWithoutBundle(getContext());
                try {
                    List<Order> newOrders = Order.parseList(result.optJSONArray("orders"));
                    // The calculator is paused while orders are swapped and the views rebuilt, and
                    // auto-calculate is turned off for the new order; it is resumed after
                    // refreshReceiverView.
                    orderPriceManager.setPaused(true);
                    orderPriceManager.setOrder(newOrders.get(0));
                    orderPriceManager.setAutoCalculate(false);
                    XyqBargainBusiness businesss = bargainBusiness;
                    if (businesss != null) {
                        businesss.getConfirmHelper().parseBargainPrepayInfo(result, newOrders);
                    }
                    for (Order newOrder : newOrders) {
                        if (newOrder.equip != null) {
                            AiTradeBusiness.INSTANCE.removeCache(newOrder.equip);
                        }
                    }
                    // Replaces the contents of the existing list, so the same list object stays
                    // shared with the rest of the activity.
                    OrderConfirmActivity.this.orders.clear();
                    OrderConfirmActivity.this.orders.addAll(newOrders);
                    OrderConfirmActivity.this.epayOrderId = newOrders.get(0).orderid_to_epay;
                    refreshOrderData();
                    refreshCouponBinding();
                    refreshPriceViews();
                    refreshReceiverView();
                    OrderConfirmActivity.this.orderPriceManager.setPaused(false);
                    // A created order under friend pay goes to the substitute-payment page;
                    // otherwise it goes straight to payment with the wallet amount chosen before
                    // creation.
                    if (OrderConfirmActivity.this.payTypeHelper.isFriendSubstitutePay()) {
                        OrderSubstitutePaymentActivity.startActivity(getContext(), OrderConfirmActivity.this.orders.get(0));
                    } else {
                        OrderConfirmActivity.this.submitPayment(OrderConfirmActivity.this.orders, walletAmount, options);
                    }
                } catch (JSONException e) {
                    OrderConfirmActivity.this.showToast("");
                }
            }

            @Override
            protected void onErrorWithoutIntercepted(JSONObject json) {
                // Failures are handled by type: cross-server conflicts offer a resubmit, a price
                // mismatch offers a new preview, real-name failure starts verification, and
                // anything else shows the message and closes the page.
                String errorType = json.optString("error_type");
                if (TextUtils.equals("add_cross_server_order_error", errorType)) {
                    // The dialog callback resubmits with force_add_cross_server_order set to 2.
                    DialogHelper.showThreeButtonDialog(getContext(), json.optString("msg"), "", "",
                            (dlg, idx) -> onKeepCrossOrder(orders, walletAmount, options, dlg, idx));
                } else if (json.optBoolean("is_confirm_price_fail")) {
                    showPriceFailDialog(json.optInt("price"), order);
                } else if ("exist_unpaid_cross_server_order".equals(json.optString("error_type"))) {
                    DialogHelper.showThreeButtonDialog(getContext(), json.optString("msg"), "", "",
                            (dlg, idx) -> onKeepExistingOrder(orders, walletAmount, options, dlg, idx));
                } else if ("realname_not_verify".equals(json.optString("error_type"))) {
                    // After a real-name failure the bind-card guide is no longer offered on this
                    // page.
                    bindCardGuideEnabled = false;
                    EquipHelper.handleRealNameNotVerify(OrderConfirmActivity.this, getProductFactory(), json);
                } else {
                    showErrorAndFinish(json);
                }
            }

            // Resubmits the same orders with replaceCrossOrder 2 after the cross-server error
            // dialog.
            private void onKeepCrossOrder(List<Order> orders, long walletAmount, OrderConfirmOptions options, DialogInterface dialog, int which) {
                submitOrders(orders, walletAmount, 2, options);
            }

            // Resubmits with replaceCrossOrder 2 after the unpaid cross-server order dialog.
            private void onKeepExistingOrder(List<Order> orders, long walletAmount, OrderConfirmOptions options, DialogInterface dialog, int which) {
                submitOrders(orders, walletAmount, 2, options);
            }
        });
    }

    /**
     * If every order in orders failed, the dialog only reports that nothing can be bought;
     * otherwise it offers to drop the failed ones through removeFailedOrders. The count is
     * compared with orders only, not extraOrders.
     */
    private void showFailedOrders(final List<FailOrder> failOrders) {
        BuyEquipFailListDialog failListDialog = new BuyEquipFailListDialog(this, failOrders);
        if (orders.size() == failOrders.size()) {
            failListDialog.showAllUnbuyable();
        } else {
            failListDialog.setListener(new BuyEquipFailListDialog.RemoveFailEquipListener() {
                @Override
                public void onRemoveFailEquip() {
                    removeFailedOrders(failOrders);
                }
            });
        }
        failListDialog.showPopupWindow();
    }

    /**
     * Registers two interceptors that payTypeHelper consults on pay-type changes; each clears the
     * coupon when the new pay type cannot be combined with it.
     */
    private void registerPayPopups() {
        payTypeHelper.addChangeInterceptor(new WalletCoexistHandler(getContext(), payTypeHelper) {
            @Override
            public boolean needsWalletConfirm() {
                // A confirmation is needed only when the selected coupon is limited to wallet
                // payment.
                return selectedCoupon != null && selectedCoupon.is_wallet_limit;
            }

            @Override
            public void resetPayTypeSelection() {
                selectedCoupon = null;
                refreshCouponView(true);
            }
        });
        payTypeHelper.addChangeInterceptor(new FriendSubstitutePayInterceptor(getContext(), payTypeHelper) {
            @Override
            public List<Order> getOrders() {
                // The friend-pay check is given the recommended add-on orders, not the main
                // orders.
                return extraOrders;
            }

            @Nullable
            @Override
            public Coupon getCoupon() {
                return selectedCoupon;
            }

            @Override
            public void onSubstituteAccepted() {
                // Accepting friend pay removes the coupon, since the two cannot be used together.
                selectedCoupon = null;
                refreshCouponView(true);
            }
        });
    }

    /**
     * The first listener is passed to DialogHelper as the yes action and the second as the no
     * action.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        DialogHelper.showDialogWithButtons(this, msg, "", "", yesListener, noListener);
    }

    /**
     * Adds receiver fields only when a receiver is picked and isAppendParams is true. A role adds
     * server id, role id and has_other_receiver=1; an account adds receiver_urs and
     * has_other_receiver=1; any other SelectedInfo adds nothing. Used for order creation, previews
     * and the recommendation dialog.
     */
    private void appendReceiverParams(HashMap<String, String> map) {
        if (receiverInfo != null && receiverInfo.isAppendParams()) {
            if (receiverInfo instanceof SelectedRoleInfo) {
                SelectedRoleInfo roleInfo = (SelectedRoleInfo) receiverInfo;
                map.put("receiver_serverid", "" + roleInfo.getServer().serverid);
                map.put("receiver_roleid", roleInfo.getRoleId());
                map.put("has_other_receiver", "1");
            } else if (receiverInfo instanceof SelectedUrsInfo) {
                map.put("receiver_urs", ((SelectedUrsInfo) receiverInfo).getUrs());
                map.put("has_other_receiver", "1");
            }
        }
    }

    /**
     * A single new order is drawn as one flat row. Otherwise orders are grouped by receiver type,
     * each group getting a header, its rows and a spacer, and the role/account row is hidden.
     * Extra orders follow with one spacer after the last. For example one new order plus two
     * extras gives: row, extra, extra, spacer.
     */
    private void renderOrderList() {
        layoutHolder.orderListLayout.removeAllViews();
        boolean isSingle = isNewSingleOrder(orders);
        int size = orders.size();
        if (isSingle) {
            for (int i = 0; i < size; i++) {
                View itemView = createOrderItemView(getContext(), currentProduct, orders.get(i), layoutHolder.orderListLayout);
                if (orders.get(i).is_random_draw_period) {
                    hasRandomDraw = true;
                }
                layoutHolder.orderListLayout.addView(itemView);
                // The single row gets its own spacer only when no extras follow, because the
                // extras loop adds the closing spacer.
                if (i == size - 1 && CollectionUtils.isEmpty(extraOrders)) {
                    layoutHolder.orderListLayout.addView(OrderReceiverHelper.createSpacer(getContext()));
                }
            }
        } else {
            findViewById(R.id.layout_role_urs).setVisibility(View.GONE);
            Map<String, List<Order>> orderMap = OrderReceiverHelper.INSTANCE.groupOrdersByReceiverType(orders);
            for (String key : orderMap.keySet()) {
                List<Order> groupOrders = orderMap.get(key);
                View headerView = OrderReceiverHelper.createOrderHeaderView(getContext(), layoutHolder.orderListLayout, groupOrders);
                layoutHolder.orderListLayout.addView(headerView);
                for (int j = 0; j < groupOrders.size(); j++) {
                    Order order = groupOrders.get(j);
                    View itemView = createOrderItemView(getContext(), currentProduct, order, layoutHolder.orderListLayout);
                    if (order.is_random_draw_period) {
                        hasRandomDraw = true;
                    }
                    layoutHolder.orderListLayout.addView(itemView);
                    if (j == groupOrders.size() - 1) {
                        layoutHolder.orderListLayout.addView(OrderReceiverHelper.createSpacer(getContext()));
                    }
                }
            }
        }
        for (int i = 0; i < extraOrders.size(); i++) {
            View itemView = createOrderItemView(getContext(), currentProduct, extraOrders.get(i), layoutHolder.orderListLayout);
            layoutHolder.orderListLayout.addView(itemView);
            if (i == extraOrders.size() - 1) {
                layoutHolder.orderListLayout.addView(OrderReceiverHelper.createSpacer(getContext()));
            }
        }
        // The draw-fail tip uses the multi-account text when the preview sets
        // is_multi_account_identity.
        if (hasRandomDraw) {
            layoutHolder.drawFailTip.setVisibility(View.VISIBLE);
            if (previewResponse != null && previewResponse.optBoolean("is_multi_account_identity")) {
                layoutHolder.drawFailTip.setText(R.string.tip_buy_draw_fail_refund_multi_account);
            }
        }
    }

    /**
     * Rebuilds the fee list: a total line (left out only for a single role-transform order),
     * bargain views for a single order, and one line per calculator fee group with its discount
     * difference. The expand arrow starts pointing up for several orders because the details start
     * expanded.
     */
    private void renderPriceList() {
        layoutHolder.feeContainer.removeAllViews();
        boolean hasFee = orders.size() == 1 && needsPayRequest() ? false : true;
        if (hasFee) {
            CharSequence discountDesc = QuickBuyHelper.INSTANCE.buildDiscountText(orderPriceManager.getGoodsDiscountedPriceSum(), orders.get(0).goods_intervene_discounted_label);
            OrderFeeHelper.INSTANCE.addFeeView(layoutHolder.feeContainer, "", orderPriceManager.getPriceSum(), discountDesc);
        }
        if (orders.size() == 1) {
            if (isBargainOrder()) {
                XyqBargainBusiness.Companion.bindBargainView(layoutHolder.feeContainer, orders.get(0));
            }
            if (XyqBargainBusiness.Companion.isBargainOrder(orders.get(0))) {
                XyqBargainBusiness.Companion.bindBargainView(layoutHolder.feeContainer, orders.get(0));
            }
        }
        List<OrderFeeGroupInfo> orderFeeGroupInfo = orderPriceManager.getFeeGroups();
        // Each fee group adds one line; a discount note is added only when the group asks for it.
        for (OrderFeeGroupInfo orderFeeGroupInfo1 : orderFeeGroupInfo) {
            CharSequence discountDesc = null;
            if (orderFeeGroupInfo1.isNeedShowDiscount()) {
                discountDesc = QuickBuyHelper.INSTANCE.buildDefaultPriceText(orderFeeGroupInfo1.getDiscountDiffValue(), true);
            }
            OrderFeeHelper.INSTANCE.addFeeView(layoutHolder.feeContainer, orderFeeGroupInfo1.getName(), orderFeeGroupInfo1.getPriceFen(true), discountDesc);
        }
        if (orders.size() == 1) {
            layoutHolder.expandArrow.setVisibility(View.GONE);
        } else {
            layoutHolder.expandArrow.setVisibility(View.VISIBLE);
            layoutHolder.expandArrow.setImageResource(R.drawable.ic_arrow_top);
        }
        if (orders.size() == 1) {
            XyqBargainBusiness.Companion.bindBargainPrice(layoutHolder.feeContainer, orders.get(0));
            XyqBargainBusiness.Companion.bindBargainTip(layoutHolder.feeContainer, orders.get(0));
        }
        // The details are shown expanded after each rebuild, matching the upward arrow set above.
        layoutHolder.priceDetailHolder.setVisibility(View.VISIBLE);
        refreshPriceViews();
    }

    /**
     * Runs only while pendingBindCheck is set and the preview has no unpass_dict entries (missing,
     * null or empty). It clears the flag, then shows the bind-card guide once per stored setting,
     * and only if the dialog accepts the price to epay; otherwise it shows a toast.
     */
    private void checkBindCardGuide(JSONObject result) {
        if ((!result.has("unpass_dict") || result.optJSONObject("unpass_dict") == null || result.optJSONObject("unpass_dict").length() == 0)
                && pendingBindCheck) {
            pendingBindCheck = false;
            if (bindCardGuideEnabled && !LoginInformation.getInstance().getSettingCache().hasAlreadyShowBindCardDialog.hasShown()) {
                LoginInformation.getInstance().getSettingCache().hasAlreadyShowBindCardDialog.markShown();
                BindCardGuideDialog dialog = new BindCardGuideDialog(this);
                if (dialog.bindPriceText(orderPriceManager.getCalculateResult().getPriceToEpay())) {
                    dialog.show();
                }
            } else {
                ToastUtils.showToastText(this, "");
            }
        }
    }

    /**
     * Acknowledging the price-change message re-previews the order so the page shows the server's
     * current price.
     */
    private void showPriceFailDialog(int price, final Order order) {
        DialogHelper.builder(getContext())
                .setMessage(Html.fromHtml(""))
                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewOrder(order);
                    }
                }).create().show();
    }

    /**
     * 加载默认优惠券
     */
    private void loadDefaultCoupon() {
        // Bound coupons are applied first. Then the default coupon request is skipped under
        // pre-authorized pay or bound coupons (no coupon), friend pay, or an already chosen
        // coupon.
        refreshCouponBinding();
        if (orders != null && orders.size() > 0) {
            firstOrder = orders.get(0);
        }
        if (isPreAuthPayType()) {
            selectedCoupon = null;
            findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
            return;
        }
        if (payTypeHelper.isFriendSubstitutePay()) {
            return;
        }
        if (selectedCoupon != null) {
            showRootLayout();
            return;
        }
        Bundle bundle = new Bundle();
        // Created orders are identified by their joined epay ids; a new order falls back to its
        // server id and eid.
        String orderIdToEpay = joinOrderIds(orders);
        if (!TextUtils.isEmpty(orderIdToEpay)) {
            bundle.putString("orderid_to_epay", orderIdToEpay);
        } else {
            bundle.putInt("serverid", firstOrder.equip.serverid);
            if (!TextUtils.isEmpty(firstOrder.equip.eid)) {
                bundle.putString("", firstOrder.equip.eid);
            }
        }
        if (currentProduct.getConfig().couponConfig().bestDiscount().isEnabled()) {
            bundle.putString("sub_act", "get_best_discount");
        } else {
            bundle.putString("sub_act", "get_default_coupon");
        }
        bundle.putString("sub_act", "get_default_coupon");
        if (!TextUtils.isEmpty(bargainId)) {
            bundle.putString("bargain_id", bargainId);
        }
        if (needsPayRequest() && XyqBargainBusiness.Companion.isBargainOrder(firstOrder)) {
            bundle.putString("sub_order_id", firstOrder.bargain_prepay_info.getSubOrderId());
        }
        // Only a success that contains default_coupon changes the selection. Both success and
        // error reveal the page, so a slow coupon request holds back the first display.
        currentProduct.getHttp().request("user_info.py?act=get_coupon_info_of_trade", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), true) {
            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                showRootLayout();
            }

            @Override
            protected void onSuccess(JSONObject result) {
                showRootLayout();
                if (result.has("default_coupon")) {
                    OrderConfirmActivity.this.selectedCoupon = JsonBundleUtils.fromJson(result.optString("default_coupon"), Coupon.class);
                    refreshCouponView(false);
                    refreshPriceViews();
                    syncPayState(true);
                }
            }
        });
    }

    /**
     * Chooses one of three receiver layouts. A single storage-type-four order shows the account
     * row, which can be tapped when canSelectReceiver allows. A fake role shows a fixed account
     * row. Anything else shows the role row, with the picked role, else the login role. Without a
     * login role it returns early and leaves the lock hint unchanged.
     */
    private void refreshReceiverView() {
        if (orders != null && orders.size() == 1 && OrderReceiverHelper.isStorageTypeFour(orders.get(0))) {
            showUrsReceiver(canSelectReceiver());
            return;
        }
        if (LoginInformation.getInstance().isFakeRole()) {
            showUrsReceiver(false);
            return;
        }
        // When the receiver cannot be changed, the button loses its listener and the change tip is
        // hidden.
        if (canSelectReceiver()) {
            layoutHolder.changeRoleButton.setOnClickListener(view -> openChooseRole(view));
            layoutHolder.changeRoleTip.setVisibility(View.VISIBLE);
        } else {
            layoutHolder.changeRoleButton.setOnClickListener(null);
            layoutHolder.changeRoleTip.setVisibility(View.GONE);
        }
        layoutHolder.loginTip.setVisibility(View.GONE);
        layoutHolder.changeRoleButton.setVisibility(View.VISIBLE);
        if (receiverInfo != null && receiverInfo instanceof SelectedRoleInfo) {
            SelectedRoleInfo roleInfo = (SelectedRoleInfo) receiverInfo;
            layoutHolder.roleNameText.setText(String.format("", roleInfo.getNikeName()));
            ImageLoader.getInstance().displayImage(layoutHolder.roleIcon, roleInfo.getIcon());
            layoutHolder.serverNameText.setText(String.format("", roleInfo.getServer().area_name, roleInfo.getServer().server_name));
        } else {
            LoginRole loginRole = LoginInformation.getInstance().getCurrentRole();
            if (loginRole == null) {
                return;
            }
            layoutHolder.roleNameText.setText(String.format("", loginRole.role.nickname));
            ImageLoader.getInstance().displayImage(layoutHolder.roleIcon, loginRole.role.icon_img);
            layoutHolder.serverNameText.setText(String.format("", loginRole.server.area_name, loginRole.server.server_name));
        }
        // A non-empty lock hint built from the orders is shown under the role row.
        StringBuilder tip = OrderReceiverHelper.INSTANCE.buildLockHintText(orders);
        if (!TextUtils.isEmpty(tip)) {
            layoutHolder.lockHintText.setText(tip);
            layoutHolder.lockHintText.setVisibility(View.VISIBLE);
        } else {
            layoutHolder.lockHintText.setVisibility(View.GONE);
        }
    }

    /**
     * The recommendation shelf is loaded only outside review mode, for non-role-transform orders,
     * and for exactly one order with no extras yet and a non-empty eid. Once extras are added,
     * later setupPage calls do not request it again.
     */
    private void loadRecommendShelf() {
        if (GlobalManualCenterConfig.getInstance().inReviewConfig.getInReview().isTrue()) {
            return;
        }
        if (needsPayRequest()) {
            return;
        }
        if (orders != null && orders.size() == 1 && extraOrders.isEmpty()) {
            firstOrder = orders.get(0);
            Bundle bundle = new Bundle();
            bundle.putInt("equip_serverid", firstOrder.equip.serverid);
            String eid = firstOrder.equip.eid;
            if (TextUtils.isEmpty(eid)) {
                return;
            }
            bundle.putString("", eid);
            currentProduct.getHttp().request("app-api/order_shelf.py?act=get_order_recommend_shelf", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), false) {
                // Friend pay was confirmed away: the pay type returns to default, then the picked
                // orders are added and the page rebuilt.
                private void addRecommendOrdersAfterConfirm(List list, String searchName, DialogInterface dialog, int which) {
                    payTypeHelper.setPayTypeFrom(payTypeHelper.getDefaultPayType());
                    extraOrders.addAll(list);
                    recommendNames.add(searchName);
                    setupPage();
                }

                // Returns null for the Kotlin Unit callback. Under friend pay a non-empty pick is
                // confirmed first; the add runs from the dialog's second listener and the first
                // does nothing.
                private Unit onRecommendOrdersSelected(List list, String searchName) {
                    if (!list.isEmpty() && payTypeHelper.isFriendSubstitutePay()) {
                        StringBuilder tip = buildOrderSummary(list);
                        showConfirmDialog(tip.toString(), null,
                                (dialog, which) -> addRecommendOrdersAfterConfirm(list, searchName, dialog, which));
                        return null;
                    }
                    extraOrders.addAll(list);
                    recommendNames.add(searchName);
                    setupPage();
                    return null;
                }

                // The recommendation search uses the first order's own receiver when it has one,
                // else the receiver picked on this page.
                private void openRecommendDialog(String searchName, JSONObject shelf, View view) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.RECOMMEND_SHELF.clone());
                    HashMap<String, String> params = new HashMap<>();
                    if (firstOrder.receiver != null) {
                        params.putAll(firstOrder.getReceiverMap());
                    } else {
                        appendReceiverParams(params);
                    }
                    PreOrderRecommendDialog dialog = new PreOrderRecommendDialog(OrderConfirmActivity.this, firstOrder, searchName,
                            shelf.optJSONObject("search_config"), params, currentProduct);
                    dialog.setResultCallback((list, name) -> onRecommendOrdersSelected(list, name));
                    dialog.show();
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    JSONArray shelfArray = result.optJSONArray("order_shelf");
                    if (shelfArray != null && shelfArray.length() > 0) {
                        // 分组展示时第一个子View是分组标题
                        int index = !isNewSingleOrder(orders) && layoutHolder.orderListLayout.getChildCount() > 1 ? 1 : 0;
                        JSONObject shelf = shelfArray.optJSONObject(0);
                        // The recommendation block sits inside the first order row's layout, so
                        // renderOrderList must have run before this callback.
                        LinearLayout recommendView = layoutHolder.orderListLayout.getChildAt(index).findViewById(R.id.ll_recommend_equip);
                        recommendView.setVisibility(View.VISIBLE);
                        String searchName = shelf.optString("search_name");
                        ((TextView) recommendView.findViewById(R.id.tv_name)).setText(String.format("猜你可能还需要购买[%s]", searchName));
                        ((TextView) recommendView.findViewById(R.id.tv_price))
                                .setText("" + MoneyFormatter.formatCentsWithComma(shelf.optLong("min_price"), false) + "");
                        ImageLoader.getInstance().displayImage((ImageView) recommendView.findViewById(R.id.iv_icon), shelf.optString("icon"));
                        recommendView.setOnClickListener(view -> openRecommendDialog(searchName, shelf, view));
                    }
                }
            });
        }
    }

    /**
     * Shows the account row in place of the role row; with hasTip false the row loses its
     * drawables and click listener so it cannot be changed.
     */
    private void showUrsReceiver(boolean hasTip) {
        layoutHolder.loginTip.setVisibility(View.VISIBLE);
        String username = currentUrsAccount();
        layoutHolder.loginTip.setText(String.format("", username));
        if (hasTip) {
            layoutHolder.loginTip.setOnClickListener(view -> openChooseUrs(view));
        } else {
            layoutHolder.loginTip.setCompoundDrawables(null, null, null, null);
            layoutHolder.loginTip.setOnClickListener(null);
        }
        layoutHolder.changeRoleButton.setVisibility(View.GONE);
    }

    private boolean hasPayChannelLimit() {
        return orderPriceManager.getHasPayChannelLimit();
    }

    /**
     * Friend pay reports the click, then creates the order first (wallet 0) when it has no
     * orderid_to_epay yet, or opens the substitute-payment page for a created order. Other pay
     * types take the wallet amount stored on the pay button by refreshPriceViews, pay, then log a
     * bargain or order-ids event.
     */
    private void payOrders(View view, OrderConfirmOptions options) {
        if (payTypeHelper.isFriendSubstitutePay()) {
            if (orders != null && orders.size() > 0) {
                final String orderIdToEpay = orders.get(0).orderid_to_epay;
                BaseLogEvent event = ClickEvent.PAY_CLICK.clone();
                event.putString("page_id", "");
                event.putString("game_ordersn", orders.get(0).equip.getEidOrSn());
                if (!TextUtils.isEmpty(orderIdToEpay)) {
                    event.putString("orderid_to_epay", orderIdToEpay);
                }
                payTypeHelper.addOrderParams(event, orders);
                payTypeHelper.addSelectParam(event);
                EventTracker.getInstance().track(event);
                if (orders.get(0).orderid_to_epay == null) {
                    submitPayment(orders, 0, options);
                } else {
                    OrderSubstitutePaymentActivity.startActivity(getContext(), orders.get(0));
                }
            }
        } else {
            // The tag is written only when the wallet row is active; it is unboxed only when the
            // wallet is checked.
            Long walletUsedPrice = (Long) view.getTag();
            long useWallet = payTypeHelper.isWalletChecked() ? walletUsedPrice : 0;
            submitPayment(orders, useWallet, options);
            if (isBargainOrder()) {
                BaseLogEvent event = ClickEvent.BARGAIN_PAY.clone();
                if (firstOrder != null && firstOrder.bargain_prepay_info != null) {
                    event.setText(String.valueOf(firstOrder.bargain_prepay_info.getBargainId()));
                }
                EventTracker.getInstance().trackEvent(view, event);
            } else {
                BaseLogEvent event = ClickEvent.PAY_ORDER_IDS.clone().setText(OrderUtils.INSTANCE.joinGameOrderSns(orders));
                payTypeHelper.addOrderParams(event, orders);
                payTypeHelper.addSelectParam(event);
                EventTracker.getInstance().trackEvent(view, event);
            }
        }
    }

    /**
     * Gathers the bound coupon info of every order that reports one; a null order list gives an
     * empty list.
     */
    private List<CbgCouponBindInfo> collectBindCoupons() {
        List<CbgCouponBindInfo> list = new ArrayList<>();
        if (orders != null) {
            for (Order order : orders) {
                if (order.hasBindCoupon()) {
                    list.add(order.cbg_coupon_bind_info);
                }
            }
        }
        return list;
    }

    /**
     * Posts the page-visit report and page end 100 ms later on the main thread. In loadPreviewInfo
     * it is followed by syncPayState, so the trace params are read after the pay type has been
     * refreshed.
     */
    private void refreshPriceViewsLater() {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PageVisitAction.Companion.reportVisit(OrderConfirmActivity.this, OrderConfirmActivity.this.payTypeHelper.getTraceParams());
                PageVisitAction.Companion.onPageEnd(OrderConfirmActivity.this);
            }
        }, 100L);
    }

    /**
     * Base arguments for the coupon picker: joined epay order ids when present, the first order's
     * eid and server id, and the bargain id.
     */
    private Bundle buildCouponBundle() {
        Bundle bundle = new Bundle();
        String orderIds = joinOrderIds(orders);
        if (!TextUtils.isEmpty(orderIds)) {
            bundle.putString("KEY_ORDERID_TO_EPAY", orderIds);
        }
        if (firstOrder != null) {
            bundle.putString("", firstOrder.equip.eid);
            bundle.putInt("KEY_SERVER_ID", firstOrder.equip.serverid);
        }
        if (!TextUtils.isEmpty(bargainId)) {
            bundle.putString("KEY_BARGAIN_ID", bargainId);
        }
        return bundle;
    }

    /**
     * Builds the agreement text under the pay bar: a first line, then the prefixed rules, then the
     * pay controller's own agreement text. Links work because initViews gives the view
     * LinkMovementMethod.
     */
    private void refreshPayBar() {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        TextSpanHelper tsh = TextSpanHelper.INSTANCE;
        ssb.append(
                tsh.formatText(
                        tsh.truncateText("", DarkModeManager.INSTANCE.getAdaptiveColor(R.color.textColor))
                )
        );
        ssb.append("\n").append(
                tsh.buildPrefixedRules(getContext(), "下单成功即代表同意", true)
        );
        payTypeHelper.appendAgreementText(ssb);
        addOrderTipView.setText(ssb);
    }

    /**
     * 当前要使用的登录urs
     */
    private String currentUrsAccount() {
        // A picked account receiver overrides the logged-in display name.
        String username = LoginInformation.getInstance().getDisplayName();
        if (receiverInfo != null && receiverInfo instanceof SelectedUrsInfo) {
            username = ((SelectedUrsInfo) receiverInfo).getUrs();
        }
        return username;
    }

    /**
     * Hidden for pre-authorized pay or bound coupons. With a coupon, the tag holds its id for the
     * picker, and a coupon with cannot_switch_coupon loses its arrow, click listener and pressed
     * background. Without one, ignoreCache picks the "not used" text over the "no coupon" text.
     */
    private void refreshCouponView(boolean ignoreCache) {
        if (isPreAuthPayType()) {
            layoutHolder.couponSelectArea.setVisibility(View.GONE);
            return;
        }
        layoutHolder.couponSelectArea.setVisibility(View.VISIBLE);

        if (selectedCoupon != null) {
            layoutHolder.couponSelectArea.setTag(selectedCoupon.coupon_id);
            layoutHolder.couponAdName.setText(selectedCoupon.coupon_ad_name);
            layoutHolder.couponAdName.setTextColor(getResources().getColor(R.color.color_red_4));
            layoutHolder.couponTitle.setText(selectedCoupon.getCouponTitle());
            layoutHolder.couponArrow.setVisibility(selectedCoupon.cannot_switch_coupon ? View.INVISIBLE : View.VISIBLE);
            layoutHolder.couponSelectArea.setOnClickListener(selectedCoupon.cannot_switch_coupon ? null : couponClickListener);
            layoutHolder.couponSelectArea.setBackgroundResource(selectedCoupon.cannot_switch_coupon ? R.color.color_white : R.drawable.selector_btn_white);
        } else {
            layoutHolder.couponSelectArea.setTag(null);
            layoutHolder.couponSelectArea.setOnClickListener(couponClickListener);
            layoutHolder.couponAdName.setText(getString(ignoreCache ? R.string.not_use_coupon : R.string.no_coupon));
        }

        // The click-log action tag uses a separate key, so it does not clash with the coupon id
        // tag.
        layoutHolder.couponSelectArea.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_SWITCH);
    }

    /**
     * Joins non-empty epay ids with commas and skips the rest. For example ids "a", "" and "c"
     * give "a,c"; a null list or no ids gives an empty string.
     */
    private String joinOrderIds(List<Order> orders) {
        if (orders == null) {
            return "";
        }
        List<String> orderIds = new ArrayList<>();
        for (Order order : orders) {
            if (!TextUtils.isEmpty(order.orderid_to_epay)) {
                orderIds.add(order.orderid_to_epay);
            }
        }
        return StringUtils.join(orderIds, ",");
    }

    /**
     * Only turns the hint on; refreshPriceViews hides it at the start of every pass.
     */
    private void toggleZeroPriceHint(long payablePrice) {
        if (payablePrice <= 0) {
            layoutHolder.zeroPriceHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the first order already has an epay id, the whole list is previewed from the server and
     * the page is built in the callback. Otherwise the page is built from the intent preview, and
     * coupon delivery is handled only for a single order.
     */
    private void loadPreviewInfo() {
        if (orders != null && !TextUtils.isEmpty(orders.get(0).orderid_to_epay)) {
            OrderApi.INSTANCE.previewOrderList(currentProduct, orders, null, new BaseHttpCallback(getContext(), true) {
                @Override
                protected void onSuccess(JSONObject result) {
                    // The loading view covers the rebuild and is hidden at the end of the same
                    // callback.
                    OrderConfirmActivity.this.showLoadingView();
                    authPrepayInfo = result.optJSONObject("auth_prepay_info");
                    epayPasswdFreeInfo = result.optJSONObject("epay_passwd_free_pay_info");
                    epaySaveFeeRate = result.optString("epay_save_fee_rate");
                    showEpayPayMethod = result.optBoolean("is_show_epay_pay_method");
                    applyPreviewData(result);
                    setupPage();
                    if (interventionHelper != null) {
                        interventionHelper.updateIntervention(orders, result.optJSONObject("coupon_intervention"));
                    }
                    refreshPriceViewsLater();
                    syncPayState(true);
                    OrderConfirmActivity.this.hideLoadingView();
                }
            });
            return;
        }
        if (deliveryHelper != null && orders != null && orders.size() == 1) {
            deliveryHelper.handleDelivery(couponDeliveryInfo);
        }

        setupPage();
        refreshPriceViewsLater();

        syncPayState(true);
    }

    /**
     * The button text comes from the pay controller, and then both pay buttons are rebound.
     */
    private void refreshPayText() {
        layoutHolder.payButton.setText(payTypeHelper.getPayButtonText());
        payTypeHelper.bindPayButton(payBarBinding, layoutHolder.payButton);
    }

    /**
     * Tip text listing the given orders, shown before friend pay is dropped for recommended
     * orders.
     */
    private StringBuilder buildOrderSummary(List<? extends Order> orders) {
        return payTypeHelper.buildPayForOtherTip(orders);
    }

    /**
     * Shows the server message with a single button that closes the activity.
     */
    private void showErrorAndFinish(JSONObject json) {
        DialogHelper.showConfirmDialog(getContext(),
                json.optString("msg", ""),
                ResourceUtils.getString(R.string.got_it),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Only single-order pages react. The new receiver is stored and shown, then the order is
     * previewed again because the receiver can change the price.
     */
    private void onReceiverChanged(SelectedInfo info) {
        if (orders.size() == 1) {
            Order order = orders.get(0);
            ToastUtils.showToastText(getContext(), "注意：切换收货角色可能会导致支付金额变化");
            receiverInfo = info;
            refreshReceiverView();
            previewOrder(order);
        }
    }

    /**
     * Loads the preview JSON passed by startFromPreviewOrderData. Any exception is reported and
     * leaves the fields set so far in place.
     */
    private void parsePreviewIntent() {
        try {
            if (getIntent().hasExtra("KEY_PREVIEW_ORDER_INFO")) {
                JSONObject previewInfo = new JSONObject(getIntent().getStringExtra("KEY_PREVIEW_ORDER_INFO"));
                epaySaveFeeRate = previewInfo.optString("epay_save_fee_rate");
                showEpayPayMethod = previewInfo.optBoolean("is_show_epay_pay_method");
                couponDeliveryInfo = previewInfo.optJSONObject("coupon_delivery");
                applyPreviewData(previewInfo);
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * 是否有订单绑定了优惠券
     */
    private boolean hasBindCoupon() {
        // Pre-authorized pay and the coupon request both treat a bound coupon as a reason to skip
        // coupon selection.
        if (orders == null) {
            return false;
        }
        for (Order order : orders) {
            if (order.hasBindCoupon()) {
                return true;
            }
        }
        return false;
    }

    private void registerReceiverPickers() {
        // Picks posted under either key go through the same handler; the activity is passed as the
        // owner of both observations.
        BikeHelper.INSTANCE.observe("KEY_CHOOSE_RECEIVE_ROLE", this, (SelectedInfo info) -> {
            onReceiverChanged(info);
        });
        BikeHelper.INSTANCE.observe("KEY_CHOOSE_RECEIVE_URS", this, (SelectedInfo info) -> {
            onReceiverChanged(info);
        });
    }

    /**
     * Registers the pay bar binder as a calculator listener and then the price summary binder.
     * initPriceViews reads layoutHolder, so this must run after layoutHolder is built.
     */
    private void initPayBar() {
        orderPriceManager.setOrderContext(currentProduct);
        PayBarBinder payBarBinding = new PayBarBinder();
        payBarBinding.setPayTypeRow(mainBinding.payTypeRow);
        payBarBinding.setPayTypeTitle(mainBinding.payTypeTitle);
        payBarBinding.setPayTypeCheck(mainBinding.payTypeCheck);
        payBarBinding.setWalletUsedView((PriceTextView) mainBinding.getRoot().findViewById(R.id.tv_wallet_used));
        payBarBinding.setWalletCheckBox(mainBinding.walletCheckBox);
        payBarBinding.setWalletLabel(mainBinding.walletLabel);
        payBarBinding.setPayTypeHint(mainBinding.payTypeHint);
        orderPriceManager.addListener(payBarBinding);
        initPriceViews();
    }

    private void initPriceViews() {
        // The summary binder redraws these price views when the calculator posts a result,
        // alongside the direct writes in refreshPriceViews.
        PriceSummaryBinder priceSummaryBinder = new PriceSummaryBinder(this);
        priceSummaryBinder.setOrderPrice(layoutHolder.orderPrice);
        priceSummaryBinder.setPayablePrice(layoutHolder.payablePrice);
        priceSummaryBinder.setFeeContainer(layoutHolder.feeContainer);
        priceSummaryBinder.setTotalFeeText(layoutHolder.totalFeeText);
        priceSummaryBinder.setWalletUsed(layoutHolder.walletUsedPrice);
        priceSummaryBinder.setDiscountPrice(layoutHolder.discountPrice);
        priceSummaryBinder.setDiscountLabel(layoutHolder.discountLabel);
        orderPriceManager.addListener(priceSummaryBinder);
    }

    /**
     * The calculator gets orders followed by extraOrders, with the recommendation names set before
     * setOrders.
     */
    private void refreshOrderData() {
        orderPriceManager.setPrepayConfig(currentProduct.getCacheSource());
        orderPriceManager.setOrderContext(currentProduct);
        List<Order> allOrders = new ArrayList<>();
        allOrders.addAll(orders);
        if (!extraOrders.isEmpty()) {
            allOrders.addAll(extraOrders);
        }
        orderPriceManager.setOtherRecommendOrderIds(recommendNames);
        orderPriceManager.setOrders(allOrders);
    }

    /**
     * Builds one order row. The status type is picked in order: 5 for storage-type-four orders, 3
     * for a cross-test order with pass_fair_show 0, 2 for any other cross-test order, 1 for
     * pass_fair_show 0, else 4. For example a cross-test order with pass_fair_show 0 gets 3, not
     * 1.
     */
    public static OrderConfirmHolder createOrderConfirmHolder(Context context, ProductContext p, Order order, ViewGroup container, boolean canSelectGame, boolean bigMargin) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_order_confirm, container, false);
        OrderConfirmHolder holder = new OrderConfirmHolder(itemView);
        // A big margin adds side and bottom padding, a grey rounded background and compact
        // content.
        if (bigMargin) {
            int pad = (int) context.getResources().getDimension(R.dimen.padding_L);
            itemView.setPadding(pad, 0, pad, pad);
            itemView.findViewById(R.id.layout_order_content).setBackgroundResource(R.drawable.bg_shape_equip_item_gray_5dp);
            holder.contentHelper.setCompact();
        }
        holder.selectable = canSelectGame;
        if (OrderReceiverHelper.isStorageTypeFour(order)) {
            holder.statusType = 5;
        } else if (isTestCross(p, order) && order.equip.pass_fair_show == 0) {
            holder.statusType = 3;
        } else if (isTestCross(p, order)) {
            holder.statusType = 2;
        } else if (order.equip.pass_fair_show == 0) {
            holder.statusType = 1;
        } else {
            holder.statusType = 4;
        }
        holder.bindOrder(order);
        holder.bindPrice(order.price);
        holder.bindActions();

        holder.clickArea.setOnClickListener(v -> showPoundageTable(context, v));
        itemView.setTag(R.id.TAG_POSITION, order);
        itemView.setTag(R.id.TAG_VIEW_HOLDER, holder);
        // The add-order count tip is animated and logged only when the order has tip text and the
        // layout has a view for it.
        if (!TextUtils.isEmpty(order.add_order_count_tip) && holder.addOrderCountTip != null) {
            holder.addOrderCountTip.setText(order.add_order_count_tip);
            AtmosphereHelper.INSTANCE.showWithAnimation(context, holder.addOrderCountTip, 0L);
            AtmosphereHelper.INSTANCE.logAtmosphereEvent(holder.addOrderCountTip, "order_confirm", order.add_order_count);
        }
        return holder;
    }

    public static View createOrderItemView(Context context, ProductContext p, Order order, ViewGroup container) {
        // Rows on this page are selectable and use the big margin.
        OrderConfirmHolder orderConfirmHolder = createOrderConfirmHolder(context, p, order, container, true, true);
        return orderConfirmHolder.mView;
    }

    /**
     * The receiver can be changed only for non-bargain orders with the support_present_order grey
     * key, a real role, no random-draw or appointed-role orders, one new order, and no extras.
     */
    private boolean canSelectReceiver() {
        if (isBargainOrder()) {
            return false;
        }
        boolean isFake = LoginInformation.getInstance().isFakeRole();
        boolean canLock = true;
        boolean hasAppointedRole = false;
        for (Order order : orders) {
            if (order.is_random_draw_period) {
                canLock = false;
            }
            if (!TextUtils.isEmpty(order.equip.appointed_roleid)) {
                hasAppointedRole = true;
            }
        }
        return supportsPresentOrder() && !isFake && canLock && !hasAppointedRole && isNewSingleOrder(orders) && extraOrders.isEmpty();
    }

    private boolean isPreAuthPayType() {
        // A bound coupon is treated like pre-authorized pay, so both hide the coupon picker and
        // skip the default coupon.
        return payTypeHelper.getPayType() == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY || hasBindCoupon();
    }

    private boolean isNewSingleOrder(List<Order> orders) {
        // True for one order with no epay id yet, the case that must be created through
        // submitOrders before payment.
        return orders.size() == 1 && TextUtils.isEmpty(orders.get(0).orderid_to_epay);
    }

    private boolean needsPayRequest() {
        return orderPriceManager.isRoleTransform();
    }

    private boolean isOtherReceiver() {
        return receiverInfo != null && !receiverInfo.isOwn();
    }

    /**
     * Wires the listeners. On a pay-type change the wallet flag goes to the calculator, and the
     * coupon is dropped under pre-authorized pay or when a wallet-only coupon meets an unchecked
     * wallet, before the coupon, price, button and pay-bar views are redrawn.
     */
    private void initEvents() {
        payTypeHelper.setPayTypeChangeListener(new PayTypeHelper.PayTypeChangeListener() {
            @Override
            public void onPayTypeChanged(@NonNull PayTypeHelper helper) {
                orderPriceManager.setUseWallet(helper.isWalletChecked());
                if (helper.getPayType() == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY) {
                    if (selectedCoupon != null) {
                        selectedCoupon = null;
                        refreshCouponView(true);
                    }
                }
                if (selectedCoupon != null && selectedCoupon.is_wallet_limit && !helper.isWalletChecked()) {
                    selectedCoupon = null;
                    refreshCouponView(true);
                }
                refreshCouponView(true);
                refreshPriceViews();
                refreshPayText();
                refreshPayBar();
            }
        });
        // The fee-detail toggle exists only for several orders; it flips the details between shown
        // and hidden and swaps the arrow.
        if (orders.size() > 1) {
            layoutHolder.priceDetailToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().trackEvent(v, ClickEvent.MORE_ORDERS);
                    if (layoutHolder.priceDetailHolder.getVisibility() != View.VISIBLE) {
                        layoutHolder.priceDetailHolder.setVisibility(View.VISIBLE);
                        layoutHolder.expandArrow.setImageResource(R.drawable.ic_arrow_top);
                    } else {
                        layoutHolder.expandArrow.setImageResource(R.drawable.ic_arrow_bottom);
                        layoutHolder.priceDetailHolder.setVisibility(View.GONE);
                    }
                }
            });
        }
        layoutHolder.poundageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WalletBalancePopup popup = new WalletBalancePopup(OrderConfirmActivity.this.getContext(), OrderConfirmActivity.this.currentProduct);
                popup.setContentGravity(5);
                popup.showAsDropDown(layoutHolder.poundageIcon);
            }
        });
        // Both plain pay buttons create default options; the add-card button also sets the
        // add-card flag.
        layoutHolder.payButton.setOnClickListener(view -> onPrimaryPayClick(view));
        payBarBinding.confirmButton.setOnClickListener(view -> onPayBarConfirmClick(view));
        payBarBinding.addCardButton.setOnClickListener(view -> onSecondaryPayClick(view));
        // After each calculation both pay buttons are rebound so their state follows the new
        // amounts.
        orderPriceManager.addListener(new CalculateResultListener() {
            @Override
            public void onCalculated(@NonNull CalculateResult result) {
                super.onCalculated(result);
                payTypeHelper.bindPayButton(payBarBinding, layoutHolder.payButton);
            }
        });
    }

    /**
     * Builds the content views. The order list is rendered before loadRecommendShelf, which looks
     * up an existing row, and before renderPriceList.
     */
    private void initViews() {
        addOrderTipView = findViewById(R.id.tv_add_order_tip);
        addOrderTipView.setMovementMethod(LinkMovementMethod.getInstance());
        refreshReceiverView();
        renderOrderList();
        loadRecommendShelf();
        renderPriceList();
        String orderTakeawayWaitDrawHint = TakeawayHint.getCombinedTip(orders);
        // The takeaway hint gets its flag when the combined tip equals the product's
        // tip_takeaway_wait_draw_hit text.
        TakeawayHint.getInstance().setTextWithFlag(orderTakeawayWaitDrawHint, orderTakeawayWaitDrawHint.equals(currentProduct.getConfig()
                .optString("tip_takeaway_wait_draw_hit")));
        refreshCouponView(false);
        refreshPayText();
    }

    /**
     * Only cross-buy orders can count as cross-test; the equip decides whether its server is a
     * cross test server.
     */
    public static boolean isTestCross(ProductContext product, Order order) {
        if (order.is_cross_buy_order) {
            return EquipExtKt.isCrossTestServer(order.equip);
        } else {
            return false;
        }
    }

    private boolean isBargainOrder() {
        return orderPriceManager.isSingleBargainOrder();
    }

    private boolean supportsPresentOrder() {
        return GreyManager.isGreyKeyEnabled("support_present_order", currentProduct);
    }

    /**
     * Shows an order's fee tiers. The table has one header row plus one row per poundage entry,
     * with the width of the first entry. For example three entries of two cells give a 4 by 2
     * table whose first row is an empty label and the order price.
     */
    private static void showPoundageTable(final Context context, final View view) {
        Order order = (Order) view.getTag();
        if (order.poundage_list == null || order.poundage_list.length == 0) {
            return;
        }
        final String[][] table = new String[order.poundage_list.length + 1][order.poundage_list[0].length];
        table[0][0] = "";
        table[0][1] = String.valueOf(order.price);
        for (int i = 0; i < order.poundage_list.length; i++) {
            for (int j = 0; j < order.poundage_list[i].length; j++) {
                table[i + 1][j] = order.poundage_list[i][j];
            }
        }

        final PriceTipDialog dialog = new PriceTipDialog(context);
        dialog.showItemList(table);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        dialog.show();
        // x is the visible width minus half the view width plus 5; a fully visible 200-pixel view
        // gives 200 − 100 + 5 = 105, and y is the view's top.
        dialog.setPosition(rect.right - rect.left - view.getWidth() / 2 + 5, rect.top);
    }

    private void onPayBarConfirmClick(View v) {
        OrderConfirmOptions options = new OrderConfirmOptions();
        payOrdersWithVerification(v, options);
    }

    private void onPrimaryPayClick(View v) {
        OrderConfirmOptions options = new OrderConfirmOptions();
        payOrdersWithVerification(v, options);
    }

    private void onSecondaryPayClick(View v) {
        OrderConfirmOptions options = new OrderConfirmOptions();
        options.setAddCard(true);
        payOrdersWithVerification(v, options);
    }

    /**
     * Coupon chosen through the intervention helper; applied like a picker choice but with the "no
     * coupon" wording for null.
     */
    private void onCouponPicked(Coupon coupon) {
        selectedCoupon = coupon;
        refreshCouponView(false);
        refreshPriceViews();
    }

    /**
     * Pays after the role-receiver confirmation and logs that confirmation.
     */
    private void confirmRoleThenPay(View v, OrderConfirmOptions options, DialogInterface dlg, int idx) {
        payOrders(v, options);
        EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_15);
    }

    /**
     * Pays after the account-receiver confirmation and logs that confirmation.
     */
    private void confirmUrsThenPay(View v, OrderConfirmOptions options, DialogInterface dlg, int idx) {
        payOrders(v, options);
        EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_17);
    }

    /**
     * The flag lets the re-entered submitPayment skip the buyer-fee tip this time.
     */
    private void continueAfterWarning(List<Order> orders, long walletAmount, OrderConfirmOptions options, DialogInterface dlg, int idx) {
        epayDialogShown = true;
        submitPayment(orders, walletAmount, options);
    }

    /**
     * Packs preview data into the intent extras that onCreate and parsePreviewIntent read back.
     * The orders array is parsed here, so bad JSON is reported and nothing starts. A non-zero
     * request code with an Activity context starts for result.
     */
    @SuppressLint("CatchBlockNoDeal")
    public static void startFromPreviewOrderData(final Context context, @NonNull PreviewOrderData previewOrderData) {
        try {
            List<Order> orders = Order.parseList(previewOrderData.previewInfo.optJSONArray("orders"));
            Intent intent = new Intent(context, OrderConfirmActivity.class);
            intent.putParcelableArrayListExtra("key_order_list", (ArrayList<? extends Parcelable>) orders);
            if (previewOrderData.scanAction != null) {
                intent.putExtra("key_view_loc", previewOrderData.scanAction.getRawKey());
            }
            if (!TextUtils.isEmpty(previewOrderData.shareId)) {
                intent.putExtra("key_from_share_id", previewOrderData.shareId);
            }
            if (previewOrderData.coupon != null) {
                intent.putExtra("key_coupon", previewOrderData.coupon);
            }
            if (!TextUtils.isEmpty(previewOrderData.payLoc)) {
                intent.putExtra("key_pay_loc", previewOrderData.payLoc);
            }
            if (!TextUtils.isEmpty(previewOrderData.depositBargainId)) {
                intent.putExtra("deposit_bargain_id", previewOrderData.depositBargainId);
            }
            intent.putExtra("KEY_PREVIEW_ORDER_INFO", previewOrderData.previewInfo.toString());
            JSONObject couponIntervention = previewOrderData.previewInfo.optJSONObject("coupon_intervention");
            if (couponIntervention != null) {
                intent.putExtra("key_coupon_intervention", couponIntervention.toString());
            }
            JSONObject authPrepayInfo = previewOrderData.previewInfo.optJSONObject("auth_prepay_info");
            if (authPrepayInfo != null) {
                intent.putExtra("key_auth_prepay_info", authPrepayInfo.toString());
            }
            JSONObject epayPasswdFreeInfo = previewOrderData.previewInfo.optJSONObject("epay_passwd_free_pay_info");
            if (epayPasswdFreeInfo != null) {
                intent.putExtra("KEY_E_PAY_PASSWORD_FREE_INFO", epayPasswdFreeInfo.toString());
            }
            if (previewOrderData.requestCode != 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, previewOrderData.requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            MainThreadErrorCatcher.report(e);
        }
    }

    /**
     * Called back by payTypeHelper.interceptPay to resume the same payment once its step is done.
     */
    private void retrySubmit(List<Order> orders, long walletAmount, OrderConfirmOptions options) {
        submitPayment(orders, walletAmount, options);
    }

    /**
     * Opens role selection; the result comes back through registerReceiverPickers.
     */
    private void openChooseRole(View v) {
        ChooseReceiverRoleActivity.start(this, currentProduct);
        EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_15_3);
    }

    /**
     * Opens account selection with the current account passed in for preselection.
     */
    private void openChooseUrs(View v) {
        Bundle args = new Bundle();
        args.putString("KEY_CURRENT_SELECTED_URS", currentUrsAccount());
        ContainerActivity.showFragment(this, ChooseUrsFragment.class, args);
        EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_17_2);
    }

    /**
     * Attaches the latest calculation to the options and stops if prices are not ready.
     * Password-free pay that needs confirmation is flagged. A non-own receiver must be confirmed
     * in a dialog before payOrders; a receiver that is neither a role nor an account does nothing.
     */
    private void payOrdersWithVerification(final View v, final OrderConfirmOptions options) {
        options.setCalculateResult(orderPriceManager.getCalculateResult());
        if (!orderPriceManager.checkPriceReady()) {
            return;
        }
        if (payTypeHelper.isPasswdFreePay() && payTypeHelper.needsConfirm()) {
            options.setNeedConfirm(true);
        }
        ClickEvent.bindPayTrace(layoutHolder.payButton);
        if (isOtherReceiver()) {
            if (receiverInfo instanceof SelectedRoleInfo) {
                SelectedRoleInfo roleInfo = (SelectedRoleInfo) receiverInfo;
                RoleConfirmDialog.show(this, "确认使用以下角色查收商品？", "", roleInfo, null, (dlg, idx) -> confirmRoleThenPay(v, options, dlg, idx));
            } else if (receiverInfo instanceof SelectedUrsInfo) {
                SelectedUrsInfo ursInfo = (SelectedUrsInfo) receiverInfo;
                UrsConfirmDialog.show(this, "", ursInfo.getUrs(), (dlg, idx) -> confirmUrsThenPay(v, options, dlg, idx));
            }
        } else {
            payOrders(v, options);
        }
    }

    /**
     * Previews one order again with the current receiver. The calculator's preview JSON is cleared
     * first so it does not use the old data while the request runs. On success the orders are
     * replaced, the bind-card check runs before setupPage, and the pay state is re-synced.
     */
    private void previewOrder(final Order order) {
        orderPriceManager.setPreviewJson(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("serverid", "" + order.equip.serverid);
        params.put("", order.equip.eid);
        params.put("", viewLoc);
        appendReceiverParams(params);
        currentProduct.getHttp().request("app-api/user_trade.py?act=preview_order", params, new BaseHttpCallback(this, true) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    List<Order> orders = Order.parseList(result.getJSONArray("orders"));
                    OrderConfirmActivity.this.orders = orders;
                    authPrepayInfo = result.optJSONObject("auth_prepay_info");
                    epayPasswdFreeInfo = result.optJSONObject("epay_passwd_free_pay_info");
                    epaySaveFeeRate = result.optString("epay_save_fee_rate");
                    showEpayPayMethod = result.optBoolean("is_show_epay_pay_method");
                    applyPreviewData(result);
                    checkBindCardGuide(result);
                    setupPage();
                    if (interventionHelper != null) {
                        interventionHelper.updateIntervention(OrderConfirmActivity.this.orders, result.optJSONObject("coupon_intervention"));
                    }
                    syncPayState(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToastText(getContext(), "");
                }
            }
        });
    }

    /**
     * For the native page-visit event, adds the comma-joined game_ordersn values and is_draw=1
     * when any equip is in a random-draw period; other events use the base parameters.
     */
    @Nullable
    @Override
    public Map<String, String> getPageParams(BaseLogEvent logEvent) {
        if (!CollectionUtils.isEmpty(orders) && TextUtils.equals(logEvent.log, "page_visit_native")) {
            List<String> gameOrderSNs = new ArrayList<>();
            boolean hasDraw = false;
            for (Order order : orders) {
                gameOrderSNs.add(order.equip.game_ordersn);
                if (order.equip.is_random_draw_period) {
                    hasDraw = true;
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("game_ordersn", StringUtils.join(gameOrderSNs, ","));
            if (hasDraw) {
                params.put("is_draw", "1");
            }
            return params;
        }
        return super.getPageParams(logEvent);
    }

    /**
     * Whether the calculator allows prepaying from the wallet; refreshPriceViews only uses the
     * wallet when this is true.
     */
    public boolean isWalletEnough() {
        return orderPriceManager.getCanPrepay();
    }

    /**
     * Stores the preview and forwards its bind_and_pay_info to the pay controller; payTypeHelper
     * must already exist, which onCreate ensures before parsePreviewIntent.
     */
    public void applyPreviewData(JSONObject preview) {
        previewResponse = preview;
        bindAndPayInfo = preview.optJSONObject("bind_and_pay_info");
        payTypeHelper.setPayerConfig(bindAndPayInfo);
    }

    /**
     * Recomputes the shown amounts. For example: pay sum 10000 fen, coupon 1500, not a bargain,
     * gives 8500 payable. With the wallet checked and 3000 usable, min(8500, 3000) = 3000 is used
     * and 5500 remains. If the coupon exceeds the total, the remaining amount is held at 1 fen by
     * the floor below.
     */
    public void refreshPriceViews() {
        int couponDiscount;
        if (hasBindCoupon()) {
            orderPriceManager.setCoupon(null, false);
        } else {
            orderPriceManager.setCoupon(selectedCoupon, false);
        }
        layoutHolder.zeroPriceHint.setVisibility(View.INVISIBLE);
        // Bound coupons show their summed discount_poundage and the channel-fee hint from the
        // calculator.
        if (!CollectionUtils.isEmpty(couponBindInfos)) {
            int discountFen = 0;
            for (CbgCouponBindInfo bindInfo : couponBindInfos) {
                discountFen += bindInfo.discount_poundage;
            }
            layoutHolder.discountLabel.setVisibility(View.VISIBLE);
            layoutHolder.discountPrice.setPriceFen(discountFen);
            layoutHolder.channelFeeHint.setVisibility(hasPayChannelLimit() ? View.VISIBLE : View.GONE);
            // 绑定优惠券的抵扣不从应付金额中扣减
            couponDiscount = 0;
        } else if (selectedCoupon != null) {
            couponDiscount = selectedCoupon.max_discount_amount_fen;
            layoutHolder.discountLabel.setVisibility(View.VISIBLE);
            layoutHolder.discountPrice.setPriceFen(selectedCoupon.max_discount_amount_fen);
            layoutHolder.channelFeeHint.setVisibility(selectedCoupon.has_pay_channel_limit ? View.VISIBLE : View.GONE);
        } else {
            layoutHolder.discountLabel.setVisibility(View.GONE);
            layoutHolder.channelFeeHint.setVisibility(View.GONE);
            couponDiscount = 0;
        }
        long payableTotal = orderPriceManager.getPayPriceSum();
        // Bargain orders keep the calculator's pay sum without subtracting the coupon.
        if (!isBargainOrder()) {
            payableTotal -= couponDiscount;
        }
        // The amount left to pay never drops below 1 fen before the wallet is applied; only the
        // wallet can take it to 0.
        long remainingPrice = Math.max(payableTotal, 1L);
        layoutHolder.orderPrice.setPriceFen(orderPriceManager.getPriceTotalSum() - couponDiscount);
        if (isWalletEnough()) {
            if (payTypeHelper.isWalletChecked()) {
                long walletUsedPrice = orderPriceManager.getPriceWalletUse();
                // The wallet covers at most what is left; a 2000 fen order with 5000 available
                // uses 2000 and leaves 0.
                walletUsedPrice = Math.min(remainingPrice, walletUsedPrice);
                layoutHolder.walletUsedPrice.setPriceFen(walletUsedPrice);
                // payOrders reads this tag as the wallet amount to send.
                layoutHolder.payButton.setTag(walletUsedPrice);
                remainingPrice -= walletUsedPrice;
                layoutHolder.walletRow.setVisibility(View.VISIBLE);
            } else {
                layoutHolder.walletUsedPrice.setPriceFen(0L);
                layoutHolder.walletRow.setVisibility(View.GONE);
                toggleZeroPriceHint(payableTotal);
            }
        } else {
            layoutHolder.walletUsedPrice.setPriceFen(0L);
            toggleZeroPriceHint(payableTotal);
        }

        payTypeHelper.setRemainingAmount(remainingPrice);
        payTypeHelper.bindPayButton(payBarBinding, layoutHolder.payButton);
        payTypeHelper.setEpaySaveFeeRate(epaySaveFeeRate);
        payTypeHelper.setEpayEnabled(showEpayPayMethod);
        payTypeHelper.updatePayTypeView();

        layoutHolder.payablePrice.setPriceFen(remainingPrice);
        layoutHolder.finalPrice.setPriceFen(remainingPrice);

        // Adds the coupon to the shown savings only when the calculator has not already applied it
        // and the order is not a bargain.
        long saveTotalFee = orderPriceManager.getTotalDiscount();
        if (!orderPriceManager.getCouponApplied() && selectedCoupon != null && !isBargainOrder()) {
            saveTotalFee += selectedCoupon.max_discount_amount_fen;
        }
        if (saveTotalFee > 0) {
            layoutHolder.totalFeeText.setVisibility(View.VISIBLE);
            layoutHolder.totalFeeText.setText("" + MoneyFormatter.formatCents(saveTotalFee));
        } else {
            layoutHolder.totalFeeText.setVisibility(View.GONE);
            layoutHolder.totalFeeText.setText("");
        }
        payTypeHelper.refreshSubmitButton();
    }

    /**
     * True only if every order is cross-buy; an empty list also gives true.
     */
    public boolean allCrossBuy(List<Order> orders) {
        for (Order order : orders) {
            if (!order.is_cross_buy_order) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the created epay order id (null if none) with RESULT_OK. Back closes the page unless
     * the intervention helper shows a coupon offer instead; under pre-authorized pay or bound
     * coupons the offer is skipped.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("order", epayOrderId);
        setResult(Activity.RESULT_OK, intent);

        if (isPreAuthPayType() || interventionHelper == null || !interventionHelper.checkAndShowCoupon()) {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: bindings first, then payTypeHelper (which needs the calculator), its
     * interceptors, layoutHolder, then initPayBar, which uses layoutHolder. Intent extras, helpers
     * and preview parsing come next, and loadPreviewInfo builds the page last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_order_confirm);

        mainBinding = XyqActivityOrderConfirmBinding.bind(findViewById(R.id.xyq_activity_order_confirm_root));
        payBarBinding = LayoutAddOrderPayBarConfirmAndAddCardBinding
                .bind(findViewById(R.id.layout_add_order_pay_bar_confirm_and_add_card_root));
        payTypeHelper = new WalletPayTypeController(this,
                currentProduct,
                LayoutOrderPayTypeBinding.bind(findViewById(R.id.layout_pay_type)),
                LayoutOrderConfirmWalletUseCheckOptionsBinding.bind(mainBinding.getRoot()
                        .findViewById(R.id.layout_check_options)), orderPriceManager);
        registerPayPopups();
        setupToolbar();
        this.bargainBusiness = currentProduct.getBargainBusiness();
        layoutHolder = new OrderConfirmViews(this);
        initPayBar();
        orders = getIntent().getParcelableArrayListExtra("key_order_list");
        payLoc = getIntent().getStringExtra("key_pay_loc");
        bargainId = getIntent().getStringExtra("deposit_bargain_id");
        // A missing view location falls back to "no_refer".
        viewLoc = getIntent().getExtras().getString("key_view_loc", "no_refer");
        selectedCoupon = getIntent().getParcelableExtra("key_coupon");
        fromShareId = getIntent().getStringExtra("key_from_share_id");
        // Bad JSON in either pay-info extra is reported and leaves that field null until a server
        // preview fills it.
        if (getIntent().hasExtra("key_auth_prepay_info")) {
            try {
                authPrepayInfo = new JSONObject(getIntent().getStringExtra("key_auth_prepay_info"));
            } catch (JSONException e) {
                MainThreadErrorCatcher.report(e);
            }
        }
        if (getIntent().hasExtra("KEY_E_PAY_PASSWORD_FREE_INFO")) {
            try {
                epayPasswdFreeInfo = new JSONObject(getIntent().getStringExtra("KEY_E_PAY_PASSWORD_FREE_INFO"));
            } catch (JSONException e) {
                MainThreadErrorCatcher.report(e);
            }
        }
        interventionHelper = new OrderInterventionCouponHelper(this, currentProduct,
                coupon -> onCouponPicked(coupon));
        deliveryHelper = new CouponDeliveryRemainder(this, currentProduct);
        parsePreviewIntent();
        applyInterventionCoupon();
        loadPreviewInfo();
        startPageTrace();

        registerReceiverPickers();
        PageVisitAction.Companion.bindPageId(this, "");
        PageVisitAction.Companion.onPageStart(this);
    }

    /**
     * The debug flag closes the page once and resets itself. A pending bind check previews again
     * on every resume until checkBindCardGuide clears it; a pending preview is one-shot. Both
     * apply only to a single order.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureFlags.INSTANCE.getDebugEnabled()) {
            FeatureFlags.INSTANCE.setDebugEnabled(false);
            finish();
        }
        if (pendingBindCheck && orders.size() == 1) {
            previewOrder(orders.get(0));
        } else if (pendingPreview && orders.size() == 1) {
            pendingPreview = false;
            previewOrder(orders.get(0));
        }
    }

    /**
     * Pays the given orders. The pay controller may take over first and resume through
     * retrySubmit. A new single order is created first through submitOrders, and a bargain order
     * may show the buyer-fee tip. Otherwise a PayItem covering orders plus extras is built and
     * sent to pre-authorized pay or bind-card-and-pay.
     */
    public void submitPayment(List<Order> orders, final long walletUsed, final OrderConfirmOptions options) {
        if (payTypeHelper.interceptPay(this, orders, options, () -> retrySubmit(orders, walletUsed, options))) {
            return;
        }
        if (isNewSingleOrder(orders)) {
            submitOrders(orders, walletUsed, 1, options);
            return;
        }
        PayLog.instance.reportGoodConfirm(orderPriceManager, payTypeHelper, options);
        if (isBargainOrder() && !epayDialogShown) {
            String buyerFeeTip = OrderFeeHelper.INSTANCE.getBuyerFeeTips(options);
            if (!TextUtils.isEmpty(buyerFeeTip)) {
                DialogHelper.builder(getContext())
                        .setMessage(buyerFeeTip)
                        .setPositiveButton("", (dlg, idx) -> continueAfterWarning(orders, walletUsed, options, dlg, idx))
                        .setNegativeButton("", null)
                        .setCustomizer(new VerticalButtonDialog())
                        .create().show();
                return;
            }
        }
        // The PayItem covers the main orders plus any recommended extras, while the bargain data
        // below comes from the first main order.
        final List<Order> allOrders = new ArrayList<>(orders);
        if (!extraOrders.isEmpty()) {
            allOrders.addAll(extraOrders);
        }
        final PayItem payItem = PayItem.createWithOrders(currentProduct.getIdentifier(), allOrders, payLoc, walletUsed);
        payTypeHelper.fillPayItem(payItem, options);
        XyqBargainConfirmOrderHelper.Companion.fillPayItem(payItem, orders.get(0));
        payItem.fromCache = getIntent().getBooleanExtra("key_is_from_beast", false);
        payItem.setAllCrossBuy(allCrossBuy(allOrders));
        payItem.autoSubmit = options.isAutoSubmit();
        // Pre-authorized pay is used only when exactly one order, extras included, is paid that
        // way.
        if (allOrders.size() == 1 && payTypeHelper.getPayType() == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY) {
            PayFlow.preAuthPay3(this, payItem, new PayFlow.PayResultListener() {
                @Override
                public void onFailOrders(List<FailOrder> failOrders) {
                    showToast(getString(R.string.tip_pay_faile));
                }

                @Override
                public void onFail() {
                    showToast(getString(R.string.tip_pay_faile));
                }

                // On success the app returns home and opens the pay result page with the pay item,
                // locked before it is sent.
                @Override
                public void onSuccess() {
                    BroadcastSender.notifyWithoutBundle(OrderConfirmActivity.this.getContext());
                    HomeActivity.Companion.backToHome(OrderConfirmActivity.this.getContext());
                    Intent intent = new Intent(OrderConfirmActivity.this.getContext(), PayResultActivity.class);
                    payItem.spendingLock = true;
                    startActivity(
                            intent.putExtra("key_to_my_order", !payItem.selected)
                                    .putExtra("key_beast_order", payItem.fromCache)
                                    .putExtra("orderid_to_epay_list", payItem.title)
                                    .putExtra("key_pay_item", payItem)
                    );
                }
            });
            return;
        }
        Coupon coupon = selectedCoupon;
        // Only coupon_system 0 coupons go with the payment; coupon_system 1 coupons were sent when
        // the order was created.
        if (coupon != null && coupon.coupon_system == 0) {
            payItem.setCoupon(coupon);
        }
        PayFlow.bindCardAndPay(this, payItem, new PayFlow.PayResultAdapter() {
            @Override
            public void onFailOrders(List<FailOrder> failOrders) {
                // Orders that fail during bind-card-and-pay are listed so the user can drop them.
                showFailedOrders(failOrders);
            }
        });
    }

    /**
     * Removes main orders matching a failure by order id text and server id, then refreshes
     * calculator data and views. Extras are not checked, and the coupon and pay state are not
     * re-synced.
     */
    public void removeFailedOrders(List<FailOrder> failOrders) {
        List<Order> failedOrders = new ArrayList<>();
        for (Order order : orders) {
            for (FailOrder o : failOrders) {
                if (TextUtils.equals(o.orderid, String.valueOf(order.orderid)) && o.serverid == order.equip.serverid) {
                    failedOrders.add(order);
                }
            }
        }
        orders.removeAll(failedOrders);
        refreshOrderData();
        initViews();

        BroadcastSender.notifyWithoutBundle(getContext());
    }

    /**
     * Asks onResume to preview the single order again.
     */
    public void setPendingPreview(boolean pendingPreview) {
        this.pendingPreview = pendingPreview;
    }

    /**
     * Asks onResume to keep previewing until checkBindCardGuide sees a clean preview.
     */
    public void setPendingBindCheck(boolean pendingBindCheck) {
        this.pendingBindCheck = pendingBindCheck;
    }

    /**
     * Launch arguments for startFromPreviewOrderData; previewInfo must hold an "orders" array, and
     * its optional objects are copied into separate extras.
     */
    public static class PreviewOrderData {
        @NonNull
        public JSONObject previewInfo;
        @Nullable
        public ScanAction scanAction;
        @Nullable
        public String payLoc;
        @Nullable
        public String depositBargainId;
        /**
         * Zero means plain startActivity; any other value starts for result when the context is an
         * Activity.
         */
        public int requestCode;
        @Nullable
        public String shareId;
        @Nullable
        public Coupon coupon;

        public PreviewOrderData(@NonNull JSONObject previewInfo, @Nullable ScanAction scanAction) {
            this.previewInfo = previewInfo;
            this.scanAction = scanAction;
        }
    }

}
