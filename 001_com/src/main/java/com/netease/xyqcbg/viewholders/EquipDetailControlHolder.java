/*
 * Drives the bottom action bar of an equipment detail screen. After setEquipData stores the raw
 * JSON and its parsed Equip, bindEquipData picks one of two layouts from flags and the status code
 * in that JSON: a seller layout (sale, off-sale, bargain messages, fast sell) or a buyer layout
 * (buy, add to cart, bargain, collect, random-draw countdown). Clicks on the registered views all
 * arrive at onClick, which runs game, protection-period and time-lock checks before passing the
 * action to the EquipDetailActionListener supplied by the host. The equip and equipJson fields are
 * shared by the methods, so setEquipData must run before bindEquipData, bindAskSplit or any click.
 * Each method except the constructor first offers its call to ThunderUtil through the static
 * thunderState, and skips its own body when ThunderUtil takes the call.
 */
package com.netease.xyqcbg.viewholders;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.darkmode.DarkModeManager;
import app.ext.StringExtKt;
import tracking.ClickEvent;
import account.login.LoginManager;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.databinding.ActivityEquipDetailControlBinding;
import com.netease.cbg.databinding.ActivityEquipDetailControlBuyerBinding;
import com.netease.cbg.databinding.LayoutCommonTopTipsBinding;
import com.netease.cbg.dialog.PreAuthorizedPayTipsDialog;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.fragment.FastSellBottomSheetDialogFragment;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.http.cbgapi.PriceTipsApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.TipsPopupHelper;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.CartEntranceView;

import util.textview.TextViewKt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of the control bar, which the constructor looks up once. Each bindEquipData call
 * re-binds their visibility, text and listeners. The inner BuyerViewHolder wraps the buyer
 * sub-layout.
 */
public class EquipDetailControlHolder extends AbsViewHolder implements View.OnClickListener {
    /**
     * Shared by all instances and by the static helpers. While it is null, each method runs its
     * own body. When it is set, ThunderUtil.canDrop decides for each call, keyed by the numeric id
     * passed with it, whether ThunderUtil handles the call instead.
     */
    public static Thunder thunderState;

    /**
     * Buyer-side container, shown only when the item is not the user's own; saleControlLayout is
     * shown for the seller instead.
     */
    public View buyControlLayout;
    private BuyerViewHolder buyerViewHolder;

    /**
     * Holds the buy and add-to-cart buttons. In the buyer branch, bindEquipData makes it visible
     * only for the random-draw case or the buyable case.
     */
    public View sellingStatusLayout;
    public View collectLayout;
    public View bargainLayout;
    public Button addToCartButton;
    /**
     * Doubles as a countdown during a random draw, with its time formatter and count-end listener
     * set in bindEquipData. It is also the view whose queue receives the exposure popup.
     */
    public CountDownTextView buyButton;
    /**
     * Buyer-side message shown in place of the buy buttons when the item cannot be bought. It is
     * registered for clicks, so a tap during the protection period opens an explanation dialog.
     */
    public TextView notSellingStatusText;
    /**
     * Seller-side counterpart, filled only by showSellerNotSellingStatus for owned status 3 items.
     */
    public TextView sellerNotSellingStatusText;

    public View saleControlLayout;
    /**
     * Its click listener can be swapped. For status 1, bindEquipData sets it to this holder and
     * then to onUnsaleReasonClick when the item cannot be put on sale.
     */
    public Button saleButton;
    public Button offsaleButton;
    /**
     * Enabled unless Equip.getIsDueOffsale() returns 1, and made visible only for owned status 3
     * items.
     */
    private Button dueOffsaleButton;
    public Button openBargainButton;

    public View bargainSellerLayout;
    public TextView collectText;
    /**
     * Badge on the bargain-message entry that shows the unread bargain count; onClick hides it
     * when the entry is opened.
     */
    public TextView redRoundTipView;
    /**
     * The two cart entrances are configured identically. bindEquipData toggles cartLayoutSecond,
     * the container of the second one, only in the seller branches, and never hides cartLayout.
     */
    private CartEntranceView cartEntranceView;
    private CartEntranceView cartEntranceViewSecond;
    private ViewGroup cartLayout;
    private ViewGroup cartLayoutSecond;
    public View bottomBarLayout;
    /**
     * Its listener is set in setupFastSellButton rather than in the constructor. It also serves as
     * the anchor that showFastSellLayout uses to position the guide.
     */
    public Button fastSellButton;
    /**
     * Guide layout that showFastSellLayout places under the fast-sell button; it is hidden again
     * once the button is tapped.
     */
    private ConstraintLayout fastSellLayout;
    /**
     * Parsed form of equipJson. In this class only setEquipData assigns it, and bindEquipData,
     * onClick and the click handlers read it, so it must be non-null before binding or clicks.
     */
    public Equip equip;
    /**
     * Raw detail JSON. The binding code reads most of its flags (status, can_buy, random-draw and
     * protection fields) directly from it rather than from equip.
     */
    public JSONObject equipJson;

    private FragmentActivity activity;
    /**
     * Host callback; each action that passes onClick's checks ends in one of its methods.
     */
    private EquipDetailActionListener actionListener;
    private ProductContext serviceProvider;
    private ActivityEquipDetailControlBinding binding;

    /**
     * Last exposure tip popup, kept so that a new tip or a sale click can dismiss it first.
     */
    private PopupWindow popupWindow;

    /**
     * Implemented by the host screen. This holder only decides when each action is allowed and
     * leaves the actual request or navigation to these callbacks.
     */
    public interface EquipDetailActionListener {

        void onSaleClick();

        void onOffSaleClick();

        void onBargainClick();

        void onBargainMessageClick();

        /**
         * isFromBottom is always true when this holder calls it.
         */
        void onCollectClick(View view, boolean isFromBottom);

        /**
         * buyNow is true when the call comes from the buy button or its time-lock dialog, and
         * false when it comes from add-to-cart or its dialog.
         */
        void onAddOrder(boolean buyNow);

        void onOpenBargainClick();

        void onDueOffSaleClick();

        /**
         * Called when the buy button's random-draw countdown reaches its end.
         */
        void onRandomDrawEnd();
    }

