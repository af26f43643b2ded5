/*
 * Runs the buyer's bottom bar on an equip detail page: buy, coupon-buy, paying an unpaid order,
 * collect, bargain, the cart entry and the status text. setData is the entry point. It branches on
 * the lock state, the trade state and any unpaid order. refreshBuyState then turns the
 * BuyerControlState made by buildBuyerControlState into view visibility, text and click targets.
 * Taps lead to checkAndBuy, toggleCollect, the bargain pages or remind requests, whose HTTP
 * callbacks update mEquip or mEquipData and redraw through refresh or refreshBuyState. Countdown
 * runnables, retry counters and the chosen coupon live in fields shared by these calls, and
 * onDestroy removes the pending timers.
 */
package com.netease.cbg.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AddOrderActivity;
import com.netease.cbg.activities.BargainActivity;
import com.netease.cbg.activities.BargainActivityV2;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.databinding.ActivityEquipInfoLayoutBuyerBinding;
import com.netease.cbg.databinding.LayoutCommonTopTipsBinding;
import com.netease.cbg.dialog.EquipCollectTipsPopWindow;
import com.netease.cbg.dialog.EquipCollectTipsPopWindowV2;
import com.netease.cbg.dialog.PreAuthorizedPayTipsDialog;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.helper.AdvertiseDialogManager;
import com.netease.cbg.helper.BidDialogHelper;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.http.cbgapi.UserSettingApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.models.attributes.order.EquipDetailReportInfo;
import com.netease.cbg.module.account.SelectedInfo;
import com.netease.cbg.module.cart.ShoppingCartFragment;
import com.netease.cbg.module.onsale.QuoteBusiness;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.module.xyqbargain.helper.XyqBargainEquipDetailHelper;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.AddToCartHelper;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.FairShowUtil;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewSizeUtils;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.xyqcbg.dialog.NewGuideTipPopup;
import com.netease.xyqcbg.dialog.PureViewDialog;
import com.netease.xyqcbg.fragments.coupon.EquipTagCouponFragment;
import com.netease.xyqcbg.helper.CollectHelper;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.CartEntranceView;

import app.constants.ItemBinder;
import app.garralin.CollectDialogs;
import app.darkmode.DarkModeManager;
import dranera.MainThreadErrorCatcher;
import app.event.BaseLogEvent;
import app.ext.StringExtKt;
import message.bus.NotifyHelper;
import util.textview.TextViewKt;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import login.LoginCallback;
import login.LoginListener;

