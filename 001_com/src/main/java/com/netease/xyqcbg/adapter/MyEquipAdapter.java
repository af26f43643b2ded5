/*
 * Binds a list of the user's Equip items to rows whose buttons trigger sale actions.
 * createViewHolder inflates a row and makes the adapter the click handler for its five action
 * buttons. setUpdateView tags each button with the row's Equip, then picks which buttons and hints
 * show from the item's fields and two adapter flags. A click maps the button id to an EquipAction
 * and passes it, with the tagged Equip, to the listener. Each entry method first checks the static
 * thunder field; when ThunderUtil.canDrop accepts the call, ThunderUtil handles it and the
 * method's own body is skipped.
 */
package com.netease.xyqcbg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolderAdapter;
import com.netease.cbgbase.adapter.BaseViewHolder;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.xyqcbg.dialog.TipDialog;
import com.netease.xyqcbg.viewholder.EquipItemViewHolder;

/**
 * The adapter is its own click listener, so one handler serves every row's buttons; each row's
 * item travels on the button tag, not in a field.
 */
public class MyEquipAdapter extends AbsViewHolderAdapter implements View.OnClickListener {
    // inner classes

    public enum EquipAction {
        /**
         * Each value is produced by onClick from exactly one button id.
         */
        PUT_ON_SALE,
        OFF_SALE,
        MY_BARGAIN,
        QUICK_SELL,
        DUE_OFF_SALE;

        public static Thunder thunder;
    }

    public interface OnEquipActionListener {
        /**
         * Called from onClick with the Equip stored on the clicked button's tag during binding; it
         * is not called for ids outside the five action buttons.
         */
        void onEquipAction(EquipAction action, Equip equip);
    }

    /**
     * Adds the action buttons and status views of the my-equip row layout to the base item holder;
     * each cast expects the view type that layout declares for that id.
     */
    public static class EquipViewHolder extends EquipItemViewHolder {
        private Button myBargainButton;
        private Button offSaleButton;
        private Button putOnSaleButton;
        private Button quickSellButton;
        private View controlButtonLayout;
        private ImageView multiPayTipIcon;
        private TextView payMoneyGoText;
        private TextView secKillStatusText;
        private Button dueOffSaleButton;


        public EquipViewHolder(View itemView) {
            super(itemView);

            myBargainButton = (Button) findViewById(R.id.btn_my_bargain);
            offSaleButton = (Button) findViewById(R.id.btn_offsale);
            putOnSaleButton = (Button) findViewById(R.id.btn_put_on_sale);
            quickSellButton = (Button) findViewById(R.id.btn_quick_sell);
            controlButtonLayout = findViewById(R.id.layout_control_button);
            multiPayTipIcon = (ImageView) findViewById(R.id.iv_multi_pay_tip);
            payMoneyGoText = (TextView) findViewById(R.id.tv_pay_money_go);
            secKillStatusText = (TextView) findViewById(R.id.tv_sec_kill_status);
            dueOffSaleButton = (Button) findViewById(R.id.btn_order_offsale);
        }
    }

    // fields vars
    public static Thunder thunder;
    /**
     * Receives actions from onClick; while it is null, clicks are ignored.
     */
    private OnEquipActionListener listener;
    /**
     * An item's is_instalment_paid flag can show the multi-pay icon and text only while this is
     * true.
     */
    private boolean instalmentEnabled;
    /**
     * When true, binding hides the header spacer on row 0 and shows it on later rows; when false,
     * the spacer keeps the VISIBLE state set at creation.
     */
    private boolean showHeaderInterval;

    /**
     * Protected, so only subclasses or same-package code create it; the base adapter receives
     * null.
     */
    protected MyEquipAdapter() {
        super(null);
    }

