/*
 * Binds one wallet payment record. bindPaymentItem fills in the amount, product, balance and date,
 * and shows a capital-lock countdown when one remains. For expandable records it shows either a
 * collapsed arrow or a details panel. The expanded state lives in this holder and is set through
 * setExpanded, which must be called before bindPaymentItem because only the bind reads it. In the
 * details panel, each sub-payment row carries its SubPayItem as a tag for moreTipClickListener,
 * the id text copies the record id on long press, and the withdraw detail opens the cashier.
 */
package com.netease.xyqcbg.viewholders;

import tracking.ClickEvent;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.dialog.ToastDialog;
import com.netease.cbg.models.WalletPaymentItem;

import account.login.EquipHelper;

import app.darkmode.DarkModeManager;

public class WalletPaymentHolder extends ItemViewHolder<WalletPaymentItem> {

    private TextView sumupText;
    private TextView idText;
    private LinearLayout moreTipsContainer;
    private TextView balanceDeltaText;
    private TextView dateTimeText;
    private ImageView expandIcon;
    private LinearLayout payDetailsLayout;
    private TextView newBalanceText;
    private ImageView timeIcon;
    private TextView fairShowText;
    private View mainPaymentInfo;
    /**
     * Whether the details panel is shown. It is read only by bindPaymentItem, so a change through
     * setExpanded needs a re-bind to appear.
     */
    private boolean expanded;
    /**
     * Supplies the capital lock tip text shown by detailClickListener.
     */
    private ProductContext dataSource;
    private TextView productText;
    private TextView timeCardTipText;
    private View withdrawDetailLayout;

