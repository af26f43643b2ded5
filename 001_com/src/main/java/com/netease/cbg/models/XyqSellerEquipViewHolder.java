/*
 * Binds one of the seller's own items into a list row and decides, from the item's status fields,
 * which action buttons, tips and guide banners appear. setData is the entry point and must run
 * before any tap. It stores the item, tags each action button with it and sets visibility, then
 * calls adjustButtonWidthDynamic, which folds buttons beyond the third into a "more" popup, and
 * finally refreshes the promotion and tip areas. Button taps go through one shared click listener,
 * which maps the view id to an EquipAction and passes it to the OnEquipActionListener set by the
 * owner, along with the item read back from the view tag. Putting an item on or off sale is left
 * to that listener.
 */
package com.netease.cbg.models;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.netease.cbg.R;
import com.netease.cbg.business.exposure.ExposureCardDetailActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.databinding.FunctionItemBinding;
import com.netease.cbg.databinding.LayoutCustomTipsDialogBinding;
import com.netease.cbg.databinding.ListItemHeaderMyEquipListBinding;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.fragments.EquipFragment;
import com.netease.cbg.models.attributes.SellerEquipHighlightSettingButtonInfo;
import com.netease.cbg.models.attributes.SellerEquipPromotionInfo;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.activities.FindSimilarActivity;
import com.netease.xyqcbg.dialog.SampleTipPopup;
import com.netease.xyqcbg.model.RecallByExposure;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.HeaderEquipHolder;

import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import static app.ext.DimensionExtKt.intDpToPx;

import app.darkmode.DarkModeManager;

import app.event.BaseLogEvent;

import tracking.ClickEvent;

public class XyqSellerEquipViewHolder extends HeaderEquipHolder {

    /**
     * Actions reported to OnEquipActionListener. The holder does not carry any of them out itself;
     * it only passes the value along with the item.
     */
    public enum EquipAction {
        PUT_ON_SALE,//上架
        OFF_SALE,//下架
        MY_BARGAIN,//还价
        QUICK_SELL,//急售
        OPEN_BARGAIN,//开启还价
        DUE_OFF_SALE,
        MODIFY_PRICE,//调价
        PUT_ON_SALE_WITH_PROMOTION, //按曝光卡折扣上架
        CANCEL_AUDIT, // 撤销上架审核
        SPLIT_SELL_ROLE,//出售拆分角色
        HIGHLIGHT_SETTING,//重点关注设置
    }

    public interface OnEquipActionListener {

        /**
         * extra is null for a plain button tap. Only goToSetPromotion sends a Bundle, with the two
         * boolean keys below set to true.
         */
        void onAction(EquipAction action, Equip equip, Bundle extra);
    }

    /**
     * Bundle key set to true, together with EQUIP_EXTRA_ACTION_DO_ON_SALE, when goToSetPromotion
     * asks for OFF_SALE after its own confirm dialog.
     */
    public static final String HIDE_DEFAULT_OFF_SALE_CONFIRM = "HIDE_DEFAULT_OFF_SALE_CONFIRM";
    /**
     * Bundle key sent as true alongside HIDE_DEFAULT_OFF_SALE_CONFIRM in the OFF_SALE request from
     * goToSetPromotion. No other path in this holder sets it.
     */
    public static final String EQUIP_EXTRA_ACTION_DO_ON_SALE = "EQUIP_EXTRA_ACTION_DO_ON_SALE";

    /**
     * Binding over the list_item_header_my_equip_root subtree. The button row, the "more" button,
     * the highlight badge, the promotion strip and the tip layout are reached through it rather
     * than through findViewById.
     */
    private ListItemHeaderMyEquipListBinding viewBinding;
    private final Button mBtnMyBargain;
    private final Button mBtnOffSale;
    private final Button mBtnPutOnSale;
    private final View mOrderLockedTipsContainer;
    private final Button mBtnQuickSell;
    private final Button mBtnModifyPrice;
    private final Button mBtnOpenBargain;
    private final Button mBtnCancelAudit;
    private final View mLayoutControlButton;
    private final Button mBtnSplitSell;
    private final ImageView mIvMultiPayTip;
    private final TextView mTvMoneyGo;
    private final TextView mTvSecKillStatus;
    private final Button mBtnDueOffSale;
    private final TextView mTvKeyData;
    private final View mLayoutEquipInfo;
    private final View mLayoutFooterInfo;
    private final TextView mTvFooterRightDesc;
    protected TextView mTvSeeMarketPrice;
    private View mFLChangePriceTip;
    private View mTvChangePriceTip;
    private TextView mTvExposurePutOnSale;
    private FrameLayout mFlExposurePutOnSaleContainer;
    private TextView mTvLeftExpourseDesc1;
    private TextView mTvLeftExpourseDesc2;
    // kol评估价
    private final View mContainerKolPriceTips;
    private final TextView mTvKolEvaluatePrice;
    private BubbleLinearLayout mLayoutExposureTips;
    private TextView mTvTip;


    /**
     * Gate for the instalment-payment hint in setData. Both this flag and the item's
     * is_instalment_paid must be true for the hint to show.
     */
    private boolean mShowMultiMoneyTip = false;
    /**
     * Item from the latest setData call. goToSetPromotion reads it, so the promotion link depends
     * on a bind having happened.
     */
    private Equip mEquip;
    /**
     * When true, setData hides the top divider for the row at position 0 only.
     */
    private boolean mHideFirstDivider;
    /**
     * Advertise shown in the tip layout, but only for items whose sub_status is 101. While it is
     * null, that slot falls back to the time-lock tip.
     */
    private Advertise mInterestsAd = null;