    // override

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return createEquipViewHolder(viewType, parent);
    }

    @Override
    protected void setUpdateView(BaseViewHolder viewHolder, int position) {
        bindEquipView((EquipViewHolder) viewHolder, position);
    }

    @Override
    public void onClick(View v) {
        // Same check as in the other entry methods: with thunder set and canDrop true, the call
        // goes to ThunderUtil.dropVoid and the id handling below is skipped.
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 5945)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 5945);
                return;
            }
        }
        EquipAction action = null;
        // Any id other than the five action buttons leaves action null, so nothing is dispatched.
        switch (v.getId()) {
            case R.id.btn_offsale:
                action = EquipAction.OFF_SALE;
                break;
            case R.id.btn_put_on_sale:
                action = EquipAction.PUT_ON_SALE;
                break;
            case R.id.btn_my_bargain:
                action = EquipAction.MY_BARGAIN;
                break;
            case R.id.btn_quick_sell:
                action = EquipAction.QUICK_SELL;
                break;
            case R.id.btn_order_offsale:
                action = EquipAction.DUE_OFF_SALE;
                break;
        }
        if (action != null && listener != null) {
            // The Equip comes from the tag written in bindEquipView, so it is the item last bound
            // to this row.
            listener.onEquipAction(action, (Equip) v.getTag());
        }
    }

    // my methods

    protected EquipViewHolder createEquipViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class, ViewGroup.class};
            // When the call is handed to ThunderUtil, its returned holder is used as is, and the
            // listener registration below does not run here.
            if (ThunderUtil.canDrop(new Object[]{new Integer(viewType), parent}, parameterTypes, this, thunder, false, 5943)) {
                return (EquipViewHolder) ThunderUtil.drop(new Object[]{new Integer(viewType), parent}, parameterTypes, this, thunder, false, 5943);
            }
        }
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the row itself.
        EquipViewHolder holder = new EquipViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_header_my_equip_list, parent, false));
        holder.setShowCollectButton(false);
        holder.itemHeaderInterval.setVisibility(View.VISIBLE);
        // Listeners are registered once per holder, not on each bind; the item data comes from
        // tags refreshed at every bind.
        holder.myBargainButton.setOnClickListener(this);
        holder.offSaleButton.setOnClickListener(this);
        holder.putOnSaleButton.setOnClickListener(this);
        holder.quickSellButton.setOnClickListener(this);
        holder.dueOffSaleButton.setOnClickListener(this);
        return holder;
    }

    protected void bindEquipView(EquipViewHolder viewHolder, int position) {
        if (thunder != null) {
            Class[] parameterTypes = {EquipViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{viewHolder, new Integer(position)}, parameterTypes, this, thunder, false, 5944)) {
                ThunderUtil.dropVoid(new Object[]{viewHolder, new Integer(position)}, parameterTypes, this, thunder, false, 5944);
                return;
            }
        }
        viewHolder.setEquip((Equip) getItem(position), false);

        Equip equip = (Equip) getItem(position);
        if (showHeaderInterval) {
            viewHolder.itemHeaderInterval.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
        // Tags are rewritten on every bind because holders are recycled; a stale tag would report
        // a click for the previously shown item.
        viewHolder.myBargainButton.setTag(equip);
        viewHolder.offSaleButton.setTag(equip);
        viewHolder.putOnSaleButton.setTag(equip);
        viewHolder.quickSellButton.setTag(equip);
        viewHolder.dueOffSaleButton.setTag(equip);

        viewHolder.myBargainButton.setVisibility(equip.accept_bargain ? View.VISIBLE : View.GONE);
        // A count suffix is added only when there are unreplied bargains: 5 gives (5), 99 gives
        // (99), and 100 or more gives (99+).
        String buttonText = "收到的还价";
        if (equip.unreplied_bargain_count != 0) {
            buttonText += equip.unreplied_bargain_count >= 100 ? "(99+)" : "(" + equip.unreplied_bargain_count + ")";
        }
        viewHolder.myBargainButton.setText(buttonText);

        // Each branch sets every button it uses, since a recycled holder keeps visibility from its
        // last item. Status 2 shows only off-sale, 1 only put-on-sale, and 3 the due off-sale
        // button unless getIsDueOffsale() is 1. Any other status hides the whole control bar.
        if (equip.equip_status == 2) {
            viewHolder.controlButtonLayout.setVisibility(View.VISIBLE);
            viewHolder.offSaleButton.setVisibility(View.VISIBLE);
            viewHolder.putOnSaleButton.setVisibility(View.GONE);
            viewHolder.dueOffSaleButton.setVisibility(View.GONE);
        } else if (equip.equip_status == 1) {
            viewHolder.controlButtonLayout.setVisibility(View.VISIBLE);
            viewHolder.offSaleButton.setVisibility(View.GONE);
            viewHolder.putOnSaleButton.setVisibility(View.VISIBLE);
            viewHolder.dueOffSaleButton.setVisibility(View.GONE);
        } else if (equip.equip_status == 3) {
            if (equip.getIsDueOffsale() == 1) {
                // The child buttons keep whatever visibility they had, but they cannot show while
                // the bar is gone.
                viewHolder.controlButtonLayout.setVisibility(View.GONE);
            } else {
                viewHolder.controlButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.offSaleButton.setVisibility(View.GONE);
                viewHolder.putOnSaleButton.setVisibility(View.GONE);
                viewHolder.dueOffSaleButton.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.controlButtonLayout.setVisibility(View.GONE);
        }

        if (instalmentEnabled && equip.is_instalment_paid) {
            viewHolder.multiPayTipIcon.setVisibility(View.VISIBLE);
            viewHolder.payMoneyGoText.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind of an instalment item; the anonymous class
            // carries its own thunder check, like the adapter methods.
            viewHolder.multiPayTipIcon.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 5917)) {
                            ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 5917);
                            return;
                        }
                    }
                    // Shows a fixed explanatory tip below the icon, shifted left by 20dp converted
                    // to pixels by dip2px.
                    new TipDialog(mContext, "被买家付费预定的商品，货款将在考察期结束后自动转入网易支付余额（功能测试期间货款暂不进入藏宝阁钱包）")
                        .showAsDropDown(viewHolder.multiPayTipIcon, -DimenUtil.dip2px(getContext(), 20.0F), 0);
                }
            });
        } else {
            // Hiding both views undoes an earlier instalment bind on this recycled holder.
            viewHolder.payMoneyGoText.setVisibility(View.GONE);
            viewHolder.multiPayTipIcon.setVisibility(View.GONE);
        }
        // Quick sell depends only on status 2 plus cut_price_guide_flag, set apart from the status
        // branches above.
        if (equip.cut_price_guide_flag && equip.equip_status == 2) {
            viewHolder.quickSellButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickSellButton.setVisibility(View.GONE);
        }

        // Statuses 2 and 3 both count for salingEquip; the sec-kill text shows only for them, and
        // only when apply_sec_kill_status is 1.
        boolean salingEquip = equip.equip_status == 2
            || equip.equip_status == 3;
        viewHolder.secKillStatusText.setVisibility(salingEquip && equip.apply_sec_kill_status == 1 ? View.VISIBLE : View.GONE);
    }
}
