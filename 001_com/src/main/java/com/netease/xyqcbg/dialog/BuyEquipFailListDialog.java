/*
 * Shows a popup listing orders that failed to buy, with each row filled from one FailOrder in the
 * list passed to the constructor. The constructor looks up the views in the popup layout and then
 * binds two buttons. One dismisses the popup and finishes the host activity; the other dismisses
 * it and calls the RemoveFailEquipListener set through setListener. showAllUnbuyable switches the
 * popup to the case where nothing can be bought by hiding the remove button and its divider and
 * changing the title. Each guarded method first offers the call to ThunderUtil via the static
 * thunder field.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.model.FailOrder;

import java.util.List;

/**
 * 购买失败的商品列表弹框
 */
public class BuyEquipFailListDialog extends BasePopupWindow {
    public static Thunder thunder;

    public interface RemoveFailEquipListener {
        void onRemoveFailEquip();
    }

    private Activity activity;
    /**
     * Held by reference; the adapter reads it for both the row count and the row contents. It must
     * not be null, and later changes to it only show once the adapter is notified.
     */
    private List<FailOrder> failOrders;
    private RecyclerView recyclerView;
    private TextView tvBackCard;
    private TextView tvRemoveFailEquip;
    private View viewDivider;
    private TextView tvTitle;
    /**
     * May stay null, in which case the remove button only dismisses the popup.
     */
    private RemoveFailEquipListener listener;

    /**
     * initViews has to run before bindListeners, because the listeners are set on the text views
     * that initViews looks up.
     */
    public BuyEquipFailListDialog(Activity parentActivity, List<FailOrder> orders) {
        super(parentActivity);
        activity = parentActivity;
        failOrders = orders;

        initViews();
        bindListeners();
    }

    private void bindListeners() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22435)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 22435);
                return;
            }
        }

        ThunderUtil.canTrace(22435);
        tvBackCard.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22516)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22516);
                        return;
                    }
                }

                ThunderUtil.canTrace(22516);
                // Besides closing the popup, this finishes the activity that was passed to the
                // constructor.
                dismiss();
                activity.finish();
            }
        });

        tvRemoveFailEquip.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22557)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22557);
                        return;
                    }
                }

                ThunderUtil.canTrace(22557);
                // Dismisses first and then notifies the listener if one is set. With no listener
                // set, the tap only closes the popup.
                dismiss();
                if (listener != null) {
                    listener.onRemoveFailEquip();
                }
            }
        });
    }

    private void initViews() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22436)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 22436);
                return;
            }
        }

        ThunderUtil.canTrace(22436);
        recyclerView = (RecyclerView) findViewById(R.id.rv_fail_equip_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is attached only here and reads failOrders directly, so an empty list shows
        // no rows.
        recyclerView.setAdapter(new FailEquipListAdapter());

        tvBackCard = (TextView) findViewById(R.id.tv_back_card);
        tvRemoveFailEquip = (TextView) findViewById(R.id.tv_remove_fail_equip);
        viewDivider = findViewById(R.id.view_divider);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Call after construction when no item can be bought. It leaves the back button as the only
     * action and replaces the title text.
     */
    public void showAllUnbuyable() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22437)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 22437);
                return;
            }
        }

        ThunderUtil.canTrace(22437);
        // 隐藏移除失败商品的按钮
        tvRemoveFailEquip.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
        tvTitle.setText("少侠，所有商品均无法购买");
    }

    @Override
    public View initAnimView() {
        // Supplies no view to animate.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22438)) {
                return (View) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 22438);
            }
        }

        ThunderUtil.canTrace(22438);
        // The whole popup view is returned as the view whose click dismisses the popup.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22439)) {
                return (View) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 22439);
            }
        }

        ThunderUtil.canTrace(22439);
        // The layout inflated here is the one that initViews and the other lookups search by id.
        return createPopupById(R.layout.dialog_equi_fail_list);
    }

    /**
     * A non-static inner class, so it can reach activity and failOrders; it shows one row per
     * FailOrder.
     */
    private class FailEquipListAdapter extends RecyclerView.Adapter<FailEquipListAdapter.ListViewHolder> {
        public static Thunder thunder;

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{parent, viewType}, argTypes, this, thunder, false, 22455)) {
                    return (ListViewHolder) ThunderUtil.drop(new Object[]{parent, viewType}, argTypes, this, thunder,
                            false, 22455);
                }
            }

            ThunderUtil.canTrace(22455);
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, since RecyclerView attaches rows itself.
            return new ListViewHolder(activity.getLayoutInflater().inflate(R.layout.item_fail_quip,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ListViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, position}, argTypes, this, thunder, false, 22456)) {
                    ThunderUtil.dropVoid(new Object[]{holder, position}, argTypes, this, thunder, false, 22456);
                    return;
                }
            }

            ThunderUtil.canTrace(22456);
            // RecyclerView passes positions from 0 to getItemCount() minus 1, so the position
            // indexes failOrders directly.
            FailOrder failOrder = failOrders.get(position);
            holder.equipName.setText(failOrder.equip_name);
            ImageLoader.getInstance().displayWebp(holder.icon, failOrder.icon);
            holder.subTitle.setText(failOrder.subtitle);
            holder.status.setText(failOrder.desc_sumup);
            // The price goes through setPriceFen, so the value is treated as an amount in fen.
            holder.price.setPriceFen(failOrder.price);
        }

        @Override
        public int getItemCount() {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22457)) {
                    return (int) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 22457);
                }
            }

            ThunderUtil.canTrace(22457);
            return failOrders.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding only sets values.
         */
        class ListViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView subTitle;
            private TextView equipName;
            private PriceTextView price;
            private TextView status;

            public ListViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.imageview_icon);
                subTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
                equipName = (TextView) itemView.findViewById(R.id.txt_equip_name);
                price = (PriceTextView) itemView.findViewById(R.id.tv_equip_price);
                status = (TextView) itemView.findViewById(R.id.tv_equip_status);
            }
        }
    }

    /**
     * Can be called at any time after construction, because the remove handler reads this field
     * when the button is tapped.
     */
    public void setListener(RemoveFailEquipListener listener) {
        this.listener = listener;
    }
}