    /**
     * The content view's context must be a FragmentActivity, because it is cast here and later
     * supplies the fragment manager for the fast-sell and pre-authorized-pay dialogs. The listed
     * views send their clicks to onClick. The fast-sell button, the ask-split text and the
     * pre-authorized tip action get their listeners later, during binding.
     */
    public EquipDetailControlHolder(View contentView, EquipDetailActionListener actionListener, ProductContext serviceProvider) {
        super(contentView);
        binding = ActivityEquipDetailControlBinding.bind(contentView);
        activity = (FragmentActivity) mContext;
        this.actionListener = actionListener;
        this.serviceProvider = serviceProvider;
        buyControlLayout = findViewById(R.id.layout_buy_control);
        buyerViewHolder = new BuyerViewHolder(buyControlLayout);
        sellingStatusLayout = findViewById(R.id.layout_selling_status);
        collectLayout = findViewById(R.id.layout_collect);
        bargainLayout = findViewById(R.id.layout_bargain);
        addToCartButton = (Button) findViewById(R.id.btn_add_to_cart);
        buyButton = (CountDownTextView) findViewById(R.id.btn_buy);
        notSellingStatusText = (TextView) findViewById(R.id.txt_not_selling_status);
        sellerNotSellingStatusText = (TextView) findViewById(R.id.txt_seller_not_selling_status);
        saleControlLayout = findViewById(R.id.layout_sale_control);
        saleButton = (Button) findViewById(R.id.btn_sale);
        offsaleButton = (Button) findViewById(R.id.btn_offsale);
        dueOffsaleButton = (Button) findViewById(R.id.btn_due_offsale);
        openBargainButton = (Button) findViewById(R.id.btn_open_bargain);
        bargainSellerLayout = findViewById(R.id.layout_bargain_seller);
        // Tags the view with a ClickEvent under tree_click_event_log_action. onClick tags
        // layout_bargain the same way at click time, and bindEquipData tags the collect entry with
        // COLLECT.
        bargainSellerLayout.setTag(R.id.tree_click_event_log_action, ClickEvent.BARGAIN_SELLER);
        collectText = (TextView) findViewById(R.id.txt_collect_tv);
        redRoundTipView = (TextView) findViewById(R.id.tv_red_round_tip);
        cartEntranceView = (CartEntranceView) findViewById(R.id.cart_entrance_view);
        // Both cart entrances get the same mode and an initial refresh from serviceProvider; later
        // counts arrive through updateCartInfo.
        cartEntranceView.setMode(1);
        cartEntranceView.update(serviceProvider);
        cartEntranceViewSecond = (CartEntranceView) findViewById(R.id.cart_entrance_view_1);
        cartEntranceViewSecond.setMode(1);
        cartEntranceViewSecond.update(serviceProvider);
        cartLayout = (ViewGroup) findViewById(R.id.layout_cart);
        cartLayoutSecond = (ViewGroup) findViewById(R.id.layout_cart_1);
        bottomBarLayout = findViewById(R.id.layout_bottom_bar);
        // setClickListeners fails on a null element, so every id listed here must exist in the
        // inflated layout.
        setClickListeners(this, bargainSellerLayout, bargainLayout, collectLayout, saleButton, offsaleButton, dueOffsaleButton
                , addToCartButton, buyButton, openBargainButton, cartLayout, cartLayoutSecond, notSellingStatusText);
        fastSellButton = (Button) findViewById(R.id.btn_fast_sell);
        fastSellLayout = (ConstraintLayout) findViewById(R.id.constrain_fast_sell);
    }

