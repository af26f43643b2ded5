/*
 * Shows the details of one trade order and the actions available on it. onCreate reads the order
 * key from the intent, builds the views and click handlers, then calls loadOrderDetail. On success
 * the response's "order" object is stored in orderDetailJson and parsed into order, and
 * bindOrderData redraws the whole screen from those two fields. Cancelling, cancelling a prepay,
 * getting a new order id back from the confirm screen, and the countdown ending all call
 * loadOrderDetail again, so bindOrderData must cope with running several times on the same views.
 * Methods open with a guard: when the static patchThunder is set and ThunderUtil.canDrop accepts
 * the boxed arguments, ThunderUtil.drop or dropVoid handles the call and the body is skipped.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.BaseOrderDetailActivity;
import com.netease.cbg.activities.OrderSubstitutePaymentActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.helper.PayRecommendHolder;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.OrderFeeInfo;
import com.netease.cbg.module.order.CustomFeeViewHolder;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.OrderReceiverHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import account.login.BroadcastSender;
import account.login.EquipHelper;
import account.login.MarketTopicHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.event.BaseLogEvent;
import login.LoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.garralin.InstalmentInfoPanel;
import app.garralin.OrderStateController;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

public class OrderDetailActivity extends BaseOrderDetailActivity {
    private View contentLayout;
    private NewEquipHolder equipHolder;
    private TextView areaServerText;
    private ImageView roleIconImage;
    /**
     * The raw "order" object from the latest detail response. It is null until the first
     * successful load. Button state, the service entrance, the fee rows and the role info are all
     * read from it.
     */
    private JSONObject orderDetailJson;
    private ViewGroup equipItemContainer;
    private ViewGroup orderInfoContainer;

    private TextView refundStatusText;
    private LinearLayout feeLayout;
    private View controlLayout;
    private Button cancelOrderButton;
    private Button payOrderButton;

    private Button deleteOrderButton;
    private Button reOrderButton;
    private Button substitutePayButton;
    private ImageView onlineServiceEntrance;
    private TextView equipNameText;

    private TextView crossServerText;

    /**
     * The order key sent with the detail, cancel and delete requests. It comes from the intent
     * extra and is replaced in onActivityResult when the confirm screen returns a new order id.
     */
    private String orderIdToEpay;

    private TextView ursDescText;
    private View roleDescLayout;
    private View refundStatusLayout;
    private TextView refundDetailButton;
    private ImageView refundStatusIcon;
    /**
     * The parsed model of orderDetailJson. Both fields are replaced together in loadOrderDetail's
     * success callback, so they always describe the same response.
     */
    private Order order;
    protected ImageView rightTopIcon;
    public View timeLockIcon;
    private View disabledLayout;

    /**
     * Set in initView from XyqBargainBusiness.fromProduct and may be null. Instance calls on it
     * are null-checked, while the static Companion helpers are called either way.
     */
    public XyqBargainBusiness bargainBusiness;
    /**
     * Gets the current orderDetailJson and order on each bind through updateInstalment.
     */
    private InstalmentInfoPanel orderInfoHelper;
    /**
     * Its click listener is attached only in bindOrderData, when canCancelPrepay allows it.
     */
    Button cancelPrepayButton;
    private TextView croRoleTipText;

    /**
     * Rendered first on each bind. Its titleView countdown drives the retry reloads set up in
     * onCreate and is stopped in onDestroy.
     */
    private OrderStateController roleInfoHelper;
    /**
     * Passed to the confirm screen as the key_pay_loc extra when paying a non-instalment order.
     */
    private String payLoc;
    /**
     * Taken from the key_scan_action intent extra and passed on when opening the equipment detail
     * page.
     */
    private ScanAction scanAction;

    /**
     * Adds a plain fee row by delegating to addFeeItem with no minus label and no original price.
     * Used for the bargain price row and the total row. The holder is returned so the caller can
     * restyle the total.
     */
    private CustomFeeViewHolder addSimpleFeeItem(ViewGroup viewGroup, String name, String hint, long feeFen) {
        // When patchThunder supplies the result, the value returned by drop is cast to the holder
        // type and returned in place of the body.
        if (patchThunder != null) {
            Class[] types = {ViewGroup.class, String.class, String.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, name, hint, new Long(feeFen)}, types, this, patchThunder, false, 22965)) {
                return (CustomFeeViewHolder) ThunderUtil.drop(new Object[]{viewGroup, name, hint, new Long(feeFen)}, types, this, patchThunder, false, 22965);
            }
        }
        ThunderUtil.canTrace(22965);
        return addFeeItem(viewGroup, name, feeFen, false, null, hint);
    }

    /**
     * Builds one fee row and appends it to viewGroup, so rows appear in the order these calls are
     * made. feeFen is an amount in fen and goes straight to setPriceFen. hint goes to setTip even
     * when null.
     */
    private CustomFeeViewHolder addFeeItem(ViewGroup viewGroup, String name, long feeFen, boolean hasBefore, CharSequence originPriceText, String hint) {
        if (patchThunder != null) {
            Class[] types = {ViewGroup.class, String.class, long.class, boolean.class, CharSequence.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, name, new Long(feeFen), new Boolean(hasBefore), originPriceText, hint}, types, this, patchThunder, false, 22966)) {
                return (CustomFeeViewHolder) ThunderUtil.drop(new Object[]{viewGroup, name, new Long(feeFen), new Boolean(hasBefore), originPriceText, hint}, types, this, patchThunder, false, 22966);
            }
        }
        ThunderUtil.canTrace(22966);
        CustomFeeViewHolder itemHolder = CustomFeeViewHolder.Companion.create(this, viewGroup);
        itemHolder.getTitleView()
                .setText(name);
        itemHolder.setTip(hint);
        itemHolder
                .getPriceView()
                .setPriceFen(feeFen);
        // Marks deductions such as a coupon or a prepay amount. The price keeps its positive fen
        // value and only the currency label becomes "-¥".
        if (hasBefore) {
            itemHolder.getPriceView()
                    .getTextLabel().setText("-¥");
        }
        // The struck original-price view is shown only for non-empty text. It is set to GONE
        // otherwise, so a null or "" argument hides it.
        if (!TextUtils.isEmpty(originPriceText)) {
            itemHolder.getOriginPriceView()
                    .setVisibility(View.VISIBLE);
            itemHolder.getOriginPriceView().setText(originPriceText);
        } else {
            itemHolder.getOriginPriceView()
                    .setVisibility(View.GONE);
        }
        viewGroup.addView(itemHolder.mView);

        return itemHolder;
    }

    /**
     * Posts orderid_to_epay to get_order_detail. Rendering happens only inside the success
     * callback, so nothing on screen changes until the server answers.
     */
    private void loadOrderDetail() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22955)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22955);
            return;
        }
        ThunderUtil.canTrace(22955);
        Bundle params = new Bundle();
        params.putString("orderid_to_epay", orderIdToEpay);
        networkManager.getHttp().request("app-api/user_trade.py?act" +
                        "=get_order_detail",
                UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(getContext(), true) {
                    // Each anonymous class declares its own static patchThunder, so its guard is
                    // separate from the activity's.
                    public static Thunder patchThunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (patchThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, types, this, patchThunder, false, 23203)) {
                                ThunderUtil.dropVoid(new Object[]{data}, types, this, patchThunder, false, 23203);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23203);
                        try {
                            // orderDetailJson is assigned before Order.parse and bindOrderData
                            // because bindOrderData reads both fields. A missing "order" key or a
                            // JSONException thrown during binding leads to the format-error toast.
                            // Views bound before the failing line keep their new state.
                            orderDetailJson = data.getJSONObject("order");
                            order = Order.parse(orderDetailJson);
                            bindOrderData();
                        } catch (JSONException e) {
                            OrderDetailActivity.this.showToast("订单数据格式错误");
                        }
                    }
                }
        );
    }

    /**
     * Inflates one info row with orderInfoContainer as the layout parent but without attaching it,
     * then adds it explicitly. The text is "title：value" with a full-width colon; for example,
     * ("订单编号", "123") becomes "订单编号：123".
     */
    private void addOrderInfoItem(String title, String value) {
        if (patchThunder != null) {
            Class[] types = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{title, value}, types, this, patchThunder, false, 22963)) {
                ThunderUtil.dropVoid(new Object[]{title, value}, types, this, patchThunder, false, 22963);
                return;
            }
        }
        ThunderUtil.canTrace(22963);
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_order_info_item, orderInfoContainer, false);
        TextView infoText = rootView.findViewById(R.id.txt_desc);
        infoText.setText(String.format("%s：%s", title, value));
        orderInfoContainer.addView(rootView);
    }

    /**
     * Reached only from the confirm dialog in onCancelClicked. On success it sends the
     * BroadcastSender notification, shows a toast and reloads the detail, so the buttons follow
     * the new order status.
     */
    private void cancelOrder() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22967)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22967);
            return;
        }
        ThunderUtil.canTrace(22967);
        Bundle params = new Bundle();
        params.putString("orderid_to_epay", orderIdToEpay);
        networkManager.getHttp().request("user_trade" +
                        ".py?act=cancel_order", UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder patchThunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (patchThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, types, this, patchThunder, false, 22599)) {
                                ThunderUtil.dropVoid(new Object[]{data}, types, this, patchThunder, false, 22599);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22599);
                        BroadcastSender.notifyWithoutBundle(getContext());
                        OrderDetailActivity.this.showToast("取消订单成功");
                        loadOrderDetail();
                    }
                });
    }

    /**
     * Hides the online-service entrance when there is no detail yet or no kefu_info key. When
     * kefu_info is not an object, the current visibility is left as it is. A missing
     * is_visiable_kefu reads as false and hides the entrance.
     */
    private void updateKefuVisibility() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22960)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22960);
            return;
        }
        ThunderUtil.canTrace(22960);
        if (orderDetailJson == null || !orderDetailJson.has("kefu_info")) {
            onlineServiceEntrance.setVisibility(View.GONE);
            return;
        }
        JSONObject kefuJson = orderDetailJson.optJSONObject("kefu_info");
        if (kefuJson != null) {
            boolean isVisiableKefu = kefuJson.optBoolean("is_visiable_kefu");
            onlineServiceEntrance.setVisibility(isVisiableKefu ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike cancelOrder, success does not reload the order. It notifies, shows a toast and
     * finishes the activity, because the deleted order has nothing left to show.
     */
    private void deleteOrder() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22968)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22968);
            return;
        }
        ThunderUtil.canTrace(22968);
        Bundle params = new Bundle();
        params.putString("orderid_to_epay", orderIdToEpay);
        networkManager.getHttp().request("user_trade.py?act=delete_order",
                UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder patchThunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (patchThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, types, this, patchThunder, false, 23194)) {
                                ThunderUtil.dropVoid(new Object[]{data}, types, this, patchThunder, false, 23194);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23194);
                        BroadcastSender.notifyWithoutBundle(getContext());
                        OrderDetailActivity.this.showToast("删除订单成功");
                        OrderDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Works in two steps: it takes the tag from kefu_info, then asks get_kefu_url for a page
     * address. An empty tag is left out of the request. If the response has no kefu_url, nothing
     * opens and no message is shown.
     */
    private void openKefu() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22949)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22949);
            return;
        }
        ThunderUtil.canTrace(22949);
        if (orderDetailJson == null || !orderDetailJson.has("kefu_info")) {
            ToastUtils.showToastText(getContext(), "客服数据有误，请退出重试~");
            return;
        }
        JSONObject kefuJson = orderDetailJson.optJSONObject("kefu_info");
        if (kefuJson != null) {
            String tag = kefuJson.optString("tag");
            Bundle params = new Bundle();
            if (!TextUtils.isEmpty(tag)) {
                params.putString("tag", tag);
            }
            networkManager.getHttp().request("user_info" +
                            ".py?act=get_kefu_url", UrlUtils.INSTANCE.bundleToStringMap(params),
                    new BaseHttpCallback(getContext(), true) {
                        public static Thunder patchThunder;

                        @Override
                        protected void onSuccess(JSONObject data) {
                            if (patchThunder != null) {
                                Class[] types = {JSONObject.class};
                                if (ThunderUtil.canDrop(new Object[]{data}, types, this, patchThunder, false, 23735)) {
                                    ThunderUtil.dropVoid(new Object[]{data}, types, this, patchThunder, false, 23735);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23735);
                            String kefuUrl = data.optString("kefu_url");
                            if (!TextUtils.isEmpty(kefuUrl)) {
                                OrderDetailActivity.this.startActivity(new Intent(OrderDetailActivity.this, CustomWebActivity.class).putExtra("key_param_url", kefuUrl));
                            }
                        }
                    });
        }
    }

    /**
     * Records a popup event labelled "order_detail|" followed by the equipment id or serial from
     * getEidOrSn. It does nothing before an order has loaded.
     */
    private void reportOrderDetailAction() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22954)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22954);
            return;
        }
        ThunderUtil.canTrace(22954);
        if (order != null) {
            EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_DETAIL_PAY, "order_detail|" + order.getEidOrSn());
        }
    }

    /**
     * A missing random_draw_no reads as "" through optString and gives false. It reads
     * orderDetailJson directly, so it is called only from updateActionButtons, which runs after a
     * load.
     */
    private boolean hasRandomDrawNo() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22962)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 22962);
        }
        ThunderUtil.canTrace(22962);
        String randomDrawNo = orderDetailJson.optString("random_draw_no");
        return !TextUtils.isEmpty(randomDrawNo);
    }

    /**
     * Reads the button fields, so it must run after initView.
     */
    private void initEvents() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22953)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22953);
            return;
        }
        ThunderUtil.canTrace(22953);
        payOrderButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                if (patchThunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, patchThunder, false, 23897)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, patchThunder, false, 23897);
                        return;
                    }
                }
                ThunderUtil.canTrace(23897);
                ClickEvent.trackClick(v);
                ViewUtils.disableTemporarily(v);
                reportOrderDetailAction();
                // && binds tighter than ||, so this means (detail loaded and has instalment_info)
                // OR isInstalmentOrder(order). Either case goes to the instalment screen instead
                // of the normal confirm screen.
                if (orderDetailJson != null && orderDetailJson.has("instalment_info") || XyqBargainBusiness.isInstalmentOrder(order)) {
                    String orderid_to_epay = orderDetailJson.optString("orderid_to_epay");
                    InstalmentActivity.forward(OrderDetailActivity.this, orderid_to_epay, XyqBargainBusiness.isInstalmentOrder(order));
                } else {
                    // A normal payment sends a one-item order list to OrderConfirmActivity. When
                    // the bargain prepay info shows the order was already prepaid, a prepaid view
                    // location is also added.
                    ArrayList<Order> orders = new ArrayList<>();
                    orders.add(order);
                    Intent intent = new Intent(OrderDetailActivity.this, OrderConfirmActivity.class);
                    intent.putExtra("key_pay_loc", payLoc);
                    if (XyqBargainBusiness.hasPrepaid(order.bargain_prepay_info)
                    ) {
                        intent.putExtra("key_view_loc", ScanAction.hagOrderdetPrepaid);
                    }
                    intent.putParcelableArrayListExtra("key_order_list", orders);
                    startActivity(intent);
                }
            }
        });
        // Stores the ClickEvent on the button under the tree_click_event_log_action tag key. The
        // buttons below are tagged the same way.
        cancelOrderButton.setTag(R.id.tree_click_event_log_action, ClickEvent.CANCEL_ORDER);
        cancelOrderButton.setOnClickListener(this::onCancelClicked);
        equipItemContainer.setOnClickListener(this::onEquipItemClicked);

        deleteOrderButton.setTag(R.id.tree_click_event_log_action, ClickEvent.DELETE_ORDER);
        deleteOrderButton.setOnClickListener(this::onDeleteClicked);
        reOrderButton.setTag(R.id.tree_click_event_log_action, ClickEvent.RE_ORDER);
        // Re-ordering goes through onTimeLockClicked, which may show a time-lock tip before
        // calling previewOrder.
        reOrderButton.setOnClickListener(this::onTimeLockClicked);
        substitutePayButton.setOnClickListener(this::onSubstitutePayClicked);
    }

    /**
     * Creates the helpers before looking up views. roleInfoHelper must exist before onCreate
     * attaches the countdown listener and before bindOrderData calls bind. bargainBusiness is
     * passed to OrderStateController even when it is null.
     */
    private void initView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22948)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22948);
            return;
        }
        ThunderUtil.canTrace(22948);
        // When the product has bargain support, its order view helper binds to the whole decor
        // view, not to one container.
        bargainBusiness = XyqBargainBusiness.fromProduct(networkManager);
        if (bargainBusiness != null) {
            bargainBusiness.getOrderViewHelper().bindDetailView(getWindow().getDecorView());
        }
        roleInfoHelper = new OrderStateController(this, networkManager, bargainBusiness);
        orderInfoHelper = new InstalmentInfoPanel(this);

        roleIconImage = findViewById(R.id.iv_role);
        feeLayout = findViewById(R.id.layout_fee);
        contentLayout = findViewById(R.id.layout_content);
        equipItemContainer = findViewById(R.id.equip_item);
        // The equipment card uses simple mode. Its extra-info view is INVISIBLE rather than GONE,
        // so it keeps its space in the layout.
        equipHolder = NewEquipHolder.create(equipItemContainer);
        equipHolder.setSimpleMode(true);
        equipHolder.extraInfoView.setVisibility(View.INVISIBLE);
        rightTopIcon = findViewById(R.id.iv_right_top_icon);
        timeLockIcon = findViewById(R.id.iv_time_lock);
        orderInfoContainer = findViewById(R.id.order_info_container);
        controlLayout = findViewById(R.id.layout_control);
        cancelOrderButton = findViewById(R.id.btn_cancel_order);
        substitutePayButton = findViewById(R.id.btn_substitute_pay);
        payOrderButton = findViewById(R.id.btn_pay_order);
        disabledLayout = findViewById(R.id.layout_order_disable);
        deleteOrderButton = findViewById(R.id.btn_delete_order);
        reOrderButton = findViewById(R.id.btn_re_order);
        equipNameText = findViewById(R.id.tv_equip_name);
        areaServerText = findViewById(R.id.tv_area_server);
        croRoleTipText = findViewById(R.id.tv_cro_role_tip);
        crossServerText = findViewById(R.id.tv_across_server);
        onlineServiceEntrance = findViewById(R.id.iv_entrance_online_service);
        // The online-service entrance needs a login. If checkLogin returns true, openKefu runs at
        // once. Otherwise the listener passed to checkLogin calls openKefu from onLoginSuccess.
        onlineServiceEntrance.setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                if (patchThunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, patchThunder, false, 24150)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, patchThunder, false, 24150);
                        return;
                    }
                }
                ThunderUtil.canTrace(24150);
                LoginListener mLoginListener = new LoginListener() {
                    public static Thunder patchThunder;

                    @Override
                    public void onLoginSuccess() {
                        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 23476)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 23476);
                            return;
                        }
                        ThunderUtil.canTrace(23476);
                        openKefu();
                    }
                };
                if (checkLogin(mLoginListener)) {
                    openKefu();
                }
            }
        });
        ursDescText = findViewById(R.id.tv_urs_desc);
        roleDescLayout = findViewById(R.id.layout_role_desc);
        refundStatusLayout = findViewById(R.id.layout_order_refund_status);
        refundStatusText = findViewById(R.id.tv_order_refund_status);
        refundDetailButton = findViewById(R.id.btn_order_refund_status);
        refundStatusIcon = findViewById(R.id.iv_order_refund_status);
        cancelPrepayButton = findViewById(R.id.btn_cancel_prepay_order);
    }

    /**
     * Opens the equipment detail by server id and eid, passing storage_type in the args bundle and
     * the scanAction from the intent. Before an order has loaded, only the click-log tag is set.
     */
    private void onEquipItemClicked(View it) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{it}, types, this, patchThunder, false, 22978)) {
                ThunderUtil.dropVoid(new Object[]{it}, types, this, patchThunder, false, 22978);
                return;
            }
        }
        ThunderUtil.canTrace(22978);
        ViewUtils.disableTemporarily(it);

        if (order != null) {
            Bundle args = new Bundle();
            args.putInt("key_storage_type", order.equip.storage_type);
            EquipHelper.openEquipDetailByEid(getContext(), order.equip.serverid, order.equip.eid,
                    scanAction, args);
        }
        equipItemContainer.setTag(R.id.tree_click_event_log_action, ClickEvent.ORDER_EQUIP_ITEM);
    }

    /**
     * Asks for confirmation first, and cancelOrder runs only from the dialog listener. Inside the
     * lambda, this and patchThunder refer to the activity, because lambdas, unlike anonymous
     * classes, add no scope of their own.
     */
    private void onCancelClicked(View view) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, patchThunder, false, 22979)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, patchThunder, false, 22979);
                return;
            }
        }
        ThunderUtil.canTrace(22979);
        ViewUtils.disableTemporarily(view);
        com.netease.cbgbase.utils.DialogHelper.showThreeButtonResDialog(getContext(), R.string.cancel_this_order_or_not, R.string.confirm, R.string.not_now, (dialog, which) -> {
            if (patchThunder != null) {
                Class[] types = {DialogInterface.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22980)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22980);
                    return;
                }
            }
            ThunderUtil.canTrace(22980);
            cancelOrder();
        });
    }

    /**
     * Works like onCancelClicked but with the delete prompt; the dialog listener calls
     * deleteOrder.
     */
    private void onDeleteClicked(View view) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, patchThunder, false, 22976)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, patchThunder, false, 22976);
                return;
            }
        }
        ThunderUtil.canTrace(22976);
        ViewUtils.disableTemporarily(view);
        com.netease.cbgbase.utils.DialogHelper.showThreeButtonResDialog(getContext(), R.string.delete_this_order_or_not, R.string.confirm, R.string.not_now, (dialog, which) -> {
            if (patchThunder != null) {
                Class[] types = {DialogInterface.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22977)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22977);
                    return;
                }
            }
            ThunderUtil.canTrace(22977);
            deleteOrder();
        });
    }

    /**
     * When the equipment asks for time-lock tips, an OK dialog shows the tip text from EquipUtils
     * and previewOrder runs from its listener. Otherwise the preview starts at once. order must
     * already be loaded.
     */
    private void onTimeLockClicked(View view) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, patchThunder, false, 22974)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, patchThunder, false, 22974);
                return;
            }
        }
        ThunderUtil.canTrace(22974);
        ViewUtils.disableTemporarily(view);
        if (order.equip.isCanShowTimeLockTips()) {
            com.netease.cbgbase.utils.DialogHelper.showOkDialog(view.getContext(), EquipUtils.INSTANCE.getTimeLockAddOrderTip(view.getContext(), order.equip), (dialog, which) -> {
                if (patchThunder != null) {
                    Class[] types = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22975)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, patchThunder, false, 22975);
                        return;
                    }
                }
                ThunderUtil.canTrace(22975);
                previewOrder();
            });
        } else {
            previewOrder();
        }
    }

    /**
     * Tracks a substitute-pay click with the page name, the equipment id or serial, and the order
     * key when it is non-empty, then opens the substitute-payment screen for this order.
     */
    private void onSubstitutePayClicked(View view) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, patchThunder, false, 22973)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, patchThunder, false, 22973);
                return;
            }
        }
        ThunderUtil.canTrace(22973);
        // This local shadows the field and takes the key from the parsed order, not from the
        // intent.
        String orderIdToEpay = order.orderid_to_epay;
        // 单个代付
        BaseLogEvent event = ClickEvent.SUBSTITUTE_PAY.clone();
        event.putString("page_id", "订单详情");
        event.putString("game_ordersn", order.equip.getEidOrSn());
        if (!TextUtils.isEmpty(orderIdToEpay)) {
            event.putString("orderid_to_epay", orderIdToEpay);
        }
        EventTracker.getInstance().track(event);

        OrderSubstitutePaymentActivity.startActivity(getContext(), order);
    }

    /**
     * Logs the click, then hands the prepay info to cancelPrepay. The Function0 callback reloads
     * the detail so the buttons and fees show the cancelled prepay.
     */
    private void onPrepayCancelClicked(View view) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, types, this, patchThunder, false, 22972)) {
                ThunderUtil.dropVoid(new Object[]{view}, types, this, patchThunder, false, 22972);
                return;
            }
        }
        ThunderUtil.canTrace(22972);
        EventTracker.getInstance().trackEvent(view, ClickEvent.CANCEL_PREPAY_ORDER);
        XyqBargainBusiness.Companion.cancelPrepay(order.bargain_prepay_info, getContext(), networkManager, new Function0<Unit>() {
            public static Thunder patchThunder;

            @Override
            public Unit invoke() {
                if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22890)) {
                    return (Unit) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 22890);
                }
                ThunderUtil.canTrace(22890);
                loadOrderDetail();
                return null;
            }
        });
    }

    /**
     * Opens the refund detail address in the payment account page. The listener is attached only
     * by showRefundStatus, which bindOrderData calls only when that address is non-empty.
     */
    private void onRefundDetailClicked(View v) {
        if (patchThunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, patchThunder, false, 22971)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, patchThunder, false, 22971);
                return;
            }
        }
        ThunderUtil.canTrace(22971);
        EpayPayHelper.openEpayAccount(this, order.epay_order_refund_detail_url);
    }

    /**
     * Redraws the screen from orderDetailJson and order. It can throw JSONException when orderid,
     * order_other_fields or order_status is missing, or when an info pair is short;
     * loadOrderDetail catches it. Because it runs again after every reload, the info and fee
     * containers are cleared before rows are added.
     */
    @SuppressLint("JSONGetValueError")
    private void bindOrderData() throws JSONException {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22956)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22956);
            return;
        }
        ThunderUtil.canTrace(22956);
        // 订单操作区域优先渲染
        this.roleInfoHelper.bind(orderDetailJson, order);
        this.orderInfoHelper.updateInstalment(orderDetailJson, order);
        // 其他渲染

        orderInfoContainer.removeAllViews();
        // Sets the equipment on the card; the price is set a few lines later from order.price.
        equipHolder.setEquip(order.equip);
        if (order.pay_for_other) {
            substitutePayButton.setVisibility(View.VISIBLE);
        } else {
            substitutePayButton.setVisibility(View.GONE);
        }

        if (order.is_cross_buy_order) {
            crossServerText.setVisibility(View.VISIBLE);
        } else {
            crossServerText.setVisibility(View.GONE);
        }
        equipHolder.setPrice(order.price);

        // The prepay-cancel listener is set here, not in initEvents, because the button only
        // matters for orders whose prepay can be cancelled.
        if (XyqBargainBusiness.Companion.canCancelPrepay(order.bargain_prepay_info)) {
            cancelPrepayButton.setVisibility(View.VISIBLE);
            cancelPrepayButton.setOnClickListener(this::onPrepayCancelClicked);
        } else {
            cancelPrepayButton.setVisibility(View.GONE);
        }


        // orderid is read as an int and shown first. order_other_fields is an array of [title,
        // value] arrays, each adding one row; for example, [["A","1"],["B","2"]] adds rows "A：1"
        // and "B：2" after the order number.
        addOrderInfoItem("订单编号", String.valueOf(orderDetailJson.getInt("orderid")));
        JSONArray otherFields = orderDetailJson.getJSONArray("order_other_fields");
        for (int i = 0; i < otherFields.length(); ++i) {
            JSONArray item = otherFields.getJSONArray(i);
            addOrderInfoItem(item.getString(0), item.getString(1));
        }
        feeLayout.removeAllViews();
        feeLayout.setVisibility(View.VISIBLE);
        // For a bargain prepay order whose status is not 8, the bargain price row comes first and
        // the goods-price row below is skipped.
        boolean hasPayPrice = true;
        if (XyqBargainBusiness.Companion.isBargainPrepayOrder(order) && order.status !=
                8) {
            addSimpleFeeItem(feeLayout, "还价价格:", null, order.bargain_prepay_info.getBargainPrice());
            hasPayPrice = false;
        }
        List<OrderFeeInfo> feeInfoList = order.feeInfoList;
        JSONObject couponJson = orderDetailJson.optJSONObject("coupon_data");
        // && binds tighter than ||, so the breakdown appears when there are fee entries, when the
        // intervene discount is positive, or when coupon_data holds coupon_discount_amount_fen.
        if (!CollectionUtils.isEmpty(feeInfoList) || order.goods_intervene_discounted_price > 0 || !JsonBundleUtils.isEmptyJson(couponJson) && couponJson.has("coupon_discount_amount_fen")) {

            if (hasPayPrice) {

                // The goods price row shows order.price, with the discount text from
                // QuickBuyHelper in the original-price slot.
                CharSequence originalPrice = QuickBuyHelper.INSTANCE.buildDiscountText(order.goods_intervene_discounted_price, order.goods_intervene_discounted_label);
                addFeeItem(feeLayout, "商品价格:", order.price, false, originalPrice, null);
            }

            for (OrderFeeInfo feeInfo : feeInfoList) {
                // When a fee shows a discount, the text is built from originalValue minus
                // discountValue; for example, 1000 − 200 = 800 fen. Otherwise no original price is
                // shown.
                CharSequence originalPrice = feeInfo.isNeedShowDiscount() ? QuickBuyHelper.INSTANCE.buildDefaultPriceText(feeInfo.originalValue - feeInfo.discountValue, true) : null;

                addFeeItem(feeLayout, feeInfo.name + ":", feeInfo.priceFen, false, originalPrice, null);
            }
            // The coupon row uses the minus label. Its amount is read with optInt and widened to
            // long by addFeeItem.
            if (!JsonBundleUtils.isEmptyJson(couponJson) && couponJson.has("coupon_discount_amount_fen")) {
                addFeeItem(
                        feeLayout,
                        getString(R.string.coupon_favor) + ":",
                        couponJson.optInt("coupon_discount_amount_fen"),
                        true,
                        null,
                        null
                );
            }
        }

        // A prepay deduction is added, also as a minus row, even when the breakdown block above
        // was skipped.
        if (bargainBusiness != null && XyqBargainBusiness.Companion.hasPrepayDeduction(order)) {
            addFeeItem(feeLayout, order.bargain_prepay_info.getPrepayLabel(true), order.bargain_prepay_info.getPrepayAmount(), true, null, null);
        }
        // The divider goes in only when at least one fee row exists, so an order with no breakdown
        // shows just the total.
        boolean hasFee = feeLayout.getChildCount() > 0;
        if (hasFee) {
            View dividerLine = LayoutInflater.from(this).inflate(R.layout.divider_line_content, feeLayout, false);
            dividerLine.setPadding(0, DisplayUtil.dip2px(this, 5.0F), 0, DisplayUtil.dip2px(this, 5.0F));
            feeLayout.addView(dividerLine);
        }
        // If the bargain helper adds its own prepay fee views and returns true, the total row and
        // its hint are left out.
        boolean isLimitBargainHint = false;
        if (bargainBusiness != null) {
            isLimitBargainHint = bargainBusiness.getOrderViewHelper().addPrepayFeeViews(feeLayout, order);
        }
        if (!isLimitBargainHint) {
            String feeTitle = "合计";
            String feeHint = null;
            if (order.is_non_secret_pay && order.has_pay_coupon) {
                feeHint = "不包含支付渠道优惠";
            }
            // The total uses OrderFeeHelper.getPayPrice, not order.price. The title is then
            // restyled with adaptive dark-mode colours.
            long payPrice = OrderFeeHelper.INSTANCE.getPayPrice(order);
            CustomFeeViewHolder totalFeeHolder = addSimpleFeeItem(feeLayout, feeTitle, feeHint, payPrice);
            totalFeeHolder.getTitleView().setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor));
            totalFeeHolder
                    .getPriceView().setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.color_red_4));

            TextView totalHint = totalFeeHolder.getBottomTipView();
            totalHint.setVisibility(View.VISIBLE);
            // The payment method comes from the prepay info for bargain prepay orders and from
            // order_real_pay_method otherwise. A missing value is 0. Value 1 selects the WeChat
            // channel-fee hint and 2 the Alipay one. Any other value falls through to the coupon
            // check: without pay_discount_amount_fen the hint is only that the seller collects the
            // price.
            int realPayType = 0;
            if (XyqBargainBusiness.Companion.isBargainPrepayOrder(order)) {
                realPayType = order.bargain_prepay_info.getPayMethod();
            } else {
                realPayType = orderDetailJson.optInt("order_real_pay_method");
            }
            if (realPayType == 1) {
                // 不含微信官方收取的通道费，商品价格由卖方收取
                totalHint.setText("(不含微信官方收取的通道费，商品价格由卖方收取)");
            } else if (realPayType == 2) {
                totalHint.setText("(不含支付宝官方收取的通道费，商品价格由卖方收取）");
            } else if (JsonBundleUtils.isEmptyJson(couponJson) || !couponJson.has("pay_discount_amount_fen")) {
                totalHint.setText("(商品价格由卖方收取）");
            } else {
                totalHint.setText("(不包含支付券优惠，商品价格由卖方收取）");
            }
        }
        // 退款状态显示
        if (!TextUtils.isEmpty(order.epay_order_refund_detail_url)) {
            // showRefundStatus can still show nothing when the refund-progress config switch is
            // off.
            showRefundStatus("已发起退款", R.drawable.ic_checkbox_checked);
        }


        // 订单操作区域最后渲染
        if (bargainBusiness == null || !bargainBusiness.getOrderViewHelper().updatePrepayDetail(order.equip.bargain_prepay_info)) {
            // The action buttons are updated only when there is no bargain helper, or when its
            // updatePrepayDetail returns false.
            updateActionButtons();
        }
        // The content is made visible only after the fee and button steps, so a JSONException
        // thrown above leaves it as it was.
        contentLayout.setVisibility(View.VISIBLE);
        // The receiver info may be absent; bindRoleInfo accepts null and falls back to the login
        // role.
        bindRoleInfo(orderDetailJson.optJSONObject("order_receiver_info"));
        updateKefuVisibility();
        loadGuessLikeEquips();
        updateTimeLockIcon(order.equip);
        onOrderBound(order);
    }

    /**
     * Asks preview_order for this equipment by server id and eid, and opens the confirm screen
     * from the response. requestCode 2 is what onActivityResult checks for to pick up the new
     * order id.
     */
    private void previewOrder() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22964)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22964);
            return;
        }
        ThunderUtil.canTrace(22964);
        Bundle params = new Bundle();
        params.putInt("serverid", order.equip.serverid);
        params.putString("eid", order.equip.eid);
        networkManager.getHttp().request("app-api/user_trade" +
                        ".py?act=preview_order", UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder patchThunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (patchThunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, types, this, patchThunder, false, 24027)) {
                                ThunderUtil.dropVoid(new Object[]{data}, types, this,
                                        patchThunder, false, 24027);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24027);
                        LogHelper.w(data.toString());
                        OrderConfirmActivity.PreviewOrderData previewData = new OrderConfirmActivity.PreviewOrderData(data, ScanAction.orderDetail);
                        previewData.requestCode = 2;
                        OrderConfirmActivity.startFromPreviewOrderData(getContext(), previewData);
                    }
                });
    }

    /**
     * The top-right icon and the time-lock icon always share visibility, both following
     * is_time_lock.
     */
    private void updateTimeLockIcon(Equip equip) {
        if (patchThunder != null) {
            Class[] types = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, types, this, patchThunder, false, 22957)) {
                ThunderUtil.dropVoid(new Object[]{equip}, types, this, patchThunder, false, 22957);
                return;
            }
        }
        ThunderUtil.canTrace(22957);
        rightTopIcon.setVisibility(equip.is_time_lock ? View.VISIBLE : View.GONE);
        timeLockIcon.setVisibility(equip.is_time_lock ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses which control and disabled-state buttons show. Instalment orders return early.
     * Otherwise the top-level choice reads order_status from the JSON, while the inner checks use
     * the parsed order.order_status and equip fields.
     */
    @SuppressLint("JSONGetValueError")
    private void updateActionButtons() throws JSONException {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22961)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22961);
            return;
        }
        ThunderUtil.canTrace(22961);
        if (orderDetailJson.optJSONObject("instalment_info") != null) {
            JSONObject infoJson = orderDetailJson.optJSONObject("instalment_info");
            int instalmentStatus = infoJson.optInt("instalment_status");
            // instalment_status 1 shows the control area without its cancel button. Statuses 2 to
            // 6 show the disabled area with delete but not re-order. Any other status leaves the
            // views unchanged.
            switch (instalmentStatus) {
                case 1:
                    controlLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    disabledLayout.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (disabledLayout.getVisibility() == View.GONE) {
                        disabledLayout.setVisibility(View.VISIBLE);
                    }
                    controlLayout.setVisibility(View.GONE);
                    disabledLayout.setVisibility(View.VISIBLE);
                    deleteOrderButton.setVisibility(View.VISIBLE);
                    reOrderButton.setVisibility(View.GONE);
                    break;
            }
            return;
        }

        // Status 1 shows the control area unless a random draw number exists; every other status
        // hides it and decides the delete and re-order buttons.
        int orderStatus = orderDetailJson.getInt("order_status");
        if (orderStatus == 1) {
            if (hasRandomDrawNo()) {
                // 已经随机摇号的，就不给支付订单了
                controlLayout.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
            }
            disabledLayout.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.GONE);
            disabledLayout.setVisibility(View.VISIBLE);
            // Re-order is offered when the equipment can still be bought, but never for a bargain
            // prepay order.
            boolean showReOrderButton = order.equip.can_buy;
            if (XyqBargainBusiness.Companion.isBargainPrepayOrder(order)
            ) {
                showReOrderButton = false;
            }
            // For status 2 or 6 with equipment status 4 or 5, delete is hidden. For example,
            // status 2, equipment status 4 and can_buy true: delete is GONE, then re-order makes
            // the disabled area visible again.
            if (order.order_status == 2 || order.order_status == 6) {
                if (order.equip.equip_status == 4 || order.equip.equip_status
                        == 5) {
                    deleteOrderButton.setVisibility(View.GONE);
                    if (reOrderButton.getVisibility() == View.GONE) {
                        disabledLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (disabledLayout.getVisibility() == View.GONE) {
                        disabledLayout.setVisibility(View.VISIBLE);
                    }
                    deleteOrderButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (disabledLayout.getVisibility() == View.GONE) {
                    disabledLayout.setVisibility(View.VISIBLE);
                }
                deleteOrderButton.setVisibility(View.VISIBLE);
            }
            // The disabled area is hidden only when both delete and re-order end up hidden. For
            // example, status 3 with can_buy false shows delete, hides re-order and keeps the area
            // visible.
            if (showReOrderButton) {
                if (disabledLayout.getVisibility() == View.GONE) {
                    disabledLayout.setVisibility(View.VISIBLE);
                }
                reOrderButton.setVisibility(View.VISIBLE);
            } else {
                reOrderButton.setVisibility(View.GONE);
                if (deleteOrderButton.getVisibility() == View.GONE) {
                    disabledLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a fresh recommendation holder over the guess-like container on each bind and binds it
     * to a one-order PayItem. It then sets the topic helper's source to "order_detail".
     */
    private void loadGuessLikeEquips() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22959)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22959);
            return;
        }
        ThunderUtil.canTrace(22959);

        PayRecommendHolder payRecommendHolder = new PayRecommendHolder(
                findViewById(R.id.layout_guess_like_equip_container), networkManager);

        ArrayList<Order> orders = new ArrayList<>();
        orders.add(order);
        PayItem payItem = PayItem.createSingle(orders, networkManager.getIdentifier());
        payRecommendHolder.bindPayItem(payItem);
        MarketTopicHelper.getInstance().setSource("order_detail");
    }

    /**
     * Shows the receiving role's name, "area-server" text and icon, and hides the account text.
     * The cross-server tip appears only for cross-buy orders whose storage_type is 1 or 2.
     */
    private void showRoleInfo(String infoText, String areaServerText, String iconUrl) {
        if (patchThunder != null) {
            Class[] types = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{infoText, areaServerText, iconUrl}, types, this,
                    patchThunder, false, 22951)) {
                ThunderUtil.dropVoid(new Object[]{infoText, areaServerText, iconUrl}, types, this,
                        patchThunder, false, 22951);
                return;
            }
        }
        ThunderUtil.canTrace(22951);
        this.equipNameText.setText(infoText);
        this.areaServerText.setText(areaServerText);
        ImageLoader.getInstance().displayWebp(this.roleIconImage, iconUrl);
        croRoleTipText.setVisibility(View.GONE);
        if (order.is_cross_buy_order && (order.equip.storage_type == 2 || order.equip.storage_type
                == 1)) {
            croRoleTipText.setVisibility(View.VISIBLE);
        }
        ursDescText.setVisibility(View.GONE);
        roleDescLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The role layout becomes INVISIBLE rather than GONE, so it keeps its space while the account
     * line shows instead.
     */
    private void showUrsAccount(String ursAccount) {
        if (patchThunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{ursAccount}, types, this, patchThunder, false, 22952)) {
                ThunderUtil.dropVoid(new Object[]{ursAccount}, types, this, patchThunder, false, 22952);
                return;
            }
        }
        ThunderUtil.canTrace(22952);
        ursDescText.setText(String.format("收货账号：%s", ursAccount));
        ursDescText.setVisibility(View.VISIBLE);
        roleDescLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless the showRefundProgress config is on. The icon is changed only when resId
     * is non-null. The detail link always opens the order's refund detail address.
     */
    private void showRefundStatus(String status, @Nullable @DrawableRes Integer resId) {
        if (patchThunder != null) {
            Class[] types = {String.class, Integer.class};
            if (ThunderUtil.canDrop(new Object[]{status, resId}, types, this, patchThunder, false, 22958)) {
                ThunderUtil.dropVoid(new Object[]{status, resId}, types, this, patchThunder, false,
                        22958);
                return;
            }
        }
        ThunderUtil.canTrace(22958);
        if (!getProductFactory().getConfig().showRefundProgress
                .isOn()) {
            return;
        }
        refundStatusLayout.setVisibility(View.VISIBLE);
        refundStatusText.setText(status);
        if (resId != null) {
            refundStatusIcon.setVisibility(View.VISIBLE);
            refundStatusIcon.setImageResource(resId);
        }
        refundDetailButton.setOnClickListener(this::onRefundDetailClicked);
    }

    /**
     * Picks what the receiver area shows. Without a current login role, it shows nothing. For a
     * fake role, the display name as an account. With receiver info, its account when is_urs is
     * set, else its role. Without receiver info, the display name for a storage-type-four order,
     * else the current login role.
     */
    private void bindRoleInfo(@Nullable JSONObject basicRoleInfo) {
        if (patchThunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{basicRoleInfo}, types, this, patchThunder, false,
                    22950)) {
                ThunderUtil.dropVoid(new Object[]{basicRoleInfo}, types, this, patchThunder,
                        false, 22950);
                return;
            }
        }
        ThunderUtil.canTrace(22950);
        LoginRole role = LoginInformation.getInstance().getCurrentRole();
        if (role == null) {
            return;
        }

        if (LoginInformation.getInstance().isFakeRole()) {
            String mVisitorNickName = LoginInformation.getInstance().getDisplayName();
            showUrsAccount(mVisitorNickName);
            return;
        }
        if (basicRoleInfo != null) {
            if (basicRoleInfo.optBoolean("is_urs")) {
                showUrsAccount(basicRoleInfo.optString("urs"));
            } else {
                // The area text joins area_name and server_name with a hyphen; for example, "East"
                // and "S1" become "East-S1".
                showRoleInfo(basicRoleInfo.optString("nickname"), String.format("%s-%s",
                        basicRoleInfo.optString("area_name"),
                        basicRoleInfo.optString(("server_name"))), basicRoleInfo.optString(("icon")));
            }
        } else {
            if (OrderReceiverHelper.isStorageTypeFour(order)) {
                // 收样子号，展示登录账号
                String mVisitorNickName = LoginInformation.getInstance().getDisplayName();
                showUrsAccount(mVisitorNickName);
            } else {
                showRoleInfo(role.role.nickname,
                        String.format("%s-%s", role.server.area_name, role.server.server_name),
                        role.role.icon_img);
            }
        }
    }

    /**
     * Handles the result of the confirm screen opened by previewOrder with request code 2. A
     * non-empty "order" extra replaces orderIdToEpay, and the reload then shows that new order on
     * this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (patchThunder != null) {
            Class[] types = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this,
                    patchThunder, false, 22969)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, types, this, patchThunder, false, 22969);
                return;
            }
        }
        ThunderUtil.canTrace(22969);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            String orderId = data.getStringExtra("order");
            if (!TextUtils.isEmpty(orderId)) {
                orderIdToEpay = orderId;
                loadOrderDetail();
            }
        }
    }

    /**
     * Counts the reloads started when the countdown ends; onCountEnd caps them at three.
     */
    private int retryCount = 0;

    /**
     * setContentView must come before initView, which looks up views from this layout. Without an
     * order key, it shows a toast and returns before initView. The helpers then stay null, which
     * onDestroy allows for.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, patchThunder, false,
                    22947)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this,
                        patchThunder, false, 22947);
                return;
            }
        }
        ThunderUtil.canTrace(22947);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_order_detail);
        setupToolbar();
        startPageTrace();

        orderIdToEpay = getIntent().getStringExtra("key_orderid_to_epay");
        scanAction = getIntent().getParcelableExtra("key_scan_action");
        if (TextUtils.isEmpty(orderIdToEpay)) {
            showToast("订单参数错误");
            return;
        }
        initView();
        initEvents();
        loadOrderDetail();
        // When the state countdown ends, the order may have changed on the server, so the detail
        // is reloaded.
        roleInfoHelper.titleView.setOnCountEndListener(new CountDownTextView.OnCountEndListener() {
            public static Thunder patchThunder;

            @Override
            public void onCountEnd() {
                if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 23151)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 23151);
                    return;
                }
                ThunderUtil.canTrace(23151);
                // The post-increment compares the old value. Values 0, 1 and 2 pass, so at most
                // three reloads run, each one second after a countdown end. The fourth end does
                // nothing.
                if (retryCount++ < 3) {
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        public static Thunder patchThunder;

                        @Override
                        public void run() {
                            if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 23929)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 23929);
                                return;
                            }
                            ThunderUtil.canTrace(23929);
                            loadOrderDetail();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Stops the state countdown. The null check covers the early return in onCreate, where
     * roleInfoHelper is never created.
     */
    @Override
    protected void onDestroy() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22970)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22970);
            return;
        }
        ThunderUtil.canTrace(22970);
        super.onDestroy();
        // 参数错误时 onCreate 提前返回，未初始化
        if (roleInfoHelper != null) {
            roleInfoHelper.titleView.stop();
        }
    }

    /**
     * The activity-level patchThunder checked by the guards in its methods and lambdas, but not by
     * those in its anonymous classes.
     */
    public static Thunder patchThunder;
}
