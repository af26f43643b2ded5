/*
 * Binds WalletPaymentItem rows to WalletPaymentHolder views, giving each holder the ProductContext
 * passed to the adapter. At most one row is expanded at a time, tracked by selectedPosition, where
 * -1 means none. toggleSelection only updates that index; rows show the change when they are bound
 * again. Both overridden methods defer to ThunderUtil when the static thunder field is set and
 * canDrop answers true.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbg.models.WalletPaymentItem;
import com.netease.xyqcbg.viewholders.WalletPaymentHolder;

public class WalletPaymentAdapter extends ViewHolderAdapter<WalletPaymentItem, WalletPaymentHolder> {
    private ProductContext callback;
    /**
     * -1 marks no expanded row, since real positions are 0 or higher.
     */
    private int selectedPosition = -1;
    public static Thunder thunder;

    public WalletPaymentAdapter(Context context, ProductContext callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected WalletPaymentHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, types, this, thunder, false, 24741)) {
                return (WalletPaymentHolder) ThunderUtil.drop(new Object[]{position, parent}, types, this, thunder, false,
                        24741);
            }
        }
        ThunderUtil.canTrace(24741);
        return new WalletPaymentHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.xyq_list_item_wallet_payment, parent, false), callback
        );
    }

    @Override
    protected void setUpdateView(WalletPaymentHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {WalletPaymentHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 24742)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 24742);
                return;
            }
        }
        ThunderUtil.canTrace(24742);
        // The expanded state is recomputed at every bind, so a reused holder does not keep the
        // previous row's state.
        holder.setExpanded(position == selectedPosition);
        holder.bindPaymentItem(position, getItem(position));
    }

    /**
     * Choosing the open row closes it, and choosing any other row moves the expansion there. For
     * example: -1, then toggle(2) gives 2, toggle(2) again gives -1, and toggle(5) while 2 is open
     * gives 5.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
    }

}