    /**
     * Must be called before bindEquipData. It replaces equipJson first and then parses it into
     * equip. If Equip.parse throws, the stack trace is printed and equip keeps its previous value,
     * which is null on a first call.
     */
    public void setEquipData(JSONObject equipJson) {
        // This guard opens each method in this class apart from the constructor. When thunderState
        // is set and ThunderUtil.canDrop accepts this call id with its arguments,
        // ThunderUtil.dropVoid or drop handles the call and the body is skipped. Otherwise
        // ThunderUtil.canTrace is called with the same id and the body runs.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunderState, false, 22135)) {
            ThunderUtil.dropVoid(new Object[]{equipJson}, new Class[]{JSONObject.class}, this, thunderState, false, 22135);
            return;
        }
        ThunderUtil.canTrace(22135);
        this.equipJson = equipJson;
        try {
            this.equip = Equip.parse(equipJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the promoter tips from share_promotion_info. A missing object or empty text hides the
     * line, so a tip from an earlier bind does not remain visible after rebinding.
     */
    private void bindSharePromotion() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22138)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22138);
            return;
        }
        ThunderUtil.canTrace(22138);
        JSONObject shareInfo = this.equipJson.optJSONObject("share_promotion_info");
        // optString yields an empty string for a missing key, which TextUtils.isEmpty treats the
        // same as null.
        String promoterTips = shareInfo == null ? null : shareInfo.optString("promoter_tips");
        binding.tvPromoterTips.setText(promoterTips);
        binding.tvPromoterTips.setVisibility(TextUtils.isEmpty(promoterTips) ? View.GONE : View.VISIBLE);
    }

    /**
     * Assigns one listener to each given view; a null array is ignored.
     */
    private void setClickListeners(View.OnClickListener listener, View... views) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{listener, views}, new Class[]{View.OnClickListener.class, View[].class}, this, thunderState, false, 22134)) {
            ThunderUtil.dropVoid(new Object[]{listener, views}, new Class[]{View.OnClickListener.class, View[].class}, this, thunderState, false, 22134);
            return;
        }
        ThunderUtil.canTrace(22134);
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Shows the pre-authorized payment banner only to a buyer during a random draw they have not
     * joined, when the configured text is non-empty and the preAuthorizedPayTipsShown setting is
     * false. After the banner is shown, markSet is called on that setting. In every other case the
     * banner is hidden.
     */
    private void bindPreAuthorizedPayTips() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22141)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22141);
            return;
        }
        ThunderUtil.canTrace(22141);
        // The banner is a shared top-tips layout bound on each call, so its visibility is set
        // explicitly in both branches.
        LayoutCommonTopTipsBinding topTipsBinding = LayoutCommonTopTipsBinding.bind(findViewById(R.id.layout_pre_authorized_pay_tips));
        String authText = serviceProvider.getProductConfig().preAuthorizedPayTips.getText();
        if (isRandomDrawing() && !hasJoinedRandomDraw() && !authText.isEmpty() && !AppSettings.getInstance().preAuthorizedPayTipsShown.getValue()) {
            topTipsBinding.getRoot().setVisibility(View.VISIBLE);
            topTipsBinding.tvContent.setText(authText);
            topTipsBinding.tvAction.setText("了解详情");
            TextViewKt.setRightDrawable(topTipsBinding.tvAction, R.drawable.icon_arrow_right_red, ContextCompat.getColor(mContext, R.color.colorPrimaryNew1));
            // The detail action opens PreAuthorizedPayTipsDialog through the activity's fragment
            // manager.
            topTipsBinding.tvAction.setOnClickListener(this::showPreAuthorizedPayTips);
            AppSettings.getInstance().preAuthorizedPayTipsShown.markSet();
        } else {
            topTipsBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Queries price tips for this item by server id and eid. On success, the response, the item
     * ids and the whole equipJson are packed into a Bundle for the fast-sell bottom sheet, tagged
     * with the equip_detail location.
     */
    private void requestFastSellInfo() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22143)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22143);
            return;
        }
        ThunderUtil.canTrace(22143);
        PriceTipsApi.INSTANCE.queryPriceTipsByEid(serviceProvider, String.valueOf(equip.serverid), equip.eid,
                new BaseHttpCallback(activity, true) {
                    public static Thunder thunderState;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunderState, false, 22018)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunderState, false, 22018);
                            return;
                        }
                        ThunderUtil.canTrace(22018);
                        // equip and equipJson are read when the response arrives, so a
                        // setEquipData call made before then would put the newer item's data into
                        // the Bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("data", jsonObject.toString());
                        bundle.putString("serverid", "" + equip.serverid);
                        bundle.putString("equipid", equip.equipid);
                        bundle.putString("equip_data", equipJson.toString());
                        bundle.putString("quick_sale_loc", "equip_detail");
                        FastSellBottomSheetDialogFragment.Companion.showDialog(activity.getSupportFragmentManager(), bundle);
                    }
                });
    }

    /**
     * Sets only the text; each caller sets the view's visibility itself.
     */
    private void setNotSellingStatusText(CharSequence text) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{CharSequence.class}, this, thunderState, false, 22150)) {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{CharSequence.class}, this, thunderState, false, 22150);
            return;
        }
        ThunderUtil.canTrace(22150);
        notSellingStatusText.setText(text);
    }

    /**
     * 是否正在进行抽签
     */
    public boolean isRandomDrawing() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22146)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 22146));
        }
        ThunderUtil.canTrace(22146);
        // True when the draw-period flag is set and the item is not the user's own booking, or
        // whenever the user has already joined, whatever the period flag says. Example:
        // is_random_draw_period true, isUserBookingEquip true and has_joined_random_draw false
        // gives false.
        return (equipJson.optBoolean("is_random_draw_period") && !equip.isUserBookingEquip) || hasJoinedRandomDraw();
    }

    /**
     * Only checks that inquiry_buy_protect_buy_info is present as an object. Whether the user may
     * buy is decided separately, from that object's is_user_can_buy field.
     */
    public boolean hasInquiryBuyProtect() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22144)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 22144));
        }
        ThunderUtil.canTrace(22144);
        return equipJson.optJSONObject("inquiry_buy_protect_buy_info") != null;
    }

    /**
     * 是否在交易保护期内
     */
    public boolean isOnsaleProtectionPeriod() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22145)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 22145));
        }
        ThunderUtil.canTrace(22145);
        // A missing key yields false.
        return equipJson.optBoolean("is_onsale_protection_period");
    }

    /**
     * Both cart entrances are refreshed with the same cart count and remaining order time from the
     * product cache source.
     */
    public void updateCartInfo(UserWalletInfo wallet) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{wallet}, new Class[]{UserWalletInfo.class}, this, thunderState, false, 22152)) {
            ThunderUtil.dropVoid(new Object[]{wallet}, new Class[]{UserWalletInfo.class}, this, thunderState, false, 22152);
            return;
        }
        ThunderUtil.canTrace(22152);
        cartEntranceView.updateCartInfo(serviceProvider.getCacheSource().getShopcartCount(), serviceProvider.getCacheSource().getOrderRemainMillis());
        cartEntranceViewSecond.updateCartInfo(serviceProvider.getCacheSource().getShopcartCount(), serviceProvider.getCacheSource().getOrderRemainMillis());
    }

    /**
     * Renders the whole bar from equipJson and equip, so setEquipData must come first. The
     * required keys is_my_equip, status, status_desc, can_buy and allow_bargain are read with
     * strict getters, and a missing one throws JSONException before any view changes; the other
     * keys are optional. Owned items take the seller branch, keyed by status 2, 1 or 3; other
     * items take the buyer branch. Prepay info and exposure tips are then bound for both.
     */
    @SuppressLint("JSONGetValueError")
    public void bindEquipData() throws JSONException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22140)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22140);
            return;
        }
        ThunderUtil.canTrace(22140);

        boolean myEquip = equipJson.getBoolean("is_my_equip");
        int status = equipJson.getInt("status");
        String statusDesc = equipJson.getString("status_desc");
        boolean canBuy = equipJson.getBoolean("can_buy");
        boolean allowBargain = equipJson.getBoolean("allow_bargain");

        // Reset on each bind because the random-draw branch replaces this text with its countdown.
        buyButton.setText("立即购买");
        bindSharePromotion();
        if (myEquip) {
            buyControlLayout.setVisibility(View.GONE);
            saleControlLayout.setVisibility(View.VISIBLE);
            // Every seller control is hidden first, so each status branch below only turns on what
            // applies to it, and a rebind after a status change leaves nothing stale.
            setVisibility(View.GONE, saleButton, fastSellButton, bargainSellerLayout, offsaleButton, dueOffsaleButton, cartLayoutSecond, openBargainButton, sellerNotSellingStatusText);
            // Status 2 shows the off-sale button, the optional bargain-message entry with its
            // unread badge, the optional open-bargain button, the second cart entrance and fast
            // sell.
            if (status == 2) {
                setVisibility(View.VISIBLE, offsaleButton);
                if (allowBargain) {
                    bargainSellerLayout.setVisibility(View.VISIBLE);
                } else {
                    bargainSellerLayout.setVisibility(View.GONE);
                }
                // A missing or zero unread_bargain_count hides the badge; a count of 3, for
                // example, shows "3".
                int unreadMsgCount = equipJson.optInt("unread_bargain_count");
                if (unreadMsgCount > 0) {
                    redRoundTipView.setVisibility(View.VISIBLE);
                    redRoundTipView.setText(String.valueOf(unreadMsgCount));
                } else {
                    redRoundTipView.setVisibility(View.GONE);
                }
                if (equip.show_open_bargain_button) {
                    openBargainButton.setVisibility(View.VISIBLE);
                } else {
                    openBargainButton.setVisibility(View.GONE);
                }
                // Checked from the view, so openBargainTipsShown is marked only when the button is
                // actually visible; the popup then waits 3000 ms before appearing.
                if (openBargainButton.getVisibility() == View.VISIBLE) {
                    // the open-bargain tip is only shown once
                    if (!AppSettings.getInstance().openBargainTipsShown.isSet()) {
                        AppSettings.getInstance().openBargainTipsShown.markSet();
                        String openBargainTips = ProductContext.getDefaultFactory().getProductConfig().openBargainTip.getText();
                        TipPopupHelper.showTextTipDelayed(openBargainButton, openBargainTips, 3000L);
                    }
                }
                setVisibility(View.VISIBLE, cartLayoutSecond);

                // setupFastSellButton can hide the button again, because it overrides this
                // visibility with equip.has_change_price_tips.
                setVisibility(View.VISIBLE, fastSellButton);
                setupFastSellButton();
            } else if (status == 1) {
                setVisibility(View.VISIBLE, saleButton);
                setVisibility(View.VISIBLE, cartLayoutSecond);
                // Restores onClick as the listener, since an earlier bind may have replaced it
                // with onUnsaleReasonClick.
                setClickListeners(this, saleButton);
                int subStatus = equipJson.optInt("sub_status");
                boolean isFirstTimeOnSaleEquip = equipJson.optBoolean("is_first_time_onsale");
                if (isFirstTimeOnSaleEquip) {
                    saleButton.setText("寄售");
                } else {
                    saleButton.setText(R.string.on_the_shelves);
                }
                // Enabled state and background filter are reset before the checks, so values from
                // an earlier bind do not carry over.
                saleButton.setEnabled(true);
                EquipViewUtils.clearBackgroundFilter(saleButton);
                // Sub-status 101 disables the button outright. Other sub-statuses keep it enabled,
                // and 102 relabels it only when the item can be put on sale. Example: sub_status
                // 102 with can_put_on_sale false keeps the grey filter and the reason dialog
                // rather than the relabel.
                if (subStatus == 101) {
                    saleButton.setEnabled(false);
                } else {
                    // The button stays enabled but greyed, and a tap shows equip.unsale_reason
                    // instead of starting a sale.
                    if (!equip.can_put_on_sale) {
                        EquipViewUtils.setBackgroundFilter(saleButton, DarkModeManager.instance.getAdaptiveColor(R.color.colorBgDisable));
                        saleButton.setOnClickListener(this::onUnsaleReasonClick);
                    } else {
                        if (subStatus == 102) {
                            saleButton.setText("重新上架");
                        }
                    }
                }
            } else if (status == 3) {
                // Status 3 shows the due-off-sale button, the second cart entrance, and fast sell
                // depending on has_change_price_tips. It may also show the seller status text,
                // which then hides the sale and due-off-sale buttons.
                if (equip.getIsDueOffsale() == 1) {
                    dueOffsaleButton.setEnabled(false);
                } else {
                    dueOffsaleButton.setEnabled(true);
                }
                setVisibility(View.VISIBLE, dueOffsaleButton);
                setVisibility(View.VISIBLE, cartLayoutSecond);
                setupFastSellButton();
                showSellerNotSellingStatus();
            } else {
                // Any other status hides the whole seller bar.
                setVisibility(View.GONE, saleControlLayout);
            }
        } else {
            // In the buyer branch, the status message comes from the first matching case, checked
            // in this order: inquiry protection, random draw, protection period, status 4 or 5,
            // due off-sale status 3, buyable, and finally the fallback status text.
            buyControlLayout.setVisibility(View.VISIBLE);
            buyerViewHolder.bindEquip(equip, equipJson);
            saleControlLayout.setVisibility(View.GONE);
            // Hidden first, so that only the matching case below reveals them.
            setVisibility(View.GONE, sellingStatusLayout, notSellingStatusText, bargainLayout);
            // A missing inquiry object is replaced by an empty one, so the optional reads below
            // fall back to false, an empty string and 0.
            JSONObject inquiryJson = equipJson.optJSONObject("inquiry_buy_protect_buy_info");
            if (inquiryJson == null) {
                inquiryJson = new JSONObject();
            }
            boolean isCanBuy = inquiryJson.optBoolean("is_user_can_buy");
            String endTime = inquiryJson.optString("inquiry_buy_protect_end_time");
            int endTimeSpan = inquiryJson.optInt("protect_remain_seconds");
            int remainCount = inquiryJson.optInt("can_buy_user_num");
            boolean bottomBargainTipsShow = false;
            // The bottom inquiry countdown is only made visible here. Some later cases hide it
            // again when bottomBargainTipsShow is true; otherwise its visibility is left
            // unchanged.
            View bargainTipsBottomContainer = findViewById(R.id.bargain_tips_bottom_container);
            if (hasInquiryBuyProtect() && isCanBuy) {
                bargainTipsBottomContainer.setVisibility(View.VISIBLE);
                TextView tvBargainTips = (TextView) findViewById(R.id.tv_bargain_tips);
                CountDownTextView countDownTextView = (CountDownTextView) bargainTipsBottomContainer.findViewById(R.id.count_down_textView);
                tvBargainTips.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1));
                // The formatter writes the full sentence into tvBargainTips itself and returns an
                // empty string, so the countdown view shows no text of its own.
                countDownTextView.setTimeFormator((hour, minute, second) -> formatBargainCountdown(tvBargainTips, remainCount, hour, minute, second));
                // protect_remain_seconds is converted to milliseconds; for example, 90 seconds
                // starts a 90000 ms countdown.
                countDownTextView.start(endTimeSpan * 1000L);
                bottomBargainTipsShow = true;
            }
            // Inquiry protection that excludes this user blocks buying for status 2 or 3. sizeSpan
            // enlarges the first line of the message, which is 7 characters long.
            if (hasInquiryBuyProtect() && !isCanBuy && (status == 2 || status == 3)) {
                String msg = "询价拆售保护期" + "\n" + endTime + "后可购买";
                notSellingStatusText.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.GONE);
                setNotSellingStatusText(StringExtKt.sizeSpan(msg, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, 7));
            } else if (isRandomDrawing()) {
                // The parsed finish time is passed to the countdown unchanged. A value of 0 or
                // less skips the countdown and shows static text instead.
                long endTimeLong = AttrsParser.parseTimeOffset(equipJson.optString("random_draw_finish_time"));
                buyButton.setVisibility(View.VISIBLE);
                sellingStatusLayout.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.GONE);
                String text;
                // A user who has already joined sees a grey button and a waiting label, and
                // onClick refuses a second join with a toast.
                if (hasJoinedRandomDraw()) {
                    buyButton.setBackgroundColor(DarkModeManager.instance.getContextColor(mContext, R.color.color_gray_13));
                    text = "等待抽签结果";
                } else {
                    text = "参与抽签";
                }
                // When the countdown ends, onDrawCountEnd forwards the event to
                // actionListener.onRandomDrawEnd.
                buyButton.setOnCountEndListener(this::onDrawCountEnd);
                buyButton.setTimeFormator((h, m, s) -> formatDrawCountdown(text, h, m, s));
                if (endTimeLong > 0) {
                    buyButton.start(endTimeLong);
                } else {
                    // Only the label is enlarged, with its full length as the span end.
                    buyButton.setText(StringExtKt.sizeSpan(text, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, text.length()));
                    if (hasJoinedRandomDraw()) {
                        ToastUtils.showToastText(CbgApp.getContext(), "结果抽取中,请稍后查看");
                    }
                }
            } else if (isOnsaleProtectionPeriod()) {
                // Protection-period message; the span covers the 5 characters of its first line.
                notSellingStatusText.setVisibility(View.VISIBLE);
                String msg = "交易保护中" + '\n' + equipJson.optString("onsale_protection_end_time") + "后可购买";
                setNotSellingStatusText(StringExtKt.sizeSpan(msg, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, 5));
            } else if (status == 4 || status == 5) {
                // Statuses 4 and 5 show status_desc and withdraw the inquiry countdown if it was
                // shown.
                notSellingStatusText.setVisibility(View.VISIBLE);
                setNotSellingStatusText(statusDesc);
                if (bottomBargainTipsShow) {
                    bargainTipsBottomContainer.setVisibility(View.GONE);
                }
            } else if (status == 3 && equip.getIsDueOffsale() == 1) {
                // For the user's own booking, a fixed label replaces status_desc.
                String statusText = equip.isUserBookingEquip ? "被下单" : statusDesc;
                notSellingStatusText.setVisibility(View.VISIBLE);
                setNotSellingStatusText(statusText);
                if (bottomBargainTipsShow) {
                    bargainTipsBottomContainer.setVisibility(View.GONE);
                }
            } else if (canBuy) {
                // Only this case shows add-to-cart together with the buy area; the bargain entry
                // additionally requires allow_bargain.
                addToCartButton.setVisibility(View.VISIBLE);
                sellingStatusLayout.setVisibility(View.VISIBLE);
                if (allowBargain) {
                    bargainLayout.setVisibility(View.VISIBLE);
                } else {
                    bargainLayout.setVisibility(View.GONE);
                }
            } else {
                // Fallback for any state not matched above, for example status 2 with can_buy
                // false and no protection or draw.
                notSellingStatusText.setVisibility(View.VISIBLE);
                setNotSellingStatusText(statusDesc);
                if (bottomBargainTipsShow) {
                    bargainTipsBottomContainer.setVisibility(View.GONE);
                }
            }

            // The collect entry is shown in every buyer case. Its selected state tells onClick
            // whether a tap adds the collection or cancels it.
            collectLayout.setVisibility(View.VISIBLE);
            collectLayout.setTag(R.id.tree_click_event_log_action, ClickEvent.COLLECT);
            boolean hasCollected = equipJson.optBoolean("has_collect", false);
            if (hasCollected) {
                collectLayout.setSelected(true);
                collectText.setText(R.string.collected);
            } else {
                collectLayout.setSelected(false);
                collectText.setText(R.string.collect);
            }
            // Runs after the status cases, since it depends on the random-draw state, and it runs
            // only for buyers.
            bindPreAuthorizedPayTips();
        }
        // Prepay info is bound in both branches, with the last argument true only for buyers. When
        // XyqBargainBusiness.from returns null for this product, this step is skipped.
        XyqBargainBusiness xyqBusiness = XyqBargainBusiness.Companion.from(serviceProvider);
        if (xyqBusiness != null) {
            xyqBusiness.getPrepayViewHelper().bindPrepayInfo(equip.bargain_prepay_info, mView.getRootView(), serviceProvider.asProductFactory(), !myEquip);
        }

        // Runs last because it checks the sale button's visibility, which the branches above have
        // just decided.
        showExposureTips();
    }

    /**
     * Called for owned status 3 items. When XyqBargainBusiness.shouldShowSellerStatus accepts the
     * equip, status_desc is shown in place of the sale and due-off-sale buttons.
     */
    private void showSellerNotSellingStatus() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22137)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22137);
            return;
        }
        ThunderUtil.canTrace(22137);
        String statusDesc = equipJson.optString("status_desc");
        if (XyqBargainBusiness.Companion.shouldShowSellerStatus(equip)) {
            saleButton.setVisibility(View.GONE);
            dueOffsaleButton.setVisibility(View.GONE);
            sellerNotSellingStatusText.setVisibility(View.VISIBLE);
            sellerNotSellingStatusText.setText(statusDesc);
        }
    }

    /**
     * Builds an exposure-reward tip from recall_by_exposure, but only while the sale button is
     * visible. It logs an exposure event with tips code 8 and the tip text, then shows the popup
     * by posting it to buyButton's message queue.
     */
    private void showExposureTips() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22148)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22148);
            return;
        }
        ThunderUtil.canTrace(22148);
        if (saleButton.getVisibility() != View.VISIBLE) {
            return;
        }
        JSONObject json = getRecallByExposureInfo();
        if (json != null) {
            try {
                int exposureAmount = json.optInt("exposure_amount");
                String threshold = json.optString("promotion_threshold");
                // The first two characters of promotion_threshold are dropped, so "0.9" becomes
                // "9". A shorter string throws here, and the catch shows a data-format toast
                // instead of the tip.
                threshold = threshold.substring(2);
                String content = String.format("%s折上架立享%s次曝光权益", threshold, exposureAmount);
                Map<String, String> expTrack = new HashMap<>();
                expTrack.put("tips_code", "8");
                expTrack.put("tips_content", content);
                EventTracker.getInstance().track(ExposureHelper.instance.createCommonExposure("suggest_tips", true, expTrack));
                buyButton.post(() -> showPopupTips(content));
            } catch (Exception e) {
                ToastUtils.showToastText(mContext, "数据格式错误");
            }
        }
    }

    /**
     * Returns null when either equip_rights_info or its recall_by_exposure object is missing.
     * onClick uses the result to choose the sale tracking event.
     */
    private JSONObject getRecallByExposureInfo() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22149)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 22149);
        }
        ThunderUtil.canTrace(22149);
        JSONObject rightsInfo = equipJson.optJSONObject("equip_rights_info");
        if (rightsInfo != null) {
            return rightsInfo.optJSONObject("recall_by_exposure");
        }
        return null;
    }

    /**
     * Used for owned status 2 and 3 items. The button's visibility follows
     * equip.has_change_price_tips, and its click goes to onFastSellClick.
     */
    private void setupFastSellButton() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22142)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22142);
            return;
        }
        ThunderUtil.canTrace(22142);
        fastSellButton.setVisibility(equip.has_change_price_tips ? View.VISIBLE : View.GONE);
        fastSellButton.setOnClickListener(this::onFastSellClick);
    }

    /**
     * Read from equipJson on each call, so it always reflects the last setEquipData.
     */
    private boolean hasJoinedRandomDraw() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22147)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 22147));
        }
        ThunderUtil.canTrace(22147);
        return equipJson.optBoolean("has_joined_random_draw");
    }

    /**
     * Dismisses any tip still showing before anchoring a new one below the sale button, so at most
     * one popup from this holder is open at a time.
     */
    private void showPopupTips(String text) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 22157)) {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 22157);
            return;
        }
        ThunderUtil.canTrace(22157);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = TipsPopupHelper.INSTANCE.showTipsBelow(saleButton, text);
    }

    /**
     * Starts the price-tips request, hides the guide, sets the showFastSellDialog setting to true,
     * and logs a click with the item's fast-sell parameters.
     */
    private void onFastSellClick(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22158)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22158);
            return;
        }
        ThunderUtil.canTrace(22158);
        requestFastSellInfo();
        fastSellLayout.setVisibility(View.GONE);
        AppSettings.getInstance().showFastSellDialog.setValue(Boolean.TRUE);
        HashMap stringParams = FastSellBottomSheetDialogFragment.Companion.buildEquipParams(equipJson);
        EventTracker.getInstance().trackViewEvent(view, (ClickEvent) ClickEvent.FAST_SELL_GUIDE.clone().setText("速卖攻略").addStringParams(stringParams));
    }

    /**
     * Static target of the GameSelectHelper callback. Performing the click again sends it back
     * through onClick, which repeats every check.
     */
    private static void performClickOn(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, null, thunderState, true, 22156)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, null, thunderState, true, 22156);
            return;
        }
        ThunderUtil.canTrace(22156);
        view.performClick();
    }

    /**
     * OK handler of the time-lock dialog shown for bargaining.
     */
    private void onBargainTimeLockConfirm(DialogInterface dialog, int which) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22155)) {
            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22155);
            return;
        }
        ThunderUtil.canTrace(22155);
        actionListener.onBargainClick();
    }

    /**
     * OK handler of the time-lock dialog shown for add-to-cart; it orders without buying
     * immediately.
     */
    private void onAddToCartTimeLockConfirm(DialogInterface dialog, int which) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22154)) {
            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22154);
            return;
        }
        ThunderUtil.canTrace(22154);
        actionListener.onAddOrder(false);
    }

    /**
     * OK handler of the time-lock dialog shown for the buy button. Unlike the direct path in
     * onClick, it logs no BUY event.
     */
    private void onBuyTimeLockConfirm(DialogInterface dialog, int which) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22153)) {
            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, int.class}, this, thunderState, false, 22153);
            return;
        }
        ThunderUtil.canTrace(22153);
        actionListener.onAddOrder(true);
    }

    /**
     * Shows the server-supplied unsale_reason for status 1 items that cannot be put on sale.
     */
    private void onUnsaleReasonClick(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22163)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22163);
            return;
        }
        ThunderUtil.canTrace(22163);
        DialogHelper.showMessage(mContext, equip.unsale_reason);
    }

    /**
     * Writes the countdown straight into tvBargainTips as two-digit hours, minutes and seconds
     * plus the number of users who may still buy; for example, hour 1, minute 5, second 9 and 3
     * users gives 01:05:09 and 3. The empty return leaves the countdown view itself blank.
     */
    private static CharSequence formatBargainCountdown(TextView tvBargainTips, int remainCount, int hour, int min, int sec) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{tvBargainTips, new Integer(remainCount), new Integer(hour), new Integer(min), new Integer(sec)}, new Class[]{TextView.class, int.class, int.class, int.class, int.class}, null, thunderState, true, 22162)) {
            return ((CharSequence) ThunderUtil.drop(new Object[]{tvBargainTips, new Integer(remainCount), new Integer(hour), new Integer(min), new Integer(sec)}, new Class[]{TextView.class, int.class, int.class, int.class, int.class}, null, thunderState, true, 22162));
        }
        ThunderUtil.canTrace(22162);
        tvBargainTips.setText(String.format("询价专享购买期 剩余%02d:%02d:%02d，%d人可购买 ", hour, min, sec, remainCount));
        return "";
    }

    /**
     * Count-end listener of the buy button during a random draw.
     */
    private void onDrawCountEnd() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22161)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22161);
            return;
        }
        ThunderUtil.canTrace(22161);
        actionListener.onRandomDrawEnd();
    }

    /**
     * Builds the label followed by a second line with minutes and seconds as two-digit fields, so
     * minute 4 and second 7 give 04:07. sizeSpan enlarges only the label, from index 0 to
     * text.length().
     */
    private static CharSequence formatDrawCountdown(String text, int hour, int min, int sec) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text, new Integer(hour), new Integer(min), new Integer(sec)}, new Class[]{String.class, int.class, int.class, int.class}, null, thunderState, true, 22160)) {
            return ((CharSequence) ThunderUtil.drop(new Object[]{text, new Integer(hour), new Integer(min), new Integer(sec)}, new Class[]{String.class, int.class, int.class, int.class}, null, thunderState, true, 22160));
        }
        ThunderUtil.canTrace(22160);
        String timeStr = String.format("%s\n抽签剩余时间 %02d:%02d", text, min, sec);
        return StringExtKt.sizeSpan(timeStr, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_XL), false, 0, text.length());
    }

    /**
     * Click target of the pre-authorized payment banner's action text.
     */
    private void showPreAuthorizedPayTips(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22159)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22159);
            return;
        }
        ThunderUtil.canTrace(22159);
        new PreAuthorizedPayTipsDialog().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Shows the guide and copies the button's x position on screen into the guide's left margin.
     * The guide's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    private void showFastSellLayout() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22166)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22166);
            return;
        }
        ThunderUtil.canTrace(22166);
        fastSellLayout.setVisibility(View.VISIBLE);
        int[] out = new int[2];
        fastSellButton.getLocationOnScreen(out);
        // align the guide with the fast sell button
        ((LinearLayout.LayoutParams) fastSellLayout.getLayoutParams()).leftMargin = out[0];
    }

    /**
     * Logs the inquiry click and opens the inquiry H5 page with the item serial, the owning role's
     * order serial, the server id, a fixed equip_detail location and the scan action's raw key.
     * equip.belong_role_info must be non-null, which bindAskSplit checks before wiring this
     * handler.
     */
    private void onInquireClick(ScanAction scanAction, View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{scanAction, view}, new Class[]{ScanAction.class, View.class}, this, thunderState, false, 22165)) {
            ThunderUtil.dropVoid(new Object[]{scanAction, view}, new Class[]{ScanAction.class, View.class}, this, thunderState, false, 22165);
            return;
        }
        ThunderUtil.canTrace(22165);
        EventTracker.getInstance().trackViewEvent(view, (ClickEvent) ClickEvent.ASK_SPLIT.clone().setText("我要询价"));
        serviceProvider.getProductConfig().getH5AppPath().getInquiryAsk().builder()
                .addQueryParam("equip_sn", equip.equip_sn)
                .addQueryParam("belong_role_game_ordersn", equip.belong_role_info.game_ordersn)
                .addQueryParam("serverid", String.valueOf(equip.serverid))
                .addQueryParam("inquiry_loc", "equip_detail")
                .addQueryParam("view_loc", scanAction.getRawKey())
                .show(mContext);
    }

    /**
     * Logs the click and runs InnerActionManager's XYQ action for the item's owner.
     */
    private void onLoginToSellClick(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22164)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22164);
            return;
        }
        ThunderUtil.canTrace(22164);
        EventTracker.getInstance().trackViewEvent(view, (ClickEvent) ClickEvent.ASK_SPLIT.clone().setText("登录游戏完成拆售"));
        InnerActionManager.getInstance().performAction(mContext, InnerActionManager.XYQ_ACTION);
    }

    /**
     * Posted to the button's queue, so showFastSellLayout reads the position only after the work
     * already queued on the UI thread, such as layout, has run.
     */
    public void showFastSellGuide() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22136)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22136);
            return;
        }
        ThunderUtil.canTrace(22136);
        fastSellButton.post(() -> showFastSellLayout());
    }

    /**
     * Needs setEquipData first. Without belong_role_info, the entry is hidden. For another user's
     * item it shows the inquiry text only when equip.is_support_inquiry is true; for the user's
     * own item it offers the login-to-split action.
     */
    public void bindAskSplit(ScanAction scanAction) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{scanAction}, new Class[]{ScanAction.class}, this, thunderState, false, 22139)) {
            ThunderUtil.dropVoid(new Object[]{scanAction}, new Class[]{ScanAction.class}, this, thunderState, false, 22139);
            return;
        }
        ThunderUtil.canTrace(22139);
        boolean myEquip = equipJson.optBoolean("is_my_equip");
        TextView askSplitView = (TextView) findViewById(R.id.tv_ask_split);
        if (equip.belong_role_info != null) {
            askSplitView.setVisibility(View.VISIBLE);
            if (!myEquip) {
                if (equip.is_support_inquiry) {
                    askSplitView.setText("我要询价");
                    askSplitView.setOnClickListener(v -> onInquireClick(scanAction, v));
                } else {
                    askSplitView.setVisibility(View.GONE);
                }
            } else {
                askSplitView.setText("登录游戏完成拆售");
                askSplitView.setOnClickListener(this::onLoginToSellClick);
            }
        } else {
            askSplitView.setVisibility(View.GONE);
        }
    }

    /**
     * Single dispatcher for the views registered in the constructor and the status 1 sale button.
     * Each case runs its checks in order and stops at the first one that fails. When
     * GameSelectHelper.checkGame returns false, the case ends and performClickAgain is handed over
     * for a replay.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22151)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22151);
            return;
        }
        ThunderUtil.canTrace(22151);
        // Marking and temporary disabling happen before any check, so they also apply to clicks
        // that a check rejects.
        ClickEvent.markClicked(view);
        ViewUtils.disableTemporarily(view);

        // retries the click once the product has been switched
        GameSelectHelper.Callback performClickAgain = () -> performClickOn(view);
        switch (view.getId()) {
            case R.id.btn_open_bargain:
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.OPEN_BARGAIN, performClickAgain)) {
                    break;
                }
                actionListener.onOpenBargainClick();
                break;
            case R.id.layout_collect:
                // The selected state set by bindEquipData decides whether the game check is for
                // cancelling or adding the collection.
                if (!GameSelectHelper.checkGame(activity, equip.product, view.isSelected() ? OPERATION.CANCEL_COLLECT : OPERATION.ADD_COLLECT, performClickAgain)) {
                    break;
                }
                actionListener.onCollectClick(view, true);
                break;
            case R.id.layout_bargain:
                // The tag is set at click time, because bindEquipData never tags this view.
                view.setTag(R.id.tree_click_event_log_action, ClickEvent.BARGAIN_SELLER);
                // The protection period is checked before the game check, so the dialog appears
                // even when the game would need switching.
                if (isOnsaleProtectionPeriod()) {
                    DialogHelper.showMessageWithTitle(view.getContext(), "抱歉，商品处于交易保护期，暂不支持还价或购买，请晚点再来～", "我知道了");
                    break;
                }
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.BARGAIN, performClickAgain)) {
                    break;
                }
                // During a random draw, a bargain tap does nothing after the game check.
                if (isRandomDrawing()) {
                    break;
                }
                // When time-lock tips apply, the bargain only goes ahead through the dialog's OK
                // button.
                if (equip.isCanShowTimeLockTips()) {
                    DialogHelper.showOkDialog(view.getContext(), EquipUtils.INSTANCE.getTimeLockAddOrderTip(view.getContext(), equip), this::onBargainTimeLockConfirm);
                    break;
                } else {
                    actionListener.onBargainClick();
                    break;
                }
            // The add-to-cart event is logged before the game check, so a replayed click logs it
            // again.
            case R.id.btn_add_to_cart:
                EventTracker.getInstance().trackEvent(view, ClickEvent.ADD_TO_CART);
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.ADD_CART, performClickAgain)) {
                    break;
                }
                if (equip.isCanShowTimeLockTips()) {
                    DialogHelper.showOkDialog(view.getContext(), EquipUtils.INSTANCE.getTimeLockAddOrderTip(view.getContext(), equip), this::onAddToCartTimeLockConfirm);
                    break;
                } else {
                    actionListener.onAddOrder(false);
                    break;
                }
            case R.id.btn_buy: {
                // When a bargain deposit flow starts, it takes over the tap and none of the steps
                // below run.
                XyqBargainBusiness xyqBusiness = XyqBargainBusiness.Companion.from(serviceProvider);
                if (xyqBusiness != null && xyqBusiness.getConfirmHelper().startBargainDeposit(mContext, serviceProvider, equip.bargain_prepay_info, ScanAction.EQUIP_DETAIL_BUY)) {
                    break;
                }
                if (isOnsaleProtectionPeriod()) {
                    DialogHelper.showMessageWithTitle(view.getContext(), "抱歉，商品处于交易保护期，暂不支持还价或购买，请晚点再来～", "我知道了");
                    break;
                }
                // Users who have already joined get a toast instead of a second order.
                if (hasJoinedRandomDraw()) {
                    ToastUtils.showToastText(mContext, "您已参与抽签");
                    break;
                }
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.ADD_ORDER, performClickAgain)) {
                    break;
                }
                if (equip.isCanShowTimeLockTips()) {
                    DialogHelper.showOkDialog(view.getContext(), EquipUtils.INSTANCE.getTimeLockAddOrderTip(view.getContext(), equip), this::onBuyTimeLockConfirm);
                    break;
                }
                // The BUY event is logged only on this direct path, after the order callback.
                actionListener.onAddOrder(true);
                EventTracker.getInstance().trackEvent(view, ClickEvent.BUY.clone().withEquip(equip).setText(String.format("pay_equip_detail|%s", equip.getEidOrSn())));
                break;
            }
            case R.id.layout_bargain_seller:
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.CHECK_BARGAIN_MSG, performClickAgain)) {
                    break;
                }
                // The badge is hidden locally before the host opens the messages.
                redRoundTipView.setVisibility(View.GONE);
                actionListener.onBargainMessageClick();
                break;
            case R.id.btn_sale:
                // A recall-by-exposure offer switches the event to SALE_WITH_RECALL. Either event
                // is logged before the game check, so a replay logs it again.
                if (getRecallByExposureInfo() != null) {
                    EventTracker.getInstance().track(ClickEvent.SALE_WITH_RECALL);
                } else {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SALE);
                }

                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.ON_SALE, performClickAgain)) {
                    break;
                }
                // Any exposure tip still open is dismissed before the host handles the sale.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                actionListener.onSaleClick();
                break;
            case R.id.btn_offsale:
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.OFF_SALE, performClickAgain)) {
                    break;
                }
                // Unlike sale and due off-sale, this event is logged only after the game check
                // passes.
                EventTracker.getInstance().trackEvent(view, ClickEvent.OFF_SALE);
                actionListener.onOffSaleClick();
                break;
            case R.id.btn_due_offsale:
                EventTracker.getInstance().trackEvent(view, ClickEvent.DUE_OFF_SALE);
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.DUE_OFF_SALE, performClickAgain)) {
                    break;
                }
                actionListener.onDueOffSaleClick();
                break;
            case R.id.layout_cart:
            case R.id.layout_cart_1:
                String loc = "equip_detail";
                if (!GameSelectHelper.checkGame(activity, equip.product, OPERATION.SHOW_CART, performClickAgain)) {
                    break;
                }
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CART, loc);
                // Without a logged-in role, the tap starts login instead of opening the cart.
                if (!LoginInformation.getInstance().hasLoggedInRole()) {
                    LoginManager.login(mContext);
                    break;
                } else {
                    UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(mContext, "f_shopcart");
                    CartFragment.openCart(activity);
                }
                break;
            // Only explains the protection period; any other status text just logs the click.
            case R.id.txt_not_selling_status:
                EventTracker.getInstance().trackEvent(view, ClickEvent.NOT_SELLING_STATUS);
                if (isOnsaleProtectionPeriod()) {
                    DialogHelper.showMessageWithTitle(view.getContext(), "抱歉，商品处于交易保护期，暂不支持还价或购买，请晚点再来～", "我知道了");
                    break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Bound to the buyer container. bindEquipData passes it the equip and its JSON on each buyer
     * bind.
     */
    public class BuyerViewHolder extends AbsViewHolder {
        ActivityEquipDetailControlBuyerBinding buyerBinding;

        public BuyerViewHolder(View view) {
            super(view);
            buyerBinding = ActivityEquipDetailControlBuyerBinding.bind(view);
        }

        public void bindEquip(Equip equip, JSONObject json) {
        }
    }
}
