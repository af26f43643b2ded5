/*
 * Lists the payments of an instalment, one row per InstalmentItem, each showing a payment label
 * with an amount, a coloured status and the pay time. The list passed to the constructor is stored
 * by reference, and getItemCount treats a null list as empty. onCreateViewHolder inflates
 * item_instalment_detail and onBindViewHolder fills it. Each of these first offers the call to the
 * static thunder hook through ThunderUtil and runs its own body only when the hook declines.
 */
package com.netease.cbg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.InstalmentItem;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.List;

import app.darkmode.DarkModeManager;

public class InstalmentDetailAdapter extends RecyclerView.Adapter<InstalmentDetailAdapter.ViewHolder> {

    // Hook that, when set, may take over calls to the methods below
    public static Thunder thunder;
    private List<InstalmentItem> items;
    private LayoutInflater inflater;

    /**
     * Kept to resolve colour resources when the status text is bound.
     */
    private Context context;

    public InstalmentDetailAdapter(Context context, List<InstalmentItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, argTypes, this, thunder, false, 14867)) {
                return (ViewHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, argTypes, this, thunder, false, 14867);
            }
        }
        ThunderUtil.canTrace(14867);
        View view = inflater.inflate(R.layout.item_instalment_detail, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 14869)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 14869);
                return;
            }
        }
        ThunderUtil.canTrace(14869);
        // Reads the list directly, so position must be below the size reported by getItemCount.
        InstalmentItem item = items.get(position);
        // Only the first row shows the title, so the rows read as one block under a single
        // heading. The else branch is needed because recycled holders keep their previous
        // visibility.
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        StringBuilder payDesc = new StringBuilder();
        // A non-empty sub_title replaces the whole generated label. Otherwise the label is deposit
        // when is_first_pay is set and final payment when it is not. The coupon suffix wins over
        // the balance suffix when both flags are set. Example: empty sub_title, is_first_pay true
        // and is_coupon_pay_item true give 订金(优惠券) before the amount.
        if (!TextUtils.isEmpty(item.sub_title)) {
            payDesc.append(item.sub_title);
        } else {
            payDesc.append(item.is_first_pay ? "订金" : "尾款");
            if (item.is_coupon_pay_item) {
                payDesc.append("(优惠券)");
            } else if (item.is_wallet_pay_item) {
                payDesc.append("(余额)");
            }
        }
        // The amount is appended whichever label was chosen, formatted from amount_fen by
        // UrlUtils.formatSize.
        payDesc.append(" ¥").append(UrlUtils.formatSize(item.amount_fen));
        holder.payTypeView.setText(payDesc);
        // Status codes map to four states: 0 is failed, 1 and 4 are succeeded, 2 and 3 are
        // returned or refunded, and any other value is awaiting payment. Each branch sets both
        // colour and text, so a recycled row never keeps a stale colour.
        switch (item.status) {
            case 0:
                holder.payStatusView.setTextColor(context.getResources().getColor(R.color.colorPrimaryNew1));
                holder.payStatusView.setText("支付失败");
                break;
            case 1:
            case 4:
                // The success colour goes through DarkModeManager so it adapts to the current
                // theme; the other branches read their colour resource directly.
                holder.payStatusView.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(R.color.main_green));
                holder.payStatusView.setText("支付成功");
                break;
            case 2:
            case 3:
                holder.payStatusView.setTextColor(context.getResources().getColor(R.color.color_yellow_4));
                // Coupon items read as returned rather than refunded.
                holder.payStatusView.setText(item.is_coupon_pay_item ? "已退回" : "已退款");
                break;
            default:
                holder.payStatusView.setTextColor(context.getResources().getColor(R.color.textColor));
                holder.payStatusView.setText("待付款");
                break;
        }
        holder.payTimeView.setText(item.pay_time_desc);
    }

    @Override
    public int getItemCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14868)) {
                return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14868);
            }
        }
        ThunderUtil.canTrace(14868);
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return items != null ? items.size() : 0;
    }


    /**
     * Looks up the four text views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView payTypeView;
        TextView payStatusView;
        TextView payTimeView;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            payTypeView = itemView.findViewById(R.id.tv_paytype_name);
            payStatusView = itemView.findViewById(R.id.tv_pay_status);
            payTimeView = itemView.findViewById(R.id.tv_pay_time);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
