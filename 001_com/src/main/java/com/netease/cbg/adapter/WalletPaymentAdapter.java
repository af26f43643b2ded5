/*
 * List adapter for wallet payment items in which at most one row is expanded. Each holder is built
 * with the ProductFactory passed to the constructor. On bind, the holder is told whether its
 * position is the selected one, then the payment item and position are bound to it.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.WalletPaymentItem;
import com.netease.xyqcbg.viewholders.WalletPaymentHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

public class WalletPaymentAdapter extends ViewHolderAdapter<WalletPaymentItem,WalletPaymentHolder>{
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;
    /**
     * -1 means every row is collapsed.
     */
    private int selectedPosition = -1;
    private ProductFactory selector;

    public WalletPaymentAdapter(Context context, ProductFactory selector) {
        super(context);
        this.selector=selector;
    }

    @Override
    protected WalletPaymentHolder createViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, types, this, thunder, false, 14792)) {
                return (WalletPaymentHolder) ThunderUtil.drop(new Object[]{viewType, parent}, types, this, thunder,
                        false, 14792);
            }
        }
        ThunderUtil.canTrace(14792);
        // attachToRoot is false, so the row stays out of the parent until the list adds it.
        return new WalletPaymentHolder(LayoutInflater.from(getContext()).inflate(R.layout.list_item_wallet_payment,parent,false),selector);
    }

    @Override
    protected void setUpdateView(WalletPaymentHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {WalletPaymentHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14793)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14793);
                return;
            }
        }
        ThunderUtil.canTrace(14793);
        // The expanded state is set on every bind, so a recycled row collapses unless it is at the
        // selected position.
        holder.setExpanded(position==selectedPosition);
        holder.bindPaymentItem(position,getItem(position));
    }

    /**
     * Toggling the expanded row collapses it, and toggling another row moves the expansion. For
     * example, with row 1 expanded, toggle(1) gives -1 and toggle(3) gives 3. Nothing is redrawn
     * here; rows change when they are next bound.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
    }
}
