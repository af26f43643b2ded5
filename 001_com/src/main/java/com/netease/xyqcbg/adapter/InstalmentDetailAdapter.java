/*
 * Shows the payment records of an instalment order in a RecyclerView. Each row shows a label built
 * from deposit or balance, funding source and amount, plus a status text and colour and the pay
 * time. Only the first row shows the title. Rows come from xyq_item_instalment_detail, and the
 * ViewHolder keeps its four TextViews so binding needs no lookups.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.InstalmentItem;
import app.darkmode.DarkModeManager;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.List;

public class InstalmentDetailAdapter extends RecyclerView.Adapter<InstalmentDetailAdapter.ViewHolder> {
    public static Thunder thunder;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as passed in; it may be null, and getItemCount then reports zero rows.
     */
    private List<InstalmentItem> items;


    public InstalmentDetailAdapter(Context context, List<InstalmentItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (thunder != null) {
            Class[] paramTypes = {ViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, paramTypes, this, thunder, false, 12925)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, paramTypes, this, thunder, false, 12925);
                return;
            }
        }
        InstalmentItem item = items.get(position);
        // Both branches are needed because holders are reused: a holder first bound at position 0
        // would otherwise keep its title when shown further down.
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Example: a first payment made with a coupon gives "订金(优惠券) ¥" and then the formatted
        // amount. When both source flags are set, the coupon label wins.
        stringBuilder.append(item.is_first_pay ? "订金" : "尾款");
        if (item.is_coupon_pay_item) {
            stringBuilder.append("(优惠券)");
        } else if (item.is_wallet_pay_item) {
            stringBuilder.append("(余额)");
        }
        stringBuilder.append(" ¥").append(UrlUtils.formatSize(item.amount_fen));
        holder.payTypeView.setText(stringBuilder);
        // Status codes: 0 is failed; 1 and 4 are success; 2 and 3 are refunded, and coupon items
        // say returned rather than refunded; any other value reads as awaiting payment.
        switch (item.status) {
            case 0:
                holder.statusView.setTextColor(context.getResources().getColor(R.color.colorPrimaryNew1));
                holder.statusView.setText("支付失败");
                break;
            case 1:
            case 4:
                // Only the success colour goes through DarkModeManager; the other branches read
                // resource colours directly.
                holder.statusView.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(R.color.main_green));
                holder.statusView.setText("支付成功");
                break;
            case 2:
            case 3:
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_yellow_11));
                if (item.is_coupon_pay_item) {
                    holder.statusView.setText("已退回");
                } else {
                    holder.statusView.setText("已退款");
                }
                break;
            default:
                holder.statusView.setTextColor(context.getResources().getColor(R.color.textColor));
                holder.statusView.setText("待付款");
                break;
        }
        holder.timeView.setText(item.pay_time_desc);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (thunder != null) {
            Class[] paramTypes = {ViewGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, paramTypes, this, thunder, false, 12923)) {
                return (ViewHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, paramTypes, this, thunder, false, 12923);
            }
        }
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View v = inflater.inflate(R.layout.xyq_item_instalment_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12924)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12924);
        } else {
            // A null list yields 0, so no row is ever bound against it.
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView payTypeView;
        TextView statusView;
        TextView timeView;
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            payTypeView = itemView.findViewById(R.id.tv_paytype_name);
            statusView = itemView.findViewById(R.id.tv_pay_status);
            timeView = itemView.findViewById(R.id.tv_pay_time);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