    public WalletPaymentHolder(View itemView, ProductContext dataSource) {
        super(itemView);
        this.dataSource = dataSource;
        sumupText = (TextView) itemView.findViewById(R.id.tv_sumup);
        idText = (TextView) itemView.findViewById(R.id.tv_id);
        moreTipsContainer = (LinearLayout) itemView.findViewById(R.id.layout_more_tips);
        balanceDeltaText = (TextView) itemView.findViewById(R.id.tv_balance_delta);
        dateTimeText = (TextView) itemView.findViewById(R.id.tv_date_time);
        expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
        payDetailsLayout = (LinearLayout) itemView.findViewById(R.id.layout_pay_details);
        newBalanceText = (TextView) itemView.findViewById(R.id.tv_new_balance);
        timeIcon = (ImageView) itemView.findViewById(R.id.iv_time);
        fairShowText = (TextView) itemView.findViewById(R.id.tv_fair_show);
        mainPaymentInfo = itemView.findViewById(R.id.layout_main_payment_info);
        productText = (TextView) itemView.findViewById(R.id.tv_product);
        // Tapping the time icon shows the capital lock tip.
        timeIcon.setOnClickListener(detailClickListener);
        // The listener does nothing, but setting it makes the details panel clickable, so the
        // panel consumes taps on it.
        payDetailsLayout.setOnClickListener(emptyClickListener);

        timeCardTipText = (TextView) itemView.findViewById(R.id.tv_time_card_tip);

        withdrawDetailLayout = itemView.findViewById(R.id.layout_withdraw_detail);
        CbgBaseActivity.ignoreTraceView(payDetailsLayout);
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Tracks the tap and shows the product config's capital lock tip in a ToastDialog.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        public void onClick(View v) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22119)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22119);
                return;
            }
            ThunderUtil.canTrace(22119);
            EventTracker.getInstance().trackEvent(v, ClickEvent.WALLET_CAPITAL_LOCK_TIP);
            new ToastDialog(v.getContext()).setMessage(dataSource.getProductConfig().getCapitalLockTip()).show();
        }
    };

    /**
     * Opens the detail of the equip on a sub-payment row, reading the SubPayItem set as the row's
     * tag. A row with no equip logs an exception naming its order id instead.
     */
    private View.OnClickListener moreTipClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        public void onClick(View v) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22015)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22015);
                return;
            }
            ThunderUtil.canTrace(22015);
            WalletPaymentItem.SubPayItem subPayItem = (WalletPaymentItem.SubPayItem) v.getTag();
            if (subPayItem.equip != null) {
                EquipHelper.openEquipDetail(mContext, subPayItem.equip, null);
            } else {
                EventTracker.getInstance().trackDefaultException(String.format("payments equip not exist:%s", subPayItem.orderid));
            }
        }
    };

    public void bindPaymentItem(int pos, WalletPaymentItem entity) {
        // When the static thunderState is set and canDrop accepts the call, dropVoid takes it and
        // the body is skipped.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(pos), entity}, new Class[]{int.class, WalletPaymentItem.class}, this, thunderState, false, 22117)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(pos), entity}, new Class[]{int.class, WalletPaymentItem.class}, this, thunderState, false, 22117);
            return;
        }
        ThunderUtil.canTrace(22117);
        sumupText.setText(entity.sumup);
        // Positive deltas get an explicit "+" and the primary color. Zero and negative values get
        // no added sign and the normal text color; both are formatted by UrlUtils.formatSize.
        if (entity.balance_delta_fen > 0) {
            balanceDeltaText.setText("+" + UrlUtils.formatSize(entity.balance_delta_fen));
            balanceDeltaText.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(mContext, R.color.colorPrimary));
        } else {
            balanceDeltaText.setText("" + UrlUtils.formatSize(entity.balance_delta_fen));
            balanceDeltaText.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(mContext, R.color.textColor));
        }
        productText.setText(entity.platform_name);
        // The product line is hidden when platform_name is null or empty.
        productText.setVisibility(TextUtils.isEmpty(entity.platform_name) ? View.GONE : View.VISIBLE);
        newBalanceText.setText(UrlUtils.formatSize(entity.new_balance_fen));
        dateTimeText.setText(entity.date_time);

        // Rows and the details panel are reset on every bind so a reused holder never shows the
        // previous record's sub-payments. The panel is made visible again only in the expanded
        // branch.
        moreTipsContainer.removeAllViews();
        payDetailsLayout.setVisibility(View.GONE);

        String capitalLockRemainTime = entity.getCapitalLockRemainTime();
        // A null or empty remaining time hides the countdown and clears its text.
        if (!TextUtils.isEmpty(capitalLockRemainTime)) {
            fairShowText.setText(String.format("考察期倒计时：%s", capitalLockRemainTime));
            timeIcon.setVisibility(View.VISIBLE);
            fairShowText.setVisibility(View.VISIBLE);

        } else {
            timeIcon.setVisibility(View.GONE);
            fairShowText.setVisibility(View.GONE);
            fairShowText.setText("");
        }
        if (entity.isExpand()) {
            expandIcon.setVisibility(View.VISIBLE);
            // The withdraw detail entry appears only for records that are not e-card items, have
            // op_type 4 and are not on a game channel. The same flag also picks the id text
            // resource below.
            final boolean showWithdrawDetail = entity.is_ecard_item == false && entity.op_type == 4 && !ChannelConfig.getInstance().isGameChannel();
            withdrawDetailLayout.setVisibility(showWithdrawDetail ? View.VISIBLE : View.GONE);
            // expanded comes from the last setExpanded call, not from the entity.
            if (expanded) {
                mainPaymentInfo.setBackgroundResource(R.drawable.content_wallet_payment_background);
                payDetailsLayout.setVisibility(View.VISIBLE);
                DarkModeManager.INSTANCE.updateViewTheme(payDetailsLayout);
                expandIcon.setImageResource(R.drawable.icon_arrow_top_v2);

                // Sub-payment rows are inflated unattached and added one by one, each tagged with
                // its SubPayItem for moreTipClickListener.
                if (entity.hasSubItem()) {
                    for (WalletPaymentItem.SubPayItem item : entity.more_tips) {

                        View moreTipsView = LayoutInflater.from(mContext).
                                inflate(R.layout.list_item_wallet_payment_more_tips, moreTipsContainer, false);
                        TextView subjectText = (TextView) moreTipsView.findViewById(R.id.tv_subject);
                        subjectText.setText(item.subject);
                        TextView orderIdText = (TextView) moreTipsView.findViewById(R.id.tv_order_id);
                        orderIdText.setText(String.format(" (订单号%s)", item.orderid));

                        // Rows open the equip detail only for the current product. Otherwise the
                        // arrow is INVISIBLE, keeping its space, and the row's click listener is
                        // cleared.
                        if (entity.is_current_product) {
                            moreTipsView.findViewById(R.id.iv_arrow_more).setVisibility(View.VISIBLE);
                            moreTipsView.setOnClickListener(moreTipClickListener);
                        } else {
                            moreTipsView.findViewById(R.id.iv_arrow_more).setVisibility(View.INVISIBLE);
                            moreTipsView.setOnClickListener(null);
                        }
                        moreTipsView.setTag(item);
                        moreTipsContainer.addView(moreTipsView);

                    }
                }
                // Copied to a final local so the long-press listener captures this record's id.
                final String itemId = entity.id;
                // E-card items use the time card id string and show the time card tip. Other
                // records use the withdraw string, in its newline form when the withdraw detail
                // entry is shown.
                if (entity.is_ecard_item) {
                    idText.setText(mContext.getResources().getString(R.string.tip_payment_time_card, entity.id));
                    timeCardTipText.setVisibility(View.VISIBLE);
                } else {
                    idText.setText(mContext.getResources().getString(showWithdrawDetail ? R.string.tip_payment_withdraw_newline : R.string.tip_payment_withdraw, entity.id));
                    timeCardTipText.setVisibility(View.GONE);
                }

                idText.setOnLongClickListener(new View.OnLongClickListener() {
                    public static Thunder thunderState;

                    @Override
                    public boolean onLongClick(View v) {
                        // Same guard as the void methods, but drop supplies the boolean result for
                        // the long press.
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 21989)) {
                            return (Boolean) ThunderUtil.drop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 21989);
                        }
                        ThunderUtil.canTrace(21989);
                        // Copies the record id with a success message and returns true so the long
                        // press is consumed.
                        EquipUtil.copyAndOpen(mContext, itemId, "复制成功");
                        return true;
                    }
                });
                withdrawDetailLayout.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunderState;

                    @Override
                    public void onClick(View view) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22077)) {
                            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 22077);
                            return;
                        }
                        ThunderUtil.canTrace(22077);
                        EventTracker.getInstance().trackEvent(view, ClickEvent.WALLET_WITHDRAW_DETAIL);
                        // Tracks the tap, then opens the cashier from the clicked view's context.
                        EpayPayHelper.openCashier(view.getContext());
                    }
                });
            } else {
                // Collapsed: down arrow and the selectable item background, while the details
                // panel stays GONE from the reset above.
                expandIcon.setImageResource(R.drawable.icon_arrow_bottom_v2);
                mainPaymentInfo.setBackgroundResource(R.drawable.content_select_item_background);
            }
        } else {
            // Records that cannot expand hide the arrow as INVISIBLE, keeping its space.
            expandIcon.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Only stores the flag; the views change on the next bindPaymentItem.
     */
    public void setExpanded(boolean expand) {
        this.expanded = expand;

    }

    public static Thunder thunderState;
}