public class EquipInfoBuyerViewHelper extends BaseEquipInfoViewHelper {
    /**
     * Hook checked at the top of nearly every method. When it is non-null and ThunderUtil.canDrop
     * accepts the call's arguments, ThunderUtil.drop or dropVoid handles the call and the body is
     * skipped. Otherwise canTrace is called with the method's own numeric id and the body runs.
     * Each anonymous class declares its own sThunder and repeats the same pattern with its own
     * ids.
     */
    public static Thunder sThunder;
    /**
     * Mirrors the server's has_collect flag. initCollectButton loads it, and
     * CollectRequestCallback flips it after a successful add or delete. toggleCollect reads it to
     * choose between add_collect and del_collect, and createCollectClickListener reads it to
     * choose a dialog.
     */
    public boolean mIsCollected = false;
    public View mLockedTipsView;
    public CountDownTextView mBuyButton;
    public TextView mCouponButton;
    /**
     * Set to true only after a successful add and never reset in this class. A caller can read it
     * to learn that a collect happened while the page was open.
     */
    public boolean mCollectChanged = false;
    private TextView mCollectButton = null;
    private TextView mBargainButton;
    /**
     * Counts delayed refreshes triggered because the unpaid order reported no remaining seconds.
     * showUnpaidOrder allows one such refresh and resets the count to 0 once a positive remaining
     * time arrives.
     */
    private int mRetryCount = 0;
    /**
     * Tap handler chosen by buildBuyerControlState for the current status: the unsupported-bargain
     * dialog for third-party accounts, or the trade-protection dialog. onBargainClick and
     * onStatusClick run it before anything else, so a non-null value takes over bargain taps.
     */
    private View.OnClickListener mStatusClickListener = null;
    private ActivityEquipInfoLayoutBuyerBinding mBinding = null;
    private TextView mStatusDescView;
    private TextView mStatusSubDescView;
    private ImageView mStatusTipIcon;
    private View mStatusDescLayout;
    private TextView mBuyTipView;
    /**
     * Coupon delivered by the tag-coupon flow. startAddOrder passes it to AddOrderActivity as
     * key_coupon. This class never clears it, so it stays attached to later purchases from the
     * same helper.
     */
    private Coupon mSelectedCoupon;
    private CartEntranceView mCartEntranceView;
    /**
     * Shared handler for the buy, collect and pay buttons, dispatched by view id. Each branch
     * first calls GameSelectHelper.checkGame. When that returns false the click stops here, and
     * the callback handed to it can replay the same click later.
     */
    private View.OnClickListener mBuyClickListener = new View.OnClickListener() {
        public static Thunder sThunder;

        @Override
        public void onClick(View v) {
            Thunder thunder = sThunder;
            if (thunder != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15900)) {
                    ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15900);
                    return;
                }
            }
            ThunderUtil.canTrace(15900);
            // The replay callback calls performClick on the same view, so after a game is selected
            // the whole onClick runs again, including its checkGame call.
            GameSelectHelper.Callback action = () -> performClick(v);
            ClickEvent.recordClick(v);
            int id = v.getId();
            if (id == R.id.btn_buy) {
                if (!GameSelectHelper.checkGame(mActivity, mEquip.product, OPERATION.ADD_ORDER, action)) {
                    return;
                }
                EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_EQUIP.clone().withEquip(mEquip).setText(String.format("pay_equip_detail|%s", mEquip.getEidOrSn())));
                buyNow();
            } else if (id == R.id.btn_collect) {
                if (!GameSelectHelper.checkGame(mActivity, mEquip.product, mIsCollected ? OPERATION.CANCEL_COLLECT : OPERATION.ADD_COLLECT, action)) {
                    return;
                }
                toggleCollect();
            } else if (id == R.id.btn_pay) {
                if (!GameSelectHelper.checkGame(mActivity, mEquip.product, OPERATION.PAY, action)) {
                    return;
                }
                EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_EQUIP, "order_equip|" + mEquip.getEidOrSn());
                // With the unpaid-order-detail config on, the order detail is fetched first and
                // paid through the instalment path. Otherwise payOrder starts the legacy payment
                // straight from orderid_to_epay.
                if (mProductContext.getConfig().unpaidOrderDetailConfig.isEnabled()) {
                    loadOrderAndPay(mUnpaidOrder.optString("orderid_to_epay"));
                } else {
                    payOrder();
                }
            }
        }

        private static void performClick(View v) {
            Thunder thunder = sThunder;
            if (thunder != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, cs, null, thunder, true, 15901)) {
                    ThunderUtil.dropVoid(new Object[]{v}, cs, null, sThunder, true, 15901);
                    return;
                }
            }
            ThunderUtil.canTrace(15901);
            v.performClick();
        }
    };
    /**
     * Raw unpaid_user_order object from the last setData call, or null when there is none. A
     * non-null value sends setData to showUnpaidOrder unless the order carries a random_draw_no,
     * which isRandomDrawing treats as a draw entry.
     */
    private JSONObject mUnpaidOrder;
    private CountDownTextView mTimeLeftView;
    private TextView mPoundageView;
    private TextView mTotalMoneyView;
    private View mPayLayout;
    /**
     * Parsed from the intent extra key_ai_user_feedback_dialog_info in the constructor. When it is
     * non-empty, it is posted on the event bus after each successful collect.
     */
    private JSONObject mAiFeedbackInfo;
    /**
     * Single runnable reused by postCountdownUpdate for the fair-show countdown. It is kept in a
     * field so restarts and onDestroy can remove it from the main handler.
     */
    private Runnable mCountdownTask = null;
    /**
     * Receives fair-show retry attempts from updateCountdownText. With no listener set, the
     * countdown only shows 00:00 and no retry is scheduled.
     */
    private RetryListener mRetryListener = null;
    /**
     * Number of fair-show retries already scheduled, at most 2. While it is 0,
     * buildBuyerControlState may show a fixed end time instead of a live countdown. Once it is
     * above 0, every refreshBuyState logs a FAIR_SHOW_END event carrying this count.
     */
    private int mRetryTimes = 0;
    /**
     * When true, setData clicks the bargain button itself after building the bar, but only if
     * canBargain holds.
     */
    private boolean mAutoBargain;
    private String mFromShareId;
    /**
     * Set by refreshBuyState when the buy button becomes the fair-show preorder button. It is
     * cleared at the start of every refreshBuyState.
     */
    private boolean mFairShowPreorder;
    private CouponLoadListener mCouponLoadListener;
    private EquipCollectTipsPopWindowV2 mCollectTipsPopWindow;
    /**
     * Passed to checkLogin and switchAccount on the bargain paths. A successful login redraws the
     * whole page through refresh instead of continuing the bargain.
     */
    LoginCallback mLoginListener = new LoginListener() {
        public static Thunder sThunder;

        @Override
        public void onLoginSuccess() {
            Thunder thunder = sThunder;
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15886)) {
                ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15886);
                return;
            }
            ThunderUtil.canTrace(15886);
            EquipInfoBuyerViewHelper.this.refresh();
        }
    };
    private final Button mPayButton;
    private final Button mAddToCartButton;
    private final TextView mNotSellingView;
    private View mBuyBtnArea;

    /**
     * The constructor only looks up views and binds listeners. Equip data arrives later through
     * setData, so any method that reads mEquip or mEquipData needs setData to have run first.
     */
    public EquipInfoBuyerViewHelper(CbgBaseActivity context, View view) {
        super(context, view);
        mBinding = ActivityEquipInfoLayoutBuyerBinding.bind(findViewById(R.id.layout_buyer));
        mTimeLeftView = findViewById(R.id.count_time_left);
        mPoundageView = findViewById(R.id.txt_buyer_poundage);
        mTotalMoneyView = findViewById(R.id.txt_total_money);
        mPayLayout = findViewById(R.id.layout_pay);
        mBuyButton = findViewById(R.id.btn_buy);
        mPayButton = findViewById(R.id.btn_pay);
        mAddToCartButton = findViewById(R.id.btn_add_to_cart);
        mNotSellingView = findViewById(R.id.tv_not_selling_status);
        mBuyBtnArea = findViewById(R.id.buy_btn_area);
        mStatusDescView = findViewById(R.id.tv_equip_status_desc_bottom);
        mStatusSubDescView = findViewById(R.id.tv_equip_status_sub_desc_bottom);
        mStatusTipIcon = findViewById(R.id.iv_equip_status_tip);
        mStatusDescLayout = findViewById(R.id.layout_equip_status_desc_bottom);
        // The tag lets click logging attribute taps on the status area to STATUS_DESC_BOTTOM.
        mStatusDescLayout.setTag(R.id.tree_click_event_log_action, ClickEvent.STATUS_DESC_BOTTOM);
        mBuyTipView = findViewById(R.id.tv_buy_tip);
        mCouponButton = findViewById(R.id.btn_get_coupon_buy);
        mLockedTipsView = findViewById(R.id.equip_status_locked_tips);
        // A malformed feedback extra is reported and leaves mAiFeedbackInfo null, which turns off
        // the post-collect feedback event.
        try {
            if (context.getIntent().getStringExtra("key_ai_user_feedback_dialog_info") != null) {
                mAiFeedbackInfo = new JSONObject(context.getIntent().getStringExtra("key_ai_user_feedback_dialog_info"));
            }
        } catch (JSONException e) {
            MainThreadErrorCatcher.report(e);
        }
        // Listeners are bound once here. mCollectButton itself is only assigned later by
        // initCollectButton, but its view already receives mBuyClickListener through findViewById.
        bindClickListeners();
        registerReceiveCallbacks(context);
    }

    /**
     * Asks the server to notify the seller (act=remind_onsale) for an equip that is not on sale.
     * This is the status-area action when buildBuyerControlState marks the remind state as
     * actionable.
     */
    private void remindOnsale(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15254)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15254);
                return;
            }
        }
        ThunderUtil.canTrace(15254);
        EventTracker.getInstance().track(ClickEvent.REMIND_ONSALE.clone().putString("page_id", "商品详情").putString("game_ordersn", mEquip.game_ordersn));
        Map<String, String> params = new HashMap<>();
        params.put("serverid", "" + mEquip.serverid);
        params.put("game_ordersn", mEquip.game_ordersn);
        mProductContext.getHttp().post("app-api/user_trade.py?act=remind_onsale", params, new BaseHttpCallback(mContext, true) {
            public static Thunder sThunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 15879)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, sThunder, false, 15879);
                        return;
                    }
                }
                ThunderUtil.canTrace(15879);
                ToastUtils.show(mContext, "卖家已收到您的提醒，重新上架后会通知您");
                // The local flag is set before refreshBuyState, so the redraw shows the
                // already-reminded text with canBuy false and a grey, inert status area. The bus
                // event lets other screens update the same Equip.
                mEquip.has_remind_onsale = true;
                EquipInfoBuyerViewHelper.this.refreshBuyState();
                BikeHelper.instance.sendEvent("KEY_EQUIP_REMAIND_ONSALE_CHANGED", mEquip);
            }
        });
    }

    private void openShoppingCart(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15260)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15260);
                return;
            }
        }
        ThunderUtil.canTrace(15260);
        Bundle bundle = new Bundle();
        // KEY_IS_NEED_RETURN is set to true for ShoppingCartFragment, and the traffic info for
        // f_shopcart is passed before the container opens.
        bundle.putBoolean("KEY_IS_NEED_RETURN", true);
        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(mContext, "f_shopcart");
        ContainerActivity.showFragment(mContext, ShoppingCartFragment.class, bundle);
    }

    /**
     * Used as the completion callback for AddToCartHelper and redraws the page. It returns null in
     * place of a Unit instance.
     */
    private Unit refreshAfterLogin() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15259)) {
            return (Unit) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15259);
        }
        ThunderUtil.canTrace(15259);
        refresh();
        return null;
    }

    private void onAddToCartClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15258)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15258);
                return;
            }
        }
        ThunderUtil.canTrace(15258);
        // Adding to the cart requires a login. When checkLogin returns false, the add is dropped,
        // and a later successful login only refreshes the page, so the user must tap again.
        if (!checkLogin(new LoginListener() {
            public static Thunder sThunder;

            @Override
            public void onLoginSuccess() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15128)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15128);
                    return;
                }
                ThunderUtil.canTrace(15128);
                EquipInfoBuyerViewHelper.this.refresh();
            }
        })) {
            return;
        }
        AddToCartHelper.INSTANCE.addToCart(mContext, mProductContext, mEquip, null, false,
                this::refreshAfterLogin
                );
    }

    /**
     * Builds the two-line text of the random-draw button. For example, primaryText 参与抽签 with h=0,
     * m=5, s=3 gives the first line plus 剩余时间 05:03, and h=1 gives 01:05:03. The size span covers
     * only the first primaryText.length() characters, so only the first line is enlarged.
     */
    private static CharSequence formatCountdown(String primaryText, int h, int m, int s) {
        if (sThunder != null) {
            Class[] cs = {String.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{primaryText, h, m, s}, cs, null, sThunder, true, 15257)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{primaryText, h, m, s}, cs, null, sThunder, true, 15257);
            }
        }
        ThunderUtil.canTrace(15257);
        String formatStr = h > 0 ? String.format("%s\n剩余时间 %02d:%02d:%02d", primaryText, h, m, s) : String.format("%s\n剩余时间 %02d:%02d", primaryText, m, s);
        return StringExtKt.sizeSpan(formatStr, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, primaryText.length());
    }

    private void onPrepayClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15263)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15263);
                return;
            }
        }
        ThunderUtil.canTrace(15263);
        EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_EQUIP, "order_equip|" + mEquip.getEidOrSn());
        // Pays the bargain prepay order through the same detail-fetch path as an unpaid order,
        // using the id from bargain_prepay_info.
        loadOrderAndPay(mEquip.bargain_prepay_info.getOrderidToEpay());
    }

    private void showCouponDialog(JSONObject data, View anchorView) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{data, anchorView}, cs, this, thunder, false, 15249)) {
                ThunderUtil.dropVoid(new Object[]{data, anchorView}, cs, this, sThunder, false, 15249);
                return;
            }
        }
        ThunderUtil.canTrace(15249);
        // The tracking label joins tag_coupon_title and title with a dash. Missing keys become
        // empty strings through optString.
        EventTracker.getInstance().trackEventWithTag(anchorView, ClickEvent.COUPON_TAG, data.optString("tag_coupon_title") + "-" + data.optString("title"));
        EquipTagCouponFragment.TagCouponLauncher.fetchTagCoupon(mActivity, mEquip, new EquipTagCouponFragment.TagCouponListener() {
            public static Thunder sThunder;

            @Override
            public void onError() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15504)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15504);
                    return;
                }
                ThunderUtil.canTrace(15504);
                if (mCouponLoadListener != null) {
                    // true tells the listener the coupon load failed. onClose does nothing, so
                    // closing the coupon sheet leaves the listener uninformed.
                    mCouponLoadListener.onCouponLoadState(true);
                }
            }

            @Override
            public void onCouponReceived(@NonNull Coupon coupon) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {Coupon.class};
                    if (ThunderUtil.canDrop(new Object[]{coupon}, cs, this, thunder, false, 15505)) {
                        ThunderUtil.dropVoid(new Object[]{coupon}, cs, this, sThunder, false, 15505);
                        return;
                    }
                }
                ThunderUtil.canTrace(15505);
                // The coupon is stored before buyNow, so the purchase chain reaching startAddOrder
                // attaches it as key_coupon. The listener then gets false to report success.
                EquipInfoBuyerViewHelper.this.setCoupon(coupon);
                buyNow();
                if (mCouponLoadListener != null) {
                    mCouponLoadListener.onCouponLoadState(false);
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void showPreAuthorizedTips(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15261)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15261);
                return;
            }
        }
        ThunderUtil.canTrace(15261);
        PreAuthorizedPayTipsDialog dialog = new PreAuthorizedPayTipsDialog();
        dialog.show(mActivity.getSupportFragmentManager(), null);
    }

    /**
     * Static, so CollectRequestCallback can call it with any Activity. ItemBinder.bindClick casts
     * acty to CbgBaseActivity, so callers must pass that subtype.
     */
    public static void showBindMobileTips(final Activity acty, String tips) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{acty, tips}, cs, null, thunder, true, 15229)) {
                ThunderUtil.dropVoid(new Object[]{acty, tips}, cs, null, sThunder, true, 15229);
                return;
            }
        }
        ThunderUtil.canTrace(15229);
        final PureViewDialog dialog = new PureViewDialog(acty);
        View contentView = LayoutInflater.from(acty).inflate(R.layout.dialog_channel_bind_mobile_tip_view, null);
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View v) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15132)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15132);
                        return;
                    }
                }
                ThunderUtil.canTrace(15132);
                dialog.dismiss();
            }
        });
        TextView btnBind = contentView.findViewById(R.id.tv_bind_mobile);
        // The bind button is bound through ItemBinder instead of a plain listener. Its handler
        // starts the bind check but does not dismiss the dialog; only the close view does.
        ItemBinder.bindClick(btnBind, (CbgBaseActivity) acty,
                v -> startBindMobile(acty, v)
                );

        ((TextView) contentView.findViewById(R.id.bind_mobile_tips)).setText(tips);
        dialog.setCustomView(contentView);
        dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnim);
        dialog.show();
    }

    /**
     * Tracks the click and asks MobileBindManager to check the bind status. It returns null in
     * place of a Unit instance.
     */
    private static Unit startBindMobile(Activity acty, View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Activity.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{acty, v}, cs, null, thunder, true, 15231)) {
                return (Unit) ThunderUtil.drop(new Object[]{acty, v}, cs, null, sThunder, true, 15231);
            }
        }
        ThunderUtil.canTrace(15231);
        EventTracker.getInstance().track(ClickEvent.BIND_MOBILE);
        MobileBindManager mbm = new MobileBindManager(acty);
        mbm.checkBindStatus();
        return null;
    }

    /**
     * True only when the equip is selling, the raw data has a pass_fair_show key and
     * pass_fair_show is 0. For product "my" that is enough; other products are unblocked by
     * allow_fair_show_buy. Example: a non-"my" selling equip with pass_fair_show 0 and
     * allow_fair_show_buy true returns false.
     */
    private boolean isFairShowBuyBlocked() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15213)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15213);
        }
        ThunderUtil.canTrace(15213);
        if ("my".equals(mProductContext.getIdentifier())) {
            if (mEquip.isSellingStatus() && mEquipData.has("pass_fair_show")) {
                if (mEquip.pass_fair_show == 0)
                    return true;
            }
        } else if (mEquip.isSellingStatus() && mEquipData.has("pass_fair_show")) {
            if (mEquip.pass_fair_show == 0 && !mEquipData.optBoolean("allow_fair_show_buy"))
                return true;
        }
        return false;
    }

    /**
     * Text and selection come from the view's current selected flag, which is then flipped. A
     * selected row becomes 收藏 and unselected; an unselected row becomes 已收藏 and selected.
     */
    private static void updateCollectText(TextView textView, Boolean isCollect) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {TextView.class, Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{textView, isCollect}, cs, null, thunder, true, 15236)) {
                ThunderUtil.dropVoid(new Object[]{textView, isCollect}, cs, null, sThunder, true, 15236);
                return;
            }
        }
        ThunderUtil.canTrace(15236);
        if (textView.isSelected()) {
            textView.setText("收藏");
        } else {
            textView.setText("已收藏");
        }
        textView.setSelected(!textView.isSelected());
    }

    /**
     * Handles collect taps on rows of the recommendation popup. The toggle direction comes from
     * the row's selected state, and the row flips when CollectHelper calls back.
     */
    private Unit onCollectEquipClick(TextView textView, Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {TextView.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{textView, equip}, cs, this, thunder, false, 15235)) {
                return (Unit) ThunderUtil.drop(new Object[]{textView, equip}, cs, this, sThunder, false, 15235);
            }
        }
        ThunderUtil.canTrace(15235);
        CollectHelper collectHelper = new CollectHelper(mActivity, equip, isCollect -> {
            updateCollectText(textView, isCollect);
        });
        collectHelper.toggleCollect(textView.isSelected());
        return null;
    }

    /**
     * actionType is passed as the offset to loadCollectTips, so the popup's switch reloads
     * recommendations at that offset with the same WeChat-guide flag.
     */
    private Unit onCollectSwitchChanged(boolean isWaiting, View anchorView, Integer actionType) {
        if (sThunder != null) {
            Class[] cs = {boolean.class, View.class, Integer.class};
            if (ThunderUtil.canDrop(new Object[]{isWaiting, anchorView, actionType}, cs, this, sThunder, false, 15234)) {
                return (Unit) ThunderUtil.drop(new Object[]{isWaiting, anchorView, actionType}, cs, this, sThunder, false, 15234);
            }
        }
        ThunderUtil.canTrace(15234);
        loadCollectTips(actionType, isWaiting);
        return null;
    }

    /**
     * Positive action of the remind dialog when WeChat is unbound but notifications are on. It
     * opens the configured reminder page only if the config enables it; otherwise the tap does
     * nothing more.
     */
    private void onBindWechatClick(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15243)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15243);
                return;
            }
        }
        ThunderUtil.canTrace(15243);
        if (mProductContext.getConfig().isWechatRemindEnabled()) {
            String url = mProductContext.getConfig().wechatReminderUrl.getValue();
            WebNavigator.INSTANCE.openUrl(mContext, url, "微信提醒服务");
        }
    }

    /**
     * Gate for the new bargain page. checkBargainAllowed returns true after it has shown a
     * blocking dialog, so true ends the attempt here. A login is required next; mLoginListener
     * only refreshes after login.
     */
    private void tryBargain() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15215)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15215);
            return;
        }
        ThunderUtil.canTrace(15215);
        if (checkBargainAllowed()) {
            return;
        }
        if (!checkLogin(mLoginListener)) {
            return;
        }
        if (mEquip.bargain_info != null) {
            // Mobile games apply the error and daily-count checks only when
            // avail_share_addon_times is 0 or less. A stored error also blocks when
            // last_accept_price is positive. Example: 2 share add-ons left with a daily count of 0
            // still passes.
            if(GameListConfig.getInstance().isMobileGame(mProductContext.getIdentifier())){
                if (mEquip.bargain_info.avail_share_addon_times <= 0) {
                    if (!TextUtils.isEmpty(mEquip.bargain_info.error)) {
                        DialogHelper.showMessageWithTitle(mContext, mEquip.bargain_info.error, "我知道了");
                        return;
                    } else if (mEquip.bargain_info.today_remain_bargain_count <= 0) {
                        DialogHelper.showMessageWithTitle(mContext, "抱歉，您今天总还价次数已达上限，请明天再来", "我知道了");
                        return;
                    }
                }
                if (mEquip.bargain_info.last_accept_price > 0 && !TextUtils.isEmpty(mEquip.bargain_info.error)) {
                    DialogHelper.showMessageWithTitle(mContext, mEquip.bargain_info.error, "我知道了");
                    return;
                }
            }else{
                // Other games block on any non-empty error, then on a remaining daily count of 0
                // or less.
                if (!TextUtils.isEmpty(mEquip.bargain_info.error)) {
                    DialogHelper.showMessageWithTitle(mContext, mEquip.bargain_info.error, "我知道了");
                    return;
                } else if (mEquip.bargain_info.today_remain_bargain_count <= 0) {
                    DialogHelper.showMessageWithTitle(mContext, "抱歉，您今天总还价次数已达上限，请明天再来", "我知道了");
                    return;
                }
            }
        }
        Intent intent = new Intent(mContext, BargainActivityV2.class);
        intent.putExtra("key_equip", (Parcelable) mEquip);
        intent.putExtra("key_scan_action", mScanAction);
        intent.putExtra("key_loc", "equip_detail");
        intent.putExtra("key_from_share_id", mFromShareId);
        // The result returns to the hosting activity with request code 23. The Equip travels as a
        // Parcelable with the scan action, a fixed location tag and the share id.
        mActivity.startActivityForResult(intent, 23);
    }

    /**
     * Positive action of the remind dialog when WeChat is bound but notifications are off. It
     * opens the system notification settings through NotifyHelper.
     */
    private void onSwitchAccountClick(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15242)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15242);
                return;
            }
        }
        ThunderUtil.canTrace(15242);
        NotifyHelper.openNotificationSettings(mContext);
    }

    /**
     * Sets only how the bargain button looks; the click listener from initBargainButton stays in
     * place either way. The button starts dimmed at 0.3, and every early return keeps whatever
     * alpha was last set.
     */
    private void updateBargainButtonAlpha(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15212)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15212);
                return;
            }
        }
        ThunderUtil.canTrace(15212);
        v.setAlpha(0.3f);

        if (isFairShowBuyBlocked()) return;

        if (isRandomDrawing() || mEquip.is_random_draw_period) return;

        if (isOnsaleProtectionPeriod()) return;

        if (mEquip.bargain_info != null) {
            // A positive last_accept_price raises alpha to full before the checks below, so their
            // early returns leave the button at full alpha instead of dim.
            if (mEquip.bargain_info.last_accept_price > 0) {
                v.setAlpha(1f);
            }
            // This mirrors the blocking rules of tryBargain, using hasBargainCount in place of the
            // daily-count comparison.
            if(GameListConfig.getInstance().isMobileGame(mProductContext.getIdentifier())){
                if (mEquip.bargain_info.avail_share_addon_times <= 0) {
                    if (!TextUtils.isEmpty(mEquip.bargain_info.error)) {
                        return;
                    } else if (!mEquip.bargain_info.hasBargainCount()) {
                        return;
                    }
                }
                if (mEquip.bargain_info.last_accept_price > 0 && !TextUtils.isEmpty(mEquip.bargain_info.error)) {
                    return;
                }
            }else{
                if (!TextUtils.isEmpty(mEquip.bargain_info.error)) {
                    return;
                } else if (!mEquip.bargain_info.hasBargainCount()) {
                    return;
                }
            }
        }
        // Reached only when none of the rules above returned, so bargaining looks available.
        v.setAlpha(1f);
    }

    private void onPushSettingClick(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15241)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15241);
                return;
            }
        }
        ThunderUtil.canTrace(15241);
        NotifyHelper.openNotificationSettings(mContext);
    }

    /**
     * The argument is the buy button's visible-and-enabled state computed in setData. The result
     * is false for xyq-bargain-supported equips, when the cart config is off, when buying is
     * unavailable, or during a random draw or after joining one.
     */
    private Boolean shouldShowCart(boolean isWaiting) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isWaiting}, cs, this, sThunder, false, 15190)) {
                return (Boolean) ThunderUtil.drop(new Object[]{isWaiting}, cs, this, sThunder, false, 15190);
            }
        }
        ThunderUtil.canTrace(15190);
        if (mProductContext.getGameConfig().isXyqBargainEnabled() && XyqBargainBusiness.Companion.isBargainSupported(mEquip)) {
            return false;
        }
        if (!mProductContext.getConfig().supportShoppingCart.isEnabled()) {
            return false;
        } else if (!isWaiting) {
            return false;
        } else if (mEquip.is_random_draw_period || hasJoinedRandomDraw()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Negative action of the remind dialog when WeChat is unbound and notifications are off. It
     * opens the configured reminder page only if the config enables it.
     */
    private void onBindWechatPushClick(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15240)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15240);
                return;
            }
        }
        ThunderUtil.canTrace(15240);
        if (mProductContext.getConfig().isWechatRemindEnabled()) {
            String url = mProductContext.getConfig().wechatReminderUrl.getValue();
            WebNavigator.INSTANCE.openUrl(mContext, url, "微信提醒服务");
        }
    }

    /** The equip on sale takes bargains (its accept_bargain, or the product's bargain rules). */
    private boolean canBargain() {
        // Returns false while mEquip is null, such as before setData, so initBargainButton hides
        // the bargain layout.
        return mEquip != null && mEquip.isSellingStatus() && mEquip.isEquipListAcceptBargain();
    }

    /**
     * Returns true when bargaining is blocked, after showing the reason. The fair-show block is
     * checked first, then a random draw flagged by either the unpaid order or the equip. false
     * lets the caller continue.
     */
    private boolean checkBargainAllowed() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15214)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15214);
        }
        ThunderUtil.canTrace(15214);
        if (isFairShowBuyBlocked()) {
            DialogHelper.showMessageWithTitle(mContext, "抱歉，商品处于公示期，暂不支持还价，请晚点再来", "我知道了");
            return true;
        }

        if (isRandomDrawing() || mEquip.is_random_draw_period) {
            DialogHelper.builder(mContext).setGravity(android.view.Gravity.CENTER_HORIZONTAL)
                    .setMessage("商品处于抽签期，暂不可还价。")
                    .setPositiveButton("我知道了", null)
                    .create().show();
            return true;
        }

        return false;
    }

    /**
     * Runs from the dialog's OnShowListener, once the CustomDialog views exist.
     * showRemindSuccessDialog passes its isBind as isWaitingMode. The window background becomes
     * transparent and the title gets a check icon.
     */
    private void styleRemindDialog(Dialog dialog, boolean isWaitingMode, boolean hasSystemNotification, DialogInterface dialog1) {
        if (sThunder != null) {
            Class[] cs = {Dialog.class, boolean.class, boolean.class, DialogInterface.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, isWaitingMode, hasSystemNotification, dialog1}, cs, this, sThunder, false, 15239)) {
                ThunderUtil.dropVoid(new Object[]{dialog, isWaitingMode, hasSystemNotification, dialog1}, cs, this, sThunder, false, 15239);
                return;
            }
        }
        ThunderUtil.canTrace(15239);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        if (dialog instanceof CustomDialog) {
            CustomDialog customDialog = (CustomDialog) dialog;
            Drawable drawable = DarkModeManager.instance.getDrawable(
                    mContext, R.drawable.icon_green_background_with_white_yes);
            customDialog.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null);
            customDialog.titleView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M));
            customDialog.titleView.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.textColor));
            customDialog.messageView.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.textColor2));
            // When the cancel button is GONE, the only button left, confirm, takes the main text
            // colour; otherwise cancel does.
            if (customDialog.btnCancel.getVisibility() == View.GONE) {
                customDialog.btnConfirm.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.textColor));
            } else {
                customDialog.btnCancel.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.textColor));
            }
            // Both flags false means WeChat is unbound and notifications are off. Cancel, the 绑定微信
            // button in that case, is coloured red.
            if (!isWaitingMode && !hasSystemNotification) {
                customDialog.btnCancel.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.base_btn_custom_red_dialog));
            }
        }
    }

    /**
     * Reads the shopping-cart config. updateCartView uses it to show or hide the whole cart
     * layout.
     */
    private Boolean isCartFeatureEnabled() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15191)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15191);
        }
        ThunderUtil.canTrace(15191);
        return mProductContext.getConfig().supportShoppingCart.isEnabled();
    }

    /**
     * Switches account from the third-party purchase dialog. The listener built in checkAndBuy
     * refreshes the page after the switch instead of resuming the purchase.
     */
    private void onSwitchAccountConfirm(LoginListener loginListener, DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {LoginListener.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{loginListener, dialog, which}, cs, this, sThunder, false, 15233)) {
                ThunderUtil.dropVoid(new Object[]{loginListener, dialog, which}, cs, this, sThunder, false, 15233);
                return;
            }
        }
        ThunderUtil.canTrace(15233);
        mController.switchAccount(loginListener);
    }

    /**
     * Sends an add or delete collect request chosen by mIsCollected. checkLogin is given no
     * listener, so nothing is resumed after a login and the user taps again.
     */
    private void toggleCollect() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15222)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15222);
            return;
        }
        ThunderUtil.canTrace(15222);
        if (!checkLogin(null)) {
            return;
        }

        String action = mIsCollected ? "del" : "add";
        Map<String, String> params = new HashMap<>();
        if (action.equals("add")) {
            params.put("act", "add_collect");
            // from_shareid is sent only on add. refer is sent only when a scan action exists. type
            // is always "3".
            if (!TextUtils.isEmpty(mFromShareId)) {
                params.put("from_shareid", mFromShareId);
            }
        } else if (action.equals("del")) {
            params.put("act", "del_collect");
        } else {
            return;
        }
        if (mScanAction != null) {
            params.put("refer", mScanAction.getViewLoc());
        }
        params.put("serverid", "" + mServerId);
        params.put("game_ordersn", mEquipData.optString("game_ordersn"));
        params.put("type", "3");

        // mContext is cast to Activity for the callback. The callback's progress dialog is not
        // cancelable and wraps the request.
        BaseHttpCallback callback = new CollectRequestCallback((Activity) mContext, action);
        callback.setDialog("处理中，请稍候...", false);
        mProductContext.getHttp().post("user_info.py", params, callback);
    }

    /**
     * Receives the offer price chosen in the random-draw bid dialog and starts the order with it.
     */
    private void selectRoleInfo(SelectedInfo info, long offerPrice) {
        if (sThunder != null) {
            Class[] cs = {SelectedInfo.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{info, offerPrice}, cs, this, sThunder, false, 15232)) {
                ThunderUtil.dropVoid(new Object[]{info, offerPrice}, cs, this, sThunder, false, 15232);
                return;
            }
        }
        ThunderUtil.canTrace(15232);
        startAddOrder(info, offerPrice);
    }

    /**
     * Fetches the order by orderid_to_epay from user_info.py (act=get_order_detail) behind a
     * loading dialog. A missing or malformed "order" object ends in a toast instead of payment.
     */
    private void loadOrderAndPay(final String orderId) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{orderId}, cs, this, thunder, false, 15186)) {
                ThunderUtil.dropVoid(new Object[]{orderId}, cs, this, sThunder, false, 15186);
                return;
            }
        }
        ThunderUtil.canTrace(15186);
        Map<String, String> params = new HashMap<>();
        params.put("act", "get_order_detail");
        params.put("serverid", "" + mEquip.serverid);
        params.put("orderid_to_epay", orderId);
        BaseHttpCallback callback = new BaseHttpCallback(mActivity, "数据加载中") {
            public static Thunder sThunder;

            @Override
            public void onSuccess(JSONObject result) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 15874)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, sThunder, false, 15874);
                        return;
                    }
                }
                ThunderUtil.canTrace(15874);
                try {
                    Order order = Order.parse(result.getJSONObject("order"));
                    // Order.parse builds the order from the JSON, and
                    // EpayPayHelper.forwardInstalment continues the payment in the activity.
                    EpayPayHelper.forwardInstalment(mActivity, order, mProductContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "获取订单信息错误");
                }
            }
        };
        mProductContext.getHttp().post("user_info.py", params, callback);
    }

    /**
     * Passes the retry count current at the moment it fires, which is 1 or 2 as set by
     * updateCountdownText.
     */
    private void onRetryTick() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15245)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15245);
            return;
        }
        ThunderUtil.canTrace(15245);
        mRetryListener.onRetry(mRetryTimes);
    }

    /**
     * Writes the fair-show countdown into textView. While time remains and no retry has started,
     * it reposts itself every second. When time runs out, it schedules up to two retries and shows
     * 00:00.
     */
    private void updateCountdownText(TextView textView) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{textView}, cs, this, thunder, false, 15244)) {
                ThunderUtil.dropVoid(new Object[]{textView}, cs, this, sThunder, false, 15244);
                return;
            }
        }
        ThunderUtil.canTrace(15244);
        // Seconds are turned into milliseconds and back before formatting. For example, 90 s left
        // gives 90000 ms, formatCountdown(90), and the text "<formatted> 后可购买".
        long millSecLeft = FairShowUtil.getFairShowLeftSeconds(mEquip) * 1000;
        CharSequence time = FairShowUtil.formatCountdown(millSecLeft / 1000);
        boolean shouldTick = millSecLeft > 0;

        if (shouldTick && mRetryTimes == 0) {
            // Restart is false, so the existing mCountdownTask is reposted after 1000 ms; this is
            // how one runnable keeps chaining ticks.
            postCountdownUpdate(false, textView, true);
        } else {
            // After the increment mRetryTimes is 1 or 2, so the first retry waits 2000 ms and the
            // second 5000 ms. Once it reaches 2, nothing more is scheduled and the view stays at
            // 00:00.
            if (mRetryListener != null && mRetryTimes < 2) {
                mRetryTimes++;
                int delay = mRetryTimes == 1 ? 2000 : (mRetryTimes == 2 ? 5000 : 0);
                ThreadUtils.getMainHandler().postDelayed(this::onRetryTick, delay);
            }
            time = "00:00";
        }
        textView.setText(String.format("%s 后可购买", time));
    }

    /**
     * Sums element 1 of each inner array in buyer_fee_list. For example, [["x",100],["y",250]]
     * gives 350. An entry that is not an array, or has no int at index 1, is skipped after
     * printing its stack trace. No unpaid order or no list gives 0.
     */
    private int calcBuyerFeeTotal() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15197)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15197);
        }
        ThunderUtil.canTrace(15197);
        int total = 0;
        if (mUnpaidOrder != null) {
            JSONArray buyerFeeList = mUnpaidOrder.optJSONArray("buyer_fee_list");
            if (buyerFeeList != null) {
                for (int i = 0; i < buyerFeeList.length(); i++) {
                    try {
                        total += buyerFeeList.getJSONArray(i).getInt(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return total;
    }

    private void payOrder() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15185)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15185);
            return;
        }
        ThunderUtil.canTrace(15185);
        // Legacy payment path, passing orderid_to_epay, a fixed code argument, the equip's
        // storage_type and the product identifier.
        EpayPayHelper.startLegacyPay((Activity) mContext,
                mUnpaidOrder.optString("orderid_to_epay"),
                6, mEquip.storage_type, mProductContext.getIdentifier());
    }

    /**
     * Chosen when called: a collected equip gets the plain trade-protection notice, an uncollected
     * one gets the dialog offering to collect. A listener stored earlier does not follow later
     * collect changes on its own.
     */
    private View.OnClickListener createCollectClickListener() {
        return mIsCollected ? this::onCollectNowClick : this::showTradeProtectDialog;
    }

    /**
     * Computes the status text, sub text, buy flag and tap handler for the current equip without
     * touching views, except for starting the fair-show countdown. The first matching case wins:
     * third-party account, instalment state, random-draw period, not on sale, then on sale.
     */
    private BuyerControlState buildBuyerControlState() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15202)) {
            return (BuyerControlState) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15202);
        }
        ThunderUtil.canTrace(15202);
        int status = mEquip.status;
        String statusDesc = mEquip.status_desc;
        String statusSubDesc = "";
        int passFairShow = mEquip.pass_fair_show;
        boolean allowFairShowBuy = mEquipData.optBoolean("allow_fair_show_buy");
        boolean showBuyTip = false;
        String remindHint = null;
        // only the "催上架" state keeps the status area clickable for reminding the seller
        boolean canBuy = false;
        String ownRoleHint = "";
        View.OnClickListener clickListener = null;

        // Third-party accounts keep the buy button and get the unsupported-bargain dialog as the
        // status handler, which onBargainClick then runs instead of bargaining.
        if (LoginInformation.getInstance().isThirdPartyAccount()) {
            showBuyTip = true;
            clickListener = createOnsaleClickListener();
        } else if (mEquipData.optInt("instalment_status") == 1) {
            statusDesc = AttrsParser.getPayDescription(mEquipData);
        } else if (isRandomDrawPeriod()) {
            showBuyTip = true;
        } else if (status != 2 && (status != 3 || !mEquipData.optBoolean("allow_multi_order"))) {
            if (mEquip.isSupportRemindOnsale(mProductContext.getProductConfig()) && LoginInformation.getInstance().isLoggedIn()) {
                if (mEquip.has_remind_onsale) {
                    statusDesc = "已提醒卖家上架";
                    remindHint = "该商品未上架";
                } else {
                    statusDesc = "催上架";
                    remindHint = "该商品未上架，快来提醒他重新上架吧";
                    canBuy = true;
                }
            }
        } else {
            String fairShowSubDesc;
            boolean fairShowBuy;
            // With pass_fair_show 1 the equip can be bought. With 0 it can be bought only with
            // allow_fair_show_buy. Any other value, or a missing key, blocks buying and leaves
            // status_desc as the text.
            if (mEquipData.has("pass_fair_show")) {
                if (passFairShow == 0) {
                    if (!allowFairShowBuy) {
                        // A single space is non-empty for TextUtils.isEmpty, so refreshBuyState
                        // keeps the sub-text view visible as a placeholder the countdown writes
                        // into.
                        fairShowSubDesc = " ";
                        fairShowBuy = false;
                        // Mobile games outside a game channel show either a fixed end time with a
                        // reminder hint or, once a countdown is possible or a retry has begun, a
                        // live countdown. The countdown task runs only after this pass ends, so it
                        // overwrites the placeholder text.
                        if (GameListConfig.getInstance().isMobileGame(mProductContext.getIdentifier()) && !ChannelConfig.getInstance().isGameChannel()) {
                            if (!FairShowUtil.canShowFairShowCountdown(mEquip, mProductContext) && mRetryTimes == 0) {
                                statusDesc = AttrsParser.formatDateMinute(mEquipData.optString("fair_show_end_time")) + "后可购买";
                                if (mEquip.open_fair_show_end_notice) {
                                    fairShowSubDesc = "已设置提醒";
                                } else if (!FairShowUtil.isFairShowLater(mEquip)) {
                                    fairShowSubDesc = "";
                                } else {
                                    fairShowSubDesc = "提醒我";
                                }
                            } else {
                                postCountdownUpdate(true, mStatusSubDescView, false);
                                statusDesc = "公示期中";
                            }
                        } else {
                            // Other games keep 公示期中 as the main text and put the fixed end time,
                            // or the live countdown, into the sub text.
                            if (!FairShowUtil.canShowFairShowCountdown(mEquip, mProductContext) && mRetryTimes == 0) {
                                fairShowSubDesc = AttrsParser.formatDateMinute(mEquipData.optString("fair_show_end_time")) + "后可购买";
                            } else {
                                postCountdownUpdate(true, mStatusSubDescView, false);
                            }
                            statusDesc = "公示期中";
                        }
                    } else {
                        fairShowBuy = true;
                        fairShowSubDesc = "";
                    }
                } else {
                    fairShowBuy = passFairShow == 1;
                    fairShowSubDesc = "";
                }
            } else {
                fairShowBuy = false;
                fairShowSubDesc = "";
            }

            // The overrides below run in order, and later ones win: trade protection, scheduled
            // offsale, review, full own role. For example, an equip in review whose own role is
            // full ends as 不可购买 with empty sub text.
            if (isOnsaleProtectionPeriod()) {
                fairShowSubDesc = String.format("%s 后可购买", mEquip.onsale_protection_end_time);
                // Trade protection installs the collect-or-notice handler, which onBargainClick
                // runs before any bargain logic.
                clickListener = createCollectClickListener();
                statusDesc = "交易保护中";
                fairShowBuy = false;
            }
            if (mEquip.is_due_offsale()) {
                statusDesc = "已下架";
                fairShowBuy = false;
                fairShowSubDesc = "";
            }
            if (status == 2 && mEquip.onsale_reviewing_remain_seconds > 0) {
                statusDesc = "审核中";
                fairShowSubDesc = "暂不可购买";
                fairShowBuy = false;
            }
            if (mEquip.is_own_role_full) {
                ownRoleHint = mProductContext.getConfig().buyerOwnFullRoleTip.getValue();
                statusDesc = "不可购买";
                fairShowBuy = false;
                fairShowSubDesc = "";
            }
            // An appointed-buyer equip not appointed to this user drops the computed sub text and
            // buy flag, keeping their "" and false defaults, clears the hint and shows a fixed
            // status.
            if (!mEquipData.optBoolean("is_appointed_buyer_equip") || mEquipData.optBoolean("is_appointed_to_me")) {
                statusSubDesc = fairShowSubDesc;
                showBuyTip = fairShowBuy;
            } else {
                ownRoleHint = "";
                statusDesc = "指定交易不可购买";
            }
        }

        // showPrepayButton, extraFlag and ownRoleHintGravity keep their false defaults here. Any
        // other value can only come from the two calls below.
        BuyerControlState state = new BuyerControlState();
        state.remindHint = remindHint;
        state.showBuyTip = showBuyTip;
        state.statusDesc = statusDesc;
        state.statusClickListener = clickListener;
        state.statusSubDesc = statusSubDesc;
        state.ownRoleHint = ownRoleHint;
        state.buyEnabled = canBuy;

        if (mProductContext.getGameConfig().isXyqBargainEnabled()) {
            XyqBargainEquipDetailHelper.Companion.updateBuyerState(mEquip, state);
        }

        EquipDetailReportInfo.Companion.updateEquipDetailBuyerControlState(mEquip, state);
        return state;
    }

    /**
     * Shows the post-collect popup, with recommendations when the switch is on. The offset pages
     * the recommendations. An empty result at offset 0 falls back to the plain popup, while an
     * empty later page leaves the current popup alone.
     */
    private void loadCollectTips(int offset, boolean isWaiting) {
        if (sThunder != null) {
            Class[] cs = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{offset, isWaiting}, cs, this, sThunder, false, 15221)) {
                ThunderUtil.dropVoid(new Object[]{offset, isWaiting}, cs, this, sThunder, false, 15221);
                return;
            }
        }
        ThunderUtil.canTrace(15221);
        if (!mProductContext.getConfig().collectRecommendSwitch.isEnabled()) {
            showCollectPopup(isWaiting);
            return;
        }
        // The equip's server is the default. A logged-in role's server replaces it when its stored
        // JSON parses; otherwise the default is kept after printing the stack trace.
        int roleServerId = mEquip.serverid;
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            try {
                String json = LoginInformation.getInstance().getLoginRoleJson(mProductContext.getIdentifier());
                LoginRole rInfo = JsonBundleUtils.fromJson(json, LoginRole.class);
                roleServerId = rInfo.server.serverid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject equipData = new JSONObject(JsonBundleUtils.toJson(mEquip));
            int page;
            // The page code is 2 when EquipViewHolderFactory has a holder registered for the
            // product, otherwise 3.
            if (EquipViewHolderFactory.isRegistered(mEquip.product)) {
                page = 2;
            } else {
                page = 3;
            }
            EquipApi.INSTANCE.createRecommendRequest(mProductContext, equipData, page, offset, String.valueOf(roleServerId), new BaseHttpCallback(mContext, true) {
                public static Thunder sThunder;

                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 15282)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, sThunder, false, 15282);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15282);
                    List<Equip> equipList = new ArrayList<>();
                    try {
                        equipList = EquipUtil.parseEquipList(jsonObject);
                    } catch (JSONException e) {
                        MainThreadErrorCatcher.report(e);
                    }
                    if (equipList.isEmpty()) {
                        if (offset == 0) {
                            showCollectPopup(isWaiting);
                        }
                    } else {
                        showCollectTipsList(equipList, isWaiting);
                    }
                }

                @Override
                protected void onError(ApiResponse response) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {ApiResponse.class};
                        if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 15283)) {
                            ThunderUtil.dropVoid(new Object[]{response}, cs, this, sThunder, false, 15283);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15283);
                    // Any API error falls back to the plain popup, so a collect still gets its
                    // tips.
                    showCollectPopup(isWaiting);
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the collect button's text and selected state with mIsCollected. requestLayout is
     * called because the text width changes.
     */
    private void updateCollectButton() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15216)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15216);
            return;
        }
        ThunderUtil.canTrace(15216);
        if (mIsCollected) {
            mCollectButton.setText("已收藏");
        } else {
            mCollectButton.setText("收藏");
        }
        mCollectButton.setSelected(mIsCollected);
        mCollectButton.requestLayout();
    }

    /**
     * Shows the bargain layout only when canBargain holds. The new-bargain config additionally
     * applies the alpha rules. Taps go to onBargainClick either way.
     */
    private void initBargainButton() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15210)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15210);
            return;
        }
        ThunderUtil.canTrace(15210);
        View v = findViewById(R.id.layout_bargain);
        mBargainButton = v.findViewById(R.id.btn_bargain);
        mBargainButton.setTag(R.id.tree_click_event_log_action, ClickEvent.BARGAIN_BUTTON);
        if (canBargain()) {
            if (mProductContext.getConfig().isNewBargainEnabled(mEquip)) {
                updateBargainButtonAlpha(mBargainButton);
            }
            mBargainButton.setOnClickListener(this::onBargainClick);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Both receiver-selection events carry a SelectedInfo and resume buying through checkAndBuy,
     * so the third-party, draw, login and bid checks run again with the chosen receiver.
     */
    private void registerReceiveCallbacks(CbgBaseActivity context) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {CbgBaseActivity.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, this, thunder, false, 15183)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, this, sThunder, false, 15183);
                return;
            }
        }
        ThunderUtil.canTrace(15183);
        BikeHelper.instance.observe("KEY_CHOOSE_RECEIVE_ROLE", context, (SelectedInfo info) -> {
            checkAndBuy(info);
        });
        BikeHelper.instance.observe("KEY_CHOOSE_RECEIVE_URS", context, (SelectedInfo info) -> {
            checkAndBuy(info);
        });
    }

    /**
     * Turns on the fair-show end reminder on the server, marks it locally, then asks for the
     * WeChat bind state to choose the success dialog's buttons.
     */
    private void setRemindOnsale() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15207)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15207);
            return;
        }
        ThunderUtil.canTrace(15207);
        EquipApi.INSTANCE.setFairShowNotice(mEquip.game_ordersn, mEquip.serverid, mProductContext, new BaseHttpCallback(mContext, true) {
            public static Thunder sThunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 15518)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, sThunder, false, 15518);
                        return;
                    }
                }
                ThunderUtil.canTrace(15518);
                // Setting open_fair_show_end_notice makes onRemindClick and later status
                // computations treat the reminder as set without another request.
                mEquip.open_fair_show_end_notice = true;
                mStatusSubDescView.setText("已设置提醒");

                UserSettingApi.INSTANCE.getBindInfo(new BaseHttpCallback(mContext, true) {
                    public static Thunder sThunder;

                    @Override
                    protected void onError(ApiResponse response) {
                        Thunder thunder = sThunder;
                        if (thunder != null) {
                            Class[] cs = {ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 15396)) {
                                ThunderUtil.dropVoid(new Object[]{response}, cs, this, sThunder, false, 15396);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15396);
                        // A failed bind-info lookup is treated as bound, so the dialog does not
                        // offer WeChat binding.
                        showRemindSuccessDialog(true);
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        Thunder thunder = sThunder;
                        if (thunder != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 15395)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, sThunder, false, 15395);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15395);
                        boolean isBind = jsonObject.optBoolean("is_bind");
                        showRemindSuccessDialog(isBind);
                    }
                });
            }
        });
    }

    /**
     * Redraws the buy area from a fresh BuyerControlState. Every pass first resets the button
     * background, enabled state, tip, pay layout and status listener, so nothing from an earlier
     * state carries over.
     */
    private void refreshBuyState() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15203)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15203);
            return;
        }
        ThunderUtil.canTrace(15203);

        mBuyButton.setBackgroundResource(R.drawable.btn_visit_selector);
        mBuyButton.setEnabled(true);
        mBuyTipView.setVisibility(View.GONE);

        mStatusClickListener = null;
        mFairShowPreorder = false;
        mBuyBtnArea.setVisibility(View.VISIBLE);
        mPayLayout.setVisibility(View.GONE);
        mNotSellingView.setVisibility(View.GONE);
        mStatusDescLayout.setOnClickListener(null);

        BuyerControlState state = buildBuyerControlState();
        String statusDesc = state.statusDesc;
        String statusSubDesc = state.statusSubDesc;
        String ownRoleHint = state.ownRoleHint;
        boolean showBuyTip = state.showBuyTip;
        boolean canBuy = state.buyEnabled;
        String remindHint = state.remindHint;
        mStatusClickListener = state.statusClickListener;

        int passFairShow = mEquip.pass_fair_show;
        boolean allowFairShowBuy = mEquipData.optBoolean("allow_fair_show_buy");

        // 上报商品公示结束后的重试情况
        mStatusSubDescView.setVisibility(View.GONE);
        // Each refresh after a retry reports the retry count and whether pass_fair_show has become
        // 1.
        if (mRetryTimes > 0) {
            BaseLogEvent logEvent = new BaseLogEvent("misc", "", true);
            logEvent.putString("misc_type", "FAIR_SHOW_END");
            logEvent.putString("fair_show_end_eid", mEquip.eid);
            logEvent.putString("fair_show_end_retry_times", "" + mRetryTimes);
            logEvent.putString("fair_show_end_success", "" + (passFairShow == 1));
            EventTracker.getInstance().track(logEvent);
        }

        if (state.showPrepayButton) {
            mBinding.btnPrepay.setVisibility(View.VISIBLE);
        } else {
            mBinding.btnPrepay.setVisibility(View.GONE);
        }

        // Buying is hidden here and the status area shows the computed text. The area is hidden
        // when statusDesc is empty. A remind hint reuses the buy-tip view.
        if (!showBuyTip) {
            mBuyButton.setVisibility(View.GONE);
            mCouponButton.setVisibility(View.GONE);
            mStatusTipIcon.setVisibility(View.GONE);
            mStatusDescView.setText(statusDesc);
            mStatusDescLayout.setVisibility(TextUtils.isEmpty(statusDesc) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(remindHint)) {
                mBuyTipView.setVisibility(View.VISIBLE);
                mBuyTipView.setText(remindHint);
            }
            if (TextUtils.isEmpty(statusSubDesc)) {
                mStatusSubDescView.setVisibility(View.GONE);
            } else {
                mStatusSubDescView.setVisibility(View.VISIBLE);
                mStatusSubDescView.setText(statusSubDesc);
            }
            // Tap target priority: the own-role hint popup, then the waiting-for-confirmation
            // dialog, then the state's handler, otherwise none.
            if (!TextUtils.isEmpty(ownRoleHint)) {
                mStatusTipIcon.setVisibility(View.VISIBLE);
                mStatusDescLayout.setOnClickListener(new View.OnClickListener() {
                    public static Thunder sThunder;

                    @Override
                    public void onClick(View v) {
                        Thunder thunder = sThunder;
                        if (thunder != null) {
                            Class[] cs = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15519)) {
                                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15519);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15519);
                        showTipPopup(mStatusTipIcon, ownRoleHint);
                    }
                });
            } else if (EquipDetailReportInfo.Companion.isInBeforeUseConfirmState(mEquip)) {
                mStatusTipIcon.setVisibility(View.VISIBLE);
                mStatusDescLayout.setOnClickListener(new View.OnClickListener() {
                    public static Thunder sThunder;

                    @Override
                    public void onClick(View v) {
                        Thunder thunder = sThunder;
                        if (thunder != null) {
                            Class[] cs = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15833)) {
                                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15833);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15833);
                        DialogHelper.showMessageWithTitle(mActivity, "该角色已被购买，等待买家确认收货中",
                                "我知道了");
                    }
                });
            } else if (state.statusClickListener != null) {
                mStatusDescLayout.setOnClickListener(this::onStatusClick);
            } else {
                mStatusDescLayout.setOnClickListener(null);
            }

            // These later assignments replace the listener set above. The fair-show reminder wins
            // over remind-onsale, and any other case only gets the grey background while keeping
            // the earlier listener.
            if (shouldShowFairShowRemind(mEquip)) {
                mStatusDescLayout.setBackground(DarkModeManager.instance.getDrawable(
                        mContext, R.drawable.btn_visit_selector));
                mStatusDescLayout.setOnClickListener(this::onRemindClick);
            } else if (canBuy) {
                mStatusDescLayout.setBackground(DarkModeManager.instance.getDrawable(
                        mContext, R.drawable.btn_visit_selector));
                mStatusDescLayout.setOnClickListener(this::remindOnsale);
            } else {
                mStatusDescLayout.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
            }
        } else {
            // Buying is shown. The draw button, the fair-show preorder, the coupon button or the
            // plain buy text is chosen in that order, and the status area is hidden.
            mBuyButton.setVisibility(View.VISIBLE);
            mCouponButton.setVisibility(View.GONE);
            JSONObject couponData = mEquipData.optJSONObject("equip_tag_coupon");
            mBuyButton.setOnClickListener(mBuyClickListener);
            if (isRandomDrawPeriod()) {
                showRandomDraw();
            } else if (passFairShow == 0 && allowFairShowBuy) {
                mBuyButton.setText("公示期预订");
                if (mEquipData.optBoolean("is_fairshow_buy_protect")) {
                    mBuyButton.setEnabled(false);
                    mBuyTipView.setVisibility(View.VISIBLE);
                    mBuyTipView.setText(String.format("物品处于公示期保护期，请于%s后回来购买",
                            mEquipData.optString("fairshow_buy_protect_hit")));
                } else {
                    CbgBaseActivity tmp = mActivity;
                    if (tmp instanceof EquipInfoActivity) {
                        ((EquipInfoActivity) tmp).onFairShowPreorderShown();
                    }
                }
                mFairShowPreorder = true;
            } else if (couponData != null) {
                mCouponButton.setVisibility(View.VISIBLE);
                mBuyButton.setVisibility(View.GONE);
                showCouponBuy(couponData);
            } else {
                mCouponButton.setVisibility(View.GONE);
                mBuyButton.setVisibility(View.VISIBLE);
                mBuyButton.setText("立即购买");
            }

            mStatusDescLayout.setVisibility(View.GONE);
        }

        // Runs last so QuoteBusiness sees the final buy button and tip. It gets a refresh callback
        // for payment failure and a direct startBuy for retry.
        QuoteBusiness.INSTANCE.bindQuoteButton(mProductContext, mEquip, mBuyTipView, mBuyButton,
                this::refreshOnPayFail,
                this::retryBuy);
    }

    /**
     * Called by setData only when the cart config is on. It shows the cart layout, shows the add
     * button per shouldShowCart and binds both taps.
     */
    private void updateCartView(boolean buyButtonVisible) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{buyButtonVisible}, cs, this, sThunder, false, 15192)) {
                ThunderUtil.dropVoid(new Object[]{buyButtonVisible}, cs, this, sThunder, false, 15192);
                return;
            }
        }
        ThunderUtil.canTrace(15192);
        View cartView = findViewById(R.id.layout_cart);
        if (isCartFeatureEnabled()) {
            cartView.setVisibility(View.VISIBLE);
        } else {
            cartView.setVisibility(View.GONE);
        }

        if (shouldShowCart(buyButtonVisible)) {
            mAddToCartButton.setVisibility(View.VISIBLE);
        } else {
            mAddToCartButton.setVisibility(View.GONE);
        }

        // mCartEntranceView is assigned only here, so updateCartEntrance does nothing until
        // setData has run with the cart enabled.
        mCartEntranceView = findViewById(R.id.cart_entrance_view);
        EventTracker.getInstance().trackClick(cartView, ClickEvent.CART_ENTRANCE);
        cartView.setOnClickListener(this::openShoppingCart);
        EventTracker.getInstance().trackClick(mAddToCartButton, ClickEvent.CART_ADD_BUTTON);
        mAddToCartButton.setOnClickListener(this::onAddToCartClick);
        mCartEntranceView.setMode(1);
        mCartEntranceView.update(mProductContext);
    }

    /**
     * Shows the collect button and loads has_collect from the data. It runs on every setData, so
     * server state replaces local toggles.
     */
    private void initCollectButton() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15209)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15209);
            return;
        }
        ThunderUtil.canTrace(15209);
        mCollectButton = findViewById(R.id.btn_collect);
        mCollectButton.setVisibility(View.VISIBLE);
        mCollectButton.setTag(R.id.tree_click_event_log_action, ClickEvent.COLLECT_BUTTON);
        mIsCollected = mEquipData.optBoolean("has_collect");
        updateCollectButton();
    }

    /**
     * Builds the two-line coupon label. The span starts at index 5, right after the four
     * characters 领券购买 and the newline, so only the 立减…元 line is drawn at 12 dp.
     */
    private void showCouponBuy(@NonNull JSONObject coupon) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{coupon}, cs, this, thunder, false, 15205)) {
                ThunderUtil.dropVoid(new Object[]{coupon}, cs, this, sThunder, false, 15205);
                return;
            }
        }
        ThunderUtil.canTrace(15205);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("领券购买");
        builder.append("\n");
        builder.append("立减");
        // max_discount_amount_fen is read as a long (0 when missing) and formatted with
        // MoneyFormatter.formatCents.
        builder.append(MoneyFormatter.formatCents(coupon.optLong("max_discount_amount_fen")));
        builder.append("元");
        builder.setSpan(new AbsoluteSizeSpan(12, true), 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCouponButton.setText(builder);
        mCouponButton.setOnClickListener(v -> showCouponDialog(coupon, v));
    }

    /**
     * Turns the buy button into the random-draw button. With the draw switch off it stays a plain
     * buy button. Joined users see a grey wait state, others a join label, each with a countdown
     * to random_draw_finish_time.
     */
    private void showRandomDraw() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15201)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15201);
            return;
        }
        ThunderUtil.canTrace(15201);

        if (!mProductContext.getConfig().randomDrawSwitch.isEnabled()) {
            mBuyButton.setText("立即购买");
            return;
        }

        long millSec = AttrsParser.parseTimeOffset(mEquipData.optString("random_draw_finish_time"));
        boolean joined = hasJoinedRandomDraw();
        String primaryText;
        if (joined) {
            mBuyButton.setBackgroundColor(DarkModeManager.instance.getColor(mContext, R.color.color_gray_13));
            primaryText = "等待抽签结果";
        } else {
            primaryText = "参与抽签";
        }

        mBuyButton.setTimeFormator((h, m, s) -> {
            return formatCountdown(primaryText, h, m, s);
        });
        // The page refreshes when the countdown ends, so the draw state is fetched again.
        mBuyButton.setOnCountEndListener(this::refresh);

        // With no time left, the static enlarged label is shown instead; a user who has already
        // joined is also told the result is being drawn.
        if (millSec > 0) {
            mBuyButton.start(millSec);
        } else {
            mBuyButton.setText(StringExtKt.sizeSpan(primaryText, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, primaryText.length()));
            if (joined) {
                ToastUtils.show(CbgApp.getContext(), "结果抽取中,请稍后查看");
            }
        }
    }

    /**
     * The same mBuyClickListener instance serves pay, collect and buy. refreshBuyState sets it on
     * the buy button again on each buying pass.
     */
    private void bindClickListeners() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15184)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15184);
            return;
        }
        ThunderUtil.canTrace(15184);
        mPayButton.setOnClickListener(mBuyClickListener);
        findViewById(R.id.btn_collect).setOnClickListener(mBuyClickListener);
        mBuyButton.setOnClickListener(mBuyClickListener);

        ClickEvent.recordClick(mBinding.btnPrepay);
        mBinding.btnPrepay.setOnClickListener(this::onPrepayClick);
    }

    /**
     * The pre-authorized pay banner appears only during a random-draw period the user has not
     * joined, with non-empty tips text and no earlier mark. Showing it sets the mark, so later
     * calls hide it.
     */
    private void showPreAuthorizedBanner() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15189)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15189);
            return;
        }
        ThunderUtil.canTrace(15189);

        LayoutCommonTopTipsBinding binding = LayoutCommonTopTipsBinding.bind(
                findViewById(R.id.layout_pre_authorized_pay_tips));

        String tipsText = mProductContext.getConfig().preAuthorizedPayTips.getValue();

        if (!isRandomDrawPeriod() || hasJoinedRandomDraw() || tipsText.isEmpty() ||
                AppSettings.getInstance().preAuthGuideForEquipDetailHasShown.isMarked()) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }

        binding.getRoot().setVisibility(View.VISIBLE);
        binding.tvTips.setText(tipsText);
        binding.tvAction.setText("了解详情");
        TextViewKt.setRightDrawable(binding.tvAction, R.drawable.icon_arrow_right_red,
                ContextCompat.getColor(mContext, R.color.colorPrimaryNew1));
        binding.tvAction.setOnClickListener(this::showPreAuthorizedTips);

        AppSettings.getInstance().preAuthGuideForEquipDetailHasShown.mark();
    }

    /**
     * Replaces the buy area with the pay layout: the fee note when the fees sum above 0, the total
     * price, and a countdown from remain_seconds.
     */
    private void showUnpaidOrder() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15198)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15198);
            return;
        }
        ThunderUtil.canTrace(15198);
        mBuyBtnArea.setVisibility(View.GONE);
        mPayLayout.setVisibility(View.VISIBLE);
        int feeTotal = calcBuyerFeeTotal();

        if (feeTotal > 0) {
            mPoundageView.setText(String.format("(包含信息费￥%s)", MoneyFormatter.formatCents(feeTotal)));
            mPoundageView.setVisibility(View.VISIBLE);
        } else {
            mPoundageView.setText("");
            mPoundageView.setVisibility(View.GONE);
        }

        mTotalMoneyView.setText(String.format("￥%s", MoneyFormatter.formatCents(mUnpaidOrder.optInt("total_price"))));
        long leftSeconds = mUnpaidOrder.optInt("remain_seconds");
        // The first time no seconds remain, the page refreshes once after 2000 ms with the timer
        // hidden. If seconds are still 0 or below after that, it returns without touching the
        // timer.
        if (leftSeconds <= 0 && mRetryCount < 1) {
            mRetryCount++;
            mTotalMoneyView.postDelayed(new Runnable() {
                public static Thunder sThunder;

                @Override
                public void run() {
                    Thunder thunder = sThunder;
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15129)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15129);
                        return;
                    }
                    ThunderUtil.canTrace(15129);
                    EquipInfoBuyerViewHelper.this.refresh();
                }
            }, 2000L);
            mTimeLeftView.setVisibility(View.GONE);
            return;
        } else {
            if (leftSeconds <= 0L) {
                return;
            }

            mRetryCount = 0;
            // Positive seconds reset the retry count and become milliseconds. For example, 90
            // gives start(90000), shown as 00:01:30 by the formatter below.
            leftSeconds *= 1000;
        }

        mTimeLeftView.setVisibility(View.VISIBLE);
        mTimeLeftView.start(leftSeconds);
        mTimeLeftView.setOnCountEndListener(new CountDownTextView.OnCountEndListener() {
            public static Thunder sThunder;

            @Override
            public void onCountEnd() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15353)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15353);
                    return;
                }
                ThunderUtil.canTrace(15353);
                // With the cart enabled, the expired order also triggers user-data and
                // order-invalid broadcasts before the page refresh.
                if (mProductContext.getConfig().supportShoppingCart.isEnabled()) {
                    LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.updateUserDataAction));
                    LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.orderInvalidAction));
                }
                EquipInfoBuyerViewHelper.this.refresh();
            }
        });
        mTimeLeftView.setTimeFormator(new CountDownTextView.TimeFormatter() {
            public static Thunder sThunder;

            @Override
            public String formatTime(int h, int m, int s) {
                if (sThunder != null) {
                    Class[] cs = {int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{h, m, s}, cs, this, sThunder, false, 15349)) {
                        return (String) ThunderUtil.drop(new Object[]{h, m, s}, cs, this, sThunder, false, 15349);
                    }
                }
                ThunderUtil.canTrace(15349);
                return String.format("%02d:%02d:%02d", h, m, s);
            }
        });
    }

    /**
     * Stops the unpaid-order timer and removes the pending fair-show countdown task, so neither
     * fires after the page is gone. The draw button's countdown is not stopped here.
     */
    @Override
    public void onDestroy() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15196)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15196);
            return;
        }
        ThunderUtil.canTrace(15196);
        if (mTimeLeftView != null) {
            mTimeLeftView.stop();
        }
        if (mCountdownTask != null) {
            ThreadUtils.getMainHandler().removeCallbacks(mCountdownTask);
        }
    }

    /**
     * Entry point for each data load, run after super.setData. A locked equip hides every child of
     * the root and shows only the lock tip. An equip waiting for trade finish hides the whole
     * view. Otherwise the bar is built, unless an unpaid order that is not a draw entry takes
     * over.
     */
    @Override
    public void setData(JSONObject data, Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{data, equip}, cs, this, thunder, false, 15187)) {
                ThunderUtil.dropVoid(new Object[]{data, equip}, cs, this, sThunder, false, 15187);
                return;
            }
        }
        ThunderUtil.canTrace(15187);
        super.setData(data, equip);
        if (equip.equip_locked) {
            View view = mView;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Every child is hidden first, then mLockedTipsView is made visible, so the lock
                // tip survives even if it is one of these children.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View accountView = viewGroup.getChildAt(i);
                    accountView.setVisibility(View.GONE);
                }
            }
            mLockedTipsView.setVisibility(View.VISIBLE);
            mLockedTipsView.setOnClickListener(v -> {
                Thunder lockThunder = sThunder;
                if (lockThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, lockThunder, false, 15262)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15262);
                        return;
                    }
                }
                ThunderUtil.canTrace(15262);
                EventTracker.getInstance().trackEvent(v, ClickEvent.LOCKED_TIPS);
                TipPopupHelper.showClickableTextTip(findViewById(R.id.iv_equip_status_locked_tips),
                        mProductContext.getConfig().getEquipLockConfigGroup().getLockMessage(), true);
            });
            return;
        }

        if (equip.isWaitingTradeFinish()) {
            mView.setVisibility(View.GONE);
            return;
        }

        mUnpaidOrder = data.optJSONObject("unpaid_user_order");
        initCollectButton();
        initBargainButton();
        if (mUnpaidOrder == null || isRandomDrawing()) {
            refreshBuyState();
        } else {
            showUnpaidOrder();
            // In cart mode an unpaid order shows the not-selling view with the buy, pay, cart,
            // status and bargain views hidden, while the pay layout from showUnpaidOrder stays.
            if (mProductContext.getConfig().supportShoppingCart.isEnabled()) {
                mBuyBtnArea.setVisibility(View.VISIBLE);
                mPayButton.setVisibility(View.GONE);
                mBuyButton.setVisibility(View.GONE);
                mAddToCartButton.setVisibility(View.GONE);
                mStatusDescLayout.setVisibility(View.GONE);
                findViewById(R.id.layout_bargain).setVisibility(View.GONE);
                mNotSellingView.setVisibility(View.VISIBLE);
            }
        }
        showPreAuthorizedBanner();
        if (canBargain() && mAutoBargain) {
            if (mBargainButton != null) {
                mBargainButton.performClick();
            }
        }
        // Read after refreshBuyState, so the cart's add button follows whether buying ended up
        // visible and enabled.
        boolean buyButtonVisible = mBuyButton.getVisibility() == View.VISIBLE && mBuyButton.isEnabled();
        if (mProductContext.getConfig().supportShoppingCart.isEnabled()) {
            updateCartView(buyButtonVisible);
        }
    }

    /**
     * True when the unpaid order carries a non-empty random_draw_no, meaning the user already
     * entered the draw.
     */
    private boolean isRandomDrawing() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15211)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15211);
        }
        ThunderUtil.canTrace(15211);
        return mUnpaidOrder != null && !TextUtils.isEmpty(mUnpaidOrder.optString("random_draw_no"));
    }

    /**
     * Saves the price-drop description from the collect response on the equip, then loads the
     * first page of tips. It does nothing once the activity is finishing.
     */
    private void showCollectRecommend(JSONObject result, boolean isWeChatPush) {
        if (sThunder != null) {
            Class[] cs = {JSONObject.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{result, isWeChatPush}, cs, this, sThunder, false, 15218)) {
                ThunderUtil.dropVoid(new Object[]{result, isWeChatPush}, cs, this, sThunder, false, 15218);
                return;
            }
        }
        ThunderUtil.canTrace(15218);
        Context context = mContext;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mEquip != null) {
            mEquip.change_down_price_desc = result.optString("change_down_price_desc");
        }
        loadCollectTips(0, isWeChatPush);
    }

    /**
     * Shows the plain collect popup, with no recommendation callbacks, anchored to the collect
     * button. isWaiting toggles its WeChat guide. mContext must be an Activity.
     */
    private void showCollectPopup(boolean isWaiting) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isWaiting}, cs, this, sThunder, false, 15219)) {
                ThunderUtil.dropVoid(new Object[]{isWaiting}, cs, this, sThunder, false, 15219);
                return;
            }
        }
        ThunderUtil.canTrace(15219);
        Context context = mContext;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) mContext;
        EquipCollectTipsPopWindowV2 popWindow = new EquipCollectTipsPopWindowV2(activity, mEquip,
                new CollectDialogs(mContext, mProductContext), null, null);
        popWindow.setWeChatGuideVisible(isWaiting);
        popWindow.showAtAnchor(mCollectButton);
    }

    /**
     * Reuses the popup if it is showing and only swaps its list. Otherwise it builds a new popup
     * whose row taps and switch changes call back into this helper.
     */
    private void showCollectTipsList(List<Equip> equipList, boolean isWaiting) {
        if (sThunder != null) {
            Class[] cs = {List.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{equipList, isWaiting}, cs, this, sThunder, false, 15220)) {
                ThunderUtil.dropVoid(new Object[]{equipList, isWaiting}, cs, this, sThunder, false, 15220);
                return;
            }
        }
        ThunderUtil.canTrace(15220);
        PopupWindow window = mCollectTipsPopWindow;
        if (window != null && window.isShowing()) {
            mCollectTipsPopWindow.setRecommendList(equipList);
        } else {
            mCollectTipsPopWindow = new EquipCollectTipsPopWindowV2(mActivity, mEquip,
                    new CollectDialogs(mContext, mProductContext),
                    (textView, equip) -> onCollectEquipClick(textView, equip),
                    (anchorView, actionType) -> onCollectSwitchChanged(isWaiting, anchorView, actionType));
            mCollectTipsPopWindow.setRecommendList(equipList);
            mCollectTipsPopWindow.setWeChatGuideVisible(isWaiting);
        }
        mCollectTipsPopWindow.showAtAnchor(mCollectButton);
    }

    /**
     * Buttons follow bind state and notifications. Bound with notifications on: close only.
     * Unbound with notifications on: bind WeChat or close. Bound with notifications off: open
     * settings or close. Neither: open settings plus bind WeChat, with an icon on the positive
     * button.
     */
    private void showRemindSuccessDialog(boolean isBind) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isBind}, cs, this, sThunder, false, 15208)) {
                ThunderUtil.dropVoid(new Object[]{isBind}, cs, this, sThunder, false, 15208);
                return;
            }
        }
        ThunderUtil.canTrace(15208);
        boolean notificationEnabled = NotifyHelper.isNotificationEnabled();
        DialogHelper.DialogBuilder builder = DialogHelper.builder(mContext).setCancelable(false).setCancelableOutside(false)
                .setTitle("设置提醒成功")
                .setMessage("公示期结束前20分钟，为您推送App及微信提醒");
        if (isBind && notificationEnabled) {
            builder.setPositiveButton("关闭", null);
        } else if (!isBind && notificationEnabled) {
            builder.setPositiveButton("绑定微信", this::onBindWechatClick).setNegativeButton("关闭", null);
        } else if (isBind && !notificationEnabled) {
            builder.setPositiveButton("打开推送", this::onSwitchAccountClick).setNegativeButton("关闭", null);
        } else {
            builder.setPositiveButton("打开推送", this::onPushSettingClick)
                    .setNegativeButton("绑定微信", this::onBindWechatPushClick)
                    .setPositiveIcon(R.drawable.ic_advertise_close_2, null).create();
        }
        Dialog dialog = builder.create();
        // Styling waits for onShow, because the CustomDialog views are only ready then.
        dialog.setOnShowListener(dialogInterface -> styleRemindDialog(dialog, isBind, notificationEnabled, dialogInterface));
        dialog.show();
    }

    private void onBargainSwitchAccountConfirm(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15251)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15251);
                return;
            }
        }
        ThunderUtil.canTrace(15251);
        mController.switchAccount(mLoginListener);
    }

    /**
     * Tells a third-party account that bargaining needs another login, offering an account switch
     * through mLoginListener, which refreshes afterwards.
     */
    private void onUnsupportedBargainClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15250)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15250);
                return;
            }
        }
        ThunderUtil.canTrace(15250);
        DialogHelper.builder(mContext).setTitle("暂时无法还价").setGravity(android.view.Gravity.CENTER_HORIZONTAL)
                .setMessage("第三方平台账号暂不支持还价，请使用网易邮箱账号登录或手机账号登录后重试")
                .setNegativeButton("暂不", null).setPositiveButton("切换账号", this::onBargainSwitchAccountConfirm).create().show();
    }

    /**
     * Starts a purchase with no receiver chosen. A receiver can come later through the events
     * registered in registerReceiveCallbacks.
     */
    private void buyNow() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15223)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15223);
            return;
        }
        ThunderUtil.canTrace(15223);
        checkAndBuy(null);
    }

    /**
     * Checks run in order: third-party accounts get a switch-account dialog, an existing draw
     * entry gets a notice, then a login is required. Draw equips that take an offer price go
     * through the bid dialog; all others go straight to startBuyWithReceiver.
     */
    private void checkAndBuy(SelectedInfo info) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {SelectedInfo.class};
            if (ThunderUtil.canDrop(new Object[]{info}, cs, this, thunder, false, 15224)) {
                ThunderUtil.dropVoid(new Object[]{info}, cs, this, sThunder, false, 15224);
                return;
            }
        }
        ThunderUtil.canTrace(15224);
        LoginListener loginListener = new LoginListener() {
            public static Thunder sThunder;

            @Override
            public void onLoginSuccess() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15162)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15162);
                    return;
                }
                ThunderUtil.canTrace(15162);
                EquipInfoBuyerViewHelper.this.refresh();
            }
        };
        if (LoginInformation.getInstance().isThirdPartyAccount()) {
            DialogHelper.builder(mContext).setTitle("暂时无法购买").setGravity(android.view.Gravity.CENTER_HORIZONTAL)
                    .setMessage("第三方平台账号暂不支持购买，请使用网易邮箱账号登录或手机账号登录后重试")
                    .setNegativeButton("暂不", null)
                    .setPositiveButton("切换账号", (dialog, which) -> onSwitchAccountConfirm(loginListener, dialog, which))
                    .create().show();
            return;
        }
        if (isRandomDrawing() && mUnpaidOrder != null) {
            DialogHelper.builder(mContext).setGravity(android.view.Gravity.CENTER_HORIZONTAL)
                    .setMessage("您已参与此商品抽签购买\n请等候抽签结果")
                    .setPositiveButton("我知道了", null).create().show();
            return;
        }
        if (!checkLogin(loginListener)) {
            return;
        }
        if (mEquip.canBidRandomDrawWithOfferPrice()) {
            BidDialogHelper.INSTANCE.showBidDialog(mActivity, mProductContext, mEquip, offerPrice -> selectRoleInfo(info, offerPrice));
            return;
        }
        startBuyWithReceiver(info);
    }

    /**
     * Notice shown for a collected equip in trade protection. Its only button does nothing beyond
     * closing.
     */
    private void onCollectNowClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15248)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15248);
                return;
            }
        }
        ThunderUtil.canTrace(15248);
        DialogHelper.builder(mContext)
                .setMessage("商品处于交易保护中，暂不支持还价或购买，请晚点再来～")
                .setPositiveButton("我知道了", EquipInfoBuyerViewHelper::ignoreDialogClick).create().show();
    }

    /**
     * Removes and clears the task when restart is true. An existing task is reused otherwise, so
     * it keeps writing to the TextView it was created with. The post runs after 1000 ms when
     * delayed, or on the next main-loop pass.
     */
    private void postCountdownUpdate(boolean restart, TextView textView, boolean delayed) {
        if (sThunder != null) {
            Class[] cs = {boolean.class, TextView.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{restart, textView, delayed}, cs, this, sThunder, false, 15206)) {
                ThunderUtil.dropVoid(new Object[]{restart, textView, delayed}, cs, this, sThunder, false, 15206);
                return;
            }
        }
        ThunderUtil.canTrace(15206);
        if (restart && mCountdownTask != null) {
            ThreadUtils.getMainHandler().removeCallbacks(mCountdownTask);
            mCountdownTask = null;
        }
        if (mCountdownTask == null) {
            mCountdownTask = () -> updateCountdownText(textView);
        }
        ThreadUtils.getMainHandler().postDelayed(mCountdownTask, delayed ? 1000L : 0L);
    }

    private void onCollectDialogConfirm(DialogInterface dialog, int which) {
        if (sThunder != null) {
            Class[] cs = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, cs, this, sThunder, false, 15247)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, cs, this, sThunder, false, 15247);
                return;
            }
        }
        ThunderUtil.canTrace(15247);
        toggleCollect();
    }

    /**
     * Offers a fair-show reminder only for mobile games outside a game channel, for
     * non-third-party accounts, on selling equips with pass_fair_show 0 whose fair show ends later
     * per isFairShowLater.
     */
    private boolean shouldShowFairShowRemind(Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunder, false, 15204)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, cs, this, sThunder, false, 15204);
            }
        }
        ThunderUtil.canTrace(15204);
        return !ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdPartyAccount()
                && GameListConfig.getInstance().isMobileGame(mProductContext.getIdentifier()) && equip.isSellingStatus()
                && equip.pass_fair_show == 0 && FairShowUtil.isFairShowLater(mEquip);
    }

    /**
     * Offers to collect an uncollected equip in trade protection. The end time is highlighted
     * through HTML. Confirming runs toggleCollect and cancelling does nothing.
     */
    private void showTradeProtectDialog(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15246)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15246);
                return;
            }
        }
        ThunderUtil.canTrace(15246);
        DialogHelper.builder(mContext)
                .setMessage(HtmlCompat.fromHtml(String.format("商品处于交易保护中，<font color='#E74E4B'>%s</font> 后可进行购买或还价，是否先收藏该商品？",
                        mEquip.onsale_protection_end_time), 63))
                .setPositiveButton("立即收藏", this::onCollectDialogConfirm)
                .setNegativeButton("取消", EquipInfoBuyerViewHelper::ignoreDialogCancel).create().show();
    }

    private static void performViewClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, null, thunder, true, 15238)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, null, sThunder, true, 15238);
                return;
            }
        }
        ThunderUtil.canTrace(15238);
        v.performClick();
    }

    /**
     * The state's status handler, if any, wins. Otherwise the game check runs, then the new flow
     * through tryBargain or the old one that launches BargainActivity without a result code.
     */
    private void onBargainClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15237)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15237);
                return;
            }
        }
        ThunderUtil.canTrace(15237);
        View.OnClickListener listener = mStatusClickListener;
        if (listener != null) {
            listener.onClick(v);
            return;
        }
        GameSelectHelper.Callback action = () -> performViewClick(v);
        if (!GameSelectHelper.checkGame(mActivity, mEquip.product, OPERATION.BARGAIN, action)) {
            return;
        }
        if (mProductContext.getConfig().isNewBargainEnabled(mEquip)) {
            tryBargain();
        } else {
            if (checkBargainAllowed()) {
                return;
            }
            if (!checkLogin(mLoginListener)) {
                return;
            }
            Intent intent = new Intent(mContext, BargainActivity.class);
            intent.putExtra("key_equip", (Parcelable) mEquip);
            intent.putExtra("key_from_share_id", mFromShareId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Callback for QuoteBusiness after a failed payment; it redraws the page and returns null in
     * place of Unit.
     */
    private Unit refreshOnPayFail() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15253)) {
            return (Unit) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15253);
        }
        ThunderUtil.canTrace(15253);
        refresh();
        return null;
    }

    /**
     * Retry callback for QuoteBusiness. It calls startBuy directly, skipping checkAndBuy's login
     * and account checks.
     */
    private Unit retryBuy() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15252)) {
            return (Unit) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15252);
        }
        ThunderUtil.canTrace(15252);
        startBuy();
        return null;
    }

    /**
     * Reads mStatusClickListener when tapped, so a handler swapped in by setStatusClickListener
     * applies without rebinding.
     */
    private void onStatusClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15256)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15256);
                return;
            }
        }
        ThunderUtil.canTrace(15256);
        mStatusClickListener.onClick(v);
    }

    /**
     * An existing reminder shows a toast. A reminder is set only while isFairShowLater holds and
     * after a login. Otherwise the toast explains why, and refreshBuyState removes the reminder
     * entry.
     */
    private void onRemindClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 15255)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 15255);
                return;
            }
        }
        ThunderUtil.canTrace(15255);
        Equip equip = mEquip;
        if (equip.open_fair_show_end_notice) {
            ToastUtils.show(mContext, "已设置提醒");
            return;
        }
        if (FairShowUtil.isFairShowLater(equip)) {
            mActivity.runIfLoggedIn(() -> setRemindOnsale());
        } else {
            ToastUtils.showWithDuration(mContext, "商品公示期在2小时内，不支持设置提醒", 1);
            refreshBuyState();
        }
    }

    /**
     * Public purchase entry with no receiver. It skips checkAndBuy's checks and goes straight to
     * the order page.
     */
    public void startBuy() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15225)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15225);
            return;
        }
        ThunderUtil.canTrace(15225);
        startBuyWithReceiver(null);
    }

    public void startBuyWithReceiver(SelectedInfo info) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {SelectedInfo.class};
            if (ThunderUtil.canDrop(new Object[]{info}, cs, this, thunder, false, 15227)) {
                ThunderUtil.dropVoid(new Object[]{info}, cs, this, sThunder, false, 15227);
                return;
            }
        }
        ThunderUtil.canTrace(15227);
        startAddOrder(info, -1L);
    }

    /**
     * Opens AddOrderActivity with request code 7. The equip JSON is copied through toString so
     * equip_desc and equip_desc_extra can be removed from the copy while mEquipData keeps them.
     */
    public void startAddOrder(SelectedInfo info, long offerPrice) {
        if (sThunder != null) {
            Class[] cs = {SelectedInfo.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{info, offerPrice}, cs, this, sThunder, false, 15226)) {
                ThunderUtil.dropVoid(new Object[]{info, offerPrice}, cs, this, sThunder, false, 15226);
                return;
            }
        }
        ThunderUtil.canTrace(15226);
        Intent intent = new Intent(mContext, AddOrderActivity.class);
        Bundle bundle = new Bundle();
        try {
            JSONObject equipData = new JSONObject(mEquipData.toString());
            equipData.remove("equip_desc");
            equipData.remove("equip_desc_extra");
            bundle.putString("detail_equip_info", equipData.toString());
            bundle.putBoolean("key_is_low_average_price", mEquipData.optBoolean("is_low_history_average_price"));
        } catch (JSONException e) {
            MainThreadErrorCatcher.report(e);
        }
        intent.putExtra("key_product", mProductContext.getIdentifier());
        intent.putExtra("key_game_ordersn", mGameOrdersn);
        if (info != null) {
            intent.putExtra("key_receiver_info", info);
        }
        // The offer price extra is added only when it is positive, so the -1 from
        // startBuyWithReceiver means no offer.
        if (offerPrice > 0L) {
            intent.putExtra("key_offer_price", offerPrice);
        }
        // mScanAction is read without a null check here, unlike in toggleCollect.
        bundle.putString("key_view_loc", mScanAction.getViewLoc());
        if (!TextUtils.isEmpty(mScanAction.getExtraInfo())) {
            bundle.putString(ScanAction.KEY_EXTRA_INFO, mScanAction.getExtraInfo());
        }
        intent.putExtras(bundle);
        Coupon coupon = mSelectedCoupon;
        if (coupon != null) {
            intent.putExtra("key_coupon", coupon);
        }
        intent.putExtra("key_from_share_id", mFromShareId);
        mActivity.startActivityForResult(intent, 7);
    }

    public boolean isBuyButtonAvailable() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15188)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15188);
        }
        ThunderUtil.canTrace(15188);
        // Returns false while mBuyButton or mEquip is null.
        View view = mBuyButton;
        // Requires a visible, enabled buy button and an equip that supports quick buy.
        return view != null && view.getVisibility() == View.VISIBLE && mBuyButton.isEnabled()
                && mEquip != null && mEquip.isSupportQuickBuy(mProductContext);
    }

    /**
     * Refreshes the cart badge once updateCartView has created the entrance view; before that the
     * call does nothing.
     */
    public void updateCartEntrance() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15193)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15193);
            return;
        }
        ThunderUtil.canTrace(15193);
        CartEntranceView cartEntranceView = mCartEntranceView;
        if (cartEntranceView != null) {
            cartEntranceView.update(mProductContext);
        }
    }

    /**
     * Taps the buy button only when buying is shown, the draw period is on and the equip takes
     * offer prices. The tap goes through mBuyClickListener, so the game check and bid dialog still
     * apply.
     */
    public void performRandomDrawBuyIfNeeded() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15195)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15195);
            return;
        }
        ThunderUtil.canTrace(15195);
        if (isBuyButtonShown() && isRandomDrawPeriod() && mEquip.canBidRandomDrawWithOfferPrice()) {
            mBuyButton.performClick();
        }
    }

    /**
     * Read from the raw equip data. A missing key gives false.
     */
    public boolean hasJoinedRandomDraw() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15200)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15200);
        }
        ThunderUtil.canTrace(15200);
        return mEquipData.optBoolean("has_joined_random_draw");
    }

    /**
     * Places the popup above the bargain button. x is minus the button's width plus 5 dp, and y is
     * minus the popup height minus 60 dp.
     */
    public void showBargainGuidePopup(NewGuideTipPopup popup) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {NewGuideTipPopup.class};
            if (ThunderUtil.canDrop(new Object[]{popup}, cs, this, thunder, false, 15230)) {
                ThunderUtil.dropVoid(new Object[]{popup}, cs, this, sThunder, false, 15230);
                return;
            }
        }
        ThunderUtil.canTrace(15230);
        TextView anchor = mBargainButton;
        popup.showAsDropDown(anchor, -ViewSizeUtils.getWidth(anchor) + ScreenUtils.dp2px(mContext, 5.0F),
                -popup.getHeight() - ScreenUtils.dp2px(mContext, 60.0F));
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden buy area makes this false
     * even when the buttons themselves are VISIBLE.
     */
    public boolean isBuyButtonShown() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15194)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15194);
        }
        ThunderUtil.canTrace(15194);
        return mBuyButton.isShown() || mCouponButton.isShown();
    }

    /**
     * && binds tighter than ||: the flag counts only for non-booking equips, while a joined draw
     * counts on its own.
     */
    public boolean isRandomDrawPeriod() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15199)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 15199);
        }
        ThunderUtil.canTrace(15199);
        return mEquipData.optBoolean("is_random_draw_period") && !mEquip.isUserBookingEquip || hasJoinedRandomDraw();
    }

    public void showTipPopup(View view, String text) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{view, text}, cs, this, thunder, false, 15228)) {
                ThunderUtil.dropVoid(new Object[]{view, text}, cs, this, sThunder, false, 15228);
                return;
            }
        }
        ThunderUtil.canTrace(15228);
        TipPopupHelper.showTextTip(view, text);
    }

    /**
     * Read only in setData, so it must be set before the data loads to trigger the automatic
     * bargain click.
     */
    public void setAutoBargain(boolean auto) {
        mAutoBargain = auto;
    }

    public void setCoupon(Coupon coupon) {
        mSelectedCoupon = coupon;
    }

    public void setRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    public void setFromShareId(String shareId) {
        this.mFromShareId = shareId;
    }

    /**
     * The listener opens the unsupported-bargain dialog. buildBuyerControlState stores it as the
     * status handler for third-party accounts.
     */
    private View.OnClickListener createOnsaleClickListener() {
        return v -> onUnsupportedBargainClick(v);
    }

    private boolean isOnsaleProtectionPeriod() {
        return mEquip.is_onsale_protection_period;
    }

    // Reached by BuyerInfoCallback: after a collect, the protection-period status tap follows the
    // new collect state.
    static boolean checkOnsaleProtectionStatic(EquipInfoBuyerViewHelper helper) {
        return helper.isOnsaleProtectionPeriod();
    }

    /**
     * Exposes createCollectClickListener to same-package code, which can store the result through
     * setStatusClickListener.
     */
    static View.OnClickListener getCollectClickListener(EquipInfoBuyerViewHelper helper) {
        return helper.createCollectClickListener();
    }

    /**
     * Replaces the status handler directly. The next bargain or status tap uses the new listener.
     */
    static void setStatusClickListener(EquipInfoBuyerViewHelper helper, View.OnClickListener listener) {
        helper.mStatusClickListener = listener;
    }

    /**
     * No-op handler used for the notice button; it adds no action of its own.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private static void ignoreDialogCancel(DialogInterface dialog, int which) {
    }

    public void setCouponLoadListener(CouponLoadListener couponLoadListener) {
        this.mCouponLoadListener = couponLoadListener;
    }

    /**
     * time is the retry number, 1 or 2, at the moment the delayed retry fires.
     */
    public interface RetryListener {
        void onRetry(int time);
    }

    /**
     * error is true when the tag-coupon fetch failed, and false after a coupon arrived and the
     * purchase started.
     */
    public interface CouponLoadListener {
        void onCouponLoadState(boolean error);
    }

    /**
     * Plain holder filled by buildBuyerControlState and read by refreshBuyState. The defaults (""
     * texts, false flags, null hint and handler) mean no buying, an empty status and no tap
     * action.
     */
    public static class BuyerControlState {
        public String statusDesc = "";
        public String statusSubDesc = "";
        public String ownRoleHint = "";
        /** Set by the xyq bargain page: its own-role state keeps the hint centred. */
        public boolean ownRoleHintGravity = false;
        public boolean buyEnabled = false;
        public boolean showPrepayButton = false;
        public boolean extraFlag = false;
        public boolean showBuyTip = false;
        public String remindHint = null;
        public View.OnClickListener statusClickListener = null;
    }

    /**
     * Handles a collect add or delete request. The collect button is disabled from start to
     * finish, so repeated taps cannot send overlapping requests. action is "add" or "del", as set
     * by toggleCollect.
     */
    class CollectRequestCallback extends BaseHttpCallback {
        public static Thunder sThunder;
        private String action;

        public CollectRequestCallback(Activity activity, String action) {
            super(activity);
            this.action = action;
        }

        @Override
        public void onStart() {
            Thunder thunder = sThunder;
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15876)) {
                ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15876);
                return;
            }
            ThunderUtil.canTrace(15876);
            super.onStart();
            mCollectButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            Thunder thunder = sThunder;
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15877)) {
                ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15877);
                return;
            }
            ThunderUtil.canTrace(15877);
            super.onFinish();
            mCollectButton.setEnabled(true);
        }

        @Override
        public void onSuccess(JSONObject result) {
            Thunder thunder = sThunder;
            if (thunder != null) {
                Class[] cs = {JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 15878)) {
                    ThunderUtil.dropVoid(new Object[]{result}, cs, this, sThunder, false, 15878);
                    return;
                }
            }
            ThunderUtil.canTrace(15878);

            // collect_num is adjusted locally by ±1 from the last loaded value. For example, 12
            // becomes 13 after an add, and the result is written to both mEquipData and mEquip.
            int collectNum = mEquipData.optInt("collect_num");
            if (action.equals("add")) {
                AppSettings.getInstance().collectSuccessTimes.setValue(Integer.valueOf(AppSettings.getInstance().collectSuccessTimes.getValue().intValue() + 1));
                mIsCollected = true;
                mCollectChanged = true;
                collectNum++;
                if (result.optBoolean("show_bind_mobile_tips")) {
                    showBindMobileTips(mActivity, "收藏成功");
                } else {
                    ToastUtils.show(mActivity, "收藏成功");
                }
                boolean isWeChatPush = result.optBoolean("is_push_wechat_guide");
                AdvertiseDialogManager manager = AdvertiseDialogManager.getInstance();
                // When an advertise dialog is shown or collect tips are off, the recommendation
                // popup is skipped and the push popup is tried instead.
                if (!manager.showCollectAdvertise(mProductContext, mActivity) && mProductContext.getConfig().collectSuccessTipsEnabled.isEnabled()) {
                    showCollectRecommend(result, isWeChatPush);
                } else if (EquipCollectTipsPopWindow.Companion.shouldShowPush()) {
                    showCollectPopup(isWeChatPush);
                }
                if (mAiFeedbackInfo != null && mAiFeedbackInfo.length() > 0) {
                    BikeHelper.instance.sendEvent("key_show_ai_user_feedback_dialog", mAiFeedbackInfo);
                }
            } else if (action.equals("del")) {
                mIsCollected = false;
                collectNum--;
                ToastUtils.show(mActivity, "已取消收藏");
            }
            try {
                mEquipData.put("collect_num", collectNum);
                mEquip.collect_num = collectNum;
            } catch (JSONException e) {
                MainThreadErrorCatcher.report(e);
            }
            // Refreshes the controller's collect info first, then the button, then tells other
            // screens through the bus event and the favor-invalid broadcast.
            mController.refreshCollectInfo();

            updateCollectButton();
            BikeHelper.instance.sendEmpty("event_key_favor_changed");
            LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.myFavorInvalidAction));
        }
    }
}