    private OnEquipActionListener mOnEquipActionListener;
    /**
     * Whether the highlight-setting button carries the "NEW" badge. It is cleared on the first tap
     * of that button.
     */
    private boolean mShowHighlightNew;
    /**
     * Static, so it is shared by every holder in the process. The first holder to show the "NEW"
     * badge writes hasShowHighlightNewTips, and later holders skip the write.
     */
    private static boolean sHasRecordShowHighlightNewTips;
    /**
     * Last popup built by the "more" button; taps on items inside it dismiss this one. It stays
     * null until the "more" button has been tapped.
     */
    private PopupWindow mShowMoreButtonFuncPop;
    /**
     * Reused between binds to measure button labels at 12dp, so that the popup items share one
     * width.
     */
    private Paint mPaint;

    /**
     * Shared by every action button that setData wires up. The item passed on is read from the
     * tapped view's tag, which setData sets to the same Equip, so tags and listeners must be set
     * together.
     */
    private final View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click-log action is tagged before the id branch, so every tap on a button using
            // this listener carries it, whichever action matches.
            v.setTag(R.id.tree_click_event_log_action, ClickEvent.SELLER_EQUIP_BUTTON);
            EquipAction action = null;
            int id = v.getId();
            if (id == R.id.btn_put_on_sale) {
                action = EquipAction.PUT_ON_SALE;
            } else if (id == R.id.btn_offsale) {
                action = EquipAction.OFF_SALE;
            } else if (id == R.id.btn_my_bargain) {
                action = EquipAction.MY_BARGAIN;
            } else if (id == R.id.btn_quick_sell) {
                action = EquipAction.QUICK_SELL;
            } else if (id == R.id.btn_order_offsale) {
                action = EquipAction.DUE_OFF_SALE;
            } else if (id == R.id.btn_modify_price) {
                action = EquipAction.MODIFY_PRICE;
            } else if (id == R.id.btn_cancel_audit) {
                action = EquipAction.CANCEL_AUDIT;
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.CANCEL_AUDIT);
            } else if (id == R.id.btn_split_sell) {
                action = EquipAction.SPLIT_SELL_ROLE;
                ClickEvent ce = ClickEvent.SPLIT_SELL_ROLE.clone();
                // The split-sell tracking reads the item straight from the tag, so this branch
                // depends on setData having tagged mBtnSplitSell.
                Equip equip = (Equip) v.getTag();
                ce.putString("equip_onsale_version", equip.equip_onsale_version);
                ce.putString("game_ordersn", equip.game_ordersn);
                // The tracked text joins the two fields with "|". For example, order "A1" and
                // version "3" give "A1|3".
                ce.setText(equip.game_ordersn + "|" + equip.equip_onsale_version);
                EventTracker.getInstance().trackViewEvent(v, ce);
            } else if (id == R.id.btn_open_bargain) {
                action = EquipAction.OPEN_BARGAIN;
            } else if (id == R.id.btn_highlight_setting) {
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.HIGHLIGHT_SETTING);
                action = EquipAction.HIGHLIGHT_SETTING;
                // Only a tap made while the badge is showing clears it. handleHighlightSettingTips
                // then either drops the badge or swaps in "待激活". Layout is requested again because
                // that call edits layout params in place.
                if (mShowHighlightNew) {
                    mShowHighlightNew = false;
                    handleHighlightSettingTips((Equip) v.getTag());
                    viewBinding.layoutButtons.requestLayout();
                }
            }
            // An id not matched above leaves action null, so nothing is reported. With no listener
            // set, a tap only runs the tracking above.
            if (action != null && mOnEquipActionListener != null) {
                mOnEquipActionListener.onAction(action, (Equip) v.getTag(), null);
            }
        }
    };

    /**
     * Collects the visible action views in a fixed order, keeps the first three in the row and
     * moves the rest into a popup behind btnMore. It reads visibility, so setData must finish
     * setting button visibility first. For example, with five visible views the fourth and fifth
     * are hidden and appear in the popup as fifth then fourth, separated by one divider.
     */
    private void adjustButtonWidthDynamic(Equip equip) {
        List<View> buttons = new ArrayList<>();

        appendVisibleView(buttons, mTvSecKillStatus);
        appendVisibleView(buttons, mBtnPutOnSale);
        appendVisibleView(buttons, mBtnMyBargain);
        appendVisibleView(buttons, mBtnModifyPrice);
        appendVisibleView(buttons, mBtnOpenBargain);
        appendVisibleView(buttons, viewBinding.btnHighlightSetting);
        appendVisibleView(buttons, mBtnSplitSell);
        appendVisibleView(buttons, mBtnOffSale);
        appendVisibleView(buttons, mBtnQuickSell);
        appendVisibleView(buttons, mBtnCancelAudit);
        appendVisibleView(buttons, mBtnDueOffSale);


        // 超过三个可见按钮时，从第四个起收进“更多”弹窗
        if (buttons.size() >= 4) {
            List<View> moreButtons = buttons.subList(3, buttons.size());

            viewBinding.btnMore.setVisibility(View.VISIBLE);
            // A fresh container is built on each bind, so the popup lists the buttons hidden for
            // the current item.
            final LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // moreButtons is a view over the tail of buttons, so reversing it reverses that tail
            // in place. The popup therefore lists the hidden buttons from last added to first.
            Collections.reverse(moreButtons);
            int maxTextWidth = 0;

            // The Paint is created lazily and kept in the field. Its text size is set on every
            // call, so measurement uses 12dp.
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setTextSize(intDpToPx(12));
            // This first pass finds the widest label, so the second pass can give each popup item
            // the same size: label width plus 8dp, by 40dp high.
            for (View functionButton : moreButtons) {
                if (functionButton instanceof TextView) {
                    String functionText = ((TextView) functionButton).getText().toString();
                    maxTextWidth = Math.max(maxTextWidth, (int) mPaint.measureText(functionText));
                }
            }
            int index = 0;
            for (final View functionButton : moreButtons) {
                if (functionButton instanceof TextView) {
                    // The original button is hidden so it leaves the row. It stays attached and
                    // keeps its listener for the performClick below.
                    functionButton.setVisibility(View.GONE);
                    FunctionItemBinding binding = FunctionItemBinding.inflate(LayoutInflater.from(mContext), container, false);
                    binding.ivIcon.setVisibility(View.GONE);
                    binding.tvName.setText(((TextView) functionButton).getText().toString());
                    binding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(maxTextWidth + intDpToPx(8), intDpToPx(40)));
                    binding.getRoot().setOnClickListener((v) -> {
                        // Tapping the popup item runs the hidden button's own click listener, so
                        // the action and tracking match a direct tap. The popup is dismissed
                        // afterwards.
                        functionButton.performClick();
                        if (mShowMoreButtonFuncPop != null) {
                            mShowMoreButtonFuncPop.dismiss();
                        }
                    });
                    container.addView(binding.getRoot());
                    // index counts the items added, so a divider goes between items but not after
                    // the last. n items get n - 1 dividers.
                    index++;
                    if (index != moreButtons.size()) {
                        View line = LayoutInflater.from(mContext).inflate(R.layout.divider_line, container, false);
                        // In light mode, dividers are faded to 20% alpha. In dark mode they keep
                        // the layout's own alpha.
                        if (!DarkModeManager.instance.isDarkModeEnabled(mContext)) {
                            line.setAlpha(0.2f);
                        }
                        container.addView(line);
                    }
                }
            }
            // A new popup is built from the same container on every tap and stored, so that item
            // taps can dismiss it.
            viewBinding.btnMore.setOnClickListener((v) -> {
                TipPopupHelper.TipOptions options = TipPopupHelper.TipOptions.fromView(v);
                options.alignCenter = true;
                options.textPadding = new ViewUtils.ViewPadding(intDpToPx(10), intDpToPx(10), 0, 0);
                mShowMoreButtonFuncPop = TipPopupHelper.buildTipWindow(v, container, options);
            });
        } else {
            // With three or fewer visible views, nothing is moved and the "more" button is hidden.
            viewBinding.btnMore.setVisibility(View.GONE);
        }
        // Runs after the move, so a highlight button pushed into the popup, now GONE, also loses
        // its badge.
        handleHighlightSettingTips(equip);
        viewBinding.layoutButtons.requestLayout();
    }

    /**
     * Adds the view only when it is VISIBLE. INVISIBLE and GONE views are both left out of the
     * count.
     */
    private void appendVisibleView(List<View> buttons, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            buttons.add(view);
        }
    }

    /**
     * Looks up each view once. The promotion link is wired here because its handler reads the item
     * from mEquip rather than from the bind.
     */
    public XyqSellerEquipViewHolder(View root) {
        super(root);

        viewBinding = ListItemHeaderMyEquipListBinding.bind(root.findViewById(R.id.list_item_header_my_equip_root));
        mBtnMyBargain = findViewById(R.id.btn_my_bargain);
        mBtnOffSale = findViewById(R.id.btn_offsale);
        mBtnPutOnSale = findViewById(R.id.btn_put_on_sale);
        mOrderLockedTipsContainer = findViewById(R.id.equip_locked_tips);
        mBtnQuickSell = findViewById(R.id.btn_quick_sell);
        mBtnModifyPrice = findViewById(R.id.btn_modify_price);
        mBtnOpenBargain = findViewById(R.id.btn_open_bargain);
        mBtnCancelAudit = findViewById(R.id.btn_cancel_audit);
        mLayoutControlButton = findViewById(R.id.layout_control_button);
        mBtnSplitSell = findViewById(R.id.btn_split_sell);
        mIvMultiPayTip = findViewById(R.id.iv_multi_pay_tip);
        mTvMoneyGo = findViewById(R.id.tv_pay_money_go);
        mTvSecKillStatus = findViewById(R.id.tv_sec_kill_status);
        mBtnDueOffSale = findViewById(R.id.btn_order_offsale);
        mTvKeyData = findViewById(R.id.tv_key_data);
        mLayoutEquipInfo = findViewById(R.id.layout_equip_info);
        mLayoutFooterInfo = findViewById(R.id.layout_footer_info);
        mTvFooterRightDesc = findViewById(R.id.tv_footer_right_desc);
        mTvSeeMarketPrice = findViewById(R.id.tv_see_market_price);
        mFLChangePriceTip = findViewById(R.id.fl_change_price_tip);
        mTvChangePriceTip = findViewById(R.id.tv_change_price);
        mTvExposurePutOnSale = findViewById(R.id.tv_exposure_put_on_sale);
        mFlExposurePutOnSaleContainer = findViewById(R.id.fl_exposure_put_on_sale_container);
        mTvLeftExpourseDesc1 = findViewById(R.id.tv_first);
        mTvLeftExpourseDesc2 = findViewById(R.id.tv_second);
        mContainerKolPriceTips = findViewById(R.id.container_kol_price_tips);
        mTvKolEvaluatePrice = findViewById(R.id.tv_kol_evaluate_price);
        mLayoutExposureTips = findViewById(R.id.layout_exposure_tips);
        mTvTip = findViewById(R.id.tv_my_equip_tip);


        ClickEvent.SET_PROMOTION.bindView(viewBinding.tvGoSetPromotion);
        viewBinding.tvGoSetPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSetPromotion();
            }
        });
        viewBinding.layoutPromotion.setCornerRadius(DisplayUtil.dipToPx(mContext, 4f));
    }

    /**
     * Needs mEquip from setData. For an item in selling state it shows a confirm dialog, and the
     * dialog's callback sends OFF_SALE with both extra flags set to true. Otherwise the listener
     * gets PUT_ON_SALE with no extras.
     */
    private void goToSetPromotion() {
        if (mEquip.isSellingStatus()) {
            DialogHelper.showThreeButtonDialog(mContext, "物品上架中，需要先下架进入上架页\n设置达人推广帮卖，确认下架吗？",
                    "确认", "我再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnEquipActionListener != null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(EQUIP_EXTRA_ACTION_DO_ON_SALE, true);
                                bundle.putBoolean(HIDE_DEFAULT_OFF_SALE_CONFIRM, true);
                                mOnEquipActionListener.onAction(EquipAction.OFF_SALE, mEquip, bundle);
                            }
                        }
                    });
        } else if (mOnEquipActionListener != null) {
            mOnEquipActionListener.onAction(EquipAction.PUT_ON_SALE, mEquip, null);
        }
    }

    /**
     * Shows a badge above the highlight-setting button. "NEW" takes priority over "待激活"; with
     * neither, the badge is hidden and the button's top margin reset to 0. The attribute is read
     * only when the button is not GONE, and setData makes the button visible only when that
     * attribute is present.
     */
    private void handleHighlightSettingTips(Equip equip) {
        if (viewBinding.btnHighlightSetting.getVisibility() == View.GONE) {
            viewBinding.tvHighlightTips.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams lp = viewBinding.btnHighlightSetting.getLayoutParams();

        String highlightSettingTips = null;
        if (mShowHighlightNew) {
            // Persists that the badge was shown, at most once per process because of the static
            // flag.
            if (!sHasRecordShowHighlightNewTips) {
                sHasRecordShowHighlightNewTips = true;
                AppSettings.getInstance().hasShowHighlightNewTips.setValue(true);
            }
            highlightSettingTips = "NEW";
        } else if (equip.getAttribute(SellerEquipHighlightSettingButtonInfo.class).showHighlightSettingWaitingActiveTips) {
            highlightSettingTips = "待激活";
        }

        if (TextUtils.isEmpty(highlightSettingTips)) {
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
            }
            viewBinding.tvHighlightTips.setVisibility(View.GONE);
        } else {
            // The 8dp top margin makes room for the badge. Every child of the row is then
            // bottom-aligned, so the other buttons stay level with the highlight button.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = intDpToPx(8);
            }
            viewBinding.tvHighlightTips.setVisibility(View.VISIBLE);
            viewBinding.tvHighlightTips.setText(highlightSettingTips);
            for (int i = 0; i < viewBinding.layoutButtons.getChildCount(); i++) {
                View child = viewBinding.layoutButtons.getChildAt(i);
                lp = child.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
                }
            }
        }
    }

    /**
     * Hides the action buttons and the exposure tips. setData shows the control layout again for
     * several statuses, so this only holds if called after setData.
     */
    public void hideInfoWhenUseExposureCard() {
        if (mLayoutControlButton != null) {
            mLayoutControlButton.setVisibility(View.GONE);
        }
        findViewById(R.id.layout_exposure_tips).setVisibility(View.GONE);
    }

    /**
     * Fills the row for one item and must run on every bind, since a recycled holder keeps the
     * visibility, listeners and tags of its previous item. Order matters: listeners and tags come
     * first, then per-status visibility. adjustButtonWidthDynamic comes last among the button
     * steps because it reads the visibility set here.
     */
    public void setData(final Equip itemData, final int position) {
        mEquip = itemData;
        // Listeners are reset on each bind because the status-1 branch below may replace the
        // put-on-sale listener with a reason dialog. A recycled holder must get mListener back.
        mBtnMyBargain.setOnClickListener(mListener);
        mBtnOffSale.setOnClickListener(mListener);
        mBtnOpenBargain.setOnClickListener(mListener);
        mBtnPutOnSale.setOnClickListener(mListener);
        mBtnQuickSell.setOnClickListener(mListener);
        mBtnDueOffSale.setOnClickListener(mListener);
        mBtnModifyPrice.setOnClickListener(mListener);
        mBtnCancelAudit.setOnClickListener(mListener);
        mBtnSplitSell.setOnClickListener(mListener);
        mBtnOpenBargain.setOnClickListener(mListener);
        viewBinding.btnHighlightSetting.setOnClickListener(mListener);
        setShowCollectButton(false);
        itemHeaderInterval.setVisibility(View.VISIBLE);

        mLayoutFooterInfo.setVisibility(View.GONE);
        setEquip(itemData, false);
        setPriceWithPromotionTag(itemData, false, "最终售价", true);
        setAllowanceTag(itemData);
        hideCollectInfo();

        // Position 0 loses the divider only when the owner asked for it; otherwise the divider
        // shown above stays.
        if (mHideFirstDivider) {
            itemHeaderInterval.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        // Each button carries the item as its tag, and mListener and the split-sell tracking read
        // it back from there.
        mBtnMyBargain.setTag(itemData);
        mBtnOffSale.setTag(itemData);
        mBtnPutOnSale.setTag(itemData);
        mBtnOpenBargain.setTag(itemData);
        mBtnQuickSell.setTag(itemData);
        mBtnDueOffSale.setTag(itemData);
        mBtnModifyPrice.setTag(itemData);
        mBtnCancelAudit.setTag(itemData);
        mBtnSplitSell.setTag(itemData);
        viewBinding.btnHighlightSetting.setTag(itemData);
        viewBinding.btnMore.setTag(itemData);

        mBtnMyBargain.setVisibility(itemData.isEquipListAcceptBargain() ? View.VISIBLE : View.GONE);
        mBtnOpenBargain.setVisibility(itemData.show_open_bargain_button ? View.VISIBLE : View.GONE);
        // The highlight button needs both the attribute and its showHighlightSetting flag.
        // handleHighlightSettingTips relies on this to read the attribute.
        SellerEquipHighlightSettingButtonInfo info = itemData.getAttribute(SellerEquipHighlightSettingButtonInfo.class);
        viewBinding.btnHighlightSetting.setVisibility(info != null && info.showHighlightSetting ? View.VISIBLE : View.GONE);

        // The open-bargain guide tip is posted only when the open-bargain button is visible. It is
        // marked shown in AppSettings first, so later binds skip it while that setting stays
        // marked.
        if (mBtnOpenBargain.getVisibility() == View.VISIBLE && !AppSettings.getInstance().hasShowXyqUserBargainGuide.isShown()) {
            AppSettings.getInstance().hasShowXyqUserBargainGuide.markShown();
            TipPopupHelper.showTextTipDelayed(mBtnOpenBargain,
                    ProductContext.getDefaultFactory().getProductConfig().openBargainTip.getValue(),
                    3000);
        }
        // The label gains an unreplied count: 0 shows the plain label, 7 shows "(7)", 99 shows
        // "(99)", and 100 or more shows "(99+)".
        mBtnMyBargain.setText(itemData.unreplied_bargain_count == 0 ? "收到的还价" : "收到的还价" + (itemData.unreplied_bargain_count >= 100 ? "(99+)" : "(" + itemData.unreplied_bargain_count + ")"));
        mTvKeyData.setVisibility(View.VISIBLE);

        // Each counter is capped separately. Views above 9999 show "9999+", and bargains and
        // collects above 999 show "999+". So 10000 views with 42 bargains read "浏览:9999+ 还价:42
        // ...".
        mTvKeyData.setText((itemData.views > 9999 ? "浏览:9999+ " : "浏览:" + itemData.views + " ")
                + (itemData.total_bargain_times > 999 ? "还价:999+ " : "还价:" + itemData.total_bargain_times + " ")
                + (itemData.collect_num > 999 ? "收藏:999+ " : "收藏:" + itemData.collect_num));

        // Lock tips and cancel-audit are hidden up front, so only the branches below can turn them
        // on for this item.
        mOrderLockedTipsContainer.setVisibility(View.GONE);
        mBtnCancelAudit.setVisibility(View.GONE);
        // Status 2 shows off-sale as the only one of the three status buttons. Status 1 shows
        // put-on-sale. Status 3 shows due-off-sale, unless getIsDueOffsale() is 1, which hides the
        // whole control row. Any other status hides the row.
        if (itemData.equip_status == 2) {
            mLayoutControlButton.setVisibility(View.VISIBLE);
            mBtnOffSale.setVisibility(View.VISIBLE);
            mBtnPutOnSale.setVisibility(View.GONE);
            mBtnDueOffSale.setVisibility(View.GONE);
        } else if (itemData.equip_status == 1) {
            mLayoutControlButton.setVisibility(View.VISIBLE);
            mBtnOffSale.setVisibility(View.GONE);
            mBtnPutOnSale.setVisibility(View.VISIBLE);
            mBtnDueOffSale.setVisibility(View.GONE);
            mBtnPutOnSale.setText("上架");
            // Label, enabled state and background filter are restored first, because a recycled
            // holder may still have the disabled look of a previous item.
            mBtnPutOnSale.setEnabled(true);
            EquipViewUtils.clearBackgroundFilter(mBtnPutOnSale);
            // While under review, put-on-sale is replaced by cancel-audit.
            if (itemData.sub_status == 101) {//待审核
                mBtnPutOnSale.setEnabled(false);
                mBtnCancelAudit.setVisibility(View.VISIBLE);
                mBtnPutOnSale.setVisibility(View.GONE);
            } else {
                // A blocked item keeps put-on-sale visible with the disabled background. Its tap
                // shows unsale_reason instead of going through mListener.
                if (!itemData.can_put_on_sale) {
                    EquipViewUtils.setBackgroundFilter(mBtnPutOnSale, DarkModeManager.instance.getAdaptiveColor(R.color.colorBgDisable));
                    mBtnPutOnSale.setOnClickListener((v) -> {
                        DialogHelper.showMessage(mContext, itemData.unsale_reason);
                    });
                } else if (itemData.sub_status == 102) {
                    mBtnPutOnSale.setText("重新上架");
                }
            }
        } else if (itemData.equip_status == 3) {
            if (itemData.getIsDueOffsale() == 1) {
                mLayoutControlButton.setVisibility(View.GONE);
            } else {
                mLayoutControlButton.setVisibility(View.VISIBLE);
                mBtnOffSale.setVisibility(View.GONE);
                mBtnPutOnSale.setVisibility(View.GONE);
                mBtnDueOffSale.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutControlButton.setVisibility(View.GONE);
            // For sub_status 701 the footer shows the long status text. In every other case it
            // stays hidden, as set earlier in this method.
            if (itemData.sub_status == 701) {
                mLayoutFooterInfo.setVisibility(View.VISIBLE);
                mTvFooterRightDesc.setText(itemData.sub_status_long_desc);
            }
        }
        // Copied before the lock check below, so a locked item hides the control row but keeps
        // this layout as set by status.
        mLayoutEquipInfo.setVisibility(mLayoutControlButton.getVisibility());

        // The instalment hint shows only when the owner enabled it and the item
        // is_instalment_paid. Its tap opens a drop-down tip offset 20dp to the left.
        if (mShowMultiMoneyTip && itemData.is_instalment_paid) {
            mIvMultiPayTip.setVisibility(View.VISIBLE);
            mTvMoneyGo.setVisibility(View.VISIBLE);
            mIvMultiPayTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SampleTipPopup(mContext, "被买家付费预定的商品，货款将在考察期结束后自动转入网易支付余额（功能测试期间货款暂不进入藏宝阁钱包）")
                            .showAsDropDown(mIvMultiPayTip, -DisplayUtil.dipToPx(mContext, 20), 0);
                }
            });
        } else {
            mTvMoneyGo.setVisibility(View.GONE);
            mIvMultiPayTip.setVisibility(View.GONE);
        }
        // Quick sell appears only for status 2 items that have cut_price_guide_flag set.
        mBtnQuickSell.setVisibility(itemData.cut_price_guide_flag && itemData.equip_status == 2
                ? View.VISIBLE : View.GONE);

        mBtnModifyPrice.setVisibility(itemData.checkCanChangePrice() ? View.VISIBLE : View.GONE);

        // Status 2 or 3 sets on_status. mTvSecKillStatus also needs apply_sec_kill_status to be 1.
        boolean on_status = itemData.equip_status == 2
                || itemData.equip_status == 3;
        mTvSecKillStatus.setVisibility(on_status && itemData.apply_sec_kill_status == 1 ? View.VISIBLE : View.GONE);

        // A locked item hides the header's right text and the control row and shows the lock tips.
        // Tapping the tips opens the configured locked-item text next to the lock icon.
        if (itemData.equip_locked) {
            tvHeaderRight.setVisibility(View.GONE);
            mOrderLockedTipsContainer.setVisibility(View.VISIBLE);
            mOrderLockedTipsContainer.setOnClickListener((v) ->
                    TipPopupHelper.showClickableTextTip(mOrderLockedTipsContainer.findViewById(R.id.iv_equip_status_locked_tips),
                            ProductContext.getDefaultFactory().getProductConfig().getEquipLockedTips().getContent(),
                            true)
            );
            mLayoutControlButton.setVisibility(View.GONE);
        } else {
            tvHeaderRight.setVisibility(View.VISIBLE);
        }

        showSeeSimilarPrice(itemData);
        setEquipGuideView(itemData);
        // 调价tips
        mTvChangePriceTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Equip sameEquip = itemData;
                if (sameEquip.sub_status == 701) {
                    return;
                }
                //跳转到具体商品，显示调价引导
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_change_pirce_tip", true);
                bundle.putString("key_quick_sale_loc", "equip_card");
                EquipHelper.startEquipDetail(mContext, sameEquip, ScanAction.myEquip.clone().setPos(position), bundle);
                // 数据统计
                Map<String, String> params = new HashMap<>();
                params.put("game_ordersn", sameEquip.game_ordersn);
                params.put("owner_roleid", sameEquip.owner_roleid);
                params.put("price", String.valueOf(sameEquip.price));
                params.put("kindid", String.valueOf(sameEquip.kindid));
                EventTracker.getInstance().trackViewEvent(v, (ClickEvent) ClickEvent.CHANGE_PRICE_TIPS.clone().setText("去调价").addStringParams(params));
            }
        });


        // The split-sold reminder needs a FrameLayout root to host the tip. Closing it posts
        // close_sold_remind, and only on success is the tip hidden and the flag cleared, so later
        // binds do not show it again.
        if (itemData.isMainSplitRole()
                && itemData.show_split_equip_sold_remind
                && mView instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) mView;
            EquipViewUtils.showTipDelayed(root, tvHeaderRight, mContext.getString(R.string.role_split_equip_sold_tips), (v) -> {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("equipid", itemData.equipid);
                parameters.put("serverid", String.valueOf(itemData.serverid));
                ProductContext.getDefaultFactory().getNetworkClient().request("cgi/api/split_sale/close_sold_remind",
                        parameters,
                        new BaseHttpCallback(mContext, true) {
                            @Override
                            protected void onSuccess(JSONObject json) {
                                Object tipViewObj = tvHeaderRight.getTag(R.id.tag_view_tip);
                                if (tipViewObj instanceof LayoutCustomTipsDialogBinding) {
                                    ((LayoutCustomTipsDialogBinding) tipViewObj).getRoot().setVisibility(View.GONE);
                                }
                                itemData.show_split_equip_sold_remind = false;
                            }
                        });
            });
        } else {
            // Any tip left on tvHeaderRight by a previous item of this recycled holder is hidden.
            Object tip = tvHeaderRight.getTag(R.id.tag_view_tip);
            if (tip instanceof LayoutCustomTipsDialogBinding) {
                ((LayoutCustomTipsDialogBinding) tip).getRoot().setVisibility(View.GONE);
            }
        }

        // The split-sell button is shown for storage_type 4, and only when the product config
        // enables it.
        if (itemData.storage_type == 4) {
            boolean showSplitButton = ProductContext.getDefaultFactory().getProductConfig().splitEquipConfig.getSellButtonEnabled().getValue();
            mBtnSplitSell.setVisibility(showSplitButton ? View.VISIBLE : View.GONE);
        } else {
            mBtnSplitSell.setVisibility(View.GONE);
        }

        // Must come after all the button visibility above, since it uses that visibility to decide
        // which buttons go into the "more" popup.
        adjustButtonWidthDynamic(itemData);

        updatePromotionUI(itemData);

        updateMyEquipTip(itemData);
    }

    /**
     * Shows at most one tip in the shared tip layout. The interests ad comes first, when one is
     * set and sub_status is 101. Otherwise the time-lock exchange tip shows when its text is
     * non-empty. Otherwise the layout is hidden.
     */
    private void updateMyEquipTip(Equip equipData) {
        if (mInterestsAd != null && equipData.sub_status == 101) {
            final Advertise finalMineSceneAdvertise = mInterestsAd;
            viewBinding.layoutMyEquipTip.getRoot().setVisibility(View.VISIBLE);
            viewBinding.layoutMyEquipTip.tvTipContent.setText(mInterestsAd.content);
            viewBinding.layoutMyEquipTip.tvTipAction.setText(mInterestsAd.extraConfig.optString("action_title"));
            viewBinding.layoutMyEquipTip.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the equip list for refresh before opening the web page, then records
                    // one ad click under the current display name.
                    EquipFragment.needRefresh = true;
                    WebNavigator.PageRouter.openUrl(mContext, finalMineSceneAdvertise.url);
                    finalMineSceneAdvertise.recordClickOneTime(LoginInformation.getCurrentDisplayName());
                }
            });
        } else if (!TextUtils.isEmpty(equipData.time_lock_exchange_coupon_tips)) {
            viewBinding.layoutMyEquipTip.getRoot().setVisibility(View.VISIBLE);
            viewBinding.layoutMyEquipTip.tvTipContent.setText(equipData.time_lock_exchange_coupon_tips);
            viewBinding.layoutMyEquipTip.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickEvent clickEvent = (ClickEvent) ClickEvent.TIME_LOCK_EXCHANGE_TIPS.clone().setText("我的出售-时间锁置换活动引导");
                    EventTracker.getInstance().trackViewEvent(v, clickEvent);
                    // Opens the exchange detail page with this item's order number as a query
                    // parameter.
                    ProductContext.getDefaultFactory().getProductConfig().getH5AppPath().getExchangeDetail().builder().addQueryParam("game_ordersn", equipData.game_ordersn).show(mContext);
                }
            });
        } else {
            viewBinding.layoutMyEquipTip.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sell suggestion in red only when one exists with a non-empty message and the item
     * has no change-price tip. An exposure log is bound to the whole row on each such bind.
     */
    public void setSuggest(Equip data) {
        final SellSuggestConfig suggest = data.sell_suggest;
        if (suggest != null && !data.has_change_price_tips && !TextUtils.isEmpty(suggest.msg)) {
            final TextView tvRecoDesc = getTvRecoDescView();
            tvRecoDesc.setVisibility(View.VISIBLE);
            tvRecoDesc.setText(data.sell_suggest.msg);
            tvRecoDesc.setTextColor(DarkModeManager.instance.getColor(mContext, R.color.red_1));

            BaseLogEvent baseLogEvent = new BaseLogEvent("advertising_exposure", "", true);
            baseLogEvent.putString("game_ordersn", data.game_ordersn);
            baseLogEvent.putString("keyword_ad", "suggest_sell_tips");
            baseLogEvent.putString("item_id_ad", "suggest_sell_tips");
            baseLogEvent.putString("exposure_type", "func");
            ExposureHelper.instance.bindExposureView(this.mView, baseLogEvent);
            // One-off hint: the setting is switched off before the popup is scheduled, so only the
            // first qualifying bind shows it.
            if (AppSettings.getInstance().hasSwitchOpenSellingSuggestTips.getValue()) {
                AppSettings.getInstance().hasSwitchOpenSellingSuggestTips.setValue(false);
                final SampleTipPopup tipShowPopupWindow = new SampleTipPopup(mContext, "可前往设置-授权设置关闭出售建议");
                final int[] location = new int[2];
                tvRecoDesc.getLocationOnScreen(location);
                // Posted 100ms later, so the text view has a laid-out size by then. The popup sits
                // above the text, right-aligned, at x = width - contentWidth and y = -(height +
                // contentHeight). For example, a 300 by 40 view with a 200 by 60 popup gives (100,
                // -100).
                tvRecoDesc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipShowPopupWindow.showAsDropDown(tvRecoDesc, tvRecoDesc.getWidth() - tipShowPopupWindow.contentWidth, -tvRecoDesc.getHeight() - tipShowPopupWindow.contentHeight);
                        tvRecoDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The dismissal 3000ms later is skipped when the host Activity is
                                // already finishing.
                                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                                    return;
                                }
                                tipShowPopupWindow.dismiss();
                            }
                        }, 3000);
                    }
                }, 100);
            }
        }
    }

    /**
     * Returns early when the market-price view was not found. When show_market_price is set,
     * tapping the link opens the similar-items page for this item.
     */
    public void showSeeSimilarPrice(final Equip equip) {
        if (mTvSeeMarketPrice == null) {
            return;
        }

        if (equip.show_market_price) {
            mTvSeeMarketPrice.setVisibility(View.VISIBLE);
            mTvSeeMarketPrice.setOnClickListener((v) -> {
                //进入查比价界面
                FindSimilarActivity.startNormal(mContext,
                        equip, -1,
                        null,
                        null,
                        ScanAction.myEquipLookMarketPrice, true);
            });
        } else {
            mTvSeeMarketPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all four guide views, then shows at most one, in priority order: the change-price tip,
     * the KOL price range, the exposure-discount put-on-sale offer, and the active exposure-card
     * tip.
     */
    private void setEquipGuideView(Equip equip) {
        // The range needs at least two entries. Only the first two are used, each formatted from
        // cents.
        boolean hasKol = equip.evaluate_price_range != null && equip.evaluate_price_range.length > 1;
        boolean unshelved = !TextUtils.isEmpty(equip.getEvaluateDescReason());
        // The put-on-sale offer applies only to status 1 items with recall-by-exposure rights. It
        // is also suppressed whenever getEvaluateDescReason returns non-empty text.
        boolean isSupportPutOnSale = equip.equip_status == 1 && equip.equip_rights_info != null && equip.equip_rights_info.getRecall_by_exposure() != null;

        mContainerKolPriceTips.setVisibility(View.GONE);
        mFLChangePriceTip.setVisibility(View.GONE);
        mFlExposurePutOnSaleContainer.setVisibility(View.GONE);
        mLayoutExposureTips.setVisibility(View.GONE);
        if (equip.has_change_price_tips) {
            mFLChangePriceTip.setVisibility(View.VISIBLE);
        } else if (hasKol) {
            String priceStart = MoneyFormatter.formatCents(equip.evaluate_price_range[0]);
            String priceEnd = MoneyFormatter.formatCents(equip.evaluate_price_range[1]);
            mTvKolEvaluatePrice.setText(priceStart + "～" + priceEnd);
            mContainerKolPriceTips.setVisibility(View.VISIBLE);
        } else if (!unshelved && isSupportPutOnSale) {
            mFlExposurePutOnSaleContainer.setVisibility(View.VISIBLE);

            RecallByExposure recallByExposure = equip.equip_rights_info.getRecall_by_exposure();
            // The discount text drops the first two characters of promotion_threshold, and both
            // labels use the same cut.
            mTvLeftExpourseDesc1.setText(String.format("%s折上架立享", recallByExposure.getPromotion_threshold().substring(2)));
            mTvLeftExpourseDesc2.setText(String.format("+%s次曝光卡", recallByExposure.getExposure_amount()));
            mTvExposurePutOnSale.setText(String.format("%s折上架", recallByExposure.getPromotion_threshold().substring(2)));
            mTvExposurePutOnSale.setOnClickListener(v -> {
                EventTracker.getInstance().trackEvent(v, ClickEvent.EXPOSURE_PUT_ON_SALE);
                if (mOnEquipActionListener != null) {
                    mOnEquipActionListener.onAction(EquipAction.PUT_ON_SALE_WITH_PROMOTION, equip, null);
                }
            });

            // An exposure event is logged every time the offer is bound, not just once.
            Map<String, String> params = new HashMap<>();
            params.put("tips_code", "quick_sale_entry_3");
            params.put("tips_content", recallByExposure.getRights_tips());
            EventTracker.getInstance().track(ExposureHelper.instance.createCommonExposure("suggest_tips", true, params));
        } else if (!unshelved && equip.is_in_exposure && ProductContext.getDefaultFactory().getProductConfig().showExposureTips.getValue()) {
            mLayoutExposureTips.setVisibility(View.VISIBLE);
            int exposureCount = equip.exposure_num;
            TextView tvExposureTips = findViewById(R.id.tv_exposure_tips);
            String numberStr = "+" + exposureCount;
            // The span covers the "+N" text located by indexOf. For exposure_num 12 the text is
            // 曝光卡生效中，已+12曝光次数, so the span runs from 8 to 11 and colours and bolds "+12".
            String wholeStr = String.format(Locale.CHINA, "曝光卡生效中，已%s曝光次数", numberStr);
            SpannableString spannableStr = new SpannableString(wholeStr);
            int startIndex = wholeStr.indexOf(numberStr);
            int endIndex = startIndex + numberStr.length();
            spannableStr.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStr.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvExposureTips.setText(spannableStr);

            mLayoutExposureTips.setOnClickListener(v -> {
                EventTracker.getInstance().trackClick(v, ClickEvent.EXPOSURE_CARD_TIPS);
                // Opens the exposure card detail for this item's exposure_card_id.
                Intent intent = new Intent(mContext, ExposureCardDetailActivity.class);
                intent.putExtra("key_exposure_card_id", equip.exposure_card_id);
                mContext.startActivity(intent);
            });
        }
    }

    /**
     * Shows the promotion strip when the promotion attribute has non-empty join tips and the item
     * is selling or has status 1. Otherwise the strip is hidden.
     */
    public void updatePromotionUI(Equip equip) {
        SellerEquipPromotionInfo promotionInfo = equip.getAttribute(SellerEquipPromotionInfo.class);
        if (promotionInfo != null && !TextUtils.isEmpty(promotionInfo.can_join_promote_tips)
                && (equip.isSellingStatus() || equip.status == 1)) {
            viewBinding.tvPromotionTips.setText(promotionInfo.can_join_promote_tips);
            viewBinding.layoutPromotion.setVisibility(View.VISIBLE);
        } else {
            viewBinding.layoutPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Read in setData, so it must be set before rows bind to take effect.
     */
    public void setHideFirstDivider(boolean hideFirstDivider) {
        mHideFirstDivider = hideFirstDivider;
    }

    /**
     * Affects only items with sub_status 101, and only on binds after this call.
     */
    public void setInterestsAd(Advertise ad) {
        mInterestsAd = ad;
    }

    /**
     * Receives every EquipAction from this holder. With none set, taps run only their tracking.
     */
    public void setOnEquipActionListener(OnEquipActionListener onEquipActionListener) {
        mOnEquipActionListener = onEquipActionListener;
    }

    /**
     * Read by handleHighlightSettingTips during setData. The first tap on the highlight button
     * clears it.
     */
    public void setShowHighlightNew(boolean showHighlightNew) {
        mShowHighlightNew = showHighlightNew;
    }

    /**
     * Applied on the next setData. The default of false keeps the instalment hint hidden.
     */
    public void setShowMultiMoneyTip(boolean showMultiMoneyTip) {
        mShowMultiMoneyTip = showMultiMoneyTip;
    }
}
